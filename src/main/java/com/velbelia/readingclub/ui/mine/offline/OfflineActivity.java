/*
 * Shows a paged list of offline activities that supports pull-to-refresh and load-more, and opens
 * a detail screen when an item is tapped. Each refresh or load-more first sets loadMode, then
 * calls loadPage, which requests a page of five from ReadingClubApi. The response goes to showPage
 * on success or to onLoadFailed on error, and both branch on the loadMode that was set before the
 * request. pageIndex, loadMode and loadedCount are shared between these callbacks, so each request
 * must set them before it is sent. The item view holder styles a status label by status code and
 * passes the tapped entity to OfflineDetailActivity.
 */
package com.velbelia.readingclub.ui.mine.offline;

import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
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
import com.velbelia.readingclub.binding.ActivityListBinding;
import com.velbelia.readingclub.binding.OfflineActivityItemBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.OfflineActivityEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class OfflineActivity extends BaseActivity<ActivityListBinding> implements XRecyclerView.LoadingListener {


    /**
     * Created in initUI. showPage replaces its contents on refresh and appends to them on
     * load-more.
     */
    BaseRViewAdapter<OfflineActivityEntity, BaseViewHolder> adapter;

    private static int MODE_REFRESH = 100;
    private static int MODE_LOAD_MORE = 101;

    /**
     * Holds MODE_REFRESH or MODE_LOAD_MORE for the request in flight. showPage and onLoadFailed
     * read it to decide whether to replace or append and which completion call to make.
     */
    private int loadMode = 0;
    /**
     * Running count of items added since the last refresh. It is also the position where the next
     * load-more page is inserted.
     */
    private int loadedCount = 0;

    /**
     * Zero-based index of the page last requested. Refresh resets it to 0 and load-more increments
     * it.
     */
    int pageIndex = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_offline;
    }

    @Override
    protected void initData() {
        // The first load goes through the refresh path, so showPage replaces the adapter contents.
        showProgress("获取中");
        loadMode = MODE_REFRESH;
        loadPage(0,5);
        loadedCount = 0;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("线下活动");

        // The adapter is created here and assigned to the field, so initUI must run before any
        // page arrives in showPage.
        xRecyclerView = mBinding.activityRecycler;
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setAdapter(adapter = new BaseRViewAdapter<OfflineActivityEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                // The label's own colors and background are captured once per holder, before any
                // bind changes them. Holders are recycled, so a view last styled for status 2 or 3
                // needs these saved values to return to the layout's look for status 1.
                final ColorStateList defaultStatusColors = ((OfflineActivityItemBinding) binding).statusText.getTextColors();
                final Drawable defaultStatusBackground = ((OfflineActivityItemBinding) binding).statusText.getBackground();
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object data) {
                        super.bindData(data);

                        // Statuses 2 and 3 change the text color and background, and status 1
                        // restores the layout's. Other values leave the view untouched.
                        int status = getItem(position).getStatus();
                        TextView statusView = ((OfflineActivityItemBinding)getBinding()).statusText;

                        // 1-预热阶段 2-举办阶段 3-回顾阶段
                        if ( status==1){
                            statusView.setText("活动预热中");
                            statusView.setTextColor(defaultStatusColors);
                            statusView.setBackground(defaultStatusBackground);
                        }else if (status ==2){
                            statusView.setText("活动进行中");
                            statusView.setTextColor(Color.parseColor("#ffffff"));
                            statusView.setBackground(ContextCompat.getDrawable(OfflineActivity.this.getContext(), R.drawable.baselib_bg__red_radius_btn1));
                        }else if (status ==3){
                            statusView.setText("回顾此活动");
                            statusView.setBackground(ContextCompat.getDrawable(OfflineActivity.this.getContext(), R.drawable.tv_bg_grey_stroke));
                            statusView.setTextColor(Color.parseColor("#979797"));
                        }

                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);

                        // OfflineDetailActivity reads the tapped entity back as a Serializable
                        // under this same key.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("offline_activity_entity_extra", getItem(position));
                        ActivityNavigator.startActivity(OfflineActivity.this.getContext(), OfflineDetailActivity.class, bundle);
                    }
                };

            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_offline_activity_list;
            }
        });



    }


    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadMode = MODE_REFRESH;
        // Load-more is turned back on here because showPage turns it off once the count reaches
        // the total.
        xRecyclerView.setLoadingMoreEnabled(true);
        loadPage(pageIndex, 5);
        loadedCount = 0;
    }

    @Override
    public void onLoadMore() {
        // pageIndex advances before the request is sent and is stepped back if the request
        // fails.
        pageIndex++;
        loadMode = MODE_LOAD_MORE;
        loadPage(pageIndex, 5);
    }

    /**
     * Builds the request, moves the work to the scheduler given by RxSchedulers.ioToMain and ends
     * the subscription when the activity is destroyed. The parameter shadows the field, so the
     * page sent is the argument that was passed in.
     */
    private void loadPage(int pageIndex, int pageSize) {
        showProgress("");

        ApiClient.create(ReadingClubApi.class)
                .listOfflineActivities(pageIndex, pageSize)
                .compose(RxSchedulers.ioToMain()) //线程调度
                .compose(bindUntilEvent(ActivityEvent.DESTROY)) //生命周期管理
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException t) {
                        OfflineActivity.this.showError(t.getErrorMessage());
                        OfflineActivity.this.onLoadFailed();
                    }

                    @Override
                    public void onNext(Object o) {
                        // A non-zero code is treated the same as a transport failure: the message
                        // is shown and the load is rolled back. Only a zero code reaches showPage.
                        BaseData<PageEntity<OfflineActivityEntity>> data = (BaseData<PageEntity<OfflineActivityEntity>>) o;
                        if (data.getErrcodeJugde()!=0){
                            OfflineActivity.this.showError(data.getErrmsg());
                            OfflineActivity.this.onLoadFailed();
                        }
                        if (data.getErrcodeJugde()==0){
                            PageEntity<OfflineActivityEntity> pageEntity = data.getData();
                            OfflineActivity.this.showPage(pageEntity);
                        }
                    }

                    @Override
                    public void onComplete() {
                        OfflineActivity.this.hideProgress();
                    }
                });
    }
    /**
     * A failed load-more steps pageIndex back, so the next attempt requests the same page. For
     * example, pageIndex 2 becomes 3 in onLoadMore, the request fails, pageIndex returns to 2, and
     * the next scroll asks for page 3 again.
     */
    private void onLoadFailed() {
        if (loadMode == MODE_LOAD_MORE) {
            pageIndex--;
            xRecyclerView.loadMoreComplete();
        } else {
            xRecyclerView.refreshComplete();
        }
    }

    private void showPage(PageEntity<OfflineActivityEntity> page) {
        List<OfflineActivityEntity> list = page.getList();
        int totalCount = page.getTotal_pages();

        // Refresh replaces the whole list, so loadedCount starts from the 0 set in onRefresh or
        // initData.
        if (loadMode == MODE_REFRESH) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            loadedCount += list.size();
            // Load-more is switched off once the running item count equals totalCount.
            if (loadedCount == totalCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.refreshComplete();
        }

        if (loadMode == MODE_LOAD_MORE) {
            // The new page is inserted at loadedCount, which is the current end of the list. For
            // example, with 5 items loaded, the next 5 go in at position 5 and loadedCount becomes
            // 10.
            adapter.insert(loadedCount, list);
            adapter.notifyDataSetChanged();
            loadedCount += list.size();
            if (loadedCount == totalCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.loadMoreComplete();
        }

        // The check uses the adapter's full item count after either path. An empty result hides
        // the list and shows the empty layout instead.
        if (adapter.getItemCount() <= 0) {
            showEmpty();
        } else {
            mBinding.activityRecycler.setVisibility(View.VISIBLE);
        }

    }

    private void showEmpty() {

        LogUtils.log("显示空数据布局");
        mBinding.activityRecycler.setVisibility(View.GONE);
        mBinding.emptyLayout.tvEmptyAction.setVisibility(View.GONE);
        mBinding.emptyLayout.tvEmptyHint.setText("线下活动正在筹备中");

    }


}
