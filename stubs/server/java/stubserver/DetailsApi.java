/*
 * Listing and event answers are assembled from the server's tables, but several fields are fixed
 * here rather than stored. These are the fee and booking button labels, the empty age and price of
 * similar listings, and the two picture paths made from each slug.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The endpoints of the listing and event screens: details, likes, reviews (which keep the average
 * rating of their listing or event), the contact message and the enquiry to a listing's provider.
 */
class DetailsApi {

    static void register(final StubServer s) {
        s.route("GetListingDetails", r -> {
            JSONObject listing = s.find("listings", r.arg(1).equals("true") ? "slug" : "listingID", r.arg(0));
            if (listing == null) return StubServer.json("msg", "error", "data", "no such listing");
            return listingDetails(s, listing, r.param("userID"));
        });

        s.route("GetEventDetails", r -> {
            JSONObject event = s.find("events", r.arg(1).equals("true") ? "slug" : "eventID", r.arg(0));
            if (event == null) return StubServer.json("msg", "error", "data", "no such event");
            return StubServer.json("msg", "success", "data", eventDetails(s, event, r.param("userID")));
        });

        s.route("PostLike", r -> like(s, "listings", "listingID", r.param("listID"), r.param("userID"), true));
        s.route("PostUnLike", r -> like(s, "listings", "listingID", r.param("listID"), r.param("userID"), false));
        s.route("PostEventLike", r -> like(s, "events", "eventID", r.param("eventID"), r.param("userID"), true));
        s.route("PostEventUnLike", r -> like(s, "events", "eventID", r.param("eventID"), r.param("userID"), false));

        s.route("PostReview", r -> review(s, "listings", "listingID", r.param("listID"), r.param("userID"),
                r.param("rating"), r.param("comment")));
        s.route("PostEventReview", r -> review(s, "events", "eventID", r.param("eventID"), r.param("userID"),
                r.param("rating"), r.param("comment")));
        s.route("PostEditReview", r -> editReview(s, "listings", "listingID", r.param("listID"), r.param("editID"),
                r.param("editRating"), r.param("editReview")));
        s.route("PostEditEventReview", r -> editReview(s, "events", "eventID", r.param("eventID"), r.param("editID"),
                r.param("editRating"), r.param("editReview")));

        // ContactUsActivity reads the plain body "success"
        s.route("SendMessage", r -> {
            JSONObject about = r.param("type").equals("events") ? s.find("events", "eventID", r.param("id"))
                    : s.find("listings", "listingID", r.param("id"));
            if (about == null || r.param("from").isEmpty() || r.param("message").isEmpty()) return "error";
            // Nothing is delivered to the listing or event: the message is only kept in the
            // contactMessages table.
            s.table("contactMessages").put(StubServer.json("id", s.nextId("contactMessages", "id"),
                    "aboutID", r.param("id"), "type", r.param("type"), "from", r.param("from"), "name", r.param("name"),
                    "subject", r.param("subject"), "message", r.param("message"), "dateTime", StubServer.now()));
            return "success";
        });

        // the enquiry of EnquiryFormActivity, filed as a conversation with the listing's provider
        s.route("PostEnquiry", r -> {
            JSONObject listing = s.find("listings", "listingID", r.param("listID"));
            JSONObject type = s.find("enquiryTypes", "id", r.param("enquiryType"));
            if (listing == null || type == null || r.param("userID").isEmpty() || r.param("message").trim().isEmpty()) {
                return StubServer.json("msg", "error", "data", "Please choose an enquiry type and write your message");
            }
            s.startConversation(r.param("userID"), listing.getString("ownerUserID"),
                    type.getString("type") + ": " + listing.getString("name"), type.getString("type"), r.param("message").trim());
            return StubServer.json("msg", "success", "data", "Your enquiry is sent to " + listing.getString("name")
                    + ". You will find their answer in your inbox.");
        });
    }

    /** The extra details of a listing or an event (tags, amenities, timings...), {} when none. */
    static JSONObject more(StubServer s, String kind, String id) {
        for (JSONObject row : s.where("details", "id", id)) {
            if (row.optString("kind").equals(kind)) return row;
        }
        return new JSONObject();
    }

    /** The picture paths of a listing or event, relative to the base URL, comma separated. */
    static String pictures(String slug) {
        // Every item gets exactly these two paths, named from its slug; no picture table is
        // consulted and no file is checked.
        return "slider/" + slug + "-1.jpg,slider/" + slug + "-2.jpg";
    }

