/*
 * Displays one exclusive item, taken from the "info_details" intent extra, and controls its audio
 * by posting PlayEvent codes on EventBus instead of owning a player. Playback state comes back two
 * ways: as sticky PlayInfoEvent posts in setPlayInfo, and through onPlayingChanged2 from an
 * AudioPlaySourceChangeReceiver. Both act only when the shared PlayerState names this screen's
 * audioId. Local isPlaying drives the play/pause icon and a cover rotation that pauses and resumes
 * rather than restarting.
 */
package com.velbelia.readingclub.ui.mine.myexclusive;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AudioPlayerBinding2;
import com.velbelia.readingclub.data.entity.mine.ExclusiveDataEntity;
import com.velbelia.readingclub.service.AudioPlaySourceChangeReceiver;
import com.velbelia.readingclub.service.AudioService;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayInfoEvent;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.utils.HtmlUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExclusiveAudioActivity extends BaseActivity<AudioPlayerBinding2> implements AudioPlaySourceChangeReceiver.PlayingListener {
    /**
     * Read in initData. When the extra is absent it stays null, and bindDetails then leaves the
     * title, cover, description and audioId unchanged.
     */
    private ExclusiveDataEntity.ListBean detailItem;
    /**
     * Local mirror of whether this item is playing. The play button flips it before the service
     * answers, and later service updates overwrite it.
     */
    private boolean isPlaying = false;
    /**
     * Id compared against PlayerState to decide whether incoming playback state belongs to this
     * screen.
     */
    private String audioId = "";
    private AudioPlaySourceChangeReceiver receiver;
    private ObjectAnimator rotationAnimator;

    /**
     * Fills the title, the cover (through loadGif, with a default mipmap placeholder) and the
     * description as formatted HTML. It stores the item id that every later match check uses.
     */
    private void bindDetails() {
        if(detailItem!=null) {
            getTvTitle().setText(detailItem.getTitle());
            ImageLoader.loadGif(getContext(), detailItem.getCover(), mBinding.ivCover, R.mipmap.icon_audio_play_default);
            mBinding.webDescription.loadDataWithBaseURL(null, HtmlUtils.formatHtml(detailItem.getDescription()), "text/html", "UTF-8", null);
            audioId = detailItem.getId();
        }
    }

    /**
     * Publishes the item in shared PlayerState.currentExclusive before posting PlayEvent 1015.
     * setPlayInfo and onStopTrackingTouch accept updates only while that field holds this item's
     * id.
     */
    private void startPlayback() {
        PlayerState.currentExclusive = detailItem;
        EventBus.getDefault().post(new PlayEvent(1015));
    }

    /**
     * Keeps the icon and the cover rotation in step with isPlaying: the pause icon with a running
     * rotation while playing, the play icon with a paused rotation otherwise.
     */
    private void refreshPlayButton() {
        LogUtils.log("修改播放状态的图片：" + isPlaying);
        if (isPlaying) {
            startRotation();
            mBinding.ivAudioPlayPause.setImageResource(R.drawable.ic_pause);
        } else {
            pauseRotation();
            mBinding.ivAudioPlayPause.setImageResource(R.drawable.ic_playing);
        }
    }

    /**
     * Creates the animator lazily. A started animator is resumed so the cover continues from its
     * paused angle. Otherwise it is configured for one linear turn every 6000 ms, repeating
     * forever, and started.
     */
    private void startRotation() {
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(mBinding.ivCover, "rotation", 0f, 360f);
        }
        if (rotationAnimator.isStarted()) {
            rotationAnimator.resume();
        } else {
            rotationAnimator.setDuration(6000);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.start();
        }
    }

    private void pauseRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.pause();
        }
    }

    @Override
    public void onPlayingChanged2(boolean isPlaying) {
        // Matches against PlayerState.programName, whereas setPlayInfo matches against
        // PlayerState.currentExclusive's id.
        if(audioId.equals(PlayerState.programName)) {
            this.isPlaying = isPlaying;
            refreshPlayButton();
        }
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_audio_slow:
                // Posts only when more than 15000 of progress would remain. For example, progress
                // 20000 gives 5000 > 0 and posts, while progress 15000 gives 0 and does nothing.
                if(mBinding.seekBar.getProgress()-15000>0) {
                    EventBus.getDefault().post(new PlayEvent(1007));
                }
                break;
            case R.id.iv_audio_fast:
                // Posts only if the jump stays within the bar. With max 60000, progress 45000
                // gives 60000 <= 60000 and posts, while 45001 does not.
                if(mBinding.seekBar.getProgress()+15000<=mBinding.seekBar.getMax()) {
                    EventBus.getDefault().post(new PlayEvent(1006));
                }
                break;
            case R.id.iv_audio_play_pause:
                // The flag and icon change first. The service is then told to start, through
                // startPlayback, or is sent PlayEvent 1001.
                isPlaying=!isPlaying;
                refreshPlayButton();
                if(isPlaying){
                    startPlayback();
                }else{
                    EventBus.getDefault().post(new PlayEvent(1001));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_exclusive_audio;
    }

    @Override
    protected void initData() {
        // setPlayInfo is sticky, so registering here can deliver the last posted PlayInfoEvent at
        // once, before bindDetails below has set audioId.
        EventBus.getDefault().register(this);
        receiver = new AudioPlaySourceChangeReceiver();
        receiver.setStatusListener(this);
        startService(new Intent(this, AudioService.class));
        // These steps leave the bar at range 0..100 with progress 0 until a matching PlayInfoEvent
        // resizes it.
        mBinding.seekBar.setMax(0);
        mBinding.seekBar.setProgress(100);
        mBinding.seekBar.setProgress(0);
        mBinding.seekBar.setMax(100);

        if (getIntent() != null) {
            detailItem = (ExclusiveDataEntity.ListBean) getIntent().getSerializableExtra("info_details");
        }
        bindDetails();
    }

    @Override
    protected void initUI() {
        mBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mBinding.tvCurrentTime.setText(TimeUtils.formatTime(seekBar.getProgress(), false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag seeks through PlayEvent 1008, carrying the dropped progress, only when
                // this item is the one in PlayerState.currentExclusive. Otherwise the bar just
                // moves locally.
                if(audioId != null && PlayerState.currentExclusive!= null && audioId.equals(PlayerState.currentExclusive.getId())){
                    EventBus.getDefault().post(new PlayEvent(1008,(long) seekBar.getProgress()));
                }
            }
        });
        WebViewSettings.apply(mBinding.webDescription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sticky and regular PlayInfoEvent delivery to this finished screen. The rotation is
        // cancelled so it no longer animates the cover view.
        EventBus.getDefault().unregister(this);
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }


    /*
    * 控件展示数据
    * */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setPlayInfo(PlayInfoEvent playInfoEvent){
        // The icon is refreshed only when the reported state differs, which avoids restarting or
        // pausing the rotation on every update.
        if(PlayerState.currentExclusive != null && audioId.equals(PlayerState.currentExclusive.getId())) {
            if (isPlaying != playInfoEvent.isPlaying()) {
                isPlaying = playInfoEvent.isPlaying();
                refreshPlayButton();
            }
            // The shown time is clamped to 0..duration. For example, position 70000 with duration
            // 60000 shows 60000, and position -5 shows 0.
            if (playInfoEvent.getPosition() <= playInfoEvent.getDuration()) {
                if (playInfoEvent.getPosition() >= 0) {
                    mBinding.tvCurrentTime.setText(TimeUtils.formatTime(playInfoEvent.getPosition(), false));
                } else {
                    mBinding.tvCurrentTime.setText(TimeUtils.formatTime(0, false));
                }
            } else {
                if (playInfoEvent.getDuration() >= 0) {
                    mBinding.tvCurrentTime.setText(TimeUtils.formatTime(playInfoEvent.getDuration(), false));
                } else {
                    mBinding.tvCurrentTime.setText(TimeUtils.formatTime(0, false));
                }
            }
            mBinding.tvTotalTime.setText(TimeUtils.formatDuration(playInfoEvent.getDuration()));
            // The bar takes the raw duration and position cast to int, unclamped; only the label
            // above is clamped.
            mBinding.seekBar.setMax((int) playInfoEvent.getDuration());
            mBinding.seekBar.setProgress((int) playInfoEvent.getPosition());
        }else{
            // Another item or none is current, so the bar and labels return to their idle state.
            mBinding.seekBar.setMax(100);
            mBinding.seekBar.setProgress(0);
            mBinding.tvCurrentTime.setText("00:00");
            mBinding.tvTotalTime.setText("00:00");
        }
    }
}
