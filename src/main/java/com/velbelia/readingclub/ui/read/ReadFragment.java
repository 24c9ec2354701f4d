/*
 * Builds the reading home tab as a pull-to-refresh list whose rows are a banner, the category
 * card, the newest books and the trial books. A refresh runs five requests one after another
 * through load: the home configuration, then each row's data, each kept in its own field. The last
 * step, showRows, puts the fields that are present into dataList in a fixed order. mainAdapter
 * picks a layout from the class of each row's data and hands the row to a bind method, which
 * builds a nested adapter for that row's own list. The banner's pages are set once per refresh,
 * tracked by bannerHolderCreator.
 */
package com.velbelia.readingclub.ui.read;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.githang.statusbar.StatusBarCompat;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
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
import com.velbelia.readingclub.binding.BannerReadBinding;
import com.velbelia.readingclub.binding.BookInfoItemBinding;
import com.velbelia.readingclub.binding.BookPriceItemBinding;
import com.velbelia.readingclub.binding.ClassifyItemBinding;
import com.velbelia.readingclub.binding.ReadCardBinding;
import com.velbelia.readingclub.binding.ReadClassify1ContainerBinding;
import com.velbelia.readingclub.binding.ReadClassify3ContainerBinding;
import com.velbelia.readingclub.binding.ReadClassifyBinding2;
import com.velbelia.readingclub.binding.ReadContentBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.mine.ActivityBean;
import com.velbelia.readingclub.data.entity.read.BookClassifyListEntity;
import com.velbelia.readingclub.data.entity.read.BookExperenceListEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoListEntity;
import com.velbelia.readingclub.service.ActivityHolder;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.common.BannerImageHolder;
import com.velbelia.readingclub.ui.course.ClassDetailsActivity;
import com.velbelia.readingclub.ui.course.KnowledgeMarketListActivity;
import com.velbelia.readingclub.ui.mine.membercard.MemberCardActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookExperienceActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookListActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 读书首页
 */
