/*
 * Hosts the member card screen with two tabs, an unused and a used card list, backed by
 * UnUsedCardFragment and UsedCardFragment.
 */
package com.velbelia.readingclub.ui.mine.membercard;

import android.support.v4.app.Fragment;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TabViewPagerBinding;

import java.util.ArrayList;

public class MemberCardActivity extends BaseActivity<TabViewPagerBinding> {

    private String[] tabTitles = {"未使用", "已使用"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_member_cards;
    }

    @Override
    protected void initData() {

        // The fragments are added in initUI, so this binding depends on initUI having filled the
        // list first.
        mBinding.tabLayout.setViewPager(mBinding.viewPager, tabTitles, getActivity(), fragments);
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("我的会员卡");
        fragments.add(new UnUsedCardFragment());
        fragments.add(new UsedCardFragment());

    }
}
