/*
 * Lets the user pick team members and send them a message. Tapping a tab swaps one of four
 * member-list fragments into fl_content, each given is_show true so its rows carry checkboxes. The
 * fragments share selection with this activity through the static selectAll flag and the
 * selectedMembers map keyed by uid. Sending either broadcasts to the current tab's role when
 * select-all is on, or sends to the comma-joined uids in the map. On success the selection is
 * reset, the list redraws and HistoryMessageActivity opens.
 */
package com.velbelia.readingclub.ui.mine.myteam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.TeamChatBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.event.SelectAllEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建团队群聊
 */
public class CreateGroupChatActivity extends BaseActivity<TeamChatBinding> {

    /**
     * A single bundle reused for every tab fragment; it carries only is_show = true.
     */
    Bundle args;
    /**
     * Static so the fragments and the send logic see one flag. The title button in AllTeamFragment
     * sets it, and a successful send clears it.
     */
    public static boolean selectAll;
    private String[] tabTitles = {"全部", "普通用户", "会员", "会长"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    AllTeamFragment allFragment;
    NormalTeamFragment normalFragment;
    MemberTeamFragment memberFragment;
    PresidentTeamFragment presidentFragment;
    public String receiverIds = "";
    /**
     * Maps each selected uid to true and is written by the row checkboxes in BaseTeamFragment;
     * sending uses only the keys. It is static and created in initUI, so it is null before the
     * activity starts and after onDestroy.
     */
    public static Map<String, Boolean> selectedMembers;
    /**
     * Role id sent with a select-all broadcast, derived from selectedTab in doClick.
     */
    public int messageRole;
    /**
     * Index of the visible tab: 0 all, 1 normal, 2 VIP, 3 president. It is set when a tab is
     * tapped and read by the send button.
     */
    public int selectedTab;

    @Override
    protected void initData() {
    }

    @Override
    protected void initUI() {
        // Created before the first fragment is added, because that fragment's rows read and write
        // this map while binding.
        selectedMembers = new HashMap<>();
        getTvTitle().setText("选择团队成员");
        args = new Bundle();
        args.putBoolean("is_show", true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        allFragment = new AllTeamFragment();
        allFragment.setArguments(args);
        // The 全部 list is shown first, which matches selectedTab keeping its default of 0.
        transaction.replace(R.id.fl_content, allFragment);
        transaction.commit();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_create_group_chat;
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.ll_all:
                // Every tab tap builds a fresh fragment and replaces the current one, so each list
                // reloads from page 0. Picking 全部 again also clears the selection in its initUI.
                allFragment = new AllTeamFragment();
                allFragment.setArguments(args);
                transaction.replace(R.id.fl_content, allFragment);
                transaction.commit();
                selectedTab = 0;
                selectAllTab();
                break;
            case R.id.ll_normal:
                normalFragment = new NormalTeamFragment();
                normalFragment.setArguments(args);
                transaction.replace(R.id.fl_content, normalFragment);
                transaction.commit();
                selectedTab = 1;
                selectNormalTab();
                break;
            case R.id.ll_vip:
                memberFragment = new MemberTeamFragment();
                memberFragment.setArguments(args);
                transaction.replace(R.id.fl_content, memberFragment);
                transaction.commit();
                selectedTab = 2;
                selectVipTab();
                break;
            case R.id.ll_identity:
                presidentFragment = new PresidentTeamFragment();
                presidentFragment.setArguments(args);
                transaction.replace(R.id.fl_content, presidentFragment);
                transaction.commit();
                selectedTab = 3;
                selectPresidentTab();
                break;
            case R.id.btn_send:
                String content;
                // An empty message is rejected first and an empty selection second; each rejection
                // sets content and falls through to showError.
                if (!mBinding.messageInput.getText().toString().equals("")) {
                    showProgress("正在发送消息请稍后...");
                    String title = "来自" + UserManager.getUser().getNickname() + "消息";

                    // Select-all sends no uids, sendType 1 and a role id. Tab 1 gives role 6, tab
                    // 2 role 1, tab 3 role 3 and the 全部 tab role 0; the first three are the ids
                    // the rows use for their badges.
                    if (selectAll) {
                        // 全选时按当前标签对应的角色群发
                        switch (selectedTab) {
                            case 1:
                                this.messageRole = 6;
                                break;
                            case 2:
                                this.messageRole = 1;
                                break;
                            case 3:
                                this.messageRole = 3;
                                break;
                            default:
                                this.messageRole = 0;
                                break;
                        }
                        sendMessage("", title, mBinding.messageInput.getText().toString(), 1, messageRole);

                        // This break leaves the outer switch and skips the error path below; the
                        // break after the uid send does the same.
                        break;
                    }
                    if (selectedMembers.size() != 0) {
                        receiverIds = "";
                        for (Map.Entry<String, Boolean> entry : selectedMembers.entrySet()) {
                            // Each key is prefixed with a comma and the first comma is then
                            // dropped: keys 12 and 34 give ",12,34" and then "12,34". HashMap
                            // iteration decides the order.
                            receiverIds = receiverIds + "," + entry.getKey();
                        }
                        receiverIds = receiverIds.replaceFirst(",", "");
                        // Explicit sends use sendType 0 and role 0.
                        sendMessage(receiverIds, title, mBinding.messageInput.getText().toString(), 0, 0);
                        break;
                    } else {
                        content = "发送人不能为空";
                    }

                } else {
                    content = "请输入消息内容";
                }
                showError(content);
                break;
        }
    }

    /**
     * Posts the message and handles the reply; onComplete hides the progress dialog that doClick
     * showed.
     */
    public void sendMessage(String uids, String title, String content, int sendType, int roleId) {
        ApiClient.create(MineApi.class).addMessage(uids, title, content, sendType, roleId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData baseData) {
                        if (baseData.getErrcodeJugde() == 0) {
                            showError("发送成功");
                            mBinding.messageInput.setText("");
                            // A successful send resets the whole selection: the map is emptied,
                            // selectAll is turned off and the button is relabeled. The
                            // SelectAllEvent then makes the visible list redraw its checkboxes
                            // unticked before the history screen opens.
                            selectedMembers.clear();
                            selectAll = false;
                            getRightSetting().setText("全选");
                            EventBus.getDefault().post(new SelectAllEvent(CreateGroupChatActivity.selectAll));
                            Intent intent = new Intent();
                            intent.setClass(CreateGroupChatActivity.this, HistoryMessageActivity.class);
                            startActivity(intent);
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Each tab helper colors its own label red_39 and shows its indicator, while it grays the
     * other three labels and hides their indicators.
     */
    private void selectAllTab() {
        mBinding.allText.setTextColor(getResources().getColor(R.color.red_39));
        mBinding.allIndicator.setVisibility(View.VISIBLE);
        mBinding.normalText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.normalIndicator.setVisibility(View.INVISIBLE);
        mBinding.vipText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.vipIndicator.setVisibility(View.INVISIBLE);
        mBinding.identityText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.identityIndicator.setVisibility(View.INVISIBLE);
    }

    private void selectNormalTab() {
        mBinding.allText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.allIndicator.setVisibility(View.INVISIBLE);
        mBinding.normalText.setTextColor(getResources().getColor(R.color.red_39));
        mBinding.normalIndicator.setVisibility(View.VISIBLE);
        mBinding.vipText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.vipIndicator.setVisibility(View.INVISIBLE);
        mBinding.identityText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.identityIndicator.setVisibility(View.INVISIBLE);
    }

    private void selectVipTab() {
        mBinding.allText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.allIndicator.setVisibility(View.INVISIBLE);
        mBinding.normalText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.normalIndicator.setVisibility(View.INVISIBLE);
        mBinding.vipText.setTextColor(getResources().getColor(R.color.red_39));
        mBinding.vipIndicator.setVisibility(View.VISIBLE);
        mBinding.identityText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.identityIndicator.setVisibility(View.INVISIBLE);
    }

    private void selectPresidentTab() {
        mBinding.allText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.allIndicator.setVisibility(View.INVISIBLE);
        mBinding.normalText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.normalIndicator.setVisibility(View.INVISIBLE);
        mBinding.vipText.setTextColor(getResources().getColor(R.color.gray_44));
        mBinding.vipIndicator.setVisibility(View.INVISIBLE);
        mBinding.identityText.setTextColor(getResources().getColor(R.color.red_39));
        mBinding.identityIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Nulled before super so the static map does not outlive the activity; initUI builds a new
        // one the next time the activity starts.
        selectedMembers.clear();
        selectedMembers = null;
        super.onDestroy();
    }
}
