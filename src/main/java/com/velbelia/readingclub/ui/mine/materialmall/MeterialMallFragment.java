/*
 * Lists material goods eight at a time from listMaterielGoods, filtered by keyword and ordered by
 * sortField and sortOrder, with pull-to-refresh and load-more. Each reload goes through
 * xRecyclerView.refresh(), which calls onRefresh to reset paging so applyGoods replaces the list;
 * onLoadMore makes applyGoods append after the loadedCount rows. The search box keeps keyword
 * current and Enter reloads. The sort popup sets both sort fields, relabels the sort button and
 * reloads. Tapping a row opens the goods detail screen with that item's id.
 */
package com.velbelia.readingclub.ui.mine.materialmall;

import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

/**
 * Material goods list with keyword search and sorting.
 */
public class MeterialMallFragment extends BaseFragment<GoodSearchBinding> implements XRecyclerView.LoadingListener {

    public static final String CLASS_NAME = MeterialMallFragment.class.getCanonicalName();

    /**
     * Values for loadMode, read by applyGoods and finishFailedLoad to pick the replace or append
     * path.
     */
    private static int REQUEST_REFRESH = 100, REQUEST_LOAD_MORE = 101;

    /**
     * Sent with every request. It starts as "ASC" with sortField "onshef_time" until a sort option
     * replaces both.
     */
    public String sortOrder = "ASC";

    private String sortField = "onshef_time";

    /**
     * Holds the most recently built popup, which each sort option's click dismisses.
     */
    PopupWindow sortPopup;

    private FrameLayout clearContainer;

    private int loadMode = 0;

    /**
     * Rows already in the adapter, used as the insert position for the next page.
     */
    private int loadedCount = 0;

    /**
     * Search text sent with each request. It is updated on every edit, so a reload always uses the
     * box's current text.
     */
    String keyword = "";

    int pageIndex = 0;

    BaseRViewAdapter<MallListGoodEntity, BaseViewHolder> goodAdapter;

