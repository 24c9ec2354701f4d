/*
 * Shows that the withdrawal was submitted; every click that reaches doClick, after the base
 * handling, moves on to ApplySuccessActivity and finishes this screen.
 */
package com.velbelia.readingclub.ui.mine.cash;

import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.CashSuccessBinding;

public class CashSuccessActvity extends BaseActivity<CashSuccessBinding> {


    @Override
    protected int getContentView() {
        return R.layout.activity_cash_success;
    }

    @Override
    protected void initUI() {

        getTvTitle().setText("提现");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void doClick(View v) {
        super.doClick(v);


        // The click is not filtered by view id.
        ActivityNavigator.startActivity(getContext(), ApplySuccessActivity.class);
        finish();
    }
}
