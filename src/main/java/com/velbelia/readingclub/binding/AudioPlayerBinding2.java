/*
 * Holds typed references to an audio player screen's views: a cover image, play/pause, slow and
 * fast buttons, a seek bar with current and total time labels, and a web view. It also holds a
 * title bar, kept as a nested TitleBarLeftTextBinding. mapBindings uses the static tables to
 * decide which array slot each view fills, and the constructor copies those slots into the fields.
 * No variables are bound, so each refresh only reaches the title bar: invalidateAll and
 * hasPendingBindings consult both this object's flags and the child's, and executeBindings clears
 * the flags before running the child's bindings.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.readingclub.R;

public class AudioPlayerBinding2 extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
                public final ImageView ivAudioFast;
                    public final ImageView ivAudioPlayPause;
                    public final ImageView ivAudioSlow;
                    public final ImageView ivCover;
            public final TitleBarLeftTextBinding titleBar;
            public final WebView webDescription;
                    public final SeekBar seekBar;
                    public final TextView tvTotalTime;
                    public final TextView tvCurrentTime;
                        
    private final LinearLayout rootLayout;
    
    static {
        // Ten slots, 0 to 9. The include at index 0 places the title bar layout inside the view in
        // slot 0 and stores its binding in slot 1. The same count is passed to mapBindings below,
        // and the two must agree.
        sIncludes = new IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_shadow"},
            new int[]{1}, new int[]{R.layout.baselib_include_title_bar_shadow});
        sViewsWithIds = new SparseIntArray();
        // Id-to-slot map for the views found by resource id; each number must match the bindings
        // index read in the constructor, e.g. R.id.wv_web maps to 9, which becomes webDescription.
        sViewsWithIds.put(R.id.iv_program_cover, 2);
        sViewsWithIds.put(R.id.iv_audio_play_pause, 3);
        sViewsWithIds.put(R.id.iv_audio_slow, 4);
        sViewsWithIds.put(R.id.tv_audio_time_pass, 5);
        sViewsWithIds.put(R.id.sb_audio_time_position, 6);
        sViewsWithIds.put(R.id.tv_audio_time_all, 7);
        sViewsWithIds.put(R.id.iv_audio_fast, 8);
        sViewsWithIds.put(R.id.wv_web, 9);
    }

    public AudioPlayerBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument is the number of observable local fields the base class reserves for
        // this binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivAudioFast = (ImageView) bindings[8];
        this.ivAudioPlayPause = (ImageView) bindings[3];
        this.ivAudioSlow = (ImageView) bindings[4];
        this.ivCover = (ImageView) bindings[2];
        this.titleBar = (TitleBarLeftTextBinding) bindings[1];
        // Links titleBar to this binding, so rebinds that the child requests are routed through
        // this one.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root layout was located through its layout tag; clearing it once mapped leaves the
        // tag free.
        this.rootLayout.setTag(null);
        this.seekBar = (SeekBar) bindings[6];
        this.tvTotalTime = (TextView) bindings[7];
        this.tvCurrentTime = (TextView) bindings[5];
        this.webDescription = (WebView) bindings[9];
        // Stores this binding as the root view's tag so it can be looked up from the view; the
        // following invalidateAll queues the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit; while any bit is set, hasPendingBindings
                // returns true until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first under the lock; the title bar is asked only when they
            // are zero, so pending child work still reports true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing, since this class declares no bound variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a flag set by another thread
            // afterwards starts a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings within this pass.
        executeBindingsOn(titleBar);
    }

    // no observable fields are registered
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
