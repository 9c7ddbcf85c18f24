// Part of the backend replacement: employees, their requests and tasks. An employee signs up
// with the owner's referralCode as employer code, which stores its request as a "friends" record
// (user_id the employee, friend_id the owner, status 0 waiting); the owner's answer sets the
// status to 1 accepted or 2 rejected. Tasks are kept in "tasks".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Employees {

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("apiGetRequests", request -> list(users(store, ownerOf(store, request.get("user_id")), 0)));
        server.on("apiGetEmployees", request -> list(users(store, ownerOf(store, request.get("user_id")), 1)));
        server.on("apiGetColleagues", request -> {
            JsonObject owner = store.first("users", u -> !"1".equals(str(u, "isEmployee")) && request.get("referralCode").equals(str(u, "referralCode")));
            JsonArray colleagues = new JsonArray();
            if (owner != null) {
                colleagues.add(Accounts.visible(owner));
                colleagues.addAll(users(store, str(owner, "_id"), 1));
            }
            return list(colleagues);
        });
        server.on("apiAcceptRequest", request -> {
            String employeeId = request.get("user_id"), ownerId = ownerOf(store, request.get("friend_id"));
            JsonObject employee = store.byId("users", employeeId), owner = store.byId("users", ownerId);
            JsonObject friend = friendOf(store, employeeId);
            if (employee == null || owner == null || friend == null || !str(owner, "referralCode").equals(str(employee, "referralCode")))
                return BackendServer.answer(0, "No such request");
            friend.addProperty("status", request.fields.get("status").getAsInt());
            // an accepted employee works on the owner's farms
            if (friend.get("status").getAsInt() == 1 && owner.has("farm"))
                employee.add("farm", owner.get("farm").deepCopy());
            return BackendServer.answer(1, "Request answered");
        });

        server.on("apiAddTasks", request -> {
            JsonObject task = task(request.fields);
            if (!task.has("ownerId")) task.addProperty("ownerId", str(task, "createdById"));
            store.add("tasks", task);
            return BackendServer.answer(1, "Task added");
        });
        server.on("apiUpdateTasks", request -> BackendServer.answer(
                store.update("tasks", request.path.get(0), task(request.fields)) ? 1 : 0, "Task updated"));
        server.on("apiTaskStatus", request -> BackendServer.answer(
                store.update("tasks", request.path.get(0), task(request.fields)) ? 1 : 0, "Task status changed"));
        server.on("apiDeleteTasks", request -> BackendServer.answer(
                store.delete("tasks", request.path.get(0)) ? 1 : 0, "Task deleted"));
        // the owner's pages: tasks of the farm made by a manager, and tasks the owner made
        server.on("apiGetOwnerTasks", request -> {
            String userId = request.get("user_id");
            JsonObject data = new JsonObject();
            data.add("createdByManager", page(store, request.get("lastId"), "ownerId", userId, "createdById", userId));
            data.add("createdById", page(store, request.get("lastId2"), "createdById", userId, null, null));
            return tasks(data);
        });
        // an employee's pages: tasks assigned to the employee, and tasks the employee made
        server.on("apiGetTasks", request -> {
            String userId = request.get("user_id");
            JsonObject data = new JsonObject();
            data.add("assignTo", page(store, request.get("lastId"), "assignTo", userId, null, null));
            data.add("createdById", page(store, request.get("lastId2"), "createdById", userId, null, null));
            return tasks(data);
        });
    }

    static String str(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject friendOf(Store store, String employeeId) {
        return store.first("friends", f -> employeeId.equals(str(f, "user_id")));
    }

    /** The farm owner a user works for: the user itself unless it is an employee. */
    static String ownerOf(Store store, String userId) {
        JsonObject user = store.byId("users", userId);
        if (user == null || !"1".equals(str(user, "isEmployee"))) return userId;
        JsonObject friend = friendOf(store, userId);
        return friend == null ? userId : str(friend, "friend_id");
    }

    /** The employees who signed up with the owner's code and whose answer has the status. */
    static JsonArray users(Store store, String ownerId, int status) {
        JsonArray found = new JsonArray();
        JsonObject owner = store.byId("users", ownerId);
        if (owner == null) return found;
        for (JsonObject user : store.all("users")) {
            if (!"1".equals(str(user, "isEmployee")) || !str(owner, "referralCode").equals(str(user, "referralCode")))
                continue;
            JsonObject friend = friendOf(store, str(user, "_id"));
            if ((friend == null ? 0 : friend.get("status").getAsInt()) != status) continue;
            JsonObject shown = user.deepCopy();
            shown.remove("password");
            shown.remove("hash");
            shown.remove("salt");
            found.add(shown);
        }
        return found;
    }

    static JsonObject list(JsonArray users) {
        return BackendServer.answer(1, "Users", "data", users);
    }

    static JsonObject task(JsonObject fields) {
        JsonObject task = fields.deepCopy();
        if (task.has("status")) task.addProperty("status", task.get("status").getAsString());
        return task;
    }

    static JsonObject tasks(JsonObject data) {
        return BackendServer.answer(1, "Tasks", "data", data);
    }

    /** Up to PAGE tasks after the task lastId (from the first when empty) whose key equals the
     *  value and, when given, whose other key differs from the other value. */
    static JsonArray page(Store store, String lastId, String key, String value, String otherKey, String otherValue) {
        JsonArray found = new JsonArray();
        for (JsonObject task : store.all("tasks"))
            if (value.equals(str(task, key)) && (otherKey == null || !otherValue.equals(str(task, otherKey))))
                found.add(task);
        return Store.page(found, lastId);
    }
}
