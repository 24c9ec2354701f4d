/*
 * Shows the user's play list, fetched as one large page, and marks which entries already have an
 * mp3 on disk. From it the user can play or pause, switch track, download an entry, change the
 * sort order or clear the whole list. onRefresh drives loadPlayList, whose result replaces both
 * the adapter rows and the shared PlayerState.bookList. Playback is driven only by PlayEvent codes
 * posted on EventBus; the playing state comes back as a sticky PlayInfoEvent, which updates
 * isPlaying and redraws the rows. Tapping the row of the current book returns its id with result
 * code 1002 and closes the screen.
 */
package com.velbelia.readingclub.ui.read.bookmanager;

import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AudioDownloadItemBinding;
import com.velbelia.readingclub.binding.BookPlayListBinding;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoListEntity;
import com.velbelia.readingclub.service.AudioPlaySourceChangeReceiver;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayInfoEvent;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.ui.find.dialog.ClearSearchHistoryDialog;
import com.velbelia.readingclub.utils.DownloadTask;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放列表
 */
public class BookPlayListActivity extends BaseActivity<BookPlayListBinding> implements XRecyclerView.LoadingListener, StatusHelper.DownloadListener,
        AudioPlaySourceChangeReceiver.BookProgramListener {

    private BaseRViewAdapter<BookInfoEntity, BaseViewHolder> adapter;

    private StatusHelper fileHelper;

    private LinearLayoutManager layoutManager;

    /**
     * A new dialog is built on each tap of the settings icon; the field keeps only the latest one.
     */
    private PlayListDialog settingDialog;

    private ClearSearchHistoryDialog confirmDialog;

    /**
     * Created in onCreate; it gets this activity as its book listener only when the adapter
     * already exists.
     */
    private AudioPlaySourceChangeReceiver audioReceiver;

    private int pageIndex = 0;
    /**
     * onRefresh sets this back to 1000 on every reload, and onLoadMore does nothing, so one page
     * is the whole list shown.
     */
    private int pageSize = 1000; // 首次进入数据加载最大
    /**
     * Only ever set to 0 in this class, so finishLoading always takes the refresh branch here.
     */
    private int loadMode = 0;//0:刷新，1:加载更多

    /**
     * After a load this is the same list object as PlayerState.bookList and the adapter data, so
     * flags set by markDownloadedBooks show in all three.
     */
    private List<BookInfoEntity> playList = new ArrayList<>();

    /**
     * Copy of the playing flag from the last PlayInfoEvent; every bound row reads it to pick the
     * play or pause icon.
     */
    private boolean isPlaying = false;



    /**
     * Called from initUI once fileHelper and the layout manager are set up; the list gets the
     * adapter only here.
     */
    protected void setupAdapter() {
        adapter = new BaseRViewAdapter<BookInfoEntity, BaseViewHolder>(this) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding itemBinding) {
                return new BaseViewHolder(itemBinding) {
                    @Override
                    public void bindData(Object o) {
                        // The base binding runs first so the manual settings below override it.
                        super.bindData(o);
                        final AudioDownloadItemBinding binding = (AudioDownloadItemBinding) getBinding();
                        binding.playStatus.setVisibility(View.GONE);
                        binding.title.setText(items.get(position).getTitle());
                        // audio_time must hold a whole number; anything else makes Long.parseLong
                        // throw during binding.
                        binding.time.setText(TimeUtils.formatTime(Long.parseLong(items.get(position).getAudio_time()), false));
                        // The tag records which entry this recycled view now shows; the download
                        // callbacks compare against it so progress for one entry is never written
                        // into a view rebound to another.
                        binding.downloadStatus.setTag(items.get(position).getId());
                        if (!items.get(position).isIs_download()) {
                            binding.audioDownload.setVisibility(View.VISIBLE);
                            binding.downloadStatus.setVisibility(View.GONE);
                        } else {
                            binding.audioDownload.setVisibility(View.GONE);
                            binding.downloadStatus.setVisibility(View.VISIBLE);
                            binding.downloadStatus.setText("已下载");
                        }
                        //设置播放按钮状态显示
                        if (items.get(position).getId().equals(PlayerState.bookId)) {
                            binding.playStatus.setVisibility(View.VISIBLE);
                            if (isPlaying) {
                                binding.playStatus.setImageResource(R.mipmap.icon_audio_play_list_pause);
                            } else {
                                binding.playStatus.setImageResource(R.mipmap.icon_play_list_play);
                            }
                        } else {
                            binding.playStatus.setVisibility(View.GONE);
                        }
                        //设置播放/暂停事件
                        binding.playStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Code 1001 is posted while playing and 1000 otherwise; the icon
                                // changes only when a PlayInfoEvent reports the new state.
                                if (isPlaying) {
                                    EventBus.getDefault().post(new PlayEvent(1001));
                                } else {
                                    EventBus.getDefault().post(new PlayEvent(1000));
                                }
                            }
                        });

                        //设置未下载，下载单个音频事件
                        binding.audioDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // && binds tighter than ||, so a download is allowed when user
                                // info exists and is_member is 1, or when this entry's is_buy is
                                // 1, whatever the membership.
                                if (UserManager.getUserInfo() != null && UserManager.getUserInfo().getIs_member() == 1
                                        || items.get(position).getIs_buy() == 1) {
                                    binding.audioDownload.setVisibility(View.GONE);
                                    binding.downloadStatus.setVisibility(View.VISIBLE);
                                    binding.downloadStatus.setText("下载中");
                                    // The entry is captured at tap time, so both callbacks compare
                                    // against this entry even after the row is rebound.
                                    final BookInfoEntity target = items.get(position);
                                    new DownloadTask(target, new DownloadTask.OnFinishListener() {
                                        @Override
                                        public void onFinished(String musicPath) {
                                            if (target.getId().equals(binding.downloadStatus.getTag())) {
                                                binding.downloadStatus.setText("已下载");
                                            }
                                        }
                                    }, new DownloadTask.OnProgressListener() {
                                        @Override
                                        public void onProgress(String progress) {
                                            if (target.getId().equals(binding.downloadStatus.getTag())) {
                                                binding.downloadStatus.setText(progress + "%");
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtil.showText("请开通会员后下载");
                                }
                            }
                        });
                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        // Tapping the current book returns its id to the caller instead of
                        // restarting it; any other row asks the player to switch, with 1009 when
                        // sourceType is 101 and 1003 otherwise, plus the row position.
                        if (items.get(position).getId().equals(PlayerState.bookId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("book_id", items.get(position).getId());
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            setResult(1002, intent);
                            finish();
                        } else {
                            if (PlayerState.sourceType == 101) {
                                EventBus.getDefault().post(new PlayEvent(1009, position));
                            } else {
                                EventBus.getDefault().post(new PlayEvent(1003, position));
                            }
                        }
                    }

                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_audio_play_list;
            }
        };
        mBinding.playListView.setAdapter(adapter);
    }

    //更新播放列表
    private void onPlayListLoaded(BookInfoListEntity bookInfoListEntity) {
        // The response list replaces playList and is handed to PlayerState.bookList, so the rows
        // and the shared list are the same object.
        playList.clear();
        playList = bookInfoListEntity.getList();
        markDownloadedBooks();
        if (PlayerState.bookList != null) {
            PlayerState.bookList.clear();
        }
        PlayerState.bookList = playList;
        adapter.clear();
        adapter.setData(playList);
        // An empty result hides the list; a later non-empty load makes it visible again.
        if (adapter.getItemCount() < 1) {
            hideList();
        } else {
            mBinding.playListView.setVisibility(View.VISIBLE);
        }
    }

    //点击排序、清空按钮
    private void showSettingDialog() {
        settingDialog = new PlayListDialog(this);
        // The dialog is shown before its listeners are set, so they must be attached before the
        // user can tap.
        if (!settingDialog.isShowing()) {
            settingDialog.showAtBottom();
        }
        //点击清空按钮事件
        settingDialog.setClearListListener(new PlayListDialog.ClearListListener() {
            @Override
            public void onClearList() {
                showClearConfirm();
            }
        });
        //点击正序、倒序按钮
        settingDialog.setSortListener(new PlayListDialog.SortListener() {
            @Override
            public void onSortChanged() {
                // Re-sorting goes back to the server through refresh(); loadPlayList picks asc or
                // desc from PlayerState.autoPlay.
                mBinding.playListView.refresh();
            }
        });
    }

    //展示二次确认效果
    private void showClearConfirm() {
        confirmDialog = new ClearSearchHistoryDialog(this);
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
        confirmDialog.setTitle(false, "");
        confirmDialog.setContent("您确定要清空列表吗，此操作不可复原", 16);
        confirmDialog.setOnConfirmListener(new ClearSearchHistoryDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The list is cleared only after the second confirmation, and the dialog is
                // dismissed first so it is not left over the progress indicator.
                confirmDialog.dismiss();
                clearPlayList();
            }
        });
    }


    private void hideList() {
        mBinding.playListView.setVisibility(View.GONE);
    }

    //检查列表是否已下载
    private void markDownloadedBooks() {
        // The path is root/sanxiang/<title>/<id>.mp3, so entries with the same title share a
        // folder but not a file. A found file sets the flag and the path and saves the entry
        // asynchronously. A missing one only clears the flag and leaves the old sourcePath.
        String path = fileHelper.getRootPath();
        for (BookInfoEntity info : playList) {
            File file = new File(path + "/sanxiang/" + info.getTitle(), info.getId() + ".mp3");
            if (file.exists()) {
                info.setIs_download(true);
                info.setSourcePath(file.getAbsolutePath());
                info.saveOrUpdateAsync();
            } else {
                info.setIs_download(false);
            }
        }

    }


    /**
     * Must match the request's loadMode, as BookListFragment does, so the right spinner stops.
     */
    private void finishLoading() {
        if (loadMode == 0) {
            mBinding.playListView.refreshComplete();
        } else if (loadMode == 1) {
            mBinding.playListView.loadMoreComplete();
        }
    }

    private void loadPlayList() {
        // The server does the sorting: autoPlay true asks for ascending order, false for
        // descending.
        String orderBy = PlayerState.autoPlay ? "asc" : "desc";

        ApiClient.create(ReadingService.class)
                .getPlayList(pageSize, pageIndex, orderBy)
                .compose(RxSchedulers.applySchedulers())
                .compose(BookPlayListActivity.this.<BaseData<BookInfoListEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<BookInfoListEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        finishLoading();
                        showError("请求出错：" + e.getErrorMessage() + ",请刷新重试");
                    }

                    @Override
                    public void onNext(BaseData<BookInfoListEntity> stringBaseData) {
                        if (stringBaseData.getErrcode() == 0) {
                            onPlayListLoaded(stringBaseData.getData());
                        } else {
                            showError(stringBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }
                });
    }

    private void clearPlayList() {
        // The progress indicator is hidden in onError or onComplete, which Rx never calls both for
        // one request, so it is hidden once.
        showProgress("");
        ApiClient.create(ReadingService.class)
                .clearPlayList("")
                .compose(RxSchedulers.applySchedulers())
                .compose(BookPlayListActivity.this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError("请求出错：" + e.getErrorMessage() + "请稍候重试");
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData stringBaseData) {
                        if (stringBaseData.getErrcode() == 0) {
                            ToastUtil.showText("删除播放列表成功");
                            // On success the screen simply closes, with no reload.
                            finish();
                        } else {
                            showError(stringBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * pageSize goes back to 1000 and pageIndex to 0 on each refresh, so every reload fetches the
     * full list in one request.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        pageSize = 1000;
        loadMode = 0;
        loadPlayList();
    }

    /**
     * 不支持加载更多
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.tv_book_list:
                finish();
                break;
            case R.id.iv_setting:
                showSettingDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_book_play_list;
    }

    @Override
    protected void initData() {
        mBinding.playListView.refresh();
    }

    @Override
    protected void initUI() {
        getBackImage().setImageResource(R.drawable.ic_back_gray);
        getRightImage().setVisibility(View.VISIBLE);
        getRightImage().setImageResource(R.mipmap.icon_play_list_more);
        getTvTitle().setText("播放列表");
        // Created before the first refresh, because markDownloadedBooks needs its root path once
        // the first response arrives.
        fileHelper = new StatusHelper();
        mBinding.playListView.setLoadingListener(this);
        mBinding.playListView.setPullRefreshEnabled(true);
        // Load-more stays off because onLoadMore is empty; the single large page stands in for
        // paging.
        mBinding.playListView.setLoadingMoreEnabled(false);
        mBinding.playListView.setRefreshProgressStyle(7);
        mBinding.playListView.setLoadingMoreProgressStyle(7);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(PlayerState.autoPlay);
        mBinding.playListView.setLayoutManager(new LinearLayoutManager(this));
        setupAdapter();
    }

    /**
     * runOnUiThread moves the rescan and the redraw to the main thread, or runs them at once if
     * already on it, because adapter changes must happen on the UI thread.
     */
    @Override
    public void fileDownLoadFinish(File file) {
        ToastUtil.showText("文件下载完成");
        //更新播放列表
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                markDownloadedBooks();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioReceiver = new AudioPlaySourceChangeReceiver();
        IntentFilter filter = new IntentFilter(); //过滤信息
        filter.addAction("com.velbelia.readingclub.receiver.audioplaysourcechange");
        // Only the list itself has rows to refresh: the timing and speed screens built on it set up
        // no adapter and leave the listener with the list under them.
        if (adapter != null) {
            audioReceiver.setBookListener(this);
            this.audioReceiver.setBookListener(this);
        }
        // Because setPlayStatus is a sticky subscriber, registering delivers the latest
        // PlayInfoEvent at once, so isPlaying is correct on first display; onDestroy unregisters
        // to match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rows are redrawn only when the playing flag really changes; the null check covers an event
     * that arrives before setupAdapter has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setPlayStatus(PlayInfoEvent event) {
        if (event != null) {
            if (isPlaying != event.isPlaying()) {
                isPlaying = event.isPlaying();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A redraw is enough, because every row reads PlayerState.bookId again while binding, which
     * moves the play button to the new book.
     */
    @Override
    public void onBookProgramChanged(BookInfoEntity bookInfoEntity, boolean isList) {
        adapter.notifyDataSetChanged();
    }
}
