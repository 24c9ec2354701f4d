/*
 * Confirmation screen for a submitted withdrawal application; every click that reaches doClick
 * returns to MyGainActivity and closes this screen.
 */
package com.velbelia.readingclub.ui.mine.cash;

import android.content.Intent;
import android.view.View;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TitleBarButtonBinding;
import com.velbelia.readingclub.ui.mine.mygain.MyGainActivity;

public class ApplySuccessActivity extends BaseActivity<TitleBarButtonBinding> {


    @Override
    protected int getContentView() {
        return R.layout.activity_apply_success;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("提现申请成功");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        Intent intent = new Intent();
        //相同任务栈启动不会重复创建,返回时从A-》b-》a，不添加flag 从A-》b-》c-》a
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MyGainActivity.class);
        startActivity(intent);
        finish();
    }
}
