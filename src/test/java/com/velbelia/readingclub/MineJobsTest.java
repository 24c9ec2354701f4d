/*
 * Drives the app's Mine tab and the screens reached from it under Robolectric. A Host helper opens
 * screens, clicks and types, while the tests read and edit the server's State and Account objects
 * directly. setUp starts that server and makes a fresh Host before each test. The private helpers
 * find started Intents, dialogs, list rows and picker wheels, so each test can act as a user and
 * then check both the UI and what the server stored. Each phone number appears in only one test,
 * and host.until waits wherever a result may land after the action returns.
 */
package com.velbelia.readingclub;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velbelia.baselibrary.common.AppStatusPrefs;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.modlogin.ThirdSmsLoginActivity;
import com.velbelia.modlogin.data.api.UserApi;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.WelcomeActivity;
import com.velbelia.readingclub.ui.course.CourseListActivity;
import com.velbelia.readingclub.ui.course.KnowledgeMarketActivity;
import com.velbelia.readingclub.ui.mine.BossInviteActivity;
import com.velbelia.readingclub.ui.mine.MessageActivity;
import com.velbelia.readingclub.ui.mine.account.FixedAccountActivity;
import com.velbelia.readingclub.ui.mine.charge.BecomeClubMemberActivity;
import com.velbelia.readingclub.ui.mine.charge.BecomeLeaderActivity;
import com.velbelia.readingclub.ui.mine.constant.MyConstantActivity;
import com.velbelia.readingclub.ui.mine.download.DownloadActivity;
import com.velbelia.readingclub.ui.mine.history.PlayHistoryActivity;
import com.velbelia.readingclub.ui.mine.invitefriends.InviteFreindActivity;
import com.velbelia.readingclub.ui.mine.materialmall.MateriaMallActivity;
import com.velbelia.readingclub.ui.mine.mybought.MyBoughtActivity;
import com.velbelia.readingclub.ui.mine.mycollection.MyCollectionActivity;
import com.velbelia.readingclub.ui.mine.mycoupon.MyCouponActivity;
import com.velbelia.readingclub.ui.mine.myexclusive.MyExclusiveActivity;
import com.velbelia.readingclub.ui.mine.mygain.MyGainActivity;
import com.velbelia.readingclub.ui.mine.mygrowth.MyGrowthActivity;
import com.velbelia.readingclub.ui.mine.mypoints.MyPointsActivity;
import com.velbelia.readingclub.ui.mine.myteam.MyTeamActivity;
import com.velbelia.readingclub.ui.mine.offline.OfflineActivity;
import com.velbelia.readingclub.ui.mine.personaltest.PersonalTestActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.PointsMallActivity;
import com.velbelia.readingclub.ui.mine.safeManager.SafeManagerActivity;
import com.velbelia.readingclub.ui.mine.setting.AboutUsActivity;
import com.velbelia.readingclub.ui.mine.setting.AddAddressActivity;
import com.velbelia.readingclub.ui.mine.setting.AdressManegementActivity;
import com.velbelia.readingclub.ui.mine.setting.ChangPasswordActivity;
import com.velbelia.readingclub.ui.mine.setting.ChangeEmailActivity;
import com.velbelia.readingclub.ui.mine.setting.ChangeNickNameActivity;
import com.velbelia.readingclub.ui.mine.setting.ChangePhoneActivity;
import com.velbelia.readingclub.ui.mine.setting.FeedbackActivity;
import com.velbelia.readingclub.ui.mine.setting.HelpActivity;
import com.velbelia.readingclub.ui.mine.setting.SettingActivity;
import com.velbelia.readingclub.ui.mine.setting.UserCenterActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.velbelia.stubserver.Account;
import com.velbelia.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab, the profile and its editors,
 * settings and the screens they open, messages, collections, purchases, coupons and the shared
 * dialogs, against the stand-in server; then the rules they rest on. Phones 1380010xxxx.
 */
@RunWith(AppTestRunner.class)
public class MineJobsTest {

    /**
     * Made new for every test in setUp, so no screen stack or Host state carries over from an
     * earlier test.
     */
    private Host host;

    @Before
    public void setUp() {
        // The server is started before the Host is built, so anything the Host does at
        // construction can already reach it.
        Host.startServer();
        // This activity reference is static, so it would otherwise still point at an activity from
        // the previous test.
        com.velbelia.readingclub.service.ActivityHolder.activity = null;
        host = new Host();
    }

    // ---- helpers ----

    private static State state() {
        // Every lookup goes through State.get(), so tests always see the server's current data
        // rather than a copy taken earlier.
        return State.get();
    }

    private static Account account(String phone) {
        // Returns null when no account has that phone, which the phone-change test relies on to
        // show the old number is gone.
        return state().accountByPhone(phone);
    }

    /**
     * Asserts at each hop, so a test that starts from settings fails here, at the first screen
     * that is wrong, rather than later on a missing view.
     */
    private void openSettings(String phone) {
        host.openMine(phone);
        host.click(R.id.iv_settings);
        assertTrue(host.top() instanceof SettingActivity);
    }

    private void openProfile(String phone) {
        host.openMine(phone);
        host.click(R.id.ll_edit);
        assertTrue(host.top() instanceof UserCenterActivity);
    }

    /**
     * Polls rather than reading once, because toasts raised from server replies can appear after
     * the click returns.
     */
    private boolean toastIs(String text) {
        return host.until(() -> text.equals(Host.toast()));
    }

