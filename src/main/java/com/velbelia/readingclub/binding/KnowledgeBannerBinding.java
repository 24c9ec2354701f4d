/*
 * Holds a reference to a knowledge banner inside a linear-layout root, with no bound variables.
 * The constructor maps the two views, sets the dirty flag to 1 and requests a rebind.
 * executeBindings only resets the flag to 0, after which hasPendingBindings returns false until
 * invalidateAll is called again.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.velbelia.readingclub.R;

public class KnowledgeBannerBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.cb_knowledge_banner, 1);
	}
	// views
	public final ConvenientBanner banner;
	private final LinearLayout rootLayout;

	private long mDirtyFlags = -1;

	public KnowledgeBannerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Two slots: the root at 0 and the banner at 1 from the id map. The cast on slot 1
		// requires that view to be a ConvenientBanner.
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.banner = (ConvenientBanner) bindings[1];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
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
