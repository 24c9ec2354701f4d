/*
 * Hosts the "已完成" and "下载中" tabs in a ViewPager and owns the toolbar that drives edit mode on the
 * finished tab. The right button's text holds the edit state. "编辑" starts editing, "取消" ends it,
 * and "删除" asks for delete confirmation. The finished fragment rewrites that text through
 * onSelectionChanged and its own delete and empty handling. The left button toggles select-all,
 * and switching tabs resets edit mode. Both fragments report counts back so the edit button is
 * shown only on the finished tab and only when it has items.
 */
package com.velbelia.readingclub.ui.mine.download;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velbelia.baselibrary.common.PercentFormatter;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TabbedContentBinding;
import com.velbelia.readingclub.ui.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc :我的下载
 */

public class DownloadActivity extends BaseActivity<TabbedContentBinding> implements DownLoadFinishFragment.OnCountChangedListener,
        DownLoadFinishFragment.OnSelectionChangedListener,
        DownLoadingFragment.OnDownloadCountListener  {



    protected List<String> titles = new ArrayList<>();
    /**
     * Titles and fragments are paired by index. Index 0 is the finished tab and index 1 is the
     * downloading tab, and the checks on getCurrentItem depend on this order.
     */
    protected List<BaseFragment> fragments = new ArrayList<>();

    private DownLoadFinishFragment finishFragment;

    private DownLoadingFragment downloadingFragment;
    private StatusHelper storageInfo;
    protected void setupTabs() {
        // 设置标题
        getTvTitle().setText("我的下载");
        getBackImage().setImageResource(R.drawable.ic_back_gray);
        // The edit button starts visible with "编辑". The finished fragment hides it on its first
        // refresh if nothing is downloaded.
        getRightSetting().setVisibility(View.VISIBLE);
        getRightSetting().setText("编辑");

        // 初始化碎片
        finishFragment = new DownLoadFinishFragment();
        // Listeners are set before the fragments go into the pager, so their first refresh or
        // resume can already reach this activity.
        finishFragment.setSelectionListener(this); // 设置监听器
        finishFragment.setCountListener(this); // 设置监听器

        downloadingFragment = new DownLoadingFragment();
        downloadingFragment.setCountListener(this); // 设置监听器

        titles.add("已完成");
        titles.add("下载中");

        fragments.add(finishFragment);
        fragments.add(downloadingFragment);

        TabPagerAdapter viewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mBinding.contentPager.setAdapter(viewPagerAdapter);//给ViewPager设置适配器
        mBinding.tabLayout.setViewPager(mBinding.contentPager);//将TabLayout和ViewPager关联起来。

        // 添加页面切换监听
        mBinding.contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 页面切换时更新UI状态
                // 页面切换时重置编辑状态
                getRightSetting().setText("编辑");
                // Changing tabs always leaves edit mode: select-all is hidden and the back arrow
                // comes back.
                getLeftText().setVisibility(View.GONE);
                getBackImage().setVisibility(View.VISIBLE);

                switch (i) {
                    case 0: // 已完成页面
                        finishFragment.setEditMode(false); // 重置编辑模式
                        if (finishFragment != null) {
                            // Uses the finished fragment's last loaded count. With zero items
                            // there is nothing to edit, so the button is hidden.
                            if (finishFragment.getItemCount() > 0) {
                                getRightSetting().setVisibility(View.VISIBLE);
                                // 已完成页面有数据，显示编辑按钮
                            } else {
                                getRightSetting().setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 1: // 下载中页面
                        if (downloadingFragment!= null) {
                            // The downloading tab has no edit mode, so the button is always hidden
                            // there.
                            getRightSetting().setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_book_download;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initUI() {
        setupTabs();

        storageInfo = new StatusHelper();
        // Used space is total minus free, with an "M" suffix. Free space is divided by 1024 as a
        // float before the "G" suffix, so a free value of 3072 becomes 3.0 before PercentFormatter
        // formats it.
        mBinding.freeSpaceText.setText("已用空间"+PercentFormatter.format(storageInfo.getTotalSpace() - storageInfo.getFreeSpace())+"M " + "可用空间" + PercentFormatter.format(((float) storageInfo.getFreeSpace()/1024)) + "G");
    }

    @Override
    public void onCountChanged(int count) {
        if (mBinding.contentPager != null) {
            // 只更新已完成页面的编辑按钮状态
            if (mBinding.contentPager.getCurrentItem() == 0) {
                // Counts from the finished fragment are ignored while the downloading tab is
                // shown, so a background refresh cannot show the button there.
                getRightSetting().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onSelectionChanged(boolean hasSelection) {
        // "取消" here means selection is empty while edit mode stays on. The next tap on the button
        // leaves edit mode instead of deleting.
        getRightSetting().setText(hasSelection ? "删除" : "取消");
    }

    @Override
    public void onDownloadCountChanged(int count) {
        if (mBinding.contentPager != null) {
            if (mBinding.contentPager.getCurrentItem() == 1) {
                // The count itself is not used. The call only makes sure the button stays hidden
                // while the downloading tab is current.
                getRightSetting().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
           case R.id.tv_left_text:
                // The label is the toggle state. It flips between "全选" and "取消全选", and select-all
                // is applied only on the finished tab.
                if (getLeftText().getText().equals("全选")) {
                getLeftText().setText("取消全选");
                    if (mBinding.contentPager.getCurrentItem() == 0) {
                        // selectAll reports back through onSelectionChanged, so selecting
                        // everything sets the right button to "删除" and clearing it sets "取消".
                        finishFragment.selectAll(true);

                    }

            } else {

                getLeftText().setText("全选");

                    if (mBinding.contentPager.getCurrentItem() == 0) {
                        finishFragment.selectAll(false);

                    }
            }
                break;
            case R.id.tv_setting:
                // 设置按钮点击事件

                if (getRightSetting().getText().equals("编辑")) {


                    // Entering edit mode shows "全选" on the left in place of the back arrow. The
                    // finished fragment then shows its select boxes.
                    getRightSetting().setText("取消");

                    if (mBinding.contentPager.getCurrentItem() == 0) {
                        finishFragment.setEditMode(true);
                    }
                    getLeftText().setVisibility(View.VISIBLE);

                    getLeftText().setText("全选");
                    getBackImage().setVisibility(View.GONE);
                } else if (getRightSetting().getText().equals("取消")) {

                    getRightSetting().setText("编辑");
                    if (mBinding.contentPager.getCurrentItem() == 0) {
                        finishFragment.setEditMode(false);
                    }

                    getLeftText().setVisibility(View.GONE);

                    getBackImage().setVisibility(View.VISIBLE);
                } else if (getRightSetting().getText().equals("删除")) {

                    if (mBinding.contentPager.getCurrentItem() == 0) {
                        // Deletion happens only after the fragment's confirmation dialog, and only
                        // from the finished tab.
                        finishFragment.showDeleteDialog();
                    }
                }

                break;

            default:
                break;
        }
    }
}
