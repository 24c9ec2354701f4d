/*
 * Shows the page its intent describes. initUI sets the title, the web view settings and, when
 * asked, a long-press image saver, and initData then loads the content by type. Saving goes
 * through a bottom popup that downloads the picture and has the media scanner index the file.
 */
package com.velbelia.baselibrary.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velbelia.baselibrary.R;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.databinding.WebViewBinding;
import com.velbelia.baselibrary.widget.LongClickImagePopup;

import java.io.File;

/**
 * A web page with a title bar. Extras: "webview_title" (title), "webview_type" (2: "webview_content"
 * is an address to load; 3: it is HTML to render), "webview_image_is_copy" (a long press on an
 * image offers to save it).
 */
public class BaseWebviewActivity extends BaseActivity<WebViewBinding> {

    @Override
    protected int getContentView() {
        return R.layout.baselib_activity_web_view;
    }

    @Override
    protected void initUI() {
        mBinding.includedTitleBar.titleText.setText(getIntent().getStringExtra("webview_title"));
        WebViewSettings.setup(mBinding.webView);
        // Links open inside this page rather than in a browser.
        mBinding.webView.setWebViewClient(new WebViewClient());
        if (getIntent().getBooleanExtra("webview_image_is_copy", false)) {
            mBinding.webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The hit test describes the element last touched. A plain image reports
                    // IMAGE_TYPE, but an image inside a link reports a different type and is not
                    // offered.
                    WebView.HitTestResult result = mBinding.webView.getHitTestResult();
                    if (result == null || result.getType() != WebView.HitTestResult.IMAGE_TYPE) {
                        // Returning false leaves any press that is not on an image to the
                        // WebView's own handling.
                        return false;
                    }
                    // For IMAGE_TYPE, getExtra holds the image's address.
                    showSaveImagePopup(result.getExtra());
                    return true;
                }
            });
        }
    }

    @Override
    protected void initData() {
        String content = getIntent().getStringExtra("webview_content");
        // A missing type reads as 0, and any type other than 2 or 3 loads nothing, which leaves a
        // blank page.
        switch (getIntent().getIntExtra("webview_type", 0)) {
            case 2:
                mBinding.webView.loadUrl(content);
                break;
            case 3:
                // With no base address, relative links and image paths in the HTML have nothing to
                // resolve against.
                mBinding.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                break;
        }
    }

    /**
     * Dims the window under the popup; the popup puts the window back when it is dismissed.
     */
    private void showSaveImagePopup(final String imageUrl) {
        final LongClickImagePopup popup = new LongClickImagePopup(this, 5, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popup.showAtLocation(mBinding.webView, Gravity.BOTTOM, 0, 0);
        popup.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.findViewById(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Saves made in different milliseconds get different names. The extension is
                // always .jpg, whatever the image's real format.
                StatusHelper downloader = new StatusHelper(imageUrl, null, "wvImage" + System.currentTimeMillis() + ".jpg");
                downloader.setDownloadListener(new StatusHelper.FileDownloadListener() {
                    @Override
                    public void fileDownLoadFinish(File file) {
                        // This indexes the saved file into the device's media store so that it
                        // appears in gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        ToastUtil.showText("图片已经保存至：" + file);
                    }
                });
                // When canDownload is false, the popup is already closed and nothing else happens,
                // with no message shown.
                if (downloader.canDownload()) {
                    downloader.download();
                }
            }
        });
    }
}
