/*
 * Confirms a goods order and pays for it. initUI reads the item detail, the limit info and the
 * quantity from the launching intent, and initData then fills in the price, points and total and
 * fetches the default shipping address. A buy tap first creates the order through MallApi, once an
 * address id is set. It then shows a pay-method popup that fetches a signed payment from the
 * server and hands it to Alipay or the WeChat SDK. The fields addressId, orderId, payType and
 * addressSelectable carry the state between these steps, and a non-empty orderId makes later buy
 * taps skip order creation and keeps the address fixed. initData dereferences goodDetail and
 * goodLimitInfo, which only initUI assigns, so initUI has to run first.
 */
package com.velbelia.readingclub.ui.mine.materialmall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AddressEditBinding;
import com.velbelia.readingclub.data.alipay.AlipayHelper;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.DefaultAddressEntity;
import com.velbelia.readingclub.data.entity.OrderIdEntity;
import com.velbelia.readingclub.data.entity.OrderSignEntity;
import com.velbelia.readingclub.data.entity.SkusEntity;
import com.velbelia.readingclub.data.entity.TestWXPayEntity;
import com.velbelia.readingclub.data.entity.mine.AddressEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodDetailEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodLimitInfoEntity;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;
import com.velbelia.readingclub.ui.mine.setting.AdressManegementActivity;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 确认物品订单
 */
public class OrderMInfoConfigureActivity extends BaseActivity<AddressEditBinding> {
    /**
     * Zero means no pay method is chosen yet. The popup's radio listeners set it to payAli or
     * payWx, and the popup's dismiss listener resets it to zero.
     */
    private int payType = 0;
    /**
     * The two codes only need to differ from each other and from zero, because zero is the "not
     * chosen" value checked in the confirm listener.
     */
    public final int payAli = 5; //大于0整形随意
    public final int payWx = 6;  //大于0整形随意
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    boolean isReady = true;
    /**
     * This stays empty until the default address or the address picker fills it, and the buy
     * button refuses to proceed while it is empty.
     */
    String addressId = "";
    /**
     * This stays empty until submitOrder succeeds. Once it is set, a buy tap reopens the pay
     * dialog instead of creating a second order. Both pay requests parse it back into an int.
     */
    String orderId = "";
    /**
     * submitOrder clears this after an order is created, so the top row stops opening the address
     * picker and the order keeps the address it was placed with.
     */
    boolean addressSelectable = true;
    DefaultAddressEntity defaultAddress;

    GoodDetailEntity goodDetail;
    GoodLimitInfoEntity goodLimitInfo;
    AddressEntity addressEntity;
    /**
     * The quantity comes from the "num" intent extra and is 1 when that extra is absent. It feeds
     * the points reduction, the total and the order string.
     */
    int num;

