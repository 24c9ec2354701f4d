/*
 * Binds the address-editing screen. The static tables tell ViewDataBinding.mapBindings where each
 * of 14 views sits, and the constructor casts those slots into public fields. A title bar from an
 * included layout is kept as a child binding. No variables are accepted, so each binding pass only
 * forwards to that title-bar child. mDirtyFlags marks pending work for invalidateAll,
 * executeBindings and hasPendingBindings, and is read or written under the instance lock.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class AddressEditBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button commitButton;
    public final EditText addressEdit;
    public final EditText nameEdit;
    public final EditText phoneEdit;
    public final ImageView addressPickIcon;
    public final TextView label1Text;
    public final TextView label2Text;
    public final LinearLayout cityContainer;
    private final TitleBarSimpleBinding mboundView1;
    private final LinearLayout mboundView0;
    public final TextView areaText;
    public final TextView cityText;
    public final TextView nameLabel;
    public final TextView useDefaultText;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll replaces the value with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        // Sized 14 to match the slot count given to mapBindings. The include entry places the
        // title bar layout inside slot 0, the root, and puts its binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout
                .baselib_include_title_bar_style1});
        // Maps view ids to slots 2 to 13. A view missing from the layout leaves its slot null, and
        // the matching field is then null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label1, 2);
        sViewsWithIds.put(R.id.label2, 3);
        sViewsWithIds.put(R.id.tv_use_default, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.et_name, 6);
        sViewsWithIds.put(R.id.et_phone, 7);
        sViewsWithIds.put(R.id.ll_city, 8);
        sViewsWithIds.put(R.id.tv_city, 9);
        sViewsWithIds.put(R.id.tv_area, 10);
        sViewsWithIds.put(R.id.iv_address_pick, 11);
        sViewsWithIds.put(R.id.et_address, 12);
        sViewsWithIds.put(R.id.btn_configure_commit, 13);

    }


    public AddressEditBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot indices used in the casts below must match sIncludes and sViewsWithIds.
        // Changing one without the other puts the wrong view in a field or throws
        // ClassCastException.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.commitButton = (Button) bindings[13];
        this.addressEdit = (EditText) bindings[12];
        this.nameEdit = (EditText) bindings[6];
        this.phoneEdit = (EditText) bindings[7];
        this.addressPickIcon = (ImageView) bindings[11];
        this.label1Text = (TextView) bindings[2];
        this.label2Text = (TextView) bindings[3];
        this.cityContainer = (LinearLayout) bindings[8];
        this.mboundView1 = (TitleBarSimpleBinding) bindings[1];
        // Marks this binding as the container of the title bar binding.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.areaText = (TextView) bindings[10];
        this.cityText = (TextView) bindings[9];
        this.nameLabel = (TextView) bindings[5];
        this.useDefaultText = (TextView) bindings[4];
        setRootTag(root);
        // Must come last, because invalidateAll calls mboundView1.invalidateAll and would throw
        // NullPointerException if mboundView1 were not yet assigned.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared here, so every id is ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a flag raised during this pass
        // survives for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only view work: it runs any pending bindings of the included title bar.
        executeBindingsOn(this.mboundView1);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first; otherwise the title-bar child decides, so a pending
            // child change keeps this binding pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks work as pending, because hasPendingBindings only tests for
            // zero.
            mDirtyFlags = 1;
        }
        // The child is invalidated too, so the next pass refreshes the title bar.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false: no observable fields are tracked, so no field change triggers a rebind.
        return false;
    }
}
