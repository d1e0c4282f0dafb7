package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** The endpoints of the launch and the location choice: version, cities, areas, location prefs, push tokens. */
class LaunchApi {

    /** How far from an area's centre a fix still counts as that area, in km. */
    static final double AREA_RADIUS_KM = 10;

    static void register(final StubServer s) {
        s.route("GetVersionName", r -> StubServer.json("msg", "success", "deviceVersion", s.db.getJSONObject("version")));

        s.route("GetCitiesList", r -> {
            JSONArray cities = new JSONArray();
            JSONArray all = s.table("cities");
            for (int i = 0; i < all.length(); i++) {
                JSONObject city = new JSONObject(all.getJSONObject(i).toString());
                city.put("cityIcon", s.baseUrl + "images/" + city.getString("cityName") + ".png");
                cities.put(city);
            }
            return StubServer.json("status", "success", "cities", cities);
        });

        s.route("GetCityAreaInfo", r -> {
            double lat = Double.parseDouble(r.param("latitude"));
            double lng = Double.parseDouble(r.param("longitude"));
            JSONObject nearest = null;
            double best = AREA_RADIUS_KM;
            JSONArray areas = s.table("areas");
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                double d = distanceKm(lat, lng, area.getDouble("latitude"), area.getDouble("longitude"));
                if (d <= best) {
                    best = d;
                    nearest = area;
                }
            }
            if (nearest == null) {
                return StubServer.json("type", "error", "msg", "We are not in your area yet");
            }
            JSONObject city = s.find("cities", "cityID", nearest.getString("cityID"));
            return StubServer.json("type", "success", "data", StubServer.json(
                    "city", city.getString("cityID"), "displayName", city.getString("displayName"),
                    "areaName", nearest.getString("areaName"),
                    "latitude", nearest.getString("latitude"), "longitude", nearest.getString("longitude")));
        });

        s.route("GetUserLocationPref", r -> {
            JSONArray prefs = new JSONArray();
            List<JSONObject> rows = s.where("locationPrefs", "userID", r.param("userID"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                prefs.put(rows.get(i));
            }
            return StubServer.json("status", "success", "msg", prefs);
        });

        s.route("UpdateUserMobileToken", r -> {
            JSONObject device = s.find("deviceTokens", "deviceID", r.param("deviceID"));
            if (device == null) {
                device = new JSONObject().put("deviceID", r.param("deviceID"));
                s.table("deviceTokens").put(device);
            }
            device.put("userID", r.param("userID")).put("userType", r.param("userType"))
                    .put("deviceType", r.param("deviceType")).put("deviceToken", r.param("deviceToken"))
                    .put("latitude", r.param("latitude")).put("longitude", r.param("longitude"));
            return StubServer.json("msg", "success");
        });
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
