/*
 * Shows the detail page of a physical gift in a WebView. initUI configures the WebView with
 * WebViewSettings and a BaseWebViewClient. initData reads "goods_id" from the extras and calls
 * loadDetail. A successful getGoodsDetail response has its content field passed to loadUrl.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.webkit.WebView;

import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.widget.BaseWebViewClient;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.WebViewBinding2;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.entity.mine.MyGiftPackageDetailEntiy;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * describe:实物礼包详情
 */

public class RealGiftDetailActivity extends BaseActivity<WebViewBinding2> {
    /**
     * Taken from the "goods_id" extra, which MyGiftPackageActivity sets on goods taps; without
     * extras it stays null and the request is still sent with it.
     */
    public String goodsId;
    /**
     * Assigned in initUI; loadDetail's success handler calls loadUrl on it.
     */
    private WebView webView;

    @Override
    protected int getContentView() {
        return R.layout.activity_real_gift_detail;
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            goodsId= getIntent().getExtras().getString("goods_id");
        }
        loadDetail();
    }

    private void loadDetail() {
        ApiClient.create(MineApi.class).getGoodsDetail(goodsId)
                .compose(RxSchedulers.<BaseData<MyGiftPackageDetailEntiy>>applySchedulers())
                .compose(this.<BaseData<MyGiftPackageDetailEntiy>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<MyGiftPackageDetailEntiy>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<MyGiftPackageDetailEntiy> response) {
                        // On errcode 0, content is loaded as an address rather than as inline
                        // markup; on any other code the server message is shown and nothing is
                        // loaded.
                        if (response.getErrcode() == 0) {
                            webView.loadUrl(response.getData().getContent());
                        } else {
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Override
    protected void initUI() {
        getBackImage().setImageResource(R.drawable.ic_back_gray);
        getTvTitle().setText("礼包详情");
        webView = mBinding.webContent;
        // Settings and client are applied here, before any response can call loadUrl.
        WebViewSettings.configure(webView);
        webView.setWebViewClient(new BaseWebViewClient());

    }

}
