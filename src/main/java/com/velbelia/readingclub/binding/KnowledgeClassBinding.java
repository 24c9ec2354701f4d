/*
 * Binds a knowledge course entity to a course card: logo image, on-shelf text, title, subtitle,
 * formatted price and a member-price tip. setClassEntity stores the entity, sets dirty bit 0x1 and
 * requests a rebind. executeBindings takes and clears the flags under the lock and reads six
 * fields when the entity is non-null. It then derives the two composed strings and writes every
 * bound view in one block. invalidateAll sets bit 0x2, which the same 0x3 mask accepts, so
 * construction alone leads to one pass with a null entity.
 */
package com.velbelia.readingclub.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.KnowledgeMarketClassListEntity;
import com.velbelia.readingclub.utils.PriceUtils;

public class KnowledgeClassBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Only views without a binding expression are mapped by id, to slots 7 to 10. The six bound
	 * views at slots 1 to 6 are found by tag, and the constructor clears those tags.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.fl_class_cover, 7);
		sViewsWithIds.put(R.id.tv_class_expect, 8);
		sViewsWithIds.put(R.id.rv_class_tag, 9);
		sViewsWithIds.put(R.id.tv_buy_info, 10);
	}
	// views
	/**
	* logo的布局
	*/
	public final FrameLayout flClassCover;
	/**
	* 课程logo
	*/
	public final ImageView ivLogo;
	private final LinearLayout rootLayout;
	/**
	* 上新时间
	*/
	private final TextView tvOnShelf;
	/**
	* 标签
	*/
	public final RecyclerView rvClassTag;
	/**
	* 购买信息
	*/
	public final TextView tvBuyInfo;
	/**
	* 知识课程副标题
	*/
	public final TextView tvSubtitle;
	/**
	* 知识课程的期数
	*/
	public final TextView tvClassExpect;
	/**
	* 知识课程标题
	*/
	public final TextView tvTitle;
	/**
	* 知识课程价格
	*/
	public final TextView tvPrice;
	/**
	* 知识集会员标签
	*/
	public final TextView tvVipTip;
	// variables
	private KnowledgeMarketClassListEntity.ClassEntity classEntity;

	/**
	 * Bit 0x1 marks a new classEntity and invalidateAll sets 0x2. Every view in the rebind uses the
	 * mask 0x3.
	 */
	private long mDirtyFlags = -1;

	public KnowledgeClassBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Eleven slots: the root at 0, the six bound views at 1 to 6, and the four id-mapped views
		// at 7 to 10.
		final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
		this.flClassCover = (FrameLayout) bindings[7];
		this.ivLogo = (ImageView) bindings[2];
		this.ivLogo.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.tvOnShelf = (TextView) bindings[1];
		this.tvOnShelf.setTag(null);
		this.rvClassTag = (RecyclerView) bindings[9];
		this.tvBuyInfo = (TextView) bindings[10];
		this.tvSubtitle = (TextView) bindings[4];
		this.tvSubtitle.setTag(null);
		this.tvClassExpect = (TextView) bindings[8];
		this.tvTitle = (TextView) bindings[3];
		this.tvTitle.setTag(null);
		this.tvPrice = (TextView) bindings[5];
		this.tvPrice.setTag(null);
		this.tvVipTip = (TextView) bindings[6];
		this.tvVipTip.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	/**
	 * Any new value, null included, marks bit 0x1. The card is redrawn only when the requested
	 * rebind runs.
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
			// Id 15 is the only accepted variable; other ids return false.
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
		KnowledgeMarketClassListEntity.ClassEntity classEntity1;
		String classEntityLogoUrl = null;
		String classEntityVipPrice = null;
		String classEntitySubtitle = null;
		String classEntityTitle = null;
		String onShelfStr = null;
		String classEntityOnShelfTime = null;
		String classEntityPrice = null;
				synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

				// A single read into a local keeps every field read and the null check on the same
				// entity reference.
				classEntity1 = classEntity;

		// onShelfStr ends up holding the formatted member tip, not the on-shelf text, and
		// classEntityOnShelfTime is reused for the time with its suffix. Both derived strings are
		// computed even for a null entity: the format_vip_tip resource is filled with a null
		// argument, and the on-shelf text stays null.
		if ((dirtyFlags & 0x3) != 0) {
			// Worked case: for a non-null entity whose on-shelf time is null, the suffix step
			// keeps null. tvOnShelf is then set to null rather than to the bare suffix. For any
			// non-null time t, the text becomes t followed by the literal suffix.
			if (classEntity1 != null) {
					// read classEntity.logoUrl
					classEntityLogoUrl = classEntity1.getLogo_url();
					// read classEntity.vipPrice
					classEntityVipPrice = classEntity1.getVip_price();
					// read classEntity.subtitle
					classEntitySubtitle = classEntity1.getSubtitle();
					// read classEntity.title
					classEntityTitle = classEntity1.getTitle();
					// read classEntity.price
					classEntityPrice = classEntity1.getPrice();
					// read classEntity.onShelfTime
					classEntityOnShelfTime = classEntity1.getOn_shelf_time();
			}
					// read @string/format_vip_tip
					onShelfStr = tvVipTip.getResources().getString(R.string.format_vip_tip, classEntityVipPrice);
					// read onShelfTime + "上新"
					classEntityOnShelfTime = classEntityOnShelfTime == null ? null : classEntityOnShelfTime + "上新";
		}
		// Each rebind that passes mask 0x3 writes all six views, so a new entity replaces every
		// value at once. The price is written through PriceUtils.setPrice rather than setText.
		if ((dirtyFlags & 0x3) != 0) {
			// image = (classEntity.logoUrl)
			ImageUtils.loadImageWithDefault(this.ivLogo, classEntityLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOnShelf, classEntityOnShelfTime);
			// android:text = (classEntity.subtitle);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, classEntitySubtitle);
			// android:text = (classEntity.title);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, classEntityTitle);
			// price text = (classEntity.price)
			PriceUtils.setPrice(this.tvPrice, classEntityPrice);
            // The member tip comes from onShelfStr, the formatted resource string built above.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvVipTip, onShelfStr);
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
