// Part of the backend replacement: the farm ledger (with receipt pictures and totals), notes,
// contacts (with pictures), deliveries and storage, each kept per farm: the farm of the user the
// app names by id, or by referral code where the app lists by it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.BiConsumer;

public class Records {

    static void register(BackendServer server) {
        crud(server, "notes", "Notes", "apiGetNotes", "apiAddNotes", "apiUpdateNotes", "apiDeleteNotes", true,
                (record, user) -> record.addProperty("time", String.valueOf(System.currentTimeMillis())));
        crud(server, "farm_ledger", "FarmLedger", "apiGetFarmLedger", "apiAddFarmLedger", "apiUpdateFarmLedger", "apiDeleteFarmLedger", true,
                (record, user) -> record.addProperty("createdByName", Store.text(user, "first_name") + " " + Store.text(user, "last_name")));
        crud(server, "contacts", "Contact", "apiGetContact", "apiAddContact", "apiEditContact", "apiDeleteContact", false, null);
        crud(server, "deliveries", "Deliveries", "apiGetDeliveries", "apiAddDeliveries", "apiEditDeliveries", "apiDeleteDeliveries", true, null);
        crud(server, "storage", "Storage", "apiGetStorage", "apiAddStorage", "apiEditStorage", "apiDeleteStorage", true, null);
    }

    /** The four calls of one kind; onAdd adds what the server itself sets on a new record. */
    static void crud(BackendServer server, String kind, String what, String get, String add, String edit, String delete,
                     boolean paged, BiConsumer<JsonObject, JsonObject> onAdd) {
        Store store = server.store;
        server.on(get, request -> {
            JsonObject user = user(store, request);
            if (user == null) return BackendServer.answer(0, "Unknown user");
            JsonArray all = store.where(kind, "farm_id", farmKey(user));
            JsonObject answer = BackendServer.answer(1, "Success");
            answer.add("data", paged ? Store.page(all, request.get("last_id")) : all);
            if (kind.equals("farm_ledger")) totals(answer, all);
            return answer;
        });
        server.on(add, request -> {
            JsonObject user = user(store, request);
            if (user == null) return BackendServer.answer(0, "Unknown user");
            JsonObject record = withImage(request);
            record.addProperty("farm_id", farmKey(user));
            if (onAdd != null) onAdd.accept(record, user);
            store.add(kind, record);
            return BackendServer.answer(1, what + " added successfully", "data", record);
        });
        server.on(edit, request -> {
            JsonObject changes = withImage(request);
            changes.remove("id");
            changes.remove("farm_id");
            return store.update(kind, String.valueOf(request.get("id")), changes)
                    ? BackendServer.answer(1, what + " updated successfully") : BackendServer.answer(0, "No such record");
        });
        server.on(delete, request -> store.delete(kind, String.valueOf(request.get("id")))
                ? BackendServer.answer(1, what + " deleted successfully") : BackendServer.answer(0, "No such record"));
    }

    /** The user named by "user_id", or else by "referralCode". */
    static JsonObject user(Store store, BackendServer.Request request) {
        String id = request.get("user_id"), code = request.get("referralCode");
        if (id != null) return store.byId("users", id);
        return code == null ? null : store.first("users", u -> code.equals(Store.text(u, "referralCode")));
    }

    /** The user's farm, or the user's own id while there is none. */
    static String farmKey(JsonObject user) {
        String farm = Equipment.farmOf(user);
        return farm != null ? farm : user.get("_id").getAsString();
    }

    /** The request's fields, with the uploaded picture (part "image") named under "image". */
    static JsonObject withImage(BackendServer.Request request) {
        JsonObject record = request.fields.deepCopy();
        List<String> image = request.files.get("image");
        if (image != null && !image.isEmpty()) record.addProperty("image", image.get(0));
        return record;
    }

    /** Income (type "0"), expense (any other type) and their balance over all the farm's entries. */
    static void totals(JsonObject answer, JsonArray entries) {
        double income = 0, expense = 0;
        for (JsonElement entry : entries) {
            double amount;
            try {
                amount = Double.parseDouble(Store.text(entry.getAsJsonObject(), "amount"));
            } catch (NumberFormatException | NullPointerException e) {
                continue;
            }
            if ("0".equals(Store.text(entry.getAsJsonObject(), "type"))) income += amount;
            else expense += amount;
        }
        answer.addProperty("totalIncome", income);
        answer.addProperty("totalExpense", expense);
        answer.addProperty("balance", income - expense);
    }
}
