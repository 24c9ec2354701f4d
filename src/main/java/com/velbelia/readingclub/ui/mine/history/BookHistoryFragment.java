/*
 * Shows the stored book play history as a pull-to-refresh list backed by the LitePal table of
 * BookPlayHistoryEntity rows. initUI configures the list and builds the adapter, and initData then
 * starts a refresh. onRefresh reads every row, hands them to the adapter, shows the empty hint
 * when none are left and reports the count to the registered BookCountListener. Deleting one entry
 * by long press, or all entries through clearHistory, writes to the database first and then
 * refreshes, so the list is reloaded from the database rather than edited in place. Tapping a row
 * opens the book browser, but only for a logged-in user.
 */
package com.velbelia.readingclub.ui.mine.history;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.HistoryListBinding;
import com.velbelia.readingclub.binding.PlayHistoryItemBinding;
import com.velbelia.readingclub.data.entity.read.BookPlayHistoryEntity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookListActivity;
import com.velbelia.readingclub.ui.read.bookmanager.DeleteRemindDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BookHistoryFragment extends BaseFragment<HistoryListBinding> implements XRecyclerView.LoadingListener {
    /**
     * Rows read by the latest onRefresh. getHistoryCount reports its size, which is 0 until the
     * first refresh finishes.
     */
    private List<BookPlayHistoryEntity> historyList = new ArrayList<>();
    private BaseRViewAdapter<BookPlayHistoryEntity, BaseViewHolder> adapter;
    /**
     * Optional receiver of the row count after each refresh. When it is null, no one is told.
     */
    private BookCountListener countListener;

    @Override
    protected int getContentView() {
        return R.layout.fragment_book_history;
    }

    @Override
    protected void initData() {
        // Triggers a pull-to-refresh, which reloads the list
        mBinding.rvHistoryContent.refresh();
    }

    @Override
    protected void initUI() {
        mBinding.rvHistoryContent.setPullRefreshEnabled(true);
        // Only pull-to-refresh is used, because onRefresh loads the whole table in one query.
        mBinding.rvHistoryContent.setLoadingMoreEnabled(false);
        mBinding.rvHistoryContent.setLoadingListener(this);
        mBinding.rvHistoryContent.setLoadingMoreProgressStyle(2);
        mBinding.rvHistoryContent.setLayoutManager(new LinearLayoutManager(getContext()));

        // onRefresh dereferences adapter, so the adapter must exist before any refresh that
        // initData starts.
        initAdapter();
    }

    /**
     * Hides the list and turns the shared empty layout into a prompt whose action opens the book
     * list screen.
     */
    private void showEmptyState() {
        mBinding.rvHistoryContent.setVisibility(View.GONE);
        mBinding.layoutDownloadEmpty.tvEmptyHint.setText("没有书籍记录");
        mBinding.layoutDownloadEmpty.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getContext(), BookListActivity.class);
            }
        });
    }

    // Refresh callback: reloads the book history from the local database
    @Override
    public void onRefresh() {
        // With no stored rows, findAll yields an empty list, the adapter shows nothing and the
        // empty state is applied below.
        historyList = DataSupport.findAll(BookPlayHistoryEntity.class);
        adapter.setData(historyList);
        // Ends the pull-to-refresh indicator that refresh() started.
        mBinding.rvHistoryContent.refreshComplete();
        if (adapter.getItemCount() <= 0) showEmptyState();

        if (countListener != null){
            countListener.onBookCountChanged(adapter!=null?adapter.getItemCount():0);
        }
    }

    public void setCountListener(BookCountListener countListener) {
        this.countListener = countListener;
    }

    public interface BookCountListener {
        void onBookCountChanged(int count);
    }

    // Loading more is disabled for this list
    @Override
    public void onLoadMore() {

    }

    protected void initAdapter() {
        // A recycled holder gets fresh click and long-click listeners on each bind, which replace
        // those from the row it showed before.
        adapter = new BaseRViewAdapter<BookPlayHistoryEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object model) {
                        PlayHistoryItemBinding bookItem = (PlayHistoryItemBinding) binding;

                        bookItem.playListLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                DeleteRemindDialog deleteRemindDialog = new DeleteRemindDialog(getContext(), new DeleteRemindDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Removes every stored row with this book's id. The
                                        // refresh that follows reloads the list and reports the
                                        // new count.
                                        DataSupport.deleteAll(BookPlayHistoryEntity.class, "bookId = ?",items.get(position).getBookId());
                                        mBinding.rvHistoryContent.refresh();
                                    }
                                });
                                deleteRemindDialog.show();
                                // Returning true consumes the long press, so the tap handler below
                                // does not also fire.
                                return true;
                            }
                        });

                        bookItem.playListLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A user who is not logged in gets no response. Otherwise the book
                                // id travels to the browser under the key book_id.
                                if (MApplication.getInstance().checkUserIsLogin()){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("book_id",items.get(position).getBookId());
                                    ActivityNavigator.start(getContext(),BookBrowseActivity.class,bundle);
                                }

                            }
                        });
                        super.bindData(model);
                    }
                };
            }

            @Override
            public int layoutResId(int id) {
                // Every view type uses the same item layout.
                return R.layout.item_book_history;
            }
        };

        mBinding.rvHistoryContent.setAdapter(adapter);
    }

    /**
     * Empties the whole book history table, then goes through initData's refresh path. That path
     * shows the empty state and reports a count of 0 to the listener.
     */
    public void clearHistory() {
        DataSupport.deleteAll(BookPlayHistoryEntity.class);
        initData();
    }

    /**
     * Based on the last refresh, not on a fresh database read.
     */
    public int getHistoryCount() {
        if (historyList != null) return historyList.size();
        return 0;
    }
}
