/*
 * Dialog themed with BaseDialogStyle that inflates a data-bound layout and makes itself the
 * binding's click listener. A tap on the confirm button is forwarded to an optional
 * OnConfirmListener that the caller sets.
 */
package com.velbelia.modlogin;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.modlogin.databinding.BindPhoneBinding;

/**
 * @describe  第三方登录提示绑定手机号
 */
public class RemindBindPhoneDialog extends Dialog implements View.OnClickListener{


    private OnConfirmListener listener;

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 确认绑定手机号按钮的回调
     */
    public interface OnConfirmListener{
        void onConfirm();
    }


    public RemindBindPhoneDialog(Context context) {
        super(context, R.style.BaseDialogStyle);

    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reacts, and nothing is forwarded while no listener is set.
        if (v.getId() == R.id.btn_confirm_know){
            LogUtils.log("确认绑定手机号");
            if (listener != null){
                listener.onConfirm();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindPhoneBinding dialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_remind_user_bind_phone, null, false);
        setContentView(dialogBinding.getRoot());
        // Registering this dialog on the binding is what routes taps in the inflated layout to
        // onClick.
        dialogBinding.setClickListener(this);
    }
}
