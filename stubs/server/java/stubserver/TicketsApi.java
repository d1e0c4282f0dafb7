package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The endpoints of tickets and fees: ticket types and their availability, participant forms, recording a paid
 * order or fee payment, the order/payment summaries, the user's tickets and payments and their printable pages.
 * Tables: ticketTypes (of an event by eventID, of a listing by listID), ticketSettings (tax, handling charge,
 * terms per event/listing), orders, payments.
 */
class TicketsApi {

    static void register(final StubServer s) {
        s.route("GetTicketTypes", r -> ticketTypes(s, s.find("events", "eventID", r.arg(0)), "eventID", r.arg(0)));
        s.route("GetListingTicketTypes", r -> ticketTypes(s, s.find("listings", "listingID", r.param("listID")),
                "listID", r.param("listID")));

        s.route("GetListTicketDisableDates", r -> {
            JSONObject ticket = s.find("ticketTypes", "id", r.param("ticketID"));
            if (ticket == null) return StubServer.json("type", "error");
            JSONArray dates = new JSONArray();
            JSONArray disabled = ticket.optJSONArray("disabledDates");
            for (int i = 0; disabled != null && i < disabled.length(); i++) dates.put(shown(disabled.getString(i)));
            // days already sold out are closed too
            for (JSONObject order : s.where("orders", "status", "success")) {
                JSONArray lines = order.getJSONArray("tickets");
                for (int i = 0; i < lines.length(); i++) {
                    String day = lines.getJSONObject(i).optString("tktEntryDate");
                    if (lines.getJSONObject(i).getString("ticketID").equals(ticket.getString("id")) && !day.isEmpty()
                            && dayLeft(s, ticket, day) <= 0 && !contains(dates, shown(day))) dates.put(shown(day));
                }
            }
            return StubServer.json("type", "success", "datesDisabled", dates);
        });

        s.route("GetAvailableTicketsForDailyTkt", r -> {
            JSONObject ticket = s.find("ticketTypes", "id", r.param("ticketID"));
            if (ticket == null) return StubServer.json("type", "error");
            return StubServer.json("type", "success",
                    "maxQuantity", String.valueOf(dayLeft(s, ticket, stored(r.param("tktEntryDate")))));
        });

        s.route("GetTicketColumnDetails", r -> {
            JSONObject data = new JSONObject();
            for (String id : r.param("ticketIDs").split(",")) {
                JSONObject ticket = s.find("ticketTypes", "id", id);
                if (ticket != null && ticket.has("fields")) data.put(id, ticket.getJSONArray("fields"));
            }
            return StubServer.json("msg", "success", "data", data);
        });

        // Records a ticket order the gateway has been paid for (or a free one) and takes the tickets off.
        s.route("PostTicketOrder", r -> {
            boolean event = r.param("listingType").equalsIgnoreCase("events");
            String ownerID = r.param("eventID");
            JSONObject settings = settings(s, event ? "eventID" : "listID", ownerID);
            JSONArray asked = new JSONArray(r.param("tickets"));
            JSONArray lines = new JSONArray();
            double subTotal = 0;
            for (int i = 0; i < asked.length(); i++) {
                JSONObject a = asked.getJSONObject(i);
                JSONObject ticket = s.find("ticketTypes", "id", a.getString("ticketID"));
                int quantity = Integer.parseInt(a.getString("quantity"));
                String day = a.optString("goingDate").isEmpty() ? "" : stored(a.getString("goingDate"));
                int left = day.isEmpty() ? Integer.parseInt(ticket.getString("availableTickets")) : dayLeft(s, ticket, day);
                if (quantity > left || quantity > Integer.parseInt(ticket.getString("orderLimit"))) {
                    return StubServer.json("msg", "error", "data", "Only " + left + " tickets of " + ticket.getString("ticketName") + " left");
                }
                subTotal += quantity * Double.parseDouble(ticket.getString("price"));
                lines.put(StubServer.json("ticketID", ticket.getString("id"), "ticketName", ticket.getString("ticketName"),
                        "quantity", String.valueOf(quantity), "price", ticket.getString("price"), "tktEntryDate", day));
            }
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONObject ticket = s.find("ticketTypes", "id", line.getString("ticketID"));
                if (line.getString("tktEntryDate").isEmpty()) {
                    ticket.put("availableTickets", String.valueOf(Integer.parseInt(ticket.getString("availableTickets"))
                            - Integer.parseInt(line.getString("quantity"))));
                }
            }
            double ihc = "1".equals(settings.optString("ih")) ? subTotal * Double.parseDouble(settings.optString("taxpercentage", "0")) / 100 : 0;
            JSONObject user = s.find("users", "userID", r.param("userID"));
            String orderID = s.nextId("orders", "orderID");
            // a free order has no gateway transaction: it gets its own id
            JSONObject order = StubServer.json("orderID", orderID, "txnid", r.param("txnid").isEmpty() ? "FREE" + orderID : r.param("txnid"),
                    "userID", r.param("userID"), "email", user == null ? "" : user.getString("email"),
                    "type", event ? "event" : "listTickets", event ? "eventID" : "listID", ownerID,
                    "checkoutId", r.param("checkoutId"), "tickets", lines,
                    "participants", r.param("participants").isEmpty() ? new JSONArray() : new JSONArray(r.param("participants")),
                    "subTotal", money(subTotal), "ihc", money(ihc), "amount", money(subTotal + ihc),
                    "cardnum", r.param("cardnum"), "addedon", StubServer.now(), "status", "success");
            s.table("orders").put(order);
            return StubServer.json("msg", "success", "txnid", order.getString("txnid"));
        });

