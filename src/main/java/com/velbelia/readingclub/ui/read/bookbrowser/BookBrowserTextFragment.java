/*
 * Shows a book's title and HTML description, and decides from price, membership and purchase
 * whether the text counts as unlocked. While it is locked, scrolling darkens a cover view in
 * proportion to the scroll distance and snaps back past a limit. Long-pressing an image in the
 * WebView opens a popup whose save action downloads the image, then posts the file to a handler
 * that adds it to the gallery. setDetails can arrive before or after the binding exists, so both
 * it and initData call refreshView, which waits until both are present.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ScreenUtil;
import com.velbelia.baselibrary.common.StatusBarUtils;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ReadingInfoBinding;
import com.velbelia.readingclub.data.entity.read.BookDetailsEntity;
import com.velbelia.readingclub.ui.mine.charge.BecomeClubMemberActivity;
import com.velbelia.readingclub.ui.view.ItemLongClickPopup;
import com.velbelia.readingclub.utils.HtmlUtils;

import java.io.File;

public class BookBrowserTextFragment extends BaseFragment<ReadingInfoBinding> {
    private BookDetailsEntity details;
    private String imageUrl;
    /**
     * True when the reader may see the whole text; the scroll listener only dims and limits
     * scrolling while this is false.
     */
    private boolean isUnlocked = false;

    /**
     * Stores the details and redraws at once if the view is already bound.
     */
    public void setDetails(BookDetailsEntity details) {
        this.details = details;
        refreshView();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_book_browser_text;
    }

    @Override
    protected void initData() {
        // Covers the case where setDetails ran before the binding was created.
        refreshView();


    }

    @Override
    protected void initUI() {
        mBinding.setClickListener(this);
        // The limit is twice the visible height below the book info header. With a 1920 screen, 60
        // status bar and 300 header it is 2 × 1560 = 3120, so t = 1560 gives alpha 0.5, and any t
        // above 3120 is scrolled back to 3120.
        mBinding.mScrollView.setScrollChangeLisener(new ChangeScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                LogUtils.debug("滑动距离：" + t + "最大距离：" + (2 * (ScreenUtil.getScreenHeight() - StatusBarUtils.getStatusBarHeight() - mBinding.rlBookInfo.getHeight())));
                if (!isUnlocked) {
                    setOverlayAlpha((float) t / (2 * (ScreenUtil.getScreenHeight() - StatusBarUtils.getStatusBarHeight() - mBinding.rlBookInfo.getHeight())));
                    if (t > (2 * (ScreenUtil.getScreenHeight() - StatusBarUtils.getStatusBarHeight() - mBinding.rlBookInfo.getHeight()))) {
                        mBinding.mScrollView.smoothScrollTo(0, 2 * (ScreenUtil.getScreenHeight() - StatusBarUtils.getStatusBarHeight() - mBinding.rlBookInfo.getHeight()));
                    }
                }

            }
        });

    }

    private void refreshView() {
        LogUtils.debug("");
        // Returns quietly until both the details and the binding exist.
        if (details == null || mBinding == null) return;
        mBinding.tvBookTitle.setText(details.getTitle());


        // Only the exact string "0.00" counts as free; other forms of zero fall through to the
        // membership check.
        if ("0.00".equals(details.getPrice())) {
            isUnlocked = true;
            mBinding.tvIsTry.setVisibility(View.GONE);
            mBinding.tvReadingRemind.setVisibility(View.GONE);
            mBinding.tvBookName.setVisibility(View.GONE);
        } else {
            // Members read everything unlocked whatever the book's purchase state.
            if (UserManager.getUserInfo() != null && UserManager.getUserInfo().getIs_member() == 1) {
                isUnlocked = true;
                mBinding.tvReadingRemind.setVisibility(View.GONE);
                mBinding.tvBookName.setVisibility(View.GONE);
                mBinding.tvIsTry.setVisibility(View.GONE);
            } else {
                // Not bought and not a member: the text stays locked and the reading reminder and
                // trial label are shown.
                if (details.getIs_buy() != 1) {
                    isUnlocked = false;

                    mBinding.tvReadingRemind.setVisibility(View.VISIBLE);
                    mBinding.tvIsTry.setVisibility(View.VISIBLE);
                } else {
                    // Bought by a non-member: unlocked, but the trial label now reads as
                    // purchased.
                    isUnlocked = true;
                    mBinding.tvReadingRemind.setVisibility(View.VISIBLE);
                    mBinding.tvBookName.setVisibility(View.GONE);
                    mBinding.tvIsTry.setVisibility(View.VISIBLE);
                    mBinding.tvIsTry.setText("已购买");

                }
            }
        }
        if (mBinding.wvBookText != null)
            mBinding.wvBookText.loadDataWithBaseURL(null, HtmlUtils.formatHtml(details.getDescription()), "text/html", "UTF-8", null);
        // A new listener replaces the previous one on each refresh.
        mBinding.wvBookText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = mBinding.wvBookText.getHitTestResult();
                if (hitTestResult == null)
                    return false;
                int type = hitTestResult.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;
                // The popup is built for any known hit type but shown only when an image was
                // pressed.
                final ItemLongClickPopup popup = new ItemLongClickPopup(getActivity(), 5, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    imageUrl = hitTestResult.getExtra();
                    // Dims the whole window to 0.7 while the popup is up; the cancel action
                    // restores it to 1.
                    final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(lp);
                    popup.showAtLocation(mBinding.wvBookText, Gravity.BOTTOM, 0, 0);
                }
                popup.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                });
                popup.findViewById(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();

                        // The timestamp makes each saved file name distinct, so repeated saves
                        // don't overwrite each other.
                        StatusHelper statusHelper = new StatusHelper(imageUrl, null, "wvImage" + System.currentTimeMillis() + ".jpg");
                        statusHelper.setDownloadListener(new StatusHelper.DownloadListener() {

                            @Override
                            public void fileDownLoadFinish(File file) {
                                // The finished file goes through imageSaveHandler so the gallery
                                // work runs on the handler's thread.
                                Message msg = new Message();
                                msg.obj = file;
                                imageSaveHandler.sendMessage(msg);
                            }
                        });
                        if (statusHelper.canDownload()) {
                            statusHelper.download();
                        }
                    }
                });
                return true;
            }
        });
        mBinding.tvBookTitle.setSingleLine(true);///设置是否单行显示
        mBinding.tvBookTitle.setSelected(true);///设置是否跑马灯显示
        mBinding.tvBookTitle.setFocusable(true);///设置是否获取焦点
        mBinding.tvBookTitle.setFocusableInTouchMode(true);///设置是否去触摸焦点
    }

    // Adds the downloaded image to the gallery and triggers a media scan
    private Handler imageSaveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // The download can finish after the fragment is detached, when there is no
                // activity to use.
                if (getActivity() == null) return;
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = (File) msg.obj;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // Inserts a copy into the media store, then broadcasts a scan of the original file
                // so the gallery also picks it up.
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "invite", "invite");
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                getActivity().sendBroadcast(intent);
                // The message shows the file's path through the File's string form.
                ToastUtil.showText("图片已经保存至：" + msg.obj);

            }


        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_open_vip:
                // Opens the membership screen only for non-members, and only when checkUserIsLogin
                // returns true.
                if (UserManager.getUserInfo() == null || UserManager.getUserInfo().getIs_member() != 1)
                    if (MApplication.getInstance().checkUserIsLogin())
                        ActivityNavigator.navigateTo(getContext(), BecomeClubMemberActivity.class);
                break;
        }

    }


    /**
     * Sets the alpha of the cover view drawn over the text.
     */
    private void setOverlayAlpha(float v) {
        LogUtils.debug("设置的alpha值是：" + v);
        mBinding.viewCover.setAlpha(v);
    }

}
