/*
 * Shows one month at a time with no swiping between months. The library pages months in a
 * ViewPager, but here the month changes only through scrollToPre and scrollToNext.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CalendarView (not served by any registry): a week-day bar over a month grid. The
 * grid is drawn by the MonthView subclass named in the layout's month_view attribute (a plain one
 * when it is absent). Days found in the map given to setSchemeDate (keyed by Calendar.toString())
 * carry that scheme. scrollToPre and scrollToNext move one month within the range set by
 * setRange and tell the month change listener (month 1-12).
 */
public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }

    private final MonthView monthView;
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private int year;
    private int month;
    private int minYearMonth = 1900 * 12;
    private int maxYearMonth = 2100 * 12 + 11;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.parseColor("#333333"));
            label.setPadding(0, 10, 0, 10);
            weekBar.addView(label, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        monthView = createMonthView(context, attrs);
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        year = getCurYear();
        month = getCurMonth();
        showMonth();
    }

    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                try {
                    return (MonthView) Class.forName(attrs.getAttributeValue(i))
                            .getConstructor(Context.class).newInstance(context);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("month_view " + attrs.getAttributeValue(i), e);
                }
            }
        }
        return new PlainMonthView(context);
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Months outside minYear/minMonth to maxYear/maxMonth cannot be scrolled to. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth,
                         int maxYearDay) {
        // Months are counted as year * 12 + (month - 1), so June 2024 gives 24293. The day
        // arguments are ignored here, while the library also bounds the range by day.
        this.minYearMonth = minYear * 12 + minYearMonth - 1;
        this.maxYearMonth = maxYear * 12 + maxYearMonth - 1;
    }

    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        schemes = mSchemeDates == null ? new HashMap<String, Calendar>() : mSchemeDates;
        showMonth();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void scrollToPre() {
        moveTo(year * 12 + month - 2);
    }

    public void scrollToNext() {
        moveTo(year * 12 + month);
    }

    private void moveTo(int yearMonth) {
        if (yearMonth < minYearMonth || yearMonth > maxYearMonth) {
            return;
        }
        year = yearMonth / 12;
        month = yearMonth % 12 + 1;
        showMonth();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    /** Fills the month view with the weeks of the month shown, from the Sunday on or before its first day. */
    private void showMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int leading = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int cells = (leading + first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
        monthView.mItems.clear();
        monthView.mSelectedCalendar = null;
        for (int i = 0; i < cells; i++) {
            Calendar day = Calendar.dayOf(year, month, i - leading, today);
            Calendar scheme = schemes.get(day.toString());
            if (scheme != null) {
                day.copySchemeFrom(scheme);
            }
            if (day.isCurrentDay()) {
                monthView.mSelectedCalendar = day;
            }
            monthView.mItems.add(day);
        }
        monthView.requestLayout();
        monthView.invalidate();
    }

    /** Month view used when the layout names none: day numbers, scheme days ringed. */
    private static class PlainMonthView extends MonthView {

        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f,
                    mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f,
                    mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                  boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
