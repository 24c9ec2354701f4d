/*
 * Binds a tabbed book screen. It has a top bar with back and share buttons, a SlidingTabLayout
 * over a ViewPager, and a bottom toolbar from an included layout held as an ArticleToolbarBinding.
 * No variables are accepted, and each pass only runs the bottom toolbar's pending bindings. The
 * instance lock guards mDirtyFlags: invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings tests it together with the child's state.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbelia.readingclub.R;

public class BookTabsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView backButton;
    public final ArticleToolbarBinding bottomBar;
    private final RelativeLayout mboundView0;
    public final RelativeLayout topBar;
    public final ImageView shareButton;
    public final SlidingTabLayout tabLayout;
    public final ViewPager contentPager;
    private long mDirtyFlags = -1L;

    static {
        // Seven slots. The bottom toolbar layout is included in the root and bound at slot 1, and
        // the views with ids take slots 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"layout_general_bottom"}, new int[]{1}, new int[]{R.layout
                .layout_general_bottom});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_top, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tab_guide, 4);
        sViewsWithIds.put(R.id.iv_book_share, 5);
        sViewsWithIds.put(R.id.vp_book_content, 6);

    }


    public BookTabsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The casts below depend on these slot numbers; a mismatch yields the wrong view or a
        // ClassCastException.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.backButton = (ImageView) bindings[3];
        this.shareButton = (ImageView) bindings[5];
        this.bottomBar = (ArticleToolbarBinding) bindings[1];
        // Marks this binding as the container of the toolbar child.
        setContainedBinding(this.bottomBar);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topBar = (RelativeLayout) bindings[2];
        this.tabLayout = (SlidingTabLayout) bindings[4];
        this.contentPager = (ViewPager) bindings[6];
        setRootTag(root);
        // Runs last because it calls bottomBar.invalidateAll and needs bottomBar assigned.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing can be set, so any id is ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only forwards to the included toolbar; this layout's own views get no bound values.
        executeBindingsOn(this.bottomBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Falls through to the child so that its pending work is reported here.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // The child is invalidated before the rebind request, so the coming pass refreshes it too.
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
