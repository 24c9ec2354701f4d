/*
 * Lists the messages the user has sent in bulk. initUI sets up a list without pull-to-refresh,
 * whose rows show the recipient count, the nickname field, the message text and its time. initData
 * shows a progress dialog and calls loadHistory, which fetches the history in one request and
 * fills the adapter.
 */
package com.velbelia.readingclub.ui.mine.myteam;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.MessageItemBinding;
import com.velbelia.readingclub.binding.MessageListBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.entity.mine.HistoryMessageEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 历史群发
 */
public class HistoryMessageActivity extends BaseActivity<MessageListBinding> {
    public BaseRViewAdapter<HistoryMessageEntity.ListBean, BaseViewHolder> adapter;

    @Override
    protected void initData() {
        showProgress("加载中...");
        loadHistory("");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_history_message;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("历史群发");
        xRecyclerView = mBinding.messageList;
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh is off, so the list is filled only once, from initData.
        xRecyclerView.setPullRefreshEnabled(false);
        adapter = new BaseRViewAdapter<HistoryMessageEntity.ListBean, BaseViewHolder>(getActivity()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_history_message;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        MessageItemBinding binding = (MessageItemBinding) getBinding();
                        // The count is followed by 位收件人 (recipients); a count of 3 gives "3位收件人:
                        // ".
                        binding.tvReceiverCount.setText(items.get(position).getCount()+"位收件人: ");
                        binding.tvReceiver.setText(items.get(position).getNickname());
                        // The message text and time come from the nested data object of each
                        // entry.
                        binding.tvMessage.setText(items.get(position).getData().getContent());
                        binding.tvDate.setText(items.get(position).getData().getCreate_time());
                    }
                };
            }
        };
        xRecyclerView.setAdapter(adapter);
    }


    /**
     * 加载历史群发消息
     */
    private void loadHistory(String orderBy) {
        // Calls getMyMessages with an empty string; the subscription ends when the activity is
        // destroyed.
        ApiClient.create(MineApi.class)
                .getMyMessages("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<HistoryMessageEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData<HistoryMessageEntity> listArrayBaseData) {
                        // An errcode of 0 with a non-null list replaces the adapter contents. A
                        // null list leaves the list as it was, and any other code shows the
                        // server's message.
                        if (listArrayBaseData.getErrcodeJugde() == 0) {
                            HistoryMessageEntity data = listArrayBaseData.getData();
                            if (data.getList() != null) {
                                adapter.setData(data.getList());
                            }
                        } else {
                            showError(listArrayBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden here when the request completes and in onFailure when
                        // it fails.
                        hideProgress();
                    }
                });
    }
}
