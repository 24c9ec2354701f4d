/*
 * Shows the user's mall orders as five tabs over a view pager, one order fragment per title,
 * starting on the first tab. The fragment registers with the default EventBus while its UI is
 * built and unregisters in onDestroy, and it jumps to the last tab whenever an order-changed event
 * arrives.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TabLayoutBinding;
import com.velbelia.readingclub.ui.mine.pointsmall.myorder.AllOrderFragment;
import com.velbelia.readingclub.ui.mine.pointsmall.myorder.MyOrderFragment;
import com.velbelia.readingclub.ui.mine.pointsmall.myorder.WaitCommetFragment;
import com.velbelia.readingclub.ui.mine.pointsmall.myorder.WaitPayfragment;
import com.velbelia.readingclub.ui.mine.pointsmall.myorder.WaitReceiveFragment;
import com.velbelia.readingclub.ui.mine.pointsmall.myorder.WaitSendFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MallMineFragment extends BaseFragment<TabLayoutBinding> {
    public static final String TAG = MallMineFragment.class.getName();
    /**
     * The titles and the fragments added in initUI are matched by index, so both must keep the
     * same order and count.
     */
    private String[] tabTitles = {"全部","待付款","待发货","待收货","待评价"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Override
    protected int getContentView() {
        return R.layout.fragment_mall_mine;
    }

    @Override
    protected void initData() {
        mBinding.viewPager.setCurrentItem(0);
    }

    @Override
    protected void initUI() {
        TextView textView =  mBinding.getRoot().findViewById(R.id.tv_title);
        textView.setText("我的订单");
        // Registration here is paired with the unregister in onDestroy, so events stop arriving
        // once the fragment is destroyed.
        EventBus.getDefault().register(this);
        fragments.add(new AllOrderFragment());
        fragments.add(new WaitPayfragment());
        fragments.add(new WaitSendFragment());
        fragments.add(new WaitReceiveFragment());
        fragments.add(new WaitCommetFragment());
        mBinding.tabLayout.setViewPager(mBinding.viewPager,tabTitles,getActivity(),fragments);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onSlide(MyOrderFragment.OrderChangedEvent event){
        // Index 4 is the fifth and last tab, the one created from WaitCommetFragment.
        mBinding.viewPager.setCurrentItem(4);
    }
}
