/*
 * Models a page of articles: a total page count kept as text and a list of ArticleEntity items.
 * ArticleEntity is a plain bean whose twenty-three fields each have a getter and a setter that
 * store or return the value with no checks. Most fields are protected so subclasses such as
 * ArticleDetailsEntity can read them directly, while three are private.
 */
package com.velbelia.readingclub.data.entity.find;

import java.util.List;

/**
 * <p>描述：文章列表实体</p>
 */

public class ArticleListEntity {
    /**
     * Not a number, so it must be parsed before being compared with a page index; it stays null if
     * never set.
     */
    private String total_pages;   //总页数
    /**
     * Null until setList runs; setList stores the caller's reference, so the same list object is
     * shared.
     */
    private List<ArticleEntity> list;

    public List<ArticleEntity> getList() {
        return list;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setList(List<ArticleEntity> list) {
        this.list = list;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    /**
     * Static nested so it can be created and subclassed without an outer ArticleListEntity
     * instance.
     */
    public static class ArticleEntity {

        /**
         * Counters such as collect_num, comment_num, read_num and zan_count are held as strings,
         * so any sum or comparison needs parsing first, and a null value must be handled by the
         * caller.
         */
        protected String collect_num;
        protected String create_time;
        protected String id;
        protected String content;
        protected String is_top;
        protected String is_hot;
        protected String update_time;
        protected String comment_num;
        protected String img_url;
        protected String remark;
        protected String thid_low;
        /**
         * Private unlike its neighbours, so subclasses must use getTheme_name and setTheme_name.
         */
        private String theme_name;
        protected String read_num;
        protected String sort;
        protected String title;
        /**
         * One of only two int fields; it reads 0 when never set, while every String field reads
         * null.
         */
        protected int type;
        protected String zan_count;
        protected String status;
        protected String url;
        protected String thid;
        protected String param;
        /**
         * Private int, also 0 by default; subclasses reach it only through getIs_rq and setIs_rq.
         */
        private int is_rq;
        /**
         * Private as well, so it is reached only through its getter and setter.
         */
        private String share_img;

        public String getCollect_num() {
            return collect_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public int getIs_rq() {
            return is_rq;
        }

        public String getIs_top() {
            return is_top;
        }

        public String getParam() {
            return param;
        }

        public String getRead_num() {
            return read_num;
        }

        public String getRemark() {
            return remark;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public String getTheme_name() {
            return theme_name;
        }

        public String getThid() {
            return thid;
        }

        public String getThid_low() {
            return thid_low;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUrl() {
            return url;
        }

        public String getZan_count() {
            return zan_count;
        }

        public void setCollect_num(String collect_num) {
            this.collect_num = collect_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public void setContent(String content) {
            this.content = content;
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

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public void setIs_rq(int is_rq) {
            this.is_rq = is_rq;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public void setRead_num(String read_num) {
            this.read_num = read_num;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTheme_name(String theme_name) {
            this.theme_name = theme_name;
        }

        public void setThid(String thid) {
            this.thid = thid;
        }

        public void setThid_low(String thid_low) {
            this.thid_low = thid_low;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setZan_count(String zan_count) {
            this.zan_count = zan_count;
        }
    }
}
