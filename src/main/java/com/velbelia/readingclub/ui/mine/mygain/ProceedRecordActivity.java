/*
 * Shows the user's scholarship income and spending records in a pull-to-refresh, paged
 * XRecyclerView. initData and onRefresh request the first page, and onLoadMore advances pageIndex
 * and requests the next one. Each reply passes through the observer in loadRecords into
 * showRecordPage, which either replaces the adapter's rows or appends to them. The fields
 * requestState, pageIndex and loadedCount tie these steps together: requestState is captured when
 * a request starts, so superseded replies are dropped, and stopLoading also reads it to choose
 * which spinner to close.
 */
package com.velbelia.readingclub.ui.mine.mygain;

import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.RecordItemBinding;
import com.velbelia.readingclub.binding.TitleBarRecyclerBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.ProceedsEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 收益记录页面
 */

public class ProceedRecordActivity extends BaseActivity<TitleBarRecyclerBinding> implements XRecyclerView.LoadingListener{
    /**
     * Marker values for requestState; requestState starts at 0, which matches neither of them.
     */
    private static int REFRESH_STATE = 100;
    private static int LOAD_MORE_STATE = 101;
    /**
     * Assigned in initUI together with xRecyclerView, and showRecordPage dereferences both.
     */
    BaseRViewAdapter recordAdapter;
    @Override
    protected int getContentView() {
        return R.layout.activity_gain_record;
    }

    @Override
    protected void initData() {
        // The progress indicator is closed in the observer's onComplete.
        showProgress("获取中");
        requestState = REFRESH_STATE;
        // Asks for start 0 with limit 10; loadedCount is reset after the call is made and grows
        // again in showRecordPage when the page arrives.
        loadRecords(0,10);
        loadedCount = 0;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("奖学金明细");
        xRecyclerView=mBinding.recyclerView;
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(recordAdapter=new BaseRViewAdapter<ProceedsEntity,BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                // Captured once per holder, before any row is bound, so a recycled row that was
                // painted red for income can go back to the layout's own colours when it later
                // shows an expense.
                final ColorStateList defaultTimeColors = ((RecordItemBinding) binding).tvTime.getTextColors();
                return new BaseViewHolder(binding){
                    @Override
                    public void bindData(Object o) {
                        super.bindData(o);
                        RecordItemBinding itemBinding= (RecordItemBinding) getBinding();
                        ProceedsEntity item=getItem(position);
                        // A positive income is shown with '+' in red, e.g. income "12.50" parses
                        // to 12.5 and shows "+12.5"; otherwise the expend value is shown with '-'.
                        // Both strings must parse as floats, or parseFloat throws.
                        if(Float.parseFloat(item.getIncome())>0){
                            itemBinding.tvTime.setText("+"+Float.parseFloat(item.getIncome()));
                            itemBinding.tvTime.setTextColor(Color.parseColor("#db4239"));
                        }else{
                            itemBinding.tvTime.setTextColor(defaultTimeColors);
                            itemBinding.tvTime.setText("-"+Float.parseFloat(item.getExpend()));
                        }
                        String remark = item.getRemark();
                        // A '*' followed by the remark's last character, e.g. remark "abc" gives
                        // "*c"; remark must be non-null and non-empty, since substring(-1) throws
                        // on an empty string.
                        String s="*"+remark.substring(remark.length()-1);
                        // Type codes 1 to 7 pick the label, and types 2, 3, 4 and 6 prefix it with
                        // the masked remark; any other code shows 未知. getType must not return
                        // null.
                        if (item.getType().equals("1")){
                            itemBinding.tvAmount.setText("提现");
                        } else if (item.getType().equals("2")){
                            itemBinding.tvAmount.setText(s+"成为会员");
                        } else if (item.getType().equals("3")){
                            itemBinding.tvAmount.setText(s+"购买书籍");
                        } else if (item.getType().equals("4")){
                            itemBinding.tvAmount.setText(s+"成为会长");
                        } else if (item.getType().equals("5")){
                            itemBinding.tvAmount.setText("提现失败,返至奖学金");
                        } else if (item.getType().equals("6")){
                            itemBinding.tvAmount.setText(s+"购买课程");
                        } else if (item.getType().equals("7")){
                            itemBinding.tvAmount.setText("激活会长");
                        } else {
                            itemBinding.tvAmount.setText("未知");
                        }
                        itemBinding.tvRecord.setText(item.getCreate_time());
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_deal_record;
            }
        });
        mBinding.recyclerView.setLoadingListener(this);
    }

