/*
 * Shows the finished downloads, books and course programs, read from the local database and merged
 * into one list, with books first. Pull-to-refresh and every resume call refreshData, which
 * reloads both tables, rebinds the adapter and reports the count to the host activity. The host
 * drives edit mode: setEditMode shows the per-row select boxes, selectAll and row taps flip each
 * entity's select flag, and updateSelectionState tells the host whether anything is selected.
 * showDeleteDialog leads to deleteSelected, which removes the files and rows and then reloads.
 * Tapping a row in normal use opens the reader or player that fits the item type.
 */
package com.velbelia.readingclub.ui.mine.download;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.DownloadListBinding2;
import com.velbelia.readingclub.binding.KnowledgePlayItemBinding;
import com.velbelia.readingclub.binding.KnowledgePlayItemBinding2;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramDownLoadEntity;
import com.velbelia.readingclub.data.entity.read.BookPlayDownLoadEntity;
import com.velbelia.readingclub.ui.course.ClassAudioActivity;
import com.velbelia.readingclub.ui.course.CourseBrowserVideoActivity;
import com.velbelia.readingclub.ui.find.dialog.ClearSearchHistoryDialog;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 下载完成列表
 */

public class DownLoadFinishFragment extends BaseFragment<DownloadListBinding2> implements XRecyclerView.LoadingListener {

    /**
     * The adapter holds a mix of BookPlayDownLoadEntity and ClassProgramDownLoadEntity objects, so
     * every use checks the type with instanceof before casting.
     */
    private BaseRViewAdapter<Object, BaseViewHolder> adapter;
    /**
     * Read in bindData to show or hide each row's select area, so changing it only takes effect
     * after the adapter rebinds.
     */
    private boolean editMode = false; // 是否处于编辑模式

