/*
 * Maps a course detail screen to typed view fields and binds one variable, a class-info entity,
 * whose logo URL is loaded into the image in slot 2. setClassInfo sets dirty bit 1, notifies
 * property id 4 and schedules a rebind. invalidateAll sets bit 2 and invalidates the title bar
 * too. executeBindings snapshots and clears the mask under a lock, reloads the logo when either
 * bit is set, then runs the title bar's bindings. Every other view is exposed only as a field for
 * callers to fill.
 */
package com.velbelia.readingclub.binding;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarBinding;
import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassInfoEntity;

public class CourseDetailBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  private ClassInfoEntity classInfo;
  
  private long mDirtyFlags = -1L;
  
  public final AppBarLayout appBar;
  
  public final LinearLayout bottomLayout;
  
  public final LinearLayout briefLayout;
  
  public final View briefDivider;
  
  public final TextView briefText;
  
  public final LinearLayout contentLayout;
  
  public final RelativeLayout courseDetailsLayout;
  
  public final TextView currentProgramNumber;
  
  public final View divider;
  
  public final ImageView logoImage;
  
  public final TextView listenStatus;
  
  public final LinearLayout listenTryLayout;
  
  public final TextView mainSpeaker;
  
  public final TextView mainSpeakerLabel;
  
  public final TextView playNum;
  
  public final ImageView playPic;
  
  public final LinearLayout programLayout;
  
  public final View programDivider;
  
  public final TextView programText;
  
  public final LinearLayout recommendLayout;
  
  public final View recommendDivider;
  
  public final TextView recommendText;
  
  public final RecyclerView recyclerView;
  
  private final RelativeLayout rootLayout;
  
  public final TextView subscribeText;
  
  private final TitleBarBinding titleBar;
  
  public final TextView titleText;
  
  public final TextView updateProgramNumber;
  
  static {
    // 28 slots: 0 is the root, 1 is the content layout that hosts the title bar include in slot 3,
    // and 2 is the logo image. Slots 4 to 27 come from the id table.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(28);
    sIncludes.setIncludes(1, new String[] { "baselib_include_title_bar" }, new int[] { 3 }, new int[] { R.layout.baselib_include_title_bar });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ab_content, 4);
    sViewsWithIds.put(R.id.tv_title, 5);
    sViewsWithIds.put(R.id.rl_course_details, 6);
    sViewsWithIds.put(R.id.tv_main_speaker_text, 7);
    sViewsWithIds.put(R.id.tv_main_speaker, 8);
    sViewsWithIds.put(R.id.view, 9);
    sViewsWithIds.put(R.id.tv_current_program_number, 10);
    sViewsWithIds.put(R.id.tv_update_program_number, 11);
    sViewsWithIds.put(R.id.tv_play_num, 12);
    sViewsWithIds.put(R.id.ll_brief, 13);
    sViewsWithIds.put(R.id.tv_brief, 14);
    sViewsWithIds.put(R.id.view_brief, 15);
    sViewsWithIds.put(R.id.ll_program, 16);
    sViewsWithIds.put(R.id.tv_program, 17);
    sViewsWithIds.put(R.id.view_program, 18);
    sViewsWithIds.put(R.id.ll_recommend, 19);
    sViewsWithIds.put(R.id.tv_recommend, 20);
    sViewsWithIds.put(R.id.view_recommend, 21);
    sViewsWithIds.put(R.id.fr_class_info, 22);
    sViewsWithIds.put(R.id.ll_bottom, 23);
    sViewsWithIds.put(R.id.ll_listen_try, 24);
    sViewsWithIds.put(R.id.iv_play_pic, 25);
    sViewsWithIds.put(R.id.tv_listen_status, 26);
    sViewsWithIds.put(R.id.tv_subscribe, 27);
  }
  
  public CourseDetailBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
    super(bindingComponent, view, 0);
    // The array length must equal the 28 slots declared above, or indices from the tables would
    // fall outside it.
    Object[] views = mapBindings(bindingComponent, view, 28, sIncludes, sViewsWithIds);
    this.appBar = (AppBarLayout)views[4];
    this.bottomLayout = (LinearLayout)views[23];
    this.briefLayout = (LinearLayout)views[13];
    this.contentLayout = (LinearLayout)views[1];
    this.contentLayout.setTag(null);
    this.courseDetailsLayout = (RelativeLayout)views[6];
    this.listenTryLayout = (LinearLayout)views[24];
    this.programLayout = (LinearLayout)views[16];
    this.recommendLayout = (LinearLayout)views[19];
    this.rootLayout = (RelativeLayout)views[0];
    this.rootLayout.setTag(null);
    this.titleBar = (TitleBarBinding)views[3];
    setContainedBinding(this.titleBar);
    this.briefText = (TextView)views[14];
    this.currentProgramNumber = (TextView)views[10];
    this.listenStatus = (TextView)views[26];
    // The logo is absent from the id table, so it is found by its binding tag, which is cleared
    // here after use. It is the only view this binding writes to.
    this.logoImage = (ImageView)views[2];
    this.logoImage.setTag(null);
    this.mainSpeaker = (TextView)views[8];
    this.mainSpeakerLabel = (TextView)views[7];
    this.playNum = (TextView)views[12];
    this.playPic = (ImageView)views[25];
    this.programText = (TextView)views[17];
    this.recommendText = (TextView)views[20];
    this.recyclerView = (RecyclerView)views[22];
    this.subscribeText = (TextView)views[27];
    this.titleText = (TextView)views[5];
    this.updateProgramNumber = (TextView)views[11];
    this.divider = (View)views[9];
    this.briefDivider = (View)views[15];
    this.programDivider = (View)views[18];
    this.recommendDivider = (View)views[21];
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
    // Reads the field once, so the null check and the getter call both see the same entity.
    ClassInfoEntity classInfoEntity = this.classInfo;
    String logoUrl = null;
    // Mask 0x3 covers bit 1 from setClassInfo and bit 2 from invalidateAll. Right after
    // construction the mask is 2, and 2 & 3 = 2, so this block runs while classInfo is still null
    // and logoUrl stays null.
    if ((dirtyFlags & 0x3L) != 0L && classInfoEntity != null)
      logoUrl = classInfoEntity.getLogo_url(); 
    // Runs for a null entity too and passes a null URL to the image helper. When neither bit is
    // set the image is left as it is.
    if ((dirtyFlags & 0x3L) != 0L)
      ImageUtils.loadImageOrDefault(this.logoImage, logoUrl); 
    // Child bindings run after this binding's own views are updated.
    executeBindingsOn(this.titleBar);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    if (this.titleBar.hasPendingBindings())
      return true; 
    return false;
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites the mask instead of ORing into it. Bit 2 alone already passes the 0x3 test, so
      // any pending bit 1 is covered by the next pass.
      this.mDirtyFlags = 2L;
    } 
    this.titleBar.invalidateAll();
    requestRebind();
  }
  
  public void setClassInfo(ClassInfoEntity classInfo) {
    this.classInfo = classInfo;
    synchronized (this) {
      // Set under the same lock as the snapshot-and-clear in executeBindings. A call that lands
      // after the snapshot leaves bit 1 set for the next pass.
      this.mDirtyFlags |= 0x1L;
    } 
    // Tells registered property-change listeners that property id 4 changed.
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, Object value) {
    // Only id 4 is accepted, and a value of another type fails the cast with a ClassCastException.
    // Other ids return false so the caller knows the variable is not handled here.
    if (4 == variableId) {
      setClassInfo((ClassInfoEntity)value);
      return true;
    } 
    return false;
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks anything dirty.
        return false;
    }
}
