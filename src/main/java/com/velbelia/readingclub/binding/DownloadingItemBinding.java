/*
 * Shows one item in a downloading list: a cover image and a size text whose visibility follows the
 * downloading state, plus progress, name, speed and file views exposed for callers. Of the four
 * variables, only the cover URL (bit 2) and the downloading flag (bit 4) mark dirty bits and
 * request a rebind; program and book info are only stored. invalidateAll sets bit 16.
 * executeBindings reloads the cover for mask 0x12 and sets the size visibility for mask 0x14, so
 * each input touches only its own view.
 */
package com.velbelia.readingclub.binding;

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

public class DownloadingItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the four views that have ids but no bound expression, so mapBindings finds them by id;
     * their slot numbers must match the casts below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView cover;
    public final TextView fileDownload;
    public final TextView firstName;
    public final TextView sizeText;
    public final TextView speed;

    public final ProgressBar progressBar;

    private long dirtyFlags;
    private ClassProgramEntity program;
    private String coverUrl;
    private boolean downloading;
    private BookInfoEntity bookInfo;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.tv_first_name, 3);
        sViewsWithIds.put(R.id.pb_downloading, 4);
        sViewsWithIds.put(R.id.tv_speed, 5);
        sViewsWithIds.put(R.id.tv_file_download, 6);
    }

    public DownloadingItemBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        this.dirtyFlags = -1;
        // Seven slots: root 0, cover 1, size text 2, and the four id-mapped views 3 to 6.
        Object[] bindings = mapBindings(component, view, 7, sIncludes, sViewsWithIds);
        this.cover = (ImageView) bindings[1];
        this.cover.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        fileDownload = (TextView) bindings[6];
        this.firstName = (TextView) bindings[3];
        this.sizeText = (TextView) bindings[2];
        this.sizeText.setTag(null);
        this.speed = (TextView) bindings[5];
        setRootTag(view);
        invalidateAll();
    }

    public void setProgram(ClassProgramEntity classProgramEntity) {
        this.program = classProgramEntity;
    }

    public void setBookInfo(BookInfoEntity bookInfoEntity) {
        this.bookInfo = bookInfoEntity;
    }

    public void setCoverUrl(String str) {
        this.coverUrl = str;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Observers hear variable id 19, the same id that setVariable routes to this setter.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setDownloading(boolean z) {
        this.downloading = z;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Dispatches on variable id: 17 is the program, 19 the cover URL, 12 the downloading flag
        // and 16 the book info; any other id returns false.
        if (17 == i) {
            setProgram((ClassProgramEntity) obj);
        } else if (19 == i) {
            setCoverUrl((String) obj);
        } else if (12 == i) {
            // The Boolean is unboxed directly, so the value passed for id 12 must be a non-null
            // Boolean.
            setDownloading(((Boolean) obj).booleanValue());
        } else if (16 != i) {
            return false;
        } else {
            setBookInfo((BookInfoEntity) obj);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String coverUrl = this.coverUrl;
        boolean downloading = this.downloading;
        // 0x14 is bit 4 (downloading changed) plus bit 16 (full refresh). For example,
        // setDownloading(true) leaves dirty 4, so 4 & 0x14 = 4.
        long downloadingChanged = dirty & 0x14;
        int sizeVisibility = 0;
        if (downloadingChanged != 0) {
            if (downloadingChanged != 0) {
                // These bits only record the chosen branch in the local copy and are not read
                // afterwards.
                dirty |= downloading ? 64 : 32;
            }
            // The size text is hidden while downloading
            if (downloading) {
                // 8 is View.GONE; when not downloading the value stays 0, which is View.VISIBLE.
                sizeVisibility = 8;
            }
        }
        // 0x12 is bit 2 (cover URL changed) plus bit 16 (full refresh).
        if ((dirty & 0x12) != 0) {
            ImageUtils.loadImageOrDefault(this.cover, coverUrl);
        }
        if ((dirty & 0x14) != 0) {
            this.sizeText.setVisibility(sizeVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the constructor's -1 with bit 16, which is in both masks, so the next pass
            // writes the cover and the size visibility.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
