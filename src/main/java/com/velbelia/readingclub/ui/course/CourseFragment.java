/*
 * Runs the course tab: a pull-to-refresh list whose header is an auto-turning banner and whose
 * rows are a grid of course categories followed by a paged list of recommended courses. Loading
 * runs as a chain: loadBanner finishes, its onComplete starts loadBookClassify, and that
 * onComplete starts loadClasses for the current page. Pull-to-refresh reruns the whole chain,
 * while load-more only requests the next course page. The fields pageIndex, loadType, totalCount
 * and loadedCount are shared by these callbacks, and loadType decides which list animation
 * stopLoading ends and whether a failed page is rolled back. dataList holds the rows handed to
 * mainAdapter.
 */
package com.velbelia.readingclub.ui.course;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.githang.statusbar.StatusBarCompat;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BannerEntity;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ClassContentBinding;
import com.velbelia.readingclub.binding.ClassifyItemBinding;
import com.velbelia.readingclub.binding.ClassItemBinding;
import com.velbelia.readingclub.binding.KnowledgeBannerBinding;
import com.velbelia.readingclub.binding.ReadClassifyBinding;
import com.velbelia.readingclub.binding.ReadClassifyBinding2;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.KnowledgeMarketClassListEntity;
import com.velbelia.readingclub.data.entity.read.BookClassifyListEntity;
import com.velbelia.readingclub.event.MessageEvent;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.common.BannerImageHolder;
import com.velbelia.readingclub.ui.find.activity.FindSearchActivity;
import com.velbelia.readingclub.ui.mine.mybought.MyBoughtActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookExperienceActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives refresh and load-more callbacks from the XRecyclerView, which initUI registers this
 * fragment with.
 */
