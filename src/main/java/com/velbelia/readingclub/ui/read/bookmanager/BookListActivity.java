/*
 * Builds a tabbed pager of book categories: an all-books tab created in initUI, followed by one
 * tab per category returned by getBookCategories. Once the list arrives, the tab whose id equals
 * the "show_Classify" extra is selected, offset by one for the leading tab. The settings button
 * opens BookClassifyRecommendActivity for the category of the current page.
 */
package com.velbelia.readingclub.ui.read.bookmanager;

import android.os.Bundle;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ClassifyTabsBinding;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.read.BookClassifyListEntity;
import com.velbelia.readingclub.ui.TabPagerAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类推荐
 */

public class BookListActivity extends BaseActivity<ClassifyTabsBinding> {
    /**
     * Last category list received. doClick uses it to map the current page back to a category id.
     */
    private BookClassifyListEntity classifyList;
    private TabPagerAdapter pagerAdapter;
    /**
     * Category id to select once the tabs are built. It stays null when the intent has no extras.
     */
    private String showClassify;
    private int pageNo=0;
    /**
     * Up to 300 categories are requested in one call at page 0, and no further pages are
     * requested.
     */
    private int pageSize=300;
    /**
     * titles, categoryIds and fragments are parallel lists indexed by tab position.
     */
    private List<String> titles=new ArrayList<>();
    private List<String> categoryIds=new ArrayList<>();
    private List<BaseFragment> fragments=new ArrayList<>();
    @Override
    protected int getContentView() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void initData() {
        requestClassifyList();
    }

    @Override
    protected void initUI() {
        if(getIntent()!=null&& getIntent().getExtras()!=null){
            showClassify=getIntent().getExtras().getString("show_Classify");
        }
        getBackImage().setImageResource(R.drawable.ic_back_gray);
        getTvTitle().setText("分类推荐");
        // These entries must sit at index 0 of the three lists, ahead of the categories added by
        // showClassifyList, because tab selection and doClick both subtract one for this tab.
        titles.add("全部");
        categoryIds.add("0");
        fragments.add(BookListFragment.newInstance(null));
    }

    private void requestClassifyList(){
        ApiClient.create(ReadingService.class)
                .getBookCategories(String.valueOf(pageSize),String.valueOf(pageNo))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        // A failure is only logged, so no pager adapter is set and no category
                        // tabs appear.
                        LogUtils.debug("ERROR:"+e.getErrorMessage());
                    }

                    public void onSuccess(BaseData<BookClassifyListEntity> bookClassifyListEntityBaseData) {
                        if(bookClassifyListEntityBaseData.getErrcode()==0){
                            showClassifyList(bookClassifyListEntityBaseData.getData());
                        }else{
                            showError(bookClassifyListEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }
                });
    }
    private void showClassifyList(BookClassifyListEntity classifyList){
        this.classifyList=classifyList;
        for(BookClassifyListEntity.BookClassifyEntity entity:classifyList.getList()){
            titles.add(entity.getTitle());
            categoryIds.add(entity.getId());
            fragments.add(BookListFragment.newInstance(entity.getId()));
        }
        // The pager adapter is created only here, after all category tabs have been added.
        pagerAdapter=new TabPagerAdapter(getSupportFragmentManager(),fragments,titles);
        mBinding.contentPager.setAdapter(pagerAdapter);
        mBinding.classifyTabLayout.setViewPager(mBinding.contentPager);
        // Each match selects tab i+1. For example, with ids "3" and "7" and show_Classify "7", tab
        // 2 is selected. Nothing is selected when no id matches or show_Classify is null.
        for(int i=0;i<classifyList.getList().size();i++){
            if(classifyList.getList().get(i).getId().equals(showClassify)){
                //分类Tabs从1开始
                mBinding.classifyTabLayout.setCurrentTab(i+1,true);
            }
        }
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()){
            case R.id.tv_setting:
                if(classifyList!=null&&classifyList.getList()!=null){
                    Bundle bundle=new Bundle();
                    // Page 0 is the all-books tab and sends an empty category id, while page n
                    // sends the id of category n-1. Before the list has arrived no extras are
                    // sent, so the target screen's categoryId stays null.
                    bundle.putString("category_id",mBinding.contentPager.getCurrentItem()>0?classifyList.getList().get(mBinding.contentPager.getCurrentItem()-1).getId():"");
                    ActivityNavigator.startWithBundle(this, BookClassifyRecommendActivity.class,bundle);
                }else{
                    ActivityNavigator.start(this, BookClassifyRecommendActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
