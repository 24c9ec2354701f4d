/*
 * Lists invitation poster images in a horizontal snapping gallery and shares the chosen image
 * through a share dialog. initData requests the image URLs. On success, it appends them to a list
 * that it shares with the adapter, preselects the first URL for sharing, and refreshes the
 * adapter. The URL to share is held in shareImageUrl. The adapter's long press can overwrite it,
 * and so can showShareDialog, which picks a URL from the last visible position. Picking a share
 * type maps its code to a platform name and calls ShareHelper. This activity is the
 * PlatformActionListener, and its callbacks hide the progress indicator, dismiss the dialog and
 * show a message.
 */
package com.velbelia.readingclub.ui.mine.invitefriends;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.GalleryDetailBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;
import com.velbelia.readingclub.data.entity.mine.InvideImageEntity;
import com.velbelia.readingclub.ui.ShareDialog;
import com.velbelia.readingclub.utils.ShareHelper;
import com.velbelia.readingclub.utils.WebUtils;
import com.velbelia.readingclub.utils.galleryUtils.GallerySnapHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteFreindActivity extends BaseActivity<GalleryDetailBinding> implements PlatformActionListener {
    /**
     * The adapter holds this same list object, and items are only ever appended to it in onNext.
     */
    List<String> imageUrls = new ArrayList<>();
    private FriendInviteAdapter adapter;
    private LinearLayoutManager layoutManager;
    private GallerySnapHelper galleryHelper = null;
    private Runnable updateTask;
    /**
     * Starting at -1 means the first updateSnapPosition call always records the current item.
     */
    private int lastPosition = -1;
    private ShareDialog shareDialog;
    /**
     * Read when a share type is picked, and written by the load result, by showShareDialog and by
     * the adapter's long press.
     */
    public String shareImageUrl = "";
    /**
     * Set only after a response with error code 0, even when that response's list is empty; the
     * adapter checks it before downloading.
     */
    boolean imagesLoaded = false;

    private void showShareDialog() {
        // The dialog is built once and reused, but its share listener is set again on every open.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setShowPoster(false);
        if (!shareDialog.isShowing()) {
            shareDialog.showAtBottom();
        }
        if (!imageUrls.isEmpty()) {
            // The last index is used as is; any other value is reduced by one (not below zero)
            // before indexing into imageUrls. With no position yet, the earlier value is kept.
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            // With four images, a lastVisible of 3 picks index 3, 2 picks index 1 and 0 picks
            // index 0.
            if (lastVisible == imageUrls.size()-1){
                shareImageUrl = imageUrls.get(lastVisible);
            }else if (lastVisible >= 0) {
                shareImageUrl = imageUrls.get(Math.max(lastVisible - 1, 0));
            }
        }
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {

            @Override
            public void onShareTypeSelected(ShareTypeEntity type) {
                // The progress indicator shown here is hidden by onCancel, onComplete or onError.
                showProgress("");
                String typeName;
                // Codes 1000 to 1003 map to four platform names; any other code returns without
                // sharing.
                switch (type.getShareType()) {
                    case 1000:
                        typeName = SinaWeibo.NAME;
                        break;
                    case 1001:
                        typeName = QQ.NAME;
                        break;
                    case 1002:
                        typeName = Wechat.NAME;
                        break;
                    case 1003:
                        typeName = WechatMoments.NAME;
                        break;
                    default:
                        return;
                }
                // Passes this activity, which implements PlatformActionListener, together with
                // whichever URL shareImageUrl holds at the moment of the tap.
                ShareHelper.shareImage(typeName, shareImageUrl, InviteFreindActivity.this);
            }
        });
    }

    private void setupScrollListener() {

        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state triggers an update, so positions passed mid-fling are not
                // recorded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动时更新当前位置
                    updateSnapPosition();
                }
            }
        });
        // 初始化时也更新一次
        updateSnapPosition();
    }

    private void updateSnapPosition() {
        // Calls made while the current item is unchanged return early; otherwise the new item is
        // stored in lastPosition.
        int currentPosition = galleryHelper.getCurrentItem();
        if (lastPosition == currentPosition) return;

        lastPosition = currentPosition;

        updateTask = new Runnable() {
            @Override
            public void run() {
            }
        };

    }

    private void loadInviteImages() {
        showProgress("");
        // Work runs on an IO scheduler with results delivered on the main thread. bindUntilEvent
        // ends the subscription at DESTROY, so onNext cannot touch the adapter after the activity
        // is destroyed.
        ApiClient.create(ReadingClubApi.class).getInvitationImage("")
                .compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<InvideImageEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }
                    @Override
                    public void onNext(BaseData<InvideImageEntity> data) {
                        // Any code other than 0 leaves the list, the flag and shareImageUrl
                        // unchanged.
                        if (data.getErrcodeJugde() == 0) {
                            imagesLoaded = true;
                            // Preselecting the first URL lets a share work before the user
                            // scrolls; an empty list leaves shareImageUrl as it was.
                            if (!data.getData().getList().isEmpty()) {
                                shareImageUrl = data.getData().getList().get(0).getUrl();
                            }
                            for (int i=0;i<data.getData().getList().size();i++){
                                imageUrls.add(data.getData().getList().get(i).getUrl());
                            }
                            // The list was changed in place, so the adapter must be told to
                            // rebind.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only the completion path calls hideProgress; onError shows the error
                        // message.
                        hideProgress();
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invite_freind;
    }

    @Override
    protected void initData() {
        loadInviteImages();
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("邀请好友");
        getRightImage().setVisibility(View.VISIBLE);
        getRightImage().setImageResource(R.drawable.ic_share);
        layoutManager = new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false);

        mBinding.recyclerView.setLayoutManager(layoutManager);

        adapter = new FriendInviteAdapter(this, imageUrls);

        mBinding.recyclerView.setAdapter(adapter);

        galleryHelper = new GallerySnapHelper();

        galleryHelper.setFirstItemPos(2);

        // Attached after the layout manager and adapter are set on the RecyclerView.
        galleryHelper.attachToRecyclerView(mBinding.recyclerView);

        mBinding.tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtils.loadRichText(5,getActivity());
            }
        });

        // Must come after galleryHelper is created, because setupScrollListener calls
        // updateSnapPosition at once and that reads galleryHelper.
        setupScrollListener();

        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    /**
     * All three share callbacks hide progress and dismiss the dialog only if it was ever created;
     * they differ only in the message shown.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        hideProgress();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        showError("您取消了分享");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        hideProgress();
        showError("感谢您的分享");
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        hideProgress();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        showError("分享出错，请重试");
    }
}
