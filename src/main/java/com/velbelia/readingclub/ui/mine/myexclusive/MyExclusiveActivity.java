/*
 * Shows a paged list of courses from one of two MineApi endpoints, chosen by the show_type intent
 * extra: 1 uses getExclusiveData, any other value uses getGuideData. initUI reads the extra and
 * sets up the XRecyclerView with this activity as its loading listener, and initData makes the
 * first request and builds the adapter. onRefresh and onLoadMore set loadMode and pageIndex, then
 * call the same loader. Each successful response goes through bindExclusiveData, which replaces or
 * appends rows depending on loadMode, and finishLoading stops the matching indicator. Tapping a
 * row opens a video or an audio screen depending on the row's program_type.
 */
package com.velbelia.readingclub.ui.mine.myexclusive;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ClassItemBinding2;
import com.velbelia.readingclub.binding.DownloadActivityBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.entity.mine.ExclusiveDataEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.DecimalFormat;

public class MyExclusiveActivity extends BaseActivity<DownloadActivityBinding> implements XRecyclerView.LoadingListener {
    /**
     * Built in initData. bindExclusiveData and showEmptyView read its item count, so it must exist
     * by the time a response is delivered.
     */
    private BaseRViewAdapter<ExclusiveDataEntity.ListBean, BaseViewHolder> adapter;

    private int showType;// 1 = club courses, otherwise guide courses

    /**
     * Zero-based page sent with each request. onRefresh resets it to 0 and onLoadMore increments
     * it before requesting, so the second page is requested with 1.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    /**
     * Parsed from the response's total_pages on every response and compared with loadedCount to
     * decide whether more rows remain.
     */
    private int totalCount = 0;
    /**
     * Running count of rows received since the last refresh. onRefresh resets it to 0.
     */
    private int loadedCount = 0;

    /**
     * Read by bindExclusiveData, finishLoading and the failure handlers, so it must be set before
     * the request it describes is made.
     */
    private int loadMode = 0;// 0 = refresh, 1 = load more

