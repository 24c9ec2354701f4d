/*
 * Shows the user's growth value, four stat counters and an explanatory remark rendered in a
 * WebView. initData starts two requests: growth info fills the counters by matching each entry's
 * type code, then posts GrowthLoadedEvent so the host activity can offer sharing; the remark is
 * wrapped as HTML and loaded into the WebView.
 */
package com.velbelia.readingclub.ui.mine.mygrowth;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ReadingPowerBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RemarkEntity;
import com.velbelia.readingclub.data.entity.growth.GrowthInfoEntity;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PersonalGrowthFragment extends BaseFragment<ReadingPowerBinding> {
    private WebView webView;
    private List<GrowthInfoEntity.InfoBean> infoList;

    @Override protected int getContentView() {
        return R.layout.fragment_personal_growth;
    }

    @Override protected void initUI() {
        webView = mBinding.webView;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // The WebView is configured here, before loadRemark can load content into it.
        WebViewSettings.init(webView);
    }

    /**
     * The two loads are independent; each shows progress and hides it in its own onComplete.
     */
    @Override protected void initData() {
        loadGrowthInfo();
        loadRemark();
    }

    private void loadGrowthInfo() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getGrowthInfo("")
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<GrowthInfoEntity>>() {
                    @Override protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override public void onNext(BaseData<GrowthInfoEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            bindGrowthInfo(data.getData());
                            // The event goes out after the views are bound and carries the value
                            // and the same info list, which the host activity needs before its
                            // share button does anything.
                            EventBus.getDefault().post(new GrowthLoadedEvent(data.getData().getValue(), data.getData().getInfo()));
                        }
                    }

                    @Override public void onComplete() {
                        hideProgress();
                    }

                });
    }

    /**
     * Sets the growth value, then walks the info entries: type "1" books, "2" lessons, "3" study
     * time in seconds, "4" continuous days. Entries with any other type are skipped, and if a type
     * appears twice the later one wins.
     */
    private void bindGrowthInfo(GrowthInfoEntity e) {
        mBinding.tvPower.setText(String.valueOf(e.getValue()));
        infoList = e.getInfo();
        for (GrowthInfoEntity.InfoBean bean : e.getInfo()) {
            // The sum string is shown unchanged.
            if (bean.getType().equals("1")) mBinding.tvBookNumber.setText(bean.getSum());

            if (bean.getType().equals("2")) mBinding.tvLessonNumber.setText(bean.getSum());

            if (bean.getType().equals("3")) {
                // 秒数换算为小时和分钟，不足一分钟的部分进位
                int hour = Integer.parseInt(bean.getSum()) / 3600;
                // Worked example: 3725 seconds gives hour 1, a remainder of 125, 5 leftover
                // seconds and 2 whole minutes, rounded up to 3, shown as "1h3min". With 3599
                // seconds the minutes round up to 60 and carry over, giving "1h0min".
                int minu = Integer.parseInt(bean.getSum()) % 3600;
                int sec = Integer.parseInt(bean.getSum()) % 60;
                minu = minu / 60;
                if(sec!=0)minu++;
                if(minu==60){hour++;minu=0;}
                mBinding.tvStudyTime.setText(hour + "h" + minu + "min");
            }

            // The day count is shown with the suffix 天.
            if (bean.getType().equals("4")) mBinding.tvContinueStudy.setText(bean.getSum() + "天");
        }
    }

    //个人成长说明
    private void loadRemark() {
        // Fetches the growth remark with argument 1 and renders it once loaded.
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getGrowthRemark(1)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RemarkEntity>>() {
                    @Override protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override public void onNext(BaseData<RemarkEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            // Loaded with a base URL, so '#' and '%' in the text stay as they are.
                            webView.loadDataWithBaseURL(null, HtmlUtils.wrapHtml(data.getData().getRemark()), "text/html", "UTF-8", null);
                        }
                    }

                    @Override public void onComplete() {
                        hideProgress();
                    }

                });
    }

    /**
     * Carries the growth value and info list from this fragment to the host activity over
     * EventBus.
     */
    public static class GrowthLoadedEvent {
        int value;
        List<GrowthInfoEntity.InfoBean> info;

        public GrowthLoadedEvent(int value, List<GrowthInfoEntity.InfoBean> info) {
            this.value = value;
            this.info = info;
        }

        /**
         * The getters end in 2; MyGrowthActivity.onLoaded reads the event through them.
         */
        public int getValue2() {
            return value;
        }

        public List<GrowthInfoEntity.InfoBean> getInfo2() {
            return info;
        }
    }

}
