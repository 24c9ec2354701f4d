package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server, gains (奖学金) and withdrawal: each user's gains with their detail
 * (proceeds/proceeds-api/get-proceeds-info, get-proceeds-list, get-proceeds-detail-list), the banks
 * (get-bank-list), withdrawal requests (withdraw, then commit-withdraw) and the image upload
 * (base/pic-api/upload, multipart part "file") whose images the server then serves under /img/.
 *
 * Gain detail types: 1 withdrawal (expend), 2 member, 3 book, 4 president, 5 refund of a failed
 * withdrawal, 6 course, 7 president activation. A withdrawal takes the home config's fee (percent)
 * on top of the amount, must be at least the config's minimum, and money plus fee must not exceed
 * the usable gains. Nothing in the app's own flows credits a gain here; a test may (State.addGain).
 */
final class Proceeds {

    /** Gain types that count as earnings, in the order of the gains table's columns. */
    private static final String[] EARNING_TYPES = {"2", "3", "4", "6", "7"};
    static final String UPLOAD_PREFIX = "upload-";

    /** uid -> gain detail rows, oldest first (ProceedsEntity plus "at", the time in ms). */
    private static final Map<String, List<JsonObject>> details = new HashMap<>();
    /** Withdrawal requests by id (CashResultEntity.bank_card_id). */
    private static final Map<String, JsonObject> withdrawals = new HashMap<>();
    /** Uploaded images by file name, served by Media; and who uploaded them. */
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static final Map<String, String> uploader = new ConcurrentHashMap<>();
    private static int nextDetailId = 1;
    private static int nextWithdrawalId = 1;
    private static int nextUpload = 1;

    private Proceeds() {
    }

    static void routes(Server server) {
        server.route("proceeds/proceeds-api/get-proceeds-info", Proceeds::info);
        server.route("proceeds/proceeds-api/get-proceeds-list", Proceeds::summary);
        server.route("proceeds/proceeds-api/get-proceeds-detail-list", Proceeds::detailList);
        server.route("proceeds/proceeds-api/get-bank-list", Proceeds::banks);
        server.route("proceeds/proceeds-api/withdraw", Proceeds::withdraw);
        server.route("proceeds/proceeds-api/commit-withdraw", Proceeds::commitWithdraw);
        server.route("base/pic-api/upload", Proceeds::upload);
    }

    /** GainMoneyEntity {total_proceed: earnings so far, usable_proceed: what may be withdrawn}. */
    static Reply info(Request request) {
        Account user = request.requireUser();
        JsonObject money = new JsonObject();
        money.addProperty("total_proceed", Accounts.money(total(user)));
        money.addProperty("usable_proceed", usable(user).floatValue());
        return Reply.ok(money);
    }

    /** GainEntity: for today and the last 7, 30 and 60 days, the earnings of each type. */
    static Reply summary(Request request) {
        Account user = request.requireUser();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        JsonObject gains = new JsonObject();
        gains.add("today", period(user, midnight.getTimeInMillis()));
        gains.add("week", period(user, now - 7 * Roles.DAY));
        gains.add("month", period(user, now - 30 * Roles.DAY));
        gains.add("two_month", period(user, now - 60 * Roles.DAY));
        return Reply.ok(gains);
    }

    /** The caller's gain detail, newest first, paged by start_page and pages. */
    static Reply detailList(Request request) {
        Account user = request.requireUser();
        List<JsonElement> newestFirst = new ArrayList<>();
        List<JsonObject> own = details.get(user.uid);
        if (own != null) {
            for (int i = own.size() - 1; i >= 0; i--) {
                JsonObject row = own.get(i).deepCopy();
                row.remove("at");
                newestFirst.add(row);
            }
        }
        return Reply.ok(Reply.page(newestFirst, request, false));
    }

    static Reply banks(Request request) {
        List<JsonElement> list = new ArrayList<>(request.state().catalogue().items("banks"));
        return Reply.ok(Reply.page(list, request, false));
    }

