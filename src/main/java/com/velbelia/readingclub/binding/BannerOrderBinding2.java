/*
 * Holds typed references to the views of a layout with a banner and an order text. Nothing is
 * bound to these views, so a rebind only clears the dirty flag. The constructor maps the view tree
 * once, then invalidateAll marks it dirty and asks for a rebind. hasPendingBindings reports true
 * until executeBindings has run.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.velbelia.readingclub.R;

public class BannerOrderBinding2 extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
	 * these ids take slots 1 and 2.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.convenientBanner, 1);
		sViewsWithIds.put(R.id.tv_order, 2);
	}
	// views
	private final RelativeLayout rootLayout;
	/**
	* Banner
	*/
	public final ConvenientBanner convenientBanner;
	/**
	* 订单
	*/
	public final TextView tvOrder;

	private long mDirtyFlags = -1;

	public BannerOrderBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// The count 3 covers the root and the two id-mapped views. Each cast below must match the
		// view type found at that slot.
		final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.convenientBanner = (ConvenientBanner) bindings[1];
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.tvOrder = (TextView) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {

		return true;
	}
	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}


	}
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 1;
		}

		requestRebind();
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
