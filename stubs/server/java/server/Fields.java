// Part of the backend replacement: a farm's fields, the crops on each field and each field's
// records (till, planting, hay, fertility, harvest, rotation, spray, soil pH), answered in the
// shapes of PojoFieldsList, PojoField, PojoGetCrops and PojoCommon.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Fields {

    /** The record lists of a field, by their key in PojoFieldData; each is kept as kind "field_" + key, as are crops. */
    static final String[] RECORDS = {"tilldates", "plant", "hay", "fertilize", "harvest", "rotation", "spray", "soilPh"};
    static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private Fields() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        server.on("apiGetFields", request -> {
            JsonArray fields = new JsonArray();
            for (JsonElement stored : store.where("fields", "farm_id", String.valueOf(request.get("farm_id")))) {
                JsonObject field = stored.getAsJsonObject().deepCopy();
                String id = field.get("_id").getAsString();
                for (String key : RECORDS)
                    field.add(key, ids(store.where("field_" + key, "field_id", id)));
                field.add("crops", ids(store.where("field_crops", "field_id", id)));
                fields.add(field);
            }
            return list(fields);
        });
        server.on("apiGetFieldData", request -> {
            JsonObject field = store.byId("fields", request.path.get(0));
            JsonObject answer = BackendServer.answer(field == null ? 0 : 1, field == null ? "No such field" : "Field data");
            if (field == null) return answer;
            JsonObject data = field.deepCopy();
            data.addProperty("field_id", field.get("_id").getAsString());
            for (String key : RECORDS)
                data.add(key, newestFirst(store.where("field_" + key, "field_id", request.path.get(0))));
            data.add("crops", newestFirst(store.where("field_crops", "field_id", request.path.get(0))));
            answer.add("data", data);
            return answer;
        });
        server.on("apiRegisterField", request -> {
            if (store.byId("farms", request.path.get(0)) == null) return BackendServer.answer(0, "No such farm");
            JsonObject field = request.fields.deepCopy();
            field.addProperty("farm_id", request.path.get(0));
            field.addProperty("field_time", new SimpleDateFormat(ISO).format(new Date()));
            store.add("fields", field);
            return BackendServer.answer(1, "Field added");
        });
        server.on("apiUpdateField", request -> store.update("fields", request.path.get(0), request.fields)
                ? BackendServer.answer(1, "Field updated") : BackendServer.answer(0, "No such field"));

        server.on("apiGetHistory", request -> crops(store, request.path.get(0), true));
        server.on("apiGetFutureCrop", request -> crops(store, request.path.get(0), false));
        server.on("apiAddCrop", request -> add(store, "field_crops", request, sowingDate(request.fields)));
        server.on("apiEditCrop", request -> store.update("field_crops", request.path.get(0), sowingDate(request.fields))
                ? BackendServer.answer(1, "Crop updated") : BackendServer.answer(0, "No such crop"));
        server.on("apiDeleteCrop", request -> deleted(store.delete("field_crops", request.path.get(0))));

        String[][] calls = {{"tilldates", "apiAddTill", "apiEditTill", "apiDeleteTill"},
                {"plant", "apiAddPlant", "apiEditPlant", "apiDeletePlant"},
                {"hay", "apiAddHay", "apiEditHay", "apiDeleteHay"},
                {"fertilize", "apiAddFertilizer", "apiEditFertilizer", "apiDeleteFertilize"},
                {"harvest", "apiAddHarvest", "apiEditharvest", "apiDeleteHarvest"},
                {"rotation", "apiAddRotation", "apiEditRotation", "apiDeleteRotation"},
                {"spray", "apiAddSpray", "apiEditSpray", "apiDeleteSpray"},
                {"soilPh", "apiAddSoilPh", "apiEditSoilPh", "apiDeleteSoilPh"}};
        for (String[] call : calls) {
            final String kind = "field_" + call[0];
            server.on(call[1], request -> add(store, kind, request, request.fields));
            server.on(call[2], request -> store.update(kind, request.path.get(0), request.fields)
                    ? BackendServer.answer(1, "Record updated") : BackendServer.answer(0, "No such record"));
            server.on(call[3], request -> deleted(store.delete(kind, request.path.get(0))));
        }
    }

    /** Stores a record of a field under the field id of the path. */
    private static JsonObject add(Store store, String kind, BackendServer.Request request, JsonObject fields) {
        if (store.byId("fields", request.path.get(0)) == null) return BackendServer.answer(0, "No such field");
        JsonObject record = fields.deepCopy();
        record.addProperty("field_id", request.path.get(0));
        store.add(kind, record);
        return BackendServer.answer(1, "Record added");
    }

    private static JsonObject deleted(boolean done) {
        return done ? BackendServer.answer(1, "Record deleted") : BackendServer.answer(0, "No such record");
    }

    /** The field's crops harvested before today (history) or from today on (future). */
    private static JsonObject crops(Store store, String fieldId, boolean history) throws ParseException {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray found = new JsonArray();
        for (JsonElement crop : newestFirst(store.where("field_crops", "field_id", fieldId))) {
            JsonElement harvest = crop.getAsJsonObject().get("estimated_harvest_date");
            String date = harvest == null ? today : new SimpleDateFormat("yyyy-MM-dd").format(parse(harvest.getAsString()));
            if (history == date.compareTo(today) < 0) found.add(crop);
        }
        return list(found);
    }

    /** The sowing date, sent as yyyy-MM-dd on add and MM-dd-yyyy on edit, kept as ISO time. */
    private static JsonObject sowingDate(JsonObject fields) throws ParseException {
        if (fields.has("showing_date"))
            fields.addProperty("showing_date", new SimpleDateFormat(ISO).format(parse(fields.get("showing_date").getAsString())));
        return fields;
    }

    private static Date parse(String date) throws ParseException {
        return new SimpleDateFormat(date.matches("\\d{4}-.*") ? "yyyy-MM-dd" : "MM-dd-yyyy").parse(date);
    }

    private static JsonObject list(JsonArray data) {
        return BackendServer.answer(1, data.size() + " found", "data", data);
    }

    private static JsonArray ids(JsonArray records) {
        JsonArray ids = new JsonArray();
        for (JsonElement record : records) ids.add(record.getAsJsonObject().get("_id"));
        return ids;
    }

    private static JsonArray newestFirst(JsonArray records) {
        JsonArray reversed = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) reversed.add(records.get(i));
        return reversed;
    }
}
