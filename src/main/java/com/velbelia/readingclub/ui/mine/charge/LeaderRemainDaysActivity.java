/*
 * Shows the leader page: initData starts three independent requests, each bound to DESTROY so
 * their callbacks stop once the activity is destroyed. loadXufeiState decides whether the renewal
 * entry is visible, loadRemainDays draws the used/total day bar for role "3", and loadRichText
 * fills the web view with remark 1. loadRichText relies on webView having been assigned in initUI
 * before any response arrives. Tapping the renewal entry opens BecomeLeaderActivity with the
 * "xufei" extra.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ChargeLeaderWebBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RemainEntity;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.mine.ActivityBean;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class LeaderRemainDaysActivity extends BaseActivity<ChargeLeaderWebBinding> {

    /**
     * Assigned from the binding in initUI and read later by the loadRichText callback.
     */
    private WebView webView;
    /**
     * Reads the renewal flag from the home index and applies it to chargeLeaderLayout; when the
     * activity was opened without "xufei", the layout keeps its inflated visibility.
     */
    private void loadXufeiState() {
        ApiClient.create(MineApi.class)
                .getHomeIndex("")
                .compose(RxSchedulers.<BaseData<ActivityBean>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ActivityBean>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<ActivityBean> model) {
                        // An errcode of 0 means the request succeeded; any other value shows the
                        // server's errmsg instead.
                        if(model.getErrcodeJugde() == 0){
                            ActivityBean activityBean = model.getData();
                            // the renew entry is only toggled when opened for renewal
                            if(getIntent().getStringExtra("xufei")!= null){
                                // Only the string "0" hides the entry; any other flag value shows
                                // it.
                                if(activityBean.getActive().getXuqi_flag().equals("0")){
                                    mBinding.chargeLeaderLayout.setVisibility(View.GONE);
                                }else{
                                    mBinding.chargeLeaderLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        }else {
                            showError(model.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // hideProgress works on the same indicator that loadRemainDays shows, so
                        // it runs whenever this request completes, whichever request finishes
                        // first.
                        hideProgress();
                    }
                });
    }


    /**
     * Sizes the red bar by hand from the screen width rather than using a max/progress widget,
     * then writes the "used/total" label.
     */
    private void showRemainDays(RemainEntity remainEntity) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // 30dp in total is kept out of the bar's width; dpToPx on the member page converts it to
        // pixels for this display.
        int startXStirng = MemberRemainDaysActivity.dpToPx(getContext(), 30);

        // Example: total 30, used 10, a screen 1080px wide at density 3 gives 90px of margin, so
        // the width is (1080 - 90) * 10 / 30 = 330px.
        int barLength = remainEntity.getTotal_time();
        int dayLength = remainEntity.getUsed_time();
        int remainDays = remainEntity.getTotal_time() - remainEntity.getUsed_time();
        // As on the member page: the bar (the page less 15dp each side) fills with the used days.
        mBinding.redRemainBar.getLayoutParams().width = (int) ((screenWidth - startXStirng) * (float) dayLength / barLength);
        // Changing the LayoutParams width in place does not re-measure the view by itself;
        // requestLayout makes the new width take effect.
        mBinding.redRemainBar.requestLayout();
        // Renders, for example, "10天/30天" for 10 used days out of 30.
        mBinding.textView.setText(dayLength + "天/" + barLength + "天");
    }
    /**
     * Shows the progress indicator and requests the detail for role "3"; onComplete hides the
     * indicator again.
     */
    private void loadRemainDays(String id) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getRoleDetail("3")
                .compose(RxSchedulers.<BaseData<RemainEntity>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RemainEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<RemainEntity> model) {
                        if(model.getErrcodeJugde() == 0){
                            RemainEntity remainEntity = model.getData();
                            // Only a successful response reaches showRemainDays, so the bar stays
                            // untouched on error.
                            showRemainDays(remainEntity);
                        }else {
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
     * Loads remark 1 into the web view. Network errors are dropped silently, while a non-zero
     * errcode hides the web view.
     */
    private void loadRichText(){
        ApiClient.create(ReadingClubApi.class)
                .getRemark(1)
                .compose(RxSchedulers.<BaseData<RichTextEntity>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RichTextEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(BaseData<RichTextEntity> model) {
                        if(model.getErrcodeJugde() == 0){
                            // The page text is passed as-is and decoded as UTF-8. No base URL is
                            // given.
                            webView.loadDataWithBaseURL(null, HtmlUtils.toHtml(model.getData().getContent()), "text/html", "UTF-8", null);
                        }else {
                            // Hides the web view so that an empty page is not left on screen.
                            webView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Only the renewal entry is handled here; every other id goes to the base class through
        // super.doClick.
        if(v.getId() == R.id.ll_charge_leader){
            Bundle bundle = new Bundle();
            // The "xufei" extra tells the next screen that it was opened for renewal.
            bundle.putString("xufei","xufei");
            ActivityNavigator.start(getContext(), BecomeLeaderActivity.class,bundle);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_leader_remmain_days;
    }
    @Override
    protected void initData() {
        // The three requests run concurrently, so their responses can arrive in any order.
        loadXufeiState();
        loadRemainDays("3");
        loadRichText();
    }

    @Override
    protected void initUI() {

        // The title is set before any page loads, which affects the onReceivedTitle check below.
        getTvTitle().setText("会长");
        webView = mBinding.webView;
        WebViewSettings.apply(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when the bar text is empty, so "会长" stays unless
                // something clears it.
                if(TextUtils.isEmpty(getTvTitle().getText())){
                    getTvTitle().setText(title);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Nothing is reloaded on resume, unlike the member page, so the data stays as it was when
        // the screen first loaded.
        super.onResume();
    }
}
