// Part of the backend replacement: users (owners and employees, passwords kept as salted
// SHA-256 hashes), log-in, passwords, devices, farms, feedback and bug reports, and the plain
// stand-in of Google's place search and details over the place list in files/places.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

class Accounts {

    static void register(BackendServer server) {
        Store store = server.store;
        server.on("apiRegister", r -> signUp(store, r, "0"));
        server.on("apiRegisterEmployee", r -> {
            String code = r.get("referralCode");
            JsonArray owners = store.where("users", "isEmployee", "0", "referralCode", String.valueOf(code));
            if (owners.size() == 0)
                return BackendServer.answer(0, "No farm owner has this employer code");
            JsonObject answer = signUp(store, r, "1");
            // the employee's request waits (status 0) for the owner's answer
            if (answer.has("account")) {
                JsonObject request = new JsonObject();
                request.add("user_id", answer.getAsJsonObject("account").get("_id"));
                request.add("friend_id", owners.get(0).getAsJsonObject().get("_id"));
                request.addProperty("status", 0);
                store.add("friends", request);
            }
            return answer;
        });
        server.on("apiLogin", r -> {
            JsonObject user = user(store, r.get("email"));
            if (user == null || !matches(user, r.get("password")))
                return new BackendServer.Refused(401, BackendServer.answer(0, "Wrong email or password"));
            return BackendServer.answer(1, "Logged in", "user", visible(user));
        });
        server.on("apiForgotPassword", r -> user(store, r.get("email")) == null
                ? BackendServer.answer(0, "No account has this email")
                : BackendServer.answer(1, "A reset link was sent"));
        server.on("apiChangePassword", r -> {
            JsonObject user = store.byId("users", r.path.get(0));
            if (user == null || !matches(user, r.get("currentPassword")))
                return BackendServer.answer(0, "Current password is wrong");
            setPassword(user, r.get("newpassword"));
            return BackendServer.answer(1, "Password changed");
        });
        server.on("apiRegisterDevice", r -> {
            JsonObject device = store.first("devices", d -> d.get("user_id").getAsString().equals(r.get("user_id")));
            if (device == null) store.add("devices", r.fields.deepCopy());
            else store.update("devices", device.get("_id").getAsString(), r.fields);
            return BackendServer.answer(1, "Device registered");
        });
        server.on("apiSendFeedback", r -> {
            store.add("feedback", r.fields.deepCopy());
            return BackendServer.answer(1, "Thank you for your feedback");
        });
        server.on("apiSendBugReport", r -> {
            store.add("bug_reports", r.fields.deepCopy());
            return BackendServer.answer(1, "Thank you for your report");
        });
        server.on("apiRegisterFarm", r -> {
            JsonObject user = store.byId("users", r.path.get(0));
            if (user == null) return BackendServer.answer(0, "Unknown user");
            JsonObject farm = store.add("farms", r.fields.deepCopy());
            farm.addProperty("user_id", r.path.get(0));
            user.getAsJsonArray("farm").add(farm.get("_id").getAsString());
            return farmAnswer(farm, "Farm registered");
        });
        server.on("apiFarmUpdate", r -> {
            if (!store.update("farms", r.path.get(0), r.fields)) return BackendServer.answer(0, "Unknown farm");
            return farmAnswer(store.byId("farms", r.path.get(0)), "Farm updated");
        });
        server.on("google", r -> places(r));
    }

    private static JsonObject signUp(Store store, BackendServer.Request r, String isEmployee) throws Exception {
        String email = r.get("email");
        if (email == null || user(store, email) != null)
            return BackendServer.answer(0, "User already exist");
        JsonObject user = new JsonObject();
        for (String key : new String[]{"first_name", "last_name", "phone_number", "designation", "referralCode"})
            if (r.get(key) != null) user.addProperty(key, r.get(key));
        user.addProperty("username", email);
        user.addProperty("isEmployee", isEmployee);
        user.addProperty("confirmationStatus", "1");
        if (r.files.containsKey("user_pic")) user.addProperty("user_pic", r.files.get("user_pic").get(0));
        for (String list : new String[]{"farm", "tom", "hen", "poult", "rams", "ewes", "lambs", "goatMilk", "goatMeat", "goats", "boars", "sows", "piglets",
                "stallion", "gelding", "mare", "foal", "chickens", "roosters", "eggCount", "harvestEgg", "calves", "cows", "bulls", "marketCattle",
                "attachment", "tractor", "miscellaneous", "addEquipment"})
            user.add(list, new JsonArray());
        setPassword(user, r.get("password"));
        store.add("users", user);
        if (isEmployee.equals("0"))
            user.addProperty("referralCode", user.get("_id").getAsString().substring(8).toUpperCase(Locale.ROOT));
        return BackendServer.answer(1, "Signed up", "account", visible(user));
    }

    static JsonObject user(Store store, String email) {
        return store.first("users", u -> u.get("username").getAsString().equalsIgnoreCase(String.valueOf(email)));
    }

    /** The user as the app reads it: without the password's hash and salt. */
    static JsonObject visible(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("hash");
        copy.remove("salt");
        return copy;
    }

    private static JsonObject farmAnswer(JsonObject farm, String msg) {
        return BackendServer.answer(1, msg, "data", farm);
    }

    private static void setPassword(JsonObject user, String password) throws Exception {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        user.addProperty("salt", hex(salt));
        user.addProperty("hash", hash(hex(salt), password));
    }

    private static boolean matches(JsonObject user, String password) throws Exception {
        return password != null && user.get("hash").getAsString().equals(hash(user.get("salt").getAsString(), password));
    }

    private static String hash(String salt, String password) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    /** Place search (autocomplete) and details over the shipped place list. */
    private static JsonObject places(BackendServer.Request r) {
        // Both Google Places calls are answered from the bundled place list. Any API key is
        // ignored, and the answer has no top-level "status" field, which Google's autocomplete and
        // details answers always carry (for example "OK" or "ZERO_RESULTS"). So an unknown placeid
        // gives an empty object here, where Google would report a status.
        JsonArray places = new JsonParser().parse(new InputStreamReader(
                Accounts.class.getResourceAsStream("/server/places.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonObject answer = new JsonObject();
        if (r.path.contains("autocomplete")) {
            String input = String.valueOf(r.get("input")).toLowerCase(Locale.ROOT);
            JsonArray predictions = new JsonArray();
            for (JsonElement place : places) {
                String name = place.getAsJsonObject().get("name").getAsString();
                // Matching is a plain case-insensitive substring test on the name, with no ranking
                // and no limit on the number of predictions. Google's autocomplete ranks its
                // predictions and returns at most five.
                if (name.toLowerCase(Locale.ROOT).contains(input)) {
                    JsonObject prediction = new JsonObject();
                    prediction.addProperty("place_id", place.getAsJsonObject().get("place_id").getAsString());
                    prediction.addProperty("description", name);
                    predictions.add(prediction);
                }
            }
            answer.add("predictions", predictions);
        } else {
            for (JsonElement place : places) {
                JsonObject p = place.getAsJsonObject();
                if (p.get("place_id").getAsString().equals(r.get("placeid"))) {
                    JsonObject location = new JsonObject();
                    location.add("lat", p.get("lat"));
                    location.add("lng", p.get("lng"));
                    JsonObject geometry = new JsonObject();
                    geometry.add("location", location);
                    JsonObject result = new JsonObject();
                    result.add("name", p.get("name"));
                    result.add("geometry", geometry);
                    // The details result holds only the name and geometry.location, whereas
                    // Google's details result also carries fields such as formatted_address.
                    answer.add("result", result);
                }
            }
        }
        return answer;
    }
}
