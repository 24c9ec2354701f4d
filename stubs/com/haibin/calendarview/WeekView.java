package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Stand-in for CalendarView's WeekView (not served by any registry): draws one row of 7 days,
 * the current week from Sunday, through the subclass's hooks. The stand-in CalendarView shows
 * months only, so a WeekView is drawn only where a layout places it.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = today.get(java.util.Calendar.YEAR);
        int month = today.get(java.util.Calendar.MONTH) + 1;
        int sunday = today.get(java.util.Calendar.DAY_OF_MONTH) - today.get(java.util.Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 7; i++) {
            Calendar day = Calendar.dayOf(year, month, sunday + i, today);
            mItems.add(day);
            if (day.isCurrentDay()) {
                mSelectedCalendar = day;
            }
        }
    }

    /** Draws the selected mark; returns whether the scheme mark is still to be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme,
                                       boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureItemWidth();
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            int x = getPaddingLeft() + i * mItemWidth;
            Calendar calendar = mItems.get(i);
            boolean isSelected = calendar.equals(mSelectedCalendar);
            boolean hasScheme = calendar.hasScheme();
            boolean drawScheme = true;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, calendar, x, hasScheme);
            }
            if (schemeShown(calendar, isSelected, drawScheme)) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }
}
