/*
 * Binds a list screen with two clickable views and forwards one click listener, supplied as a
 * binding variable, to both of them. setClickListener, or setVariable with id 5, stores the
 * listener, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2. executeBindings
 * clears the flags and, when either bit was set, wraps the listener in a reused
 * OnClickListenerImpl and installs it on both views, or installs null when no listener is held.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class ClassContentBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final LinearLayout rootLayout;
    public final FRecyclerView classContentList;
    public final LinearLayout firstClickView;
    public final TextView secondClickView;
    /**
     * Created on first use and reused across passes, so rebinding does not allocate a new wrapper
     * each time.
     */
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;
    /**
     * The last listener passed in; it is read only during executeBindings, so a change reaches the
     * views after the next pass, not at once.
     */
    private android.view.View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    static {
        includes = null;
        viewIds = new SparseIntArray();
        // Only the list view is found by id; the two clickable views carry binding tags for
        // indices 1 and 2.
        viewIds.put(R.id.fr_class_content, 3);
    }

    public ClassContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.classContentList = (FRecyclerView) bindings[3];
        this.firstClickView = (LinearLayout) bindings[1];
        this.firstClickView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondClickView = (TextView) bindings[2];
        this.secondClickView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        // Every other id returns false, so callers can tell the variable is not known here.
        case 5 : {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        default:
            return false;
        }
    }


    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of property 5 on this binding are told the listener changed; the views
        // themselves update only on the rebind requested next.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dataDirtyFlags = 0;
        synchronized (this) {
            dataDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        android.view.View.OnClickListener clickListenerOnClickAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers both the listener bit and the invalidate-all bit. Example: after
        // setClickListener the flags are 0x1, and 0x1 & 0x3 is nonzero, so both views get the
        // wrapper.
        if ((dataDirtyFlags & 0x3L) != 0) {



                // With a null listener the local stays null, which removes any click listener from
                // the two views below.
                if (clickListener != null) {
                    // read clickListener::onClick
                    clickListenerOnClickAndroidViewViewOnClickListener = (((mClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerOnClickAndroidViewViewOnClickListener).setListener(clickListener));
                }
        }
        if ((dataDirtyFlags & 0x3L) != 0) {

            this.firstClickView.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
            this.secondClickView.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 forces both views to be rebound even if the listener did not change.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /**
     * Delegates clicks to the current listener, so one instance can be retargeted by setListener
     * without being registered again.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener listener;
        public OnClickListenerImpl setListener(android.view.View.OnClickListener listener) {
            this.listener = listener;
            // Returning null for a null listener lets the caller install no listener rather than a
            // wrapper with nothing behind it.
            return listener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.listener.onClick(arg0);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
