package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server, what the malls need of the address book: regions (base/district-api/index,
 * CityChoiceEntity, from the seed's "districts"), adding an address
 * (address/address-api/add-user-address; the first one, or one sent with is_default 1, becomes
 * the only default) and the default address (get-default-address, DefaultAddressEntity; all
 * fields empty when there is none). Addresses are kept on the Account.
 */
final class Addresses {

    private Addresses() {
    }

    static void routes(Server server) {
        server.route("base/district-api/index", Addresses::districts);
        server.route("address/address-api/add-user-address", Addresses::add);
        server.route("address/address-api/get-default-address", Addresses::defaultAddress);
    }

    /** The region tree: provinces with c_list of cities with d_list of districts. */
    static Reply districts(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject province : request.state().catalogue().items("districts")) {
            list.add(province.deepCopy());
        }
        return Reply.ok(list);
    }

    /** The names of the province, its city and that city's district, or null when the ids do not fit. */
    static String[] regionNames(State state, int province, int city, int district) {
        for (JsonObject p : state.catalogue().items("districts")) {
            if (Catalogue.number(p, "id") != province) {
                continue;
            }
            for (JsonElement c : p.getAsJsonArray("c_list")) {
                if (Catalogue.number(c.getAsJsonObject(), "id") != city) {
                    continue;
                }
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("d_list")) {
                    if (Catalogue.number(d.getAsJsonObject(), "id") == district) {
                        return new String[]{Catalogue.text(p, "name"), Catalogue.text(c.getAsJsonObject(), "name"),
                                Catalogue.text(d.getAsJsonObject(), "name")};
                    }
                }
            }
        }
        return null;
    }

    /**
     * An address from the call's province, city, district, address, receiver and telephone
     * fields, checked; answers the refusal itself when a field is wrong.
     */
    static JsonObject fromForm(Request request) {
        int province = request.intField("province", 0);
        int city = request.intField("city", 0);
        int district = request.intField("district", 0);
        String[] names = regionNames(request.state(), province, city, district);
        String receiver = request.field("receiver");
        String telephone = request.field("telephone");
        String detail = request.field("address");
        if (names == null) {
            throw new Reply.Failure(Reply.FAILED, "请选择所在地区");
        }
        if (receiver == null || receiver.trim().isEmpty()) {
            throw new Reply.Failure(Reply.FAILED, "请填写收货人");
        }
        if (!Accounts.isPhone(telephone)) {
            throw new Reply.Failure(Reply.FAILED, "请输入正确的电话号码");
        }
        if (detail == null || detail.trim().isEmpty()) {
            throw new Reply.Failure(Reply.FAILED, "请填写详细地址");
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", "");
        address.addProperty("province", String.valueOf(province));
        address.addProperty("city", String.valueOf(city));
        address.addProperty("district", String.valueOf(district));
        address.addProperty("province_str", names[0]);
        address.addProperty("city_str", names[1]);
        address.addProperty("district_str", names[2]);
        address.addProperty("address", detail.trim());
        address.addProperty("receiver", receiver.trim());
        address.addProperty("telephone", telephone);
        return address;
    }

    static Reply add(Request request) {
        Account user = request.requireUser();
        JsonObject address = fromForm(request);
        int next = 1;
        for (JsonObject a : user.addresses) {
            next = Math.max(next, (int) Catalogue.number(a, "id") + 1);
        }
        boolean makeDefault = user.addresses.isEmpty() || request.intField("is_default", 0) == 1;
        if (makeDefault) {
            for (JsonObject a : user.addresses) {
                a.addProperty("is_default", "0");
            }
        }
        address.addProperty("id", String.valueOf(next));
        address.addProperty("uid", user.uid);
        address.addProperty("is_default", makeDefault ? "1" : "0");
        user.addresses.add(address);
        return Reply.ok("添加成功", true);
    }

    /** The caller's address with that id, or null. */
    static JsonObject find(Account user, String id) {
        for (JsonObject a : user.addresses) {
            if (Catalogue.text(a, "id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    static Reply defaultAddress(Request request) {
        Account user = request.requireUser();
        for (JsonObject a : user.addresses) {
            if ("1".equals(Catalogue.text(a, "is_default"))) {
                JsonObject data = a.deepCopy();
                data.remove("is_default");
                return Reply.ok(data);
            }
        }
        JsonObject none = new JsonObject();
        for (String field : new String[]{"id", "uid", "province", "city", "district", "province_str", "city_str",
                "district_str", "address", "receiver", "telephone"}) {
            none.addProperty(field, "");
        }
        return Reply.ok(none);
    }
}
