/*
 * Displays one course: it reads the course id and source from the launching intent, fetches the
 * course details, then fetches that course's program list, and shows them as two rows of a
 * RecyclerView (a web-rendered description, then a nested list of programs). The details request
 * leaves the progress indicator up, and it is hidden when the program-list request completes or
 * fails, so both loads appear as one. Header tabs and the scroll position are kept in step:
 * tapping a tab scrolls to its row, and scrolling highlights the tab whose row is first visible.
 * Program rows start playback or downloads only when the program is free or bought. Sharing goes
 * through ShareSDK with this activity as the result listener.
 */
package com.velbelia.readingclub.ui.course;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.PercentFormatter;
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
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.event.MessageEvent;
import com.velbelia.readingclub.binding.ClassProgramItemBinding;
import com.velbelia.readingclub.binding.ClassProgramListBinding;
import com.velbelia.readingclub.binding.CourseDetailBinding;
import com.velbelia.readingclub.binding.WebContentBinding2;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassInfoEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramListEntity;
import com.velbelia.readingclub.ui.ShareDialog;
import com.velbelia.readingclub.ui.read.bookbrowser.BookPosterDialog;
import com.velbelia.readingclub.utils.BookFileChecker;
import com.velbelia.readingclub.utils.DownloadTask;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.velbelia.readingclub.utils.ShareHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程详情
 */
