/*
 * Shows the signed-in user's delivery addresses in a paged pull-to-refresh list where each row can
 * be picked, made the default, edited or deleted. onResume checks the user and calls refresh() on
 * the list. Its LoadingListener callbacks onRefresh and onLoadMore set mode and pageIndex, then
 * loadAddresses fetches a page of ten. renderPage replaces or appends rows according to mode and
 * keeps loadedCount. Setting a default or deleting an address calls the server and, on success,
 * refreshes the list again. With a "choose" extra, a tapped row is returned to the caller;
 * pressing back with exactly one address returns it too.
 */
package com.velbelia.readingclub.ui.mine.setting;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.widget.ConfirmDialog;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AddressListBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.mine.AddressEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class AdressManegementActivity extends BaseActivity<AddressListBinding> implements XRecyclerView.LoadingListener {


    /**
     * Values for mode. renderPage acts only when mode equals one of them, so nothing is rendered
     * while mode still holds its initial 0.
     */
    private static int REFRESH_MODE = 100;
    private static int LOAD_MORE_MODE = 101;

    private BaseRViewAdapter<AddressEntity, BaseViewHolder> adapter;
    /**
     * Set by onRefresh or onLoadMore just before each request, then read by renderPage and
     * undoLoadMore to choose between replacing rows and appending them.
     */
    private int mode = 0;
    /**
     * Number of rows shown so far. It is the insertion point for the next page and the value
     * compared with getTotal_pages() to turn load-more off.
     */
    private int loadedCount = 0;
    private String userId = "";


    @Override
    protected int getContentView() {
        return R.layout.activity_address_manegement;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initUI() {
        getTvTitle().setText("地址管理");
        // Adding opens AddAddressActivity with no extras. The new row shows up because onResume
        // reloads the list when this screen returns.
        mBinding.btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateTo(getContext(), AddAddressActivity.class);
            }
        });
        xRecyclerView = mBinding.recyclerView;
        // This activity is the loading listener, so a pull-down calls onRefresh and scrolling to
        // the end calls onLoadMore.
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setRefreshProgressStyle(5);
        // Every row uses item_address, and the holder's doClick handles taps by view id, reading
        // the tapped item with getItem(position).
        xRecyclerView.setAdapter(adapter = new BaseRViewAdapter<AddressEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object o) {
                        super.bindData(o);
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        switch (v.getId()) {
                            case R.id.rl:
                                // Row taps act only when the caller passed a "choose" extra. The
                                // id goes back as a string and the whole entity as a second extra,
                                // then the screen closes. Without the extra the tap does nothing.
                                if (getIntent().getStringExtra("choose") != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("addressId", String.valueOf(getItem(position).getId()));
                                    intent.putExtra("entity", getItem(position));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    return;
                                }
                                break;
                            case R.id.ll:
                                setDefaultAddress(getItem(position).getId());
                                break;

                            case R.id.tv_delete:
                                // Only the dialog's confirm listener calls deleteAddress, so
                                // nothing is sent until the user confirms.
                                new ConfirmDialog(AdressManegementActivity.this.getContext()).setContent("确认删除地址吗？").setOnConfirmClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteAddress(getItem(position).getId());
                                    }
                                }).show();
                                break;
                            case R.id.tv_edit:
                                Bundle bundle = new Bundle();
                                // The edit screen receives the entity under "addrress_entity" plus
                                // an "edit" flag. Adding opens the same activity with no bundle.
                                bundle.putSerializable("addrress_entity", getItem(position));
                                bundle.putString("edit", "edit");
                                ActivityNavigator.navigateTo(AdressManegementActivity.this.getContext(), AddAddressActivity.class, bundle);
                                break;
                        }
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_address;
            }
        });
    }

    /**
     * Sends the default-address request. On a zero judged code it calls refresh(), which reloads
     * from page 0 so the new default shows; any other code shows the server's message.
     */
    private void setDefaultAddress(int id) {

        showProgress("");
        ApiClient.create(ReadingClubApi.class).setDefaultAddress(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        showError(ex.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData<Boolean> data) {
                        if (data.getErrcodeJugde() == 0) {
                            xRecyclerView.refresh();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }


    /**
     * 获取地址列表
     *
     * @param user_id
     * @param pageIndex
     * @param pageSize
     */
    private void loadAddresses(int user_id, int pageIndex, int pageSize) {
        showProgress("");
        // The user id is parsed from UserManager's current user with Integer.parseInt, so a
        // non-numeric uid throws before any request is made.
        ApiClient.create(ReadingClubApi.class).listAddresses(Integer.parseInt(UserManager.getUser().getUid()), pageIndex, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<AddressEntity>>>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        showError(ex.getErrorMessage());
                        // A transport failure rolls back a load-more page number so the same page
                        // is requested next time.
                        undoLoadMore();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<AddressEntity>> data) {
                        // Only a zero judged code renders the page. Any other code is handled like
                        // a failure, including the rollback.
                        if (data.getErrcodeJugde() == 0) {
                            renderPage(data.getData());
                        } else {
                            showError(data.getErrmsg());
                            undoLoadMore();
                        }
                    }
                });
    }


    /**
     * Undoes the pageIndex increment from onLoadMore and stops the footer spinner. In refresh mode
     * it changes nothing.
     */
    private void undoLoadMore() {
        if (mode == LOAD_MORE_MODE) {
            pageIndex--;
            xRecyclerView.loadMoreComplete();
        }
    }

    List<AddressEntity> addressList = new ArrayList<>();
    boolean canLoadMore = true;
    int pageIndex = 0;

    /**
     * Example: a refresh returns 10 rows, so loadedCount is 10. A load-more page of 6 rows is then
     * inserted at position 10 and loadedCount becomes 16. If getTotal_pages() returned 16,
     * load-more is turned off.
     */
    private void renderPage(PageEntity<AddressEntity> entity) {
        final List<AddressEntity> replyList = entity.getList();
        int allCount = entity.getTotal_pages();
        if (mode == REFRESH_MODE) {
            // A refresh replaces the adapter's data, and loadedCount counts up from the 0 set in
            // onRefresh.
            adapter.setData(replyList);
            loadedCount += replyList.size();
            if (loadedCount == allCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.refreshComplete();
        }

        if (mode == LOAD_MORE_MODE) {
            LogUtils.log(String.valueOf("num:" + loadedCount));
            // The insert happens before loadedCount grows, so the new page lands right after the
            // rows already shown.
            adapter.insert(loadedCount, replyList);
            adapter.notifyDataSetChanged();
            loadedCount += replyList.size();
            // The check needs exact equality; if loadedCount passes the total without matching it,
            // load-more stays on.
            if (loadedCount == allCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.loadMoreComplete();
        }
    }


    /**
     * 删除收货地址
     *
     * @param id
     */
    private void deleteAddress(int id) {
        // Like setDefaultAddress, success reloads the list through refresh() so the deleted row
        // disappears. A failure shows the message and leaves the list as it is.
        showProgress("");
        ApiClient.create(ReadingClubApi.class).deleteAddress(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        showError(ex.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData<Boolean> data) {
                        if (data.getErrcodeJugde() == 0) {
                            xRecyclerView.refresh();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    // Reloads the list from the first page.
    @Override
    public void onRefresh() {
        // Load-more is re-enabled because an earlier full load may have turned it off. pageIndex
        // and loadedCount go back to 0 so renderPage counts this page from scratch.
        xRecyclerView.setLoadingMoreEnabled(true);
        pageIndex = 0;
        loadedCount = 0;
        mode = REFRESH_MODE;
        // Requests page 0 with 10 rows, the same page size onLoadMore uses.
        loadAddresses(0, 0, 10);
    }

    // Loads the next page.
    @Override
    public void onLoadMore() {
        mode = LOAD_MORE_MODE;
        // pageIndex advances before the request, and undoLoadMore steps it back if the page fails.
        pageIndex++;
        loadAddresses(Integer.parseInt(UserManager.getUser().getUid()), pageIndex, 10);
    }

    @Override
    public void onBackPressed() {

        // Exactly one address (a count above 0 and below 2) is returned to the caller as if it had
        // been chosen. With none or several, no result is set here.
        if (adapter != null && adapter.getItemCount() > 0 && adapter.getItemCount() < 2) {
            Intent intent = new Intent();
            intent.putExtra("addressId", String.valueOf(adapter.getItem(0).getId()));
            intent.putExtra("entity", adapter.getItem(0));
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back to the front, including after adding or editing an
        // address, so the list reloads each time.
        showProgress("获取中");
        // A missing user or an empty uid shows a login prompt and closes the screen without
        // loading anything.
        if (UserManager.getUser() != null && !TextUtils.isEmpty(UserManager.getUser().getUid())) {
            userId = UserManager.getUser().getUid();
            xRecyclerView.refresh();
        } else {
            showError("请先登录");
            finish();
        }
    }
}
