/*
 * Shows one book in three swipeable tabs (audio, video, text) and drives the like, collect,
 * comment, share, poster and play-list actions in the bottom bar. It fetches the book by bookId
 * and bookFrom. When the request fails, it builds a minimal book from a serialized download record
 * passed in the intent. refreshBookView then hands the result to every fragment, restyles the
 * bottom bar and reloads the audio play list. The play list is kept in bookList and also published
 * through the static PlayerState.bookList, which the player service side reads. Events from the
 * audio receiver and the audio fragment feed back into this activity to switch books or update
 * play state.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BookTabsBinding;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;
import com.velbelia.readingclub.data.entity.read.BookDetailsEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoListEntity;
import com.velbelia.readingclub.data.entity.read.BookPlayDownLoadEntity;
import com.velbelia.readingclub.data.record.BookRecordHelper;
import com.velbelia.readingclub.service.AudioPlaySourceChangeReceiver;
import com.velbelia.readingclub.service.AudioService;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.ui.ShareDialog;
import com.velbelia.readingclub.ui.TabPagerAdapter;
import com.velbelia.readingclub.ui.find.activity.ArticleCommentsActivity;
import com.velbelia.readingclub.ui.find.dialog.ClearSearchHistoryDialog;
import com.velbelia.readingclub.utils.BookFileChecker;
import com.velbelia.readingclub.utils.ShareHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书籍查看界面，用来显示图文详情和听播放音频
 */