    //下单成功或已有订单时弹出支付方式对话框
    private void showPayDialog() {
        // The content is inflated with a null parent, so its size comes from the PopupWindow
        // constructor below: full width and content height.
        View dlgContent = getActivity()
                .getLayoutInflater()
                .inflate(R.layout.dialog_pay_schemas, null);
        final PopupWindow popup = new PopupWindow(dlgContent, ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(dlgContent);

        dlgContent.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = payAli;
            }
        });
        dlgContent.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = payWx;
            }
        });
        //取消支付
        dlgContent.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        dlgContent.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming without picking a method shows an error and leaves the popup open.
                if (payType == 0) {
                    showError("请选择支付方式");
                    return;
                }
                if (payType == payAli) {
                    payWithAlipay(orderId);
                } else if (payType == payWx) {
                    requestWxPay(orderId);
                } else {
                    // Any payType other than the two codes also leaves the popup open and starts
                    // no request.
                    return; //目前只支持这两种
                }
                // The popup is dismissed only after a pay request has started. Its dismiss
                // listener then resets payType, so the next opening starts with no method chosen.
                popup.dismiss();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation((float) 5.0);
        }
        // Making the popup focusable lets it take key input, so the back key closes it and the
        // dismiss listener still restores the window.
        popup.setFocusable(true);
        popup.showAtLocation(mBinding.rootLayout, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The activity window is dimmed to half opacity while the popup is showing. onDismiss
        // below puts the alpha back to 1, whichever way the popup closes.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                payType = 0;
            }
        });
    }

    /**
     * This posts the address id, the sku string and the receiver to create the order. The
     * subscription is bound until DESTROY, so no callback touches the views after the activity is
     * gone.
     */
    private void submitOrder(int addressId, String skusId, String receiver) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .createMaterielOrder(addressId, skusId, receiver)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.<BaseData<OrderIdEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<OrderIdEntity>>() {
                    @Override
                    protected void onError(ApiException resultError) {
                        showError(resultError.getErrorMessage());
                    }
                    @Override
                    public void onNext(BaseData<OrderIdEntity> listBaseData) {
                        if (listBaseData.getErrcodeJugde() == 0) {
                            // Appending "" turns the numeric order id into the string kept in
                            // orderId. requestWxPay and payWithAlipay parse it back with
                            // Integer.parseInt.
                            orderId = listBaseData.getData().getOrder_id()+"";
                            //下单成功了,则固定为当前地址
                            addressSelectable = false;
                            showPayDialog();
                        } else {
                            showError(listBaseData.getErrmsg());
                        }
                    }
                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }


    //将默认地址展示
    private void showDefaultAddress(DefaultAddressEntity defaultAddress) {
        // An empty id means the server has no default address. The tip is shown instead, and
        // addressId stays empty, so buying is blocked until an address is picked.
        if (!TextUtils.isEmpty(defaultAddress.getId())) {
            addressId = defaultAddress.getId();
            mBinding.tvName.setText(defaultAddress.getReceiver());
            mBinding.tvPhone.setText(defaultAddress.getTelephone());
            // Province, city and district are joined with no separator between them.
            mBinding.tvAddress.setText(defaultAddress.getProvince_str() + defaultAddress.getCity_str() + defaultAddress.getDistrict_str());
        } else {
            mBinding.tvTip.setVisibility(View.VISIBLE);
        }
    }

    private void requestWxPay(String orderId) {
        showProgress("");
        // Integer.parseInt requires orderId to be numeric. The order id is sent as an int together
        // with a fixed second argument.
        ApiClient.create(MallApi.class)
                .getWxPaySign(Integer.parseInt(orderId), 0)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.<BaseData<TestWXPayEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<TestWXPayEntity>>() {
                    @Override
                    protected void onError(ApiException resultError) {
                        showError(resultError.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<TestWXPayEntity> listBaseData) {
                        if (listBaseData.getErrcodeJugde() == 0) {
                            WXpayEntity sign = listBaseData.getData().getSign();
                            // The numeric timestamp is turned into a string, because
                            // PayReq.timeStamp is a String field.
                            launchWxPay(sign.getPartnerid(), sign.getPrepayid(), sign.getPackagevalue(), sign.getNoncestr(), sign.getTimestamp()+"", sign.getSign(),sign.getAppid());
                        } else {
                            showError(listBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }

    //调起微信支付
    private void launchWxPay(String partId, String prepayId, String pkg, String nonce, String timestamp, String sign, String appId) {
        // The server-signed fields are copied into a PayReq unchanged. sendReq returns no pay
        // outcome, and this class reacts to a WeChat result only in onWxPaySuccess.
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
        request.appId = appId;
        request.partnerId = partId;
        request.prepayId = prepayId;
        request.packageValue = pkg;
        request.nonceStr = nonce;
        request.timeStamp = timestamp;
        request.sign = sign;
        // wxApi is the instance created in initUI, so this must not run before initUI.
        wxApi.sendReq(request);
    }

    //申请默认地址
    private void loadDefaultAddress() {
        showProgress("");
        // The default address is stored in defaultAddress and rendered by showDefaultAddress. A
        // non-zero errcode only shows the server's message.
        ApiClient.create(MallApi.class)
                .getDefaultAddress("")
                .compose(RxSchedulers.applySchedulers())
                .compose(this.<BaseData<DefaultAddressEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<DefaultAddressEntity>>() {
                    @Override
                    protected void onError(ApiException resultError) {
                        showError(resultError.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<DefaultAddressEntity> listBaseData) {
                        if (listBaseData.getErrcodeJugde() == 0) {
                            defaultAddress = listBaseData.getData();
                            showDefaultAddress(defaultAddress);
                        } else {
                            showError(listBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }

    private void payWithAlipay(String orderId) {
        showProgress("");
        // Like requestWxPay, this parses orderId as an int and asks for a signed payment string,
        // here with the second argument 1.
        ApiClient.create(MallApi.class)
                .getOrderPaySign(Integer.parseInt(orderId), 1)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.<BaseData<OrderSignEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<OrderSignEntity>>() {
                    @Override
                    protected void onError(ApiException resultError) {
                        showError(resultError.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<OrderSignEntity> listBaseData) {
                        if (listBaseData.getErrcodeJugde() == 0) {
                            // The server's sign string and this activity are passed to
                            // AlipayHelper, whose callback reports either success or failure.
                            AlipayHelper.pay(listBaseData.getData().getSign(), getActivity(), (new AlipayHelper.PayCallback() {
                                @Override
                                public void onSuccess(String resultInfo) {
                                    final Handler handler = new Handler();
                                    // After a successful Alipay payment, the activity closes after
                                    // a 1000 ms delay.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1000);
                                }

                                @Override
                                public void onFailure(String resultInfo) {
                                    showError("" + resultInfo);
                                    // After a failure, orderId is still set, so the next buy tap
                                    // reopens the pay dialog for the same order.
                                    mBinding.tvBuy.setText("");
                                }
                            }));
                        } else {
                            showError(listBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_info_configure;
    }

    @Override
    protected void initData() {
        mBinding.tvGoodName.setText(goodDetail.getTitle());
        // The displayed unit price is the maximum of the item's price range, and the same value
        // feeds the total below.
        mBinding.tvPrice.setText(goodLimitInfo.getPrice_range().getMax() + "");
        mBinding.tvPoints.setText("+" + goodDetail.getScore() + "");
        mBinding.tvSchema.setText(goodLimitInfo.getSpecs_values_name() + "");
        mBinding.tvNum.setText(num + "");

        ImageLoader.loadPlaceholder(getContext(), goodDetail.getCover_img_url(), mBinding.ivGood, R.drawable.ic_rectangle_white);

        // The points deduction is the item score times the quantity. For example, a score of "20"
        // with num 3 shows "-60". The score string must parse as an integer.
        int ponitsReduce = Integer.parseInt(goodDetail.getScore()) * num;
        mBinding.tvPointsReduce.setText("-" + ponitsReduce + "");
        mBinding.tvTransportFee.setText(goodDetail.getFreight() + "");

        // The total is computed in BigDecimal as max price × num + freight. For example, "12.50" ×
        // 2 + "6" gives 31.00. trim() is needed because the BigDecimal string constructor rejects
        // surrounding whitespace. Points are not part of this total.
        BigDecimal total = new BigDecimal(goodLimitInfo.getPrice_range().getMax().trim())
                .multiply(BigDecimal.valueOf(num))
                .add(new BigDecimal(goodDetail.getFreight().trim()));
        // toPlainString prints the total without exponent notation.
        mBinding.tvTotal.setText(total.toPlainString());

        loadDefaultAddress();

        mBinding.rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address picker opens with request code 100 only while no order exists. Its
                // result comes back through onActivityResult.
                if (addressSelectable) {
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
                // The buy tap is rejected while no address id has been set by the default-address
                // load or the picker.
                if (TextUtils.isEmpty(addressId)){
                    showError("");
                    return;
                }
                // A new order is created only when none exists yet. Otherwise the buy tap just
                // offers payment again for the existing order.
                if (TextUtils.isEmpty(orderId)){
                    // The sku id and the quantity are concatenated into the string that
                    // submitOrder posts as skusId.
                    String skus = "" + goodLimitInfo.getSku_id() + "," + "\"num\":" + num + "" + "}" + "]";
                    SkusEntity skusEntity = new SkusEntity();
                    skusEntity.setSkus(new ArrayList<>());
                    // Integer.parseInt requires addressId to be a numeric string.
                    skusEntity.setAddress_id(Integer.parseInt(addressId));
                    skusEntity.setSell_message(mBinding.editText.getText().toString());
                    LogUtils.log(skus);
                    submitOrder(Integer.parseInt(addressId), skus, "");
                }else {
                    showPayDialog();
                }
            }
        });
    }

    @Override
    protected void initUI() {
        // The WeChat API instance is created here because launchWxPay uses it for every WeChat
        // payment.
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(),null);
        wxApi.registerApp("");
        getTvTitle().setText("");

        Intent intent=getIntent();
        // The "info" and "detail" extras are cast to their entity types. initData reads both
        // without null checks.
        goodLimitInfo = (GoodLimitInfoEntity) intent.getSerializableExtra("info");
        num = intent.getIntExtra("num", 1);
        goodDetail = (GoodDetailEntity) intent.getSerializableExtra("detail");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 未选择地址直接返回时没有结果数据
        if (data == null) {
            return;
        }
        addressId = data.getStringExtra("addressId");
        addressEntity = (AddressEntity) data.getSerializableExtra("entity");
        mBinding.tvName.setText(addressEntity.getReceiver());
        mBinding.tvPhone.setText(addressEntity.getTelephone());
        // A picked address shows its info text, unlike the default address, which is built from
        // province, city and district.
        mBinding.tvAddress.setText(addressEntity.getInfo());
    }

    @Subscribe
    public void onWxPaySuccess(WxPayEvent event) {
        // Each event code is checked separately: 0 is success, -1 is an error and -2 is a cancel.
        // Any other code is ignored.
        if (event.getCode() == 0) { //微信支付成功
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000); //延时1s执行
        }
        if (event.getCode() == -1) {
            //错误处理
            showError("");
            mBinding.tvBuy.setText("");
        }
        if (event.getCode() == -2) {
            // After a cancel, orderId stays set, so the user can retry payment for the same order
            // from the buy button.
            showError("您取消了支付");
        }
    }
}
