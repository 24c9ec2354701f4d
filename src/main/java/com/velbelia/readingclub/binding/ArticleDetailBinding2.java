/*
 * Holds typed references to the views of an article screen (a title bar with back and share
 * images, a title text and a web view) plus the binding of an included bottom layout. The
 * constructor resolves the views into a seven-slot array and links the child binding to this one.
 * After that, invalidateAll, hasPendingBindings and executeBindings each also act on bottomLayout,
 * so parent and child are dirtied, queried and rebound together. This binding binds no data of its
 * own and keeps only the dirty-flag bookkeeping.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class ArticleDetailBinding2 extends ViewDataBinding {

    /**
     * Slot 0, the root, holds one include, layout_general_bottom, and that include's binding lands
     * in slot 1 of the array mapBindings returns.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"layout_general_bottom"}, new int[]{1},
                new int[]{R.layout.layout_general_bottom});
        sViewsWithIds = new SparseIntArray();
        // These map view ids to array slots. Slots 2 to 6 follow the include's slot 1, which is
        // why mapBindings is asked for 7 entries.
        sViewsWithIds.put(R.id.rl_title, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_article_title, 4);
        sViewsWithIds.put(R.id.iv_article_share, 5);
        sViewsWithIds.put(R.id.web_content, 6);
    }

    public final ImageView shareButton;
    public final ImageView backButton;
    public final ArticleToolbarBinding bottomLayout;
    private final RelativeLayout rootLayout;
    public final RelativeLayout titleLayout;
    public final TextView titleText;
    public final WebView webContent;
    private long mDirtyFlags = -1L;

    public ArticleDetailBinding2(DataBindingComponent bindingComponent, View view) {
        // The 1 is the number of local observable fields reserved for this binding.
        super(bindingComponent, view, 1);
        Object[] onensure = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.shareButton = (ImageView) onensure[5];
        this.backButton = (ImageView) onensure[3];
        this.bottomLayout = (ArticleToolbarBinding) onensure[1];
        // Links the included binding to this one, so a rebind the child requests is scheduled
        // through this parent.
        setContainedBinding(this.bottomLayout);
        this.rootLayout = (RelativeLayout) onensure[0];
        // Clears the marker tag the layout left on the root once the root has been captured.
        this.rootLayout.setTag(null);
        this.titleLayout = (RelativeLayout) onensure[2];
        this.titleText = (TextView) onensure[4];
        this.webContent = (WebView) onensure[6];
        setRootTag(view);
        // Replaces the all-bits -1L start value with 0x2, dirties the child as well, and schedules
        // the first bind pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default: {
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the included binding has work to run, so the pass is handed to it after this
        // binding's flags are cleared.
        executeBindingsOn(this.bottomLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending for the whole screen.
        if (bottomLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2;
        }
        bottomLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
