/*
 * Hosts two tabs in a view pager, personal growth and mission medals, with the tab layout tying
 * titles to fragments by position. It registers on EventBus in initUI and unregisters in
 * onDestroy, receiving GrowthLoadedEvent posted by PersonalGrowthFragment after it loads growth
 * data. The event's info list and growth value are kept, and a click on the right-hand title image
 * passes them to ShareMyGrowthDialogFragment; before the event arrives the click does nothing.
 */
package com.velbelia.readingclub.ui.mine.mygrowth;

import android.support.v4.app.Fragment;
import android.view.View;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.GrowthTabBinding;
import com.velbelia.readingclub.data.entity.growth.GrowthInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的成长
 */

public class MyGrowthActivity extends BaseActivity<GrowthTabBinding> implements View.OnClickListener{
    /**
     * The titles array and fragments list must stay the same length.
     */
    private String[] tabTitles = {"个人成长", "任务勋章"};
    /**
     * Filled in the same order as tabTitles, so index 0 is the personal tab and index 1 the medal
     * tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Null until GrowthLoadedEvent arrives; shareGrowth checks it.
     */
    List<GrowthInfoEntity.InfoBean> infoList;
    int growthValue;

    @Override protected int getContentView() {
        return R.layout.activity_my_growth;
    }

    @Override protected void initUI() {
        getTvTitle().setText("我的成长");
        getRightImage().setVisibility(View.VISIBLE);
        // The activity is the click listener; onClick forwards to doClick, which matches on the
        // view id.
        getRightImage().setOnClickListener(this);
        fragments.add(new PersonalGrowthFragment());
        fragments.add(new MissionGrowthFragment());
        mBinding.tabLayout.setViewPager(mBinding.viewPager, tabTitles, getActivity(), fragments);
        EventBus.getDefault().register(this);
    }

    @Override protected void initData() {
    }

    @Override public void doClick(android.view.View v) {
        super.doClick(v);
        // Only a view with id iv_setting starts sharing.
        if(v.getId() == R.id.iv_setting) {
            shareGrowth();
        }
    }
    //分享成长
    private void shareGrowth() {
        // Without loaded growth data there is nothing to share, so the click is ignored.
        if (infoList == null) return;
        ShareMyGrowthDialogFragment.newInstance(infoList, growthValue).show(getSupportFragmentManager(), "share");
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onClick(View view) {
        doClick(view);
    }

    @Subscribe
    public void onLoaded(PersonalGrowthFragment.GrowthLoadedEvent e) {
       // Each new event replaces the stored list and value, so the latest load is what gets
       // shared.
       this.infoList = e.getInfo2();
       this.growthValue = e.getValue2();
    }
}
