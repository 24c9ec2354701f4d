/*
 * A bottom-anchored dialog of play-list functions built around the shared PlayerState. onCreate
 * sets three icons from the state: the auto-play flag, whether playbackPosition is non-zero and
 * whether playbackSpeed differs from 1.0. Each click first dismisses the dialog, then clears the
 * list through ClearListListener, toggles auto-play and tells SortListener, or opens the timer or
 * speed screen.
 */
package com.velbelia.readingclub.ui.read.bookmanager;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.DialogPlayListFunctionBinding;
import com.velbelia.readingclub.service.PlayerState;

public class PlayListDialog extends Dialog implements View.OnClickListener {

    /**
     * Created in onCreate; onClick relies on it, since clicks can only arrive once the content
     * view exists.
     */
    private DialogPlayListFunctionBinding binding;

    public interface ClearListListener {
        void onClearList();
    }

    public interface SortListener {
        void onSortChanged();
    }

    private ClearListListener clearListListener;

    private SortListener sortListener;

    public PlayListDialog(Context context) {
        this(context, R.style.RoundDialogStyle);
    }

    public PlayListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Calls show() first, then stretches the window to full width, wraps its height, pins it to
     * the bottom with the bottom animation and removes the decor padding so the content reaches
     * the edges.
     */
    public void showAtBottom() {
        show();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;

            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    public void setClearListListener(ClearListListener clearListListener) {
        this.clearListListener = clearListListener;
    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before acting, so every option closes the dialog, including the ones that open
        // another screen.
        dismiss();

        switch (v.getId()) {
            case R.id.ll_clear_list:
                if (clearListListener != null) {
                    clearListListener.onClearList();
                }
                break;
            case R.id.ll_play_sort:
                // Flips the shared flag and updates the icon at once, because onCreate sets it
                // only once per dialog instance.
                PlayerState.autoPlay = !PlayerState.autoPlay;
                if (PlayerState.autoPlay) {
                    binding.sortImage.setImageResource(R.mipmap.icon_play_sort_select);
                } else {
                    binding.sortImage.setImageResource(R.mipmap.icon_play_sort_unselect);
                }
                if (sortListener != null) {
                    sortListener.onSortChanged();
                }

                break;
            case R.id.ll_time_finish:
                // These screens write the timer or speed into PlayerState themselves and post
                // their own events.
                ActivityNavigator.startActivity(getContext(), BookTimingActivity.class);

                break;
            case R.id.ll_play_speed:
                ActivityNavigator.startActivity(getContext(), BookPlaySpeedActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_play_list_function, null, false);
        setContentView(binding.getRoot());
        // The layout's click bindings route here, so the view ids in onClick's switch must match
        // the layout.
        binding.setClickListener(this);

        //判断是否开启排序
        if(PlayerState.autoPlay){
            binding.sortImage.setImageResource(R.mipmap.icon_play_sort_select);
        }else {
            binding.sortImage.setImageResource(R.mipmap.icon_play_sort_unselect);
        }

        //判断是否设置了定时
        if(PlayerState.playbackPosition == 0){
            // Any non-zero playbackPosition, including -1 for finish-with-playback, shows the
            // timer icon as active.
            binding.timeImage.setImageResource(R.mipmap.icon_play_time_unselect);
        }else {
            binding.timeImage.setImageResource(R.mipmap.icon_play_time_select);
        }

        //判断是否使用了倍速
        if(PlayerState.playbackSpeed == 1.0f){
            // Exact comparison works because the speed screen stores the literal 1.0f for normal
            // speed.
            binding.speedImage.setImageResource(R.mipmap.icon_play_speed_unselect);
        }else {
            binding.speedImage.setImageResource(R.mipmap.icon_play_speed_select);
        }
    }
}
