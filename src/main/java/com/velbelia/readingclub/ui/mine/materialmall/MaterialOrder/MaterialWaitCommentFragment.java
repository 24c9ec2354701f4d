/*
 * Comment tab: the list of orders filtered to status 3, the status bindData labels "待评价". Loading,
 * paging and row handling come from MaterialOrderFragment. MaterialOrderActivity calls this
 * fragment's onRefresh directly whenever its tab is selected.
 */
package com.velbelia.readingclub.ui.mine.materialmall.MaterialOrder;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.OrderListEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class MaterialWaitCommentFragment extends MaterialOrderFragment {
    /**
     * Requests the given page with status filter 3. The call is bound to the fragment's DESTROY
     * event.
     */
    @Override
    protected void loadPage(int pageIndex, int pageSize) {
        // No progress is shown before this request. The first load still gets it from initData,
        // and reloads started from the activity through onRefresh() run without it, while onComplete hides
        // it either way.
        ApiClient.create(MallApi.class)
                .listMaterielOrdersByStatus(pageIndex,pageSize,3)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {

                    // A transport or API error shows the message, then finishFailedLoad ends the
                    // refresh or load-more state and steps back a failed load-more page.
                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                        finishFailedLoad();
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((BaseData<PageEntity<OrderListEntity>>) o);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    // An error code of 0 passes the page to onPageLoaded. Any other code is
                    // treated like a failure so the list's loading state still ends.
                    public void onResult(BaseData<PageEntity<OrderListEntity>> data) {
                        if (data.getErrcodeJugde() == 0) {
                            onPageLoaded(data.getData());
                        } else {
                            showError(data.getErrmsg());
                            finishFailedLoad();
                        }
                    }
                });
    }
}
