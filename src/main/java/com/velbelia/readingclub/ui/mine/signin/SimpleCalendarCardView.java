package com.velbelia.readingclub.ui.mine.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * Month view that draws a fixed dot in every day cell. Scheme marks and the current day change
 * only the text paint.
 */
public class SimpleCalendarCardView extends MonthView {

    public SimpleCalendarCardView(Context context) {
        super(context);
    }

    /**
     * 绘制圆形
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, radius, mSchemePaint);
    }

    /**
     * 绘制日期文本
     *
     * @param canvas      canvas
     * @param calendar    日历calendar
     * @param x           日历Card x起点坐标
     * @param y           日历Card y起点坐标
     * @param hasScheme   是否是标记的日期
     * @param isSelected  是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;
        // Offsets y by half of mItemWidth, the same amount added to x.
        int top = y + mItemWidth / 2;
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            // A new Paint is created for every cell drawn.
            Paint paint=new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#db4239"));
            // Both branches draw this 15 px dot, so every day is dotted whether or not it has a
            // scheme.
            canvas.drawCircle(cx,top,15,paint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            Paint paint=new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#db4239"));
            canvas.drawCircle(cx,top,15,paint);
        }
    }

    /**
     * 绘制选中的日期
     *
     * @param canvas            canvas
     * @param calendar          日历标记日历
     * @param x                 日历Card x起点坐标
     * @param y                 日历Card y起点坐标
     * @param hasScheme         是否是标记的日期
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y,boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, 20, mSelectedPaint);
        return false;
    }

    private int radius;

    @Override
    protected void onPreviewHook() {
        // Divides before multiplying, so the result is truncated. A minimum of 52 gives 52 / 5 =
        // 10, then 10 * 2 = 20.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.FILL);
    }
    @Override
    protected void onLoopStart(int w, int h) {

    }
}
