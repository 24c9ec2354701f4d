/*
 * Shows a confirm prompt with a title, a message and cancel and confirm buttons. The constructor
 * inflates the titled layout and wires both buttons, so the fluent setters can be chained right
 * away. A click dismisses the dialog before calling the listener registered for that button, if
 * there is one. The window sits 80 dp above the position its gravity gives.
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
 * 带标题的确认提示的弹窗
 */
public class TitleConfirmDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;


    public TitleConfirmDialog(Context context) {
        super(context, R.style.transparentDialog);
        // initView has to run here because every setter uses a view it finds.
        initView();
    }

    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    private void initView() {
        setContentView(R.layout.baselib_dialog_confirm_include_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes first, so the callback runs with this dialog already closed.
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
        // A negative y moves the window upward by the converted offset.
        layoutParams.y = -offset;
        window.setAttributes(layoutParams);
    }

    public TitleConfirmDialog setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }


    public TitleConfirmDialog setContent(String content) {
        this.tvContent.setText(content);
        return this;
    }

    public TitleConfirmDialog setConfirmText(String text) {
        this.tvConfirm.setText(text);
        return this;
    }

    /**
     * Calls with a String resolve to this overload rather than Dialog.setTitle(CharSequence), so
     * they set the layout's tv_title view. Returns this for chaining.
     */
    public TitleConfirmDialog setTitle(String title) {
        this.tvTitle.setText(title);
        return this;
    }
}
