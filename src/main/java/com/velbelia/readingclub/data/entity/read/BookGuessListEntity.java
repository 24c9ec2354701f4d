/*
 * Wraps a single list of book records, which stays null until setList is called.
 */
package com.velbelia.readingclub.data.entity.read;

import java.util.List;

public class BookGuessListEntity {

    private List<BookInfoEntity> list;

    public List<BookInfoEntity> getList() {
        return list;
    }

    public void setList(List<BookInfoEntity> list) {
        this.list = list;
    }


}
