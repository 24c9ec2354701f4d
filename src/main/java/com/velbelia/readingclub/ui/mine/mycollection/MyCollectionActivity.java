/*
 * Builds the collections screen on top of DownloadActivity by overriding setupTabs. It sets the
 * header, hides the free-space text, and fills the inherited titles and fragments lists with a
 * books page and a courses page. It then binds the pager and the tab strip.
 */
package com.velbelia.readingclub.ui.mine.mycollection;

import android.view.View;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.ui.TabPagerAdapter;
import com.velbelia.readingclub.ui.mine.download.DownloadActivity;

public class MyCollectionActivity extends DownloadActivity {

    private MyCollectionProgramsFragment programsFragment;
    private MyCollectionBookFragment bookFragment;

    /**
     * 初始化标题和标签页
     */
    @Override
    protected void setupTabs() {
        getTvTitle().setText("我的收藏");
        getBackImage().setImageResource(R.drawable.ic_back_gray);
        getRightSetting().setVisibility(View.GONE);
        mBinding.freeSpaceText.setVisibility(View.GONE);
        programsFragment = new MyCollectionProgramsFragment();
        bookFragment = new MyCollectionBookFragment();
        // Titles and fragments are added in the same order, so "读书" sits at index 0 with
        // bookFragment and "课程" at index 1 with programsFragment.
        titles.add("读书");
        titles.add("课程");
        fragments.add(bookFragment);
        fragments.add(programsFragment);
        TabPagerAdapter adapter =
                new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mBinding.contentPager.setAdapter(adapter);
        // Attached after setAdapter, so the tab strip reads the pages of the adapter just
        // installed.
        mBinding.tabLayout.setViewPager(mBinding.contentPager);

    }

}
