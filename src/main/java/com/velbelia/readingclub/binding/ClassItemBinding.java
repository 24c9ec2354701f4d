/*
 * Binds a course entity to a list item: its logo goes into the cover image and its title into the
 * title text. The other views are only exposed, for callers to fill. setClassEntity stores the
 * entity, sets dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the
 * flags under the lock, reads the entity's fields and pushes them to the views. invalidateAll sets
 * bit 0x2, which passes the same mask, so the first rebind after construction writes both views
 * even before any entity is set.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.KnowledgeMarketClassListEntity;

public class ClassItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Only views without a binding expression get an id mapping. The cover image and the title, at
	 * slots 1 and 2, are found by tag instead.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.fl_class_cover, 3);
		sViewsWithIds.put(R.id.tv_is_audio, 4);
		sViewsWithIds.put(R.id.tv_play_num, 5);
		sViewsWithIds.put(R.id.tv_period, 6);
		sViewsWithIds.put(R.id.ll_class_price_vip, 7);
		sViewsWithIds.put(R.id.tv_class_price_vip, 8);
		sViewsWithIds.put(R.id.tv_text_zhb, 9);
		sViewsWithIds.put(R.id.tv_buy_status, 10);
	}
	// views
	/**
	* 课程的封面
	*/
	public final FrameLayout flClassCover;
	/**
	* 课程的封面
	*/
	public final ImageView ivCover;
	/**
	* 知币价格布局
	*/
	public final LinearLayout llClassPriceVip;
	private final LinearLayout rootLayout;
	/**
	* 购买状态
	*/
	public final TextView tvBuyStatus;
	/**
	* 课程标题
	*/
	public final TextView tvTitle;
	/**
	* 知币价格
	*/
	public final TextView tvClassPriceVip;
	/**
	* 音频标识
	*/
	public final ImageView ivAudio;
	/**
	* 播放期数
	*/
	public final TextView tvPeriod;
	/**
	* 播放数
	*/
	public final TextView tvPlayNum;
	/**
	* 知币
	*/
	public final TextView tvTextZhb;
	// variables
	private KnowledgeMarketClassListEntity.ClassEntity classEntity;

	/**
	 * Bit 0x1 marks a new classEntity and invalidateAll sets 0x2. Both blocks in the rebind use the
	 * mask 0x3.
	 */
	private long mDirtyFlags = -1;

	public ClassItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Eleven slots: the root at 0, the two bound views at 1 and 2, and the eight id-mapped
		// views at 3 to 10.
		final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
		this.flClassCover = (FrameLayout) bindings[3];
		this.ivCover = (ImageView) bindings[1];
		this.ivCover.setTag(null);
		this.llClassPriceVip = (LinearLayout) bindings[7];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.tvBuyStatus = (TextView) bindings[10];
		this.tvTitle = (TextView) bindings[2];
		this.tvTitle.setTag(null);
		this.tvClassPriceVip = (TextView) bindings[8];
		this.ivAudio = (ImageView) bindings[4];
		this.tvPeriod = (TextView) bindings[6];
		this.tvPlayNum = (TextView) bindings[5];
		this.tvTextZhb = (TextView) bindings[9];
		setRootTag(root);
		invalidateAll();
	}

	/**
	 * Setting a new entity, null included, marks bit 0x1. The views change only when the requested
	 * rebind runs, not inside this call.
	 */
	public void setClassEntity(final KnowledgeMarketClassListEntity.ClassEntity classEntity) {
		this.classEntity = classEntity;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(15);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		switch (variableId) {
			// Id 15 is the only variable accepted, and any other id returns false. A value of the
			// wrong type fails the cast with a ClassCastException.
			case 15 : {
				setClassEntity((KnowledgeMarketClassListEntity.ClassEntity) variable);
				return true;
			}
		}
		return false;
	}
	@Override
	protected void executeBindings() {
		long dirtyFlags;
		String classEntityTitle = null;
		KnowledgeMarketClassListEntity.ClassEntity classEntity1;
		String classEntityLogoUrl = null;
				// Reading and zeroing the flags under one lock means a setter that runs during
				// this rebind sets a fresh bit and leads to another pass, instead of being lost.
				synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

				// The entity is read once into a local, so the null check and the field reads
				// below all use the same reference.
				classEntity1 = classEntity;

		if ((dirtyFlags & 0x3) != 0) {
			// With a null entity, loadImageWithDefault gets a null URL and the title stays null.
			if (classEntity1 != null) {
					// read classEntity.title
					classEntityTitle = classEntity1.getTitle();
					// read classEntity.logoUrl
					classEntityLogoUrl = classEntity1.getLogo_url();
			}
		}
		if ((dirtyFlags & 0x3) != 0) {
			// image = (classEntity.logoUrl)
			ImageUtils.loadImageWithDefault(this.ivCover, classEntityLogoUrl);
			// android:text = (classEntity.title);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, classEntityTitle);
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
