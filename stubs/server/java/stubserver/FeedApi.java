package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The community feed: the home feed (posts, blogs, ads, events, listings, banners), a user's feed,
 * a post's page, likes, comments, reports, deletes, private messages, writing and editing posts,
 * keyword and hashtag search, feedback, and the plain web pages the drawer opens.
 *
 * Table "posts", one row per post:
 *   postID, postSlug, userID, cityID, feedType (post | postMedia | ad | blog), rawTitle (the text),
 *   title (link or sell title), description, price ("null" unless an ad), image (an absolute URL or
 *   ""), urlType ("" | url | video | image), mediaURL (the link), videoID, iframe, permLink,
 *   allowPm, isActive, addDateTime, changeDateTime,
 *   likes [userID...], comments [{id, userID, commentText, addDateTime, isAbusive}],
 *   reports [{userID, reason, dateTime}].
 * Table "postImages": {id, postID, data (the Base64 the app sent)}, served at /posts/<id>.jpg.
 * Table "banners": home feed banners {id, cityID, bannerType, serviceType, permLink, image, feedDateTime}.
 * Table "summerCampBanners": {type, url, image, blogHeader, blogAuthor, blogDetails} (the home feed hands them on).
 * Table "feedback": {id, userID, name, email, message, dateTime}.
 * Events and listings are read only here; DetailsApi keeps their likes in "itemLikes".
 */
class FeedApi {

    static final int PAGE = 20;
    static final Pattern URL = Pattern.compile("(https?)://([\\w_-]+(?:(?:\\.[\\w_-]+)+|:\\d+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?");

    static void register(final StubServer s) {
        s.route("GetHomeFeed", r -> {
            List<JSONObject> items = new ArrayList<>();
            String city = r.param("cityID");
            String me = r.param("userID");
            for (JSONObject post : rows(s, "posts")) {
                if (post.getString("cityID").equals(city)) items.add(postItem(s, post, me));
            }
            for (JSONObject event : rows(s, "events")) {
                if (event.getString("cityID").equals(city)) items.add(eventItem(s, event, me));
            }
            for (JSONObject listing : rows(s, "listings")) {
                if (listing.getString("cityID").equals(city)) items.add(listingItem(s, listing, me));
            }
            for (JSONObject banner : rows(s, "banners")) {
                if (banner.getString("cityID").equals(city)) items.add(bannerItem(s, banner));
            }
            JSONArray camps = new JSONArray();
            for (JSONObject camp : rows(s, "summerCampBanners")) {
                camps.put(new JSONObject(camp.toString()).put("url", abs(s, camp.getString("url")))
                        .put("image", abs(s, camp.getString("image"))));
            }
            return StubServer.json("type", "success", "feeds", page(items, r), "summerCamps", camps);
        });

        s.route("UserFeed", r -> {
            JSONObject user = s.find("users", "profileSlug", r.arg(0));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject post : rows(s, "posts")) {
                if (user != null && post.getString("userID").equals(user.getString("userID"))) {
                    items.add(postItem(s, post, r.param("userID")));
                }
            }
            return StubServer.json("type", "success", "feeds", page(items, r));
        });

        s.route("MicroSite", r -> {
            JSONObject post = s.find("posts", "postSlug", r.param("postSlug"));
            if (post == null || !post.getString("isActive").equals("1")) {
                return StubServer.json("type", "error", "msg", "This post is no longer active");
            }
            return StubServer.json("type", "success", "data", postItem(s, post, r.param("userID")));
        });

        s.route("FeedLikes", r -> {
            JSONObject post = s.find("posts", "postSlug", r.param("postSlug"));
            if (post == null) return StubServer.json("type", "error", "msg", "No such post");
            String me = r.param("userID");
            if (!contains(post.getJSONArray("likes"), me)) {
                post.getJSONArray("likes").put(me);
                notifyOwner(s, post, me, " likes your post");
            }
            return StubServer.json("type", "success", "totalLikes", String.valueOf(post.getJSONArray("likes").length()));
        });

