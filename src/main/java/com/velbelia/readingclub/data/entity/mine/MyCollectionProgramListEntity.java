/*
 * Holds one page of collected programs as a List of MyCollectionProgramEntity, plus total_pages as
 * a String. Each item stores audio and logo URLs, course and period ids, a title and subtitle, a
 * program type and a download value, all as Strings.
 */
package com.velbelia.readingclub.data.entity.mine;

import java.util.List;

public class MyCollectionProgramListEntity {
    private String total_pages;
    private List<MyCollectionProgramEntity> list;

    public List<MyCollectionProgramEntity> getList() {
        return list;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setList(List<MyCollectionProgramEntity> list) {
        this.list = list;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public static class MyCollectionProgramEntity {

        private String audio_url;
        private String course_id;
        /**
         * Starts as the empty string, so getDownload returns "" rather than null until setDownload
         * is called. It is protected, like program_type, so subclasses and classes in this package
         * can reach it directly.
         */
        protected String download = "";
        private String logo_url;
        private String period_id;
        protected String program_type;
        private String subtitle;
        private String title;

        public String getAudio_url() {
            return audio_url;
        }

        /**
         * The accessors for course_id are named getCourse and setCourse, so bean introspection
         * sees a property named course, not course_id.
         */
        public String getCourse() {
            return course_id;
        }

        public String getDownload() {
            return download;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getPeriod_id() {
            return period_id;
        }

        public String getProgram_type() {
            return program_type;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setCourse(String course) {
            this.course_id = course;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public void setPeriod_id(String period_id) {
            this.period_id = period_id;
        }

        public void setProgram_type(String program_type) {
            this.program_type = program_type;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
