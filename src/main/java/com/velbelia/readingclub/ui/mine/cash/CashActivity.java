/*
 * Builds a withdrawal request form. The user types a name, card number and amount, picks a bank
 * from a list fetched on start, and uploads an ID-card photo and a bank-card photo; each photo is
 * sent as soon as it is chosen, and only the returned URL is kept. The bt button checks every
 * input and calls submitCash. A successful response, with both photo URLs, is handed to
 * CashConfigureAcitivty and this screen finishes. imageType ties a tapped photo slot to the later
 * upload result.
 */
package com.velbelia.readingclub.ui.mine.cash;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.KeyboardUtils;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.CashBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.BankEntity;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.gain.CashResultEntity;
import com.velbelia.readingclub.data.entity.mine.ImageUploadEntity;
import com.velbelia.readingclub.ui.view.PicSelectDialog;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CashActivity extends BaseActivity<CashBinding> {


    /**
     * Replaced in initUI by a picker built from getContext(); its banks list stays null until
     * loadBankList gets a successful response.
     */
    private BankPicker bankPicker = new BankPicker(this);
    /**
     * Holds the bank chosen in the picker; its id and name are sent with the request, and the
     * submit check rejects it unless both are non-empty.
     */
    private BankEntity selectedBank = new BankEntity();

    /**
     * Available balance from the launching intent's "money" float extra, 0 when absent; used for
     * the balance label and the tv_all shortcut, while the submitted amount is the typed text.
     */
    private float money;
    /**
     * URL returned by the server for the uploaded ID-card photo, not a local file path;
     * bankCardPath works the same for the bank-card photo, and both must be set before submitting.
     */
    private String idCardPath;
    private String bankCardPath;

    @Override
    protected int getContentView() {
        return R.layout.activity_cash;
    }

    WebView webView;

    @Override
    protected void initUI() {

        // The WebView must be set up before loadRichText, whose callback writes into it or hides
        // it.
        webView = mBinding.webView;
        WebViewSettings.setup(webView);
        loadRichText();

        getTvTitle().setText("提现");
        bankPicker = new BankPicker(getContext());

        // Example: an extra of 100f shows "可提现金额100.0元", since float concatenation keeps the ".0".
        money = getIntent().getFloatExtra("money", 0);
        mBinding.tvAvailableMoney.setText("可提现金额" + money + "元");

        // Fetches the banks now, so the picker usually has data by the time tv_choose is tapped.
        loadBankList();

    }

    @Override
    protected void initData() {

    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Both photo buttons record in imageType which slot the next upload fills, then open the
        // source dialog.
        if (v.getId() == R.id.iv_id_card_pic) {
            imageType = 1;
            showImageSourceDialog();
        }
        if (v.getId() == R.id.iv_bank_card_pic) {
            imageType = 2;
            showImageSourceDialog();
        }


        // Checks run in a fixed order (name, card number, amount, bank, ID-card photo, bank-card
        // photo), and the first failure shows its message and returns; e.g. with a name but an
        // empty card number, only "请先输入卡号" is shown and nothing is sent.
        if (v.getId() == R.id.bt) {
            String name = mBinding.etName.getText().toString();
            String cardNumber = mBinding.etCardNumber.getText().toString();
            // This local money is the typed text and hides the balance field inside this branch.
            String money = mBinding.etMoney.getText().toString();

            String other = "";
            if (TextUtils.isEmpty(name)) {
                other = "请先输入姓名";
                showError(other);
                return;
            }
            if (TextUtils.isEmpty(cardNumber)) {
                other = "请先输入卡号";
                showError(other);
                return;
            }
            if (TextUtils.isEmpty(money)) {
                other = "请先输入金额";
                showError(other);
                return;
            }
            if (TextUtils.isEmpty(selectedBank.getId()) || TextUtils.isEmpty(selectedBank.getName())) {
                other = "请先选择银行卡";
                showError(other);
                return;
            }

            // The cast selects the CharSequence overload of ParseUtils.isEmpty for the stored
            // upload URL.
            if (ParseUtils.isEmpty((CharSequence) idCardPath)) {
                other = "请上传身份证照片";
                showError(other);
                return;
            }
            if (ParseUtils.isEmpty((CharSequence) bankCardPath)) {
                other = "请上传银行卡照片";
                showError(other);
                return;
            }


            submitCash(name, cardNumber, money, selectedBank.getId(), selectedBank.getName());
        }
        if (v.getId() == R.id.tv_choose) {
            KeyboardUtils.hideSoftInput(mBinding.tvBankName);

            // banks is null until a bank-list response succeeds; in that case the user is told to
            // retry, and a new load starts instead of an empty picker opening.
            if (bankPicker.banks != null) {
                bankPicker.show(getContext(), new BankPicker.OnBankSelectedListener() {
                    @Override
                    public void onBankSelected(BankEntity bank) {
                        selectedBank = bank;
                        LogUtils.debug("sgfsdrg");
                        mBinding.tvBankName.setText(bank.getName());
                    }
                });
            } else {
                showError("正在加载银行信息，请稍后再试");
                loadBankList();
            }

        }
        // Outside the bt branch, money is the balance field, so a balance of 100f fills "100.0".
        if (v.getId() == R.id.tv_all) {
            mBinding.etMoney.setText(String.valueOf(money));
        }
    }


    // 1: ID card photo, 2: bank card photo
    private int imageType = 0;


    /**
     * Acts only on result code 1004 with non-null data, whichever request code (100 or 1001)
     * started the picker. The first picked image is uploaded as a multipart "file" part. On
     * success its URL goes to the slot named by imageType as read when the response arrives, and
     * the local file fills that slot's preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int intentCode, Intent data) {

        super.onActivityResult(requestCode, intentCode, data);
        if (intentCode == 1004 && data != null) {

            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images == null || images.isEmpty()) {
                return;
            }

            Log.d(TAG, "onActivityResult: " + images.get(0).path);

            // This progress is hidden in onComplete, and also explicitly when the errcode is
            // non-zero.
            showProgress("");
            File imgFile = new File(images.get(0).path);
            RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgFile.getName(), imgBody);

            ApiClient.create(MineApi.class)
                    .uploadImage(body)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseObserver<BaseData<ImageUploadEntity>>() {
                        @Override
                        protected void onFailure(ApiException e) {
                            LogUtils.log("ERROR:" + e.getErrorMessage());
                            showError(e.getErrorMessage());
                        }

                        @Override
                        public void onNext(BaseData<ImageUploadEntity> data) {
                            onSuccess(data);
                        }

                        @Override
                        public void onComplete() {
                            hideProgress();
                        }

                        public void onSuccess(BaseData<ImageUploadEntity> data) {

                            // This check uses getErrcode, while the other requests here use
                            // getErrcodeJugde.
                            if (data.getErrcode() == 0) {
                                // An imageType of 0 (no photo slot tapped) falls to the final else
                                // and shows an error without storing a URL.
                                if (imageType == 1) {
                                    LogUtils.log("上传身份证照片成功：" + data.getData().getUrl());
                                    idCardPath = data.getData().getUrl();

                                    mBinding.ivIdCardPic.setImageBitmap(BitmapFactory.decodeFile(images.get(0).path));

                                    mBinding.tvIdCardHint.setVisibility(View.GONE);

                                } else if (imageType == 2) {
                                    LogUtils.log("上传银行卡照片成功：" + data.getData().getUrl());
                                    bankCardPath = data.getData().getUrl();


                                    mBinding.ivBankCardPic.setImageBitmap(BitmapFactory.decodeFile(images.get(0).path));
                                    mBinding.tvBankCardHint.setVisibility(View.GONE);

                                } else {
                                    showError("没有找到指定类型");
                                }


                            } else {
                                Log.i(TAG, "上传失败啦");
                                hideProgress();
                                showError(data.getErrmsg());
                            }
                        }
                    });

        }


    }


    /**
     * Option 1 opens the image grid with the "TAKE" extra under request code 100. Option 2 sets
     * the ImagePicker singleton to single, uncropped, camera-less selection and opens the grid
     * under 1001. Both results arrive in onActivityResult.
     */
    private void showImageSourceDialog() {

        new PicSelectDialog(getContext(), new PicSelectDialog.OnPicSourceListener() {
            @Override
            public void onSourceSelected(int index) {

                switch (index) {
                    case 1:
                        Intent intent = new Intent(getContext(), ImageGridActivity.class);
                        intent.putExtra("TAKE", true);
                        startActivityForResult(intent, 100);

                        break;
                    case 2:
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        imagePicker.setShowCamera(false);
                        imagePicker.setMultiMode(false);
                        imagePicker.setCrop(false);
                        startActivityForResult(new Intent(getContext(), ImageGridActivity.class), 1001);
                        break;

                }
            }
        }).show();
    }

    /**
     * Called from initUI, and again from tv_choose while no banks have arrived; on a judged
     * errcode of 0 the returned list goes to the picker, otherwise the server message is shown.
     */
    public void loadBankList() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .listBanks(0, 100)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<BankEntity>>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<BankEntity>> data) {
                        onSuccess(data);
                    }

                    public void onSuccess(BaseData<PageEntity<BankEntity>> data) {
                        if (data.getErrcodeJugde() == 0) {
                            // setBanks ignores a null list, so banks then stays null and the next
                            // tv_choose tap retries the load.
                            bankPicker.setBanks(data.getData().getList());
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
     * On success the response entity and both upload URLs travel on in a Bundle, and this screen
     * finishes, so back from the next screen skips the filled form.
     */
    private void submitCash(final String name, final String cardNumber, final String money, final String bankId, final String bankName) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .requestWithdraw(name, cardNumber, money, bankId, bankName)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<CashResultEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<CashResultEntity> data) {
                        onSuccess(data);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void onSuccess(BaseData<CashResultEntity> data) {

                        if (data.getErrcodeJugde() == 0) {

                            // The keys "cash", "idCardPath" and "bankCardPath" must match the
                            // extras CashConfigureAcitivty reads in its initUI.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("cash", data.getData());
                            bundle.putString("idCardPath", idCardPath);
                            bundle.putString("bankCardPath", bankCardPath);
                            ActivityNavigator.startActivity(getContext(), CashConfigureAcitivty.class, bundle);
                            finish();

                            return;
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }


    /**
     * Errors are ignored and no progress is shown. A judged errcode of 0 renders the formatted
     * HTML in the WebView with a null base URL; any other errcode hides the WebView.
     */
    private void loadRichText() {
        ApiClient.create(ReadingClubApi.class)
                .getRemark(12)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RichTextEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                    }

                    @Override
                    public void onNext(BaseData<RichTextEntity> data) {
                        onSuccess(data);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void onSuccess(BaseData<RichTextEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            RichTextEntity entity = data.getData();
                            webView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(entity.getContent()), "text/html", "UTF-8", null);
                        } else {
                            webView.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