    private static JSONObject listingDetails(StubServer s, JSONObject listing, String userID) throws Exception {
        String id = listing.getString("listingID");
        JSONObject more = more(s, "listing", id);
        JSONObject area = s.find("areas", "id", listing.optString("areaID"));
        JSONObject category = s.find("categories", "id", listing.optString("categoryID"));
        // feePaymentLabel is the fixed text "Pay Fees" for every listing, not a stored value.
        JSONObject d = StubServer.json("listID", id, "slug", listing.getString("slug"), "listName", listing.getString("name"),
                "images", pictures(listing.getString("slug")), "rating", listing.optString("rating", "null"),
                "description", listing.optString("description"), "iskeBadge", listing.optString("isCurated"),
                // the app reads the kind of listing (1 school, 2 class) under this name
                "categoryID", listing.optString("listingType"),
                "receivePayments", listing.optString("receivePayments"), "feePaymentLabel", "Pay Fees",
                "enableTickets", listing.optString("enableTickets"),
                "terms", more.optString("terms"), "refundPolicy", more.optString("refundPolicy"),
                "latitude", listing.optString("latitude"), "longitude", listing.optString("longitude"),
                "likes", String.valueOf(s.where("itemLikes", "itemID", "listings/" + id).size()),
                "address", listing.optString("address"), "admissionProcedure", more.optString("admissionProcedure"),
                "academic", more.optJSONArray("academic") == null ? new JSONArray() : more.getJSONArray("academic"),
                "slots", more.optJSONArray("slots") == null ? new JSONArray() : more.getJSONArray("slots"),
                "amenties", more.optJSONArray("amenities") == null ? new JSONArray() : more.getJSONArray("amenities"),
                "serviceName", category == null ? "" : category.getString("name"),
                "enquiryTypes", s.table("enquiryTypes"));
        if (!more.optString("tags").isEmpty()) d.put("tags", more.getString("tags"));
        JSONObject fees = TicketsApi.settings(s, "listID", id);
        if (fees.optString("ih").equals("1")) {
            d.put("ihcmsg", "A handling charge of " + fees.getString("taxpercentage") + "% is added to the amount you pay");
        }

        JSONArray listEvents = new JSONArray();
        for (JSONObject e : s.where("events", "listingID", id)) {
            JSONObject eArea = s.find("areas", "id", e.optString("areaID"));
            // bookingBtnLabel is fixed to "BOOK NOW" for every event, whatever its tickets
            // setting.
            listEvents.put(StubServer.json("eventID", e.getString("eventID"), "slug", e.getString("slug"),
                    "eventName", e.getString("name"), "area", eArea == null ? "" : eArea.getString("areaName"),
                    "rating", e.optString("rating", "null"), "eventOgranizedBy", listing.getString("name"),
                    "eventPictures", pictures(e.getString("slug")), "bookNow", e.optString("tickets"),
                    "bookingBtnLabel", "BOOK NOW"));
        }
        d.put("listEvents", listEvents);

        JSONArray similar = new JSONArray();
        for (JSONObject l : s.where("listings", "listingType", listing.optString("listingType"))) {
            if (l == listing || !l.optString("cityID").equals(listing.optString("cityID"))) continue;
            JSONObject lArea = s.find("areas", "id", l.optString("areaID"));
            // age and price are always empty strings in similar listings.
            similar.put(StubServer.json("listID", l.getString("listingID"), "slug", l.getString("slug"),
                    "area", lArea == null ? "" : lArea.getString("areaName"), "feature_img", pictures(l.getString("slug")),
                    "name", l.getString("name"), "desc", l.optString("description"), "age", "", "price", "",
                    "addr", l.optString("address"), "lat", l.optString("latitude"), "lng", l.optString("longitude"),
                    "rating", l.optString("rating", "null")));
        }
        d.put("similarLists", similar);

        JSONArray comments = new JSONArray();
        JSONArray own = new JSONArray();
        for (JSONObject review : reviews(s, "listings", id)) {
            JSONObject c = comment(s, review);
            comments.put(c);
            if (review.getString("userID").equals(userID)) {
                own.put(new JSONObject(c.toString()).put("commentID", review.getString("id")));
            }
        }
        d.put("comments", comments);
        if (own.length() > 0) d.put("editComment", own);
        if (area != null) d.put("areaName", area.getString("areaName"));
        return d;
    }

    private static JSONObject eventDetails(StubServer s, JSONObject event, String userID) throws Exception {
        String id = event.getString("eventID");
        JSONObject more = more(s, "event", id);
        JSONObject area = s.find("areas", "id", event.optString("areaID"));
        JSONObject category = s.find("categories", "id", event.optString("categoryID"));
        // bookingBtnLabel is the same fixed "BOOK NOW" here and in similarEvents.
        JSONObject d = StubServer.json("eventID", id, "eventName", event.getString("name"), "slug", event.getString("slug"),
                "eventPictures", pictures(event.getString("slug")),
                "latitude", event.optString("latitude"), "longitude", event.optString("longitude"),
                "eventDesc", event.optString("description"),
                "eventStartDate", event.optString("startDate"), "eventEndDate", event.optString("endDate"),
                "eventStartTime", event.optString("startTime"), "eventEndTime", event.optString("endTime"),
                "iskeBadge", event.optString("isCurated"),
                "likes", String.valueOf(s.where("itemLikes", "itemID", "events/" + id).size()),
                "tickets", event.optString("tickets"), "bookingBtnLabel", "BOOK NOW",
                "category", category == null ? "" : category.getString("name"),
                "eventRating", event.optString("rating", "0"), "eventAddress", event.optString("address"),
                "terms", more.optString("terms"), "eventRegistrationInfo", more.optString("registrationInfo"),
                "refundPolicy", more.optString("refundPolicy"));
        if (!more.optString("tags").isEmpty()) d.put("eventTags", more.getString("tags"));

        JSONArray similar = new JSONArray();
        JSONArray all = s.table("events");
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            if (e == event || !e.optString("cityID").equals(event.optString("cityID"))) continue;
            JSONObject eArea = s.find("areas", "id", e.optString("areaID"));
            similar.put(StubServer.json("eventID", e.getString("eventID"), "slug", e.getString("slug"),
                    "eventName", e.getString("name"), "area", eArea == null ? "" : eArea.getString("areaName"),
                    "rating", e.optString("rating", "null"), "featuredImage", "slider/" + e.getString("slug") + "-1.jpg",
                    "bookingBtnLabel", "BOOK NOW", "isTickets", e.optString("tickets")));
        }
        d.put("similarEvents", similar);

