/*
 * Shows the full team member list for the group-chat picker and drives its select-all toggle.
 * loadPage fetches one page, hands it to BaseTeamFragment.onPageLoaded and ends the spinner
 * through finishLoading. initUI, after the base setup, resets the selection that
 * CreateGroupChatActivity shares through static fields. It also wires the title-bar button that
 * flips selectAll and posts a SelectAllEvent so the list redraws its checkboxes.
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

/**
 * 全部团队
 */
public class AllTeamFragment extends BaseTeamFragment {

    @Override
    public void loadPage(int page, int limit) {
        // Passes null as the first argument along with the page and limit chosen by the base
        // class. bindUntilEvent ends the subscription when the fragment reaches DESTROY, so no
        // callback touches a destroyed view.
        ApiClient.create(ReadingClubApi.class).listTeamMembersFiltered(null, page, limit).compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new BaseObserver<BaseData<PageEntity<MemberEntity>>>() {
            @Override
            protected void onFailure(ApiException e) {
                finishLoading();
                showError(e.getErrorMessage());
            }

            @Override
            public void onNext(BaseData<PageEntity<MemberEntity>> pageEntityBaseData) {
                // An errcode of 0 means success; any other code shows the server's message and
                // leaves the list as it was.
                if (pageEntityBaseData.getErrcodeJugde() == 0) {
                    PageEntity<MemberEntity> data = pageEntityBaseData.getData();
                    onPageLoaded(data);
                } else {
                    showError(pageEntityBaseData.getErrmsg());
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
        // The base setup registers with EventBus, reads is_show and builds the adapter, so
        // showSelect is already set before the check below.
        super.initUI();
        if (getArguments() != null) {
            showSelect = getArguments().getBoolean("is_show");
        }
        // The activity creates a new AllTeamFragment each time the 全部 tab is picked, so this block
        // turns select-all off and empties selectedMembers on every such switch.
        if (showSelect) {
            CreateGroupChatActivity.selectAll = false;
            if (CreateGroupChatActivity.selectedMembers != null && CreateGroupChatActivity.selectedMembers.size()>0){
                CreateGroupChatActivity.selectedMembers.clear();
            }
            ((BaseActivity) getActivity()).getRightSetting().setText("全选");
            ((BaseActivity) getActivity()).getRightSetting().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own label holds the toggle state. 全选 means nothing is
                    // bulk-selected, so a click switches the label to 取消全选 and sets selectAll, and
                    // the posted event makes onEvent in the base class rebind every row.
                    if(((BaseActivity) getActivity()).getRightSetting().getText().toString().equals("全选")){
                        ((BaseActivity) getActivity()).getRightSetting().setText("取消全选");
                        CreateGroupChatActivity.selectAll = true;
                        EventBus.getDefault().post(new SelectAllEvent(CreateGroupChatActivity.selectAll));
                    }else {
                        ((BaseActivity) getActivity()).getRightSetting().setText("全选");
                        CreateGroupChatActivity.selectAll = false;
                        // Turning select-all off also empties the map, because rows ticked under
                        // select-all were added to it by their checkbox listeners.
                        CreateGroupChatActivity.selectedMembers.clear();
                        EventBus.getDefault().post(new SelectAllEvent(CreateGroupChatActivity.selectAll));
                    }
                }
            });
        }
    }
}
