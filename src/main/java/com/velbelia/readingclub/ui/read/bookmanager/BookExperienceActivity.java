/*
 * Shows the free-experience book list with pull-to-refresh and paging, and opens a book in
 * BookBrowseActivity when its row is tapped by a logged-in user. Refresh and load-more set pageNo
 * and loadType, and requestExperienceList fetches that page. showExperienceList then merges the
 * page into the books list, updates loadedCount and totalCount, and hands the list to the adapter.
 * The settings button opens BookClassifyRecommendActivity with category "EXPERIENCE_BOOK", which
 * makes that screen page through the same endpoint.
 */
package com.velbelia.readingclub.ui.read.bookmanager;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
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
import com.velbelia.readingclub.binding.BookInfoItemBinding;
import com.velbelia.readingclub.binding.ExperienceListBinding;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.read.BookExperenceListEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 免费体验专区
 */

public class BookExperienceActivity extends BaseActivity<ExperienceListBinding> implements XRecyclerView.LoadingListener {
    /**
     * Zero-based page sent to the server. It goes back to 0 on refresh and rises by one per
     * load-more.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    private int totalCount = 0;
    /**
     * 0 for a refresh that replaces books, 1 for a load-more that appends. It also picks which
     * spinner stopLoading ends.
     */
    private int loadType = 0;
    /**
     * Number of items received since the last refresh, compared with totalCount after each
     * response.
     */
    private int loadedCount = 0;
    /**
     * Holds every page loaded since the last refresh. The whole list is passed to the adapter
     * after each response.
     */
    private List<BookInfoEntity> books = new ArrayList<>();
    private BaseRViewAdapter<BookInfoEntity, BaseViewHolder> adapter;
    private DecimalFormat countFormat;

    @Override
    protected int getContentView() {
        return R.layout.activity_book_experience;
    }

    @Override
    protected void initData() {
        // Starts the list's refresh, so the first page loads through onRefresh.
        mBinding.bookListView.refresh();
    }

    @Override
    protected void initUI() {

        getBackImage().setImageResource(R.drawable.ic_back_gray);
        getTvTitle().setText("免费专区");
        countFormat = new DecimalFormat("#.0");
        mBinding.bookListView.setPullRefreshEnabled(true);
        mBinding.bookListView.setLoadingMoreEnabled(true);
        mBinding.bookListView.setLoadingListener(this);
        mBinding.bookListView.setRefreshProgressStyle(7);
        mBinding.bookListView.setLoadingMoreProgressStyle(7);
        mBinding.bookListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRViewAdapter<BookInfoEntity, BaseViewHolder>(this) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_read_book_experience_zone;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding itemBinding) {
                return new BaseViewHolder(itemBinding) {
                    @Override
                    public void bindData(Object o) {
                        super.bindData(o);
                        BookInfoItemBinding binding = (BookInfoItemBinding) getBinding();
                        // Read counts under five digits are shown as they are. From five digits on
                        // they are divided by 10000 and given one decimal, so "56789" shows as
                        // "5.7万人已读".
                        String heat = items.get(position).getRead_count();
                        if (heat.length() < 5) {
                            binding.bookHeatText.setText(heat + "人已读");
                        } else {
                            long heat_num = Long.parseLong(heat);
                            binding.bookHeatText.setText(countFormat.format(heat_num / 10000.0F) + "万人已读");
                        }
                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        // The book opens only when checkUserIsLogin returns true, and its id is
                        // passed under "book_id".
                        if (MApplication.getInstance().checkUserIsLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("book_id", items.get(position).getId());
                            ActivityNavigator.startWithBundle(BookExperienceActivity.this.getContext(), BookBrowseActivity.class, bundle);
                        }
                    }
                };
            }
        };
        mBinding.bookListView.setAdapter(adapter);
    }


    @Override
    public void onRefresh() {
        //下拉刷新
        pageNo = 0;
        // Resetting totalCount to 0 means a response with an empty total_page turns load-more off.
        loadedCount = 0;
        totalCount = 0;
        loadType = 0;
        requestExperienceList();
    }

    @Override
    public void onLoadMore() {
        //加载更多
        pageNo++;
        // Paired with the pageNo step above. The failure handler in requestExperienceList undoes
        // that step when loadType is 1.
        loadType = 1;
        requestExperienceList();
    }

    /**
     * Called from both onFailure and onComplete, so the active spinner stops whichever way the
     * request ends.
     */
    private void stopLoading() {
        if (loadType == 0) {
            mBinding.bookListView.refreshComplete();
        } else if (loadType == 1) {
            mBinding.bookListView.loadMoreComplete();
        }
    }

    /**
     * 免费体验区列表
     */

    private void requestExperienceList() {
        ApiClient.create(ReadingService.class)
                .getExperienceBookList(String.valueOf(pageSize), String.valueOf(pageNo))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        // Only a failed load-more steps pageNo back, so the same page is retried.
                        // The error is only logged, not shown.
                        if (loadType == 1) {
                            pageNo--;
                        }
                        stopLoading();
                        LogUtils.error("ERROR:" + e.getErrorMessage());
                    }

                    public void onSuccess(BaseData<BookExperenceListEntity> listEntityBaseData) {
                        if (listEntityBaseData.getErrcode() == 0) {
                            showExperienceList(listEntityBaseData.getData());
                        } else {
                            showError(listEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        stopLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }
                });
    }

    private void showExperienceList(BookExperenceListEntity listEntity) {
        LogUtils.debug("total page");
        // An empty total_page keeps the current totalCount rather than failing in parseInt.
        if (!TextUtils.isEmpty(listEntity.getTotal_page())) {
            totalCount = Integer.parseInt(listEntity.getTotal_page());
        }
        // A refresh empties books before this page is added, while a load-more keeps the earlier
        // pages. Example: two pages of 10 give books of 20 and loadedCount 20.
        if (loadType == 1) {
            loadedCount += listEntity.getList().size();
        } else {
            loadedCount = listEntity.getList().size();
            books.clear();
        }
        books.addAll(listEntity.getList());
        adapter.setData(books);

        // With totalCount 30 and loadedCount 20, load-more stays on. Once 30 or more are loaded,
        // it is turned off.
        if (totalCount > loadedCount) {
            mBinding.bookListView.setLoadingMoreEnabled(true);
        } else {
            mBinding.bookListView.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        // The settings button opens the category list screen in experience mode instead of opening
        // a book.
        switch (view.getId()) {
            case R.id.tv_setting:
                Bundle bundle=new Bundle();
                bundle.putString("category_id","EXPERIENCE_BOOK");
                ActivityNavigator.startWithBundle(this, BookClassifyRecommendActivity.class,bundle);
                break;
        }
    }
}
