/*
 * Confirms and pays for a multi-item material order. The cart lines arrive as a serialized "good"
 * extra and are shown in a list. On start the screen fetches freight to compute the money total,
 * sums the score cost and loads the default address; tapping the address row opens a picker whose
 * result replaces that address. The buy button creates the order once from the address id, the
 * cart JSON and the remark, and every later tap only reopens the payment popup for that same order
 * id. A successful pay call fetches the order and opens its detail screen, while WeChat pay
 * results arrive separately through EventBus.
 */
package com.velbelia.readingclub.ui.mine.materialmall;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.velbelia.readingclub.binding.CartItemBinding2;
import com.velbelia.readingclub.binding.OrderConfirmBinding;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.DefaultAddressEntity;
import com.velbelia.readingclub.data.entity.OrderIdEntity;
import com.velbelia.readingclub.data.entity.OrderListEntity;
import com.velbelia.readingclub.data.entity.mine.AddressEntity;
import com.velbelia.readingclub.data.entity.pointsmall.CartEntity;
import com.velbelia.readingclub.data.entity.pointsmall.FreightEntity;
import com.velbelia.readingclub.ui.mine.setting.AdressManegementActivity;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MaterialOrderInfoMultiItemConfigureAcitivity extends BaseActivity<OrderConfirmBinding> {

    BaseRViewAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Payment choice made in the popup: 0 means nothing chosen, 7 is set by the rb_ali button and
     * 6 by rb_wx, matching aliPayType and wxPayType. It is reset to 0 whenever the popup is
     * dismissed.
     */
    private int payType = 0;

    public final int balancePayType = 5;
    public final int wxPayType = 6;
    public final int aliPayType = 7;

    /**
     * Cart lines to order. initUI replaces this list with the intent list, and the score sum,
     * freight request, price total and order JSON all read it.
     */
    List<CartEntity> cartItems = new ArrayList<>();

    /**
     * Stays empty until the default address or a picked address supplies an id. The buy button
     * refuses to go on while it is empty, and createOrder receives it parsed as an int.
     */
    String addressId = "";
    /**
     * Stays empty until createOrder succeeds. Whether it is empty decides if a buy tap creates a
     * new order or only reopens payment, so it must stay set once an order exists.
     */
    String orderId = "";

    AddressEntity selectedAddress;
    DefaultAddressEntity defaultAddress;

    public final int wxPayCode = 6;
    /**
     * Turned off after the order is created, so the address row no longer opens the picker once
     * the address has been sent with the order.
     */
    boolean addressSelectable = true;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_info_multi_item_configure;
    }

    @Override
    protected void initData() {
        // loadFreight finishes the activity when cartItems is empty, and updateScoreTotal sums the
        // same list, so both depend on cartItems having been filled from the intent.
        loadFreight();
        updateScoreTotal();
        loadDefaultAddress();
    }

    @Override
    protected void initUI() {
        // Pairs with the unregister in onDestroy and lets onWxPaySuccess receive WxPayEvent posts
        // while this screen exists.
        EventBus.getDefault().register(this);

        mBinding.rlSecond.setVisibility(View.GONE);

        getTvTitle().setText("确认订单");

        recyclerView = mBinding.rvList;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRViewAdapter<CartEntity, BaseViewHolder>(getContext()) {

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object data) {
                        // Binds the row normally, then hides the per-item score view; on this
                        // screen the score appears only as the summed deduction in tvPointsReduce.
                        super.bindData(data);
                        ((CartItemBinding2) getBinding()).score.setVisibility(View.GONE);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_good_configure;
            }
        };
        recyclerView.setAdapter(adapter);


        // The cast assumes the "good" extra is an ArrayList of CartEntity. The same list object
        // becomes both the adapter data and cartItems.
        ArrayList<CartEntity> arrayList = (ArrayList<CartEntity>) getIntent().getSerializableExtra("good");
        cartItems = arrayList;
        adapter.setData(arrayList);


        mBinding.rlBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored once an order exists, because createOrder sets
                // addressSelectable to false.
                if (addressSelectable) {
                    // Opens address management with the "choose" extra and request code 100; the
                    // picked address comes back through onActivityResult.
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
            public void onClick(View view) {

                if (TextUtils.isEmpty(addressId)) {
                    showError("请选择地址");
                    return;
                }

                // The first valid tap creates the order, and createOrder opens the pay popup
                // itself on success. After orderId is set, taps skip creation so the same cart is
                // not ordered twice.
                if (TextUtils.isEmpty(orderId)) {
                    createOrder(Integer.parseInt(addressId), buildCartJson(cartItems), mBinding.editText.getText().toString());

                } else {
                    showPayWindow();
                }

            }
        });


    }

    /**
     * Builds the JSON array of sku ids and quantities sent when creating the order.
     */
    private String buildCartJson(List<CartEntity> cartEntities) {
        // Serializes each line as sku_id and num, appending the getter values unquoted. For
        // example, sku 11 with num 2 and sku 12 with num 1 give
        // [{"sku_id":11,"num":2},{"sku_id":12,"num":1}].
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("[");

        int count = cartEntities.size();

        for (int i = 0; i < count; i++) {
            CartEntity cartEntity = cartEntities.get(i);

            stringBuilder.append("{");
            stringBuilder.append("\"sku_id\":");
            stringBuilder.append(cartEntity.getSku_id());
            stringBuilder.append(",");
            stringBuilder.append("\"num\":");
            stringBuilder.append(cartEntity.getNum());
            stringBuilder.append("}");
            // A comma goes between entries but not after the last one; an empty list yields "[]".
            if (i != count - 1) {
                stringBuilder.append(",");
            }
        }

        stringBuilder.append("]");


        return stringBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning intent that carries an addressId extra is accepted, whatever the request
        // or result code. Its "entity" extra is then cast to AddressEntity, and the getInfo text
        // is shown as the address.
        if (data != null && data.getStringExtra("addressId") != null) {
            addressId = data.getStringExtra("addressId");
            selectedAddress = (AddressEntity) data.getSerializableExtra("entity");
            mBinding.tvName.setText(selectedAddress.getReceiver());
            mBinding.tvPhone.setText(selectedAddress.getTelephone());
            mBinding.tvAddress.setText(selectedAddress.getInfo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onWxPaySuccess(WxPayEvent event) {
        // An errCode of 0 closes the screen after a one-second delay posted through a Handler.
        if (event.getErrCode() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }

        // On -1 the error is shown and the buy button is relabeled. orderId is kept, so the next
        // tap reopens payment for the same order.
        if (event.getErrCode() == -1) {
            showError("支付失败，请稍后再试");
            mBinding.tvBuy.setText("去支付");
        }

        // On -2 (cancelled) only a message is shown and the button text is left unchanged.
        if (event.getErrCode() == -2) {
            showError("您取消了支付");

        }
    }


    private void createOrder(int aid, String cartJson, String remark) {
        showProgress("");
        // On success the server's order id is stored as a string, address changes are locked and
        // the pay popup opens. A non-zero errcode shows the server message and leaves orderId
        // empty, so the next buy tap tries creation again.
        ApiClient.create(MallApi.class).createMaterielOrder(aid, cartJson, remark).compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<BaseData<OrderIdEntity>>() {
            @Override
            protected void onFailure(ApiException exception) {
                showError(exception.getErrorMessage());
            }

            @Override
            public void onNext(BaseData<OrderIdEntity> baseData) {
                if (baseData.getErrcodeJugde() == 0) {
                    orderId = String.valueOf(baseData.getData().getOrder_id());
                    addressSelectable = false;
                    showPayWindow();
                } else {
                    showError(baseData.getErrmsg());
                }

            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
    }

    private void fillAddress(DefaultAddressEntity address) {
        // An empty id means the server has no default address. The tip is shown instead and
        // addressId stays empty, so buying stays blocked until an address is picked.
        if (!TextUtils.isEmpty(address.getId())) {
            addressId = address.getId();
            mBinding.tvName.setText(address.getReceiver());
            mBinding.tvPhone.setText(address.getTelephone());
            // Province, city and district are joined with no separator, whereas a picked address
            // is shown through getInfo.
            mBinding.tvAddress.setText(address.getProvince_str() + address.getCity_str() + address.getDistrict_str());

        } else {
            mBinding.tvTip.setVisibility(View.VISIBLE);
        }
    }


    private void showPayWindow() {
        // A new popup view is inflated on every call, so listeners and selection state start fresh
        // each time.
        View view = getActivity().getLayoutInflater().inflate(R.layout.window_pay, null);

        final PopupWindow payWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payWindow.setContentView(view);


        view.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 7;
            }
        });

        view.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 6;
            }
        });

        RadioButton aliButton = (RadioButton) view.findViewById(R.id.rb_ali);
        RadioButton wxButton = (RadioButton) view.findViewById(R.id.rb_wx);

        // fl1 forwards to the wx button and fl2 to the ali button. Tapping either container
        // therefore runs the same click listener that sets payType.
        view.findViewById(R.id.fl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxButton.performClick();
            }
        });

        view.findViewById(R.id.fl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aliButton.performClick();
            }
        });

        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payWindow.dismiss();
            }
        });

        view.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guards against confirming before any option was tapped; the popup stays open.
                if (payType == 0) {
                    showError("请选择支付方式");
                    return;
                }

                // Maps the popup choice to the server pay code: 7 sends 3 and 6 sends 4. Any other
                // value returns without dismissing.
                if (payType == aliPayType) {
                    payOrder(Integer.parseInt(orderId), 3);
                } else if (payType == wxPayType) {
                    payOrder(Integer.parseInt(orderId), 4);
                } else return;

                // Dismissing runs the listener set below, which restores the window alpha and
                // resets payType.
                payWindow.dismiss();
            }
        });

        // setElevation exists only from API 21, so older devices show the popup without elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            payWindow.setElevation(5.0f);
        }

        payWindow.setFocusable(true);

        payWindow.showAtLocation(mBinding.llRoot, Gravity.BOTTOM, 0, 0);

        // Dims the whole activity window to half opacity while the popup is shown. The dismiss
        // listener sets it back to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);


        payWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                // Reset so a reopened popup requires a fresh choice instead of reusing the last
                // one.
                payType = 0;
            }
        });
    }

    /**
     * The payType parameter is the server code (3 or 4) and shadows the field of the same name. On
     * success the message is shown through showError before openOrderDetail runs.
     */
    private void payOrder(int orderId, int payType) {
        showProgress("");
        ApiClient.create(MallApi.class).pay(orderId, payType).compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<BaseData>() {
            @Override
            protected void onFailure(ApiException exception) {
                showError(exception.getErrorMessage());
            }

            @Override
            public void onNext(BaseData baseData) {
                if (baseData.getErrcodeJugde() == 0) {
                    showError("支付成功");

                    openOrderDetail();
                } else {

                    showError(baseData.getErrmsg());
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
        // Requests the order list filtered by the orderId field and takes its first entry. The
        // detail screen receives that entity with the string id, and this screen finishes.
        ApiClient.create(MallApi.class).getOrderList(0, 1, Integer.parseInt(orderId)).compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<BaseData<PageEntity<OrderListEntity>>>() {
            @Override
            protected void onFailure(ApiException exception) {
                showError(exception.getErrorMessage());
            }

            @Override
            public void onNext(BaseData<PageEntity<OrderListEntity>> baseData) {
                if (baseData.getErrcodeJugde() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderId);
                    bundle.putSerializable("order", (Serializable) baseData.getData().getList().get(0));
                    ActivityNavigator.start(getContext(), MaterialOrderDetailActivity.class, bundle);
                    finish();
                } else {
                    showError(baseData.getErrmsg());
                }

            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
    }


    /**
     * Deduction is the sum of score times num over all lines; score "10" with num "3" plus score
     * "5" with num "2" gives 40, shown with a leading minus.
     */
    private void updateScoreTotal() {
        int total = 0;
        for (CartEntity cartEntity : cartItems) {
            // Both values are parsed as int, so a non-numeric score or num throws
            // NumberFormatException.
            total += Integer.parseInt(cartEntity.getScore()) * Integer.parseInt(cartEntity.getNum());
        }

        mBinding.tvPointsReduce.setText("-" + total + "积分");
    }

    private void loadFreight() {
        // An empty cart finishes the activity without any freight request.
        if (cartItems.size() > 0) {

            // One spu id is collected per cart line; duplicates are kept.
            List<String> spuIds = new ArrayList<>();
            for (CartEntity cartEntity : cartItems) {
                spuIds.add(cartEntity.getSpu_id());
            }

            showProgress("");
            ApiClient.create(MallApi.class).getFreight(spuIds).compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<BaseData<FreightEntity>>() {
                @Override
                protected void onFailure(ApiException exception) {
                    showError(exception.getErrorMessage());
                }

                @Override
                public void onNext(BaseData<FreightEntity> baseData) {
                    if (baseData.getErrcodeJugde() == 0) {
                        mBinding.tvTransportFee.setText("¥" + baseData.getData().getFreight());

                        // Total is each price times num plus freight, computed in BigDecimal to
                        // avoid float rounding. For example, price "12.50" with num 2 gives 25.00,
                        // and adding freight "5" gives 30.00.
                        BigDecimal total = BigDecimal.ZERO;
                        for (CartEntity cartEntity : cartItems) {
                            // Price and freight are trimmed because surrounding whitespace would
                            // make the BigDecimal constructor throw.
                            total = total.add(new BigDecimal(cartEntity.getPrice().trim())
                                    .multiply(BigDecimal.valueOf(Integer.parseInt(cartEntity.getNum()))));
                        }


                        total = total.add(new BigDecimal(baseData.getData().getFreight().trim()));

                        mBinding.tvTotal.setText("¥" + total.toPlainString());
                    } else {
                        showError(baseData.getErrmsg());
                    }

                }

                @Override
                public void onComplete() {
                    hideProgress();
                }
            });
        } else {
            finish();
        }
    }

    private void loadDefaultAddress() {
        showProgress("");
        // The result is stored in defaultAddress and shown through fillAddress, which sets
        // addressId only when the entity carries an id.
        ApiClient.create(MallApi.class).getDefaultAddress("").compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<BaseData<DefaultAddressEntity>>() {
            @Override
            protected void onFailure(ApiException exception) {
                showError(exception.getErrorMessage());
            }

            @Override
            public void onNext(BaseData<DefaultAddressEntity> baseData) {
                if (baseData.getErrcodeJugde() == 0) {
                    defaultAddress = baseData.getData();
                    fillAddress(defaultAddress);
                } else {
                    showError(baseData.getErrmsg());
                }

            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
    }

}
