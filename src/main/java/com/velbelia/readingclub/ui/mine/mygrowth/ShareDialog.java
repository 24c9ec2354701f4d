/*
 * Shows a bottom-sheet dialog offering share targets in a four-column grid, beside an optional
 * rounded poster image. The caller builds it with an image URL, may set the poster flag and a
 * listener, then calls showAtBottom. The first show runs onCreate, which inflates the layout,
 * loads the image, fills the share list and binds it to a RecyclerView adapter. Picking an entry
 * hands that entry to the listener; nothing in this class dismisses the dialog on a pick, only the
 * close button does.
 */
package com.velbelia.readingclub.ui.mine.mygrowth;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.DialogShareImgBinding;
import com.velbelia.readingclub.binding.SharePicBinding;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

    /**
     * Written with the fully qualified name because this class's own simple name, ShareDialog,
     * hides the other ShareDialog whose OnShareListener interface is used. It is read at click
     * time, so it may be set before or after showing.
     */
    private com.velbelia.readingclub.ui.ShareDialog.OnShareListener listener;
    private List<ShareTypeEntity> shareTypes = new ArrayList<>();
    /**
     * Read only by initShareTypes during onCreate, so setShowPoster must be called before the
     * first show to have any effect.
     */
    private boolean showPoster = true;
    private BaseRViewAdapter<ShareTypeEntity, BaseViewHolder> adapter;
    private DialogShareImgBinding binding;
    /**
     * An empty value makes onCreate skip loading the poster image. It is set only by the URL
     * constructor, and a change made after onCreate is not picked up.
     */
    String imageUrl = "";

    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShareDialog(Context context, String url) {
        this(context, R.style.RoundDialogStyle);
        this.imageUrl = url;
    }

    /**
     * 初始化每一项的数据
     */
    private void initShareTypes() {
        // Appends rather than replaces, giving four entries, or five when showPoster is true.
        // Listeners can tell the entries apart by the integer codes 1000 to 1004 carried on each
        // entity.
        ShareTypeEntity shareTypeEntity = new ShareTypeEntity(1000, R.mipmap.icon_share_sina, "新浪微博");
        shareTypes.add(shareTypeEntity);

        ShareTypeEntity shareType = new ShareTypeEntity(1001, R.mipmap.icon_share_qq, "QQ");
        shareTypes.add(shareType);

        ShareTypeEntity shareWechat = new ShareTypeEntity(1002, R.mipmap.icon_share_wechat, "微信");
        shareTypes.add(shareWechat);

        ShareTypeEntity shareMoment = new ShareTypeEntity(1003, R.mipmap.icon_share_moment, "朋友圈");
        shareTypes.add(shareMoment);

        if (showPoster) {
            ShareTypeEntity sharePoster = new ShareTypeEntity(1004, R.mipmap.icon_share_pic, "生成海报");
            shareTypes.add(sharePoster);
        }
    }

    public void showAtBottom() {
        // Shows the dialog first, then stretches the window to full width and content height, pins
        // it to the bottom with the slide animation style, and removes decor padding so the sheet
        // runs edge to edge.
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

    /**
     * 设置监听
     */
    public void setOnShareTypeClickListener(com.velbelia.readingclub.ui.ShareDialog.OnShareListener listener) {
        this.listener = listener;
    }

    public void setShowPoster(boolean showPoster) {
        this.showPoster = showPoster;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and no attach, so the view joins the window only through
        // setContentView below.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_share_img, null, false);

        setContentView(binding.getRoot());

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Loads the image into posterImage only when a URL was given; otherwise the view keeps
        // whatever the layout defines.
        if (!TextUtils.isEmpty(imageUrl))
            ImageLoader.loadRoundedCorners(getContext(), imageUrl, binding.posterImage, R.drawable.bg_brank, 7);

        //初始化数据
        initShareTypes();

        //创建Adapter
        adapter = new BaseRViewAdapter<ShareTypeEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_share_dialog;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                // Each row reads its icon and label from the entry at the holder's position rather
                // than from the item argument. A click forwards that same entry to the listener,
                // and is ignored when no listener is set.
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        SharePicBinding itemBinding = (SharePicBinding) getBinding();
                        itemBinding.sharePic.setImageResource(items.get(position).getShareRes());
                        itemBinding.shareText.setText(items.get(position).getShareText());
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        if (listener != null) {
                            listener.onShareTypeSelected(items.get(position));
                        }
                    }
                };
            }
        };

        // With four columns, the five entries of the poster case wrap into 4 on the first row and
        // 1 on the second; without the poster they fill a single row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        binding.shareRecycler.setLayoutManager(manager);

        binding.shareRecycler.setAdapter(adapter);

        adapter.setData(shareTypes);

        LogUtils.log("分享数据：" + adapter.getItemCount());
    }
}
