/*
 * Holds typed references to the audio player screen's views: playback controls, labels, the
 * progress SeekBar and a WebView. The constructor has ViewDataBinding map the inflated tree into a
 * 26-slot array. Slot 0 is the root, slot 1 is the included bottom bar binding, and slots 2 to 25
 * are the views in viewsById. No expressions are bound here, so invalidateAll, executeBindings and
 * hasPendingBindings only track a dirty flag and pass each step on to the bottom bar.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class AudioPlayerBinding extends ViewDataBinding {
    /**
     * Sized 26 to match the slot count passed to mapBindings. The bottom layout is registered
     * under parent slot 0 and placed in slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(26);
    /**
     * Maps each view id to its slot, and the constructor's casts must use the same numbers. For
     * example, iv_back is put at 3, so back is read from mapBindings[3].
     */
    private static final SparseIntArray viewsById;
    private long dirtyFlags;
    public final ImageView audioFast;
    public final ImageView audioPlayPause;
    public final ImageView audioSlow;
    public final ImageView authorPic;
    public final ImageView back;
    public final ImageView playNext;
    public final ImageView playPreview;
    public final ImageView programCover;
    public final ImageView programDownload;
    public final ImageView programList;
    public final ImageView programSpeed;
    public final ImageView programTiming;
    public final ImageView share;
    public final ArticleToolbarBinding bottom;
    public final RelativeLayout titleBar;
    public final SeekBar progress;
    public final TextView timeAll;
    public final TextView timePass;
    public final TextView authorName;
    public final TextView downloadLabel;
    public final TextView listLabel;
    public final TextView programName;
    public final TextView speedLabel;
    public final TextView timingLabel;
    public final WebView webView;
    private final RelativeLayout root;

    static {
        AudioPlayerBinding.includes.setIncludes(0, new String[]{"layout_general_bottom"}, new int[]{1}, new int[]{R.layout.layout_general_bottom});
        viewsById = new SparseIntArray();
        viewsById.put(R.id.rl_title, 2);
        viewsById.put(R.id.iv_back, 3);
        viewsById.put(R.id.iv_share, 4);
        viewsById.put(R.id.tv_program_name, 5);
        viewsById.put(R.id.iv_play_preview, 6);
        viewsById.put(R.id.iv_play_next, 7);
        viewsById.put(R.id.iv_program_cover, 8);
        viewsById.put(R.id.iv_audio_play_pause, 9);
        viewsById.put(R.id.iv_audio_slow, 10);
        viewsById.put(R.id.tv_audio_time_pass, 11);
        viewsById.put(R.id.sb_audio_time_position, 12);
        viewsById.put(R.id.tv_audio_time_all, 13);
        viewsById.put(R.id.iv_audio_fast, 14);
        viewsById.put(R.id.iv_program_list, 15);
        viewsById.put(R.id.iv_program_timing, 16);
        viewsById.put(R.id.iv_program_speed, 17);
        viewsById.put(R.id.iv_program_download, 18);
        viewsById.put(R.id.tv_program_list, 19);
        viewsById.put(R.id.tv_program_timing, 20);
        viewsById.put(R.id.tv_program_speed, 21);
        viewsById.put(R.id.tv_program_download, 22);
        viewsById.put(R.id.iv_author_pic, 23);
        viewsById.put(R.id.tv_author_name, 24);
        viewsById.put(R.id.wv_web, 25);
    }

    public AudioPlayerBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1L;
        // If a slot holds a different widget type than its cast below, construction fails with
        // ClassCastException.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 26, AudioPlayerBinding.includes, AudioPlayerBinding.viewsById);
        this.audioFast = (ImageView) mapBindings[14];
        this.audioPlayPause = (ImageView) mapBindings[9];
        this.audioSlow = (ImageView) mapBindings[10];
        this.authorPic = (ImageView) mapBindings[23];
        this.back = (ImageView) mapBindings[3];
        this.playNext = (ImageView) mapBindings[7];
        this.playPreview = (ImageView) mapBindings[6];
        this.programCover = (ImageView) mapBindings[8];
        this.programDownload = (ImageView) mapBindings[18];
        this.programList = (ImageView) mapBindings[15];
        this.programSpeed = (ImageView) mapBindings[17];
        this.programTiming = (ImageView) mapBindings[16];
        this.share = (ImageView) mapBindings[4];
        this.bottom = (ArticleToolbarBinding) mapBindings[1];
        // Makes this binding the container of the bottom bar binding, so the bottom bar's rebind
        // requests go through this binding.
        this.setContainedBinding(this.bottom);
        this.root = (RelativeLayout) mapBindings[0];
        (this.root).setTag((Object) null);
        this.titleBar = (RelativeLayout) mapBindings[2];
        this.progress = (SeekBar) mapBindings[12];
        this.timeAll = (TextView) mapBindings[13];
        this.timePass = (TextView) mapBindings[11];
        this.authorName = (TextView) mapBindings[24];
        this.downloadLabel = (TextView) mapBindings[22];
        this.listLabel = (TextView) mapBindings[19];
        this.programName = (TextView) mapBindings[5];
        this.speedLabel = (TextView) mapBindings[21];
        this.timingLabel = (TextView) mapBindings[20];
        this.webView = (WebView) mapBindings[25];
        this.setRootTag(root);
        // Replaces the -1 assigned above with this binding's invalidate value and schedules the
        // first binding pass.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. An invalidateAll that lands while
        // this pass runs therefore sets them again and gets a pass of its own instead of being
        // lost.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // executeBindingsOn runs the bottom bar's pending pass now, inside this pass, rather than
        // leaving it to be scheduled separately.
        this.executeBindingsOn(this.bottom);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The own flags are read under the lock, and the bottom bar is asked only when they
            // are zero. Either source being pending makes the result true.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (bottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks everything invalid. Any nonzero value keeps hasPendingBindings true
            // until the next pass clears it.
            this.dirtyFlags = 2L;
        }
        // The bottom bar is refreshed through invalidateAll rather than invalidateAll as in the
        // other bindings.
        this.bottom.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
