/*
 * Holds one page of collected articles as a List of MyCollectionArticleEntity, plus total_pages as
 * a String. Each item stores six Strings: id, inid, title, img_url, create_time and th_name, with
 * no validation or conversion. Neither class implements Serializable, and list stays null until
 * setList is called.
 */
package com.velbelia.readingclub.data.entity.mine;

import java.util.List;

public class MyCollectionArticleListEntity {
    private String total_pages;
    private List<MyCollectionArticleEntity> list;

    public List<MyCollectionArticleEntity> getList() {
        return list;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setList(List<MyCollectionArticleEntity> list) {
        this.list = list;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public static class MyCollectionArticleEntity {

        /**
         * create_time is kept as text, so sorting or comparing by time needs the caller to parse
         * it first.
         */
        private String create_time;
        private String id;
        private String img_url;
        /**
         * Kept beside id as a separate String; nothing here relates the two.
         */
        private String inid;
        private String th_name;
        private String title;

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getInid() {
            return inid;
        }

        public String getTh_name() {
            return th_name;
        }

        public String getTitle() {
            return title;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setInid(String inid) {
            this.inid = inid;
        }

        public void setTh_name(String th_name) {
            this.th_name = th_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
