/*
 * Shows a paged list of team members fetched with category argument 4. It overrides only loadPage,
 * so unlike its siblings it adds no select-all toggle and uses BaseTeamFragment's initUI
 * unchanged. BaseTeamFragment calls loadPage with the page size and number and receives the result
 * through onPageLoaded.
 */
package com.velbelia.readingclub.ui.mine.myteam;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.MemberEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class SupMemberFragment extends BaseTeamFragment {
    @Override
    public void loadPage(int pageSize, int pageNum) {

        showProgress("");

        // The request is tied to the fragment's DESTROY event, so a late reply does not reach a
        // destroyed fragment.
        ApiClient
                .create(ReadingClubApi.class)
                .listTeamMembers(4, pageSize, pageNum)
                .compose(RxSchedulers.<BaseData<PageEntity<MemberEntity>>>io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData < PageEntity < MemberEntity>>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<MemberEntity>> data) {
                        // Errcode 0 hands the page to the base class; any other code shows the
                        // server message instead.
                        if (data.getErrcodeJugde() == 0) {
                            PageEntity<MemberEntity> pageEntity = data.getData();
                            onPageLoaded(pageEntity);
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }
}
