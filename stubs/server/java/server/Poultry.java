// Part of the backend replacement: the poultry calls. Hens and roosters (kind "chickens"), egg
// counts, harvested chicks and turkeys (Tom, Hen, Poult) are kept per user id as the app sends it,
// and each new id is also listed in the user's record under the key UserDetails reads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

        server.on("apiEditChickens", r -> edit(store, "chickens", r));
        server.on("apiEditTurkey", r -> edit(store, "turkeys", r));
        server.on("apiEditEggCount", r -> edit(store, "eggCounts", r));
        server.on("apiEditHarvestChick", r -> edit(store, "harvestChicks", r));

        server.on("apiAnimalTagChicken", r -> tagUsed(store, "chickens", r));
        server.on("apiAnimalTagTurkey", r -> tagUsed(store, "turkeys", r));

        server.on("apiDeleteHens", r -> delete(store, "chickens", r));
        server.on("apiDeleteRoosters", r -> delete(store, "chickens", r));
        server.on("apiDeleteTurkey", r -> delete(store, "turkeys", r));
        server.on("apiDeleteEggCpunt", r -> delete(store, "eggCounts", r));
        server.on("apiDeleteHarvestChicks", r -> delete(store, "harvestChicks", r));
    }

    /** The user's records of a kind (and type), PAGE at a time after the record lastId. */
    static JsonObject page(Store store, String kind, String type, BackendServer.Request r) {
        JsonArray all = type == null ? store.where(kind, "userId", r.get("userId"))
                : store.where(kind, "userId", r.get("userId"), "animalType", type);
        JsonArray data = Store.page(all, r.get("lastId"));
        JsonObject answer = BackendServer.answer(1, data.size() + " found");
        answer.add("data", data);
        return answer;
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
        JsonObject answer = BackendServer.answer(1, "Added successfully");
        answer.add(key, record);
        return answer;
    }

    /** Replaces the sent fields; pictures named in "values" are dropped and new uploads added. */
    static JsonObject edit(Store store, String kind, BackendServer.Request r) {
        JsonObject record = store.byId(kind, r.path.get(0));
        if (record == null) return BackendServer.answer(0, "Record not found");
        JsonObject changes = r.fields.deepCopy();
        changes.remove("values");
        changes.remove("userId");
        store.update(kind, record.get("_id").getAsString(), changes);
        if (record.has("image")) {
            JsonArray images = record.getAsJsonArray("image");
            if (r.get("values") != null)
                for (JsonElement removed : new JsonParser().parse(r.get("values")).getAsJsonObject().getAsJsonArray("data"))
                    images.remove(removed.getAsJsonObject().get("imageName"));
            for (String name : r.files.getOrDefault("image", Collections.<String>emptyList())) images.add(name);
        }
        return BackendServer.answer(1, "Updated successfully");
    }

    /** success 1 when the tag is already given to an animal of this kind. */
    static JsonObject tagUsed(Store store, String kind, BackendServer.Request r) {
        boolean used = store.where(kind, "animalTag", r.get("animalTag")).size() > 0;
        return BackendServer.answer(used ? 1 : 0, used ? "Animal tag already used" : "Animal tag available");
    }

    static JsonObject delete(Store store, String kind, BackendServer.Request r) {
        JsonObject record = store.byId(kind, r.path.get(0));
        if (record == null) return BackendServer.answer(0, "Record not found");
        JsonArray ids = userList(store, kind, record);
        if (ids != null) ids.remove(record.get("_id"));
        store.delete(kind, record.get("_id").getAsString());
        return BackendServer.answer(1, "Deleted successfully");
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