        s.route("FeedUnLike", r -> {
            JSONObject post = s.find("posts", "postSlug", r.param("postslug"));
            if (post == null) return StubServer.json("type", "error", "msg", "No such post");
            JSONArray likes = post.getJSONArray("likes");
            for (int i = likes.length() - 1; i >= 0; i--) {
                if (likes.getString(i).equals(r.param("userID"))) likes.remove(i);
            }
            return StubServer.json("type", "success", "totalLikes", String.valueOf(likes.length()));
        });

        s.route("FeedComments", r -> {
            JSONObject post = s.find("posts", "postSlug", r.param("postSlug"));
            if (post == null) return StubServer.json("type", "error", "msg", "No such post");
            JSONArray comments = post.getJSONArray("comments");
            String me = r.param("userID");
            if (r.method.equals("POST")) {
                String text = r.param("commentText");
                if (abusive(s, text)) return StubServer.json("type", "abusive", "msg", "Your comment was not posted: please mind your words");
                comments.put(StubServer.json("id", nextCommentId(s), "userID", me, "commentText", text,
                        "addDateTime", StubServer.now(), "isAbusive", "0"));
                notifyOwner(s, post, me, " commented on your post");
                return StubServer.json("type", "success", "msg", "Comment posted");
            }
            if (r.method.equals("DELETE")) {
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject c = comments.getJSONObject(i);
                    if (c.getString("id").equals(r.param("cmntID"))
                            && (c.getString("userID").equals(me) || post.getString("userID").equals(me))) {
                        comments.remove(i);
                        return StubServer.json("type", "success", "msg", "Comment deleted");
                    }
                }
                return StubServer.json("type", "error", "msg", "You can't delete this comment");
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                JSONObject user = s.find("users", "userID", c.getString("userID"));
                list.put(StubServer.json("id", c.getString("id"), "postSlug", post.getString("postSlug"),
                        "userID", c.getString("userID"), "commentText", c.getString("commentText"),
                        "addDateTime", c.getString("addDateTime"), "isAbusive", c.getString("isAbusive"),
                        "gotReply", "0", "replyHash", "", "reportedBy", "", "reportDatetime", "", "isActive", "1",
                        "deletedBy", "", "deletedDate", "", "userName", name(user), "profilePicURL", pic(user),
                        "timeAgo", timeAgo(c.getString("addDateTime")),
                        "canDelete", c.getString("userID").equals(me) || post.getString("userID").equals(me) ? "1" : "0"));
            }
            return StubServer.json("type", "success", "comments", list);
        });

        s.route("EditFeedComments", r -> {
            for (JSONObject post : rows(s, "posts")) {
                JSONArray comments = post.getJSONArray("comments");
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject c = comments.getJSONObject(i);
                    if (c.getString("id").equals(r.param("cmntID")) && c.getString("userID").equals(r.param("userID"))) {
                        if (abusive(s, r.param("commentText"))) return StubServer.json("type", "abusive", "msg", "Your comment was not updated: please mind your words");
                        c.put("commentText", r.param("commentText"));
                        return StubServer.json("type", "success", "msg", "Comment updated");
                    }
                }
            }
            return StubServer.json("type", "error", "msg", "You can't edit this comment");
        });

        s.route("ReportAbusePost", r -> {
            JSONObject post = s.find("posts", "postSlug", r.arg(0));
            if (post == null) return StubServer.json("type", "error", "msg", "No such post");
            post.getJSONArray("reports").put(StubServer.json("userID", r.param("userID"), "reason", r.param("reason"),
                    "dateTime", StubServer.now()));
            return StubServer.json("type", "success", "msg", "Thanks, we will look into this post");
        });

        s.route("DeleteFeedPost", r -> {
            JSONArray posts = s.table("posts");
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                if (post.getString("postSlug").equals(r.arg(0)) && post.getString("userID").equals(r.param("userID"))) {
                    posts.remove(i);
                    return StubServer.json("type", "success", "msg", "Your post is deleted");
                }
            }
            return StubServer.json("type", "error", "msg", "You can't delete this post");
        });

        s.route("privateMessage", r -> {
            JSONObject post = s.find("posts", "postSlug", r.param("postSlug"));
            if (post == null || r.param("replyText").isEmpty()) return StubServer.json("type", "error", "msg", "Message not sent");
            s.startConversation(r.param("userID"), post.getString("userID"), "Re: " + summary(post), "Conversation",
                    r.param("replyText"));
            return StubServer.json("type", "success", "msg", "Message sent");
        });

        s.route("CheckPosting", r -> StubServer.json("type", postingState(s, r.param("userID"))));

        s.route("StatusMediaPreview", r -> {
            String status = r.param("status");
            Matcher m = URL.matcher(status);
            if (!m.find()) return StubServer.json("type", "error", "msg", "No link in the text");
            String url = m.group();
            String kind = urlType(url);
            JSONObject data = StubServer.json("type", kind, "url", url, "status", status,
                    "isAbusive", abusive(s, status) ? "yes" : "no", "urlBase64Img", "");
            String host = URI.create(url).getHost();
            data.put("metaInfo", StubServer.json("title", host + URI.create(url).getPath(), "thumb", "", "host", host));
            if (kind.equals("image")) data.put("urlBase64Img", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(url.getBytes("UTF-8")));
            return StubServer.json("type", "success", "data", data);
        });

        s.route("AddPost", r -> {
            String me = r.param("userID");
            String state = postingState(s, me);
            if (!state.equals("success")) return StubServer.json("type", state);
            boolean sell = r.param("posttype").equals("sell");
            String text = sell ? r.param("sell-text") : r.param("post-text");
            if (abusive(s, text + " " + r.param("sell-desc"))) return StubServer.json("type", "abusive");
            String id = s.nextId("posts", "postID");
            JSONObject post = StubServer.json("postID", id, "postSlug", "post-" + id, "userID", me,
                    "cityID", r.param("cityID"), "allowPm", "1", "isActive", "1",
                    "addDateTime", StubServer.now(), "likes", new JSONArray(), "comments", new JSONArray(),
                    "reports", new JSONArray());
            fill(s, post, r);
            s.table("posts").put(post);
            return StubServer.json("type", "success", "msg", "Posted Successfully", "postSlug", post.getString("postSlug"));
        });

        s.route("EditFeedPost", r -> {
            JSONObject post = s.find("posts", "postSlug", r.arg(0));
            if (post == null || !post.getString("userID").equals(r.param("userID"))) {
                return StubServer.json("type", "error", "msg", "You can't edit this post");
            }
            if (r.method.equals("POST")) {
                String text = r.param("posttype").equals("sell") ? r.param("sell-text") : r.param("post-text");
                if (abusive(s, text + " " + r.param("sell-desc"))) return StubServer.json("type", "abusive");
                fill(s, post, r);
                return StubServer.json("type", "success", "msg", "Updated");
            }
            Object preview = post.getString("urlType").matches("url|video|image")
                    ? StubServer.json("title", post.getString("title"), "thumbnail_url", post.getString("image"),
                    "host", host(post.getString("mediaURL"))) : JSONObject.NULL;
            return StubServer.json("type", "success", "editData", StubServer.json("rawTitle", post.getString("rawTitle"),
                    "title", post.getString("title"), "description", post.getString("description"),
                    "price", post.getString("price"), "image", post.getString("image"),
                    "postType", post.getString("feedType"), "urlType", post.getString("urlType"), "preview", preview));
        });

        s.route("posts", r -> {
            JSONObject image = s.find("postImages", "id", r.arg(0).replace(".jpg", ""));
            if (image == null) return "<p>No such image</p>";
            String data = image.getString("data");
            return Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
        });

        s.route("GetKeywordSearch", r -> {
            String keyword = r.arg(0).trim().toLowerCase(Locale.US);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject post : rows(s, "posts")) {
                String text = (post.getString("rawTitle") + " " + post.getString("title") + " "
                        + post.getString("description")).toLowerCase(Locale.US);
                if (!keyword.isEmpty() && post.getString("cityID").equals(r.param("cityID")) && text.contains(keyword)) {
                    items.add(postItem(s, post, r.param("userID")));
                }
            }
            return StubServer.json("type", "success", "data", StubServer.json("feeds", new JSONArray(items)));
        });

        s.route("GetHashTagSearch", r -> {
            Pattern tag = Pattern.compile("#" + Pattern.quote(r.arg(0).trim()) + "(?![A-Za-z0-9_-])", Pattern.CASE_INSENSITIVE);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject post : rows(s, "posts")) {
                if (post.getString("cityID").equals(r.param("cityID"))
                        && tag.matcher(post.getString("rawTitle") + " " + post.getString("description")).find()) {
                    items.add(postItem(s, post, r.param("userID")));
                }
            }
            return StubServer.json("type", "success", "data", StubServer.json("feeds", new JSONArray(items)));
        });

        s.route("PostFeedback", r -> {
            if (r.param("message").trim().isEmpty()) return StubServer.json("type", "error", "msg", "Please write your feedback");
            s.table("feedback").put(StubServer.json("id", s.nextId("feedback", "id"), "userID", r.param("userID"),
                    "name", r.param("name"), "email", r.param("email"), "message", r.param("message"),
                    "dateTime", StubServer.now()));
            return StubServer.json("type", "success", "msg", "Thank you for your feedback");
        });

        // Plain pages the drawer and the banners open.
        s.route("About", r -> page("About Us", "GalneLix helps parents find events, schools and classes for their children."));
        s.route("Terms", r -> page("Terms & Privacy", "Use GalneLix kindly. We keep your details to run the service and share them with no one."));
        s.route("Services", r -> page("GalneLix for Business", "List your school, class or event and sell tickets to parents."));
        s.route("GalneLixStore", r -> page("Store", "Books, kits and toys picked for children."));
        s.route("DownloadCenter", r -> page("Download Center", "Forms, calendars and activity sheets to download."));
        s.route("Blog", r -> {
            if (!r.arg(0).isEmpty()) {
                JSONObject post = s.find("posts", "postSlug", r.arg(0));
                return post == null ? page("Blog", "No such blog post.") : page(post.getString("title"), post.getString("description"));
            }
            StringBuilder list = new StringBuilder();
            for (JSONObject post : rows(s, "posts")) {
                if (post.getString("feedType").equals("blog")) {
                    list.append("<li><a href=\"").append(post.getString("permLink")).append("\">")
                            .append(post.getString("title")).append("</a></li>");
                }
            }
            return "<html><body><h1>Blog</h1><ul>" + list + "</ul></body></html>";
        });
        s.route("LoadWebView", r -> "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + r.param("redirect_uri")
                + "\"></head><body><a href=\"" + r.param("redirect_uri") + "\">Continue</a></body></html>");
    }

    // ---- rows of the feed ----

    static List<JSONObject> rows(StubServer s, String table) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = s.table(table);
        for (int i = 0; i < all.length(); i++) rows.add(all.optJSONObject(i));
        return rows;
    }

    /** Newest first, then the page from "nextSet" on. */
    static JSONArray page(List<JSONObject> items, StubServer.Request r) throws Exception {
        items.sort((a, b) -> b.optString("feedDateTime").compareTo(a.optString("feedDateTime")));
        int from = r.param("nextSet").isEmpty() ? 0 : Integer.parseInt(r.param("nextSet"));
        JSONArray page = new JSONArray();
        for (int i = from; i < items.size() && i < from + PAGE; i++) page.put(items.get(i));
        return page;
    }

    /** A feed item with every key the feed adapters read, all "" to start with. */
    static JSONObject item(String feedType, String id, String cityID, String dateTime) throws Exception {
        JSONObject o = new JSONObject();
        for (String key : ("id title rawTitle hasOnlyURL description keywords image mediaURL permLink postSlug urlType videoID "
                + "iframe authorName authorPic ticketsAvailable receivePayments bookingLabel eventStartDate eventEndDate startTime "
                + "endTime organiserName organiserSlug areaName categoryName price likeCount commentsCount isFeatured feedType feedFK "
                + "allowPm ownerID isActive isBlocked cityID platform addDateTime changeDateTime feedDateTime profileSlug timeAgo "
                + "edates likedyet isPostOwner micrositeURL bannerType serviceType").split(" ")) {
            o.put(key, "");
        }
        o.put("id", id).put("feedType", feedType).put("cityID", cityID).put("platform", "android").put("isActive", "1")
                .put("isBlocked", "0").put("isFeatured", "0").put("price", "null").put("likeCount", "0")
                .put("commentsCount", "0").put("likedyet", "0").put("isPostOwner", "0").put("allowPm", "0")
                .put("addDateTime", dateTime).put("changeDateTime", dateTime).put("feedDateTime", dateTime)
                .put("timeAgo", timeAgo(dateTime));
        return o;
    }

    static JSONObject postItem(StubServer s, JSONObject post, String me) throws Exception {
        JSONObject user = s.find("users", "userID", post.getString("userID"));
        JSONObject o = item(post.getString("feedType"), post.getString("postID"), post.getString("cityID"), post.getString("addDateTime"));
        for (String key : new String[]{"postSlug", "rawTitle", "title", "description", "price", "image", "urlType",
                "mediaURL", "videoID", "iframe", "permLink", "allowPm", "isActive"}) {
            o.put(key, post.getString(key));
        }
        o.put("hasOnlyURL", post.getString("rawTitle").trim().equals(post.getString("mediaURL")) ? "1" : "0")
                .put("changeDateTime", post.optString("changeDateTime", post.getString("addDateTime")))
                .put("authorName", name(user)).put("authorPic", pic(user)).put("profileSlug", user == null ? "" : user.getString("profileSlug"))
                .put("ownerID", post.getString("userID")).put("feedFK", post.getString("postID"))
                .put("likeCount", String.valueOf(post.getJSONArray("likes").length()))
                .put("commentsCount", String.valueOf(post.getJSONArray("comments").length()))
                .put("likedyet", contains(post.getJSONArray("likes"), me) ? "1" : "0")
                .put("isPostOwner", post.getString("userID").equals(me) ? "1" : "0")
                .put("permLink", abs(s, post.getString("permLink"))).put("image", abs(s, post.getString("image")))
                .put("micrositeURL", "MicroSite?postSlug=" + post.getString("postSlug"));
        return o;
    }

    static JSONObject eventItem(StubServer s, JSONObject e, String me) throws Exception {
        JSONObject o = item("event", e.getString("eventID"), e.getString("cityID"), e.getString("addDateTime"));
        JSONObject organiser = s.find("listings", "listingID", e.optString("listingID"));
        JSONArray likes = itemLikes(s, "events/" + e.getString("eventID"));
        o.put("title", e.getString("name")).put("rawTitle", e.getString("name") + ": " + e.getString("description"))
                .put("description", e.getString("description")).put("feedFK", e.getString("eventID"))
                .put("permLink", e.getString("slug")).put("postSlug", e.getString("slug"))
                .put("ticketsAvailable", e.optString("tickets", "0")).put("bookingLabel", "Book Now")
                .put("eventStartDate", e.getString("startDate")).put("eventEndDate", e.getString("endDate"))
                .put("edates", e.getString("startDate") + " to " + e.getString("endDate"))
                .put("startTime", e.getString("startTime")).put("endTime", e.getString("endTime"))
                .put("organiserName", organiser == null ? "" : organiser.getString("name"))
                .put("organiserSlug", organiser == null ? "" : organiser.getString("slug"))
                .put("areaName", areaName(s, e.optString("areaID"))).put("categoryName", categoryName(s, e.optString("categoryID")))
                .put("isFeatured", e.optString("isFeatured", "0")).put("ownerID", e.optString("ownerUserID"))
                .put("likeCount", String.valueOf(likes.length())).put("likedyet", contains(likes, me) ? "1" : "0");
        return o;
    }

    static JSONObject listingItem(StubServer s, JSONObject l, String me) throws Exception {
        JSONObject o = item("listing", l.getString("listingID"), l.getString("cityID"), l.getString("addDateTime"));
        JSONArray likes = itemLikes(s, "listings/" + l.getString("listingID"));
        o.put("title", l.getString("name")).put("rawTitle", l.getString("name") + ": " + l.getString("description"))
                .put("description", l.getString("description")).put("feedFK", l.getString("listingID"))
                .put("permLink", l.getString("slug")).put("postSlug", l.getString("slug")).put("authorName", l.getString("name"))
                .put("ticketsAvailable", l.optString("enableTickets", "0")).put("bookingLabel", "Enquire")
                .put("receivePayments", l.optString("receivePayments", "0"))
                .put("areaName", areaName(s, l.optString("areaID"))).put("categoryName", categoryName(s, l.optString("categoryID")))
                .put("isFeatured", l.optString("isFeatured", "0")).put("ownerID", l.optString("ownerUserID"))
                .put("likeCount", String.valueOf(likes.length())).put("likedyet", contains(likes, me) ? "1" : "0");
        return o;
    }

    /** The userIDs that like an event or listing ("events/<id>" or "listings/<id>"). */
    static JSONArray itemLikes(StubServer s, String itemID) {
        JSONArray userIDs = new JSONArray();
        for (JSONObject like : s.where("itemLikes", "itemID", itemID)) {
            userIDs.put(like.optString("userID"));
        }
        return userIDs;
    }

    static JSONObject bannerItem(StubServer s, JSONObject b) throws Exception {
        JSONObject o = item("banner", b.getString("id"), b.getString("cityID"), b.getString("feedDateTime"));
        o.put("bannerType", b.getString("bannerType")).put("serviceType", b.getString("serviceType"))
                .put("permLink", b.getString("bannerType").equals("search") ? b.getString("permLink") : abs(s, b.getString("permLink")))
                .put("image", abs(s, b.getString("image")));
        return o;
    }

    // ---- writing posts ----

    /** Sets a post's text, kind, link and image from an AddPost or EditFeedPost form. */
    static void fill(StubServer s, JSONObject post, StubServer.Request r) throws Exception {
        post.put("changeDateTime", StubServer.now());
        String image = r.param(r.param("posttype").equals("sell") ? "sell-post-base64" : "write-post-base64");
        if (!image.isEmpty()) {
            String id = s.nextId("postImages", "id");
            s.table("postImages").put(StubServer.json("id", id, "postID", post.getString("postID"), "data", image));
            post.put("image", s.baseUrl + "posts/" + id + ".jpg");
        } else if (!post.has("image") || r.param("postPrvw").equals("0")) {
            post.put("image", "");
        }
        if (r.param("posttype").equals("sell")) {
            post.put("feedType", "ad").put("title", r.param("sell-text")).put("rawTitle", r.param("sell-text"))
                    .put("price", r.param("price")).put("description", r.param("sell-desc")).put("urlType", "image")
                    .put("mediaURL", "").put("videoID", "").put("iframe", "").put("permLink", "");
            return;
        }
        String text = r.param("post-text");
        Matcher m = URL.matcher(text);
        String link = m.find() && !r.param("postPrvw").equals("0") ? m.group() : "";
        String kind = !image.isEmpty() || post.getString("image").contains("posts/") ? "image" : link.isEmpty() ? "" : urlType(link);
        post.put("feedType", kind.isEmpty() ? "post" : "postMedia").put("rawTitle", text).put("description", "")
                .put("price", "null").put("urlType", kind).put("mediaURL", link).put("permLink", link)
                .put("title", link.isEmpty() ? "" : host(link)).put("videoID", "").put("iframe", "null");
        if (kind.equals("video")) {
            String id = link.replaceAll(".*[/=]", "");
            post.put("videoID", id).put("iframe", link.contains("dailymotion") ? "dailymotion"
                    : "<iframe src=\"" + link + "\" frameborder=\"0\"></iframe>");
        }
    }

    /** "blocked" for a blocked user, "warning" once today's posts reach the user's limit, else "success". */
    static String postingState(StubServer s, String userID) throws Exception {
        JSONObject user = s.find("users", "userID", userID);
        if (user == null || user.optString("blocked").equals("1")) return "blocked";
        int today = 0;
        String day = StubServer.now().substring(0, 10);
        for (JSONObject post : s.where("posts", "userID", userID)) {
            if (post.getString("addDateTime").startsWith(day)) today++;
        }
        return today >= Integer.parseInt(user.optString("postLimit", "5")) ? "warning" : "success";
    }

    static boolean abusive(StubServer s, String text) throws Exception {
        JSONArray words = s.table("abusiveWords");
        for (int i = 0; i < words.length(); i++) {
            if (text.toLowerCase(Locale.US).matches("(?s).*\\b" + Pattern.quote(words.getString(i)) + "\\b.*")) return true;
        }
        return false;
    }

    static String urlType(String url) throws Exception {
        String u = url.toLowerCase(Locale.US);
        if (u.matches(".*\\.(jpe?g|png|gif)(\\?.*)?")) return "image";
        if (u.contains("youtube") || u.contains("youtu.be") || u.contains("vimeo") || u.contains("dailymotion")) return "video";
        return "url";
    }

    // ---- small helpers ----

    static void notifyOwner(StubServer s, JSONObject post, String fromUserID, String what) throws Exception {
        if (post.getString("userID").equals(fromUserID)) return;
        s.addNotification(post.getString("userID"), "post", "microsite", name(s.find("users", "userID", fromUserID)) + what,
                summary(post), "0").put("link", post.getString("postSlug"));
    }

    static String nextCommentId(StubServer s) throws Exception {
        long max = 0;
        for (JSONObject post : rows(s, "posts")) {
            JSONArray comments = post.getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) max = Math.max(max, comments.getJSONObject(i).getLong("id"));
        }
        return String.valueOf(max + 1);
    }

    static boolean contains(JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) if (array.optString(i).equals(value)) return true;
        return false;
    }

    static String summary(JSONObject post) throws Exception {
        String text = post.getString("title").isEmpty() ? post.getString("rawTitle") : post.getString("title");
        return text.length() > 40 ? text.substring(0, 40) + "..." : text;
    }

    static String name(JSONObject user) throws Exception {
        return user == null ? "" : user.getString("firstName") + " " + user.getString("lastName");
    }

    static String pic(JSONObject user) throws Exception {
        return user == null ? "" : user.optString("profilePic");
    }

    /** A path of this stand-in ("Blog/x") as a URL the app can open; absolute URLs and "" stay. */
    static String abs(StubServer s, String url) throws Exception {
        return url.isEmpty() || url.contains("://") ? url : s.baseUrl + url;
    }

    static String host(String url) throws Exception {
        try {
            return Objects.toString(URI.create(url).getHost(), "");
        } catch (Exception e) {
            return "";
        }
    }

    static String areaName(StubServer s, String id) throws Exception {
        JSONObject area = s.find("areas", "id", id);
        return area == null ? "" : area.getString("areaName");
    }

    static String categoryName(StubServer s, String id) throws Exception {
        JSONObject category = s.find("categories", "id", id);
        return category == null ? "" : category.getString("name");
    }

    /** "5 mins ago", "3 hrs ago", "2 days ago" or the date. */
    static String timeAgo(String dateTime) throws Exception {
        try {
            long then = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
            long mins = (System.currentTimeMillis() - then) / 60000;
            if (mins < 1) return "just now";
            if (mins < 60) return mins + " mins ago";
            if (mins < 24 * 60) return mins / 60 + " hrs ago";
            if (mins < 7 * 24 * 60) return mins / (24 * 60) + " days ago";
            return dateTime.substring(0, 10);
        } catch (Exception e) {
            return dateTime;
        }
    }

    static String page(String title, String body) throws Exception {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
    }
}
