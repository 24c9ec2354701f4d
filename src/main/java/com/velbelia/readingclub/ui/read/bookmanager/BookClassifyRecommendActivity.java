/*
 * Shows a paged, pull-to-refresh list of books for the category in the "category_id" extra and
 * lets the user tick books to add to a play list. "EXPERIENCE_BOOK" sends every page request to
 * the experience endpoint; any other value, or null, goes to the general getBookList request.
 * onRefresh and onLoadMore set pageNo and loadType. The response then replaces or appends adapter
 * items and updates loadedCount and totalCount, and stopLoading ends the spinner that loadType
 * names. The bottom bar posts the ticked ids and opens BookPlayListActivity, whose 1002 result is
 * passed back to this screen's caller as 1003.
 */
package com.velbelia.readingclub.ui.read.bookmanager;

import android.content.Intent;
import android.databinding.ViewDataBinding;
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
import com.velbelia.readingclub.binding.BookItemBinding;
import com.velbelia.readingclub.binding.PlayListBinding;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.read.BookExperenceListEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoListEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类推荐
 */

public class BookClassifyRecommendActivity extends BaseActivity<PlayListBinding> implements XRecyclerView.LoadingListener {
    /**
     * Zero-based page index sent with each request. onRefresh resets it to 0, and onLoadMore
     * advances it before the call.
     */
    private int pageNo = 0;
    /**
     * Page size, sent as a string with both list requests.
     */
    private int pageSize = 10;
    /**
     * Total taken from the last response and compared with loadedCount to decide whether load-more
     * stays on. onRefresh sets it back to 0.
     */
    private int totalCount = 0;
    /**
     * Counts the items received since the last refresh. It is compared with totalCount to decide
     * whether loading more stays enabled.
     */
    private int loadedCount = 0;
    /**
     * 0 means the pending request is a refresh that replaces the list, and 1 means a load-more
     * that appends. stopLoading and both failure handlers read it too.
     */
    private int loadType = 0;
    /**
     * Stays null when the intent has no extras. null is then sent as the category to getBookList.
     */
    private String categoryId=null;
    private BaseRViewAdapter<BookInfoEntity, BaseViewHolder> adapter;
    /**
     * Built in initUI with the pattern "#.0" and used by the rows to shorten read counts of five
     * or more digits.
     */
    private DecimalFormat countFormat;

    @Override
    protected int getContentView() {
        return R.layout.activity_book_classify_recommend;
    }

