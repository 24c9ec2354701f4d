/*
 * Collects a shipping address for a gift and submits it together with the points id taken from the
 * intent. initUI reads "points_id", builds the CityPicker and starts the region download, while
 * initData fetches the user's default address; both results land in fields that the click handlers
 * read later. The area row opens the three-level picker, or else waits for or retries the region
 * download. Either the picker or the use-default link fills provinceId, cityId and districtId as
 * strings. The commit button validates the form, parses those ids and pointsId to int and posts
 * them with addGift.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.velbelia.baselibrary.common.ActivityNavigator;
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
import com.velbelia.readingclub.binding.AddressEditBinding2;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.DefaultAddressEntity;
import com.velbelia.readingclub.data.entity.mine.CityChoiceEntity;
import com.velbelia.readingclub.ui.common.CityPicker;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class MemberSuccessActivity extends BaseActivity<AddressEditBinding2> {

    /**
     * Raw "points_id" extra, parsed with Integer.parseInt only at submit time; while it is null
     * the commit button still validates the form but sends nothing.
     */
    private String pointsId;

    /**
     * Region picker filled by loadCityList; doClick treats an empty province list as "not loaded
     * yet".
     */
    private CityPicker cityAdapter;
    /**
     * Region ids stay strings until submit, where each is parsed to int. They are set only by the
     * picker selection or the use-default link, the same two paths that fill cityText, so a
     * non-empty cityText is the validation's sign that they are set.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * Set when the region request errors or returns a non-zero code, so the next tap on the area
     * row starts a new download instead of only waiting.
     */
    private boolean cityLoadFailed = false;

    /**
     * Default address from loadDefaultAddress; null until a response with code 0 arrives, and the
     * use-default link ignores taps while it is null.
     */
    DefaultAddressEntity addressEntity;

    @Override
    protected int getContentView() {
        return R.layout.activity_become_member_success;
    }

    /**
     * 刷新默认地址
     */
    private void loadDefaultAddress() {
        showProgress("");
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so these
        // callbacks do not run against a destroyed screen.
        ApiClient.create(MallApi.class).getDefaultAddress(
                "").compose(RxSchedulers.<BaseData<DefaultAddressEntity>>applySchedulers())
                .compose(this.<BaseData<DefaultAddressEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<DefaultAddressEntity>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<DefaultAddressEntity> response) {
                        // Only a zero getErrcodeJugde stores the entity; any other code leaves
                        // addressEntity unchanged and shows no message.
                        if (response.getErrcodeJugde() == 0) {
                            addressEntity = response.getData();

                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 提交地址信息
     */
    private void submitAddress(int provinceId, int cityId, int districtId, String address, String receiver,
                               String telephone, int pointsId) {
        showProgress("");
        // The uid string from UserManager is parsed to int here, so a non-numeric uid throws
        // NumberFormatException before any request is made.
        ApiClient.create(ReadingClubApi.class).addGift(Integer.parseInt(UserManager.getInstance().getUid()),
                provinceId, cityId, districtId, address, receiver, telephone,
                pointsId).compose(RxSchedulers.<BaseData<Boolean>>applySchedulers())
                .compose(this.<BaseData<Boolean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<Boolean> response) {
                        if (response.getErrcodeJugde() == 0) {
                            // The confirmation text goes through showError; the screen is then
                            // finished after opening AdressCommitedSuccessActivity, so back
                            // navigation does not return to the filled form.
                            showError("提交成功");
                            ActivityNavigator.start(getContext(), AdressCommitedSuccessActivity.class);
                            finish();
                        } else {
                            // On a server error the message is shown and the form keeps its
                            // contents for another try.
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 获取城市列表
     */
    private void loadCityList() {
        // Called from initUI and again from doClick after a failure. It opens no spinner of its
        // own; the one it may hide is the spinner doClick shows when the area row is tapped before
        // the list has arrived.
        ApiClient.create(ReadingClubApi.class).listDistricts(1, 0)
                .compose(RxSchedulers.<BaseData<List<CityChoiceEntity>>>applySchedulers())
                .compose(this.<BaseData<List<CityChoiceEntity>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<List<CityChoiceEntity>>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());

                        // 加载城市列表出错，设置标记
                        cityLoadFailed = true;
                    }

                    @Override
                    public void onNext(BaseData<List<CityChoiceEntity>> response) {
                        // The whole response goes to cityAdapter.loadCities; success needs code 0
                        // and non-null data.
                        if (response.getErrcode() == 0 && response.getData() != null) {
                            // 加载城市列表到选择器
                            cityAdapter.loadCities(response);

                            // Hidden only if a dialog is showing, because on the normal startup
                            // path no spinner was opened for this request.
                            if (ProgressDialogUtils.isShowing()) {
                                hideProgress();
                            }
                        } else {
                            showError(response.getErrmsg());
                            // 加载城市列表出错，设置标记
                            cityLoadFailed = true;
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }

    @Override
    protected void initData() {
        loadDefaultAddress();
    }

    @Override
    protected void initUI() {
        if (getIntent().getStringExtra("points_id") != null) {
            pointsId = getIntent().getStringExtra("points_id");
        }
        //初始化城市选择器并加载城市列表
        cityAdapter = new CityPicker(this);
        // The download starts before any tap, so the picker is usually ready when the user first
        // opens it.
        loadCityList();
        getTvTitle().setText("实物大礼包");
        mBinding.useDefaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null==addressEntity){
                    return;
                }
                provinceId = addressEntity.getProvince();
                cityId =addressEntity.getCity();
                districtId = addressEntity.getDistrict();
                mBinding.nameEdit.setText(addressEntity.getReceiver());
                // The three names are joined without separators here, while the picker joins them
                // with "-"; submit only checks that this text is non-empty.
                mBinding.cityText.setText(addressEntity.getProvince_str()+addressEntity.getCity_str()+addressEntity.getDistrict_str());
                mBinding.phoneEdit.setText(addressEntity.getTelephone());
                mBinding.addressEdit.setText(addressEntity.getAddress());
            }
        });

    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        // 选择地区
        if (view.getId() == R.id.tv_area) {
            // 无城市数据
            if (cityAdapter.getProvinceNames().isEmpty()) {
                // An empty province list means the download is still pending or has failed. The
                // spinner is left for loadCityList's callbacks to hide: a failed load is retried
                // here, while a pending one clears it when its response arrives.
                showProgress("");
                // 加载失败时重新加载城市列表
                if (cityLoadFailed) loadCityList();
                return;
            }
            // 隐藏键盘
            KeyboardUtils.hide(view);
            // 显示选择框
            cityAdapter.showPicker(new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    CityChoiceEntity provinces = cityAdapter.getSelectedProvince();
                    CityChoiceEntity.CListBean city = cityAdapter.getSelectedCity();
                    CityChoiceEntity.CListBean.DListBean district = cityAdapter.getSelectedDistrict();


                    provinceId = provinces.getId();
                    cityId = city.getId();
                    districtId = district.getId();

                    mBinding.cityText.setText(cityAdapter.getSelectedProvince().getName() +
                            "-" + cityAdapter.getSelectedCity().getName() + "-" + cityAdapter.getSelectedDistrict
                            ().getName());
                }
            });
        }
        // Checks run in order: region text, receiver name, detail address, then the phone number
        // via ParseUtils.isPhoneNumber. Only the first failing message is kept, and any message
        // aborts the submit; an empty checkRes means every check passed.
        if (view.getId() == R.id.btn_configure_commit) {
            String receiver = mBinding.nameEdit.getText().toString();
            String telephone = mBinding.phoneEdit.getText().toString();
            String address = mBinding.addressEdit.getText().toString();

            //检查信息是否合法
            String checkRes = "";
            if (TextUtils.isEmpty(mBinding.cityText.getText().toString())) {
                checkRes = "请选择地址";
            } else if (TextUtils.isEmpty(receiver)) {
                checkRes = "请先输入姓名";
            } else if (TextUtils.isEmpty(address)) {
                checkRes = "请先输入详细地址";
            } else if (!ParseUtils.isPhoneNumber(telephone)) {
                checkRes = "请输入正确的电话号码";
            }
            if (!TextUtils.isEmpty(checkRes)) {
                showError(checkRes);
                return;
            }

            //提交地址信息
            if (pointsId != null) {
                // Each id is parsed to int here, so a non-numeric id string would throw before
                // submitAddress is reached.
                submitAddress(Integer.parseInt(provinceId), Integer.parseInt(cityId),
                        Integer.parseInt(districtId),
                        address, receiver, telephone, Integer.parseInt(pointsId));
            }
        }
    }
}