    /**
     * Clicks a view that starts another app screen and returns the Intent, without starting that
     * screen (it belongs to another area).
     */
    private Intent startedBy(View v) {
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric the started Intent is only recorded, so the app's own screen stays on
        // top for the next click.
        v.performClick();
        // Runs any work the click posted to the main looper, so the start request has been made
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Gives null both for no Intent and for an Intent with no explicit component, so the
     * assertEquals against a class name fails with a readable message.
     */
    private static String target(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    private Dialog dialog() {
        // Only the most recently created dialog is checked, so an older dialog still showing
        // underneath would not be found.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Walks the tree depth first in child order and skips any view that is not VISIBLE together
     * with all its children. As a result, hidden wheels or texts are never returned, and the order
     * of the list is the on-screen nesting order.
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Turns the wheels of the picker dialog on top to the values, then confirms. */
    private void pick(int... values) {
        List<View> wheels = new ArrayList<>();
        // Wheels are matched to values by position in that depth-first order, so pick(1990, 5, 1)
        // sets the first wheel to 1990, the second to 5 and the third to 1; passing more values
        // than there are wheels throws.
        collect(dialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.get(i)).setValue(values[i]);
        }
        // Confirming with the dialog's confirm button is what applies the chosen values; only
        // turning the wheels leaves the screen unchanged.
        host.clickText("确定");
    }

    /** The row of a list showing the text. */
    private View row(int listId, String text) {
        // A row found here is a direct child of the list view, so its child views such as edit or
        // delete can be looked up with findViewById.
        ViewGroup list = (ViewGroup) host.find(listId);
        // The list is given a fixed 1080 px width and up to 100000 px of height so that it lays
        // out every row, not only those that fit the test screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Compares the whole text exactly, so row(list, "10元") matches a TextView reading "10元"
        // but not one reading "10元券".
        for (int i = 0; i < list.getChildCount(); i++) {
            List<View> texts = new ArrayList<>();
            collect(list.getChildAt(i), TextView.class, texts);
            for (View t : texts) {
                if (text.equals(String.valueOf(((TextView) t).getText()))) {
                    return list.getChildAt(i);
                }
            }
        }
        // The failure names the list through Host.name, which tells which list lacked the row when
        // several are searched in one test.
        throw new AssertionError("no row '" + text + "' in " + Host.name(listId));
    }

    /**
     * An entry of a list the stand-in keeps, read as this side's JSON (the stand-in's classes are
     * loaded outside the Android sandbox).
     */
    private static JsonObject json(List<?> list, int index) {
        // Works only if the element's toString yields a JSON object text; getAsJsonObject throws
        // for any other JSON value.
        return JsonParser.parseString(String.valueOf(list.get(index))).getAsJsonObject();
    }

    /** The texts on top once the list is laid out tall enough to hold every row. */
    private List<String> textsWithAllRows(int listId) {
        // Uses the same 1080 px by up to 100000 px layout as row, so rows below the visible screen
        // also show up in host.texts().
        View list = host.find(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return host.texts();
    }

    private static int imageOf(ImageView view) {
        // Reads the resource id the drawable was loaded from, which lets tests compare against
        // R.drawable constants without comparing bitmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps the first picture of the image picker on top. */
    private void pickFirstPicture() {
        assertTrue(host.top() instanceof ImageGridActivity);
        GridView grid = Host.findGrid(host.top().getWindow().getDecorView());
        // The picker fills its grid after it opens, so the tap waits until at least one item is in
        // the adapter.
        assertTrue(host.until(() -> grid.getAdapter().getCount() > 0));
        // When the picker puts a camera tile first, grid position 0 is that tile and the first
        // picture sits at position 1.
        int first = com.lzy.imagepicker.ImagePicker.getInstance().isShowCamera() ? 1 : 0;
        grid.performItemClick(null, first, first);
        host.settle();
        // In multi-select mode a tap only marks the picture and the picker stays on top, so its
        // done button, labelled with the count picked, has to be pressed to return.
        if (host.top() instanceof ImageGridActivity && com.lzy.imagepicker.ImagePicker.getInstance().isMultiMode()) {
            host.clickText("完成(1/");
        }
    }

    private static int loginErrcode(String phone, String password) {
        // Calls the login endpoint directly and blocks for the reply, bypassing the UI. The tests
        // treat errcode 0 as a successful login and any other value as a refusal.
        return ApiClient.create(UserApi.class).login(phone, password, "1", "").blockingFirst().getErrcode();
    }

    // ---- the Mine tab ----

    @Test
    public void mineTabShowsTheReaderWithInviteCodeAndUnreadDot() {
        // Opens the tab for a new account and checks the role label and that the shown invite code
        // is the one the server holds for this account.
        String phone = "13800100001";
        host.openMine(phone);
        List<String> texts = host.texts();
        assertTrue(texts.contains("tv_identity: 普通用户"));
        assertTrue(texts.contains("tv_invite: " + account(phone).invitationCode));
        // two welcome messages wait unread
        assertEquals(View.VISIBLE, host.find(R.id.red_dot).getVisibility());
        // not a member nor a president: the gift package is refused
        host.click(R.id.ll_my_member_gift_package);
        // Read once, not polled, so the refusal toast must already be up when the click returns.
        assertEquals("开通会员、会长可获得专享大礼包", Host.toast());
    }

    @Test
    public void everyMineEntryOpensItsScreen() {
        // Every entry below is clicked in turn on this one tab; startedBy never starts the target
        // screen, so the Mine tab stays on top throughout.
        host.openMine("13800100002");
        Object[][] entries = {
                {R.id.iv_message, MessageActivity.class}, {R.id.iv_settings, SettingActivity.class},
                {R.id.ll_edit, UserCenterActivity.class}, {R.id.ll_history, PlayHistoryActivity.class},
                {R.id.ll_download, DownloadActivity.class}, {R.id.rl_is_open_member, BecomeClubMemberActivity.class},
                {R.id.rl_is_open_president, BecomeLeaderActivity.class}, {R.id.invite_friends, InviteFreindActivity.class},
                {R.id.ll_my_team, MyTeamActivity.class}, {R.id.ll_exclusive, MyExclusiveActivity.class},
                {R.id.ll_material, MateriaMallActivity.class}, {R.id.ll_myaccount, FixedAccountActivity.class},
                {R.id.ll_mygain, MyGainActivity.class}, {R.id.ll_myCredits, MyPointsActivity.class},
                {R.id.ll_credits_mall, PointsMallActivity.class}, {R.id.ll_knowledgeMarket, KnowledgeMarketActivity.class},
                {R.id.ll_my_collection, MyCollectionActivity.class}, {R.id.ll_bought, MyBoughtActivity.class},
                {R.id.ll_my_coupon, MyCouponActivity.class}, {R.id.ll_uplevel, BossInviteActivity.class},
                {R.id.ll_exclusive_code, MyExclusiveActivity.class}, {R.id.ll_myGrowth, MyGrowthActivity.class},
                {R.id.ll_contact, MyConstantActivity.class}, {R.id.ll_offline, OfflineActivity.class},
                {R.id.ll_test, PersonalTestActivity.class},
        };
        // Each entry pairs a view id with the screen it must start, and the id's name is used as
        // the failure message.
        for (Object[] entry : entries) {
            Intent intent = startedBy(host.find((Integer) entry[0]));
            assertEquals(Host.name((Integer) entry[0]), ((Class<?>) entry[1]).getName(), target(intent));
            // Two entries open the same exclusive screen and differ only by show_type: 1 from
            // ll_exclusive and 2 from ll_exclusive_code. The coupon entry must carry page_type 1,
            // and since getIntExtra falls back to 0, a missing extra fails these checks.
            if (entry[0].equals(R.id.ll_exclusive)) {
                assertEquals(1, intent.getIntExtra("show_type", 0));
            } else if (entry[0].equals(R.id.ll_exclusive_code)) {
                assertEquals(2, intent.getIntExtra("show_type", 0));
            } else if (entry[0].equals(R.id.ll_my_coupon)) {
                assertEquals(1, intent.getIntExtra("page_type", 0));
            }
        }
    }

    // ---- the avatar, through the picture sheet, the image picker and object storage ----

    @Test
    public void avatarFromTheAlbumIsUploadedAndSaved() throws IOException {
        String phone = "13800100003";
        // Puts a picture where the image picker will list it, so pickFirstPicture has something to
        // tap.
        Host.pictureOnDevice("avatar_m2.png");
        host.openMine(phone);
        // Tapping the avatar opens the picture sheet whose album option is checked next.
        host.click(R.id.iv_head);
        assertTrue(host.texts().contains("tv_album: 从相册选择"));
        host.click(R.id.tv_album);
        pickFirstPicture();
        // The picker returns straight to the main screen after one picture, with no extra
        // confirmation step.
        assertTrue(host.top() instanceof MainActivity);
        // The upload and save finish after the picker closes, so the server account is polled
        // until its head URL points into the storage path.
        assertTrue(host.until(() -> account(phone).headUrl.contains("/oss/readingclub/images/")));
        String url = account(phone).headUrl;
        // the tab's own reload on return can answer after the save; the next visit reads it back
        host.click(R.id.ll_edit);
        host.back();
        assertTrue(host.until(() -> url.equals(UserManager.getUser().getHead_url())));
        // the stand-in's storage serves back what was put
        assertTrue(Host.fetch(url).length() > 0);
    }

    @Test
    public void pictureSheetCameraOpensThePickerAndCloseDoesNothing() throws IOException {
        String phone = "13800100004";
        Host.pictureOnDevice("avatar_x2.png");
        openProfile(phone);
        // Closing the sheet first must leave the profile screen on top with nothing started.
        host.click(R.id.rl_head);
        host.click(R.id.bt_close);
        assertTrue(host.top() instanceof UserCenterActivity);
        host.click(R.id.rl_head);
        host.click(R.id.tv_take);
        // no camera app here: the picker shows the pictures instead
        pickFirstPicture();
        assertTrue(host.top() instanceof UserCenterActivity);
        // The picture chosen after the camera option still goes through the same upload, so the
        // account ends with a storage URL.
        assertTrue(host.until(() -> account(phone).headUrl.contains("/oss/readingclub/images/")));
    }

    // ---- quick sign-in ----

    @Test
    public void signInOnceADayFromTheMineTab() {
        host.openMine("13800100005");
        host.click(R.id.ll_sign);
        // The reward toast comes from the server's reply, hence the polling check.
        assertTrue(toastIs("签到成功+5积分"));
        host.click(R.id.ll_sign);
        // A second tap on the same day gets the already-signed-in reply instead of more points.
        assertTrue(toastIs("今日已签到"));
    }

    // ---- profile, gender, birthday, region ----

    @Test
    public void profileGenderBirthdayAndRegionAreSavedAndReadBackAfterAReload() {
        String phone = "13800100006";
        openProfile(phone);
        host.click(R.id.rl_gender);
        // The gender sheet is open once its man option with its label is on screen.
        assertTrue(host.texts().contains("tv_man: 男"));
        host.click(R.id.tv_man);
        // The profile label changes at once, while the server holds the choice as "1", checked
        // below.
        assertEquals("男", ((TextView) host.find(R.id.tv_sex)).getText().toString());

        host.click(R.id.rl_birth);
        // Year, month and day wheels; the month and day come back zero-padded as "1990-05-01".
        pick(1990, 5, 1);
        assertEquals("1990-05-01", ((TextView) host.find(R.id.tv_birth)).getText().toString());

        host.click(R.id.rl_address);
        // These are positions in the province, city and district wheels, not codes; the third
        // district of the first city gives the text checked next.
        pick(0, 0, 2);
        // Polled because the region text is set only after the save call answers.
        assertTrue(host.until(() -> host.texts().contains("北京市-北京市-海淀区")));

        // All three edits must be stored on the server, not only shown, before the reload check
        // can mean anything.
        Account account = account(phone);
        assertEquals("1", account.sex);
        assertEquals("1990-05-01", account.birthday);
        assertEquals("北京市-北京市-海淀区", account.address);

        // a fresh start: the stored profile is dropped and read from the server again
        host.back();
        // Clearing the cached user forces the profile below to be filled from the server rather
        // than from memory.
        UserManager.clearUser();
        Host.signIn(phone);
        host.click(R.id.ll_edit);
        List<String> texts = host.texts();
        assertTrue(texts.contains("tv_sex: 男"));
        assertTrue(texts.contains("tv_birth: 1990-05-01"));
        assertTrue(texts.contains("北京市-北京市-海淀区"));
    }

    @Test
    public void genderSheetWomanIsSentAsZero() {
        String phone = "13800100007";
        openProfile(phone);
        host.click(R.id.rl_gender);
        host.click(R.id.tv_woman);
        assertEquals("女", ((TextView) host.find(R.id.tv_sex)).getText().toString());
        // Picking the woman option stores "0" on the account, while the man option stores "1".
        assertEquals("0", account(phone).sex);
    }

    // ---- nickname ----

    @Test
    public void nicknameIsChangedAndShownOnTheProfile() {
        String phone = "13800100008";
        openProfile(phone);
        host.click(R.id.rl_nickname);
        assertTrue(host.top() instanceof ChangeNickNameActivity);
        // The editor opens filled with the current nickname taken from the server.
        assertEquals(account(phone).nickname, ((TextView) host.find(R.id.et_nick_name)).getText().toString());
        // The leading and trailing spaces are dropped before saving, so the server and the profile
        // both end with the trimmed name.
        host.type(R.id.et_nick_name, "  书香小筑  ");
        host.click(R.id.bt_commit);
        assertTrue(host.top() instanceof UserCenterActivity);
        assertTrue(host.until(() -> host.texts().contains("书香小筑")));
        assertEquals("书香小筑", account(phone).nickname);
    }

    // ---- e-mail ----

    @Test
    public void emailIsAddedAndShownOnTheProfile() {
        String phone = "13800100009";
        openProfile(phone);
        host.click(R.id.rl_email);
        assertTrue(host.top() instanceof ChangeEmailActivity);
        // The e-mail editor reuses the et_nick_name id for its input field.
        host.type(R.id.et_nick_name, "reader@example.com");
        host.click(R.id.bt_commit);
        assertEquals("添加成功", Host.toast());
        assertTrue(host.top() instanceof UserCenterActivity);
        // Read without polling, so the profile already shows the new e-mail when the editor
        // closes.
        assertTrue(host.texts().contains("reader@example.com"));
        assertEquals("reader@example.com", account(phone).email);
    }

    // ---- address book ----

    /** Fills the address form on top and saves it. */
    private void fillAddress(String receiver, String telephone, String detail, boolean makeDefault, int... region) {
        // Typing the receiver, phone and detail before picking the region matches the order in
        // which the form checks its fields.
        host.type(R.id.et_receiver, receiver);
        host.type(R.id.et_phone, telephone);
        host.type(R.id.et_address, detail);
        // Passing no region values skips the region picker, which the form-rule test needs to
        // reach its "choose a region" check.
        if (region.length > 0) {
            host.click(R.id.tv_area);
            pick(region);
        }
        if (makeDefault) {
            // Clicking the default row turns the default flag on; the first address of an account
            // ends up default even when this is skipped.
            host.click(R.id.ll_default);
        }
        host.click(R.id.btn_save);
    }

    @Test
    public void addressIsAddedFromSettingsAndListed() {
        String phone = "13800100010";
        openSettings(phone);
        host.click(R.id.ll_address);
        assertTrue(host.top() instanceof AdressManegementActivity);
        host.click(R.id.tv_add_address);
        assertTrue(host.top() instanceof AddAddressActivity);
        // False for default, and 0, 0, 2 picks the same region as the profile test, so the listed
        // line joins province, city, district and street with no separators.
        fillAddress("王小明", "13912345678", "中关村大街1号", false, 0, 0, 2);
        assertEquals("添加成功", Host.toast());
        assertTrue(host.top() instanceof AdressManegementActivity);
        assertTrue(host.until(() -> host.texts().contains("北京市北京市海淀区中关村大街1号")));
        // the first address is the default one
        View row = row(R.id.xrv_address, "王小明");
        // The default mark is the image in the first child of the row's ll container.
        assertEquals(R.drawable.ic_single_check, imageOf((ImageView) ((ViewGroup) row.findViewById(R.id.ll)).getChildAt(0)));
        JsonObject saved = json(account(phone).addresses, 0);
        // The district code stored matches the wheel positions picked; edit and ordering tests
        // compare codes the same way.
        assertEquals("110108", saved.get("district").getAsString());
        assertEquals("1", saved.get("is_default").getAsString());
    }

    @Test
    public void addressIsEditedWithItsRegionKept() {
        String phone = "13800100011";
        openSettings(phone);
        host.click(R.id.ll_address);
        host.click(R.id.tv_add_address);
        // The region picked here must come back when the address is reopened for editing, with no
        // new pick.
        fillAddress("李雷", "13912345670", "人民路8号", false, 1, 0, 1);
        assertTrue(host.until(() -> host.texts().contains("李雷")));
        host.click(row(R.id.xrv_address, "李雷").findViewById(R.id.tv_edit));
        assertTrue(host.top() instanceof AddAddressActivity);
        assertTrue(host.texts().contains("tv_title: 编辑地址"));
        // The form fills its region text from the saved codes after it opens, so the check polls.
        assertTrue(host.until(() -> "上海市上海市徐汇区".equals(((TextView) host.find(R.id.tv_area)).getText().toString())));
        assertEquals("人民路8号", ((TextView) host.find(R.id.et_address)).getText().toString());
        host.type(R.id.et_receiver, "韩梅梅");
        // Only the receiver is changed; the district saved next must equal the one from the first
        // save.
        host.click(R.id.btn_save);
        assertEquals("修改成功", Host.toast());
        assertTrue(host.until(() -> host.texts().contains("韩梅梅")));
        JsonObject saved = json(account(phone).addresses, 0);
        assertEquals("韩梅梅", saved.get("receiver").getAsString());
        assertEquals("310104", saved.get("district").getAsString());
    }

    @Test
    public void addressIsDeletedAfterConfirming() {
        String phone = "13800100012";
        openSettings(phone);
        host.click(R.id.ll_address);
        host.click(R.id.tv_add_address);
        fillAddress("张三", "13912345671", "解放路2号", false, 2, 1, 1);
        assertTrue(host.until(() -> host.texts().contains("张三")));
        // The delete button asks first, and its text is checked before choosing.
        host.click(row(R.id.xrv_address, "张三").findViewById(R.id.tv_delete));
        assertTrue(host.texts().contains("tv_content: 确认删除地址吗？"));
        // Cancelling must leave the server's list untouched, which the count of 1 confirms.
        host.click(R.id.tv_cancel);
        assertEquals(1, account(phone).addresses.size());
        host.click(row(R.id.xrv_address, "张三").findViewById(R.id.tv_delete));
        host.click(R.id.tv_confirm);
        // Both the server list and the screen must drop the address; the check polls until both
        // have.
        assertTrue(host.until(() -> account(phone).addresses.isEmpty() && !host.texts().contains("张三")));
    }

    @Test
    public void addressIsChosenForAnOrder() {
        String phone = "13800100033";
        // The uid returned here is the numeric user id the address call needs.
        String uid = Host.signIn(phone);
        // an address made through the app's own call, as the address form makes it
        assertEquals(0, ApiClient.create(com.velbelia.readingclub.data.api.ReadingClubApi.class)
                .addUserAddress(Integer.parseInt(uid), 440000, 440300, 440305, "科技园9号", "周七", "13912345675", 0)
                .blockingFirst().getErrcode());
        host.start(WelcomeActivity.class);
        // Jumping past the welcome screen leaves an app screen on top to build the next Intent
        // from.
        host.click(R.id.tv_jump);
        // the order screens open the address book this way, for a result
        Intent intent = new Intent(host.top(), AdressManegementActivity.class);
        // With this extra, a row tap returns the address to the caller instead of acting as a
        // plain list row.
        intent.putExtra("choose", "111");
        Activity book = host.start(intent);
        assertTrue(host.until(() -> host.texts().contains("广东省深圳市南山区科技园9号")));
        host.click(row(R.id.xrv_address, "周七"));
        // The book must close after the choice, whether it is still finishing or already gone.
        assertTrue(book.isFinishing() || book.isDestroyed());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        String id = json(account(phone).addresses, 0).get("id").getAsString();
        // The returned id must be the one the server gave the address, and the entity must carry
        // its receiver.
        assertEquals(id, shadowOf(book).getResultIntent().getStringExtra("addressId"));
        assertEquals("周七", ((com.velbelia.readingclub.data.entity.mine.AddressEntity)
                shadowOf(book).getResultIntent().getSerializableExtra("entity")).getReceiver());
    }

    // ---- change password ----

    @Test
    public void passwordIsChangedWithTheCodeSentToTheOwnPhone() {
        String phone = "13800100013";
        openSettings(phone);
        host.click(R.id.ll_change_password);
        assertTrue(host.top() instanceof ChangPasswordActivity);
        // The phone field is filled with the signed-in number and cannot be edited, so the code
        // always goes to the account's own phone.
        TextView phoneField = (TextView) host.find(R.id.et_mobile);
        assertEquals(phone, phoneField.getText().toString());
        assertFalse(phoneField.isEnabled());
        host.click(R.id.tv_get_code);
        // The server records each code it sends by phone and purpose; the test waits for the
        // "resetpwd" code and then types it in.
        assertTrue(host.until(() -> state().lastSmsCode(phone, "resetpwd") != null));
        host.type(R.id.et_password, "newpass88");
        host.type(R.id.et_password_again, "newpass88");
        host.type(R.id.et_code, state().lastSmsCode(phone, "resetpwd"));
        host.click(R.id.btn_save);
        assertEquals("修改成功， 请牢记新密码", Host.toast());
        assertTrue(host.top() instanceof SettingActivity);
        // The new password logs in and the old one is refused, proving the change reached the
        // server.
        assertEquals(0, loginErrcode(phone, "newpass88"));
        assertNotEquals(0, loginErrcode(phone, "123456"));
    }

    // ---- account security ----

    @Test
    public void qqIsBoundAndUnboundFromAccountSecurity() {
        String phone = "13800100014";
        openSettings(phone);
        host.click(R.id.ll_safe_manager);
        assertTrue(host.top() instanceof SafeManagerActivity);
        // The binding status is filled from the server after the screen opens, hence the polling.
        assertTrue(host.until(() -> host.texts().contains("tv_qq_bind_status: 未绑定")));
        host.click(R.id.ll_qq_bind_status);
        // One tap binds QQ while the other two accounts stay unbound.
        assertTrue(host.until(() -> host.texts().contains("tv_qq_bind_status: 已绑定")));
        assertTrue(host.texts().contains("tv_wechat_bind_status: 未绑定"));
        assertTrue(host.texts().contains("tv_sina_bind_status: 未绑定"));
        // Tapping a bound row asks for confirmation before unbinding, and only the confirm button
        // unbinds.
        host.click(R.id.ll_qq_bind_status);
        assertTrue(host.texts().stream().anyMatch(t -> t.startsWith("tv_content: 解绑QQ账号后")));
        host.click(R.id.tv_confirm);
        assertTrue(host.until(() -> host.texts().contains("tv_qq_bind_status: 未绑定")));
        // the password row leads to the change-password screen
        host.click(R.id.rl_change_password);
        assertTrue(host.top() instanceof ChangPasswordActivity);
    }

    // ---- about us ----

    @Test
    public void aboutUsShowsTheVersionAndTheServerText() {
        openSettings("13800100015");
        host.click(R.id.ll_about_us);
        assertTrue(host.top() instanceof AboutUsActivity);
        // The version label must be the app's own version name with a "V" in front.
        assertTrue(host.texts().contains("V" + com.velbelia.baselibrary.common.AppUtils.getVersionName()));
        WebView web = (WebView) host.find(R.id.web_content);
        // The page text arrives from the server and is loaded into the WebView through
        // loadDataWithBaseURL, so the test waits until that call happened.
        assertTrue(host.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("致力于为每一位读者"));
    }

    // ---- settings ----

    @Test
    public void pushSwitchIsStoredAndCacheIsCleared() throws IOException {
        openSettings("13800100016");
        // Push starts enabled, and each tap on the switch flips the stored preference at once.
        assertTrue(AppStatusPrefs.isPushEnabled());
        host.click(R.id.switch_button);
        assertFalse(AppStatusPrefs.isPushEnabled());
        host.click(R.id.switch_button);
        assertTrue(AppStatusPrefs.isPushEnabled());

        // A 3 MiB file (3,145,728 bytes) in the cache makes the shown cache size differ from
        // 0.00M.
        File junk = new File(host.top().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        // Leaving settings and opening them again makes the cache size be worked out anew with the
        // file in place.
        host.back();
        host.click(R.id.iv_settings);
        assertFalse(host.texts().contains("tv_cache_size: 0.00M"));
        host.click(R.id.ll_clear_cache);
        // Clearing the cache must both reset the label and delete the file.
        assertTrue(host.texts().contains("tv_cache_size: 0.00M"));
        assertFalse(junk.exists());
    }

    @Test
    public void feedbackIsSentFromSettings() {
        String phone = "13800100017";
        openSettings(phone);
        host.click(R.id.ll_feedback);
        assertTrue(host.top() instanceof FeedbackActivity);
        // The contact phone is filled with the signed-in number, and it is sent along with the
        // text.
        assertEquals(phone, ((TextView) host.find(R.id.et_phone)).getText().toString());
        host.click(R.id.bt_submit);
        // Submitting with no text is refused before anything is sent.
        assertEquals("请输入反馈内容", Host.toast());
        host.type(R.id.et_content, "希望增加夜间模式");
        host.click(R.id.bt_submit);
        assertEquals("提交成功，感谢您的反馈", Host.toast());
        // A successful submit closes the feedback screen and stores one suggestion with the typed
        // content and the phone.
        assertTrue(host.top() instanceof SettingActivity);
        JsonObject sent = json(account(phone).suggestions, 0);
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());
        assertEquals(phone, sent.get("telephone").getAsString());
    }

    @Test
    public void feedbackPicturesAreUploadedAndSentWithIt() throws IOException {
        String phone = "13800100018";
        Host.pictureOnDevice("feedback_m12.png");
        openSettings(phone);
        host.click(R.id.ll_feedback);
        host.type(R.id.et_content, "播放页截图");
        // Tapping the first cell of the picture list opens the image picker.
        host.item(R.id.rv_pic, 0);
        assertTrue(host.top() instanceof ImageGridActivity);
        GridView grid = Host.findGrid(host.top().getWindow().getDecorView());
        assertTrue(host.until(() -> grid.getAdapter().getCount() > 0));
        int first = com.lzy.imagepicker.ImagePicker.getInstance().isShowCamera() ? 1 : 0;
        grid.performItemClick(null, first, first);
        // The done button shows picked over allowed, so feedback allows up to three pictures.
        host.clickText("完成(1/3)");
        assertTrue(host.top() instanceof FeedbackActivity);
        host.click(R.id.bt_submit);
        // The upload runs before the suggestion is sent, so the test waits for the suggestion to
        // appear on the server.
        assertTrue(host.until(() -> !account(phone).suggestions.isEmpty()));
        String url = json(account(phone).suggestions, 0).get("img_url").getAsString();
        assertTrue(url.contains("/oss/readingclub/images/"));
        // The stored image URL must point into storage and serve back a non-empty file.
        assertTrue(Host.fetch(url).length() > 0);
    }

    @Test
    public void helpShowsTheServerHelpText() {
        openSettings("13800100019");
        host.click(R.id.ll_help);
        assertTrue(host.top() instanceof HelpActivity);
        WebView web = (WebView) host.find(R.id.wv_help);
        assertTrue(host.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        // The help text comes from the server and is shown with loadDataWithBaseURL, like the
        // about screen.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("如何收听书籍"));
    }

    @Test
    public void logoutClearsTheSessionAndTheMineTabAsksForLoginAgain() {
        openSettings("13800100020");
        host.click(R.id.tv_logout);
        assertTrue(host.top() instanceof MainActivity);
        // Logging out returns to the main screen with the read tab selected and no cached user.
        assertTrue(((RadioButton) host.find(R.id.rb_read)).isChecked());
        assertNull(UserManager.getUser());
        // Either a missing or an empty token counts as logged out.
        assertTrue(TokenStore.getToken() == null || TokenStore.getToken().isEmpty());
        host.click(R.id.rb_mine);
        // After logout, the Mine tab sends the user to the login screen instead of showing a
        // profile.
        assertTrue(host.top() instanceof ThirdSmsLoginActivity);
    }

    // ---- change phone ----

    @Test
    public void phoneIsChangedWithACodeSentToTheNewNumber() {
        String phone = "13800100021";
        String newPhone = "13800100921";
        openProfile(phone);
        host.click(R.id.rl_phone);
        assertTrue(host.top() instanceof ChangePhoneActivity);
        // Seven digits fail the format check before any code is requested.
        host.type(R.id.et_number, "1380010");
        host.click(R.id.tv_getcode);
        assertEquals("手机号码格式不正确", Host.toast());
        host.type(R.id.et_number, newPhone);
        // Submitting before any code is entered is refused with its own message.
        host.click(R.id.btn_commit);
        assertEquals("请输入手机验证码", Host.toast());
        host.click(R.id.tv_getcode);
        // The code is sent to the new number under the "updatephone" purpose, not to the old one.
        assertTrue(host.until(() -> state().lastSmsCode(newPhone, "updatephone") != null));
        host.type(R.id.et_code, state().lastSmsCode(newPhone, "updatephone"));
        host.click(R.id.btn_commit);
        assertTrue(host.top() instanceof UserCenterActivity);
        assertTrue(host.texts().contains(newPhone));
        assertEquals(newPhone, account(newPhone).phone);
        // The account moves to the new number: the old phone finds no account, and the new one
        // logs in with the old password.
        assertNull(account(phone));
        assertEquals(0, loginErrcode(newPhone, "123456"));
    }

    // ---- messages ----

    @Test
    public void messageOpensItsDetailPage() {
        host.openMine("13800100022");
        host.click(R.id.iv_message);
        assertTrue(host.top() instanceof MessageActivity);
        assertTrue(host.until(() -> host.texts().contains("tv_title: 欢迎加入读书会")));
        List<String> texts = host.texts();
        // newest first
        assertTrue(texts.indexOf("tv_title: 新人优惠券已到账") < texts.indexOf("tv_title: 欢迎加入读书会"));
        host.clickText("欢迎加入读书会");
        assertTrue(host.top() instanceof BaseWebviewActivity);
        // A message opens the shared WebView screen titled as a message detail.
        assertTrue(host.texts().contains("tv_title: 消息详情"));
    }

    // ---- collections ----

    @Test
    public void collectionsListBooksAndPrograms() {
        String phone = "13800100023";
        Host.signIn(phone);
        // collected on the book and program pages (other areas); put straight into the stand-in here
        account(phone).collectedBooks.add("2");
        account(phone).collectedPeriods.add("101");
        host.openMine(phone);
        host.click(R.id.ll_my_collection);
        assertTrue(host.top() instanceof MyCollectionActivity);
        assertTrue(host.until(() -> host.texts().contains("tv_article_name: 活着")));
        // Tapping the book row must start the reader for book "2" without opening it.
        Intent book = startedBy(row(R.id.fr_history_content, "活着"));
        assertEquals(BookBrowseActivity.class.getName(), target(book));
        assertEquals("2", book.getStringExtra("book_id"));

        ((ViewPager) host.find(R.id.vp_content)).setCurrentItem(1);
        assertTrue(host.until(() -> host.texts().contains("tv_program_name: 第1讲 沟通从倾听开始")));
    }

    // ---- purchases ----

    @Test
    public void purchasesWithNothingBoughtLeadToTheCourseList() {
        host.openMine("13800100024");
        host.click(R.id.ll_bought);
        assertTrue(host.top() instanceof MyBoughtActivity);
        // With no purchases the screen shows its empty text, and its link leads to the course
        // list.
        assertTrue(host.until(() -> host.texts().contains("tv_empty_text_info: 没有已购课程")));
        Intent list = startedBy(host.find(R.id.tv_to_look));
        assertEquals(CourseListActivity.class.getName(), target(list));
    }

    // ---- coupons ----

    @Test
    public void couponsAreListedWithTheirState() {
        host.openMine("13800100025");
        host.click(R.id.ll_my_coupon);
        assertTrue(host.top() instanceof MyCouponActivity);
        assertTrue(host.until(() -> host.texts().contains("tv_coupon_price: 30元")));
        // The coupon list is laid out tall so the check sees every row, including those below the
        // screen.
        List<String> texts = textsWithAllRows(R.id.fr_content);
        assertTrue(texts.contains("tv_coupon_price: 10元"));
        assertTrue(texts.contains("tv_coupon_price: 5元"));
        // Two coupons can be used and one has expired, each with its own button label.
        assertEquals(2, texts.stream().filter("btn_used: 立即使用"::equals).count());
        assertTrue(texts.contains("btn_used: 已过期"));
        assertTrue(texts.contains("tv_coupon_date: 2024.01.01-2024.03.31"));
    }

    @Test
    public void choosingACouponForAPriceReturnsIt() {
        String phone = "13800100026";
        Host.signIn(phone);
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        Intent intent = new Intent(host.top(), MyCouponActivity.class);
        // page_type 2 with a price opens the screen in choose mode; only the 10元 coupon is listed
        // for this price.
        intent.putExtra("page_type", 2);
        intent.putExtra("price", "99.00");
        Activity coupons = host.start(intent);
        assertTrue(host.until(() -> host.texts().contains("tv_coupon_price: 10元")));
        assertTrue(host.texts().contains("tv_title: 选择优惠券"));
        assertFalse(host.texts().contains("tv_coupon_price: 30元"));
        assertFalse(host.texts().contains("tv_coupon_price: 5元"));
        // The select mark on the row picks the coupon, and going back returns it to the caller.
        host.click(row(R.id.fr_content, "10元").findViewById(R.id.iv_select));
        host.back();
        // The choice comes back with result code 2, the server's id of the coupon and its price
        // without the unit.
        assertEquals(2, shadowOf(coupons).getResultCode());
        assertEquals(json(account(phone).coupons, 0).get("id").getAsString(),
                shadowOf(coupons).getResultIntent().getStringExtra("coupon_id"));
        assertEquals("10", shadowOf(coupons).getResultIntent().getStringExtra("coupon_price"));
    }

    // ---- confirm dialogs ----

    @Test
    public void comingSoonEntryShowsTheTitledNotice() {
        host.openMine("13800100027");
        // This entry has no screen yet and shows a titled notice dialog instead.
        host.click(R.id.ll_new_guide);
        List<String> texts = host.texts();
        assertTrue(texts.contains("tv_title: 温馨提示"));
        assertTrue(texts.contains("tv_content: 敬请期待"));
        host.click(R.id.tv_confirm);
        // Confirming closes the notice with nothing else started.
        assertFalse(dialogShowing());
    }

    private static boolean dialogShowing() {
        // Returns false when no dialog was ever made, so it can be used where a dialog may not
        // exist.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    @Test
    public void deleteRemindDialogRunsItsListenerOnConfirm() {
        host.start(WelcomeActivity.class);
        // A one-element array lets the lambda record that it ran.
        boolean[] confirmed = {false};
        new com.velbelia.readingclub.ui.read.bookmanager.DeleteRemindDialog(host.top(), () -> confirmed[0] = true).show();
        // The dialog is built and shown directly, and settle lets it finish showing before its
        // text is read.
        host.settle();
        assertTrue(host.texts().contains("tv_confirm: 删除"));
        host.click(R.id.tv_confirm);
        // Confirm must both call the listener and close the dialog.
        assertTrue(confirmed[0]);
        assertFalse(dialogShowing());
    }

    // ---- rules ----

    @Test
    public void addressFormChecksEachFieldInTurn() {
        String phone = "13800100028";
        openSettings(phone);
        host.click(R.id.ll_address);
        host.click(R.id.tv_add_address);
        // Each save below fixes one field and meets the next check, in the order name, phone,
        // detail, region.
        host.click(R.id.btn_save);
        assertEquals("请先输入姓名", Host.toast());
        host.type(R.id.et_receiver, "赵六");
        host.type(R.id.et_phone, "1391234");
        host.click(R.id.btn_save);
        assertEquals("请输入正确的电话号码", Host.toast());
        host.type(R.id.et_phone, "13912345672");
        host.click(R.id.btn_save);
        assertEquals("请先输入详细地址", Host.toast());
        host.type(R.id.et_address, "长江路3号");
        host.click(R.id.btn_save);
        assertEquals("请先选择地址", Host.toast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            longText.append('路');
        }
        // The length limit is checked as the text is typed, not on save; 100 characters is over
        // it.
        host.type(R.id.et_address, longText.toString());
        assertEquals("超出字数限制", Host.toast());
        // None of the refused saves may reach the server, and the form stays open.
        assertTrue(account(phone).addresses.isEmpty());
        assertTrue(host.top() instanceof AddAddressActivity);
    }

    @Test
    public void onlyOneAddressIsTheDefault() {
        String phone = "13800100029";
        openSettings(phone);
        host.click(R.id.ll_address);
        host.click(R.id.tv_add_address);
        fillAddress("甲", "13912345673", "一号", false, 0, 0, 0);
        assertTrue(host.until(() -> host.texts().contains("甲")));
        host.click(R.id.tv_add_address);
        // The second address is marked default, so the server clears the flag on the first.
        fillAddress("乙", "13912345674", "二号", true, 0, 0, 1);
        assertTrue(host.until(() -> host.texts().contains("乙")));
        assertEquals("0", json(account(phone).addresses, 0).get("is_default").getAsString());
        assertEquals("1", json(account(phone).addresses, 1).get("is_default").getAsString());
        // the default one is listed first
        List<String> texts = host.texts();
        // The default address is listed first, so 乙 comes before 甲.
        assertTrue(texts.indexOf("乙") < texts.indexOf("甲"));

        // Tapping the default area of 甲 makes it default again and moves it back to the top.
        host.click(row(R.id.xrv_address, "甲").findViewById(R.id.ll));
        assertTrue(host.until(() -> "1".equals(json(account(phone).addresses, 0).get("is_default").getAsString())));
        assertEquals("0", json(account(phone).addresses, 1).get("is_default").getAsString());
        assertTrue(host.until(() -> host.texts().indexOf("甲") < host.texts().indexOf("乙")));

        // deleting the default makes the other one the default
        host.click(row(R.id.xrv_address, "甲").findViewById(R.id.tv_delete));
        host.click(R.id.tv_confirm);
        assertTrue(host.until(() -> account(phone).addresses.size() == 1));
        assertEquals("乙", json(account(phone).addresses, 0).get("receiver").getAsString());
        assertEquals("1", json(account(phone).addresses, 0).get("is_default").getAsString());
    }

    @Test
    public void nicknameAndEmailChecks() {
        String phone = "13800100030";
        // Holds the nickname as it was, read once the profile is open, to show that the blank edit
        // saved nothing.
        String name = null;
        openProfile(phone);
        name = account(phone).nickname;
        host.click(R.id.rl_nickname);
        // Only spaces count as empty once trimmed, so the nickname is refused.
        host.type(R.id.et_nick_name, "   ");
        host.click(R.id.bt_commit);
        assertEquals("请输入昵称", Host.toast());
        assertTrue(host.top() instanceof ChangeNickNameActivity);
        // The clear button empties the field and then hides itself.
        host.click(R.id.iv_cancel);
        assertEquals("", ((TextView) host.find(R.id.et_nick_name)).getText().toString());
        assertEquals(View.GONE, host.find(R.id.iv_cancel).getVisibility());
        assertEquals(name, account(phone).nickname);
        host.back();

        host.click(R.id.rl_email);
        host.click(R.id.bt_commit);
        assertEquals("请输入邮箱", Host.toast());
        // Text with no @ is refused as an invalid address, and the account's e-mail stays empty.
        host.type(R.id.et_nick_name, "reader.example.com");
        host.click(R.id.bt_commit);
        assertEquals("请输入合法的邮箱地址", Host.toast());
        assertTrue(host.top() instanceof ChangeEmailActivity);
        assertEquals("", account(phone).email);
    }

    @Test
    public void passwordChangeNeedsMatchingPasswordsAndTheRightCode() {
        String phone = "13800100031";
        openSettings(phone);
        host.click(R.id.ll_change_password);
        // Each save below fills one more field and meets the next check: new password, repeat,
        // match, then code.
        host.click(R.id.btn_save);
        assertEquals("请先输入新密码", Host.toast());
        host.type(R.id.et_password, "abc12345");
        host.click(R.id.btn_save);
        assertEquals("请再次输入新密码", Host.toast());
        host.type(R.id.et_password_again, "abc12346");
        host.click(R.id.btn_save);
        assertEquals("两次密码输入不一致！", Host.toast());
        host.type(R.id.et_password_again, "abc12345");
        host.click(R.id.btn_save);
        assertEquals("请输入手机验证码", Host.toast());
        // special characters are taken out as they are typed
        host.type(R.id.et_password, "abc#123");
        assertEquals("不能输入特殊符号", Host.toast());
        assertEquals("abc123", ((TextView) host.find(R.id.et_password)).getText().toString());
        host.type(R.id.et_password, "abc12345");

        host.click(R.id.tv_get_code);
        assertTrue(host.until(() -> state().lastSmsCode(phone, "resetpwd") != null));
        String code = state().lastSmsCode(phone, "resetpwd");
        // Picks a code that surely differs from the real one: if the real code is "000000" it
        // types "111111", otherwise "000000".
        host.type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        host.click(R.id.btn_save);
        assertTrue(toastIs("验证码错误"));
        assertTrue(host.top() instanceof ChangPasswordActivity);
        // A wrong code leaves the old password working and the screen open.
        assertEquals(0, loginErrcode(phone, "123456"));
        host.type(R.id.et_code, code);
        host.click(R.id.btn_save);
        assertEquals("修改成功， 请牢记新密码", Host.toast());
        assertEquals(0, loginErrcode(phone, "abc12345"));
    }

    @Test
    public void unreadMarkClearsAsMessagesAreRead() {
        String phone = "13800100032";
        host.openMine(phone);
        assertEquals(View.VISIBLE, host.find(R.id.red_dot).getVisibility());
        host.click(R.id.iv_message);
        assertTrue(host.until(() -> host.texts().contains("tv_title: 欢迎加入读书会")));
        View welcome = row(R.id.xrv_message, "欢迎加入读书会");
        // The list row shows its unread state through the resource of its dot image.
        assertEquals(R.drawable.ic_message_unread, imageOf((ImageView) welcome.findViewById(R.id.iv_dot)));

        host.clickText("欢迎加入读书会");
        // Reading one message and going back turns only that row's dot to read.
        host.back();
        assertTrue(host.top() instanceof MessageActivity);
        assertTrue(host.until(() -> imageOf((ImageView) row(R.id.xrv_message, "欢迎加入读书会")
                .findViewById(R.id.iv_dot)) == R.drawable.ic_message_read));
        assertEquals(R.drawable.ic_message_unread,
                imageOf((ImageView) row(R.id.xrv_message, "新人优惠券已到账").findViewById(R.id.iv_dot)));
        host.back();
        // one message still unread
        assertTrue(host.until(() -> host.find(R.id.red_dot).getVisibility() == View.VISIBLE));

        host.click(R.id.iv_message);
        assertTrue(host.until(() -> host.texts().contains("tv_title: 新人优惠券已到账")));
        host.clickText("新人优惠券已到账");
        host.back();
        host.back();
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.until(() -> host.find(R.id.red_dot).getVisibility() == View.GONE));
    }
}
