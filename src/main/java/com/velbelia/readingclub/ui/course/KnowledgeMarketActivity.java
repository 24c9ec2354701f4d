/*
 * Builds a course market screen as one pull-to-refresh list whose rows are a rotating banner and a
 * single course section. A refresh resets the paging state and fetches the banners. Only after the
 * banner page arrives does it fetch the first page of courses, so the banner page sits at index 0
 * of items and the course list entity at index 1. Loading more fetches the next course page and
 * appends its courses into that index-1 entity instead of adding rows. loadMode is read by both
 * requests' callbacks: it decides whether results replace or extend items, and which list
 * indicator finishLoading stops.
 */
package com.velbelia.readingclub.ui.course;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BannerEntity;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ClassContentBinding;
import com.velbelia.readingclub.binding.ClassItemBinding;
import com.velbelia.readingclub.binding.KnowledgeBannerBinding;
import com.velbelia.readingclub.binding.ReadClassifyBinding2;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.KnowledgeMarketClassListEntity;
import com.velbelia.readingclub.ui.common.BannerImageHolder;
import com.velbelia.readingclub.ui.mine.mybought.MyBoughtActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookExperienceActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeMarketActivity extends BaseActivity<ClassContentBinding> implements XRecyclerView.LoadingListener {

    /**
     * Outer adapter over items; each row is either the banner page or the course list entity, told
     * apart by its runtime class.
     */
    private BaseRViewAdapter<Object, BaseViewHolder> contentAdapter;
    /**
     * Inner adapter for the course section, rebuilt each time that row is bound.
     */
    private BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassEntity, BaseViewHolder> classAdapter;
    /**
     * Non-null once the banner has been given its pages; onRefresh clears it so the next bind sets
     * the new pages.
     */
    private CBViewHolderCreator<BannerImageHolder> bannerHolderCreator;
    /**
     * Banner page bound most recently; the banner click handler looks up entries in it by the
     * clicked position.
     */
    private PageEntity<BannerEntity> bannerPage;

    /**
     * Zero-based course page requested next; incremented before a load more and decremented again
     * if that load fails.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Value parsed from the response's total, compared against loadedCount to decide whether more
     * can be loaded.
     */
    private int totalCount = 0;
    /**
     * Number of courses received since the last refresh.
     */
    private int loadedCount = 0;
    // 0: refresh, 1: load more
    private int loadMode = 0;

    /**
     * Rows of the outer list: the banner PageEntity followed by the
     * KnowledgeMarketClassListEntity, in that order.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_knowledge_market;
    }

    @Override
    protected void initData() {
        // refresh() on XRecyclerView shows the refresh header and calls the loading listener's
        // onRefresh, so the first load goes through the same path as a pull.
        mBinding.classContentList.refresh();
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("课程");
        getRightSetting().setText("已购课程");
        getRightSetting().setTextColor(getResources().getColor(R.color.gray_70));
        mBinding.classContentList.setPullRefreshEnabled(true);
        // Load more stays off until onClassesLoaded sees that more courses remain.
        mBinding.classContentList.setLoadingMoreEnabled(false);
        mBinding.classContentList.setLoadingListener(this);
        mBinding.classContentList.setLoadingMoreProgressStyle(7);
        mBinding.classContentList.setRefreshProgressStyle(7);
        mBinding.classContentList.setLayoutManager(new LinearLayoutManager(this));

        contentAdapter = new BaseRViewAdapter<Object, BaseViewHolder>(this) {
            @Override
            public int getItemViewType(int position) {
                // Row kind follows the item's class: 0 for the banner page, 1 for the course list;
                // any other item falls back to the base adapter's type.
                if (items.get(position) instanceof PageEntity) {
                    return 0;
                } else if (items.get(position) instanceof KnowledgeMarketClassListEntity) {
                    return 1;
                } else {
                    return super.getItemViewType(position);
                }
            }

            @Override
            public int layoutResId(int viewType) {
                // Maps the two row kinds to their layouts; any other type gets 0 as resource id.
                switch (viewType) {
                    case 0:
                        return R.layout.item_knowledge_market_banner;
                    case 1:
                        return R.layout.layout_read_classify1;
                    default:
                        return 0;
                }
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                    }

                    @Override
                    public void bindData(Object o) {
                        super.bindData(o);
                    }
                };
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // The binding type, fixed by the layout chosen in layoutResId, tells which kind of
                // row is being bound.
                if (holder.getBinding() instanceof KnowledgeBannerBinding) {
                    KnowledgeBannerBinding bannerBinding = (KnowledgeBannerBinding) holder.getBinding();
                    // Kept in the field so the click listener, which only receives a page
                    // position, can find the matching banner entry.
                    bannerPage = (PageEntity<BannerEntity>) contentAdapter.getItem(position);
                    // Pages, auto-turning and the click listener are set only on the first bind
                    // after a refresh; later rebinds of the same row, such as after scrolling,
                    // leave the running banner alone.
                    if (bannerHolderCreator == null) {
                        bannerHolderCreator = new CBViewHolderCreator<BannerImageHolder>() {
                            @Override
                            public BannerImageHolder createHolder() {
                                return new BannerImageHolder<>();
                            }
                        };
                        // Turns every 5000 ms, shows the two indicator drawables at the right, and
                        // routes clicks by the entry's show_type.
                        bannerBinding.banner.setPages(bannerHolderCreator, bannerPage.getList())
                                .startTurning(5000L)
                                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // show_type chooses the target: 1 and 4 only log; 2 opens
                                        // the web view with param as content; 3 opens it with the
                                        // rich-text content; 5 opens the book browser with param
                                        // as book_id; 6 opens the course list; 7 the experience
                                        // list; 8 the course details. Any other value does
                                        // nothing.
                                        switch (bannerPage.getList().get(position).getShow_type()) {
                                            case 1:
                                                LogUtils.d("banner无跳转");
                                                break;
                                            case 2:
                                                LogUtils.d("banner跳转Web");
                                                Intent webIntent = new Intent(KnowledgeMarketActivity.this.getContext(), BaseWebviewActivity.class);
                                                // Web target: type 2 goes with the param field,
                                                // whereas case 3 sends type 3 with the content
                                                // field.
                                                webIntent.putExtra("webview_type", 2);
                                                webIntent.putExtra("webview_content", bannerPage.getList().get(position).getParam());
                                                webIntent.putExtra("webview_title", bannerPage.getList().get(position).getName());
                                                KnowledgeMarketActivity.this.getContext().startActivity(webIntent);
                                                break;
                                            case 3:
                                                // 3 跳转富文本
                                                LogUtils.d("banner跳转富文本");
                                                Intent richTextIntent = new Intent(KnowledgeMarketActivity.this.getContext(), BaseWebviewActivity.class);
                                                richTextIntent.putExtra("webview_type", 3);
                                                richTextIntent.putExtra("webview_content", bannerPage.getList().get(position).getContent());
                                                richTextIntent.putExtra("webview_title", bannerPage.getList().get(position).getName());
                                                KnowledgeMarketActivity.this.getContext().startActivity(richTextIntent);
                                                break;
                                            case 4:
                                                LogUtils.d("banner跳转APP");
                                                break;
                                            case 5:
                                                // 5 跳转书籍详情
                                                LogUtils.d("banner跳转书籍详情");
                                                Bundle bookBundle = new Bundle();
                                                bookBundle.putString("book_id", bannerPage.getList().get(position).getParam());
                                                ActivityNavigator.start(KnowledgeMarketActivity.this.getContext(), BookBrowseActivity.class, bookBundle);
                                                break;
                                            case 6:
                                                // 6 跳转列表页面
                                                LogUtils.d("banner跳转列表页面");
                                                ActivityNavigator.start(KnowledgeMarketActivity.this.getContext(), KnowledgeMarketListActivity.class);
                                                break;
                                            case 7:
                                                // 7 跳转体验列表
                                                LogUtils.d("banner跳转体验列表");
                                                ActivityNavigator.start(KnowledgeMarketActivity.this.getContext(), BookExperienceActivity.class);
                                                break;
                                            case 8:
                                                // 8 跳转知识商城页面
                                                LogUtils.d("banner跳转到知识商城页面");
                                                Bundle classBundle = new Bundle();
                                                // param must hold a decimal integer here;
                                                // Integer.parseInt throws NumberFormatException
                                                // otherwise.
                                                classBundle.putInt("class_id", Integer.parseInt(bannerPage.getList().get(position).getParam()));
                                                ActivityNavigator.start(KnowledgeMarketActivity.this.getContext(), ClassDetailsActivity.class, classBundle);
                                                break;
                                        }
                                    }
                                });
                    }
                } else if (holder.getBinding() instanceof ReadClassifyBinding2) {
                    ReadClassifyBinding2 classifyBinding = (ReadClassifyBinding2) holder.getBinding();
                    // The section row gets a white background and 20 dp of top and bottom padding,
                    // converted to pixels.
                    classifyBinding.rootLayout.setBackgroundResource(R.color.white);
                    classifyBinding.rootLayout.setPadding(0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20.0F), 0,
                            com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20.0F));
                    classifyBinding.bookClassify.setText("课程");
                    // The "全部" link opens the full course list screen.
                    classifyBinding.classifyRightText.setText("全部");
                    classifyBinding.classifyRightText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.start(KnowledgeMarketActivity.this.getContext(), KnowledgeMarketListActivity.class);
                        }
                    });
                    // Courses are stacked vertically inside this row.
                    classifyBinding.classifyContent.setLayoutManager(new LinearLayoutManager(KnowledgeMarketActivity.this.getContext(), LinearLayoutManager.VERTICAL, false));
                    // A new inner adapter is created on every bind of this row, so it always
                    // reflects the list entity at the bound position.
                    classAdapter = new BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassEntity, BaseViewHolder>(KnowledgeMarketActivity.this.getContext()) {
                        @Override
                        public int layoutResId(int viewType) {
                            return R.layout.item_knowledge_mark_class;
                        }

                        @Override
                        public BaseViewHolder holderInstance(ViewDataBinding binding) {
                            return new BaseViewHolder(binding) {
                                @Override
                                public void doClick(View v) {
                                    super.doClick(v);
                                    Bundle bundle = new Bundle();
                                    // The course id is sent as an int class_id; Integer.parseInt
                                    // throws if the id is not numeric.
                                    bundle.putInt("class_id", Integer.parseInt(items.get(position).getId()));
                                    ActivityNavigator.start(KnowledgeMarketActivity.this, ClassDetailsActivity.class, bundle);
                                }
                            };
                        }

                        @Override
                        public void onBindViewHolder(BaseViewHolder holder, final int position) {
                            BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassTags, BaseViewHolder> tagAdapter = new BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassTags, BaseViewHolder>(KnowledgeMarketActivity.this.getContext()) {
                                @Override
                                public int layoutResId(int viewType) {
                                    return R.layout.item_knowledge_class_tag;
                                }

                                @Override
                                public BaseViewHolder holderInstance(ViewDataBinding binding) {
                                    return new BaseViewHolder(binding) {
                                        @Override
                                        public void bindData(Object o) {
                                            super.bindData(o);
                                        }
                                    };
                                }
                            };
                            ClassItemBinding classBinding = (ClassItemBinding) holder.getBinding();
                            tagAdapter.setData(items.get(position).getTags());
                            super.onBindViewHolder(holder, position);
                        }
                    };
                    classifyBinding.classifyContent.setAdapter(classAdapter);
                    // The section's rows are the list held by the entity at this position, which
                    // load more extends in place.
                    classAdapter.setData(((KnowledgeMarketClassListEntity) contentAdapter.getItem(position)).getList());
                }
                // Lets the base adapter do its own binding after the row-specific setup.
                super.onBindViewHolder(holder, position);
            }
        };
        mBinding.classContentList.setAdapter(contentAdapter);
    }

    @Override
    public void onRefresh() {
        // Full reset: paging counters go back to zero, and loadMode 0 makes the results replace
        // items instead of extending them.
        pageIndex = 0;
        totalCount = 0;
        loadedCount = 0;
        loadMode = 0;
        // Clearing these makes the next banner bind set fresh pages.
        bannerHolderCreator = null;
        bannerPage = null;
        // Only banners are requested here; the course request follows from onPageLoaded.
        loadBanners();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it; loadClasses rolls this back if the request
        // fails.
        pageIndex++;
        loadMode = 1;
        loadClasses(pageSize, pageIndex, "on_shelf_time");
    }

    private void onPageLoaded(PageEntity<BannerEntity> entity) {
        // On refresh, items start over with the banner page at index 0.
        if (loadMode == 0) {
            items.clear();
            items.add(entity);
        }
        // Courses are requested only after the banner response succeeds, which places them at
        // index 1.
        loadClasses(pageSize, pageIndex, "on_shelf_time");
    }

    private void onClassesLoaded(KnowledgeMarketClassListEntity entity) {
        // With pages of 10 and a parsed value of 25: after the first page loadedCount is 10 and
        // load more is on; after the second it is 20 and still on; after the third it is 25 and
        // load more turns off.
        totalCount = Integer.parseInt(entity.getTotal_pages());

        loadedCount += entity.getList().size();
        if (totalCount > loadedCount) {
            mBinding.classContentList.setLoadingMoreEnabled(true);
        } else {
            mBinding.classContentList.setLoadingMoreEnabled(false);
        }

        // Refresh adds the new entity as the row after the banner; load more appends its courses
        // into the row entity at index 1.
        if (loadMode == 0) {
            items.add(entity);
        } else if (loadMode == 1) {
            ((KnowledgeMarketClassListEntity) items.get(1)).getList().addAll(entity.getList());
        }
        // Hands the whole list to the adapter again, so both rows are rebound with the new data.
        contentAdapter.setData(items);
    }

    /**
     * Stops whichever indicator matches loadMode. Both requests call it from their failure and
     * completion callbacks, so one refresh can reach it more than once.
     */
    private void finishLoading() {
        if (loadMode == 0) {
            mBinding.classContentList.refreshComplete();
        } else if (loadMode == 1) {
            mBinding.classContentList.loadMoreComplete();
        }
    }

    private void loadBanners() {
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so no
        // callback reaches its views afterwards.
        ApiClient.create(ReadingService.class)
                .getBanners(3)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<BannerEntity>>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        finishLoading();
                        LogUtils.d("Error:" + e.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<BannerEntity>> data) {
                        // errcode 0 means success; otherwise the message is shown, no course
                        // request follows, and items stay as they were.
                        if (data.getErrcode() == 0) {
                            onPageLoaded(data.getData());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    /**
     * The parameters shadow the fields of the same names, which is why the failure handler writes
     * the field through KnowledgeMarketActivity.this.
     */
    private void loadClasses(final int pageSize, final int pageIndex, String sort) {
        ApiClient.create(CourseApi.class)
                .listCourses(pageSize, pageIndex, "", sort)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<KnowledgeMarketClassListEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        // A failed load more undoes its pageIndex++, so the next attempt asks for
                        // the same page.
                        if (loadMode == 1) {
                            KnowledgeMarketActivity.this.pageIndex--;
                        }
                        finishLoading();
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }

                    @Override
                    public void onNext(BaseData<KnowledgeMarketClassListEntity> data) {
                        // A non-zero errcode only shows a toast and leaves items and pageIndex as
                        // they are.
                        if (data.getErrcode() == 0) {
                            onClassesLoaded(data.getData());
                        } else {
                            ToastUtil.showText(data.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // The back arrow closes the screen; the right title text opens the bought-items screen
        // with select_position 1.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_setting:
                Bundle bundle = new Bundle();
                bundle.putInt("select_position", 1);
                ActivityNavigator.start(this, MyBoughtActivity.class, bundle);
                break;
        }
    }
}
