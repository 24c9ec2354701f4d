/*
 * Shows one points-mall order and the actions allowed on it. loadOrderDetail fetches the order by
 * its numeric id, and bindOrderDetail fills the receiver, prices and goods list. It also maps the
 * status code to a label, an icon and the texts of two buttons. Both click handlers choose their
 * action by comparing the button's current text, so the buttons do nothing useful until a detail
 * load has bound them. Alipay results come back through a callback, and WeChat results arrive as a
 * WxPayEvent over EventBus, which is registered in initUI and unregistered in onDestroy.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.OrderDetailBinding2;
import com.velbelia.readingclub.data.alipay.AlipayHelper;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.OrderDetailEntity;
import com.velbelia.readingclub.data.entity.OrderListEntity;
import com.velbelia.readingclub.data.entity.OrderSignEntity;
import com.velbelia.readingclub.data.entity.TestWXPayEntity;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity<OrderDetailBinding2> {

    /**
     * Numeric order id taken from the "id" intent extra and parsed with Integer.parseInt for each
     * server call. The click handlers check it for empty, but initData parses it directly, so it
     * must hold digits by the time initData runs.
     */
    String orderId = "";
    /**
     * Order summary passed in as the serializable "order" extra. It supplies orderIdText and the
     * logistics number that the "查看物流" actions send to ExpressRecordActivity.
     */
    OrderListEntity orderListEntity;
     private  IWXAPI wxApi;
    RecyclerView recyclerView;
    BaseRViewAdapter adapter;
    TextView primaryButton, secondaryButton;

    /**
     * Id read from orderListEntity. Payment requests use it (parsed to int there), and it is
     * passed as "id" to the comment screen.
     */
    String orderIdText ="";
    /**
     * Set only when loadOrderDetail gets a zero error code, so it stays null until the first
     * successful load. The "去评价" branch reads its goods list.
     */
    private OrderDetailEntity orderDetailEntity;

    /**
     * 支付类型 0:未选择 5:支付宝支付 6：微信支付
     */
    private int payType = 0;
    /**
     * Compared against payType in the confirm handler of the pay popup. Any other non-zero value
     * leaves the popup open and sends nothing.
     */
    public final int PAY_TYPE_ALI = 5;
    public final int PAY_TYPE_WX = 6;

    /**
     * Builds a bottom popup where the radio clicks only record payType and the confirm button
     * starts the chosen payment. Dismissing the popup restores the window dim and clears payType,
     * so each opening starts with no method chosen.
     */
    private void showPayDialog() {
        View parent = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_schemas, null);
        final PopupWindow pop = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setContentView(parent);

        parent.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=PAY_TYPE_ALI;
            }
        });
        parent.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=PAY_TYPE_WX;
            }
        });
        parent.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        RadioButton aliButton = ((RadioButton) parent.findViewById(R.id.rb_ali));
        RadioButton wxButton = ((RadioButton) parent.findViewById(R.id.rb_wx));
        // Tapping the fl1 row forwards to the WeChat radio and fl2 forwards to the Alipay radio.
        // performClick runs that radio's own listener, so payType changes exactly as if the radio
        // itself had been tapped.
        parent.findViewById(R.id.fl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxButton.performClick();
            }
        });
        parent.findViewById(R.id.fl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliButton.performClick();
            }
        });
        parent.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 means nothing was chosen since the popup opened, because dismiss
                // resets it. The popup stays open so the user can pick a method.
                if(payType==0)
                {
                    showError("请选择支付方式");
                    return;
                }
                // Both payment paths receive orderIdText rather than orderId.
                if(payType==PAY_TYPE_ALI)
                  payByAlipay(orderIdText);
                else if(payType==PAY_TYPE_WX)
                  payByWx(orderIdText);
                else
                  return;
                // Reached only after a payment request has been started. The dismiss listener then
                // resets payType to 0 for the next opening.
                pop.dismiss();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pop.setElevation(5.0f);
        }

        pop.setFocusable(true);

        // The popup spans the full width (MATCH_PARENT) and sits at the bottom of the root layout.
        pop.showAtLocation(mBinding.rootLayout, Gravity.BOTTOM, 0, 0);

        // Dims the whole activity window to half alpha while the popup is shown. The dismiss
        // listener below sets it back to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1;
                getActivity().getWindow().setAttributes(lp);
                payType =0;
            }
        });
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initData() {
        // Also called after a successful Alipay or WeChat payment and after a receipt
        // confirmation, so the status and buttons are rebound from fresh server data.
        loadOrderDetail(Integer.parseInt(orderId));
    }

    @Override
    protected void initUI() {
        // Registered before any payment can start, so the WxPayEvent posted after WeChat returns
        // reaches onWxPaySuccess. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // startWxPay sends every WeChat PayReq through this instance, so it has to exist before
        // the pay popup can be used.
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // getId is called on the extra straight away, so this screen must be started with an
        // "order" extra.
        orderListEntity = (OrderListEntity) getIntent().getSerializableExtra("order");
        orderIdText = orderListEntity.getId();
        // tvBuy is the primary action and tvDelete the secondary one. Their texts come from
        // bindOrderDetail, and the handlers below compare against those exact strings.
        primaryButton = mBinding.tvBuy;
        secondaryButton = mBinding.tvDelete;
        getTvTitle().setText("订单详情");
        orderId = getIntent().getStringExtra("id");
        orderListEntity = (OrderListEntity) getIntent().getSerializableExtra("order");
        recyclerView = mBinding.rvGoods;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows use item_order_detail_good, and bindData defers to the base holder. The goods list
        // is supplied later through adapter.setData in bindOrderDetail.
        recyclerView.setAdapter(adapter = new BaseRViewAdapter<OrderDetailEntity.GoodsBean, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding dataBinding) {
                return new BaseViewHolder(dataBinding) {
                    @Override
                    public void bindData(Object item) {

                        super.bindData(item);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_order_detail_good;
            }
        });

        // Dispatches on the label. "取消订单" (cancel) and "删除订单" (delete) both call deleteOrder, and
        // "查看物流" opens ExpressRecordActivity with the logistics number under key "no".
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the action before any Integer.parseInt call when no id arrived in the
                // intent.
                if (orderId.equals("")) {
                    showError("无法获取订单信息");
                    return;
                }
                //取消订单
                if (secondaryButton.getText().equals("取消订单")) {
                    deleteOrder(Integer.parseInt(orderId));
                }
                //查看物流
                if (secondaryButton.getText().equals("查看物流")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("no", orderListEntity.getLogistics_no());
                    ActivityNavigator.startActivity(getContext(), ExpressRecordActivity.class, bundle);
                }
                //删除订单
                if (secondaryButton.getText().equals("删除订单")) {
                    deleteOrder(Integer.parseInt(orderId));
                }
            }
        });

        // Each label maps to one action. For example, status "2" sets the text "确认收货", so a tap
        // calls confirmReceipt with the parsed orderId, and status "0" sets "去付款", which opens the
        // pay popup.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderId.equals("")) {
                    showError("无法获取订单信息");
                    return;
                }
                //去付款
                if (primaryButton.getText().equals("去付款")) {
                    showPayDialog();
                }
                //提醒发货
                if (primaryButton.getText().equals("提醒发货")) {
                    if (orderId.equals("")) {
                        return;
                    } else {
                        remindShipment(Integer.parseInt(orderId));
                    }
                }
                //确认收货
                if (primaryButton.getText().equals("确认收货")) {
                    confirmReceipt(Integer.parseInt(orderId));
                }
                //查看物流
                if (primaryButton.getText().equals("查看物流")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("no", orderListEntity.getLogistics_no());
                    ActivityNavigator.startActivity(getContext(), ExpressRecordActivity.class, bundle);
                }
                //去评价
                if (primaryButton.getText().equals("去评价")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderIdText);
                    // The goods list is cast to ArrayList so it can go through putSerializable.
                    // This needs orderDetailEntity to be loaded and getGoods to return an
                    // ArrayList instance, otherwise the cast throws.
                    bundle.putSerializable("entity",(ArrayList<OrderDetailEntity.GoodsBean>)orderDetailEntity.getGoods());
                    ActivityNavigator.startActivity(getContext(), commentActivity.class,bundle);
                    // The detail screen closes once the comment screen has been started.
                    finish();
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Error codes follow the WeChat pay result convention: 0 reloads the order after a 100 ms
     * delay, -1 shows a failure message, and -2 reports that the user cancelled. Any other code is
     * ignored.
     */
    @Subscribe
    public void onWxPaySuccess(WxPayEvent wxPayEvent) {
        if (wxPayEvent.getErrCode() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 100);

        }
        if (wxPayEvent.getErrCode() == -1) {
            showError("支付失败，请稍后再试");
        }
        if (wxPayEvent.getErrCode() == -2) {
            showError("您取消了支付");
        }
    }
    /**
     * Shows progress, then calls getOrderInfo on the schedulers from RxSchedulers, bound to
     * DESTROY so no callback arrives after the activity is destroyed. onNext casts the raw
     * emission to BaseData and passes it to handleResult, and onComplete hides the progress.
     */
    private void loadOrderDetail(int Id) {
        showProgress("");
        ApiClient.create(MallApi.class).getOrderInfo(Id)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {

                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getDisplayMessage());
                    }

                    // Not an override and only reached through onNext, so the generic type is
                    // unchecked. An error code of 0 stores the entity and binds it, and anything
                    // else shows the server's errmsg.
                    public void handleResult(BaseData<OrderDetailEntity> orderDetailEntityBaseData) {
                        if (orderDetailEntityBaseData.getErrcodeJugde() == 0) {
                            orderDetailEntity = orderDetailEntityBaseData.getData();
                            bindOrderDetail(orderDetailEntityBaseData.getData());

                        } else {
                            showError(orderDetailEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }
    /**
     * Prices get a "¥" prefix and points are shown as spent. For example, a pay_score of 200
     * becomes "-200积分".
     */
    private void bindOrderDetail(OrderDetailEntity data) {
        adapter.setData(data.getGoods());
        mBinding.tvName.setText(data.getReceiver());
        mBinding.tvPhone.setText(data.getTelephone());
        mBinding.tvAddress.setText(data.getAddress());
        mBinding.tvGoodPrice.setText("¥" + data.getGoods_money());
        mBinding.tvScoreChange.setText("-" + data.getPay_score() + "积分");
        mBinding.tvTransportFee.setText("¥" + data.getLogistics_freight());
        mBinding.tvPay.setText("¥" + data.getProduct_amount());
        mBinding.tvOrderNo.setText("订单编号：" + data.getOrder_no());
        mBinding.tvTime.setText("创建时间：" + data.getCreate_time());


        // Each status check is a separate if, so a code outside 0, 1, 2, 3, 9 and 10 leaves the
        // label, icon and button texts as they were before. For example, "3" gives "待评价" with a
        // primary "去评价" and a secondary "查看物流".
        if (data.getStatus().equals("0")) {
            mBinding.tvStatus.setText("待付款");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_wait_pay_white));
            primaryButton.setText("去付款");
            secondaryButton.setText("取消订单");
        }
        if (data.getStatus().equals("1")) {
            mBinding.tvStatus.setText("待发货");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_wait_send_white));
            mBinding.tvBuy.setText("提醒发货");
            // Status "1" hides the secondary button. No code in this class makes it visible again,
            // so it stays hidden across later reloads.
            mBinding.tvDelete.setVisibility(View.GONE);
        }
        if (data.getStatus().equals("2")) {
            mBinding.tvStatus.setText("待收货");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_wait_receive_white));
            primaryButton.setText("确认收货");
            secondaryButton.setText("查看物流");
        }
        if (data.getStatus().equals("3")) {
            mBinding.tvStatus.setText("待评价");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_wait_comment_white));
            primaryButton.setText("去评价");
            secondaryButton.setText("查看物流");
        }
        if (data.getStatus().equals("9")) {
            mBinding.tvStatus.setText("交易成功");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_success_good_detail));
            secondaryButton.setText("删除订单");
            primaryButton.setText("查看物流");
        }

        // Status "10" reuses the success icon, offers "去付款" again through the primary button, and
        // allows deletion through the secondary one.
        if (data.getStatus().equals("10")) {
            mBinding.tvStatus.setText("支付失败");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_success_good_detail));
            secondaryButton.setText("删除订单");
            primaryButton.setText("去付款");
        }

    }

    //支付宝支付
    private void payByAlipay(String orderId) {
        // Requests an Alipay order sign for orderIdText, with 1 as the second argument. On a zero
        // error code the sign string goes to AlipayHelper.pay with this activity. Success reloads
        // the order after 100 ms, and failure shows the message from the helper.
        showProgress("");
        ApiClient.create(MallApi.class).getOrderPaySign(Integer.parseInt(orderId), 1)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getDisplayMessage());
                    }

                    public void handleResult(BaseData<OrderSignEntity> orderSignEntityBaseData) {
                        if (orderSignEntityBaseData.getErrcodeJugde() == 0) {
                            AlipayHelper.pay(orderSignEntityBaseData.getData().getSign(), getActivity(), new AlipayHelper.PayCallback() {
                                @Override
                                public void onSuccess(String paySuccessMsg) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            initData();
                                        }
                                    }, 100);
                                }

                                @Override
                                public void onFailure(String message) {
                                    showError("错误:" + message);
                                }
                            });
                        } else {
                            showError(orderSignEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }



    /**
     * Copies the server-signed fields into a PayReq and hands it to wxApi. The payment result does
     * not come back here but arrives later as a WxPayEvent handled by onWxPaySuccess.
     */
    private void startWxPay(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign, String appId) {
         PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        wxApi.sendReq(req);
    }

    //删除订单
    private void deleteOrder(int orderId) {
        // Serves both cancel and delete. On success it shows a confirmation message through
        // showError and closes the screen, and on failure it shows the server's errmsg.
        showProgress("");
        ApiClient.create(MallApi.class).deleteOrder(orderId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getDisplayMessage());
                    }

                    public void handleResult(BaseData baseData) {
                        if (baseData.getErrcodeJugde() == 0) {
                            showError("删除成功");
                            finish();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    //微信支付
    private void payByWx(String orderId) {
        // Requests WeChat pay parameters with 0 as the second argument. getData().getSign() yields
        // a WXpayEntity whose timestamp is turned into a String for PayReq. Progress is hidden in
        // onComplete, after the request has been handed to WeChat.
        showProgress("");
        ApiClient.create(MallApi.class).getWxPaySign(Integer.parseInt(orderId), 0)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getDisplayMessage());
                    }

                    public void handleResult(BaseData<TestWXPayEntity> orderSignEntityBaseData) {
                        if (orderSignEntityBaseData.getErrcodeJugde() == 0) {
                            WXpayEntity wxSignEntity = orderSignEntityBaseData.getData().getSign();
                            startWxPay(wxSignEntity.getPartnerid(),
                                    wxSignEntity.getPrepayid(),
                                    wxSignEntity.getPackagevalue(),
                                    wxSignEntity.getNoncestr(),
                                    String.valueOf(wxSignEntity.getTimestamp()),
                                    wxSignEntity.getSign(),
                                    wxSignEntity.getAppid());
                        } else {
                            showError(orderSignEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }



    //确认收货
    private void confirmReceipt(int orderId) {
        // On a zero error code it shows "确认成功" and reloads through initData. The new status then
        // rebinds the buttons, for example to "去评价" when the server reports status "3".
        showProgress("");
        ApiClient.create(MallApi.class).confirmReceipt(orderId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getDisplayMessage());
                    }

                    public void handleResult(BaseData baseData) {
                        if (baseData.getErrcodeJugde() == 0) {
                            showError("确认成功");
                            initData();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    //提醒发货
    private void remindShipment(int orderId) {
        // Only reports the outcome: a zero error code shows "提醒发货成功", otherwise the server's
        // errmsg. The order is not reloaded, so the status and buttons stay as they are.
        showProgress("");
        ApiClient.create(MallApi.class).remindOrder(orderId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getDisplayMessage());
                    }

                    public void handleResult(BaseData baseData) {
                        if (baseData.getErrcodeJugde() == 0) {
                            showError("提醒发货成功");
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }
}
