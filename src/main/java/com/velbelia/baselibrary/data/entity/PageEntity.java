package com.velbelia.baselibrary.data.entity;

import java.util.List;

/**
 * One page of a list reply: {list, total_pages}.
 */
public class PageEntity<T> {
    private List<T> list;
    private int total_pages;

    public List<T> getList() {
        return list;
    }

    public int getTotal_pages() {
        return total_pages;
    }
}
