/*
 * Binds a click listener to a title bar's root layout and exposes the title text for callers to
 * set. setClickListener stores the listener, sets dirty bit 0x1, notifies property id 9 and
 * requests a rebind. executeBindings snapshots and clears the flags, then applies the listener to
 * the root when bit 0x1, or the 0x2 set by invalidateAll, is present.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class TitleBarBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.title, 1);
	}
	// views
	public final RelativeLayout rootLayout;
	/**
	* 标题
	*/
	public final TextView tvTitle;
	// variables
	private android.view.View.OnClickListener clickListener;

	private long mDirtyFlags = -1;

	public TitleBarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.tvTitle = (TextView) bindings[1];
		setRootTag(root);
		invalidateAll();
	}

	public void setClickListener(final android.view.View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		synchronized(this) {
			// Bit 0x1 marks a new listener and invalidateAll sets 0x2, so the mask 0x3 in the
			// rebind catches either.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		switch (variableId) {
			// Id 9 is the only accepted variable; other ids return false.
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
		android.view.View.OnClickListener clickListener1;
				synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

				// The local copy keeps the applied listener fixed for this pass even if the setter
				// runs meanwhile.
				clickListener1 = clickListener;

		// The listener goes on the whole root layout, so a tap anywhere on the bar reaches it. The
		// first rebind after construction applies a null listener when none has been set yet.
		if ((dirtyFlags & 0x3) != 0) {
			// android:onClick = (android.view.View.OnClickListener) (clickListener1)
			this.rootLayout.setOnClickListener(clickListener1);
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
			mDirtyFlags = 2;
		}

		requestRebind();
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
