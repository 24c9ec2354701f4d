/*
 * Binds the home screen header and pager. Four header frames (message, history, download,
 * classify) share one click listener, while the tab layout, view pager and three remind views are
 * exposed for direct use. setClickListener stores the listener, sets dirty bit 1 and requests a
 * rebind. executeBindings then wraps the listener in a reused ClickWrapper and assigns it to all
 * four frames. A null listener clears the frames' click listeners on the next pass.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbelia.readingclub.R;

public class HomeFragmentBinding extends ViewDataBinding {

    private static final IncludedLayouts includeBindings = null;
    /**
     * Only slots 5 to 9 come from ids. Slots 1 to 4 are the four clickable frames, whose tags the
     * constructor clears along with the root's.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final FrameLayout messageFrame;
    public final FrameLayout historyFrame;
    public final FrameLayout downloadFrame;
    public final LinearLayout classifyFrame;
    public final SlidingTabLayout tabLayout;
    public final View downloadRemind;
    public final View historyRemind;
    public final View messageRemind;
    public final ViewPager viewPager;
    private final LinearLayout rootLayout;
    private long pendingFlags = -1;
    private OnClickListener clickListener;
    /**
     * Created on the first pass that has a non-null listener and kept afterwards, so later rebinds
     * reuse one wrapper instead of allocating a new one.
     */
    private HomeFragmentBinding.ClickWrapper clickWrapper;

    static {
        viewIdMap.put(R.id.view_message_remind, 5);
        viewIdMap.put(R.id.view_history_remind, 6);
        viewIdMap.put(R.id.view_download_remind, 7);
        viewIdMap.put(R.id.tl_content_classify, 8);
        viewIdMap.put(R.id.vp_content, 9);
    }

    public HomeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots, 0 to 9: the root, then the four frames, then the views in viewIdMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includeBindings, viewIdMap);
        this.messageFrame = (FrameLayout) bindings[4];
        this.messageFrame.setTag(null);
        this.historyFrame = (FrameLayout) bindings[3];
        this.historyFrame.setTag(null);
        this.downloadFrame = (FrameLayout) bindings[1];
        this.downloadFrame.setTag(null);
        this.classifyFrame = (LinearLayout) bindings[2];
        this.classifyFrame.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (SlidingTabLayout) bindings[8];
        this.downloadRemind = (View) bindings[7];
        this.historyRemind = (View) bindings[6];
        this.messageRemind = (View) bindings[5];
        this.viewPager = (ViewPager) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // OR keeps a pending invalidate bit 2, so flags become 3 if both are waiting.
            this.pendingFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 5:
                setClickListener((OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        OnClickListener listener = this.clickListener;
        HomeFragmentBinding.ClickWrapper wrappedListener = null;
        // Mask 3 matches bit 1 from setClickListener or bit 2 from invalidateAll. The first pass
        // after construction sees at least 2, so the frames always get a listener then, or null if
        // none was given.
        if ((dirtyFlags & 3) != 0) {
            if (listener != null) {
                if (this.clickWrapper == null) {
                    this.clickWrapper = new ClickWrapper();
                    wrappedListener = this.clickWrapper;
                } else {
                    wrappedListener = this.clickWrapper;
                }
                // wrap returns this same wrapper for a non-null listener, so all four frames share
                // one object.
                wrappedListener = wrappedListener.wrap(listener);
            }
        }
        // Also runs when wrappedListener is null, which clears any listener previously set on the
        // frames.
        if ((dirtyFlags & 3) != 0) {
            this.messageFrame.setOnClickListener(wrappedListener);
            this.historyFrame.setOnClickListener(wrappedListener);
            this.downloadFrame.setOnClickListener(wrappedListener);
            this.classifyFrame.setOnClickListener(wrappedListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 2;
        }
        requestRebind();
    }

    // Reusable listener that forwards clicks to the bound listener.
    public static class ClickWrapper implements OnClickListener {

        /**
         * The listener that onClick forwards to. Each call to wrap replaces it.
         */
        private OnClickListener delegate;

        /**
         * Stores the value even when it is null. It returns null in that case, so the caller
         * assigns no wrapper; otherwise it returns this same instance.
         */
        public HomeFragmentBinding.ClickWrapper wrap(OnClickListener value) {
            this.delegate = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Passes the clicked view through, so the delegate receives whichever of the four
            // frames was tapped.
            this.delegate.onClick(view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
