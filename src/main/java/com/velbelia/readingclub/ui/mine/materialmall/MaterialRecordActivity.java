/*
 * Shows the paged list of material records, five per request. initData and onRefresh restart from
 * offset 0 in REFRESH_MODE and replace the adapter data, while onLoadMore requests from
 * loadedCount in LOAD_MORE_MODE and appends. loadMode tells the shared callbacks which
 * XRecyclerView completion to signal, and loadedCount counts received rows so load-more can be
 * turned off once it equals the server total.
 */
package com.velbelia.readingclub.ui.mine.materialmall;

import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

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
import com.velbelia.readingclub.binding.MaterialRecordItemBinding;
import com.velbelia.readingclub.binding.XRecyclerBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.MaterialRecordEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class MaterialRecordActivity extends BaseActivity<XRecyclerBinding> implements XRecyclerView.LoadingListener {

    BaseRViewAdapter adapter;

    private static int REFRESH_MODE = 100;

    private static int LOAD_MORE_MODE = 101;

    /**
     * Stays 0 until the first request; finishLoading and showRecords act only on the two mode
     * values.
     */
    private int loadMode = 0;

    /**
     * Offset for the next load-more request. It is reset to 0 right after a refresh request is
     * sent; the response arrives asynchronously, so it is already 0 when showRecords adds the page
     * size.
     */
    private int loadedCount = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_material_record;
    }

    @Override
    protected void initData() {
        showProgress("获取中");
        loadMode = REFRESH_MODE;
        requestRecords(0, 5);
        loadedCount = 0;
    }

    @Override
    protected void initUI() {

        getTvTitle().setText("物料流水");

        xRecyclerView = mBinding.recyclerView;
        xRecyclerView.setLoadingListener(this);

        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRViewAdapter<MaterialRecordEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    // Captured from the first row bound by this holder, so a recycled row that was
                    // painted red can get its layout colours back.
                    private ColorStateList defaultColors;

                    @Override
                    public void bindData(Object data) {
                        super.bindData(data);

                        TextView tvAmount = ((MaterialRecordItemBinding) getBinding()).mTvAmount;
                        if (defaultColors == null) {
                            defaultColors = tvAmount.getTextColors();
                        }

                        MaterialRecordEntity material = getItem(position);

                        // Symbol "0" gives the default colour and a plus sign, and "1" gives red
                        // with a minus. Any other value runs neither branch.
                        if (material.getSymbol().equals("0")) {
                            tvAmount.setTextColor(defaultColors);
                            tvAmount.setText("+" + material.getAmount());
                        }
                        if (material.getSymbol().equals("1")) {
                            tvAmount.setTextColor(Color.parseColor("#db4239"));
                            tvAmount.setText("-" + material.getAmount());
                        }
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_material;
            }
        };
        xRecyclerView.setAdapter(adapter);
    }

    private void requestRecords(int start, int size) {
        ApiClient.create(ReadingClubApi.class).getMaterialDetails(String.valueOf(start), String.valueOf(size)).compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<BaseData<PageEntity<MaterialRecordEntity>>>() {
            @Override
            protected void onFailure(ApiException exception) {
                showError(exception.getErrorMessage());
                finishLoading();
            }

            @Override
            public void onNext(BaseData<PageEntity<MaterialRecordEntity>> baseData) {
                if (baseData.getErrcodeJugde() == 0) {
                    showRecords(baseData.getData());
                } else {
                    showError(baseData.getErrmsg());
                    finishLoading();
                }

            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
    }

    /**
     * Called only on failure paths; successful responses signal completion inside showRecords.
     */
    private void finishLoading() {
        if (loadMode == REFRESH_MODE) {
            xRecyclerView.refreshComplete();
        }
        if (loadMode == LOAD_MORE_MODE) {
            xRecyclerView.loadMoreComplete();
        }
    }

    private void showRecords(PageEntity<MaterialRecordEntity> baseData) {
        List<MaterialRecordEntity> list = baseData.getList();

        int totalCount;

        totalCount = baseData.getTotal_pages();

        // Worked case with a total of 12: a refresh returning 5 sets loadedCount to 5, load-more
        // from 5 raises it to 10, and load-more from 10 returning 2 reaches 12, which matches the
        // getTotal_pages value and turns load-more off.
        if (loadMode == REFRESH_MODE) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            loadedCount = loadedCount + list.size();
            if (loadedCount == totalCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.refreshComplete();
        }

        if (loadMode == LOAD_MORE_MODE) {
            // Inserts at position loadedCount, which is the end of the rows already shown.
            adapter.insert(loadedCount, list);
            adapter.notifyDataSetChanged();
            loadedCount = loadedCount + list.size();
            if (loadedCount == totalCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.loadMoreComplete();
        }

    }

    @Override
    public void onRefresh() {
        showProgress("获取中");
        // Re-enabled because a previous pass may have turned load-more off after reaching the
        // total.
        xRecyclerView.setLoadingMoreEnabled(true);
        loadMode = REFRESH_MODE;
        requestRecords(0, 5);
        loadedCount = 0;
    }

    @Override
    public void onLoadMore() {
        loadMode = LOAD_MORE_MODE;
        // Unlike a refresh, load-more shows no progress dialog; the XRecyclerView footer indicates
        // loading instead.
        requestRecords(loadedCount, 5);

    }
}
