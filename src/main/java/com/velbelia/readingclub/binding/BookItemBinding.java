/*
 * Binds one book entry to an item layout: a BookInfoEntity set through setBookInfo or setVariable
 * supplies the cover URL, title, tag and introduction shown in four views. Setters OR a bit into
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock and refreshes only views whose bits are set. Bit 0x1 stands for the book and 0x4 for
 * invalidateAll, which the constructor calls so the first pass writes every bound view. No
 * observable fields are tracked, so a change inside an already-set entity shows only after it is
 * set again or invalidateAll runs.
 */
package com.velbelia.readingclub.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;

public class BookItemBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps layout view ids to slots 5 through 8 of the bindings array; slots 0 to 4 are the root and
   * the four bound views, found through layout tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_book_check, 5);
    sViewsWithIds.put(R.id.tv_price, 6);
    sViewsWithIds.put(R.id.tv_price_text, 7);
    sViewsWithIds.put(R.id.tv_book_update_time, 8);
  }
  // views
  public final android.widget.ImageView bookCheck;
  public final android.widget.ImageView bookCover;
  private final android.widget.LinearLayout rootLayout;
  public final android.widget.TextView bookTag;
  public final android.widget.TextView bookIntroduce;
  public final android.widget.TextView bookTitle;
  public final android.widget.TextView bookUpdateTime;
  public final android.widget.TextView price;
  public final android.widget.TextView priceText;
  // variables
  private BookInfoEntity bookInfo;
  private boolean checked;

  private long dirtyFlags = -1;
  public BookItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The 9 is the slot count: the root, four bound views and the four id-mapped views listed
    // above.
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.bookCheck = (android.widget.ImageView) bindings[5];
    this.bookCover = (android.widget.ImageView) bindings[1];
    this.bookCover.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.bookTag = (android.widget.TextView) bindings[3];
    this.bookTag.setTag(null);
    this.bookIntroduce = (android.widget.TextView) bindings[4];
    this.bookIntroduce.setTag(null);
    this.bookTitle = (android.widget.TextView) bindings[2];
    this.bookTitle.setTag(null);
    this.bookUpdateTime = (android.widget.TextView) bindings[8];
    this.price = (android.widget.TextView) bindings[6];
    this.priceText = (android.widget.TextView) bindings[7];
    setRootTag(root);
    // initialize invalidate all
    invalidateAll();
  }

  public void setBookInfo(BookInfoEntity BookInfo) {
    this.bookInfo = BookInfo;
    synchronized(this) {
      // Set under the lock because executeBindings reads and resets the same field; without it a
      // concurrent pass could drop this bit.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  public void setShowRank(boolean Checked) {
    this.checked = Checked;
          }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    switch (variableId) {
      case 15 : {
        setBookInfo((BookInfoEntity) variable);
        return true;
      }
      case 21 : {
        setShowRank((boolean) variable);
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String bookInfoIntroduce = null;
    java.lang.String bookInfoTitle = null;
    com.velbelia.readingclub.data.entity.read.BookInfoEntity bookInfo = this.bookInfo;
    java.lang.String bookInfoCoverImageUrl = null;
    java.lang.String bookInfoTag = null;

    // 0x5 joins the book bit and the invalidate-all bit. Example: after setBookInfo the flags are
    // 0x1, and 0x1 & 0x5 is 0x1, so the four views refresh; after invalidateAll they are 0x4,
    // which also passes.
    if ((dirtyFlags & 0x5L) != 0) {
      // With a null book every local stays null, so the three texts get null and the image loader
      // gets a null URL.
      if (bookInfo != null) {
        // read bookInfo.introduce
        bookInfoIntroduce = bookInfo.getIntroduce();
        // read bookInfo.title
        bookInfoTitle = bookInfo.getTitle();
        // read bookInfo.cover_image_url
        bookInfoCoverImageUrl = bookInfo.getCover_image_url();
        // read bookInfo.tag
        bookInfoTag = bookInfo.getTag();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {
      com.velbelia.baselibrary.widget.ImageUtils.loadImageOrDefault(this.bookCover, bookInfoCoverImageUrl);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.bookTag, bookInfoTag);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.bookIntroduce, bookInfoIntroduce);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.bookTitle, bookInfoTitle);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
