/*
 * Shows a gender choice dialog pinned to the bottom of the screen and reports the choice to the
 * listener given at construction. Each choice passes a fixed Chinese label, 男 or 女, and then
 * dismisses the dialog; the close button only dismisses.
 */
package com.velbelia.readingclub.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velbelia.readingclub.R;

public class GenderSelectDialog extends Dialog {
    private OnGenderSelectListener listener;

    public GenderSelectDialog(Context context,OnGenderSelectListener listener){
        super(context, R.style.transparentDialog);
        this.listener = listener;
        // setupViews runs after the listener is stored because its click handlers read that field.
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_select_gender);
        findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the tap still closes the dialog.
                if (listener != null)
                    listener.onGenderSelected("男");
                dismiss();
            }
        });
        findViewById(R.id.tv_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onGenderSelected("女");
                dismiss();
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Gravity BOTTOM pins the dialog to the screen bottom, and the change applies once
        // setAttributes writes the params back.
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
    }

    /**
     * Implementations receive the label string itself, not a code, so comparisons must use 男 or 女.
     */
    public interface OnGenderSelectListener {
        /**
         * 性别选择事件
         * @param gender 回传的性别
         */
        void onGenderSelected(String gender);
    }
}
