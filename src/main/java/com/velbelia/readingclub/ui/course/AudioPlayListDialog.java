/*
 * Shows a course's programs as a bottom-sheet list and routes a tap to playback. Audio programs
 * (type "2") go out as PlayEvent posts with PlayerState.programList set; other types go to the
 * video screen as a ChangeVideoEvent; the owner hears of each pick through
 * OnPlayIdChangedListener. The adapter is built in onCreate, so updatePlayList, setPlaying,
 * setDownloadMode and refresh only store state until the first show. In download mode a row starts
 * a DownloadTask whose callbacks write the file path back into the program. The sort button flips
 * the shared PlayerState.autoPlay flag, calls OnSortChangedListener and closes the dialog.
 */
package com.velbelia.readingclub.ui.course;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AudioDownloadItemBinding;
import com.velbelia.readingclub.binding.PlayListDialogBinding;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.event.ChangeVideoEvent;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.utils.DownloadTask;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Bottom-sheet list of a course's programs (节目列表), the course counterpart of
 * BookPlayListDialog. Only free programs, or programs of a bought course, can be picked or
 * downloaded.
 */
public class AudioPlayListDialog extends Dialog {

    /**
     * Inflated in onCreate, so it is null before the first show.
     */
    private PlayListDialogBinding binding;

    private BaseRViewAdapter<ClassProgramEntity, BaseViewHolder> adapter;

    /**
     * This same reference goes to the adapter, to PlayerState.programList and to indexOf when an
     * audio row is picked.
     */
    private List<ClassProgramEntity> programs;
    /**
     * Starts false, so the current row shows the play icon until setPlaying(true) is called.
     */
    private boolean isPlaying = false;
    /**
     * Rows show the download icon / state only in download mode.
     */
    private boolean downloadMode;

    /**
     * Receives the id of each picked program, and also the id of a locked non-audio program, which
     * the video page uses to offer it for sale.
     */
    private OnPlayIdChangedListener playListener;
    /**
     * Called after PlayerState.autoPlay has been flipped, so it sees the new order.
     */
    private OnSortChangedListener sortListener;

    public interface OnPlayIdChangedListener {
        void onPlayIdChanged(String programId);
    }

    public interface OnSortChangedListener {
        void onSortChanged();
    }

    /**
     * The list is kept by reference; updatePlayList replaces it.
     */
    public AudioPlayListDialog(Activity activity, List<ClassProgramEntity> programs, boolean downloadMode) {
        super(activity, R.style.RoundDialogStyle);
        this.programs = programs;
        this.downloadMode = downloadMode;
    }

    /**
     * Runs from onCreate, so adapter stays null until the dialog is first shown. Before that,
     * refresh, updatePlayList and setPlaying only change stored state.
     */
    private void setupAdapter() {
        adapter = new BaseRViewAdapter<ClassProgramEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_audio_play_list;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                        ClassProgramEntity program = items.get(position);
                        // A program is open when either flag equals 1, and any other value locks
                        // it. For example, is_free 0 with isAllBuy 1 passes this check.
                        if (program.getIs_free() != 1 && program.getIsAllBuy() != 1) {
                            ToastUtil.showText("请购买本课程");
                            // The video page names the program, to sell it with 购买本节; it
                            // keeps playing what it played.
                            if (!"2".equals(program.getProgram_type()) && playListener != null) {
                                playListener.onPlayIdChanged(program.getId());
                                dismiss();
                            }
                            // Returning here skips the notifyDataSetChanged below. A locked audio
                            // row only shows the toast and leaves the dialog open.
                            return;
                        }
                        // program_type "2" is audio and goes to the audio service; any other type
                        // is a video, which the video screen switches to on ChangeVideoEvent
                        // (a downloaded file is preferred over the remote url).
                        if ("2".equals(program.getProgram_type())) {
                            // Tapping the audio program that is already loaded with sourceType 103
                            // posts code 1000 instead of reloading it. Any other audio pick
                            // reloads the list starting at this row.
                            if (PlayerState.sourceType == 103 && program.getId().equals(PlayerState.programId)) {
                                EventBus.getDefault().post(new PlayEvent(1000));
                            } else {
                                if (playListener != null) {
                                    playListener.onPlayIdChanged(program.getId());
                                }
                                // The list is set before the post, so a subscriber handling 1005
                                // finds this list beside the index. The index is the program's
                                // position in programs, found by indexOf.
                                PlayerState.programList = programs;
                                EventBus.getDefault().post(new PlayEvent(1005, programs.indexOf(program)));
                            }
                        } else {
                            if (playListener != null) {
                                playListener.onPlayIdChanged(program.getId());
                            }
                            // For example, an empty download with audio_url set sends audio_url,
                            // while a stored path sends that path.
                            String url = TextUtils.isEmpty(program.getDownload()) ? program.getAudio_url() : program.getDownload();
                            EventBus.getDefault().post(new ChangeVideoEvent(url, program.getId()));
                        }
                        // Reached only for an open program; every open pick rebinds the rows and
                        // closes the dialog.
                        notifyDataSetChanged();
                        dismiss();
                    }

