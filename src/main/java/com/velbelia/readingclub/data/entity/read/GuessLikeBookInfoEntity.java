/*
 * Pairs a group identifier with the books in that group; both stay null until set.
 */
package com.velbelia.readingclub.data.entity.read;

import java.util.List;

public class GuessLikeBookInfoEntity {

    /**
     * The group identifier is text, so compare it as a string, not a number.
     */
    private String group_id;
    private List<BookInfoEntity> books;

    public List<BookInfoEntity> getBooks() {
        return books;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setBooks(List<BookInfoEntity> books) {
        this.books = books;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

}
