/*
 * Groups comments under one order_id, each CommentBean carrying text, a star count, image strings,
 * and sku and spu ids.
 */
package com.velbelia.readingclub.data.entity;

import java.util.ArrayList;
import java.util.List;

public class DoCommentEntity {

    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    /**
     * Initialised to an empty ArrayList, so getComment returns a non-null list that callers can
     * add to directly until setComment replaces it. The initializer runs at construction even
     * though the field is declared after its accessors.
     */
    private List<CommentBean> comment=new ArrayList<>();

    public static class CommentBean {

        private String content;
        private String sku_id;
        private String spu_id;
        /**
         * star defaults to 0 and accepts any int, with no range check; images stays null until
         * setImages is called.
         */
        private int star;

        private List<String> images;

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public String getSku_id() {
            return sku_id;
        }

        public String getSpu_id() {
            return spu_id;
        }

        public int getStar() {
            return star;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public void setSpu_id(String spu_id) {
            this.spu_id = spu_id;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }
}
