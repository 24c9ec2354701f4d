/*
 * Holds one page of comment data: two lists of top-level comments and a page count, each null
 * until its setter runs.
 */
package com.velbelia.readingclub.data.entity.comments;

import java.util.List;

/**
 * 评论实体  评论列表
 */
public class CommentsEntity {
    private List<FirstCommentsEntity> hotList;    //最热评论列表
    private List<FirstCommentsEntity> newList;    //最新评论列表
    /**
     * Kept as text, so it must be parsed before any numeric comparison, and it stays null if never
     * set.
     */
    private String total_pages;   //总页数

    public List<FirstCommentsEntity> getHotList() {
        return hotList;
    }

    public List<FirstCommentsEntity> getNewList() {
        return newList;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getHotList.
     */
    public void setHotList(List<FirstCommentsEntity> hotList) {
        this.hotList = hotList;
    }


    public void setNewList(List<FirstCommentsEntity> newList) {
        this.newList = newList;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }
}
