/*
 * Lists the user's collected books, reusing the paging state, refresh hooks and finishLoading of
 * the article-collection fragment. showEmptyState is overridden to request collected books.
 * renderBooks and adapter3 are protected, so a subclass can supply its own request and row binding
 * and keep the same rendering. renderBooks updates the counters, turns load-more on or off,
 * replaces or appends rows by loadMode, and shows a books empty view when the adapter has no rows.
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
import com.velbelia.readingclub.binding.ArticleSummaryItemBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.entity.mine.MyCollectionBookListEntity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookListActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class MyCollectionBookFragment extends MyCollectionArticleFragment {
    /**
     * Protected because MyBoughtBookFragment assigns its own adapter here, and renderBooks fills
     * whichever adapter this field holds.
     */
    protected BaseRViewAdapter<MyCollectionBookListEntity.MyCollectionBookEntity, BaseViewHolder>
            adapter3;

    @Override
    protected void showEmptyState() {
        requestCollectedBooks();
    }

    /**
     * 加载收藏的书籍数据
     */
    private void requestCollectedBooks() {
        // One page of collected books, with pageSize and pageIndex sent as strings; the stream is
        // cut off at the fragment's destroy event.
        ApiClient.create(MineApi.class)
                .getMyCollectionBooks("book",String.valueOf(pageSize), String.valueOf(pageIndex))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException throwable) {
                        // Undoes onLoadMore's increment, so the failed page is requested again
                        // next time; a refresh failure leaves pageIndex at 0.
                        if (loadMode == 1 && pageIndex > 0) {
                            pageIndex = pageIndex - 1;
                        }
                        finishLoading();
                        showError("请求出错：" + throwable.getErrorMessage() + "，请稍候重试");

                    }

                    public void handleResponse(BaseData<MyCollectionBookListEntity> myCollectionBookListEntityApiResponse) {
                        // Only errcode 0 is rendered. Other codes roll back a load-more page the
                        // same way and show errmsg.
                        if (myCollectionBookListEntityApiResponse.getErrcode() == 0) {
                            renderBooks(myCollectionBookListEntityApiResponse.getData());
                        } else {
                            if (loadMode == 1 && pageIndex > 0) {
                                pageIndex = pageIndex - 1;
                            }
                            showError(myCollectionBookListEntityApiResponse.getErrmsg());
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

    protected void renderBooks(MyCollectionBookListEntity entity) {
        // Example with pageSize 10 and total_pages "12": the first response makes loadedCount 10
        // and enables load-more. The second adds 2, reaching 12, and disables it.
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
        // A refresh replaces all rows, while a load-more inserts at the current end, so earlier
        // pages stay.
        if (loadMode == 0) {
            adapter3.clear();
            adapter3.setData(entity.getList());
        } else if (loadMode == 1) {
            adapter3.insert(adapter3.getItemCount(), entity.getList());
        }
        // Judged on the adapter's total, so an empty load-more page does not switch to the empty
        // view while rows remain.
        if (adapter3.getItemCount() <= 0) {
            showEmptyBooksView();
        } else {
            mBinding.rvHistoryContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initAdapter() {
        adapter3 = new BaseRViewAdapter<MyCollectionBookListEntity.MyCollectionBookEntity, BaseViewHolder>(getContext()) {
            @Override public int layoutResId(int viewType) {
                return R.layout.item_my_collection_book;
            }

            @Override public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override public void bindData(Object item) {
                        // The row is read from the adapter's items at this holder's position, and
                        // the cast requires item_my_collection_book to generate
                        // ArticleSummaryItemBinding.
                        ArticleSummaryItemBinding binding = (ArticleSummaryItemBinding) getBinding();
                        ImageLoader.loadRoundedCorners(MyCollectionBookFragment.this.getContext(), items.get(position).getCover_image_url(), binding.mIvArticleCover, R.mipmap.icon_read_book_default, 2);
                        binding.mTvArticleName.setText(items.get(position).getTitle());
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        Bundle arg = new Bundle();
                        arg.putString("book_id",items.get(position).getBook_id());
                        ActivityNavigator.startActivityWithBundle(MyCollectionBookFragment.this.getContext(), BookBrowseActivity.class, arg);
                    }
                };
            }
        };
        mBinding.rvHistoryContent.setAdapter(adapter3);
    }

    /**
     * 显示空状态视图
     */
    private void showEmptyBooksView() {
        LogUtils.log("显示空数据布局");
        // The list stays hidden until a later renderBooks leaves rows in the adapter. The empty
        // action opens the book list without finishing this screen.
        mBinding.rvHistoryContent.setVisibility(View.GONE);
        mBinding.layoutDownloadEmpty.tvEmptyHint.setText("没有相关书籍");
        mBinding.layoutDownloadEmpty.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ActivityNavigator.startActivity(getContext(), BookListActivity.class);
            }
        });
    }
}
