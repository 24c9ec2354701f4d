/*
 * Lists the courses of one category in a pull-to-refresh list backed by CourseApi.listCourses,
 * with page-based load-more and a popup to change the sort key. initData triggers the list's
 * refresh, which calls onRefresh. onRefresh and onLoadMore set loadMode and pageIndex, and
 * requestList then sends the query. A successful response goes to showResult, which updates the
 * item counters and the load-more state and either replaces or extends the adapter's items
 * according to loadMode; finishLoading then stops the matching indicator. Choosing a sort option
 * stores the new key and refreshes from page 0.
 */
package com.velbelia.readingclub.ui.course;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ScreenUtil;
import com.velbelia.baselibrary.common.StatusBarUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BookContentBinding;
import com.velbelia.readingclub.binding.ClassItemBinding;
import com.velbelia.readingclub.binding.ClassSortBinding;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.entity.KnowledgeMarketClassListEntity;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.DecimalFormat;

public class CourseListFragment extends BaseFragment<BookContentBinding> implements XRecyclerView.LoadingListener {
    /**
     * pageIndex is 0-based: onRefresh resets it to 0 and onLoadMore adds one before each request.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * totalCount is parsed from the response's total_pages, and loadedCount is the running number
     * of items received since the last refresh; showResult compares the two to set the load-more
     * state.
     */
    private int totalCount = 0;
    private int loadedCount = 0;
    /**
     * Null for the "全部" tab; it is passed unchanged to listCourses.
     */
    private String classifyId;
    private KnowledgeMarketClassListEntity listEntity;
    private BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassEntity, BaseViewHolder> adapter;
    //记录加载的模式，0是下拉刷新，1是上拉加载
    private int loadMode = 0;
    /**
     * Each newInstance call overwrites instance, so it holds the most recently created fragment
     * until that fragment is destroyed.
     */
    private static CourseListFragment instance;
    /**
     * Sort key sent to listCourses: "sort", "play_num" or "on_shelf_time". Only the sort popup
     * changes it.
     */
    private String sortType = "sort";
    private DecimalFormat decimalFormat;

    public static CourseListFragment newInstance(String classifyId) {
        instance = new CourseListFragment();
        instance.setClassifyId(classifyId);
        return instance;
    }

