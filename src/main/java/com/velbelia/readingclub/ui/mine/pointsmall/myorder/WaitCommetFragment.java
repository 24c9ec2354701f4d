/*
 * Supplies the tab for orders with status 3, the code bindData labels "待评价" and offers "去评价" for.
 * loadOrders asks listOrdersByStatus for one page filtered to that status and passes the answer
 * into MyOrderFragment's paging through showOrderPage or finishFailedLoad. This is also the tab
 * MyOrderActivity jumps to after a receipt is confirmed.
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

public class WaitCommetFragment extends MyOrderFragment {
    @Override
    protected void loadOrders(int pageIndex, int size) {
        showProgress("");
        // Server-side filter code; it must match the code bindData maps to this tab's label, here
        // 3.
        int status = 3;
        // Disposed on fragment destroy. Data reaches showOrderPage only when getErrcodeJugde() is
        // 0. Any other code shows the server message, and finishFailedLoad ends the loading state
        // and steps the page back.
        ApiClient.create(MallApi.class).listOrdersByStatus(pageIndex,size,status)
                .compose(RxSchedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    // Transport and API exceptions take the same failure path as a nonzero error
                    // code, so a failed load-more keeps its page index for a retry.
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                        finishFailedLoad();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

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
                        // onNext casts each emission to BaseData, and handleResponse then treats
                        // its data as a page of orders.
                        handleResponse((BaseData) o);
                    }
                });
    }
}
