/*
 * Imitates the picker with the platform NumberPicker in place of the library's own wheel views, so
 * each entry shows its toString(), even where the library would show the text of an
 * IPickerViewData item.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

/**
 * Stand-in for Android-PickerView 3's OptionsPickerView (not served by any registry): up to three
 * linked wheels (each item shown by its toString()); the second wheel lists the entries of the
 * first wheel's choice, the third those of the first two. Confirm calls the listener with the
 * three chosen indexes (0 for a wheel that is not shown).
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {

        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * Keeps only a title and the starting indexes; the library's builder also sets colours, text
     * sizes, labels and cyclic wheels, which this stub lacks.
     */
    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String title;
        private int option1;
        private int option2;
        private int option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.title = titleText;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener optionsSelectListener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private final int option1;
    private final int option2;
    private final int option3;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Builder builder) {
        super(builder.context);
        optionsSelectListener = builder.optionsSelectListener;
        option1 = builder.option1;
        option2 = builder.option2;
        option3 = builder.option3;
        tvTitle.setText(builder.title == null ? "" : builder.title);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(0, 0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird(0);
            }
        });
    }

    private NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setVisibility(View.GONE);
        contentContainer.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(wheel1, options1Items, option1);
        fillSecond(option2, option3);
    }

    private void fillSecond(int selected2, int selected3) {
        int index1 = wheel1.getValue();
        fill(wheel2, options2Items == null || index1 >= options2Items.size() ? null : options2Items.get(index1),
                selected2);
        fillThird(selected3);
    }

    private void fillThird(int selected3) {
        int index1 = wheel1.getValue();
        int index2 = wheel2.getValue();
        List<T> items = null;
        if (options3Items != null && index1 < options3Items.size() && options3Items.get(index1) != null
                && index2 < options3Items.get(index1).size()) {
            items = options3Items.get(index1).get(index2);
        }
        fill(wheel3, items, selected3);
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        if (items == null || items.isEmpty()) {
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        wheel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSubmit(View v) {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), v);
        }
    }
}
