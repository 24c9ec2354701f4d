/*
 * Binds a video player layout with ten slots. Nine views are found by id: a frame, a PlayerView, a
 * TextureView, a control frame, play-pause and full-screen icons, two time texts and a SeekBar.
 * There are no included layouts and no variables, so executeBindings only clears mDirtyFlags and
 * does no view work. hasPendingBindings therefore reports true only from construction or an
 * invalidateAll until the next pass.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velbelia.readingclub.R;

public class VideoPlayerBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final PlayerView playerView;
    public final FrameLayout llVideoView;
    public final FrameLayout llBottomControl;
    public final ImageView fullScreenButton;
    public final ImageView ivVideoPlayPause;
    private final LinearLayout mboundView0;
    public final SeekBar sbBottomProgress;
    public final TextureView textureView;
    public final TextView tvStartTime;
    public final TextView tvEndTime;
    private long mDirtyFlags = -1L;

    static {
        // No included layouts, so mapBindings receives null.
        sIncludes = null;
        // Every view except the root is found by id, in slots 1 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_player, 1);
        sViewsWithIds.put(R.id.exo_play, 2);
        sViewsWithIds.put(R.id.texture_view, 3);
        sViewsWithIds.put(R.id.fl_video_play_control, 4);
        sViewsWithIds.put(R.id.iv_video_play_pause, 5);
        sViewsWithIds.put(R.id.iv_screen_full, 6);
        sViewsWithIds.put(R.id.tv_audio_time_pass, 7);
        sViewsWithIds.put(R.id.sb_audio_time_position, 8);
        sViewsWithIds.put(R.id.tv_audio_time_all, 9);

    }


    public VideoPlayerBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0 plus the nine ids above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // playerView is the view with id exo_play.
        this.playerView = (PlayerView) bindings[2];
        this.llVideoView = (FrameLayout) bindings[1];
        this.llBottomControl = (FrameLayout) bindings[4];
        this.fullScreenButton = (ImageView) bindings[6];
        this.ivVideoPlayPause = (ImageView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping.
        this.mboundView0.setTag(null);
        this.sbBottomProgress = (SeekBar) bindings[8];
        this.textureView = (TextureView) bindings[3];
        // tvStartTime takes slot 9, the view with id tv_audio_time_all; tvEndTime takes slot 7,
        // the view with id tv_audio_time_pass.
        this.tvStartTime = (TextView) bindings[9];
        this.tvEndTime = (TextView) bindings[7];
        setRootTag(root);
        // Sets the flags to 1, so hasPendingBindings returns true until the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // No variables exist, so any id is ignored and true is returned.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the flags under the lock. Nothing else happens, because no views here take bound
        // values.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // With no child bindings, only this flag decides the answer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value is enough to mark a pass as pending.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, since no observable fields are tracked.
        return false;
    }
}
