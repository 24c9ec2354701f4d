/*
 * Shows the user's profile and membership state and routes to the purchase screens for leader,
 * trial leader and member. refreshMembershipStatus reads the stored user info to set button
 * labels, click actions and the level text. Buttons for roles not yet held are wired to onClick,
 * which opens the matching purchase screen. loadRoleSwitch asks the server whether the
 * trial-leader row should be shown. The member screen is opened for a result, and result code 1001
 * on request 0 rebuilds the status.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.UserCenterBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RoleSwitchEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class ChargeActivity extends BaseActivity<UserCenterBinding> implements View.OnClickListener {

    private Boolean expEnabled = true;
    private Boolean leaderEnabled = false;
    private Boolean memberEnabled = false;


    @Override
    protected int getContentView() {
        return R.layout.activity_charge;
    }

    @Override
    protected void initData() {
        loadRoleSwitch();
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("开通权限");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshMembershipStatus();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the member screen is started for a result, using request code 0; when it returns
        // 1001 the labels are rebuilt from the user info.
        if (requestCode == 0 && resultCode == 1001) {


            refreshMembershipStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads Sup_switch from the first entry only: "2" hides the trial-leader row, and any other
     * value leaves the row as laid out. An empty list would throw on get(0).
     */
    private void loadRoleSwitch() {

        showProgress("");

        ApiClient.create(ReadingClubApi.class).getHotKeywordConfig("").compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver() {

                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void handleData(BaseData<List<RoleSwitchEntity>> data) {
                        if (data.getErrcodeJugde() == 0 ) {
                            String enabledLeader = data.getData().get(0).getSup_switch();
                            if(enabledLeader.equals("2")){
                                mBinding.expLeaderRow.setVisibility(View.GONE);
                            }

                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleData((BaseData) o);
                    }
                });

    }

    /**
     * Is_cdr, Is_sup_cdr and Is_member are each compared with 1 and 2. A value of 1 marks an
     * opened role with a label and a non-purchase action, and 2 wires the button to onClick. Any
     * other value leaves the button as inflated.
     */
    private void refreshMembershipStatus() {
        UserInfoEntity user = UserManager.getUserInfo();
        ImageLoader.loadCircleImage(getContext(), user.getHead_url(),
                mBinding.avatar, 1, Color.parseColor("#ffffff"), R.drawable.ic_default_img);
        mBinding.name.setText(user.getNickname());
        if (user.getIs_cdr() == 1) {
            mBinding.goChargeLeader.setText("已开通");
            mBinding.goChargeLeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.start(getContext(), LeaderRemainDaysActivity.class);
                }
            });
            mBinding.goChargeExpLeader.setText("无需开通");
            mBinding.goChargeExpLeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showError("您是会长，无需开通体验会长");
                }
            });
            // The level text is written in order: leader, member, trial leader, then the
            // not-a-member fallback, so later checks override earlier ones. For example, Is_cdr 1
            // with Is_member 1 ends with the member text, and Is_sup_cdr 1 overrides both.
            mBinding.level.setText("您是三享会长");
        } else if (user.getIs_cdr() == 2) {
            mBinding.goChargeLeader.setOnClickListener(this);
            //体验会长
            if (user.getIs_sup_cdr() == 1) {
                mBinding.goChargeExpLeader.setText("已开通");
                mBinding.goChargeExpLeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else if (user.getIs_sup_cdr() == 2) {
                mBinding.goChargeExpLeader.setOnClickListener(this);
            }
        }

        if (user.getIs_member() == 1) {

            mBinding.goChargeMember.setText("已开通");
            mBinding.goChargeMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.start(getContext(), MemberRemainDaysActivity.class);
                }
            });
            mBinding.level.setText("您是三享会员");
        } else if (user.getIs_member() == 2) {
            mBinding.goChargeMember.setOnClickListener(this);
        }

        if (user.getIs_sup_cdr() == 1) {
            mBinding.level.setText("您是三享体验会长");
        } else if (user.getIs_member() != 1 && user.getIs_cdr() != 1) {
            mBinding.level.setText("您还不是会员");
        }


    }


    /**
     * Leader and trial-leader ids open their screens with a plain start. The member id uses
     * startForResult with request code 0 so onActivityResult can refresh, and any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        Class target;

        switch (v.getId()) {
            case R.id.tv_go_charge_expleader:
                target = BecomeExpleaderActivity.class;
                break;
            case R.id.tv_go_charge_leader:
                target = BecomeLeaderActivity.class;
                break;
            case R.id.tv_go_charge_member:
                ActivityNavigator.startForResult(this, FixedClubMemberActivity.class, 0);
                return;
            default:
                return;
        }


        ActivityNavigator.start(getContext(), target);
    }
}
