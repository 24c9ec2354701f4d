/*
 * Groups income records into four lists, for month, today, two_month and week, each holding its
 * own nested bean type with an income and a type. The class only stores what its setters receive:
 * no list is created by default, so each getter returns null until its setter has been called. The
 * four bean classes are independent of one another, so a change to one does not reach the others.
 */
package com.velbelia.readingclub.data.entity.gain;

import java.util.List;

public class GainEntity {

    /**
     * Each income is a float, so sums across many entries inherit float rounding.
     */
    private List<MonthBean> month;
    private List<TodayBean> today;
    private List<TwoMonthBean> two_month;
    private List<WeekBean> week;

    public List<MonthBean> getMonth() {
        return month;
    }

    public List<TodayBean> getToday() {
        return today;
    }

    public List<TwoMonthBean> getTwo_month() {
        return two_month;
    }

    public List<WeekBean> getWeek() {
        return week;
    }

    public void setMonth(List<MonthBean> month) {
        this.month = month;
    }

    public void setToday(List<TodayBean> today) {
        this.today = today;
    }

    public void setTwo_month(List<TwoMonthBean> two_month) {
        this.two_month = two_month;
    }

    public void setWeek(List<WeekBean> week) {
        this.week = week;
    }

    /**
     * The nested beans are static, so they can be created without an enclosing GainEntity
     * instance.
     */
    public static class MonthBean {

        private float income;
        private String type;

        public float getIncome() {
            return income;
        }

        public String getType() {
            return type;
        }

        public void setIncome(float income) {
            this.income = income;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class TodayBean {

        private float income;
        /**
         * Unlike the other three beans, whose type is a String, TodayBean stores type as an int,
         * so code handling all four lists cannot compare types the same way.
         */
        private int type;

        public float getIncome() {
            return income;
        }

        public int getType() {
            return type;
        }

        public void setIncome(float income) {
            this.income = income;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class TwoMonthBean {

        private float income;
        private String type;

        public float getIncome() {
            return income;
        }

        public String getType() {
            return type;
        }

        public void setIncome(float income) {
            this.income = income;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class WeekBean {

        private float income;
        private String type;

        public float getIncome() {
            return income;
        }

        public String getType() {
            return type;
        }

        public void setIncome(float income) {
            this.income = income;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
