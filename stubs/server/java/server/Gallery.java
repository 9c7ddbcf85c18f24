// Part of the backend replacement: farm albums ("gallery": userId, name, image - the stored
// names of its pictures, uploaded as "image" parts and served back under image/).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

public class Gallery {

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("apiAddFarmGallery", request -> {
            if (request.get("name") == null || request.get("name").trim().isEmpty())
                return BackendServer.answer(0, "Please add album name");
            JsonObject album = new JsonObject();
            album.addProperty("userId", request.path.get(0));
            album.addProperty("name", request.get("name"));
            album.add("image", names(request.files.get("image")));
            store.add("gallery", album);
            return BackendServer.answer(1, "Album added");
        });
        // renames the album, takes out the pictures named in "values" and adds the uploaded ones
        server.on("apiEditFarmGallery", request -> {
            JsonObject album = store.byId("gallery", request.path.get(0));
            if (album == null) return BackendServer.answer(0, "No such album");
            if (request.get("name") == null || request.get("name").trim().isEmpty())
                return BackendServer.answer(0, "Please add album name");
            album.addProperty("name", request.get("name"));
            JsonArray images = album.get("image").getAsJsonArray();
            if (request.get("values") != null)
                for (JsonElement removed : new JsonParser().parse(request.get("values")).getAsJsonObject().get("data").getAsJsonArray())
                    images.remove(removed.getAsJsonObject().get("imageName"));
            images.addAll(names(request.files.get("image")));
            return BackendServer.answer(1, "Album updated");
        });
        server.on("apiDeleteFarmGallery", request -> BackendServer.answer(
                store.delete("gallery", request.path.get(0)) ? 1 : 0, "Album deleted"));
        server.on("apiGetFarmGallery", request -> {
            JsonArray albums = store.where("gallery", "userId", request.get("userId"));
            return BackendServer.answer(1, "Albums", "data", Store.page(albums, request.get("lastId")));
        });
    }

    static JsonArray names(List<String> files) {
        JsonArray names = new JsonArray();
        if (files != null)
            for (String file : files) names.add(file);
        return names;
    }
}