        s.route("GetOrderSummary", r -> {
            JSONObject order = s.find("orders", "txnid", r.arg(0));
            JSONObject event = s.find("events", "eventID", order.getString("eventID"));
            JSONObject settings = settings(s, "eventID", event.getString("eventID"));
            JSONObject contact = s.find("users", "userID", event.optString("ownerUserID"));
            JSONArray similar = new JSONArray();
            for (JSONObject other : s.where("events", "cityID", event.getString("cityID"))) {
                if (other == event || !other.optString("categoryID").equals(event.optString("categoryID"))) continue;
                similar.put(StubServer.json("eventID", other.getString("eventID"), "slug", other.getString("slug"),
                        "eventName", other.getString("name"), "area", areaName(s, other), "featuredImage", other.optString("featuredImage"),
                        "rating", other.optString("rating", "null"), "isTickets", other.optString("tickets", "0")));
            }
            return StubServer.json("order", orderLines(order, false),
                    "event", StubServer.json("refundPolicy", settings.optString("refundPolicy"), "eventKey", "EV" + event.getString("eventID"),
                            "eventAddress", event.optString("address"), "featuredImage", event.optString("featuredImage"),
                            "eventStartDate", event.optString("startDate"), "eventEndDate", event.optString("endDate"),
                            "eventStartTime", event.optString("startTime"), "eventEndTime", event.optString("endTime"),
                            "eventName", event.getString("name"), "contactEmail", contact == null ? "" : contact.getString("email"),
                            "contactName", contactName(contact), "contactPhone", settings.optString("contactPhone")),
                    "similar_events", similar,
                    "transaction", StubServer.json("amount", order.getString("amount"), "ihc", order.getString("ihc"),
                            "cardnum", order.getString("cardnum"), "addedon", order.getString("addedon"), "txnid", order.getString("txnid")));
        });

        s.route("GetListingOrderSummary", r -> {
            JSONObject order = s.find("orders", "txnid", r.arg(0));
            JSONObject listing = s.find("listings", "listingID", order.getString("listID"));
            JSONObject settings = settings(s, "listID", listing.getString("listingID"));
            JSONObject contact = s.find("users", "userID", listing.optString("ownerUserID"));
            JSONArray similar = new JSONArray();
            for (JSONObject other : s.where("listings", "cityID", listing.getString("cityID"))) {
                if (other == listing || !other.optString("listingType").equals(listing.optString("listingType"))) continue;
                similar.put(StubServer.json("listID", other.getString("listingID"), "slug", other.getString("slug"),
                        "area", areaName(s, other), "feature_img", other.optString("featuredImage"), "name", other.getString("name"),
                        "desc", other.optString("description"), "age", other.optString("ageGroup"), "price", other.optString("price"),
                        "addr", other.optString("address"), "lat", other.optString("latitude"), "lng", other.optString("longitude"),
                        "rating", other.optString("rating", "null")));
            }
            return StubServer.json("order", orderLines(order, true),
                    "list", StubServer.json("refundPolicy", settings.optString("refundPolicy"), "featuredImage", listing.optString("featuredImage"),
                            "listName", listing.getString("name"), "listkey", "LS" + listing.getString("listingID"),
                            "address", listing.optString("address"), "email", contact == null ? "" : contact.getString("email"),
                            "contactPerson", contactName(contact), "phone", settings.optString("contactPhone")),
                    "similarLists", similar,
                    "transaction", StubServer.json("cardnum", order.getString("cardnum"), "addedon", order.getString("addedon"),
                            "txnid", order.getString("txnid")));
        });

