/*
 * Binds a layout in which four areas (three FrameLayouts and a LinearLayout) share one click
 * listener, delivered through a reused wrapper object. setClickListener stores the listener, ORs
 * bit 2 and requests a rebind, invalidateAll sets bit 4, and executeBindings acts when either bit
 * is in mask 6. The three remind views and the FRecyclerView are exposed as public fields and
 * receive no bound values.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class MineBinding2 extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final FrameLayout frameOne;
    public final FrameLayout frameThree;
    public final FrameLayout frameTwo;
    public final FRecyclerView frReadContent;
    public final LinearLayout layoutFour;
    private View.OnClickListener mClickListener;
    private ClickListenerWrapperImpl mClickListenerClickActivityAndroidOsBundleBundleAndroidViewViewOnClickListener;
    private long mDirtyFlags = -1;
    private String mText;
    private final LinearLayout mboundView0;
    public final View viewDownloadRemind;
    public final View viewHistoryRemind;
    public final View viewMessageRemind;

    static {
        viewsWithIds.put(R.id.view_message_remind, 5);
        viewsWithIds.put(R.id.view_history_remind, 6);
        viewsWithIds.put(R.id.view_download_remind, 7);
        viewsWithIds.put(R.id.fr_read_content, 8);
    }

    public MineBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots; the four clickable areas and the root carry binding tags, the remind views
        // and the list are found by the ids mapped above.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.frameOne = (FrameLayout) bindings[4];
        this.frameOne.setTag(null);
        this.frameTwo = (FrameLayout) bindings[3];
        this.frameTwo.setTag(null);
        this.frameThree = (FrameLayout) bindings[1];
        this.frameThree.setTag(null);
        this.frReadContent = (FRecyclerView) bindings[8];
        this.layoutFour = (LinearLayout) bindings[2];
        this.layoutFour.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewDownloadRemind = (View) bindings[7];
        this.viewHistoryRemind = (View) bindings[6];
        this.viewMessageRemind = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 8 sets the text and 5 the click listener; any other id returns false.
        if (8 == variableId) {
            setText((String) variable);
        } else if (5 != variableId) {
            return false;
        } else {
            setClickListener((View.OnClickListener) variable);
        }
        return true;
    }

    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setText(String Text) {
        this.mText = Text;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener ClickListener = this.mClickListener;
        ClickListenerWrapperImpl ClickListenerInt = null;
        // Example: setClickListener(l) gives dirtyFlags 2; 2 & 6 is nonzero and l is not null, so
        // the wrapper is fetched or created and pointed at l. With a null listener this block is
        // skipped and ClickListenerInt stays null.
        if ((dirtyFlags & 6) != 0 && ClickListener != null) {
            ClickListenerWrapperImpl clickListenerWrapperImpl;
            // One wrapper is created lazily and kept for the life of the binding; later rebinds
            // reuse it and only swap the listener it forwards to.
            if (this.mClickListenerClickActivityAndroidOsBundleBundleAndroidViewViewOnClickListener == null) {
                clickListenerWrapperImpl = new ClickListenerWrapperImpl();
                this.mClickListenerClickActivityAndroidOsBundleBundleAndroidViewViewOnClickListener = clickListenerWrapperImpl;
            } else {
                clickListenerWrapperImpl = this.mClickListenerClickActivityAndroidOsBundleBundleAndroidViewViewOnClickListener;
            }
            ClickListenerInt = clickListenerWrapperImpl.wrap(ClickListener);
        }
        if ((dirtyFlags & 6) != 0) {
            // All four areas receive the same wrapper, or null, which removes their click
            // handling.
            this.frameOne.setOnClickListener(ClickListenerInt);
            this.frameTwo.setOnClickListener(ClickListenerInt);
            this.frameThree.setOnClickListener(ClickListenerInt);
            this.layoutFour.setOnClickListener(ClickListenerInt);
        }
    }

    /**
     * Forwards each click to whichever listener it was last given through wrap.
     */
    public static class ClickListenerWrapperImpl implements View.OnClickListener {
        private View.OnClickListener value;

        public ClickListenerWrapperImpl wrap(View.OnClickListener value) {
            this.value = value;
            // Returning null instead of the wrapper lets the result be attached directly, so a
            // view never holds a wrapper whose target is null.
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // Calls straight into the stored listener; executeBindings attaches this object only
            // after wrap was given a non-null one.
            this.value.onClick(view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered with the base class.
        return false;
    }
}
