package com.haibin.calendarview;

import java.io.Serializable;

/**
 * Stand-in for CalendarView's Calendar (not served by any registry): one day of the calendar
 * (month 1-12) with an optional scheme text and colour. toString() is yyyyMMdd, the key of the
 * map given to CalendarView.setSchemeDate.
 */
public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private boolean isCurrentMonth;
    private boolean isCurrentDay;
    private int schemeColor;
    private String scheme;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** Midnight at the start of this day, local time. */
    public long getTimeInMillis() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    int getYear() {
        return year;
    }

    int getMonth() {
        return month;
    }

    int getSchemeColor() {
        return schemeColor;
    }

    boolean hasScheme() {
        return scheme != null && !scheme.isEmpty();
    }

    /** Makes the day of the given month that is `offset` days after its first day (may lie outside it). */
    static Calendar dayOf(int year, int month, int offset, java.util.Calendar today) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        date.add(java.util.Calendar.DAY_OF_MONTH, offset);
        Calendar item = new Calendar();
        item.year = date.get(java.util.Calendar.YEAR);
        item.month = date.get(java.util.Calendar.MONTH) + 1;
        item.day = date.get(java.util.Calendar.DAY_OF_MONTH);
        item.isCurrentMonth = item.year == year && item.month == month;
        item.isCurrentDay = item.year == today.get(java.util.Calendar.YEAR)
                && item.month == today.get(java.util.Calendar.MONTH) + 1
                && item.day == today.get(java.util.Calendar.DAY_OF_MONTH);
        return item;
    }

    void copySchemeFrom(Calendar other) {
        scheme = other.scheme;
        schemeColor = other.schemeColor;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
