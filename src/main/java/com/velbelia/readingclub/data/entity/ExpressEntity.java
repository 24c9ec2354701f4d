/*
 * Holds shipment tracking data as strings (com, comid, number, site and tel) with a list of
 * TracesBean entries, each a time and a desc string.
 */
package com.velbelia.readingclub.data.entity;

import java.util.List;

public class ExpressEntity {

    private String com;
    private String comid;
    private String number;
    private String site;
    private String tel;
    /**
     * traces is null until setTraces runs. getTraces returns the stored list itself, so changes
     * made through it alter this object, and entries keep whatever order the setter received,
     * since nothing here sorts by time.
     */
    private List<TracesBean> traces;

    public String getCom() {
        return com;
    }

    public String getComid() {
        return comid;
    }

    public String getNumber() {
        return number;
    }

    public String getSite() {
        return site;
    }

    public String getTel() {
        return tel;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTraces(List<TracesBean> traces) {
        this.traces = traces;
    }

    public static class TracesBean {

        /**
         * time is text and is never parsed or compared.
         */
        private String time;
        private String desc;

        public String getTime() {
            return time;
        }

        public String getDesc() {
            return desc;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
