/*
 * Holds one page of book records plus a page count, both stored and returned as-is without checks.
 */
package com.velbelia.readingclub.data.entity.read;

import java.util.List;

public class BookExperenceListEntity {

    /**
     * The page count is text, so any numeric use needs parsing first.
     */
    private String total_page;
    private List<BookInfoEntity> list;

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public List<BookInfoEntity> getList() {
        return list;
    }

    public void setList(List<BookInfoEntity> list) {
        this.list = list;
    }


}