    /**
     * name, card_no, money (as typed), bank_no (a bank id) and title (its name): a withdrawal
     * request waiting for its photos, answered as CashResultEntity {bank_card_id, money, poundage,
     * title, cardholder}.
     */
    static Reply withdraw(Request request) {
        Account user = request.requireUser();
        String name = request.field("name");
        String cardNo = request.field("card_no");
        if (blank(name)) {
            return Reply.fail(Reply.FAILED, "请先输入姓名");
        }
        if (blank(cardNo)) {
            return Reply.fail(Reply.FAILED, "请先输入卡号");
        }
        BigDecimal money = amount(request.field("money"));
        if (money == null) {
            return Reply.fail(Reply.FAILED, "请输入正确的金额");
        }
        JsonObject bank = request.state().catalogue().item("banks", request.field("bank_no"));
        if (bank == null) {
            return Reply.fail(Reply.FAILED, "请先选择银行卡");
        }
        String refused = checkAmount(request.state(), user, money);
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        String id = String.valueOf(nextWithdrawalId++);
        JsonObject w = new JsonObject();
        w.addProperty("id", id);
        w.addProperty("uid", user.uid);
        w.addProperty("cardholder", name.trim());
        w.addProperty("card_no", cardNo.trim());
        w.addProperty("bank_no", Catalogue.text(bank, "id"));
        w.addProperty("title", Catalogue.text(bank, "name"));
        w.addProperty("money", Accounts.money(money));
        w.addProperty("poundage", Accounts.money(fee(request.state(), money)));
        w.addProperty("status", "0");
        withdrawals.put(id, w);
        JsonObject result = new JsonObject();
        result.addProperty("bank_card_id", id);
        result.addProperty("money", Accounts.money(money));
        result.addProperty("poundage", fee(request.state(), money).doubleValue());
        result.addProperty("title", Catalogue.text(bank, "name"));
        result.addProperty("cardholder", name.trim());
        return Reply.ok(result);
    }

    /**
     * bank_card_id of the caller's request, money, bank_card_img and id_img (addresses from the
     * upload): the request is submitted for review and money plus fee leave the usable gains.
     */
    static Reply commitWithdraw(Request request) {
        Account user = request.requireUser();
        JsonObject w = withdrawals.get(request.field("bank_card_id"));
        if (w == null || !user.uid.equals(Catalogue.text(w, "uid")) || !"0".equals(Catalogue.text(w, "status"))) {
            return Reply.fail(Reply.FAILED, "提现申请不存在");
        }
        BigDecimal money = amount(request.field("money"));
        if (money == null || money.compareTo(new BigDecimal(Catalogue.text(w, "money"))) != 0) {
            return Reply.fail(Reply.FAILED, "提现金额有误");
        }
        if (!uploadedBy(user, request.field("id_img"))) {
            return Reply.fail(Reply.FAILED, "请上传身份证照片");
        }
        if (!uploadedBy(user, request.field("bank_card_img"))) {
            return Reply.fail(Reply.FAILED, "请上传银行卡照片");
        }
        String refused = checkAmount(request.state(), user, money);
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        BigDecimal fee = new BigDecimal(Catalogue.text(w, "poundage"));
        w.addProperty("status", "1");
        w.addProperty("id_img", request.field("id_img"));
        w.addProperty("bank_card_img", request.field("bank_card_img"));
        w.addProperty("create_time", Wallet.now());
        addDetail(user, "1", BigDecimal.ZERO, money.add(fee), "提现" + Accounts.money(money) + "元，手续费"
                + Accounts.money(fee) + "元");
        return Reply.ok("提交成功", true);
    }

