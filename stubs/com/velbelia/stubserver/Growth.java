package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, growth: the caller's growth (users/growth-api/get-growth-info,
 * GrowthInfoEntity) summed from the growth records the audio service sends while a user listens
 * (users/growth-api/add-record, PlayLists: Account.growthMinutes and growthDays), the growth texts
 * (get-growth-text, RemarkEntity; seed "growth_texts"), the share pictures of growth and medals
 * (share, share-medal), and the medals (seed "medals"), each earned by inviting its number of
 * team members (get-medal-list, get-user-medal, mission).
 *
 * Growth value = the minutes recorded; info type 1 books heard, 2 courses heard, 3 the minutes in
 * seconds (as the app reads it), 4 the days in a row, up to today, with records.
 */
final class Growth {

    private Growth() {
    }

    static void routes(Server server) {
        server.route("users/growth-api/get-growth-info", Growth::info);
        server.route("users/growth-api/get-growth-text", Growth::text);
        server.route("users/growth-api/share", Growth::share);
        server.route("users/growth-api/get-medal-list", Growth::medals);
        server.route("users/growth-api/get-user-medal", Growth::userMedal);
        server.route("users/growth-api/mission", Growth::mission);
        server.route("users/growth-api/share-medal", Growth::shareMedal);
    }

    static Reply info(Request request) {
        Account user = request.requireUser();
        int minutes = 0;
        int books = 0;
        int courses = 0;
        for (Map.Entry<String, Integer> record : user.growthMinutes.entrySet()) {
            minutes += record.getValue();
            books += record.getKey().startsWith("1:") ? 1 : 0;
            courses += record.getKey().startsWith("2:") ? 1 : 0;
        }
        int days = 0;
        for (LocalDate day = LocalDate.now(); user.growthDays.contains(day.toString()); day = day.minusDays(1)) {
            days++;
        }
        JsonArray info = new JsonArray();
        info.add(sum("1", books));
        info.add(sum("2", courses));
        info.add(sum("3", minutes * 60));
        info.add(sum("4", days));
        JsonObject data = new JsonObject();
        data.addProperty("value", minutes);
        data.add("info", info);
        return Reply.ok(data);
    }

    /** type 1 growth, 2 mission medals, 3 growth mission. */
    static Reply text(Request request) {
        int type = request.intField("type", 0);
        for (JsonObject text : request.state().catalogue().items("growth_texts")) {
            if (String.valueOf(type).equals(Catalogue.text(text, "type"))) {
                JsonObject data = new JsonObject();
                data.addProperty("remark", Catalogue.text(text, "remark"));
                return Reply.ok(data);
            }
        }
        return Reply.fail(Reply.FAILED, "没有该说明");
    }

    /** The growth card picture, named after the caller and the numbers sent. */
    static Reply share(Request request) {
        Account user = request.requireUser();
        return Reply.ok("/" + Media.IMG + "/growth-" + user.uid + "-" + request.intField("value", 0) + "-"
                + request.intField("study_time", 0) + "-" + request.intField("book_num", 0) + "-"
                + request.intField("course_num", 0) + "-" + request.intField("study_days", 0) + ".png");
    }

    /** [MedalListEntity]: every medal, is_has 1 when earned, 2 not yet. */
    static Reply medals(Request request) {
        Account user = request.requireUser();
        int invited = Team.members(request.state(), user).size();
        JsonArray list = new JsonArray();
        for (JsonObject medal : request.state().catalogue().items("medals")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Catalogue.text(medal, "id"));
            row.addProperty("medal_name", Catalogue.text(medal, "medal_name"));
            row.addProperty("logo", Catalogue.text(medal, "logo"));
            row.addProperty("is_has", earned(medal, invited) ? 1 : 2);
            list.add(row);
        }
        return Reply.ok(list);
    }

    /** GrowthMissionEntity: the caller, the highest medal earned and the next mission. */
    static Reply userMedal(Request request) {
        Account user = request.requireUser();
        int invited = Team.members(request.state(), user).size();
        JsonObject best = best(request.state(), invited);
        JsonObject next = next(request.state(), invited);
        JsonObject data = new JsonObject();
        data.addProperty("nickname", user.nickname);
        data.addProperty("head_url", user.headUrl);
        data.addProperty("medal_name", best == null ? "暂无勋章" : Catalogue.text(best, "medal_name"));
        data.addProperty("logo", best == null ? "" : Catalogue.text(best, "logo"));
        data.addProperty("mission", next == null ? "已完成全部任务"
                : "邀请" + next.get("invite_number").getAsInt() + "人入驻，获得" + Catalogue.text(next, "medal_name") + "勋章");
        return Reply.ok(data);
    }

    /** InviteInfoEntity: the next medal's invitations, those made and those left. */
    static Reply mission(Request request) {
        Account user = request.requireUser();
        int invited = Team.members(request.state(), user).size();
        JsonObject best = best(request.state(), invited);
        JsonObject next = next(request.state(), invited);
        List<JsonObject> medals = request.state().catalogue().items("medals");
        JsonObject target = next != null ? next : medals.get(medals.size() - 1);
        int needed = target.get("invite_number").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("invite_number", needed);
        data.addProperty("has_invite_number", invited);
        data.addProperty("less_invite_number", Math.max(0, needed - invited));
        data.addProperty("medal_name", Catalogue.text(target, "medal_name"));
        data.addProperty("has_medal_name", best == null ? "" : Catalogue.text(best, "medal_name"));
        data.addProperty("has_logo", best == null ? "" : Catalogue.text(best, "logo"));
        return Reply.ok(data);
    }

    /** id: an earned medal; its share picture, named after the medal and the caller. */
    static Reply shareMedal(Request request) {
        Account user = request.requireUser();
        int invited = Team.members(request.state(), user).size();
        JsonObject medal = request.state().catalogue().item("medals", request.field("id"));
        if (medal == null) {
            return Reply.fail(Reply.FAILED, "勋章不存在");
        }
        if (!earned(medal, invited)) {
            return Reply.fail(Reply.FAILED, "您还未获得该勋章");
        }
        return Reply.ok("/" + Media.IMG + "/medal-" + Catalogue.text(medal, "id") + "-" + user.uid + ".png");
    }

    private static JsonObject sum(String type, int sum) {
        JsonObject bean = new JsonObject();
        bean.addProperty("type", type);
        bean.addProperty("sum", String.valueOf(sum));
        return bean;
    }

    private static boolean earned(JsonObject medal, int invited) {
        return invited >= medal.get("invite_number").getAsInt();
    }

    /** The earned medal that needs the most invitations, or null. */
    private static JsonObject best(State state, int invited) {
        JsonObject best = null;
        for (JsonObject medal : state.catalogue().items("medals")) {
            if (earned(medal, invited) && (best == null
                    || medal.get("invite_number").getAsInt() > best.get("invite_number").getAsInt())) {
                best = medal;
            }
        }
        return best;
    }

    /** The medal not yet earned that needs the fewest invitations, or null. */
    private static JsonObject next(State state, int invited) {
        JsonObject next = null;
        for (JsonObject medal : state.catalogue().items("medals")) {
            if (!earned(medal, invited) && (next == null
                    || medal.get("invite_number").getAsInt() < next.get("invite_number").getAsInt())) {
                next = medal;
            }
        }
        return next;
    }
}
