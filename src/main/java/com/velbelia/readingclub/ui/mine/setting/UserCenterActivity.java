/*
 * Shows the signed-in user's profile and lets the user edit it, one field at a time. initData
 * fills the bound layout from the user info cached in UserManager and starts loading the district
 * tree. initUI registers with EventBus and builds the CityPicker. Row clicks open pickers, dialogs
 * or child activities. Picker choices go straight to updateUserInfo, which sends one field and,
 * when the status is zero, writes it into the cached UserInfoEntity and the matching view.
 * Child-activity results arrive in onActivityResult (avatar upload, nickname reload, phone); email
 * changes arrive as an EmailEvent.
 */
package com.velbelia.readingclub.ui.mine.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.KeyboardUtils;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.common.oss.OssUploader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.widget.ProgressDialogUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.UserInfoBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.mine.AddressEntity;
import com.velbelia.readingclub.data.entity.mine.CityChoiceEntity;
import com.velbelia.readingclub.ui.common.CityPicker;
import com.velbelia.readingclub.ui.view.GenderSelectDialog;
import com.velbelia.readingclub.ui.view.PicSelectDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The UserInfoBinding type parameter gives mBinding, through which every view here is reached; the
 * rows handled in doClick are R.id.rl_email, rl_head, rl_nickname, rl_birth, rl_gender, rl_address
 * and rl_phone.
 */
public class UserCenterActivity extends BaseActivity<UserInfoBinding> {

