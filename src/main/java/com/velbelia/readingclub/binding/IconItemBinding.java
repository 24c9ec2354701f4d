/*
 * Holds a reference to an icon image inside a relative-layout root. setVariable routes id 15 to
 * setText and id 9 to setClickListener, and each of these stores its value in a field. The
 * constructor's invalidateAll sets the dirty flag to 4 and requests a rebind, and executeBindings
 * clears the flag.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbelia.readingclub.R;

public class IconItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		// The icon is the only id-mapped view, taking slot 1 beside the root at 0.
		sViewsWithIds.put(R.id.iv, 1);
	}
	// views
	/**
	* 图标
	*/
	public final ImageView icon;
	private final RelativeLayout rootLayout;
	// variables
	private android.view.View.OnClickListener clickListener;
	private java.lang.String text;

	private long mDirtyFlags = -1;

	public IconItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.icon = (ImageView) bindings[1];
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void setClickListener(final android.view.View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	public void setText(final java.lang.String text) {
		this.text = text;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		switch (variableId) {
			// A value whose type does not match its id fails the cast with a ClassCastException.
			// Ids other than 15 and 9 return false.
			case 15 : {
				setText((java.lang.String) variable);
				return true;
			}
			case 9 : {
				setClickListener((android.view.View.OnClickListener) variable);
				return true;
			}
		}
		return false;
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
			mDirtyFlags = 4;
		}

		requestRebind();
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
