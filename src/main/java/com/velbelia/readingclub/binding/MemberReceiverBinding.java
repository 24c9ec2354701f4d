/*
 * Binds a member row. The nickname text comes from a MemberEntity, while the order and phone
 * texts, the head and level images and a receiver check box are public fields it never writes.
 * Variable id 15 goes to setMember and id 9 to setClickListener. setMember stores the entity, sets
 * bit 0x1, notifies property 15 and requests a rebind, while invalidateAll sets bit 0x4.
 * executeBindings writes the nickname whenever the snapshot shares a bit with mask 0x5.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.MemberEntity;

public class MemberReceiverBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1, the nickname view, has no id entry because it is a bound view found by its
        // marker tag.
        sViewsWithIds.put(R.id.tv_order, 2);
        sViewsWithIds.put(R.id.iv_head, 3);
        sViewsWithIds.put(R.id.iv_level, 4);
        sViewsWithIds.put(R.id.tv_phone, 5);
        sViewsWithIds.put(R.id.cb_receiver, 6);
    }

    public final CheckBox receiverCheckBox;
    public final ImageView headImage;
    public final ImageView levelImage;
    public final TextView nicknameText;
    public final TextView orderText;
    public final TextView phoneText;
    private final RelativeLayout rootLayout;
    private View.OnClickListener clickListener;
    private MemberEntity member;
    private long mDirtyFlags = -1L;

    public MemberReceiverBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Seven slots: the root, the bound nickname view and five id-mapped views.
        Object[] onensure = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.receiverCheckBox = (CheckBox) onensure[6];
        this.headImage = (ImageView) onensure[3];
        this.levelImage = (ImageView) onensure[4];
        this.rootLayout = (RelativeLayout) onensure[0];
        this.rootLayout.setTag(null);
        this.nicknameText = (TextView) onensure[1];
        // Clears that marker tag once the nickname view has been captured.
        this.nicknameText.setTag(null);
        this.orderText = (TextView) onensure[2];
        this.phoneText = (TextView) onensure[5];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Ids 15 and 9 are the only ones accepted, and others return false.
            case 15: {
                setMember((MemberEntity) variable);
                return true;
            }
            case 9: {
                setClickListener((View.OnClickListener) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Stores the listener without setting a dirty bit or requesting a rebind.
        this.clickListener = clickListener;
    }

    public void setMember(MemberEntity member) {
        this.member = member;
        synchronized (this) {
            // Bit 0x1 marks a new member. OR-ing keeps a pending 0x4 from invalidateAll, which
            // gives 0x5.
            mDirtyFlags |= 0x1;
        }
        // Notifies observers of property 15 before the rebind is queued.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the nickname comes from the member present when the pass began.
        MemberEntity member1 = member;
        java.lang.String memberNickname = null;

        // Example: invalidateAll leaves 0x4, and 0x4 & 0x5 = 0x4, so the nickname is refreshed. A
        // snapshot of 0x1 from setMember passes the same test.
        if ((dirtyFlags & 0x5) != 0) {
            // A null member leaves memberNickname null, and that null is still passed to the text
            // view.
            if (member1 != null) {
                memberNickname = member1.getNickname();
            }
        }
        if ((dirtyFlags & 0x5) != 0) {
            TextViewBindingAdapter.setText(this.nicknameText, memberNickname);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x4 outright, which replaces any pending bits. This bit still falls within mask
            // 0x5 in executeBindings.
            mDirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
