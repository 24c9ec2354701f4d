/*
 * Maps an inflated layout into twelve slots. They hold a RelativeLayout root, an included title
 * bar binding exposed as a public field, two LinearLayouts, four TextViews, a Button, a plain
 * View, a SlidingTabLayout and a ViewPager. The binding stores a View.OnClickListener set directly
 * or through setVariable with id 9. A rebind only clears a one-bit dirty flag and runs the title
 * bar's pending bindings.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class TeamManageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(12);
    private static final SparseIntArray viewIds;

    public final Button btnCreateGroup;
    public final LinearLayout llTeamNum;
    /**
     * Cast to LinearLayout in the constructor, so the view with id rl_clf must be a LinearLayout
     * or construction throws ClassCastException.
     */
    public final LinearLayout rlClf;
    public final TitleBarSimpleBinding titleBar;
    public final SlidingTabLayout tlTeamClf;
    public final TextView tvNumOfMember;
    public final TextView tvNumOfNormal;
    public final TextView tvNumOfPresident;
    public final TextView tvNumOfTeam;
    public final View vClf;
    public final ViewPager viewPager;

    // views
    private final RelativeLayout rootLayout;

    // variables
    private View.OnClickListener clickListener;
    /**
     * Has every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long dirtyFlags = -1;

    public TeamManageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root, 1 is the title bar include, and 2 to 11 are the views in viewIds.
        Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewIds);
        this.btnCreateGroup = (Button) bindings[8];
        this.llTeamNum = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlClf = (LinearLayout) bindings[4];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.tlTeamClf = (SlidingTabLayout) bindings[10];
        this.tvNumOfMember = (TextView) bindings[6];
        // Slots 5 and 3 come from tv_num_0f_normal and tv_num_0f_team. The assignments are not in
        // slot order, so match fields by slot number, not by position.
        this.tvNumOfNormal = (TextView) bindings[5];
        this.tvNumOfTeam = (TextView) bindings[3];
        this.tvNumOfPresident = (TextView) bindings[7];
        this.vClf = (View) bindings[9];
        this.viewPager = (ViewPager) bindings[11];
        setRootTag(root);
        // Runs after titleBar is assigned, because invalidateAll also invalidates it.
        invalidateAll();
    }
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 9 is handled and other ids return false. A value for id 9 that is not a listener
        // throws ClassCastException.
        switch(variableId) {
            case 9 :
                setClickListener((View.OnClickListener) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the title bar's pending bindings in this same pass.
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding's own flags are checked first under the lock, and the title bar is asked
        // only if they are clear.
        synchronized (this) {
            if (dirtyFlags != 0) {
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
            dirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }
    static {
        // The title bar include is inside the root, slot 0, and its binding fills slot 1.
        includes.setIncludes(0, new String[] { "baselib_include_title_bar_style1" }, new int[] { 1 }, new int[] { R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.ll_team_num, 2);
        viewIds.put(R.id.tv_num_0f_team, 3);
        viewIds.put(R.id.rl_clf, 4);
        viewIds.put(R.id.tv_num_0f_normal, 5);
        viewIds.put(R.id.tv_num_0f_member, 6);
        viewIds.put(R.id.tv_num_of_president, 7);
        viewIds.put(R.id.btn_create_group, 8);
        viewIds.put(R.id.v_clf, 9);
        viewIds.put(R.id.tl_team_clf, 10);
        viewIds.put(R.id.vp_content, 11);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
