// Part of the backend replacement: the farm's animals and the records kept per animal. The
// static helpers below serve the animal calls: cattle are kept here, poultry, goats, horses, pigs
// and sheep in kinds of their own (Poultry, Livestock):
//   add(store, request, userId, kind)   new animal of a kind for the user's farm -> its record
//   edit(store, kind, imageKey, request, id)  changed fields and pictures -> the record, or null
//   delete(store, id)                   the animal, its id in the users' lists and its records
//   list(store, userId, kind, lastId)   a page of the farm's animals of a kind
//   ofFarm(store, userId)               all the farm's animals, of every kind
//   tagUsed(store, tag, kinds...)       whether an animal of those kinds has the tag
//   answer(key, value)                  {"success":1,"msg":"",key:value}
//   edited, tagAnswer, deleted          the edit, tag and delete answers for the kinds that
//                                       poultry, goats, horses, pigs and sheep keep apart
// An animal is a record of kind "animals": the fields the app sent, "image" (the names of its
// stored pictures), "kind" (the key of the id list in UserDetails it belongs to, e.g. "cows",
// "roosters", "goatMilk"), "farm_id" and "userId".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Animals {
    public static final String KIND = "animals";
    /** The records kept per animal, by the name in their calls (apiGet<name>, apiAdd<name>, ...). */
    static final String[] RECORDS = {"MilkingRecord", "HealthRecord", "BreedingRecord", "AnimalSummary"};

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("apiGetAllBulls", r -> answer("data", list(store, r.get("userId"), "bulls", r.get("lastId"))));
        server.on("apiGetAllCows", r -> answer("data", list(store, r.get("userId"), "cows", r.get("lastId"))));
        server.on("apiGetAllCalves", r -> answer("data", list(store, r.get("userId"), "calves", r.get("lastId"))));
        server.on("apiAddCattle", r -> {
            String type = r.get("type");
            JsonObject cattle = add(store, r, r.path.get(0),
                    "Bulls".equals(type) ? "bulls" : "Cows".equals(type) ? "cows" : "calves");
            return answer("cattle", cattle);
        });
        server.on("apiEditCattle", r -> BackendServer.answer(edit(store, KIND, "image", r, r.path.get(0)) == null ? 0 : 1, "Cattle updated"));
        server.on("apiAnimalTagCattle", r -> BackendServer.answer(tagUsed(store, r.get("animalTag"), "bulls", "cows", "calves") ? 1 : 0, ""));
        for (String call : new String[]{"apiDeleteBulls", "apiDeleteCows", "apiDeleteCalves"})
            server.on(call, r -> BackendServer.answer(delete(store, r.path.get(0)) ? 1 : 0, "Deleted"));

        server.on("apiGetAllMarketcattle", r -> {
            List<JsonObject> market = new ArrayList<>();
            for (JsonObject animal : ofFarm(store, r.get("userId")))
                if (isCattle(animal) && "1".equals(Store.text(animal, "isMarketCattle"))) market.add(animal);
            return answer("data", Store.page(market, r.get("lastId")));
        });
        server.on("apiGetCattles", r -> {
            JsonObject kinds = new JsonObject();
            for (String kind : new String[]{"bulls", "cows", "calves"}) kinds.add(kind, new JsonArray());
            for (JsonObject animal : ofFarm(store, r.get("userId")))
                if (isCattle(animal) && !"1".equals(Store.text(animal, "isMarketCattle")))
                    kinds.getAsJsonArray(Store.text(animal, "kind")).add(animal);
            return answer("data", kinds);
        });
        server.on("apiEditMarketCattle", r -> {
            JsonObject cattle = edit(store, KIND, "image", r, r.path.get(0));
            if (cattle == null) return BackendServer.answer(0, "No such animal");
            JsonObject user = store.byId("users", Store.text(cattle, "userId"));
            if (user != null) {
                JsonArray ids = idList(user, "marketCattle");
                ids.remove(cattle.get("_id"));
                if ("1".equals(r.get("isMarketCattle"))) ids.add(cattle.get("_id"));
            }
            JsonObject answer = answer("cattle", cattle);
            answer.addProperty("msg", "Market cattle updated");
            return answer;
        });

        for (String name : RECORDS) {
            String kind = recordKind(name);
            server.on("apiGet" + name, r -> answer("data", Store.page(store.where(kind, "animalId", r.get("animalId")), r.get("lastId"))));
            server.on("apiAdd" + name, r -> {
                if (!exists(store, r.path.get(0))) return BackendServer.answer(0, "No such animal");
                JsonObject record = r.fields.deepCopy();
                record.addProperty("animalId", r.path.get(0));
                return answer("data", store.add(kind, record));
            });
            server.on("apiEdit" + name, r -> BackendServer.answer(store.update(kind, r.path.get(0), r.fields) ? 1 : 0, "Record updated"));
            server.on("apiDelete" + name, r -> BackendServer.answer(store.delete(kind, r.path.get(0)) ? 1 : 0, "Record deleted"));
        }
    }

    /** The farm of a user (the first of its "farm" list); the user itself when it has none. */
    public static String farmOf(Store store, String userId) {
        JsonObject user = userId == null ? null : store.byId("users", userId);
        JsonElement farms = user == null ? null : user.get("farm");
        if (farms != null && farms.isJsonArray() && farms.getAsJsonArray().size() > 0)
            return farms.getAsJsonArray().get(0).getAsString();
        return userId;
    }

    /**
     * Stores a new animal of the kind on the user's farm: the request's fields and its uploaded
     * pictures (parts named "image"); its id joins the user's id list of that kind.
     */
    public static JsonObject add(Store store, BackendServer.Request request, String userId, String kind) {
        JsonObject animal = request.fields.deepCopy();
        animal.remove("values");
        JsonArray images = new JsonArray();
        for (String name : request.files.getOrDefault("image", new ArrayList<>())) images.add(name);
        animal.add("image", images);
        animal.addProperty("kind", kind);
        animal.addProperty("farm_id", farmOf(store, userId));
        animal.addProperty("userId", userId);
        store.add(KIND, animal);
        JsonObject user = userId == null ? null : store.byId("users", userId);
        if (user != null) idList(user, kind).add(animal.get("_id"));
        return animal;
    }

    /**
     * Copies the request's fields onto the record of the kind, and on its picture list (under
     * imageKey, if it keeps one) drops the pictures named in "values" ({"data":[{"imageName":...}]})
     * and adds the uploaded ones; null when there is no such record.
     */
    public static JsonObject edit(Store store, String kind, String imageKey, BackendServer.Request request, String id) {
        JsonObject animal = store.byId(kind, id);
        if (animal == null) return null;
        JsonObject changes = request.fields.deepCopy();
        String values = request.get("values");
        for (String key : Arrays.asList("values", "_id", imageKey, "kind", "farm_id", "userId")) changes.remove(key);
        store.update(kind, id, changes);
        JsonArray images = animal.getAsJsonArray(imageKey);
        if (images == null) return animal;
        if (values != null) {
            JsonElement removed = new JsonParser().parse(values).getAsJsonObject().get("data");
            if (removed != null && removed.isJsonArray())
                for (JsonElement image : removed.getAsJsonArray())
                    images.remove(image.getAsJsonObject().get("imageName"));
        }
        for (String name : request.files.getOrDefault("image", new ArrayList<>())) images.add(name);
        return animal;
    }

    /** Where a record's owner lists its id (the UserDetails key), for the kinds kept outside KIND. */
    interface OwnerList {
        JsonArray of(Store store, String kind, JsonObject record);
    }

    /** The answer to an edit of a record of a kind kept outside KIND. */
    static JsonObject edited(Store store, String kind, String imageKey, BackendServer.Request r) {
        return edit(store, kind, imageKey, r, r.path.get(0)) == null
                ? BackendServer.answer(0, "Record not found") : BackendServer.answer(1, "Updated successfully");
    }

    /** success 1 when the tag is already given to a record of the kind. */
    static JsonObject tagAnswer(Store store, String kind, BackendServer.Request r) {
        boolean used = store.where(kind, "animalTag", r.get("animalTag")).size() > 0;
        return BackendServer.answer(used ? 1 : 0, used ? "Animal tag already used" : "Animal tag available");
    }

    /** Deletes the record of the kind named in the path, and its id from its owner's list. */
    static JsonObject deleted(Store store, String kind, BackendServer.Request r, OwnerList ownerList) {
        JsonObject record = store.byId(kind, r.path.get(0));
        if (record == null) return BackendServer.answer(0, "Record not found");
        JsonArray ids = ownerList.of(store, kind, record);
        if (ids != null) ids.remove(record.get("_id"));
        store.delete(kind, record.get("_id").getAsString());
        return BackendServer.answer(1, "Deleted successfully");
    }

    /** Deletes the animal with its id in the users' lists and the records kept for it. */
    public static boolean delete(Store store, String id) {
        JsonObject animal = store.byId(KIND, id);
        if (animal == null) return false;
        for (JsonObject user : store.all("users"))
            for (String list : new String[]{Store.text(animal, "kind"), "marketCattle"})
                if (user.has(list) && user.get(list).isJsonArray()) user.getAsJsonArray(list).remove(new JsonPrimitive(id));
        for (String name : RECORDS) store.all(recordKind(name)).removeIf(record -> id.equals(Store.text(record, "animalId")));
        return store.delete(KIND, id);
    }

    /** A page of the farm's animals of the kind, after the one with id lastId (empty: the first). */
    public static JsonArray list(Store store, String userId, String kind, String lastId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject animal : ofFarm(store, userId))
            if (kind.equals(Store.text(animal, "kind"))) found.add(animal);
        return Store.page(found, lastId);
    }

    /** All the animals of the user's farm, of every kind, oldest first. */
    public static List<JsonObject> ofFarm(Store store, String userId) {
        List<JsonObject> found = new ArrayList<>();
        String farm = farmOf(store, userId);
        for (JsonObject animal : store.all(KIND))
            if (farm != null && farm.equals(Store.text(animal, "farm_id"))) found.add(animal);
        return found;
    }

    /** Whether an animal of one of the kinds already has this tag. */
    public static boolean tagUsed(Store store, String tag, String... kinds) {
        for (JsonObject animal : store.all(KIND))
            if (tag != null && tag.equals(Store.text(animal, "animalTag")) && Arrays.asList(kinds).contains(Store.text(animal, "kind")))
                return true;
        return false;
    }

    /** The answer {"success":1,"msg":"",key:value} that the Pojo*Get and Pojo*Add classes read. */
    public static JsonObject answer(String key, JsonElement value) {
        return BackendServer.answer(1, "", key, value);
    }

    static String recordKind(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1) + "s";
    }

    static boolean isCattle(JsonObject animal) {
        return Arrays.asList("bulls", "cows", "calves").contains(Store.text(animal, "kind"));
    }

    static JsonArray idList(JsonObject user, String key) {
        if (!user.has(key) || !user.get(key).isJsonArray()) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    /** Whether any kind of animal (cattle here, the others in their own kinds) has this id. */
    static boolean exists(Store store, String id) {
        for (String kind : new String[]{KIND, "chickens", "turkeys", "goats", "goatProducts", "horses", "pigs", "sheep"})
            if (store.byId(kind, id) != null) return true;
        return false;
    }
}
