/*
 * Binds the share dialog layout. The constructor maps the inflated view tree into an array by slot
 * and casts each slot to a typed public field, so callers reach the four share rows, their labels
 * and the cancel text without lookups. The binding holds no variables. Its dirty flags only track
 * whether a rebind is pending, and executeBindings clears them without updating any view.
 */
package com.velbelia.baselibrary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.R;

public class ShareDialogBinding extends ViewDataBinding{

    private static final IncludedLayouts sIncludes=null;

    /**
     * Maps view ids to slot indexes in the bindings array. Slot 0 is the root, which has no entry
     * here.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds=new SparseIntArray();
        sViewsWithIds.put(R.id.rl_wechat_friend,1);
        sViewsWithIds.put(R.id.tv_wechat_friends,2);
        sViewsWithIds.put(R.id.rl_wechat_circle,3);
        sViewsWithIds.put(R.id.tv_wechat_circle,4);
        sViewsWithIds.put(R.id.rl_qq,5);
        sViewsWithIds.put(R.id.tv_qq,6);
        sViewsWithIds.put(R.id.rl_qq_zone,7);
        sViewsWithIds.put(R.id.tv_qq_zone,8);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.tv_cancel,9);
    }

    /**
     * Starts at -1 so the binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags=-1;
    private final LinearLayout rootLayout;
    public final RelativeLayout qqLayout;
    public final RelativeLayout qqZoneLayout;
    public final RelativeLayout wechatCircleLayout;
    public final RelativeLayout wechatFriendLayout;
    public final TextView cancelText;
    public final TextView qqText;
    public final TextView qqZoneText;
    public final TextView wechatCircleText;
    public final TextView wechatFriendsText;

    public ShareDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 10 is one more than the highest slot used, 9, so the root at 0 and all nine
        // mapped views fit.
        final Object[] bindings=mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout=(LinearLayout)bindings[0];
        // Clears the tag read during mapping before setRootTag attaches this binding to the root
        // view.
        this.rootLayout.setTag(null);
        this.qqLayout=(RelativeLayout)bindings[5];
        this.qqZoneLayout=(RelativeLayout)bindings[7];
        this.wechatCircleLayout=(RelativeLayout)bindings[3];
        this.wechatFriendLayout=(RelativeLayout)bindings[1];
        this.cancelText=(TextView)bindings[9];
        this.qqText=(TextView)bindings[6];
        this.qqZoneText=(TextView)bindings[8];
        this.wechatCircleText=(TextView)bindings[4];
        this.wechatFriendsText=(TextView)bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId,Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags=0;
        synchronized (this) {
            dirtyFlags=mDirtyFlags;
            mDirtyFlags=0;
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
            mDirtyFlags=1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
