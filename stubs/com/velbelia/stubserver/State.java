package com.velbelia.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in server: everything the server keeps, in memory: accounts, tokens, SMS codes,
 * third-party sign-in bindings and the catalogue. One State serves the whole process
 * (State.get()); the server runs every handler while holding its lock.
 *
 * Test hooks (nothing in the app calls them): lastSmsCode, setCoins, setMember, setPresident,
 * setActivationPending, addGain, uidOfPhone, awardScore, payOrder, shipOrder, setMaterialBalance,
 * addToMaterialCart.
 */
public final class State {

    /** How long a texted code stays valid. */
    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static State current;

    private final Catalogue catalogue;
    private final Scores scores = new Scores();
    private final Shop shop;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> uidByPhone = new HashMap<>();
    /** "from:other_user_id" of a third-party sign-in -> uid */
    private final Map<String, String> uidByThirdParty = new HashMap<>();
    private final Map<String, String> uidByToken = new HashMap<>();
    /** "phone|purpose" -> last code sent */
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    /** Comments on articles, course periods and books (Comments.all), oldest first. */
    List<Comments.Comment> comments;
    /** Keyword -> times searched (main/search-api/search), for the hot keywords. */
    final Map<String, Integer> searchCounts = new HashMap<>();
    /** book_id -> page views, and book_id -> uids counted as visitors (statistics/book-statistics). */
    final Map<String, Integer> bookPageViews = new HashMap<>();
    final Map<String, Set<String>> bookVisitors = new HashMap<>();
    /** Counters kept by the statistics endpoints, by key ("period-uv:101", ...). */
    private final Map<String, Long> counters = new HashMap<>();

    private static final class SmsCode {
        final String code;
        final long sentAt;
        boolean used;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    State(Catalogue catalogue) {
        this.catalogue = catalogue;
        this.shop = new Shop(catalogue, scores);
    }

    /** The state of this process, made (and the seed read) on first use. */
    public static synchronized State get() {
        if (current == null) {
            current = new State(Catalogue.load());
        }
        return current;
    }

    public Catalogue catalogue() {
        return catalogue;
    }

    /** Points, their ledger and sign-ins (handlers run holding this state's lock). */
    Scores scores() {
        return scores;
    }

    /** Goods stock, carts, orders, reviews and parcels (handlers run holding this state's lock). */
    Shop shop() {
        return shop;
    }

    // ---- accounts ----

    public synchronized Account createAccount(String phone, String password, String nickname) {
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            code = sb.toString();
        } while (byInvitationCode(code) != null);
        Account account = new Account(String.valueOf(nextUid++), code);
        account.phone = phone;
        account.password = password;
        account.nickname = nickname;
        accounts.put(account.uid, account);
        uidByPhone.put(phone, account.uid);
        Inbox.deliverWelcome(account, catalogue);
        MineLists.grantWelcomeCoupons(account, catalogue);
        return account;
    }

    public synchronized Account account(String uid) {
        return uid == null ? null : accounts.get(uid);
    }

    public synchronized Account accountByPhone(String phone) {
        return account(uidByPhone.get(phone));
    }

    /** How many accounts pass test. */
    synchronized int countAccounts(Predicate<Account> test) {
        int n = 0;
        for (Account account : accounts.values()) {
            if (test.test(account)) {
                n++;
            }
        }
        return n;
    }

