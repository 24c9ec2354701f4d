package com.velbelia.readingclub.binding;

import android.databinding.f;
import android.databinding.l;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.velbelia.readingclub.R;

/**
 * Binds a banner together with a picture order label.
 */
public class BannerPicBinding extends l {

    private static final b includeBindings = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final ConvenientBanner banner;
    public final TextView picOrderText;
    private final RelativeLayout rootLayout;
    private long pendingFlags = -1;
    private OnClickListener clickListener;

    static {
        viewIdMap.put(R.id.convenientBanner, 1);
        viewIdMap.put(R.id.tv_pic_order, 2);
    }

    public BannerPicBinding(f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 3: the root at 0, then the banner at 1 and the label at 2, both found by id.
        final Object[] bindings = a(bindingComponent, root, 3, includeBindings, viewIdMap);
        this.banner = (ConvenientBanner) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.picOrderText = (TextView) bindings[2];
        a(root);
        h();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean a(int variableId, Object variable) {
        // Only id 9 is accepted. Other ids return false.
        switch (variableId) {
            case 9:
                setClickListener((OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean c() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void h() {
        synchronized (this) {
            // Assigns 2, replacing any other bits.
            this.pendingFlags = 2;
        }
        e();
    }
}