        JSONArray comments = new JSONArray();
        for (JSONObject review : reviews(s, "events", id)) {
            comments.put(comment(s, review));
            if (review.getString("userID").equals(userID)) {
                d.put("editComment", StubServer.json("commentID", review.getString("id"), "name", name(s, userID),
                        "comment", review.optString("comment"), "rating", review.getString("rating")));
            }
        }
        d.put("comments", comments);
        return d;
    }

    private static List<JSONObject> reviews(StubServer s, String table, String id) {
        return s.where("reviews", "itemID", table + "/" + id);
    }

    /** A review as the ratings screen reads it; "id" is its writer, by which the screen leaves out the user's own. */
    private static JSONObject comment(StubServer s, JSONObject review) throws Exception {
        JSONObject reply = review.optJSONObject("reply");
        return StubServer.json("id", review.getString("userID"), "name", name(s, review.getString("userID")),
                "comment", review.optString("comment"), "rating", review.getString("rating"),
                "commentDate", review.optString("commentDate"), "reply", reply == null ? new JSONObject() : reply);
    }

    private static String name(StubServer s, String userID) {
        JSONObject user = s.find("users", "userID", userID);
        return user == null ? "Guest" : (user.optString("firstName") + " " + user.optString("lastName")).trim();
    }

    private static JSONObject like(StubServer s, String table, String idField, String id, String userID, boolean like)
            throws Exception {
        JSONObject item = s.find(table, idField, id);
        if (item == null || userID.isEmpty()) return StubServer.json("msg", "error", "data", "not found");
        if (item.optString("ownerUserID").equals(userID)) return StubServer.json("msg", "error", "data", "self");
        JSONArray likes = s.table("itemLikes");
        int mine = -1;
        for (int i = 0; i < likes.length(); i++) {
            JSONObject l = likes.getJSONObject(i);
            if (l.getString("itemID").equals(table + "/" + id) && l.getString("userID").equals(userID)) mine = i;
        }
        if (like) {
            if (mine >= 0) return StubServer.json("msg", "error", "data", "liked");
            likes.put(StubServer.json("itemID", table + "/" + id, "userID", userID));
        } else if (mine >= 0) {
            likes.remove(mine);
        }
        return StubServer.json("msg", "success", "data", String.valueOf(s.where("itemLikes", "itemID", table + "/" + id).size()));
    }

    private static JSONObject review(StubServer s, String table, String idField, String id, String userID, String rating,
                                     String comment) throws Exception {
        JSONObject item = s.find(table, idField, id);
        if (item == null || userID.isEmpty()) return StubServer.json("msg", "error", "data", "not found");
        if (item.optString("ownerUserID").equals(userID)) return StubServer.json("msg", "error", "data", "self");
        if (!(Double.parseDouble(rating) > 0)) return StubServer.json("msg", "error", "data", "rating");
        for (JSONObject review : reviews(s, table, id)) {
            if (review.getString("userID").equals(userID)) return StubServer.json("msg", "error", "data", "reviewed");
        }
        s.table("reviews").put(StubServer.json("id", s.nextId("reviews", "id"), "itemID", table + "/" + id,
                "userID", userID, "rating", rating, "comment", comment, "commentDate", StubServer.now()));
        average(s, item, table, id);
        return StubServer.json("msg", "success");
    }

    private static JSONObject editReview(StubServer s, String table, String idField, String id, String reviewID,
                                         String rating, String comment) throws Exception {
        JSONObject item = s.find(table, idField, id);
        JSONObject review = s.find("reviews", "id", reviewID);
        if (item == null || review == null || !review.getString("itemID").equals(table + "/" + id)
                || !(Double.parseDouble(rating) > 0)) {
            return StubServer.json("msg", "error", "data", "not found");
        }
        review.put("rating", rating).put("comment", comment).put("commentDate", StubServer.now());
        average(s, item, table, id);
        return StubServer.json("msg", "success");
    }

    /** The rating of a listing or event is the mean of its reviews, to one decimal. */
    private static void average(StubServer s, JSONObject item, String table, String id) throws Exception {
        double sum = 0;
        List<JSONObject> all = reviews(s, table, id);
        for (JSONObject review : all) sum += Double.parseDouble(review.getString("rating"));
        item.put("rating", String.valueOf(Math.round(sum / all.size() * 10) / 10.0));
    }
}
