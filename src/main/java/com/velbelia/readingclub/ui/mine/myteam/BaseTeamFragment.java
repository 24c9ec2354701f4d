/*
 * Base for the team member list screens: it owns an XRecyclerView with pull-to-refresh and
 * load-more, and a member adapter whose rows show a role badge, rank, phone, avatar and an
 * optional checkbox. Subclasses supply only loadPage and must call onPageLoaded with the response
 * and finishLoading when the request ends. initData and onRefresh request page 0 in refresh mode,
 * while onLoadMore requests page + 1. currentMode, set before each request, decides whether a
 * result replaces or extends the list. Checkbox state lives in CreateGroupChatActivity's static
 * selectedMembers and selectAll, and a SelectAllEvent rebinds all rows.
 */
package com.velbelia.readingclub.ui.mine.myteam;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CompoundButton;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.MemberReceiverBinding;
import com.velbelia.readingclub.binding.XRecyclerBinding2;
import com.velbelia.readingclub.data.entity.MemberEntity;
import com.velbelia.readingclub.event.SelectAllEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseTeamFragment extends BaseFragment<XRecyclerBinding2> implements XRecyclerView.LoadingListener {
    /**
     * 刷新列表的标识
     */
    private static int MODE_REFRESH = 100;
    /**
     * 加载更多的标识
     */
    private static int MODE_LOAD_MORE = 101;
    protected boolean isRefreshing = false;
    protected boolean isLoadingMore = false;
    /**
     * 记录当前刷新的是什么模式
     */
    private int currentMode = 0;
    public BaseRViewAdapter<MemberEntity, BaseViewHolder> adapter;
    /**
     * 已加载的条目数
     */
    private int loadedCount = 0;
    /**
     * Holds only the last page received, not the whole list; the adapter keeps the accumulated
     * rows.
     */
    private List<MemberEntity> members;
    public boolean showSelect;

    public abstract void loadPage(int page, int limit);

    /**
     * 加载完成回调 （不需重写）
     */
    protected void onPageLoaded(PageEntity<MemberEntity> pageEntity) {

        members = pageEntity.getList();
        // getTotal_pages() is compared against the running item count below. For example, a value
        // of 25 with pages of 10 keeps load-more on after 10 and 20 rows, and at 30 rows
        // setNoMore(true) ends paging.
        int totalCount = pageEntity.getTotal_pages();

        loadedCount += members.size();


        if (totalCount > loadedCount) {
            xRecyclerView.setLoadingMoreEnabled(true);
        } else {

            xRecyclerView.setLoadingMoreEnabled(true);
            xRecyclerView.setNoMore(true);
        }


        // Refresh replaces the adapter contents. Load-more appends at the end and only then
        // advances page, so a failed load-more leaves page unchanged and the retry asks for the
        // same page again.
        if (currentMode == MODE_REFRESH) {
            adapter.clear();
            adapter.setData(members);
        } else if (currentMode == MODE_LOAD_MORE) {
            page++;
            adapter.insert(adapter.getItemCount(), members);
        }
    }


    /**
     * Zero-based index of the last page shown. initData and onRefresh() reset it to 0; onLoadMore()
     * requests the next page, and onPageLoaded advances it only when that page arrives.
     */
    int page = 0;

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Resets to page 0 and refresh mode before the request; loadedCount is cleared so the
        // running total restarts with the new first page.
        page = 0;
        currentMode = MODE_REFRESH;
        loadPage(page, 10);
        loadedCount = 0;
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Example: with page at 2, this requests page 3.
        currentMode = MODE_LOAD_MORE;
        loadPage(page + 1, 10);
    }


    /**
     * Stops the indicator that matches the mode of the last request; while currentMode is still 0
     * it does nothing.
     */
    public void finishLoading() {
        if (currentMode == MODE_REFRESH) {
            xRecyclerView.refreshComplete();
        } else if (currentMode == MODE_LOAD_MORE) {
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_team;
    }

    @Override
    protected void initData() {
        page = 0;
        currentMode = MODE_REFRESH;
        loadPage(page, 10);
        loadedCount = 0;

    }

    @Override
    protected void initUI() {
        // Registered here and unregistered in onDestroy; onEvent relies on adapter, which is built
        // further down this method.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            showSelect = getArguments().getBoolean("is_show");
        }
        xRecyclerView = mBinding.recyclerView;

        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setLoadingListener(this);

        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setRefreshProgressStyle(5);
        adapter = new BaseRViewAdapter<MemberEntity, BaseViewHolder>(getActivity()) {

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_team;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        // role_id may hold several comma-separated roles. A single value picks a
                        // badge: 6 normal, 1 VIP, 2 or 3 president, and anything else normal. A
                        // value such as "1,3" splits into two parts and gets the president-VIP
                        // badge.
                        if (getItem(position).getRole_id().split(",").length == 1) {
                            if (getItem(position).getRole_id().equals("6")) {//普通用户
                                ((MemberReceiverBinding) getBinding()).levelImage
                                        .setImageResource(R.drawable.iv_normal_member);
                            } else if (getItem(position).getRole_id().equals("1")) {//会员
                                ((MemberReceiverBinding) getBinding()).levelImage
                                        .setImageResource(R.drawable.iv_vip_member);
                            } else if (getItem(position).getRole_id().equals("2") || getItem(position).getRole_id().equals("3")) {//会长
                                ((MemberReceiverBinding) getBinding()).levelImage
                                        .setImageResource(R.drawable.ic_president);
                            } else {
                                ((MemberReceiverBinding) getBinding()).levelImage
                                        .setImageResource(R.drawable.iv_normal_member);
                            }
                        } else {
                            ((MemberReceiverBinding) getBinding()).levelImage
                                    .setImageResource(R.drawable.ic_president_vip);
                        }
                        ((MemberReceiverBinding) getBinding()).orderText
                                .setText(position + 1 + "");
                        ((MemberReceiverBinding) getBinding()).phoneText
                                .setText(items.get(position).getPhone());
                        // An empty head_url skips the load and keeps whatever image the view
                        // already shows.
                        if (!getItem(position).getHead_url().equals("")) {
                            ImageLoader.loadGif(BaseTeamFragment.this.getContext(),
                                    getItem(position).getHead_url(),
                                    ((MemberReceiverBinding) getBinding()).headImage,
                                    R.drawable.ic_default_img);

                        }
                        // Checkboxes appear only when the screen was opened with is_show set to
                        // true.
                        if (showSelect) {
                            ((MemberReceiverBinding) getBinding()).receiverCheckBox.setVisibility(View.VISIBLE);
                            ((MemberReceiverBinding) getBinding()).receiverCheckBox.
                                    setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Each check or uncheck writes straight into the
                                            // shared map keyed by uid, so a selection outlives
                                            // scrolling and rebinding of the row.
                                            if (isChecked) {
                                                CreateGroupChatActivity.selectedMembers.
                                                        put(items.get(position).getUid(), isChecked);
                                            } else {
                                                CreateGroupChatActivity.selectedMembers.
                                                        remove(items.get(position).getUid());
                                            }
                                        }
                                    });
                            // The listener is attached before these setChecked calls, and
                            // CompoundButton reports only real changes. Restoring state from the
                            // map therefore leaves the map as it was, while forcing a check under
                            // selectAll also puts that row's uid into selectedMembers.
                            if (CreateGroupChatActivity.selectedMembers.containsKey(items.get(position).getUid())) {
                                ((MemberReceiverBinding) getBinding()).receiverCheckBox.setChecked(true);
                            } else {
                                ((MemberReceiverBinding) getBinding()).receiverCheckBox.setChecked(false);
                            }
                            if (CreateGroupChatActivity.selectAll) {
                                ((MemberReceiverBinding) getBinding()).receiverCheckBox.setChecked(true);
                            }
                        } else {
                            ((MemberReceiverBinding) getBinding()).receiverCheckBox.setVisibility(View.GONE);
                        }
                    }
                };
            }
        };
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription on the main thread. Any SelectAllEvent simply rebinds all rows, and
     * bindData reads selectAll and selectedMembers itself, so the event's payload is not used
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(SelectAllEvent event) {
        adapter.notifyDataSetChanged();
    }
}
