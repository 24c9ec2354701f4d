/*
 * Offers a list of timer choices whose state lives in PlayerState.playbackPosition as a number of
 * seconds: -1 means stop when playback finishes and 0 means no timer. setupAdapter builds eight
 * entries, ticks the one that matches the stored value, and on a tap writes the new value, posts
 * PlayEvent 1011 and finishes. The custom row opens an hour-and-minute picker instead, and its
 * result is turned into seconds and handled the same way. The list and adapter fields are
 * protected so the speed screen can reuse them with its own entries.
 */
package com.velbelia.readingclub.ui.read.bookmanager;

import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TimingItemBinding2;
import com.velbelia.readingclub.data.entity.AudioPlayTimingEntity;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayerState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookTimingActivity extends BookPlayListActivity{

    /**
     * Entries in display order; the selection logic and doClick use hard-coded indexes, so adding
     * or moving an entry means updating both.
     */
    protected List<AudioPlayTimingEntity> timingEntries = new ArrayList<>();
    /**
     * Kept as a field so holders can read the item count and refresh the list after a tap.
     */
    protected BaseRViewAdapter<AudioPlayTimingEntity,BaseViewHolder> adapter5;

    @Override
    protected void initUI() {
        super.initUI();
        // Sets the screen title and hides the right-hand image, on top of the parent's setup.
        getTvTitle().setText("定时关闭");
        getRightImage().setVisibility(View.GONE);
    }

    @Override
    protected void setupAdapter() {
        // The choices are fixed, so pull-to-refresh and load-more are disabled.
        mBinding.playListView.setPullRefreshEnabled(false);
        mBinding.playListView.setLoadingMoreEnabled(false);

        // Order: 0 is finish-with-playback, 1 to 5 are the 10, 20, 30, 60 and 90 minute presets, 6
        // is custom and 7 is off. Only the off entry is built with a second argument of true, and
        // the branches below clear it whenever a timer is set.
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.close_with_play_finish)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.minutes_10)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.minutes_20)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.minutes_30)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.minutes_60)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.minutes_90)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.custom)));
        timingEntries.add(new AudioPlayTimingEntity(getResources().getString(R.string.play_timing_close),true));

        //设置选中项目
        if(PlayerState.playbackPosition == 0){
            /*未开启定时*/
            timingEntries.get(timingEntries.size() - 1).setSelect(true);
        }else if(PlayerState.playbackPosition == -1){
            /*播放完后关闭*/
            timingEntries.get(timingEntries.size() - 1).setSelect(false);
            // -1 is the finish-with-playback mode, so the off entry is cleared and the first entry
            // is ticked.
            timingEntries.get(0).setSelect(true);
        }else {
            // Any other value is a timer, so the off entry is unticked before a preset or the
            // custom entry is chosen.
            timingEntries.get(timingEntries.size() - 1).setSelect(false);

            // Stored seconds become whole minutes. For example, 1800 / 60 = 30 ticks index 3. 2700
            // gives 45, which matches no preset and ticks custom at index 6, as any other value
            // not caught above does.
            int num = PlayerState.playbackPosition / 60;
            if(num == 10){
                timingEntries.get(1).setSelect(true);
            }else if(num == 20){
                timingEntries.get(2).setSelect(true);
            }else if(num == 30){
                timingEntries.get(3).setSelect(true);
            }else if(num == 60){
                timingEntries.get(4).setSelect(true);
            }else if(num == 90){
                timingEntries.get(5).setSelect(true);
            }else {
                timingEntries.get(6).setSelect(true);
            }
        }

        // The adapter binds the text, the tick and the row margins, and handles taps that change
        // the timer.
        adapter5 = new BaseRViewAdapter<AudioPlayTimingEntity, BaseViewHolder>(this) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object object) {
                        super.bindData(object);
                        TimingItemBinding2 binding1 = (TimingItemBinding2) getBinding();
                        // The row shows the entry's text, and the tick is visible only on the
                        // selected entry.
                        binding1.timingText.setText(items.get(position).getInfo());
                        if(items.get(position).isSelect()){
                            binding1.selectImage.setVisibility(View.VISIBLE);
                        }else {
                            binding1.selectImage.setVisibility(View.GONE);
                        }

                        // The first row gets 15dp above and below. The second-to-last row (custom,
                        // index 6 of eight) gets 15dp above and none below. Every other row has
                        // both margins set to zero, so a row view bound again at another position
                        // drops margins left from before.
                        if(position == 0){
                            LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams)binding1.timingLayout.getLayoutParams();
                            paramsLinear.topMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F);
                            paramsLinear.bottomMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F);
                            binding1.timingLayout.setLayoutParams(paramsLinear);
                        }else if(position == adapter5.getItemCount() - 2){
                            LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams)binding1.timingLayout.getLayoutParams();
                            paramsLinear.topMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F);
                            paramsLinear.bottomMargin = 0;
                            binding1.timingLayout.setLayoutParams(paramsLinear);
                        }else {
                            LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams)binding1.timingLayout.getLayoutParams();
                            paramsLinear.topMargin = 0;
                            paramsLinear.bottomMargin = 0;
                            binding1.timingLayout.setLayoutParams(paramsLinear);
                        }
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);

                        // Comparing by reference ticks only the tapped entry and clears the rest.
                        for(AudioPlayTimingEntity entity:items){
                            if(entity == items.get(position)){
                                entity.setSelect(true);
                            }else {
                                entity.setSelect(false);
                            }
                        }
                        // The custom row opens the picker and returns before the switch, so
                        // PlayerState stays unchanged and the screen stays open until a time is
                        // confirmed.
                        if(position == 6){
                            showSettingDialog();

                            return;
                        }

                        // Presets are stored in seconds; for example, position 3 stores 60 * 30 =
                        // 1800. Position 6 never reaches here.
                        switch (position){
                            case 0:
                                PlayerState.playbackPosition = -1;
                                break;
                            case 1:
                                PlayerState.playbackPosition = 60 * 10;
                                break;
                            case 2:
                                PlayerState.playbackPosition = 60 * 20;
                                break;
                            case 3:
                                PlayerState.playbackPosition = 60 * 30;
                                break;
                            case 4:
                                PlayerState.playbackPosition = 60 * 60;
                                break;
                            case 5:
                                PlayerState.playbackPosition = 60 * 90;
                                break;
                            // The off row stores 0, the value PlayListDialog treats as no timer.
                            case 7:
                                PlayerState.playbackPosition = 0;
                                break;
                        }
                        // Posted only after the new value is in PlayerState, the same event the
                        // custom picker sends.
                        EventBus.getDefault().post(new PlayEvent(1011));

                        // Refreshes the ticks, then closes the screen, so one tap applies a choice
                        // and leaves.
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
        adapter5.setData(timingEntries);
        mBinding.playListView.setAdapter(adapter5);
    }

    /**
     * Opens a time picker for a custom timer length and, on confirm, stores it in seconds in
     * PlayerState, posts PlayEvent 1011 and closes the screen.
     */
    private void showSettingDialog(){
        // The picker starts at the current time of day.
        Calendar selectedDate = Calendar.getInstance();

        Calendar minDate = Calendar.getInstance();
        // Calendar.set(year, month, date, hourOfDay, minute) keeps year, month and day at zero in
        // both bounds, so only the hour and minute differ between them.
        minDate.set(0,0,0,0,0);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(0,0,0,24,59);


        // The type flags enable only the hour and minute wheels, so only those two fields of the
        // callback's Date are used.
        TimePickerView pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked time is formatted as HH:mm and split. For example, "01:30" gives hour
                // 1 and minute 30, which is 90 minutes.
                String timeStr = new SimpleDateFormat("HH:mm").format(date);
                String[] array = timeStr.split(":");

                int hour = Integer.parseInt(array[0]);
                int minute = Integer.parseInt(array[1]);

                LogUtils.log("时间："+hour+","+minute);

                int allMinute = hour * 60 + minute;

                // Stored in seconds like the presets: 90 minutes becomes 5400. A pick of 00:00
                // gives 0, the same as the off value.
                PlayerState.playbackPosition = allMinute * 60;

                LogUtils.log("设置的定时时间："+PlayerState.playbackPosition);

                // Sends the same event as the preset path, then closes the screen.
                EventBus.getDefault().post(new PlayEvent(1011));
                finish();
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setLineSpacingMultiplier(1.2F)
                .setSubmitColor(Color.parseColor("#1585FF"))
                .setCancelColor(Color.parseColor("#707070"))
                .setTextXOffset(0, 0, 0, 10, 10, 0)
                .setDate(selectedDate)
                .setRangDate(minDate, maxDate)
                .build();
        // Nothing is stored until the user confirms; cancelling or tapping outside the picker
        // leaves PlayerState as it was.
        pvTime.show();
    }
}
