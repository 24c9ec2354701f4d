/*
 * Binds a layout whose three radio buttons share one check-change listener, and exposes a content
 * frame and a bottom bar. setOnCheckedChangeListener, or setVariable with id 3, stores the
 * listener, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead.
 * executeBindings runs when either bit is set. It wraps the stored listener in a reused
 * CheckedChangeListenerWrapper and gives that wrapper to each button through
 * CompoundButtonBindingAdapter. The layout has no include, so no child binding is refreshed.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.velbelia.readingclub.R;

public class HomeTabBinding extends ViewDataBinding {


    /**
     * Null tells mapBindings that this layout has no included bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only the frame and the bottom bar are found by id; the root and the radio buttons reach
     * their slots through their layout binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final FrameLayout flContent;

    public final LinearLayout homeBottom;

    private final RelativeLayout rootLayout;

    public final RadioButton radioButton1;

    public final RadioButton radioButton2;

    public final RadioButton radioButton3;

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces that with 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.fl_content, 4);
        sViewsWithIds.put(R.id.home_bottom, 5);
    }

    public HomeTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root, 1 to 3 are the radio buttons and 4 and 5 are the ids above.
        // Note that radioButton2 is slot 1 and radioButton1 is slot 2.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.flContent = (FrameLayout) bindings[4];
        this.homeBottom = (LinearLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioButton1 = (RadioButton) bindings[2];
        this.radioButton1.setTag(null);
        this.radioButton2 = (RadioButton) bindings[1];
        this.radioButton2.setTag(null);
        this.radioButton3 = (RadioButton) bindings[3];
        this.radioButton3.setTag(null);
        setRootTag(root);
        // Queues the first pass, which gives the buttons a null listener until one is set.
        invalidateAll();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        // Stored before the flag is raised, so the pass that follows reads the new listener.
        this.mListener = onCheckedChangeListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 3 changed; 3 is the same id that
        // setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 3 is handled; any other id returns false and nothing is stored. A value that is
        // not an OnCheckedChangeListener fails the cast with ClassCastException.
        switch (variableId) {
            case 3:
                setOnCheckedChangeListener((OnCheckedChangeListener) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so all three buttons get the same value in this pass.
        OnCheckedChangeListener onCheckedChangeListener = mListener;
        CheckedChangeListenerWrapper onCheckedChangelistenerAndroidWidgetRadioGroupOnCheckedChangeListener = null;

        // Mask 0x3 covers the listener bit 0x1 and the refresh bit 0x2. With a null listener no
        // wrapper is made, and the local stays null.
        if ((dirtyFlags & 0x3L) != 0 && onCheckedChangeListener != null) {
                // the wrapper instance is created once and reused on later bindings
                if (this.onCheckedChangelistenerAndroidWidgetRadioGroupOnCheckedChangeListener == null) {
                    this.onCheckedChangelistenerAndroidWidgetRadioGroupOnCheckedChangeListener = new CheckedChangeListenerWrapper();
                }
                // With a non-null listener, wrap returns the shared wrapper itself, so the buttons
                // hold the wrapper rather than the caller's listener.
                onCheckedChangelistenerAndroidWidgetRadioGroupOnCheckedChangeListener = this.onCheckedChangelistenerAndroidWidgetRadioGroupOnCheckedChangeListener.wrap(onCheckedChangeListener);        }
        // Also runs when the listener is null, in which case each button gets null and any earlier
        // listener is removed.
        if ((dirtyFlags & 0x3L) != 0) {
            // Null because the checked state has no two-way binding, so no inverse listener is
            // attached.
            InverseBindingListener attrChange = null;
            CompoundButtonBindingAdapter.setListeners(this.radioButton1, onCheckedChangelistenerAndroidWidgetRadioGroupOnCheckedChangeListener, attrChange);
            CompoundButtonBindingAdapter.setListeners(this.radioButton2, onCheckedChangelistenerAndroidWidgetRadioGroupOnCheckedChangeListener, attrChange);
            CompoundButtonBindingAdapter.setListeners(this.radioButton3, onCheckedChangelistenerAndroidWidgetRadioGroupOnCheckedChangeListener, attrChange);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only its own flags count, since there is no child binding.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2, separate from the listener bit 0x1; executeBindings treats both bits
            // alike.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // Forwards check changes of the radio buttons to the bound listener
    public static class CheckedChangeListenerWrapper implements OnCheckedChangeListener {
        /**
         * The listener currently forwarded to; each call to wrap replaces it.
         */
        private OnCheckedChangeListener value;

        /**
         * Returns null instead of this when given null, so a wrapper is never handed out while it
         * forwards to nothing.
         */
        public CheckedChangeListenerWrapper wrap(OnCheckedChangeListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onCheckedChanged(CompoundButton checkbox, boolean arg1) {
            // Passes the button and its new checked state straight to the wrapped listener.
            this.value.onCheckedChanged(checkbox, arg1);
        }
    }
    /**
     * The listener last given to setOnCheckedChangeListener; read by executeBindings.
     */
    private OnCheckedChangeListener mListener;
    /**
     * Wrapper kept across passes and created the first time a non-null listener is bound.
     */
    private CheckedChangeListenerWrapper onCheckedChangelistenerAndroidWidgetRadioGroupOnCheckedChangeListener;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
