// Part of the backend replacement: goats (kids), milk and meat goats, horses, pigs and sheep. Each
// animal is kept under its kind with the farm of the user who sent it ("farm_id") and its type
// ("animalType"); lists are per farm and type. A new id is also listed in the user's record under
// the key UserDetails reads. Pictures are kept by name in "Image". Animal groups (kind
// "animalGroups") hold the ids of their member animals in "addAnimals".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

class Livestock {
    static void register(BackendServer server) {
        Store store = server.store;
        server.on("apiGetAllGoats", r -> page(store, "goats", null, r));
        server.on("apiGetAllGoatProductMilk", r -> page(store, "goatProducts", "Doe", r));
        server.on("apiGetAllGoatProductMeat", r -> page(store, "goatProducts", "Buck", r));
        for (String type : new String[]{"Mare", "Stallion", "Gelding", "Foal"})
            server.on("apiGetAll" + type, r -> page(store, "horses", type, r));
        for (String type : new String[]{"Boars", "Sows", "Piglets"})
            server.on("apiGetAll" + type, r -> page(store, "pigs", type, r));
        for (String type : new String[]{"Ewes", "Rams", "Lambs"})
            server.on("apiGetAll" + type, r -> page(store, "sheep", type, r));

        server.on("apiAddGoats", r -> add(store, "goats", "Goat", r));
        server.on("apiAddGoatProduct", r -> add(store, "goatProducts", "goatProduct", r));
        server.on("apiAddHorses", r -> add(store, "horses", "horse", r));
        server.on("apiAddPigs", r -> add(store, "pigs", "pigs", r));
        server.on("apiAddSheeps", r -> add(store, "sheep", "sheep", r));

        server.on("apiEditGoats", r -> Animals.edited(store, "goats", "Image", r));
        server.on("apiEditGoatProduct", r -> Animals.edited(store, "goatProducts", "Image", r));
        server.on("apiEditHorses", r -> Animals.edited(store, "horses", "Image", r));
        server.on("apiEditPigs", r -> Animals.edited(store, "pigs", "Image", r));
        server.on("apiEditSheeps", r -> Animals.edited(store, "sheep", "Image", r));

        server.on("apiAnimalTagGoatProduct", r -> Animals.tagAnswer(store, "goatProducts", r));
        server.on("apiAnimalTagHorses", r -> Animals.tagAnswer(store, "horses", r));
        server.on("apiAnimalTagPigs", r -> Animals.tagAnswer(store, "pigs", r));
        server.on("apiAnimalTagSheep", r -> Animals.tagAnswer(store, "sheep", r));

        server.on("apiDeleteGoats", r -> Animals.deleted(store, "goats", r, Livestock::userList));
        server.on("apiDeleteGoatMilk", r -> Animals.deleted(store, "goatProducts", r, Livestock::userList));
        server.on("apiDeleteGoatMeat", r -> Animals.deleted(store, "goatProducts", r, Livestock::userList));
        server.on("apiDeleteHorses", r -> Animals.deleted(store, "horses", r, Livestock::userList));
        server.on("apiDeletePigs", r -> Animals.deleted(store, "pigs", r, Livestock::userList));
        server.on("apiDeleteSheeps", r -> Animals.deleted(store, "sheep", r, Livestock::userList));

        server.on("apiGetAnimals", r -> animals(store, Animals.farmOf(store, r.get("userId")), r.get("category"), null));
        server.on("apiGetGroupAnimals", r -> {
            JsonObject group = store.byId("animalGroups", r.path.get(0));
            if (group == null) return BackendServer.answer(0, "Group not found");
            return animals(store, group.get("farm_id").getAsString(), group.get("animalType").getAsString(), group.getAsJsonArray("addAnimals"));
        });
        server.on("apiGetAnimalGroup", r -> page(store, "animalGroups", null, r));
        server.on("apiAddAnimalGroup", r -> {
            JsonObject group = members(r.fields.deepCopy());
            group.addProperty("userId", r.path.get(0));
            group.addProperty("farm_id", Animals.farmOf(store, r.path.get(0)));
            if (!group.has("addAnimals")) group.add("addAnimals", new JsonArray());
            return BackendServer.answer(1, "Group added", "data", store.add("animalGroups", group));
        });
        server.on("apiEditAnimalGroup", r -> BackendServer.answer(
                store.update("animalGroups", r.path.get(0), members(r.fields.deepCopy())) ? 1 : 0, "Group updated"));
        server.on("apiDeleteAnimalGroup", r -> BackendServer.answer(store.delete("animalGroups", r.path.get(0)) ? 1 : 0, "Group deleted"));
    }

