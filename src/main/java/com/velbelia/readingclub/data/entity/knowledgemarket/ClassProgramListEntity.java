/*
 * Holds one page of ClassProgramEntity items, with total_pages kept as text, so paging logic must
 * parse it. list stays null until setList is called.
 */
package com.velbelia.readingclub.data.entity.knowledgemarket;

import java.util.List;

public class ClassProgramListEntity {


    private String total_pages;
    private List<ClassProgramEntity> list;

    public List<ClassProgramEntity> getList() {
        return list;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setList(List<ClassProgramEntity> list) {
        this.list = list;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }
}
