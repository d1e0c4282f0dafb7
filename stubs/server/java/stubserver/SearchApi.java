package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** The endpoints of the search screens: filtered and sorted listings and events, and the saved search alerts. */
class SearchApi {

    static void register(final StubServer s) {
        s.route("GetSearchFilterListings", r -> {
            String type = r.param("serviceType");
            boolean events = type.equals("0");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray all = s.table(events ? "events" : "listings");
            for (int i = 0; i < all.length(); i++) {
                JSONObject row = all.getJSONObject(i);
                if (!row.optString("cityID").equals(r.param("city"))) continue;
                if (!events && !row.optString("listingType").equals(type.equals("3") ? "2" : type)) continue;
                if (!inList(r.param("area"), row.optString("areaID"))) continue;
                if (!inList(r.param("services"), row.optString("categoryID"))) continue;
                if (events && !matchesEventFilters(r, row)) continue;
                if (!r.param("keyword").isEmpty() && !matchesKeyword(s, r.param("keyword"), row, events)) continue;
                rows.add(row);
            }
            rows.sort(order(r.param("sort")));

            JSONArray data = new JSONArray();
            for (JSONObject row : rows) {
                data.put(item(s, row, events));
            }
            JSONArray sort = new JSONArray()
                    .put(StubServer.json("id", "1", "name", "Top rated", "param", "rating"))
                    .put(StubServer.json("id", "2", "name", "Newest", "param", "newest"))
                    .put(StubServer.json("id", "3", "name", "Name A-Z", "param", "name"));
            JSONObject answer = StubServer.json("msg", "success", "sort", sort, "data", data);
            if (data.length() == 0) {
                answer.put("alert", StubServer.json("title", "Nothing found",
                        "body", "Nothing matches your search yet. Tell other parents what you are looking for.",
                        "btnInfo", StubServer.json("label", "Ask the community", "urlType", "inApp", "permLink", "")));
            }
            return answer;
        });

        s.route("CreateNewAlert", r -> {
            if (r.param("userID").isEmpty() || r.param("alertName").isEmpty()) {
                return StubServer.json("msg", "error", "data", "userID and alertName are required");
            }
            JSONObject alert = StubServer.json("id", s.nextId("alerts", "id"), "userID", r.param("userID"),
                    "addDateTime", StubServer.now());
            s.table("alerts").put(fill(alert, r));
            return StubServer.json("msg", "success",
                    "data", "Your alert \"" + r.param("alertName") + "\" is set. We will tell you when something new matches it.");
        });

        s.route("UpdateAlert", r -> {
            JSONObject alert = s.find("alerts", "id", r.arg(0));
            if (alert == null) return StubServer.json("msg", "error", "data", "no such alert");
            fill(alert, r);
            return StubServer.json("msg", "success", "data", alert);
        });

        s.route("DeleteAlert", r -> {
            JSONArray alerts = s.table("alerts");
            for (int i = 0; i < alerts.length(); i++) {
                if (alerts.getJSONObject(i).optString("id").equals(r.arg(0))) {
                    alerts.remove(i);
                    return StubServer.json("msg", "success");
                }
            }
            return StubServer.json("msg", "error");
        });

        s.route("GetAlertsList", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject alert : s.where("alerts", "userID", r.arg(0))) {
                data.put(alert);
            }
            return StubServer.json("type", "success", "msg", "", "data", data);
        });
    }

    /** Stores the filters of a search as the app sends them with an alert. */
    private static JSONObject fill(JSONObject alert, StubServer.Request r) throws Exception {
        return alert.put("alertName", r.param("alertName")).put("cityID", r.param("cityID"))
                .put("areaIDs", r.param("subAreas")).put("serviceIDs", r.param("services"))
                .put("keyword", r.param("keyword")).put("eventType", r.param("filters"))
                .put("ageGroup", r.param("ageGroup")).put("estartDate", r.param("estartDate"))
                .put("eEndDate", r.param("eEndDate"));
    }

    /** "" and "0" mean all; otherwise a comma list of ids (empty parts ignored). */
    static boolean inList(String list, String id) {
        if (list.isEmpty() || list.equals("0")) return true;
        return Arrays.asList(list.replace(" ", "").split(",")).contains(id);
    }

    private static boolean matchesEventFilters(StubServer.Request r, JSONObject event) {
        String eventType = r.param("filters");
        if (!eventType.isEmpty() && !eventType.equalsIgnoreCase(event.optString("eventType"))) return false;
        String age = r.param("ageGroup");
        if (!age.isEmpty() && !age.equals(event.optString("ageGroup")) && !overlaps(age, event.optString("ageGroup"))) {
            return false;
        }
        // the event must run on some day of the chosen range ("yyyy-M-d", either end may be missing)
        String from = isoDate(r.param("estartDate"));
        String to = isoDate(r.param("eEndDate"));
        if (!from.isEmpty() && event.optString("endDate").compareTo(from) < 0) return false;
        if (!to.isEmpty() && event.optString("startDate").compareTo(to) > 0) return false;
        return true;
    }

    /** Two "a-b" ranges (years) that share an age. */
    private static boolean overlaps(String a, String b) {
        try {
            String[] x = a.split("-"), y = b.split("-");
            return Integer.parseInt(x[0].trim()) <= Integer.parseInt(y[1].trim())
                    && Integer.parseInt(y[0].trim()) <= Integer.parseInt(x[1].trim());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** "2027-4-5" as "2027-04-05"; "" stays "". */
    static String isoDate(String date) {
        String[] p = date.trim().split("-");
        if (p.length != 3) return "";
        return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                Integer.parseInt(p[2]));
    }

    private static boolean matchesKeyword(StubServer s, String keyword, JSONObject row, boolean event) {
        JSONObject category = s.find("categories", "id", row.optString("categoryID"));
        JSONObject area = s.find("areas", "id", row.optString("areaID"));
        JSONObject more = DetailsApi.more(s, event ? "event" : "listing", event ? row.optString("eventID") : row.optString("listingID"));
        String text = row.optString("name") + " " + row.optString("description") + " " + more.optString("tags")
                + " " + (category == null ? "" : category.optString("name")) + " " + (area == null ? "" : area.optString("areaName"));
        return text.toLowerCase(Locale.US).contains(keyword.trim().toLowerCase(Locale.US));
    }

    /** The sort the app sends back (a "param" of the sort list); by default featured first, then by name. */
    private static Comparator<JSONObject> order(String sort) {
        Comparator<JSONObject> byName = Comparator.comparing(o -> o.optString("name").toLowerCase(Locale.US));
        switch (sort) {
            case "rating":
                return Comparator.<JSONObject>comparingDouble(o -> -o.optDouble("rating", 0)).thenComparing(byName);
            case "newest":
                return Comparator.<JSONObject, String>comparing(o -> o.optString("addDateTime")).reversed().thenComparing(byName);
            case "name":
                return byName;
            default:
                return Comparator.<JSONObject>comparingInt(o -> o.optString("isFeatured").equals("1") ? 0 : 1).thenComparing(byName);
        }
    }

    /** One result row as SearchResultsActivity reads it. */
    private static JSONObject item(StubServer s, JSONObject row, boolean event) throws Exception {
        JSONObject area = s.find("areas", "id", row.optString("areaID"));
        JSONObject category = s.find("categories", "id", row.optString("categoryID"));
        String id = event ? row.getString("eventID") : row.getString("listingID");
        JSONObject item = StubServer.json("id", id, "slug", row.optString("slug"), "name", row.getString("name"),
                "featuredImage", DetailsApi.pictures(row.optString("slug")),
                "isFeatured", row.optString("isFeatured"), "iskeBadge", row.optString("isCurated"),
                "area", area == null ? "" : area.getString("areaName"), "rating", row.optString("rating", "null"),
                "serviceName", category == null ? "" : category.getString("name"), "catID", row.optString("categoryID"),
                "serviceType", event ? "0" : row.optString("listingType"));
        if (event) {
            item.put("tickets", row.optString("tickets")).put("bookingBtnLabel", "BOOK NOW")
                    .put("eventDate", row.optString("startDate")).put("eventTime", row.optString("startTime"));
        } else {
            item.put("tickets", row.optString("enableTickets"));
        }
        return item;
    }
}
