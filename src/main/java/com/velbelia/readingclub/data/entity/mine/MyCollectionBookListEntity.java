/*
 * Holds one page of collected books as a List of MyCollectionBookEntity, with total_pages as a
 * String. Each item has four String fields: its own id, a book_id, a title and a cover image URL.
 */
package com.velbelia.readingclub.data.entity.mine;

import java.util.List;

public class MyCollectionBookListEntity {
    /**
     * Text, so it must be parsed before any numeric comparison, and a null means it was never set.
     */
    private String total_pages;
    private List<MyCollectionBookEntity> list;

    public List<MyCollectionBookEntity> getList() {
        return list;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setList(List<MyCollectionBookEntity> list) {
        this.list = list;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public static class MyCollectionBookEntity {

        /**
         * book_id and id are separate Strings, and nothing here ties one to the other, so callers
         * must pick the one they need.
         */
        private String book_id;
        private String cover_image_url;
        private String id;
        private String title;

        public String getBook_id() {
            return book_id;
        }

        public String getCover_image_url() {
            return cover_image_url;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public void setCover_image_url(String cover_image_url) {
            this.cover_image_url = cover_image_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
