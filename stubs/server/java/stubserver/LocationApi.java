package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** Saving a user's place, and the filter lists of a city (its areas, categories, event types, age groups). */
class LocationApi {

    static void register(final StubServer s) {
        s.route("UpdateUserLocation", r -> {
            JSONObject city = s.find("cities", "cityID", r.param("cityID"));
            String areaName = r.param("areaName").trim();
            if (r.param("userID").isEmpty() || city == null || areaName.isEmpty()) {
                return StubServer.json("status", "error", "msg", "Please choose city and area");
            }
            JSONObject area = null;
            for (JSONObject a : s.where("areas", "cityID", city.getString("cityID"))) {
                if (a.getString("areaName").equalsIgnoreCase(areaName)) area = a;
            }
            String latitude = r.param("latitude"), longitude = r.param("longitude");
            if (area != null && latitude.isEmpty()) latitude = area.getString("latitude");
            if (area != null && longitude.isEmpty()) longitude = area.getString("longitude");
            // the same place chosen again moves to the top of the recent ones
            JSONArray prefs = s.table("locationPrefs");
            for (int i = prefs.length() - 1; i >= 0; i--) {
                JSONObject p = prefs.getJSONObject(i);
                if (p.optString("userID").equals(r.param("userID")) && p.optString("cityId").equals(city.getString("cityID"))
                        && p.optString("areaName").equalsIgnoreCase(areaName)) {
                    prefs.remove(i);
                }
            }
            prefs.put(StubServer.json("userID", r.param("userID"), "cityId", city.getString("cityID"),
                    "cityName", city.getString("cityName"), "displayName", city.getString("displayName"),
                    "areaName", area != null ? area.getString("areaName") : areaName,
                    "subareaId", area != null ? area.getString("id") : "", "latitude", latitude, "longitude", longitude));
            return StubServer.json("status", "success");
        });

        s.route("GetFiltersList", r -> {
            String cityID = r.param("city");
            JSONArray subAreas = new JSONArray().put(StubServer.json("id", "0", "areaName", "All Areas"));
            for (JSONObject a : s.where("areas", "cityID", cityID)) {
                subAreas.put(StubServer.json("id", a.getString("id"), "areaName", a.getString("areaName"),
                        "latitude", a.getString("latitude"), "longitude", a.getString("longitude")));
            }
            JSONArray schoolServices = services(s, "1"), classServices = services(s, "2");
            JSONArray eventCategories = new JSONArray().put(StubServer.json("id", "0", "eventType", "All"));
            for (JSONObject c : s.where("categories", "listingType", "0")) {
                eventCategories.put(StubServer.json("id", c.getString("id"), "eventType", c.getString("name")));
            }
            // the event types and age groups of the city's events: key = the filter value, value = the label
            JSONObject eventTypes = new JSONObject(), ageGroup = new JSONObject();
            for (JSONObject e : s.where("events", "cityID", cityID)) {
                String type = e.optString("eventType");
                if (!type.isEmpty()) eventTypes.put(type, Character.toUpperCase(type.charAt(0)) + type.substring(1));
                if (!e.optString("ageGroup").isEmpty()) ageGroup.put(e.getString("ageGroup"), e.getString("ageGroup") + " years");
            }
            return StubServer.json("data", StubServer.json("subAreas", subAreas, "schoolservices", schoolServices,
                    "classservices", classServices, "eventcategories", eventCategories,
                    "eventTypes", eventTypes, "ageGroup", ageGroup));
        });
    }

    /** The categories of a listing type, after the "All" row (id "0"). */
    private static JSONArray services(StubServer s, String listingType) throws Exception {
        JSONArray services = new JSONArray().put(StubServer.json("serviceID", "0", "serviceName", "All"));
        List<JSONObject> categories = s.where("categories", "listingType", listingType);
        for (JSONObject c : categories) {
            services.put(StubServer.json("serviceID", c.getString("id"), "serviceName", c.getString("name")));
        }
        return services;
    }
}