        // Records a fee payment the gateway has been paid for; the handling charge is the listing's rate.
        s.route("PostFeePayment", r -> {
            JSONObject listing = s.find("listings", "listingID", r.param("listingID"));
            JSONObject settings = settings(s, "listID", r.param("listingID"));
            double amount = Double.parseDouble(r.param("amount"));
            double ihc = "1".equals(settings.optString("ih")) ? amount * Double.parseDouble(settings.optString("taxpercentage", "0")) / 100 : 0;
            JSONObject user = s.find("users", "userID", r.param("userID"));
            JSONObject payment = StubServer.json("paymentID", s.nextId("payments", "paymentID"), "txnID", r.param("txnid"),
                    "userID", r.param("userID"), "email", user == null ? "" : user.getString("email"),
                    "listingID", listing.getString("listingID"), "listName", listing.getString("name"),
                    "paymentPurpose", r.param("paymentPurpose"), "studentName", r.param("studentName"),
                    "amount", money(amount), "internetHandlingCharge", money(ihc), "totalAmount", money(amount + ihc),
                    "cardnum", r.param("cardnum"), "dateAdded", StubServer.now(), "status", "success");
            s.table("payments").put(payment);
            return StubServer.json("msg", "success", "txnid", payment.getString("txnID"));
        });

        s.route("GetPaymentSummary", r -> {
            JSONObject payment = s.find("payments", "txnID", r.arg(0));
            JSONObject listing = s.find("listings", "listingID", payment.getString("listingID"));
            JSONObject contact = s.find("users", "userID", listing.optString("ownerUserID"));
            return StubServer.json("title_msg", "Payment to " + listing.getString("name") + " for " + payment.getString("studentName"),
                    "pdf_uri", s.baseUrl + "PrintPayments/" + payment.getString("txnID"),
                    "list", StubServer.json("listID", listing.getString("listingID"), "email", contact == null ? "" : contact.getString("email"),
                            "contactPerson", contactName(contact), "phone", settings(s, "listID", listing.getString("listingID")).optString("contactPhone")),
                    "txnDetails", StubServer.json("paymentPurpose", payment.getString("paymentPurpose"),
                            "amount", "\u20B9 " + payment.getString("amount"), "totalAmount", "\u20B9 " + payment.getString("totalAmount"),
                            "internetHandlingCharge", "\u20B9 " + payment.getString("internetHandlingCharge"), "email", payment.getString("email")),
                    "cardDetails", StubServer.json("cardnum", payment.getString("cardnum"), "txnid", payment.getString("txnID"),
                            "addedon", payment.getString("dateAdded")));
        });

