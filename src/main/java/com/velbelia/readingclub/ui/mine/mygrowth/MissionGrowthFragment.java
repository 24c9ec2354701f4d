/*
 * Shows the user's medals in a four-column grid and a header with nickname, mission, current medal
 * name, avatar and medal logo, which initData fills through two server requests. Tapping a medal
 * asks the server for that medal's share image URL through shareMedal and opens ShareDialog with
 * it. ShareDialog shows the image at the bottom of the screen; a long press downloads the file,
 * adds it to the media store, broadcasts a media scan, shows the saved path and closes the dialog.
 * Each request calls showProgress first, stops when the fragment is destroyed and calls
 * hideProgress in onComplete.
 */
package com.velbelia.readingclub.ui.mine.mygrowth;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseDialogFragment;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.DialogShareMissionGrowthBinding;
import com.velbelia.readingclub.binding.MedalBinding;
import com.velbelia.readingclub.binding.MedalItemBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.growth.GrowthMissionEntity;
import com.velbelia.readingclub.data.entity.growth.MedalListEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.List;

/**
 * 任务勋章
 */

public class MissionGrowthFragment extends BaseFragment<MedalBinding> {
    /**
     * Taken from the binding in initUI; the layout manager and adapter are set once there.
     */
    RecyclerView recyclerView;
    /**
     * Kept as a field so that loadMedalList can hand it new data; it is null until initUI has run.
     */
    BaseRViewAdapter adapter;

    @Override protected int getContentView() {
        return R.layout.fragment_misson_growth;
    }

