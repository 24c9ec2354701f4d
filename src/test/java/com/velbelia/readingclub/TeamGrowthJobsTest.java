/*
 * Drives the team, inviter, invite-friends, contacts, growth, medal and mission screens through
 * Host, and calls the app's API interfaces directly to check the server rules behind them. Each
 * test starts a fresh server and a fresh Host, then seeds accounts, roles and records through
 * State or API calls made as the signed-in phone. The helpers `team`, `listen`, `row`, `holds`,
 * `listed` and `page` build that data and read the screens back. Assertions compare on-screen
 * text, toasts and activity types with the server's stored accounts and messages.
 */
package com.velbelia.readingclub;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.MemberEntity;
import com.velbelia.readingclub.data.entity.TeamStatisticsEntity;
import com.velbelia.readingclub.data.entity.growth.GrowthInfoEntity;
import com.velbelia.readingclub.ui.mine.BossInviteActivity;
import com.velbelia.readingclub.ui.mine.MessageActivity;
import com.velbelia.readingclub.ui.mine.MyBossActivity;
import com.velbelia.readingclub.ui.mine.constant.MyConstantActivity;
import com.velbelia.readingclub.ui.mine.invitefriends.InviteFreindActivity;
import com.velbelia.readingclub.ui.mine.mygrowth.GetMissonMedalActivity;
import com.velbelia.readingclub.ui.mine.mygrowth.GrowthMissionActivity;
import com.velbelia.readingclub.ui.mine.mygrowth.MyGrowthActivity;
import com.velbelia.readingclub.ui.mine.myteam.AllTeamFragment;
import com.velbelia.readingclub.ui.mine.myteam.BaseTeamFragment;
import com.velbelia.readingclub.ui.mine.myteam.CreateGroupChatActivity;
import com.velbelia.readingclub.ui.mine.myteam.HistoryMessageActivity;
import com.velbelia.readingclub.ui.mine.myteam.MemberTeamFragment;
import com.velbelia.readingclub.ui.mine.myteam.MyTeamActivity;
import com.velbelia.readingclub.ui.mine.myteam.NormalTeamFragment;
import com.velbelia.readingclub.ui.mine.myteam.PresidentTeamFragment;
import com.velbelia.readingclub.ui.mine.signin.SignInActivity;
import com.velbelia.stubserver.Account;
import com.velbelia.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team and its group messages, the inviter, inviting friends and
 * contacts, growth, medals and missions, against the stand-in server; then the rules they rest on
 * (binding an inviter, team counts by role, group messages reaching their receivers, growth from
 * recorded minutes). Phones 1380015xxxx.
 */
@RunWith(AppTestRunner.class)
public class TeamGrowthJobsTest {

    /**
     * Drives the activity stack for one test, and is rebuilt in setUp so nothing carries over
     * between tests.
     */
    private Host host;

    @Before
    public void setUp() {
        // The server starts before anything signs in, so each test gets its own accounts. The
        // static activity holder is cleared so no activity from an earlier test stays referenced.
        Host.startServer();
        com.velbelia.readingclub.service.ActivityHolder.activity = null;
        host = new Host();
    }

    // ---- helpers ----

    private static Account account(String phone) {
        // Looks up the server-side account by phone so a test can check fields such as
        // invitationCode, superior, uid or messages directly.
        return State.get().accountByPhone(phone);
    }

    /**
     * A fresh API proxy per call; its requests go as whichever phone last signed in through Host.
     */
    private static ReadingClubApi club() {
        return ApiClient.create(ReadingClubApi.class);
    }

