package com.velbelia.stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server: one user account with what the server keeps for it. Balances start at zero and
 * nobody is a member until the app's own flows (or a test, through State) change that.
 */
public final class Account {

    public final String uid;
    public String phone;
    /** null for accounts made by an SMS login or a third-party sign-in until a password is set. */
    public String password;
    public String nickname;
    public String headUrl = "/" + Media.IMG + "/avatar.png";
    public String sex;
    public String birthday;
    public String address;
    public String email = "";
    public final String invitationCode;
    /** 智慧币 */
    public BigDecimal coins = BigDecimal.ZERO;
    public BigDecimal materialBalance = BigDecimal.ZERO;
    /** End of membership in milliseconds since the epoch; 0 = never a member. */
    public long memberUntil;

    public final Set<String> boughtBooks = new HashSet<>();
    public final Set<String> collectedBooks = new HashSet<>();
    public final Set<String> likedBooks = new HashSet<>();
    /** Book ids in the play list, in the order they were added. */
    public final List<String> playList = new ArrayList<>();
    public final Set<String> boughtCourses = new HashSet<>();
    public final Set<String> likedArticles = new HashSet<>();
    public final Set<String> collectedArticles = new HashSet<>();
    /** Growth records: "type:relation_id" (type 1 book, 2 course) -> minutes heard. */
    public final Map<String, Integer> growthMinutes = new HashMap<>();
    /** Days ("yyyy-MM-dd") with growth records. */
    public final Set<String> growthDays = new HashSet<>();
    /** uid of the inviter (users/user-api/add-superior), null until one is bound. */
    public String superior;
    /** Group messages sent to team members, oldest first: {count, nickname, data {message_id, title, content, ...}}. */
    public final List<JsonObject> sentMessages = new ArrayList<>();
    /** Course periods: bought one by one, liked, collected (period ids). */
    public final Set<String> boughtPeriods = new HashSet<>();
    public final Set<String> likedPeriods = new HashSet<>();
    public final Set<String> collectedPeriods = new HashSet<>();
    /**
     * Messages delivered to this account, oldest first, each a MessageEntity.ListBean
     * {create_time, status ("0" unread, "1" read), message {message_id, title, content}}.
     */
    public final List<JsonObject> messages = new ArrayList<>();
    /**
     * Address book, oldest first, each an AddressDetailEntity {id, uid, province, city, district
     * (codes) and their *_str names, address, receiver, telephone, is_default "1"/"0"}.
     */
    public final List<JsonObject> addresses = new ArrayList<>();
    /** Coupons held, each a MyCouponEntity.ListBean {id, amount, min_price, start_date, end_date, is_used}. */
    public final List<JsonObject> coupons = new ArrayList<>();
    /** Feedback sent: {content, telephone, img_url, create_time}. */
    public final List<JsonObject> suggestions = new ArrayList<>();
    /** Days ("yyyy-MM-dd") the user signed in on. */
    public final Set<String> signDays = new HashSet<>();

    Account(String uid, String invitationCode) {
        this.uid = uid;
        this.invitationCode = invitationCode;
    }

    public boolean isMember() {
        return memberUntil > System.currentTimeMillis();
    }
}
