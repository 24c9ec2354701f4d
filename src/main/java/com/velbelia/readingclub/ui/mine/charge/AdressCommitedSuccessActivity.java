/*
 * Displays the activity_address_commited_success layout under the title 实用大礼包 and closes itself on
 * any click that reaches doClick, after the base class has handled that click first.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.view.View;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TitleTextBinding;

public class AdressCommitedSuccessActivity extends BaseActivity<TitleTextBinding> {


    @Override
    protected int getContentView() {
        return R.layout.activity_address_commited_success;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("实用大礼包");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        finish();
    }
}
