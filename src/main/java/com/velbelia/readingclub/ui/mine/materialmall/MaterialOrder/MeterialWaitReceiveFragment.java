/*
 * Requests one page of material orders with status value 2 and passes the result to the inherited
 * page handling, or reports the error and ends the failed load. The request runs through the
 * io-to-main scheduler transformer and is dropped when the fragment reaches DESTROY.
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

public class MeterialWaitReceiveFragment extends MaterialOrderFragment {

    @Override
    protected void loadPage(int current, int pageSize) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .listMaterielOrdersByStatus(current, pageSize, 2)
                .compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                        finishFailedLoad();
                    }

                    // Not an override: onNext casts each emission to BaseData and calls this, so
                    // the generic type here is assumed, not checked. A non-zero error code is
                    // handled the same way as a network failure.
                    public void onSuccess(BaseData<PageEntity<OrderListEntity>> t) {
                        if (t.getErrcodeJugde() == 0) {
                            onPageLoaded(t.getData());
                        } else {
                            showError(t.getErrmsg());
                            finishFailedLoad();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The progress shown at the start of loadPage is hidden here, when the
                        // stream completes.
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }

                });
    }
}
