/*
 * Shows courses by category in a tab pager: a fixed "全部" tab with an unfiltered
 * CourseListFragment, followed by one tab per category returned by CourseApi.listCategories.
 * initUI reads the preselected category id from the "show_Classify" extra and seeds the first tab.
 * initData then starts the single category request. On success, showClassifies appends a tab per
 * category, builds the pager adapter and selects the tab whose id matches the extra; on a failed
 * request or a non-zero errcode the pager is built with only the first tab.
 */
package com.velbelia.readingclub.ui.course;

import android.os.Bundle;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ClassifyTabBinding;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.entity.read.BookClassifyListEntity;
import com.velbelia.readingclub.ui.TabPagerAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseActivity<ClassifyTabBinding> {

    private TabPagerAdapter pagerAdapter;//分类标签页适配器
    /**
     * Category id from the "show_Classify" extra; it stays null when the intent carries no extras,
     * and then no category tab is preselected.
     */
    private String classifyId;
    private BookClassifyListEntity classifyListEntity;

    /**
     * pageIndex and pageSize are sent as strings to listCategories and are never changed, so all
     * categories come from one request for page 0 with size 300.
     */
    private int pageIndex = 0;
    private int pageSize = 300;
    /**
     * fragments, titles and classifyIds are filled in step: index 0 is the fixed "全部" entry added
     * in initUI, and each server category appends one entry to all three.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> classifyIds = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                classifyId = getIntent().getExtras().getString("show_Classify");
            }
        }

        getBackImage().setImageResource(R.drawable.ic_back_gray);
        getTvTitle().setText("分类推荐");
        titles.add("全部");
        classifyIds.add("0");
        // A null classify id makes this first fragment list courses without a category filter.
        fragments.add(CourseListFragment.newInstance(null));
    }

    @Override
    protected void initData() {
        loadClassifyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载全部分类
     */
    private void loadClassifyList() {
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so
        // callbacks that would touch mBinding after that point are not delivered.
        ApiClient.create(CourseApi.class)
                .listCategories(String.valueOf(pageSize), String.valueOf(pageIndex))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<BookClassifyListEntity>>() {
                    @Override
                    protected void onError(ApiException error) {
                        LogUtils.debug("ERROR:"+error.getMessage());
                        showError(error.getMessage());
                        // Without categories, the fixed "全部" tab is still shown.
                        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
                        mBinding.viewPager.setAdapter(pagerAdapter);
                        mBinding.tabLayout.setViewPager(mBinding.viewPager);
                    }

                    @Override
                    public void onNext(BaseData<BookClassifyListEntity> entity) {
                        // Only errcode 0 is treated as success. Any other code shows errmsg and
                        // only the fixed "全部" tab.
                        if (entity.getErrcode() == 0) {
                            showClassifies(entity.getData());
                        } else {
                            showError(entity.getErrmsg());
                            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
                            mBinding.viewPager.setAdapter(pagerAdapter);
                            mBinding.tabLayout.setViewPager(mBinding.viewPager);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 显示分类
     */
    private void showClassifies(BookClassifyListEntity classifyListEntity) {
        this.classifyListEntity = classifyListEntity;
        // Expects the data and its list to be non-null; categories are appended after the "全部"
        // entry in the order the server returns them.
        for (BookClassifyListEntity.BookClassifyEntity entity : classifyListEntity
                .getList()) {
            titles.add(entity.getTitle());
            classifyIds.add(entity.getId());
            fragments.add(CourseListFragment.newInstance(entity.getId()));
        }
        // The adapter is built only when the request returns, so the pager stays empty until then.
        // fragments and titles share indices.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setViewPager(mBinding.viewPager);
        // Tab indices are list indices plus one because of the leading "全部" tab; e.g. if
        // classifyId matches the third category (i = 2), tab 3 is selected. With no match, or a
        // null classifyId, the pager stays on tab 0.
        for (int i = 0; i < classifyListEntity.getList().size(); i++) {
            if (classifyListEntity.getList().get(i).getId().equals(classifyId)) {
                mBinding.tabLayout.setCurrentTab(i + 1, true);
            }
        }
    }
}
