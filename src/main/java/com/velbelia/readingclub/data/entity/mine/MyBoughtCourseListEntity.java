/*
 * Holds one page of bought-course items as a List of MyBoughtCourseEntity, plus total_pages as a
 * String. Each item is a flat record of seven String fields linking a course id and title to a
 * period id and title, with a logo URL, an id and a type. All of them are read and written only
 * through getters and setters. Neither class implements Serializable.
 */
package com.velbelia.readingclub.data.entity.mine;

import java.util.List;

public class MyBoughtCourseListEntity {

    /**
     * A String, so a caller must parse it before comparing it with the current page; for example,
     * Integer.parseInt("5") gives 5.
     */
    private String total_pages;
    private List<MyBoughtCourseEntity> list;

    public List<MyBoughtCourseEntity> getList() {
        return list;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setList(List<MyBoughtCourseEntity> list) {
        this.list = list;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public static class MyBoughtCourseEntity {

        /**
         * course_id is a String here, while ExclusiveDataEntity.ListBean holds its course_id as an
         * int, so code moving ids between the two must convert them.
         */
        private String course_id;
        private String course_title;
        private String id;
        private String logo_url;
        private String period_id;
        private String period_title;
        private String type;

        public String getCourse_id() {
            return course_id;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getId() {
            return id;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getPeriod_id() {
            return period_id;
        }

        public String getPeriod_title() {
            return period_title;
        }

        public String getType() {
            return type;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public void setPeriod_id(String period_id) {
            this.period_id = period_id;
        }

        public void setPeriod_title(String period_title) {
            this.period_title = period_title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
