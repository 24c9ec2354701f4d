package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server, address book and regions: the regions tree (base/district-api/index, a list of
 * CityChoiceEntity from the seed's "districts"), and the caller's addresses: add, edit, delete,
 * set the default, list (PageEntity of AddressEntity), one address (AddressDetailEntity) and the
 * default one (DefaultAddressEntity). An account with addresses always has exactly one default:
 * the first address becomes it, and when the default is deleted the newest remaining one does.
 */
final class Addresses {

    private static int nextId = 1;

    private Addresses() {
    }

    static void routes(Server server) {
        server.route("base/district-api/index", Addresses::districts);
        server.route("address/address-api/add-user-address", Addresses::add);
        server.route("address/address-api/set-user-address", Addresses::edit);
        server.route("address/address-api/del-address", Addresses::delete);
        server.route("address/address-api/set-default", Addresses::setDefault);
        server.route("address/address-api/get-address-list", Addresses::list);
        server.route("address/address-api/get-user-address", Addresses::detail);
        server.route("address/address-api/get-default-address", Addresses::defaultAddress);
    }

    /** The regions under up_id (0: the provinces), each with its cities and their districts. */
    static Reply districts(Request request) {
        String upId = request.field("up_id");
        List<JsonObject> provinces = request.state().catalogue().items("districts");
        if (upId == null || upId.trim().isEmpty() || "0".equals(upId.trim())) {
            return Reply.ok(provinces);
        }
        for (JsonObject province : provinces) {
            if (upId.trim().equals(Catalogue.text(province, "id"))) {
                return Reply.ok(province.getAsJsonArray("c_list"));
            }
            for (JsonElement city : province.getAsJsonArray("c_list")) {
                if (upId.trim().equals(Catalogue.text(city.getAsJsonObject(), "id"))) {
                    return Reply.ok(city.getAsJsonObject().getAsJsonArray("d_list"));
                }
            }
        }
        return Reply.ok(new ArrayList<JsonObject>());
    }

    static Reply add(Request request) {
        Account user = request.requireUser();
        JsonObject address = new JsonObject();
        address.addProperty("id", String.valueOf(nextId++));
        address.addProperty("uid", user.uid);
        fill(request, user, address);
        user.addresses.add(address);
        settleDefault(user, address, request.intField("is_default", 0) == 1);
        return Reply.ok("添加成功", true);
    }

    static Reply edit(Request request) {
        Account user = request.requireUser();
        JsonObject address = own(request, user);
        fill(request, user, address);
        settleDefault(user, address, request.intField("is_default", 0) == 1);
        return Reply.ok("修改成功", true);
    }

    static Reply delete(Request request) {
        Account user = request.requireUser();
        JsonObject address = own(request, user);
        user.addresses.remove(address);
        settleDefault(user, null, false);
        return Reply.ok("删除成功", true);
    }

    static Reply setDefault(Request request) {
        Account user = request.requireUser();
        settleDefault(user, own(request, user), true);
        return Reply.ok("设置成功", true);
    }

    /** The default address first, then the newest first; start_pages is the page index, pages the size. */
    static Reply list(Request request) {
        Account user = request.requireUser();
        String uid = request.field("uid");
        if (uid != null && !uid.equals(user.uid)) {
            return Reply.fail(Reply.FAILED, "无权查看该用户的地址");
        }
        List<JsonElement> list = new ArrayList<>();
        for (int i = user.addresses.size() - 1; i >= 0; i--) {
            JsonObject address = user.addresses.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("id", Catalogue.number(address, "id"));
            row.addProperty("receiver", Catalogue.text(address, "receiver"));
            row.addProperty("telephone", Catalogue.text(address, "telephone"));
            row.addProperty("info", Catalogue.text(address, "province_str") + Catalogue.text(address, "city_str")
                    + Catalogue.text(address, "district_str") + Catalogue.text(address, "address"));
            row.addProperty("province", Catalogue.number(address, "province"));
            row.addProperty("city", Catalogue.number(address, "city"));
            row.addProperty("district", Catalogue.number(address, "district"));
            row.addProperty("is_default", Catalogue.number(address, "is_default"));
            if (Catalogue.number(address, "is_default") == 1) {
                list.add(0, row);
            } else {
                list.add(row);
            }
        }
        return Reply.ok(Reply.page(list, request.intField("start_pages", 0), request.intField("pages", 0),
                "total_pages", false));
    }

    static Reply detail(Request request) {
        Account user = request.requireUser();
        return Reply.ok(own(request, user).deepCopy());
    }

    static Reply defaultAddress(Request request) {
        Account user = request.requireUser();
        for (JsonObject address : user.addresses) {
            if (Catalogue.number(address, "is_default") == 1) {
                JsonObject data = address.deepCopy();
                data.remove("is_default");
                return Reply.ok(data);
            }
        }
        return Reply.fail(Reply.FAILED, "请先添加收货地址");
    }

    /** The caller's address with that id, or null. */
    static JsonObject find(Account user, String id) {
        for (JsonObject address : user.addresses) {
            if (Catalogue.text(address, "id").equals(id)) {
                return address;
            }
        }
        return null;
    }

    /** An address from the call's region, address, receiver and telephone fields, checked. */
    static JsonObject fromForm(Request request) {
        JsonObject address = new JsonObject();
        address.addProperty("id", "");
        fill(request, request.requireUser(), address);
        return address;
    }

    /** The caller's address named by the "id" field; any other id is refused. */
    private static JsonObject own(Request request, Account user) {
        String id = request.field("id");
        for (JsonObject address : user.addresses) {
            if (Catalogue.text(address, "id").equals(id == null ? null : id.trim())) {
                return address;
            }
        }
        throw new Reply.Failure(Reply.FAILED, "地址不存在");
    }

    /** Checks the form fields and writes them into address (nothing is written when one is refused). */
    private static void fill(Request request, Account user, JsonObject address) {
        String uid = request.field("uid");
        String receiver = request.field("receiver");
        String telephone = request.field("telephone");
        String detail = request.field("address");
        if (uid != null && !uid.equals(user.uid)) {
            throw new Reply.Failure(Reply.FAILED, "无权修改该用户的地址");
        }
        if (receiver == null || receiver.trim().isEmpty()) {
            throw new Reply.Failure(Reply.FAILED, "请先输入姓名");
        }
        if (!Accounts.isPhone(telephone)) {
            throw new Reply.Failure(Reply.FAILED, "请输入正确的电话号码");
        }
        if (detail == null || detail.trim().isEmpty()) {
            throw new Reply.Failure(Reply.FAILED, "请先输入详细地址");
        }
        JsonObject[] region = region(request.state(), request.field("province"), request.field("city"),
                request.field("district"));
        if (region == null) {
            throw new Reply.Failure(Reply.FAILED, "请先选择地址");
        }
        address.addProperty("province", Catalogue.text(region[0], "id"));
        address.addProperty("province_str", Catalogue.text(region[0], "name"));
        address.addProperty("city", Catalogue.text(region[1], "id"));
        address.addProperty("city_str", Catalogue.text(region[1], "name"));
        address.addProperty("district", Catalogue.text(region[2], "id"));
        address.addProperty("district_str", Catalogue.text(region[2], "name"));
        address.addProperty("address", detail.trim());
        address.addProperty("receiver", receiver.trim());
        address.addProperty("telephone", telephone);
    }

    /** Province, city and district of the tree when each lies inside the one before, else null. */
    private static JsonObject[] region(State state, String province, String city, String district) {
        for (JsonObject p : state.catalogue().items("districts")) {
            if (!Catalogue.text(p, "id").equals(province)) {
                continue;
            }
            for (JsonElement c : p.getAsJsonArray("c_list")) {
                if (!Catalogue.text(c.getAsJsonObject(), "id").equals(city)) {
                    continue;
                }
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("d_list")) {
                    if (Catalogue.text(d.getAsJsonObject(), "id").equals(district)) {
                        return new JsonObject[]{p, c.getAsJsonObject(), d.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /**
     * Makes chosen the only default when makeDefault; otherwise keeps the current default, and
     * when there is none (first address, default deleted) the newest address becomes it.
     */
    private static void settleDefault(Account user, JsonObject chosen, boolean makeDefault) {
        JsonObject current = null;
        for (JsonObject address : user.addresses) {
            if (Catalogue.number(address, "is_default") == 1) {
                current = address;
            }
        }
        if (chosen != null && makeDefault) {
            current = chosen;
        }
        if (current == null && !user.addresses.isEmpty()) {
            current = user.addresses.get(user.addresses.size() - 1);
        }
        for (JsonObject address : user.addresses) {
            address.addProperty("is_default", address == current ? "1" : "0");
        }
    }
}
