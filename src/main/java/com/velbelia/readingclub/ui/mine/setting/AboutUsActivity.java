/*
 * Shows the About screen: the app version, prefixed with "V", as the title and an HTML page
 * fetched from the server and rendered in a WebView. The fetch starts from initData, and its
 * result goes straight into the binding's web view.
 */
package com.velbelia.readingclub.ui.mine.setting;

import com.velbelia.baselibrary.common.AppUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.WebContentBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class AboutUsActivity extends BaseActivity<WebContentBinding> {
    @Override
    protected int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("关于我们");
        // Example: a version name of 1.2.0 becomes the title "V1.2.0".
        mBinding.setTitle("V" + AppUtils.getVersionName());

    }

    @Override
    protected void initData() {
        loadAboutContent();
    }

    private void loadAboutContent() {
        // Fetches remark content by a fixed id, bound to the activity's DESTROY event. A request
        // error is shown as a message. No progress indicator is shown, so onComplete has nothing
        // to hide.
        ApiClient.create(ReadingClubApi.class).getRemark(11).compose(this.<BaseData<RichTextEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<BaseData<RichTextEntity>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<RichTextEntity>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(BaseData<RichTextEntity> data) {
                        if (data.getErrcode() == 0) {
                            // The encoding is given as UTF-8 so that Chinese text decodes
                            // correctly. Loading with a base URL keeps percent and hash characters
                            // in the content as they are. A non-zero errcode leaves the page empty.
                            mBinding.webContent.loadDataWithBaseURL(null, data.getData().getContent(), "text/html", "UTF-8", null);
                        }
                    }
                });
    }

}
