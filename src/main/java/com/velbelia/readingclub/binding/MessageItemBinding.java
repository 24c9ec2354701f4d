/*
 * Holds references to a message row's receiver count, receiver, message and date texts and two
 * divider views, inside a relative-layout root. setVariable accepts only id 9 and passes it to
 * setClickListener, which stores the listener in a field. invalidateAll sets the dirty flag to 2,
 * and executeBindings just clears it.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class MessageItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		// Six ids take slots 1 to 6 in the order put here, with the root at slot 0, which matches
		// the count of 7.
		sViewsWithIds.put(R.id.tv_receiver_count, 1);
		sViewsWithIds.put(R.id.tv_receiver, 2);
		sViewsWithIds.put(R.id.view, 3);
		sViewsWithIds.put(R.id.tv_message, 4);
		sViewsWithIds.put(R.id.view2, 5);
		sViewsWithIds.put(R.id.tv_date, 6);
	}
	// views
	private final RelativeLayout rootLayout;
	/**
	* 时间
	*/
	public final TextView tvDate;
	/**
	* 消息内容
	*/
	public final TextView tvMessage;
	/**
	* 接收人
	*/
	public final TextView tvReceiver;
	/**
	* 接收人数
	*/
	public final TextView tvReceiverCount;
	public final View viewDivider;
	public final View viewDivider2;
	// variables
	private android.view.View.OnClickListener clickListener;

	private long mDirtyFlags = -1;

	public MessageItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.tvDate = (TextView) bindings[6];
		this.tvMessage = (TextView) bindings[4];
		this.tvReceiver = (TextView) bindings[2];
		this.tvReceiverCount = (TextView) bindings[1];
		// The layout ids view and view2 are exposed as viewDivider and viewDivider2. The cast to
		// View accepts any view type at those slots.
		this.viewDivider = (View) bindings[3];
		this.viewDivider2 = (View) bindings[5];
		setRootTag(root);
		invalidateAll();
	}

	public void setClickListener(final android.view.View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		switch (variableId) {
			// Any id other than 9 returns false, and the stored listener is left unchanged.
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
			mDirtyFlags = 2;
		}

		requestRebind();
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
