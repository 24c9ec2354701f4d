/*
 * Binds the e-book content detail layout: a scroll view, a book info block, a web view for the
 * text, and a cover view. One click listener is attached to the two views in slots 1 and 2
 * (tvBookName and tvReadingRemind). setClickListener sets bit 0 and invalidateAll sets bit 1. When
 * either bit is set, executeBindings wraps the listener and sets it on both views.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.ui.read.bookbrowser.ChangeScrollView;

/**
 * 电子书--内容详情
 */

public class ReadingInfoBinding extends ViewDataBinding {

    /**
     * The layout has no includes.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;


    public final LinearLayout llContent;
    public final RelativeLayout rlBookInfo;
    public final LinearLayout llRight;

    private final FrameLayout mRootFrame;
    public final ChangeScrollView mScrollView;
    public final TextView tvBookName;
    public final TextView tvBookTitle;
    public final TextView tvIsTry;
    public final TextView tvReadingRemind;
    public final TextView tvRemind;
    public final WebView wvBookText;
    public final View viewCover;

    /**
     * A null listener leaves the two clickable views without a handler after the next pass.
     */
    private View.OnClickListener clickListener;

    static {
        // Id-mapped slots are 3–11. Slots 0–2 (the root, the book-name text and the reading-remind
        // text) are resolved from the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nsl_content, 3);
        sViewsWithIds.put(R.id.ll_book_info, 4);
        sViewsWithIds.put(R.id.ll_1, 5);
        sViewsWithIds.put(R.id.tv_book_name, 6);
        sViewsWithIds.put(R.id.tv_is_try, 7);
        sViewsWithIds.put(R.id.ll_right, 8);
        sViewsWithIds.put(R.id.web_book_text, 9);
        sViewsWithIds.put(R.id.tv_reading_remind, 10);
        sViewsWithIds.put(R.id.view_cover, 11);
    }

    /**
     * Starts with all bits set, but the constructor's invalidateAll sets it to 2 before any pass
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ReadingInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 12 slots, indices 0–11. Each cast assumes the layout puts that view type in
        // that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.llContent = (LinearLayout) bindings[5];
        this.rlBookInfo = (RelativeLayout) bindings[4];
        this.llRight = (LinearLayout) bindings[8];
        this.mRootFrame = (FrameLayout) bindings[0];
        // Tags are cleared only on the views found by binding tag, in slots 0–2. The views found
        // by id keep their tags.
        this.mRootFrame.setTag(null);
        this.mScrollView = (ChangeScrollView) bindings[3];
        this.tvBookName = (TextView) bindings[1];
        this.tvBookName.setTag(null);
        this.tvBookTitle = (TextView) bindings[6];
        this.tvIsTry = (TextView) bindings[7];
        this.tvReadingRemind = (TextView) bindings[2];
        this.tvReadingRemind.setTag(null);
        this.tvRemind = (TextView) bindings[10];
        this.wvBookText = (WebView) bindings[9];
        this.viewCover = (View) bindings[11];
        // setRootTag lets this binding be found from the root view. invalidateAll then schedules
        // the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the lock the setters use, so a bit set on another thread is seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 1 already covers everything bit 0 does.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Example: calling this with L after construction gives flags of 2|1 = 3. The next pass wraps
     * L and sets it on both clickable views.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 5 is accepted; any other id returns false and changes nothing.
        if (5 == variableId) {
            setClickListener((OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and reset happen under the lock, so a setter called mid-pass sets bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        OnClickListener clickListener = this.clickListener;
        ClickListenerWrapper wrapperClickListener = null;
        // bit 0: click listener changed, bit 1: full rebind
        if ((dirtyFlags & 3L) != 0 && clickListener != null) {
            // The wrapper is created once and reused, and each wrap call replaces the listener it
            // forwards to.
            if (clickListenerWrapper == null) {
                clickListenerWrapper = new ClickListenerWrapper();
            }
            wrapperClickListener = clickListenerWrapper.wrap(clickListener);
        }
        if ((dirtyFlags & 3) != 0) {
            // If the listener is null, wrapperClickListener is null, so these calls remove any
            // earlier handler.
            this.tvBookName.setOnClickListener(wrapperClickListener);
            this.tvReadingRemind.setOnClickListener(wrapperClickListener);
        }
    }

    private ClickListenerWrapper clickListenerWrapper;

    /**
     * Forwards each click to the listener last passed to wrap.
     */
    public static class ClickListenerWrapper implements OnClickListener {

        private OnClickListener listener;

        // Returns null for a null listener, so the views get no click handler
        public ClickListenerWrapper wrap(OnClickListener listener) {
            this.listener = listener;
            if (listener == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Views hold this wrapper only after a wrap call with a non-null listener, so the
            // listener is present when a click arrives.
            this.listener.onClick(view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so a field change never triggers a rebind.
        return false;
    }
}
