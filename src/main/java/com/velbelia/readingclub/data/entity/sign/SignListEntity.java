/*
 * Plain holder for a sign-in list: several summary values plus a list of SignBean entries. Setters
 * store values as given, without checks or conversion. Numeric-looking values use mixed types:
 * continuity_day, max_score and each SignBean score are Strings, while score and score_once are
 * ints. Callers must parse the String fields before doing arithmetic. Unset ints read as 0 and
 * unset Strings or lists as null.
 */
package com.velbelia.readingclub.data.entity.sign;

import java.util.List;

public class SignListEntity {

    /**
     * Kept as a String, so a caller has to parse it before comparing it with the int score fields.
     */
    private String continuity_day;
    /**
     * An int flag. Its value is stored and returned exactly as set.
     */
    private int is_sign;
    private String max_score;
    private int score;
    private int score_once;
    private List<SignBean> sign;
    private int sign_remind;

    public String getContinuity_day() {
        return continuity_day;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public String getMax_score() {
        return max_score;
    }

    public int getScore() {
        return score;
    }

    public int getScore_once() {
        return score_once;
    }

    public List<SignBean> getSign() {
        return sign;
    }

    public int getSign_remind() {
        return sign_remind;
    }

    public void setContinuity_day(String continuity_day) {
        this.continuity_day = continuity_day;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public void setMax_score(String max_score) {
        this.max_score = max_score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScore_once(int score_once) {
        this.score_once = score_once;
    }

    public void setSign(List<SignBean> sign) {
        this.sign = sign;
    }

    public void setSign_remind(int sign_remind) {
        this.sign_remind = sign_remind;
    }

    /**
     * One list entry: days and score are Strings and is_sign is an int. The int reads 0 when it
     * was never set.
     */
    public static class SignBean {

        private String days;
        private String score;
        private int is_sign;

        public String getDays() {
            return days;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public String getScore() {
            return score;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
