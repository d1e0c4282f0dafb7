/*
 * Robolectric tests that drive the signed-in home feed and the screens it leads to: cards, likes,
 * the card menu, the drawer, feedback, the blog page, its comments, summer camp banners and an
 * author's post list. Each test runs against a StubServer that setUp starts. The tests seed or
 * read its tables, build an activity, and wait on Backend.idleUntil until asynchronous loads land.
 * They then assert on views, on intents the activity started, and on the rows the server stored.
 * The static helpers home, card, next, web, text and row are shared by the tests. ashasPosts
 * chains card and next so that two tests start from the same author page.
 */
package in.galnelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import in.galnelix.adapters.FeedAdapter;
import in.galnelix.beans.FeedPostBeans;
import in.galnelix.beans.UserFeedBeans;
import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Replaced in each setUp. Tests read it through table, find and where to check what the app
     * sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Constants fields are static and outlive a single test in the same JVM, so this flag is
        // reset before any activity reads it.
        Constants.reload = false;
        signIn("2", "ravi-kumar", "Ravi");
    }

    /** The prefs sign-in leaves behind. */
    static void signIn(String userId, String profileSlug, String firstName) {
        RuntimeEnvironment.getApplication().getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE).edit().clear()
                .putString("userId", userId).putString("profileSlug", profileSlug).putString("userName", firstName)
                .putString("firstName", firstName).putString("email", firstName.toLowerCase() + "@example.com")
                .putString("strCityID", "1").putString("strCityName", "Hyderabad").commit();
    }

    /** Home, once its feed has arrived. */
    static HomeActivity home() throws Exception {
        // setup() takes the activity through create, start and resume. The feed arrives
        // asynchronously, so a non-null feedAdapter is the sign that it has been bound.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.idleUntil(() -> home.feedAdapter != null);
        return home;
    }

    /** The card of the post with this slug, laid out. */
    static RecyclerView.ViewHolder card(HomeActivity home, String postSlug) {
        // Linear search over the loaded list. Entries can be null, as the wait below shows, so
        // each post is null-checked before its slug is read.
        for (int i = 0; i < home.arrayList_feedPosts.size(); i++) {
            FeedPostBeans post = home.arrayList_feedPosts.get(i);
            if (post != null && post.getPostSlug().equals(postSlug)) {
                // Scroll, then drain the main looper, then measure and lay out at 480x4000, so
                // that the RecyclerView actually creates and binds a holder for position i.
                home.rv_homeFeed.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                home.rv_homeFeed.measure(0, 0);
                home.rv_homeFeed.layout(0, 0, 480, 4000);
                // showing the last card asks for the next page: it arrives and rebinds the cards first
                Backend.idleUntil(() -> !home.arrayList_feedPosts.contains(null));
                // A second layout after the next page has arrived, so the holder returned reflects
                // the rebinding rather than the stale one.
                home.rv_homeFeed.layout(0, 0, 480, 4000);
                return home.rv_homeFeed.findViewHolderForAdapterPosition(i);
            }
        }
        // Null when no loaded post has the slug. The delete test relies on this to confirm that a
        // card is gone.
        return null;
    }

    /** The screen the given one started, built with the intent the app handed it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded start. The assertion fails fast if the app
        // opened a different screen than expected.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the very intent the app sent means the extras it put there reach the new
        // activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ShadowWebView web(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lays a list out and gives the row at a position. */
    static View row(RecyclerView list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // EXACTLY specs give the list a fixed 480x3000 size so its children are laid out. If the
        // position is not bound, findViewHolderForAdapterPosition returns null and .itemView
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void signedInHomeShowsTheCityFeedNewestFirstAndPagesOn() throws Exception {
        // Adds 20 copies of post-2, each with its own postID ("100" to "1019"), slug (old-0 to
        // old-19) and minute (10 to 29). This makes old-0 the oldest of the added posts.
        for (int i = 0; i < 20; i++) {
            server.table("posts").put(new JSONObject(server.find("posts", "postSlug", "post-2").toString())
                    .put("postID", "10" + i).put("postSlug", "old-" + i).put("addDateTime", "2026-01-01 10:" + (10 + i) + ":00"));
        }
        HomeActivity home = home();

        // The first page holds 20 items, so the 20 extra posts spill onto a second page.
        assertEquals(20, home.feedAdapter.getItemCount());
        assertEquals("galnelix-blog-reading", home.arrayList_feedPosts.get(0).getPostSlug());
        // Index 3 holds a banner mixed in among the posts rather than a post.
        assertEquals("banner", home.arrayList_feedPosts.get(3).getFeedType());
        assertEquals(View.VISIBLE, home.iv_summerCamps.getVisibility());
        assertEquals(2, Constants.arrayList_SummerCampBannerBeans.size());

        // Bringing the last item into view is what asks for the next page.
        home.rv_homeFeed.scrollToPosition(19);
        // Waits until the list has grown past 20 and its last entry is no longer null, meaning the
        // page has replaced any null entry at the end.
        Backend.idleUntil(() -> home.arrayList_feedPosts.size() > 20 && home.arrayList_feedPosts.get(home.arrayList_feedPosts.size() - 1) != null);
        // 4 posts of Hyderabad + 20 more, 4 events, 3 listings and two banners; none from Bangalore
        assertEquals(33, home.arrayList_feedPosts.size());
        // old-0 has the earliest time, so it landing in the last slot (32 of 33) confirms
        // newest-first order across pages.
        assertEquals("old-0", home.arrayList_feedPosts.get(32).getPostSlug());
    }

    @Test
    public void likingAPostCountsInTheStandInAndOnTheCard() throws Exception {
        HomeActivity home = home();
        // The card is looked up by slug rather than index, so banners and other items around it do
        // not shift the test.
        RecyclerView.ViewHolder card = card(home, "post-2");
        View like = card.itemView.findViewById(R.id.ll_like);
        like.performClick();
        TextView likes = like.findViewById(R.id.tv_no_of_likes);
        // The like request is asynchronous, so the test waits for the count text rather than
        // checking right after the click.
        Backend.idleUntil(() -> likes.getText().toString().equals("1"));

        assertEquals("1", likes.getText().toString());
        assertEquals(View.VISIBLE, like.findViewById(R.id.iv_post_liked).getVisibility());
        assertEquals(View.GONE, like.findViewById(R.id.iv_post_like).getVisibility());
        // The server keeps likes as an array of user IDs, here just the signed-in "2".
        assertEquals("[\"2\"]", server.find("posts", "postSlug", "post-2").getJSONArray("likes").toString());
        // the owner hears of it
        JSONObject note = server.find("notifications", "userID", "1");
        assertEquals("post", note.getString("type"));
        assertEquals("post-2", note.getString("link"));

        // drawn again, the card still shows the like
        home.feedAdapter.notifyDataSetChanged();
        // Fetching the card again after notifyDataSetChanged checks that binding reads the stored
        // like state and not only the view the click changed.
        View again = card(home, "post-2").itemView;
        assertEquals("1", text(again, R.id.tv_no_of_likes));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_post_liked).getVisibility());
    }

    @Test
    public void eachShownActionOnACardIsWiredAndCommentOpensThePostPage() throws Exception {
        HomeActivity home = home();
        View card = card(home, "post-2").itemView;
        android.view.ViewGroup bar = card.findViewById(R.id.ll_action_bar);
        // Each child of the action bar must be either not visible or have a click listener. The
        // failure message is the child's resource entry name.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View action = bar.getChildAt(i);
            assertTrue(action.getResources().getResourceEntryName(action.getId()),
                    action.getVisibility() != View.VISIBLE || action.hasOnClickListeners());
        }
        card.findViewById(R.id.ll_comment).performClick();
        // The comment action opens PostMediaActivity, and the postSlug extra tells it which post.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(PostMediaActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("post-2", page.getStringExtra("postSlug"));

        // sharing stays in the card's menu
        card.findViewById(R.id.iv_feed_post_menu).performClick();
        // Picking the menu item is simulated by calling the adapter's listener with a fake item
        // that carries only the id.
        home.feedAdapter.onMenuItemClick(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the inner action is
        // unwrapped from there.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void ownPostDeletesAndOthersPostReports() throws Exception {
        HomeActivity home = home();
        card(home, "post-1").itemView.findViewById(R.id.iv_feed_post_menu).performClick();
        home.feedAdapter.onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        // Both conditions are awaited: the server row being removed and the card helper no longer
        // finding the post in the loaded list.
        Backend.idleUntil(() -> server.find("posts", "postSlug", "post-1") == null && card(home, "post-1") == null);
        assertNull(server.find("posts", "postSlug", "post-1"));
        assertNull(card(home, "post-1"));

        card(home, "post-2").itemView.findViewById(R.id.iv_feed_post_menu).performClick();
        home.feedAdapter.onMenuItemClick(new RoboMenuItem(R.id.action_report));
        // The report action shows a dialog with a reason field. The latest dialog shown is taken
        // as that one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_write_a_reason)).setText("spam");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the server has recorded at least one report on post-2.
        Backend.idleUntil(() -> server.find("posts", "postSlug", "post-2").optJSONArray("reports").length() > 0);
        JSONObject report = server.find("posts", "postSlug", "post-2").getJSONArray("reports").getJSONObject(0);
        // The report carries the signed-in user's ID and the typed reason.
        assertEquals("2", report.getString("userID"));
        assertEquals("spam", report.getString("reason"));
    }

    @Test
    public void theDrawerOpensEachTarget() throws Exception {
        HomeActivity home = home();
        Menu menu = home.navigationView.getMenu();
        // Pairs of drawer item id and the activity class it must start. Several items share a
        // target class.
        Object[][] targets = {
                {R.id.nav_location, LocationPreferenceActivity.class}, {R.id.nav_events, SearchResultsActivity.class},
                {R.id.nav_schools, SearchResultsActivity.class}, {R.id.nav_myFeeds, MyPostsActivity.class},
                {R.id.nav_myInbox, InboxActivity.class}, {R.id.nav_myAlerts, UserAlertsActivity.class},
                {R.id.nav_myTickets, MyTicketsActivity.class}, {R.id.nav_myPayments, MyPaymentsActivity.class},
                {R.id.nav_feedback, FeedbackActivity.class}, {R.id.nav_about, CommonWebViewActivity.class},
                {R.id.nav_terms, CommonWebViewActivity.class}, {R.id.nav_blog, CommonWebViewActivity.class}};
        for (Object[] target : targets) {
            home.onNavigationItemSelected(menu.findItem((Integer) target[0]));
            // Consuming the start each time means each iteration checks only the start its own
            // selection caused.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) target[1]).getName(), next.getComponent().getClassName());
        }
        // After the drawer selections, the shared static listing type is left at "1".
        assertEquals("1", Constants.strListingType);
        home.onNavigationItemSelected(menu.findItem(R.id.nav_terms));
        // Terms is selected once more to check that it passes TermsURL under the "URL" extra.
        assertEquals(Constants.TermsURL, shadowOf(home).getNextStartedActivity().getStringExtra("URL"));
        home.onNavigationItemSelected(menu.findItem(R.id.nav_downloads));
        // Downloads opens by data URI rather than by class, so its data string is compared instead
        // of a component.
        assertEquals(Constants.DownloadCenter, shadowOf(home).getNextStartedActivity().getDataString());
        assertNotNull(menu.findItem(R.id.nav_logout));
        // The location item's title begins with the city name that signIn stored.
        assertTrue(menu.findItem(R.id.nav_location).getTitle().toString().startsWith("Hyderabad"));
    }

    @Test
    public void feedbackWithoutTextShowsTheErrorAndWithTextIsStored() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.btn_send_feedback.performClick();
        // The condition never holds, so this waits out Backend's full idle span, giving any
        // request the empty send might make time to arrive.
        Backend.idleUntil(() -> false);
        assertNotNull(feedback.et_feedback_message.getError());
        assertEquals(0, server.table("feedback").length());

        feedback.et_feedback_message.setText("Please add a filter for free events.");
        feedback.btn_send_feedback.performClick();
        // A successful send finishes the activity, so the test waits on isFinishing.
        Backend.idleUntil(feedback::isFinishing);
        JSONObject row = server.table("feedback").getJSONObject(0);
        assertEquals("Please add a filter for free events.", row.getString("message"));
        // The email is not typed into the form. It comes from the signed-in preferences.
        assertEquals("ravi@example.com", row.getString("email"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aBlogCardOpensTheBlogWhereLikeAndUnlikeCount() throws Exception {
        HomeActivity home = home();
        // Tapping the title of the blog card is what opens the blog page.
        card(home, "galnelix-blog-reading").itemView.findViewById(R.id.tv_feed_post_rawTitle).performClick();
        BlogViewActivity blog = next(home, BlogViewActivity.class);
        // The web view is made visible only once the page has loaded.
        Backend.idleUntil(() -> blog.blog_view.getVisibility() == View.VISIBLE);
        // The loaded URL is the server base plus "Blog/" and the post slug.
        assertEquals(server.baseUrl + "Blog/galnelix-blog-reading", web(blog, R.id.blog_view).getLastLoadedUrl());
        // With no likes, the label reads "Like" rather than a number.
        assertEquals("Like", blog.tv_blog_likes.getText().toString());

        blog.iv_blog_like.performClick();
        Backend.idleUntil(() -> blog.tv_blog_likes.getText().toString().equals("1"));
        assertEquals("[\"2\"]", server.find("posts", "postSlug", "galnelix-blog-reading").getJSONArray("likes").toString());
        assertEquals(View.VISIBLE, blog.iv_blog_liked.getVisibility());
        // Entry 0 of the home list is this blog post, and liking it on the blog page also updates
        // that entry.
        assertEquals("1", home.arrayList_feedPosts.get(0).getLikeCount()); // the feed shows it on return

        // Tapping the filled icon unlikes the post: the count returns to "0" and the server's
        // likes array empties.
        blog.iv_blog_liked.performClick();
        Backend.idleUntil(() -> blog.tv_blog_likes.getText().toString().equals("0"));
        assertEquals(0, server.find("posts", "postSlug", "galnelix-blog-reading").getJSONArray("likes").length());
        assertEquals(View.VISIBLE, blog.iv_blog_like.getVisibility());
    }

    @Test
    public void theBlogsCommentsListAddOneAndItsLinkOpensInApp() throws Exception {
        // Opened directly with the extras a blog card would pass (slug, type "blog", position 0),
        // without going through home.
        BlogViewActivity blog = Robolectric.buildActivity(BlogViewActivity.class, new Intent()
                .putExtra("postSlug", "galnelix-blog-reading").putExtra("postType", "blog").putExtra("position", 0)).setup().get();
        Backend.idleUntil(() -> blog.blog_view.getVisibility() == View.VISIBLE);
        blog.ll_blog_comment.performClick();
        CommentsActivity comments = next(blog, CommentsActivity.class);
        Backend.idleUntil(() -> comments.postMediaAdapter != null);
        // A new blog post starts with no comments.
        assertEquals(0, comments.postMediaAdapter.getItemCount());

        // The link points at the stub server, so it can be followed to a real URL when the span is
        // clicked below.
        String link = server.baseUrl + "Blog";
        comments.et_write_comment.setText("More tips at " + link);
        comments.iv_comment.performClick();
        // Waits for the adapter to show the one new comment.
        Backend.idleUntil(() -> comments.postMediaAdapter.getItemCount() == 1);
        JSONObject stored = server.find("posts", "postSlug", "galnelix-blog-reading").getJSONArray("comments").getJSONObject(0);
        assertEquals("2", stored.getString("userID"));
        assertEquals("More tips at " + link, stored.getString("commentText"));
        TextView shown = row(comments.rv_comments_list, 0).findViewById(R.id.tv_comment);
        assertEquals("More tips at " + link, shown.getText().toString());
        // The input is cleared after a successful send.
        assertEquals("", comments.et_write_comment.getText().toString());

        Spanned spans = (Spanned) shown.getText();
        // The comment text is rendered with a clickable span for the link. Calling the first
        // span's onClick follows the link inside the app.
        spans.getSpans(0, spans.length(), ClickableSpan.class)[0].onClick(shown);
        WebViewActivity page = next(comments, WebViewActivity.class);
        assertEquals(link, web(page, R.id.blog_view).getLastLoadedUrl());
        // The link page hides the blog action bar.
        assertEquals(View.GONE, page.findViewById(R.id.ll_blog_action_bar).getVisibility());
    }

    @Test
    public void summerCampsListTheHomeFeedsBannersAndATapRoutesByType() throws Exception {
        HomeActivity home = home();
        home.iv_summerCamps.performClick();
        SummerCampsActivity camps = next(home, SummerCampsActivity.class);
        // Two rows, the same two summer camp banners the home feed loaded.
        assertEquals(2, camps.rv_bannerList.getAdapter().getItemCount());
        View blogBanner = row(camps.rv_bannerList, 1);
        assertEquals("Ten ways to make reading fun", text(blogBanner, R.id.txt_name));
        assertEquals("by Meera Iyer", text(blogBanner, R.id.lbl_name));
        // Row 0 is not a blog banner, so its blog block is hidden.
        assertEquals(View.GONE, row(camps.rv_bannerList, 0).findViewById(R.id.ll_blogView).getVisibility());

        row(camps.rv_bannerList, 0).performClick();
        Intent search = shadowOf(camps).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), search.getComponent().getClassName());
        // The search gets the lowercase keyword "summer camp" as an extra, while the shared static
        // query holds "Summer Camp".
        assertEquals("summer camp", search.getStringExtra("keyword"));
        assertEquals("Summer Camp", Constants.strSearchQuery);
        row(camps.rv_bannerList, 1).performClick();
        Intent page = shadowOf(camps).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The blog banner opens the generic web view with the blog URL and serviceType "Blog", not
        // BlogViewActivity.
        assertEquals(server.baseUrl + "Blog/galnelix-blog-reading", page.getStringExtra("URL"));
        assertEquals("Blog", page.getStringExtra("serviceType"));
    }

    /** Asha's posts, as a tap on her name on a home card opens them. */
    static UserFeedActivity ashasPosts(HomeActivity home) throws Exception {
        card(home, "post-2").itemView.findViewById(R.id.tv_author_name).performClick();
        UserFeedActivity feed = next(home, UserFeedActivity.class);
        PostsTest.idleFor(2000);
        // Done once the author's posts have been bound.
        Backend.idleUntil(() -> feed.userFeedAdapter != null);
        return feed;
    }

    @Test
    public void anAuthorTapOpensThatProfilesPosts() throws Exception {
        UserFeedActivity feed = ashasPosts(home());

        // The toolbar title shows the author's full name.
        assertEquals("Asha Rao", feed.txt_appName.getText().toString());
        StringBuilder slugs = new StringBuilder();
        for (UserFeedBeans post : feed.arrayList_userFeeds) slugs.append(post.getPostSlug()).append(' ');
        // Only her two posts, newest first. The trailing space comes from the loop appending one
        // after each slug.
        assertEquals("post-5 post-2 ", slugs.toString());
        assertEquals(2, feed.rv_user_feed.getAdapter().getItemCount());
    }

    @Test
    public void aPrivateMessageGoesToThePostItsDialogWasOpenedOn() throws Exception {
        UserFeedActivity feed = ashasPosts(home());
        row(feed.rv_user_feed, 0).findViewById(R.id.ll_userFeed_share).performClick(); // post-5
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // the list is drawn again while the dialog is open, post-2 last
        feed.userFeedAdapter.notifyDataSetChanged();
        // Laying out row 1 binds post-2 while the dialog for post-5 is still open.
        row(feed.rv_user_feed, 1);
        ((EditText) dialog.findViewById(R.id.et_private_message)).setText("Which pool is it?");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until a conversation sent by user 2 exists.
        Backend.idleUntil(() -> !server.where("conversations", "fromUserID", "2").isEmpty());

        // The subject starts with "Re: " and post-5's text, so the message went to the post the
        // dialog was opened on, not the one bound last.
        assertTrue(server.where("conversations", "fromUserID", "2").get(0).getString("subject").startsWith("Re: Any good #swimming"));
    }

    @Test
    public void aboutFromTheDrawerLoadsThePageThroughLoadWebView() throws Exception {
        HomeActivity home = home();
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_about));
        CommonWebViewActivity about = next(home, CommonWebViewActivity.class);

        assertEquals("About Us", about.txt_appName.getText().toString());
        ShadowWebView web = web(about, R.id.common_webView);
        // The page loads through LoadWebView with an empty userID and the URL-encoded AboutURL as
        // redirect_uri, so an exact string match covers the encoding.
        assertEquals(Constants.LoadWebView + "?userID=&redirect_uri=" + android.net.Uri.encode(Constants.AboutURL), web.getLastLoadedUrl());
        // The token is sent as the "key" request header, not as part of the URL.
        assertEquals(Constants.webViewToken, web.getLastAdditionalHttpHeaders().get("key"));
    }
}
