/*
 * Binds one address entry: the constructor collects eleven views with mapBindings, and setAddress
 * and setClickListener store their value, OR a bit into mDirtyFlags and call requestRebind.
 * executeBindings then takes and clears those bits under the lock and writes only what changed.
 * Bit 1 (address) refreshes the receiver, telephone and info texts, the check icon and the
 * default-label colour. Bit 2 (listener) re-attaches clicks, and bit 8, set by invalidateAll,
 * refreshes both. setVariable routes numeric ids to the setters so generic code can bind by id.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.mine.AddressEntity;

public class AddressItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps the two views that have ids but no bound expression to their slots in the bindings
     * array; the other views are located through their binding tags.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private AddressEntity mAddress;
    private View.OnClickListener mClickListener;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces it with 8 before
     * any rebind runs.
     */
    private long mDirtyFlags = -1;
    private Integer mPosition;
    public final ImageView ivCheck;
    public final LinearLayout llAction;
    public final RelativeLayout rlAddress;
    public final TextView tvDefault;
    public final TextView tvDelete;
    public final TextView tvEdit;
    public final TextView tvInfo;
    public final TextView tvLabelName;
    private final TextView tvReceiver;
    public final TextView tvTelephone;
    public final View vLine;

    static {
        viewsWithIds.put(R.id.lable_name, 9);
        viewsWithIds.put(R.id.v_line, 10);
    }

    public AddressItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills an array of 11 slots with the root at index 0; each cast below depends on its
        // index matching that view in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewsWithIds);
        this.ivCheck = (ImageView) bindings[5];
        // Clears the binding tag that mapBindings used to find this view.
        this.ivCheck.setTag(null);
        this.tvDefault = (TextView) bindings[6];
        this.tvDefault.setTag(null);
        this.tvLabelName = (TextView) bindings[9];
        this.llAction = (LinearLayout) bindings[4];
        this.llAction.setTag(null);
        this.tvReceiver = (TextView) bindings[1];
        this.tvReceiver.setTag(null);
        this.tvTelephone = (TextView) bindings[2];
        this.tvTelephone.setTag(null);
        this.rlAddress = (RelativeLayout) bindings[0];
        this.rlAddress.setTag(null);
        this.tvInfo = (TextView) bindings[3];
        this.tvInfo.setTag(null);
        this.tvEdit = (TextView) bindings[8];
        this.tvEdit.setTag(null);
        this.tvDelete = (TextView) bindings[7];
        this.tvDelete.setTag(null);
        this.vLine = (View) bindings[10];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (15 == variableId) {
            setAddress((AddressEntity) variable);
        } else if (9 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (20 != variableId) {
            return false;
        } else {
            setPosition((Integer) variable);
        }
        return true;
    }

    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        // The lock pairs with the read-and-clear in executeBindings, so a bit ORed in during a
        // rebind is either seen by that rebind or kept for the next one.
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setAddress(AddressEntity Address) {
        this.mAddress = Address;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setPosition(Integer Position) {
        this.mPosition = Position;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 8 is tested by both masks 9 and 10, so it alone forces
            // every bound view to refresh.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        int isDefaultCnt = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AddressEntity Address = this.mAddress;
        View.OnClickListener ClickListener = this.mClickListener;
        String AddressReceiver = null;
        int isDefault = 0;
        String AddressInfo = null;
        String AddressTelephone = null;
        Drawable ivCheckAndroidDrawableIcSingleCheck = null;
        int tvDefaultAndroidColorThemeRed1 = 0;
        if ((dirtyFlags & 9) != 0) {
            // A null address leaves every text null and isDefault at 0, so the entry shows the
            // unchecked icon and black label with null texts.
            if (Address != null) {
                AddressReceiver = Address.getReceiver();
                AddressInfo = Address.getInfo();
                isDefault = Address.getIs_default();
                AddressTelephone = Address.getTelephone();
            }
            // Only an is_default of exactly 1 counts as default and gives ic_single_check with
            // theme_red_1; 0, 2 or any other value gives ic_address_circle with text_black_1.
            if (isDefault == 1) {
                isDefaultCnt = 1;
            }
            if ((dirtyFlags & 9) != 0) {
                if (isDefaultCnt != 0) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 9) != 0) {
                if (isDefaultCnt != 0) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if (isDefaultCnt != 0) {
                // The drawable and colour are resolved against the target view inside the address
                // check, so resources are loaded only when the address changed or on a full
                // refresh.
                ivCheckAndroidDrawableIcSingleCheck = getDrawableFromResource(this.ivCheck, R.drawable.ic_single_check);
            } else {
                ivCheckAndroidDrawableIcSingleCheck = getDrawableFromResource(this.ivCheck, R.drawable.ic_address_circle);
            }
            if (isDefaultCnt != 0) {
                tvDefaultAndroidColorThemeRed1 = getColorFromResource(this.tvDefault, R.color.theme_red_1);
            } else {
                tvDefaultAndroidColorThemeRed1 = getColorFromResource(this.tvDefault, R.color.text_black_1);
            }
        }
        if ((dirtyFlags & 10) != 0) {
            // One listener is shared by four views; onClick receives the clicked view, which is
            // how a handler can tell the edit, delete and entry clicks apart. A null listener
            // clears clicks on all four.
            this.llAction.setOnClickListener(ClickListener);
            this.rlAddress.setOnClickListener(ClickListener);
            this.tvEdit.setOnClickListener(ClickListener);
            this.tvDelete.setOnClickListener(ClickListener);
        }
        if ((dirtyFlags & 9) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivCheck, ivCheckAndroidDrawableIcSingleCheck);
            this.tvDefault.setTextColor(tvDefaultAndroidColorThemeRed1);
            TextViewBindingAdapter.setText(this.tvReceiver, AddressReceiver);
            TextViewBindingAdapter.setText(this.tvTelephone, AddressTelephone);
            TextViewBindingAdapter.setText(this.tvInfo, AddressInfo);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so there is never a
        // field change to react to.
        return false;
    }
}