    private void loadRecords(int start,int limit){
        // Snapshot of the request kind when this call starts; the callbacks compare it with the
        // live requestState to tell whether a newer refresh or load-more has begun since.
        final int state = requestState;
        ApiClient
                .create(ReadingClubApi.class)
                .listProceedsDetails(start,limit)
                .compose(RxSchedulers.applySchedulers())
                .compose(ProceedRecordActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<ProceedsEntity>>>() {
                    @Override
                    protected void onError(ApiException e) {
                        stopLoading();
                        // Undoes onLoadMore's page step only when the failed call was a load-more
                        // and is still the latest request, so the same page is requested again
                        // next time.
                        if (state == LOAD_MORE_STATE && state == requestState) {
                            pageIndex--;
                        }
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<ProceedsEntity>> data) {
                        // Drops a reply that a newer request has superseded, e.g. a load-more
                        // reply that arrives after the user has pulled to refresh.
                        if (state != requestState) {
                            return;
                        }
                        // errcode 0 means success; any other code makes a load-more undo its
                        // pageIndex step, as in onError.
                        if (data.getErrcodeJugde() == 0) {
                            showRecordPage(data.getData());
                        } else {
                            if (state == LOAD_MORE_STATE) {
                                pageIndex--;
                            }
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        stopLoading();
                        hideProgress();
                    }
                });
    }

    private int totalCount;
    private void showRecordPage(PageEntity<ProceedsEntity> entity) {
        // getTotal_pages is compared against loadedCount, a running count of rows. With 25 and
        // pages of 10, the first two loads leave 10 and 20, so more stays possible; the third adds
        // 5, reaching 25 and marking no more.
        totalCount = entity.getTotal_pages();
        loadedCount += entity.getList().size();
        // Loading more stays enabled in both branches. Once loadedCount reaches totalCount, the
        // list is also marked as having no more.
        if (totalCount > loadedCount) {
            xRecyclerView.setLoadingMoreEnabled(true);
        } else {
            xRecyclerView.setLoadingMoreEnabled(true);
            xRecyclerView.setNoMore(true);
        }
        // A refresh replaces every row, and a load-more appends the new page after the current
        // last item.
        if (requestState == REFRESH_STATE) {
            recordAdapter.clear();
            recordAdapter.setData(entity.getList());
        } else if (requestState == LOAD_MORE_STATE) {
            recordAdapter.insert(recordAdapter.getItemCount(), entity.getList());
        }
    }

    private int requestState = 0;
    private int loadedCount = 0;
    int pageIndex = 0;
    @Override
    public void onRefresh() {
        // Resets paging and marks this as a refresh before the request, so loadRecords captures
        // REFRESH_STATE.
        pageIndex = 0;
        requestState = REFRESH_STATE;
        loadRecords(0,10);
        loadedCount=0;
    }

    @Override
    public void onLoadMore() {
        // pageIndex is passed as the start argument, so the first load-more asks for start 1 with
        // limit 10.
        pageIndex++;
        requestState = LOAD_MORE_STATE;
        loadRecords(pageIndex,10);
    }

    /**
     * Closes whichever indicator matches the current requestState; while requestState is still 0,
     * neither is called.
     */
    public void stopLoading() {
        if (requestState == REFRESH_STATE) {
            xRecyclerView.refreshComplete();
        } else if (requestState == LOAD_MORE_STATE) {
            xRecyclerView.loadMoreComplete();
        }
    }
}
