package com.velbelia.stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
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
    /**
     * Messages delivered to this account, oldest first, each a MessageEntity.ListBean
     * {create_time, status ("0" unread, "1" read), message {message_id, title, content}}.
     */
    public final List<JsonObject> messages = new ArrayList<>();
    /**
     * The address book, oldest first, each an AddressDetailEntity {id, uid, province, city,
     * district, province_str, city_str, district_str, address, receiver, telephone, is_default}.
     */
    public final List<JsonObject> addresses = new ArrayList<>();

    Account(String uid, String invitationCode) {
        this.uid = uid;
        this.invitationCode = invitationCode;
    }

    public boolean isMember() {
        return memberUntil > System.currentTimeMillis();
    }
}
