/*
 * Shows the points-mall goods in a paged list with pull-to-refresh, which the user can filter by a
 * search keyword and reorder from a sort popup. initUI wires up the search box, the sort label and
 * the list adapter. XRecyclerView's refresh and load-more callbacks set loadMode and pageIndex and
 * then call loadGoods. A successful response is applied by showGoods; an error is undone by
 * finishFailedLoad. Every request reads the shared fields keyword, sortField and sortOrder, so a
 * change to them takes effect only on the next load. Tapping a good opens its detail screen with
 * the good's id.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.KeyboardUtils;
import com.velbelia.baselibrary.common.ScreenUtil;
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
import com.velbelia.readingclub.binding.GoodSearchBinding;
import com.velbelia.readingclub.binding.ItemMallListGoodBinding;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.pointsmall.MallListGoodEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class PointsMallFragment extends BaseFragment<GoodSearchBinding> implements XRecyclerView.LoadingListener {
    public static final String CLASS_NAME = PointsMallFragment.class.getName();
    /**
     * Container of the clear button. It is visible only while the search box holds text.
     */
    private FrameLayout clearLayout;

    @Override
    protected int getContentView() {
        return R.layout.fragment_points_mall_main_page;
    }

    @Override
    protected void initUI() {
        ((TextView) mBinding.getRoot().findViewById(R.id.tv_title)).setText("积分商城");

        mBinding.tvSort.setOnClickListener(this);

        clearLayout= mBinding.flCancel;
        mBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button in step with the text and copies the text into keyword.
                // Typing alone never reloads the list; a reload happens only on Enter or when a
                // sort option is picked.
                if(s.length()>0){
                    clearLayout.setVisibility(View.VISIBLE);
                }else{
                    clearLayout.setVisibility(View.GONE);
                }
                keyword=s.toString();
            }
        });
        mBinding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter re-reads the text, reloads from the first page and hides the keyboard, on
                // key up only. Returning true consumes both actions; any other key is passed on.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Key down is consumed but ignored, so one press of Enter reloads only once.
                    if (keyEvent.getAction() != KeyEvent.ACTION_UP) return true;
                    keyword=mBinding.etSearch.getText().toString();
                    xRecyclerView.refresh();
                    KeyboardUtils.hideKeyboard(mBinding.etSearch);
                    return true;
                }
                return false;

            }
        });
        mBinding.flCancel.setOnClickListener(this);
        xRecyclerView = mBinding.rvGood;
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row binds one MallListGoodEntity. The label is always hidden, and score, original
        // price, current price and stock are shown with fixed prefixes and suffixes.
        goodsAdapter = new BaseRViewAdapter<MallListGoodEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(final ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        ItemMallListGoodBinding itemBinding = (ItemMallListGoodBinding) getBinding();
                        MallListGoodEntity entity=getItem(position);
                        itemBinding.labelText.setVisibility(View.GONE);
                        itemBinding.scoreText.setText("+"+entity.getScore()+"积分");
                        itemBinding.priceOriginalText.setText("原价：￥"+entity.getOriginal_price());
                        itemBinding.priceNowText.setText("￥"+entity.getPrice());
                        itemBinding.dateText.setText("库存"+entity.getStock()+"件");
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        Bundle bundle = new Bundle();
                        // The detail screen reads the good's id from the extra "id".
                        bundle.putString("id", getItem(position).getId());
                        ActivityNavigator.navigateTo(PointsMallFragment.this.getContext(), GoodDetailActivity.class, bundle);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_pionts_mall_good_list;
            }
        };
        xRecyclerView.setAdapter(goodsAdapter);
    }
    /**
     * A new popup is built on every showSortPopup call. The option listeners dismiss whichever
     * instance was stored here last.
     */
    PopupWindow sortPopupWindow;
    /**
     * Until an option is picked, goods load in ascending order of onshef_time. Each option sets
     * both the field and the order before it refreshes.
     */
    public String sortOrder = "ASC";
    private String sortField="onshef_time";
    private void bindSortClickListeners(View sortView) {
        // A tap on the popup's root, outside the option rows, only dismisses the popup and leaves
        // the sort unchanged.
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                }
            }
        });
        sortView.findViewById(R.id.ll_good_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Descending by onshef_time, with the matching label set on the sort button.
                sortField="onshef_time";
                sortOrder = "DESC";
                sortPopupWindow.dismiss();
                // refresh leads to onRefresh, so the list restarts at page 0 with the new order.
                xRecyclerView.refresh();
                mBinding.tvSort.setText("从新到旧");
            }
        });
        sortView.findViewById(R.id.ll_good_price_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sortField="price";
                sortOrder = "DESC";
                sortPopupWindow.dismiss();
                xRecyclerView.refresh();
                mBinding.tvSort.setText("价格降序");
            }
        });
        sortView.findViewById(R.id.ll_good_price_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sortField="price";
                sortOrder = "ASC";
                sortPopupWindow.dismiss();
                xRecyclerView.refresh();
                mBinding.tvSort.setText("价格升序");
            }
        });
    }
    /**
     * loadMode holds one of these two codes. Before the first refresh it is 0, and with 0 both
     * showGoods and finishFailedLoad do nothing.
     */
    private static int REFRESH_CODE = 100;
    private static int LOAD_MORE_CODE = 101;
    private int loadMode = 0;
    /**
     * Number of rows already in the adapter, used as the insertion point for the next page.
     */
    private int loadedCount = 0;
    /**
     * Zero-based page number sent to the server. It moves forward before a load-more request and
     * moves back when that request fails.
     */
    int pageIndex = 0;
    String keyword = "";
    BaseRViewAdapter<MallListGoodEntity, BaseViewHolder> goodsAdapter;

    @Override
    public void onClick(View v) {
        // The fragment handles clicks on both the sort label and the clear button. Clearing the
        // text runs the TextWatcher, which hides the button and empties keyword but does not
        // reload.
        if(v.getId()==R.id.tv_sort){
            showSortPopup();
        }else if(v.getId()==R.id.fl_cancel){
            mBinding.etSearch.setText("");
        }


    }

    @Override
    protected void initData() {
        // The first load goes through refresh so that it follows the same path as a
        // pull-to-refresh.
        xRecyclerView.refresh();
    }


    /**
     * The page size is fixed at 10, so a page with fewer goods is taken as the last one. For
     * example, 23 goods arrive as 10, 10 and 3; after the third page loadedCount is 23 and
     * load-more stays off until the next refresh.
     */
    private void showGoods(List<MallListGoodEntity> goodsList) {
        //刷新
        if (loadMode == REFRESH_CODE) {
            // A refresh replaces the whole list rather than appending to it.
            goodsAdapter.setData(goodsList);
            goodsAdapter.notifyDataSetChanged();

            loadedCount += goodsList.size();
            if (goodsList.size() < 10) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.refreshComplete();

        }
        //获取更多
        if (loadMode == LOAD_MORE_CODE) {
            // Goods are inserted at loadedCount, directly after the rows already shown.
            goodsAdapter.insert(loadedCount, goodsList);
            goodsAdapter.notifyDataSetChanged();

            loadedCount += goodsList.size();
            if (goodsList.size() < 10) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadMode = REFRESH_CODE;
        // Load-more is turned back on at every refresh, because an earlier short page may have
        // turned it off.
        xRecyclerView.setLoadingMoreEnabled(true);
        loadGoods(pageIndex, 10);
        // Resetting the count after the request starts still comes before the response is applied,
        // because the result is delivered on the main thread after this method returns.
        loadedCount = 0;
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is made; finishFailedLoad undoes this if the
        // request fails.
        pageIndex++;
        loadMode = LOAD_MORE_CODE;
        loadGoods(pageIndex, 10);
    }

    private void loadGoods(int pageIndex, int pageSize) {
        //获取商品列表
        ApiClient.create(MallApi.class).listGoods(pageIndex, pageSize,keyword,sortField,sortOrder)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<MallListGoodEntity>>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        PointsMallFragment.this.finishFailedLoad();
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<MallListGoodEntity>> baseData) {
                        // A non-zero error code is treated like a network failure: the loading
                        // indicator stops, the page rolls back and the server message is shown.
                        if (baseData.getErrcodeJugde()==0) {
                            PageEntity<MallListGoodEntity> page = baseData.getData();
                            showGoods(page.getList());
                        } else {
                            PointsMallFragment.this.finishFailedLoad();
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }
    /**
     * Stops whichever indicator the current mode started. After a load-more failure, pageIndex
     * steps back so that the next load-more asks for the same page again.
     */
    private void finishFailedLoad() {
        if (loadMode == LOAD_MORE_CODE) {
            pageIndex--;
            xRecyclerView.loadMoreComplete();
        } else if (loadMode == REFRESH_CODE) {
            xRecyclerView.refreshComplete();
        }
    }

    private void showSortPopup() {

        KeyboardUtils.hideKeyboard(mBinding.etSearch);
        // The keyboard is hidden first and the popup is built 100 ms later, so the sort bar's
        // position is measured after the request to hide the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                int[] location = new int[2];
                mBinding.rlSortGood.getLocationOnScreen(location);
                // The popup runs from the bottom of the sort bar to the bottom of the screen. For
                // example, a bar at y=300 that is 100 px tall on a 1920 px screen gives a height
                // of 1520.
                int py = location[1]+mBinding.rlSortGood.getHeight();
                int popHeight = ScreenUtil.getScreenHeight() - py;
                View sortView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_good_sort_rule, null);
                bindSortClickListeners(sortView);
                sortPopupWindow = new PopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT, popHeight);
                sortPopupWindow.setContentView(sortView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sortPopupWindow.setElevation(5.0f);
                }
                // A focusable popup receives key events, including Back.
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.showAsDropDown(mBinding.rlSortGood);
                sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores full window opacity when the popup closes.
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                });
            }
        }, 100);
    }
}
