/*
 * Shows the full course catalogue as a paged, pull-to-refresh list that can be sorted by shelf
 * time or by play count. A refresh resets the counters and requests page 0, and a load more
 * requests the next page. onClassesLoaded either replaces the adapter's items or appends to them
 * depending on loadMode, which finishLoading also reads to stop the right indicator. The sort
 * popup stores the chosen key in sortType and triggers a refresh, so every later page is requested
 * with that key.
 */
package com.velbelia.readingclub.ui.course;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ScreenUtil;
import com.velbelia.baselibrary.common.StatusBarUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ClassListBinding;
import com.velbelia.readingclub.binding.ClassSortBinding;
import com.velbelia.readingclub.binding.KnowledgeClassBinding;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.entity.KnowledgeMarketClassListEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class KnowledgeMarketListActivity extends BaseActivity<ClassListBinding> implements XRecyclerView.LoadingListener {

    private BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassEntity, BaseViewHolder> adapter;
    /**
     * Sort key sent with every request; either "on_shelf_time" or "play_num", set from the sort
     * popup.
     */
    private String sortType = "on_shelf_time";

    // 0: refresh, 1: load more
    private int loadMode = 0;
    /**
     * Zero-based page requested next; rolled back when a load more fails.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Parsed from the response's total and compared with loadedCount to decide whether load more
     * stays on.
     */
    private int totalCount = 0;
    private int loadedCount = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_knowledge_market_class_list;
    }

    @Override
    protected void initData() {
        // Starts the first load through the refresh path, as a pull would.
        mBinding.classList.refresh();
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("课程列表");
        getBackImage().setImageResource(R.drawable.ic_back_gray);
        mBinding.classList.setPullRefreshEnabled(true);
        // Off until the first response shows that more courses remain.
        mBinding.classList.setLoadingMoreEnabled(false);
        mBinding.classList.setLoadingListener(this);
        mBinding.classList.setLoadingMoreProgressStyle(7);
        mBinding.classList.setRefreshProgressStyle(7);
        mBinding.classList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassEntity, BaseViewHolder>(this) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_knowledge_class_list;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // Opens course details only for a logged-in user; otherwise the tap does
                        // nothing here.
                        if (MApplication.getInstance().checkUserIsLogin()) {
                            Bundle bundle = new Bundle();
                            // The course id travels as an int class_id; Integer.parseInt throws if
                            // it is not numeric.
                            bundle.putInt("class_id", Integer.parseInt(items.get(position).getId()));
                            ActivityNavigator.start(KnowledgeMarketListActivity.this, ClassDetailsActivity.class, bundle);
                        }
                    }

                    @Override
                    public void bindData(Object o) {
                        super.bindData(o);
                        KnowledgeClassBinding classBinding = (KnowledgeClassBinding) getBinding();
                        // Period label: a period of 3 shows as "第3期".
                        classBinding.tvClassExpect.setText("第" + items.get(position).getPeriod() + "期");
                        // The bought marker is shown only when is_buy is exactly 1.
                        if (items.get(position).getIs_buy() == 1) {
                            classBinding.tvBuyInfo.setVisibility(View.VISIBLE);
                        } else {
                            classBinding.tvBuyInfo.setVisibility(View.GONE);
                        }
                    }
                };
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // A fresh tag adapter is made for each bind, so the row's tags always match the
                // course at this position.
                BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassTags, BaseViewHolder> tagAdapter = new BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassTags, BaseViewHolder>(KnowledgeMarketListActivity.this.getContext()) {
                    @Override
                    public int layoutResId(int viewType) {
                        return R.layout.item_knowledge_class_tag;
                    }

                    @Override
                    public BaseViewHolder holderInstance(ViewDataBinding binding) {
                        return new BaseViewHolder(binding) {
                            @Override
                            public void bindData(Object o) {
                                super.bindData(o);
                            }
                        };
                    }
                };
                KnowledgeClassBinding classBinding = (KnowledgeClassBinding) holder.getBinding();
                // Tags run horizontally inside the row.
                classBinding.rvClassTag.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                classBinding.rvClassTag.setAdapter(tagAdapter);
                tagAdapter.setData(items.get(position).getTags());
                // Base binding runs last, after the tag list is attached.
                super.onBindViewHolder(holder, position);
            }
        };
        mBinding.classList.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Back to page 0 with zeroed counters; loadMode 0 makes the result replace the list.
        pageIndex = 0;
        loadedCount = 0;
        totalCount = 0;
        loadMode = 0;
        loadClasses(pageSize, pageIndex, sortType);
    }

    @Override
    public void onLoadMore() {
        // Next page; loadClasses undoes this if the request fails or returns a non-zero errcode.
        pageIndex++;
        loadMode = 1;
        loadClasses(pageSize, pageIndex, sortType);
    }


    private void onClassesLoaded(KnowledgeMarketClassListEntity entity) {
        // Logs the item count before this page is added, next to the raw total.
        LogUtils.d("知识超市列表：" + adapter.getItemCount() + "," + entity.getTotal_pages());
        totalCount = Integer.parseInt(entity.getTotal_pages());

        // With pages of 10 and a total of 25: counts of 10 and 20 leave load more on, while 25
        // switches it off and shows the no-more footer.
        loadedCount += entity.getList().size();
        if (totalCount > loadedCount) {
            mBinding.classList.setLoadingMoreEnabled(true);
        } else {
            mBinding.classList.setNoMore(true);
            mBinding.classList.setLoadingMoreEnabled(false);
        }

        // Refresh clears the adapter's own list before setting the new page, so courses from an
        // earlier sort are dropped; load more inserts at the current end.
        if (loadMode == 0) {
            adapter.getItems().clear();
            adapter.setData(entity.getList());
        } else if (loadMode == 1) {
            adapter.insert(adapter.getItemCount(), entity.getList());
        }
    }

    private void finishLoading() {
        // Stops the indicator for the current mode; runs from both onFailure and onComplete.
        if (loadMode == 0) {
            mBinding.classList.refreshComplete();
        } else if (loadMode == 1) {
            mBinding.classList.loadMoreComplete();
        }
    }

    private void showSortPopup() {
        // Inflated without a parent because the popup holds the view.
        ClassSortBinding sortBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.popup_sort_class_list, null, false);
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setContentView(sortBinding.getRoot());
        // Tick marks show the currently active sort before the user picks one.
        if (sortType.equals("on_shelf_time")) {
            sortBinding.ivClassSortHot.setVisibility(View.INVISIBLE);
            sortBinding.ivClassSortTime.setVisibility(View.VISIBLE);
        } else if (sortType.equals("play_num")) {
            sortBinding.ivClassSortHot.setVisibility(View.VISIBLE);
            sortBinding.ivClassSortTime.setVisibility(View.INVISIBLE);
        }
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the space below the top bar. For example, a screen of 1920, status bar of 72,
        // topLayout of 144 and rootLayout of 120 give 1584 px. The views are already measured here
        // because the popup opens from a click.
        popupWindow.setHeight(ScreenUtil.getScreenHeight() - StatusBarUtils.getStatusBarHeight() - mBinding.topLayout.getHeight() - mBinding.rootLayout.getHeight());
        // Anchored directly under topLayout.
        popupWindow.showAsDropDown(mBinding.topLayout, 0, 0, Gravity.BOTTOM);

        sortBinding.classSortHotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching sort updates the label and ticks, closes the popup and refreshes, so
                // paging restarts at page 0 with the new key.
                sortType = "play_num";
                mBinding.sortText.setText("按热度");
                sortBinding.ivClassSortHot.setVisibility(View.VISIBLE);
                sortBinding.ivClassSortTime.setVisibility(View.INVISIBLE);
                popupWindow.dismiss();
                // 重新加载数据
                mBinding.classList.refresh();
            }
        });
        sortBinding.classSortTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "on_shelf_time";
                mBinding.sortText.setText("按时间");
                sortBinding.ivClassSortHot.setVisibility(View.INVISIBLE);
                sortBinding.ivClassSortTime.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
                // 重新加载数据
                mBinding.classList.refresh();
            }
        });
    }

    /**
     * The parameters shadow the fields, so pageIndex rollbacks go through
     * KnowledgeMarketListActivity.this.
     */
    private void loadClasses(final int pageSize, final int pageIndex, String sort) {
        ApiClient.create(CourseApi.class)
                .listCourses(pageSize, pageIndex, "", sort)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<KnowledgeMarketClassListEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        LogUtils.e("ERROR:" + e.getErrorMessage());
                        // In load-more mode the page counter goes back, so the next load more
                        // repeats the same page.
                        if (loadMode == 1) {
                            KnowledgeMarketListActivity.this.pageIndex--;
                        }
                        finishLoading();
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }

                    @Override
                    public void onNext(BaseData<KnowledgeMarketClassListEntity> data) {
                        // A non-zero errcode toasts the message and, in load-more mode, also rolls
                        // back pageIndex.
                        if (data.getErrcode() == 0) {
                            onClassesLoaded(data.getData());
                        } else {
                            ToastUtil.showText(data.getErrmsg());
                            if (loadMode == 1) {
                                KnowledgeMarketListActivity.this.pageIndex--;
                            }
                        }
                    }
                });
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            // Only the sort label is handled here; it opens the sort popup.
            case R.id.tv_list_sort:
                showSortPopup();
                break;
        }
    }
}
