/*
 * Shows course search results by plugging a course row adapter and a CourseApi.searchCourses
 * request into the inherited search result screen. onRefresh and onLoadMore set the inherited
 * paging fields and loadMode, and loadSearchResults then queries searchKeyword sorted by
 * "on_shelf_time". A successful page goes to showResults, which updates the counters and the
 * load-more state and replaces or appends items according to loadMode, showing an empty view when
 * no items remain. finishLoading2 stops the matching indicator. Tapping a row opens
 * ClassDetailsActivity with the course id.
 */
package com.velbelia.readingclub.ui.course;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ClassItemBinding;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.entity.KnowledgeMarketClassListEntity;
import com.velbelia.readingclub.ui.find.activity.FindSearchResultActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.DecimalFormat;

public class CourseSearchResultActivity extends FindSearchResultActivity {

    private BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassEntity, BaseViewHolder> adapter;
    /**
     * Created in initUI; bindData uses it to format play counts of five or more characters.
     */
    private DecimalFormat decimalFormat;

    @Override
    protected void initAdapter() {
        adapter = new BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassEntity, BaseViewHolder>(CourseSearchResultActivity.this) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        // After the base bind, the whole entity is also handed to the row layout
                        // through setClassEntity, and the views below are then set by hand.
                        super.bindData(item);
                        ClassItemBinding binding = (ClassItemBinding) getBinding();
                        KnowledgeMarketClassListEntity.ClassEntity entity = items.get(position);
                        binding.setClassEntity(entity);
                        // Same play-count rule as in the course list: under five characters the
                        // count is shown as it is, otherwise it is divided by 10000 and formatted
                        // with "#.0"; e.g. "15000" gives "1.5万次播放".
                        String playNum = entity.getPlay_num();
                        if (playNum.length() < 5) {
                            binding.tvPlayNum.setText(playNum + "次播放");
                        } else {
                            long s = Long.parseLong(playNum);
                            float aLong = s / 10000f;
                            binding.tvPlayNum.setText(decimalFormat.format(aLong) + "万次播放");
                        }
                        binding.tvPeriod.setText("共" + items.get(position).getPeriod()+"节");
                        if (items.get(position).getType() == 1) {
                            binding.ivAudio.setImageResource(R.drawable.ic_course_video);
                        } else if (items.get(position).getType() == 2) {
                            binding.ivAudio.setImageResource(R.drawable.ic_course_audio);
                        }
                        // Free: "免费" in green. Bought: "已购" in green with the price area hidden,
                        // so no price text is set. Otherwise: the VIP price in red_39.
                        if (items.get(position).getIs_free() == 1) {
                            binding.tvBuyStatus.setVisibility(View.GONE);
                            binding.llClassPriceVip.setVisibility(View.VISIBLE);
                            binding.tvClassPriceVip.setText("免费");
                            binding.tvClassPriceVip.setTextColor(getResources().getColor(R.color.green));
                            binding.tvTextZhb.setVisibility(View.GONE);
                        } else {
                            if (items.get(position).getIs_buy() == 1) {
                                binding.tvBuyStatus.setVisibility(View.VISIBLE);
                                binding.llClassPriceVip.setVisibility(View.GONE);
                                binding.tvBuyStatus.setText("已购");
                                binding.tvBuyStatus.setTextColor(getResources().getColor(R.color.green));
                                binding.tvTextZhb.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBuyStatus.setVisibility(View.GONE);
                                binding.tvTextZhb.setVisibility(View.VISIBLE);
                                binding.llClassPriceVip.setVisibility(View.VISIBLE);
                                binding.tvClassPriceVip.setText(items.get(position).getVip_price());
                                binding.tvClassPriceVip.setTextColor(getResources().getColor(R.color.red_39));
                            }
                        }
                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        Bundle bundle = new Bundle();
                        // Reads the id through adapter.getItem, and it must parse as an int;
                        // class_from 4 is sent with it.
                        bundle.putInt("class_id", Integer.parseInt(adapter.getItem(position).getId()));
                        bundle.putInt("class_from", 4);
                        ActivityNavigator.startActivity(CourseSearchResultActivity.this.getContext(), ClassDetailsActivity.class, bundle);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_knowledge_mark_class;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassTags, BaseViewHolder> adapter =
                        new BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassTags, BaseViewHolder>(CourseSearchResultActivity.this.getContext()) {
                            @Override
                            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                                return new BaseViewHolder(binding) {
                                    @Override
                                    public void bindData(Object item) {
                                        super.bindData(item);
                                    }
                                };
                            }

                            @Override
                            public int layoutResId(int viewType) {
                                return R.layout.item_knowledge_class_tag;
                            }
                        };
                super.onBindViewHolder(holder, position);
            }
        };
        mBinding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // decimalFormat must be set before the first row binds, because bindData formats play
        // counts with it; here it is created after the parent's initUI has run.
        decimalFormat = new DecimalFormat("#.0");
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more always sort by "on_shelf_time" and use searchKeyword. The paging
        // fields they reset or advance are inherited from FindSearchResultActivity.
        pageIndex = 0;
        totalCount = 0;
        loadedCount = 0;
        loadMode = 0;
        loadSearchResults(pageSize, pageIndex, searchKeyword, "on_shelf_time");
    }

    @Override
    public void onLoadMore() {
        LogUtils.debug("开始加载更多数据");
        // Advances the page before the request; both failure paths in loadSearchResults step it
        // back.
        pageIndex = pageIndex + 1;
        loadMode = 1;
        loadSearchResults(pageSize, pageIndex, searchKeyword, "on_shelf_time");
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchResults(int PageSize, int PageIndex, String query, String sortType) {
        ApiClient.create(CourseApi.class)
                .searchCourses(PageSize, PageIndex, query, sortType)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<KnowledgeMarketClassListEntity>>() {
                    @Override
                    protected void onError(ApiException error) {
                        // A failed request stops the loading indicator and shows no message. A
                        // failed load-more steps pageIndex back so the retry asks for the same page.
                        if (loadMode == 1) {
                            pageIndex--;
                        }
                        finishLoading2();
                    }

                    @Override
                    public void onNext(BaseData<KnowledgeMarketClassListEntity> baseData) {
                        // A non-zero errcode toasts errmsg and, in load-more mode, steps pageIndex
                        // back; the list is left unchanged.
                        if (baseData.getErrcode() == 0) {
                            showResults(baseData.getData());
                        } else {
                            ToastUtil.showText(baseData.getErrmsg());
                            if (loadMode == 1) {
                                pageIndex--;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        finishLoading2();
                    }
                });
    }

    /**
     * 展示结果
     */
    private void showResults(KnowledgeMarketClassListEntity entity) {
        // Example: with a parsed total of 12 and pages of 10 and then 2 items, loadedCount becomes
        // 10, so load-more stays on. It then becomes 12, which calls setNoMore and turns load-more
        // off.
        totalCount = Integer.parseInt(entity.getTotal_pages());
        loadedCount = loadedCount + entity.getList().size();
        if (totalCount > loadedCount) {
            mBinding.recyclerView.setLoadingMoreEnabled(true);
        } else {
            mBinding.recyclerView.setNoMore(true);
            mBinding.recyclerView.setLoadingMoreEnabled(false);
        }
        //刷新数据
        if (loadMode == 0) {
            adapter.getItems().clear();
            adapter.setData(entity.getList());
        } else if (loadMode == 1) {
            adapter.insert(adapter.getItemCount(), entity.getList());
        }
        //适配器显示空的时候就显示空的布局
        if (adapter.getItemCount() <= 0) {
            showEmptyView();
        } else {
            // Restores the list after an earlier empty state hid it.
            mBinding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    //显示空的布局
    private void showEmptyView() {
        LogUtils.debug("显示空数据布局");
        mBinding.recyclerView.setVisibility(View.GONE);
        mBinding.emptyView.tvEmptyHint.setText("没有搜索到相关课程");
        // The action button closes this screen, returning to the one below it; tapping elsewhere
        // on the empty layout reruns the search from page 0.
        mBinding.emptyView.tvEmptyAction.setText("重新搜索");
        mBinding.emptyView.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.emptyView.emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.recyclerView.refresh();
            }
        });
    }

    private void finishLoading2() {
        // Stops the refresh or load-more indicator that matches loadMode; both onComplete and
        // onError call it.
        if (loadMode == 0) {
            mBinding.recyclerView.refreshComplete();
        } else if (loadMode == 1) {
            mBinding.recyclerView.loadMoreComplete();
        }
    }
}
