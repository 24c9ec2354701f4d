/*
 * A form for adding a new delivery address or editing one passed in through the intent. At start
 * the region tree is loaded into CityPicker. In edit mode the saved detail is also fetched to fill
 * the fields and to copy the province, city and district codes into the address object. Save
 * validates the inputs, then adds when there is no address or updates when there is one and its
 * detail has loaded. The address field (null or not), detailLoaded, cityLoadFailed and isDefault
 * are the state shared between the network callbacks and the click handler.
 */
package com.velbelia.readingclub.ui.mine.setting;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.velbelia.baselibrary.common.KeyboardUtils;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.widget.ProgressDialogUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AddAddressBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.mine.AddressEntity;
import com.velbelia.readingclub.data.entity.mine.CityChoiceEntity;
import com.velbelia.readingclub.data.entity.pointsmall.AddressDetailEntity;
import com.velbelia.readingclub.ui.common.CityPicker;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class AddAddressActivity extends BaseActivity<AddAddressBinding> {

    /**
     * Holds the region tree from loadCities. Its province name list is empty until that load
     * succeeds.
     */
    private CityPicker cityPicker;
    /**
     * Set when the region load fails or returns no data, so the next tap on the area field retries
     * the load.
     */
    private boolean cityLoadFailed = false;
    /**
     * Non-null means edit mode. Its region codes are set by the loaded detail and by later picker
     * choices, and updateAddress reads them from here.
     */
    private AddressEntity address;
    /**
     * Toggled by the default row and sent to the server as 1 or 0.
     */
    private boolean isDefault = false;
    /**
     * Becomes true only after the detail request succeeds. Until then, saving in edit mode does
     * nothing.
     */
    boolean detailLoaded = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initUI() {
        cityPicker = new CityPicker(this);
        getTvTitle().setText("添加地址");
        // Any non-null "edit" extra switches the title, whatever its value.
        if (getIntent().getStringExtra("edit") != null) {
            getTvTitle().setText("编辑地址");
        }

        address = (AddressEntity) getIntent().getSerializableExtra("addrress_entity");
        // The region tree is loaded in both add and edit mode.
        loadCities();
        if (address != null) {
            mBinding.etReceiver.setText(address.getReceiver());
            mBinding.etPhone.setText(address.getTelephone());
            loadAddressDetail();

        }

        mBinding.etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns, on every change while the text is 100 characters or longer. The
                // input is neither trimmed nor blocked.
                if (s.length() >= 100) {
                    showError("超出字数限制");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void loadAddressDetail() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class).getUserAddress(address.getId()).compose(RxSchedulers.<BaseData<AddressDetailEntity>>applySchedulers())
                .compose(this.<BaseData<AddressDetailEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<AddressDetailEntity>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(BaseData<AddressDetailEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            mBinding.etAddress.setText(data.getData().getAddress());
                            // The three region names are joined with no separator here, unlike the
                            // "-" the picker uses.
                            mBinding.tvArea.setText(data.getData().getProvince_str() + data.getData().getCity_str() + data.getData().getDistrict_str());
                            // The server returns region ids as strings. Integer.parseInt needs
                            // numeric text and throws otherwise.
                            address.setProvince(Integer.parseInt(data.getData().getProvince()));
                            address.setCity(Integer.parseInt(data.getData().getCity()));
                            address.setDistrict(Integer.parseInt(data.getData().getDistrict()));
                            detailLoaded = true;
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });

    }

    /**
     * @param addId        地址id
     * @param provinceCode 省份代码
     * @param cityCode     城市代码
     * @param districtCode 区县代码
     * @param detail       详细地址
     * @param receiver     收货人
     * @param telephone    电话号码
     * @param isDefault    是否默认地址,1默认，0不是
     */
    private void updateAddress(int addId, int provinceCode, int cityCode, int districtCode, String detail, String receiver, String telephone, int isDefault) {
        showProgress("");
        // The user id is read from UserManager and parsed to an int. On success the activity shows
        // a message and finishes.
        ApiClient.create(ReadingClubApi.class).setUserAddress(addId, Integer.parseInt(UserManager.getInstance().getUid()), provinceCode, cityCode, districtCode, detail, receiver, telephone, isDefault).compose(RxSchedulers.<BaseData<Boolean>>applySchedulers())
                .compose(this.<BaseData<Boolean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(BaseData<Boolean> data) {
                        if (data.getErrcodeJugde() == 0) {
                            showError("修改成功");
                            finish();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    private void loadCities() {
        // The result feeds CityPicker.
        ApiClient.create(ReadingClubApi.class).listDistricts(1, 0).compose(RxSchedulers.<BaseData<List<CityChoiceEntity>>>applySchedulers())
                .compose(this.<BaseData<List<CityChoiceEntity>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<List<CityChoiceEntity>>>() {

                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());
                        cityLoadFailed = true;
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(BaseData<List<CityChoiceEntity>> data) {
                        // A null data list counts as a failure, the same as a non-zero errcode,
                        // and marks the load for retry.
                        if (data.getErrcode() == 0 && data.getData() != null) {
                            cityPicker.loadCities(data);
                            // A tap on the area field may have shown the progress indicator while
                            // this load was pending, so it is hidden once the tree arrives.
                            if (ProgressDialogUtils.isShowing()) {
                                hideProgress();
                            }
                        } else {
                            showError(data.getErrmsg());
                            cityLoadFailed = true;
                        }
                    }
                });
    }

    /**
     * @param userId           用户id
     * @param provinceCode     省份代码
     * @param cityCode         城市代码
     * @param districtCode     区县代码
     * @param detail           详细地址
     * @param receiver         收货人
     * @param telephone        电话号码
     * @param isDefault ,1默认，0不是
     */
    private void addAddress(int userId, int provinceCode, int cityCode, int districtCode, String detail, String receiver, String telephone, int isDefault) {
        showProgress("");
        // Posts a new address for the given user with the picked region codes.
        ApiClient.create(ReadingClubApi.class).addUserAddress(userId, provinceCode, cityCode, districtCode, detail, receiver, telephone, isDefault).compose(RxSchedulers.<BaseData<Boolean>>applySchedulers())
                .compose(this.<BaseData<Boolean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(BaseData<Boolean> data) {
                        if (data.getErrcodeJugde() == 0) {
                            // In add mode a success shows a message and closes the form.
                            if (address == null) {
                                showError("添加成功");
                                finish();
                            }
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        //弹出省市区选择
        if (view.getId() == R.id.tv_area) {
            // While the tree is empty, the tap only shows progress. A new load starts only if the
            // earlier one failed; otherwise the pending load hides progress when it finishes.
            // Either way, the user must tap again to open the picker.
            if (cityPicker.getProvinceNames().isEmpty()) {
                showProgress("");
                if (cityLoadFailed) {
                    loadCities();
                }
            } else {
                // Hides the keyboard so it does not cover the picker.
                KeyboardUtils.hideKeyboard(view);
                cityPicker.showPicker(new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i1, int i2, View view) {

                        // In edit mode the picked ids are written into address for updateAddress.
                        // In add mode they are read from the picker at save time instead.
                        if (address != null) {
                            CityChoiceEntity entity = cityPicker.getSelectedProvince();
                            CityChoiceEntity.CListBean bean = cityPicker.getSelectedCity();
                            CityChoiceEntity.CListBean.DListBean bean1 = cityPicker.getSelectedDistrict();
                            address.setProvince(Integer.parseInt(entity.getId()));
                            address.setCity(Integer.parseInt(bean.getId()));
                            address.setDistrict(Integer.parseInt(bean1.getId()));
                        }
                        // Example: picking province A, city B and district C sets the text to
                        // "A-B-C".
                        mBinding.tvArea.setText(cityPicker.getSelectedProvince().getName() + "-" + cityPicker.getSelectedCity().getName() + "-" + cityPicker.getSelectedDistrict().getName());
                    }
                });
            }
        }

        // Checks run in order (receiver non-empty, phone accepted by ParseUtils.isMobile, detail
        // non-empty, area non-empty), and the first failure shows its message and stops the save.
        if (view.getId() == R.id.btn_save) {
            String receiver = mBinding.etReceiver.getText().toString();
            String phone = mBinding.etPhone.getText().toString();
            String detail = mBinding.etAddress.getText().toString();
            String area = mBinding.tvArea.getText().toString();
            if (TextUtils.isEmpty(receiver)) {
                showError("请先输入姓名");
                return;
            }

            if (!ParseUtils.isMobile(phone)) {
                showError("请输入正确的电话号码");
                return;
            }

            if (TextUtils.isEmpty(detail)) {
                showError("请先输入详细地址");
                return;

            }

            if (TextUtils.isEmpty(area)) {
                showError("请先选择地址");
                return;
            }

            if (address == null) {
                // Add mode: the region codes come from the picker's current selection, and its
                // string ids are parsed to ints.
                addAddress(Integer.parseInt(UserManager.getInstance().getUid()), Integer.parseInt(cityPicker.getSelectedProvince().getId()), Integer.parseInt(cityPicker.getSelectedCity().getId()), Integer.parseInt(cityPicker.getSelectedDistrict().getId()), detail, receiver, phone, isDefault ? 1 : 0);
            }

            if (address != null) {
                // Edit mode sends the codes held in address. A save tapped before the detail has
                // loaded does nothing.
                if (detailLoaded) {
                    updateAddress(address.getId(), address.getProvince(), address.getCity(), address.getDistrict(), detail, receiver, phone, isDefault ? 1 : 0);
                }
            }


        }

        //是否默认地址
        if (view.getId() == R.id.ll_default) {
            // Flips isDefault and swaps the icon: ic_single_check when the address is the default,
            // ic_address_circle otherwise.
            if (isDefault) {
                isDefault = false;
                mBinding.ivDefault.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_address_circle));
            } else {
                if (isDefault) {
                    return;
                }

                isDefault = true;
                mBinding.ivDefault.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_single_check));
            }
        }
    }
}
