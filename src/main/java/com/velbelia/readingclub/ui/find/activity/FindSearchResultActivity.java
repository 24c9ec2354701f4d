/*
 * Shows a paged list of articles that match a keyword taken from the launching intent, with
 * pull-to-refresh and load-more driven by the XRecyclerView loading listener. initUI reads the
 * keyword and sets up the list and adapter, and initData then calls refresh() to start the first
 * load. onRefresh and onLoadMore set loadMode and the page, then call requestArticles. Its
 * observer hands successful data to showArticles and closes the spinner through finishLoading.
 * loadMode is shared state: it decides both how a page is merged and which loading indicator is
 * closed, so each trigger sets it before sending the request.
 */
package com.velbelia.readingclub.ui.find.activity;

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
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.SearchResultBinding;
import com.velbelia.readingclub.data.api.ArticleApi;
import com.velbelia.readingclub.data.entity.find.ArticleListEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Search results for the keyword passed in the "search_keyword" extra. Pages are requested in
 * "desc" order with no category filter. The "文章" heading of FindSearchActivity opens it.
 */
public class FindSearchResultActivity extends BaseActivity<SearchResultBinding> implements XRecyclerView.LoadingListener {

    /**
     * Created by initAdapter. showArticles replaces its data on a refresh and appends to it on
     * load-more.
     */
    private BaseRViewAdapter<ArticleListEntity.ArticleEntity, BaseViewHolder> adapter;
    protected String searchKeyword;
    /**
     * pageIndex is zero-based and is sent as a string, together with pageSize, on each request.
     */
    protected int pageIndex = 0;
    protected int pageSize = 10;
    /**
     * Counts the items received since the last refresh. showArticles compares it with totalCount
     * to decide whether load-more stays on.
     */
    protected int loadedCount = 0;
    protected int totalCount = 0;
    /**
     * 0 for a refresh and 1 for load-more. showArticles, finishLoading and onFailure all read it.
     */
    protected int loadMode = 0;

    @Override
    public void onRefresh() {
        // Resets paging so the response replaces the list instead of being appended to it,
        // starting again from page 0.
        pageIndex = 0;
        totalCount = 0;
        loadedCount = 0;
        loadMode = 0;
        requestArticles(String.valueOf(pageIndex), String.valueOf(pageSize), searchKeyword);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. onFailure steps it back, so the next load-more
        // asks for the same page again.
        pageIndex++;
        loadMode = 1;
        requestArticles(String.valueOf(pageIndex), String.valueOf(pageSize), searchKeyword);
    }

    protected void initAdapter() {
        adapter = new BaseRViewAdapter<ArticleListEntity.ArticleEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_find_content;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        Bundle bundle = new Bundle();
                        // position is this holder's row, so the tapped row's article id is passed
                        // to the details screen under "article_id".
                        bundle.putString("article_id", adapter.getItem(position).getId());
                        ActivityNavigator.startActivity(FindSearchResultActivity.this.getContext(), ArticleDetailsActivity.class, bundle);
                    }
                };
            }
        };
        mBinding.recyclerView.setAdapter(adapter);
    }

    protected void finishLoading() {
        // Closes the indicator that matches the gesture that started the request. Calling the
        // other one would leave the running spinner open.
        if (loadMode == 0)
            mBinding.recyclerView.refreshComplete();
        else if (loadMode == 1)
            mBinding.recyclerView.loadMoreComplete();
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            // Tapping the search bar goes back to the previous screen rather than searching here.
            case R.id.ll_search:
                finish();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_search_result;
    }

    @Override
    protected void initData() {
        // With the loading listener set in initUI, this refresh leads to onRefresh and the request
        // for the first page.
        mBinding.recyclerView.refresh();
    }

    @Override
    protected void initUI() {
        LogUtils.d("搜索结果页面 initUI");
        // Without extras, searchKeyword stays null and the request is sent with a null keyword.
        if (getIntent() != null && getIntent().getExtras() != null)
            searchKeyword = getIntent().getExtras().getString("search_keyword");
        mBinding.tvKeyword.setText(searchKeyword);
        mBinding.recyclerView.setLoadingMoreEnabled(false); // 不显示加载更多前先禁用加载更多
        mBinding.recyclerView.setPullRefreshEnabled(true);  // 启用下拉刷新
        mBinding.recyclerView.setLoadingMoreProgressStyle(7); // 加载更多动画样式
        mBinding.recyclerView.setLoadingListener(this);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this)); // 设置默认布局管理器
        initAdapter();
    }

    private void showArticles(ArticleListEntity listEntity) {
        // An empty total_pages keeps the previous totalCount. A non-numeric value makes parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(listEntity.getTotal_pages()))
            totalCount = Integer.parseInt(listEntity.getTotal_pages());
        // In refresh mode, loadedCount becomes this page's size and the adapter is cleared before
        // new data is set. In load-more mode, the page is added after the last item and its size
        // is added to the count. Example: if the response reports 25 and pages hold 10,
        // loadedCount goes 10, 20, 25, and load-more is switched off after the third page.
        if (loadMode == 0) {
            loadedCount = listEntity.getList().size();
            adapter.clear();
            adapter.setData(listEntity.getList());
        } else if (loadMode == 1) {
            loadedCount += listEntity.getList().size();
            adapter.insert(adapter.getItemCount(), listEntity.getList());
        }
        // Load-more stays available only while totalCount is greater than loadedCount. Otherwise
        // it is turned off.
        if (totalCount > loadedCount)
            mBinding.recyclerView.setLoadingMoreEnabled(true);
        else {
            mBinding.recyclerView.setLoadingMoreEnabled(false);
        }
        // A list that is empty after merging is hidden in favour of the empty layout. Otherwise
        // the list is made visible again, which undoes an earlier showEmptyView.
        if (adapter.getItemCount() <= 0) {
            showEmptyView();
            return;
        }
        mBinding.recyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        LogUtils.d("显示空数据布局");
        mBinding.recyclerView.setVisibility(View.GONE);
        // The action text closes this screen so the user can search again. A tap anywhere else on
        // the empty layout retries by refreshing.
        mBinding.emptyView.tvEmptyHint.setText("没有搜索到相关文章");
        mBinding.emptyView.tvEmptyAction.setText("重新搜索");
        mBinding.emptyView.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.emptyView.emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.recyclerView.refresh(); // 加载布局点击重试的时候刷新
            }
        });
    }

    private void requestArticles(String page, String pageSize, String searchContent) {
        // The request uses "desc" order and a null category. bindUntilEvent ends the subscription
        // when the activity is destroyed, so the callbacks no longer touch its views.
        ApiClient.create(ArticleApi.class)
                .listArticles(page, pageSize, "desc", searchContent, null)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ArticleListEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        // Only a failed load-more steps pageIndex back, because a refresh always
                        // starts at 0.
                        if (loadMode == 1)
                            pageIndex--;
                        finishLoading();
                        LogUtils.e("Error:" + e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<ArticleListEntity> articleList) {
                        int errcode = articleList.getErrcode();
                        // An errcode of 0 means success. Any other code shows errmsg and leaves
                        // the list unchanged, and onComplete still closes the indicator.
                        if (errcode == 0) {
                            ArticleListEntity listEntity = articleList.getData();
                            showArticles(listEntity);
                        } else {
                            String errmsg = articleList.getErrmsg();
                            FindSearchResultActivity.this.showError(errmsg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Closes the indicator after both success and error responses, since
                        // onComplete follows onNext when the stream finishes normally. Failures
                        // close it in onFailure instead.
                        finishLoading();
                    }
                });
    }

}
