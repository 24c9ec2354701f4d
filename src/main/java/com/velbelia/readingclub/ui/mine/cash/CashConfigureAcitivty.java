/*
 * Shows the withdrawal prepared by CashActivity for confirmation and commits it. initUI reads the
 * result entity and both photo URLs from the intent extras and fills the amount, cardholder and
 * bank title; initData loads the fee percentage. The bt button opens a confirmation dialog, and
 * its confirm action submits the bank card id, the amount and both URLs. A successful commit opens
 * CashSuccessActvity and finishes this screen.
 */
package com.velbelia.readingclub.ui.mine.cash;

import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.widget.TitleConfirmDialog;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.CashConfigureBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.gain.CashResultEntity;
import com.velbelia.readingclub.data.entity.mine.ActivityBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class CashConfigureAcitivty extends BaseActivity<CashConfigureBinding> {

    @Override
    protected int getContentView() {
        return R.layout.activity_cash_configure;
    }

    /**
     * Null when the "cash" extra is absent; both places that use it check for that first.
     */
    private CashResultEntity cashResult;
    private String idCardPath;
    private String bankCardPath;

    @Override
    protected void initUI() {
        getTvTitle().setText("提现");

        // These extras are put by CashActivity.submitCash; a missing "cash" entity leaves the
        // labels unset and makes the confirm action do nothing.
        cashResult = (CashResultEntity) getIntent().getSerializableExtra("cash");
        idCardPath = getIntent().getStringExtra("idCardPath");
        bankCardPath = getIntent().getStringExtra("bankCardPath");
        if (cashResult != null) {
            mBinding.tvMoney.setText("提现" + cashResult.getMoney() + "元");
            mBinding.tvCardholder.setText(cashResult.getCardholder());
            mBinding.tvBankTitle.setText(cashResult.getTitle());
        }

    }

    @Override
    protected void initData() {
        loadFeeConfig();
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // The dialog shows the same large-withdrawal notice every time, and nothing is sent until
        // its confirm button is pressed.
        if (v.getId() == R.id.bt) {
            new TitleConfirmDialog(getContext())
                    .setTitle("温馨提示")
                    .setContent("检测到大额提现，平台需要确认审核")
                    .setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cashResult != null) {
                                // getMoney holds the amount as a string, e.g. "50.00" is parsed to
                                // 50.0f; a non-numeric value makes Float.parseFloat throw
                                // NumberFormatException.
                                submitWithdraw(cashResult.getBank_card_id(), Float.parseFloat(cashResult.getMoney()));
                            }
                        }
                    })
                    .show();
        }
    }


    /**
     * Reads the fee from the config of the home-index response; e.g. a fee of 2 shows "额外扣除2%手续费".
     * A non-zero judged errcode shows the server message instead.
     */
    private void loadFeeConfig() {
        ApiClient.create(MineApi.class)
                .getHomeIndex("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ActivityBean>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<ActivityBean> data) {
                        onSuccess(data);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void onSuccess(BaseData<ActivityBean> data) {
                        if (data.getErrcodeJugde() == 0) {
                            ActivityBean o = data.getData();
                            mBinding.tvFee.setText("额外扣除" + o.getConfig().getFee() + "%手续费");
                            return;
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Progress is hidden in onComplete. The photo URLs come from the fields set in initUI and are
     * passed with the bank-card URL first, then the ID-card URL.
     */
    private void submitWithdraw(String bankCardId, final float money) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .commitWithdraw(bankCardId, money, bankCardPath, idCardPath)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<Boolean> data) {
                        onSuccess(data);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void onSuccess(BaseData<Boolean> data) {

                        if (data.getErrcodeJugde() == 0) {
                            // Finishing here means back from the success screen does not return to
                            // this confirmation.
                            ActivityNavigator.startActivity(getContext(), CashSuccessActvity.class);
                            finish();
                            return;
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

}