        s.route("GetMyTickets", r -> {
            JSONArray mine = new JSONArray();
            List<JSONObject> orders = s.where("orders", "userID", r.arg(0));
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject order = orders.get(i);
                boolean event = order.getString("type").equals("event");
                JSONObject of = event ? s.find("events", "eventID", order.getString("eventID"))
                        : s.find("listings", "listingID", order.getString("listID"));
                JSONObject row = StubServer.json("amount", order.getString("amount").equals("0.00") ? "0" : order.getString("amount"),
                        "eventName", of.getString("name"), "OrderDate", order.getString("addedon"), "txnid", order.getString("txnid"),
                        "status", order.getString("status"), "orderID", order.getString("orderID"), "type", order.getString("type"));
                if (event) {
                    row.put("startDate", of.optString("startDate")).put("endDate", of.optString("endDate"))
                            .put("startTime", of.optString("startTime")).put("endTime", of.optString("endTime"));
                }
                mine.put(row);
            }
            return StubServer.json("msg", "success", "mytickets", mine);
        });

        s.route("GetMyPayments", r -> {
            JSONArray mine = new JSONArray();
            List<JSONObject> payments = s.where("payments", "userID", r.param("userID"));
            for (int i = payments.size() - 1; i >= 0; i--) mine.put(payments.get(i));
            return StubServer.json("type", "success", "feePayments", mine);
        });

        s.route("PrintTickets", r -> printOrder(s, r.arg(0)));
        s.route("PrintListTickets", r -> printOrder(s, r.arg(0)));
        s.route("PrintPayments", r -> {
            JSONObject p = s.find("payments", "txnID", r.arg(0));
            return "<html><body><h1>" + p.getString("listName") + "</h1><p>" + p.getString("paymentPurpose") + " for "
                    + p.getString("studentName") + "</p><p>Amount: Rs " + p.getString("amount") + ", handling: Rs "
                    + p.getString("internetHandlingCharge") + ", total: Rs " + p.getString("totalAmount") + "</p><p>Transaction "
                    + p.getString("txnID") + " on " + p.getString("dateAdded") + "</p></body></html>";
        });
    }

    private static Object ticketTypes(StubServer s, JSONObject owner, String key, String id) throws Exception {
        List<JSONObject> tickets = s.where("ticketTypes", key, id);
        if (owner == null || tickets.isEmpty()) return StubServer.json("msg", "No tickets here", "data", "No tickets to purchase");
        boolean event = key.equals("eventID");
        JSONObject settings = settings(s, key, id);
        JSONObject head = StubServer.json("collectTicketDetails", settings.optString("collectTicketDetails", "0"),
                event ? "eventName" : "listName", owner.getString("name"), "slug", owner.getString("slug"),
                event ? "eventAddress" : "address", owner.optString("address"));
        if (event) {
            head.put("discountsEnabled", 0).put("eventStartDate", owner.optString("startDate")).put("eventEndDate", owner.optString("endDate"))
                    .put("eventStartTime", owner.optString("startTime")).put("eventEndTime", owner.optString("endTime"));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject t : tickets) {
            JSONObject row = StubServer.json("id", t.getString("id"), "ticketName", t.getString("ticketName"), "type", t.getString("type"),
                    "orderLimit", t.getString("orderLimit"), "price", t.getString("price"));
            row.put(event ? "availableTickets" : "availabletickets", t.getString("availableTickets"));
            if (event) row.put("collectTktDetails", t.optBoolean("collectTktDetails"));
            if (t.has("originalPrice")) row.put("originalPrice", t.getString("originalPrice"));
            if (t.has("discountText")) row.put("discountText", t.getString("discountText"));
            rows.put(row);
        }
        return StubServer.json("msg", "success", "data", StubServer.json(event ? "event" : "list", head, "tickets", rows,
                "taxpercentage", settings.optString("taxpercentage"), "ih", settings.optString("ih", "0"),
                "terms", settings.optString("terms"), "refundPolicy", settings.optString("refundPolicy")));
    }

    private static JSONArray orderLines(JSONObject order, boolean listing) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray lines = order.getJSONArray("tickets");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject row = new JSONObject(lines.getJSONObject(i).toString()).put("email", order.getString("email"));
            if (listing) row.put("amount", order.getString("amount")).put("ih", order.getString("ihc"));
            rows.put(row);
        }
        return rows;
    }

    private static String printOrder(StubServer s, String txnid) throws Exception {
        JSONObject order = s.find("orders", "txnid", txnid);
        JSONObject of = order.has("eventID") ? s.find("events", "eventID", order.getString("eventID"))
                : s.find("listings", "listingID", order.getString("listID"));
        StringBuilder html = new StringBuilder("<html><body><h1>" + of.getString("name") + "</h1><table>");
        JSONArray lines = order.getJSONArray("tickets");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            html.append("<tr><td>").append(line.getString("ticketName")).append("</td><td>").append(line.getString("quantity"))
                    .append("</td><td>").append(line.getString("tktEntryDate")).append("</td></tr>");
        }
        return html.append("</table><p>Total: Rs ").append(order.getString("amount")).append("</p><p>Transaction ")
                .append(txnid).append(" on ").append(order.getString("addedon")).append("</p></body></html>").toString();
    }

    /** The tax/handling/terms row of an event (eventID) or listing (listID); empty when it has none. */
    static JSONObject settings(StubServer s, String key, String id) {
        JSONObject row = s.find("ticketSettings", key, id);
        return row == null ? new JSONObject() : row;
    }

    /** Tickets of a per-day ticket still free on a day ("yyyy-MM-dd"). */
    private static int dayLeft(StubServer s, JSONObject ticket, String day) throws Exception {
        int left = Integer.parseInt(ticket.getString("availableTickets"));
        for (JSONObject order : s.where("orders", "status", "success")) {
            JSONArray lines = order.getJSONArray("tickets");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (line.getString("ticketID").equals(ticket.getString("id")) && line.optString("tktEntryDate").equals(day)) {
                    left -= Integer.parseInt(line.getString("quantity"));
                }
            }
        }
        return Math.max(left, 0);
    }

    private static String areaName(StubServer s, JSONObject row) {
        JSONObject area = s.find("areas", "id", row.optString("areaID"));
        return area == null ? "" : area.optString("areaName");
    }

    private static String contactName(JSONObject user) {
        return user == null ? "" : user.optString("firstName") + " " + user.optString("lastName");
    }

    private static boolean contains(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) if (a.optString(i).equals(v)) return true;
        return false;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** "yyyy-MM-dd" as the app shows dates: "dd MMM yyyy". */
    private static String shown(String day) throws Exception {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day));
    }

    private static String stored(String shownDay) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(shownDay));
    }
}
