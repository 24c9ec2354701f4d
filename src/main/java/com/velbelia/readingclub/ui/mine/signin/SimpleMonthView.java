/*
 * Draws each day cell of the sign-in month grid for the calendar library. Days with a scheme get a
 * filled circle in the scheme paint and text in the scheme text paint. Other days of the displayed
 * month that fall before the view's creation time get a dark filled circle and the same scheme
 * text paint. All remaining days use the other-month text paint.
 */
package com.velbelia.readingclub.ui.mine.signin;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.MonthView;

import java.util.Calendar;

public class SimpleMonthView extends MonthView {

    /** 用于绘制本月已过日期的背景色 */
    protected Paint circlePaint = new Paint();
    /**
     * Captured once when the view is built, so "earlier than now" means earlier than the view's
     * creation time, not the time of each draw.
     */
    private Calendar today = Calendar.getInstance();
    private int radius;

    public SimpleMonthView(Context context) {
        super(context);
        //兼容硬件加速无效的代码
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);

        // A SOLID blur with radius 25 draws the selection paint's shape with a glow around it.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));

        circlePaint.setColor(Color.parseColor("#1b252d"));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs first: a 100-by-120 cell gives 100 / 5 * 2 = 40.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, radius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSchemeTextPaint);
        } else {
            // Compares full timestamps, so a day of the current month whose calendar time is still
            // after the captured time gets no circle.
            if (calendar.isCurrentMonth() && calendar.getTimeInMillis() < today.getTimeInMillis()) {
                canvas.drawCircle(cx, y + mItemHeight / 2, radius, circlePaint);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentMonth() &&
                    calendar.getTimeInMillis() < today.getTimeInMillis() ? mSchemeTextPaint : mOtherMonthTextPaint);
        }
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

}
