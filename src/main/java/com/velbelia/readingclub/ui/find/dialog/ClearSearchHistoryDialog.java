package com.velbelia.readingclub.ui.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velbelia.readingclub.R;

/**
 * 二次确认的弹窗: an optional heading, the message and cancel / confirm. Both buttons dismiss the
 * dialog; confirm then calls the listener.
 */
public class ClearSearchHistoryDialog extends Dialog {

    private TextView tvSubtitle;
    private TextView tvTitle;

    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * The views are looked up here, so the setters work before and after show(). Without a
     * setTitleText call the message asks about clearing the search history.
     */
    public ClearSearchHistoryDialog(Context context) {
        super(context, R.style.transparentDialog);
        setContentView(R.layout.baselib_dialog_confirm_include_title);
        tvSubtitle = (TextView) findViewById(R.id.tv_title);
        tvTitle = (TextView) findViewById(R.id.tv_content);
        // The search screen sets no message of its own.
        tvTitle.setText("确定清空全部搜索历史吗？");

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * The message, with its text size in sp.
     */
    public void setTitleText(String text, float textSize) {
        tvTitle.setText(text);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setContent(String text, int textSize) {
        setTitleText(text, textSize);
    }

    /**
     * The heading above the message; hidden when visible is false.
     */
    public void setSubtitle(boolean visible, String text) {
        tvSubtitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvSubtitle.setText(text);
    }

    public void setTitle(boolean visible, String text) {
        setSubtitle(visible, text);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        setListener(listener);
    }
}
