// Part of the backend replacement: the dashboard's calls (a farm by id, an employee's approval
// status), the profile edit of the settings, and the stand-in of the weather forecast service
// (OpenWeatherMap, which no run may reach) under weather/, computed from the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class Dashboard {

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("apiGetFarms", request -> {
            JsonObject farm = store.byId("farms", request.get("farm_id"));
            if (farm == null) return BackendServer.answer(0, "No farm found");
            return BackendServer.answer(1, "Farm found", "data", farm);
        });

        // An employee's request to the owner whose referral code it signed up with, and the
        // owner's farms.
        server.on("apiGetEmployeeStatus", request -> {
            String code = request.get("referralCode");
            JsonObject owner = store.first("users", user -> code != null && code.equals(Store.text(user, "referralCode"))
                    && !"1".equals(Store.text(user, "isEmployee")));
            JsonObject answer = BackendServer.answer(1, "Status found");
            JsonArray friends = owner == null ? new JsonArray()
                    : store.where("friends", "user_id", request.get("user_id"), "friend_id", owner.get("_id").getAsString());
            answer.add("friend", friends.size() == 0 ? null : friends.get(0));
            answer.add("farm", owner == null ? new JsonArray() : store.where("farms", "user_id", owner.get("_id").getAsString()));
            return answer;
        });

        server.on("apiEditProfile", request -> {
            JsonObject changes = new JsonObject();
            for (String key : new String[]{"first_name", "last_name", "phone_number"})
                if (request.get(key) != null) changes.addProperty(key, request.get(key));
            return store.update("users", request.get("user_id"), changes)
                    ? BackendServer.answer(1, "Profile updated") : BackendServer.answer(0, "No user found");
        });

        server.on("weather", request -> {
            if (request.path.isEmpty() || !request.path.get(0).equals("forecast"))
                return BackendServer.answer(0, "no call weather/" + String.join("/", request.path));
            return forecast(Double.parseDouble(request.get("lat")), Double.parseDouble(request.get("lon")), request.get("units"));
        });
    }

    private static final String[][] CONDITIONS = {{"01", "clear sky"}, {"02", "few clouds"}, {"03", "scattered clouds"},
            {"04", "broken clouds"}, {"10", "light rain"}, {"11", "thunderstorm"}};

    /**
     * Five days of three-hourly entries from the current slot: warmer towards the equator and in
     * the local summer, warmest at 15:00 local solar time, the sky set by place and day. Units as
     * the real service: "metric" °C, "imperial" °F, otherwise kelvin.
     */
    static JsonObject forecast(double lat, double lon, String units) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        LocalDateTime slot = now.withHour(now.getHour() / 3 * 3).withMinute(0).withSecond(0).withNano(0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < 40; i++, slot = slot.plusHours(3)) {
            double localHour = ((slot.getHour() + lon / 15) % 24 + 24) % 24;
            int summerDay = lat >= 0 ? 196 : 15;
            double dayMean = 27 - 0.45 * Math.abs(lat)
                    + 10 * Math.abs(lat) / 90 * Math.cos(2 * Math.PI * (slot.getDayOfYear() - summerDay) / 365);
            double temp = dayMean + 5 * Math.cos(2 * Math.PI * (localHour - 15) / 24);
            double sky = (Math.sin(lat * 0.7 + lon * 0.3 + slot.toLocalDate().toEpochDay() * 1.3) + 1) / 2;
            String[] condition = CONDITIONS[Math.min((int) (sky * CONDITIONS.length), CONDITIONS.length - 1)];
            boolean snow = condition[0].equals("10") && temp < 0;

            JsonObject main = new JsonObject();
            main.addProperty("temp", inUnits(temp, units));
            main.addProperty("temp_min", inUnits(dayMean - 5, units));
            main.addProperty("temp_max", inUnits(dayMean + 5, units));
            JsonObject weather = new JsonObject();
            weather.addProperty("description", snow ? "light snow" : condition[1]);
            weather.addProperty("icon", (snow ? "13" : condition[0]) + (localHour >= 6 && localHour < 18 ? "d" : "n"));
            JsonArray weathers = new JsonArray();
            weathers.add(weather);
            JsonObject entry = new JsonObject();
            entry.addProperty("dt", slot.toEpochSecond(ZoneOffset.UTC));
            entry.addProperty("dt_txt", slot.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            entry.add("main", main);
            entry.add("weather", weathers);
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cod", "200");
        answer.addProperty("cnt", list.size());
        answer.add("list", list);
        return answer;
    }

    private static double inUnits(double celsius, String units) {
        double value = "metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
        return Math.round(value * 100) / 100.0;
    }
}
