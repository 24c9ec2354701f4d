package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Stand-in for CalendarView's MonthView (not served by any registry): draws a month as rows of 7
 * cells, Sunday first, through the subclass's hooks; tapping a day of the month selects it.
 */
public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Called before each cell is drawn with the cell's top-left corner. */
    protected void onLoopStart(int x, int y) {
    }

    /** Draws the selected mark; returns whether the scheme mark is still to be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (mItems.size() + 6) / 7 * mItemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureItemWidth();
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            int x = getPaddingLeft() + i % 7 * mItemWidth;
            int y = i / 7 * mItemHeight;
            onLoopStart(x, y);
            Calendar calendar = mItems.get(i);
            boolean isSelected = calendar.equals(mSelectedCalendar);
            boolean hasScheme = calendar.hasScheme();
            boolean drawScheme = true;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme);
            }
            if (schemeShown(calendar, isSelected, drawScheme)) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int column = Math.min(6, (int) (event.getX() - getPaddingLeft()) / mItemWidth);
            int index = (int) event.getY() / mItemHeight * 7 + column;
            if (column >= 0 && index >= 0 && index < mItems.size() && mItems.get(index).isCurrentMonth()) {
                mSelectedCalendar = mItems.get(index);
                invalidate();
                performClick();
            }
        }
        return true;
    }
}
