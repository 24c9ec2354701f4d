/*
 * Shows the user's collected articles in a pull-to-refresh list and supplies the paging logic that
 * its subclasses reuse. onRefresh and onLoadMore set loadMode and the page counters, then call
 * showEmptyState, which subclasses override to send their own request. Each response compares
 * loadedCount with totalCount to turn load-more on or off. finishLoading stops whichever indicator
 * loadMode names. The counters are protected, so subclasses read and write the same fields.
 */
package com.velbelia.readingclub.ui.mine.mycollection;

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
import com.velbelia.readingclub.data.entity.mine.MyCollectionArticleListEntity;
import com.velbelia.readingclub.ui.find.activity.ArticleDetailsActivity;
import com.velbelia.readingclub.ui.mine.history.BookHistoryFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class MyCollectionArticleFragment extends BookHistoryFragment {
    /**
     * Private, so subclasses install their own adapters; only renderArticles fills this one.
     */
    private BaseRViewAdapter<MyCollectionArticleListEntity.MyCollectionArticleEntity, BaseViewHolder> adapter2;

    /**
     * Zero-based page number sent with each request; onLoadMore() advances it before requesting.
     */
    protected int pageIndex = 0;
    /**
     * Running count of rows received since the last refresh, compared with totalCount to decide
     * whether more can be loaded.
     */
    protected int loadedCount = 0;
    /**
     * The last total_pages value parsed from a response; it is 0 until one sets it.
     */
    protected int totalCount = 0;
    // 0：下拉刷新，1：加载更多
    protected int loadMode = 0;
    protected int pageSize = 10;

    @Override
    public void onRefresh() {
        loadMode = 0;
        pageIndex = 0;
        loadedCount = 0;
        totalCount = 0;
        showEmptyState();
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        pageIndex = pageIndex + 1;
        showEmptyState();
    }

    @Override
    protected void initAdapter() {
        adapter2 = new BaseRViewAdapter<MyCollectionArticleListEntity.MyCollectionArticleEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_my_collection_article;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        ArticleItemBinding2 binding = (ArticleItemBinding2) getBinding();
                        ImageLoader.loadRoundedCorners(MyCollectionArticleFragment.this.getContext(), items.get(position).getImg_url(), binding.mIvArticleCover, R.mipmap.icon_read_book_default, 2);
                        binding.mTvArticleName.setText(items.get(position).getTitle());
                        binding.mTvArticleInfo.setText(items.get(position).getTh_name()+"  "+items.get(position).getCreate_time());
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        Bundle arg = new Bundle();
                        arg.putString("article_id",items.get(position).getInid());
                        ActivityNavigator.startActivityWithBundle(MyCollectionArticleFragment.this.getContext(), ArticleDetailsActivity.class,arg);
                    }
                };
            }
        };
        mBinding.rvHistoryContent.setAdapter(adapter2);
    }

    /**
     * Despite the name, this only starts a request. onRefresh() and onLoadMore() call it, and
     * subclasses override it to load their own list.
     */
    protected void showEmptyState() {
        requestArticles();
    }

    private void renderArticles(MyCollectionArticleListEntity entity) {
        // Example with pageSize 10 and total_pages "23": loadedCount goes 10, 20, 23 over three
        // responses. Load-more stays on while 23 > loadedCount and turns off on the third
        // response.
        if (!TextUtils.isEmpty(entity.getTotal_pages())) {
            totalCount = Integer.parseInt(entity.getTotal_pages());
        }
        if (entity.getList() != null) {
            loadedCount = loadedCount + entity.getList().size();
        }
        if (totalCount > loadedCount) {
            mBinding.rvHistoryContent.setLoadingMoreEnabled(true);
        } else {
            mBinding.rvHistoryContent.setLoadingMoreEnabled(false);
        }
        // loadMode 0 replaces the rows and 1 appends after the last row; any other value leaves
        // the adapter untouched.
        if (loadMode == 0) {
            adapter2.clear();
            adapter2.setData(entity.getList());
        } else if (loadMode == 1) {
            adapter2.insert(adapter2.getItemCount(), entity.getList());
        }
        // Empty is judged on the whole adapter, so an empty load-more page keeps the earlier rows
        // visible.
        if (adapter2.getItemCount() <= 0) {
            showEmptyView();
        } else {
            mBinding.rvHistoryContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示空状态视图
     */
    private void showEmptyView() {
        LogUtils.log("显示空数据布局");
        // The list stays hidden until a later render leaves rows in the adapter. The empty action
        // here only finishes the host activity.
        mBinding.rvHistoryContent.setVisibility(View.GONE);
        mBinding.layoutDownloadEmpty.tvEmptyHint.setText("没有相关文章");
        mBinding.layoutDownloadEmpty.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * 加载文章数据
     */
    private void requestArticles() {
        // Requests one page with pageSize and pageIndex as strings; bindUntilEvent(DESTROY) ends
        // the stream at the fragment's destroy event.
        ApiClient.create(MineApi.class)
                .getMyCollectionArticles("information",String.valueOf(pageSize), String.valueOf(pageIndex))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException throwable) {
                        // Rolls back onLoadMore's increment: pageIndex 3 returns to 2, so the next
                        // load-more asks for page 3 again.
                        if (loadMode == 1 && pageIndex > 0) {
                            pageIndex = pageIndex - 1;
                        }
                        finishLoading();
                        showError("请求出错：" + throwable.getErrorMessage() + "，请稍后重试");

                    }

                    // errcode 0 renders the page. Any other code rolls back a load-more page like
                    // a failure and shows errmsg, leaving the rows unchanged.
                    public void handleResponse(BaseData<MyCollectionArticleListEntity> myCollectionArticleListEntityApiResponse) {
                        if (myCollectionArticleListEntityApiResponse.getErrcode() == 0) {
                            renderArticles(myCollectionArticleListEntityApiResponse.getData());
                        } else {
                            if (loadMode == 1 && pageIndex > 0) {
                                pageIndex = pageIndex - 1;
                            }
                            showError(myCollectionArticleListEntityApiResponse.getErrmsg());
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

    /**
     * 下拉刷新或上拉刷新完成
     */
    protected void finishLoading() {
        // Chooses the indicator by loadMode, the value that onRefresh or onLoadMore set for the
        // request in flight.
        if (loadMode == 0) {
            mBinding.rvHistoryContent.refreshComplete();
        } else if (loadMode == 1) {
            mBinding.rvHistoryContent.loadMoreComplete();
        }
    }

}
