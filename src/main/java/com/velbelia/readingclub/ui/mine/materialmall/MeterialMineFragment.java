/*
 * Shows the material-mall "My orders" panel: it sets the title, shows the material balance and
 * routes taps on its rows to the order and wallet screens. The order row and the four ll rows all
 * go through the shared onClick, which tells them apart by view id; the wallet row has its own
 * listener.
 */
package com.velbelia.readingclub.ui.mine.materialmall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.MineOrderBinding;
import com.velbelia.readingclub.ui.mine.materialmall.MaterialOrder.MaterialOrderActivity;
import com.velbelia.readingclub.ui.mine.materialmall.MaterialOrder.MaterialWalletActivity;

public class MeterialMineFragment extends BaseFragment<MineOrderBinding> {
    public static final String CLASS_NAME = MeterialMineFragment.class.getName();

    @Override
    protected int getContentView() {
        return R.layout.fragment_material_mine;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initUI() {
        ((TextView) mBinding.getRoot().findViewById(R.id.tv_title)).setText("我的订单");
        // Passing this works because BaseFragment is itself a View.OnClickListener, so the tap
        // ends up in onClick below.
        mBinding.rlMyOrder.setOnClickListener(this);
        bindClickListeners();
        mBinding.rlWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), MaterialWalletActivity.class);
            }
        });
        // The balance is read from the cached user info once, here, so a balance that changes
        // later is not shown until initUI runs again.
        mBinding.tvBalance.setText("￥" + UserManager.getUserInfo().getMaterial_balance());
    }

    private void bindClickListeners() {
        mBinding.ll1.setOnClickListener(this);
        mBinding.ll2.setOnClickListener(this);
        mBinding.ll3.setOnClickListener(this);
        mBinding.ll4.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base-class click handling runs before the id checks below.
        super.onClick(v);
        // The plain order row opens MaterialOrderActivity with no "index" extra, unlike the four
        // ll rows.
        if (v.getId() == R.id.rl_my_order) {
            ActivityNavigator.startActivity(getContext(), MaterialOrderActivity.class);
        }
        // Each ll row passes its own number as "index", so tapping ll3 starts
        // MaterialOrderActivity with index=3. A view has only one id, so at most one of these
        // separate ifs matches.
        if(v.getId() == R.id.ll1){
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            ActivityNavigator.startActivity(getContext(), MaterialOrderActivity.class,bundle);
        }
        if(v.getId() == R.id.ll2){
            Bundle bundle = new Bundle();
            bundle.putInt("index", 2);
            ActivityNavigator.startActivity(getContext(), MaterialOrderActivity.class,bundle);
        }
        if(v.getId() == R.id.ll3){
            Bundle bundle = new Bundle();
            bundle.putInt("index", 3);
            ActivityNavigator.startActivity(getContext(), MaterialOrderActivity.class,bundle);
        }
        if(v.getId() == R.id.ll4){
            Bundle bundle = new Bundle();
            bundle.putInt("index", 4);
            ActivityNavigator.startActivity(getContext(), MaterialOrderActivity.class,bundle);
        }
    }


}