    @Override
    protected void initData() {
        // Starts the list's pull-to-refresh, so the first page is requested through onRefresh.
        mBinding.bookListView.refresh();
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("书籍列表");

        // Both checks are needed because getExtras returns null when the starting intent carried
        // no extras.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            categoryId=getIntent().getExtras().getString("category_id");
        }
        countFormat = new DecimalFormat("#.0");
        mBinding.bookListView.setPullRefreshEnabled(true);
        mBinding.bookListView.setLoadingMoreEnabled(true);
        mBinding.bookListView.setLoadingListener(this);
        mBinding.bookListView.setLoadingMoreProgressStyle(7);
        mBinding.bookListView.setRefreshProgressStyle(7);
        mBinding.bookListView.setLayoutManager(new LinearLayoutManager(this));
        // Each row takes its tick from the entity's is_insert flag, so a tick survives row
        // recycling and paging. submitSelectedBooks reads the same flags.
        adapter = new BaseRViewAdapter<BookInfoEntity, BaseViewHolder>(this) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_classify_recommend_book_list;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding itemBinding) {
                return new BaseViewHolder(itemBinding) {
                    @Override
                    public void bindData(Object o) {
                        super.bindData(o);
                        BookItemBinding binding = (BookItemBinding) getBinding();
                        binding.bookCheck.setVisibility(View.VISIBLE);
                        // The check icon is shown on every row, and its image mirrors is_insert at
                        // bind time.
                        if(adapter.getItem(position).isIs_insert()){
                            binding.bookCheck.setImageResource(R.drawable.icon_book_list_select);
                        }else{
                            binding.bookCheck.setImageResource(R.drawable.icon_book_list_unselect);
                        }
                        // Only the text before the first space is shown, followed by the "上新"
                        // suffix.
                        String[] update_time=items.get(position).getUpdate_time().split(" ");
                        if(update_time.length>0){
                            binding.bookUpdateTime.setText(update_time[0]+"上新");
                        }
                        String read_count=items.get(position).getRead_count();
                        // Counts under five digits are shown as they are. Longer ones are divided
                        // by 10000 and given one decimal, so "123456" becomes 12.3456 and shows as
                        // "12.3万人已读".
                        if(read_count.length()<5){
                            binding.priceText.setText(read_count+"人已读");
                        }else{
                            long read_num=Long.parseLong(read_count);
                            binding.priceText.setText(countFormat.format(read_num / 10000.0F)+"万人已读");
                        }
                        binding.price.setText(items.get(position).getPrice());
                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        BookItemBinding binding = (BookItemBinding) getBinding();
                        // The icon is switched to the opposite of the current flag before the flag
                        // itself is flipped, so both end in the same new state.
                        if(adapter.getItem(position).isIs_insert()){
                            binding.bookCheck.setImageResource(R.drawable.icon_book_list_unselect);
                        }else{
                            binding.bookCheck.setImageResource(R.drawable.icon_book_list_select);
                        }
                        adapter.getItem(position).setIs_insert(!adapter.getItem(position).isIs_insert());
                    }
                };
            }
        };
        mBinding.bookListView.setAdapter(adapter);
    }

    /**
     * Collects the ids of ticked books across all loaded pages and posts them in one
     * addPlayListBatch call. With nothing ticked, isFinish true returns result 1001 and closes the
     * screen, while false only shows an error. The request is made only when checkUserIsLogin
     * returns true. On success with isFinish false it opens BookPlayListActivity with request code
     * 0, which onActivityResult matches.
     */
    private void submitSelectedBooks(final boolean isFinish) {
        List<String> idList=new ArrayList<>();
        for(BookInfoEntity entity:adapter.getItems()){
            if(entity.isIs_insert()){
                idList.add(entity.getId());
            }
        }
        if(idList.size()<1){
            if(isFinish){
                setResult(1001);
                finish();
            }else{
                showError("请选择要添加的书籍");
            }
            return;
        }
        if (MApplication.getInstance().checkUserIsLogin()) {
            // The progress shown here is hidden again in onFailure or onComplete.
            showProgress("");
            ApiClient.create(ReadingService.class)
                    .addPlayListBatch(idList.toArray(new String[]{}))
                    .compose(RxSchedulers.applySchedulers())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseObserver() {
                        @Override
                        protected void onFailure(ApiException e) {
                            hideProgress();
                            showError("请求出错：" + e.getErrorMessage() + "请稍后重试");
                        }

                        public void onSuccess(BaseData baseData) {
                            // A nonzero errcode shows the server message and leaves the screen as
                            // it is.
                            if (baseData.getErrcode() == 0) {
                                LogUtils.debug("isFinish:" + isFinish);
                                if (!isFinish) {
                                    ActivityNavigator.startForResult(BookClassifyRecommendActivity.this, BookPlayListActivity.class,0);
                                }
                            } else {
                                showError(baseData.getErrmsg());
                            }
                        }

                        @Override
                        public void onComplete() {
                            hideProgress();
                        }

                        @Override
                        public void onNext(Object o) {
                            // Each emitted item is cast to BaseData and routed to onSuccess, which
                            // checks errcode before using any data.
                            onSuccess((BaseData) o);
                        }
                    });
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        pageNo = 0;
        // All paging state goes back to its start, so the response replaces the list instead of
        // appending to it.
        pageSize = 10;
        loadedCount = 0;
        totalCount = 0;
        loadType = 0;
        // This branch must match the one in onLoadMore(), so that later pages come from the same endpoint
        // as the first.
        if(categoryId!=null&&categoryId.equals("EXPERIENCE_BOOK")){
            requestExperienceList();
        }else{
            requestBookList();
        }
    }

    @Override
    public void onLoadMore() {
        //加载更多
        pageNo++;
        // pageNo is already advanced and loadType 1 makes the response append. If the request
        // fails, pageNo is stepped back.
        loadType = 1;
        if(categoryId!=null&&categoryId.equals("EXPERIENCE_BOOK")){
            requestExperienceList();
        }else{
            requestBookList();
        }
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        // Only the bottom bar is handled here. It submits with isFinish false, so a successful
        // post opens the play list screen.
        switch (view.getId()) {
            case R.id.ll_bottom:
                submitSelectedBooks(false);
                break;
        }
    }

    /**
     * Ends the spinner that matches loadType. It runs from both onFailure and onComplete, so the
     * indicator clears whichever way a request ends.
     */
    private void stopLoading() {
        if (loadType == 0) {
            mBinding.bookListView.refreshComplete();
        } else if (loadType == 1) {
            mBinding.bookListView.loadMoreComplete();
        }
    }

    /**
     * 获取书籍列表
     */
    private void requestBookList() {
        // Requests page pageNo of pageSize books in categoryId, passing null as the fourth
        // argument and "update_time" and "1" as the last two.
        ApiClient.create(ReadingService.class)
                .getBookList(String.valueOf(pageSize), String.valueOf(pageNo), categoryId, null, "update_time", "1")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        // Only a failed load-more steps pageNo back, so the next scroll asks for
                        // the same page again. A failed refresh stays on page 0.
                        if (loadType == 1) {
                            pageNo--;
                        }
                        stopLoading();
                        showError("请求出错：" + e.getErrorMessage() + ",请稍后重试");
                    }

                    public void onSuccess(BaseData<BookInfoListEntity> bookListEntityBaseData) {
                        if (bookListEntityBaseData.getErrcode() == 0) {
                            showBookList(bookListEntityBaseData.getData());
                        } else {
                            showError(bookListEntityBaseData.getErrmsg());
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

    /**
     * 显示书籍列表
     *
     * @param listEntity 书籍列表
     */
    private void showBookList(BookInfoListEntity listEntity) {
        totalCount = Integer.parseInt(listEntity.getTotal_pages());
        // A load-more inserts the new page after the current last item, while a refresh clears the
        // adapter and sets the page as its whole content. Example: with totalCount 25 and pages of
        // 10, loadedCount goes 10, 20, then 25, at which point load-more turns off.
        if (loadType == 1) {
            loadedCount += listEntity.getList().size();
            adapter.insert(adapter.getItemCount(), listEntity.getList());
        } else {
            loadedCount = listEntity.getList().size();
            adapter.clear();
            adapter.setData(listEntity.getList());
        }
        // Load-more stays on while totalCount exceeds loadedCount. When it does not, setNoMore is
        // also called, which this screen does only for getBookList results.
        if (totalCount > loadedCount) {
            mBinding.bookListView.setLoadingMoreEnabled(true);
        } else {
            mBinding.bookListView.setLoadingMoreEnabled(false);
            mBinding.bookListView.setNoMore(true);
        }

    }

    /**
     * 免费体验区列表
     */

    private void requestExperienceList(){
        // Fetches page pageNo of pageSize books from the free experience list.
        ApiClient.create(ReadingService.class)
                .getExperienceBookList(String.valueOf(pageSize), String.valueOf(pageNo))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        // A failure rolls back pageNo for a load-more, as requestBookList does,
                        // but only logs the message and shows no error to the user.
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
        // An empty total_page keeps the previous totalCount. After a refresh that is 0, so 0 >
        // loadedCount is false and load-more is turned off.
        if (!TextUtils.isEmpty(listEntity.getTotal_page())) {
            totalCount = Integer.parseInt(listEntity.getTotal_page());
        }
        // Appends or replaces adapter items by loadType, in the same way as showBookList.
        if (loadType == 1) {
            loadedCount += listEntity.getList().size();
            adapter.insert(adapter.getItemCount(), listEntity.getList());
        } else {
            loadedCount=listEntity.getList().size();
            adapter.clear();
            adapter.setData(listEntity.getList());
        }
        if (totalCount > loadedCount) {
            mBinding.bookListView.setLoadingMoreEnabled(true);
        } else {
            mBinding.bookListView.setLoadingMoreEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used by submitSelectedBooks. A 1002 result is forwarded to
        // this screen's caller as 1003 with the same data, and the screen closes. super runs for
        // every result.
        if (requestCode == 0 && resultCode == 1002) {
            setResult(1003, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
