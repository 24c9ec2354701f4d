package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server, regions: the names of a chosen province, city and district of the seed's tree
 * (Addresses serves the tree itself).
 */
final class Districts {

    private Districts() {
    }

    /** "省市区" of three ids when the district lies in the city and the city in the province, else null. */
    static String names(State state, String provinceId, String cityId, String districtId) {
        JsonObject province = state.catalogue().item("districts", provinceId);
        JsonObject city = province == null ? null : child(province, "c_list", cityId);
        JsonObject district = city == null ? null : child(city, "d_list", districtId);
        if (district == null) {
            return null;
        }
        return Catalogue.text(province, "name") + Catalogue.text(city, "name") + Catalogue.text(district, "name");
    }

    private static JsonObject child(JsonObject parent, String list, String id) {
        if (!parent.has(list) || id == null) {
            return null;
        }
        for (JsonElement e : parent.getAsJsonArray(list)) {
            if (id.equals(Catalogue.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
