/*
 * Team screen that loads head counts for the whole team and for each group into header labels, and
 * hosts four member-list fragments in a ViewPager behind a tab bar. initUI builds the tabs and
 * wires the title button to the history screen. initData then requests the statistics, and the
 * total it returns decides whether the create-group button is enabled. Clicks on that button
 * arrive through doClick and open CreateGroupChatActivity.
 */
package com.velbelia.readingclub.ui.mine.myteam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TeamManageBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.TeamStatisticsEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;

public class MyTeamActivity extends BaseActivity<TeamManageBinding> {
    /**
     * Tab labels are all, ordinary users, members and presidents, in the same order as the
     * fragments added in initUI.
     */
    private String[] tabTitles = new String[]{"全部", "普通用户", "会员", "会长"};

    /**
     * initUI adds exactly four fragments, matching the four titles in tabTitles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("我的团队");

        getRightSetting().setText("历史群发");

        Bundle b = new Bundle();
        // Only the first tab gets explicit arguments, with is_show set to false so it stays a
        // plain list; the other three get none, so their showSelect keeps the BaseTeamFragment
        // default.
        b.putBoolean("is_show", false);
        AllTeamFragment f = new AllTeamFragment();
        f.setArguments(b);

        fragments.add(f);
        fragments.add(new NormalTeamFragment());
        fragments.add(new MemberTeamFragment());
        fragments.add(new PresidentTeamFragment());

        mBinding.tlTeamClf.setViewPager(mBinding.viewPager, tabTitles, getActivity(), fragments);

        getRightSetting().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyTeamActivity.this, HistoryMessageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        loadStatistics();
    }

    private void loadStatistics() {
        showProgress("");

        // getTeamCount is called with an empty string, and the request is dropped if the activity
        // is destroyed before it answers.
        ApiClient
                .create(ReadingClubApi.class)
                .getTeamCount("")
                .compose(RxSchedulers.<BaseData<TeamStatisticsEntity>>io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<TeamStatisticsEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<TeamStatisticsEntity> data) {
                        // Errcode 0 fills the counters; any other code shows the server message
                        // and leaves the labels unchanged.
                        if (data.getErrcodeJugde() == 0) {
                            showStatistics(data.getData());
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

    private void showStatistics(TeamStatisticsEntity data) {
        // Each count is followed by 人 (people), so a total of "12" shows as 12人.
        mBinding.tvNumOfTeam.setText(data.getTotal_user() + "人");
        mBinding.tvNumOfNormal.setText(data.getOrdinary_user_count() + "人");
        mBinding.tvNumOfPresident.setText(data.getCds_president_count() + "人");
        mBinding.tvNumOfMember.setText(data.getMember_count() + "人");

        // The total arrives as a string and is parsed here, and creating a group is offered only
        // when the team has at least one user: "0" disables the button and "3" enables it.
        if (Integer.parseInt(data.getTotal_user()) > 0) {
            mBinding.btnCreateGroup.setEnabled(true);
        } else {
            mBinding.btnCreateGroup.setEnabled(false);
        }

    }

    @Override
    public void doClick(View view) {
        // The base class handles its own clicks first; only btn_create_group is acted on here, and
        // every other id falls through to default.
        super.doClick(view);
        switch (view.getId()) {
            case R.id.btn_create_group:
                Intent intent = new Intent();
                intent.setClass(MyTeamActivity.this, CreateGroupChatActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
