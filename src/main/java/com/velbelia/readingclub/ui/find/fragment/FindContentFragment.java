/*
 * Lists the articles of one category as a paged feed with pull-to-refresh, load-more, an
 * ascending/descending time-sort toggle and a custom end-of-list footer. newInstance stores the
 * category, and initUI builds the adapter and list and starts the first load through refreshData.
 * onRefresh, onLoadMore and the sort toggle all end in requestArticles with the current page and
 * sortOrder. The observer passes successful pages to showArticles, which merges them according to
 * loadMode, updates load-more and closes the indicator. Errors show a message, roll back the page
 * on load-more and close the indicator directly. Card sizes come from screen metrics read in
 * initData.
 */
package com.velbelia.readingclub.ui.find.fragment;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ArticleItemBinding;
import com.velbelia.readingclub.binding.DownloadBinding;
import com.velbelia.readingclub.data.api.ArticleApi;
import com.velbelia.readingclub.data.entity.find.ArticleListEntity;
import com.velbelia.readingclub.ui.find.activity.ArticleDetailsActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * 发现内容Fragment
 */
public class FindContentFragment extends BaseFragment<DownloadBinding> implements XRecyclerView.LoadingListener {

    /**
     * Built in initUI. Its row holders size covers from the card dimensions and read item fields
     * through it.
     */
    private BaseRViewAdapter<ArticleListEntity.ArticleEntity, BaseViewHolder> adapter;

    /**
     * Sent with every request. The sort button switches it between "desc" and "asc".
     */
    private String sortOrder = "desc";
    private int page = 0;
    private int pageSize = 10;
    /**
     * Taken from the total_pages field of the latest response and compared with loadedCount.
     */
    private int totalCount = 0;
    /**
     * Items received since the last refreshData, which sets it back to zero before reloading.
     */
    private int loadedCount = 0;
    private String categoryId;
    private int loadMode = 0; // 0:刷新模式，1:加载更多模式

    private int screenWidth, screenHeight;
    private float density;

    /**
     * Holds the last fragment made by newInstance. onDestroy clears it only while it still points
     * at the fragment being destroyed.
     */
    private static FindContentFragment instance;

    public static FindContentFragment newInstance(String categoryId) {
        // Each call overwrites the static reference with the new fragment.
        instance = new FindContentFragment();
        instance.setCategoryId(categoryId);
        return instance;
    }

    private void showArticles(ArticleListEntity listEntity) {
        // When total_pages is empty, the count from an earlier response stays in place. Text that
        // is not a number makes parseInt throw.
        if (!TextUtils.isEmpty(listEntity.getTotal_pages()))
            totalCount = Integer.parseInt(listEntity.getTotal_pages());

        // The count is added before merging in both modes. This gives the right result after a
        // refresh only because refreshData zeroed loadedCount first. Example: a reported 25 with
        // pages of 10 gives 10, 20, 25, and at 25 the else branch runs.
        loadedCount += listEntity.getList().size();
        if (loadMode == 0) {
            adapter.setData(listEntity.getList());
        } else if (loadMode == 1) {
            adapter.insert(adapter.getItemCount(), listEntity.getList());
        }
        // Both branches close the indicator. When everything is loaded, load-more stays enabled,
        // but setNoMore(true) puts the footer into its end state through onSetNoMore instead of
        // loading more.
        if (totalCount > loadedCount) {
            mBinding.recyclerView.setLoadingMoreEnabled(true);
            finishLoading();
        } else {
            finishLoading();
            mBinding.recyclerView.setLoadingMoreEnabled(true);
            mBinding.recyclerView.setNoMore(true);
        }
        // An empty list after merging is hidden in favour of the empty layout. Otherwise the list
        // is made visible again.
        if (adapter.getItemCount() < 1) {
            showEmptyView();
            return;
        }
        mBinding.recyclerView.setVisibility(View.VISIBLE);
    }

