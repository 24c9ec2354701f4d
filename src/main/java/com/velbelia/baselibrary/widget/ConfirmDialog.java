/*
 * Shows a modal confirm prompt with a message and cancel and confirm buttons. The constructor
 * inflates the layout and wires both buttons, so the fluent setters can be chained right after
 * construction. Each button dismisses the dialog first and then calls the listener registered for
 * it, if there is one. The window is moved 80 dp up from the position its gravity gives.
 */
package com.velbelia.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velbelia.baselibrary.R;
import com.velbelia.baselibrary.common.DensityUtils;

/**
 * 确认提示的弹窗
 */
public class ConfirmDialog extends Dialog {

    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;


    /**
     * Uses the transparentDialog style. initView must run here because the setters below use the
     * views it looks up.
     */
    public ConfirmDialog(Context context) {
        super(context, R.style.transparentDialog);
        initView();
    }

    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    private void initView() {
        setContentView(R.layout.baselib_dialog_confirm);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens another dialog or
                // navigates runs after this one is closed.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        adjustWindowPosition();
    }

    private void adjustWindowPosition() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int offset = DensityUtils.dp2px(getContext(), 80.0F);
        // A negative y shifts the window up by the converted 80 dp from where its gravity places
        // it.
        layoutParams.y = -offset;
        window.setAttributes(layoutParams);
    }

    /**
     * Returns this so calls can be chained. Passing null leaves the confirm button only dismissing
     * the dialog.
     */
    public ConfirmDialog setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }


    public ConfirmDialog setContent(String content) {
        this.tvContent.setText(content);
        return this;
    }

    public ConfirmDialog setCancelText(String cancel) {
        this.tvCancel.setText(cancel);
        return this;
    }

    public ConfirmDialog setConfirmText(String confirm) {
        this.tvConfirm.setText(confirm);
        return this;
    }
}