    /** The multipart part "file": stored, and answered as ImageUploadEntity {url}. */
    static Reply upload(Request request) {
        Account user = request.requireUser();
        String contentType = request.contentType();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return Reply.fail(Reply.FAILED, "上传失败，请重试！");
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        byte[] body = request.body();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                byte[] data = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                if (data.length == 0) {
                    break;
                }
                String name = UPLOAD_PREFIX + (nextUpload++) + extension(headers);
                uploads.put(name, data);
                uploader.put(name, user.uid);
                JsonObject image = new JsonObject();
                image.addProperty("url", "/" + Media.IMG + "/" + name);
                return Reply.ok("上传成功", image);
            }
            start = next + 2;
        }
        return Reply.fail(Reply.FAILED, "上传失败，请重试！");
    }

    /** An uploaded image by its file name (for Media), or null. */
    static byte[] uploaded(String name) {
        return uploads.get(name);
    }

    /** Test hook (State.addGain): credits a gain of a type (2 to 7) to an account. */
    static void credit(Account user, String type, BigDecimal income, String remark) {
        addDetail(user, type, income, BigDecimal.ZERO, remark);
    }

    private static void addDetail(Account user, String type, BigDecimal income, BigDecimal expend, String remark) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(nextDetailId++));
        row.addProperty("type", type);
        row.addProperty("income", Accounts.money(income));
        row.addProperty("expend", Accounts.money(expend));
        row.addProperty("remark", remark);
        row.addProperty("create_time", Wallet.now());
        row.addProperty("at", System.currentTimeMillis());
        details.computeIfAbsent(user.uid, k -> new ArrayList<>()).add(row);
    }

    private static JsonArray period(Account user, long from) {
        JsonArray list = new JsonArray();
        for (String type : EARNING_TYPES) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject row : rows(user)) {
                if (type.equals(Catalogue.text(row, "type")) && row.get("at").getAsLong() >= from) {
                    sum = sum.add(new BigDecimal(Catalogue.text(row, "income")));
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("type", Integer.parseInt(type));
            item.addProperty("income", sum.floatValue());
            list.add(item);
        }
        return list;
    }

    private static BigDecimal total(Account user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : rows(user)) {
            for (String type : EARNING_TYPES) {
                if (type.equals(Catalogue.text(row, "type"))) {
                    sum = sum.add(new BigDecimal(Catalogue.text(row, "income")));
                }
            }
        }
        return sum;
    }

    static BigDecimal usable(Account user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : rows(user)) {
            sum = sum.add(new BigDecimal(Catalogue.text(row, "income")))
                    .subtract(new BigDecimal(Catalogue.text(row, "expend")));
        }
        return sum;
    }

    /** The fee on an amount: the home config's fee percent, to the cent. */
    static BigDecimal fee(State state, BigDecimal money) {
        long percent = Catalogue.number(state.catalogue().object("home").getAsJsonObject("config"), "fee");
        return money.multiply(BigDecimal.valueOf(percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    private static String checkAmount(State state, Account user, BigDecimal money) {
        long minimum = Catalogue.number(state.catalogue().object("home").getAsJsonObject("config"), "withdraw");
        if (money.compareTo(BigDecimal.valueOf(minimum)) < 0) {
            return "单次提现金额不低于" + minimum + "元";
        }
        if (money.add(fee(state, money)).compareTo(usable(user)) > 0) {
            return "可提现金额不足";
        }
        return null;
    }

    private static List<JsonObject> rows(Account user) {
        List<JsonObject> own = details.get(user.uid);
        return own == null ? new ArrayList<>() : own;
    }

    private static boolean uploadedBy(Account user, String url) {
        if (url == null) {
            return false;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        return url.contains("/" + Media.IMG + "/" + name) && user.uid.equals(uploader.get(name));
    }

    /** A positive amount of money to the cent, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal money = new BigDecimal(text.trim());
            if (money.signum() <= 0 || money.stripTrailingZeros().scale() > 2) {
                return null;
            }
            return money.setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String extension(String headers) {
        String lower = headers.toLowerCase(Locale.ROOT);
        int f = lower.indexOf("filename=\"");
        if (f >= 0) {
            String file = lower.substring(f + 10);
            file = file.substring(0, Math.max(0, file.indexOf('"')));
            int dot = file.lastIndexOf('.');
            if (dot >= 0 && file.length() - dot <= 5) {
                return file.substring(dot);
            }
        }
        return ".jpg";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
