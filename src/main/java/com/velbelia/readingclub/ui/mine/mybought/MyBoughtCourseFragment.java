/*
 * Lists the user's purchased courses on top of the article-collection fragment, inheriting its
 * paging fields, refresh hooks and finishLoading. Overriding initAdapter installs a course
 * adapter, and overriding showEmptyState sends every refresh and load-more to a purchased-courses
 * request. A successful page goes to renderCourses, which updates the counters, replaces or
 * appends rows by loadMode, and shows a course-specific empty view. Failures roll pageIndex back,
 * so a failed load-more is retried on the same page.
 */
package com.velbelia.readingclub.ui.mine.mybought;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ArticleItemBinding2;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.entity.mine.MyBoughtCourseListEntity;
import com.velbelia.readingclub.ui.course.ClassDetailsActivity;
import com.velbelia.readingclub.ui.course.CourseListActivity;
import com.velbelia.readingclub.ui.mine.mycollection.MyCollectionArticleFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class MyBoughtCourseFragment extends MyCollectionArticleFragment {
    /**
     * Created in initAdapter; this is the only adapter that renderCourses updates.
     */
    private BaseRViewAdapter<MyBoughtCourseListEntity.MyBoughtCourseEntity, BaseViewHolder> adapter4;

    /**
     * onRefresh resets the counters before calling this, while onLoadMore only advances pageIndex,
     * so each request sees the state for the page it asks for.
     */
    @Override
    protected void showEmptyState() {
        requestBoughtCourses();
    }

    @Override
    protected void initAdapter() {
        adapter4 = new BaseRViewAdapter<MyBoughtCourseListEntity.MyBoughtCourseEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_my_collection_article;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        // super.bindData runs first here. The row fields are then set from the
                        // adapter's items at this holder's position, and the cast requires
                        // item_my_collection_article to generate ArticleItemBinding2.
                        super.bindData(item);
                        ArticleItemBinding2 binding = (ArticleItemBinding2) getBinding();
                        ImageLoader.loadRoundedCorners(MyBoughtCourseFragment.this.getContext(), items.get(position).getLogo_url(), binding.mIvArticleCover, R.mipmap.icon_read_book_default, 2);
                        binding.mTvArticleName.setText(items.get(position).getCourse_title());
                        binding.mTvArticleInfo.setText(items.get(position).getPeriod_title());
                        binding.mIvMore.setVisibility(View.GONE);
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        Bundle arg = new Bundle();
                        // course_id arrives as a string and is parsed into the int "class_id"
                        // extra; an empty or non-numeric id throws NumberFormatException on tap.
                        arg.putInt("class_id", Integer.parseInt(items.get(position).getCourse_id()));
                        ActivityNavigator.startActivityWithBundle(MyBoughtCourseFragment.this.getContext(), ClassDetailsActivity.class,arg);
                    }
                };
            }
        };
        mBinding.rvHistoryContent.setAdapter(adapter4);
    }

    private void renderCourses(MyBoughtCourseListEntity entity) {
        // An empty total_pages keeps the previous totalCount, which is 0 after refresh(), so load
        // more ends up disabled. A non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(entity.getTotal_pages())) {
            totalCount = Integer.parseInt(entity.getTotal_pages());
        }
        // A null list adds nothing. Example with 10 per page and total_pages "15": the first
        // response sets loadedCount to 10, and 15 > 10 enables load more. The second adds 5,
        // reaching 15, which disables it.
        if (entity.getList() != null) {
            loadedCount = loadedCount + entity.getList().size();
        }
        if (totalCount > loadedCount) {
            mBinding.rvHistoryContent.setLoadingMoreEnabled(true);
        } else {
            mBinding.rvHistoryContent.setLoadingMoreEnabled(false);
        }
        // A refresh clears the old rows and sets the new page. A load-more inserts after the last
        // existing row, so earlier pages stay on screen.
        if (loadMode == 0) {
            adapter4.clear();
            adapter4.setData(entity.getList());
        } else if (loadMode == 1) {
            adapter4.insert(adapter4.getItemCount(), entity.getList());
        }
        // Checks the adapter's total rather than this page's size, so an empty later page does not
        // hide rows already shown.
        if (adapter4.getItemCount() <= 0) {
            showEmptyCoursesView();
        } else {
            mBinding.rvHistoryContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示空状态视图
     */
    private void showEmptyCoursesView() {
        // The list stays hidden until a later renderCourses leaves rows in the adapter.
        LogUtils.log("显示空数据布局");
        mBinding.rvHistoryContent.setVisibility(View.GONE);
        mBinding.layoutDownloadEmpty.tvEmptyHint.setText("没有已购课程");
        mBinding.layoutDownloadEmpty.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Opens the course list and finishes the host activity, which leaves the purchased
                // screen.
                ActivityNavigator.startActivity(getContext(), CourseListActivity.class);
                getActivity().finish();
            }
        });
    }

    /**
     * 加载已购课程数据
     */
    private void requestBoughtCourses() {
        // Requests one page with pageSize and pageIndex as strings; bindUntilEvent(DESTROY) cuts
        // the stream off when the fragment is destroyed.
        ApiClient.create(MineApi.class)
                .getMyBoughtCourses("shop_course",String.valueOf(pageSize), String.valueOf(pageIndex))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException throwable) {
                        // Example: a load-more moved pageIndex from 1 to 2. This failure sets it
                        // back to 1, so the next load-more asks for page 2 again. The > 0 guard
                        // keeps a refresh at 0.
                        if (loadMode == 1 && pageIndex > 0) {
                            pageIndex = pageIndex - 1;
                        }
                        finishLoading();
                        showError("请求数据出错：" + throwable.getErrorMessage() + ",请稍后重试");

                    }

                    public void handleResponse(BaseData<MyBoughtCourseListEntity> response) {
                        if (response.getErrcode() == 0) {
                            renderCourses(response.getData());
                        } else {
                            // A non-zero errcode is treated like a failure for paging: the
                            // load-more page is rolled back and nothing is rendered.
                            if (loadMode == 1 && pageIndex > 0) {
                                pageIndex = pageIndex - 1;
                            }
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseData) o);
                    }
                });
    }

}
