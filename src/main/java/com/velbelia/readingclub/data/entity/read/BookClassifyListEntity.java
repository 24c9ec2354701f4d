/*
 * A list of book categories, each with id, image address and title.
 */
package com.velbelia.readingclub.data.entity.read;

import java.util.List;

public class BookClassifyListEntity {

    private List<BookClassifyEntity> list;

    public List<BookClassifyEntity> getList() {
        return list;
    }

    /**
     * Unlike the outer class, it has setters for all three fields, so an entry can also be built
     * in code and added to the list.
     */
    public static class BookClassifyEntity {

        private String id;
        private String img_url;
        private String title;

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
