/*
 * Shows the earnings screen: a rich-text remark in a WebView, the total and withdrawable balance,
 * and four grids of income for today and the last 7, 30 and 60 days. initUI wires the WebView,
 * starts the remark request and creates the four adapters. onResume fetches the balance and the
 * income lists each time the screen comes to the front. bindGainData puts a blank entry at
 * position 0 of each list, and the row binders show the row label in that cell. The withdraw
 * button passes the last fetched usableMoney to CashActivity, and label2 opens
 * ProceedRecordActivity.
 */
package com.velbelia.readingclub.ui.mine.mygain;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.webkit.WebView;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.GainDetailBinding;
import com.velbelia.readingclub.binding.SingleTextViewBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.gain.GainEntity;
import com.velbelia.readingclub.data.entity.gain.GainMoneyEntity;
import com.velbelia.readingclub.ui.mine.cash.CashActivity;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class MyGainActivity extends BaseActivity<GainDetailBinding> {

    /**
     * Four grid adapters, one per period, created in initUI. bindGainData fills them, so they must
     * exist before a summary response arrives.
     */
    BaseRViewAdapter weekAdapter;
    BaseRViewAdapter todayAdapter;
    BaseRViewAdapter monthAdapter;
    BaseRViewAdapter twoMonthAdapter;
    /**
     * Taken from the binding in initUI before loadRichText runs, because the remark callback
     * writes through this field.
     */
    WebView webView;
    /**
     * Withdrawable amount from the last successful balance response. It stays 0 until one arrives,
     * and it is the value the withdraw button passes on.
     */
    float usableMoney;


    /**
     * Fetches the remark content from initUI. A failed request changes nothing on screen, and a
     * response with an error code hides the WebView.
     */
    private void loadRichText() {
        ApiClient.create(ReadingClubApi.class)
                .getRemark(6)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RichTextEntity>>() {
                    @Override
                    protected void onFailure(ApiException exception) {

                    }

                    @Override
                    public void onNext(BaseData<RichTextEntity> mannerItemBaseData) {
                        handleResult(mannerItemBaseData);
                    }

                    public void handleResult(BaseData<RichTextEntity> gradeEntityBaseData) {
                        // On success the content goes through HtmlUtils.formatHtml and is loaded
                        // as UTF-8 text/html with a null base URL.
                        if (gradeEntityBaseData.getErrcodeJugde() == 0) {
                            webView.loadDataWithBaseURL(null,
                                    HtmlUtils.formatHtml(gradeEntityBaseData.getData().getContent()),
                                    "text/html", "UTF-8", null);
                        } else {
                            webView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each period list from the entity gets a new empty bean inserted at index 0 and then becomes
     * its adapter's data. Example: a today list of 5 incomes becomes 6 entries, the label cell
     * followed by the 5 values, which fill exactly one row of the 6-column grid. A null list from
     * the entity throws here.
     */
    private void bindGainData(GainEntity gainEntity) {

        // Position 0 of each list is a placeholder for the row label
        List<GainEntity.TodayBean> todayBeanList = gainEntity.getToday();
        todayBeanList.add(0, new GainEntity.TodayBean());
        todayAdapter.setData(todayBeanList);
        todayAdapter.notifyDataSetChanged();

        List<GainEntity.WeekBean> weekBeanList = gainEntity.getWeek();
        weekBeanList.add(0, new GainEntity.WeekBean());
        weekAdapter.setData(weekBeanList);
        weekAdapter.notifyDataSetChanged();

        List<GainEntity.MonthBean> monthBeanList = gainEntity.getMonth();
        monthBeanList.add(0, new GainEntity.MonthBean());
        monthAdapter.setData(monthBeanList);
        monthAdapter.notifyDataSetChanged();

        List<GainEntity.TwoMonthBean> twoMonthBeanList = gainEntity.getTwo_month();
        twoMonthBeanList.add(0, new GainEntity.TwoMonthBean());
        twoMonthAdapter.setData(twoMonthBeanList);
        twoMonthAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the progress view and fetches the balance. hideProgress runs from onComplete, and
     * onFailure shows the exception's message.
     */
    private void loadUsableMoney() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getProceedsInfo("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<GainMoneyEntity>>() {
                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<GainMoneyEntity> mannerItemBaseData) {
                        handleResult(mannerItemBaseData);
                    }

                    public void handleResult(BaseData<GainMoneyEntity> gradeEntityBaseData) {
                        // A getErrcodeJugde of 0 is success: both amounts are shown with a
                        // currency prefix and usableMoney is stored for the withdraw button.
                        // Otherwise errmsg is shown and usableMoney keeps its previous value.
                        if (gradeEntityBaseData.getErrcodeJugde() == 0) {
                            mBinding.tvTotalProceed.setText("￥" + gradeEntityBaseData.getData().getTotal_proceed());
                            mBinding.tvUsableProceed.setText("￥" + gradeEntityBaseData.getData().getUsable_proceed() + "可提现");

                            usableMoney = gradeEntityBaseData.getData().getUsable_proceed();
                        } else {
                            showError(gradeEntityBaseData.getErrmsg());
                        }

                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Fetches the four income lists for the grids, with the same progress and error handling as
     * loadUsableMoney. onResume calls both loaders together, and each starts its own progress
     * view.
     */
    private void loadGainSummary() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .listProceeds("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<GainEntity>>() {
                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<GainEntity> mannerItemBaseData) {
                        handleResult(mannerItemBaseData);
                    }

                    public void handleResult(BaseData<GainEntity> gradeEntityBaseData) {
                        if (gradeEntityBaseData.getErrcodeJugde() == 0) {
                            bindGainData(gradeEntityBaseData.getData());
                        } else {
                            showError(gradeEntityBaseData.getErrmsg());
                        }

                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Both id checks run for every click that reaches here. The id bt opens the withdraw screen
     * with usableMoney under the money key, and label2 opens the earnings record list.
     */
    @Override
    public void doClick(View view) {
        super.doClick(view);
        if (view.getId() == R.id.bt) {
            Bundle bundle = new Bundle();
            bundle.putFloat("money", usableMoney);
            ActivityNavigator.startWithBundle(getContext(), CashActivity.class, bundle);
        }

        if (view.getId() == R.id.label2) {
            ActivityNavigator.start(getContext(), ProceedRecordActivity.class);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_gain;
    }

    @Override
    protected void initUI() {
        webView = mBinding.webView;
        WebViewSettings.init(webView);
        loadRichText();
        getTvTitle().setText("我的奖学金");

        // Each of the four adapters shows one period. Position 0 gets fixed label text, and later
        // positions show the bean's income through String.valueOf.
        mBinding.rvToday.setAdapter(todayAdapter = new BaseRViewAdapter<GainEntity.TodayBean, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        SingleTextViewBinding singleTextViewBinding = (SingleTextViewBinding) getBinding();

                        // Position 0 holds the placeholder bean inserted by bindGainData, so its
                        // income is never shown and the label is shown in its place.
                        if (position == 0) {
                            ((SingleTextViewBinding) getBinding()).tvText.setText("今日实时");
                        } else {
                            ((SingleTextViewBinding) getBinding()).tvText.setText(String.valueOf(getItem(position).getIncome()));
                        }
                    }
                };
            }

            @Override
            public int layoutResId(int i) {
                return R.layout.item_text_view;
            }
        });
        // Six columns: the label plus up to five values fit on one row, and further values wrap
        // onto another row.
        mBinding.rvToday.setLayoutManager(new GridLayoutManager(getContext(), 6));

        // Same binding scheme as the today row, applied to the 7-day list.
        mBinding.rvWeek.setAdapter(weekAdapter = new BaseRViewAdapter<GainEntity.WeekBean, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        SingleTextViewBinding singleTextViewBinding = (SingleTextViewBinding) getBinding();

                        if (position == 0) {
                            ((SingleTextViewBinding) getBinding()).tvText.setText("近7天");
                        } else {
                            ((SingleTextViewBinding) getBinding()).tvText.setText(String.valueOf(getItem(position).getIncome()));
                        }
                    }
                };
            }

            @Override
            public int layoutResId(int i) {
                return R.layout.item_text_view;
            }
        });
        mBinding.rvWeek.setLayoutManager(new GridLayoutManager(getContext(), 6));

        // Same binding scheme again, applied to the 30-day list.
        mBinding.rvMonth.setAdapter(monthAdapter = new BaseRViewAdapter<GainEntity.MonthBean, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        SingleTextViewBinding singleTextViewBinding = (SingleTextViewBinding) getBinding();

                        if (position == 0) {
                            ((SingleTextViewBinding) getBinding()).tvText.setText("近30天");
                        } else {
                            ((SingleTextViewBinding) getBinding()).tvText.setText(String.valueOf(getItem(position).getIncome()));
                        }
                    }
                };
            }

            @Override
            public int layoutResId(int i) {
                return R.layout.item_text_view;
            }
        });

        mBinding.rvMonth.setLayoutManager(new GridLayoutManager(getContext(), 6));

        // Same binding scheme again, applied to the 60-day list.
        mBinding.rvTwoMonth.setAdapter(twoMonthAdapter = new BaseRViewAdapter<GainEntity.TwoMonthBean, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        SingleTextViewBinding singleTextViewBinding = (SingleTextViewBinding) getBinding();

                        if (position == 0) {
                            ((SingleTextViewBinding) getBinding()).tvText.setText("近60天");
                        } else {
                            ((SingleTextViewBinding) getBinding()).tvText.setText(String.valueOf(getItem(position).getIncome()));
                        }
                    }


                };
            }

            @Override
            public int layoutResId(int i) {
                return R.layout.item_text_view;
            }
        });

        mBinding.rvTwoMonth.setLayoutManager(new GridLayoutManager(getContext(), 6));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        loadGainSummary();
        loadUsableMoney();
        super.onResume();
    }
}