    /**
     * Where each group category's animals are kept: a store kind, or "animals:" and the UserDetails
     * list that the shared animal store (cattle) files them under in "kind". Poultry is kept per user.
     */
    static final String[][] CATEGORIES = {
            {"Cattle", "animals:bulls", "animals:cows", "animals:calves"},
            {"Horse", "horses", "animals:stallion", "animals:gelding", "animals:mare", "animals:foal"},
            {"Goat", "goats", "goatProducts", "animals:goats", "animals:goatMilk", "animals:goatMeat"},
            {"Chicken", "chickens", "animals:chickens", "animals:roosters"},
            {"Sheep", "sheep", "animals:ewes", "animals:rams", "animals:lambs"},
            {"Pigs", "pigs", "animals:boars", "animals:sows", "animals:piglets"},
            {"Turkey", "turkeys", "animals:tom", "animals:hen", "animals:poult"}};

    /** The farm's animals of a group category (only those with the given ids when ids is not null). */
    static JsonObject animals(Store store, String farm, String category, JsonArray ids) {
        JsonArray data = new JsonArray();
        for (String[] kinds : CATEGORIES) {
            if (!kinds[0].equals(category)) continue;
            for (int i = 1; i < kinds.length; i++) {
                String[] kind = kinds[i].split(":");
                for (JsonObject animal : store.all(kind[0])) {
                    String animalFarm = animal.has("farm_id") ? animal.get("farm_id").getAsString()
                            : Animals.farmOf(store, animal.has("userId") ? animal.get("userId").getAsString() : null);
                    String filed = animal.has("kind") ? animal.get("kind").getAsString() : null;
                    if (!farm.equals(animalFarm) || (kind.length > 1 && !kind[1].equals(filed)) || (ids != null && !ids.contains(animal.get("_id"))))
                        continue;
                    JsonObject named = new JsonObject();
                    named.add("_id", animal.get("_id"));
                    named.add("animalTag", animal.get("animalTag"));
                    named.add("Image", animal.has("Image") ? animal.get("Image") : animal.get("image"));
                    data.add(named);
                }
            }
        }
        return BackendServer.answer(1, data.size() + " found", "data", data);
    }

    /** A group's members as sent (addAnimals, ids), counted in totalAnimals. */
    static JsonObject members(JsonObject group) {
        if (group.has("addAnimals")) group.addProperty("totalAnimals", String.valueOf(group.getAsJsonArray("addAnimals").size()));
        return group;
    }

    /** The farm's animals of a kind (and type), PAGE at a time after the record lastId. */
    static JsonObject page(Store store, String kind, String type, BackendServer.Request r) {
        String farm = Animals.farmOf(store, r.get("userId"));
        JsonArray all = type == null ? store.where(kind, "farm_id", farm) : store.where(kind, "farm_id", farm, "animalType", type);
        JsonArray data = Store.page(all, r.get("lastId"));
        return BackendServer.answer(1, data.size() + " found", "data", data);
    }

    /** Stores the sent fields and pictures for the farm of the user id in the path. */
    static JsonObject add(Store store, String kind, String key, BackendServer.Request r) {
        JsonObject record = r.fields.deepCopy();
        record.remove("values");
        record.addProperty("userId", r.path.get(0));
        record.addProperty("farm_id", Animals.farmOf(store, r.path.get(0)));
        JsonArray images = new JsonArray();
        for (String name : r.files.getOrDefault("image", Collections.<String>emptyList())) images.add(name);
        record.add("Image", images);
        store.add(kind, record);
        JsonArray ids = userList(store, kind, record);
        if (ids != null) ids.add(record.get("_id").getAsString());
        return BackendServer.answer(1, "Added successfully", key, record);
    }

    /** The id list in the user's record that holds this animal (the UserDetails key), created when absent. */
    static JsonArray userList(Store store, String kind, JsonObject record) {
        JsonObject user = store.byId("users", record.get("userId").getAsString());
        if (user == null) return null;
        String type = record.has("animalType") ? record.get("animalType").getAsString() : "";
        String key = kind.equals("goats") ? "goats" : kind.equals("goatProducts") ? (type.equals("Doe") ? "goatMilk" : "goatMeat")
                : type.isEmpty() ? kind : type.toLowerCase();
        if (!user.has(key) || !user.get(key).isJsonArray()) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }
}
