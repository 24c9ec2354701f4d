/*
 * Lists the user's collected audio and video course programs in a paged list, reusing the paging
 * counters, load mode and bindings inherited from MyCollectionArticleFragment. The inherited
 * showEmptyState hook starts requestArticles, which fetches one page and hands a successful
 * payload to showPrograms. showPrograms updates totalCount and loadedCount, turns load-more on or
 * off, and replaces or appends adapter rows depending on loadMode. programAdapter must already be
 * built by initAdapter when a response reaches showPrograms. Tapping a row opens the audio screen
 * or the video screen with that item's course and period ids.
 */
package com.velbelia.readingclub.ui.mine.mycollection;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ProgramItemBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.entity.mine.MyCollectionProgramListEntity;
import com.velbelia.readingclub.ui.course.ClassAudioActivity;
import com.velbelia.readingclub.ui.course.CourseBrowserVideoActivity;
import com.velbelia.readingclub.ui.course.CourseListActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * 收藏的音视频课程界面
 */
public class MyCollectionProgramsFragment extends MyCollectionArticleFragment {

    /**
     * This hook sends a request instead of drawing an empty layout. The empty view appears only if
     * the response leaves the adapter with no rows.
     */
    @Override
    protected void showEmptyState() {
        requestArticles();
    }

    /**
     * Hides the list and fills the shared empty layout with a course hint. Its action button opens
     * CourseListActivity.
     */
    private void showEmptyView() {
        LogUtils.debug("显示空数据布局");
        mBinding.rvHistoryContent.setVisibility(View.GONE);
        mBinding.layoutDownloadEmpty.tvEmptyHint.setText("没有相关课程");
        mBinding.layoutDownloadEmpty.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(MyCollectionProgramsFragment.this.getContext(), CourseListActivity.class);
            }
        });
    }

    private void requestArticles(){
        // The literal "period" is passed as the first argument, and page size and index are sent
        // as strings. Binding to FragmentEvent.DESTROY ends the subscription when the fragment is
        // destroyed, so no callback touches mBinding after that.
        ApiClient.create(MineApi.class).getMyCollectionPrograms("period",String.valueOf(pageSize), String.valueOf(pageIndex))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        // A failed load-more rolls pageIndex back so the next scroll asks for the
                        // same page again, for example 3 back to 2. The pageIndex > 0 check keeps
                        // it from going negative. Refresh failures (loadMode 0) leave the index
                        // alone.
                        if (loadMode == 1 && pageIndex > 0) {
                            pageIndex = pageIndex - 1;
                        }
                        finishLoading();
                        showError("请求出错："+e.getErrorMessage()+"，请稍候重试");
                    }

                    // This method is not an override; onNext casts each item and forwards it here.
                    // An errcode of 0 means success. Any other code gets the same rollback as
                    // onFailure and shows the server message.
                    public void handleData(BaseData<MyCollectionProgramListEntity> result) {
                        if (result.getErrcode() == 0) {
                            showPrograms(result.getData());
                        } else {
                            if (loadMode == 1 && pageIndex > 0) {
                                pageIndex = pageIndex - 1;
                            }
                            showError(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Stops the refresh or load-more indicator after both the success path and
                        // the server-error path, because handleData never calls finishLoading
                        // itself.
                        finishLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleData((BaseData) o);
                    }
                });
    }

    protected void showPrograms(MyCollectionProgramListEntity entity) {
        // Only a non-empty total_pages replaces totalCount. Otherwise the previous value stays. A
        // non-numeric string throws NumberFormatException.
        if (!TextUtils.isEmpty(entity.getTotal_pages())) {
            totalCount = Integer.parseInt(entity.getTotal_pages());
        }

        // A null list adds nothing to loadedCount.
        if (entity.getList() != null) {
            loadedCount += entity.getList().size();
        }

        // Load-more stays on while totalCount is greater than loadedCount. For example, 5 against
        // 3 keeps it on, and 5 against 5 turns it off.
        if (totalCount > loadedCount) {
            mBinding.rvHistoryContent.setLoadingMoreEnabled(true);
        } else {
            mBinding.rvHistoryContent.setLoadingMoreEnabled(false);
        }

        // loadMode 0 (refresh) replaces all rows, and 1 appends after the current last row. Any
        // other value leaves the adapter unchanged.
        if (loadMode == 0) {
            programAdapter.clear();
            programAdapter.setData(entity.getList());
        } else if (loadMode == 1) {
            programAdapter.insert(programAdapter.getItemCount(), entity.getList());
        }

        // Emptiness is judged from all rows in the adapter, not just this page. An empty extra
        // page after earlier rows keeps the list visible.
        if (programAdapter.getItemCount() <= 0) {
            showEmptyView();
        } else {
            mBinding.rvHistoryContent.setVisibility(View.VISIBLE);
        }
    }

    protected BaseRViewAdapter<MyCollectionProgramListEntity.MyCollectionProgramEntity, BaseViewHolder> programAdapter;

    @Override
    protected void initAdapter() {
        programAdapter = new BaseRViewAdapter<MyCollectionProgramListEntity.MyCollectionProgramEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(final ViewDataBinding viewBinding) {
                return new BaseViewHolder(viewBinding) {
                    @Override
                    public void bindData(Object item) {
                        ProgramItemBinding binding = (ProgramItemBinding) getBinding();
                        // Loads the logo with the default book icon resource and a corner value of
                        // 2.
                        ImageLoader.loadRoundedCorners(MyCollectionProgramsFragment.this.getContext(), items.get(position).getLogo_url(), binding.ivLogo, R.mipmap.icon_read_book_default, 2);
                        binding.tvTitle.setText(items.get(position).getTitle());
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        Bundle bundle;
                        // 类型 "2" 打开音频课程，其余打开视频课程
                        if (items.get(position).getProgram_type().equals("2")) {
                            bundle = new Bundle();
                            // getCourse must be numeric, or parseInt throws NumberFormatException.
                            // The audio screen receives it under "class_info", while the video
                            // screen uses "class_id". A null program type throws
                            // NullPointerException at the equals call.
                            bundle.putInt("class_info", Integer.parseInt(items.get(position).getCourse()));
                            bundle.putString("program_id", items.get(position).getPeriod_id());
                            ActivityNavigator.startActivity(MyCollectionProgramsFragment.this.getContext(), ClassAudioActivity.class, bundle);
                        } else {
                            bundle = new Bundle();
                            bundle.putInt("class_id", Integer.parseInt(items.get(position).getCourse()));
                            bundle.putString("program_id", items.get(position).getPeriod_id());
                            // Only the video branch passes the item's audio URL and download
                            // field, as program_url and program_local_source.
                            bundle.putString("program_url", items.get(position).getAudio_url());
                            bundle.putString("program_local_source",items.get(position).getDownload());
                            ActivityNavigator.startActivity(MyCollectionProgramsFragment.this.getContext(), CourseBrowserVideoActivity.class, bundle);
                        }
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_my_collection_program;
            }
        };

        mBinding.rvHistoryContent.setAdapter(programAdapter);
    }
}
