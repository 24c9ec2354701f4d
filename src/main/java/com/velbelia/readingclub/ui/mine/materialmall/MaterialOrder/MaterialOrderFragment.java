/*
 * Base class for the order-list tabs: an XRecyclerView of orders, paged ten rows at a time. Each
 * subclass supplies loadPage, which fetches one page and reports back through onPageLoaded or
 * finishFailedLoad. currentMode, set by initData, onRefresh or onLoadMore, decides whether a page
 * replaces the list or is appended at loadedCount. Each row shows a status text and two buttons
 * labelled from the order status, and doClick dispatches on those labels. Buttons call remind,
 * confirm or delete endpoints, or open the logistics or order-detail screens. A successful delete
 * or confirm refreshes the list, and a confirm also posts MyOrderFragment.OrderChangedEvent.
 */
package com.velbelia.readingclub.ui.mine.materialmall.MaterialOrder;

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
import com.velbelia.readingclub.ui.mine.materialmall.MaterialOrderDetailActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.ExpressRecordActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.myorder.MyOrderFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class MaterialOrderFragment extends BaseFragment<RecyclerBinding> implements XRecyclerView.LoadingListener{
    /**
     * Mode tags compared against currentMode. Only their being different matters, not their
     * values.
     */
    private static int REFRESH_MODE = 100;
    private static int LOAD_MORE_MODE = 101;
    /**
     * Stays 0 until initData or onRefresh() sets a mode. While it is 0, onPageLoaded ignores every result.
     */
    private int currentMode = 0;
    /**
     * Number of rows currently in orderAdapter; each appended page is inserted at this index.
     * Example: a refresh returning 10 rows sets it to 10, then a load-more returning 7 rows
     * inserts at 10 and raises it to 17.
     */
    private int loadedCount = 0;
    /**
     * Zero-based page counter that onRefresh() resets and onLoadMore() advances, each request asking for 10 rows.
     */
    int pageIndex = 0;
    /**
     * Outer adapter holding one OrderListEntity per row. It is built in initUI, so initUI must run
     * before any page result reaches onPageLoaded.
     */
    BaseRViewAdapter<OrderListEntity, BaseViewHolder> orderAdapter;

    /**
     * Sends the delete request for the order id behind a progress dialog that onComplete hides.
     * The same call serves both the "删除订单" and "取消订单" buttons.
     */
    private void deleteOrder(int id) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .deleteOrder(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {

                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());

                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((BaseData) o);

                    }

                    public void onResult(BaseData data) {
                        // On success the server's message is shown and the list is asked to
                        // refresh, so the deleted row disappears.
                        if (data.getErrcodeJugde() == 0) {
                            showError(data.getErrmsg());
                            xRecyclerView.refresh();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Confirms receipt for the order id. The orderListEntity argument is not read here.
     */
    private void confirmReceipt(int id,OrderListEntity orderListEntity) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .confirmMaterielReceipt(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {

                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());

                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((BaseData) o);

                    }

                    public void onResult(BaseData data) {
                        if (data.getErrcodeJugde() == 0) {
                            showError("确认成功");
                            xRecyclerView.refresh();
                            // MaterialOrderActivity.onSlide receives this and switches the pager
                            // to the comment tab.
                            EventBus.getDefault().post(new MyOrderFragment.OrderChangedEvent());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Sends a shipment reminder. The list is not reloaded, since the order's status is not changed
     * here.
     */
    private void remindShipment(int id) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .remindMaterielOrder(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {

                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((BaseData) o);
                    }

                    public void onResult(BaseData data) {
                        if (data.getErrcodeJugde() == 0) {
                            showError("提醒发货成功");
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }


    /**
     * Restarts paging: page 0, ten rows, in refresh mode so the result replaces the adapter's
     * data.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        currentMode = REFRESH_MODE;
        loadPage(pageIndex, 10);
        // Resetting after loadPage is harmless because a refresh result overwrites loadedCount
        // with its own row count in onPageLoaded.
        loadedCount = 0;
    }

    /**
     * Must request the given zero-based page and size and hand a successful result to
     * onPageLoaded, and call finishFailedLoad on a failure. Otherwise nothing reaches the list.
     */
    protected abstract void loadPage(int pageIndex, int pageSize);

    /**
     * Applies one page according to currentMode. A refresh replaces the data and sets loadedCount
     * to the page size. A load-more inserts after the rows already loaded and adds to loadedCount.
     * Each mode then ends its own XRecyclerView loading state.
     */
    protected void onPageLoaded(PageEntity<OrderListEntity> data) {
        List<OrderListEntity> items = data.getList();
        // Compared with loadedCount below. When the two are equal, the load-more footer is
        // switched off.
        int totalCount = data.getTotal_pages();
        if (currentMode == REFRESH_MODE) {
            orderAdapter.setData(items);
            orderAdapter.notifyDataSetChanged();
            loadedCount = items.size();
            // Example: a refresh returning 10 rows with a total of 10 turns load-more off at once.
            // With a total of 25, it stays on.
            if (loadedCount == totalCount) xRecyclerView.setLoadingMoreEnabled(false);
            xRecyclerView.refreshComplete();
        }
        if (currentMode == LOAD_MORE_MODE) {
            orderAdapter.insert(loadedCount, items);
            orderAdapter.notifyDataSetChanged();
            loadedCount += items.size();
            if (loadedCount == totalCount) xRecyclerView.setLoadingMoreEnabled(false);
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Called by loadPage on a failed page: ends the refresh or load-more state, and steps
     * pageIndex back so the next load-more asks for the failed page again.
     */
    protected void finishFailedLoad() {
        if (currentMode == REFRESH_MODE) {
            xRecyclerView.refreshComplete();
        }
        if (currentMode == LOAD_MORE_MODE) {
            // Example: pageIndex went from 1 to 2 in onLoadMore and page 2 failed, so it returns
            // to 1, and the next onLoadMore requests page 2 again.
            pageIndex--;
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Advances the page before requesting it. Example: after a refresh (page 0), the first call
     * asks for page 1 with 10 rows, and the result is appended in onPageLoaded.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        currentMode = LOAD_MORE_MODE;
        loadPage(pageIndex, 10);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected void initData() {
        // The progress shown here is hidden by the subclass observer's onComplete.
        showProgress("");
        currentMode = REFRESH_MODE;
        // The first load asks for page 0 in refresh mode and resets the row count, the same steps
        // onRefresh() takes.
        loadPage(0, 10);
        loadedCount = 0;
    }

    @Override
    protected void initUI() {
        xRecyclerView = mBinding.recyclerView;
        // Rows use item_order_list. Each row holder binds the status texts, a nested goods list
        // and the button clicks.
        orderAdapter = new BaseRViewAdapter<OrderListEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding viewBinding) {
                return new BaseViewHolder(viewBinding) {

                    // Saved on each bind so the nested goods rows, whose holders have positions of
                    // their own, can find the order they belong to.
                    private int rowPosition;

                    @Override
                    public void bindData(Object data) {
                        super.bindData(data);
                        rowPosition = position;
                        OrderListEntity entity = getItem(position);
                        OrderDetailBinding3 binding = (OrderDetailBinding3) getBinding();
                        TextView statusText=((OrderDetailBinding3)getBinding()).statusText;
                        // Rows are recycled and statuses 1 and 3 hide this button, so it is made
                        // visible again before the status checks.
                        binding.fifthLayout.setVisibility(View.VISIBLE);
                        // getStatus() must hold a decimal integer, or parseInt throws. Statuses 0,
                        // 1, 2, 3, 9 and 10 each set the status text and the button labels.
                        // doClick compares against these exact label strings, so a label changed
                        // here must change there too.
                        if (Integer.parseInt(entity.getStatus())==0){
                            statusText.setText("待付款");
                            binding.fifthLayout.setText("取消订单");
                            binding.fourthLayout.setText("付款");
                        }if (Integer.parseInt(entity.getStatus())==1){
                            statusText.setText("待发货");
                            binding.fourthLayout.setText("提醒发货");
                            binding.fifthLayout.setVisibility(View.GONE);
                        }if (Integer.parseInt(entity.getStatus())==2){
                            statusText.setText("待收货");
                            binding.fourthLayout.setText("确认收货");
                            binding.fifthLayout.setText("查看物流");
                        }if (Integer.parseInt(entity.getStatus())==3){
                            statusText.setText("待评价");
                            binding.fourthLayout.setText("去评价");
                            binding.fifthLayout.setVisibility(View.GONE);
                        }if (Integer.parseInt(entity.getStatus())==9){
                            statusText.setText("交易完成");
                            binding.fourthLayout.setText("删除订单");
                            binding.fifthLayout.setText("再次购买");
                        }  if (Integer.parseInt(entity.getStatus())==10){
                            statusText.setText("支付失败");
                            binding.fourthLayout.setText("付款");
                            binding.fifthLayout.setText("取消订单");
                        }

                        // Each order row carries its own vertical list of goods, taken from
                        // getOrderInfo() and shown with item_my_order rows.
                        final OrderDetailBinding3 binding1 = (OrderDetailBinding3) getBinding();
                        OrderListEntity item = getItem(position);
                        RecyclerView mRecyclerView= binding1.goodsList;

                        List<OrderListEntity.OrderInfoBean> orderInfo= item.getOrderInfo();
                        BaseRViewAdapter<OrderListEntity.OrderInfoBean, BaseViewHolder> adapter = item.getAdapter();
                        // A new adapter is built on every bind, so the goods list always shows the
                        // bound order's items.
                        adapter=new BaseRViewAdapter<OrderListEntity.OrderInfoBean, BaseViewHolder>(getContext()) {
                            @Override
                            public BaseViewHolder holderInstance(ViewDataBinding viewBinding) {
                                return new BaseViewHolder(viewBinding){
                                    @Override
                                    public void bindData(Object data) {
                                        super.bindData(data);
                                        OrderListEntity.OrderInfoBean mygoodsEntity = getItem(position);
                                        OrderItemBinding binding = (OrderItemBinding) getBinding();
                                    }

                                    // Tapping a goods row opens the detail screen for the
                                    // enclosing order, using rowPosition.
                                    @Override
                                    public void doClick(View view) {
                                        super.doClick(view);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", orderAdapter.getItem(rowPosition).getId());
                                        bundle.putSerializable("order", orderAdapter.getItem(rowPosition));
                                        ActivityNavigator.startWithBundle(getActivity(), MaterialOrderDetailActivity.class, bundle);
                                    }
                                };
                            }

                            @Override
                            public int layoutResId(int i) {
                                return R.layout.item_my_order;
                            }
                        };

                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        mRecyclerView.setAdapter(adapter);
                        adapter.setData(orderInfo);


                    }

                    // Dispatch goes by the view id and then by the button's current label, as set
                    // in bindData. Order ids must parse as integers for the server calls.
                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        if (view.getId() == R.id.tv_buy_again) {
                            if (((TextView) view).getText().equals("付款")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", orderAdapter.getItem(position).getId());
                                bundle.putSerializable("order", orderAdapter.getItem(position));
                                ActivityNavigator.startWithBundle(getActivity(), MaterialOrderDetailActivity.class, bundle);
                            }
                            if (((TextView) view).getText().equals("提醒发货")) {
                                remindShipment(Integer.parseInt(orderAdapter.getItem(position).getId()));
                            }
                            if (((TextView) view).getText().equals("确认收货")) {
                                confirmReceipt(Integer.parseInt(orderAdapter.getItem(position).getId()), orderAdapter.getItem(position));
                            }
                            if (((TextView) view).getText().equals("删除订单")) {
                                deleteOrder(Integer.parseInt(orderAdapter.getItem(position).getId()));
                            }
                            if (((TextView) view).getText().equals("查看物流")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("no", orderAdapter.getItem(position).getLogistics_no());
                                ActivityNavigator.startWithBundle(getContext(), ExpressRecordActivity.class, bundle);
                            }
                            // Only "去评价" continues past this check, falling through to open the
                            // order detail below. Every other label of this button stops here.
                            if (!((TextView) view).getText().equals("去评价")) {
                                return;
                            }
                        } else if (view.getId() == R.id.tv_delete) {
                            // "取消订单" uses the same deleteOrder request as "删除订单".
                            if (((TextView) view).getText().equals("取消订单")) {

                                deleteOrder(Integer.parseInt(orderAdapter.getItem(position).getId()));
                            }
                            if (((TextView) view).getText().equals("查看物流")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("no", orderAdapter.getItem(position).getLogistics_no());
                                ActivityNavigator.startWithBundle(getContext(), ExpressRecordActivity.class, bundle);
                            }
                            if (((TextView) view).getText().equals("再次购买")) {
                            }
                            // Ends every click on this button here, so it never reaches the detail
                            // screen below.
                            return;
                        }
                        // "去评价" and clicks on the rest of the row open the order detail
                        Bundle bundle = new Bundle();
                        bundle.putString("id", orderAdapter.getItem(position).getId());
                        bundle.putSerializable("order", orderAdapter.getItem(position));
                        ActivityNavigator.startWithBundle(getActivity(), MaterialOrderDetailActivity.class, bundle);
                    }
                };
            }

            @Override
            public int layoutResId(int i) {
                return R.layout.item_order_list;
            }
        };
        // This fragment is the loading listener, so the XRecyclerView calls arrive at onRefresh() and onLoadMore()
        // above.
        xRecyclerView.setAdapter(orderAdapter);
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


    }
}
