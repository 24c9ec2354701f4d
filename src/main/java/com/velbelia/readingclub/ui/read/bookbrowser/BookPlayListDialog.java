/*
 * Shows the current play list as a bottom sheet and turns taps into playback requests. Tapping a
 * row posts a PlayEvent on the default EventBus and tells the host through OnPlayItemListener. The
 * play icon, the clear button and the sort toggle post events or flip shared PlayerState directly.
 * The host supplies the book list, the book being played and the playing flag, then keeps the
 * dialog current through setBooks, setPlaying and refreshList. Row downloads run through
 * DownloadTask and update that row's status label; a finished file download posts a message to the
 * handler, which rescans the storage folder and redraws the list.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AudioDownloadItemBinding;
import com.velbelia.readingclub.binding.PlayListDialogBinding;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookPlayDownLoadEntity;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.ui.read.bookmanager.BookClassifyRecommendActivity;
import com.velbelia.readingclub.utils.DownloadTask;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class BookPlayListDialog extends Dialog implements StatusHelper.FileDownloadListener{

    private PlayListDialogBinding binding;

    /**
     * Built in setupAdapter during onCreate, so it stays null until the dialog is first shown;
     * refreshList, setBooks and setPlaying check for that.
     */
    private BaseRViewAdapter<BookInfoEntity,BaseViewHolder> adapter;

    private List<BookInfoEntity> books;
    /**
     * Chooses the icon on the current row and the PlayEvent its play icon posts; it changes only
     * through the constructor and setPlaying.
     */
    private boolean isPlaying = false;
    /**
     * Read only in onCreate: when null the add-book entry gets no text and no click handler,
     * otherwise its is_play flag picks between the two add actions.
     */
    private BookInfoEntity playingBook;

    private OnPlayItemListener playItemListener;
    private OnClearListener clearListener;
    private OnAddBookListener addBookListener;
    private OnItemLongPressListener longPressListener;
    private OnBuyClickListener buyClickListener;

    private OnSortChangedListener sortChangedListener;

    /**
     * Posts message 0 instead of refreshing here, so the rescan and redraw run on the thread whose
     * looper the handler was created with, the one that constructed the dialog.
     */
    @Override
    public void fileDownLoadFinish(File file) {
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    public interface OnPlayItemListener{
        void onPlayItem(String bookId);
    }

    public interface OnAddBookListener{
        void onAddBook();
    }

    public interface OnClearListener{
        void onClear();
    }

    public interface OnItemLongPressListener {
        void onItemLongPress(BookInfoEntity book);
    }

    public interface OnSortChangedListener{
        void onSortChanged();
    }

    public interface OnBuyClickListener{
        void onBuyClick(BookInfoEntity book);
    }

    public BookPlayListDialog(Context context) {
        this(context, R.style.RoundDialogStyle);
    }

    /**
     * The only constructor that sets activity, which the add-book action needs for
     * startActivityForResult; data becomes the list the adapter shows and refreshDownloadState
     * walks.
     */
    public BookPlayListDialog(Activity activity, List<BookInfoEntity> data, BookInfoEntity playingBook, boolean isPlaying) {
        this(activity);
        this.activity = activity;
        this.books = data;
        this.playingBook = playingBook;
        this.isPlaying = isPlaying;
    }

    public BookPlayListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private StatusHelper storageHelper;
    private Activity activity;

    /**
     * Click handlers below read items.get(position) when the click happens, not at bind time, so
     * they act on whatever book the holder shows at that moment.
     */
    private void setupAdapter(){
        adapter = new BaseRViewAdapter<BookInfoEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_audio_play_list;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                AudioDownloadItemBinding binding = (AudioDownloadItemBinding) holder.getBinding();

                // only entries marked as in the play list take up space
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) binding.rootLayout.getLayoutParams();
                // Rows not in the play list are hidden and given a 0 by 0 size, so they stay in
                // the adapter but leave no gap in the list.
                if (items.get(position).getIs_play() == 1){
                    binding.rootLayout.setVisibility(View.VISIBLE);
                    params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                    params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                } else {
                    binding.rootLayout.setVisibility(View.GONE);
                    params.width = 0;
                    params.height = 0;
                }
                binding.rootLayout.setLayoutParams(params);
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding){
                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        // When sourceType is 101 and the tapped book is already
                        // PlayerState.bookId, only PlayEvent 1000 is posted and the host is not
                        // told. Tapping another book posts 1009 with the position and then
                        // notifies the host. Any other sourceType notifies the host first and then
                        // posts 1003 with the position.
                        if (PlayerState.sourceType == 101) {
                            if (PlayerState.bookId.equals(items.get(position).getId())) {
                                EventBus.getDefault().post(new PlayEvent(1000));
                            } else {
                                EventBus.getDefault().post(new PlayEvent(1009, position));
                                if (playItemListener != null) {
                                    playItemListener.onPlayItem(items.get(position).getId());
                                }
                            }
                        } else {
                            if (playItemListener != null) {
                                playItemListener.onPlayItem(items.get(position).getId());
                            }
                            EventBus.getDefault().post(new PlayEvent(1003, position));
                        }
                        // Every tap redraws the list and closes the dialog, whichever branch ran.
                        notifyDataSetChanged();
                        dismiss();
                    }

                    @Override
                    public void bindData(Object data) {
                        final AudioDownloadItemBinding binding = (AudioDownloadItemBinding) getBinding();

                        BookInfoEntity book = items.get(position);
                        binding.rootLayout.setVisibility(View.VISIBLE);
                        binding.title.setText(book.getTitle());
                        // audio_time must be a decimal string; Long.parseLong throws
                        // NumberFormatException for anything else, null included.
                        long time = Long.parseLong(items.get(position).getAudio_time());
                        binding.time.setText(TimeUtils.formatDuration(time, false));

                        // Tagging the label with the book id lets the download callbacks below
                        // check that this recycled row still shows the same book before writing
                        // into it.
                        binding.downloadStatus.setTag(book.getId());
                        if (!book.isIs_download()) {
                            binding.audioDownload.setVisibility(View.VISIBLE);
                            binding.downloadStatus.setVisibility(View.GONE);
                        } else {
                            binding.audioDownload.setVisibility(View.GONE);
                            binding.downloadStatus.setVisibility(View.VISIBLE);
                            binding.downloadStatus.setText("已下载");
                        }

                        // Only the row matching PlayerState.bookId shows the play icon; isPlaying
                        // picks the pause image while playing and the play image otherwise.
                        if (book.getId().equals(PlayerState.bookId)) {
                            binding.playStatus.setVisibility(View.VISIBLE);
                            if (isPlaying) {
                                binding.playStatus.setImageResource(R.mipmap.icon_audio_play_list_pause);
                            } else {
                                binding.playStatus.setImageResource(R.mipmap.icon_play_list_play);
                            }
                        } else {
                            binding.playStatus.setVisibility(View.GONE);
                        }

                        binding.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                LogUtils.log("识别到长按事件");
                                if (longPressListener != null) {
                                    longPressListener.onItemLongPress(items.get(position));
                                }
                                // Returning true consumes the long press, so the row's click does
                                // not also fire.
                                return true;
                            }
                        });
                        binding.playStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts 1001 while playing and 1000 otherwise; isPlaying itself
                                // changes only when the host calls setPlaying.
                                if(isPlaying){
                                    EventBus.getDefault().post(new PlayEvent(1001));
                                } else {
                                    EventBus.getDefault().post(new PlayEvent(1000));
                                }
                            }
                        });
                        binding.audioDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Downloading is allowed when the book is bought or the current
                                // user is a member; otherwise the dialog closes and
                                // OnBuyClickListener gets the book.
                                if (items.get(position).getIs_buy() == 1
                                        || (UserManager.getCurrentUser() != null
                                        && UserManager.getCurrentUser().getIs_member() == 1)) {
                                    binding.audioDownload.setVisibility(View.GONE);
                                    binding.downloadStatus.setVisibility(View.VISIBLE);
                                    binding.downloadStatus.setText("下载中");
                                    // target is captured once so the callbacks compare against the
                                    // book that started the download: if the row is rebound to
                                    // book B while A downloads, the tag holds B's id and A's
                                    // progress, say 42%, is not written into it.
                                    final BookInfoEntity target = items.get(position);
                                    new DownloadTask(target, new DownloadTask.OnFinishListener() {
                                        @Override
                                        public void onFinished(String path) {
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
                                    dismiss();
                                    if (buyClickListener != null) {
                                        buyClickListener.onBuyClick(items.get(position));
                                    }
                                }
                            }
                        });
                        super.bindData(data);
                    }
                };
            }
        };
        adapter.setData(books);
    }

    /**
     * Marks each book downloaded or not by looking for <storage path>/sanxiang/<title>/<id>.mp3,
     * so a book titled T with id 7 is checked at .../sanxiang/T/7.mp3. Each file found also sets
     * the source path to its absolute path and saves a BookPlayDownLoadEntity, on every call.
     * books must be non-null.
     */
    private void refreshDownloadState(){
        // Created on first use and reused by later rescans.
        if (storageHelper == null){
            storageHelper = new StatusHelper();
        }
        String path = storageHelper.getStoragePath();
        for (BookInfoEntity book : books) {
            File audios = new File(path + "/sanxiang/" + book.getTitle(), book.getId() + ".mp3");
            if (audios.exists()){
                LogUtils.log("文件已经下载:" + book.getTitle() + "," + audios.getAbsolutePath());
                book.setIs_download(true);
                book.setSourcePath(audios.getAbsolutePath());
                new BookPlayDownLoadEntity(book).saveDownLoad();
            } else {
                book.setIs_download(false);
            }
        }
    }

    /**
     * Redraws rows from the current data without rescanning storage; before onCreate it does
     * nothing.
     */
    public void refreshList(){
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public void setAddBookListener(OnAddBookListener addBookListener) {
        this.addBookListener = addBookListener;
    }

    public void setSortChangedListener(OnSortChangedListener sortChangedListener) {
        this.sortChangedListener = sortChangedListener;
    }

    public void setClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setLongPressListener(OnItemLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setBuyClickListener(OnBuyClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    public void setPlayItemListener(OnPlayItemListener playItemListener) {
        this.playItemListener = playItemListener;
    }

    /**
     * The list object held so far is emptied before the reference is replaced, so this.books must
     * already be non-null; before onCreate only the field changes and setupAdapter picks up the
     * new list later.
     */
    public void setBooks(List<BookInfoEntity> books) {
        this.books.clear();
        this.books = books;
        if (adapter != null) {
            LogUtils.log("adapter不为空");
            adapter.clear();
            adapter.setData(this.books);
        } else {
            LogUtils.log("adapter为空");
        }
    }

    /**
     * Redraws only when the flag really changes, so repeated calls with the same state do nothing.
     */
    public void setPlaying(boolean playing) {
        LogUtils.log("BookPlayListDialog 音频播放状态改变：" + playing);
        if (this.isPlaying != playing) {
            isPlaying = playing;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Window attributes are applied after show(): full width, wrapped height, gravity at the
     * bottom with the bottom animation style, and decor padding cleared so the sheet reaches the
     * screen edges.
     */
    public void showAtBottom(){
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            window.getDecorView().setPadding(0,0,0,0);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that created the dialog; what 0 rescans storage and redraws, and it needs the adapter that
     * onCreate creates.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 0) {
                    refreshDownloadState();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(),R.layout.dialog_audio_play_list,null,false);
        setContentView(binding.getRoot());

        // Label and icon mirror the shared PlayerState.autoPlay flag: true shows 正序播放 with the
        // desc icon, false shows 倒序播放 with the asc icon.
        if (PlayerState.autoPlay) {
            binding.tvSort.setText("正序播放");
            binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_sort_desc), null, null, null);
        } else {
            binding.tvSort.setText("倒序播放");
            binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_sort_asc), null, null, null);
        }

        if (playingBook != null) {
            if (playingBook.getIs_play() == 1) {
                binding.tvAddBook.setText("添加更多书籍到播放列表");
            } else {
                binding.tvAddBook.setText("添加本书到播放列表");
            }
            binding.tvAddBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // A book already in the play list opens BookClassifyRecommendActivity for
                    // result with request code 0 and an empty category_id; otherwise
                    // OnAddBookListener adds this book.
                    if (playingBook.getIs_play() == 1) {
                        Bundle bd = new Bundle();
                        bd.putString("category_id", "");
                        ActivityNavigator.startActivityForResult(activity, BookClassifyRecommendActivity.class, 0, bd);
                    } else {
                        if (addBookListener != null) {
                            addBookListener.onAddBook();
                        }
                    }
                }
            });
        }

        // Closes the dialog, posts PlayEvent 1001, then tells the host through OnClearListener.
        binding.btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new PlayEvent(1001));
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
        });
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Pull-to-refresh and load-more are both off; the list holds only what the host passes in.
        binding.rvPlayList.setLoadingMoreEnabled(false);
        binding.rvPlayList.setPullRefreshEnabled(false);
        binding.rvPlayList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Runs after inflation because the adapter is attached to rvPlayList on the next line.
        setupAdapter();
        binding.rvPlayList.setAdapter(adapter);

        binding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the app-wide flag, so the new order outlives this dialog; the label is
                // redrawn, OnSortChangedListener is told, and the dialog closes.
                PlayerState.autoPlay = !PlayerState.autoPlay;
                if (PlayerState.autoPlay) {
                    binding.tvSort.setText("正序播放");
                    binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_sort_desc), null, null, null);
                } else {
                    binding.tvSort.setText("倒序播放");
                    binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_sort_asc), null, null, null);
                }
                if (sortChangedListener != null) {
                    sortChangedListener.onSortChanged();
                }
                dismiss();
            }
        });
    }
}