    @Override protected void initUI() {
        recyclerView = mBinding.rvMedals;
        // Four medals per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Each item uses item_mission_growth and is bound to one MedalListEntity at the holder's
        // position.
        recyclerView.setAdapter(adapter = new BaseRViewAdapter<MedalListEntity, BaseViewHolder>(getContext()) {
            @Override public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override public void bindData(Object data) {
                        super.bindData(data);
                        // Only owned medals (getIs_has() == 1) get their logo loaded here; for any
                        // other value the image view shows the not-yet image.
                        ImageView ivLogo = ((MedalItemBinding) getBinding()).mIvLogo;
                        ((MedalItemBinding) getBinding()).mTvMedal.setText(getItem(position).getMedal_name());
                        if (getItem(position).getIs_has() == 1) {
                            ImageLoader.loadCircle(MissionGrowthFragment.this.getContext(), getItem(position).getLogo(), ivLogo, R.mipmap.ic_not_yet);
                        } else {
                            ivLogo.setImageResource(R.mipmap.ic_not_yet);
                        }
                    }

                    // The medal id is a string and is parsed with Integer.parseInt, so a
                    // non-numeric id throws NumberFormatException before any request is made.
                    @Override public void doClick(View v) {
                        super.doClick(v);
                        shareMedal(Integer.parseInt(getItem(position).getId()));
                    }
                };
            }

            @Override public int layoutResId(int viewType) {
                return R.layout.item_mission_growth;
            }
        });

        //获取勋章
        mBinding.btnMedal.setOnClickListener(v ->
                ActivityNavigator.startActivity(getContext(), GetMissonMedalActivity.class));
        //成长任务
        mBinding.btnGrowthMission.setOnClickListener(v ->
                ActivityNavigator.startActivity(getContext(), GrowthMissionActivity.class));
    }

    /**
     * Both requests start at once and do not wait for each other; each pairs its own showProgress
     * call with hideProgress in onComplete.
     */
    @Override protected void initData() {
        loadMedalList();
        loadMissionInfo();
    }

    /**
     * Fills the header from getUserMedal, called with an empty string argument.
     */
    private void loadMissionInfo() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getUserMedal("")
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<GrowthMissionEntity>>() {
                    @Override protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override public void onNext(BaseData<GrowthMissionEntity> data) {
                        // Only an error code of 0 updates the header; any other code leaves the
                        // views as they were, with no message.
                        if (data.getErrcodeJugde() == 0) {
                            mBinding.tvNickname.setText(data.getData().getNickname());
                            mBinding.tvMission.setText(data.getData().getMission());
                            mBinding.tvMedalName.setText(data.getData().getMedal_name());
                            ImageLoader.loadCircle(getContext(), data.getData().getHead_url(), mBinding.ivHead, R.drawable.ic_default_img);
                            ImageLoader.loadCircle(getContext(), data.getData().getLogo(), mBinding.ivLogo, R.drawable.ic_rectangle_white);
                        }
                    }

                    @Override public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Loads the medal list shown in the grid.
     */
    private void loadMedalList() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .listMedals("")
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<List<MedalListEntity>>>() {
                    @Override protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override public void onNext(BaseData<List<MedalListEntity>> data) {
                        if (data.getErrcodeJugde() == 0) {
                            // The whole list is replaced and every item is redrawn, so a repeated
                            // load does not append duplicates.
                            adapter.setData(data.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override public void onComplete() {
                        hideProgress();
                    }
                });
    }

    //分享勋章
    public void shareMedal(int medal_id) {
        // Asks the server for the share image URL of the given medal; on success it opens
        // ShareDialog with that URL, otherwise it shows the server's error message.
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .shareMedal(medal_id)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override public void onNext(BaseData<String> data) {
                        if (data.getErrcodeJugde() == 0) {
                            // Shown through the hosting activity's support fragment manager under
                            // the tag "share".
                            ShareDialog.newInstance(data.getData()).show(getActivity().getSupportFragmentManager(), "share");
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Bottom sheet that shows a medal's share image and saves it to the device on a long press.
     */
    public static class ShareDialog extends BaseDialogFragment<DialogShareMissionGrowthBinding> {
        /**
         * The image URL, read from the arguments in initUI; the long-press download uses it too.
         */
        String url;

        /**
         * The URL goes into the fragment arguments rather than a field, so the framework restores
         * it when it re-creates the fragment.
         */
        public static ShareDialog newInstance(String url) {
            Bundle arguments = new Bundle();
            arguments.putString("url", url);
            ShareDialog fragment = new ShareDialog();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override protected int getContentView() {
            return R.layout.dialog_share_mission_growth;
        }

        @Override protected void initUI() {
            mBinding.tvTitle.setVisibility(View.GONE);
            url = getArguments().getString("url");
            ImageLoader.loadRoundedCorners(getContext(), url, mBinding.ivShareImage, R.drawable.bg_brank, 4);
            mBinding.btnClose.setOnClickListener(v -> dismiss());
            // 长按下载并保存图片
            mBinding.ivShareImage.setOnLongClickListener(v -> {
                // The file name is the current Unix time in seconds followed by "medal.jpg", so
                // saves made in different seconds get different files.
                StatusHelper downloader = new StatusHelper(url, "medal", System.currentTimeMillis() / 1000 + "medal.jpg");
                downloader.setListener(new StatusHelper.DownloadListener() {
                    @Override public void fileDownLoadFinish(File file) {
                        // The finished file goes to handler, which runs the save steps on the
                        // thread it was created on.
                        Message message = new Message();
                        message.obj = file;
                        handler.sendMessage(message);
                    }
                });
                // A download starts only when canStart allows it; otherwise the long press does
                // nothing more.
                if (downloader.canStart()) {
                    downloader.start();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }

        /**
         * The window changes come after super.onActivityCreated, so the dialog already exists; the
         * sheet sits at the bottom at full screen width.
         */
        @Override public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }

        @Override protected void initData() {

        }

        /**
         * Receives the downloaded file from the download listener.
         */
        private Handler handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // When the dialog is no longer attached, getContext() is null and the file is left
                // unsaved to the gallery.
                if (msg != null && getContext() != null) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File result = (File) msg.obj;
                    // The image is decoded from the file, inserted into the media store under the
                    // title "medal", and a scan broadcast for the file lets galleries find it.
                    Bitmap bm = BitmapFactory.decodeFile(result.getAbsolutePath());
                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bm, "medal", null);
                    intent.setData(Uri.fromFile(result));
                    getContext().sendBroadcast(intent);
                    ToastUtil.showText("图片已经保存至：" + msg.obj);
                    // The dialog closes after a successful save.
                    dismiss();
                }
            }
        };
    }

}