public class ClassDetailsActivity extends BaseActivity<CourseDetailBinding>
        implements PlatformActionListener {

    /**
     * Course id read from the "class_id" extra. Every course request is keyed by it, so it must be
     * set in initUI before initData issues the first request. It stays 0 if the intent carries no
     * extras.
     */
    private int classId;
    /**
     * Offset and page size sent with the program-list request. The offset is never changed, so one
     * request with room for up to 1000 programs is the only page fetched.
     */
    private int pageOffset = 0;
    private int pageSize = 1000;

    /**
     * Rows of the main list: index 0 is the ClassInfoEntity and index 1, once loaded, the
     * ClassProgramListEntity. bindClassInfo clears and refills it, so a reload starts again from
     * the course details.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Adapter for the main list; it picks a layout per row from the runtime type of the entry in
     * items.
     */
    private BaseRViewAdapter<Object, BaseViewHolder> contentAdapter;

    /**
     * Set by bindClassInfo and null until the details request succeeds, which is why the click
     * handlers and the share dialog check it before use.
     */
    private ClassInfoEntity classInfo;
    /**
     * Set by addProgramList; the listen button reads its first entry.
     */
    private ClassProgramListEntity programList;

    /**
     * Its answer decides whether assignDownloadPaths records a local file path for a program.
     */
    private BookFileChecker downloadChecker;
    /**
     * Supplies the root directory under which download paths are built.
     */
    private StatusHelper pathProvider;

    /**
     * Created on the first share click and reused afterwards.
     */
    private ShareDialog shareDialog;
    /**
     * Value of the "class_from" extra, passed along with classId to the course-detail request.
     */
    private int classFrom;

    private boolean loaded = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_class_details;
    }

    /**
     * Only starts the details request; the program list follows from bindClassInfo once the
     * details arrive.
     */
    @Override
    protected void initData() {
        loadClassInfo();
    }

    /**
     * Reads the intent extras, sets up the title bar and the main list with its two row kinds, and
     * hooks up the scroll listener that keeps the tabs in step with the list.
     */
    @Override
    protected void initUI() {
        pathProvider = new StatusHelper();
        downloadChecker = new BookFileChecker();

        // Without extras, classId and classFrom keep 0 and the requests go out with those values.
        if (getIntent() != null && getIntent().getExtras() != null) {
            classId = getIntent().getExtras().getInt("class_id");
            classFrom = getIntent().getExtras().getInt("class_from");
        }

        getBackImage().setImageResource(R.drawable.ic_back_gray);
        getTvTitle().setText("课程详情");
        getRightImage().setImageResource(R.drawable.ic_share);
        getRightImage().setVisibility(View.VISIBLE);

        mBinding.recyclerView
                .setLayoutManager(new LinearLayoutManager(this));

        // The view-type codes 260 and 261 only need to match between getItemViewType and
        // layoutResId. Any other entry falls back to the base adapter's type and gets layout id 0.
        contentAdapter = new BaseRViewAdapter<Object, BaseViewHolder>(this) {
            @Override
            public int getItemViewType(int position) {
                if (items.get(position) instanceof ClassInfoEntity) {
                    return 260;
                } else if (items.get(position) instanceof ClassProgramListEntity) {
                    return 261;
                }

                return super.getItemViewType(position);
            }

            @Override
            public int layoutResId(int type) {
                switch (type) {
                    case 260:
                        return R.layout.layout_class_content_introduction;
                    case 261:
                        return R.layout.layout_class_program_list;
                }

                return 0;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object object) {
                        super.bindData(object);

                        // The entry's type picks the binding: the details row feeds the course
                        // description through HtmlUtils into its WebView, and the program row
                        // hands the nested list to bindProgramList.
                        if (items.get(position) instanceof ClassInfoEntity) {
                            WebContentBinding2 webBinding = (WebContentBinding2) getBinding();
                            ClassInfoEntity entity = (ClassInfoEntity) items.get(position);
                            // With a null base URL and a null history URL, the HTML is loaded as
                            // inline data in UTF-8.
                            webBinding.webView.loadDataWithBaseURL(null, HtmlUtils.toHtml(entity.getDescription()), "text/html", "UTF-8", null);
                        } else if (items.get(position) instanceof ClassProgramListEntity) {
                            bindProgramList((ClassProgramListBinding) binding, (ClassProgramListEntity) items.get(position));
                        }
                    }
                };
            }
        };

        mBinding.recyclerView.setAdapter(contentAdapter);

        initScrollListener();
    }

    /**
     * Maps the first visible row to a highlighted tab on every scroll event: 0 is the brief, 1 the
     * program list and 2 the recommendations. Other positions, including -1 when nothing is
     * visible, leave the tabs as they are.
     */
    private void initScrollListener() {
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager m = recyclerView.getLayoutManager();
                if (m instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) m;
                    switch (manager.findFirstVisibleItemPosition()) {
                        case 0:
                            selectBriefTab();
                            break;
                        case 1:
                            selectProgramTab();
                            break;
                        case 2:
                            selectRecommendTab();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Puts row n at the top edge with zero offset, then switches the manager to stack items from
     * the end. The tab clicks in doClick use it after collapsing the app bar.
     */
    public static void scrollToPosition(LinearLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(true);
    }

    /**
     * Sets up the nested program list as a fixed list without pull-to-refresh or load-more inside
     * the outer RecyclerView, and gives it its own adapter over the programs. It runs each time
     * the program row is bound, so every bind creates a new adapter.
     */
    private void bindProgramList(ClassProgramListBinding binding, ClassProgramListEntity entity) {
        // With nested scrolling off, the outer list and the app bar handle the scroll gestures
        // instead of the inner list.
        binding.programList.setNestedScrollingEnabled(false);
        binding.programList.setLayoutManager(new LinearLayoutManager(this));
        binding.programList.setPullRefreshEnabled(false);
        binding.programList.setLoadingMoreEnabled(false);
        // Runs before the adapter gets the data so each row can show its downloaded state from the
        // recorded path. It relies on the course titles that addProgramList has already stamped on
        // the programs.
        assignDownloadPaths(entity.getList());

        BaseRViewAdapter<ClassProgramEntity, BaseViewHolder> adapter = new BaseRViewAdapter<ClassProgramEntity, BaseViewHolder>(this) {
            @Override
            public int layoutResId(int type) {
                return R.layout.item_class_program_info;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object object) {
                        super.bindData(object);

                        ClassProgramItemBinding itemBinding = (ClassProgramItemBinding) getBinding();
                        itemBinding.programTitle.setText(items.get(position).getTitle());

                        // play_time is a number of seconds as a string and is scaled to
                        // milliseconds, so "125" becomes 125000. A null or non-numeric value makes
                        // parseLong throw, and the duration stays 0.
                        long duration = 0;
                        try {
                            duration = Long.parseLong(items.get(position).getPlay_time()) * 1000;
                        } catch (NumberFormatException e) {
                        }

                        itemBinding.programPlayTime.setText(TimeUtils.format(duration, false));
                        // Tags the status view with the program id. Rows are recycled, so the
                        // download callbacks below compare against this tag before touching the
                        // text, and a reused row does not show another program's progress.
                        itemBinding.downloadStatus.setTag(items.get(position).getId());
                        // A non-empty download path marks the program as stored locally: the
                        // download icon is hidden and the status shows the downloaded text.
                        if (!TextUtils.isEmpty(items.get(position).getDownload())) {
                            itemBinding.downloadIcon.setVisibility(View.GONE);
                            itemBinding.downloadStatus.setVisibility(View.VISIBLE);
                            itemBinding.downloadStatus.setText("已下载");
                        } else {
                            itemBinding.downloadIcon.setVisibility(View.VISIBLE);
                            itemBinding.downloadStatus.setVisibility(View.GONE);
                        }

                        // Free programs show the free badge. Others show a type icon: video when
                        // program_type is "1", audio for any other value.
                        if (items.get(position).getIs_free() == 1) {
                            itemBinding.isFree.setVisibility(View.VISIBLE);
                            itemBinding.isFree.setImageResource(R.drawable.ic_program_free);
                            itemBinding.programType.setVisibility(View.GONE);
                        } else {
                            itemBinding.programType.setVisibility(View.VISIBLE);
                            itemBinding.programType.setImageResource(
                                    items.get(position).getProgram_type().equals("1") ?
                                            R.drawable.ic_program_video : R.drawable.ic_program_audio);
                            itemBinding.isFree.setVisibility(View.GONE);
                        }

                        // The listener is reset on each bind and reads position only when clicked,
                        // so it acts on whatever program the row holds at that moment.
                        itemBinding.downloadIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // When checkUserIsLogin reports no logged-in user, the click does
                                // nothing further.
                                if (MApplication.getInstance().checkUserIsLogin() == false) {
                                    return;
                                }

                                // A download is allowed when the program is free, or when it is
                                // not free and getIsAllBuy is 1. Any other case asks the user to
                                // buy first.
                                if (items.get(position).getIs_free() == 1
                                        || items.get(position).getIsAllBuy() == 1 && items.get(position).getIs_free() == 0) {
                                    itemBinding.downloadIcon.setVisibility(View.GONE);
                                    itemBinding.downloadStatus.setVisibility(View.VISIBLE);
                                    itemBinding.downloadStatus.setText("下载中");

                                    // Captured so the callbacks keep referring to this program
                                    // even after the row is reused. onFinished always stores the
                                    // path on the entity, while the row text changes only if its
                                    // tag still holds this program's id.
                                    final ClassProgramEntity target = items.get(position);
                                    // The course title is handed over along with the program.
                                    // Storing the finished path on the entity lets later binds
                                    // show the program as downloaded.
                                    new DownloadTask(target,
                                            classInfo.getTitle(),
                                            new DownloadTask.OnFinishListener() {
                                                @Override
                                                public void onFinished(String path) {
                                                    target.setDownload(path);
                                                    if (target.getId().equals(itemBinding.downloadStatus.getTag())) {
                                                        itemBinding.downloadStatus.setText("已下载");
                                                    }
                                                }
                                            }, new DownloadTask.OnProgressListener() {
                                        @Override
                                        public void onProgress(String progress) {
                                            if (target.getId().equals(itemBinding.downloadStatus.getTag())) {
                                                // Progress arrives as a string and is shown with a
                                                // percent sign, so "40" is shown as "40%".
                                                itemBinding.downloadStatus.setText(progress + "%");
                                            }
                                        }
                                    });
                                } else {
                                    showError("请购买后下载");
                                }
                            }
                        });
                    }

                    // Tapping a row opens a player. program_type "2" goes to ClassAudioActivity
                    // with the course id and program id. Any other type goes to
                    // CourseBrowserVideoActivity with the id, the remote URL from getAudio_url and
                    // the local download path. Either way the program must be free or have
                    // getIsAllBuy equal to 1; otherwise the purchase prompt is shown.
                    @Override
                    public void doClick(View view) {
                        super.doClick(view);

                        // classInfo is null until the details load succeeds. Without it, a toast
                        // reports that the course was not found.
                        if (classInfo != null) {
                            Bundle bundle;

                            if (items.get(position).getProgram_type().equals("2")) {
                                if (items.get(position).getIs_free() == 1) {
                                    bundle = new Bundle();
                                    // The audio screen gets the course id as a Serializable under
                                    // the "class_info" key.
                                    bundle.putSerializable("class_info", classId);
                                    bundle.putString("program_id", items.get(position).getId());
                                    ActivityNavigator.start(ClassDetailsActivity.this.getContext(), ClassAudioActivity.class, bundle);
                                } else if (items.get(position).getIsAllBuy() == 1) {
                                    bundle = new Bundle();
                                    bundle.putSerializable("class_info", classId);
                                    bundle.putString("program_id", items.get(position).getId());
                                    ActivityNavigator.start(ClassDetailsActivity.this.getContext(), ClassAudioActivity.class, bundle);
                                } else {
                                    showError("请购买本课程");
                                }
                            } else {
                                if (items.get(position).getIs_free() == 1) {
                                    bundle = new Bundle();
                                    bundle.putInt("class_id", classId);
                                    bundle.putString("program_id", items.get(position).getId());
                                    bundle.putString("program_url", items.get(position).getAudio_url());
                                    // Null or empty when nothing has been recorded for the
                                    // program; the video screen gets it as is.
                                    bundle.putString("program_local_source", items.get(position).getDownload());
                                    ActivityNavigator.start(ClassDetailsActivity.this.getContext(), CourseBrowserVideoActivity.class, bundle);
                                } else if (items.get(position).getIsAllBuy() == 1) {
                                    bundle = new Bundle();
                                    bundle.putInt("class_id", classId);
                                    bundle.putString("program_id", items.get(position).getId());
                                    bundle.putString("program_url", items.get(position).getAudio_url());
                                    bundle.putString("program_local_source", items.get(position).getDownload());
                                    ActivityNavigator.start(ClassDetailsActivity.this.getContext(), CourseBrowserVideoActivity.class, bundle);
                                } else {
                                    showError("请购买本课程");
                                }
                            }
                        } else {
                            ToastUtil.showText("未找到课程详情");
                        }
                    }
                };
            }
        };

        binding.programList.setAdapter(adapter);

        // The programs are handed to the nested adapter only after it is attached to the list.
        adapter.setData(entity.getList());
    }

    /**
     * Stores the course, sends the PV and UV records, fills the header, then restarts items with
     * the details row and requests the program list. The program row is appended only when that
     * second request succeeds.
     */
    private void bindClassInfo(ClassInfoEntity entity) {
        classInfo = entity;
        // Both records read classInfo, so they must come after the assignment above.
        recordPageView();
        recordUserView();

        mBinding.setClassInfo(entity);
        mBinding.titleText.setText(entity.getTitle());
        mBinding.mainSpeaker.setText(entity.getSpeaker());
        // Period counts get the period suffix. For example, getPeriod 12 and getPeriod_updated 8
        // give the texts for period 12 and "updated to period 8".
        mBinding.currentProgramNumber.setText(entity.getPeriod() + "期");
        mBinding.updateProgramNumber.setText("已更新至" + entity.getPeriod_updated() + "期");
        mBinding.playNum.setText(entity.getPlay_num());

        // Free or bought: the subscribe button is hidden and the listen button gets its
        // start-listening look. Otherwise the price is shown and the button gets the trial-listen
        // look.
        if (classInfo.getIs_free() == 1 || classInfo.getIs_buy() == 1) {//已经订阅
            mBinding.subscribeText.setVisibility(View.GONE);
            mBinding.playPic.setImageResource(R.mipmap.icon_class_start_listen);
            mBinding.listenTryLayout.setBackgroundResource(R.color.red_39);
            mBinding.listenStatus.setText("开始听课");
            mBinding.listenStatus.setTextColor(getResources().getColor(R.color.white));
        } else {//如果是会员则显示会员价格
            mBinding.playPic.setImageResource(R.mipmap.icon_audio_try_listen);
            mBinding.subscribeText.setVisibility(View.VISIBLE);
            // Members and super members see vip_price and everyone else sees price, both formatted
            // with PercentFormatter. A price string that Float.parseFloat cannot read throws
            // NumberFormatException here.
            if (UserManager.getCurrentUser() != null && (UserManager.getCurrentUser().getIs_member() == 1 || UserManager.getCurrentUser().getIs_sup_member() == 1)) {
                mBinding.subscribeText.setText("￥" + PercentFormatter.format(Float.parseFloat(classInfo.getVip_price())) + "订阅");
            } else {
                mBinding.subscribeText.setText("￥" + PercentFormatter.format(Float.parseFloat(classInfo.getPrice())) + "订阅");
            }
            mBinding.listenStatus.setText("试听");
            mBinding.listenStatus.setTextColor(getResources().getColor(R.color.gray_48));
        }

        // Clearing first keeps a reload from onActivityResult from duplicating rows.
        items.clear();
        items.add(classInfo);

        // Chained here, so the list request only goes out after the details succeeded, and it uses
        // the same classId.
        loadProgramList();
    }

    /**
     * Stamps each program with the course title, id and logo before appending the row. The title
     * is what assignDownloadPaths uses to build each program's folder.
     */
    private void addProgramList(ClassProgramListEntity entity) {
        programList = entity;
        for (ClassProgramEntity item : programList.getList()) {
            item.setCourse_title(classInfo.getTitle());
            item.setCourse_id(classInfo.getId());
            item.setmCover(classInfo.getLogo_url());
        }
        items.add(entity);

        // Hands both rows to the adapter. Binding the second row is what builds the nested program
        // list.
        contentAdapter.setData(items);
    }

    /**
     * For each program the checker accepts, records the expected local file as the root path +
     * "/sanxiang/classes/" + course title + "/" + id, with ".mp4" for type "1" and ".mp3" for type
     * "2". For example, root "/sdcard", title "Math", id "7" and type "1" give
     * "/sdcard/sanxiang/classes/Math/7.mp4". Other types and rejected programs keep their current
     * download value.
     */
    private void assignDownloadPaths(List<ClassProgramEntity> list) {
        for (ClassProgramEntity entity : list) {
            if (downloadChecker.checkProgram(entity)) {
                if (entity.getProgram_type().equals("1")) {
                    entity.setDownload(new StringBuilder()
                            .append(pathProvider.getRootPath())
                            .append("/sanxiang")
                            .append("/classes/")
                            .append(entity.getCourse_title())
                            .append("/")
                            .append(entity.getId())
                            .append(".mp4").toString());
                } else if (entity.getProgram_type().equals("2")) {
                    entity.setDownload(new StringBuilder()
                            .append(pathProvider.getRootPath())
                            .append("/sanxiang")
                            .append("/classes/")
                            .append(entity.getCourse_title())
                            .append("/")
                            .append(entity.getId())
                            .append(".mp3").toString());
                }
            }
        }
    }

    /**
     * Each of the three tab methods colors one tab label red and shows its divider, and colors the
     * other two gray with their dividers hidden. Both the tab clicks and the scroll listener call
     * them.
     */
    private void selectBriefTab() {
        mBinding.briefText.setTextColor(getResources().getColor(R.color.red_39));
        mBinding.briefDivider.setVisibility(View.VISIBLE);
        mBinding.programText.setTextColor(getResources().getColor(R.color.gray_70));
        mBinding.programDivider.setVisibility(View.GONE);
        mBinding.recommendText.setTextColor(getResources().getColor(R.color.gray_70));
        mBinding.recommendDivider.setVisibility(View.GONE);
    }

    private void selectProgramTab() {
        mBinding.briefText.setTextColor(getResources().getColor(R.color.gray_70));
        mBinding.briefDivider.setVisibility(View.GONE);
        mBinding.programText.setTextColor(getResources().getColor(R.color.red_39));
        mBinding.programDivider.setVisibility(View.VISIBLE);
        mBinding.recommendText.setTextColor(getResources().getColor(R.color.gray_70));
        mBinding.recommendDivider.setVisibility(View.GONE);
    }

    private void selectRecommendTab() {
        mBinding.briefText.setTextColor(getResources().getColor(R.color.gray_70));
        mBinding.briefDivider.setVisibility(View.GONE);
        mBinding.programText.setTextColor(getResources().getColor(R.color.gray_70));
        mBinding.programDivider.setVisibility(View.GONE);
        mBinding.recommendText.setTextColor(getResources().getColor(R.color.red_39));
        mBinding.recommendDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the title-bar share icon, the three tabs, the listen button and the subscribe
     * button.
     */
    @Override
    public void doClick(View view) {
        super.doClick(view);

        switch (view.getId()) {
            // Sharing requires a logged-in user.
            case R.id.iv_setting:
                if (MApplication.getInstance().checkUserIsLogin() == false) {
                    return;
                }

                showShareDialog();
                break;
            case R.id.ll_brief:
                // Each tab collapses the app bar with animation and scrolls only when the target
                // row exists (row n needs more than n items). It then highlights its tab even when
                // no scroll happened.
                mBinding.appBar.setExpanded(false, true);
                if (contentAdapter.getItemCount() > 0) {
                    scrollToPosition((LinearLayoutManager) mBinding.recyclerView.getLayoutManager(), 0);
                }
                selectBriefTab();
                break;
            case R.id.ll_program:
                mBinding.appBar.setExpanded(false, true);
                if (contentAdapter.getItemCount() > 1) {
                    scrollToPosition((LinearLayoutManager) mBinding.recyclerView.getLayoutManager(), 1);
                }
                selectProgramTab();
                break;
            case R.id.ll_recommend:
                mBinding.appBar.setExpanded(false, true);
                if (contentAdapter.getItemCount() > 2) {
                    scrollToPosition((LinearLayoutManager) mBinding.recyclerView.getLayoutManager(), 2);
                }
                selectRecommendTab();
                break;
            case R.id.ll_listen_try:
                // The listen button always plays the first program of the loaded list. It uses the
                // same free-or-bought rule and the same audio/video split as a row tap.
                if (classInfo != null) {
                    Bundle bundle;
                    // Covers a list that has not loaded, one with no entries list, and an empty
                    // one.
                    if (programList == null || programList.getList() == null || programList.getList().size() <= 0) {
                        showError("当前没有可以听的课程节目，请选择其它课程");
                        return;
                    }

                    if (programList.getList().get(0).getProgram_type().equals("2")) {
                        if (programList.getList().get(0).getIs_free() == 1) {
                            bundle = new Bundle();
                            // Unlike the row tap, this puts the course id under "class_info" as an
                            // int.
                            bundle.putInt("class_info", classId);
                            bundle.putString("program_id", programList.getList().get(0).getId());
                            ActivityNavigator.start(this, ClassAudioActivity.class, bundle);
                        } else if (programList.getList().get(0).getIsAllBuy() == 1) {
                            bundle = new Bundle();
                            bundle.putInt("class_info", classId);
                            bundle.putString("program_id", programList.getList().get(0).getId());
                            ActivityNavigator.start(this, ClassAudioActivity.class, bundle);
                        } else {
                            showError("请购买本课程");
                        }
                    } else {
                        if (programList.getList().get(0).getIs_free() == 1) {
                            bundle = new Bundle();
                            bundle.putInt("class_id", classId);
                            bundle.putString("program_id", programList.getList().get(0).getId());
                            bundle.putString("program_url", programList.getList().get(0).getAudio_url());
                            bundle.putString("program_local_source", programList.getList().get(0).getDownload());
                            ActivityNavigator.start(getContext(), CourseBrowserVideoActivity.class, bundle);
                        } else if (programList.getList().get(0).getIsAllBuy() == 1) {
                            bundle = new Bundle();
                            bundle.putInt("class_id", classId);
                            bundle.putString("program_id", programList.getList().get(0).getId());
                            bundle.putString("program_url", programList.getList().get(0).getAudio_url());
                            bundle.putString("program_local_source", programList.getList().get(0).getDownload());
                            ActivityNavigator.start(getContext(), CourseBrowserVideoActivity.class, bundle);
                        } else {
                            showError("请购买本课程");
                        }
                    }
                } else {
                    ToastUtil.showText("未找到课程详情");
                }
                break;
            case R.id.tv_subscribe:
                // Opens the subscription screen for a logged-in user with request code 0, which
                // onActivityResult checks before reloading. The course id is passed as a string
                // under "class_info".
                if (MApplication.getInstance().checkUserIsLogin()) {//跳转订阅页面
                    Bundle bd = new Bundle();
                    bd.putInt("buy_type", 100);
                    bd.putString("class_info", classId + "");
                    ActivityNavigator.start(this, ClassSubscribeActivity.class, 0, bd);
                }
                break;
        }
    }

    /**
     * Shows the share dialog once classInfo is loaded, then installs the listener for the chosen
     * share target. Each call sets the listener again, replacing the previous one.
     */
    private void showShareDialog() {
        if (classInfo == null) {
            showError("当前没有可以分享的内容,请稍候");
            return;
        }

        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setShowPoster(false);
        }

        if (!shareDialog.isShowing()) {
            shareDialog.showAtBottom();
        }

        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShareTypeSelected(ShareTypeEntity entity) {
                // In the four platform branches, the progress stays up until the
                // PlatformActionListener callbacks at the end of the activity hide it. The poster
                // and default branches hide it directly.
                showProgress("");
                // For a logged-out user both stay null before they are encoded into the share URL
                // query.
                String nickname = null;
                String invitationCode = null;
                if(UserManager.getCurrentUser()!=null){
                    nickname = UserManager.getCurrentUser().getNickname();
                    invitationCode = UserManager.getCurrentUser().getInvitation_code();
                }
                // The share link carries the course id, nickname and invitation code as query
                // parameters, each encoded with Uri.encode.
                String url = "http://web.share.example/#/courseshare?id="
                        + classInfo.getId()
                        + "&nickname="+Uri.encode(nickname)
                        + "&invitation_code="+Uri.encode(invitationCode);
                // 1000 is Weibo, 1001 QQ, 1002 WeChat, 1003 WeChat Moments and 1004 the poster.
                // Any other code only hides the progress.
                switch (entity.getShareType()) {
                    // Each platform branch shares the same title, subtitle, logo and link. The
                    // activity is passed as the listener, so the outcome arrives in onComplete,
                    // onError or onCancel.
                    case 1001:
                        ShareHelper.shareWebPage(QQ.NAME, classInfo.getTitle(), classInfo.getSubtitle(), classInfo.getLogo_url(), url, ClassDetailsActivity.this);
                        break;
                    case 1002:
                        ShareHelper.shareWebPage(Wechat.NAME, classInfo.getTitle(), classInfo.getSubtitle(), classInfo.getLogo_url(), url, ClassDetailsActivity.this);
                        break;
                    case 1000:
                        ShareHelper.shareWebPage(SinaWeibo.NAME, classInfo.getTitle(), classInfo.getSubtitle(), classInfo.getLogo_url(), url, ClassDetailsActivity.this);
                        break;
                    case 1003:
                        ShareHelper.shareWebPage(WechatMoments.NAME, classInfo.getTitle(), classInfo.getSubtitle(), classInfo.getLogo_url(), url, ClassDetailsActivity.this);
                        break;
                    // The poster path first dismisses the dialog and the progress, then requests
                    // the poster only for a logged-in user. The early return ends the handler.
                    case 1004:
                        shareDialog.dismiss();
                        hideProgress();
                        if (MApplication.getInstance().checkUserIsLogin()) {
                            showError("正在生成海报，请稍后...");
                            loadPoster();
                            return;
                        }
                        break;
                    default:
                        hideProgress();
                        break;
                }
            }
        });
    }

    /**
     * Requests the course details, tied to the activity lifecycle so results arriving after
     * destroy are dropped. Errcode 0 moves on to bindClassInfo. Any other errcode, or a failed
     * request, hides the progress and shows the message.
     */
    private void loadClassInfo() {
        showProgress("");

        ApiClient.getService(CourseApi.class)
                .getCourseDetail(classId, classFrom)
                .compose(RxSchedulers.getScheduler())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ClassInfoEntity>>() {
                    @Override
                    public void onNext(BaseData<ClassInfoEntity> classInfoEntityBaseData) {
                        onSuccess(classInfoEntityBaseData);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        showError("请求出错:" + e.getMessage() + "，请稍后重试");
                        LogUtils.print("ERROR:" + e.getMessage());
                    }

                    // Leaves the progress showing; loadProgramList hides it when its own request
                    // ends.
                    @Override
                    public void onComplete() {
                    }

                    public void onSuccess(BaseData<ClassInfoEntity> entity) {
                        if (entity.getErrcode() == 0) {
                            bindClassInfo(entity.getData());
                        } else {
                            hideProgress();
                            showError(entity.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Fetches the periods with the fixed size and offset. Its onComplete and onError hide the
     * progress left up by loadClassInfo. A nonzero errcode shows the server message and adds no
     * program row.
     */
    private void loadProgramList() {
        ApiClient.getService(CourseApi.class)
                .listPeriods(pageSize, pageOffset, classId)
                .compose(RxSchedulers.getScheduler())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ClassProgramListEntity>>() {
                    @Override
                    public void onNext(BaseData<ClassProgramListEntity> classProgramListEntityBaseData) {
                        onSuccess(classProgramListEntityBaseData);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        LogUtils.print("ERROR:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void onSuccess(BaseData<ClassProgramListEntity> entity) {
                        if (entity.getErrcode() == 0) {
                            addProgramList(entity.getData());
                        } else {
                            hideProgress();
                            showError(entity.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 获取海报
     */
    private void loadPoster() {
        // Requests the poster for this course. On errcode 0 it opens BookPosterDialog with the
        // returned data, the course title prefixed with "class/" and the course id.
        ApiClient.getService(CourseApi.class)
                .getCoursePoster(String.valueOf(classId))
                .compose(RxSchedulers.getScheduler())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    // A per-request flag, so the completion message appears only when a poster
                    // dialog was actually opened.
                    private boolean posterShown;

                    @Override
                    public void onNext(BaseData<String> stringBaseData) {
                        onSuccess(stringBaseData);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        showError("请求出错:" + e.getMessage() + "，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        if (posterShown) {
                            showError("海报已生成！");
                        }
                    }

                    public void onSuccess(BaseData<String> stringBaseData) {
                        if (stringBaseData.getErrcode() == 0) {
                            BookPosterDialog dialog = new BookPosterDialog(getContext(), stringBaseData.getData(), "class/"+classInfo.getTitle(),classInfo.getId());
                            dialog.show();
                            posterShown = true;
                        } else {
                            showError(stringBaseData.getErrmsg());
                        }
                    }
                });
    }

    /**
     * PV
     */
    private void recordPageView() {
        // Sends the page-view record without waiting on it. Errors are ignored and success only
        // logs the server message. It reads classInfo, so it must run after bindClassInfo stores
        // it.
        ApiClient.getService(CourseApi.class)
                .recordCoursePv(classInfo.getId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.getScheduler())
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    public void onNext(BaseData baseData) {
                        onSuccess(baseData);
                    }

                    @Override
                    protected void onError(ApiException e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void onSuccess(BaseData baseData) {
                        LogUtils.print("课程PV完成：" + baseData.getErrmsg());
                    }
                });
    }

    /**
     * UV
     */
    private void recordUserView() {
        // Same pattern as recordPageView, for the unique-visitor record.
        ApiClient.getService(CourseApi.class)
                .recordCourseUv(classInfo.getId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.getScheduler())
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    public void onNext(BaseData baseData) {
                        onSuccess(baseData);
                    }

                    @Override
                    protected void onError(ApiException e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void onSuccess(BaseData baseData) {
                        LogUtils.print("课程UV完成：" + baseData.getErrmsg());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Request code 0 is the subscription screen opened from doClick. With result code 2, the
     * course is reloaded, which rebuilds both rows and the bought state, and a MessageEvent is
     * posted on the default EventBus.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == 2) {
            loadClassInfo();
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ShareSDK callbacks for shares started from showShareDialog. Each one hides the progress
     * shown when a target was chosen. Success and cancel also close the dialog, while an error
     * leaves it open.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        hideProgress();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        hideProgress();
        showError("分享出错，请重试");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        hideProgress();
        showError("您取消了分享");
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }
}
