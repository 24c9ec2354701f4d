/*
 * Shows the material-mall order lists as five tabs over one ViewPager: an all-orders list, then
 * four lists matching the other tab titles. Each tab is a MaterialOrderFragment subclass. The
 * pager opens on the tab named by the "index" intent extra. The activity listens on EventBus from
 * initUI until onDestroy. An OrderChangedEvent moves the pager to the comment tab, and selecting
 * that tab reloads it.
 */
package com.velbelia.readingclub.ui.mine.materialmall.MaterialOrder;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TeamTabBinding;
import com.velbelia.readingclub.ui.mine.pointsmall.myorder.MyOrderFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MaterialOrderActivity extends BaseActivity<TeamTabBinding> {
    /**
     * Titles are passed by position alongside fragments, so this order must match the order of the
     * five add calls in initUI.
     */
    private String[] tabTitles = {"全部","待付款","待发货","待收货", "待评价"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_my_orders;
    }

    @Override
    protected void initData() {
        // Defaults to 0, the all-orders tab, when the extra is absent.
        int index = getIntent().getIntExtra("index",0);
        mBinding.viewPager.setCurrentItem(index);
    }

    @Override
    protected void initUI() {
        EventBus.getDefault().register(this);
        getTvTitle().setText("我的订单");

        fragments.add(new MeterialAllFragmet());

        fragments.add(new MaterialWaitPayFragment());
        fragments.add(new MaterialWaitSendFragment());
        fragments.add(new MeterialWaitReceiveFragment());
        fragments.add(new MaterialWaitCommentFragment());
        mBinding.tabLayout.setViewPager(mBinding.viewPager, tabTitles, getActivity(), fragments);

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // When the index given to b is the comment tab, that fragment reloads from page 0
                // through the onRefresh() defined in MaterialOrderFragment.
                if (fragments.get(i) instanceof MaterialWaitCommentFragment) {
                    ((MaterialWaitCommentFragment) fragments.get(i)).onRefresh();

                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Index 4 is the MaterialWaitCommentFragment added last in initUI. MaterialOrderFragment posts
     * this event after a confirmed receipt, so the user lands on the tab where that order now
     * belongs, and onPageSelected reloads it.
     */
    @Subscribe
    public void onSlide(MyOrderFragment.OrderChangedEvent event) {
        mBinding.viewPager.setCurrentItem(4);
    }


}
