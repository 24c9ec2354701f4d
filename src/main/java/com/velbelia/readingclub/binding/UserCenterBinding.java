/*
 * Provides typed references to the user center views: avatar, name and level text, and a title and
 * a go-charge text for each of three tiers (member, leader and the expLeader row), plus the
 * included simple title bar. mapBindings fills twelve slots: root at 0, title bar at 1, and the
 * views from viewsById at 2 to 11. The constructor reads each field from its slot. No expressions
 * are bound, so the binding pass forwards to the title bar, and a single dirty flag marks pending
 * work.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class UserCenterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(12);
    private static final SparseIntArray viewsById;
    private long dirtyFlags;
    public final ImageView avatar;
    public final RelativeLayout expLeaderRow;
    public final TextView titleExpLeader;
    public final TextView titleLeader;
    public final TextView titleMember;
    public final TextView goChargeExpLeader;
    public final TextView goChargeLeader;
    public final TextView goChargeMember;
    public final TextView level;
    public final TextView name;
    private final LinearLayout root;
    private final TitleBarSimpleBinding titleBar;

    static {
        includes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        viewsById = new SparseIntArray();
        viewsById.put(R.id.iv_head, 2);
        viewsById.put(R.id.tv_name, 3);
        viewsById.put(R.id.tv_level, 4);
        viewsById.put(R.id.title_member, 5);
        viewsById.put(R.id.tv_go_charge_member, 6);
        viewsById.put(R.id.title_leader, 7);
        viewsById.put(R.id.tv_go_charge_leader, 8);
        // Slot 9 is a RelativeLayout and is cast as one in the constructor, unlike the TextView
        // slots around it.
        viewsById.put(R.id.rl_exp_leader, 9);
        viewsById.put(R.id.title_expleader, 10);
        viewsById.put(R.id.tv_go_charge_expleader, 11);
    }

    public UserCenterBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Twelve must match the IncludedLayouts size and exceed the largest slot used, 11.
        // Otherwise reading mapBindings[11] below throws ArrayIndexOutOfBoundsException.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, UserCenterBinding.includes, UserCenterBinding.viewsById);
        this.avatar = (ImageView) mapBindings[2];
        this.titleBar = (TitleBarSimpleBinding) mapBindings[1];
        this.setContainedBinding(this.titleBar);
        this.root = (LinearLayout) mapBindings[0];
        (this.root).setTag((Object) null);
        this.expLeaderRow = (RelativeLayout) mapBindings[9];
        this.titleExpLeader = (TextView) mapBindings[10];
        this.titleLeader = (TextView) mapBindings[7];
        this.titleMember = (TextView) mapBindings[5];
        this.goChargeExpLeader = (TextView) mapBindings[11];
        this.goChargeLeader = (TextView) mapBindings[8];
        this.goChargeMember = (TextView) mapBindings[6];
        this.level = (TextView) mapBindings[4];
        this.name = (TextView) mapBindings[3];
        // setRootTag attaches this binding to the root view. invalidateAll then replaces the
        // initial -1 flags with 1 and schedules the first pass.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Reading and clearing happen in one synchronized block. A concurrent invalidateAll either
        // lands before the copy and is covered by this pass, or lands after and triggers another.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        this.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // Every invalidation of this screen also invalidates the title bar, so its pass reruns
        // too.
        this.titleBar.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
