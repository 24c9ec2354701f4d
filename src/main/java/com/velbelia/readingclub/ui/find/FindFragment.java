/*
 * Builds the 发现 tab. initData loads the article categories, and each becomes a tab title plus a
 * FindContentFragment shown in the title layout's ViewPager. The title layout also holds four
 * entries, which onClick tells apart by view and sends to messages, play history, downloads and
 * search. On each resume the fragment sets the status bar colour when it is MainActivity's current
 * tab, and shows the unread dot only for a logged-in user with a non-zero count. Both requests are
 * bound to the fragment's DESTROY event.
 */
package com.velbelia.readingclub.ui.find;

import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.FindReadBinding;
import com.velbelia.readingclub.binding.HomeFragmentBinding;
import com.velbelia.readingclub.data.api.ArticleApi;
import com.velbelia.readingclub.data.entity.read.BookClassifyListEntity;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.TabPagerAdapter;
import com.velbelia.readingclub.ui.find.activity.FindSearchActivity;
import com.velbelia.readingclub.ui.find.fragment.FindContentFragment;
import com.velbelia.readingclub.ui.mine.MessageActivity;
import com.velbelia.readingclub.ui.mine.download.DownloadActivity;
import com.velbelia.readingclub.ui.mine.history.PlayHistoryActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FindFragment extends BaseFragment<FindReadBinding> {
    /**
     * onResume compares this name with MainActivity.currentTag to decide whether to recolour the
     * status bar.
     */
    public static final String TAG = FindFragment.class.getName();

    /**
     * The included title layout, holding the tabs, the pager, the message dot and the four
     * entries.
     */
    private HomeFragmentBinding titleBinding;
    /**
     * Titles and pages are filled in pairs by showThemes. Nothing clears them, so each call
     * appends to what is already there.
     */
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initUI() {
        titleBinding = mBinding.layoutTitleFindRead;
        // The binding hands the listener on to the four entries of the included title layout.
        mBinding.setClickListener(this);
    }

    @Override
    protected void initData() {
        loadThemes();
    }

    /**
     * 文章分类
     */
    private void loadThemes() {
        ApiClient.create(ArticleApi.class)
                .listThemes("300", "0")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<BookClassifyListEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        LogUtils.info("ERROR:" + e.getErrorMessage());
                        showError("请求出错：" + e.getErrorMessage() + ",请稍后重试");
                    }

                    @Override
                    public void onNext(BaseData<BookClassifyListEntity> data) {
                        // An errcode of 0 is success; any other code shows the server's errmsg.
                        if (data.getErrcode() == 0) {
                            showThemes(data.getData());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showThemes(BookClassifyListEntity themes) {
        // One tab and one article page per category, paired by index.
        for (BookClassifyListEntity.BookClassifyEntity entity : themes.getList()) {
            titles.add(entity.getTitle());
            fragments.add(FindContentFragment.newInstance(entity.getId()));
        }
        // The child fragment manager is used because the pages live inside this fragment.
        titleBinding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        // The tab strip is bound after the pager has its adapter, so it can read the titles.
        titleBinding.tabLayout.setViewPager(titleBinding.viewPager);
    }

    /**
     * 刷新消息提示
     */
    private void refreshMessageRemind() {
        ApiClient.create(ArticleApi.class).getUnreadNum("")
                .compose(RxSchedulers.applySchedulers())
                .compose(this.<BaseData<Integer>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Integer>>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(BaseData<Integer> result) {
                        // A non-zero errcode leaves the dot unchanged. A count above 0 shows the
                        // dot, and 0 hides it.
                        if (result.getErrcodeJugde() == 0) {
                            if (result.getData() > 0) {
                                titleBinding.messageRemind.setVisibility(View.VISIBLE);
                            } else {
                                titleBinding.messageRemind.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The four entries of the title layout carry no ids, so they are told apart by view.
        if (v == titleBinding.messageFrame) {
            // Messages need a login, while history, downloads and search open without one.
            if (MApplication.getInstance().checkUserIsLogin()) {
                ActivityNavigator.startActivity(getContext(), MessageActivity.class);
            }
        } else if (v == titleBinding.historyFrame) {
            ActivityNavigator.startActivity(getContext(), PlayHistoryActivity.class);
        } else if (v == titleBinding.downloadFrame) {
            ActivityNavigator.startActivity(getContext(), DownloadActivity.class);
        } else if (v == titleBinding.classifyFrame) {
            ActivityNavigator.startActivity(getContext(), FindSearchActivity.class);
        }
    }

    @Override
    public void onResume() {
        // The status bar is recoloured only when MainActivity marks this fragment as current:
        // black, with the light-status-bar flag off.
        if (((MainActivity) getActivity()).currentTag.equals(TAG)) {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor
                    (R.color.black), false);
        }
        super.onResume();
        // The unread count belongs to a user, so it is asked for only while someone is logged in.
        if (MApplication.getInstance().checkUserIsLogin2()) {
            refreshMessageRemind();
        } else {
            // Hides a dot left over from an earlier login.
            titleBinding.messageRemind.setVisibility(View.GONE);
        }
    }
}
