/*
 * Holds typed references to the views of a goods item: the name, original and current price,
 * score, freight and buy count texts. No variables are bound, so callers write these views
 * directly. The rebind only clears the dirty flag that invalidateAll sets to 1. hasPendingBindings
 * stays true from construction until the first executeBindings.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class GoodsItemBinding extends android.databinding.ViewDataBinding {

	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Nine ids take slots 1 to 9 and the root takes slot 0, which matches the count of 10 passed
	 * to mapBindings.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.ll, 1);
		sViewsWithIds.put(R.id.tv_name, 2);
		sViewsWithIds.put(R.id.tv_orginal_price, 3);
		sViewsWithIds.put(R.id.tv_price, 4);
		sViewsWithIds.put(R.id.tv_score_text, 5);
		sViewsWithIds.put(R.id.tv_score, 6);
		sViewsWithIds.put(R.id.tv_transport_fee, 7);
		sViewsWithIds.put(R.id.tv_buy_count_text, 8);
		sViewsWithIds.put(R.id.tv_buy_count, 9);
	}
	// views
	public final LinearLayout linearLayout;
	private final RelativeLayout rootLayout;
	/**
	* 销售量
	*/
	public final TextView tvSellAmount;
	public final TextView tvBuyCountText;
	/**
	* 商品名称
	*/
	public final TextView tvTitle;
	/**
	* 原价
	*/
	public final TextView tvOriginalPrice;
	/**
	* 价格
	*/
	public final TextView tvPrice;
	/**
	* 积分
	*/
	public final TextView tvScore;
	public final TextView tvScoreText;
	/**
	* 运费
	*/
	public final TextView tvFreight;

	private long mDirtyFlags = -1;

	public GoodsItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.linearLayout = (LinearLayout) bindings[1];
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		// Field names differ from the layout ids. tvSellAmount holds the view at tv_buy_count's
		// slot 9, tvTitle holds tv_name at slot 2, and tvFreight holds tv_transport_fee at slot 7.
		this.tvSellAmount = (TextView) bindings[9];
		this.tvBuyCountText = (TextView) bindings[8];
		this.tvTitle = (TextView) bindings[2];
		this.tvOriginalPrice = (TextView) bindings[3];
		this.tvPrice = (TextView) bindings[4];
		this.tvScore = (TextView) bindings[6];
		this.tvScoreText = (TextView) bindings[5];
		this.tvFreight = (TextView) bindings[7];
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {

		// Returns true for any id without storing the value, since this binding keeps no
		// variables.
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