public class CourseFragment extends BaseFragment<ClassContentBinding> implements
        XRecyclerView.LoadingListener {
    /**
     * onResume compares this with MainActivity.currentTag to tell whether this tab is the one
     * showing.
     */
    public static final String CLASS_NAME = CourseFragment.class.getName();

    private KnowledgeBannerBinding bannerBinding;
    /**
     * Created on the first setupBanner call and reused for every later page update.
     */
    private CBViewHolderCreator<BannerImageHolder> bannerHolderCreator;
    /**
     * Latest banner page; the click listener reads it at click time to look up the tapped entry by
     * position.
     */
    private PageEntity<BannerEntity> bannerPage;
    /**
     * Inner adapter of the course row; each bind of that row replaces it with a new instance.
     */
    private BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassEntity,
            BaseViewHolder> classAdapter;
    /**
     * Outer adapter; its rows come from dataList and getItemViewType tells them apart by class.
     */
    private BaseRViewAdapter<Object, BaseViewHolder> mainAdapter;

    /**
     * Zero-based page number sent to listCourses. Refresh resets it to 0 and each load-more adds
     * one. A failed load-more subtracts that one again, so the same page is requested next time.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Set from the server's total_pages field and compared with loadedCount, the number of course
     * items received so far, to decide whether load-more has anything left.
     */
    private int totalCount = 0;
    private int loadedCount = 0;
    /**
     * 0 means a first load or refresh and 1 means load-more; it keeps its value until the next
     * onRefresh or onLoadMore.
     */
    private int loadType = 0;
    /**
     * Rows for mainAdapter: the category row added by loadBookClassify, then the course row placed
     * by onClassListLoaded.
     */
    private List<Object> dataList = new ArrayList<>();

    private int screenWidth;
    private int screenHeight;
    private float density;


    //格式化播放量的格式
    private DecimalFormat playNumFormat;

    /**
     * Resets paging before restarting the banner, categories and courses chain, so the course
     * request at the end of the chain asks for page 0.
     */
    @Override
    public void onRefresh() {
        loadType = 0;
        pageIndex = 0;
        totalCount = 0;
        loadedCount = 0;
        loadBanner();
    }

    /**
     * Only the course list is fetched here; the banner and categories stay as they are. loadType
     * must be set before the request because the response callbacks read it.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        loadType = 1;
        loadClasses(pageSize, pageIndex, "sort");
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Keeps a 751:300 width-to-height ratio using integer division; a 1080-pixel-wide screen gives
     * 1080 * 300 / 751 = 431 pixels.
     */
    public int getBannerHeight() {
        return getScreenWidth() * 300 / 751;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_knowledge_market;
    }

    /**
     * This registration pairs with the unregister in onDestroy. The first loadBanner runs with
     * loadType still 0, so the end of the first load is signalled as a refresh completion.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        loadBanner();
    }

    @Override
    protected void initUI() {
        // "#.0" keeps one decimal digit for play counts that are shown in units of ten thousand.
        playNumFormat = new DecimalFormat("#.0");
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics
                (metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.density = metrics.density;

        mBinding.setClickListener(this);

        // Load-more starts off. onClassListLoaded switches it on once the first course page has
        // arrived, because that is when a course row exists for load-more to append to.
        mBinding.classContentList.setPullRefreshEnabled(true);
        mBinding.classContentList.setLoadingMoreEnabled(false);
        mBinding.classContentList.setLoadingListener(this);
        mBinding.classContentList.setLoadingMoreProgressStyle(7);
        mBinding.classContentList.setRefreshProgressStyle(7);
        mBinding.classContentList.setLayoutManager(new LinearLayoutManager
                (getActivity()));

        // The banner is a header view of the list, sized to the full screen width and
        // getBannerHeight so its aspect ratio stays fixed. The cast requires the banner to sit
        // inside a LinearLayout in that layout.
        bannerBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                R.layout.item_knowledge_market_banner, null, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                bannerBinding.banner.getLayoutParams();
        layoutParams.height = getBannerHeight();
        layoutParams.width = getScreenWidth();
        mBinding.classContentList.addHeaderView(bannerBinding.getRoot());

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_footer_view,
                mBinding.classContentList, false);
        // The footer's three states share one view: a spinner while loading, blank text after a
        // page completes, and the end-of-list text with side lines once setNoMore(true) is called.
        mBinding.classContentList.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View view) {
                TextView tvLoad = footerView.findViewById(R.id.tv_load);
                View lineLeft = footerView.findViewById(R.id.view1);
                View lineRight = footerView.findViewById(R.id.view2);
                lineLeft.setVisibility(View.GONE);
                lineRight.setVisibility(View.GONE);
                tvLoad.setVisibility(View.GONE);
                LinearLayout llLoading = footerView.findViewById(R.id.ll_loading);
                llLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSetNoMore(View view, boolean hasNoMoreData) {
                LinearLayout llLoading = footerView.findViewById(R.id.ll_loading);
                llLoading.setVisibility(View.GONE);
                TextView tvLoad = footerView.findViewById(R.id.tv_load);
                tvLoad.setVisibility(View.VISIBLE);
                // When hasNoMoreData is false, the text view is shown but keeps whatever text it
                // already had.
                if (hasNoMoreData) {
                    View lineLeft = footerView.findViewById(R.id.view1);
                    View lineRight = footerView.findViewById(R.id.view2);
                    lineLeft.setVisibility(View.VISIBLE);
                    lineRight.setVisibility(View.VISIBLE);
                    tvLoad.setText(" 我是有底线的 ");
                }
            }

            @Override
            public void onLoadMoreComplete(View view) {
                LinearLayout llLoading = footerView.findViewById(R.id.ll_loading);
                llLoading.setVisibility(View.GONE);
                TextView tvLoad = footerView.findViewById(R.id.tv_load);
                tvLoad.setVisibility(View.VISIBLE);
                View lineLeft = footerView.findViewById(R.id.view1);
                View lineRight = footerView.findViewById(R.id.view2);
                lineLeft.setVisibility(View.GONE);
                lineRight.setVisibility(View.GONE);
                tvLoad.setText("");
            }
        });


        // Outer adapter with two row kinds; a row of any other class falls back to the base view
        // type and the category layout.
        mainAdapter = new BaseRViewAdapter<Object, BaseViewHolder>(getActivity()) {

            @Override
            public int getItemViewType(int position) {
                if (items.get(position) instanceof BookClassifyListEntity) {
                    return 1;
                } else if (items.get(position) instanceof KnowledgeMarketClassListEntity) {
                    return 2;
                }
                return super.getItemViewType(position);
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding parent) {
                return new BaseViewHolder(parent) {
                    @Override
                    public void bindData(Object item) {
                        if (getBinding() instanceof ReadClassifyBinding2) {
                            // 课程列表在 onBindViewHolder 中绑定
                        } else if (getBinding() instanceof ReadClassifyBinding) {
                            ReadClassifyBinding binding = (ReadClassifyBinding) getBinding();
                            bindBookClassify(binding,
                                    (BookClassifyListEntity) items.get(position));
                        }
                        super.bindData(item);

                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                int resId = -1;
                // Type 1 and the default case share the category layout; only type 2 gets the
                // course-list layout.
                switch (viewType) {
                    case 1:
                        resId = R.layout.layout_book_classify;
                        break;
                    case 2:
                        resId = R.layout.layout_read_classify1;
                        break;
                    default:
                        resId = R.layout.layout_book_classify;
                        break;
                }
                return resId;
            }


            // This override binds both row kinds itself and does not call super.onBindViewHolder.
            @Override
            public void onBindViewHolder(final BaseViewHolder holder, final int position) {

                if (holder.getBinding() instanceof ReadClassifyBinding2) {
                    ReadClassifyBinding2 binding = (ReadClassifyBinding2) holder.getBinding();
                    binding.classifyRightLayout.setVisibility(View.GONE);
                    binding.bookClassify.setText("好课推荐");
                    binding.classifyRightText.setText(R.string.all);
                    binding.classifyRightText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.startActivity(CourseFragment.this.getContext(),
                                    KnowledgeMarketListActivity.class);
                        }
                    });

                    binding.classifyContent.setLayoutManager(new LinearLayoutManager(CourseFragment.this.getContext(),
                            LinearLayoutManager.VERTICAL, false));
                    // A new inner adapter is created on every bind and stored in classAdapter. It
                    // takes the list held by the row's entity, so each bind shows that list as it
                    // stands at that moment, including courses appended by load-more.
                    classAdapter = new BaseRViewAdapter<KnowledgeMarketClassListEntity.ClassEntity,
                            BaseViewHolder>(CourseFragment.this.getContext()) {

                        @Override
                        public BaseViewHolder holderInstance(ViewDataBinding parent) {

                            return new BaseViewHolder(parent) {
                                @Override
                                public void doClick(View v) {
                                    super.doClick(v);
                                    Bundle bundle = new Bundle();
                                    // The course id arrives as a string and is parsed to int here.
                                    // This path sends class_from 2, while banner clicks send
                                    // class_from 1.
                                    bundle.putInt("class_id", Integer.parseInt(items.get(position).getId()));
                                    bundle.putInt("class_from", 2);
                                    ActivityNavigator.startActivityWithExtras(CourseFragment.this.getActivity(),
                                            ClassDetailsActivity.class, bundle);

                                }
                            };

                        }

                        @Override
                        public int layoutResId(int viewType) {
                            return R.layout.item_knowledge_mark_class;
                        }

                        @Override
                        public void onBindViewHolder(final BaseViewHolder holder, final int position) {
                            ClassItemBinding binding = (ClassItemBinding) holder.getBinding();

                            // Strings shorter than five characters are shown unchanged. Longer
                            // ones are parsed and divided by 10000; for example, "123456" gives
                            // 12.3456, which formats as "12.3" with the ten-thousand suffix.
                            String playNunString = this.items.get(position).getPlay_num();
                            if (playNunString.length() < 5) {
                                binding.tvPlayNum.setText(playNunString + "次播放");
                            } else {
                                Long num = Long.parseLong(playNunString);
                                String str = playNumFormat.format(num / 10000F);
                                binding.tvPlayNum.setText(str + "万次播放");
                            }
                            binding.tvPeriod.setText("共" + this.items.get(position).getPeriod() + "节");
                            // Type 1 shows the video icon and type 2 the audio icon; any other
                            // type leaves whatever icon the view already had, including one from a
                            // recycled row.
                            if (this.items.get(position).getType() == 1) {
                                binding.ivAudio.setImageResource(R.drawable.ic_course_video);
                            } else if (this.items.get(position).getType() == 2) {
                                binding.ivAudio.setImageResource(R.drawable.ic_course_audio);
                            }
                            // Free takes priority over bought: is_free 1 shows the green free
                            // label even when is_buy is also 1. Otherwise a bought course shows
                            // the bought tag and hides the price, and any other course shows its
                            // VIP price in red.
                            if (this.items.get(position).getIs_free() == 1) {
                                binding.tvBuyStatus.setVisibility(View.GONE);
                                binding.llClassPriceVip.setVisibility(View.VISIBLE);
                                binding.tvClassPriceVip.setText("免费");
                                binding.tvClassPriceVip.setTextColor(getResources().getColor(R.color.green));
                                binding.tvTextZhb.setVisibility(View.GONE);
                            } else if (this.items.get(position).getIs_buy() == 1) {
                                binding.tvBuyStatus.setVisibility(View.VISIBLE);
                                binding.llClassPriceVip.setVisibility(View.GONE);
                                binding.tvBuyStatus.setText("已购");
                                binding.tvBuyStatus.setTextColor(getResources().getColor(R.color.green));
                                binding.tvTextZhb.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBuyStatus.setVisibility(View.GONE);
                                binding.tvTextZhb.setVisibility(View.VISIBLE);
                                binding.llClassPriceVip.setVisibility(View.VISIBLE);
                                binding.tvClassPriceVip.setText(this.items.get(position).getVip_price());
                                binding.tvClassPriceVip.setTextColor(getResources().getColor(R.color.red_39));
                            }
                            super.onBindViewHolder(holder, position);
                        }
                    };

                    binding.classifyContent.setAdapter(classAdapter);
                    // The cast relies on this binding being used only for rows that
                    // getItemViewType marked as type 2.
                    classAdapter.setData(((KnowledgeMarketClassListEntity)
                            mainAdapter.getItem(position)).getList());

                } else if (holder.getBinding() instanceof ReadClassifyBinding) {
                    ReadClassifyBinding binding = (ReadClassifyBinding) holder.getBinding();
                    // bindBookClassify builds a fresh grid adapter for the row on every bind.
                    bindBookClassify(binding, (BookClassifyListEntity) this.items.get(position));
                }
            }
        };

        mBinding.classContentList.setAdapter(mainAdapter);
    }


    /**
     * The bought-courses entry opens MyBoughtActivity with select_position 1, but only when
     * checkUserIsLogin returns true. Search opens without a login check. Any other id gets only
     * the base class handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tv_course_bought_list://已购课程
                if (MApplication.getInstance().checkUserIsLogin()) {
                    bundle = new Bundle();
                    bundle.putInt("select_position", 1);
                    ActivityNavigator.startActivityWithExtras(getActivity(), MyBoughtActivity.class, bundle);

                }
                break;
            case R.id.ll_search:
                ActivityNavigator.startActivity(getActivity(), FindSearchActivity.class);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription on the main thread, so a sticky MessageEvent posted before registration
     * is also delivered when the fragment registers. The event's content is not read; any
     * MessageEvent redraws every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(MessageEvent event) {
        mainAdapter.notifyDataSetChanged();
    }


    /**
     * The cast requires the host activity to be MainActivity. The status bar turns black, with the
     * light-status-bar flag off, only when MainActivity reports this fragment's class name as its
     * current tab.
     */
    @Override
    public void onResume() {
        if (((MainActivity) getActivity()).currentTag.equals(CLASS_NAME)) {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor
                    (R.color.black), false);
        }
        super.onResume();
    }

    /**
     * Second link of the load chain. On success it clears dataList and stores the new category
     * row, but showing it is left to onClassListLoaded. On failure it shows the rows kept from
     * before. onComplete then starts the course request with the current pageIndex.
     */
    private void loadBookClassify() {
        ApiClient.create(CourseApi.class)
                .listCategories("300", "0")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<BookClassifyListEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        LogUtils.info("ERROR:" + e.getErrorMessage());
                        mainAdapter.setData(dataList);
                        showError("请求出错：" + e.getErrorMessage() + ",请稍后重试");
                    }

                    @Override
                    public void onNext(BaseData<BookClassifyListEntity> data) {
                        if (data.getErrcode() == 0) {
                            // Prepends an "all" entry with id "0" and no image at index 0.
                            // bindBookClassify gives index 0 the built-in icon, and tapping it
                            // sends id "0".
                            dataList.clear();
                            BookClassifyListEntity.BookClassifyEntity bookClassifyEntity = new
                                    BookClassifyListEntity.BookClassifyEntity();
                            bookClassifyEntity.setTitle("全部");
                            bookClassifyEntity.setImg_url(null);
                            bookClassifyEntity.setId("0");
                            BookClassifyListEntity bookClassifyListEntity = data.getData();
                            bookClassifyListEntity.getList().add(0, bookClassifyEntity);
                            dataList.add(bookClassifyListEntity);
                        } else {
                            showError(data.getErrmsg());
                            mainAdapter.setData(dataList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        loadClasses(pageSize, pageIndex, "sort");
                    }
                });
    }

    /**
     * Fills a three-column grid with the category entries. For example, positions 2, 5 and 8
     * satisfy (position + 1) % 3 == 0; they are the last column of each grid row and lose the
     * slash divider.
     */
    private void bindBookClassify(ReadClassifyBinding binding, BookClassifyListEntity data) {
        binding.classifyList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        BaseRViewAdapter<BookClassifyListEntity.BookClassifyEntity, BaseViewHolder> adapter =
                new BaseRViewAdapter<BookClassifyListEntity
                .BookClassifyEntity, BaseViewHolder>(getContext()) {

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding parent) {
                return new BaseViewHolder(parent) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        ClassifyItemBinding binding = (ClassifyItemBinding) getBinding();
                        // Position 0 is the "all" entry added in loadBookClassify, which has no
                        // image URL, so the built-in icon is loaded for it.
                        if (position == 0) {
                            ImageLoader.loadResId(CourseFragment.this.getContext(), R.drawable.ic_classify_all,
                                    binding.cover);
                        }
                        if ((position + 1) % 3 == 0) {
                            binding.slash.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doClick(View v) {
                        // Opens the course list filtered by the tapped category id and sends the
                        // same id through loadCourse.
                        super.doClick(v);
                        Bundle bundle = new Bundle();
                        bundle.putString("show_Classify", items.get(position).getId());
                        ActivityNavigator.startActivityWithExtras(CourseFragment.this.getContext(),
                                CourseListActivity.class, bundle);
                        loadCourse(items.get(position).getId());
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_book_classify;
            }
        };
        binding.classifyList.setAdapter(adapter);
        adapter.setData(data.getList());
    }

    /**
     * Sends addCategoryStatics with "course" and the category id. The response is only logged, and
     * nothing on screen changes.
     */
    private void loadCourse(String type) {
        ApiClient.create(ReadingService.class)
                .addCategoryStatics("course", type)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        LogUtils.info("ERROR:" + e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData data) {
                        LogUtils.debug("ddddddddddd,1233");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * First link of the load chain, requesting banners with argument 3. A server error code shows
     * the message and ends the list animation, but onComplete still moves on to loadBookClassify.
     */
    private void loadBanner() {
        ApiClient.create(ReadingService.class).getBanners(3)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<BannerEntity>>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        stopLoading();
                        LogUtils.info("Error:" + e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<BannerEntity>> data) {
                        if (data.getErrcode() == 0) {
                            onBannerLoaded(data.getData());
                        } else {
                            showError(data.getErrmsg());
                            stopLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        loadBookClassify();

                    }
                });
    }


    /**
     * Requests one course page; sort is passed through and the third argument is empty. On failure
     * or an error code, a load-more decrements pageIndex so the same page is requested again, and
     * stopLoading ends the matching animation.
     */
    private void loadClasses(int pageSize, int pageIndex, String sort) {
        ApiClient.create(CourseApi.class).listCourses(pageSize, pageIndex, "", sort)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<KnowledgeMarketClassListEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        if (loadType == 1) {
                            CourseFragment.this.pageIndex--;
                        }
                        stopLoading();
                    }

                    @Override
                    public void onNext(BaseData<KnowledgeMarketClassListEntity> data) {

                        if (data.getErrcode() == 0) {
                            onClassListLoaded(data.getData());
                        } else {
                            ToastUtil.showText(data.getErrmsg());
                            if (loadType == 1) {
                                CourseFragment.this.pageIndex--;
                            }
                            stopLoading();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * loadedCount grows by each page's size and is compared with totalCount. Example: with
     * totalCount 25 and pages of 10, 10 and 5 items, 25 > 10 and 25 > 20 keep load-more going,
     * then 25 > 25 is false and setNoMore(true) switches the footer to the end-of-list text.
     * Appending with loadType 1 relies on the last row being the course row, which the first page
     * placed before load-more was enabled.
     */
    private void onClassListLoaded(KnowledgeMarketClassListEntity data) {
        totalCount = Integer.parseInt(data.getTotal_pages());
        loadedCount += data.getList().size();
        // loadType 0 puts the first course page in the last row, replacing a course row left from
        // before. loadType 1 appends the new courses to the list held in that last row.
        if (loadType == 0) {
            int last = dataList.size() - 1;
            if (last >= 0 && dataList.get(last) instanceof KnowledgeMarketClassListEntity) {
                dataList.set(last, data);
            } else {
                dataList.add(data);
            }
        } else if (loadType == 1) {
            ((KnowledgeMarketClassListEntity) dataList.get(dataList.size() - 1)).getList().addAll(data.getList());
        }

        // Both branches leave load-more enabled; only the second calls setNoMore(true), after
        // stopLoading.
        mainAdapter.setData(dataList);
        if (totalCount > loadedCount) {
            mBinding.classContentList.setLoadingMoreEnabled(true);
            stopLoading();
        } else {
            stopLoading();
            mBinding.classContentList.setLoadingMoreEnabled(true);
            mBinding.classContentList.setNoMore(true);
        }
    }


    private void onBannerLoaded(PageEntity<BannerEntity> data) {
        setupBanner(data);
    }

    /**
     * A loadType other than 0 or 1 ends no animation.
     */
    private void stopLoading() {
        if (loadType == 0) {
            mBinding.classContentList.refreshComplete();
        } else if (loadType == 1) {
            mBinding.classContentList.loadMoreComplete();
        }
    }


    /**
     * Runs after every successful banner request, including each refresh.
     */
    private void setupBanner(PageEntity<BannerEntity> data) {
        this.bannerPage = data;
        if (bannerHolderCreator == null) {
            bannerHolderCreator = new CBViewHolderCreator<BannerImageHolder>() {
                @Override
                public BannerImageHolder createHolder() {
                    return new BannerImageHolder<>();
                }
            };
        }
        // A turning banner only gets the new pages; the click handler reads bannerPage at click
        // time.
        if (bannerBinding.banner.isTurning()) {
            bannerBinding.banner.setPages(bannerHolderCreator, bannerPage.getList());
        }
        // Runs only when the banner is not turning, which is the first call. A banner that was
        // already turning was updated just above and is still turning at this check.
        if (!bannerBinding.banner.isTurning()) {
            // Pages switch every 5000 ms; the two drawables are the indicator images.
            bannerBinding.banner.setPages(bannerHolderCreator, bannerPage.getList())
                    .startTurning(5000L)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                            R.drawable.bg_oval_size_6dp_solid_black})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Bundle bundle;
                            Intent intent;
                            // show_type picks the action. Values outside 1 to 8 do nothing, and
                            // types 1 and 4 only log.
                            switch (bannerPage.getList().get(position).getShow_type()) {
                                case 1://无跳转
                                    LogUtils.info("banner无跳转");
                                    break;
                                case 2://跳转web
                                    LogUtils.info("banner跳转Web");
                                    // Type 2 passes the entry's param as the web content, and type
                                    // 3 passes its content field; each sets webview_type to the
                                    // same number as its show_type.
                                    intent = new Intent(getContext(), BaseWebviewActivity.class);
                                    intent.putExtra("webview_type", 2);
                                    intent.putExtra("webview_content", bannerPage.getList()
                                            .get(position).getParam());
                                    intent.putExtra("webview_title", bannerPage.getList().get
                                            (position).getName());
                                    getContext().startActivity(intent);
                                    break;
                                case 3://跳转富文本
                                    LogUtils.info("banner跳转富文本");
                                    intent = new Intent(getContext(), BaseWebviewActivity.class);
                                    intent.putExtra("webview_type", 3);
                                    intent.putExtra("webview_content", bannerPage.getList()
                                            .get(position).getContent());
                                    intent.putExtra("webview_title", bannerPage.getList().get
                                            (position).getName());
                                    getContext().startActivity(intent);
                                    break;
                                case 4://跳转APP
                                    LogUtils.info("banner跳转APP");
                                    break;
                                case 5://跳转书籍详情
                                    LogUtils.info("banner跳转书籍详情");
                                    // Types 5 and 8 act only when checkUserIsLogin returns true.
                                    if (MApplication.getInstance().checkUserIsLogin()) {
                                        bundle = new Bundle();
                                        bundle.putString("book_id", bannerPage.getList()
                                                .get(position).getParam());
                                        bundle.putInt("book_from", 1);
                                        ActivityNavigator.startActivityWithExtras(getContext(), BookBrowseActivity.class, bundle);
                                    }
                                    break;
                                case 6://跳转列表页面
                                    LogUtils.info("banner跳转列表页面");
                                    ActivityNavigator.startActivity(getContext(), KnowledgeMarketListActivity.class);
                                    break;
                                case 7://跳转体验列表
                                    LogUtils.info("banner跳转体验列表");
                                    ActivityNavigator.startActivity(getContext(), BookExperienceActivity.class);
                                    break;
                                case 8://跳转到知识商城页面
                                    LogUtils.info("banner跳转到知识商城页面");
                                    if (MApplication.getInstance().checkUserIsLogin()) {
                                        bundle = new Bundle();
                                        // Here param is parsed as an int class id, while type 5
                                        // passes its param on as a string book id.
                                        bundle.putInt("class_id", Integer.parseInt(bannerPage
                                                .getList().get(position).getParam()));
                                        bundle.putInt("class_from", 1);
                                        ActivityNavigator.startActivityWithExtras(getContext(), ClassDetailsActivity.class, bundle);
                                    }
                                    break;

                            }
                        }
                    });
        }
    }
}
