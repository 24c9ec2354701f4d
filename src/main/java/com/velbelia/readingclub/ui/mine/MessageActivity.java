/*
 * Runs a paged message center list on an XRecyclerView, with pull-to-refresh and load-more, ten
 * items per request. Each onResume triggers a refresh. onRefresh resets the counters and sets
 * loadMode to 101, while onLoadMore advances pageIndex and sets loadMode to 100; both call
 * loadMessages. Replies go to bindMessages, which updates the counters, the empty view and the
 * no-more flag, then replaces or appends adapter rows by loadMode. finishRefresh then stops the
 * matching spinner. The fields loadMode, pageIndex, loadedCount and totalCount are shared across
 * these callbacks. Tapping a row fetches its detail and opens BaseWebviewActivity with the
 * returned content.
 */
package com.velbelia.readingclub.ui.mine;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.EmptyRecordListBinding;
import com.velbelia.readingclub.binding.ExpandableItemBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.MessageDetailEntity;
import com.velbelia.readingclub.data.entity.MessageEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class MessageActivity extends BaseActivity<EmptyRecordListBinding> implements XRecyclerView.LoadingListener {


    /**
     * Holds the rows. It is cleared and refilled on refresh and appended to on load-more.
     */
    BaseRViewAdapter<MessageEntity.ListBean, BaseViewHolder> adapter;
    /**
     * Running count of items received since the last refresh. It is reset in onRefresh and
     * increased in bindMessages.
     */
    private int loadedCount = 0;
    /**
     * Parsed from total_pages in each reply. A value of zero shows the empty layout.
     */
    protected int totalCount;
    // 101: refreshing, 100: loading more
    protected int loadMode = -1;
    /**
     * The page last asked for by onLoadMore. It is rolled back by one when that request fails, so
     * the next scroll asks for the same page again. For example, 2 becomes 3, the request fails,
     * it goes back to 2, and the next load-more asks for 3 again.
     */
    int pageIndex = 0;

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        getTvTitle().setText("消息中心");
        xRecyclerView = mBinding.recyclerView;
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setLoadingMoreEnabled(true);
        // This activity receives the list's onRefresh and onLoadMore callbacks.
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setRefreshProgressStyle(5);
        adapter = new BaseRViewAdapter<MessageEntity.ListBean, BaseViewHolder>(getContext()) {

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_message;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding
                                                         binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object data) {
                        super.bindData(data);
                        ExpandableItemBinding binding = (ExpandableItemBinding) getBinding();

                        // Status "0" draws the unread icon with the darker title colour; any other
                        // status is drawn as read.
                        if (getItem(position).getStatus().equals("0")) {
                            binding.ivStatus.setImageResource(R.drawable.ic_message_unread);
                            binding.tvTitle.setTextColor(MessageActivity.this.getResources().getColor(R.color.gray_33));
                        } else {
                            binding.ivStatus.setImageResource(R.drawable.ic_message_read);
                            binding.tvTitle.setTextColor(MessageActivity.this.getResources().getColor(R.color.gray_C1));
                        }

                        // Visibility is set in both branches because holders are recycled, so a
                        // reused row must not keep the previous row's hidden or shown content.
                        if (getItem(position).getMessage().getContent().equals("")){
                            binding.tvContent.setVisibility(View.GONE);
                        }else{
                            binding.tvContent.setVisibility(View.VISIBLE);
                            binding.tvContent.setText(getItem(position).getMessage().getContent());
                        }

                        binding.tvTitle.setText(getItem(position).getMessage().getTitle());
                        binding.tvTime.setText(getItem(position).getCreate_time());
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        MessageEntity.ListBean data = getItem(position);
                        // message_id arrives as a string and is parsed here; a non-numeric id
                        // throws NumberFormatException. The detail type is always 1 from this
                        // list.
                        openMessageDetail(Integer.parseInt(getItem(position).getMessage().getMessage_id()), 1);
                    }
                };
            }
        };
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling refresh on the list fires onRefresh, so the list is rebuilt from the first page
        // each time the screen returns to the foreground.
        xRecyclerView.refresh();
    }


    /**
     * Always asks for ten items per page. The outcome is handled by bindMessages or by the
     * rollback and error paths below.
     */
    private void loadMessages(int pageIndex) {
        ApiClient.create(ReadingClubApi.class)
                .listMessages(pageIndex, 10)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<MessageEntity>>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                        // A failed load-more undoes the increment made in onLoadMore.
                        if (loadMode == 100) {
                            MessageActivity.this.pageIndex -= 1;
                        }
                        // An error ends the stream without onComplete, so the spinner must be
                        // stopped here as well.
                        finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        getActivity().hideProgress();
                        finishRefresh();
                    }

                    @Override
                    public void onNext(BaseData<MessageEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            bindMessages(data.getData());
                        } else {
                            // A server error code on load-more also undoes the page increment, the
                            // same as a network failure.
                            if (loadMode == 100) {
                                MessageActivity.this.pageIndex -= 1;
                            }
                            showError(data.getErrmsg());
                        }

                    }
                });

    }

    /**
     * Fetches one message's content and shows it in BaseWebviewActivity; the bundle keys below are
     * what that activity reads.
     */
    private void openMessageDetail(int messageId, int types) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class).getMessageDetail(messageId, types)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<MessageDetailEntity>>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData<MessageDetailEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("webview_title", "消息详情");
                            bundle.putInt("webview_type", 3);
                            bundle.putString("webview_content", data.getData().getContent());
                            bundle.putBoolean("webview_image_is_copy", true);
                            ActivityNavigator.startActivity(getContext(), BaseWebviewActivity.class, bundle);
                        } else {
                            showError(data.getErrmsg());
                        }

                    }
                });
    }

    private void bindMessages(MessageEntity data) {
        List<MessageEntity.ListBean> list = data.getList();
        // Integer.parseInt throws on a non-numeric total_pages. The parsed value drives the empty
        // view and the no-more check below.
        totalCount = Integer.parseInt(data.getTotal_pages());
        loadedCount += list.size();

        // Zero marks an empty result, so the placeholder is shown over the list.
        if (totalCount == 0) {
            mBinding.rlEmpty.setVisibility(View.VISIBLE);
        } else {
            mBinding.rlEmpty.setVisibility(View.GONE);
        }
        // While totalCount is above loadedCount the list may keep loading; otherwise setNoMore
        // marks the end of the list.
        if (totalCount > loadedCount) {
            xRecyclerView.setLoadingMoreEnabled(true);
        } else {
            xRecyclerView.setLoadingMoreEnabled(true);
            xRecyclerView.setNoMore(true);
        }

        // A refresh replaces every row, while load-more appends the new page after the current
        // last item.
        if (loadMode == 101) {
            adapter.clear();
            adapter.setData(list);
        } else if (loadMode == 100) {
            adapter.insert(adapter.getItemCount(), list);
        }

    }

    @Override
    public void onRefresh() {
        // All counters return to zero so bindMessages starts counting from an empty list.
        loadedCount = 0;
        pageIndex = 0;
        totalCount = 0;
        loadMode = 101;
        // loadedCount is zero here, so every refresh asks for page 0.
        loadMessages(loadedCount);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; the failure paths in loadMessages step it back.
        pageIndex += 1;
        loadMode = 100;
        loadMessages(pageIndex);
    }

    private void finishRefresh() {
        // Only the indicator that matches the current mode is stopped; -1 stops neither.
        if (loadMode == 101) {
            xRecyclerView.refreshComplete();
        } else if (loadMode == 100) {
            xRecyclerView.loadMoreComplete();
        }
    }
}
