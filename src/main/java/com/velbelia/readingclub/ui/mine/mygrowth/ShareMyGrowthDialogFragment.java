/*
 * Bottom-sheet dialog that builds a shareable growth image from the user's stats and lets the user
 * save it or share it to Weibo, QQ, WeChat or WeChat Moments. newInstance puts the info list and
 * growth value into arguments, and onActivityCreated reads them back before calling super. initUI
 * turns the info entries into four counts, and initData sends those counts with the growth value
 * to the server, which returns an image URL. That URL is shown, downloaded on a long press and
 * passed to the share helper, with this class receiving the share result callbacks.
 */
package com.velbelia.readingclub.ui.mine.mygrowth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseDialogFragment;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.DialogShareGrowthBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.growth.GrowthInfoEntity;
import com.velbelia.readingclub.utils.ShareHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareMyGrowthDialogFragment extends BaseDialogFragment<DialogShareGrowthBinding> implements PlatformActionListener {
    /**
     * Empty until initData succeeds; the long press checks it to decide between downloading and
     * requesting again.
     */
    String shareImageUrl = "";
    String localImagePath = "";
    /**
     * Counts parsed in initUI from info types 1 to 4; readingTime keeps the raw type-3 sum with no
     * unit conversion, and growthValue comes from the arguments.
     */
    int readingTime,noteCount,bookCount,days,growthValue;
    List<GrowthInfoEntity.InfoBean> infoList;

    /**
     * The list is cast to ArrayList to store it as Serializable, so any other List implementation
     * throws ClassCastException here.
     */
    public static ShareMyGrowthDialogFragment newInstance(List<GrowthInfoEntity.InfoBean> bean,int growthnumber) {
        Bundle arguments = new Bundle();
        arguments.putInt("value", growthnumber);
        arguments.putSerializable("bean", (ArrayList<GrowthInfoEntity.InfoBean>) bean);
        ShareMyGrowthDialogFragment fragment = new ShareMyGrowthDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override protected int getContentView() {
        return R.layout.dialog_share_growth;
    }

    @Override protected void initUI() {
        // With no info list, initUI returns before any listener is set, so the close, save and
        // share buttons stay inactive.
        if (infoList == null) return;
        for (GrowthInfoEntity.InfoBean bean : infoList) {
            // Each sum is parsed with Integer.parseInt, so a non-numeric sum throws; types other
            // than 1 to 4 are ignored.
            if (bean.getType().equals("1")) bookCount = Integer.parseInt(bean.getSum());
            if (bean.getType().equals("2")) noteCount = Integer.parseInt(bean.getSum());
            if (bean.getType().equals("3")) readingTime = Integer.parseInt(bean.getSum());
            if (bean.getType().equals("4")) days = Integer.parseInt(bean.getSum());
        }
        mBinding.btnClose.setOnClickListener(v -> dismiss());

        // 长按下载并保存分享图，图片地址未取到时重新请求
        mBinding.ivShareImage.setOnLongClickListener(v -> {
            if(!TextUtils.isEmpty(shareImageUrl)){
                // Every save uses the same file name "myGroup.jpg".
                StatusHelper downloader = new StatusHelper(shareImageUrl, null, "myGroup.jpg");
                downloader.setListener(new StatusHelper.DownloadListener() {
                    @Override public void fileDownLoadFinish(File file) {
                        Message message = new Message();
                        message.obj = file;
                        imageSaveHandler.sendMessage(message);
                    }
                });
                if (downloader.canStart()) {
                    downloader.start();
                }
                return true;
            }
            // When the URL is not there yet, the user is asked to try again and the share image is
            // requested once more.
            showError("请稍后再试");
            initData();
            return true;
        });

        // Each share button shows progress and shares the current image URL on its platform; the
        // callbacks below hide the progress.
        mBinding.btnWeibo.setOnClickListener(v -> {
            showProgress("");
            ShareHelper.shareImage(SinaWeibo.NAME, shareImageUrl, this);
        });

        mBinding.btnQq.setOnClickListener(v -> {
            showProgress("");
            ShareHelper.shareImage(QQ.NAME, shareImageUrl, this);
        });


        mBinding.btnWechat.setOnClickListener(v -> {
            showProgress("");
            ShareHelper.shareImage(Wechat.NAME, shareImageUrl, this);
        });

        mBinding.btnWechatMoments.setOnClickListener(v -> {
            showProgress("");
            ShareHelper.shareImage(WechatMoments.NAME, shareImageUrl, this);
        });
    }

    /**
     * Sends the counts parsed in initUI and the growth value; a second call, from the long press,
     * overwrites shareImageUrl with the new result.
     */
    @Override protected void initData() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .shareGrowth(readingTime,noteCount,bookCount,days,growthValue)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override public void onNext(BaseData<String> data) {
                        if (data.getErrcodeJugde() == 0) {
                            // The URL is stored before the image loads, so saving and sharing can
                            // use it even if the image view has not shown it yet.
                            shareImageUrl = data.getData();
                            ImageLoader.loadRoundedCorners(getActivity(), data.getData(), mBinding.ivShareImage, R.drawable.bg_brank, 8);
                        }else{
                            showError(data.getErrmsg());
                        }
                    }

                    @Override public void onComplete() {
                        hideProgress();
                    }

                });

    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments are read before super.onActivityCreated, so infoList and growthValue are
        // set for anything the base class runs from it.
        infoList = (ArrayList<GrowthInfoEntity.InfoBean>) getArguments().getSerializable("bean");
        growthValue = getArguments().getInt("value");
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * Receives the downloaded file, adds it to the media store with an empty title and broadcasts
     * a media scan for it; unlike ShareDialog it leaves the dialog open.
     */
    private Handler imageSaveHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && getContext() != null) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File result = (File) msg.obj;
                Bitmap bm = BitmapFactory.decodeFile(result.getAbsolutePath());
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bm, "", null);
                Uri uri = Uri.fromFile(result);
                // The encoded path of the file URI is kept as the local image path.
                localImagePath = uri.getEncodedPath();
                intent.setData(uri);
                getContext().sendBroadcast(intent);
                ToastUtil.showText("图片已经保存至：" + msg.obj);
            }
        }
    };

    /**
     * A cancelled share hides progress, tells the user and closes the dialog.
     */
    @Override public void onCancel(Platform platform, int i) {
        hideProgress();
        showError("您取消了分享");
        dismiss();
    }

    /**
     * A finished share closes the dialog and thanks the user.
     */
    @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        hideProgress();
        dismiss();
        showError("感谢您的分享");
    }

    /**
     * On a share error only the progress is hidden; the dialog stays open so the user can try
     * again.
     */
    @Override public void onError(Platform platform, int i, Throwable throwable) {
        hideProgress();
    }
}
