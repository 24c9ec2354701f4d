/*
 * Maps a media player screen's views to typed fields and binds one variable, a click listener. The
 * listener is installed on six views through a reusable forwarding wrapper. setClickListener sets
 * dirty bit 2, notifies property id 5 and schedules a rebind, while invalidateAll sets bit 4 and
 * invalidates the bottom-bar include. executeBindings snapshots and clears the mask. When either
 * bit is set it installs or clears the listener on those views, then it runs the bottom bar's
 * bindings.
 */
package com.velbelia.readingclub.binding;

import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velbelia.readingclub.R;

public class VideoPlayerBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  public final Button actionButton;
  
  public final ImageView backIcon;
  
  public final ImageView circleIcon;
  
  public final SeekBar audioSeekBar;
  
  public final TextView audioTotalTime;
  
  public final TextureView textureView;
  
  public final TextView audioPassedTime;
  
  /**
   * Created on the first pass that has a listener, then kept for the life of the binding.
   */
  private ClickWrapper clickWrapper;
  
  private View.OnClickListener clickListener;
  
  public final FrameLayout controlContainer;
  
  public final ImageView closeIcon;
  
  public final TextView actionText;
  
  public final RelativeLayout courseDetailsLayout;
  
  private long mDirtyFlags = -1L;
  
  public final ImageView nextIcon;
  
  public final WebView bookWebView;
  
  private final LinearLayout topLayout;
  
  public final TextView subscribeText;
  
  public final RelativeLayout titleLayout;
  
  private final RelativeLayout rootLayout;
  
  public final ImageView moreIcon;
  
  public final NestedScrollView nestedScrollView;
  
  public final ArticleToolbarBinding bottomBar;
  
  public final LinearLayout seekInfoLayout;
  
  public final RelativeLayout seekInfoLayout2;
  
  public final LinearLayout networkRemindLayout;
  
  public final PlayerView playerView;
  
  public final FrameLayout playerContainer;
  
  public final TextView bookName;
  
  public final TextView mainSpeaker;
  
  public final TextView mainSpeakerLabel;
  
  public final TextView payInfo;
  
  public final TextView playNum;
  
  public final TextView updateProgramNumber;
  
  public final View videoShade;
  
  public final View divider;
  
  static {
    // 33 slots. Slot 0, the root, hosts the bottom-bar include at slot 8. Slots 1 to 7 are tagged
    // views, and slots 9 to 32 come from the id table.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(33);
    sIncludes.setIncludes(0, new String[] { "layout_general_bottom" }, new int[] { 8 }, new int[] { R.layout.layout_general_bottom });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fl_player, 9);
    sViewsWithIds.put(R.id.exo_play, 10);
    sViewsWithIds.put(R.id.texture_view, 11);
    sViewsWithIds.put(R.id.fl_video_play_control, 12);
    sViewsWithIds.put(R.id.video_view_shade, 13);
    sViewsWithIds.put(R.id.rl_seek_info, 14);
    sViewsWithIds.put(R.id.rl_seek_info2, 15);
    sViewsWithIds.put(R.id.tv_audio_time_pass, 16);
    sViewsWithIds.put(R.id.sb_audio_time_position, 17);
    sViewsWithIds.put(R.id.tv_audio_time_all, 18);
    sViewsWithIds.put(R.id.ll_network_remind, 19);
    sViewsWithIds.put(R.id.rl_title, 20);
    sViewsWithIds.put(R.id.iv_back, 21);
    sViewsWithIds.put(R.id.tv_pay_info, 22);
    sViewsWithIds.put(R.id.nested, 23);
    sViewsWithIds.put(R.id.tv_book_name, 24);
    sViewsWithIds.put(R.id.rl_course_details, 25);
    sViewsWithIds.put(R.id.tv_update_program_number, 26);
    sViewsWithIds.put(R.id.view, 27);
    sViewsWithIds.put(R.id.tv_main_speaker_text, 28);
    sViewsWithIds.put(R.id.tv_main_speaker, 29);
    sViewsWithIds.put(R.id.tv_play_num, 30);
    sViewsWithIds.put(R.id.iv_circle, 31);
    sViewsWithIds.put(R.id.web_book_info, 32);
  }
  
  public VideoPlayerBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
    super(bindingComponent, view, 1);
    // The array length must equal the 33 slots declared in the static block.
    Object[] views = mapBindings(bindingComponent, view, 33, sIncludes, sViewsWithIds);
    // Slots 1 to 7 are found by binding tag, so each of their tags is cleared once taken. Six of
    // these views receive the click handler in executeBindings; the seventh is the top layout.
    this.actionButton = (Button)views[6];
    this.actionButton.setTag(null);
    this.playerView = (PlayerView)views[10];
    this.playerContainer = (FrameLayout)views[9];
    this.controlContainer = (FrameLayout)views[12];
    this.backIcon = (ImageView)views[21];
    this.circleIcon = (ImageView)views[31];
    this.closeIcon = (ImageView)views[2];
    this.closeIcon.setTag(null);
    this.nextIcon = (ImageView)views[4];
    this.nextIcon.setTag(null);
    this.moreIcon = (ImageView)views[1];
    this.moreIcon.setTag(null);
    this.bottomBar = (ArticleToolbarBinding)views[8];
    // Registered as a child so the bottom bar's rebind requests go through this binding.
    setContainedBinding(this.bottomBar);
    this.networkRemindLayout = (LinearLayout)views[19];
    this.rootLayout = (RelativeLayout)views[0];
    this.rootLayout.setTag(null);
    this.topLayout = (LinearLayout)views[5];
    this.topLayout.setTag(null);
    this.nestedScrollView = (NestedScrollView)views[23];
    this.courseDetailsLayout = (RelativeLayout)views[25];
    this.seekInfoLayout = (LinearLayout)views[14];
    this.seekInfoLayout2 = (RelativeLayout)views[15];
    this.titleLayout = (RelativeLayout)views[20];
    this.audioSeekBar = (SeekBar)views[17];
    this.textureView = (TextureView)views[11];
    this.audioTotalTime = (TextView)views[18];
    this.audioPassedTime = (TextView)views[16];
    this.bookName = (TextView)views[24];
    this.mainSpeaker = (TextView)views[29];
    this.mainSpeakerLabel = (TextView)views[28];
    this.actionText = (TextView)views[3];
    this.actionText.setTag(null);
    this.payInfo = (TextView)views[22];
    this.playNum = (TextView)views[30];
    this.subscribeText = (TextView)views[7];
    this.subscribeText.setTag(null);
    this.updateProgramNumber = (TextView)views[26];
    this.videoShade = (View)views[13];
    this.divider = (View)views[27];
    this.bookWebView = (WebView)views[32];
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // Stays null when the listener is null, so the views below receive a null listener and no
    // longer handle clicks.
    ClickWrapper clickHandler = null;
    View.OnClickListener onClickListener = this.clickListener;
    // 0x6 covers bit 2 from setClickListener and bit 4 from invalidateAll. After a
    // setClickListener call the mask is 2, and 2 & 6 = 2, so the handler is rewired.
    if ((dirtyFlags & 0x6L) != 0L && onClickListener != null) {
      ClickWrapper wrapper;
      // The wrapper is built once and reused. Later listener changes only swap its delegate, and
      // all six views share this one instance.
      if (this.clickWrapper == null) {
        wrapper = new ClickWrapper();
        this.clickWrapper = wrapper;
      } else {
        wrapper = this.clickWrapper;
      } 
      clickHandler = wrapper.wrap(onClickListener);
    } 
    // Runs for a null handler too, which clears any earlier listener. When neither bit is set, the
    // views keep what they already have.
    if ((dirtyFlags & 0x6L) != 0L) {
      this.actionButton.setOnClickListener(clickHandler);
      this.closeIcon.setOnClickListener(clickHandler);
      this.nextIcon.setOnClickListener(clickHandler);
      this.moreIcon.setOnClickListener(clickHandler);
      this.actionText.setOnClickListener(clickHandler);
      this.subscribeText.setOnClickListener(clickHandler);
    } 
    // Child bindings run after this binding's own listeners are set.
    executeBindingsOn(this.bottomBar);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // Pending work in the bottom bar also counts as pending here.
    if (this.bottomBar.hasPendingBindings())
      return true; 
    return false;
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites the mask with bit 4, which alone passes the 0x6 test in executeBindings.
      this.mDirtyFlags = 4L;
    } 
    this.bottomBar.invalidateAll();
    requestRebind();
  }
  
  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized (this) {
      // Set under the same lock as the snapshot-and-clear. A call that lands after the snapshot
      // leaves bit 2 set for the next pass.
      this.mDirtyFlags |= 0x2L;
    } 
    // Tells registered property-change listeners that property id 5 changed.
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, Object value) {
    // Only id 5 is handled, and the value must be a View.OnClickListener or the cast throws. Other
    // ids return false.
    if (5 == variableId) {
      setClickListener((View.OnClickListener)value);
      return true;
    } 
    return false;
  }
  
  // Forwards clicks to the bound listener.
  public static class ClickWrapper implements View.OnClickListener {
    /**
     * Replaced on every wrap call and read only by onClick.
     */
    private View.OnClickListener delegate;
    
    /**
     * Returns this wrapper for a non-null listener and null otherwise, so the result can go
     * straight to setOnClickListener. For example, wrap(null) stores null and returns null.
     */
    public ClickWrapper wrap(View.OnClickListener listener) {
      this.delegate = listener;
      if (listener == null)
        return null; 
      return this;
    }
    
    @Override
    public void onClick(View view) {
      // The delegate is non-null whenever this wrapper is installed on a view. wrap hands out the
      // wrapper only after storing a non-null listener.
      this.delegate.onClick(view);
    }
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }
}
