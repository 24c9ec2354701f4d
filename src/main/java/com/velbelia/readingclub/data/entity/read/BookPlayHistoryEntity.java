/*
 * Local play-history row for one book, stored through DataSupport, with position and length as
 * longs and the played fraction as a float. Unlike the download row it is not Serializable. All
 * accessors store and return values unchanged.
 */
package com.velbelia.readingclub.data.entity.read;

import org.litepal.crud.DataSupport;

/**
 * 播放历史实体
 * 图书id bookId
 * 图书头像 bookCover
 * 图书名 bookTitle
 * 当前播放时间 bookPlayTime
 * 总长度 bookTime
 * 播放百分比  bookPlayScale
 */

public class BookPlayHistoryEntity extends DataSupport {

    private String bookId;
    private String bookCover;
    private String bookTitle;
    /**
     * bookTime and bookPlayTime must use the same unit; nothing here fixes which unit that is.
     */
    private long bookTime;
    private long bookPlayTime;
    /**
     * Not computed here: callers set it themselves, for example 30000 played of 120000 gives 0.25,
     * and they must skip the division when bookTime is 0.
     */
    private float bookPlayScale;

    public String getBookCover() {
        return bookCover;
    }

    public String getBookId() {
        return bookId;
    }

    public float getBookPlayScale() {
        return bookPlayScale;
    }

    public long getBookPlayTime() {
        return bookPlayTime;
    }

    public long getBookTime() {
        return bookTime;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookPlayScale(float bookPlayScale) {
        this.bookPlayScale = bookPlayScale;
    }

    public void setBookPlayTime(long bookPlayTime) {
        this.bookPlayTime = bookPlayTime;
    }

    public void setBookTime(long bookTime) {
        this.bookTime = bookTime;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }
}
