/*
 * A bottom dialog listing sleep-timer choices that reads and writes the shared static
 * PlayerState.playbackPosition. On creation it inflates the layout, builds the adapter, then fills
 * nine rows and highlights the one matching the current value. Tapping a row marks it alone as
 * selected, stores the matching value (−1, a count of minutes times 60, or 0), posts a PlayEvent
 * with code 1011 for the player side, and dismisses. The custom row also hands off to a
 * CustomTimingListener if one is set.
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
import com.velbelia.readingclub.data.entity.AudioPlayTimingEntity;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayerState;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频页定时dialog
 */

public class PlayTimingDialog extends Dialog {

    /**
     * Row order is fixed, and both the click switch and the load switch index into it by position,
     * so adding or reordering rows means changing both.
     */
    protected List<AudioPlayTimingEntity> items = new ArrayList<>();
    protected BaseRViewAdapter<AudioPlayTimingEntity, BaseViewHolder> adapter;

    private TimingDialogBinding binding;
    /**
     * Optional; only the custom row calls it.
     */
    private CustomTimingListener listener;

    public PlayTimingDialog(Context context) {
        super(context, R.style.RoundDialogStyle);
    }

    protected void setupRecyclerView() {
        // The list is a fixed set of options, so pull-to-refresh and load-more are turned off.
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
                        // Selected rows use the accent color and others the default gray; the
                        // check reads the shared items list by the holder's position rather than
                        // the data argument.
                        if (items.get(position).isSelect()) {
                            info.setTextColor(PlayTimingDialog.this.getContext().getResources().
                                    getColor(R.color.tab_select_indicator_color));
                        } else {
                            info.setTextColor(PlayTimingDialog.this.getContext().getResources().
                                    getColor(R.color.gray_1F));
                        }
                        // This runs after the selection coloring, so the last row keeps gray_D8
                        // even when it is selected.
                        if (position == items.size() - 1) //关闭颜色突出
                            info.setTextColor(PlayTimingDialog.this.getContext().getResources().
                                    getColor(R.color.gray_D8));
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // Identity comparison leaves exactly one selected entry, the tapped one.
                        for (AudioPlayTimingEntity entity : items) {
                            entity.setSelect(entity == items.get(position));
                        }
                        // Rows 1–5 store minutes × 60, e.g. row 2 stores 1200; row 0 stores −1,
                        // and rows 6 and 7 store 0. The last row, index 8, matches no case, so it
                        // leaves the value as it was but still posts the event and dismisses.
                        switch (position) {
                            case 0: PlayerState.playbackPosition = -1; break;
                            case 1: PlayerState.playbackPosition = 10 * 60; break;
                            case 2: PlayerState.playbackPosition = 20 * 60; break;
                            case 3: PlayerState.playbackPosition = 30 * 60; break;
                            case 4: PlayerState.playbackPosition = 60 * 60; break;
                            case 5: PlayerState.playbackPosition = 90 * 60; break;
                            case 6: {
                                PlayerState.playbackPosition = 0;
                                //自定义时长交由监听方处理
                                if (PlayTimingDialog.this.listener != null) PlayTimingDialog.this.listener.onCustomTiming();
                                break;
                            }
                            case 7: PlayerState.playbackPosition = 0;break;
                        }
                        EventBus.getDefault().post(new PlayEvent(1011));//发出定时操作
                        // Redraws every row so the colors follow the new selection flags.
                        adapter.notifyDataSetChanged();
                        PlayTimingDialog.this.dismiss();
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

    public void setListener(CustomTimingListener listener) {
        this.listener = listener;
    }

    /**
     * Must run after setupRecyclerView, since it ends by handing the list to the adapter created
     * there. Rows are appended, not replaced.
     */
    protected void loadTimingOptions() {
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.close_with_play_finish)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.minutes_10)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.minutes_20)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.minutes_30)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.minutes_60)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.minutes_90)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.custom)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.play_timing_close)));
        items.add(new AudioPlayTimingEntity(getContext().getResources().getString(R.string.close)));
        // −1 selects row 0 and 0 selects the second-to-last row (index 7), so a 0 stored by the
        // custom row reloads as row 7.
        if (PlayerState.playbackPosition == -1) {
            items.get(0).setSelect(true);
        } else if (PlayerState.playbackPosition == 0) {
            items.get(items.size() - 2).setSelect(true);
        } else {
            // Integer division maps the value back to minutes: 1200 gives 20 and row 2, 630 gives
            // 10 and row 1, and 1500 gives 25 and falls to the custom row 6. Values from −59 to 59
            // other than −1 and 0 give 0 and select nothing.
            switch (PlayerState.playbackPosition / 60) {
                case 10: items.get(1).setSelect(true); break;
                case 20: items.get(2).setSelect(true); break;
                case 30: items.get(3).setSelect(true); break;
                case 60: items.get(4).setSelect(true); break;
                case 90: items.get(5).setSelect(true); break;
                case  0: 
                case -1: break;
                default: items.get(6).setSelect(true); break;
            }
        }
        adapter.setData(items);
    }

    /**
     * 底部显示
     */
    public void showAtBottom() {
        // show() runs onCreate on its first call, so the binding and the list exist before the
        // window is resized.
        show(); //先show
        Window window = getWindow();
        if (window != null) {
            // Full width, content height, pinned to the bottom with the bottom animation style;
            // zero decor padding lets the content reach both screen edges.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            window.getDecorView().setPadding(0, 0, 0, 0); //设置padding
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then set as content, so the binding's root is the dialog's
        // whole view.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_audio_play_timing, null, false);
        setContentView(binding.getRoot());
        // Order matters: the adapter built here is used at the end of loadTimingOptions.
        setupRecyclerView();
        loadTimingOptions();
    }

    public interface CustomTimingListener {

        void onCustomTiming();

    }

}
