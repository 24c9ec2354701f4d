/*
 * Holds references to a guide page's picture and its jump text inside a frame root. Nothing is
 * bound, so the view fields are the whole interface. The constructor maps the views and sets the
 * dirty flag to 1. executeBindings only clears that flag, which ends the pending state that
 * hasPendingBindings reports.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class GuidePageBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		// The picture takes slot 1 and the jump text slot 2. With the root at 0, that gives the
		// count of 3 used in the constructor.
		sViewsWithIds.put(R.id.iv_guide_pic, 1);
		sViewsWithIds.put(R.id.tv_jump, 2);
	}
	// views
	public final ImageView guideImage;
	private final FrameLayout rootLayout;
	public final TextView tvJump;

	private long mDirtyFlags = -1;

	public GuidePageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.guideImage = (ImageView) bindings[1];
		this.rootLayout = (FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.tvJump = (TextView) bindings[2];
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
