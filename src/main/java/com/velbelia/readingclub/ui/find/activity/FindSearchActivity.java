/*
 * Runs a search screen that lists server-supplied hot keywords and locally stored search history,
 * and shows grouped book and course results for a keyword. searchItems backs mainAdapter and holds
 * at most a hot section followed by a history section. resultItems backs resultAdapter and holds
 * heading strings mixed with result entities. initData requests the hot keywords, and the history
 * section is built only after that reply or its failure; it is rebuilt whenever the input becomes
 * blank. A search starts on Enter or on a tap on a hot or history keyword; a search started by
 * Enter also saves the keyword through LitePal.
 */
package com.velbelia.readingclub.ui.find.activity;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BookItemBinding2;
import com.velbelia.readingclub.binding.SearchBinding;
import com.velbelia.readingclub.binding.SearchBookItemBinding;
import com.velbelia.readingclub.binding.SearchCourseItemBinding;
import com.velbelia.readingclub.binding.SearchHistoryBinding;
import com.velbelia.readingclub.binding.SearchHotBinding;
import com.velbelia.readingclub.binding.SearchInfoBinding;
import com.velbelia.readingclub.data.api.ArticleApi;
import com.velbelia.readingclub.data.entity.find.ArticleSearchHistoryEntity;
import com.velbelia.readingclub.data.entity.find.ArticleSearchHistoryListEntity;
import com.velbelia.readingclub.data.entity.find.ArticleSearchHotListEntity;
import com.velbelia.readingclub.data.entity.find.BaseSearchEntity;
import com.velbelia.readingclub.data.entity.find.SearchListEntity;
import com.velbelia.readingclub.ui.course.ClassDetailsActivity;
import com.velbelia.readingclub.ui.course.CourseSearchResultActivity;
import com.velbelia.readingclub.ui.find.dialog.ClearSearchHistoryDialog;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookSearchResultActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FindSearchActivity extends BaseActivity<SearchBinding> {

    /**
     * Stored with each saved history entry and compared when checking for duplicates; it keeps its
     * default of 0 because nothing here assigns it, and refreshHistoryList loads entries of every
     * type.
     */
    private int searchType;
    private BaseRViewAdapter<BaseSearchEntity, BaseViewHolder> mainAdapter;
    private BaseRViewAdapter<Object, BaseViewHolder> resultAdapter;
    /**
     * Sections of the idle list: the hot entry is appended first by setHotKeywords, and the
     * history entry is replaced in place or appended after it by refreshHistoryList.
     */
    private List<BaseSearchEntity> searchItems = new ArrayList<>();
    /**
     * Flat result list in display order, where a String is a section heading and the entities
     * after it belong to that section.
     */
    private List<Object> resultItems = new ArrayList<>();
    /**
     * Rebuilt each time the hot section row is bound, so it always belongs to the RecyclerView
     * currently on screen.
     */
    private BaseRViewAdapter<ArticleSearchHotListEntity.ArticleSearchHotEntity, BaseViewHolder>
            hotAdapter;
    private BaseRViewAdapter<ArticleSearchHistoryEntity, BaseViewHolder> historyAdapter;
    /**
     * Created on first use and reused afterwards; clearHistory replaces its confirm listener on
     * every call.
     */
    private ClearSearchHistoryDialog clearHistoryDialog;
    private int pageIndex = 0;
    private int pageSize = 30;
    private DecimalFormat decimalFormat;

    @Override
    protected int getContentView() {
        return R.layout.activity_find_search;
    }

    @Override
    protected void initUI() {
        // One fractional digit, used to show counts of 10000 or more in units of 万, e.g. 12345
        // becomes 1.2.
        decimalFormat = new DecimalFormat("#.0");
        mBinding.emptyView.emptyLayout.setVisibility(View.GONE);
        // Adapter for the idle list; its view type comes from the section class: 0 for hot, 1 for
        // history.
        mainAdapter = new BaseRViewAdapter<BaseSearchEntity, BaseViewHolder>(this) {
            @Override
            public int layoutResId(int viewType) {
                switch (viewType) {
                    case 0:
                        return R.layout.layout_search_hot;
                    case 1:
                        return R.layout.layout_search_history;
                    default:
                        return 0;
                }
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                // Dispatches on the entity's class and casts the binding to match, which holds
                // only because getItemViewType chose the layout from the same class.
                return new BaseViewHolder(binding) {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void bindData(Object entity) {
                        super.bindData(entity);
                        if (entity instanceof ArticleSearchHotListEntity) {
                            LogUtils.d("当前数据是热门搜索");
                            bindHotView((SearchHotBinding) binding, (ArticleSearchHotListEntity)
                                    entity);
                        } else if (entity instanceof ArticleSearchHistoryListEntity) {
                            LogUtils.d("当前数据是历史搜索");
                            SearchHistoryBinding historyBinding = (SearchHistoryBinding) binding;
                            ArticleSearchHistoryListEntity data =
                                    (ArticleSearchHistoryListEntity) entity;

                            // The clear label shows only when the section has entries.
                            if (data.getList() != null && data.getList().size() > 0) {
                                historyBinding.clearText.setVisibility(View.VISIBLE);
                            } else {
                                historyBinding.clearText.setVisibility(View.GONE);
                            }

                            bindHistoryView(historyBinding, (ArticleSearchHistoryListEntity) entity);

                            historyBinding.clearText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearHistory();
                                }
                            });
                        }
                    }
                };
            }

            @Override
            public int getItemViewType(int position) {
                if (searchItems.get(position) instanceof ArticleSearchHotListEntity) {
                    return 0;
                } else if (searchItems.get(position) instanceof ArticleSearchHistoryListEntity) {
                    return 1;
                }

                return super.getItemViewType(position);
            }
        };

        // Both lists show complete data sets, so pull refresh and load more stay off.
        mBinding.frSearchClassify.setPullRefreshEnabled(false);
        mBinding.frSearchClassify.setLoadingMoreEnabled(false);
        mBinding.frSearchClassify.setLayoutManager(new LinearLayoutManager(this));
        mBinding.frSearchClassify.setAdapter(mainAdapter);


        // Adapter for results, with view types 1001 for a heading String, 1002 for a book and 1003
        // for a course; any other item gets the recommend layout.
        resultAdapter = new BaseRViewAdapter<Object, BaseViewHolder>(this) {
            @Override
            public int layoutResId(int viewType) {
                switch (viewType) {
                    case 1001:
                        return R.layout.item_search_tag;
                    case 1002:
                        return R.layout.item_search_book_list;
                    case 1003:
                        return R.layout.item_search_course;
                    default:
                        return R.layout.item_search_recommend;
                }
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object entity) {
                        // Each branch picks by the generated binding class of the inflated layout,
                        // then reads the item at this holder's position from the adapter's items
                        // list.
                        if (getBinding() instanceof BookItemBinding2) {
                            BookItemBinding2 binding = (BookItemBinding2) getBinding();
                            String entityTitle = (String) items.get(position);

                            binding.tagText.setText(entityTitle);

                            // The heading chooses the result page to open, and each page gets the
                            // current trimmed input as "search_keyword", not the keyword of the
                            // last search.
                            binding.llRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle;
                                    if (entityTitle.equals("书籍")) {
                                        bundle = new Bundle();
                                        bundle.putString("search_keyword",
                                                mBinding.etInputSearch.getText().toString().trim
                                                        ());
                                        ActivityNavigator.startActivity(FindSearchActivity.this,
                                                BookSearchResultActivity.class, bundle);
                                    } else if (entityTitle.equals("课程")) {
                                        bundle = new Bundle();
                                        bundle.putString("search_keyword",
                                                mBinding.etInputSearch.getText().toString().trim
                                                        ());
                                        ActivityNavigator.startActivity(FindSearchActivity.this,
                                                CourseSearchResultActivity.class, bundle);
                                    } else if (entityTitle.equals("文章")) {
                                        bundle = new Bundle();
                                        bundle.putString("search_keyword",
                                                mBinding.etInputSearch.getText().toString().trim
                                                        ());
                                        ActivityNavigator.startActivity(FindSearchActivity.this,
                                                FindSearchResultActivity.class, bundle);
                                    }
                                }
                            });
                        } else if (getBinding() instanceof SearchBookItemBinding) {//书籍
                            SearchBookItemBinding binding = (SearchBookItemBinding) getBinding();
                            SearchListEntity.BooksBean item = (SearchListEntity.BooksBean)
                                    items.get
                                            (position);
                            binding.setBook(item);
                            // Keeps the text before the first space of the shelf time as the date
                            // shown.
                            String[] temp = item.getOn_shelf_time().split(" ");
                            if (temp.length > 0) {
                                binding.updateTimeText.setText(temp[0] + "上新");
                            }
                            String readCount = item.getRead_count();
                            // Counts under five digits are shown as they are; longer ones are
                            // divided by 10000, e.g. "156000" gives 15.6 and the 万 suffix.
                            if (readCount.length() < 5) {
                                binding.priceLabelText.setText(readCount + "人已读");
                            } else {
                                long count = Long.parseLong(readCount);
                                binding.priceLabelText.setText(decimalFormat.format
                                        (count / 10000f) + "万人已读");
                            }
                        } else if (getBinding() instanceof SearchCourseItemBinding) {//课程
                            SearchCourseItemBinding binding = (SearchCourseItemBinding)
                                    getBinding();
                            SearchListEntity.CoursesBean course = (SearchListEntity.CoursesBean)
                                    items.get(position);
                            binding.setCourse(course);
                            // Same formatting as the read count: "9999" stays as is, "20000"
                            // becomes 2.0 with the 万 suffix.
                            String playNum = course.getPlay_num();
                            if (playNum.length() < 5) {
                                binding.playNumText.setText(playNum + "次播放");
                            } else {
                                long play = Long.parseLong(playNum);
                                binding.playNumText.setText(decimalFormat.format(play / 10000f) +
                                        "万次播放");
                            }

                            binding.periodText.setText("共" + course.getPeriod() + "节");
                            //类型 1:视频 2:音频
                            if (course.getType().equals("1")) {
                                binding.audioImage.setImageResource(R.drawable.ic_course_video);
                            } else if (course.getType().equals("2")) {
                                binding.audioImage.setImageResource(R.drawable.ic_course_audio);
                            }
                            // An is_free value of "1" shows a green free label and hides both the
                            // buy status and textZhbText; otherwise is_buy decides between a buy
                            // status label and the red VIP price.
                            if (course.getIs_free().equals("1")) {//免费
                                binding.buyStatusText.setVisibility(View.GONE);
                                binding.vipPriceLayout.setVisibility(View.VISIBLE);
                                binding.vipPriceText.setText("免费");
                                binding.vipPriceText.setTextColor(getResources().getColor(R
                                        .color.green));
                                binding.textZhbText.setVisibility(View.GONE);
                            } else {
                                if (course.getIs_buy() == 1) {
                                    binding.buyStatusText.setVisibility(View.VISIBLE);
                                    binding.buyStatusText.setText("购买");
                                    binding.vipPriceLayout.setVisibility(View.GONE);
                                    binding.buyStatusText.setTextColor(getResources().getColor(R
                                            .color.green));
                                    binding.textZhbText.setVisibility(View.VISIBLE);
                                } else {//未购买
                                    binding.buyStatusText.setVisibility(View.GONE);
                                    binding.textZhbText.setVisibility(View.VISIBLE);
                                    binding.vipPriceLayout.setVisibility(View.VISIBLE);
                                    binding.vipPriceText.setText(course.getVip_price());
                                    binding.vipPriceText.setTextColor(getResources().getColor(R
                                            .color.red_39));
                                }
                            }
                        }
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        Bundle bundle = new Bundle();
                        // Only book and course rows open a page; heading rows fall through and do
                        // nothing here, and both branches stop silently when checkUserIsLogin
                        // returns false.
                        if (items.get(position) instanceof SearchListEntity.BooksBean) {//书籍
                            if (!MApplication.getInstance().checkUserIsLogin()) {
                                return;
                            }
                            bundle.putString("book_id", ((SearchListEntity.BooksBean)
                                    resultAdapter.getItem(position)).getId());
                            bundle.putInt("book_from", 4);
                            ActivityNavigator.startActivity(FindSearchActivity.this.getContext(),
                                    BookBrowseActivity.class, bundle);
                        } else if (items.get(position) instanceof SearchListEntity.CoursesBean) {
                            //课程
                            if (!MApplication.getInstance().checkUserIsLogin()) {
                                return;
                            }
                            // The course id arrives as a String and is parsed to int for the
                            // class_id extra, so a non-numeric id throws here.
                            int classId = Integer.parseInt(((SearchListEntity.CoursesBean)
                                    resultAdapter.getItem(position)).getId());
                            bundle.putInt("class_id", classId);
                            bundle.putInt("class_from", 4);
                            ActivityNavigator.startActivity(FindSearchActivity.this.getContext(),
                                    ClassDetailsActivity.class, bundle);
                        }
                    }
                };
            }

            @Override
            public int getItemViewType(int position) {
                if (items.get(position) instanceof String) {
                    return 1001;
                } else if (items.get(position) instanceof SearchListEntity.BooksBean) {
                    return 1002;
                } else if (items.get(position) instanceof SearchListEntity.CoursesBean) {
                    return 1003;
                }

                return super.getItemViewType(position);
            }
        };

        mBinding.frSearchRecommend.setPullRefreshEnabled(false);
        mBinding.frSearchRecommend.setLoadingMoreEnabled(false);
        mBinding.frSearchRecommend.setLayoutManager(new LinearLayoutManager(this));
        mBinding.frSearchRecommend.setAdapter(resultAdapter);

        // Typing never starts a search; it only switches between the idle list and the result
        // list.
        mBinding.etInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Whitespace-only text counts as blank, so the idle list comes back, e.g. for "
                // ".
                if (s.length() > 0 && !TextUtils.isEmpty(s.toString().trim())) {
                    mBinding.ivTextDel.setVisibility(View.VISIBLE);

                    mBinding.frSearchClassify.setVisibility(View.GONE);
                    mBinding.frSearchRecommend.setVisibility(View.VISIBLE);
                    mBinding.emptyView.emptyLayout.setVisibility(View.GONE);
                } else {
                    mBinding.ivTextDel.setVisibility(View.GONE);
                    // Resets the cancel label so doClick finishes the screen on the next tap.
                    mBinding.tvSearchCancel.setText("取消");
                    mBinding.frSearchRecommend.setVisibility(View.GONE);
                    mBinding.frSearchClassify.setVisibility(View.VISIBLE);

                    // Old results are dropped on blank input so they don't flash when the next
                    // search switches the result list back on.
                    resultItems.clear();
                    resultAdapter.setData(resultItems);

                    // Rebuilt here so entries saved by a previous Enter appear when the idle list
                    // returns.
                    refreshHistoryList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        mBinding.etInputSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts only on key up, so one press searches once; the matching key down returns
                // false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Saved before the blank check; saveSearchHistory trims the text and ignores
                    // blank input itself.
                    saveSearchHistory(mBinding.etInputSearch.getText().toString());

                    LogUtils.d("跳转搜索结果页面");
                    if (!TextUtils.isEmpty(mBinding.etInputSearch.getText().toString().trim())) {
                        mBinding.frSearchRecommend.setVisibility(View.VISIBLE);
                        search(mBinding.etInputSearch.getText().toString().trim());
                    } else {
                        showError("请输入要搜索的内容");
                    }

                    return true;
                }

                return false;
            }
        });

    }

    @Override
    protected void initData() {
        loadHotKeywords();
    }


    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.iv_search_cancel:
                // Only when the label reads 取消 does a tap close the screen; any other label leaves
                // the tap with no effect.
                if (mBinding.tvSearchCancel.getText().equals("取消")) {
                    finish();
                    return;
                }
                break;
            case R.id.iv_text_del:
                // Clearing the text fires the TextWatcher, which restores the idle list.
                mBinding.etInputSearch.setText("");
                break;
            case R.id.tv_search_clear:
                clearHistory();
                break;
        }
    }

    private void loadHotKeywords() {
        ApiClient.create(ArticleApi.class)
                .listHotKeywords("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<List<String>>>() {
                    @Override
                    protected void onFailure(ApiException error) {
                        // On failure the history section is still built, so history shows even
                        // without a hot section.
                        hideProgress();
                        refreshHistoryList();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData<List<String>> baseData) {
                        // Errcode handling and section building happen in handleHotKeywords.
                        handleHotKeywords(baseData);
                    }
                });
    }

    private void handleHotKeywords(BaseData<List<String>> data) {
        if (data.getErrcode() == 0) {
            // setHotKeywords also builds the history section. If this request fails or errcode is
            // nonzero, the history section is built on its own.
            setHotKeywords(data.getData());
        } else {
            showError(data.getErrmsg());
            refreshHistoryList();
        }
    }

    /**
     * Called from the hot row's bindData, so the grid adapter is rebuilt and refilled every time
     * that row is bound.
     */
    private void bindHotView(SearchHotBinding binding, ArticleSearchHotListEntity data) {
        hotAdapter = new BaseRViewAdapter<ArticleSearchHotListEntity.ArticleSearchHotEntity,
                BaseViewHolder>(this) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_search_content;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object entity) {
                        super.bindData(entity);
                        ((SearchInfoBinding) binding).searchInfoText.setText(items.get
                                (position).getKeyword());
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);

                        // A tapped hot keyword searches at once but is not saved to history,
                        // unlike a search started by Enter.
                        mBinding.frSearchRecommend.setVisibility(View.VISIBLE);

                        mBinding.frSearchClassify.setVisibility(View.GONE);


                        String keyword = items.get(position).getKeyword();
                        // Setting the text fires the TextWatcher's non-blank branch; the cursor is
                        // then moved to the end.
                        mBinding.etInputSearch.setText(keyword);
                        mBinding.etInputSearch.setSelection(keyword.length());

                        search(keyword);
                    }
                };
            }
        };

        // Four keywords per row.
        binding.hotList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.hotList.setAdapter(hotAdapter);
        hotAdapter.setData(data.getList());
    }

    @SuppressWarnings("unchecked")
    private void bindHistoryView(SearchHistoryBinding binding, ArticleSearchHistoryListEntity
            data) {
        // Mirrors bindHotView for stored history entries and is rebuilt each time the history row
        // is bound.
        historyAdapter = new BaseRViewAdapter<ArticleSearchHistoryEntity, BaseViewHolder>(this) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_search_content;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {

                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object entity) {
                        super.bindData(entity);
                        LogUtils.d("绑定历史搜索数据：" + items.size());
                        ((SearchInfoBinding) binding).searchInfoText.setText(items.get
                                (position).getKeyword());
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);

                        mBinding.frSearchRecommend.setVisibility(View.VISIBLE);

                        mBinding.frSearchClassify.setVisibility(View.GONE);

                        String keyword = items.get(position).getKeyword();

                        mBinding.etInputSearch.setText(keyword);

                        mBinding.etInputSearch.setSelection(keyword.length());


                        search(keyword);
                    }
                };
            }
        };

        // Four keywords per row, like the hot grid.
        binding.historyList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.historyList.setAdapter(historyAdapter);
        historyAdapter.setData(data.getList());
    }


    /**
     * Wraps each keyword in a hot entity; e.g. ["a","b"] becomes one section with two entries,
     * appended to searchItems.
     */
    private void setHotKeywords(List<String> keywords) {
        ArticleSearchHotListEntity hotItem = new ArticleSearchHotListEntity();
        List<ArticleSearchHotListEntity.ArticleSearchHotEntity> hotList = new ArrayList<>();

        for (String keyword : keywords) {
            ArticleSearchHotListEntity.ArticleSearchHotEntity hotEntity = new ArticleSearchHotListEntity.ArticleSearchHotEntity();
            hotEntity.setKeyword(keyword);
            hotList.add(hotEntity);
        }

        // An empty keyword list adds no hot section, so the idle list then starts with history.
        if (hotList != null && hotList.size() > 0) {
            hotItem.setList(hotList);
            searchItems.add(hotItem);
        }

        // Builds the history section after the hot one so history comes second.
        refreshHistoryList();
    }

    private void clearHistory() {
        if (clearHistoryDialog == null) {
            clearHistoryDialog = new ClearSearchHistoryDialog(this);

        }

        // A second tap while the dialog is open only swaps its listener.
        if (!clearHistoryDialog.isShowing()) {
            clearHistoryDialog.show();
        }

        clearHistoryDialog.setListener(new ClearSearchHistoryDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Deletes every stored history row, of every type, before the UI section is
                // removed.
                DataSupport.deleteAll(ArticleSearchHistoryEntity.class);
                historyAdapter.clear();
                int historyIndex = -1;
                // Finds the index of the last history section in searchItems; -1 means none
                // exists.
                for (int i = 0; i < searchItems.size(); i++) {
                    if (searchItems.get(i) instanceof ArticleSearchHistoryListEntity) {
                        historyIndex = i;
                    }
                }

                // The adapter is cleared and given the shortened list so the removed section
                // disappears.
                if (historyIndex > -1) {
                    searchItems.remove(historyIndex);
                    mainAdapter.clear();
                    mainAdapter.setData(searchItems);
                }
            }
        });

    }

    /**
     * Reads all stored history, reverses it, and replaces or adds the history section in
     * searchItems.
     */
    private void refreshHistoryList() {
        ArticleSearchHistoryListEntity historyItem = new ArticleSearchHistoryListEntity();
        List<ArticleSearchHistoryEntity> historyList = new ArrayList<>();
        List<ArticleSearchHistoryEntity> entities = DataSupport.findAll
                (ArticleSearchHistoryEntity.class);
        // newest entries first
        for (ArticleSearchHistoryEntity entity : entities) {
            historyList.add(0, entity);
        }

        // With no stored history, searchItems is left as it is, including any history section
        // already present.
        if (historyList != null && historyList.size() > 0) {

            historyItem.setList(historyList);

            int historyIndex = -1;
            for (int i = 0; i < searchItems.size(); i++) {
                if (searchItems.get(i) instanceof ArticleSearchHistoryListEntity) {
                    historyIndex = i;
                }
            }

            // Replacing in place keeps the section at its index, after the hot section; appending
            // covers the first build.
            if (historyIndex > -1) {
                searchItems.set(historyIndex, historyItem);
            } else {
                searchItems.add(historyItem);
            }
        }

        // Always called, so the list redraws even when only the hot section changed.
        mainAdapter.setData(searchItems);
    }

    private void search(String keyword) {
        // Results arrive through handleSearchResult on success; failures clear the list as noted
        // below.
        ApiClient.create(ArticleApi.class)
                .searchArticles(keyword)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<SearchListEntity>>() {
                    @Override
                    protected void onFailure(ApiException error) {
                        // Failures are logged, and the result list is cleared so results of an
                        // earlier keyword do not stay.
                        LogUtils.e("Error:" + error.getErrorMessage());
                        resultItems.clear();
                        resultAdapter.setData(resultItems);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(BaseData<SearchListEntity> baseData) {
                        handleSearchResult(baseData);
                    }
                });
    }

    /**
     * Rebuilds resultItems as heading plus entities for each non-empty group, always ending with
     * the article heading; e.g. two books and no courses give ["书籍", b1, b2, "文章"], view types
     * 1001, 1002, 1002, 1001.
     */
    private void handleSearchResult(BaseData<SearchListEntity> data) {

        if (data.getErrcode() == 0) {
            resultItems.clear();
            if (data.getData().getBooks().size() > 0) {
                resultItems.add("书籍");
                resultItems.addAll(data.getData().getBooks());
            }
            if (data.getData().getCourses().size() > 0) {
                resultItems.add("课程");
                resultItems.addAll(data.getData().getCourses());
            }
            // The reply holds no articles: their heading leads to the article results of the
            // keyword (FindSearchResultActivity).
            resultItems.add("文章");

            resultAdapter.setData(resultItems);
            // With neither books nor courses the list still holds the article heading, but the
            // empty state hides it.
            if (data.getData().getBooks().size() != 0 || data.getData().getCourses().size() != 0) {
                mBinding.frSearchRecommend.setVisibility(View.VISIBLE);
                mBinding.emptyView.emptyLayout.setVisibility(View.GONE);
            } else {
                showEmptyState();
            }
        } else {
            // A non-zero errcode shows the message and leaves the previous results in place.
            showError(data.getErrmsg());
        }
    }

    private void showEmptyState() {
        LogUtils.d("显示空数据布局");
        // Hides the result list and makes the empty layout a retry button that searches the
        // current trimmed input again.
        mBinding.frSearchRecommend.setVisibility(View.GONE);
        mBinding.emptyView.emptyLayout.setVisibility(View.VISIBLE);
        mBinding.emptyView.tvEmptyHint.setText("没有搜索到相关内容");
        mBinding.emptyView.tvEmptyAction.setVisibility(View.GONE);
        mBinding.emptyView.emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(mBinding.etInputSearch.getText().toString().trim());
            }
        });
    }

    private void saveSearchHistory(String keyword) {
        // Stores the trimmed keyword, e.g. "  java " is saved as "java", and blank input saves
        // nothing.
        keyword = keyword.trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        List<ArticleSearchHistoryEntity> history = DataSupport.findAll
                (ArticleSearchHistoryEntity.class);

        // skip keywords already stored for this search type
        for (ArticleSearchHistoryEntity entity : history) {
            // A keyword already stored with the same type is not saved again, so pressing Enter
            // twice on "java" keeps one entry.
            if (entity.getKeyword().equals(keyword) && entity.getType() == searchType) {
                return;
            }
        }

        // New entries go through LitePal's save(), which refreshHistoryList later reads back with
        // findAll.
        ArticleSearchHistoryEntity entity = new ArticleSearchHistoryEntity();
        entity.setKeyword(keyword);
        entity.setType(searchType);
        entity.save();
    }

}
