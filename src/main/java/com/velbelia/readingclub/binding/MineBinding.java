/*
 * Binds the profile screen, a ScrollView root holding many entry rows, identity badges, level and
 * invite views, and exposes each as a public final field resolved once in the constructor. Slots 0
 * and 2–11 are located by their layout tags and cleared with setTag(null). Slot 1 and slots 12–68
 * come from viewIdMap. The only bound variable is a click listener. Setting it marks bit 0x1, and
 * executeBindings hands the same listener to eleven views: ivHead and the ten LinearLayouts at
 * slots 2–11. The other entry views get no listener from this binding.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class MineBinding extends android.databinding.ViewDataBinding {
    /**
     * Null because the layout declares no includes.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts emptyIncludes = null;
    /**
     * Maps view ids to slots 1 and 12–68. Each value must equal the index the constructor reads. A
     * slot above 68 needs the 69 passed to a() raised to match.
     */
    private static final SparseIntArray viewIdMap;
    // Dirty bits: 0x1 click listener changed, 0x2 full rebind requested.
    private long dirtyFlags;
    /**
     * One listener is shared by all eleven views that executeBindings wires. Setting null through
     * setClickListener clears their listeners on the next rebind.
     */
    private OnClickListener clickListener;

    /**
     * ivDownload is id download (slot 29) and ivHistory is id history (slot 27).
     */
    public final ImageView ivDownload;
    public final ImageView ivHistory;
    public final ImageView icExpLeader;
    public final ImageView icExpMember;
    /**
     * ivPresident is id ic_leader (slot 20) and ivMember is id ic_member (slot 19).
     */
    public final ImageView ivPresident;
    public final ImageView ivMember;
    /**
     * inviteFriendEntry is id invite_friends (slot 46).
     */
    public final RelativeLayout inviteFriendEntry;
    public final ImageView ivActivateIdentity;
    public final ImageView ivHead;
    public final ImageView ivInvite;
    /**
     * messageEntry is id iv_message (slot 12).
     */
    public final ImageView messageEntry;
    public final ImageView ivNoMember;
    public final ImageView ivNoPresident;
    /**
     * settingEntry is id iv_settings (slot 14).
     */
    public final ImageView settingEntry;
    public final ImageView ivSign;
    public final View line;
    /**
     * ivLittleSecret is id little_secret (slot 22).
     */
    public final ImageView ivLittleSecret;
    /**
     * llRoot is id ll (slot 32) and llSecond is id ll2 (slot 34). Neither is the ScrollView root
     * at slot 0.
     */
    public final LinearLayout llRoot;
    public final LinearLayout llSecond;
    /**
     * boughtEntry is id ll_bought (slot 63).
     */
    public final LinearLayout boughtEntry;
    /**
     * llAccountInfo and the other fields that the constructor clears with setTag(null), except
     * ivHead, have no viewIdMap entry. They are reached only through their layout tags at slots
     * 2–11.
     */
    public final LinearLayout llAccountInfo;
    public final LinearLayout llTeam;
    /**
     * downloadEntry is id ll_download (slot 28).
     */
    public final LinearLayout downloadEntry;
    public final LinearLayout llMenu;
    /**
     * exclusiveEntry is id ll_exclusive (slot 54) and exclusiveCodeEntry is id ll_exclusive_code
     * (slot 68), the highest slot.
     */
    public final LinearLayout exclusiveEntry;
    public final LinearLayout exclusiveCodeEntry;
    /**
     * playHistoryEntry is id ll_history (slot 26) and knowledgeMarketEntry is id
     * ll_knowledgeMarket (slot 61).
     */
    public final LinearLayout playHistoryEntry;
    public final LinearLayout knowledgeMarketEntry;
    public final LinearLayout llLevel;
    /**
     * materialMallEntry is id ll_material (slot 55).
     */
    public final LinearLayout materialMallEntry;
    public final LinearLayout llOrder;
    /**
     * collectionEntry is id ll_my_collection (slot 62) and couponEntry is id ll_my_coupon (slot
     * 67).
     */
    public final LinearLayout collectionEntry;
    public final LinearLayout couponEntry;
    public final LinearLayout llStats;
    public final LinearLayout llStatsTwo;
    /**
     * giftPackageEntry is id ll_my_member_gift_package (slot 64), myTeamEntry is id ll_my_team
     * (slot 53), and fixedAccountEntry is id ll_myaccount (slot 60).
     */
    public final LinearLayout giftPackageEntry;
    public final LinearLayout myTeamEntry;
    public final LinearLayout fixedAccountEntry;
    public final LinearLayout llSetting;
    /**
     * comingSoonEntry is id ll_new_guide (slot 66).
     */
    public final LinearLayout comingSoonEntry;
    public final LinearLayout llExtra;
    public final LinearLayout llExtra2;
    public final LinearLayout llExtra3;
    /**
     * bossInviteEntry is id ll_uplevel (slot 65).
     */
    public final LinearLayout bossInviteEntry;
    private final ScrollView scrollView;
    /**
     * ivMessageDot is id red_dot (slot 13).
     */
    public final ImageView ivMessageDot;
    /**
     * activateEntry is id rl_activate_identity (slot 42), rlCommon is rl_commom (slot 57),
     * memberIdentity is rl_is_open_member (slot 35), and presidentIdentity is rl_is_open_president
     * (slot 38).
     */
    public final RelativeLayout activateEntry;
    public final RelativeLayout rlCommon;
    public final RelativeLayout memberIdentity;
    public final RelativeLayout presidentIdentity;
    public final RelativeLayout rlLeaderPrivate;
    public final RelativeLayout rlLevel;
    /**
     * llSignHistoryDownload is id rl_sign_history_download (slot 24).
     */
    public final LinearLayout llSignHistoryDownload;
    public final TextView tvActivateIdentityText;
    public final TextView tvIdentity;
    /**
     * tvInviteCode is id tv_invite (slot 49) and tvNickname is id tv_uname (slot 21).
     */
    public final TextView tvInviteCode;
    public final TextView tvInviteText;
    public final TextView tvLevel;
    public final TextView tvMemberText;
    public final TextView tvMyManage;
    public final TextView tvMyUtils;
    public final TextView tvPresidentText;
    public final TextView tvNickname;
    /**
     * viewA is id view (slot 31) and view5 is id view_4 (slot 59). view1–view4 are ids view1–view4
     * (slots 23, 41, 45 and 51).
     */
    public final View viewA;
    public final View view1;
    public final View view2;
    public final View view3;
    public final View view4;
    public final View view5;

    static {
        (viewIdMap = new SparseIntArray()).put(R.id.iv_head, 1);
        MineBinding.viewIdMap.put(R.id.iv_message, 12);
        MineBinding.viewIdMap.put(R.id.red_dot, 13);
        MineBinding.viewIdMap.put(R.id.iv_settings, 14);
        MineBinding.viewIdMap.put(R.id.ll_level, 15);
        MineBinding.viewIdMap.put(R.id.tv_level, 16);
        MineBinding.viewIdMap.put(R.id.ic_exp_member, 17);
        MineBinding.viewIdMap.put(R.id.ic_exp_leader, 18);
        MineBinding.viewIdMap.put(R.id.ic_member, 19);
        MineBinding.viewIdMap.put(R.id.ic_leader, 20);
        MineBinding.viewIdMap.put(R.id.tv_uname, 21);
        MineBinding.viewIdMap.put(R.id.little_secret, 22);
        MineBinding.viewIdMap.put(R.id.view1, 23);
        MineBinding.viewIdMap.put(R.id.rl_sign_history_download, 24);
        MineBinding.viewIdMap.put(R.id.iv_sign, 25);
        MineBinding.viewIdMap.put(R.id.ll_history, 26);
        MineBinding.viewIdMap.put(R.id.history, 27);
        MineBinding.viewIdMap.put(R.id.ll_download, 28);
        MineBinding.viewIdMap.put(R.id.download, 29);
        MineBinding.viewIdMap.put(R.id.rl_level, 30);
        MineBinding.viewIdMap.put(R.id.view, 31);
        MineBinding.viewIdMap.put(R.id.ll, 32);
        MineBinding.viewIdMap.put(R.id.tv_identity, 33);
        MineBinding.viewIdMap.put(R.id.ll2, 34);
        MineBinding.viewIdMap.put(R.id.rl_is_open_member, 35);
        MineBinding.viewIdMap.put(R.id.iv_no_member, 36);
        MineBinding.viewIdMap.put(R.id.tv_member_text, 37);
        MineBinding.viewIdMap.put(R.id.rl_is_open_president, 38);
        MineBinding.viewIdMap.put(R.id.iv_no_president, 39);
        MineBinding.viewIdMap.put(R.id.tv_president_text, 40);
        MineBinding.viewIdMap.put(R.id.view2, 41);
        MineBinding.viewIdMap.put(R.id.rl_activate_identity, 42);
        MineBinding.viewIdMap.put(R.id.iv_activate_identity, 43);
        MineBinding.viewIdMap.put(R.id.tv_activate_identity_text, 44);
        MineBinding.viewIdMap.put(R.id.view3, 45);
        MineBinding.viewIdMap.put(R.id.invite_friends, 46);
        MineBinding.viewIdMap.put(R.id.iv_invite, 47);
        MineBinding.viewIdMap.put(R.id.tv_invite_text, 48);
        MineBinding.viewIdMap.put(R.id.tv_invite, 49);
        MineBinding.viewIdMap.put(R.id.rl_leaderPrivate, 50);
        MineBinding.viewIdMap.put(R.id.view4, 51);
        MineBinding.viewIdMap.put(R.id.tv_my_manage, 52);
        MineBinding.viewIdMap.put(R.id.ll_my_team, 53);
        MineBinding.viewIdMap.put(R.id.ll_exclusive, 54);
        MineBinding.viewIdMap.put(R.id.ll_material, 55);
        MineBinding.viewIdMap.put(R.id.line, 56);
        MineBinding.viewIdMap.put(R.id.rl_commom, 57);
        MineBinding.viewIdMap.put(R.id.tv_my_utils, 58);
        MineBinding.viewIdMap.put(R.id.view_4, 59);
        MineBinding.viewIdMap.put(R.id.ll_myaccount, 60);
        MineBinding.viewIdMap.put(R.id.ll_knowledgeMarket, 61);
        MineBinding.viewIdMap.put(R.id.ll_my_collection, 62);
        MineBinding.viewIdMap.put(R.id.ll_bought, 63);
        MineBinding.viewIdMap.put(R.id.ll_my_member_gift_package, 64);
        MineBinding.viewIdMap.put(R.id.ll_uplevel, 65);
        MineBinding.viewIdMap.put(R.id.ll_new_guide, 66);
        MineBinding.viewIdMap.put(R.id.ll_my_coupon, 67);
        MineBinding.viewIdMap.put(R.id.ll_exclusive_code, 68);
    }

    public MineBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero local observable fields, and onFieldChange returns false for any change.
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll at the end replaces them with 0x2.
        this.dirtyFlags = -1L;
        // 69 is one more than the highest slot, 68 (ll_exclusive_code).
        final Object[] bindings = mapBindings(bindingComponent, root, 69, MineBinding.emptyIncludes, MineBinding.viewIdMap);
        this.ivDownload = (ImageView) bindings[29];
        this.ivHistory = (ImageView) bindings[27];
        this.icExpLeader = (ImageView) bindings[18];
        this.icExpMember = (ImageView) bindings[17];
        this.ivPresident = (ImageView) bindings[20];
        this.ivMember = (ImageView) bindings[19];
        this.inviteFriendEntry = (RelativeLayout) bindings[46];
        this.ivActivateIdentity = (ImageView) bindings[43];
        (this.ivHead = (ImageView) bindings[1]).setTag((Object) null);
        this.ivInvite = (ImageView) bindings[47];
        this.messageEntry = (ImageView) bindings[12];
        this.ivNoMember = (ImageView) bindings[36];
        this.ivNoPresident = (ImageView) bindings[39];
        this.settingEntry = (ImageView) bindings[14];
        this.ivSign = (ImageView) bindings[25];
        this.line = (View) bindings[56];
        this.ivLittleSecret = (ImageView) bindings[22];
        this.llRoot = (LinearLayout) bindings[32];
        this.llSecond = (LinearLayout) bindings[34];
        this.boughtEntry = (LinearLayout) bindings[63];
        (this.llAccountInfo = (LinearLayout) bindings[11]).setTag((Object) null);
        (this.llTeam = (LinearLayout) bindings[9]).setTag((Object) null);
        this.downloadEntry = (LinearLayout) bindings[28];
        (this.llMenu = (LinearLayout) bindings[2]).setTag((Object) null);
        this.exclusiveEntry = (LinearLayout) bindings[54];
        this.playHistoryEntry = (LinearLayout) bindings[26];
        this.knowledgeMarketEntry = (LinearLayout) bindings[61];
        this.llLevel = (LinearLayout) bindings[15];
        this.materialMallEntry = (LinearLayout) bindings[55];
        (this.llOrder = (LinearLayout) bindings[6]).setTag((Object) null);
        this.collectionEntry = (LinearLayout) bindings[62];
        this.couponEntry = (LinearLayout) bindings[67];
        this.exclusiveCodeEntry = (LinearLayout) bindings[68];
        (this.llStats = (LinearLayout) bindings[7]).setTag((Object) null);
        (this.llStatsTwo = (LinearLayout) bindings[8]).setTag((Object) null);
        this.giftPackageEntry = (LinearLayout) bindings[64];
        this.myTeamEntry = (LinearLayout) bindings[53];
        this.fixedAccountEntry = (LinearLayout) bindings[60];
        (this.llSetting = (LinearLayout) bindings[5]).setTag((Object) null);
        this.comingSoonEntry = (LinearLayout) bindings[66];
        (this.llExtra = (LinearLayout) bindings[10]).setTag((Object) null);
        (this.llExtra2 = (LinearLayout) bindings[3]).setTag((Object) null);
        (this.llExtra3 = (LinearLayout) bindings[4]).setTag((Object) null);
        this.bossInviteEntry = (LinearLayout) bindings[65];
        (this.scrollView = (ScrollView) bindings[0]).setTag((Object) null);
        this.ivMessageDot = (ImageView) bindings[13];
        this.activateEntry = (RelativeLayout) bindings[42];
        this.rlCommon = (RelativeLayout) bindings[57];
        this.memberIdentity = (RelativeLayout) bindings[35];
        this.presidentIdentity = (RelativeLayout) bindings[38];
        this.rlLeaderPrivate = (RelativeLayout) bindings[50];
        this.rlLevel = (RelativeLayout) bindings[30];
        this.llSignHistoryDownload = (LinearLayout) bindings[24];
        this.tvActivateIdentityText = (TextView) bindings[44];
        this.tvIdentity = (TextView) bindings[33];
        this.tvInviteCode = (TextView) bindings[49];
        this.tvInviteText = (TextView) bindings[48];
        this.tvLevel = (TextView) bindings[16];
        this.tvMemberText = (TextView) bindings[37];
        this.tvMyManage = (TextView) bindings[52];
        this.tvMyUtils = (TextView) bindings[58];
        this.tvPresidentText = (TextView) bindings[40];
        this.tvNickname = (TextView) bindings[21];
        this.viewA = (View) bindings[31];
        this.view1 = (View) bindings[23];
        this.view2 = (View) bindings[41];
        this.view3 = (View) bindings[45];
        this.view4 = (View) bindings[51];
        this.view5 = (View) bindings[59];
        this.setRootTag(root);
        // Leaves the flags at 0x2, so the first executeBindings installs the current listener,
        // which is null until one is set.
        this.invalidateAll();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Ors the bit in rather than assigning, so a pending full-rebind bit 0x2 is kept.
            this.dirtyFlags |= 0x1L;
        }
        // Property id 9 is the same id setVariable accepts for this listener.
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 9 is accepted. Other ids return false.
        if (9 == variableId) {
            this.setClickListener((OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setClickListener that arrives
            // while the views are being updated marks 0x1 again and gets its own rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final OnClickListener clickListener = this.clickListener;
        // The mask 0x3 covers the listener bit and the full-rebind bit, so either setClickListener
        // or invalidateAll re-installs the listener. Example: after only setClickListener(l) the
        // flags are 0x1, and 0x1 & 0x3 = 0x1, so all eleven views get l.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.ivHead.setOnClickListener(clickListener);
            this.llAccountInfo.setOnClickListener(clickListener);
            this.llTeam.setOnClickListener(clickListener);
            this.llMenu.setOnClickListener(clickListener);
            this.llOrder.setOnClickListener(clickListener);
            this.llStats.setOnClickListener(clickListener);
            this.llStatsTwo.setOnClickListener(clickListener);
            this.llSetting.setOnClickListener(clickListener);
            this.llExtra.setOnClickListener(clickListener);
            this.llExtra2.setOnClickListener(clickListener);
            this.llExtra3.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags count, since there is no included binding to consult.
            return this.dirtyFlags != 0x0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 outright, dropping any pending 0x1. The full-rebind bit alone still
            // passes the 0x3 test in executeBindings.
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
