/*
 * Gives typed access to views laid out inside a ScrollView: the constructor finds eight child
 * views by id, among them an image, several text views, an info row and a WebView. No variables
 * are declared. The binding writes none of these views, and executeBindings only clears the
 * pending flag.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class ReadingPowerBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ImageView ivPowerBall;
    public final LinearLayout llInfo;
    private long mDirtyFlags = -1;
    private final ScrollView mboundView0;
    public final TextView tvBookNumber;
    public final TextView tvContinueStudy;
    public final TextView tvLessonNumber;
    public final TextView tvPower;
    public final TextView tvStudyTime;
    public final WebView webView;

    static {
        // The slot numbers must match the casts in the constructor; tvLessonNumber is matched
        // through R.id.tv_lesso_number and webView through R.id.wb, so renaming either id means
        // changing this table too.
        viewsWithIds.put(R.id.iv_power_ball, 1);
        viewsWithIds.put(R.id.tv_power, 2);
        viewsWithIds.put(R.id.ll_info, 3);
        viewsWithIds.put(R.id.tv_study_time, 4);
        viewsWithIds.put(R.id.tv_lesso_number, 5);
        viewsWithIds.put(R.id.tv_book_number, 6);
        viewsWithIds.put(R.id.tv_continue_study, 7);
        viewsWithIds.put(R.id.wb, 8);
    }

    public ReadingPowerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots, with the root ScrollView at 0 found through its binding tag.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.ivPowerBall = (ImageView) bindings[1];
        this.llInfo = (LinearLayout) bindings[3];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBookNumber = (TextView) bindings[6];
        this.tvContinueStudy = (TextView) bindings[7];
        this.tvLessonNumber = (TextView) bindings[5];
        this.tvPower = (TextView) bindings[2];
        this.tvStudyTime = (TextView) bindings[4];
        this.webView = (WebView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is accepted and ignored, since there are no variables to set.
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 1 makes hasPendingBindings true until executeBindings resets the flags
            // to 0.
            this.mDirtyFlags = 1;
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
        // Reads and clears the flags under the lock; nothing else happens on a rebind.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
