/*
 * Shows the points-mall shopping cart as a paged, pull-to-refresh list where the user checks
 * items, changes quantities, deletes checked items or sends them on to order confirmation, while a
 * running total of the checked items is kept on screen. Refresh and load-more both go through
 * loadCart, whose result handlePage places into the adapter. The fields mode, page and loadedCount
 * decide where each page lands and when paging stops. Quantity changes are sent one at a time,
 * with the requesting flag and the pendingUpdates queue holding later taps until the current
 * request answers. The header button toggles an edit mode that switches the bottom button between
 * buying and deleting.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.NetworkUtil;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.ToastUtil;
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
import com.velbelia.readingclub.binding.CartBinding;
import com.velbelia.readingclub.binding.CartItemBinding;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.GoodNumSuccessEntity;
import com.velbelia.readingclub.data.entity.pointsmall.CartEntity;
import com.velbelia.readingclub.data.entity.pointsmall.CartListEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MallCartFragment extends BaseFragment<CartBinding> implements XRecyclerView.LoadingListener{
    public static final String TAG = MallCartFragment.class.getName();
    /**
     * REFRESH_MODE and LOAD_MORE_MODE are the only values that handlePage and finishLoading act
     * on, so the initial mode of 0 does nothing until initData or onLoadMore sets one of them.
     */
    private static int REFRESH_MODE = 100;
    private static int LOAD_MORE_MODE = 101;
    private int mode = 0;
    /**
     * Holds how many items the paging has put into the adapter so far. It is the insert position
     * for the next page and is compared with the page total to switch load-more off.
     */
    private int loadedCount = 0;
    private BaseRViewAdapter adapter;
    TextView settingText;
    TextView buyText;
    TextView labelText;
    TextView totalText;
    CheckBox selectAllBox;
    Handler handler = new Handler();
    List<CartEntity> cartItems = new ArrayList<>();
    /**
     * Set while a quantity change is in flight, so that updateNum queues new changes instead of
     * sending them; onNext, onFailure and onComplete each clear it.
     */
    Boolean requesting = false;
    /**
     * Index of the page last asked for by load-more; onRefresh resets it to 0.
     */
    int page = 0;
    // Quantity changes queued while a request is in flight
    private LinkedHashMap<CartEntity, Integer> pendingUpdates = new LinkedHashMap<>(16);
    @Override
    protected int getContentView() {
        return R.layout.fragment_mall_cart;
    }

    @Override
    protected void initData() {
        mode = REFRESH_MODE;
        loadedCount = 0;
        loadCart(0,10, new ResultCallback<CartListEntity>() {
            @Override
            public void onResult(CartListEntity result) {
                    handlePage(result.getSkus());
                    cartItems = result.getSkus().getList();
            }
        });
    }

    @Override
    protected void initUI() {
        TextView textView =  mBinding.getRoot().findViewById(R.id.tv_title);
        textView.setText("购物车");
        mBinding.setClickListener(this);
        View rootView = mBinding.getRoot();
        settingText = rootView.findViewById(R.id.tv_setting);
        buyText = rootView.findViewById(R.id.tv_buy);
        labelText = rootView.findViewById(R.id.label);
        totalText = rootView.findViewById(R.id.tv_toatal);
        selectAllBox = rootView.findViewById(R.id.cb_all);
        xRecyclerView = mBinding.recyclerView;
        TextView textViewSetting = mBinding.getRoot().findViewById(R.id.tv_setting);
        textViewSetting.setText("编辑");
        // Every row uses the same layout, and its holder reads its CartEntity from the adapter by
        // position, both when it binds and when it is clicked.
        adapter = new BaseRViewAdapter<CartEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_cart;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object data) {
                        super.bindData(data);
                        CartItemBinding binding = (CartItemBinding) getBinding();
                        final CartEntity entity = getItem(position);
                        // Quantity and stock arrive as strings. A quantity of "1" greys the minus
                        // icon, and a quantity equal to the stock string swaps the add icon; each
                        // icon is only set here, never set back.
                        if(entity.getNum().equals("1")){
                            binding.minusButton.setImageDrawable(ContextCompat.getDrawable(MallCartFragment.this.getContext(), R.mipmap.ic_minus_grey));
                        }
                        if(entity.getNum().equals(entity.getStock())){
                            binding.addButton.setImageDrawable(ContextCompat.getDrawable(MallCartFragment.this.getContext(), R.mipmap.ic_good_add));
                        }
                        // A new listener is attached on every bind. Checking or unchecking writes
                        // the flag into the entity and posts a list refresh, which also recomputes
                        // the total.
                        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                getItem(position).setChecked(b);
                                refreshList();
                            }
                        });
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // The new quantity is worked out from the entity's stored num, which
                        // changes only after the server confirms. From 2, two quick taps on add
                        // therefore both ask for 3.
                        if(v.getId() == R.id.tv_add){
                            updateNum(getItem(position),Integer.parseInt(getItem(position).getNum())+1);
                        }
                        if(v.getId() == R.id.tv_minus){
                            updateNum(getItem(position),Integer.parseInt(getItem(position).getNum())-1);
                        }
                    }
                };
            }
        };
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Applies the box state to every item and then refreshes once. An empty list
                    // returns early, so nothing is redrawn.
                    if(b){
                        if(adapter.getItems().size() == 0){
                            return;
                        }
                        for (CartEntity entity:
                                (List<CartEntity>)adapter.getItems()) {
                            entity.setChecked(true);
                        }
                        refreshList();
                    }
                    if(!b){
                        if(adapter.getItems().size() == 0){
                            return;
                        }
                        for (CartEntity entity:
                                (List<CartEntity>)adapter.getItems()) {
                            entity.setChecked(false);
                        }
                        refreshList();
                    }
            }
        });
        settingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text itself holds the mode. Going from "编辑" to "完成" hides the price
                // label and total and turns the bottom button into delete; tapping again restores
                // buy mode.
                if(settingText.getText().equals("编辑")) {
                    settingText.setText("完成");
                    buyText.setText("删除");
                    labelText.setVisibility(View.GONE);
                    totalText.setVisibility(View.GONE);
                }else{
                    totalText.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                    buyText.setText("立即购买");
                    settingText.setText("编辑");
                }
            }
        });
        buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In buy mode the checked items are collected and passed as a serializable
                // ArrayList under the key "good". If none are checked, an error toast is shown
                // instead.
                if(buyText.getText().equals("立即购买")){
                    List<CartEntity> submitList = new ArrayList<>();
                    List<CartEntity> entities = adapter.getItems();
                    if(entities == null || entities.size() <= 0){
                        return;
                    }
                    for (CartEntity entity:entities) {
                        if(entity.getChecked()){
                            submitList.add(entity);
                        }
                    }
                    if(submitList.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("good", (ArrayList<CartEntity>) submitList);
                        ActivityNavigator.startActivity(getContext(), OrderInfoMultiItemConfigureAcitivity.class, bundle);
                    }else {
                        showError("请选择商品");
                    }
                }else{
                    // In delete mode the ids of the checked items go to deleteItems, which reloads
                    // the list on success.
                    List<CartEntity> entities = adapter.getItems();
                    if(entities.size() > 0){
                        List<String> deleteList = new ArrayList<>();
                        for (CartEntity entity:entities) {
                            if(entity.getChecked()){
                                deleteList.add(entity.getId());
                            }
                        }
                        deleteItems(deleteList.toArray(new String[0]));
                    }
                }
            }
        });
    }

    /**
     * Shows a progress indicator and requests one page of cart items. The subscription is tied to
     * the fragment's DESTROY event, so it is disposed along with the fragment. The callback only
     * receives data when the response's error code is 0.
     */
    private void loadCart(int page, int pageSize, final ResultCallback<CartListEntity> callback){
        showProgress("");
        ApiClient.create(MallApi.class)
                .listCartItems(page,pageSize)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<CartListEntity>>(){

                    @Override
                    protected void onFailure(ApiException responseThr) {
                        finishLoading();
                        showError(responseThr.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData<CartListEntity> data) {
                        // A non-zero error code is handled like a failure: the spinner is stopped
                        // and the server's message is shown, so the callback never sees an error
                        // response.
                        if(data.getErrcodeJugde() == 0){
                            callback.onResult(data.getData());
                        }else{
                            finishLoading();
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Sends the given ids in one remove request. On success it shows a toast and calls
     * xRecyclerView.refresh() so the cart is loaded again from the first page.
     */
    private void deleteItems(String[] ids){
        showProgress("");
        ApiClient.create(MallApi.class)
                .removeCartItems(ids)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>(){

                    @Override
                    protected void onFailure(ApiException responseThr) {
                        showError(responseThr.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData data) {
                        if(data.getErrcodeJugde() == 0){
                            showError("操作成功");
                            xRecyclerView.refresh();
                        }else{
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Example: a refresh returns 10 items, which replace the list and set loadedCount to 10. A
     * load-more then returns 10 more, which are inserted at position 10, and loadedCount becomes
     * 20. Whenever loadedCount equals the value from getTotal_pages, load-more is switched off.
     * The matching spinner is completed in both modes.
     */
    private void handlePage(PageEntity<CartEntity> page){
        List<CartEntity> data = page.getList();
        int totalSize = page.getTotal_pages();
        if(mode == REFRESH_MODE){
            adapter.setData(data);
            refreshList();
            loadedCount = data.size();
            if(loadedCount == totalSize){
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.refreshComplete();
        }
        if(mode == LOAD_MORE_MODE){
            adapter.insert(loadedCount,data);
            refreshList();
            loadedCount += data.size();
            if(loadedCount == totalSize){
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Ends whichever spinner is running after a failed load. In load-more mode it also steps page
     * back, so after page 1 fails at 2 the next pull asks for 2 again.
     */
    private void finishLoading(){
        if(mode == REFRESH_MODE){
            xRecyclerView.refreshComplete();
        }
        if(mode == LOAD_MORE_MODE){
            page--;
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Sends one quantity change to the server for the entity's sku id. With no network the queue
     * is dropped and a toast is shown. If a request is already running, the change is queued. The
     * server's answer becomes the entity's new quantity, and then the next queued change is sent.
     */
    private void updateNum(final CartEntity entity, final int newNum){
        if(!NetworkUtil.isNetworkAvailable()){
            ToastUtil.showResId(R.string.tip_network_error);
            pendingUpdates.clear();
            return;
        }
        if(requesting){
            // The LinkedHashMap keeps one entry per entity: a later change to the same item
            // overwrites its value but keeps its first place in the order.
            pendingUpdates.put(entity,newNum);
            return;
        }
        requesting = true;
        ApiClient.create(MallApi.class)
                .changeCartNum(Integer.parseInt(entity.getSku_id()),newNum)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<GoodNumSuccessEntity>>(){

                    @Override
                    protected void onFailure(ApiException responseThr) {
                        // A failed request drops every queued change, so no later taps are sent on
                        // top of an unknown state.
                        requesting = false;
                        pendingUpdates.clear();
                    }

                    @Override
                    public void onComplete() {
                        requesting = false;

                    }

                    @Override
                    public void onNext(BaseData<GoodNumSuccessEntity> data) {
                        requesting = false;
                        if(data.getErrcodeJugde() == 0){
                            int oldNum = Integer.parseInt(entity.getNum());
                            // The quantity returned by the server is stored rather than newNum.
                            // Minus is allowed only when that quantity is above 1, and add is
                            // turned off when the server reports a stock of "0".
                            int num = Integer.parseInt(data.getData().getNum());
                            entity.setNum(ParseUtils.intToString(num));
                            if(num==1){
                                entity.setMinusable(false);
                            }else{
                                entity.setMinusable(true);
                            }
                            String stock = data.getData().getStock();
                            if(stock.equals("0")){
                                entity.setAddable(false);
                            }
                            refreshList();
                            // Removing the entity drops any change queued for it while this
                            // request ran. The first remaining entry is then sent, but it stays in
                            // the map until its own response removes it, so the chain goes on one
                            // request at a time.
                            if(pendingUpdates.containsKey(entity)){
                                pendingUpdates.remove(entity);
                            }
                            // Send the next queued change, if any
                            if(pendingUpdates.entrySet().iterator().hasNext()){
                                Map.Entry<CartEntity,Integer> newEntry = pendingUpdates.entrySet().iterator().next();
                                updateNum(newEntry.getKey(),newEntry.getValue());
                            }
                        }else{
                            // An error code clears the whole queue before the message is shown.
                            pendingUpdates.clear();
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    private void refreshList(){
        // The redraw is posted to the handler rather than run at once, so notifyDataSetChanged
        // never runs inside the current callback, for example a checkbox listener fired while a
        // row is being bound.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                updateTotal();
            }
        });
    }

    /**
     * Sums price times quantity over the checked items that have both values. Example: price
     * "12.5" with num "2" adds 25.0, which is shown as "¥25.0元". With no items, the zero label is
     * shown. The sum is also returned.
     */
    private double updateTotal(){
        double total = 0;
        if(adapter.getItemCount() != 0 && adapter != null){
            for (CartEntity entity:(List<CartEntity>)adapter.getItems()
                 ) {
                if(entity.getPrice() != null && entity.getNum() != null&&entity.getChecked()) {
                    total += Double.parseDouble(entity.getPrice()) * Integer.parseInt(entity.getNum());
                }
            }
            totalText.setText("¥"+total+"元");
        }else{
            totalText.setText("￥0.0元");
        }
        return total;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh() {
        // Reuses initData for page 0, turns load-more back on after a possible earlier end of
        // data, and resets the page counter.
        initData();
        xRecyclerView.setLoadingMoreEnabled(true);
        page = 0;
    }

    @Override
    public void onLoadMore() {
        mode = LOAD_MORE_MODE;
        // The page number is advanced before the request and stepped back if it fails. Refresh
        // fetches page 0 and the first load-more fetches page 1.
        page ++;
        loadCart(page, 10, new ResultCallback<CartListEntity>() {
            @Override
            public void onResult(CartListEntity result) {
                handlePage(result.getSkus());
                // cartItems is set to the adapter's full list, which now holds every page loaded
                // so far.
                cartItems = adapter.getItems();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart each time the fragment resumes, so changes made on other screens, such
        // as after ordering, show up.
        xRecyclerView.refresh();
    }

    /**
     * Callback used by loadCart, which calls it only with the data of a successful response.
     */
    public interface ResultCallback<T>{
        void onResult(T data);
    }

}
