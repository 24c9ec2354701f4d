/*
 * Wraps a layout whose root is itself a WebView and exposes it as the webView field. There are no
 * bound variables, so the dirty flag only tracks the pending rebind that invalidateAll starts and
 * executeBindings ends.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

public class WebViewBinding3 extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	// views
	/**
	* 网页
	*/
	public final WebView webView;

	private long mDirtyFlags = -1;

	public WebViewBinding3(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// A single slot: the WebView is the root at slot 0, so no id mapping is needed and
		// sViewsWithIds stays null.
		final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.webView = (WebView) bindings[0];
		this.webView.setTag(null);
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
