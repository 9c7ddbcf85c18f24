// Part of the backend replacement: the poultry calls. Hens and roosters (kind "chickens"), egg
// counts, harvested chicks and turkeys (Tom, Hen, Poult) are kept per user id as the app sends it,
// and each new id is also listed in the user's record under the key UserDetails reads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

class Poultry {
    static void register(BackendServer server) {
        Store store = server.store;
        server.on("apiGetAllChicken", r -> page(store, "chickens", "Hens", r));
        server.on("apiGetAllRoosters", r -> page(store, "chickens", "Roosters", r));
        server.on("apiGetAllTom", r -> page(store, "turkeys", "Tom", r));
        server.on("apiGetAllHen", r -> page(store, "turkeys", "Hen", r));
        server.on("apiGetAllPoult", r -> page(store, "turkeys", "Poult", r));
        server.on("apiGetAllEggCount", r -> page(store, "eggCounts", null, r));
        server.on("apiGetAllHarvestChicks", r -> page(store, "harvestChicks", null, r));

        server.on("apiAddChickens", r -> added(add(store, "chickens", r), "chicken"));
        server.on("apiAddTurkey", r -> added(add(store, "turkeys", r), "turkey"));
        server.on("apiAddEggCount", r -> added(add(store, "eggCounts", r), "data"));
        server.on("apiAddHarvestChick", r -> added(add(store, "harvestChicks", r), "data"));

        server.on("apiEditChickens", r -> Animals.edited(store, "chickens", "image", r));
        server.on("apiEditTurkey", r -> Animals.edited(store, "turkeys", "image", r));
        server.on("apiEditEggCount", r -> Animals.edited(store, "eggCounts", "image", r));
        server.on("apiEditHarvestChick", r -> Animals.edited(store, "harvestChicks", "image", r));

        server.on("apiAnimalTagChicken", r -> Animals.tagAnswer(store, "chickens", r));
        server.on("apiAnimalTagTurkey", r -> Animals.tagAnswer(store, "turkeys", r));

        server.on("apiDeleteHens", r -> Animals.deleted(store, "chickens", r, Poultry::userList));
        server.on("apiDeleteRoosters", r -> Animals.deleted(store, "chickens", r, Poultry::userList));
        server.on("apiDeleteTurkey", r -> Animals.deleted(store, "turkeys", r, Poultry::userList));
        server.on("apiDeleteEggCpunt", r -> Animals.deleted(store, "eggCounts", r, Poultry::userList));
        server.on("apiDeleteHarvestChicks", r -> Animals.deleted(store, "harvestChicks", r, Poultry::userList));
    }

    /** The user's records of a kind (and type), PAGE at a time after the record lastId. */
    static JsonObject page(Store store, String kind, String type, BackendServer.Request r) {
        JsonArray all = type == null ? store.where(kind, "userId", r.get("userId"))
                : store.where(kind, "userId", r.get("userId"), "animalType", type);
        JsonArray data = Store.page(all, r.get("lastId"));
        return BackendServer.answer(1, data.size() + " found", "data", data);
    }

    /** Stores the sent fields (and uploaded images) for the user id in the path. */
    static JsonObject add(Store store, String kind, BackendServer.Request r) {
        JsonObject record = r.fields.deepCopy();
        record.remove("values");
        record.addProperty("userId", r.path.get(0));
        if (kind.equals("chickens") || kind.equals("turkeys")) {
            JsonArray images = new JsonArray();
            for (String name : r.files.getOrDefault("image", Collections.<String>emptyList())) images.add(name);
            record.add("image", images);
        }
        store.add(kind, record);
        JsonArray ids = userList(store, kind, record);
        if (ids != null) ids.add(record.get("_id").getAsString());
        return record;
    }

    static JsonObject added(JsonObject record, String key) {
        return BackendServer.answer(1, "Added successfully", key, record);
    }

    /** The id list in the owner's user record that holds this record, created when absent. */
    static JsonArray userList(Store store, String kind, JsonObject record) {
        JsonObject user = store.byId("users", record.get("userId").getAsString());
        if (user == null) return null;
        String type = record.has("animalType") ? record.get("animalType").getAsString() : "";
        String key = kind.equals("eggCounts") ? "eggCount" : kind.equals("harvestChicks") ? "harvestEgg"
                : type.equals("Hens") ? "chickens" : type.equals("Roosters") ? "roosters"
                : type.equals("Tom") ? "tom" : type.equals("Hen") ? "hen" : "poult";
        if (!user.has(key) || !user.get(key).isJsonArray()) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }
}
