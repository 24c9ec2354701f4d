/*
 * Supplies the all-orders tab of MyOrderFragment. loadOrders requests one page of the unfiltered
 * order list and feeds the answer back into the shared paging state. A zero error code hands the
 * page to showOrderPage. A nonzero code or an ApiException shows the message and calls
 * finishFailedLoad, so a failed load-more asks for the same page index next time.
 */
package com.velbelia.readingclub.ui.mine.pointsmall.myorder;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.OrderListEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class AllOrderFragment extends MyOrderFragment {
    @Override
    protected void loadOrders(int pageIndex,int size) {
        showProgress("");
        // Unlike the other tabs, listOrders takes no status argument, so orders of every status
        // come back; the subscription is dropped when the fragment is destroyed.
        ApiClient.create(MallApi.class).listOrders(pageIndex,size)
                .compose(RxSchedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                        finishFailedLoad();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    // The order page reaches showOrderPage only when getErrcodeJugde() is 0; any
                    // other code is treated like a thrown error.
                    public void handleResponse(BaseData<PageEntity<OrderListEntity>> response) {
                        if (response.getErrcodeJugde() == 0) {
                            showOrderPage(response.getData());
                        } else {
                            showError(response.getErrmsg());
                            finishFailedLoad();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext receives an untyped Object; the cast assumes each emission is a
                        // BaseData holding a page of orders.
                        handleResponse((BaseData) o);
                    }
                });
    }
}
