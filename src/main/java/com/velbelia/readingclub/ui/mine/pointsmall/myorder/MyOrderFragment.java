/*
 * Shared base for the order tabs: it owns the paged order list, the row buttons and the order
 * actions, while each subclass only supplies loadOrders for its own filter. onResume, onRefresh
 * and onLoadMore set pageIndex and loadMode before calling loadOrders. The subclass then reports
 * back through showOrderPage or finishFailedLoad, which read loadMode to decide whether a page
 * replaces or extends the adapter's data. Row buttons dispatch on their label text to remind,
 * confirm or delete requests, or to the detail and logistics screens. A confirmed receipt reloads
 * the list and posts OrderChangedEvent for the hosting activity.
 */
package com.velbelia.readingclub.ui.mine.pointsmall.myorder;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.OrderDetailBinding3;
import com.velbelia.readingclub.binding.OrderItemBinding;
import com.velbelia.readingclub.binding.RecyclerBinding;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.OrderListEntity;
import com.velbelia.readingclub.ui.mine.pointsmall.ExpressRecordActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.OrderDetailActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Registered as the list's loading listener in initUI, so pull-to-refresh lands in onRefresh and
 * scrolling to the end lands in onLoadMore.
 */
public abstract class MyOrderFragment extends BaseFragment<RecyclerBinding> implements XRecyclerView.LoadingListener {
    /**
     * Holds one OrderListEntity per row; it is built in initUI and is null before then.
     */
    BaseRViewAdapter<OrderListEntity,BaseViewHolder> adapter;
    /**
     * Set to MODE_REFRESH or MODE_LOAD_MORE just before each loadOrders call. At its initial 0,
     * neither branch in showOrderPage or finishFailedLoad runs.
     */
    private int loadMode = 0;
    /**
     * Number of rows now in the adapter; each load-more page is inserted at this index, and the
     * count then grows by that page's size.
     */
    private int loadedCount = 0;
    private static int MODE_REFRESH = 100;
    private static int MODE_LOAD_MORE = 101;
    /**
     * True while a remindDelivery request is pending, so a second tap in that time returns at
     * once. It is reset on error, on completion and in handleResponse.
     */
    boolean loading = false;