public class BookBrowseActivity extends BaseActivity<BookTabsBinding> implements PlatformActionListener,
        AudioPlaySourceChangeReceiver.BookProgramListener,
        AudioPlaySourceChangeReceiver.PlayingListener,
        BookBrowserAudioFragment.PurchaseRequiredListener,
        BookBrowserAudioFragment.PlayListListener,
        BookBrowserAudioFragment.PlayingStateListener {

    /**
     * Built in initUI from the parallel fragments and tabTitles lists, so index i of one matches
     * index i of the other.
     */
    private TabPagerAdapter pagerAdapter;
    private BookBrowserAudioFragment audioFragment;
    private BookBrowserVideoFragment videoFragment;
    private BookBrowserTextFragment textFragment;
    private List<String> tabTitles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Id of the displayed book; it is replaced when the user picks another list item, when the
     * player switches books, on a 1003 activity result and on a new intent, each time followed by
     * loadBookDetails.
     */
    private String bookId;
    /**
     * Taken from the "book_from" extra (default 0) and sent unchanged with every details request.
     */
    private int bookFrom;
    /**
     * Null until the first details response or fallback arrives, and nulled again in onDestroy;
     * click handlers check it before acting.
     */
    private BookDetailsEntity bookDetails;
    private DeleteBookDialog inputDialog;
    private ShareDialog shareDialog;
    private AudioPlaySourceChangeReceiver audioReceiver;
    private StatusHelper storageUtils;
    private ClearSearchHistoryDialog confirmDialog;
    private DownloadRemindDialog bookInfoDialog;
    private BookPlayListDialog bookListDialog;
    private BookFileChecker downloadChecker;
    /**
     * The same list object is assigned to PlayerState.bookList in handleBookList, so changes to
     * either are seen through both.
     */
    private List<BookInfoEntity> bookList = new ArrayList<>();
    /**
     * Last play state reported for the displayed book; it is passed into each newly built
     * play-list dialog.
     */
    private boolean isPlaying = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_book_browse;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initUI() {
        if (getIntent() != null) {
            // getExtras() is dereferenced directly, so the launching intent must carry a bundle;
            // "book_from" falls back to 0 when absent.
            bookId = getIntent().getExtras().getString("book_id");
            bookFrom = getIntent().getIntExtra("book_from", 0);
        }

        if (bookId != null) {
            // Integer.parseInt requires a numeric id; a non-numeric "book_id" throws
            // NumberFormatException here.
            BookRecordHelper.saveBrowseRecord(Integer.parseInt(bookId), getActivity());
            BookRecordHelper.saveReadRecord(Integer.parseInt(bookId), getActivity());
        }

        // Tab order as the share addresses below expect: 0 audio, 1 video, 2 text.
        tabTitles.add("音频");
        tabTitles.add("视频");
        tabTitles.add("图文");
        // The audio fragment gets this activity as its play-list, purchase and play-state
        // listener, which routes its button taps to showBookListDialog, onPurchaseRequired and
        // onPlayingChanged.
        audioFragment = new BookBrowserAudioFragment();
        audioFragment.setPlayListListener(this);
        audioFragment.setPurchaseListener(this);
        audioFragment.setCountDownListener(this);
        videoFragment = new BookBrowserVideoFragment();
        textFragment = new BookBrowserTextFragment();
        fragments.add(audioFragment);
        fragments.add(videoFragment);
        fragments.add(textFragment);
        // Fragment order must stay audio, video, text because showShareDialog picks the share page
        // from the current pager index.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mBinding.contentPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setViewPager(mBinding.contentPager);
        mBinding.contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is created once per activity instance and reports book changes and play
        // state back through onBookProgramChanged and onPlayingChanged2.
        if (audioReceiver == null) {
            audioReceiver = new AudioPlaySourceChangeReceiver();
            audioReceiver.setBookListener(this);
            audioReceiver.setStatusListener(this);
        }

        // The download checker is created before the first load so that markDownloadedBooks has a
        // checker even before checkDownloaded replaces it with one bound to the loaded book.
        storageUtils = new StatusHelper();
        downloadChecker = new BookFileChecker();
        loadBookDetails();
    }

    /**
     * 用来向dialog传递数据显示
     *
     * @param info 当前书籍信息
     */
    private void showBookInfo(BookInfoEntity info) {
        // A new dialog is built on every call, so the isShowing check only guards this fresh
        // instance.
        bookInfoDialog = new DownloadRemindDialog(BookBrowseActivity.this, info);
        if (!bookInfoDialog.isShowing()) {
            bookInfoDialog.showAtBottom();
        }
    }

    /**
     * 处理已播放书籍列表
     *
     * @param entity       后台数据实体类
     * @param autoPlayNext 是否自动播放下一首
     */
    private void handleBookList(BookInfoListEntity entity, boolean autoPlayNext) {
        // Empty branch: a null entity, a null list or a zero-size list all end up as an empty list
        // or the server's empty list, which is published to PlayerState and the open dialog.
        if (entity == null || entity.getList() == null || entity.getList().size() <= 0) {
            bookList = entity != null && entity.getList() != null ? entity.getList() : new ArrayList<BookInfoEntity>();
            PlayerState.bookList = bookList;
            if (bookListDialog != null) {
                bookListDialog.setBooks(bookList);
            }
            // When PlayerState.sourceType is 101, an empty list also posts PlayEvent(1001), clears
            // the shared list and resets sourceType to -1. Because PlayerState.bookList was just
            // set to bookList, clear() empties this activity's list too.
            if (PlayerState.sourceType == 101) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlayEvent(1001));
                if (PlayerState.bookList != null) {
                    PlayerState.bookList.clear();
                }
                PlayerState.sourceType = -1;
            }
        } else {
            bookList = entity.getList();
            // Download flags are marked before the list is published, so PlayerState and the
            // dialog receive entries that already carry is_download and sourcePath.
            markDownloadedBooks();
            PlayerState.bookList = bookList;
            if (bookListDialog != null) {
                bookListDialog.setBooks(bookList);
            }
            // Only callers that pass true, which is the sort-change path in the list dialog, post
            // PlayEvent(1010) after the reload.
            if (autoPlayNext) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlayEvent(1010));
            }
        }
    }

    /**
     * 显示输入删除确认的文本
     */
    private void showInputDialog(String bookId) {
        // The dialog is bound to the id of the long-pressed list item, not to the displayed book.
        inputDialog = new DeleteBookDialog(BookBrowseActivity.this, bookId);
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
        inputDialog.setConfirmListener(new DeleteBookDialog.OnDeleteConfirmListener() {
            @Override
            public void onConfirm(String id) {
                // After a confirmed delete, both the confirm dialog and any open play-list dialog
                // are closed; the list is reloaded by deleteBook on success.
                deleteBook(id);
                inputDialog.dismiss();
                if (bookListDialog != null && bookListDialog.isShowing()) {
                    bookListDialog.dismiss();
                }
            }
        });
    }

    /**
     * 加载音频播放历史列表
     *
     * @param autoPlayNext 是否自动播放下一首
     */
    private void loadBookList(final boolean autoPlayNext) {
        // The sort order follows PlayerState.autoPlay: true requests "asc", false requests "desc".
        String sort = PlayerState.autoPlay ? "asc" : "desc";
        // The request is sent with the fixed arguments 1000 and 0. Unlike the other requests in
        // this class, it has no bindUntilEvent, so it is not cut off by the activity's DESTROY
        // event.
        ApiClient.create(ReadingService.class)
                .getPlayList(1000, 0, sort)
                .compose(RxSchedulers.<BaseData<BookInfoListEntity>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<BookInfoListEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        LogUtils.e("ERROR:" + e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BaseData<BookInfoListEntity> booksBaseData) {
                        // A nonzero errcode is handled like an empty result: handleBookList(null)
                        // empties the list (and may reset PlayerState) before the error message is
                        // shown.
                        if (booksBaseData.getErrcode() == 0) {
                            handleBookList(booksBaseData.getData(), autoPlayNext);
                        } else {
                            handleBookList(null, autoPlayNext);
                            showError(booksBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 显示音频播放列表
     */
    private void showBookListDialog() {
        // A fresh dialog is built on every open with the current list, book and play state;
        // markDownloadedBooks runs right after so list entries carry up-to-date download flags and
        // paths.
        bookListDialog = new BookPlayListDialog(getActivity(), bookList, bookDetails, isPlaying);
        markDownloadedBooks();
        if (!bookListDialog.isShowing()) {
            bookListDialog.showAtBottom();
        }
        bookListDialog.setPlayItemListener(new BookPlayListDialog.OnPlayItemListener() {
            // Picking an item only swaps bookId and reloads the details; this method does not
            // start playback itself.
            @Override
            public void onPlayItem(String id) {
                bookId = id;
                loadBookDetails();
            }
        });

        bookListDialog.setClearListener(new BookPlayListDialog.OnClearListener() {
            @Override
            public void onClear() {
                showClearConfirm();
            }
        });

        bookListDialog.setAddBookListener(new BookPlayListDialog.OnAddBookListener() {
            @Override
            public void onAddBook() {
                addToList();
            }
        });

        bookListDialog.setLongPressListener(new BookPlayListDialog.OnItemLongPressListener() {
            @Override
            public void onItemLongPress(BookInfoEntity info) {
                showInputDialog(info.getId());
            }
        });

        bookListDialog.setBuyClickListener(new BookPlayListDialog.OnBuyClickListener() {
            @Override
            public void onBuyClick(BookInfoEntity info) {
                showBookInfo(info);
            }
        });

        // A sort change reloads the list with autoPlayNext true, so handleBookList posts
        // PlayEvent(1010) when the new list is not empty.
        bookListDialog.setSortChangedListener(new BookPlayListDialog.OnSortChangedListener() {
            @Override
            public void onSortChanged() {
                loadBookList(true);
            }
        });
    }

    /**
     * 显示清空确认提示
     */
    private void showClearConfirm() {
        // The dialog is reused from the search screen. Its subtitle is hidden and its title is
        // replaced with the clear-list warning, shown at 16 sp.
        confirmDialog = new ClearSearchHistoryDialog(this);
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
        confirmDialog.setSubtitle(false, "");
        confirmDialog.setTitleText("您确定要清空列表吗，此操作不可复原", 16f);

        confirmDialog.setListener(new ClearSearchHistoryDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The dialog is dismissed before the request starts; deleteAllBooks shows its own
                // progress.
                confirmDialog.dismiss();
                deleteAllBooks();
            }
        });
    }


    private void showShareDialog() {
        LogUtils.d("显示分享dialog");
        shareDialog = new ShareDialog(this);
        shareDialog.setShowPoster(false);
        if (!shareDialog.isShowing()) {
            shareDialog.showAtBottom();
        }
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShareTypeSelected(ShareTypeEntity info) {
                // Progress is shown before anything else. On the share path it is hidden by the
                // PlatformActionListener callbacks or by onResume. On the poster path showPoster
                // hides it when its request completes.
                showProgress("");
                if (bookDetails == null) {
                    showError("当前没有可以分享的内容，请稍候");
                    return;
                }
                // Both values are URI-encoded so that a nickname containing characters such as &,
                // # or spaces cannot break the query string.
                String nickname = null, invitationCode = null;
                if (UserManager.getUserInfo() != null) {
                    nickname = Uri.encode(UserManager.getUserInfo().getNickname());
                    invitationCode = Uri.encode(UserManager.getUserInfo().getInvitation_code());
                }
                String shareUrl = "";
                //分别对应音频、视频、图文的分享地址
                switch (mBinding.contentPager.getCurrentItem()) {
                    case 0:
                        shareUrl = "http://share.example/#/audioshare?nickname=" + nickname +
                                "&id=" + bookDetails.getId() + "&invitation_code=" + invitationCode;
                        break;
                    case 1:
                        shareUrl = "http://share.example/#/videoshare?nickname=" + nickname +
                                "&id=" + bookDetails.getId() + "&invitation_code=" + invitationCode;
                        break;
                    case 2:
                        shareUrl = "http://share.example/#/imgtext?nickname=" + nickname +
                                "&id=" + bookDetails.getId() + "&invitation_code=" + invitationCode;
                        break;
                }
                LogUtils.d("分享的地址：" + shareUrl);
                String shareName;
                // Types 1000 to 1003 choose a ShareSDK platform name and fall through to
                // shareWebPage. Type 1004 leaves the share flow for the poster, and any other type
                // returns without sharing.
                switch (info.getShareType()) {
                    case 1000:
                        shareName = SinaWeibo.NAME;
                        break;
                    case 1001:
                        shareName = QQ.NAME;
                        break;
                    case 1002:
                        shareName = Wechat.NAME;
                        break;
                    case 1003:
                        shareName = WechatMoments.NAME;
                        break;
                    case 1004:
                        //生成海报
                        shareDialog.dismiss();
                        if (MApplication.getInstance().checkUserIsLogin()) {
                            showPoster();
                        }
                        return;
                    default:
                        return;
                }
                // Passes this activity, which implements PlatformActionListener, as the final
                // argument; its onComplete, onError and onCancel methods hide the progress and
                // close the share dialog.
                ShareHelper.shareWebPage(shareName, bookDetails.getTitle(),
                        bookDetails.getSubtitle(), bookDetails.getCover_image_url(),
                        shareUrl, BookBrowseActivity.this);
            }
        });
    }

    /**
     * 数据加载完成之后将数据转发给子fragment来显示
     */
    private void refreshBookView() {
        // The download check runs first because it sets is_download and sourcePath on bookDetails
        // before the fragments receive the object.
        checkDownloaded();//检查是否已经下载
        audioFragment.setBook(bookDetails);
        videoFragment.setDetails(bookDetails);
        textFragment.setDetails(bookDetails);
        // The like and comment counts are strings in the entity and are shown exactly as the
        // server sent them.
        mBinding.bottomBar.tvArticleLike.setText(bookDetails.getZan_count());//点赞数量
        mBinding.bottomBar.tvArticleComments.setText(bookDetails.getComment_num());//评论数量
        // Only 1 means liked or collected. unlikeBook and uncollectBook store 2, and any value
        // other than 1 shows the inactive style.
        if (bookDetails.getIs_zan() == 1) {
            setLikedStyle();
        } else {
            setUnlikedStyle();
        }
        if (bookDetails.getIs_collection() == 1) {
            setCollectedStyle();
        } else {
            setUncollectedStyle();
        }
        // When PlayerState.sourceType is 100 and the player's book id matches this book, the
        // freshly loaded object replaces PlayerState.currentBook so the player sees the same
        // instance.
        if (bookDetails != null && PlayerState.sourceType == 100) {
            //如果当前播放的音频和显示的是一个音频，那么更新播放值
            if (bookDetails.getId().equals(PlayerState.bookId)) {
                PlayerState.currentBook = bookDetails;
            }
        }
        // Every refresh, including those after like or collect, ends by reloading the play list
        // without auto-play.
        loadBookList(false);
    }

    /**
     * 显示已经点赞的样式
     */
    private void setLikedStyle() {
        // The liked style pairs the red_39 text colour with the selected heart icon on the left;
        // setUnlikedStyle pairs gray_B1 with the unselected icon.
        mBinding.bottomBar.tvArticleLike.setTextColor(getResources().getColor(R.color.red_39));
        mBinding.bottomBar.tvArticleLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_like_select),
                null, null, null);
    }

    /**
     * 显示取消点赞的样式
     */
    private void setUnlikedStyle() {
        mBinding.bottomBar.tvArticleLike.setTextColor(getResources().getColor(R.color.gray_B1));
        mBinding.bottomBar.tvArticleLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_like_unselect),
                null, null, null);
    }

    /**
     * 显示已经收藏的样式
     */
    private void setCollectedStyle() {
        // Same colour scheme as the like button, using the collection icons from the mipmap
        // resources.
        mBinding.bottomBar.tvArticalCollection.setTextColor(getResources().getColor(R.color.red_39));
        mBinding.bottomBar.tvArticalCollection.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_collection_select),
                null, null, null);
    }

    /**
     * 显示取消收藏的样式
     */
    private void setUncollectedStyle() {
        mBinding.bottomBar.tvArticalCollection.setTextColor(getResources().getColor(R.color.gray_B1));
        mBinding.bottomBar.tvArticalCollection.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_collection_unselect),
                null, null, null);
    }

    /**
     * 检查书籍是否已下载
     */
    private void checkDownloaded() {
        if (bookDetails == null) {
            showError("书籍数据不存在");
            return;
        }
        // The checker is rebuilt around the current book, and markDownloadedBooks later reuses
        // this instance for the list entries.
        downloadChecker = new BookFileChecker(bookDetails);
        if (downloadChecker.isBookDownloaded()) {
            LogUtils.d("文件已经下载");
            bookDetails.setIs_download(true);
            // The local file path is built from the book's title and id. For example, title "A"
            // and id "7" give "<sdcard>/sanxiang/A/7.mp3".
            String path = storageUtils.getSdCardPath() + "/sanxiang/" + bookDetails.getTitle() + "/" + bookDetails.getId() + ".mp3";
            bookDetails.setSourcePath(path);
            // A downloaded book also has its download record written again from the current
            // details.
            new BookPlayDownLoadEntity(bookDetails).saveDownLoad();
        } else {
            bookDetails.setIs_download(false);
        }
    }

    /**
     * 判断列表对应的书籍是否已经下载
     */
    private void markDownloadedBooks() {
        String sdCardPath = storageUtils.getSdCardPath();
        // Each entry is marked either way, so entries whose file is gone lose their earlier
        // is_download flag. Paths use the same title/id.mp3 layout as checkDownloaded.
        for (BookInfoEntity book : bookList) {
            if (downloadChecker.checkBook(book)) {
                book.setIs_download(true);
                book.setSourcePath(sdCardPath + "/sanxiang/" + book.getTitle() + "/" + book.getId() + ".mp3");
            } else {
                book.setIs_download(false);
            }
        }
    }

    /**
     * 加载书籍详情
     */
    private void loadBookDetails() {
        // Progress is shown here. The success path ends in refreshBookView, which does not hide it
        // itself.
        showProgress("");
        ApiClient.create(ReadingService.class)
                .getBookDetail(bookId, bookFrom)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<BookDetailsEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        LogUtils.e("ERROR:" + e.getErrorMsg());
                        showError("请求出错：" + e.getErrorMsg() + "，请稍后重试");
                        // A failed request falls back only when the intent carries a
                        // "book_details" record. Without it, bookDetails keeps its previous value
                        // and the view is not refreshed.
                        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("book_details") != null) {
                            //请求失败时，使用传入的下载记录中的书籍数据
                            bookDetails = new BookDetailsEntity();
                            BookPlayDownLoadEntity entity = (BookPlayDownLoadEntity)
                                    getIntent().getExtras().getSerializable("book_details");
                            bookDetails.setId(entity.getBookId());
                            bookDetails.setCover_image_url(entity.getBookCover());
                            bookDetails.setSourcePath(entity.getBookSource());
                            bookDetails.setTitle(entity.getBookTitle());
                            bookDetails.setRemark(entity.getBookRemark());
                            bookDetails.setIs_buy(1);
                            refreshBookView();
                        }
                    }

                    @Override
                    public void onSuccess(BaseData<BookDetailsEntity> booksBaseData) {
                        if (booksBaseData.getErrcode() == 0) {
                            bookDetails = booksBaseData.getData();
                        } else {
                            showError(booksBaseData.getErrmsg());
                            // With a nonzero errcode and no fallback record, the method returns
                            // before refreshBookView, and the screen keeps whatever was shown
                            // before.
                            if (getIntent().getExtras() == null || getIntent().getExtras().getSerializable("book_details") == null) {
                                return;
                            }
                            //请求失败时，使用传入的下载记录中的书籍数据
                            bookDetails = new BookDetailsEntity();
                            BookPlayDownLoadEntity entity = (BookPlayDownLoadEntity)
                                    getIntent().getExtras().getSerializable("book_details");
                            bookDetails.setId(entity.getBookId());
                            bookDetails.setCover_image_url(entity.getBookCover());
                            bookDetails.setSourcePath(entity.getBookSource());
                            bookDetails.setTitle(entity.getBookTitle());
                            bookDetails.setRemark(entity.getBookRemark());
                            bookDetails.setIs_buy(1);
                        }
                        refreshBookView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 点赞
     */
    private void likeBook() {
        showProgress("");
        ApiClient.create(ReadingService.class)
                .fabulousBook(bookId)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        LogUtils.d("ERROR:" + e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getErrcode() == 0) {
                            bookDetails.setIs_zan(1);
                            // The count is a string, so it is parsed, adjusted and written back.
                            // For example, "12" becomes "13" here, or "11" in unlikeBook; a
                            // non-numeric count throws NumberFormatException.
                            bookDetails.setZan_count(String.valueOf(Integer.parseInt(bookDetails.getZan_count()) + 1));
                            // refreshBookView redraws the bottom bar from the updated entity
                            // instead of refetching details.
                            refreshBookView();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void unlikeBook() {
        showProgress("");
        ApiClient.create(ReadingService.class)
                .unfabulousBook(bookId)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        LogUtils.d("ERROR:" + e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getErrcode() == 0) {
                            // 2 is the value stored for not liked; doClick and refreshBookView
                            // only test for 1.
                            bookDetails.setIs_zan(2);
                            bookDetails.setZan_count(String.valueOf(Integer.parseInt(bookDetails.getZan_count()) - 1));
                            refreshBookView();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 收藏
     */
    private void collectBook() {
        showProgress("");
        ApiClient.create(ReadingService.class)
                .addCollection(bookId)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        LogUtils.d("ERROR:" + e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getErrcode() == 0) {
                            bookDetails.setIs_collection(1);
                            refreshBookView();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void uncollectBook() {
        showProgress("");
        ApiClient.create(ReadingService.class)
                .removeCollection(bookId)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        LogUtils.d("ERROR:" + e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getErrcode() == 0) {
                            // 2 is the value stored for not collected; as with likes, only 1
                            // counts as collected.
                            bookDetails.setIs_collection(2);
                            refreshBookView();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 删除所有的音频频播放记录
     */
    private void deleteAllBooks() {
        showProgress("");
        ApiClient.create(ReadingService.class)
                .clearPlayList("")
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        showError("请求出错：" + e.getErrorMsg() + "请重试");
                    }

                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getErrcode() == 0) {
                            ToastUtil.showText("删除成功");
                            // The details are reloaded rather than only the list; refreshBookView
                            // then calls loadBookList(false), which refreshes the list and the
                            // open dialog.
                            loadBookDetails();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 删除某一本书
     *
     * @param id 要删除的书的id
     */
    public void deleteBook(String id) {
        showProgress("");
        ApiClient.create(ReadingService.class)
                .removePlayListItem(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        showError("请求出错：" + e.getErrorMsg() + "请稍后重试");
                    }

                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getErrcode() == 0) {
                            ToastUtil.showText("删除成功");
                            // Only the list is reloaded here, because the deleted entry may not be
                            // the displayed book.
                            loadBookList(false);
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 显示书籍列表的回调，用来显示书籍列表
     */
    @Override
    public void onPlayListClick() {
        showBookListDialog();
    }

    /**
     * 书籍发生改变时的回调，用来更新当前界面展示的状态
     *
     * @param bookChanged 书籍是否发生了改变
     */
    @Override
    public void onBookProgramChanged(BookInfoEntity info, boolean bookChanged) {
        LogUtils.d("书籍音频改变");
        // The details are reloaded only when the player reports a real book change to a different
        // id than the one shown. The list dialog is refreshed in every case so its current-item
        // marker follows the player.
        if (bookChanged && bookDetails != null && !bookDetails.getId().equals(info.getId())) {
            bookId = info.getId();
            loadBookDetails();
        }
        if (bookListDialog != null) {
            bookListDialog.refreshList();
        }
    }

    /**
     * 音频播放状态改变回调
     */
    @Override
    public void onPlayingChanged2(boolean playing) {
        //如果当前显示的是当前播放的音频，那么根据播放状态改变播放器的图标显示
        if (bookId.equals(PlayerState.bookId)) {
            LogUtils.d("receiver音频播放状态改变：" + playing);
            isPlaying = playing;
            audioFragment.updatePlayState(playing);
            if (bookListDialog != null) {
                bookListDialog.setPlaying(playing);
            }
        }
    }

    /**
     * 显示当前书籍的提示对话框
     */
    @Override
    public void onPurchaseRequired() {
        // Opens the download or purchase reminder for the displayed book, the same dialog the
        // list's buy button opens for a list entry.
        showBookInfo(bookDetails);
    }

    /**
     * 音频播放状态变化回调
     *
     * @param isPlaying 是否正在播放
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        // Unlike onPlayingChanged2, this forwards the state to an open list dialog only and leaves
        // isPlaying and the fragment icon unchanged.
        if (bookListDialog != null) {
            bookListDialog.setPlaying(isPlaying);
        }
    }

    /**
     * 将当前书籍加入播放列表
     */
    public void addToList() {
        showProgress("");
        ApiClient.create(ReadingService.class)
                .addPlayListBatch(new String[]{bookDetails.getId()})
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        showError("请求出错：" + e.getErrorMsg() + "，请稍后重试");
                    }

                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getErrcode() == 0) {
                            ToastUtil.showText("添加成功");
                            loadBookDetails();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 生成海报
     */
    public void showPoster() {
        showProgress("");
        ApiClient.create(ReadingService.class)
                .getBookPoster(bookDetails.getId())
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        showError("获取海报出错，请稍后重试");
                    }

                    @Override
                    public void onSuccess(BaseData<String> baseData) {
                        if (baseData.getErrcode() == 0) {
                            LogUtils.d("海报数据：" + baseData.getData());
                            // The server returns the poster as a single string, which is passed to
                            // the poster dialog together with the book's title and id.
                            new BookPosterDialog(BookBrowseActivity.this, baseData.getData(), bookDetails.getTitle(), bookDetails.getId()).show();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Override
    public void doClick(View view) {
        // The base handler runs first; only the ids below get extra handling.
        super.doClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_book_share:
                // Sharing, collecting and liking require a logged-in user. Opening comments only
                // needs the details to be loaded.
                if (MApplication.getInstance().checkUserIsLogin()) {
                    showShareDialog();
                }
                break;
            case R.id.tv_artical_collection:
                if (MApplication.getInstance().checkUserIsLogin()) {
                    if (bookDetails != null) {
                        if (bookDetails.getIs_collection() == 1) {//已经收藏
                            uncollectBook();//取消收藏
                        } else {
                            collectBook();//收藏
                        }
                    } else {
                        showError("请等待数据加载完成");
                    }
                }
                break;
            case R.id.tv_article_comments:
                if (bookDetails != null) {
                    Bundle bundle = new Bundle();
                    // The comments screen gets the fixed type 258 and the book's id and title
                    // under the keys "in_id" and "title".
                    bundle.putInt("comments_type", 258);
                    if (bookDetails != null) {
                        bundle.putString("in_id", bookDetails.getId());
                        bundle.putString("title", bookDetails.getTitle());
                        ActivityNavigator.start(BookBrowseActivity.this, ArticleCommentsActivity.class, bundle);
                    }
                } else {
                    showError("请等待数据加载完成");
                }
                break;
            case R.id.tv_article_like:
                if (MApplication.getInstance().checkUserIsLogin()) {
                    if (bookDetails != null) {
                        if (bookDetails.getIs_zan() == 1) {//已经点赞
                            unlikeBook();
                        } else {
                            likeBook();
                        }
                    } else {
                        showError("请等待数据加载完成");
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of using the default back handling.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // && binds tighter than ||, so this reads (requestCode 0 and result 1001) or (requestCode
        // 0 and result 1005); either one reloads the details.
        if (requestCode == 0 && resultCode == 1001
                || requestCode == 0 && resultCode == 1005
                ) {
            loadBookDetails();
        }
        // Result 1003 is checked regardless of requestCode. It rebinds the receiver listeners,
        // takes the new "book_id" from the returned data and reloads as if the activity had been
        // reopened.
        if (resultCode == 1003) {
            audioReceiver.setBookListener(this);
            audioReceiver.setStatusListener(this);
            if (getIntent() != null) {
                // The id is read from the result's data, which must carry a bundle; the
                // getIntent() check does not guard it.
                bookId = data.getExtras().getString("book_id");
            }

            if (bookId != null) {
                BookRecordHelper.saveBrowseRecord(Integer.parseInt(bookId), getActivity());
                BookRecordHelper.saveReadRecord(Integer.parseInt(bookId), getActivity());
            }
            loadBookDetails();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Runs after the base teardown; the lifecycle bindings have already stopped the pending
        // requests by this point.
        super.onDestroy();
        bookDetails = null;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Share succeeded: the progress from showShareDialog is hidden and the share dialog is
        // closed.
        hideProgress();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        hideProgress();
        // On a share error the share dialog stays open so the user can pick another platform.
        showError("分享失败，请重试");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        hideProgress();
        showError("您取消了分享");
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startService is called on every resume, so the audio service is running whenever this
        // screen is visible.
        this.startService(new Intent(this, AudioService.class));
        hideProgress();
        // Returning from an external share app closes the share dialog and clears any progress
        // left from the share flow.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is called before the id is read so that later getIntent() calls, including the
        // fallback in loadBookDetails, see the new extras instead of the ones from the first
        // launch.
        setIntent(intent);
        LogUtils.d("onNewIntent执行");
        // Only a non-empty "book_id" switches the book; otherwise the current screen is kept as it
        // is.
        if (intent != null && !ParseUtils.isEmpty(getIntent().getStringExtra("book_id"))) {
            LogUtils.d("获取到的书籍id:" + getIntent().getStringExtra("book_id"));
            bookId = getIntent().getStringExtra("book_id");
            loadBookDetails();
        }
    }

}
