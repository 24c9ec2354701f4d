/*
 * Shows a bottom-sheet dialog listing share targets in a four-column grid and reports the tapped
 * one through OnShareListener. The list is built in onCreate, so setShowPoster must be called
 * before the first show() to take effect. showAtBottom shows the dialog and reshapes its window to
 * full width at the screen bottom. Each item carries a numeric id from 1000 to 1004 that the
 * listener can use to tell targets apart.
 */
package com.velbelia.readingclub.ui;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.DialogShareBinding;
import com.velbelia.readingclub.binding.SharePicBinding;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

    private BaseRViewAdapter<ShareTypeEntity, BaseViewHolder> adapter;
    private DialogShareBinding binding;
    /**
     * Filled by initShareTypes during onCreate and handed to the adapter as its data.
     */
    private List<ShareTypeEntity> shareTypes = new ArrayList<>();
    private boolean showPosterOption = true;
    private OnShareListener listener;

    public ShareDialog(Context context) {
        this(context, R.style.RoundDialogStyle);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Adds the four fixed targets with ids 1000 to 1003 in order. The poster entry with id 1004
     * follows only when showPosterOption is true at that moment.
     */
    private void initShareTypes() {
        ShareTypeEntity sina = new ShareTypeEntity(1000, R.mipmap.icon_share_sina, "新浪微博");
        shareTypes.add(sina);
        ShareTypeEntity qq = new ShareTypeEntity(1001, R.mipmap.icon_share_qq, "QQ");
        shareTypes.add(qq);
        ShareTypeEntity wechat = new ShareTypeEntity(1002, R.mipmap.icon_share_wechat, "微信");
        shareTypes.add(wechat);
        ShareTypeEntity moment = new ShareTypeEntity(1003, R.mipmap.icon_share_moment, "朋友圈");
        shareTypes.add(moment);
        if (showPosterOption) shareTypes.add(new ShareTypeEntity(1004, R.mipmap.icon_share_pic,
                "生成海报"));
    }

    public void showAtBottom() {
        // show() comes first so onCreate has run. The layout params are then widened to
        // MATCH_PARENT, wrapped in height and pinned to Gravity.BOTTOM, and the decor view's
        // padding is cleared so the content reaches both screen edges.
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public void setShowPoster(boolean showPoster) {
        this.showPosterOption = showPoster;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from
                (getContext()), R.layout.dialog_share, null, false);
        setContentView(binding.getRoot());
        initShareTypes();
        adapter = new BaseRViewAdapter<ShareTypeEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object data) {
                        super.bindData(data);
                        SharePicBinding mBinding = (SharePicBinding) getBinding();
                        mBinding.sharePic.setImageResource(items.get(position).getShareRes());
                        mBinding.shareText.setText(items.get(position).getShareText());
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // Taps are ignored when no listener was set.
                        if (listener != null)
                            listener.onShareTypeSelected(items.get(position));
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_share_dialog;
            }
        };
        // Four columns: with the poster entry, the fifth item wraps onto a second row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.recyclerView.setAdapter(adapter);
        adapter.setData(shareTypes);
        LogUtils.log("分享数据：" + adapter.getItemCount());
    }


    /**
     * Called with the ShareTypeEntity of the tapped grid item.
     */
    public interface OnShareListener {
        void onShareTypeSelected(ShareTypeEntity typeEntity);
    }
}
