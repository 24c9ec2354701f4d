/*
 * Runs the checkout screen for the cart goods passed in the intent under "good". It lists each
 * item and shows the total points, the freight and the cash total, and fills in the user's default
 * address. The first buy tap creates an order on the server from the address, the goods JSON and
 * the note. It then stores the order id, locks the address and opens a bottom popup to choose
 * Alipay or WeChat Pay. Both pay paths fetch a signed request for that order id. After an Alipay
 * success callback or a successful WxPayEvent from the event bus, the order is reloaded and the
 * order detail screen replaces this one.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.OrderConfirmBinding;
import com.velbelia.readingclub.data.alipay.AlipayHelper;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.DefaultAddressEntity;
import com.velbelia.readingclub.data.entity.OrderIdEntity;
import com.velbelia.readingclub.data.entity.OrderListEntity;
import com.velbelia.readingclub.data.entity.OrderSignEntity;
import com.velbelia.readingclub.data.entity.TestWXPayEntity;
import com.velbelia.readingclub.data.entity.mine.AddressEntity;
import com.velbelia.readingclub.data.entity.pointsmall.CartEntity;
import com.velbelia.readingclub.data.entity.pointsmall.FreightEntity;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;
import com.velbelia.readingclub.ui.mine.setting.AdressManegementActivity;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderInfoMultiItemConfigureAcitivity extends BaseActivity<OrderConfirmBinding> {

    BaseRViewAdapter adapter;
    RecyclerView goodsList;
    /**
     * Set only from the address picker's result, while defaultAddress holds the server's default;
     * addressId follows whichever was applied last and is what the order is created with.
     */
    AddressEntity selectedAddress;
    DefaultAddressEntity defaultAddress;

    /**
     * Zero means no method chosen; the popup's radio buttons set it to payAlipay or payWechat, and
     * the popup's dismiss listener puts it back to zero.
     */
    private int payType = 0;
    public final int payAlipay = 5;
    public final int payWechat = 6;

    /**
     * Replaced in initUI by the list from the intent; the points sum, the freight request, the
     * cash total and buildGoodsJson all read it.
     */
    List<CartEntity> cartItems = new ArrayList<>();
    /**
     * Empty until a default address or a picker result supplies one; the buy button will not go on
     * while it is empty, and createOrder receives it parsed as an int.
     */
    String addressId = "";
    /**
     * Empty until createOrder succeeds; once set, buy taps skip order creation and reopen the
     * payment popup, and the pay and reload calls parse it as an int.
     */
    String orderId = "";
    /**
     * Cleared once an order exists, so the address row stops opening the picker and the address
     * shown stays the one the order was made with.
     */
    boolean addressEditable = true;
    /**
     * Created in initUI and used by startWxPay to send the signed payment request.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI iwxapi;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_info_multi_item_configure;
    }

    @Override
    protected void initData() {
        // loadFreight and updateTotalScore both work from cartItems, so it must already hold the
        // intent's goods; with an empty list loadFreight closes the screen.
        loadFreight();
        updateTotalScore();
        loadDefaultAddress();
    }

    @Override
    protected void initUI() {
        iwxapi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(), null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Registered so onWxPaySuccess receives posted WxPayEvent objects; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        getTvTitle().setText("确认订单");
        goodsList = mBinding.rvList;
        goodsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are bound only through the item layout's data binding; the holder adds nothing to
        // the base bindData.
        adapter = new BaseRViewAdapter<CartEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object obj) {
                        super.bindData(obj);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_good_configure;
            }
        };
        goodsList.setAdapter(adapter);
        // The caller must pass an ArrayList of CartEntity under "good", since the cast expects
        // that type and every total on the screen is computed from this list.
        cartItems = (ArrayList<CartEntity>) getIntent().getSerializableExtra("good");
        adapter.setData(cartItems);
        mBinding.rlBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once an order has been created this does nothing, so the address can no longer
                // change. The picker opens with the "choose" extra and request code 100, and its
                // answer arrives in onActivityResult.
                if (addressEditable) {
                    Bundle bundle = new Bundle();
                    bundle.putString("choose", "111");
                    Intent intent = new Intent(getContext(), AdressManegementActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }

            }
        });
        mBinding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An address is required first; it comes either from the loaded default or from
                // the picker.
                if (TextUtils.isEmpty(addressId)) {
                    showError("请选择地址");
                    return;
                }

                // The first tap creates the order, and that call opens the popup itself. Later
                // taps, for example after the popup was closed or a payment failed, reuse the
                // stored orderId, so no second order is made.
                if (TextUtils.isEmpty(orderId)) {
                    createOrder(Integer.parseInt(addressId), buildGoodsJson(cartItems), mBinding.editText.getText().toString());
                } else {
                    showPayDialog();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries an "addressId" extra is taken as the chosen address, whatever
        // the request or result code; the "entity" extra must then hold the matching
        // AddressEntity, whose fields fill the header.
        if (data != null && data.getStringExtra("addressId") != null) {
            addressId = data.getStringExtra("addressId");
            selectedAddress = (AddressEntity) data.getSerializableExtra("entity");
            mBinding.tvName.setText(selectedAddress.getReceiver());
            mBinding.tvPhone.setText(selectedAddress.getTelephone());
            mBinding.tvAddress.setText(selectedAddress.getInfo());
        }
    }

    /**
     * 计算总积分
     */
    private void updateTotalScore() {
        // Each item adds score × num, both parsed from strings, so each must be an integer string.
        // For example, 10 points × 2 and 5 points × 3 give 35 and show "-35积分"; an empty list
        // shows "-0积分".
        int score = 0;
        for (CartEntity entity : cartItems) {
            score += Integer.parseInt(entity.getScore()) * Integer.parseInt(entity.getNum());
        }
        mBinding.tvPointsReduce.setText("-" + score + "积分");
    }

    /**
     * 加载运费
     */
    private void loadFreight() {
        // An empty cart has nothing to price, so the screen closes without calling the server.
        if (cartItems.size() > 0) {
            // One spu id is sent per cart item, in list order, repeats included.
            List<String> ids = new ArrayList<>();
            for (CartEntity entity : cartItems) {
                ids.add(entity.getSpu_id());
            }

            // Every request here shows the progress indicator first and hides it in onComplete;
            // bindUntilEvent(DESTROY) drops the subscription when the activity is destroyed, so
            // later callbacks do not reach its views.
            showProgress("");
            ApiClient.create(MallApi.class)
                    .getFreight(ids)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseObserver<BaseData<FreightEntity>>() {
                        @Override
                        protected void onError(ApiException e) {
                            showError(e.getMessage());
                        }

                        @Override
                        public void onNext(BaseData<FreightEntity> entityBaseData) {
                            handleResult(entityBaseData);
                        }

                        @Override
                        public void onComplete() {
                            hideProgress();
                        }

                        public void handleResult(BaseData<FreightEntity> result) {
                            // A zero judged error code means success; otherwise the server message
                            // is shown and both fee fields keep their previous text.
                            if (result.getErrcodeJugde() == 0) {
                                mBinding.tvTransportFee.setText("¥" + result.getData().getFreight());
                                // Total is the sum of price × num plus freight, summed exactly in
                                // decimal. For example, 12.5 × 2 + 8 gives "¥33.0". Price and
                                // freight must parse as decimals and num as an int.
                                BigDecimal totalPrice = BigDecimal.ZERO;
                                for (CartEntity entity : cartItems) {
                                    totalPrice = totalPrice.add(new BigDecimal(entity.getPrice().trim())
                                            .multiply(BigDecimal.valueOf(Integer.parseInt(entity.getNum()))));
                                }
                                totalPrice = totalPrice.add(new BigDecimal(result.getData().getFreight().trim()));
                                // toPlainString never uses exponent notation and keeps the largest
                                // scale among the parsed amounts, so prices written with two
                                // decimals show two decimals.
                                mBinding.tvTotal.setText("¥" + totalPrice.toPlainString());
                            } else {
                                showError(result.getErrmsg());
                            }
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * 加载默认地址
     */
    private void loadDefaultAddress() {
        showProgress("");
        ApiClient.create(MallApi.class)
                .getDefaultAddress("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<DefaultAddressEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<DefaultAddressEntity> entityBaseData) {
                        handleResult(entityBaseData);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void handleResult(BaseData<DefaultAddressEntity> result) {
                        if (result.getErrcodeJugde() == 0) {
                            // The entity is kept in defaultAddress and drawn; one with an empty id
                            // is treated as no address.
                            defaultAddress = result.getData();
                            showDefaultAddress(defaultAddress);
                        } else {
                            showError(result.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 显示默认地址
     */
    private void showDefaultAddress(DefaultAddressEntity defaultAddress) {
        // Only a non-empty id makes the address usable for the order. Otherwise the tip is shown
        // and addressId is left as it was, so buying stays blocked unless the picker has supplied
        // an address.
        if (!TextUtils.isEmpty(defaultAddress.getId())) {
            addressId = defaultAddress.getId();
            //正常显示
            mBinding.tvName.setText(defaultAddress.getReceiver());
            mBinding.tvPhone.setText(defaultAddress.getTelephone());
            // Built from the province, city and district names only, whereas a picked address
            // shows its own info text.
            mBinding.tvAddress.setText(defaultAddress.getProvince_str() + defaultAddress.getCity_str() + defaultAddress.getDistrict_str());
        } else {
            //显示异常布局
            mBinding.tvTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建订单
     */
    private void createOrder(int addressId, String detail, String comment) {
        // Called from the buy button with the parsed addressId, the JSON from buildGoodsJson and
        // the note typed in editText.
        showProgress("");
        ApiClient.create(MallApi.class)
                .createOrder(addressId, detail, comment)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<OrderIdEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<OrderIdEntity> orderIdEntityBaseData) {
                        handleResult(orderIdEntityBaseData);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void handleResult(BaseData<OrderIdEntity> result) {
                        if (result.getErrcodeJugde() == 0) {
                            // The id must be stored and the address locked before the popup opens,
                            // because the confirm button pays for orderId and later buy taps check
                            // it to avoid creating a second order.
                            orderId = String.valueOf(result.getData().getOrder_id());
                            addressEditable = false;
                            showPayDialog();
                        } else {
                            showError(result.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 弹出支付选择弹窗
     */
    private void showPayDialog() {
        // A new popup is inflated on every call; the only thing that carries the user's choice is
        // payType.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewDialog = inflater.inflate(R.layout.dialog_pay_schemas, null);

        PopupWindow planWindow = new PopupWindow(viewDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        planWindow.setContentView(viewDialog);

        // Tapping a radio button only records the method; nothing is paid until the confirm button
        // is pressed.
        viewDialog.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = payAlipay;
            }
        });

        viewDialog.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = payWechat;
            }
        });

        RadioButton rbAli = viewDialog.findViewById(R.id.rb_ali);
        RadioButton rbWx = viewDialog.findViewById(R.id.rb_wx);

        // The row containers forward taps to the radio buttons: fl1 clicks the WeChat button and
        // fl2 the Alipay button, so a row tap sets payType the same way a direct tap does.
        viewDialog.findViewById(R.id.fl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbWx.performClick();
            }
        });

        viewDialog.findViewById(R.id.fl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbAli.performClick();
            }
        });

        viewDialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planWindow.dismiss();
            }
        });

        viewDialog.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no method chosen the popup stays open and shows an error; once a pay call
                // has started the popup is dismissed, and its listener then resets payType.
                if (payType == 0) {
                    showError("请选择支付方式");
                    return;
                }

                if (payType == payAlipay) {
                    payByAlipay(orderId);
                } else if (payType == payWechat) {
                    payByWechat(orderId);
                } else {
                    return;
                }
                planWindow.dismiss();
            }
        });

        // setElevation exists only from API 21, so older devices show the popup without the
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            planWindow.setElevation(5.0f);
        }

        //设置点击外部消失
        planWindow.setFocusable(true);
        planWindow.showAtLocation(mBinding.llRoot, Gravity.BOTTOM, 0, 0);

        //设置背景透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dimming goes through the activity window's own attributes, so it stays until the dismiss
        // listener sets alpha back to 1.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        //设置关闭监听,当PopWindow消失的时候，恢复透明度
        planWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                // Clearing payType here means the next popup never inherits the previous choice.
                payType = 0;
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay(String id) {

        showProgress("");
        // The order id string must parse as an int. The returned sign string is handed to
        // AlipayHelper along with this activity, and the outcome comes back through the callback
        // below.
        ApiClient.create(MallApi.class)
                .getOrderPaySign(Integer.parseInt(id), 1)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<OrderSignEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<OrderSignEntity> orderSignEntityBaseData) {
                        handleResult(orderSignEntityBaseData);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void handleResult(BaseData<OrderSignEntity> result) {
                        if (result.getErrcodeJugde() == 0) {
                            AlipayHelper.pay(result.getData().getSign(), getActivity(), new AlipayHelper.PayCallback() {
                                @Override
                                public void onSuccess(String msg) {
                                    // Success waits 100 ms and then calls loadOrderAndOpenDetail,
                                    // which opens the detail screen and closes this one.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            loadOrderAndOpenDetail();
                                        }
                                    }, 100);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    showError("错误:" + msg);
                                    // The order is kept and the button is relabelled, so the next
                                    // tap reuses orderId and reopens the popup for another try.
                                    mBinding.tvBuy.setText("去支付");
                                }
                            });
                        } else {
                            showError(result.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 微信支付
     */
    private void payByWechat(String id) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .getWxPaySign(Integer.parseInt(id), 0)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<TestWXPayEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<TestWXPayEntity> wxSignEntityBaseData) {
                        handleResult(wxSignEntityBaseData);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void handleResult(BaseData<TestWXPayEntity> entityBaseData) {
                        if (entityBaseData.getErrcodeJugde() == 0) {
                            WXpayEntity sign = entityBaseData.getData().getSign();
                            startWxPay(sign.getPartnerid(), sign.getPrepayid(), sign.getPackagevalue(), sign.getNoncestr(), String.valueOf(sign.getTimestamp()), sign.getSign(), sign.getAppid());
                        } else {
                            showError(entityBaseData.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 设置支付参数，拉起支付页面
     */
    private void startWxPay(String partnerId, String prepayId, String packageValue, String noncestr, String timestamp, String sign, String appId) {

        // The server-signed fields are copied into the SDK request unchanged. This method does not
        // wait for an outcome; onWxPaySuccess handles the WxPayEvent results.
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;

        iwxapi.sendReq(request);
    }

    /**
     * 加载订单并跳转流程
     */
    private void loadOrderAndOpenDetail() {
        showProgress("");
        ApiClient.create(MallApi.class)
                .listOrdersByOrderId(0, 1, Integer.parseInt(orderId))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<OrderListEntity>>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<OrderListEntity>> pageEntityBaseData) {
                        handleResult(pageEntityBaseData);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void handleResult(BaseData<PageEntity<OrderListEntity>> result) {
                        if (result.getErrcodeJugde() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", orderId);
                            bundle.putSerializable("order", (Serializable) result.getData().getList().get(0));
                            ActivityNavigator.startActivity(getContext(), OrderDetailActivity.class, bundle);
                            finish();
                        } else {
                            showError(result.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Serialises the items as a JSON array of sku_id and num pairs in list order, with both values
     * written unquoted exactly as the entity returns them. For example, sku 3 × 2 and sku 7 × 1
     * give [{"sku_id":3,"num":2},{"sku_id":7,"num":1}], and an empty list gives [].
     */
    private String buildGoodsJson(List<CartEntity> items) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        int size = items.size();
        for (int i = 0; i < size; i++) {
            CartEntity entity = items.get(i);
            sb.append("{");
            sb.append("\"sku_id\":").append(entity.getSku_id()).append(",");
            sb.append("\"num\":").append(entity.getNum());
            sb.append("}");

            // A comma goes only between entries, never after the last one.
            if (i != size - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initUI so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onWxPaySuccess(WxPayEvent event) {
        // Code 0 reloads the order after 100 ms, like the Alipay success path. Code -1 shows a
        // failure and relabels the buy button for a retry with the same order, and -2 only reports
        // the cancellation; any other code is ignored.
        if (event.getErrCode() == 0) {
            //支付成功
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadOrderAndOpenDetail();
                }
            }, 100);
        }
        if (event.getErrCode() == -1) {
            showError("支付失败，请稍后再试");
            mBinding.tvBuy.setText("去支付");
        }
        if (event.getErrCode() == -2) {
            showError("您取消了支付");
        }
    }
}
