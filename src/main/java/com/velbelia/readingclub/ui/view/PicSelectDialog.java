/*
 * Asks where a picture should come from and reports the answer as an integer to the listener given
 * at construction. Taking a photo sends 1 and choosing from the album sends 2, each followed by
 * dismissal; the close button dismisses without a callback.
 */
package com.velbelia.readingclub.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velbelia.readingclub.R;

public class PicSelectDialog extends Dialog {
    private OnPicSourceListener listener;

    public PicSelectDialog(Context context, OnPicSourceListener listener){
        super(context, R.style.transparentDialog);
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_select_pics);
        findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the dialog simply closes.
                if (listener != null)
                    listener.onSourceSelected(1);
                dismiss();
            }
        });
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSourceSelected(2);
                dismiss();
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Pins the dialog to the screen bottom; the change applies once setAttributes writes the
        // params back.
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
    }

    /**
     * This dialog sends only 1 or 2, so callers need to handle just those two values.
     */
    public interface OnPicSourceListener {
        /**
         * 图片来源选择事件
         * @param type 1 拍照，2 相册
         */
        void onSourceSelected(int type);
    }
}
