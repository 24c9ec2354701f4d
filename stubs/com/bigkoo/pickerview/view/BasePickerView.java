/*
 * Always shows the picker in a Dialog at the bottom of the window, with no animation. The library
 * instead adds its view to the activity's content view by default and uses a dialog only when
 * asked.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PickerView 3's BasePickerView (not served by any registry): a dialog at the
 * bottom of the screen with a bar (cancel, title, confirm) above a row for the picker wheels.
 * Cancel closes it; confirm reports the choice through onSubmit, then closes it.
 */
public abstract class BasePickerView {

    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout topBar;
    protected final Button btnCancel;
    protected final TextView tvTitle;
    protected final Button btnSubmit;
    protected final LinearLayout contentContainer;

    public BasePickerView(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(Color.parseColor("#f5f5f5"));
        btnCancel = new Button(context, null, android.R.attr.borderlessButtonStyle);
        btnCancel.setText("取消");
        topBar.addView(btnCancel);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        topBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnSubmit = new Button(context, null, android.R.attr.borderlessButtonStyle);
        btnSubmit.setText("确定");
        topBar.addView(btnSubmit);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = new LinearLayout(context);
        contentContainer.setGravity(Gravity.CENTER);
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dialog.dismiss();
            }
        });
    }

    /** Reports the current choice; v is the confirm button. */
    protected abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }
}
