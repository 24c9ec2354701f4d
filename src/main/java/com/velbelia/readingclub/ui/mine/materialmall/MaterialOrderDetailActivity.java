/*
 * Shows one material-mall order and lets the user act on it according to its status. initUI reads
 * the order and its id from the launching intent and wires two buttons whose click handlers branch
 * on each button's current label. initData fetches the detail, and bindOrderDetail fills the views
 * and rewrites those labels from the status code, so the label text is the state that links
 * loading to actions. Each action calls one MallApi endpoint, shows the server's message, and then
 * reloads, finishes or stays put; a separate handler reacts to WeChat payment result events.
 */
package com.velbelia.readingclub.ui.mine.materialmall;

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
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.OrderDetailEntity;
import com.velbelia.readingclub.data.entity.OrderListEntity;
import com.velbelia.readingclub.ui.mine.pointsmall.ExpressRecordActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.commentActivity;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class MaterialOrderDetailActivity extends BaseActivity<OrderDetailBinding2>{

    /**
     * Goods list adapter; it is empty until bindOrderDetail hands it the loaded goods.
     */
    BaseRViewAdapter adapter;
    RecyclerView recyclerView;
    /**
     * The primary and secondary buttons; their texts are compared in the click handlers, so the
     * strings set in bindOrderDetail must match those comparisons exactly.
     */
    TextView actionButton, secondaryButton;
    /**
     * Last successfully loaded detail, null until the first load succeeds; the "去评价" action reads
     * its goods from here.
     */
    private OrderDetailEntity orderDetail;
    /**
     * Popup selection codes for Alipay (7) and WeChat (6), not the channel numbers sent to the
     * server; the confirm button in showPayPopup maps them.
     */
    public final int payTypeAli = 7;
    public final int payTypeWx = 6;
    /**
     * Current popup choice: 0 means nothing chosen, and the popup's dismiss listener resets it to
     * 0.
     */
    private int payType = 0;
    public final int statusFive = 5;
    public final int statusSix = 6;
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Order id from the "id" extra, used for loading, delete, remind and confirm; parsed with
     * Integer.parseInt, so it must be numeric.
     */
    String intentId = "";
    /**
     * The serialized order from the "order" extra supplies orderId, which payment and review use
     * instead of intentId.
     */
    OrderListEntity orderEntity;
    String orderId = "";


    @Override
    protected int getContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initData() {
        // Parses the id that initUI read from the intent; an empty or non-numeric value makes
        // parseInt throw before any request is made.
        loadOrderDetail(Integer.parseInt(intentId));
    }

    @Override
    protected void initUI() {
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Read from the intent before intentId, and getId is called on it right away.
        orderEntity = (OrderListEntity) getIntent().getSerializableExtra("order");
        orderId = orderEntity.getId();
        actionButton = mBinding.tvBuy;
        secondaryButton = mBinding.tvDelete;

        getTvTitle().setText("订单详情");
        intentId = getIntent().getStringExtra("id");
        orderEntity = (OrderListEntity) getIntent().getSerializableExtra("order");
        recyclerView = mBinding.rvGoods;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each goods row inflates item_order_detail_good; the holder adds nothing to the base
        // class's bindData.
        recyclerView.setAdapter(adapter = new BaseRViewAdapter<OrderDetailEntity.GoodsBean, BaseViewHolder>(getContext()) {

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding viewDataBinding) {
                return new BaseViewHolder(viewDataBinding) {
                    @Override
                    public void bindData(Object obj) {
                        super.bindData(obj);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_order_detail_good;
            }
        });

        // Dispatches on the secondary label: "取消订单" and "删除订单" both call deleteOrder, and "查看物流"
        // opens ExpressRecordActivity with the logistics number under key "no".
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the parseInt calls below, since parsing an empty string throws
                // NumberFormatException.
                if (intentId.equals("")) {
                    showError("无法获取订单信息");
                    return;
                }
                if (secondaryButton.getText().equals("取消订单")) {
                    deleteOrder(Integer.parseInt(intentId));
                }
                if (secondaryButton.getText().equals("查看物流")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("no", orderEntity.getLogistics_no());
                    ActivityNavigator.startActivity(getContext(), ExpressRecordActivity.class, bundle);
                }
                if (secondaryButton.getText().equals("删除订单")) {
                    deleteOrder(Integer.parseInt(intentId));
                }
            }
        });

        // Dispatches on the primary label: pay opens the popup, remind and confirm call their
        // endpoints, logistics opens the tracking screen, and review opens commentActivity. Only
        // one label matches at a time, so the unchained ifs run at most one branch.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intentId.equals("")) {
                    showError("无法获取订单信息");
                    return;
                }
                if (actionButton.getText().equals("去付款")) {
                    showPayPopup();
                }
                if (actionButton.getText().equals("提醒发货")) {
                    if (intentId.equals(""))
                        return;
                    remindShipment(Integer.parseInt(intentId));
                }
                if (actionButton.getText().equals("确认收货")) {
                    confirmReceipt(Integer.parseInt(intentId));
                }
                if (actionButton.getText().equals("查看物流")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("no", orderEntity.getLogistics_no());
                    ActivityNavigator.startActivity(getContext(), ExpressRecordActivity.class, bundle);
                }
                if (actionButton.getText().equals("去评价")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderId);
                    // The goods list goes out as a Serializable via a cast to ArrayList, which
                    // holds only if getGoods returns an ArrayList at runtime.
                    bundle.putSerializable("entity", (ArrayList) orderDetail.getGoods());
                    ActivityNavigator.startActivity(getContext(), commentActivity.class, bundle);
                }
            }
        });
    }


    /**
     * Builds a bottom payment popup from window_pay each time it is called, so radio state starts
     * fresh. It dims the activity while shown and restores it on dismiss.
     */
    private void showPayPopup() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.window_pay, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);

        // The radio listeners only record the choice; nothing is sent until the confirm button is
        // tapped.
        view.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = payTypeAli;
            }
        });
        view.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = payTypeWx;
            }
        });


        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        final RadioButton rbAli = (RadioButton) view.findViewById(R.id.rb_ali);
        final RadioButton rbWx = (RadioButton) view.findViewById(R.id.rb_wx);
        // Tapping a whole row forwards to its radio: fl1 selects WeChat and fl2 selects Alipay.
        // performClick also runs the radio's listener, so payType is updated as well.
        view.findViewById(R.id.fl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbWx.performClick();
            }
        });
        view.findViewById(R.id.fl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbAli.performClick();
            }
        });
        // Example: picking Alipay sets payType to 7, so confirm calls payOrder(orderId, 3). With
        // nothing picked, an error is shown and the popup stays open; it is dismissed only after a
        // request has been started.
        view.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the server expects pay channel 3 for Alipay and 4 for WeChat Pay
                if (payType == 0) {
                    showError("请选择支付方式");
                    return;
                } else if (payType == payTypeAli) {
                    payOrder(Integer.parseInt(orderId), 3);
                } else if (payType == payTypeWx) {
                    payOrder(Integer.parseInt(orderId), 4);
                } else {
                    return;
                }
                popupWindow.dismiss();
            }
        });

        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            popupWindow.setElevation(5.0f);
        }

        // Focusable so the popup takes input focus instead of the activity behind it.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mBinding.rootLayout, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to half opacity while the popup is up; the dismiss
        // listener below sets it back to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                // Clearing the choice means a later popup cannot reuse a selection the user no
                // longer sees.
                payType = 0;
            }
        });
    }

    /**
     * Fetches the order detail. If errcode is 0, it stores the detail and binds it to the views;
     * otherwise it shows the server's errmsg. bindUntilEvent(DESTROY) stops delivery once the
     * activity is destroyed, so no callback touches views after that.
     */
    private void loadOrderDetail(int id) {
        showProgress("");
        ApiClient.create(MallApi.class).getMaterielOrderInfo(id)
                .compose(RxSchedulers.ioToMain())
                .compose(this.<BaseData<OrderDetailEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<OrderDetailEntity>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        showError(ex.getMessage());
                    }

                    public void onSuccess(BaseData<OrderDetailEntity> orderDetailEntityBaseData) {
                        if (orderDetailEntityBaseData.getErrcodeJugde() == 0) {
                            orderDetail = orderDetailEntityBaseData.getData();
                            bindOrderDetail(orderDetailEntityBaseData.getData());
                        } else {
                            showError(orderDetailEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The progress indicator shown at the start of the call is hidden here,
                        // once the stream completes.
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData<OrderDetailEntity> orderDetailEntityBaseData) {
                        // Each result is routed through onSuccess; the other request methods below
                        // follow the same pattern.
                        onSuccess(orderDetailEntityBaseData);
                    }
                });
    }

    /**
     * Requests a payment signature for the order on the given server channel (3 or 4). On errcode
     * 0 it shows the success text and calls initData, so the status and button labels are
     * refreshed from the server. Only errcode and errmsg of the response are read.
     */
    private void payOrder(int id, int payType) {
        showProgress("");
        ApiClient.create(MallApi.class).getOrderPaySign(id, payType)
                .compose(RxSchedulers.ioToMain())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException ex) {
                        showError(ex.getMessage());
                    }

                    public void onSuccess(BaseData baseData) {
                        if (baseData.getErrcodeJugde() == 0) {
                            showError("支付成功");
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
                    public void onNext(BaseData baseData) {
                        onSuccess(baseData);
                    }
                });
    }

    /**
     * Handles WeChat payment result events by code. 0 closes the screen after a 1000 ms delay, -1
     * reports failure and -2 reports cancellation; any other code is ignored.
     */
    @Subscribe
    public void onWxPaySuccess(WxPayEvent event) {
        if (event.getCode() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
        if (event.getCode() == -1) {
            showError("支付失败，请稍后再试");
        }
        if (event.getCode() == -2) {
            showError("您取消了支付");
        }
    }

    /**
     * Fills the header, address, price lines and goods list, then maps the status string to a
     * title, icon and button labels. Example: "2" gives "待收货" with "确认收货" and "查看物流". A status
     * outside 0, 1, 2, 3, 9 and 10 leaves the previous labels and status views as they were.
     */
    private void bindOrderDetail(OrderDetailEntity orderDetail) {
        adapter.setData(orderDetail.getGoods());
        mBinding.tvName.setText(orderDetail.getReceiver());
        mBinding.tvPhone.setText(orderDetail.getTelephone());
        mBinding.tvAddress.setText(orderDetail.getAddress());
        // Amounts are shown with a ¥ prefix, and the score line as a negative amount followed by
        // "积分".
        mBinding.tvGoodPrice.setText("¥" + orderDetail.getGoods_money());
        mBinding.tvScoreChange.setText("-" + orderDetail.getPay_score() + "积分");
        mBinding.tvTransportFee.setText("¥" + orderDetail.getLogistics_freight());
        mBinding.tvPay.setText("¥" + orderDetail.getProduct_amount());
        mBinding.tvOrderNo.setText("订单编号：" + orderDetail.getOrder_no());
        mBinding.tvTime.setText("创建时间：" + orderDetail.getCreate_time());
        if (orderDetail.getStatus().equals("0")) {
            mBinding.tvStatus.setText("待付款");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_wait_pay_white));
            actionButton.setText("去付款");
            secondaryButton.setText("取消订单");
        }
        if (orderDetail.getStatus().equals("1")) {
            mBinding.tvStatus.setText("待发货");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_wait_send_white));
            // tvBuy and tvDelete are the same views as actionButton and secondaryButton. The
            // secondary button is hidden here, and no later bind makes it visible again.
            mBinding.tvBuy.setText("提醒发货");
            mBinding.tvDelete.setVisibility(View.GONE);
        }
        if (orderDetail.getStatus().equals("2")) {
            mBinding.tvStatus.setText("待收货");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_wait_receive_white));
            actionButton.setText("确认收货");
            secondaryButton.setText("查看物流");
        }
        if (orderDetail.getStatus().equals("3")) {
            mBinding.tvStatus.setText("待评价");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_wait_comment_white));
            actionButton.setText("去评价");
            secondaryButton.setText("查看物流");
        }
        if (orderDetail.getStatus().equals("9")) {
            mBinding.tvStatus.setText("交易成功");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_success_good_detail));
            secondaryButton.setText("删除订单");
            actionButton.setText("查看物流");
        }
        // The failed-payment state reuses the "去付款" label, so the primary button reopens the
        // payment popup as in the unpaid state.
        if (orderDetail.getStatus().equals("10")) {
            mBinding.tvStatus.setText("支付失败");
            mBinding.ivStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_success_good_detail));
            secondaryButton.setText("删除订单");
            actionButton.setText("去付款");
        }
    }

    /**
     * Used for both cancelling and deleting. On errcode 0 it shows a message and finishes the
     * activity instead of reloading; otherwise it shows errmsg.
     */
    private void deleteOrder(int id) {
        showProgress("");
        ApiClient.create(MallApi.class).deleteMaterielOrder(id)
                .compose(RxSchedulers.ioToMain())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException ex) {
                        showError(ex.getMessage());
                    }

                    public void onSuccess(BaseData baseData) {
                        if (baseData.getErrcodeJugde() == 0) {
                            showError("\u522a\u9664\u6210\u529f");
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
                    public void onNext(BaseData baseData) {
                        onSuccess(baseData);
                    }
                });
    }

    /**
     * Confirms receipt. On errcode 0 it reloads through initData so the screen moves to the next
     * status's labels; otherwise it shows errmsg.
     */
    private void confirmReceipt(int id) {
        showProgress("");
        ApiClient.create(MallApi.class).confirmMaterielReceipt(id)
                .compose(RxSchedulers.ioToMain())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException ex) {
                        showError(ex.getMessage());
                    }

                    public void onSuccess(BaseData baseData) {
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
                    public void onNext(BaseData baseData) {
                        onSuccess(baseData);
                    }
                });
    }
    /**
     * Sends a shipping reminder and only reports the result. It does not reload, because the order
     * status is not expected to change.
     */
    private void remindShipment(int id) {
        showProgress("");
        ApiClient.create(MallApi.class).remindMaterielOrder(id)
                .compose(RxSchedulers.ioToMain())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException ex) {
                        showError(ex.getMessage());
                    }

                    public void onSuccess(BaseData baseData) {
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
                    public void onNext(BaseData baseData) {
                        onSuccess(baseData);
                    }
                });
    }
}