public class ReadFragment extends BaseFragment<ReadContentBinding> implements
        XRecyclerView.LoadingListener {
    /**
     * Compared in onResume with MainActivity.currentTag to tell whether this tab is the one in
     * front.
     */
    public static final String CLASS_NAME = ReadFragment.class.getName();

    private BaseRViewAdapter<Object, BaseViewHolder> mainAdapter;
    /**
     * Non-null once the banner's pages are set; later binds of the banner row then only resize it,
     * so scrolling the list does not reset the pager. onRefresh sets it back to null.
     */
    private CBViewHolderCreator<BannerImageHolder> bannerHolderCreator;

    /**
     * This and the next three row sources are set only from a reply with errcode 0 and are never
     * cleared. A part that fails on a later refresh therefore still shows the data of its last
     * good reply.
     */
    private PageEntity<BannerEntity> bannerPage;
    private BookClassifyListEntity classifyList;
    private BookInfoListEntity newBookList;
    private BookExperenceListEntity experienceList;
    /**
     * Reused on every refresh; showRows clears and refills it before handing it to mainAdapter.
     */
    private List<Object> dataList = new ArrayList<>();

    /**
     * Number of books each book section shows; its "全部" opens the whole list.
     */
    private int pageSize = 3;
    /**
     * Screen width in pixels, read once in initUI and used only for the banner's height.
     */
    private int screenWidth;
    /**
     * One decimal digit for read counts in units of 10,000, e.g. 12.3456 is formatted as "12.3".
     */
    private DecimalFormat countFormat;

    @Override
    protected int getContentView() {
        return R.layout.fragment_read;
    }

    @Override
    protected void initUI() {
        countFormat = new DecimalFormat("#.0");
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // Only pull to refresh is used; load more is turned off, so onLoadMore stays empty.
        mBinding.frReadContent.setPullRefreshEnabled(true);
        mBinding.frReadContent.setLoadingMoreEnabled(false);
        mBinding.frReadContent.setLoadingListener(this);
        mBinding.frReadContent.setRefreshProgressStyle(7);
        mBinding.frReadContent.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Rows are bound by hand in onBindViewHolder, since each row type has its own data class
        // and its own nested list.
        mainAdapter = new BaseRViewAdapter<Object, BaseViewHolder>(getActivity()) {

            // Types 0 to 3 are banner, categories, new books and trial books; a row of any other
            // class takes super's type.
            @Override
            public int getItemViewType(int position) {
                // The row type follows the class of the row's data.
                if (items.get(position) instanceof PageEntity) {
                    return 0;
                } else if (items.get(position) instanceof BookClassifyListEntity) {
                    return 1;
                } else if (items.get(position) instanceof BookInfoListEntity) {
                    return 2;
                } else if (items.get(position) instanceof BookExperenceListEntity) {
                    return 3;
                }
                return super.getItemViewType(position);
            }

            @Override
            public int layoutResId(int viewType) {
                // Type 3 and any other value fall to the default branch, the trial books
                // container.
                switch (viewType) {
                    case 0:
                        return R.layout.item_read_banner;
                    case 1:
                        return R.layout.item_read_card;
                    case 2:
                        return R.layout.item_read_classify1_container;
                    default:
                        return R.layout.item_read_classify3_container;
                }
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // Dispatches on the binding class that layoutResId produced, so each cast pairs
                // with the data class getItemViewType matched for the same position.
                holder.position = position;
                if (holder.getBinding() instanceof BannerReadBinding) {
                    bindBanner((BannerReadBinding) holder.getBinding(),
                            (PageEntity<BannerEntity>) items.get(position));
                } else if (holder.getBinding() instanceof ReadCardBinding) {
                    bindClassify((ReadCardBinding) holder.getBinding(),
                            (BookClassifyListEntity) items.get(position));
                } else if (holder.getBinding() instanceof ReadClassify1ContainerBinding) {
                    bindNewBooks(((ReadClassify1ContainerBinding) holder.getBinding()).classify1Include,
                            (BookInfoListEntity) items.get(position));
                } else if (holder.getBinding() instanceof ReadClassify3ContainerBinding) {
                    // The trial section's list sits one include deeper than the new books list,
                    // but both end in the same classify1Include binding type.
                    bindExperienceBooks(((ReadClassify3ContainerBinding) holder.getBinding())
                                    .classify3Include.classify1Include,
                            (BookExperenceListEntity) items.get(position));
                }
            }
        };
        mBinding.frReadContent.setAdapter(mainAdapter);
    }

    @Override
    protected void initData() {
        // Starts the first load through the list's own refresh, whose loading listener is this
        // fragment's onRefresh.
        mBinding.frReadContent.refresh();
    }

    @Override
    public void onRefresh() {
        // The banner pages are set again once the new banners arrive.
        bannerHolderCreator = null;
        // The refresh indicator stays until showRows, the chain's last step, calls
        // refreshComplete.
        loadHomeIndex();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        // Only when this tab is in front is the status bar set black, so resuming behind another
        // tab leaves that tab's colour alone; the cast expects MainActivity as host.
        if (((MainActivity) getActivity()).currentTag.equals(CLASS_NAME)) {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor
                    (R.color.black), false);
        }
        super.onResume();
    }

    /**
     * Rows in a fixed order; a part whose request never succeeded is left out.
     */
    private void showRows() {
        // The order matches view types 0 to 3, so the banner always comes first and a missing part
        // just closes the gap.
        dataList.clear();
        if (bannerPage != null) {
            dataList.add(bannerPage);
        }
        if (classifyList != null) {
            dataList.add(classifyList);
        }
        if (newBookList != null) {
            dataList.add(newBookList);
        }
        if (experienceList != null) {
            dataList.add(experienceList);
        }
        mainAdapter.setData(dataList);
        mBinding.frReadContent.refreshComplete();
    }

    /**
     * 首页配置: kept in ActivityHolder, where MainActivity (AdActivity) and the Mine tab read it.
     * The loads run as a chain, each started from the previous onComplete, which BaseObserver
     * also calls after a failure.
     */
    private void loadHomeIndex() {
        // Its data is not a row: it goes into the static ActivityHolder.activity field, and the
        // chain then moves on to the banner.
        load(ApiClient.create(MineApi.class).getHomeIndex(""),
                data -> ActivityHolder.activity = data, this::loadBanner);
    }

    private void loadBanner() {
        load(ApiClient.create(ReadingService.class).getBanners(1),
                data -> bannerPage = data, this::loadBookClassify);
    }

    private void loadBookClassify() {
        load(ApiClient.create(ReadingService.class).getBookCategories("300", "0"),
                data -> classifyList = data, this::loadNewBooks);
    }

    private void loadNewBooks() {
        // pageSize is sent as the string "3", so this section and the trial section each ask for
        // that many books.
        load(ApiClient.create(ReadingService.class)
                        .getBookList(String.valueOf(pageSize), "0", null, null, "update_time", "0"),
                data -> newBookList = data, this::loadExperienceBooks);
    }

    private void loadExperienceBooks() {
        // The last link, whose next step is showRows, so the rows change only after all five
        // requests have finished.
        load(ApiClient.create(ReadingService.class).getExperienceBookList(String.valueOf(pageSize), "0"),
                data -> experienceList = data, this::showRows);
    }

    /** Where one load of the chain keeps its data. */
    private interface Store<T> {
        /**
         * Lets each step name the field it fills with a lambda, so one load method serves every
         * reply type.
         */
        void put(T data);
    }

    /** One load of the chain: keeps the data of a good reply, shows a refusal, then runs next. */
    private <T> void load(Observable<BaseData<T>> call, final Store<T> store, final Runnable next) {
        // Each step's next is the following step's method, so the requests run strictly one after
        // another. A reply with a non-zero errcode shows its message and keeps the older field,
        // while a failed call only logs. bindUntilEvent(DESTROY) disposes the call when the
        // fragment is destroyed; a disposed call gets no onComplete, so the rest of the chain does
        // not run.
        call.compose(RxSchedulers.<BaseData<T>>applySchedulers())
                .compose(this.<BaseData<T>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<T>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        LogUtils.info("ERROR:" + e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<T> data) {
                        if (data.getErrcode() == 0) {
                            store.put(data.getData());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        next.run();
                    }
                });
    }

    private void bindBanner(BannerReadBinding binding, final PageEntity<BannerEntity> data) {
        // Same 751:300 banner as the course tab.
        ViewGroup.LayoutParams layoutParams = binding.bannerRead.getLayoutParams();
        // Integer height for the 751:300 ratio; multiplying first keeps precision, e.g. a width of
        // 1080 gives 324000 / 751 = 431 px.
        layoutParams.height = screenWidth * 300 / 751;
        binding.bannerRead.setLayoutParams(layoutParams);
        // The height is set on every bind, but pages, turning and clicks are set only on the first
        // bind after a refresh.
        if (bannerHolderCreator != null) {
            return;
        }
        bannerHolderCreator = new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder<>();
            }
        };
        // Pages turn every 5000 ms, with two indicator drawables aligned right. The click listener
        // looks up the tapped page by position in the data captured at this bind.
        binding.bannerRead.setPages(bannerHolderCreator, data.getList())
                .startTurning(5000L)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                        R.drawable.bg_oval_size_6dp_solid_black})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle bundle;
                        Intent intent;
                        BannerEntity banner = data.getList().get(position);
                        // show_type picks the action, and values outside 1 to 8 do nothing. 2
                        // passes param and 3 passes content to the same web screen, told apart by
                        // webview_type. 5 and 8 go on only when checkUserIsLogin returns true.
                        switch (banner.getShow_type()) {
                            case 1://无跳转
                                LogUtils.info("banner无跳转");
                                break;
                            case 2://跳转web
                                intent = new Intent(getContext(), BaseWebviewActivity.class);
                                intent.putExtra("webview_type", 2);
                                intent.putExtra("webview_content", banner.getParam());
                                intent.putExtra("webview_title", banner.getName());
                                getContext().startActivity(intent);
                                break;
                            case 3://跳转富文本
                                intent = new Intent(getContext(), BaseWebviewActivity.class);
                                intent.putExtra("webview_type", 3);
                                intent.putExtra("webview_content", banner.getContent());
                                intent.putExtra("webview_title", banner.getName());
                                getContext().startActivity(intent);
                                break;
                            case 4://跳转APP
                                LogUtils.info("banner跳转APP");
                                break;
                            case 5://跳转书籍详情
                                if (MApplication.getInstance().checkUserIsLogin()) {
                                    bundle = new Bundle();
                                    bundle.putString("book_id", banner.getParam());
                                    bundle.putInt("book_from", 1);
                                    ActivityNavigator.startActivity(getContext(), BookBrowseActivity.class, bundle);
                                }
                                break;
                            case 6://跳转列表页面
                                ActivityNavigator.startActivity(getContext(), KnowledgeMarketListActivity.class);
                                break;
                            case 7://跳转体验列表
                                ActivityNavigator.startActivity(getContext(), BookExperienceActivity.class);
                                break;
                            case 8://跳转到知识商城页面
                                if (MApplication.getInstance().checkUserIsLogin()) {
                                    bundle = new Bundle();
                                    // param must hold an integer here, since Integer.parseInt
                                    // throws on any other text.
                                    bundle.putInt("class_id", Integer.parseInt(banner.getParam()));
                                    bundle.putInt("class_from", 1);
                                    ActivityNavigator.startActivity(getContext(), ClassDetailsActivity.class, bundle);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 分类推荐: the book categories in three columns; a category, or "全部", opens the category
     * browser.
     */
    private void bindClassify(ReadCardBinding binding, BookClassifyListEntity data) {
        // The card row above the categories opens the reader's member cards.
        binding.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member cards open only when checkUserIsLogin returns true.
                if (MApplication.getInstance().checkUserIsLogin()) {
                    ActivityNavigator.startActivity(getContext(), MemberCardActivity.class);
                }
            }
        });
        binding.bookClassify.setText("分类推荐");
        binding.readClassifyRightText.setText(R.string.all);
        // Opened without a bundle, so BookListActivity gets no category id, unlike a tapped
        // category.
        binding.readClassifyRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), BookListActivity.class);
            }
        });
        // Three columns, which the separator rule in bindData relies on.
        binding.classifyContent.setLayoutManager(new GridLayoutManager(getContext(), 3));
        BaseRViewAdapter<BookClassifyListEntity.BookClassifyEntity, BaseViewHolder> adapter =
                new BaseRViewAdapter<BookClassifyListEntity.BookClassifyEntity, BaseViewHolder>(getContext()) {

                    @Override
                    public BaseViewHolder holderInstance(ViewDataBinding parent) {
                        return new BaseViewHolder(parent) {
                            @Override
                            public void bindData(Object item) {
                                super.bindData(item);
                                ClassifyItemBinding itemBinding = (ClassifyItemBinding) getBinding();
                                // The last of each row of three has no separator.
                                if ((position + 1) % 3 == 0) {
                                    // Positions 2, 5 and 8 end a row, since (position + 1) % 3 is
                                    // 0 there; positions 0 and 1 keep their separator.
                                    itemBinding.slash.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void doClick(View v) {
                                super.doClick(v);
                                Bundle bundle = new Bundle();
                                // The tapped category's id travels in the show_Classify extra.
                                bundle.putString("show_Classify", items.get(position).getId());
                                ActivityNavigator.startActivity(getContext(), BookListActivity.class, bundle);
                            }
                        };
                    }

                    @Override
                    public int layoutResId(int viewType) {
                        return R.layout.item_book_classify;
                    }
                };
        binding.classifyContent.setAdapter(adapter);
        // A new adapter is made on every bind of this row and filled with the current category
        // list.
        adapter.setData(data.getList());
    }

    /**
     * A book section's header: its title, a "全部" link to the screen listing all of it, and a
     * vertical list below.
     */
    private void bindSectionHeader(ReadClassifyBinding2 binding, String title, final Class<?> allScreen) {
        binding.bookClassify.setText(title);
        binding.classifyRightText.setText(R.string.all);
        binding.classifyRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), allScreen);
            }
        });
        binding.classifyContent.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 新书上架: the newest books; a row opens the book as the category browser's rows do.
     */
    private void bindNewBooks(ReadClassifyBinding2 binding, BookInfoListEntity data) {
        bindSectionHeader(binding, "新书上架", BookListActivity.class);
        BaseRViewAdapter<BookInfoEntity, BaseViewHolder> adapter =
                new BaseRViewAdapter<BookInfoEntity, BaseViewHolder>(getContext()) {

                    @Override
                    public BaseViewHolder holderInstance(ViewDataBinding parent) {
                        return new BaseViewHolder(parent) {
                            @Override
                            public void bindData(Object item) {
                                super.bindData(item);
                                BookPriceItemBinding itemBinding = (BookPriceItemBinding) getBinding();
                                // Keeps the text before the first space of update_time, so any
                                // time part after a space is dropped. A value made only of spaces
                                // splits to an empty array, which the length check skips.
                                String[] parts = items.get(position).getUpdate_time().split(" ");
                                if (parts.length > 0) {
                                    itemBinding.bookUpdateText.setText(parts[0] + "上新");
                                }
                            }

                            @Override
                            public void doClick(View v) {
                                super.doClick(v);
                                Bundle bundle = new Bundle();
                                bundle.putString("book_id", items.get(position).getId());
                                // book_from is 3 here and 1 for a banner book, while trial rows
                                // pass none.
                                bundle.putInt("book_from", 3);
                                ActivityNavigator.startActivity(getContext(), BookBrowseActivity.class, bundle);
                            }
                        };
                    }

                    @Override
                    public int layoutResId(int viewType) {
                        return R.layout.item_read_book_new_recent;
                    }
                };
        binding.classifyContent.setAdapter(adapter);
        adapter.setData(data.getList());
    }

    /**
     * 免费专区: the trial books; a row opens the book as the trial zone's rows do.
     */
    private void bindExperienceBooks(ReadClassifyBinding2 binding, BookExperenceListEntity data) {
        bindSectionHeader(binding, "免费专区", BookExperienceActivity.class);
        BaseRViewAdapter<BookInfoEntity, BaseViewHolder> adapter =
                new BaseRViewAdapter<BookInfoEntity, BaseViewHolder>(getContext()) {

                    @Override
                    public BaseViewHolder holderInstance(ViewDataBinding parent) {
                        return new BaseViewHolder(parent) {
                            @Override
                            public void bindData(Object item) {
                                super.bindData(item);
                                BookInfoItemBinding itemBinding = (BookInfoItemBinding) getBinding();
                                // read_count is text. Under five characters it is shown as is,
                                // e.g. "9876人已读"; longer values are parsed and shown in units of
                                // 10,000, e.g. "123456" gives 12.3456, shown as "12.3万人已读". A
                                // longer value must be all digits, since Long.parseLong throws
                                // otherwise.
                                String heat = items.get(position).getRead_count();
                                if (heat.length() < 5) {
                                    itemBinding.bookHeatText.setText(heat + "人已读");
                                } else {
                                    long heatNum = Long.parseLong(heat);
                                    itemBinding.bookHeatText.setText(countFormat.format(heatNum / 10000.0F) + "万人已读");
                                }
                            }

                            @Override
                            public void doClick(View v) {
                                super.doClick(v);
                                // Unlike a new-book row, opening a trial book needs
                                // checkUserIsLogin to return true.
                                if (MApplication.getInstance().checkUserIsLogin()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("book_id", items.get(position).getId());
                                    ActivityNavigator.startActivity(getContext(), BookBrowseActivity.class, bundle);
                                }
                            }
                        };
                    }

                    @Override
                    public int layoutResId(int viewType) {
                        return R.layout.item_read_book_experience_zone;
                    }
                };
        binding.classifyContent.setAdapter(adapter);
        // As with the other sections, the adapter is rebuilt on each bind of the row and given the
        // current list.
        adapter.setData(data.getList());
    }
}
