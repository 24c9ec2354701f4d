/*
 * Binds a help entry's title to the row text and a click listener to the whole row. Each setter
 * stores its value, sets its own dirty bit and requests a rebind. executeBindings then tests the
 * bits separately: mask 5 (help or full) rewrites the title, and mask 6 (listener or full) resets
 * the row listener. Setting only the listener therefore leaves the title text untouched, while the
 * 0x4 set by invalidateAll updates both.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.data.entity.HelpEntity;

public class HelpItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Both views are found by binding tags, so no id mapping is needed.
	 */
	private static final SparseIntArray sViewsWithIds = null;
	// views
	private final RelativeLayout rootLayout;
	/**
	* 帮助title
	*/
	public final TextView tvTitle;
	// variables
	private HelpEntity help;
	/**
	 * Applied to the root layout rather than the title, so a tap anywhere on the row reaches it. A
	 * null value removes the listener on the next rebind.
	 */
	private android.view.View.OnClickListener clickListener;

	/**
	 * Bit 0x1 is help, 0x2 is the listener, and 0x4 is the full rebind set by invalidateAll. The
	 * initial -1 is replaced by 4 in the constructor.
	 */
	private long mDirtyFlags = -1;

	public HelpItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.tvTitle = (TextView) bindings[1];
		this.tvTitle.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void setClickListener(final android.view.View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}
	public void setHelp(final HelpEntity help) {
		this.help = help;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(15);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		switch (variableId) {
			// Id 15 carries the help entry and id 9 the listener; any other id returns false.
			case 15 : {
				setHelp((HelpEntity) variable);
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
		String helpTitle = null;
		HelpEntity help1;
		android.view.View.OnClickListener clickListener1;
				synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

				help1 = help;
		clickListener1 = clickListener;

		// Worked case: after setClickListener alone the flags are 0x2. Since 0x2 & 5 is 0, the
		// title is not recomputed, while 0x2 & 6 is 2, so the listener is applied.
		if ((dirtyFlags & 5) != 0) {
			if (help1 != null) {
					// read help.title
					helpTitle = help1.getTitle();
			}
		}
		if ((dirtyFlags & 6) != 0) {
			// android:onClick = (android.view.View.OnClickListener) (clickListener1)
			this.rootLayout.setOnClickListener(clickListener1);
		}
		if ((dirtyFlags & 5) != 0) {
			// android:text = (help.title);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, helpTitle);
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
