/*
 * Used-card tab: requests vip cards with "1" as the first argument and no status filter. It relies
 * on the base fragment for refresh, load-more, page binding and the list UI. On a failed request
 * it shows the error and, for a load-more, steps the base pageIndex back so the same page is
 * requested next time.
 */
package com.velbelia.readingclub.ui.mine.membercard;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.membercard.MemberCardEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class UsedCardFragment extends BaseMemberCardFragment
{



    @Override
    public void loadPage(int pageIndex, int pageSize) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .listVipCards("1",null,String.valueOf(pageIndex),String.valueOf(pageSize))
                .compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                        onLoadFailed();
                    }

                    public void onSuccess(BaseData<PageEntity<MemberCardEntity>> data) {
                        if (data.getErrcodeJugde() == 0) {
                            bindPage(data.getData());
                        } else {
                            showError(data.getErrmsg());
                            onLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }
                });
    }

    /**
     * Example: onLoadMore moves pageIndex from 0 to 1; if that request fails, pageIndex returns to
     * 0 and the next onLoadMore asks for page 1 again. A failed refresh only ends the refresh
     * indicator.
     */
    private void onLoadFailed() {
        if (loadMode == 101) {
            pageIndex--;
            xRecyclerView.loadMoreComplete();
        } else {
            xRecyclerView.refreshComplete();
        }
    }

    /**
     * This tab has no filter UI, so the call from initUI does nothing here.
     */
    @Override
    protected void initFilter() {

    }


}
