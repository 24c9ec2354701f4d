/*
 * Lists the stored course program play history with pull-to-refresh, reading
 * ClassProgramPlayHistoryEntity rows through LitePal. initUI configures the list and an adapter
 * that fills each row with cover, course and program titles, duration and played percentage.
 * initData starts a refresh, and onRefresh reloads every row, switches between the list and the
 * empty hint, and reports the count to the registered CourseCountListener. A long press deletes
 * one program's rows and refreshes. A tap opens an audio or a video screen, chosen by program
 * type, and clearHistory empties the table and refreshes.
 */
package com.velbelia.readingclub.ui.mine.history;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.PercentFormatter;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.HistoryListBinding;
import com.velbelia.readingclub.binding.KnowledgePlayItemBinding2;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramPlayHistoryEntity;
import com.velbelia.readingclub.ui.course.ClassAudioActivity;
import com.velbelia.readingclub.ui.course.CourseBrowserVideoActivity;
import com.velbelia.readingclub.ui.course.CourseListActivity;
import com.velbelia.readingclub.ui.read.bookmanager.DeleteRemindDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class KnowledgeMarketHistoryFragment extends BaseFragment<HistoryListBinding> implements XRecyclerView.LoadingListener {
    /**
     * Rows from the latest onRefresh; the adapter holds the same list.
     */
    private List<ClassProgramPlayHistoryEntity> historyList = new ArrayList<>();
    /**
     * Optional receiver of the row count after each refresh; null means no one is told.
     */
    private CourseCountListener countListener;
    private BaseRViewAdapter<ClassProgramPlayHistoryEntity,BaseViewHolder> adapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_book_history;
    }

    @Override
    protected void initData() {
        // Triggers a pull-to-refresh, which reloads the list
        mBinding.rvHistoryContent.refresh();

    }

    @Override
    protected void initUI() {
        mBinding.rvHistoryContent.setPullRefreshEnabled(true);
        mBinding.rvHistoryContent.setLoadingMoreEnabled(false);
        mBinding.rvHistoryContent.setLoadingListener(this);
        mBinding.rvHistoryContent.setLoadingMoreProgressStyle(7);
        mBinding.rvHistoryContent.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new BaseRViewAdapter<ClassProgramPlayHistoryEntity, BaseViewHolder>(getContext()) {

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object model) {
                        // The base binding runs first, then the fields below are set explicitly
                        // from the item at this holder's position.
                        super.bindData(model);
                        KnowledgePlayItemBinding2 courseItem = (KnowledgePlayItemBinding2) binding;
                        // This list has no selection mode, so the selection marker of the item
                        // layout is hidden.
                        courseItem.selectStatus.setVisibility(View.GONE);

                        // Loads the program cover with rounded corners and shows the default book
                        // icon as a fallback.
                        ImageLoader.loadRoundedCorners(getContext(), items.get(position).getProgramCover(),
                                courseItem.classCover,
                                R.mipmap.icon_read_book_default, 5);

                        // The course title is set only when it is non-empty. Otherwise the view
                        // is cleared, so a reused holder does not keep its earlier text.
                        if (!TextUtils.isEmpty(items.get(position).getCourseTitle())) courseItem.className.setText(items.get(position).getCourseTitle());
                        else courseItem.className.setText("");

                        courseItem.programTitle.setText(items.get(position).getProgramTitle());
                        // formatTime turns the stored program duration into display text.
                        courseItem.programAllTime.setText(TimeUtils.formatTime(items.get(position).getProgramTime()));
                        // The label is the played prefix, then the stored play scale as
                        // PercentFormatter formats it, then a percent sign.
                        courseItem.playTimeScale.setText("已播" + PercentFormatter.format(items.get(position).getPlayScale()) + "%");

                        courseItem.playListLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                DeleteRemindDialog deleteRemindDialog = new DeleteRemindDialog(getContext(), new DeleteRemindDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Removes every stored row with this program id, then the
                                        // refresh reloads the list and reports the new count.
                                        DataSupport.deleteAll(ClassProgramPlayHistoryEntity.class, "programId = ?",items.get(position).getProgramId());
                                        mBinding.rvHistoryContent.refresh();
                                    }
                                });
                                deleteRemindDialog.show();
                                // Returning true consumes the long press, so the tap handler below
                                // does not also fire.
                                return true;
                            }
                        });

                        courseItem.playListLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // Program type "2" opens ClassAudioActivity with the course id
                                // under class_info. Any other type opens
                                // CourseBrowserVideoActivity with class_id plus the stored media
                                // url and download path. In both branches the course id must parse
                                // as an int, or Integer.parseInt throws NumberFormatException.
                                if(items.get(position).getProgram_type().equals("2")){
                                    bundle.putInt("class_info", Integer.parseInt(items.get(position).getCourseId()));
                                    bundle.putString("program_id", items.get(position).getProgramId());
                                    ActivityNavigator.start(getContext(), ClassAudioActivity.class, bundle);
                                }else{
                                    bundle.putInt("class_id", Integer.parseInt(items.get(position).getCourseId()));
                                    bundle.putString("program_id", items.get(position).getProgramId());
                                    bundle.putString("program_url",items.get(position).getAudio_url());
                                    bundle.putString("program_local_source",items.get(position).getDownload());
                                    ActivityNavigator.start(getContext(), CourseBrowserVideoActivity.class, bundle);
                                }

                            }
                        });
                    }
                };
            }

            @Override
            public int layoutResId(int id) {
                // Every view type uses the same item layout.
                return R.layout.item_class_program_history;
            }
        };

        mBinding.rvHistoryContent.setAdapter(adapter);
    }

    /**
     * Turns the shared empty layout into a course prompt whose action opens the course list.
     */
    private void showEmptyState() {
        LogUtils.log("显示空数据布局");
        // The list is set to INVISIBLE here rather than GONE, and onRefresh() sets it back to VISIBLE once
        // rows exist again.
        mBinding.rvHistoryContent.setVisibility(View.INVISIBLE);
        mBinding.layoutDownloadEmpty.tvEmptyHint.setText("没有课程记录");
        mBinding.layoutDownloadEmpty.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getContext(), CourseListActivity.class);
            }
        });
    }

    // Refresh callback: reloads the course history from the local database
    @Override
    public void onRefresh() {
        // Reads every stored program row in one query. With none, the empty state below is shown.
        historyList = DataSupport.findAll(ClassProgramPlayHistoryEntity.class);
        adapter.setData(historyList);
        // Ends the pull-to-refresh indicator that refresh() started.
        mBinding.rvHistoryContent.refreshComplete();

        if (adapter.getItemCount() <= 0){
            showEmptyState();
        }else {
            mBinding.rvHistoryContent.setVisibility(View.VISIBLE);
        }

        if (countListener != null) {
            // The activity uses this count to decide whether the clear button is shown.
            countListener.onCourseCountChanged(adapter!=null?adapter.getItemCount():0);
        }
    }

    public void setCountListener(CourseCountListener countListener) {
        this.countListener = countListener;
    }

    public interface CourseCountListener {
        void onCourseCountChanged(int count);
    }

    // Loading more is disabled for this list
    @Override
    public void onLoadMore() {

    }

    /**
     * Empties the whole course history table, then goes through initData's refresh path, which
     * shows the empty state and reports a count of 0.
     */
    public void clearHistory() {
        DataSupport.deleteAll(ClassProgramPlayHistoryEntity.class);
        initData();
    }

    /**
     * Counts the adapter's items, which are the rows of the last refresh. Before initUI has built
     * the adapter, the result is 0.
     */
    public int getHistoryCount() {
        return adapter!=null?adapter.getItemCount():0;
    }
}
