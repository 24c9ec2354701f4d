/*
 * Runs the order confirmation screen for a mall good. It reads the good, its limit info and a buy
 * count from the launching intent, shows price, points, freight and total, and loads the default
 * address. The buy button first creates the order, which stores orderId and locks the address. It
 * then opens a bottom popup where the user picks Alipay or WeChat Pay, and each choice fetches a
 * server sign and hands it to that SDK. A payment success, from the Alipay callback or a
 * WxPayEvent posted on EventBus, loads the order and opens OrderDetailActivity before this screen
 * finishes.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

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
import android.widget.RadioButton;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AddressEditBinding;
import com.velbelia.readingclub.data.alipay.AlipayHelper;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.DefaultAddressEntity;
import com.velbelia.readingclub.data.entity.OrderIdEntity;
import com.velbelia.readingclub.data.entity.OrderListEntity;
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

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderInfoConfigureActivity extends BaseActivity<AddressEditBinding> {
    /**
     * Holds the server's default address once loadDefaultAddress succeeds.
     */
    DefaultAddressEntity defaultAddress;
    /**
     * Comes from the "info" intent extra and supplies the price range maximum, the spec name and
     * the sku id.
     */
    GoodLimitInfoEntity limitInfo;
    /**
     * Comes from the "num" intent extra, defaulting to 1, and multiplies both the points and the
     * price.
     */
    int buyCount;
    GoodDetailEntity goodDetail;
    /**
     * Set only in onActivityResult when the address list returns a pick.
     */
    AddressEntity selectedAddress;
    /**
     * 0 means no method is chosen. A radio click sets it to payTypeAli or payTypeWx, and
     * dismissing the popup resets it to 0.
     */
    private int payType = 0;
    private com.tencent.mm.opensdk.openapi.IWXAPI wxPayApi;   //微信支付
    public final int payTypeAli = 5;
    public final int payTypeWx = 6;
    boolean addressLoaded = true;
    /**
     * Stays empty until a default address loads or one is picked. The buy click refuses to go on
     * while it is empty, and it is later parsed with Integer.parseInt, so it must be numeric.
     */
    String addressId = "";
    /**
     * Empty until createOrder succeeds. Once it is set, the buy button reopens the pay popup
     * instead of creating a second order.
     */
    String orderId = "";
    /**
     * Cleared after the order is created or a payment is confirmed, and from then on taps on the
     * address row are ignored.
     */
    boolean addressChangeable = true;

    @Override
    protected int getContentView() {
        // Layout inflated into the AddressEditBinding used as mBinding.
        return R.layout.activity_order_info_configure;
    }

    @Override
    protected void initData() {
        // Reads goodDetail and limitInfo, which initUI fills from the intent, so initUI must have
        // run first or these lines throw on null.
        mBinding.tvGoodName.setText(goodDetail.getTitle());
        // Shows the top of the price range as the unit price.
        mBinding.tvPrice.setText(limitInfo.getPrice_range().getMax() + "");
        mBinding.tvPoints.setText("+" + goodDetail.getScore() + "");
        mBinding.tvSchema.setText(limitInfo.getSpecs_values_name() + "");
        mBinding.tvNum.setText(buyCount + "");
        ImageLoader.loadCircle(getContext(),goodDetail.getCover_img_url(),mBinding.ivGood,R.drawable.ic_rectangle_white);
        // Points spent are score × count, e.g. score "20" and count 3 show "-60". parseInt throws
        // if the score is not a plain integer.
        int points = Integer.parseInt(goodDetail.getScore()) * buyCount;
        mBinding.tvPointsReduce.setText("-"+points+"");

        mBinding.tvTransportFee.setText(goodDetail.getFreight()+"");

        // Total is max price × count + freight, done in BigDecimal to avoid binary rounding, e.g.
        // "12.50" × 2 + "6" gives 31.00. trim() matters because BigDecimal rejects surrounding
        // whitespace.
        BigDecimal total = new BigDecimal(limitInfo.getPrice_range().getMax().trim())
                .multiply(BigDecimal.valueOf(buyCount))
                .add(new BigDecimal(goodDetail.getFreight().trim()));
        // toPlainString keeps the amount out of exponent notation.
        mBinding.tvTotal.setText(total.toPlainString());

        // Asynchronous: fills the address views later, or shows the tip when the user has no
        // default.
        loadDefaultAddress();

        mBinding.rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once an order exists the address is fixed, because the order was already created
                // with it.
                if(addressChangeable){
                    // pick an address; the result comes back in onActivityResult
                    Bundle bundle = new Bundle();
                    bundle.putString("choose","111");
                    Intent intent = new Intent(getContext(), AdressManegementActivity.class);
                    intent.putExtras(bundle);
                    // Request code 100. onActivityResult does not check it and relies only on the
                    // returned addressId extra.
                    startActivityForResult(intent, 100);
                }
            }
        });

        mBinding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an address no order can be created, so the click stops here.
                if(TextUtils.isEmpty(addressId)){
                    showError("");
                    return;
                }
                // The first click creates the order. Later clicks, such as after the popup was
                // closed, reopen the pay popup for the same order.
                if(TextUtils.isEmpty(orderId)){
                    String sku_id = (limitInfo.getSku_id()+"");
                    // skuParam combines the sku id with the buy count and is what createOrder
                    // sends as its second argument.
                    String skuParam = "" + sku_id + ",\"num\":"+buyCount+"}]";
                    SkusEntity skus = new SkusEntity();
                    skus.setSkus(new ArrayList<>());
                    // parseInt throws NumberFormatException if addressId is not numeric.
                    skus.setAddress_id(Integer.parseInt(addressId));
                    skus.setSell_message(mBinding.editText.getText().toString());
                    LogUtils.debug(skuParam);

                    // The leave-a-message text is passed along as the order's message.
                    createOrder(Integer.parseInt(addressId),skuParam,mBinding.editText.getText().toString());
                }else {
                    showPayDialog();
                }

            }
        });
    }

    @Override
    protected void initUI() {
        // Registration lets onWxPaySuccess receive WxPayEvent, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The WeChat API object is created here and later used by launchWxPay to send the pay
        // request.
        wxPayApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(),null);
        wxPayApi.registerApp("");
        getTvTitle().setText("");
        // These extras must be present, because initData dereferences them without null checks.
        limitInfo = (GoodLimitInfoEntity) getIntent().getSerializableExtra("info");
        buyCount = getIntent().getIntExtra("num",1);
        goodDetail = (GoodDetailEntity) getIntent().getSerializableExtra("detail");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying an addressId string is accepted whatever the result code. A back
        // press that returns no data keeps the current address.
        if (data != null && data.getStringExtra("addressId") != null) {
            addressId = data.getStringExtra("addressId");
            // The entity extra is expected to come with addressId, because it is dereferenced
            // right away.
            selectedAddress = (AddressEntity) data.getSerializableExtra("entity");
            mBinding.tvName.setText(selectedAddress.getReceiver());
            mBinding.tvPhone.setText(selectedAddress.getTelephone());
            mBinding.tvAddress.setText(selectedAddress.getInfo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in initUI, so the destroyed activity no longer receives pay
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts address id, sku parameter and message. On errcode 0 it stores orderId, locks the
     * address and opens the pay popup. bindUntilEvent(DESTROY) drops the response if the screen is
     * gone, and onComplete hides the progress.
     */
    private void createOrder(int id, String skuId, String message){
        showProgress("");
        ApiClient.create(MallApi.class).createOrder(id,skuId,message)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<OrderIdEntity>>() {
                    @Override
                    protected void onError(ApiException error) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void handleData(BaseData<OrderIdEntity> data) {
                        if(data.getErrcodeJugde()==0){
                            orderId = data.getData().getOrder_id()+"";
                            // Locks the address so the order and the shown address stay the same.
                            addressChangeable = false;
                            showPayDialog();
                        }else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * An empty id means the user has no default address. Then only the tip is shown and addressId
     * stays empty, which blocks the buy button.
     */
    private void showDefaultAddress(DefaultAddressEntity entity){
        if(!TextUtils.isEmpty(entity.getId())){
            addressId = entity.getId();
             mBinding.tvName.setText(entity.getReceiver());
             mBinding.tvPhone.setText(entity.getTelephone());
             // Province, city and district are joined with no separator.
             mBinding.tvAddress.setText(entity.getProvince_str()+entity.getCity_str()+entity.getDistrict_str());
        }else {
             mBinding.tvTip.setVisibility(View.VISIBLE);
        }

    }


    //微信签名 请求
    private void requestWxPaySign(String orderNumber) {
        showProgress("");
        ApiClient.create(MallApi.class).getWxPaySign(Integer.parseInt(orderNumber),0)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<TestWXPayEntity>>() {
                    @Override
                    protected void onError(ApiException error) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void handleData(BaseData<TestWXPayEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            WXpayEntity sign = data.getData().getSign();
                            // The numeric timestamp is turned into a String because PayReq takes
                            // it as text.
                            launchWxPay(sign.getPartnerid(), sign.getPrepayid(), sign.getPackagevalue(),
                                    sign.getNoncestr(), String.valueOf(sign.getTimestamp()), sign.getSign(), sign.getAppid());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 调起微信支付
     */
    private void launchWxPay(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign, String appId) {
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        wxPayApi.sendReq(request);
    }

    /**
     * Builds a new popup on every call, so each opening starts with payType at 0 and fresh
     * listeners.
     */
    private void showPayDialog(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_schemas, null);
        PopupWindow window = new PopupWindow( view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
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
        RadioButton aliButton = (RadioButton) view.findViewById(R.id.rb_ali);
        RadioButton wxButton = (RadioButton) view.findViewById(R.id.rb_wx);
        // Tapping a whole row clicks its radio button, whose listener then sets payType, so both
        // paths pick the same method.
        view.findViewById(R.id.fl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxButton.performClick();
            }
        });
        view.findViewById(R.id.fl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliButton.performClick();
            }
        });
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        view.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming locks the address even before a valid method is checked.
                addressChangeable = false;
                // With no method chosen the popup stays open and only an error shows.
                if(payType == 0){
                    showError("请选择支付方式");
                    return;
                }
                if(payType == payTypeAli){
                    requestAlipaySign(orderId);
                }else if(payType == payTypeWx){
                    requestWxPaySign(orderId);
                }else {
                    return;
                }
                // Dismiss runs only after a sign request starts. Its listener resets payType to 0
                // and restores the window alpha.
                window.dismiss();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setElevation(5.0f);
        }
        // Makes the popup focusable so it takes input focus while open.
        window.setFocusable(true);
        window.showAtLocation(mBinding.rootLayout,
                Gravity.BOTTOM, 0, 0);
        // Dims the activity window to half alpha while the popup is open. onDismiss sets it back
        // to 1.
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.5F;
        getActivity().getWindow().setAttributes(attributes);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1F;
                getActivity().getWindow().setAttributes(attributes);

                // Clears the choice so the next opening needs a fresh pick.
                payType = 0;
            }
        });

    }

    //alipay sign request
    private void requestAlipaySign(String orderNumber) {
        showProgress("");
        ApiClient.create(MallApi.class).getOrderPaySign(Integer.parseInt(orderNumber),1)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<OrderSignEntity>>() {
                    @Override
                    protected void onError(ApiException error) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void handleData(BaseData<OrderSignEntity> data) {
                        if (data.getErrcodeJugde() == 0) {

                            AlipayHelper.pay(data.getData().getSign(), getActivity(), new AlipayHelper.PayCallback() {
                                @Override
                                public void onSuccess(String str) {
                                     // Loads the order 100 ms later instead of immediately after
                                     // the success callback.
                                     new Handler().postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             loadOrderDetail();
                                         }
                                     },100);
                                }

                                @Override
                                public void onFailure(String error) {
                                    showError(error+"");
                                    mBinding.tvBuy.setText("");
                                }
                            });
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Asks the server for the default address. On errcode 0 it hands the result to
     * showDefaultAddress, and otherwise it shows the server message.
     */
    private void loadDefaultAddress(){
        showProgress("");
        ApiClient.create(MallApi.class).getDefaultAddress("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<DefaultAddressEntity>>() {
                    @Override
                    protected void onError(ApiException error) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void handleData(BaseData<DefaultAddressEntity> data) {
                        if(data.getErrcodeJugde()==0){
                            defaultAddress = data.getData();
                            showDefaultAddress(defaultAddress);
                        }else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void loadOrderDetail(){
        showProgress("");
        // Queries orders filtered by orderId, which must be numeric, asking for one item with
        // arguments 0 and 1.
        ApiClient.create(MallApi.class).listOrdersByOrderId(0,1,Integer.parseInt(orderId))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<OrderListEntity>>>() {
                    @Override
                    protected void onError(ApiException error) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void handleData(BaseData<PageEntity<OrderListEntity>> data) {
                        if(data.getErrcodeJugde()==0){
                            Bundle bundle = new Bundle();
                            bundle.putString("",orderId);
                            // Takes the first list entry as this order, so the response is
                            // expected to hold at least one order.
                            bundle.putSerializable("order",(Serializable) data.getData().getList().get(0));
                            ActivityNavigator.navigate(getContext(),OrderDetailActivity.class,bundle);
                            // Finishing after the navigation means back does not return to an
                            // already paid order.
                            finish();
                        }else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Subscribe
    public void onWxPaySuccess(WxPayEvent event) {
        if (event.getCode() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOrderDetail();
                }
            },100);
        }
        if (event.getCode() == -1) {

            showError("");
            mBinding.tvBuy.setText("");
        }
        if (event.getCode() == -2) {

            showError("您取消了支付");
        }
    }

}