    /**
     * Created in initUI with the pattern #.0 and used by the row binder to format play counts of
     * ten thousand or more.
     */
    private DecimalFormat decimalFormat;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_exclusive;
    }

    /**
     * Updates paging state and the list from one page of results. Example: after a refresh with a
     * total of 25 and 10 rows, loadedCount is 10 and load-more stays enabled. Once loadedCount
     * reaches or passes the total, setNoMore marks the list as finished. A refresh (loadMode 0)
     * clears and replaces the rows, and a load-more (loadMode 1) appends them after the current
     * last item.
     */
    private void bindExclusiveData(ExclusiveDataEntity exclusiveDataEntity) {
        // Integer.parseInt throws NumberFormatException if total_pages is null or not a number.
        this.totalCount = Integer.parseInt(exclusiveDataEntity.getTotal_pages());
        this.loadedCount = loadedCount + exclusiveDataEntity.getList().size();

        if (totalCount > loadedCount) {
            mBinding.recyclerView.setLoadingMoreEnabled(true);
        } else {
            mBinding.recyclerView.setLoadingMoreEnabled(true);
            mBinding.recyclerView.setNoMore(true);
        }

        if (loadMode == 0) {
            adapter.clear();
            adapter.setData(exclusiveDataEntity.getList());
        } else if (loadMode == 1) {
            adapter.insert(adapter.getItemCount(), exclusiveDataEntity.getList());
        }

        // An empty result hides the list and shows the empty layout instead. Any rows make the
        // list visible again, which undoes showEmptyView.
        if (adapter.getItemCount() <= 0) {
            showEmptyView();
        } else {
            mBinding.recyclerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requests one page of club courses with the current pageSize and pageIndex. The subscription
     * is bound to the activity lifecycle, so it is dropped on DESTROY.
     */
    private void loadClubCourses() {
        ApiClient.create(MineApi.class)
                .getExclusiveData(pageSize, pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ExclusiveDataEntity>>() {
                    @Override
                    public void onNext(BaseData<ExclusiveDataEntity> mannerItemBaseData) {
                        handleResult(mannerItemBaseData);
                    }

                    public void handleResult(BaseData<ExclusiveDataEntity> gradeEntityBaseData) {
                        // errcode 0 means success. Any other code shows the server's errmsg and
                        // leaves the list and the paging counters unchanged.
                        if (gradeEntityBaseData.getErrcode() == 0) {
                            ExclusiveDataEntity data = gradeEntityBaseData.getData();

                            bindExclusiveData(gradeEntityBaseData.getData());
                        } else {
                            showError(gradeEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    protected void onFailure(ApiException exception) {
                        // A failed load-more steps pageIndex back, so the next load-more asks for
                        // the same page again. A failed refresh needs no rollback because
                        // onRefresh starts from 0.
                        if (loadMode == 1) {
                            pageIndex--;
                        }
                        finishLoading();
                        LogUtils.error("ERROR:" + exception.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }
                });
    }

    /**
     * Same flow as loadClubCourses but against getGuideData. Responses feed the same
     * bindExclusiveData and share the paging fields.
     */
    private void loadGuideCourses() {
        ApiClient.create(MineApi.class)
                .getGuideData(pageSize, pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ExclusiveDataEntity>>() {
                    @Override
                    public void onNext(BaseData<ExclusiveDataEntity> mannerItemBaseData) {
                        handleResult(mannerItemBaseData);
                    }

                    public void handleResult(BaseData<ExclusiveDataEntity> listBaseData) {
                        if (listBaseData.getErrcode() == 0) {
                            ExclusiveDataEntity data = listBaseData.getData();

                            bindExclusiveData(listBaseData.getData());

                        } else {
                            showError(listBaseData.getErrmsg());
                        }
                    }

                    @Override
                    protected void onFailure(ApiException throwable) {
                        // Same rollback as in loadClubCourses: only a load-more changes pageIndex,
                        // so only a load-more is undone.
                        if (loadMode == 1) {
                            pageIndex--;
                        }
                        finishLoading();
                        LogUtils.error("ERROR:" + throwable.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }
                });
    }

    /**
     * Replaces the list with the empty layout. Tapping that layout calls refresh on the
     * XRecyclerView to reload the list.
     */
    private void showEmptyView() {
        LogUtils.debug("显示空数据布局");
        mBinding.recyclerView.setVisibility(View.GONE);
        mBinding.emptyLayout.tvEmptyAction.setVisibility(View.GONE);
        mBinding.emptyLayout.tvEmptyHint.setText("暂无" + "相关书籍");
        mBinding.emptyLayout.emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.recyclerView.refresh();
            }
        });
    }

    /**
     * Ends the indicator that matches loadMode: refreshComplete for 0 and loadMoreComplete for 1.
     * Any other value does nothing.
     */
    private void finishLoading() {
        if (loadMode == 0) {
            mBinding.recyclerView.refreshComplete();
        } else if (loadMode == 1) {
            mBinding.recyclerView.loadMoreComplete();
        }
    }


    /**
     * Resets all paging state before requesting page 0, so bindExclusiveData treats the response
     * as a replacement.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadedCount = 0;
        totalCount = 0;
        loadMode = 0;
        if (showType == 1) {
            loadClubCourses();
        } else {
            loadGuideCourses();
        }

    }

    /**
     * Sets loadMode before the request so the response is appended. pageIndex advances here, and
     * onFailure rolls it back if the request fails.
     */
    @Override
    public void onLoadMore() {
        loadMode = 1;
        pageIndex++;
        if (showType == 1) {
            loadClubCourses();
        } else {
            loadGuideCourses();
        }
    }

    @Override
    protected void initUI() {
        decimalFormat = new DecimalFormat("#.0");

        // Without an intent, showType keeps its field default of 0 and the guide list is used. If
        // the extra is missing, it defaults to 1, the club list.
        if (getIntent() != null) {
            showType = getIntent().getIntExtra("show_type", 1);
        }
        if (showType == 1) {
            getTvTitle().setText("会长课堂");
        } else {
            getTvTitle().setText("新手指引");
        }

        mBinding.recyclerView.setPullRefreshEnabled(true);
        // Load-more starts off. bindExclusiveData switches it on once a response arrives.
        mBinding.recyclerView.setLoadingMoreEnabled(false);
        mBinding.recyclerView.setLoadingListener(this);
        mBinding.recyclerView.setRefreshProgressStyle(7);
        mBinding.recyclerView.setLoadingMoreProgressStyle(7);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {

        // The first page is requested with the field defaults loadMode 0 and pageIndex 0, so it is
        // handled like a refresh.
        if (showType == 1) {
            loadClubCourses();
        } else {
            loadGuideCourses();
        }

        adapter = new BaseRViewAdapter<ExclusiveDataEntity.ListBean, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        ClassItemBinding2 binding = (ClassItemBinding2) getBinding();
                        // Rows are read from the adapter's items list by the holder's position
                        // rather than from the item argument.
                        ExclusiveDataEntity.ListBean itemData = items.get(position);

                        // program_type "1" marks a video course. Any other value gets the audio
                        // icon, and a null program_type throws here.
                        if (itemData.getProgram_type().equals("1")) {
                            binding.ivType.setImageResource(R.drawable.ic_course_video);
                        } else {
                            binding.ivType.setImageResource(R.drawable.ic_course_audio);
                        }

                        binding.tvTitle.setText(itemData.getTitle());

                        ImageLoader.loadCircle(
                                MyExclusiveActivity.this.getContext(),
                                items.get(position).getCover(),
                                binding.ivCover,
                                R.drawable.baselib_bg_default_pic);

                        String play_num = items.get(position).getPlay_num();

                        // Counts of five digits or more are shown in units of ten thousand
                        if (play_num.length() < 5) {
                            binding.tvPlayNum.setText(play_num + "次播放");
                        } else {
                            // Example: "56789" gives 5.6789, which #.0 formats as 5.7 before the
                            // ten-thousand suffix. Long.parseLong throws if the string is not a
                            // number.
                            long num = Long.parseLong(play_num);
                            float preHandleNum = (num / 10000.0f);
                            String finalShowNum = decimalFormat.format(preHandleNum);
                            binding.tvPlayNum.setText(finalShowNum + "万次播放");
                        }

                        binding.tvSpeaker.setText(items.get(position).getSpeaker());

                        super.bindData(item);
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        final ExclusiveDataEntity.ListBean itemData = items.get(position);

                        // Opens the player that matches the course type and passes the whole row
                        // as a Serializable under info_details.
                        if (itemData.getProgram_type().equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info_details", itemData);
                            ActivityNavigator.startWithBundle(
                                    MyExclusiveActivity.this.getActivity(),
                                    ExclusiveVideoActivity.class,
                                    bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info_details", itemData);
                            ActivityNavigator.startWithBundle(
                                    MyExclusiveActivity.this.getActivity(),
                                    ExclusiveAudioActivity.class,
                                    bundle);
                        }

                    }
                };
            }

            @Override
            public int layoutResId(int i) {
                return R.layout.item_my_exclusive;
            }
        }

        ;
        mBinding.recyclerView.setAdapter(adapter);
    }
}