    /*
       个人中心
     */
    private CityPicker cityAdapter;
    /**
     * Read from the launching intent, so it is null when no entity was passed; the address picker
     * then sends only the region text and stores no IDs.
     */
    private AddressEntity addressEntity;
    /**
     * Set to true by loadCities when the request fails or returns a non-zero code; the address row
     * starts a new load only when this is true, otherwise it waits for the load already running.
     */
    private boolean cityLoadFailed = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initData() {
        // The key is used exactly as the caller wrote it; if that extra is absent, the cast yields
        // null.
        addressEntity = (AddressEntity) getIntent().getSerializableExtra("addrress_entity");
        // Runs asynchronously, so its result reaches cityAdapter some time after this method
        // returns.
        loadCities();  //加载地址
        UserInfoEntity userInfoEntity = UserManager.getUserInfo();  //获取用户信息实体
        if (userInfoEntity != null) {
            mBinding.setUserInfo(userInfoEntity);

            // The sex codes map "1" to 男 and "0" to 女; any other value leaves tvSex as the layout
            // and binding set it.
            if (userInfoEntity.getSex() != null) {   //设置性别
                if (userInfoEntity.getSex().equals("1")) {
                    mBinding.tvSex.setText("男");
                } else if (userInfoEntity.getSex().equals("0")) {
                    mBinding.tvSex.setText("女");
                }
            }

            // Keeps only the first ten characters, the yyyy-MM-dd part; "1990-05-12 00:00:00"
            // shows as "1990-05-12". A shorter string leaves the text unchanged.
            if (userInfoEntity.getBirthday() != null) {  //设置生日
                if (userInfoEntity.getBirthday().length() >= 10) {
                    mBinding.tvBirth.setText(userInfoEntity.getBirthday().substring(0, 10));
                }
            }

            // The avatar is requested only for a non-empty URL, so an empty or null head_url keeps
            // the layout's default image.
            if (!TextUtils.isEmpty(userInfoEntity.getHead_url())) {  //加载头像
                ImageLoader.loadRounded(getContext(), userInfoEntity.getHead_url(), mBinding.ivHead, 5, Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    protected void initUI() {
        // Must stay paired with the unregister in onDestroy; without it, onEmailChange never
        // receives EmailEvent.
        EventBus.getDefault().register(this);
        getTvTitle().setText("个人中心");   //设置头部文字
        // Every later use of cityAdapter dereferences it, including the onNext callback in
        // loadCities and the address-row branch in doClick.
        cityAdapter = new CityPicker(this);
    }

    @Override
    public void doClick(View v) {  //监听点击事件
        super.doClick(v);

        // Each row is tested in its own if rather than an else chain; the ids differ, so at most
        // one branch acts per click.
        if (v.getId() == R.id.rl_email) {   //更改邮箱
            Bundle bundle = new Bundle();
            // The current email is passed under the key "email"; this line dereferences the cached
            // user info directly, so that info must exist.
            bundle.putString("email", UserManager.getUserInfo().getEmail());
            ActivityNavigator.startActivity(getContext(), ChangeEmailActivity.class, bundle);
        }

        if (v.getId() == R.id.rl_head) {   //更改头像
            // Choice 1 opens the grid with the "TAKE" extra under request 100. Choice 2 sets the
            // shared ImagePicker for single, cropped, camera-less picking under request 1001. Any
            // other value does nothing. Both paths return through onActivityResult, which branches
            // on resultCode, not requestCode.
            new PicSelectDialog(getContext(), new PicSelectDialog.OnPicSourceListener() {
                @Override
                public void onSourceSelected(int which) {
                    switch (which) {
                        case 1: {
                            Intent intent = new Intent(getContext(), ImageGridActivity.class);
                            intent.putExtra("TAKE", true);
                            startActivityForResult(intent, 100);
                        }
                        break;
                        case 2:
                            // These settings live on the ImagePicker singleton, so they persist
                            // into later launches; case 1 does not reset them.
                            ImagePicker.getInstance().setShowCamera(false);
                            ImagePicker.getInstance().setMultiMode(false);
                            ImagePicker.getInstance().setCrop(true);
                            Intent intent = new Intent(getContext(), ImageGridActivity.class);
                            startActivityForResult(intent, 1001);
                            break;
                    }
                }
            }).show();
        }

        if (v.getId() == R.id.rl_nickname) {   //昵称
            Intent intent = new Intent(getContext(), ChangeNickNameActivity.class);
            // This shares request code 100 with the camera path; onActivityResult reloads the
            // profile when the result code is 101.
            startActivityForResult(intent, 100);
        }

        if (v.getId() == R.id.rl_birth) {   //日期选择
            // The allowed range runs from a 1900 start date to the current moment; the picker also
            // opens on endDate, so it starts at today.
            Calendar startDate = Calendar.getInstance();
            startDate.set(1900, 1, 1);
            Calendar endDate = Calendar.getInstance();
            // The boolean type array shows only the year, month and day wheels; the hour, minute
            // and second wheels are hidden.
            new TimePickerView.Builder(UserCenterActivity.this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Formats to the same ten-character form that initData displays; only the
                    // birthday argument is non-null, so only birthday is sent.
                    String day = TimeUtils.formatDate(date, "yyyy-MM-dd");
                    updateUserInfo(null, null, null, null, day);
                }
            }).setType(new boolean[] {true, true, true, false, false, false}).setContentSize(14).setTitleText("选择日期").setTitleBgColor(Color.WHITE).setLabel("", "", "", null, null, null).setRangDate(startDate, endDate).setDate(endDate).build().show();

        }

        if (v.getId() == R.id.rl_gender) {   //性别选择
            // The chosen label is turned into the code used in initData ("1" or "0"); a label
            // matching neither sends nothing.
            new GenderSelectDialog(getContext(), new GenderSelectDialog.OnGenderSelectListener() {
                @Override
                public void onGenderSelected(String gender) {
                    if (gender == "男") {
                        updateUserInfo("1", null, null, null, null);
                    } else if (gender == "女") {
                        updateUserInfo("0", null, null, null, null);
                    }
                }
            }).show();
        }

        if (v.getId() == R.id.rl_address) {   //地址选择
            // An empty province list means loadCities has not finished yet or has failed.
            if (!cityAdapter.getProvinceNames().isEmpty()) {
                KeyboardUtils.hideKeyboard(v);
                cityAdapter.showPicker(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // IDs are stored only when an entity was passed in; the region is sent
                        // either way. IDs come as strings and are parsed to int, so a non-numeric
                        // ID throws NumberFormatException.
                        if (addressEntity != null) {
                            CityChoiceEntity cityChoiceEntity = cityAdapter.getSelectedProvince();
                            CityChoiceEntity.CListBean cListBean = cityAdapter.getSelectedCity();
                            CityChoiceEntity.CListBean.DListBean dListBean = cityAdapter.getSelectedDistrict();
                            addressEntity.setProvince(Integer.parseInt(cityChoiceEntity.getId()));
                            addressEntity.setCity(Integer.parseInt(cListBean.getId()));
                            addressEntity.setDistrict(Integer.parseInt(dListBean.getId()));
                        }
                        // Sent as "province-city-district"; updateUserInfo sets the label on success.
                        updateUserInfo(null, null, null, cityAdapter.getSelectedProvince().getName() + "-" + cityAdapter.getSelectedCity().getName() + "-" + cityAdapter.getSelectedDistrict().getName(), null);
                    }
                });
            } else {
                // If a load is still running, its onNext or onComplete hides this dialog. After a
                // failure, a new load starts. Either way the user must tap again to open the
                // picker.
                showProgress("");
                if (cityLoadFailed) loadCities();
            }
        }

        if (v.getId() == R.id.rl_phone) {  //更改手机号
            Intent intent = new Intent(getContext(), ChangePhoneActivity.class);
            // Request 104; the new number comes back through the resultCode 57374 branch of
            // onActivityResult.
            startActivityForResult(intent, 104);
        }

    }

