/*
 * Stores one downloaded audio book as a local row. The constructor that takes a BookInfoEntity
 * copies its id, cover, title, source path and remark. saveDownLoad then writes the row, updating
 * stored rows that have the same bookId and inserting a new row otherwise.
 */
package com.velbelia.readingclub.data.entity.read;

import com.velbelia.baselibrary.common.LogUtils;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 语音播放下载实体
 * 图书id bookId
 * 图书头像 bookCover
 * 图书名 bookTitle
 */

public class BookPlayDownLoadEntity extends DataSupport implements Serializable {

    /**
     * No-argument constructor so LitePal can create instances through reflection when reading rows
     * back.
     */
    public BookPlayDownLoadEntity() {
        super();
    }

    /**
     * infoEntity must not be null; values are copied at call time, so later changes to infoEntity
     * are not reflected here.
     */
    public BookPlayDownLoadEntity(BookInfoEntity infoEntity) {
        bookId = infoEntity.getId();
        bookCover = infoEntity.getCover_image_url();
        bookTitle = infoEntity.getTitle();
        bookSource = infoEntity.getSourcePath();
        bookRemark = infoEntity.getRemark();
    }

    private String bookId;
    private String bookCover;
    private String bookTitle;
    private String bookSource;
    private String bookRemark;
    private boolean bookSelect = false; //选中状态

    public String getBookCover() {
        return bookCover;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookRemark() {
        return bookRemark;
    }

    public String getBookSource() {
        return bookSource;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public boolean isBookSelect() {
        return bookSelect;
    }

    /**
     * 下载数话
     * 需要根据 bookId 判断是否已经存在了相应的数据，若存在则替换，若不存则新增
     */
    public void saveDownLoad() {
        // Stored rows may have a null bookId; equals is called on this entity's bookId only.
        List<BookPlayDownLoadEntity> downLoadList = DataSupport.findAll(BookPlayDownLoadEntity.class);
        // Scans every stored download row in order and stops at the first one whose bookId
        // matches.
        for (int i = 0; i < downLoadList.size(); i++) {
            // A null bookId never matches, so such an entity always falls through to save and
            // becomes a new row.
            if (this.bookId != null && this.bookId.equals(downLoadList.get(i).getBookId())) {
                // Rewrites every stored row with this bookId using this entity's values, then
                // returns without calling save.
                this.updateAll("bookId=?", this.bookId);
                return;
            }
        }
        // save reports failure through its return value rather than an exception; that result is
        // only logged, and the method returns nothing either way.
        LogUtils.log(this.save() ? "数据保存成功" : "数据保存失败");
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookRemark(String bookRemark) {
        this.bookRemark = bookRemark;
    }

    public void setBookSelect(boolean bookSelect) {
        this.bookSelect = bookSelect;
    }

    public void setBookSource(String bookSource) {
        this.bookSource = bookSource;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }
}
