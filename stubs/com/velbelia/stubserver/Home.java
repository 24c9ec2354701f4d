package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server, start and home: home config (main/index-api/index, ActivityBean), banners
 * per seat (banner/banner-api/index, PageEntity of BannerEntity / SignBannerEntity), app version
 * (users/user-api/get-app-version, VersionEntity) and the rich-text remarks by type
 * (remark/remark-api/get-remark, RichTextEntity).
 */
final class Home {

    private Home() {
    }

    static void routes(Server server) {
        server.route("main/index-api/index", Home::index);
        server.route("banner/banner-api/index", Home::banners);
        server.route("users/user-api/get-app-version", Home::appVersion);
        server.route("remark/remark-api/get-remark", Home::remark);
    }

    static Reply index(Request request) {
        return Reply.ok(request.state().catalogue().object("home").deepCopy());
    }

    static Reply banners(Request request) {
        int seat = request.intField("seat_id", 0);
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject banner : request.state().catalogue().items("banners")) {
            if (Catalogue.number(banner, "seat_id") == seat) {
                JsonObject item = banner.deepCopy();
                item.remove("seat_id");
                list.add(item);
            }
        }
        return Reply.ok(Reply.page(list, 0, 0, "total_pages", false));
    }

    static Reply appVersion(Request request) {
        return Reply.ok(request.state().catalogue().object("app_version").deepCopy());
    }

    static Reply remark(Request request) {
        int type = request.intField("type", -1);
        for (JsonObject remark : request.state().catalogue().items("remarks")) {
            if (Catalogue.number(remark, "type") == type) {
                JsonObject data = new JsonObject();
                data.addProperty("title", Catalogue.text(remark, "title"));
                data.addProperty("content", Catalogue.text(remark, "content"));
                return Reply.ok(data);
            }
        }
        return Reply.fail(Reply.FAILED, "暂无相关说明");
    }
}
