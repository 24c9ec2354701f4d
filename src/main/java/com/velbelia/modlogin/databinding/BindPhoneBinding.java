/*
 * Holds typed references to the views of a phone-binding screen and attaches one click listener to
 * its button. The constructor resolves views into slots with mapBindings, then marks everything
 * dirty. setClickListener records the listener and sets a dirty bit. The data binding runtime
 * later runs executeBindings, which puts a reused wrapper around that listener onto the button.
 * mDirtyFlags is read and written only under this object's monitor, so setters and the rebind pass
 * can run on different threads.
 */
package com.velbelia.modlogin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.modlogin.R;

public class BindPhoneBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps a layout id to its slot in the array that mapBindings returns. Only the text view is
     * found by id; the constructor clears the tags on the views in slots 0 and 1 after reading
     * them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button button;
    private OnClickListener mClickListener;
    private ClickListenerWrapper mClickListenerImpl;
    /**
     * Value 1 marks the click listener as changed and value 2 marks a full invalidation. Mask 3 in
     * executeBindings tests both bits at once.
     */
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    public final TextView tvNoBindPhone;

    public static class ClickListenerWrapper implements OnClickListener {
        private OnClickListener listener;

        /**
         * Returns null for a null listener, so the result can go straight to setOnClickListener
         * and clear it. Otherwise it returns this same instance, which now forwards to the new
         * listener.
         */
        public ClickListenerWrapper wrap(OnClickListener listener) {
            this.listener = listener;
            if (listener == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }
    }

    static {
        sViewsWithIds.put(R.id.tv_no_bind_phone, 2);
    }

    public BindPhoneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Three slots: 0 is the root layout, 1 is the button and 2 is the text view.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.button = (Button) bindings[1];
        this.button.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvNoBindPhone = (TextView) bindings[2];
        setRootTag(root);
        // Replaces the -1 set above with the invalidation bit alone, so the first rebind installs
        // whatever listener is set by then.
        invalidateAll();
    }

    public void setClickListener(OnClickListener listener) {
        this.mClickListener = listener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Property id 6 is the same id that setVariable accepts.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (6 != variableId) {
            return false;
        }
        // A value that is not an OnClickListener makes this cast throw ClassCastException.
        setClickListener((OnClickListener) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnClickListener clickListener = this.mClickListener;
        ClickListenerWrapper clickListenerWrapper = null;
        // Example: after setClickListener(l) the flags are 1 and 3 & 1 is not 0, so the cached
        // wrapper is created once and wraps l. A null listener skips this block, and the wrapper
        // stays null.
        if (!((3 & dirtyFlags) == 0 || clickListener == null)) {
            ClickListenerWrapper clickListenerImpl = this.mClickListenerImpl;
            if (clickListenerImpl == null) {
                clickListenerImpl = new ClickListenerWrapper();
                this.mClickListenerImpl = clickListenerImpl;
            }
            clickListenerWrapper = clickListenerImpl.wrap(clickListener);
        }
        if ((dirtyFlags & 3) != 0) {
            // When the listener is null, this call removes any handler installed before.
            this.button.setOnClickListener(clickListenerWrapper);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
