/*
 * Holds one page of items: total_pages as text and a list of ClassEntity. Each ClassEntity has
 * titles, description, prices, play count, shelf times, speaker and period fields, flags, and a
 * list of ClassTags. ClassTags is declared at the outer level, not inside ClassEntity, so it is
 * referenced as KnowledgeMarketClassListEntity.ClassTags from outside. Nothing here parses,
 * validates or computes: every getter returns the stored value, and objects and lists stay null
 * until set.
 */
package com.velbelia.readingclub.data.entity;

import java.util.List;

public class KnowledgeMarketClassListEntity {

    /**
     * total_pages is a String, so a caller paging through results must parse it before comparing
     * it with a page index; Integer.parseInt on a null or non-numeric value throws.
     */
    private String total_pages;
    /**
     * list is null until set and keeps items in the order given.
     */
    private List<ClassEntity> list;

    public List<ClassEntity> getList() {
        return list;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setList(List<ClassEntity> list) {
        this.list = list;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public static class ClassEntity {

        /**
         * create_time and update_time are text and are not parsed.
         */
        private String create_time;
        private String del_flag;
        private String description;
        private String id;
        /**
         * is_buy and is_free are ints that default to 0 when never set, while the similarly named
         * is_complete is a String, so the first two are compared as numbers and is_complete as
         * text.
         */
        private int is_buy;
        private String is_complete;
        private int is_free;
        private String logo_url;
        /**
         * off_shelf_time and on_shelf_time are kept as text and never compared, so nothing here
         * checks whether the current time falls between them.
         */
        private String off_shelf_time;
        private String on_shelf_time;
        /**
         * play_num, price and vip_price are strings and are never parsed, so no arithmetic or
         * formatting happens in this class.
         */
        private String play_num;
        private String price;
        private String subtitle;
        private String title;
        /**
         * type is an int defaulting to 0; this class attaches no meaning to its values.
         */
        private int type;
        private String update_time;

        /**
         * speaker, period_updated and period are plain strings, with no link kept between period
         * and period_updated.
         */
        private String speaker;
        private String period_updated;
        private String period;

        private String vip_price;
        /**
         * getTags returns null for an item whose tags were never set, not an empty list.
         */
        private List<ClassTags> tags;

        public List<ClassTags> getTags() {
            return tags;
        }

        public void setTags(List<ClassTags> tags) {
            this.tags = tags;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public String getSpeaker() {
            return speaker;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public String getPeriod_updated() {
            return period_updated;
        }

        public void setPeriod_updated(String period_updated) {
            this.period_updated = period_updated;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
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

        public String getId() {
            return id;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public int getIs_free() {
            return is_free;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getOff_shelf_time() {
            return off_shelf_time;
        }

        public String getOn_shelf_time() {
            return on_shelf_time;
        }

        public String getPlay_num() {
            return play_num;
        }

        public String getPrice() {
            return price;
        }

        public String getSubtitle() {
            return subtitle;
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

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDel_flag(String del_flag) {
            this.del_flag = del_flag;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public void setIs_complete(String is_complete) {
            this.is_complete = is_complete;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public void setOff_shelf_time(String off_shelf_time) {
            this.off_shelf_time = off_shelf_time;
        }

        public void setOn_shelf_time(String on_shelf_time) {
            this.on_shelf_time = on_shelf_time;
        }

        public void setPlay_num(String play_num) {
            this.play_num = play_num;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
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
    }

    /**
     * ClassTags carries its own course_id; nothing checks that it matches the id of the
     * ClassEntity holding it.
     */
    public static class ClassTags{

        private String course_id;
        private String create_time;
        /**
         * del_flag is stored as given, and tags are not filtered on it here.
         */
        private String del_flag;
        private String id;
        private String title;
        private String update_time;

        public String getCourse_id() {
            return course_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDel_flag() {
            return del_flag;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDel_flag(String del_flag) {
            this.del_flag = del_flag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