    private void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still points at this fragment, so destroying an older
        // fragment does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void initUI() {
        // Registers this fragment as the layout's click handler; onClick routes tv_sort to the
        // sort popup.
        mBinding.setClickListener(this);
        decimalFormat = new DecimalFormat("#.0");
        mBinding.rvBookContent.setPullRefreshEnabled(true);
        // Load-more starts off; showResult switches it on once the first page has arrived.
        mBinding.rvBookContent.setLoadingMoreEnabled(false);
        mBinding.rvBookContent.setLoadingListener(this);
        mBinding.rvBookContent.setRefreshProgressStyle(7);
        mBinding.rvBookContent.setLoadingMoreProgressStyle(7);
        mBinding.rvBookContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        ClassItemBinding binding = (ClassItemBinding) getBinding();
                        // Play counts shorter than five characters are shown as they are. Longer
                        // ones are divided by 10000 and formatted with "#.0" in units of 万; e.g.
                        // "123456" gives 12.3456 and shows "12.3万次播放". A non-numeric count of five
                        // or more characters makes parseLong throw.
                        String playNum = items.get(position).getPlay_num();
                        if (playNum.length() < 5) {
                            binding.tvPlayNum.setText(playNum + "次播放");
                        } else {
                            long s = Long.parseLong(playNum);
                            float aLong = s / 10000f;
                            binding.tvPlayNum.setText(decimalFormat.format(aLong) + "万次播放");
                        }
                        // Free courses show "免费" in the price area and hide the 已购 label. Paid
                        // courses show the VIP price, plus a green "已购" when is_buy is 1.
                        if (items.get(position).getIs_free() == 1) {
                            binding.tvBuyStatus.setVisibility(View.GONE);
                            binding.llClassPriceVip.setVisibility(View.VISIBLE);
                            binding.tvClassPriceVip.setText("免费");
                            binding.tvTextZhb.setVisibility(View.GONE);
                        } else {
                            if (items.get(position).getIs_buy() == 1) {
                                binding.tvBuyStatus.setVisibility(View.VISIBLE);
                                binding.tvBuyStatus.setText("已购");
                                binding.llClassPriceVip.setVisibility(View.GONE);
                                binding.tvBuyStatus.setTextColor(getResources().getColor(R.color.green));
                                binding.tvTextZhb.setVisibility(View.VISIBLE);
                                binding.tvClassPriceVip.setText(items.get(position).getVip_price());
                            } else {
                                binding.tvBuyStatus.setVisibility(View.GONE);
                                binding.tvTextZhb.setVisibility(View.VISIBLE);
                                binding.llClassPriceVip.setVisibility(View.VISIBLE);
                                binding.tvClassPriceVip.setText(items.get(position).getVip_price());
                            }
                        }
                        binding.tvPeriod.setText("共" + items.get(position).getPeriod()+"节");
                        //课程类型  1 视频课程 2 语音课程
                        if (items.get(position).getType() == 1) {
                            binding.ivAudio.setImageResource(R.drawable.ic_course_video);
                        } else if (items.get(position).getType() == 2) {
                            binding.ivAudio.setImageResource(R.drawable.ic_course_audio);
                        }
                        String timeStr = items.get(position).getOn_shelf_time();
                        String[] timeStrs = timeStr.split(" ");
                        int length = timeStrs.length;
                        super.bindData(item);
                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        Bundle bundle = new Bundle();
                        // The item id must parse as an int; it is sent to ClassDetailsActivity
                        // together with class_from 3.
                        bundle.putInt("class_id", Integer.parseInt(items.get(position).getId()));
                        bundle.putInt("class_from", 3);
                        ActivityNavigator.startActivity(getActivity(), ClassDetailsActivity.class, bundle);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_knowledge_mark_class;
            }
        };
        mBinding.rvBookContent.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Triggers the list's pull-to-refresh, which calls onRefresh and loads page 0.
        mBinding.rvBookContent.refresh();
    }

    @Override
    public void onRefresh() {
        // Resets paging and sets refresh mode, so showResult replaces the list instead of
        // appending to it.
        pageIndex = 0;
        loadedCount = 0;
        totalCount = 0;
        loadMode = 0;
        requestList();
    }

    @Override
    public void onLoadMore() {
        // Sets load-more mode and advances the page; onError undoes the increment if the request
        // fails.
        loadMode = 1;
        pageIndex = pageIndex + 1;
        requestList();
    }

    /**
     * 显示排序弹窗
     */
    private void showSortPopup() {
        final ClassSortBinding sortBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.popup_sort_class_list, null, false);
        final PopupWindow popup = new PopupWindow(getContext());
        popup.setContentView(sortBinding.getRoot());
        // Marks the current sortType with the matching check icon; any value other than
        // "on_shelf_time" or "play_num" marks the default option.
        if (sortType.equals("on_shelf_time")) {
            sortBinding.ivClassSortHot.setVisibility(View.INVISIBLE);
            sortBinding.ivClassSortTime.setVisibility(View.VISIBLE);
            sortBinding.ivClassSort.setVisibility(View.INVISIBLE);
        } else if (sortType.equals("play_num")) {
            sortBinding.ivClassSortHot.setVisibility(View.VISIBLE);
            sortBinding.ivClassSortTime.setVisibility(View.INVISIBLE);
            sortBinding.ivClassSort.setVisibility(View.INVISIBLE);
        } else {
            sortBinding.ivClassSort.setVisibility(View.VISIBLE);
            sortBinding.ivClassSortHot.setVisibility(View.INVISIBLE);
            sortBinding.ivClassSortTime.setVisibility(View.INVISIBLE);
        }

        // Taps on the popup's own root, outside the three options, only dismiss it.
        sortBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        // The background drawable is set together with setOutsideTouchable so that touches outside
        // the popup dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen height minus the status bar, the current height of rlContent,
        // and fixed 49dp and 44dp amounts.
        popup.setHeight(ScreenUtil.getScreenHeight()
                - StatusBarUtils.getStatusBarHeight()
                - mBinding.rlContent.getHeight()
                - DensityUtil.dp2px(49.0F)
                - DensityUtil.dp2px(44.0F));
        popup.showAsDropDown(mBinding.rlContent, 0, 10, Gravity.BOTTOM);
        //单击了按热度排序
        sortBinding.classSortHotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "play_num";
                sortBinding.ivClassSortHot.setVisibility(View.VISIBLE);
                sortBinding.ivClassSortTime.setVisibility(View.INVISIBLE);
                sortBinding.ivClassSort.setVisibility(View.INVISIBLE);
                popup.dismiss();
                mBinding.rvBookContent.refresh();
                mBinding.tvTitle.setText("按热度");
            }
        });
        //按更新时间排序
        sortBinding.classSortTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "on_shelf_time";
                sortBinding.ivClassSortHot.setVisibility(View.INVISIBLE);
                sortBinding.ivClassSortTime.setVisibility(View.VISIBLE);
                sortBinding.ivClassSort.setVisibility(View.INVISIBLE);
                popup.dismiss();
                mBinding.rvBookContent.refresh();
                mBinding.tvTitle.setText("按时间");
            }
        });
        //默认排序
        sortBinding.classSortNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "sort";
                sortBinding.ivClassSortHot.setVisibility(View.INVISIBLE);
                sortBinding.ivClassSortTime.setVisibility(View.INVISIBLE);
                sortBinding.ivClassSort.setVisibility(View.VISIBLE);
                popup.dismiss();
                mBinding.rvBookContent.refresh();
                mBinding.tvTitle.setText("默认排序");
            }
        });
    }

    private void showResult() {
        // Example: if the parsed total is 25 and pages of 10, 10 and 5 items arrive, loadedCount
        // goes 10, 20, 25. The first two keep load-more on, and the third reaches the else branch,
        // which calls setNoMore(true). A non-numeric total_pages makes parseInt throw.
        totalCount = Integer.parseInt(listEntity.getTotal_pages());
        loadedCount += listEntity.getList().size();
        if (totalCount > loadedCount) {
            mBinding.rvBookContent.setLoadingMoreEnabled(true);
        } else {
            mBinding.rvBookContent.setLoadingMoreEnabled(true);
            mBinding.rvBookContent.setNoMore(true);
        }
        //当前是刷新模式
        if (loadMode == 0) {
            adapter.clear();
            adapter.setData(listEntity.getList());
            //加载更多模式
        } else if (loadMode == 1) {
            adapter.insert(adapter.getItemCount(), listEntity.getList());
        }
        // An empty adapter after either mode swaps in the empty layout; otherwise the list is made
        // visible again, undoing an earlier showEmpty.
        if (adapter.getItemCount() <= 0) {
            showEmpty();
        } else {
            mBinding.rvBookContent.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        LogUtils.debug("显示空数据布局");
        mBinding.rvBookContent.setVisibility(View.GONE);
        mBinding.layoutDownloadEmpty.tvEmptyAction.setVisibility(View.GONE);
        mBinding.layoutDownloadEmpty.tvEmptyHint.setText("暂无相关课程");
        // Tapping the empty layout reruns the refresh from page 0, and a non-empty result makes
        // the list visible again.
        mBinding.layoutDownloadEmpty.emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.rvBookContent.refresh();
            }
        });
    }

    private void finishLoading() {
        // Stops whichever indicator the current loadMode started; both onComplete and onError call
        // it.
        if (loadMode == 0) {
            mBinding.rvBookContent.refreshComplete();
        } else if (loadMode == 1) {
            mBinding.rvBookContent.loadMoreComplete();
        }
    }

    /**
     * 请求接口
     */
    private void requestList() {
        // Sends pageSize, pageIndex, classifyId and sortType; bindUntilEvent(DESTROY) ends the
        // subscription when the fragment is destroyed.
        ApiClient.create(CourseApi.class)
                .listCourses(pageSize, pageIndex, classifyId, sortType)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<KnowledgeMarketClassListEntity>>() {
                    @Override
                    protected void onError(ApiException error) {
                        // Rolls back the page that onLoadMore advanced, so a retry asks for the
                        // same page.
                        if (loadMode == 1) {
                            pageIndex = pageIndex - 1;
                        }
                        finishLoading();
                        LogUtils.error("ERROR:" + error.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<KnowledgeMarketClassListEntity> baseData) {
                        // A non-zero errcode only shows errmsg; the list, the counters and
                        // pageIndex are left unchanged.
                        if (baseData.getErrcode() == 0) {
                            listEntity = baseData.getData();
                            showResult();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sort:
                showSortPopup();
                break;
            default:
                break;
        }
    }
}
