/*
 * Shows the user's transaction records in a paged XRecyclerView with pull-to-refresh and
 * load-more. onRefresh and onLoadMore set requestMode and the page to ask for, and both call
 * requestDealRecords with a page size of 10. The shared callback then uses requestMode to either
 * replace or append the list in showRecords, or to end the matching loading state in onLoadFailed.
 * loadedCount and pageIndex track progress between calls, and initData starts with a refresh.
 */
package com.velbelia.readingclub.ui.mine.account;

import android.databinding.ViewDataBinding;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.NoRecordBinding;
import com.velbelia.readingclub.binding.RecordItemBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.DealRecordEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class DealRecordActivity extends BaseActivity<NoRecordBinding> implements XRecyclerView.LoadingListener {

    private BaseRViewAdapter adapter;
    /**
     * requestMode holds one of these two values (0 before the first request) and tells the shared
     * response and failure paths which loading state to finish.
     */
    private static int MODE_REFRESH = 100;
    private static int MODE_LOAD_MORE = 101;
    private int requestMode = 0;
    private int loadedCount = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_deal_recored;
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("交易记录");
        xRecyclerView = mBinding.recyclerView;
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setAdapter(adapter = new BaseRViewAdapter<DealRecordEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                // The time view's original colors are captured when the holder is created. A
                // recycled holder that showed a red credit amount can then restore them for a
                // debit row.
                final ColorStateList defaultTimeColors = ((RecordItemBinding) binding).tvTime.getTextColors();
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object obj) {
                        super.bindData(obj);
                        RecordItemBinding vb = (RecordItemBinding) getBinding();
                        DealRecordEntity dealRecordEntity = getItem(position);
                        vb.tvAmount.setText(dealRecordEntity.getRemarks());
                        vb.tvRecord.setText(dealRecordEntity.getCreate_time());
                        // Symbol 0 shows the amount with a minus in the default color, and 1 shows
                        // it with a plus in red. Any other symbol returns early and leaves tvTime
                        // as it was, which for a reused holder is the previous row's amount.
                        if (dealRecordEntity.getSymbol().equals("0")){
                            vb.tvTime.setTextColor(defaultTimeColors);
                            vb.tvTime.setText("-"+dealRecordEntity.getAmount());
                        }else if (dealRecordEntity.getSymbol().equals("1")){
                            vb.tvTime.setTextColor(Color.parseColor("#db4239"));
                            vb.tvTime.setText("+"+dealRecordEntity.getAmount());
                        }else {
                            return;
                        }
                    }
                };
            }
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_deal_record;
            }
        });
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void requestDealRecords(int pageindex,int pagesize){
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .listTradeRecords(String.valueOf(pageindex),String.valueOf(pagesize))
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<DealRecordEntity>>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        onLoadFailed();
                        showError(e.getErrorMessage());
                    }
                    @Override
                    public void onNext(BaseData<PageEntity<DealRecordEntity>> dealRecordEntity) {
                        if (dealRecordEntity.getErrcodeJugde() == 0){
                            showRecords(dealRecordEntity.getData());
                        } else {
                            onLoadFailed();
                            showError(dealRecordEntity.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void onLoadFailed() {
        if (requestMode == MODE_LOAD_MORE) {
            // A failed load-more steps pageIndex back, so the next attempt asks for the same page
            // again. For example, failing on page 2 leaves pageIndex at 1, and the retry requests
            // 2.
            pageIndex -= 1;
            xRecyclerView.loadMoreComplete();
        } else {
            xRecyclerView.refreshComplete();
        }
    }

    private void showRecords(PageEntity<DealRecordEntity> recordsEntity){
        // loadedCount accumulates the rows received and is compared with getTotal_pages to turn
        // off load-more. The empty view is shown only when a refresh reports 0 items in total.
        List<DealRecordEntity> orders = recordsEntity.getList();
        int totalCount = recordsEntity.getTotal_pages();
        if (requestMode == MODE_REFRESH) {
            adapter.setData(orders);
            adapter.notifyDataSetChanged();
            loadedCount += orders.size();
            if (loadedCount == totalCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.refreshComplete();
            if (totalCount == 0) {
                mBinding.noRecordView.setVisibility(View.VISIBLE);
            }
        }
        if (requestMode == MODE_LOAD_MORE) {
            // New rows are inserted at loadedCount, after every row already held. Example with a
            // total of 25: a refresh gives 10, then pages 1 and 2 bring the count to 20 and then
            // 25, which equals the total and turns load-more off.
            adapter.insert(loadedCount, orders);
            adapter.notifyDataSetChanged();
            loadedCount += orders.size();
            if (loadedCount == totalCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.loadMoreComplete();
        }
    }
    /**
     * Zero-based. A refresh always asks for page 0, and each load-more advances the index first
     * and then requests.
     */
    int pageIndex = 0;
    @Override
    public void onRefresh() {
        mBinding.noRecordView.setVisibility(View.GONE);
        showProgress("获取中");
        requestMode = MODE_REFRESH;
        requestDealRecords(0,10);
        // The counters are reset after the request is issued; only showRecords and onLoadFailed
        // read them.
        loadedCount = 0;
        pageIndex = 0;
    }

    @Override
    public void onLoadMore() {
        pageIndex+=1;
        requestMode = MODE_LOAD_MORE;
        requestDealRecords(pageIndex,10);
    }


}
