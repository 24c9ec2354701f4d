/*
 * Shows one play history row: the cover, title, played progress and duration from a
 * BookPlayHistoryEntity. A play list layout and a selection image are also found by id for
 * callers. setHistory marks bit 1 and invalidateAll bit 2. When either is set, executeBindings
 * reads the four values, hands the image, progress and duration to ImageUtils helpers, and passes
 * the title to the text adapter.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.read.BookPlayHistoryEntity;

public class PlayHistoryItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the two children that have ids but no bound expression, at slots 5 and 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView cover;
    public final ImageView selectStatus;
    public final RelativeLayout playListLayout;
    public final TextView playScale;
    public final TextView time;
    public final TextView title;
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private BookPlayHistoryEntity history;

    static {
        sViewsWithIds.put(R.id.rl_book_play_list, 5);
        sViewsWithIds.put(R.id.iv_select_status, 6);
    }

    public PlayHistoryItemBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        this.dirtyFlags = -1;
        // Seven slots: root 0, the tagged cover, title, time and play scale at 1 to 4, and the two
        // id-mapped views at 5 and 6.
        Object[] bindings = mapBindings(component, view, 7, sIncludes, sViewsWithIds);
        this.cover = (ImageView) bindings[1];
        this.cover.setTag(null);
        this.selectStatus = (ImageView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playListLayout = (RelativeLayout) bindings[5];
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.playScale = (TextView) bindings[4];
        this.playScale.setTag(null);
        this.time = (TextView) bindings[3];
        this.time.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void setHistory(BookPlayHistoryEntity bookPlayHistoryEntity) {
        this.history = bookPlayHistoryEntity;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Observers hear variable id 15 before the rebind is requested.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Only variable id 15 is accepted; other ids return false.
        if (15 != i) {
            return false;
        }
        setHistory((BookPlayHistoryEntity) obj);
        return true;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BookPlayHistoryEntity bookPlayHistoryEntity = this.history;
        // Mask 3 is bit 1 (history changed) plus bit 2 (full refresh).
        long historyChanged = j & 3;
        String bookTitle = null;
        long bookTime;
        String bookCover;
        float bookPlayScale;
        // Values are read only when a rebind is due and the entity exists; otherwise null, 0 and
        // 0.0f are used.
        if (historyChanged != 0 && bookPlayHistoryEntity != null) {
            bookTitle = bookPlayHistoryEntity.getBookTitle();
            bookTime = bookPlayHistoryEntity.getBookTime();
            bookCover = bookPlayHistoryEntity.getBookCover();
            bookPlayScale = bookPlayHistoryEntity.getBookPlayScale();
        } else {
            // With a null history the row is written with a null cover, a null title, progress
            // 0.0f and duration 0, which clears a recycled row.
            bookCover = null;
            bookTime = 0;
            bookPlayScale = 0.0f;
        }
        if (historyChanged != 0) {
            ImageUtils.loadImageOrDefault(this.cover, bookCover);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, bookTitle);
            ImageUtils.setPlayedProgress(this.playScale, bookPlayScale);
            // The duration is passed boxed as a Long; with no history it is 0.
            ImageUtils.setDuration(this.time, Long.valueOf(bookTime));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the constructor's -1 with bit 2, so the next pass writes all four views.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