    // 监听器接口
    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean hasSelection); // 选中状态变化
    }

    public interface OnCountChangedListener {
        void onCountChanged(int count); // 项目数量变化
    }

    /**
     * Both listeners are set by the host before the fragment is shown, and they are null-checked
     * before each call.
     */
    private OnSelectionChangedListener selectionListener;
    private OnCountChangedListener countListener;

    @Override
    protected int getContentView() {
        return R.layout.fragment_book_download;
    }

    @Override
    protected void initData() {
    }

    // 获取文件大小(MB)
    private long getFileSizeMb(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return file.length() / (1024 * 1024); // B->MB
        }
        return 0;
    }

    private boolean deleteFile(String path) {
        // Returns false when the file is already gone. deleteSelected ignores the result, so the
        // database row is removed whether or not the file was deleted.
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Backs the adapter and getItemCount. It is rebuilt in place on every refresh, with books
     * added before programs.
     */
    private List<Object> items = new ArrayList<>();

    // 刷新数据
    private void refreshData() {
        // Both the adapter and the backing list are emptied before the reload, so a table that is
        // now empty leaves no stale rows behind.
        adapter.clear();

        // 从数据库加载书籍数据
        items.clear();
        // findAll returns every stored row, so the list shows the whole table on each refresh,
        // with no paging.
        List<BookPlayDownLoadEntity> books = DataSupport.findAll(BookPlayDownLoadEntity.class);
        for (BookPlayDownLoadEntity book : books) {
            items.add(book);
        }


        // 从数据库加载课程数据
        List<ClassProgramDownLoadEntity> programs = DataSupport.findAll(ClassProgramDownLoadEntity.class);
        for (ClassProgramDownLoadEntity program : programs) {
            items.add(program);
        }

       // Position order follows load order. With 3 books and 2 programs, positions 0 to 2 are
       // books and 3 to 4 are programs.
       adapter.setData(items);
        // Ends the pull-to-refresh spinner whether the refresh came from a pull, a resume or a
        // deletion.
        mBinding.rvContent.refreshComplete();

        // 更新空视图状态
        if (adapter.getItemCount() <=0) {
            // 显示空视图

            ((BaseActivity)getActivity()).getRightSetting().setText("编辑");
            // With nothing left to edit, the host toolbar is put back to normal mode: the right
            // button reads "编辑", edit mode is off, the left text is hidden and the back arrow is
            // shown. The host activity must extend BaseActivity for these casts to work.
            setEditMode(false);
            ((BaseActivity)getActivity()).getLeftText().setVisibility(View.GONE);
            ((BaseActivity)getActivity()).getBackImage().setVisibility(View.VISIBLE);
            showEmptyView();

        } else {
            // 显示列表
            mBinding.rvContent.setVisibility(View.VISIBLE);
        }

        // 通知数量变化
        if (countListener != null) {
            // The host uses this count to show or hide its edit button, but only while the
            // finished tab is current.
            countListener.onCountChanged(adapter.getItemCount());
        }
    }
    /**
     * Hides the list and sets up the empty-state hint. Its action button opens the book list so
     * the user can find something to download.
     */
    private void showEmptyView() {
        mBinding.rvContent.setVisibility(View.GONE);
        mBinding.layoutDownloadEmpty.tvEmptyHint.setText("当前没有下载内容");
        mBinding.layoutDownloadEmpty.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startActivity(getContext(), BookListActivity.class);
            }
        });

    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Called by the XRecyclerView loading listener that initUI sets up. Load-more is turned
        // off, so this is the only callback that does anything.
        refreshData();
    }

    @Override
    public void onLoadMore() {
    }

    // 更新选中状态
    private void updateSelectionState() {
        // Stops at the first selected entity, so it reports only whether any row is selected, not
        // how many.
        boolean hasSelection = false;
        List<Object> dataList = adapter.getItems();

        for (Object item : dataList) {
            if (item instanceof BookPlayDownLoadEntity) {
                BookPlayDownLoadEntity book = (BookPlayDownLoadEntity) item;
                if (book.isBookSelect()) {
                    hasSelection = true;
                    break;
                }
            } else if (item instanceof ClassProgramDownLoadEntity) {
                ClassProgramDownLoadEntity program = (ClassProgramDownLoadEntity) item;
                if (program.isProgramSelect()) {
                    hasSelection = true;
                    break;
                }
            }
        }

        if (selectionListener != null) {
            // The host turns this into its right button text, "删除" when something is selected and
            // "取消" otherwise. That text then decides what the next tap on the button does.
            selectionListener.onSelectionChanged(hasSelection);
        }
    }

    // 全选功能
    public void selectAll(boolean selectAll) {
        // Sets the flag on every entity of both types. The adapter is redrawn before the selection
        // is reported, so the select icons match the state the host sees.
        List<Object> dataList = adapter.getItems();

        for (Object item : dataList) {
            if (item instanceof BookPlayDownLoadEntity) {
                ((BookPlayDownLoadEntity) item).setBookSelect(selectAll);
            } else if (item instanceof ClassProgramDownLoadEntity) {
                ((ClassProgramDownLoadEntity) item).setProgramSelect(selectAll);
            }
        }

        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    // 删除选中项
    private void deleteSelected() {
        // 删除选中项的文件和数据库记录
        List<Object> dataList = adapter.getItems();
        // Each selected entity loses its local file and every database row with the same id. If
        // two rows share a bookId, one selected entity removes both.
        for (Object item: dataList) {
            if (item instanceof BookPlayDownLoadEntity) {
                BookPlayDownLoadEntity book = (BookPlayDownLoadEntity) item;
                if (book.isBookSelect()) {
                    deleteFile(book.getBookSource());// 删除书籍文件
                    DataSupport.deleteAll(BookPlayDownLoadEntity.class, "bookId=?", book.getBookId());
                }
            } else if (item instanceof ClassProgramDownLoadEntity) {
                ClassProgramDownLoadEntity courseItem = (ClassProgramDownLoadEntity) item;
                if (courseItem.isProgramSelect()) {
                    deleteFile(courseItem.getProgramSource());// 删除课程文件
                    DataSupport.deleteAll(ClassProgramDownLoadEntity.class, "programId=?", courseItem.getProgramId());
                }
            }
        }
        // 刷新数据
        refreshData();
    }

    // 获取项目数量
    public int getItemCount() {
        // Counts the backing list, not the adapter. The host reads it when the user switches to
        // this tab, so it reflects the last refresh.
        return items != null ? items.size() : 0;
    }

    // 设置监听器
    public void setSelectionListener(OnSelectionChangedListener l) {
        this.selectionListener = l;
    }

    public void setCountListener(OnCountChangedListener l) {
        this.countListener = l;
    }

    // 设置编辑模式
    public void setEditMode(boolean edit) {
        this.editMode = edit;
        // The adapter is null until initUI has run. The host and refreshData can both call this,
        // so the flag is stored either way and rows are rebound only once the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }



    // 显示删除确认对话框
    public void showDeleteDialog() {
        // A new dialog is built on each call. Its title, subtitle and confirm listener are set
        // after show() is called.
        ClearSearchHistoryDialog clearSearchHistoryDialog = new ClearSearchHistoryDialog(getContext());
        if (!clearSearchHistoryDialog.isShowing()) {
            clearSearchHistoryDialog.show();
        }
        clearSearchHistoryDialog.setTitleText("确定删除选中的所有内容吗？", 16);
        clearSearchHistoryDialog.setSubtitle(true, "全部删除");
        clearSearchHistoryDialog.setListener(new ClearSearchHistoryDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // refreshData runs inside deleteSelected first, so the text set next is skipped
                // when the list empties and "编辑" stays; the host must be a DownloadActivity.
                deleteSelected();// 执行删除
                if (adapter.getItemCount() > 0) {
                    ((DownloadActivity)getActivity()).getRightSetting().setText("取消");
                }
            }
        });
    }

    @Override
    protected void initUI() {
        // Only pull-to-refresh is enabled, and it feeds onRefresh through this fragment as the
        // loading listener.
        mBinding.rvContent.setLoadingMoreEnabled(false);
        mBinding.rvContent.setPullRefreshEnabled(true);
        mBinding.rvContent.setRefreshProgressStyle(2);
        mBinding.rvContent.setLoadingListener(this);
        mBinding.rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRViewAdapter<Object, BaseViewHolder>(getContext()) {
            @Override
            public int getItemViewType(int position) {
                // Books use view type 2 and programs use view type 1. layoutResId maps these to
                // their layouts, and any other object falls back to the base class view type.
                if (items.get(position) instanceof BookPlayDownLoadEntity) {
                    return 2;
                } else if (items.get(position) instanceof ClassProgramDownLoadEntity) {
                    return 1;
                }

                return super.getItemViewType(position);
            }

            @Override
            public int layoutResId(int viewType) {
                switch (viewType) {
                    case 1:
                        return R.layout.item_class_program_history;
                    case 2:
                        return R.layout.item_book_download;

                    default:
                        // View types other than 1 or 2 get no layout id.
                        return 0;
                }
            }



            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object o) {
                        // Rows are told apart by binding class. The first branch reads its row as
                        // a ClassProgramDownLoadEntity and the second as a BookPlayDownLoadEntity,
                        // so each binding must only ever be created for that entity type.
                        if (getBinding() instanceof KnowledgePlayItemBinding2) {
                            final KnowledgePlayItemBinding2 binding = (KnowledgePlayItemBinding2) getBinding();

                            // 初始化选中状态
                            if (editMode) {
                                binding.selectStatusLayout.setVisibility(View.VISIBLE);
                            } else {
                                binding.selectStatusLayout.setVisibility(View.GONE);
                            }
                            // Tapping the select area flips the selection flag of the row's
                            // entity. Redrawing every row then updates the icon, and
                            // updateSelectionState pushes the new state to the host toolbar.
                            binding.selectStatusLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (items.get(position) instanceof BookPlayDownLoadEntity) {
                                        BookPlayDownLoadEntity data =  (BookPlayDownLoadEntity)items.get(position);
                                        data.setBookSelect(!data.isBookSelect());

                                    } else if (items.get(position) instanceof ClassProgramDownLoadEntity) {
                                        ClassProgramDownLoadEntity data =  (ClassProgramDownLoadEntity)items.get(position);
                                        data.setProgramSelect(!data.isProgramSelect());
                                    }


                                    notifyDataSetChanged();
                                    updateSelectionState();
                                }
                            });

                            // The icon comes from the entity's stored flag, so it stays correct
                            // when the view is recycled and redrawn.
                            ClassProgramDownLoadEntity data =  (ClassProgramDownLoadEntity)items.get(position);
                            if (data.isProgramSelect()) {
                                binding.selectStatus.setImageResource( R.drawable.icon_book_list_select);
                            } else {
                                binding.selectStatus.setImageResource( R.drawable.icon_book_list_unselect);
                            }
                            ImageLoader.loadRoundedCorners(DownLoadFinishFragment.this.getContext(),data.getProgramCover(),binding.classCover,R.mipmap.icon_read_book_default,1);
                            binding.className.setVisibility(View.VISIBLE);
                            binding.className.setText(data.getCourseTitle());
                            binding.programTitle.setText(data.getProgramTitle());
                            // The size is read from disk on each bind and shown in whole
                            // megabytes.
                            binding.programAllTime.setText(getFileSizeMb(data.getProgramSource()) + "M");
                        } else if (getBinding() instanceof KnowledgePlayItemBinding) {
                            KnowledgePlayItemBinding  binding = (KnowledgePlayItemBinding) getBinding();

                            // 初始化选中状态
                            if (editMode) {
                                binding.layoutSelect.setVisibility(View.VISIBLE);
                            } else {
                                binding.layoutSelect.setVisibility(View.GONE);
                            }
                            // Same toggle as in the program branch. Tapping the area only flips
                            // one flag, and the redraw updates the icon.
                            binding.layoutSelect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (items.get(position) instanceof BookPlayDownLoadEntity) {
                                        BookPlayDownLoadEntity data =  (BookPlayDownLoadEntity)items.get(position);
                                        data.setBookSelect(!data.isBookSelect());

                                    } else if (items.get(position) instanceof ClassProgramDownLoadEntity) {
                                        ClassProgramDownLoadEntity data =  (ClassProgramDownLoadEntity)items.get(position);
                                        data.setProgramSelect(!data.isProgramSelect());
                                    }


                                    notifyDataSetChanged();
                                    updateSelectionState();
                                }
                            });
                            BookPlayDownLoadEntity data =  (BookPlayDownLoadEntity)items.get(position);
                            if (data.isBookSelect()) {
                                binding.ivSelect.setImageResource( R.drawable.icon_book_list_select);
                            } else {
                                binding.ivSelect.setImageResource( R.drawable.icon_book_list_unselect);
                            }
                            // Book covers load as circles, while program covers above load with
                            // rounded corners. Both fall back to the same default image.
                            ImageLoader.loadCircle(DownLoadFinishFragment.this.getContext(),data.getBookCover(),binding.ivCover,R.mipmap.icon_read_book_default);

                            binding.tvBookTitle.setText(data.getBookTitle());
                            binding.tvFileSize.setText(getFileSizeMb(data.getBookSource()) + "M");
                        }
                    }

                    @Override
                    public void doClick(View v) {
                        // Rows open content only when their type is known. A book opens only for a
                        // logged-in user; otherwise the tap does nothing here.
                        super.doClick(v);
                        if (items.get(position) instanceof BookPlayDownLoadEntity) {
                            BookPlayDownLoadEntity data =  (BookPlayDownLoadEntity)items.get(position);
                            if (!MApplication.getInstance().checkUserIsLogin()) {
                                return;
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("book_id", data.getBookId());

                            // 传递书籍详情
                            bundle.putSerializable("book_details", data);
                            // The reader gets both the book id and the whole serialized entity.
                            ActivityNavigator.startActivity(DownLoadFinishFragment.this.getContext(), BookBrowseActivity.class, bundle);

                        } else if (items.get(position) instanceof ClassProgramDownLoadEntity) {
                            ClassProgramDownLoadEntity data =  (ClassProgramDownLoadEntity)items.get(position);
                            // A program_type of "2" opens the audio player and any other value
                            // opens the video browser. getProgram_type must be non-null, and
                            // getCourseId must parse as a decimal integer, or Integer.parseInt
                            // throws.
                            if (((ClassProgramDownLoadEntity)items.get(position)).getProgram_type().equals("2")) {
                                Bundle bundle1 = new Bundle();
                                // The audio screen takes the course id under "class_info", while
                                // the video screen below takes it under "class_id".
                                bundle1.putInt("class_info", Integer.parseInt(((ClassProgramDownLoadEntity)items.get(position)).getCourseId()));
                                bundle1.putString("program_id", ((ClassProgramDownLoadEntity)items.get(position)).getProgramId());

                                // 传递节目详情
                                bundle1.putSerializable("program_details", data);
                                ActivityNavigator.startActivity(DownLoadFinishFragment.this.getContext(), ClassAudioActivity.class, bundle1);
                            } else {
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("class_id", Integer.parseInt(((ClassProgramDownLoadEntity)items.get(position)).getCourseId()));
                                bundle1.putString("program_id", ((ClassProgramDownLoadEntity)items.get(position)).getProgramId());
                                bundle1.putString("program_url", ((ClassProgramDownLoadEntity)items.get(position)).getAudio_url());

                                // The local download path is passed along with the remote URL.
                                // What the receiving screen does with each depends on that
                                // activity.
                                String pathDownload = ((ClassProgramDownLoadEntity)items.get(position)).getDownload();
                                bundle1.putString("program_local_source", pathDownload); // 本地路径

                                // 传递节目详情
                                bundle1.putSerializable("program_details", data);
                                ActivityNavigator.startActivity(DownLoadFinishFragment.this.getContext(), CourseBrowserVideoActivity.class, bundle1);
                            }

                        }

                    }
                };
            }
        };
        mBinding.rvContent.setAdapter(adapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up downloads that finished or were deleted while another
        // screen was in front.
        refreshData();
    }
}
