package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox and the notifications: conversations (enquiries, contact and private messages) with
 * per-user read marks, replies that notify the other party, and each user's notifications.
 */
class InboxApi {

    static void register(final StubServer s) {
        s.route("GetInbox", r -> {
            String userID = r.param("userID");
            List<JSONObject> mine = conversationsOf(s, userID);
            // the conversation with the latest message first
            mine.sort((a, b) -> last(b).optString("dateTime").compareTo(last(a).optString("dateTime")));
            JSONArray data = new JSONArray();
            for (JSONObject c : mine) {
                JSONObject other = otherParty(s, c, userID);
                JSONObject lastMessage = last(c);
                data.put(StubServer.json("fromName", name(other), "fromPic", other.optString("profilePic"),
                        "subject", c.getString("subject"), "enquiryTypeID", c.optString("enquiryTypeID", c.getString("id")),
                        "enquiryHash", c.getString("enquiryHash"), "message", lastMessage.getString("message"),
                        "dateTime", lastMessage.getString("dateTime"), "unread", String.valueOf(unread(c, userID)),
                        "enquiryType", c.getString("enquiryType")));
            }
            return StubServer.json("status", "success", "data", data);
        });

        s.route("GetConversationThread", r -> {
            String userID = r.param("userID");
            JSONObject c = conversation(s, r.arg(0), userID);
            if (c == null) {
                return StubServer.json("type", "error", "msg", "No such conversation");
            }
            JSONObject other = otherParty(s, c, userID);
            JSONArray messages = c.getJSONArray("messages");
            JSONArray enquries = new JSONArray();
            int unreadIndex = -1;
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                if (unreadIndex < 0 && !readBy(m, userID)) unreadIndex = i;
                boolean readByAll = readBy(m, c.getString("fromUserID")) && readBy(m, c.getString("toUserID"));
                enquries.put(StubServer.json("message", m.getString("message"), "enquiryMasterID", c.getString("id"),
                        "userID", m.getString("userID"), "isRead", readByAll ? "1" : "0", "id", m.getString("id"),
                        "userName", name(s.find("users", "userID", m.getString("userID"))),
                        "dateTime", m.getString("dateTime")));
            }
            return StubServer.json("type", "success", "data", StubServer.json("unreadIndex", String.valueOf(unreadIndex),
                    "fromInfo", StubServer.json("fromPic", other.optString("profilePic"), "fromName", name(other),
                            "subject", c.getString("subject")),
                    "enquries", enquries));
        });

        s.route("ChangeIsReadStatus", r -> {
            String userID = r.param("userID");
            JSONObject c = conversation(s, r.arg(0), userID);
            if (c == null) {
                return StubServer.json("type", "error");
            }
            JSONArray messages = c.getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                if (!readBy(m, userID)) m.getJSONArray("readBy").put(userID);
            }
            return StubServer.json("type", "success");
        });

        s.route("PostReply", r -> {
            String userID = r.param("userID");
            JSONObject c = conversation(s, r.param("enquiryHash"), userID);
            if (c == null || r.param("message").trim().isEmpty()) {
                return StubServer.json("data", "failed");
            }
            s.addMessage(c, userID, r.param("message"));
            JSONObject other = otherParty(s, c, userID);
            JSONObject me = s.find("users", "userID", userID);
            s.addNotification(other.getString("userID"), "inbox", "hash", "New message from " + name(me),
                    r.param("message"), c.getString("id")).put("link", c.getString("enquiryHash"));
            return StubServer.json("data", "success");
        });

        s.route("GetMyNotifications", r -> {
            List<JSONObject> rows = s.where("notifications", "userID", r.param("userID"));
            JSONArray list = new JSONArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                list.put(rows.get(i));
            }
            return StubServer.json("msg", "success", "notifications", list);
        });

        s.route("SetNotificationIsRead", r -> {
            for (JSONObject n : s.where("notifications", "id", r.param("notificationSentID"))) {
                if (n.getString("userID").equals(r.param("userID"))) {
                    n.put("isRead", "1");
                    return StubServer.json("msg", "success");
                }
            }
            return StubServer.json("msg", "error");
        });

        s.route("GetUnReadNotifyCount", r -> {
            int count = 0;
            for (JSONObject n : s.where("notifications", "userID", r.param("userID"))) {
                if (n.optString("isRead").equals("0")) count++;
            }
            return StubServer.json("msg", "success", "count", String.valueOf(count));
        });
    }

    static List<JSONObject> conversationsOf(StubServer s, String userID) {
        List<JSONObject> rows = new ArrayList<>(s.where("conversations", "fromUserID", userID));
        for (JSONObject c : s.where("conversations", "toUserID", userID)) {
            if (!rows.contains(c)) rows.add(c);
        }
        return rows;
    }

    /** The conversation with this hash, when the user takes part in it. */
    static JSONObject conversation(StubServer s, String enquiryHash, String userID) {
        JSONObject c = s.find("conversations", "enquiryHash", enquiryHash);
        if (c == null || userID.isEmpty()
                || !(c.optString("fromUserID").equals(userID) || c.optString("toUserID").equals(userID))) {
            return null;
        }
        return c;
    }

    static JSONObject otherParty(StubServer s, JSONObject c, String userID) {
        String other = c.optString("fromUserID").equals(userID) ? c.optString("toUserID") : c.optString("fromUserID");
        JSONObject user = s.find("users", "userID", other);
        return user != null ? user : StubServer.json("userID", other, "firstName", "", "lastName", "", "profilePic", "");
    }

    static String name(JSONObject user) {
        return user == null ? "" : (user.optString("firstName") + " " + user.optString("lastName")).trim();
    }

    static JSONObject last(JSONObject c) {
        JSONArray messages = c.optJSONArray("messages");
        return messages.optJSONObject(messages.length() - 1);
    }

    static boolean readBy(JSONObject message, String userID) {
        JSONArray readBy = message.optJSONArray("readBy");
        for (int i = 0; i < readBy.length(); i++) {
            if (readBy.optString(i).equals(userID)) return true;
        }
        return false;
    }

    static int unread(JSONObject c, String userID) throws Exception {
        int count = 0;
        JSONArray messages = c.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            if (!readBy(messages.getJSONObject(i), userID)) count++;
        }
        return count;
    }
}
