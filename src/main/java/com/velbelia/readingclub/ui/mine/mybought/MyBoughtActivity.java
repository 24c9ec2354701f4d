/*
 * Builds the purchased-items screen as a single-page pager. initUI reads an optional start
 * position from the intent, sets the header, hides the tab strip and free-space text, and installs
 * one course fragment through TabPagerAdapter.
 */
package com.velbelia.readingclub.ui.mine.mybought;

import android.view.View;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TabbedContentBinding;
import com.velbelia.readingclub.ui.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyBoughtActivity extends BaseActivity<TabbedContentBinding> {
    protected List<BaseFragment> fragments = new ArrayList<>();
    protected List<String> titles = new ArrayList<>();
    private MyBoughtCourseFragment courseFragment;
    private int selectedPosition = 0;
    /**
     * The layout must generate TabbedContentBinding, because initUI uses its freeSpaceText,
     * tabLayout and contentPager views.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_book_download;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        // Both checks guard the extras read; when the intent has no extras, selectedPosition stays
        // 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedPosition = getIntent().getExtras().getInt("select_position", 0);
        }
        getTvTitle().setText("我的已购");
        getBackImage().setImageResource(R.drawable.ic_back_gray);
        getRightSetting().setVisibility(View.GONE);
        mBinding.freeSpaceText.setVisibility(View.GONE);
        // With a single page there is nothing to switch between, so the tab strip is hidden and is
        // not attached to the pager here.
        mBinding.tabLayout.setVisibility(View.GONE);
        titles.add("课程");
        courseFragment = new MyBoughtCourseFragment();
        fragments.add(courseFragment);
        TabPagerAdapter adapter =
                new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mBinding.contentPager.setAdapter(adapter);
    }
}
