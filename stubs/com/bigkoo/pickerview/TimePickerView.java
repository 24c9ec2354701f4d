/*
 * Builds its wheels from the platform NumberPicker rather than the library's own wheel view. So
 * setLineSpacingMultiplier and setTextXOffset have no effect here, and setContentSize has none
 * below API 29. A range bounds only the year wheel, and a date outside the range is pulled to its
 * start or end on confirm.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView 3's TimePickerView (not served by any registry): one wheel for
 * each field switched on by setType (year, month, day, hours, minutes, seconds), starting at
 * setDate's time (now when unset). The range given to setRangDate bounds the year wheel and the
 * confirmed date; fields without a wheel keep the start time's values. Confirm calls the listener
 * with the chosen date.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {

        void onTimeSelect(Date date, View v);
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private String submitText;
        private String cancelText;
        private String titleText;
        private int submitColor;
        private int cancelColor;
        private int titleBgColor;
        private int contentSize;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean cyclic;
        private boolean cancelable = true;
        private String[] labels = new String[6];

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** Which wheels to show: year, month, day, hours, minutes, seconds. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        /** Wheel text size in sp (applied from API 29, where NumberPicker takes a text size). */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The plain wheels space their rows themselves; the multiplier is not used. */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        /** The plain wheels centre their text; the offsets are not used. */
        public Builder setTextXOffset(int xoffsetYear, int xoffsetMonth, int xoffsetDay, int xoffsetHours,
                                      int xoffsetMins, int xoffsetSeconds) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Units shown after the wheels; null or empty shows none. */
        public Builder setLabel(String labelYear, String labelMonth, String labelDay, String labelHours,
                                String labelMins, String labelSeconds) {
            this.labels = new String[]{labelYear, labelMonth, labelDay, labelHours, labelMins, labelSeconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener timeSelectListener;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(Builder builder) {
        super(builder.context);
        timeSelectListener = builder.timeSelectListener;
        boolean ranged = builder.startDate != null && builder.endDate != null
                && !builder.startDate.after(builder.endDate);
        startDate = ranged ? builder.startDate : null;
        endDate = ranged ? builder.endDate : null;
        date = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        if (ranged && builder.type[0] && (date.before(startDate) || date.after(endDate))) {
            date.setTimeInMillis(startDate.getTimeInMillis());
        }

        if (builder.submitText != null) {
            btnSubmit.setText(builder.submitText);
        }
        if (builder.cancelText != null) {
            btnCancel.setText(builder.cancelText);
        }
        tvTitle.setText(builder.titleText == null ? "" : builder.titleText);
        if (builder.submitColor != 0) {
            btnSubmit.setTextColor(builder.submitColor);
        }
        if (builder.cancelColor != 0) {
            btnCancel.setTextColor(builder.cancelColor);
        }
        if (builder.titleBgColor != 0) {
            topBar.setBackgroundColor(builder.titleBgColor);
        }
        dialog.setCanceledOnTouchOutside(builder.cancelable);

        // Only the year bounds come from the range. In the first and last year, the month and day
        // wheels keep their full spans, where the library narrows them. The clamp in onSubmit is
        // what keeps the confirmed date in range.
        int[] min = {ranged ? startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {ranged ? endDate.get(Calendar.YEAR) : 2100, 12, date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setWrapSelectorWheel(builder.cyclic);
            if (builder.contentSize > 0 && Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentSize,
                        context.getResources().getDisplayMetrics()));
            }
            if (i < 2) {
                wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        updateDayWheel();
                    }
                });
            }
            wheels[i] = wheel;
            contentContainer.addView(wheel);
            if (!TextUtils.isEmpty(builder.labels[i])) {
                TextView label = new TextView(context);
                label.setText(builder.labels[i]);
                contentContainer.addView(label);
            }
        }
    }

    /** The date the wheels show, with fields that have no wheel taken from the start time. */
    private Calendar chosenDate() {
        Calendar chosen = (Calendar) date.clone();
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) {
                chosen.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return chosen;
    }

    private void updateDayWheel() {
        if (wheels[2] != null) {
            wheels[2].setMaxValue(chosenDate().getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onSubmit(View v) {
        Calendar chosen = chosenDate();
        if (startDate != null && wheels[0] != null) {
            if (chosen.before(startDate)) {
                chosen.setTimeInMillis(startDate.getTimeInMillis());
            } else if (chosen.after(endDate)) {
                chosen.setTimeInMillis(endDate.getTimeInMillis());
            }
        }
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(chosen.getTime(), v);
        }
    }
}
