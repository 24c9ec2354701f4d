/*
 * Tab of orders awaiting shipment: it fetches pages filtered to status 1, the status bindData
 * labels "待发货", and hands them to MaterialOrderFragment. That base class decides whether each page
 * replaces or extends the list.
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

public class MaterialWaitSendFragment extends MaterialOrderFragment{
    /**
     * Shows progress, then requests the page with status 1. onComplete hides the progress.
     */
    @Override
    protected void loadPage(int pageIndex, int pageSize) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .listMaterielOrdersByStatus(pageIndex,pageSize,1)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {

                    // Network or API errors show a message and call finishFailedLoad, so the
                    // spinner stops and a failed load-more page will be asked for again.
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

                    // An error code of 0 means success, and the page goes to onPageLoaded.
                    // Otherwise the server message is shown and the load is unwound as a failure.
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
