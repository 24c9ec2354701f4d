/*
 * Wraps a list of recommended classes, each holding an id, a logo_url and a title as text.
 */
package com.velbelia.readingclub.data.entity.knowledgemarket;

import java.util.List;

public class RecommendClassListEntity {

    /**
     * list is public and also has accessors, so code may read or replace it either way; both reach
     * the same field.
     */
    public List<RecommendClassEntity> list;

    public List<RecommendClassEntity> getList() {
        return list;
    }

    public void setList(List<RecommendClassEntity> list) {
        this.list = list;
    }

    /**
     * Static nested class, so it can be created without an enclosing list object.
     */
    public static class RecommendClassEntity {

        private String id;
        private String logo_url;
        private String title;

        public String getId() {
            return id;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