                    @Override
                    public void bindData(Object data) {
                        final AudioDownloadItemBinding binding = (AudioDownloadItemBinding) getBinding();
                        final ClassProgramEntity program = items.get(position);
                        binding.title.setText(program.getTitle());

                        // play_time is a string of seconds; a null or non-numeric value shows 0.
                        long duration = 0;
                        try {
                            // Seconds become milliseconds here, so "125" gives 125000.
                            duration = Long.parseLong(program.getPlay_time()) * 1000;
                        } catch (NumberFormatException e) {
                        }
                        binding.time.setText(TimeUtils.format(duration, false));

                        // The comparison is made from the program's side, so a null
                        // PlayerState.programId simply hides the marker.
                        if (program.getId().equals(PlayerState.programId)) {
                            binding.playStatus.setVisibility(View.VISIBLE);
                            // The icon follows this dialog's isPlaying; setPlaying keeps it right.
                            if (isPlaying) {
                                binding.playStatus.setImageResource(R.mipmap.icon_audio_play_list_pause);
                            } else {
                                binding.playStatus.setImageResource(R.mipmap.icon_play_list_play);
                            }
                        } else {
                            binding.playStatus.setVisibility(View.GONE);
                        }

                        // The tag records which program these views show right now. The download
                        // callbacks check it because the row can be rebound to another program
                        // while a download is still running.
                        binding.downloadStatus.setTag(program.getId());
                        // Every branch sets all three views, since a reused row may still carry
                        // the other mode's visibility.
                        if (!downloadMode) {
                            binding.downloadStatusLayout.setVisibility(View.GONE);
                            binding.audioDownload.setVisibility(View.GONE);
                            binding.downloadStatus.setVisibility(View.GONE);
                        } else {
                            binding.downloadStatusLayout.setVisibility(View.VISIBLE);
                            // A non-empty download path is an already downloaded file.
                            if (!TextUtils.isEmpty(program.getDownload())) {
                                binding.audioDownload.setVisibility(View.GONE);
                                binding.downloadStatus.setVisibility(View.VISIBLE);
                                binding.downloadStatus.setText("已下载");
                            } else {
                                binding.audioDownload.setVisibility(View.VISIBLE);
                                binding.downloadStatus.setVisibility(View.GONE);
                            }
                        }

                        // Each bind installs a fresh listener, so a click acts on the program
                        // bound last.
                        binding.audioDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Nothing happens unless a user is logged in.
                                if (!MApplication.getInstance().checkUserIsLogin()) {
                                    return;
                                }
                                // This is the same open rule as a row tap: either flag must equal
                                // 1.
                                if (program.getIs_free() == 1 || program.getIsAllBuy() == 1) {
                                    binding.audioDownload.setVisibility(View.GONE);
                                    binding.downloadStatus.setVisibility(View.VISIBLE);
                                    binding.downloadStatus.setText("下载中");
                                    new DownloadTask(program, program.getCourse_title(), new DownloadTask.OnFinishListener() {
                                        @Override
                                        public void onFinished(String path) {
                                            // The path is stored on the entity whichever row shows
                                            // it. A later bind then shows 已下载, and a video tap
                                            // prefers this file.
                                            program.setDownload(path);
                                            if (program.getId().equals(binding.downloadStatus.getTag())) {
                                                binding.downloadStatus.setText("已下载");
                                            }
                                        }
                                    }, new DownloadTask.OnProgressListener() {
                                        @Override
                                        public void onProgress(String progress) {
                                            // Progress text goes only to a row still showing this
                                            // program; for example, "42" shows "42%".
                                            if (program.getId().equals(binding.downloadStatus.getTag())) {
                                                binding.downloadStatus.setText(progress + "%");
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtil.showText("请购买后下载");
                                }
                            }
                        });
                        // No super.bindData: the row binding's only variable is a book
                        // (BookInfoEntity); a course row sets its views itself above.
                    }
                };
            }
        };
        adapter.setData(programs);
    }

    /**
     * Does nothing until onCreate has built the adapter.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updatePlayList(List<ClassProgramEntity> programs) {
        // The list is stored even before the adapter exists, so setupAdapter picks up the latest
        // list on the first show.
        this.programs = programs;
        if (adapter != null) {
            adapter.setData(programs);
        }
    }

    public void setDownloadMode(boolean downloadMode) {
        // Rows re-read downloadMode on their next bind; before onCreate nothing on screen changes.
        this.downloadMode = downloadMode;
        refresh();
    }

    public void setPlayListener(OnPlayIdChangedListener playListener) {
        this.playListener = playListener;
    }

    public void setSortListener(OnSortChangedListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * Rebinds only when the value actually changes.
     */
    public void setPlaying(boolean playing) {
        // Every call is logged, even when the value is unchanged.
        LogUtils.log("AudioPlayListDialog 播放状态改变：" + playing);
        if (this.isPlaying != playing) {
            isPlaying = playing;
            refresh();
        }
    }

    /**
     * Full width, wrapped height, at the bottom, as BookPlayListDialog.showAtBottom.
     */
    public void showAtBottom() {
        // On the first call, show() runs onCreate, which builds the adapter. The window attributes
        // below are then set each time this method shows the dialog.
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            // Removing the decor padding lets the full-width sheet reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_audio_play_list, null, false);
        setContentView(binding.getRoot());

        // A course list can neither be cleared nor extended.
        binding.tvAddBook.setVisibility(View.GONE);
        binding.btnClear.setVisibility(View.GONE);

        // Sets the label from the shared flag as it stands when the dialog is created.
        showSortLabel();

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The list is complete as given, so paging and pull-to-refresh are turned off.
        binding.rvPlayList.setLoadingMoreEnabled(false);
        binding.rvPlayList.setPullRefreshEnabled(false);
        binding.rvPlayList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before setAdapter below. Until this point, refresh and setPlaying
        // skip it.
        setupAdapter();
        binding.rvPlayList.setAdapter(adapter);

        binding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared flag decides the order the screens request ("asc" when true).
                PlayerState.autoPlay = !PlayerState.autoPlay;
                // onCreate runs once per dialog, so updating the label here keeps it right if this
                // same dialog is shown again.
                showSortLabel();
                if (sortListener != null) {
                    sortListener.onSortChanged();
                }
                dismiss();
            }
        });
    }

    /**
     * With autoPlay true the label reads 正序播放; with false it reads 倒序播放.
     */
    private void showSortLabel() {
        if (PlayerState.autoPlay) {
            binding.tvSort.setText("正序播放");
            binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_sort_desc), null, null, null);
        } else {
            binding.tvSort.setText("倒序播放");
            binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_sort_asc), null, null, null);
        }
    }
}
