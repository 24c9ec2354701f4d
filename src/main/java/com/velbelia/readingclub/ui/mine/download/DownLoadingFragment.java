/*
 * Shows downloads that are still in progress by polling the shared PlayerState.eventQueue once a
 * second and rebinding the adapter to it. A one-shot one-second CountDownTimer restarts itself
 * from onFinish to make the loop. The timer starts in initData, and the loop ends when the queue
 * is null at a tick or when onDestroy cancels it. Book entries and course program entries have
 * their own layouts, and each row shows finished and total length as text and as a progress bar.
 * On resume the queue size is reported to the host.
 */
package com.velbelia.readingclub.ui.mine.download;

import android.databinding.ViewDataBinding;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;

import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.DownloadItemBinding;
import com.velbelia.readingclub.binding.DownloadListBinding2;
import com.velbelia.readingclub.binding.DownloadingItemBinding;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.service.PlayerState;

/**
 * 下载中列表
 */

public class DownLoadingFragment extends BaseFragment<DownloadListBinding2> {

    private BaseRViewAdapter<Object, BaseViewHolder> adapter;
    public interface OnDownloadCountListener {
        void onDownloadCountChanged(int count);
    }
    private OnDownloadCountListener countListener;

    // 设置监听器
    public void setCountListener(OnDownloadCountListener l) {
        this.countListener = l;
    }
    @Override
    protected int getContentView() {
        return R.layout.fragment_book_download;
    }

    @Override
    protected void initData() {

        // Starts the polling loop. The first rebind happens one second later, not right away.
        refreshTimer.start();
    }



    /**
     * A total of 1000 ms with a 1000 ms interval gives one finish per second. Restarting in
     * onFinish is what makes it repeat.
     */
    private CountDownTimer refreshTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
			// 每秒触发一次
        }

        @Override
        public void onFinish() {

            // 刷新列表后重新启动定时器
            if (PlayerState.eventQueue != null) {
                // The adapter is created in initUI, so a tick that comes before it exists skips
                // the rebind but still schedules the next one.
                if (adapter!=null) {
                    adapter.setData(PlayerState.eventQueue);
                }

                // The restart is inside the null check, so one tick with a null queue stops
                // polling for good until initData runs again.
                refreshTimer.start(); // 再次启动定时器
            }
        }
    };
    @Override
    protected void initUI() {
        mBinding.rvContent.setPullRefreshEnabled(false);
        mBinding.rvContent.setLoadingMoreEnabled(false);
        mBinding.rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRViewAdapter<Object, BaseViewHolder>(getContext()) {
            @Override
            public int getItemViewType(int position) {
                // Books in the queue use view type 2 and course programs use view type 1, mapped
                // below to the book and audio downloading layouts.
                if (items.get(position) instanceof BookInfoEntity) {
                    return 2;
                } else if (items.get(position) instanceof ClassProgramEntity) {
                    return 1;
                }

                return super.getItemViewType(position);
            }

            @Override
            public int layoutResId(int viewType) {
                switch (viewType) {
                    case 1:
                        return R.layout.item_audio_downloading;
                    case 2:
                        return R.layout.item_book_downloading;

                    default:
                        return 0;
                }
            }



            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object o) {
                        if (getBinding() instanceof DownloadingItemBinding ) {
                            DownloadingItemBinding binding = (DownloadingItemBinding) getBinding();

                            // The lengths are printed with an "M" suffix exactly as stored, with
                            // no unit conversion here.
                            BookInfoEntity data =  (BookInfoEntity)items.get(position);
                            binding.setDownloading(true);
                            binding.setCoverUrl(data.getCover_image_url());
                            binding.firstName.setText(data.getTitle());
                            binding.fileDownload.setText(data.getmFileFinishedLength()+"M" +"/" +data.getmFileTotalLength()+"M");
                            // Total length is the bar maximum and finished length is the secondary
                            // progress, both cast to int. A finished length of 3 out of 10 fills
                            // three tenths of the bar.
                            binding.progressBar.setMax((int) (data.getmFileTotalLength()));
                            binding.progressBar.setSecondaryProgress((int) (data.getmFileFinishedLength()));

                        } else if (getBinding() instanceof DownloadItemBinding) {
                            DownloadItemBinding binding = (DownloadItemBinding) getBinding();
                            ClassProgramEntity data =  (ClassProgramEntity)items.get(position);
                            binding.setImageUrl(data.getmCover());
                            binding.setHidden(false);
                            binding.tvFirstName.setText(data.getCourse_title());
                            binding.tvStatus.setText(data.getTitle());
                            binding.tvFileDownload.setText(data.getmFileFinishedLength()+"M" +"/" +data.getmFileTotalLength()+"M");

                            binding.pbDownloading.setMax((int) (data.getmFileTotalLength()));
                            binding.pbDownloading.setSecondaryProgress((int) (data.getmFileFinishedLength()));

                        }
                    }

                };
            }
        };
        mBinding.rvContent.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the self-restarting loop, so no more rebinds happen after the fragment
        // is destroyed.
        refreshTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 通知数量变化
        if (countListener != null) {
            // PlayerState.eventQueue must be non-null here or size() throws. The host only uses
            // this call to hide its edit button on this tab.
            countListener.onDownloadCountChanged((PlayerState.eventQueue).size());
        }
    }

}