    /**
     * Requests one page with the current keyword and sort settings. On success the list goes to
     * applyGoods. On an ApiException or a nonzero error code the message is shown and
     * finishFailedLoad ends the animation.
     */
    private void loadGoods(int pageIndex, int pageSize) {
        ApiClient.create(MallApi.class)
                .listMaterielGoods(pageIndex, pageSize, keyword, sortField, sortOrder)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<MallListGoodEntity>>>() {
                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                        finishFailedLoad();
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<MallListGoodEntity>> response) {
                        if (response.getErrcodeJugde() == 0) {
                            applyGoods(response.getData().getList());
                        } else {
                            showError(response.getErrmsg());
                            finishFailedLoad();
                        }
                    }
                });
    }

    /**
     * On a failed load-more, pageIndex steps back so that the next attempt repeats the same page.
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
     * Wires the three sort rows: newest first sorts onshef_time DESC, and the two price rows sort
     * price DESC or ASC. Each one dismisses the popup, reloads from page 0 and updates the sort
     * label.
     */
    private void bindSortOptions(View popupView) {
        popupView.findViewById(R.id.ll_good_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortField = "onshef_time";
                sortOrder = "DESC";

                sortPopup.dismiss();

                xRecyclerView.refresh();
                mBinding.tvSort.setText("从新到旧");
            }
        });
        popupView.findViewById(R.id.ll_good_price_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortField = "price";
                sortOrder = "DESC";

                sortPopup.dismiss();

                xRecyclerView.refresh();
                mBinding.tvSort.setText("价格降序");
            }
        });
        popupView.findViewById(R.id.ll_good_price_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortField = "price";
                sortOrder = "ASC";

                sortPopup.dismiss();

                xRecyclerView.refresh();
                mBinding.tvSort.setText("价格升序");
            }
        });
    }

    /**
     * The page size is 8, so a shorter page means there is no more data. Example: refresh gets 8
     * rows, load-more stays on and loadedCount is 8. Load-more then gets 3 rows, inserted at
     * position 8, so loadedCount becomes 11 and load-more is switched off. A refresh that returns
     * fewer than 8 switches it off at once.
     */
    private void applyGoods(List<MallListGoodEntity> list) {
        if (loadMode == REQUEST_REFRESH) {
            goodAdapter.setData(list);
            goodAdapter.notifyDataSetChanged();

            loadedCount += list.size();
            xRecyclerView.setLoadingMoreEnabled(list.size() >= 8);
            xRecyclerView.refreshComplete();
        }

        if (loadMode == REQUEST_LOAD_MORE) {
            goodAdapter.insert(loadedCount, list);
            goodAdapter.notifyDataSetChanged();

            loadedCount += list.size();
            if (list.size()<8)xRecyclerView.setLoadingMoreEnabled(false);
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Hides the keyboard, then 100 ms later builds a new popup sized to the space below the sort
     * bar and shows it under that bar.
     */
    private void showSortPopup() {
        KeyboardUtils.hideKeyboard(mBinding.etSearch);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                int[] locations = new int[2];

                mBinding.rlSortGood.getLocationOnScreen(locations);

                int y = locations[1];

                int py = ScreenUtil.getScreenHeight();

                // The popup fills the screen below the sort bar
                int h = y + mBinding.rlSortGood.getHeight();
                // Example: a bar with its top at y 300 and height 120, on a 1920-pixel screen,
                // gives h 420 and a popup 1500 pixels tall.
                int smallHeight = py - h;

                LayoutInflater inflater = getActivity().getLayoutInflater();
                View popupView = inflater.inflate(R.layout.popupwindow_good_sort_rule, null);
                bindSortOptions(popupView);

                sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, smallHeight);

                sortPopup.setContentView(popupView);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sortPopup.setElevation(5.0f);
                }

                sortPopup.setFocusable(true);
                sortPopup.showAsDropDown(mBinding.rlSortGood);
                // When dismissed, the window's alpha is set back to fully opaque.
                sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                });
            }
        }, 100);
    }

    /**
     * Reached through xRecyclerView.refresh() from initData, the Enter key and each sort option,
     * as well as by pull-to-refresh. loadedCount is zeroed so that the first page's size becomes
     * the insert offset for the next load-more.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;

        loadMode = REQUEST_REFRESH;
        loadGoods(0, 8);
        loadedCount = 0;
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request, and finishFailedLoad undoes it on failure.
        pageIndex++;
        loadMode = REQUEST_LOAD_MORE;
        loadGoods(pageIndex, 8);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_points_mall_main_page;
    }

    @Override
    protected void initData() {
        // The first load takes the same path as pull-to-refresh, so it needs xRecyclerView and its
        // loading listener set up by initUI.
        xRecyclerView.refresh();
    }

    @Override
    protected void initUI() {
        TextView textTitle = (TextView) mBinding.getRoot().findViewById(R.id.tv_title);
        textTitle.setText("物料专区");
        mBinding.tvSort.setOnClickListener(this);

        clearContainer = mBinding.flCancel;

        mBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the box has text.
                if (editable.length() > 0) {
                    clearContainer.setVisibility(View.VISIBLE);
                } else {
                    clearContainer.setVisibility(View.GONE);
                }

                keyword = editable.toString();
            }
        });

        mBinding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter is consumed on both actions, but the search runs only on key up.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent.getAction() != KeyEvent.ACTION_UP) return true;
                    keyword = mBinding.etSearch.getText().toString();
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

        // Each row shows the original price, the current price and the stock. A click opens the
        // detail screen with the item's id under key "id".
        goodAdapter = new BaseRViewAdapter<MallListGoodEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding viewBinding) {
                return new BaseViewHolder(viewBinding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);

                        ItemMallListGoodBinding binding = ((ItemMallListGoodBinding) getBinding());

                        MallListGoodEntity goodItem = getItem(position);

                        binding.priceOriginalText.setText("原价：¥" + goodItem.getOriginal_price());
                        binding.priceNowText.setText("¥" + goodItem.getPrice());
                        binding.dateText.setText("库存" + goodItem.getStock() + "件");
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);

                        Bundle bundle = new Bundle();
                        bundle.putString("id", getItem(position).getId());
                        ActivityNavigator.startActivity(MeterialMallFragment.this.getContext(), MeterialGoodDetailActivity.class, bundle);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_pionts_mall_good_list;
            }
        };

        xRecyclerView.setAdapter(goodAdapter);
    }

    /**
     * Handles the two clicks registered in initUI. The sort label opens the popup. The clear
     * button empties the box, which through the text watcher resets keyword and hides the button
     * but does not reload.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sort) {
            showSortPopup();
        }
        if (v.getId() == R.id.fl_cancel) {
            mBinding.etSearch.setText("");
        }
    }
}
