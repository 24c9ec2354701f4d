/*
 * Holds search results split into two lists, one of BooksBean and one of CoursesBean, each null
 * until set. Both nested beans are plain field holders whose accessors store or return values
 * unchanged, with no validation or parsing.
 */
package com.velbelia.readingclub.data.entity.find;

import java.util.List;

/**
 * <p>描述：搜索列表 实体</p>
 */
public class SearchListEntity {

    /**
     * May be null rather than empty if no books list was set, so check it before iterating.
     */
    private List<BooksBean> books;
    /**
     * Same null rule as books; the two lists are independent and may differ in length.
     */
    private List<CoursesBean> courses;

    public List<BooksBean> getBooks() {
        return books;
    }

    public List<CoursesBean> getCourses() {
        return courses;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list are visible
     * here.
     */
    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    /**
     * Ten String fields with matching getters and setters; static nested, so it needs no
     * SearchListEntity instance.
     */
    public static class BooksBean {
        private String cover_image_url;
        private String create_time;
        private String id;
        private String introduce;
        private String on_shelf_time;
        /**
         * Price is text, so formatting or arithmetic requires parsing first, and a price that was
         * never set stays null.
         */
        private String price;
        /**
         * Count kept as a string; parse it before any numeric use.
         */
        private String read_count;
        private String subtitle;
        private String tag;
        private String title;

        public String getCover_image_url() {
            return cover_image_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getOn_shelf_time() {
            return on_shelf_time;
        }

        public String getPrice() {
            return price;
        }

        public String getRead_count() {
            return read_count;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setCover_image_url(String cover_image_url) {
            this.cover_image_url = cover_image_url;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setOn_shelf_time(String on_shelf_time) {
            this.on_shelf_time = on_shelf_time;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRead_count(String read_count) {
            this.read_count = read_count;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Ten String fields plus one int; static nested like BooksBean.
     */
    public static class CoursesBean {
        private String id;
        /**
         * is_free is a String while is_buy is an int, so the two flags are tested in different
         * ways.
         */
        private String is_free;
        private String logo_url;
        private String on_shelf_time;
        private String period;
        private String period_count;
        private String play_num;
        private String title;
        private String type;
        /**
         * Stored as text like the book price; no numeric checks are made.
         */
        private String vip_price;
        /**
         * The only int here; it reads 0 until setIs_buy is called.
         */
        private int is_buy;
        public String getId() {
            return id;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public String getIs_free() {
            return is_free;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getOn_shelf_time() {
            return on_shelf_time;
        }

        public String getPeriod() {
            return period;
        }

        public String getPeriod_count() {
            return period_count;
        }

        public String getPlay_num() {
            return play_num;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public void setOn_shelf_time(String on_shelf_time) {
            this.on_shelf_time = on_shelf_time;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setPeriod_count(String period_count) {
            this.period_count = period_count;
        }

        public void setPlay_num(String play_num) {
            this.play_num = play_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }
    }
}