    /***
     * 提醒发货
     */
    private void remindDelivery(final int status) {
        if(loading) {
            return ;
        }
        loading = true;
        // The argument is sent as given; the click handler passes the order's id parsed as an int.
        ApiClient.create(MallApi.class).remindOrder(status)
                .compose(RxSchedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {

                    @Override
                    protected void onError(ApiException e) {
                        loading = false;
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        loading = false;
                    }

                    public void handleResponse(BaseData response) {
                        if(response.getErrcodeJugde()==0){
                            // Success and failure both go through showError; only the text
                            // differs.
                            showError("提醒发货成功");
                        }else{
                            showError(response.getErrmsg());
                        }
                        loading = false;
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseData) o);
                    }
                });
    }
    /***
     * 确认收货
     */
    private void confirmReceipt(final int order_id, final OrderListEntity orderInfoBean) {
        showProgress("");
        ApiClient.create(MallApi.class).confirmReceipt(order_id)
                .compose(RxSchedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {

                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void handleResponse(BaseData response) {
                        if(response.getErrcodeJugde()==0){
                            showError("确认成功");
                            // XRecyclerView's refresh() calls this fragment's onRefresh, which
                            // reloads page 0 so the order shows its new status.
                            xRecyclerView.refresh();
                            // MyOrderActivity answers this event by switching its pager to tab 4.
                            EventBus.getDefault().post(new MyOrderFragment.OrderChangedEvent());
                        }else{
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseData) o);
                    }
                });

    }

    /***
     * 删除订单
     */
    private void deleteOrder(final int order_id) {
        showProgress("");
        ApiClient.create(MallApi.class).deleteOrder(order_id)
                .compose(RxSchedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {

                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void handleResponse(BaseData response) {
                        if(response.getErrcodeJugde()==0){
                            showError("删除成功");
                            // Same reload as after a confirmed receipt, but no event is posted, so
                            // the pager stays on the current tab.
                            xRecyclerView.refresh();
                        }else{
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseData) o);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Restarts from page 0 and turns load-more back on, since showOrderPage may have turned it
        // off once the list was complete.
        pageIndex = 0;
        loadMode = MODE_REFRESH;
        xRecyclerView.setLoadingMoreEnabled(true);
        loadOrders(0, 10);
        // In refresh mode, showOrderPage overwrites this with the first page's size.
        loadedCount = 0;
    }

    /**
     * Each tab implements this. It must end by calling showOrderPage on success or
     * finishFailedLoad on failure, or the list stays in its loading state.
     */
    protected abstract void loadOrders(int pageIndex, int size);

    /**
     * Zero-based index of the last page requested; it is shared by onRefresh, onLoadMore, onResume
     * and finishFailedLoad.
     */
    int pageIndex = 0;

    /**
     * Refresh replaces the data, and load-more inserts after the rows already shown. Load-more is
     * turned off when loadedCount exactly equals getTotal_pages(). Example: with that value at 15,
     * a refresh of 10 rows leaves it on, and a next page of 5 brings loadedCount to 15 and turns
     * it off.
     */
    protected void showOrderPage(PageEntity<OrderListEntity> list) {
        List<OrderListEntity> pageList = list.getList();
        int totalCount = list.getTotal_pages();
        if(loadMode ==MODE_REFRESH) {
            adapter.setData(pageList);
            adapter.notifyDataSetChanged();
            loadedCount = pageList.size();
            if (loadedCount == totalCount){
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            // Ends the pull-to-refresh indicator; without this call (or loadMoreComplete below)
            // the header or footer keeps showing progress.
            xRecyclerView.refreshComplete();
        }
        if(loadMode ==MODE_LOAD_MORE) {
            adapter.insert(loadedCount, pageList);
            adapter.notifyDataSetChanged();
            loadedCount += pageList.size();
            if (loadedCount == totalCount){
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Called by loadOrders on a failed page: ends the refresh or load-more state, and steps
     * pageIndex back so the next load-more asks for the failed page again.
     */
    protected void finishFailedLoad() {
        if(loadMode ==MODE_REFRESH) {
            xRecyclerView.refreshComplete();
        }
        if(loadMode ==MODE_LOAD_MORE) {
            pageIndex--;
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // Example: after a refresh pageIndex is 0, so the first load-more asks for page 1 of 10
        // rows; if that fails, finishFailedLoad puts it back to 0.
        pageIndex = pageIndex+1;
        loadMode = MODE_LOAD_MORE;
        loadOrders(pageIndex,10);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        // Must be set before the adapter and listener are attached below; onRefresh, showOrderPage
        // and the action callbacks all use it.
        xRecyclerView = mBinding.recyclerView;
                adapter= new BaseRViewAdapter<OrderListEntity, BaseViewHolder>(getContext()) {
                    @Override
                    public BaseViewHolder holderInstance(ViewDataBinding binding) {
                        return new BaseViewHolder(binding) {
                            private int itemPosition;
                            @Override
                            public void bindData(Object data) {
                                super.bindData(data);
                                // Kept in a field so the nested goods-row holder can still find
                                // this order on a click, since that holder's own position counts
                                // goods rows.
                                this.itemPosition = position;
                                OrderListEntity item = adapter.getItem(position);
                                OrderDetailBinding3 binding = (OrderDetailBinding3) getBinding();
                                TextView textView = ((OrderDetailBinding3) getBinding()).statusText;
                                // Holders are recycled, so the second button is made visible again
                                // on every bind before statuses 1 and 3 hide it; otherwise a row
                                // could keep it hidden from an earlier order.
                                binding.fifthLayout.setVisibility(View.VISIBLE);
                                // Status is parsed as an int, so it must be a numeric string.
                                // Codes 0, 1, 2, 3, 9 and 10 each set the status text and the
                                // button labels that doClick later matches.
                                if (Integer.parseInt(item.getStatus()) == 0) {
                                    textView.setText("待付款");
                                    binding.fifthLayout.setText("取消订单");
                                    binding.fourthLayout.setText("付款");
                                }
                                if (Integer.parseInt(item.getStatus()) == 1) {
                                    textView.setText("待发货");
                                    binding.fourthLayout.setText("提醒发货");
                                    binding.fifthLayout.setVisibility(View.GONE);
                                }
                                if (Integer.parseInt(item.getStatus()) == 2) {
                                    textView.setText("待收货");
                                    binding.fourthLayout.setText("确认收货");
                                    binding.fifthLayout.setText("查看物流");
                                }
                                if (Integer.parseInt(item.getStatus()) == 3) {
                                    textView.setText("待评价");
                                    binding.fourthLayout.setText("去评价");
                                    binding.fifthLayout.setVisibility(View.GONE);
                                }
                                if (Integer.parseInt(item.getStatus()) == 9) {
                                    textView.setText("交易完成");
                                    binding.fourthLayout.setText("删除订单");
                                    binding.fifthLayout.setText("再次购买");
                                }
                                if (Integer.parseInt(item.getStatus()) == 10) {
                                    textView.setText("支付失败");
                                    binding.fourthLayout.setText("付款");
                                    binding.fifthLayout.setText("取消订单");
                                }

                                OrderDetailBinding3 binding2 = (OrderDetailBinding3)getBinding();
                                OrderListEntity entity = adapter.getItem(position);
                                RecyclerView orderGoodList = binding2.goodsList;
                                List<OrderListEntity.OrderInfoBean> orderInfoBeans = entity.getOrderInfo();
                                // 获得订单详情里面的商品列表
                                entity.getAdapter();
                                // A new inner adapter is built on every bind; it lists the order's
                                // goods from getOrderInfo().
                                BaseRViewAdapter<OrderListEntity.OrderInfoBean,BaseViewHolder> adapterR = new BaseRViewAdapter<OrderListEntity.OrderInfoBean, BaseViewHolder>(MyOrderFragment.this.getContext()) {
                                    @Override
                                    public BaseViewHolder holderInstance(ViewDataBinding binding3) {
                                        return new BaseViewHolder(binding3){
                                            @Override
                                            public void bindData(Object data) {
                                                super.bindData(data);
                                                OrderListEntity.OrderInfoBean orderInfoBean1 = getItem(position);
                                                OrderItemBinding orderItemBinding = (OrderItemBinding)getBinding();

                                            }

                                            @Override
                                            public void doClick(View v) {
                                                super.doClick(v);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("id",adapter.getItem(itemPosition).getId());
                                                bundle.putSerializable("order",adapter.getItem(itemPosition));
                                                ActivityNavigator.start(getActivity(), OrderDetailActivity.class,bundle);
                                            }
                                        };
                                    }

                                    @Override
                                    public int layoutResId(int viewType) {
                                        return R.layout.item_my_order;
                                    }
                                };
                                orderGoodList.setLayoutManager(new LinearLayoutManager(MyOrderFragment.this.getContext()));
                                orderGoodList.setAdapter(adapterR);
                                adapterR.setData(orderInfoBeans);
                            }

                            @Override
                            public void doClick(View v) {
                                super.doClick(v);
                                // Dispatch depends on the label text written in bindData, so a
                                // label changed there must also be changed in the matching check
                                // here.
                                if(v.getId() ==R.id.tv_buy_again){
                                    TextView textView = (TextView)v;
                                    if (textView.getText().equals("付款")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id",adapter.getItem(position).getId());
                                        bundle.putSerializable("order",adapter.getItem(position));
                                        ActivityNavigator.start(getActivity(), OrderDetailActivity.class,bundle);
                                    }
                                    if (textView.getText().equals("提醒发货")) {
                                        // The order id is parsed as an int; a non-numeric id
                                        // throws NumberFormatException here and at the other
                                        // parseInt calls.
                                        remindDelivery(Integer.parseInt(adapter.getItem(position).getId()));
                                    }
                                    if (textView.getText().equals("确认收货")) {
                                        confirmReceipt(Integer.parseInt(adapter.getItem(position).getId()),adapter.getItem(position));
                                    }
                                    if (textView.getText().equals("删除订单")) {
                                        deleteOrder(Integer.parseInt(adapter.getItem(position).getId()));
                                    }
                                    if (textView.getText().equals("查看物流")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("no", adapter.getItem(position).getLogistics_no());
                                        ActivityNavigator.start(getContext(),ExpressRecordActivity.class,bundle);
                                    }
                                    if (textView.getText().equals("去评价")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id",adapter.getItem(position).getId());
                                        bundle.putSerializable("order",adapter.getItem(position));
                                        ActivityNavigator.start(getActivity(), OrderDetailActivity.class,bundle);
                                    }
                                }else if(v.getId() ==R.id.tv_delete){
                                    TextView textView = (TextView)v;
                                    if (textView.getText().equals("取消订单")) {
                                        // Cancelling an order sends the same delete request as the
                                        // "删除订单" label.
                                        deleteOrder(Integer.parseInt(adapter.getItem(position).getId()));
                                    }
                                    if (textView.getText().equals("查看物流")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("no", adapter.getItem(position).getLogistics_no());
                                        ActivityNavigator.start(getContext(),ExpressRecordActivity.class,bundle);
                                    }
                                    // "再次购买" has no action
                                    textView.getText().equals("再次购买");
                                }else {
                                    // Any other view in the row opens the order's detail screen
                                    // with its id and the serialized order.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id",adapter.getItem(position).getId());
                                    bundle.putSerializable("order",adapter.getItem(position));
                                    ActivityNavigator.start(getActivity(), OrderDetailActivity.class,bundle);
                                }
                            }
                        };
                    }

                    @Override
                    public int layoutResId(int viewType) {
                        return R.layout.item_order_list;
                    }
                };
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0 in refresh mode, so a tab shows fresh data after the user
        // returns from another screen. Unlike onRefresh, this does not turn load-more back on.
        pageIndex = 0;
        loadMode = MODE_REFRESH;
        loadOrders(0, 10);
        loadedCount = 0;
    }


    /**
     * Marker event with no fields; only its type matters to the subscriber in MyOrderActivity.
     */
    public static class OrderChangedEvent{

    }
}
