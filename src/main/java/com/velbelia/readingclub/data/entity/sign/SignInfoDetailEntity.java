/*
 * Plain holder for sign-in detail: a list of per-day ListBean entries, an int not_sign_day and a
 * String signed_day. Accessors only store and return values, with no validation; the list stays
 * null and the int stays 0 until set.
 */
package com.velbelia.readingclub.data.entity.sign;

import java.util.List;

public class SignInfoDetailEntity {

    private List<ListBean> list;
    private int not_sign_day;
    private String signed_day;

    public List<ListBean> getList() {
        return list;
    }

    public int getNot_sign_day() {
        return not_sign_day;
    }

    public String getSigned_day() {
        return signed_day;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNot_sign_day(int not_sign_day) {
        this.not_sign_day = not_sign_day;
    }

    public void setSigned_day(String signed_day) {
        this.signed_day = signed_day;
    }

    /**
     * One day entry with two String fields, day and sign_day, both null unless set.
     */
    public static class ListBean {

        private String day;
        private String sign_day;

        public String getDay() {
            return day;
        }

        public String getSign_day() {
            return sign_day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setSign_day(String sign_day) {
            this.sign_day = sign_day;
        }
    }
}
