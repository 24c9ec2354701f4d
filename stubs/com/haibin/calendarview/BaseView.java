package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CalendarView's BaseView (not served by any registry): the paints and cell sizes
 * that month and week views draw with, the days they show and the selected day.
 */
public abstract class BaseView extends View {

    /** Day text of the month shown. */
    protected Paint mCurMonthTextPaint = new Paint();
    /** Day text of the days before and after the month shown. */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** Mark of a day with a scheme; its colour is the day's scheme colour. */
    protected Paint mSchemePaint = new Paint();
    /** Mark of the selected day. */
    protected Paint mSelectedPaint = new Paint();
    /** Day text of a day with a scheme. */
    protected Paint mSchemeTextPaint = new Paint();
    /** Day text of today. */
    protected Paint mCurDayTextPaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    /** Text baseline measured from a cell's top. */
    protected float mTextBaseLine;

    List<Calendar> mItems = new ArrayList<>();
    Calendar mSelectedCalendar;

    public BaseView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        setupText(mCurMonthTextPaint, Color.parseColor("#333333"), textSize);
        setupText(mOtherMonthTextPaint, Color.parseColor("#e1e1e1"), textSize);
        setupText(mSchemeTextPaint, Color.WHITE, textSize);
        setupText(mCurDayTextPaint, Color.parseColor("#1585FF"), textSize);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(Color.parseColor("#801585FF"));
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    private static void setupText(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /** Called before the cells are drawn, once the cell sizes are known. */
    protected void onPreviewHook() {
    }

    /** Sets the cell width from the view's width; the cells are 7 to a row. */
    void measureItemWidth() {
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
    }

    /** Whether the scheme mark is drawn, after the selected mark of a selected day with a scheme. */
    boolean schemeShown(Calendar calendar, boolean isSelected, boolean drawSchemeWhenSelected) {
        if (!calendar.hasScheme() || (isSelected && !drawSchemeWhenSelected)) {
            return false;
        }
        mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor()
                : Color.parseColor("#db4239"));
        return true;
    }
}
