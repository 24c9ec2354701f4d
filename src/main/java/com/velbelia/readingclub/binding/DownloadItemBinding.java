/*
 * Binds an entry that shows a cover image and a status label: setImageUrl and setHidden store a
 * value, mark a dirty bit and request a rebind. executeBindings then loads the cover from the URL
 * and sets the status label's visibility from the hidden flag. Bit 2 stands for the image URL, bit
 * 4 for the hidden flag and bit 16 for invalidateAll, so a full refresh touches both views.
 * setVariable dispatches by id: 17 program, 19 image URL, 12 hidden and 16 book info.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;

public class DownloadItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private BookInfoEntity mBookInfo;
    private long mDirtyFlags = -1;
    private boolean mHidden;
    private String mImageUrl;
    private ClassProgramEntity mProgram;
    public final ImageView ivCover;
    public final ProgressBar pbDownloading;
    private final RelativeLayout mboundView0;
    public final TextView tvFileDownload;
    public final TextView tvFirstName;
    public final TextView tvSpeed;
    public final TextView tvStatus;

    static {
        viewsWithIds.put(R.id.tv_first_name, 3);
        viewsWithIds.put(R.id.pb_downloading, 4);
        viewsWithIds.put(R.id.tv_speed, 5);
        viewsWithIds.put(R.id.tv_file_download, 6);
    }

    public DownloadItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots; ivCover, tvStatus and the root are found by binding tags and have them
        // cleared, the other four by the ids mapped above.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.ivCover = (ImageView) bindings[1];
        this.ivCover.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbDownloading = (ProgressBar) bindings[4];
        this.tvFileDownload = (TextView) bindings[6];
        this.tvFirstName = (TextView) bindings[3];
        this.tvStatus = (TextView) bindings[2];
        this.tvStatus.setTag(null);
        this.tvSpeed = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (17 == variableId) {
            setProgram((ClassProgramEntity) variable);
        } else if (19 == variableId) {
            setImageUrl((String) variable);
        } else if (12 == variableId) {
            // The value is unboxed, so a null Boolean throws NullPointerException rather than
            // counting as false.
            setHidden(((Boolean) variable).booleanValue());
        } else if (16 != variableId) {
            return false;
        } else {
            setBookInfo((BookInfoEntity) variable);
        }
        return true;
    }

    public void setProgram(ClassProgramEntity Program) {
        this.mProgram = Program;
    }

    public void setBookInfo(BookInfoEntity BookInfo) {
        this.mBookInfo = BookInfo;
    }

    public void setImageUrl(String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setHidden(boolean Hidden) {
        this.mHidden = Hidden;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 16 lies in both masks used by executeBindings (20 is 4|16 and 18 is 2|16), so it
            // reloads the image and resets the status visibility together.
            this.mDirtyFlags = 16;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String ImageUrl = this.mImageUrl;
        int rCount = 0;
        boolean Hidden = this.mHidden;
        // Example: setHidden(true) alone leaves dirtyFlags at 4; 4 & 20 is nonzero, so rCount
        // becomes 8 (View.GONE) and tvStatus is hidden, while 4 & 18 is 0 and the image is not
        // reloaded. With Hidden false, rCount stays 0, which is View.VISIBLE.
        if ((dirtyFlags & 20) != 0) {
            if ((dirtyFlags & 20) != 0) {
                if (Hidden) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            if (Hidden) {
                rCount = 8;
            }
        }
        if ((dirtyFlags & 18) != 0) {
            // Runs only when the URL changed or on a full refresh; a null URL is still passed on
            // to ImageUtils.loadImage.
            ImageUtils.loadImage(this.ivCover, ImageUrl);
        }
        if ((dirtyFlags & 20) != 0) {
            this.tvStatus.setVisibility(rCount);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered with the base class.
        return false;
    }
}
