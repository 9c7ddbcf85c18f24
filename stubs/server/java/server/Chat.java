// Part of the backend replacement: chats between two users ("chats": users, last message) and
// their messages ("messages": chatId, sender, receiver, type, message, time, thumbnail,
// duration). A media message's file is uploaded as the "media" part and its stored name
// becomes the message; the files are served back under chatMedia/.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

public class Chat {

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("apiStartChat", request -> {
            String userId = request.get("userID"), friendId = request.get("friendID");
            if (store.byId("users", userId) == null || store.byId("users", friendId) == null)
                return BackendServer.answer(0, "No such user");
            JsonObject chat = chatOf(store, userId, friendId);
            if (chat == null) {
                chat = new JsonObject();
                JsonArray users = new JsonArray();
                users.add(userId);
                users.add(friendId);
                chat.add("users", users);
                store.add("chats", chat);
            }
            JsonArray chats = new JsonArray();
            chats.add(summary(store, chat, userId));
            return chats(chats);
        });
        // the user's chats that have messages
        server.on("apiGetChat", request -> {
            String userId = request.get("user_id");
            JsonArray chats = new JsonArray();
            for (JsonObject chat : store.all("chats"))
                if (chat.has("lastMsgID") && chat.get("users").getAsJsonArray().contains(new JsonPrimitive(userId)))
                    chats.add(summary(store, chat, userId));
            return chats(chats);
        });
        server.on("apiSendMessage", request -> {
            JsonObject chat = store.byId("chats", request.get("chatId"));
            if (chat == null) return BackendServer.answer(0, "No such chat");
            JsonObject message = new JsonObject();
            for (String key : new String[]{"chatId", "sender", "receiver", "type", "message", "duration"})
                message.addProperty(key, request.get(key));
            if (request.files.containsKey("media")) message.addProperty("message", request.files.get("media").get(0));
            if (request.files.containsKey("thumbnail")) message.addProperty("thumbnail", request.files.get("thumbnail").get(0));
            message.addProperty("time", String.valueOf(System.currentTimeMillis()));
            store.add("messages", message);
            chat.addProperty("lastMsg", Employees.str(message, "message"));
            chat.addProperty("lastMsgID", Employees.str(message, "_id"));
            chat.addProperty("lastMsgTime", Employees.str(message, "time"));
            chat.addProperty("lastMsgType", Employees.str(message, "type"));
            return message;
        });
        // the messages sent to the user in the chat after the message lastMessageId
        server.on("apiGetMessages", request -> {
            List<JsonObject> all = store.all("messages");
            String lastId = request.get("lastMessageId");
            boolean after = lastId == null || lastId.isEmpty();
            JsonArray found = new JsonArray();
            for (JsonObject message : all) {
                if (after && request.get("chatId").equals(Employees.str(message, "chatId"))
                        && request.get("user_id").equals(Employees.str(message, "receiver")))
                    found.add(message);
                if (!after && lastId.equals(Employees.str(message, "_id"))) after = true;
            }
            return found;
        });
    }

    static JsonObject chatOf(Store store, String userId, String friendId) {
        for (JsonObject chat : store.all("chats")) {
            JsonArray users = chat.get("users").getAsJsonArray();
            if (users.get(0).getAsString().equals(userId) && users.get(1).getAsString().equals(friendId)
                    || users.get(0).getAsString().equals(friendId) && users.get(1).getAsString().equals(userId))
                return chat;
        }
        return null;
    }

    /** The chat as the user sees it: the other person and the last message. */
    static JsonObject summary(Store store, JsonObject chat, String userId) {
        JsonObject summary = chat.deepCopy();
        JsonArray users = chat.get("users").getAsJsonArray();
        String friendId = users.get(0).getAsString().equals(userId) ? users.get(1).getAsString() : users.get(0).getAsString();
        JsonObject friend = store.byId("users", friendId);
        summary.addProperty("receiverID", friendId);
        for (String[] key : new String[][]{{"receiverFirstName", "first_name"}, {"receiverLastName", "last_name"},
                {"receiverUserName", "username"}, {"receiverImage", "user_pic"}}) {
            JsonElement value = friend == null ? null : friend.get(key[1]);
            if (value != null) summary.add(key[0], value);
        }
        if (chat.has("lastMsgTime")) summary.add("time", chat.get("lastMsgTime"));
        return summary;
    }

    static JsonObject chats(JsonArray chats) {
        return BackendServer.answer(1, "Chats", "chat", chats);
    }
}
