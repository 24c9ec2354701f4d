/*
 * Hosts the five order tabs in one pager, each title at the same position as its fragment. It
 * opens on the tab given by the "index" intent extra, or 0 when absent. While alive it listens on
 * the default EventBus for OrderChangedEvent and then jumps to the last tab.
 */
package com.velbelia.readingclub.ui.mine.pointsmall.myorder;

import android.support.v4.app.Fragment;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TeamTabBinding;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyOrderActivity extends BaseActivity<TeamTabBinding> {
    /**
     * Titles pair by position with the fragments added in initUI, so reordering one list needs the
     * other reordered too.
     */
    private String[] tabTitles = {"全部","待付款","待发货","待收货","待评价"};
    private ArrayList<Fragment> tabFragments = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_my_orders;
    }

    @Override
    protected void initData() {
        int index = getIntent().getIntExtra("index",0);
        mBinding.viewPager.setCurrentItem(index);
    }

    @Override
    protected void initUI() {
        // Paired with unregister in onDestroy; without registration onSlide is never called.
        EventBus.getDefault().register(this);
        getTvTitle().setText("我的订单");
        tabFragments.add(new AllOrderFragment());
        tabFragments.add(new WaitPayfragment());
        tabFragments.add(new WaitSendFragment());
        tabFragments.add(new WaitReceiveFragment());
        tabFragments.add(new WaitCommetFragment());
        mBinding.tabLayout.setViewPager(mBinding.viewPager,tabTitles,getActivity(),tabFragments);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSlide(MyOrderFragment.OrderChangedEvent event) {
        mBinding.viewPager.setCurrentItem(4);
    }
}