    /** Each phone signs in and binds the leader's invitation code, as the inviter screen does; the leader ends signed in. */
    private static void team(String leader, String... members) {
        // The leader signs in first so that account(leader) has an invitation code for the members
        // to bind.
        Host.signIn(leader);
        for (String member : members) {
            // Each member must be the signed-in phone when addSuperior runs, because the bind
            // applies to the caller. An errcode other than 0 fails the test at once.
            Host.signIn(member);
            assertEquals(0, club().addSuperior(account(leader).invitationCode).blockingFirst().getErrcode());
        }
        // Signing the leader back in makes every later API call and screen act as the leader, so
        // the members' binds show up as the leader's team.
        Host.signIn(leader);
    }

    /** The row of a list (a RecyclerView or anything holding rows) that shows the text. */
    private static View row(ViewGroup list, String text) {
        // Lays the list out first so its rows exist as children. Only direct children count as
        // rows, and the first row whose subtree shows the text is returned. A missing row throws
        // AssertionError and fails the test.
        Host.laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row '" + text + "'");
    }

    private static boolean holds(View v, String text) {
        // Matches the whole text exactly, never a part of it. String.valueOf turns a null text
        // into "null" rather than throwing.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return true;
        }
        // Searches depth-first through nested groups, so the text may sit at any depth inside a
        // row.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The nicknames a team tab lists, once the ViewPager has made its page. */
    private List<String> listed(Class<? extends BaseTeamFragment> tab) {
        // Collects the names of fragments whose class is exactly `tab`; a subclass would not match
        // because the check uses == and not instanceof. The result stays empty until the ViewPager
        // has created that page, so callers wait on it with host.see.
        List<String> names = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab) {
                for (MemberEntity m : ((BaseTeamFragment) f).adapter.getItems()) {
                    names.add(m.getNickname());
                }
            }
        }
        return names;
    }

    private void page(int index) {
        ((ViewPager) host.find(R.id.vp_content)).setCurrentItem(index);
        host.settle();
    }

    // ---- my team ----

    @Test
    public void myTeamFromMineCountsMembersByRoleAndListsThemInTabs() {
        // Three members join. One is made a member and one a president, each for 30, so the
        // ordinary, member and president counts each come to 1 and the total to 3.
        String leader = "13800150001";
        team(leader, "13800150002", "13800150003", "13800150004");
        State.get().setMember(State.get().uidOfPhone("13800150003"), 30);
        State.get().setPresident(State.get().uidOfPhone("13800150004"), 30);
        host.openMine(leader);
        host.click(R.id.ll_my_team);
        assertTrue(host.top() instanceof MyTeamActivity);
        host.see(() -> "3人".equals(host.text(R.id.tv_num_0f_team)));
        assertEquals("1人", host.text(R.id.tv_num_0f_normal));
        assertEquals("1人", host.text(R.id.tv_num_0f_member));
        assertEquals("1人", host.text(R.id.tv_num_of_president));
        assertTrue(host.find(R.id.btn_create_group).isEnabled());
        // The "all" tab lists every member in join order, and the ordinary tab lists only the one
        // with no role.
        host.see(() -> listed(AllTeamFragment.class).equals(Arrays.asList("读者0002", "读者0003", "读者0004")));
        assertEquals(Arrays.asList("读者0002"), listed(NormalTeamFragment.class));
        page(2);
        host.see(() -> listed(MemberTeamFragment.class).equals(Arrays.asList("读者0003")));
        page(3);
        host.see(() -> listed(PresidentTeamFragment.class).equals(Arrays.asList("读者0004")));
    }

    @Test
    public void aTeamOfNobodyCannotBeMessaged() {
        // A phone with nobody bound to it has a team of 0, so the group-message button stays
        // disabled.
        Host.signIn("13800150005");
        host.start(MyTeamActivity.class);
        host.see(() -> "0人".equals(host.text(R.id.tv_num_0f_team)));
        assertFalse(host.find(R.id.btn_create_group).isEnabled());
    }

    // ---- a group message to checked members, then the history ----

    @Test
    public void groupMessageToACheckedMemberIsSentAndListedInTheHistory() {
        // Two members join the leader's team. The send button is checked empty, then with text but
        // no receiver, then with the first member ticked.
        String leader = "13800150011";
        team(leader, "13800150012", "13800150013");
        host.start(MyTeamActivity.class);
        host.see(() -> host.find(R.id.btn_create_group).isEnabled());
        host.click(R.id.btn_create_group);
        assertTrue(host.top() instanceof CreateGroupChatActivity);
        host.click(R.id.btn_send);
        assertEquals("请输入消息内容", Host.toast());
        host.type(R.id.et_send_message, "周六一起读《活着》");
        host.click(R.id.btn_send);
        assertEquals("发送人不能为空", Host.toast());
        host.see(() -> ((ViewGroup) host.find(R.id.fl_content)).getChildCount() > 0);
        // The receiver list is the first child of fl_content, and it exists only once something
        // has been added there.
        ViewGroup list = (ViewGroup) ((ViewGroup) host.find(R.id.fl_content)).getChildAt(0);
        host.see(() -> holds(list, "读者0012"));
        // The tap goes to the row's checkbox rather than the row, since ticking cb_receiver is
        // what marks a receiver.
        host.click(row(list, "读者0012").findViewById(R.id.cb_receiver));
        host.click(R.id.btn_send);
        host.see(() -> host.top() instanceof HistoryMessageActivity && host.shows("周六一起读《活着》"));
        assertEquals("发送成功", Host.toast());
        assertTrue(host.shows("1位收件人:"));
        assertTrue(host.shows("读者0012"));
        // The message reaches only the ticked member. Its title is built from the leader's
        // nickname, and the unticked member's inbox does not hold it.
        assertTrue(String.valueOf(account("13800150012").messages).contains("来自读者0011消息"));
        assertFalse(String.valueOf(account("13800150013").messages).contains("来自读者0011消息"));
    }

    @Test
    public void historyFromTheTeamPageListsWhatWasSentByRole() {
        String leader = "13800150021";
        team(leader, "13800150022", "13800150023");
        State.get().setMember(State.get().uidOfPhone("13800150023"), 30);
        // Sent through the API with an empty receiver list and 1 for both trailing arguments. The
        // history then shows one receiver, the only teammate made a member just above, which is
        // how the by-role case is checked.
        assertEquals(0, ApiClient.create(MineApi.class).addMessage("", "来自读者0021消息", "会员读书会", 1, 1)
                .blockingFirst().getErrcode());
        host.start(MyTeamActivity.class);
        host.click(R.id.tv_setting);
        assertTrue(host.top() instanceof HistoryMessageActivity);
        host.see(() -> host.shows("会员读书会"));
        // host.texts() gives entries as "view id: text". The trailing space belongs to the
        // receiver-count text.
        assertTrue(host.texts().contains("tv_receiver_count: 1位收件人: "));
        assertTrue(host.texts().contains("tv_receiver: 读者0023"));
    }

    // ---- the inviter ----

    @Test
    public void inviterIsBoundByCodeFromMineAndShownOnItsCard() {
        // The leader signs in first so its account and invitation code exist before the second
        // phone opens Mine.
        String leader = "13800150031";
        String phone = "13800150032";
        Host.signIn(leader);
        host.openMine(phone);
        host.click(R.id.ll_uplevel);
        assertTrue(host.top() instanceof BossInviteActivity);
        host.click(R.id.bt_commit);
        assertEquals("请输入邀请码", Host.toast());
        host.type(R.id.et_code, "ZZZZZ9");
        host.click(R.id.bt_commit);
        // An unknown code is refused by the server, so the toast shows up only after the reply
        // arrives, hence host.see.
        host.see(() -> "邀请码不存在".equals(Host.toast()));
        host.type(R.id.et_code, account(leader).invitationCode);
        host.click(R.id.bt_commit);
        host.see(() -> host.top() instanceof MyBossActivity && "读者0031".equals(host.text(R.id.tv_name)));
        assertEquals("添加成功", Host.toast());
        assertEquals(account(leader).invitationCode, host.text(R.id.tv_code));
        // Binding sets the second phone's superior to the leader's uid on the server, beyond what
        // the card shows.
        assertEquals(account(leader).uid, account(phone).superior);
    }

    @Test
    public void boundInviterOpensStraightOnTheInviterCard() {
        // The member is already bound, so opening the invite screen goes straight to the inviter
        // card.
        team("13800150041", "13800150042");
        Host.signIn("13800150042");
        host.start(BossInviteActivity.class);
        host.see(() -> host.top() instanceof MyBossActivity && "读者0041".equals(host.text(R.id.tv_name)));
        // A depth of 1 shows that only the inviter card is on the stack, with the invite-code
        // screen not left beneath it.
        assertEquals(1, host.depth());
    }

    // ---- invite friends ----

    @Test
    public void inviteFriendsShowsTheCodePostersAndSharesOne() {
        String phone = "13800150051";
        host.openMine(phone);
        host.click(R.id.invite_friends);
        assertTrue(host.top() instanceof InviteFreindActivity);
        InviteFreindActivity invite = (InviteFreindActivity) host.top();
        // The poster address arrives asynchronously and is empty until then. It ends with the
        // phone's own invitation code in the file name.
        host.see(() -> !invite.shareImageUrl.isEmpty());
        assertTrue(invite.shareImageUrl.endsWith("/img/invite-1-" + account(phone).invitationCode + ".png"));
        host.click(R.id.iv_setting);
        host.see(() -> host.shows("朋友圈"));
        host.clickText("朋友圈");
        host.see(() -> "感谢您的分享".equals(Host.toast()));
        host.click(R.id.tv_long_click);
        host.see(() -> host.top() instanceof BaseWebviewActivity && host.shows("邀请规则"));
    }

    // ---- contacts ----

    @Test
    public void contactsAreListedByLetterAndInvitedBySms() {
        // Three contacts are put on the device: one named in Chinese, one in Latin letters and one
        // starting with a digit.
        Host.contactsOnDevice(new String[]{"1", "张三", "张三", "13900001111"},
                new String[]{"2", "Amy", "Amy", "13900002222"}, new String[]{"3", "5号快递", "5号快递", "13900003333"});
        Application app = RuntimeEnvironment.getApplication();
        // The contact permissions are granted up front, so the screen reads the contacts without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        String phone = "13800150061";
        host.openMine(phone);
        host.click(R.id.ll_contact);
        assertTrue(host.top() instanceof MyConstantActivity);
        ViewGroup list = (ViewGroup) host.find(R.id.rv_constant_content);
        host.see(() -> holds(Host.laidOut(list), "张三"));
        List<String> texts = new ArrayList<>();
        for (String t : host.texts()) {
            if (t.startsWith("tv_constant_info: ") || t.startsWith("tv_name: ")) {
                texts.add(t.substring(t.indexOf(' ') + 1));
            }
        }
        // Letter headers and names are interleaved. The name starting with a digit goes under "#"
        // and comes first, then "A", then the Chinese name under "Z".
        assertEquals(Arrays.asList("#", "5号快递", "A", "Amy", "Z", "张三"), texts);
        host.click(R.id.tv_send);
        assertEquals("请选择要发送的联系人", Host.toast());
        host.click(row(list, "张三"));
        host.click(row(list, "Amy"));
        // The click is made directly and the main looper is idled, so the SMS intent has been
        // started before the shadow application is asked for it.
        host.find(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Two contacts were tapped, the "Z" one first, yet the numbers follow list order: the "A"
        // contact's number comes first.
        assertEquals("smsto:13900002222;13900001111", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(account(phone).invitationCode));
    }

    @Test
    public void contactsRefusedByThePersonShowWhy() {
        Host.signIn("13800150062");
        MyConstantActivity contacts = (MyConstantActivity) host.start(MyConstantActivity.class);
        // The screen asks for READ_CONTACTS on start, since this test grants nothing.
        String[] asked = shadowOf(contacts).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_CONTACTS));
        // the host's permission dialog: the person refuses
        contacts.onRequestPermissionsResult(1001, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        // Both permissions are reported as denied through the activity's own callback, using
        // request code 1001. The screen then has no contacts, so "select all" finds none to
        // message.
        host.see(() -> "您没有授予相关权限，无法获取您的通讯录".equals(Host.toast()));
        host.click(R.id.ll_select_all);
        assertEquals("没有可用于发送短信的联系人", Host.toast());
    }

    // ---- growth, its share card, medals, missions, the image share sheet ----

    private static void listen(int type, int relationId, int minutes) {
        // Each call records exactly 1, so `minutes` calls make `minutes` records. Zero or a
        // negative count records nothing.
        for (int i = 0; i < minutes; i++) {
            ApiClient.create(ReadingService.class).addGrowthRecord(type, relationId, 1).blockingFirst();
        }
    }

    @Test
    public void myGrowthFromMineShowsWhatWasHeardAndSharesItsCard() {
        // Records are 5 + 3 + 2 = 10 minutes in all, so power shows 10 and study time 0h10min.
        // Type 1 has two relation ids, 1 and 2, giving 2 books, and type 2 has one, giving 1
        // lesson.
        String phone = "13800150071";
        Host.signIn(phone);
        listen(1, 1, 5);
        listen(1, 2, 3);
        listen(2, 1, 2);
        host.openMine(phone);
        host.click(R.id.ll_myGrowth);
        assertTrue(host.top() instanceof MyGrowthActivity);
        host.see(() -> "10".equals(host.text(R.id.tv_power)));
        assertEquals("2", host.text(R.id.tv_book_number));
        assertEquals("1", host.text(R.id.tv_lesso_number));
        assertEquals("0h10min", host.text(R.id.tv_study_time));
        assertEquals("1天", host.text(R.id.tv_continue_study));

        host.click(R.id.iv_setting);
        // The share card opens as a dialog. After WeChat is picked, both the thank-you toast and
        // the dialog's closing are awaited together.
        host.see(() -> host.where().contains("dialog"));
        host.click(R.id.btn_wechat);
        host.see(() -> "感谢您的分享".equals(Host.toast()) && !host.where().contains("dialog"));
    }

    @Test
    public void medalTabShowsEarnedMedalsLeadsToMissionsAndSharesAnEarnedMedal() {
        // A team of one member puts the leader at one of the three invites the mission needs.
        String leader = "13800150081";
        team(leader, "13800150082");
        host.start(MyGrowthActivity.class);
        page(1);
        host.see(() -> "书香新秀".equals(host.text(R.id.tv_level)));
        assertEquals("读者0081", host.text(R.id.tv_name));
        assertEquals("邀请3人入驻，获得阅读使者勋章", host.text(R.id.tv_mission_value));
        host.see(() -> holds(Host.laidOut((ViewGroup) host.find(R.id.rv)), "读书领袖"));
        // The second medal is not yet earned, so tapping it only shows a toast. The first one
        // opens its dialog, which the close button dismisses.
        host.item(R.id.rv, 1);
        host.see(() -> "您还未获得该勋章".equals(Host.toast()));
        host.item(R.id.rv, 0);
        host.see(() -> host.where().contains("dialog"));
        host.click(R.id.btn_close);
        host.see(() -> !host.where().contains("dialog"));

        host.click(R.id.label2);
        assertTrue(host.top() instanceof GrowthMissionActivity);
        // One invited member against the goal of 3 leaves 3 - 1 = 2 still to invite.
        host.see(() -> "当前已邀请1人".equals(host.text(R.id.tv_now)));
        assertEquals("当前任务：邀请3人入驻三享读书", host.text(R.id.tv_total));
        assertEquals("邀请2人", host.text(R.id.tv_less));
        host.click(R.id.bt);
        host.see(() -> host.shows("新浪微博"));
        // Two backs close the share sheet and the mission page, so label1 is tapped on the growth
        // screen.
        host.back();
        host.back();

        host.click(R.id.label1);
        assertTrue(host.top() instanceof GetMissonMedalActivity);
        assertTrue(host.shows("获取使命勋章"));
        host.click(R.id.bt);
        host.see(() -> host.shows("朋友圈"));
    }

    @Test
    public void signInShareSheetSharesThePicture() {
        // A first sign-in gives day 1. This share sheet has the social targets but no poster
        // option.
        Host.signIn("13800150091");
        host.start(SignInActivity.class);
        host.see(() -> "1".equals(host.text(R.id.tv_day)));
        host.click(R.id.iv_share);
        host.see(() -> host.shows("朋友圈") && !host.shows("生成海报"));
        host.clickText("微信");
        host.see(() -> "感谢您的分享".equals(Host.toast()));
    }

    // ---- rules ----

    @Test
    public void inviterCodeMustBeKnownNotOwnAndBoundOnce() {
        String leader = "13800150101";
        String phone = "13800150102";
        Host.signIn(leader);
        Host.signIn(phone);
        // Before any bind, the caller has no superior and the data is null.
        assertNull(club().getSuperior("").blockingFirst().getData());
        // Binding is refused for an unknown code, then for the caller's own code. Both refusals
        // leave the phone unbound, so the leader's code still binds.
        assertEquals("邀请码不存在", club().addSuperior("NOSUCH").blockingFirst().getErrmsg());
        assertEquals("不能填写自己的邀请码", club().addSuperior(account(phone).invitationCode).blockingFirst().getErrmsg());
        assertEquals(0, club().addSuperior(account(leader).invitationCode).blockingFirst().getErrcode());
        assertEquals("您已绑定上级，不能重复绑定",
                club().addSuperior(account(leader).invitationCode).blockingFirst().getErrmsg());
        // The superior lookup returns the bound leader's nickname.
        assertEquals("读者0101", club().getSuperior("").blockingFirst().getData().getNickname());
    }

    @Test
    public void teamCountsAndListsFollowEachMembersRoles() {
        // Of four members, the second is made a member and the third both member and president.
        // That gives total 4, ordinary 2 (the first and fourth), member 2 and president 1.
        String leader = "13800150111";
        team(leader, "13800150112", "13800150113", "13800150114", "13800150115");
        State.get().setMember(State.get().uidOfPhone("13800150113"), 30);
        State.get().setMember(State.get().uidOfPhone("13800150114"), 30);
        State.get().setPresident(State.get().uidOfPhone("13800150114"), 30);
        TeamStatisticsEntity counts = club().getTeamCount("").blockingFirst().getData();
        assertEquals("4", counts.getTotal_user());
        assertEquals("2", counts.getOrdinary_user_count());
        assertEquals("2", counts.getMember_count());
        assertEquals("1", counts.getCds_president_count());
        List<MemberEntity> presidents = club().listTeamMembers(3, 0, 10).blockingFirst().getData().getList();
        assertEquals(1, presidents.size());
        // A member holding two roles has both ids in role_id, joined by a comma.
        assertEquals("1,3", presidents.get(0).getRole_id());
        assertEquals(2, club().listTeamMembers(6, 0, 10).blockingFirst().getData().getList().size());
        // total_pages is asserted as 4, equal to the number of members on a page size of 10.
        assertEquals(4, club().listTeamMembersFiltered(null, 0, 10).blockingFirst().getData().getTotal_pages());
        // a membership that ends moves the member back among the ordinary users
        State.get().setMember(State.get().uidOfPhone("13800150113"), 0);
        // Setting the length to 0 ends the membership, so ordinary users go from 2 to 3.
        assertEquals("3", club().getTeamCount("").blockingFirst().getData().getOrdinary_user_count());
        // a member's own team is not the leader's
        Host.signIn("13800150112");
        // The first member has nobody bound to it, so its own team total is 0 even though it
        // belongs to the leader's team.
        assertEquals("0", club().getTeamCount("").blockingFirst().getData().getTotal_user());
    }

    @Test
    public void groupMessageReachesOnlyItsReceiversWhoSeeItInTheirMessages() {
        String leader = "13800150121";
        team(leader, "13800150122", "13800150123");
        // signIn returns the uid, used below as a receiver. The outsider is never bound to the
        // leader.
        String outsider = Host.signIn("13800150124");
        Host.signIn(leader);
        MineApi mine = ApiClient.create(MineApi.class);
        // Receivers are uids joined by commas: one team member and the outsider.
        String to = State.get().uidOfPhone("13800150122") + "," + outsider;
        assertEquals(0, mine.addMessage(to, "来自读者0121消息", "读书会改到周日", 0, 0).blockingFirst().getErrcode());
        // A list holding only the outsider is refused as having no receiver, so receivers outside
        // the team are dropped rather than messaged.
        assertEquals("发送人不能为空", mine.addMessage(outsider, "t", "c", 0, 0).blockingFirst().getErrmsg());
        // The leader's sent message counts one receiver: the outsider was dropped from the list of
        // two.
        assertEquals(1, mine.getMyMessages("").blockingFirst().getData().getList().get(0).getCount());
        assertFalse(String.valueOf(account("13800150123").messages).contains("读书会改到周日"));
        assertFalse(String.valueOf(State.get().account(outsider).messages).contains("读书会改到周日"));

        // The receiving member opens Mine and becomes the caller for the unread count.
        host.openMine("13800150122");
        // two welcome messages and this one wait unread
        assertEquals(3, (int) ApiClient.create(com.velbelia.readingclub.data.api.ArticleApi.class)
                .getUnreadNum("").blockingFirst().getData());
        host.click(R.id.iv_message);
        assertTrue(host.top() instanceof MessageActivity);
        host.see(() -> host.texts().contains("tv_title: 来自读者0121消息"));
        host.clickText("来自读者0121消息");
        host.see(() -> host.top() instanceof BaseWebviewActivity);
        // Opening the message marks it read, so the unread count falls from 3 to 2.
        assertEquals(2, (int) ApiClient.create(com.velbelia.readingclub.data.api.ArticleApi.class)
                .getUnreadNum("").blockingFirst().getData());
    }

    @Test
    public void growthIsSummedFromTheRecordedMinutes() {
        Host.signIn("13800150131");
        // With no records, the growth value is 0.
        GrowthInfoEntity none = club().getGrowthInfo("").blockingFirst().getData();
        assertEquals(0, none.getValue());
        // Two rounds of 2 on the same type-1 relation plus 1 on type 2 give 2 + 2 + 1 = 5 records,
        // so the value is 5.
        listen(1, 3, 2);
        listen(1, 3, 2);
        listen(2, 5, 1);
        GrowthInfoEntity growth = club().getGrowthInfo("").blockingFirst().getData();
        assertEquals(5, growth.getValue());
        List<String> sums = new ArrayList<>();
        for (GrowthInfoEntity.InfoBean bean : growth.getInfo()) {
            sums.add(bean.getType() + "=" + bean.getSum());
        }
        // Type 1 counts 1, since both rounds used one relation. Type 2 counts 1, and type 3 sums
        // to 300, which is the five recorded minutes times 60.
        assertEquals(Arrays.asList("1=1", "2=1", "3=300", "4=1"), sums);
        // a record of no minutes is refused and adds nothing
        assertEquals(1, ApiClient.create(ReadingService.class).addGrowthRecord(1, 4, 0).blockingFirst().getErrcode());
        assertEquals(5, club().getGrowthInfo("").blockingFirst().getData().getValue());
    }
}
