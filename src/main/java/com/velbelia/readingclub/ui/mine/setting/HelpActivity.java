/*
 * Shows the help page: initData requests remark 8 from ReadingClubApi. On an errcode of 0 it loads
 * the remark's content as HTML into the web view; otherwise it shows the server's message.
 */
package com.velbelia.readingclub.ui.mine.setting;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.HelpWebBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 帮助中心: the help text, a remark of type 8 from the server, in a web view.
 */
public class HelpActivity extends BaseActivity<HelpWebBinding> {

    @Override
    protected int getContentView() {
        return R.layout.activity_help;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("帮助中心");
    }

    @Override
    protected void initData() {
        // bindUntilEvent(DESTROY) disposes the call if the activity is gone, so the web view is
        // never touched after destruction. An error from the call only shows its message, and the
        // page then stays empty.
        ApiClient.create(ReadingClubApi.class).getRemark(8)
                .compose(RxSchedulers.<BaseData<RichTextEntity>>applySchedulers())
                .compose(this.<BaseData<RichTextEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RichTextEntity>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(BaseData<RichTextEntity> data) {
                        // The data is read only when errcode is 0; the formatted content is loaded
                        // as UTF-8 text/html with no base URL.
                        if (data.getErrcode() == 0) {
                            mBinding.helpWebView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(data.getData().getContent()), "text/html", "UTF-8", null);
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }
}
