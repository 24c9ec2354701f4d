/*
 * Shows one paged list of team members, fetched with category argument 1. When its arguments ask
 * for it, the fragment also turns the host activity's right-hand title button into a select-all
 * toggle. BaseTeamFragment drives paging by calling loadPage, and this fragment hands results back
 * through onPageLoaded. The toggle shares its state with CreateGroupChatActivity through that
 * class's static selectAll flag and selectedMembers collection, and it announces each change on
 * the default EventBus as a SelectAllEvent.
 */
package com.velbelia.readingclub.ui.mine.myteam;

import android.view.View;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.MemberEntity;
import com.velbelia.readingclub.event.SelectAllEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

public class MemberTeamFragment extends BaseTeamFragment {
    @Override
    public void loadPage(int pageSize, int pageNum) {

        showProgress("");

        // The request is bound to the fragment's DESTROY event, so a response that arrives after
        // the fragment is destroyed is dropped and never reaches its views.
        ApiClient
                .create(ReadingClubApi.class)
                .listTeamMembers(1, pageSize, pageNum)
                .compose(RxSchedulers.<BaseData<PageEntity<MemberEntity>>>io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData < PageEntity < MemberEntity>>>() {
                    @Override
                    protected void onError(ApiException e) {
                        // Under the Observable contract, onComplete does not follow an error, so
                        // the loading state has to be closed here as well.
                        finishLoading();
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<MemberEntity>> data) {
                        // Only errcode 0 passes the page on to the base class; any other code
                        // shows the server message and leaves the list as it was.
                        if (data.getErrcodeJugde() == 0) {
                            PageEntity<MemberEntity> pageEntity = data.getData();
                            onPageLoaded(pageEntity);
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                        hideProgress();
                    }
                });

    }

    @Override
    protected void initUI() {
        super.initUI();
        // Without arguments, showSelect keeps the value set in BaseTeamFragment.
        if (getArguments() != null) {
            showSelect = getArguments().getBoolean("is_show");
        }
        if (showSelect) {
            // Entering select mode resets the shared selection, so a choice left over from an
            // earlier use of the group-chat screen is not carried over.
            CreateGroupChatActivity.selectAll = false;
            CreateGroupChatActivity.selectedMembers.clear();
            ((BaseActivity) getActivity()).getRightSetting().setText("全选");
            ((BaseActivity) getActivity()).getRightSetting().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's own label holds the toggle state: while it reads 全选 (select
                    // all), a click switches to select-all and relabels it 取消全选 (cancel select
                    // all).
                    if (((BaseActivity) getActivity()).getRightSetting().getText().toString().equals("全选")) {
                        ((BaseActivity) getActivity()).getRightSetting().setText("取消全选");
                        CreateGroupChatActivity.selectAll = true;
                        EventBus.getDefault().post(new SelectAllEvent(CreateGroupChatActivity.selectAll));
                    } else {
                        ((BaseActivity) getActivity()).getRightSetting().setText("全选");
                        CreateGroupChatActivity.selectAll = false;
                        // Cancelling clears the selected members before the event is posted, so
                        // listeners see an empty selection together with selectAll set to false.
                        CreateGroupChatActivity.selectedMembers.clear();
                        EventBus.getDefault().post(new SelectAllEvent(CreateGroupChatActivity.selectAll));
                    }
                }
            });
        }
    }
}