    /** The accounts that pass test, oldest first. */
    synchronized List<Account> accounts(Predicate<Account> test) {
        List<Account> found = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (test.test(account)) {
                found.add(account);
            }
        }
        return found;
    }

    /** Moves account to a new phone number (the old one is free again). */
    synchronized void changePhone(Account account, String phone) {
        uidByPhone.remove(account.phone);
        account.phone = phone;
        uidByPhone.put(phone, account.uid);
    }

    synchronized Account byInvitationCode(String code) {
        for (Account account : accounts.values()) {
            if (account.invitationCode.equals(code)) {
                return account;
            }
        }
        return null;
    }

    synchronized Account accountByThirdParty(String from, String otherUserId) {
        return account(uidByThirdParty.get(from + ":" + otherUserId));
    }

    synchronized void bindThirdParty(String from, String otherUserId, Account account) {
        uidByThirdParty.put(from + ":" + otherUserId, account.uid);
    }

    /** The third-party id of account's binding on platform from, or null. */
    synchronized String thirdPartyIdOf(Account account, String from) {
        for (Map.Entry<String, String> binding : uidByThirdParty.entrySet()) {
            if (binding.getValue().equals(account.uid) && binding.getKey().startsWith(from + ":")) {
                return binding.getKey().substring(from.length() + 1);
            }
        }
        return null;
    }

    synchronized void unbindThirdParty(Account account, String from) {
        uidByThirdParty.entrySet().removeIf(binding -> binding.getValue().equals(account.uid)
                && binding.getKey().startsWith(from + ":"));
    }

    // ---- tokens ----

    /** A new random token for account (earlier tokens stay valid). */
    synchronized String issueToken(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        uidByToken.put(token.toString(), account.uid);
        return token.toString();
    }

    synchronized Account userByToken(String token) {
        return token == null ? null : account(uidByToken.get(token));
    }

    // ---- SMS codes ----

    /** Makes a new code for phone and purpose, replacing the last one, and "texts" it to the log. */
    synchronized String sendSmsCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + purpose, new SmsCode(code, System.currentTimeMillis()));
        System.out.println("[stubserver] SMS to " + phone + " (" + purpose + "): 验证码 " + code);
        return code;
    }

    /**
     * Checks a code the app sent back; a right one is used up. Returns null when it is accepted,
     * else the reason in Chinese.
     */
    synchronized String useSmsCode(String phone, String purpose, String code) {
        if (code == null || code.trim().isEmpty()) {
            return "请输入验证码";
        }
        SmsCode sent = smsCodes.get(phone + "|" + purpose);
        if (sent == null) {
            return "请先获取验证码";
        }
        if (!sent.code.equals(code.trim())) {
            return "验证码错误";
        }
        if (sent.used || System.currentTimeMillis() - sent.sentAt > SMS_VALID_MS) {
            return "验证码已失效，请重新获取";
        }
        sent.used = true;
        return null;
    }

    // ---- counters ----

    /** Adds add to the counter of key and returns its new value (add 0 reads it). */
    synchronized long count(String key, long add) {
        long value = counters.getOrDefault(key, 0L) + add;
        counters.put(key, value);
        return value;
    }

    // ---- test hooks ----

    /** The last code "texted" to phone for purpose ("login", "register", "reset", "bindphone"...), or null. */
    public synchronized String lastSmsCode(String phone, String purpose) {
        SmsCode sent = smsCodes.get(phone + "|" + purpose);
        return sent == null ? null : sent.code;
    }

    /** Sets the 智慧币 balance of an account. */
    public synchronized void setCoins(String uid, double coins) {
        account(uid).coins = BigDecimal.valueOf(coins).setScale(2, RoundingMode.HALF_UP);
    }

    /** Makes an account a member for the next days days (0 or less: not a member). */
    public synchronized void setMember(String uid, int days) {
        account(uid).memberUntil = days > 0 ? System.currentTimeMillis() + days * 86400000L : 0;
    }

    /** Test-only: the app version the server announces (users/user-api/get-app-version). */
    public synchronized void setAppVersion(String version) {
        catalogue().object("app_version").addProperty("version", version);
    }

    /** Test-only: retitles the first value of a goods' first spec (an option of its spec sheet); returns the old title. */
    public synchronized String setFirstSpecValueTitle(String goodsId, String title) {
        com.google.gson.JsonObject value = catalogue().item("goods", goodsId).getAsJsonArray("specs").get(0)
                .getAsJsonObject().getAsJsonArray("values").get(0).getAsJsonObject();
        String old = Catalogue.text(value, "title");
        value.addProperty("title", title);
        return old;
    }

    /** Makes an account a president (会长) for the next days days (0 or less: not a president). */
    public synchronized void setPresident(String uid, int days) {
        Roles.setPresident(account(uid), days);
    }

    /** Makes an account a 星河 user whose identity waits for activation. */
    public synchronized void setActivationPending(String uid) {
        Roles.setActivationPending(account(uid));
    }

    /** Credits a gain (奖学金) of a detail type (2 member ... 7 activation) to an account. */
    public synchronized void addGain(String uid, int type, double income, String remark) {
        Proceeds.credit(account(uid), String.valueOf(type), BigDecimal.valueOf(income), remark);
    }

    /** The uid of the account with that phone, or null. */
    public synchronized String uidOfPhone(String phone) {
        return uidByPhone.get(phone);
    }

    /**
     * Gives an account points with a ledger record of that reason ("0" sign-in, "3" invite, "4"
     * invite with a gift pack to claim, ...); returns the record's id.
     */
    public synchronized int awardScore(String uid, String reason, int amount) {
        return scores.add(uid, reason, Scores.GAINED, amount, null).id;
    }

    /** Marks an unpaid order paid, as the payment provider's callback would (status 1). */
    public synchronized void payOrder(int orderId) {
        shop.payOrder(orderId);
    }

    /** Sets the material balance (物料余额) of an account; no ledger record is written. */
    public synchronized void setMaterialBalance(String uid, double balance) {
        account(uid).materialBalance = BigDecimal.valueOf(balance).setScale(2, RoundingMode.HALF_UP);
    }

    /** Puts num units of a material SKU in an account's material cart (the app has no cart-add call). */
    public synchronized void addToMaterialCart(String uid, String skuId, int num) {
        shop.addCartLine(uid, Materials.MALL, skuId, num);
    }

    /** Ships a paid order or a gift pack, as the seller does: a logistics number and tracking (status 2). */
    public synchronized void shipOrder(int orderId) {
        shop.shipOrder(orderId);
    }
}
