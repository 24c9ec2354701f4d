/*
 * Shows the material wallet screen: the material balance from UserManager, a "流水明细" title button
 * that opens MaterialRecordActivity, and a WebView of rich text fetched with getRemark(9). initUI
 * configures the WebView before loadRichText starts the request, so the asynchronous result lands
 * in a prepared view. The request is bound to the activity's DESTROY event.
 */
package com.velbelia.readingclub.ui.mine.materialmall.MaterialOrder;

import android.view.View;
import android.webkit.WebView;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.WebViewBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.ui.mine.materialmall.MaterialRecordActivity;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.velbelia.readingclub.utils.WebUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MaterialWalletActivity extends BaseActivity<WebViewBinding> {

    /**
     * Kept as a field so the request callback in loadRichText can reach the view after initUI has
     * returned.
     */
    WebView webView ;

    @Override
    protected int getContentView() {
        return R.layout.activity_material_wallet;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        webView = mBinding.webView;
        WebUtils.configure(webView);
        loadRichText();
        getTvTitle().setText("物料钱包");
        getRightSetting().setText("流水明细");

        // The balance is read once, when the UI is built. Nothing here updates it while the screen
        // stays open.
        mBinding.tvMoney.setText("￥"+ UserManager.getInstance().getMaterial_balance());

        getRightSetting().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getContext(), MaterialRecordActivity.class);
            }
        });
    }


    /**
     * Fetches the rich text and renders it. No progress dialog is shown and nothing is retried.
     */
    private void loadRichText() {

        ApiClient.create(ReadingClubApi.class).getRemark(9).compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver() {
            // On a transport or API error nothing is shown, and the WebView keeps its configured,
            // empty state.
            @Override
            protected void onFailure(ApiException exception) {

            }

            public void onResult(BaseData<RichTextEntity> data) {
                // The content is wrapped by HtmlUtils.toHtml and loaded as UTF-8 HTML. A nonzero
                // error code hides the WebView instead, so no empty panel is left on screen.
                if (data.getErrcodeJugde()==0){
                    webView.loadDataWithBaseURL(null, HtmlUtils.toHtml(data.getData().getContent()), "text/html", "UTF-8", null);
                    return;
                }
                webView.setVisibility(View.GONE);
            }
            @Override
            public void onNext(Object t) {
                onResult((BaseData<RichTextEntity>) t);
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
