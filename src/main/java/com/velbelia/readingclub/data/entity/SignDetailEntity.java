/*
 * Summarizes sign-ins: a not-signed day count, a signed-day value and a list of ListBean entries,
 * each with a creation time, a day and a sign_day as text.
 */
package com.velbelia.readingclub.data.entity;

import java.util.List;

public class SignDetailEntity {

    /**
     * not_sign_day is an int that reads 0 when unset, while signed_day is text, so the two cannot
     * be compared without parsing.
     */
    private int not_sign_day;
    private String signed_day;
    /**
     * Null until setList runs; getList returns that same list, not a copy.
     */
    private List<ListBean> list;

    public int getNot_sign_day() {
        return not_sign_day;
    }

    public String getSigned_day() {
        return signed_day;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setNot_sign_day(int not_sign_day) {
        this.not_sign_day = not_sign_day;
    }

    public void setSigned_day(String signed_day) {
        this.signed_day = signed_day;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String create_time;
        private String day;
        private String sign_day;

        public String getCreate_time() {
            return create_time;
        }

        public String getDay() {
            return day;
        }

        public String getSign_day() {
            return sign_day;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setSign_day(String sign_day) {
            this.sign_day = sign_day;
        }
    }
}
