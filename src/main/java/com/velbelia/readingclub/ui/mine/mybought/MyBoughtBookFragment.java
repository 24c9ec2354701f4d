/*
 * Shows the user's purchased books by reusing the collected-books fragment. It puts its own row
 * binding and click handling on the inherited adapter3, and points the inherited refresh and
 * load-more hooks at a purchased-books request. Results go through the parent's renderBooks, so
 * the paging counters, the append-or-replace step and the empty view behave as they do for
 * collected books.
 */
package com.velbelia.readingclub.ui.mine.mybought;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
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
import com.velbelia.readingclub.ui.mine.mycollection.MyCollectionBookFragment;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class MyBoughtBookFragment extends MyCollectionBookFragment {
    /**
     * Assigns the inherited adapter3 rather than a new field, because renderBooks in the parent
     * fills adapter3.
     */
    @Override
    protected void initAdapter() {
        adapter3 = new BaseRViewAdapter<MyCollectionBookListEntity.MyCollectionBookEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_my_collection_book;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        // The cast needs item_my_collection_book to generate
                        // ArticleSummaryItemBinding, or it throws ClassCastException. The row is
                        // read from the adapter's items at this holder's position.
                        ArticleSummaryItemBinding binding = (ArticleSummaryItemBinding) getBinding();
                        ImageLoader.loadRoundedCorners(MyBoughtBookFragment.this.getContext(), items.get(position).getCover_image_url(), binding.mIvArticleCover, R.mipmap.icon_read_book_default, 2);
                        binding.mTvArticleName.setText(items.get(position).getTitle());
                        // Purchased rows hide the more button; the collection list leaves it as
                        // the layout sets it.
                        binding.mIvMore.setVisibility(View.GONE);
                        super.bindData(item);
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // Passes the id under "book_id", the same key the collection list uses to
                        // open BookBrowseActivity.
                        Bundle arg = new Bundle();
                        arg.putString("book_id",items.get(position).getBook_id());
                        ActivityNavigator.startActivityWithBundle(MyBoughtBookFragment.this.getContext(), BookBrowseActivity.class,arg);
                    }
                };
            }
        };
        mBinding.rvHistoryContent.setAdapter(adapter3);
    }

    /**
     * onRefresh and onLoadMore in MyCollectionArticleFragment call this after setting loadMode and
     * pageIndex, so both gestures reach the purchased-books request.
     */
    @Override
    protected void showEmptyState() {
        requestBoughtBooks();
    }

    /**
     * 加载已购书籍数据
     */
    private void requestBoughtBooks() {
        // Sends pageSize and the current pageIndex as strings; bindUntilEvent(DESTROY) cuts the
        // stream off at the fragment's destroy event.
        ApiClient.create(MineApi.class)
                .getMyBoughtBooks("shop_book",String.valueOf(pageSize), String.valueOf(pageIndex))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException throwable) {
                        finishLoading();
                        showError("请求出错：" + throwable.getErrorMessage() + "请稍后重试");

                    }

                    // Only errcode 0 renders the page. Any other code shows errmsg and leaves the
                    // list as it was.
                    public void handleResponse(BaseData<MyCollectionBookListEntity> myCollectionBookListEntityApiResponse) {
                        if (myCollectionBookListEntityApiResponse.getErrcode() == 0) {
                            renderBooks(myCollectionBookListEntityApiResponse.getData());
                        } else {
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
}
