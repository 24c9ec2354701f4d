/*
 * A form that collects a shipping address for a gift; the record id is taken from the intent extra
 * "id". initUI creates the CityPicker and starts loading the district list, and initData loads the
 * default address and wires the "use default" tap to copy it into the fields and ids. Tapping the
 * area field opens a three-level picker when the list has loaded. Otherwise it shows progress and
 * marks the tap as pending, so the list callback can reopen it, and retries the load after a
 * failure. Submitting validates the fields in order, parses the ids and posts them; on success the
 * activity sets result 100 and finishes.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.velbelia.baselibrary.common.KeyboardUtils;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AddressEditBinding2;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.DefaultAddressEntity;
import com.velbelia.readingclub.data.entity.mine.CityChoiceEntity;
import com.velbelia.readingclub.ui.common.CityPicker;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class MemSuccessActivity extends BaseActivity<AddressEditBinding2> {

    /**
     * Replaced in initUI by the "id" extra, which is null when the caller passes no such extra.
     */
    private String recordId = "";
    /**
     * Holds the province/city/district data and the current selection; doClick requires it to have
     * been created in initUI.
     */
    private CityPicker cityAdapter;

    /**
     * Region ids are kept as strings, filled either by the picker or by the default address, and
     * parsed to int only at submit.
     */
    private String cityId;
    private String provinceId;
    private String districtId;

    /**
     * Stays null until loadDefaultAddress succeeds; the "use default" tap does nothing until then.
     */
    DefaultAddressEntity defaultAddress;
    /**
     * Set on any failure of the city list request; the shown code never sets it back to false, so
     * every later tap on an empty list calls loadCityList again.
     */
    private boolean addressLoadFailed = false;
    /** Set when the area field was tapped before the city list arrived. */
    private boolean areaTapPending = false;
    /**
     * Fetches the district tree and hands it to cityAdapter.
     */
    private void loadCityList() {
        ApiClient.create(ReadingClubApi.class)
                .listDistricts(1, 0)
                .compose(RxSchedulers.<BaseData<List<CityChoiceEntity>>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<List<CityChoiceEntity>>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                        addressLoadFailed = true;
                    }

                    @Override
                    public void onNext(BaseData<List<CityChoiceEntity>> model) {
                        // This check uses getErrcode rather than getErrcodeJugde, and it also
                        // requires non-null data before loading.
                        if (model.getErrcode() == 0 && model.getData() != null) {
                            cityAdapter.loadCities(model);
                            // the user tapped the area field while the list was still loading
                            if (areaTapPending) {
                                areaTapPending = false;
                                // Closes the indicator that was shown when the tap was queued;
                                // performClick then replays the tap so the picker opens.
                                hideProgress();
                                mBinding.areaText.performClick();
                            }
                        } else {
                            showError(model.getErrmsg());
                            addressLoadFailed = true;
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * The API call takes address before telephone and receiver, so the order of arguments differs
     * from this method's parameters.
     */
    private void submitAddress(int province, int city, int district, String telephone, String receiver, String address, String id) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .addRoleGift(province, city, district, address, telephone, receiver,id)
                .compose(RxSchedulers.<BaseData>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData model) {
                        if (model.getErrcodeJugde() == 0 ) {
                            // showError is also used for the success message.
                            showError("添加成功");
                            // Result code 100 tells the calling screen that the address was saved.
                            setResult(100);
                            MemSuccessActivity.this.finish();
                        } else {
                            showError(model.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Prefetches the user's default address. A non-zero errcode leaves defaultAddress null without
     * telling the user.
     */
    private void loadDefaultAddress(){
        showProgress("");
        ApiClient.create(MallApi.class)
                .getDefaultAddress("")
                .compose(RxSchedulers.<BaseData<DefaultAddressEntity>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<DefaultAddressEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<DefaultAddressEntity> model) {
                        if (model.getErrcodeJugde() == 0) {
                            defaultAddress = model.getData();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Override
    public void doClick(final View v) {
        super.doClick(v);
        if (v.getId() == R.id.tv_area) {
            // An empty province list means the city data has not arrived yet, or failed to load.
            if (!cityAdapter.getProvinceNames().isEmpty()) {
                KeyboardUtils.hide(v);
                cityAdapter.showPicker(new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The selection is read back from cityAdapter instead of from the option
                        // indices the listener receives.
                        CityChoiceEntity province = cityAdapter.getSelectedProvince();
                        CityChoiceEntity.CListBean city = cityAdapter.getSelectedCity();
                        CityChoiceEntity.CListBean.DListBean district = cityAdapter.getSelectedDistrict();
                        provinceId = province.getId();
                        cityId = city.getId();
                        districtId = district.getId();
                        // Shown as "province-city-district"; submit only checks that this text is
                        // non-empty.
                        mBinding.cityText.setText(cityAdapter.getSelectedProvince().getName() + "-" + cityAdapter.getSelectedCity().getName() + "-" + cityAdapter.getSelectedDistrict().getName());
                    }
                });
            } else {
                // the picker opens once the city list has arrived
                showProgress("");
                areaTapPending = true;
                // Without a failure, the request started in initUI is still in flight and will
                // serve the pending tap itself.
                if (addressLoadFailed) {
                    loadCityList();
                }
            }
        }
        if (v.getId() == R.id.btn_configure_commit) {
            String receiver = mBinding.nameEdit.getText().toString();
            String telephone = mBinding.phoneEdit.getText().toString();
            String address = mBinding.addressEdit.getText().toString();
            String errMsg;
            // The checks run in order — area text, name, detailed address, then phone — and only
            // the first one that fails is reported.
            if (TextUtils.isEmpty(mBinding.cityText.getText().toString())) {
                errMsg = "请选择地址";
            } else if (TextUtils.isEmpty(receiver)) {
                errMsg = "请先输入姓名";
            } else if (TextUtils.isEmpty(address)) {
                errMsg = "请先输入详细地址";
            } else if (ParseUtils.isMobile(telephone)) {
                // The ids must hold decimal integers at this point; Integer.parseInt throws
                // NumberFormatException otherwise.
                int prov = Integer.parseInt(provinceId);
                int cit = Integer.parseInt(cityId);
                int dist = Integer.parseInt(districtId);
                submitAddress(prov, cit, dist, telephone, receiver, address, recordId);
                // Returns so that the shared showError call below is skipped on the valid path.
                return;
            } else {
                errMsg = "请输入正确的电话号码";
            }
            showError(errMsg);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_become_member_success;
    }

    @Override
    protected void initData() {
        loadDefaultAddress();
        mBinding.useDefaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before the default address arrives, or after that load failed, is
                // ignored.
                if(defaultAddress == null){
                    return;
                }
                // The ids are copied together with the visible text, so a submit after this tap
                // uses the default's region ids.
                provinceId = defaultAddress.getProvince();
                cityId = defaultAddress.getCity();
                districtId = defaultAddress.getDistrict();

                mBinding.nameEdit.setText(defaultAddress.getReceiver());
                // Here the three names are joined with no separator, unlike the "-" the picker
                // uses.
                mBinding.cityText.setText(defaultAddress.getProvince_str()+defaultAddress.getCity_str()+defaultAddress.getDistrict_str());
                mBinding.phoneEdit.setText(defaultAddress.getTelephone());
                mBinding.addressEdit.setText(defaultAddress.getAddress());
            }
        });
    }

    @Override
    protected void initUI() {
        cityAdapter = new CityPicker(this);
        recordId = getIntent().getStringExtra("id");
        // Loading starts here so that the list is usually ready by the time the user taps the area
        // field.
        loadCityList();
        getTvTitle().setText("实用大礼包");
        mBinding.label1Text.setText("恭喜您获得实物大礼包");
        mBinding.label2Text.setText("请认真填写以便我们把礼包送到您手上");
    }
}
