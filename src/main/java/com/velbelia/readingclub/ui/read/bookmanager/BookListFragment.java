/*
 * Shows a paged list of books for the keyword given at creation, fetched from the reading service
 * in a sort order the user can change. Pull-to-refresh and load-more callbacks from the list reset
 * or advance the paging counters and set loadMode, then loadBookList requests one page. A good
 * response goes through onBookListLoaded, which either replaces or appends rows. Success and error
 * both stop the spinner through finishLoading, which reads the same loadMode. Choosing an option
 * in the sort popup rewrites sortType and refreshes, so the next request starts again with the new
 * order.
 */
package com.velbelia.readingclub.ui.read.bookmanager;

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
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BookItemBinding;
import com.velbelia.readingclub.binding.BookListBinding;
import com.velbelia.readingclub.binding.ClassSortBinding;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoListEntity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.DecimalFormat;

public class BookListFragment extends BaseFragment<BookListBinding> implements XRecyclerView.LoadingListener {

    /**
     * Holds the fragment most recently built by newInstance; onDestroy clears it.
     */
    private static BookListFragment instance;
    /**
     * Tag passed to newInstance, sent as the keyword filter on every page request.
     */
    private String keyword;

    private BaseRViewAdapter<BookInfoEntity, BaseViewHolder> adapter;

    private BookInfoListEntity bookListEntity;
    /**
     * Zero-based page number sent with each request; onLoadMore advances it before asking, and a
     * failed load-more steps it back so the next attempt asks for the same page.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private int totalCount = 0;
    /**
     * Running total of items received since the last refresh; onBookListLoaded compares it with
     * totalCount to decide whether more pages remain.
     */
    private int loadedCount = 0;
    /**
     * Set before each request and read again when the answer arrives, so replace-or-append and the
     * matching spinner stop both follow the request that is ending.
     */
    private int loadMode = 0;//0:刷新，1:加载更多
    /**
     * Sent as the sort argument of every request; showSortPopup reads it to tick the current
     * choice.
     */
    private String sortType = "sort";//sort:默认排序，heat_num:按热度，update_time:按时间

    /**
     * Created in initUI before any row is bound; used only for read counts of five or more digits.
     */
    private DecimalFormat decimalFormat;

    /**
     * The keyword is stored before the fragment is returned, so it is already set when initData
     * starts the first load.
     */
    public static BookListFragment newInstance(String tag) {
        instance = new BookListFragment();
        instance.setKeyword(tag);
        return instance;
    }

