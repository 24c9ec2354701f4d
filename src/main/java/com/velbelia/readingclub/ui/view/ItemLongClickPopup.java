/*
 * A focusable popup shown on long press, whose content layout is chosen by a type code; callers
 * reach its child views through findViewById. On dismiss it resets the hosting activity window's
 * alpha to 1.0, undoing any dimming applied when it was shown.
 */
package com.velbelia.readingclub.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;

public class ItemLongClickPopup extends PopupWindow {

    private LayoutInflater inflater;
    private View contentView;
    private Context context;
    private int type;

    public ItemLongClickPopup(final Context context, int type,int width ,int height) {
        super(context);
        this.context = context;
        this.type = type;
        // initView must run first because the lines after it use contentView.
        initView();
        setWidth(width);
        setHeight(height);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        setContentView(contentView);
        setOutsideTouchable(true);
        // Being focusable and outside-touchable lets a tap outside the popup or the back key close
        // it.
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The context is cast to BaseActivity, so the popup must be created with one.
                WindowManager.LayoutParams lp = ((BaseActivity)context).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((BaseActivity)context).getWindow().setAttributes(lp);
            }
        });
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        switch (type){
            // Only type 5, the long-pressed message image, inflates a layout.
            case 5://消息图片长按
                contentView  = inflater.inflate(R.layout.item_longclicked_img, null);
                break;
        }
    }



    public View findViewById(int id){
       // Looks up ids in the inflated popup content, not in the activity's layout.
       return contentView.findViewById(id);
    }

}
