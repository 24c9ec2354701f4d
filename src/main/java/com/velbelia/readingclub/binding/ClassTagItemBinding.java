/*
 * Binds a class tag's title to the single text view of a tag item. setClassTags stores the tags
 * object, sets dirty bit 0x1 and requests a rebind. executeBindings takes and clears the flags
 * under the lock and writes the title when bit 0x1, or the 0x2 set by invalidateAll, is present. A
 * null tags object leaves the title null, so the text view is set with null.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.data.entity.KnowledgeMarketClassListEntity;

public class ClassTagItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Neither view needs an id mapping: the root and the text view are both found by their binding
	 * tags, which gives the slot count of 2.
	 */
	private static final SparseIntArray sViewsWithIds = null;
	// views
	private final LinearLayout rootLayout;
	/**
	* 标签TEXT
	*/
	private final TextView tvTag;
	// variables
	private KnowledgeMarketClassListEntity.ClassTags classTags;

	/**
	 * Bit 0x1 marks new classTags and invalidateAll sets 0x2, so the mask 0x3 rebinds on either.
	 */
	private long mDirtyFlags = -1;

	public ClassTagItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.tvTag = (TextView) bindings[1];
		this.tvTag.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void setClassTags(final KnowledgeMarketClassListEntity.ClassTags classTags) {
		this.classTags = classTags;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(15);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		switch (variableId) {
			// Id 15 is the only accepted variable. Other ids return false and leave the stored
			// tags and flags unchanged.
			case 15 : {
				setClassTags((KnowledgeMarketClassListEntity.ClassTags) variable);
				return true;
			}
		}
		return false;
	}
	@Override
	protected void executeBindings() {
		long dirtyFlags;
		String classTagsTitle = null;
		KnowledgeMarketClassListEntity.ClassTags classTags1;
				synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

				// One read into a local keeps the null check and the title access on the same
				// reference.
				classTags1 = classTags;

		if ((dirtyFlags & 0x3) != 0) {
			if (classTags1 != null) {
					// read classTags.title
					classTagsTitle = classTags1.getTitle();
			}
		}
		if ((dirtyFlags & 0x3) != 0) {
			// android:text = (classTags.title);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTag, classTagsTitle);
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
