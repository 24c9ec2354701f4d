/*
 * Runs the confirm-order screen for one material-mall item, from price summary through order
 * creation to payment. initUI reads the item detail, limit info and quantity from the launching
 * intent. initData then uses those fields, so initUI must have run first; it fills in the totals
 * and starts loading the default address. The buy button creates the order on the server only
 * once, keeps its id in orderId, and opens the payment popup. A confirmed payment fetches that
 * order and hands it to the detail screen before finishing. WeChat payment results arrive
 * separately through the EventBus subscriber at the end.
 */
package com.velbelia.readingclub.ui.mine.materialmall;

import android.annotation.SuppressLint;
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
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.DefaultAddressEntity;
import com.velbelia.readingclub.data.entity.OrderIdEntity;
import com.velbelia.readingclub.data.entity.OrderListEntity;
import com.velbelia.readingclub.data.entity.SkusEntity;
import com.velbelia.readingclub.data.entity.mine.AddressEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodDetailEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodLimitInfoEntity;
import com.velbelia.readingclub.ui.mine.setting.AdressManegementActivity;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.math.BigDecimal;
import java.util.ArrayList;

import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.Subscribe;

public class MeterialOrderInfoConfigureActivity extends BaseActivity<AddressEditBinding> {
    GoodDetailEntity goodDetail;
    int quantity;
    GoodLimitInfoEntity goodLimitInfo;
    AddressEntity address;
    DefaultAddressEntity defaultAddress;
    /**
     * Zero means no payment method is picked. The popup's radio buttons set it, and dismissing the
     * popup resets it to zero.
     */
    private int payType = 0;
    public final int PAY_CODE_5 = 5;
    /**
     * These codes only record what was picked in the popup. The confirm handler maps Alipay to
     * server pay type 3 and WeChat to 4.
     */
    public final int PAY_CODE_WECHAT = 6;
    public final int PAY_CODE_ALIPAY = 7;
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    public final int PAY_CODE_WECHAT_ALT = 6;
    boolean canSubmit = true;
    /**
     * An empty value means no address is chosen, and the buy button refuses to go on. It is filled
     * from the default address or from the address picker, and it is later parsed as an int.
     */
    String addressId = "";
    /**
     * Stays empty until createOrder succeeds. After that, the buy button skips creating an order
     * and just reopens the payment popup, so each visit to the screen creates at most one order.
     */
    String orderId = "";
    /**
     * Cleared once an order exists, so the address row no longer opens the picker and the shown
     * address keeps matching the order.
     */
    boolean addressEditable = true;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_info_configure;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        mBinding.tvGoodName.setText(goodDetail.getTitle());
        mBinding.tvPrice.setText("¥" + goodLimitInfo.getPrice_range().getMax());
        mBinding.tvPoints.setText("+" + goodDetail.getScore() + "积分");
        mBinding.tvSchema.setText("规格" + goodLimitInfo.getSpecs_values_name());
        mBinding.tvNum.setText("数量：" + quantity);
        ImageLoader.loadPlaceholder(getContext(), goodDetail.getCover_img_url(), mBinding.ivGood, R.drawable.ic_rectangle_white);
        // The score must be a numeric string, or parseInt throws. For example, score "10" with
        // quantity 3 shows "-30积分".
        int point = Integer.parseInt(goodDetail.getScore()) * quantity;
        mBinding.tvPointsReduce.setText("-" + point + "积分");
        mBinding.tvTransportFee.setText("¥" + goodDetail.getFreight());
        // The total uses the top of the price range, not a chosen price. For example, max "12.5" ×
        // 2 + freight "6" = 31.0, computed exactly in decimal.
        BigDecimal totalFee = new BigDecimal(goodLimitInfo.getPrice_range().getMax().trim())
                .multiply(BigDecimal.valueOf(quantity))
                .add(new BigDecimal(goodDetail.getFreight().trim()));
        // toPlainString keeps a large or small total from being shown in exponent notation.
        mBinding.tvTotal.setText("¥" + totalFee.toPlainString());
        // The load is asynchronous, so addressId stays empty until the response arrives or an
        // address is picked.
        loadDefaultAddress();
        mBinding.rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 100 starts the picker. onActivityResult does not check that
                // code, only whether an addressId extra came back.
                if (addressEditable) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("choose", "111");
                    intent.putExtras(bundle);
                    intent.setClass(getContext(), AdressManegementActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });
        mBinding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying needs an address, whether it came from the default load or the picker.
                if (TextUtils.isEmpty(addressId)) {
                    showError("请选择地址");
                } else {
                    if (TextUtils.isEmpty(orderId)) {
                        // The SKU list is sent as a hand-built JSON string. For example, sku_id 42
                        // with quantity 2 gives [{"sku_id":42,"num":2}].
                        String sku = "[{\"sku_id\":" + goodLimitInfo.getSku_id()
                                + ",\"num\":" + quantity + "}]";
                        SkusEntity skusEntity = new SkusEntity();
                        ArrayList data = new ArrayList<>();
                        skusEntity.setSkus(data);
                        skusEntity.setAddress_id(Integer.parseInt(addressId));
                        skusEntity.setSell_message(mBinding.editText.getText().toString());
                        LogUtils.log(sku);
                        createOrder(Integer.parseInt(addressId), sku, mBinding.editText.getText().toString());
                    } else {
                        // The order was already created on an earlier tap, so only payment is left
                        // to do.
                        showPayDialog();
                    }
                }
            }
        });
    }

    @Override
    protected void initUI() {
        // The score row and points label are hidden, even though initData still writes text into
        // tvPoints.
        mBinding.rlScore.setVisibility(View.GONE);
        mBinding.tvPoints.setVisibility(View.GONE);
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        getTvTitle().setText("确认订单");
        // The screen expects the "info" and "detail" extras; without them initData fails when it
        // reads from them. "num" defaults to 1.
        goodLimitInfo = (GoodLimitInfoEntity) getIntent().getSerializableExtra("info");
        quantity = getIntent().getIntExtra("num", 1);
        goodDetail = (GoodDetailEntity) getIntent().getSerializableExtra("detail");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent that carries an addressId is accepted, whatever the request or
        // result code. The address line here comes from the entity's info, while the default
        // address is built from province, city and district.
        if (data != null && data.getStringExtra("addressId") != null) {
            addressId = data.getStringExtra("addressId");
            address = (AddressEntity) data.getSerializableExtra("entity");
            mBinding.tvName.setText(address.getReceiver());
            mBinding.tvPhone.setText(address.getTelephone());
            mBinding.tvAddress.setText(address.getInfo());
        }
    }

    /**
     * A fresh popup view is inflated on each call, so radio selections never carry over from one
     * opening to the next.
     */
    private void showPayDialog() {
        @SuppressLint("InflateParams")
        final View contentview = getActivity().getLayoutInflater().inflate(R.layout.window_pay, null);
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentview);

        contentview.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PAY_CODE_ALIPAY;

            }
        });
        contentview.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PAY_CODE_WECHAT;

            }
        });
        contentview.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final RadioButton rbAli = (RadioButton) contentview.findViewById(R.id.rb_ali);
        final RadioButton rbWx = (RadioButton) contentview.findViewById(R.id.rb_wx);
        // The fl1 and fl2 containers pass their taps on to the radio buttons with performClick, so
        // the radio listeners above still set payType.
        contentview.findViewById(R.id.fl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbWx.performClick();
            }
        });
        contentview.findViewById(R.id.fl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbAli.performClick();
            }
        });
        contentview.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, an error shows and the popup stays open. Otherwise the
                // popup closes just after the pay request is sent.
                if (payType == 0) {
                    showError("请选择支付方式");
                } else if (payType == PAY_CODE_ALIPAY) {
                    payOrder(Integer.parseInt(orderId), 3);
                    popupWindow.dismiss();
                } else if (payType == PAY_CODE_WECHAT) {
                    payOrder(Integer.parseInt(orderId), 4);
                    popupWindow.dismiss();
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5);
        }
        popupWindow.setFocusable(true);
        // 显示PopupWindow
        popupWindow.showAtLocation(mBinding.rootLayout, Gravity.BOTTOM, 0,
                0);
        //窗口背景变暗
        WindowManager.LayoutParams params = getActivity().getWindow()
                .getAttributes();
        // Dims the activity window to half opacity while the popup is showing; the dismiss
        // listener puts it back.
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        //监听关闭时恢复
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                // Resets the choice so that reopening the popup starts with no method picked, to
                // match the freshly inflated radio buttons.
                payType = 0;
            }
        });

    }


    /**
     * The subscription is tied to the activity's DESTROY event, so a response that arrives after
     * the screen is destroyed is dropped.
     */
    private void payOrder(int orderId, int payType) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .pay(orderId, payType)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(@NonNull BaseData data) {
                        // A zero error code is success. The order is then fetched again so the
                        // detail screen gets its full data.
                        if (data.getErrcodeJugde() == 0) {
                            showError("支付成功");
                            openOrderDetail();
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

    private void createOrder(int addressId, String skus, String sell_message) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .createMaterielOrder(addressId, skus, sell_message)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<OrderIdEntity>>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(@NonNull BaseData<OrderIdEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            // Storing the id and locking the address make the next buy tap go
                            // straight to payment. The popup then opens at once so the user can
                            // pay.
                            orderId = String.valueOf(data.getData().getOrder_id());
                            addressEditable = false;
                            showPayDialog();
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

    private void showDefaultAddress(DefaultAddressEntity addressEntity) {
        // An empty id means the account has no default address. The tip is shown instead, and
        // addressId stays empty, so buying is blocked until one is picked.
        if (!TextUtils.isEmpty(addressEntity.getId())) {
            addressId = addressEntity.getId();
            mBinding.tvName.setText(addressEntity.getReceiver());
            mBinding.tvPhone.setText(addressEntity.getTelephone());
            mBinding.tvAddress.setText(addressEntity.getProvince_str()
                    + addressEntity.getCity_str() + addressEntity.getDistrict_str());
        } else {
            mBinding.tvTip.setVisibility(View.VISIBLE);
        }
    }

    private void loadDefaultAddress() {
        showProgress("");
        ApiClient.create(MallApi.class)
                .getDefaultAddress("")
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<DefaultAddressEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(@NonNull BaseData<DefaultAddressEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            defaultAddress = data.getData();
                            showDefaultAddress(defaultAddress);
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

    private void openOrderDetail() {
        showProgress("");
        ApiClient.create(MallApi.class)
                .getOrderList(0, 1, Integer.parseInt(orderId))
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<OrderListEntity>>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(@NonNull BaseData<PageEntity<OrderListEntity>> data) {
                        if (data.getErrcodeJugde() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", orderId);
                            // Only the first list entry is used, and get(0) throws if the returned
                            // list is empty.
                            bundle.putSerializable("order", data.getData().getList().get(0));
                            ActivityNavigator.startActivity(getContext(), MaterialOrderDetailActivity.class, bundle);
                            // Finishing keeps the back button from returning to this screen for an
                            // order that is already paid.
                            finish();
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
     * The codes follow the WeChat SDK's result codes: 0 is success, -1 is a general failure and -2
     * is a user cancel. On success the screen just closes after one second and does not open the
     * order detail the way payOrder does. On failure the buy button is relabelled "去支付" ("Go
     * pay").
     */
    @Subscribe
    public void onWxPaySuccess(WxPayEvent event) {
        if (event.getErrCode() == 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1000);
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
