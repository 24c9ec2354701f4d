/*
 * Shows paged book search results for the inherited searchKeyword in a recycler list, reusing the
 * paging fields, binding and callbacks of FindSearchResultActivity. onRefresh and onLoadMore set
 * pageIndex and loadMode, and loadBooks requests that page. handleBookList then replaces or
 * appends the rows and switches load-more and the empty view. Tapping a row opens
 * BookBrowseActivity for that book.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BookPriceItemBinding;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoListEntity;
import com.velbelia.readingclub.ui.find.activity.FindSearchResultActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class BookSearchResultActivity extends FindSearchResultActivity {

    /**
     * Holds BookInfoEntity rows; its contents are replaced on refresh and appended to on
     * load-more.
     */
    private BaseRViewAdapter<BookInfoEntity,BaseViewHolder> adapter;

    @Override
    public void onRefresh() {
        // A refresh restarts from page 0 with cleared counters and loadMode 0, so handleBookList
        // replaces the list.
        pageIndex = 0;
        totalCount = 0;
        loadedCount = 0;
        loadMode = 0;
        loadBooks();
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page with loadMode 1 so the result is appended; for example,
        // pageIndex 2 becomes 3.
        pageIndex++;
        loadMode = 1;
        loadBooks();
    }

    @Override
    protected void initAdapter() {
        adapter = new BaseRViewAdapter<BookInfoEntity, BaseViewHolder>(this) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_read_book_new_recent;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object data) {
                        super.bindData(data);
                        BookPriceItemBinding bookPriceItemBinding = (BookPriceItemBinding) getBinding();
                        // Shows the text before the first space of update_time, followed by the
                        // new-arrival suffix; a value made only of spaces splits to an empty array
                        // and leaves the label unchanged.
                        String dateTime = items.get(position).getUpdate_time();
                        String[] parts = dateTime.split(" ");
                        if(parts.length > 0) {
                            bookPriceItemBinding.bookUpdateText.setText(parts[0]+"上新");
                        }
                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        Bundle bundle = new Bundle();
                        // Opens the book page with the row's id and a "book_from" value of 4.
                        bundle.putString("book_id",items.get(position).getId());
                        bundle.putInt("book_from", 4);
                        ActivityNavigator.start(BookSearchResultActivity.this.getContext(), BookBrowseActivity.class,bundle);
                    }
                };
            }
        };

        mBinding.recyclerView.setAdapter(adapter);
    }

    private void handleBookList(BookInfoListEntity entity) {
        // An empty total_pages keeps the previous totalCount; a non-numeric one makes parseInt
        // throw.
        if (!TextUtils.isEmpty(entity.getTotal_pages())) {
            this.totalCount = Integer.parseInt(entity.getTotal_pages());
        }

        // loadedCount is the size of this response's list alone, and load-more stays on only while
        // totalCount exceeds it: total_pages "3" with 2 items enables it, while the same total
        // with 10 items disables it.
        this.loadedCount = entity.getList().size();

        if (this.totalCount > this.loadedCount) {
            this.mBinding.recyclerView.setLoadingMoreEnabled(true);
        } else {
            this.mBinding.recyclerView.setLoadingMoreEnabled(false);
        }

        // 0: 刷新, 1: 加载更多
        if(this.loadMode == 0) {
            adapter.clear();
            adapter.setData(entity.getList());
        } else if(this.loadMode == 1){
            adapter.insert(adapter.getItemCount(),entity.getList());
        }
        // Checked after merging, so an empty later page leaves the earlier rows visible.
        if(adapter.getItemCount() <= 0) {
            showEmptyView();
        } else {
            mBinding.recyclerView.setVisibility(View.VISIBLE);
        }
    }
    private void showEmptyView() {
        LogUtils.info("显示空数据布局");
        mBinding.recyclerView.setVisibility(View.GONE);
        mBinding.emptyView.tvEmptyHint.setText("没有搜索到相关书籍");
        mBinding.emptyView.tvEmptyAction.setText("重新搜索");
        // The action button closes the results so the user can search again, while a tap anywhere
        // on the empty layout asks the list to refresh.
        mBinding.emptyView.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.emptyView.emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.recyclerView.refresh();
            }
        });
    }

    private void loadBooks() {

        // Requests page pageIndex of pageSize books for searchKeyword; a response with errcode 0
        // goes to handleBookList, and any other code shows its errmsg.
        ApiClient.create(ReadingService.class)
                .getBookList(String.valueOf(pageSize),String.valueOf(pageIndex),null,searchKeyword,"update_time", "0")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        LogUtils.error("ERROR:" + e.getMessage());
                        // Only a failed load-more steps back, so page 3 returns to 2 and the next
                        // onLoadMore asks for page 3 again; a failed refresh keeps page 0.
                        if (loadMode == 1 && pageIndex > 0) {
                            pageIndex--;
                        }
                        finishLoading();
                    }

                    public void handleData(BaseData<BookInfoListEntity> data) {
                        if (data.getErrcode() == 0) {
                            handleBookList(data.getData());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleData((BaseData) o);
                    }
                });
    }

}
