/*
 * A bottom dialog listing playback speeds that reads and writes the shared static
 * PlayerState.playbackSpeed. On creation it inflates the same layout as the timing dialog, builds
 * the adapter, then fills six rows and highlights the one equal to the current speed. Tapping a
 * speed row marks it alone as selected, stores its multiplier, posts a PlayEvent with code 1012
 * and a SpeedChangeEvent carrying the row's label, and dismisses; the last row only closes.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TimingDialogBinding;
import com.velbelia.readingclub.binding.TimingItemBinding;
import com.velbelia.readingclub.event.SpeedChangeEvent;
import com.velbelia.readingclub.data.entity.AudioPlayTimingEntity;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayerState;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放倍数选择列表dialog
 */

public class PlaybackSpeedDialog extends Dialog {

    /**
     * Rows 0–4 are the speeds 0.75, 1.0, 1.25, 1.5 and 2.0 in that order, and row 5 is close; the
     * click switch and the load checks depend on this order.
     */
    protected List<AudioPlayTimingEntity> items = new ArrayList<>();
    protected BaseRViewAdapter<AudioPlayTimingEntity, BaseViewHolder> adapter;

    private TimingDialogBinding binding;
    private SpeedSelectListener listener;

    public PlaybackSpeedDialog(Context context) {
        // Defaults to the rounded dialog style that the timing dialog also uses.
        this(context, R.style.RoundDialogStyle);
    }

    public PlaybackSpeedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setupRecyclerView() {
        binding.frAudioContentTiming.setLoadingMoreEnabled(false);
        binding.frAudioContentTiming.setPullRefreshEnabled(false);
        binding.frAudioContentTiming.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRViewAdapter<AudioPlayTimingEntity, BaseViewHolder>
                (getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object data) {
                        super.bindData(data);
                        TimingItemBinding dataBinding = (TimingItemBinding) getBinding();
                        TextView info = dataBinding.info;
                        // Accent color for the selected row and gray otherwise, while the last
                        // (close) row always ends up gray_D8 because that check runs last.
                        if (items.get(position).isSelect()) {
                            info.setTextColor(PlaybackSpeedDialog.this.getContext().getResources().
                                    getColor(R.color.tab_select_indicator_color));
                        } else {
                            info.setTextColor(PlaybackSpeedDialog.this.getContext().getResources().
                                    getColor(R.color.gray_1F));
                        }
                        if (position == items.size() - 1) //关闭颜色不同
                            info.setTextColor(PlaybackSpeedDialog.this.getContext().getResources().
                                    getColor(R.color.gray_D8));
                    }
                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // Identity comparison leaves only the tapped entry selected, so tapping
                        // close (row 5) clears every speed highlight as well.
                        for (AudioPlayTimingEntity entity : items) {
                            entity.setSelect(entity == items.get(position));
                        }
                        // For example, tapping row 3 stores 1.5f; row 5 stores nothing and
                        // dismisses here.
                        switch (position) {
                            case 0: PlayerState.playbackSpeed = 0.75f; break;
                            case 1: PlayerState.playbackSpeed = 1.0f; break;
                            case 2: PlayerState.playbackSpeed = 1.25f; break;
                            case 3: PlayerState.playbackSpeed = 1.5f; break;
                            case 4: PlayerState.playbackSpeed = 2.0f; break;
                            case 5: PlaybackSpeedDialog.this.dismiss(); break;
                        }
                        //通知播放倍率已变更
                        EventBus.getDefault().post(new PlayEvent(1012));
                        // The close row still posts the 1012 PlayEvent above but is excluded here,
                        // so no SpeedChangeEvent ever carries the close label.
                        if (position != 5) {
                            EventBus.getDefault().post(new SpeedChangeEvent(items.get(position).getInfo()));
                        }
                        adapter.notifyDataSetChanged();
                        PlaybackSpeedDialog.this.dismiss();
                    }
                };
            }
            @Override
            public int layoutResId(int type) {
                return R.layout.item_audio_play_timing;
            }
        };
        binding.frAudioContentTiming.setAdapter(adapter);
    }

    /**
     * Must run after setupRecyclerView because it ends with adapter.setData; rows are appended,
     * not replaced.
     */
    private void loadSpeedOptions() {
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.speed_0_75)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.speed_1)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.speed_1_25)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.speed_1_5)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.speed_2_0)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.close)));
        // Exact float comparison works for the listed literals because the click handler stores
        // those same literals; any other speed leaves no row highlighted.
        if (PlayerState.playbackSpeed == 0.75f) {
            items.get(0).setSelect(true);
        } else if (PlayerState.playbackSpeed == 1.0f) {
            items.get(1).setSelect(true);
        } else if (PlayerState.playbackSpeed == 1.25f) {
            items.get(2).setSelect(true);
        } else if (PlayerState.playbackSpeed == 1.5f) {
            items.get(3).setSelect(true);
        } else if (PlayerState.playbackSpeed == 2.0f) {
            items.get(4).setSelect(true);
        }
        adapter.setData(items);
    }

    /**
     * 底部显示
     */
    public void showAtBottom() {
        // show() runs onCreate on first use, so the content exists before the window is resized.
        show(); //先show
        Window window = getWindow();
        if (window != null) {
            // Full width, content height, bottom gravity and the bottom animation style; zeroing
            // the decor padding lets the list span the screen width.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            window.getDecorView().setPadding(0, 0, 0, 0); //设置padding
        }
    }

    public void setListener(SpeedSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_audio_play_timing, null, false);
        setContentView(binding.getRoot());
        // Order matters: loadSpeedOptions calls setData on the adapter created here.
        setupRecyclerView();
        loadSpeedOptions();
    }

    public interface SpeedSelectListener {

    }

}
