/*
 * Holds the views of one audio download list row, found once by mapBindings and exposed as public
 * fields for callers to fill in. Its only variable, the book info, is stored, but no view is
 * written from it. executeBindings just resets the dirty flags that invalidateAll sets.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;

public class AudioDownloadItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, so views that have ids but no bound
     * expression can still be found. The constructor must cast slot N to the type of the view
     * mapped to N here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView audioDownload;
    public final ImageView playStatus;
    public final LinearLayout downloadStatusLayout;
    public final TextView downloadStatus;
    public final TextView time;
    public final TextView title;
    private long dirtyFlags;
    public final LinearLayout rootLayout;
    private BookInfoEntity bookInfo;

    static {
        sViewsWithIds.put(R.id.iv_play_status, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.ll_download_status, 4);
        sViewsWithIds.put(R.id.iv_audio_download, 5);
        sViewsWithIds.put(R.id.tv_download_status, 6);
    }

    public AudioDownloadItemBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        this.dirtyFlags = -1;
        // Seven slots: the root at 0 plus the six id-mapped views at 1 to 6.
        Object[] bindings = mapBindings(component, view, 7, sIncludes, sViewsWithIds);
        this.audioDownload = (ImageView) bindings[5];
        this.playStatus = (ImageView) bindings[1];
        this.downloadStatusLayout = (LinearLayout) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root needs its tag cleared; the other views are located by id and have no
        // binding tag.
        this.rootLayout.setTag(null);
        this.downloadStatus = (TextView) bindings[6];
        this.time = (TextView) bindings[3];
        this.title = (TextView) bindings[2];
        setRootTag(view);
        invalidateAll();
    }

    public void setBookInfo(BookInfoEntity bookInfoEntity) {
        // Stores the entity only; no dirty bit is set and no rebind is requested.
        this.bookInfo = bookInfoEntity;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Any other variable id returns false, so the caller knows this layout does not declare
        // it.
        if (15 != i) {
            return false;
        }
        setBookInfo((BookInfoEntity) obj);
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are read and reset under the lock so that a concurrent dirty mark is not
            // lost between the read and the clear.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until executeBindings zeroes the flags.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the -1 seeded in the constructor with the single full-refresh bit, then
            // schedules a rebind.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
