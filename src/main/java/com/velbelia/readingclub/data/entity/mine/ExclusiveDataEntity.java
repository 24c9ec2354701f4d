/*
 * Holds one page of items as a List of ListBean, together with total_pages kept as a String that
 * callers must parse before comparing it with a page number. The outer class and ListBean both
 * implement Serializable. The whole structure can go through Java serialization as long as the
 * List passed to setList is itself a serializable implementation. ListBean is a flat record of
 * twenty-six fields, using ints for a few of them such as course_id and is_buy, and Strings for
 * prices, times and text.
 */
package com.velbelia.readingclub.data.entity.mine;

import java.io.Serializable;
import java.util.List;

public class ExclusiveDataEntity implements Serializable {

    /**
     * A String, so a value such as "3" must go through Integer.parseInt before a test like page <
     * 3. A null or non-numeric value makes that parse throw.
     */
    private String total_pages;

    /**
     * Null until setList is called. getList returns the same list object that was set, so a change
     * made through either reference is seen through both.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    /**
     * Static nested, so instances exist without an outer ExclusiveDataEntity. It must stay
     * Serializable because the outer class holds a List of it; a non-serializable element would
     * make serializing the outer object fail with NotSerializableException.
     */
    public static class ListBean implements Serializable {

        private String audio_url;
        /**
         * collection, course_id, isAllBuy, is_buy and is_free are ints and read 0 when unset,
         * while the other fields are Strings and read null. For these ints, an absent value and an
         * explicit 0 look the same.
         */
        private int collection;
        private String comment_count;
        private int course_id;
        private String course_title;
        private String cover;
        private String create_time;
        private String del_flag;
        private String description;
        /**
         * free_play_time and play_time are text, so any duration arithmetic needs the caller to
         * parse them first.
         */
        private String free_play_time;
        private String id;
        /**
         * Camel-cased, unlike its neighbours, which gives the accessors getIsAllBuy and
         * setIsAllBuy and the bean property isAllBuy.
         */
        private int isAllBuy;
        private int is_buy;
        private int is_free;
        private String logo_url;
        private String play_num;
        private String play_time;
        /**
         * price and vip_price are Strings, so comparing or summing them needs parsing, for
         * instance with new BigDecimal("9.90"). A plain string comparison puts "10.00" before
         * "9.90".
         */
        private String price;
        private String program_type;
        /**
         * sort is text, so ordering by it as a String puts "10" before "9"; parse it to get
         * numeric order.
         */
        private String sort;
        private String speaker;
        private String status;
        private String title;
        private String update_time;
        private String vip_price;
        private String zan_count;

        public String getAudio_url() {
            return audio_url;
        }

        public int getCollection() {
            return collection;
        }

        public String getComment_count() {
            return comment_count;
        }

        public int getCourse_id() {
            return course_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getCover() {
            return cover;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDel_flag() {
            return del_flag;
        }

        public String getDescription() {
            return description;
        }

        public String getFree_play_time() {
            return free_play_time;
        }

        public String getId() {
            return id;
        }

        public int getIsAllBuy() {
            return isAllBuy;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public int getIs_free() {
            return is_free;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getPlay_num() {
            return play_num;
        }

        public String getPlay_time() {
            return play_time;
        }

        public String getPrice() {
            return price;
        }

        public String getProgram_type() {
            return program_type;
        }

        public String getSort() {
            return sort;
        }

        public String getSpeaker() {
            return speaker;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getVip_price() {
            return vip_price;
        }

        public String getZan_count() {
            return zan_count;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDel_flag(String del_flag) {
            this.del_flag = del_flag;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFree_play_time(String free_play_time) {
            this.free_play_time = free_play_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsAllBuy(int isAllBuy) {
            this.isAllBuy = isAllBuy;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public void setPlay_num(String play_num) {
            this.play_num = play_num;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProgram_type(String program_type) {
            this.program_type = program_type;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public void setZan_count(String zan_count) {
            this.zan_count = zan_count;
        }
    }
}