    private void setKeyword(String tag) {
        this.keyword = tag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check means a fragment being torn down only clears the static field if no
        // newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * A new popup and binding are built on every open, so the ticks are set from sortType here
     * rather than kept between openings.
     */
    private void showSortPopup() {
        final ClassSortBinding sortBinding = (ClassSortBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.popup_sort_class_list, null, false);
        final PopupWindow popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(sortBinding.getRoot());

        if (sortType.equals("update_time")){
            sortBinding.ivClassSortHot.setVisibility(View.INVISIBLE);
            sortBinding.ivClassSortTime.setVisibility(View.VISIBLE);
            sortBinding.ivClassSort.setVisibility(View.INVISIBLE);
        }else if (sortType.equals("heat_num")){
            sortBinding.ivClassSortHot.setVisibility(View.VISIBLE);
            sortBinding.ivClassSortTime.setVisibility(View.INVISIBLE);
            sortBinding.ivClassSort.setVisibility(View.INVISIBLE);
        }else {
            sortBinding.ivClassSortHot.setVisibility(View.INVISIBLE);
            sortBinding.ivClassSortTime.setVisibility(View.INVISIBLE);
            sortBinding.ivClassSort.setVisibility(View.VISIBLE);
        }

        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is the screen height minus the status bar, the sort bar and fixed heights of 49dp
        // and 44dp, so the popup fills only the space below the sort bar.
        popupWindow.setHeight(ScreenUtil.getScreenHeight() - StatusBarUtils.getStatusBarHeight() - mBinding.sortBar.getHeight() - DensityUtil.dp2px(49.0F) - DensityUtil.dp2px(44.0F));
        popupWindow.showAsDropDown(mBinding.sortBar, 0, 10, Gravity.BOTTOM);
        // Clicks on the option rows are taken by their own listeners, so this root listener only
        // closes the popup without changing sortType.
        sortBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        sortBinding.classSortHotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 按热度

                sortType = "heat_num";
                sortBinding.ivClassSortHot.setVisibility(View.VISIBLE);
                sortBinding.ivClassSortTime.setVisibility(View.INVISIBLE);
                sortBinding.ivClassSort.setVisibility(View.INVISIBLE);
                popupWindow.dismiss();
                // sortType is written before refresh(), the same call initData uses to start
                // loading, so the reload from page zero already uses the new order.
                mBinding.recyclerView.refresh();
                mBinding.tvSort.setText("按热度");
            }
        });
        sortBinding.classSortTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 按时间
                sortType = "update_time";
                sortBinding.ivClassSortHot.setVisibility(View.INVISIBLE);
                sortBinding.ivClassSort.setVisibility(View.INVISIBLE);
                sortBinding.ivClassSortTime.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
                mBinding.recyclerView.refresh();
                mBinding.tvSort.setText("按时间");
            }
        });
        sortBinding.classSortNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //按默认

                sortType = "sort";
                sortBinding.ivClassSortHot.setVisibility(View.INVISIBLE);
                sortBinding.ivClassSortTime.setVisibility(View.INVISIBLE);
                sortBinding.ivClassSort.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
                mBinding.recyclerView.refresh();
                mBinding.tvSort.setText("默认排序");
            }
        });
    }

    /**
     * Zeroing pageIndex and loadedCount before the request makes the response replace the rows and
     * restarts the count that decides whether more pages exist.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadedCount = 0;
        totalCount = 0;
        loadMode = 0;
        loadBookList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request goes out; onError and an error code in onNext
        // both undo this when loadMode is 1.
        pageIndex++;
        loadMode = 1;
        loadBookList();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_book_list;
    }

    @Override
    protected void initData() {
        // Starting through the list's refresh() shows its spinner and runs onRefresh, which
        // performs the first request.
        mBinding.recyclerView.refresh();
    }

    @Override
    protected void initUI() {
        mBinding.setPresenter(this);
        // One decimal place: 25800 reads become 25800 / 10000 = 2.58, printed as "2.6".
        decimalFormat = new DecimalFormat("#.0");
        // Load-more stays off until a response has been handled by onBookListLoaded.
        mBinding.recyclerView.setLoadingMoreEnabled(false);
        mBinding.recyclerView.setLoadingListener(this);
        mBinding.recyclerView.setRefreshProgressStyle(7);
        mBinding.recyclerView.setLoadingMoreProgressStyle(7);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRViewAdapter<BookInfoEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding itemBinding) {
                return new BaseViewHolder(itemBinding) {
                    @Override
                    public void bindData(Object o) {
                        BookItemBinding bookItemBinding = (BookItemBinding) getBinding();

                        bookItemBinding.setShowRank(false);
                        // Only the text before the first space is shown; the length check covers a
                        // value made only of spaces, where split returns an empty array.
                        String dataTime = items.get(position).getUpdate_time();
                        String[] strings = dataTime.split(" ");
                        if (strings.length > 0) {
                            bookItemBinding.bookUpdateTime.setText(strings[0] + "上新");
                        }
                        String readCount = items.get(position).getRead_count();
                        // Counts shorter than five characters are shown as they are; longer ones
                        // are parsed and shown in units of ten thousand. A value that is not a
                        // whole number makes Long.parseLong throw.
                        if (readCount.length() < 5) {
                            bookItemBinding.priceText.setText(readCount + "人已读");
                        } else {
                            long i = Long.parseLong(readCount);
                            bookItemBinding.priceText.setText(decimalFormat.format(i / 10000f) + "万人已读");
                        }
                        super.bindData(o);
                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        Bundle bundle = new Bundle();
                        // The browser gets the book id and book_from set to 3.
                        bundle.putString("book_id", items.get(position).getId());
                        bundle.putInt("book_from",3);
                        ActivityNavigator.startActivity(BookListFragment.this.getContext(), BookBrowseActivity.class, bundle);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_classify_recommend_book_list;
            }
        };
        mBinding.recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sort:
                showSortPopup();
                break;
        }
    }


    /**
     * Integer.parseInt throws if total_pages is not numeric. loadMode decides the row update: on
     * refresh the page replaces every row, on load more it is inserted after the current last row.
     */
    private void onBookListLoaded() {
        totalCount = Integer.parseInt(bookListEntity.getTotal_pages());
        loadedCount += bookListEntity.getList().size();
        //加载更多开关
        if (totalCount > loadedCount) {
            mBinding.recyclerView.setLoadingMoreEnabled(true);
        } else {
            mBinding.recyclerView.setLoadingMoreEnabled(true);
            mBinding.recyclerView.setNoMore(true);
        }
        if (loadMode == 0) {
            adapter.setData(bookListEntity.getList());
        } else if (loadMode == 1) {
            adapter.insert(adapter.getItemCount(), bookListEntity.getList());
        }
        // The empty view is checked after the update, so it shows only when the whole list is
        // empty, not when a later page comes back empty.
        if (adapter.getItemCount() <= 0) {
            showEmptyView();
        } else {
            // Makes the list visible again after showEmptyView hid it.
            mBinding.recyclerView.setVisibility(View.VISIBLE);
        }

    }

    private void showEmptyView() {
        LogUtils.debug("显示空数据布局");
        mBinding.recyclerView.setVisibility(View.GONE);
        mBinding.layoutDownloadEmpty.tvEmptyAction.setVisibility(View.GONE);
        mBinding.layoutDownloadEmpty.tvEmptyHint.setText("暂无相关书籍");
        // Tapping the empty layout retries through refresh(), which resets paging like a
        // pull-down.
        mBinding.layoutDownloadEmpty.emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.recyclerView.refresh();
            }
        });
    }

    /**
     * This relies on loadMode not changing between the request and its answer, so the spinner that
     * is stopped matches the one that was started.
     */
    private void finishLoading() {
        if (loadMode == 0) {
            mBinding.recyclerView.refreshComplete();
        } else if (loadMode == 1) {
            mBinding.recyclerView.loadMoreComplete();
        }
    }

    private void loadBookList() {
        // The subscription is bound to the fragment's DESTROY event, so answers that come back
        // after teardown are dropped and never touch the binding.
        ApiClient.create(ReadingService.class)
                .getBookList(String.valueOf(pageSize), String.valueOf(pageIndex), keyword, null, sortType, "0")
                .compose(RxSchedulers.applySchedulers())
                .compose(BookListFragment.this.<BaseData<BookInfoListEntity>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<BookInfoListEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        // Under Rx, onError and onComplete are mutually exclusive, so each request
                        // reaches finishLoading exactly once, here or in onComplete.
                        if (loadMode == 1) {
                            pageIndex--;
                        }
                        finishLoading();
                        LogUtils.error("ERROR:" + e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<BookInfoListEntity> stringBaseData) {
                        if (stringBaseData.getErrcode() == 0) {
                            bookListEntity = stringBaseData.getData();
                            onBookListLoaded();
                        } else {
                            // An error code still ends in onComplete, so the spinner stops there;
                            // only the page step-back is needed here.
                            if (loadMode == 1) {
                                pageIndex--;
                            }
                            showError(stringBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }
                });
    }

}
