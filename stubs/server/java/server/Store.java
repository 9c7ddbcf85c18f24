// Part of the backend replacement: the records the app stores, kept in memory by kind, each a
// JSON object with its own "_id".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Its calls hold the store's lock, as the server's handlers do: tests read it from their own thread. */
public class Store {
    /** How many records one list call answers. */
    static final int PAGE = 10;
    private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    private long nextId = 1;

    public synchronized List<JsonObject> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Stores the record under a new "_id" and returns it. */
    public synchronized JsonObject add(String kind, JsonObject record) {
        record.addProperty("_id", String.format("%024x", nextId++));
        all(kind).add(record);
        return record;
    }

    public synchronized JsonObject byId(String kind, String id) {
        for (JsonObject record : all(kind))
            if (record.get("_id").getAsString().equals(id)) return record;
        return null;
    }

    public synchronized JsonObject first(String kind, Predicate<JsonObject> test) {
        for (JsonObject record : all(kind))
            if (test.test(record)) return record;
        return null;
    }

    /** The records of a kind whose given fields all equal the given values, as a JSON array. */
    public synchronized JsonArray where(String kind, String... fieldsAndValues) {
        JsonArray found = new JsonArray();
        for (JsonObject record : all(kind)) {
            boolean match = true;
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                JsonElement value = record.get(fieldsAndValues[i]);
                match &= value != null && !value.isJsonNull() && value.getAsString().equals(fieldsAndValues[i + 1]);
            }
            if (match) found.add(record);
        }
        return found;
    }

    /** A record's value as text; null when it has none. */
    public static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Copies the given fields onto the record with that id; false if there is none. */
    public synchronized boolean update(String kind, String id, JsonObject changes) {
        JsonObject record = byId(kind, id);
        if (record == null) return false;
        for (Map.Entry<String, JsonElement> entry : changes.entrySet())
            if (!entry.getKey().equals("_id")) record.add(entry.getKey(), entry.getValue());
        return true;
    }

    /**
     * Up to PAGE of the records that come after the record lastId (from the first when lastId is
     * empty). Ids grow with each add, so "after" is a plain comparison of ids.
     */
    public static JsonArray page(Iterable<? extends JsonElement> records, String lastId) {
        JsonArray page = new JsonArray();
        for (JsonElement record : records)
            if (page.size() < PAGE && (lastId == null || lastId.isEmpty()
                    || record.getAsJsonObject().get("_id").getAsString().compareTo(lastId) > 0))
                page.add(record);
        return page;
    }

    public synchronized boolean delete(String kind, String id) {
        return all(kind).removeIf(record -> record.get("_id").getAsString().equals(id));
    }
}
