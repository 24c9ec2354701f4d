/*
 * Shows the material shopping cart as a paged list where the user can change quantities, check
 * rows, select all, and buy or delete the checked rows. Pages of 10 come from
 * listMaterielCartItems through loadCart. loadMode, set by initData or onLoadMore before each
 * request, tells applyCartPage and finishFailedLoad whether to replace the adapter data or append
 * after the loadedCount rows. Quantity changes go through updateCartNum, which sends one request
 * at a time and queues the rest in pendingChanges. Every change to rows or check state ends in
 * refreshCart, which redraws the list and recomputes the checked total.
 */
package com.velbelia.readingclub.ui.mine.materialmall;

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
import com.velbelia.readingclub.ui.mine.pointsmall.MallCartFragment.ResultCallback;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeterialCartFragment extends BaseFragment<CartBinding> implements XRecyclerView.LoadingListener {

    public static final String CLASS_NAME = MeterialCartFragment.class.getCanonicalName();

    /**
     * Values for loadMode. Its initial value 0 matches neither, so finishFailedLoad and
     * applyCartPage do nothing until a load sets one.
     */
    private static int REQUEST_REFRESH = 100, REQUEST_LOAD_MORE = 101;

    private int loadMode = 0;

    /**
     * Rows already in the adapter. It is the insert position for the next page and is compared
     * with getTotal_pages to stop loading more. Only initData resets it to 0.
     */
    private int loadedCount = 0;

    TextView settingText;

    TextView buyText;

    TextView labelText;

    TextView totalText;

    CheckBox selectAllBox;
    /**
     * Its items list is the source for the total, select-all, buying and deleting.
     */
    private BaseRViewAdapter cartAdapter;
    /**
     * refreshCart posts through this handler, so adapter and total updates run as a later message
     * on its looper rather than inside the calling callback.
     */
    Handler handler = new Handler();
    List<CartEntity> cartItems = new ArrayList<>();
    /**
     * True while one changeMaterielCartNum request is in flight. While it is set, updateCartNum
     * queues new changes instead of sending them.
     */
    Boolean submitting = false;
    /**
     * Zero-based page last requested. onLoadMore increments it before the request and
     * finishFailedLoad decrements it on failure, so the next attempt asks for the same page.
     */
    int pageIndex = 0;
    // Quantity changes requested while another change is still in flight
    private LinkedHashMap<CartEntity, Integer> pendingChanges = new LinkedHashMap<>(16);

    /**
     * Passes the data to callback only when the error code judge is 0. A nonzero code or an
     * ApiException ends the pull or load-more animation through finishFailedLoad and shows the
     * message. Binding to DESTROY stops callbacks from reaching a destroyed fragment.
     */
    private void loadCart(int pageIndex, int pageSize, ResultCallback<CartListEntity> callback) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .listMaterielCartItems(pageIndex, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<CartListEntity>>() {
                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        finishFailedLoad();
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<CartListEntity> cartPage) {
                        if (cartPage.getErrcodeJugde() == 0) {
                            callback.onResult(cartPage.getData());
                        } else {
                            finishFailedLoad();
                            showError(cartPage.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Ends whichever loading animation loadMode names. For load-more it also steps pageIndex back:
     * a failed request for page 2 leaves pageIndex at 1, so the next load-more asks for 2 again.
     */
    private void finishFailedLoad() {
        if (loadMode == REQUEST_REFRESH) {
            xRecyclerView.refreshComplete();
        }
        if (loadMode == REQUEST_LOAD_MORE) {
            pageIndex--;
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Refresh replaces the adapter data, while load-more inserts after the loadedCount rows
     * already shown. In both cases loadedCount grows by the page size, and load-more is switched
     * off once it equals getTotal_pages. Example: refresh returns 10 rows with getTotal_pages 14,
     * so loadedCount is 10 and loading stays on. Load-more then adds 4 rows at position 10,
     * loadedCount becomes 14 and loading stops.
     */
    private void applyCartPage(PageEntity<CartEntity> page) {
        List<CartEntity> pageItems = page.getList();
        int totalItems = page.getTotal_pages();

        if (loadMode == REQUEST_REFRESH) {
            cartAdapter.setData(pageItems);
            refreshCart();
            loadedCount += pageItems.size();
            if (loadedCount == totalItems) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.refreshComplete();
        }

        if (loadMode == REQUEST_LOAD_MORE) {
            cartAdapter.insert(loadedCount, pageItems);
            refreshCart();
            loadedCount += pageItems.size();
            if (loadedCount == totalItems) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Sends a new quantity for one item, or queues it. With no network a toast shows and the whole
     * queue is dropped. During a request the latest number per item is stored, replacing any
     * earlier one for that item while it keeps its place in the order. Example: num is "2" and add
     * is tapped twice quickly. Both taps compute 3, because num changes only on a response, so the
     * first tap sends 3 and the second queues 3; the response then removes that entry unsent.
     */
    private void updateCartNum(final CartEntity cartItem, final int number) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showResId(R.string.tip_network_error);
            pendingChanges.clear();
            return;
        }
        if (submitting) {
            pendingChanges.put(cartItem, number);
            return;
        }
        submitting = true;

        // The sku id is sent as an int, together with the absolute new quantity rather than a
        // delta.
        ApiClient.create(MallApi.class)
                .changeMaterielCartNum(Integer.parseInt(cartItem.getSku_id()), number)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<GoodNumSuccessEntity>>() {
                    @Override
                    public void onComplete() {
                        submitting = false;
                    }

                    // A failed request drops every queued change, so nothing more is sent until
                    // the user taps again.
                    @Override
                    protected void onFailure(ApiException e) {
                        submitting = false;
                        pendingChanges.clear();
                    }

                    @Override
                    public void onNext(BaseData<GoodNumSuccessEntity> cartPage) {
                        // Cleared before the result is handled, so the updateCartNum call for the
                        // next queued entry below is sent rather than queued again.
                        submitting = false;
                        if (cartPage.getErrcodeJugde() == 0) {
                            int oldNumber = Integer.parseInt(cartItem.getNum());
                            int newNumber = Integer.parseInt(cartPage.getData().getNum());

                            // The server's number, not the requested one, becomes num, so later
                            // add or minus taps start from the confirmed value.
                            cartItem.setNum(ParseUtils.intToString(newNumber));

                            // Minus is disabled at exactly 1. Adding is disabled only when the
                            // response reports stock "0", and nothing here enables it again.
                            if (newNumber == 1) {
                                cartItem.setMinusable(false);
                            } else {
                                cartItem.setMinusable(true);
                            }
                            if (cartPage.getData().getStock().equals("0")) {
                                cartItem.setAddable(false);
                            }
                            refreshCart();

                            // The item just confirmed is removed, if its queued number is the one
                            // sent, so that it is not sent again.
                            // Then the oldest remaining entry is sent. Its own response removes it
                            // in turn, so the queue drains one request at a time.
                            if (pendingChanges.containsKey(cartItem) && pendingChanges.get(cartItem) == number)
                                pendingChanges.remove(cartItem);

                            if (pendingChanges.entrySet().iterator().hasNext()) {
                                Map.Entry<CartEntity, Integer> requestItem = pendingChanges.entrySet().iterator().next();
                                updateCartNum(requestItem.getKey(), requestItem.getValue());
                            }
                        } else {
                            // A rejected change drops the whole queue and shows the server
                            // message.
                            pendingChanges.clear();
                            showError(cartPage.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Deletes the given ids in one request. On success it shows a message and calls
     * xRecyclerView.refresh(), which goes through onRefresh and reloads the cart from page 0.
     */
    private void deleteCartItems(String[] skuIds) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .removeMaterielCartItems(skuIds)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData cartPage) {
                        if (cartPage.getErrcodeJugde() == 0) {
                            showError("操作成功");
                            xRecyclerView.refresh();
                        } else {
                            showError(cartPage.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Posting defers the redraw and total so they run after the current callback returns, such as
     * a check change or a network response that has just updated the model.
     */
    private void refreshCart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cartAdapter.notifyDataSetChanged();
                updateTotal();
            }
        });
    }

    /**
     * Sums price × quantity, exactly in decimal, over checked items that have both a price and a
     * quantity. For example, "12.5" × "2" gives 25.0, shown as "¥25.0元". With no items it shows
     * "¥0.0元" and returns 0.
     */
    private float updateTotal() {
        if (cartAdapter.getItemCount() == 0 || cartAdapter == null) {
            totalText.setText("¥0.0元");
            return 0;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (CartEntity cartItem : ((List<CartEntity>) cartAdapter.getItems())) {
            // Unchecked rows, and rows missing price or num, add nothing. num must parse as an
            // int, and price as a decimal once trimmed.
            if (cartItem.getPrice() != null && cartItem.getNum() != null && cartItem.getChecked())
                total = total.add(new BigDecimal(cartItem.getPrice().trim())
                        .multiply(BigDecimal.valueOf(Integer.parseInt(cartItem.getNum()))));
        }
        totalText.setText("¥" + total.doubleValue() + "元");
        return total.floatValue();
    }

    @Override
    public void onRefresh() {
        // Turns load-more back on, since an earlier complete load may have switched it off, before
        // initData reloads from page 0.
        xRecyclerView.setLoadingMoreEnabled(true);
        initData();
    }

    @Override
    public void onLoadMore() {
        // loadMode is set before the request so that both the response and any failure take the
        // append path. The page size of 10 matches initData.
        loadMode = REQUEST_LOAD_MORE;
        pageIndex++;

        loadCart(pageIndex, 10, new ResultCallback<CartListEntity>() {
            @Override
            public void onResult(CartListEntity result) {
                PageEntity<CartEntity> cartPage = result.getSkus();
                applyCartPage(cartPage);

                cartItems = cartAdapter.getItems();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_mall_cart;
    }

    @Override
    protected void initData() {
        // Resets paging for a full reload: page 0, refresh mode and loadedCount 0. All are set
        // before the request, so applyCartPage replaces the rows rather than appending.
        pageIndex = 0;

        showProgress("获取中");

        loadMode = REQUEST_REFRESH;
        loadedCount = 0;

        loadCart(pageIndex, 10, new ResultCallback<CartListEntity>() {
            @Override
            public void onResult(CartListEntity result) {
                PageEntity<CartEntity> cartPage = result.getSkus();
                applyCartPage(cartPage);

                cartItems = cartPage.getList();
            }
        });
    }

    @Override
    protected void initUI() {
        mBinding.setClickListener(this);
        View headerView = mBinding.getRoot();

        settingText = (TextView) headerView.findViewById(R.id.tv_setting);
        buyText = (TextView) headerView.findViewById(R.id.tv_buy);
        labelText = (TextView) headerView.findViewById(R.id.label);
        totalText = (TextView) headerView.findViewById(R.id.tv_toatal);
        selectAllBox = (CheckBox) headerView.findViewById(R.id.cb_all);
        xRecyclerView = mBinding.recyclerView;
        TextView textTitle = (TextView) mBinding.getRoot().findViewById(R.id.tv_title);
        textTitle.setText("物料商城");
        TextView rightText = (TextView) mBinding.getRoot().findViewById(R.id.tv_setting);
        rightText.setText("编辑");

        // Each row shows a CartEntity. Add and minus clicks call updateCartNum with num plus or
        // minus one, and the row checkbox writes its state into the item and reposts the total.
        cartAdapter = new BaseRViewAdapter<CartEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding viewBinding) {
                return new BaseViewHolder(viewBinding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);

                        CartItemBinding itemBinding = (CartItemBinding) getBinding();

                        CartEntity cartItem = getItem(position);

                        // Icons are swapped only for two edge states: the grey minus at quantity
                        // "1", and the other add icon when num equals stock.
                        if (cartItem.getNum().equals("1")) {
                            itemBinding.minusButton.setImageDrawable(ContextCompat.getDrawable(MeterialCartFragment.this.getContext(), R.mipmap.ic_minus_grey));
                        }
                        if (cartItem.getNum().equals(cartItem.getStock())) {
                            itemBinding.addButton.setImageDrawable(ContextCompat.getDrawable(MeterialCartFragment.this.getContext(), R.mipmap.ic_good_add));
                        }
                        // A new listener is set on every bind. It reads getItem(position) when it
                        // fires, so it updates whichever item the holder shows at that moment.
                        itemBinding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                getItem(position).setChecked(b);
                                refreshCart();
                            }
                        });
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // Both directions compute from the item's current num: "3" gives 4 for add
                        // and 2 for minus. The shown value changes only after the server confirms.
                        if (v.getId() == R.id.tv_add)
                            updateCartNum(getItem(position), Integer.parseInt(getItem(position).getNum()) + 1);
                        if (v.getId() == R.id.tv_minus)
                            updateCartNum(getItem(position), Integer.parseInt(getItem(position).getNum()) - 1);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_cart;
            }
        };
        xRecyclerView.setAdapter(cartAdapter);
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Writes the box's state into every row and redraws. With no rows it returns without
        // redrawing.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    if (cartAdapter.getItems().size() == 0) {
                        return;
                    }
                    for (CartEntity goods : ((List<CartEntity>) cartAdapter.getItems())) {
                        goods.setChecked(true);
                    }
                    refreshCart();
                }

                if (!checked) {
                    if (cartAdapter.getItems().size() == 0) {
                        return;
                    }
                    for (CartEntity goods : ((List<CartEntity>) cartAdapter.getItems())) {
                        goods.setChecked(false);
                    }
                    refreshCart();
                }
            }
        });

        // Switches mode by the label's current text. Edit mode relabels the bottom button to
        // delete and hides the total and its label; the other branch restores both.
        settingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingText.getText().equals("编辑")) {
                    settingText.setText("完成");
                    buyText.setText("删除");
                    labelText.setVisibility(View.GONE);
                    totalText.setVisibility(View.GONE);
                } else {
                    totalText.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                    buyText.setText("立即购买");
                    settingText.setText("编辑");
                }
            }
        });

        // Acts on the bottom button's current label. The buy label opens the order screen with the
        // checked CartEntity rows under key "good", or shows a prompt if none is checked. Any
        // other label deletes the checked rows.
        buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyText.getText().equals("立即购买")) {
                    List<Object> selections = new ArrayList<>();
                    if (cartAdapter.getItems() == null || cartAdapter.getItems().size() <= 0) {
                        return;
                    } else {
                        for (CartEntity ent : (List<CartEntity>) cartAdapter.getItems()) {
                            if (ent.getChecked()) {
                                selections.add(ent);
                            }
                        }
                        if (selections.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("good", (ArrayList) selections);
                            ActivityNavigator.startActivity(getContext(), MaterialOrderInfoMultiItemConfigureAcitivity.class, bundle);
                            return;
                        } else {
                            showError("请选择商品");
                            return;
                        }
                    }
                } else {
                    List ents = cartAdapter.getItems();
                    if (ents.size() > 0) {
                        List<String> ids = new ArrayList<>();
                        for (CartEntity obj : (List<CartEntity>) ents) {
                            if (obj.getChecked()) {
                                ids.add(obj.getId());
                            }
                        }
                        // Checked rows are sent by getId, not by the sku id used for quantity
                        // changes. The list reloads only after a successful delete.
                        deleteCartItems(ids.toArray(new String[]{}));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
