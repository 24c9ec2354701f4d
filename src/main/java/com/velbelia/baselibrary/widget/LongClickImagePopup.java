/*
 * Wraps a PopupWindow whose content depends on a numeric type; type 5 inflates the long-clicked
 * image layout. The popup takes the given size and a transparent background, and it closes on
 * outside touches. When it is dismissed, it sets the host activity window's alpha back to 1.
 */
package com.velbelia.baselibrary.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velbelia.baselibrary.R;
import com.velbelia.baselibrary.ui.BaseActivity;

public class LongClickImagePopup extends PopupWindow {
    private Context context;
    private View contentView;
    private LayoutInflater inflater;
    private int type;

    public LongClickImagePopup(Context context, int type,int width ,int height) {
        super(context);
        this.context = context;
        this.type = type;
        // initView must run before the size and content are set because it creates contentView.
        initView();
        this.setWidth(width);
        this.setHeight(height);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        this.setContentView(contentView);

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The context is cast to BaseActivity here, so the popup must be built with one.
                WindowManager.LayoutParams attributes = ((BaseActivity) context).getWindow().getAttributes();
                attributes.alpha = 1f;
                ((BaseActivity) context).getWindow().setAttributes(attributes);
            }
        });
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        switch (type) {
            case 5:
                contentView = inflater.inflate(R.layout.item_longclicked_img, null);
                break;
        }

    }

    /**
     * Looks up views inside the popup's content so callers can bind its items.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }
}
