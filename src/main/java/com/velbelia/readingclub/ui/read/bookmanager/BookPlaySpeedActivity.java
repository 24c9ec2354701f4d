/*
 * Lists five fixed playback speeds, ticks the one that matches the shared
 * PlayerState.playbackSpeed, and on a tap stores the chosen speed there, posts PlayEvent 1012 and
 * closes the screen. It reuses the parent timing screen's timingEntries list, adapter5 field and
 * list view, and overrides only the title and the adapter setup. The order of entries added in
 * setupAdapter must match both the selection check and the index-to-speed switch in doClick.
 */
package com.velbelia.readingclub.ui.read.bookmanager;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TimingItemBinding2;
import com.velbelia.readingclub.data.entity.AudioPlayTimingEntity;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayerState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class BookPlaySpeedActivity extends BookTimingActivity{


    /**
     * Runs the parent's setup first, then replaces the timer title with the speed title and keeps
     * the right image hidden.
     */
    @Override
    protected void initUI() {
        super.initUI();
        getTvTitle().setText("倍速播放");
        getRightImage().setVisibility(View.GONE);
    }

    @Override
    protected void setupAdapter() {
        // The speed list is fixed, so pull-to-refresh and load-more are both turned off.
        mBinding.playListView.setPullRefreshEnabled(false);
        mBinding.playListView.setLoadingMoreEnabled(false);

        // Entry order sets the index used below and in doClick: 0 is 1x, 1 is 0.75x, 2 is 1.25x, 3
        // is 1.5x and 4 is 2x.
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.speed_1)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.speed_0_75)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.speed_1_25)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.speed_1_5)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.speed_2_0)));

        //设置选中项目
        if(PlayerState.playbackSpeed == 1f){
            // Exact float comparison matches because doClick assigns exactly these literals; a
            // speed that equals none of them leaves no row ticked.
            timingEntries.get(0).setSelect(true);
        }else if(PlayerState.playbackSpeed == 0.75f){
            timingEntries.get(1).setSelect(true);
        }else if(PlayerState.playbackSpeed == 1.25f){
            timingEntries.get(2).setSelect(true);
        }else if(PlayerState.playbackSpeed == 1.5f){
            timingEntries.get(3).setSelect(true);
        }else if(PlayerState.playbackSpeed == 2.0f){
            timingEntries.get(4).setSelect(true);
        }

        // Each holder reads its row through the inherited position field, indexing into the
        // adapter's items list.
        adapter5 = new BaseRViewAdapter<AudioPlayTimingEntity, BaseViewHolder>(this) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object object) {
                        super.bindData(object);
                        TimingItemBinding2 binding1 = (TimingItemBinding2) getBinding();

                        // Only the first row gets 10dp margins above and below; other rows keep
                        // the layout's own margins.
                        if(position == 0){
                            LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams)binding1.timingLayout.getLayoutParams();
                            paramsLinear.setMargins(0,DensityUtil.dp2px(10.0F),0,DensityUtil.dp2px(10.0F));
                            binding1.timingLayout.setLayoutParams(paramsLinear);
                        }

                        // The row shows the entry's info text, and the tick image is visible only
                        // for the selected entry.
                        binding1.timingText.setText(items.get(position).getInfo());

                        if(items.get(position).isSelect()){
                            binding1.selectImage.setVisibility(View.VISIBLE);
                        }else {
                            binding1.selectImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);

                        // Comparing by reference marks just the tapped entry, so exactly one row
                        // stays ticked after the tap.
                        for(AudioPlayTimingEntity entity:items){
                            if(entity == items.get(position)){
                                entity.setSelect(true);
                            }else {
                                entity.setSelect(false);
                            }
                        }
                        // Example: tapping the third row (position 2) stores 1.25f; a position
                        // outside 0 to 4 would leave the speed unchanged.
                        switch (position){
                            case 0:
                                PlayerState.playbackSpeed = 1.0f;
                                break;
                            case 1:
                                PlayerState.playbackSpeed = 0.75f;
                                break;
                            case 2:
                                PlayerState.playbackSpeed = 1.25f;
                                break;
                            case 3:
                                PlayerState.playbackSpeed = 1.5f;
                                break;
                            case 4:
                                PlayerState.playbackSpeed = 2.0f;
                                break;
                        }
                        // The event is posted only after the new speed is already stored in
                        // PlayerState.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PlayEvent(1012));
                        // The ticks are refreshed, then the screen closes right away, so each tap
                        // picks a speed and leaves.
                        adapter5.notifyDataSetChanged();
                        finish();
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_play_list_timing;
            }
        };
        // The list filled above becomes the adapter's data before the adapter is attached to the
        // list view.
        adapter5.setData(timingEntries);
        mBinding.playListView.setAdapter(adapter5);
    }
}
