/*
 * Unused-card tab: lists vip cards requested with "0" as the first argument and an optional status
 * filter picked from a popup under the sort bar. It keeps its own page counter, pageIndex2, and
 * overrides onRefresh, onLoadMore, bindPage, initData and initUI. It still shares the base's
 * loadMode, loadedCount, adapter and xRecyclerView. A filter choice stores the status value and
 * reloads from page 0 in refresh mode; a failed load rolls back the page counter or ends the
 * refresh.
 */
package com.velbelia.readingclub.ui.mine.membercard;

import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.ScreenUtil;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.RedeemCodeItemBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.membercard.MemberCardEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class UnUsedCardFragment extends BaseMemberCardFragment
{

    /**
     * null until a filter is chosen, and passed as is to listVipCards; the two popup options set
     * it to "0" or "1".
     */
    private String statusFilter = null;
    /**
     * Zero-based page for onLoadMore; this class's paging does not use the base pageIndex.
     */
    int pageIndex2 = 0;
    /**
     * Replaced with a new PopupWindow on every tap of the sort bar.
     */
    PopupWindow sortPopup;


    /**
     * Each of the two rows of the inflated popup layout applies a filter and then closes the
     * popup, which fires the dismiss listener set in initFilter.
     */
    private void bindSortOptions(View view)
    {


        view.findViewById(R.id.ll0).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                filterNotUsed();
                sortPopup.dismiss();
            }
        });

        view.findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterUsed();
                sortPopup.dismiss();
            }
        });
    }

    /**
     * Like filterUsed but with status "0". Both reset the page counter, re-enable load-more and
     * reload page 0 as a refresh. Both reset loadedCount after issuing the request, so bindPage
     * counts the new list from zero.
     */
    private void filterNotUsed()
    {
        loadMode = 100;
        statusFilter = "0";
        pageIndex2 = 0;
        loadMode = 100;
        xRecyclerView.setLoadingMoreEnabled(true);
        loadPage(0, 10);
        loadedCount = 0;
    }

    private void filterUsed()
    {
        statusFilter = "1";
        pageIndex2 = 0;
        loadMode = 100;
        xRecyclerView.setLoadingMoreEnabled(true);
        loadPage(0, 10);
        loadedCount = 0;
    }

    /**
     * Overridden so a refresh resets pageIndex2 rather than the base pageIndex; the current
     * statusFilter stays in effect.
     */
    @Override
    public void onRefresh() {
        pageIndex2 = 0;
        loadMode = 100;
        xRecyclerView.setLoadingMoreEnabled(true);
        loadPage(0, 10);
        loadedCount = 0;
    }



    @Override
    public void loadPage(int pageIndex, int pageSize) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .listVipCards("0",statusFilter,String.valueOf(pageIndex),String.valueOf(pageSize))
                .compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                        onLoadFailed();
                    }

                    public void onSuccess(BaseData<PageEntity<MemberCardEntity>> data) {
                        if (data.getErrcodeJugde() == 0) {
                            bindPage(data.getData());
                        } else {
                            showError(data.getErrmsg());
                            onLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }
                });
    }

    /**
     * Rolls back a failed load-more so the next one asks for the same page again. Example:
     * pageIndex2 goes from 1 to 2, the request fails, it returns to 1, and the next onLoadMore
     * requests page 2 again. A failed refresh only stops the refresh indicator.
     */
    private void onLoadFailed() {
        if (loadMode == 101) {
            pageIndex2--;
            xRecyclerView.loadMoreComplete();
        } else {
            xRecyclerView.refreshComplete();
        }
    }

    /**
     * Same logic as the base bindPage: a refresh replaces the list, a load-more inserts at
     * loadedCount, and load-more is disabled once loadedCount equals getTotal_pages.
     */
    @Override
    protected void bindPage(PageEntity<MemberCardEntity> data) {

        List<MemberCardEntity> list = data.getList();

        int maxCount = data.getTotal_pages();

        if (loadMode == 100) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();

            loadedCount += list.size();

            if (loadedCount == maxCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }

            xRecyclerView.refreshComplete();
        }

        if (loadMode == 101) {
            adapter.insert(loadedCount, list);
            adapter.notifyDataSetChanged();

            loadedCount += list.size();

            if (loadedCount == maxCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }

            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMore() {
        pageIndex2++;
        loadMode = 101;
        loadPage(pageIndex2, 10);
    }

    @Override
    protected void initFilter() {


        mBinding.rlSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works out the popup height so it fills the screen below the sort bar. Example:
                // with the bar at y = 300 and 100 px tall, topMargin is 400, and on a 1920 px
                // screen menuHeight is 1520.
                int[] location = new int[2];
                mBinding.rlSort.getLocationOnScreen(location);

                int topMargin = location[1] + mBinding.rlSort.getHeight();
                int menuHeight = ScreenUtil.getScreenHeight() - topMargin;

                View view = getActivity().getLayoutInflater().inflate(R.layout.window_sort_card, null);




                bindSortOptions(view);


                // full width, reaching from below the sort bar to the bottom of the screen
                sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, menuHeight);
                sortPopup.setContentView(view);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //设置弹窗的三维阴影效果
                    sortPopup.setElevation(5.0F);
                }


                sortPopup.setFocusable(true);

                sortPopup.showAsDropDown(mBinding.rlSort);

                //popupWindow消失时，设置屏幕恢复正常
                sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1.0f;  //完全不透明
                        getActivity().getWindow().setAttributes(lp);
                    }
                });
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_used_card;
    }

    @Override
    protected void initData() {

        showProgress("获取中");

        // The first load runs in refresh mode so bindPage replaces the adapter data.
        loadMode = 100;
        loadPage(0, 10);
        loadedCount = 0;
    }


    @Override
    protected void initUI() {

        // initFilter only attaches a click listener to rlSort, so calling it before xRecyclerView
        // is assigned works.
        initFilter();

        xRecyclerView = mBinding.rvList;

        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        xRecyclerView.setAdapter(adapter = new BaseRViewAdapter<MemberCardEntity, BaseViewHolder>(getContext())
        {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_card_list;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding)
                {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);

                        RedeemCodeItemBinding rediBinding = (RedeemCodeItemBinding) getBinding();

                        final MemberCardEntity entity =getItem(position);

                        rediBinding.code.setText("会员码："+entity.getVip_code());
                        rediBinding.number.setText("编号："+entity.getId());
                        // A used card hides the gift icon. For an unused card, the image follows
                        // status: "1" gives ic_given and anything else gives ic_not_given, without
                        // changing the icon's visibility.
                        if(entity.getIs_use().equals("1"))
                        {
                            rediBinding.giftIcon.setVisibility(View.GONE);
                        }else if(entity.getIs_use().equals("0")) {
                            if(entity.getStatus().equals("1")){
                                rediBinding.giftIcon.setImageDrawable(ContextCompat.getDrawable(UnUsedCardFragment.this.getContext(),R.mipmap.ic_given));
                            }else {
                                rediBinding.giftIcon.setImageDrawable(ContextCompat.getDrawable(UnUsedCardFragment.this.getContext(),R.mipmap.ic_not_given));
                            }

                        }
                    }
                    @Override
                    public void doClick(View v)
                    {
                        super.doClick(v);
                        Bundle b = new Bundle();
                        // Opens CartDetailActivity with the card under the key that activity
                        // reads.
                        b.putSerializable("card",getItem(position));
                        ActivityNavigator.start(UnUsedCardFragment.this.getContext(), CartDetailActivity.class,b);

                    }
                };

            }
        });
    }
}
