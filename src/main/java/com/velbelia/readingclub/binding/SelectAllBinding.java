/*
 * Binds a select-all screen: a title bar include, a select-all row with an icon and a label, a
 * send button and two lists. The one variable, a boolean selectAll, decides which icon and which
 * label string the row shows. setSelectAll stores the value, marks bit 0x1 and requests a rebind;
 * executeBindings resolves the drawable and string, applies them, then runs the title bar's
 * pending bindings.
 */
package com.velbelia.readingclub.binding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarBinding;
import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class SelectAllBinding extends ViewDataBinding {

    /**
     * 8 slots: 0 root, 1 icon, 2 label, 3 title bar include, 4 to 7 views found by id.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The title bar is included in the root and bound in slot 3.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar"},
                        new int[]{3}, new int[]{R.layout.baselib_include_title_bar});
        sViewsWithIds = new SparseIntArray();
        // These views take part in no expression, so they are mapped by id and keep their tags.
        sViewsWithIds.put(R.id.ll_select_all, 4);
        sViewsWithIds.put(R.id.tv_send, 5);
        sViewsWithIds.put(R.id.rv_constant_content, 6);
        sViewsWithIds.put(R.id.rv_constant_point, 7);
    }

    // 0x1: selectAll, 0x2: invalidate all
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    /**
     * Defaults to false, so the first pass shows the unselected icon and the select_all string.
     */
    private boolean selectAll;
    private final TitleBarBinding titleBar;
    private final ImageView ivSelect;
    public final LinearLayout llSelectAll;
    private final TextView tvSelectAll;
    public final FRecyclerView rvConstantContent;
    public final FRecyclerView rvConstantPoint;
    public final TextView tvSend;

    public SelectAllBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.llSelectAll = (LinearLayout) bindings[4];
        this.titleBar = (TitleBarBinding) bindings[3];
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Icon and label have tags because the pass writes to them; the tags are cleared once
        // held.
        this.ivSelect = (ImageView) bindings[1];
        this.ivSelect.setTag(null);
        this.tvSelectAll = (TextView) bindings[2];
        this.tvSelectAll.setTag(null);
        this.rvConstantContent = (FRecyclerView) bindings[6];
        this.rvConstantPoint = (FRecyclerView) bindings[7];
        this.tvSend = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 14 is the only variable; the value is cast to Boolean and unboxed, and other ids
        // return false.
        if (14 == variableId) {
            setSelectAll((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 14 changed.
        notifyPropertyChanged(14);
        // The pass runs later; calls made before it share one executeBindings.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean selectAll = this.selectAll;
        Drawable selectDrawable = null;
        String selectText = null;

        // 0x3 is the selectAll bit or invalidate-all, so either recomputes both the icon and the
        // text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (selectAll) {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x4L;
                dirtyFlags |= 0x10L;
            }
            ImageView iconView;
            int drawableRes;
            // true picks icon_book_list_select; false picks icon_book_list_unselect.
            if (selectAll) {
                iconView = this.ivSelect;
                drawableRes = R.drawable.icon_book_list_select;
            } else {
                iconView = this.ivSelect;
                drawableRes = R.drawable.icon_book_list_unselect;
            }
            // Loads the drawable through the icon view's context.
            selectDrawable = getDrawableFromResource(iconView, drawableRes);
            Resources resources;
            int stringRes;
            // The label is inverted: when all are selected it shows not_select_all, otherwise
            // select_all.
            if (selectAll) {
                resources = tvSelectAll.getResources();
                stringRes = R.string.not_select_all;
            } else {
                resources = tvSelectAll.getResources();
                stringRes = R.string.select_all;
            }
            // Example: setSelectAll(true) leaves mask 0x1, giving the select icon and the
            // not_select_all text.
            selectText = resources.getString(stringRes);
        }
        // Same 0x3 test as above, so the views are written only when the values were just
        // computed.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivSelect, selectDrawable);
            TextViewBindingAdapter.setText(this.tvSelectAll, selectText);
        }
    	// Batch Binding Executes
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The title bar's pending work also makes this binding pending.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the invalidate-all bit and falls inside the 0x3 test in executeBindings.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        // Schedules the pass rather than running it here.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