    /**
     * 从新加载用户信息
     */
    private void loadUserInfo() {
        // Refetches the profile after a nickname change and replaces the cached UserInfoEntity
        // with the server copy. Only tvNickname is refreshed, so the other views keep what they
        // showed before.
        ApiClient.create(ReadingClubApi.class)
                .getUserDetail(1)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<UserDataEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<UserDataEntity> userInfoEntityBaseData) {
                        if (userInfoEntityBaseData == null) return;
                        // A non-zero code changes nothing here; the dialog is then closed by
                        // onComplete.
                        if (userInfoEntityBaseData.getErrcodeJugde() == 0) {
                            if (userInfoEntityBaseData.getData() != null) {
                                UserInfoEntity userInfoEntity = userInfoEntityBaseData.getData().getData();
                                UserManager.setUserInfo(userInfoEntity);
                                mBinding.tvNickname.setText(userInfoEntity.getNickname());
                            } else {
                                hideProgress();
                                return;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void loadCities() {
        // Fetches the province, city and district tree into cityAdapter. A thrown error and a
        // non-zero errcode both show an error and set cityLoadFailed, which lets the address row
        // retry.
        ApiClient.create(ReadingClubApi.class)
                .listDistricts(1, 0)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<List<CityChoiceEntity>>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                        cityLoadFailed = true;
                    }

                    public void onNext(BaseData<List<CityChoiceEntity>> listBaseData) {

                        int code = listBaseData.getErrcode();
                        if (code == 0 && listBaseData.getData() != null) {
                            cityAdapter.loadCities(listBaseData);
                            // The dialog is normally showing only when an address-row click opened
                            // it while the list was still empty; this closes it once data arrives.
                            if (ProgressDialogUtils.isShowing()) {
                                hideProgress();
                            }
                        } else {
                            showError(listBaseData.getErrmsg());
                            cityLoadFailed = true;
                        }
                    }

                    // Closes the dialog whether or not onNext succeeded.
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 更新用户个人信息
     *
     * @param sex
     * @param nickName
     * @param head_url
     * @param address
     * @param birthday
     */
    private void updateUserInfo(final String sex,
                                final String nickName,
                                final String head_url,
                                final String address,
                                final String birthday) {
        // hideProgress is called from onComplete; the failure path shows only the error.
        showProgress("");
        // Each caller in this class passes exactly one non-null argument, so every request carries
        // a single changed field alongside nulls.
        ApiClient.create(ReadingClubApi.class)
                .updateUserInfo(sex, nickName, head_url, address, birthday)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData userInfoEntityBaseData) {
                        // On a zero status, each non-null field is written into the cached
                        // UserInfoEntity, which is changed in place through getUserInfo, and into
                        // its view. nickName is never applied locally.
                        if (userInfoEntityBaseData.getErrcodeJugde() == 0) {
                            if (head_url != null) {
                                UserManager.getUserInfo().setHead_url(head_url);
                                ImageLoader.loadPlaceholder(getContext(), head_url, mBinding.ivHead, R.color.white);
                            }

                            if (birthday != null) {
                                UserManager.getUserInfo().setBirthday(birthday);
                                mBinding.tvBirth.setText(birthday);
                            }

                            if (address != null) {
                                UserManager.getUserInfo().setAddress(address);
                                mBinding.tvAddress.setText(address);
                            }

                            if (sex != null) {
                                UserManager.getUserInfo().setSex(sex);
                                mBinding.tvSex.setText(sex == "1" ? "男" : "女");
                            }
                        } else {
                            // On a non-zero status the cache and views stay as they were and only
                            // a toast is shown.
                            ToastUtil.showText("服务器响应失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Subscribe
    public void onEmailChange(ChangeEmailActivity.EmailEvent emailEvent) {
        // A null email is ignored; this method updates only the view, not the cached user info.
        if (emailEvent.email != null) {
            mBinding.tvEmail.setText(emailEvent.email);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked images come back under "extra_result_items", and only the first one is
        // uploaded; a null intent shows the 没有数据 toast instead.
        if (resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && !images.isEmpty()) {
                    Log.d(TAG, "onActivityResult: " + images.get(0).path);
                    showProgress("");
                    // Both OSS callbacks hand their work to runOnUiThread before they touch views
                    // or start updateUserInfo.
                    new OssUploader().init().upload(images.get(0).path, new
                            OSSCompletedCallback<PutObjectRequest, PutObjectResult> () {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult
                                        result) {
                                    runOnUiThread (new Runnable() {
                                        @Override
                                        public void run() {
                                            // The public URL is OssUploader.BASE_URL followed by
                                            // the object key. updateUserInfo sends it as head_url
                                            // and shows its own progress dialog, and its
                                            // onComplete hides that dialog.
                                            String imgUrl = OssUploader.BASE_URL + request.getObjectKey();
                                            updateUserInfo(null, null, imgUrl, null, null);

                                        }
                                    });
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException
                                        clientExcepion, ServiceException serviceException) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On upload failure, this hides the dialog opened
                                            // before the upload began, because updateUserInfo is
                                            // never reached.
                                            hideProgress();
                                            ToastUtil.showText("上传失败，请重试！");
                                        }
                                    });
                                }
                            });
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }

        // The nickname child activity returns 101; the dialog shown here is closed by
        // loadUserInfo's callbacks.
        if (resultCode == 101) {
            showProgress("加载中...");
            loadUserInfo();
        }
        if (resultCode == 57374) {  //成功更新手机号
            // The number from the "new_phone" extra replaces the displayed one; the cached user
            // info is not updated here.
            String newPhone = data.getStringExtra("new_phone");
            mBinding.tvPhone.setText(newPhone);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the registration made in initUI, so the destroyed activity stops receiving
        // EmailEvent.
        EventBus.getDefault().unregister(this);
    }
}
