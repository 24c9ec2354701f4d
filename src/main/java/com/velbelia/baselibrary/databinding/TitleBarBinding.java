/*
 * Binds the title bar layout. The constructor slots the back button and icon, the title, the
 * setting text and icon, and the divider line into typed public fields. setVariable routes the ids
 * from BindingIds to setTitle or setClickHandler. The title and click handler are only kept in
 * fields, and executeBindings clears the dirty flags without reading them.
 */
package com.velbelia.baselibrary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.BindingIds;
import com.velbelia.modlogin.R;

public class TitleBarBinding extends ViewDataBinding{



    private static final IncludedLayouts sIncludes=null;

    /**
     * Keys are view ids and values are slot indexes. Slot 0 is the root RelativeLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds=new SparseIntArray();
        sViewsWithIds.put(R.id.ll_back,1);
        sViewsWithIds.put(R.id.iv_back,2);
        sViewsWithIds.put(R.id.tv_title,3);
        sViewsWithIds.put(R.id.tv_setting,4);
        sViewsWithIds.put(R.id.iv_setting,5);
        sViewsWithIds.put(com.velbelia.baselibrary.R.id.v_title_line,6);
    }

    private String mTitle;
    private View.OnClickListener mClickHandler;

    private long mDirtyFlags=-1;
    public final ImageView backImage;
    public final LinearLayout backLayout;
    public final RelativeLayout rootLayout;
    public final ImageView settingImage;
    public final TextView settingText;
    public final TextView titleText;
    public final View titleLine;

    public TitleBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six ids mapped above.
        final Object[] bindings=mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.backImage=(ImageView)bindings[2];
        this.backLayout=(LinearLayout)bindings[1];
        this.rootLayout=(RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.settingImage=(ImageView) bindings[5];
        this.settingText=(TextView)bindings[4];
        this.titleText=(TextView)bindings[3];
        this.titleLine=(View)bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void setClickHandler(View.OnClickListener ClickHandler){
        this.mClickHandler=ClickHandler;
    }

    public void setTitle(String title){
        this.mTitle=title;
    }

    @Override
    public boolean setVariable(int variableId,Object variable) {
        // Id 15 expects a String and id 9 a View.OnClickListener, and a value of another type
        // throws ClassCastException. Any other id returns false, so the caller can tell that the
        // variable was not taken.
        if (BindingIds.titleFieldId == variableId){
            setTitle((String) variable);
        } else if (BindingIds.clickFieldId == variableId){
            setClickHandler((View.OnClickListener) variable);
        }else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags=0;
        // Reads and resets the flags under the same lock that invalidateAll uses. An invalidation
        // that lands after the reset therefore leaves a nonzero value and its own rebind request.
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
            // Any nonzero value makes hasPendingBindings return true until the next
            // executeBindings.
            mDirtyFlags=4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