    private void requestArticles(String page, String pageSize, String sortOrder, String searchContent) {
        // Sends the category id set through newInstance. bindUntilEvent ends the subscription when
        // the fragment is destroyed.
        ApiClient.create(ArticleApi.class)
                .listArticles(page, pageSize, sortOrder, searchContent, categoryId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseData<ArticleListEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        LogUtils.d("Error:" + e.getErrorMessage());
                        FindContentFragment.this.showError("请求出错：" + e.getErrorMessage() + "，请稍后重试");
                        // Only load-more steps the page back, so the next load-more retries it.
                        // For example, page 1 becomes 2 for the request and returns to 1 on
                        // failure.
                        if (loadMode == 1) FindContentFragment.this.page--;
                        finishLoading();
                    }

                    @Override
                    public void onNext(BaseData<ArticleListEntity> articleList) {
                        int errcode = articleList.getErrcode();
                        // A non-zero errcode shows errmsg and, like onFailure, restores the page
                        // and closes the indicator itself, because onComplete does nothing here.
                        if (errcode == 0) {
                            ArticleListEntity listEntity = articleList.getData();
                            showArticles(listEntity);
                        } else {
                            String errmsg = articleList.getErrmsg();
                            FindContentFragment.this.showError(errmsg);
                            if (loadMode == 1) FindContentFragment.this.page--;
                            finishLoading();
                        }
                    }

                    // Left empty because every path above already calls finishLoading.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reloads from page 0 with the current sort order. totalCount is left for the response to
     * overwrite.
     */
    private void refreshData() {
        loadMode = 0;
        page = 0;
        loadedCount = 0;
        // The null search content means the list is filtered only by category and sort order.
        requestArticles(String.valueOf(page), String.valueOf(pageSize), sortOrder, null);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. Both failure paths undo the increment.
        loadMode = 1;
        page++;
        requestArticles(String.valueOf(page), String.valueOf(pageSize), sortOrder, null);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getCardWidth() {
        // The card width is the screen width minus 30dp, converted to pixels with density.
        // Example: a width of 1080 and a density of 3 give 1080 − 90 = 990.
        return (int) (screenWidth - density * 30f);
    }

    public int getCardHeight() {
        // Keeps a 1600:603 aspect ratio using integer division. A width of 990 gives 990 × 603 /
        // 1600 = 373.
        return getCardWidth() * 603 / 1600;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_find_content;
    }

    @Override
    protected void initData() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Reads the default display's metrics through the hosting activity, so getActivity() must
        // be non-null at this point.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        density = outMetrics.density;
    }

    @Override
    protected void initUI() {
        mBinding.setClickListener(this);
        refreshData();
        adapter = new BaseRViewAdapter<ArticleListEntity.ArticleEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_find_content;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        // The cast requires each row's binding to be an ArticleItemBinding.
                        ArticleItemBinding mDataBinding = (ArticleItemBinding) getBinding();
                        // 动态设置封面图片尺寸
                        LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) mDataBinding.cover.getLayoutParams();
                        // Every cover gets the same pixel size from the card dimensions, which
                        // keeps the proportions equal across rows.
                        rlParams.height = getCardHeight();
                        rlParams.width = getCardWidth();

                        String label = "";
                        // create_time is split on spaces, and its first part is split on hyphens.
                        // A value shaped like "YYYY-MM-DD hh:mm" gives the theme name plus
                        // "MM.DD". A first part with a different number of hyphen parts is joined
                        // with no separators. A value made only of spaces splits to nothing and
                        // leaves just the theme name.
                        String[] timeArray = items.get(position).getCreate_time().split(" ");
                        if (timeArray.length > 0) {
                            String dateString = timeArray[0];
                            String[] dates = dateString.split("-");
                            if (dates.length == 3)
                                label = items.get(position).getTheme_name() + " " + dates[1] + "." + dates[2];
                            else {
                                String dateStr = "";
                                for (int i = 0; i < dates.length; i++)
                                    dateStr += dates[i];
                                label = items.get(position).getTheme_name() + " " + dateStr;
                            }
                        } else
                            label = items.get(position).getTheme_name();
                        mDataBinding.setLabel(label);
                        // Types 0 and 3 share the collection icon, 1 gets the video tag and 2 the
                        // audio tag. Any other value sets no background here.
                        switch (items.get(position).getType()) {
                            case 0:
                                mDataBinding.tagIcon.setBackgroundResource(R.drawable.ic_index_collection);
                                break;
                            case 1:
                                mDataBinding.tagIcon.setBackgroundResource(R.drawable.ic_find_video_tag);
                                break;
                            case 2:
                                mDataBinding.tagIcon.setBackgroundResource(R.drawable.ic_find_audio_tag);
                                break;
                            case 3:
                                mDataBinding.tagIcon.setBackgroundResource(R.drawable.ic_index_collection);
                                break;
                        }
                        super.bindData(item);
                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        Bundle bundle = new Bundle();
                        // Opens the details screen for the tapped row, passing its article id
                        // under "article_id".
                        bundle.putString("article_id", adapter.getItem(position).getId());
                        ActivityNavigator.startActivity(FindContentFragment.this.getContext(), ArticleDetailsActivity.class, bundle);
                    }
                };
            }
        };
        adapter.setHasStableIds(true);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.setLoadingMoreEnabled(false); // 不显示加载更多前先禁用加载更多
        mBinding.recyclerView.setLoadingListener(this);
        mBinding.recyclerView.setLoadingMoreProgressStyle(7); // 加载更多动画样式
        mBinding.recyclerView.setRefreshProgressStyle(5); // 下拉刷新动画样式
        mBinding.recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) mBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false); // 去除动画
        // 下面实现上拉加载“全部加载完毕”的效果
        final View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_footer_view, mBinding.recyclerView, false);
        // The callback switches one footer view between three states: a spinner while loading, the
        // load-more text after a page, and the divider lines with the end text once nothing
        // remains.
        mBinding.recyclerView.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View footView) {
                // The footer's child views are looked up on every call rather than kept in fields.
                TextView tvLoadText = (TextView) footerView.findViewById(R.id.tv_load);
                View footline1 = footerView.findViewById(R.id.view1);
                View footline2 = footerView.findViewById(R.id.view2);
                footline1.setVisibility(View.GONE);
                footline2.setVisibility(View.GONE);
                tvLoadText.setText("加载更多");
                tvLoadText.setVisibility(View.GONE);
                LinearLayout llFooter = (LinearLayout) footerView.findViewById(R.id.ll_loading);
                llFooter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSetNoMore(View footView, boolean hasNoMore) {
                LinearLayout llFooter = (LinearLayout) footerView.findViewById(R.id.ll_loading);
                llFooter.setVisibility(View.GONE);
                TextView tvLoadText = (TextView) footerView.findViewById(R.id.tv_load);
                tvLoadText.setVisibility(View.VISIBLE);
                // Only a true flag shows the lines and the end text. A false flag just hides the
                // spinner and keeps whatever text was set before.
                if (hasNoMore) {
                    View footline1 = footerView.findViewById(R.id.view1);
                    View footline2 = footerView.findViewById(R.id.view2);
                    footline1.setVisibility(View.VISIBLE);
                    footline2.setVisibility(View.VISIBLE);
                    tvLoadText.setText(" 我是有底线的 ");
                }
            }

            @Override
            public void onLoadMoreComplete(View footView) {
                // Resets the footer after a page arrives: the spinner and lines are hidden and the
                // load-more text is shown.
                LinearLayout llFooter = (LinearLayout) footerView.findViewById(R.id.ll_loading);
                llFooter.setVisibility(View.GONE);
                TextView tvLoadText = (TextView) footerView.findViewById(R.id.tv_load);
                tvLoadText.setVisibility(View.VISIBLE);
                View footline1 = footerView.findViewById(R.id.view1);
                View footline2 = footerView.findViewById(R.id.view2);
                footline1.setVisibility(View.GONE);
                footline2.setVisibility(View.GONE);
                tvLoadText.setText("加载更多");
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_time_sort:
                // Any value other than "asc" flips to "asc", so from the default "desc" the first
                // tap sorts ascending. The list then reloads from the first page through
                // refresh().
                if (sortOrder.equals("asc")) {
                    sortOrder = "desc";
                    mBinding.ivSort.setImageResource(R.mipmap.icon_sort_desc);
                } else {
                    sortOrder = "asc";
                    mBinding.ivSort.setImageResource(R.mipmap.icon_sort_asc);
                }
                mBinding.recyclerView.refresh();
                break;
        }
    }

    private void showEmptyView() {
        LogUtils.d("显示空数据布局");
        // INVISIBLE keeps the list's space in the layout, unlike GONE.
        mBinding.recyclerView.setVisibility(View.INVISIBLE);
        mBinding.layoutDownloadEmpty.tvEmptyHint.setText("暂无内容");
        mBinding.layoutDownloadEmpty.tvEmptyAction.setVisibility(View.GONE);
        // The action text is hidden, so the only way to retry is tapping the empty layout, which
        // refreshes.
        mBinding.layoutDownloadEmpty.emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.recyclerView.refresh(); // 加载布局点击重试的时候刷新
            }
        });
    }

    public void finishLoading() {
        // Must match the loadMode set by whatever triggered the request. Otherwise the wrong
        // indicator is closed and the spinner stays.
        if (loadMode == 0)
            mBinding.recyclerView.refreshComplete();
        else if (loadMode == 1)
            mBinding.recyclerView.loadMoreComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older fragment's destroy from clearing the reference to a
        // newer one created by newInstance.
        if (instance == this)
            instance = null;
    }
}
