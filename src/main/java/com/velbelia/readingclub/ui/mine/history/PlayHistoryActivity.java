/*
 * Hosts the play history screen as two tabs, books at page 0 and courses at page 1, reusing the
 * tab layout of DownloadActivity with its free-space text hidden. The activity receives both
 * fragments' counts, but a count changes the clear button only while its own tab is current.
 * Switching pages asks the selected fragment for its count instead. The clear button opens a
 * confirmation dialog, and confirming clears the history of whichever tab is current at that
 * moment.
 */
package com.velbelia.readingclub.ui.mine.history;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TabbedContentBinding;
import com.velbelia.readingclub.ui.TabPagerAdapter;
import com.velbelia.readingclub.ui.find.dialog.ClearSearchHistoryDialog;
import com.velbelia.readingclub.ui.mine.download.DownloadActivity;

public class PlayHistoryActivity extends DownloadActivity implements BookHistoryFragment.BookCountListener, KnowledgeMarketHistoryFragment.CourseCountListener {
    /**
     * Created on first use and kept for later clears.
     */
    private ClearSearchHistoryDialog confirmDialog;
    private BookHistoryFragment bookFragment;
    private KnowledgeMarketHistoryFragment courseFragment;

    private void showClearConfirm() {
        if (confirmDialog == null){
            confirmDialog = new ClearSearchHistoryDialog(getContext());
        }
        // The dialog is shown only if it is not already open. Its texts and listener are set again
        // on every call.
        if (!confirmDialog.isShowing()) confirmDialog.show();
        confirmDialog.setSubtitle(true, "温馨提示");
        confirmDialog.setTitleText("将清空该播放历史，操作不可恢复，是否继续?", 16.0F);
        confirmDialog.setListener(new ClearSearchHistoryDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The page is read when the user confirms, so the tab on screen at that moment is
                // the one cleared.
                if (mBinding.contentPager.getCurrentItem() == 0){
                    bookFragment.clearHistory();
                }else if (mBinding.contentPager.getCurrentItem() == 1){
                    courseFragment.clearHistory();
                }
            }
        });
    }

    @Override
    protected void setupTabs() {
        getTvTitle().setText("播放历史");
        getBackImage().setImageResource(R.drawable.ic_back_gray);
        // The button starts visible and is then hidden or shown by the fragments' count callbacks
        // and by page changes.
        getRightSetting().setVisibility(View.VISIBLE);
        getRightSetting().setText("清空");
        getRightSetting().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearConfirm();
            }
        });
        mBinding.freeSpaceText.setVisibility(View.GONE);

        titles.add("读书");
        titles.add("课程");

        bookFragment = new BookHistoryFragment();
        // Listeners are set before the fragments go into the pager, so each fragment's first
        // refresh can already report its count.
        bookFragment.setCountListener(this);
        courseFragment = new KnowledgeMarketHistoryFragment();
        courseFragment.setCountListener(this);

        // The order here must match titles and the page indexes checked in this class: page 0 is
        // books and page 1 is courses.
        fragments.add(bookFragment);
        fragments.add(courseFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mBinding.contentPager.setAdapter(adapter);

        mBinding.tabLayout.setViewPager(mBinding.contentPager);
        mBinding.contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page selected: show the clear button only when the current tab has history
            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        // Asks the newly selected fragment for its count, because counts reported
                        // while its tab was hidden were ignored.
                        if (bookFragment.getHistoryCount() > 0) {
                            getRightSetting().setVisibility(View.VISIBLE);
                        }else {
                            getRightSetting().setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        if (courseFragment.getHistoryCount() > 0){
                            getRightSetting().setVisibility(View.VISIBLE);
                        }else {
                            getRightSetting().setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onBookCountChanged(int count) {
        // A count from the book tab changes the button only when that tab is on screen.
        // onPageSelected checks again when the user switches.
        if (mBinding.contentPager.getCurrentItem() == 0){
            getRightSetting().setVisibility(count>0?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onCourseCountChanged(int count) {
        // Same rule for the course tab at page 1.
        if (mBinding.contentPager.getCurrentItem() == 1){
            getRightSetting().setVisibility(count>0?View.VISIBLE:View.GONE);
        }
    }
}
