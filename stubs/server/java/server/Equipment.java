// Part of the backend replacement: tractors, tractor attachments, vehicles and miscellaneous
// equipment, each kind kept per farm (the farm of the user who adds it) and listed a page at a
// time; the user's record keeps the ids of what was added under the key UserDetails reads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class Equipment {

    static void register(BackendServer server) {
        kind(server, "Tractor", "tractors", "tractor");
        kind(server, "TractorAttachment", "attachments", "attachment");
        kind(server, "Equipment", "vehicles", "addEquipment");
        kind(server, "MiscellaneousEquipment", "miscellaneous", "miscellaneous");
    }

    /** apiGetAll/apiAdd/apiEdit/apiDelete + name for one kind of record. */
    static void kind(BackendServer server, String name, String kind, String listKey) {
        Store store = server.store;
        server.on("apiGetAll" + name, request -> {
            JsonObject user = store.byId("users", String.valueOf(request.get("user_id")));
            if (user == null) return BackendServer.answer(0, "Unknown user");
            String farm = farmOf(user);
            JsonArray all = farm == null ? store.where(kind, "user_id", request.get("user_id")) : store.where(kind, "farm_id", farm);
            return BackendServer.answer(1, "Success", "tractor", Store.page(all, request.get("last_id")));
        });
        server.on("apiAdd" + name, request -> {
            JsonObject user = store.byId("users", String.valueOf(request.get("user_id")));
            if (user == null) return BackendServer.answer(0, "Unknown user");
            JsonObject record = request.fields.deepCopy();
            record.addProperty("farm_id", farmOf(user));
            store.add(kind, record);
            if (!user.has(listKey) || !user.get(listKey).isJsonArray()) user.add(listKey, new JsonArray());
            user.getAsJsonArray(listKey).add(record.get("_id"));
            return BackendServer.answer(1, "Added successfully", "data", record);
        });
        server.on("apiEdit" + name, request -> {
            JsonObject changes = request.fields.deepCopy();
            changes.remove("id");
            changes.remove("user_id");
            changes.remove("farm_id");
            return store.update(kind, String.valueOf(request.get("id")), changes)
                    ? BackendServer.answer(1, "Updated successfully") : BackendServer.answer(0, "No such item");
        });
        server.on("apiDelete" + name, request -> {
            String id = String.valueOf(request.get("id"));
            JsonObject record = store.byId(kind, id);
            if (record == null) return BackendServer.answer(0, "No such item");
            store.delete(kind, id);
            JsonObject user = store.byId("users", record.get("user_id").getAsString());
            if (user != null && user.has(listKey) && user.get(listKey).isJsonArray())
                user.getAsJsonArray(listKey).remove(new JsonPrimitive(id));
            return BackendServer.answer(1, "Deleted successfully");
        });
    }

    /** The user's farm (first of "farm"), or null when the user has none. */
    static String farmOf(JsonObject user) {
        JsonElement farms = user.get("farm");
        return farms != null && farms.isJsonArray() && farms.getAsJsonArray().size() > 0
                ? farms.getAsJsonArray().get(0).getAsString() : null;
    }
}
