/*
 * Holds one page of book records with a total page count; unlike BookExperenceListEntity the count
 * field is named total_pages.
 */
package com.velbelia.readingclub.data.entity.read;

import java.util.List;

/**
 * 阅读体验分类列表,收藏列表
 */
public class BookInfoListEntity {

    /**
     * Text, not a number, so parse it before comparing it with a page index.
     */
    private String total_pages;
    private List<BookInfoEntity> list;

    public String getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public List<BookInfoEntity> getList() {
        return list;
    }

    public void setList(List<BookInfoEntity> list) {
        this.list = list;
    }


}
