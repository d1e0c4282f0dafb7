package in.galnelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import in.galnelix.adapters.FeedAdapter;
import in.galnelix.beans.FeedPostBeans;
import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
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
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.idleUntil(() -> home.feedAdapter != null);
        return home;
    }

    /** The card of the post with this slug, laid out. */
    static RecyclerView.ViewHolder card(HomeActivity home, String postSlug) {
        for (int i = 0; i < home.arrayList_feedPosts.size(); i++) {
            FeedPostBeans post = home.arrayList_feedPosts.get(i);
            if (post != null && post.getPostSlug().equals(postSlug)) {
                home.rv_homeFeed.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                home.rv_homeFeed.measure(0, 0);
                home.rv_homeFeed.layout(0, 0, 480, 4000);
                return home.rv_homeFeed.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    @Test
    public void signedInHomeShowsTheCityFeedNewestFirstAndPagesOn() throws Exception {
        for (int i = 0; i < 20; i++) {
            server.table("posts").put(new JSONObject(server.find("posts", "postSlug", "post-2").toString())
                    .put("postID", "10" + i).put("postSlug", "old-" + i).put("addDateTime", "2026-01-01 10:" + (10 + i) + ":00"));
        }
        HomeActivity home = home();

        assertEquals(20, home.feedAdapter.getItemCount());
        assertEquals("galnelix-blog-reading", home.arrayList_feedPosts.get(0).getPostSlug());
        assertEquals("banner", home.arrayList_feedPosts.get(3).getFeedType());
        assertEquals(View.VISIBLE, home.iv_summerCamps.getVisibility());
        assertEquals(2, Constants.arrayList_SummerCampBannerBeans.size());

        home.rv_homeFeed.scrollToPosition(19);
        Backend.idleUntil(() -> home.arrayList_feedPosts.size() > 20 && home.arrayList_feedPosts.get(home.arrayList_feedPosts.size() - 1) != null);
        // 4 posts of Hyderabad + 20 more, 4 events, 3 listings and a banner; none from Bangalore
        assertEquals(32, home.arrayList_feedPosts.size());
        assertEquals("old-0", home.arrayList_feedPosts.get(31).getPostSlug());
    }

    @Test
    public void likingAPostCountsInTheStandInAndOnTheCard() throws Exception {
        HomeActivity home = home();
        RecyclerView.ViewHolder card = card(home, "post-2");
        card.itemView.findViewById(R.id.ll_like).performClick();
        TextView likes = card.itemView.findViewById(R.id.tv_no_of_likes);
        Backend.idleUntil(() -> likes.getText().toString().equals("1"));

        assertEquals("1", likes.getText().toString());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.iv_post_liked).getVisibility());
        assertEquals("[\"2\"]", server.find("posts", "postSlug", "post-2").getJSONArray("likes").toString());
        // the owner hears of it
        JSONObject note = server.find("notifications", "userID", "1");
        assertEquals("post", note.getString("type"));
        assertEquals("post-2", note.getString("link"));
    }

    @Test
    public void ownPostDeletesAndOthersPostReports() throws Exception {
        HomeActivity home = home();
        card(home, "post-1").itemView.findViewById(R.id.iv_feed_post_menu).performClick();
        home.feedAdapter.onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        Backend.idleUntil(() -> server.find("posts", "postSlug", "post-1") == null && card(home, "post-1") == null);
        assertNull(server.find("posts", "postSlug", "post-1"));
        assertNull(card(home, "post-1"));

        card(home, "post-2").itemView.findViewById(R.id.iv_feed_post_menu).performClick();
        home.feedAdapter.onMenuItemClick(new RoboMenuItem(R.id.action_report));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_write_a_reason)).setText("spam");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> server.find("posts", "postSlug", "post-2").optJSONArray("reports").length() > 0);
        JSONObject report = server.find("posts", "postSlug", "post-2").getJSONArray("reports").getJSONObject(0);
        assertEquals("2", report.getString("userID"));
        assertEquals("spam", report.getString("reason"));
    }

    @Test
    public void theDrawerOpensEachTarget() throws Exception {
        HomeActivity home = home();
        Menu menu = home.navigationView.getMenu();
        Object[][] targets = {
                {R.id.nav_location, LocationPreferenceActivity.class}, {R.id.nav_events, SearchResultsActivity.class},
                {R.id.nav_schools, SearchResultsActivity.class}, {R.id.nav_myFeeds, MyPostsActivity.class},
                {R.id.nav_myInbox, InboxActivity.class}, {R.id.nav_myAlerts, UserAlertsActivity.class},
                {R.id.nav_myTickets, MyTicketsActivity.class}, {R.id.nav_myPayments, MyPaymentsActivity.class},
                {R.id.nav_feedback, FeedbackActivity.class}, {R.id.nav_about, CommonWebViewActivity.class},
                {R.id.nav_terms, CommonWebViewActivity.class}, {R.id.nav_blog, CommonWebViewActivity.class}};
        for (Object[] target : targets) {
            home.onNavigationItemSelected(menu.findItem((Integer) target[0]));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) target[1]).getName(), next.getComponent().getClassName());
        }
        assertEquals("1", Constants.strListingType);
        home.onNavigationItemSelected(menu.findItem(R.id.nav_terms));
        assertEquals(Constants.TermsURL, shadowOf(home).getNextStartedActivity().getStringExtra("URL"));
        home.onNavigationItemSelected(menu.findItem(R.id.nav_downloads));
        assertEquals(Constants.DownloadCenter, shadowOf(home).getNextStartedActivity().getDataString());
        assertNotNull(menu.findItem(R.id.nav_logout));
        assertTrue(menu.findItem(R.id.nav_location).getTitle().toString().startsWith("Hyderabad"));
    }

    @Test
    public void feedbackWithoutTextShowsTheErrorAndWithTextIsStored() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.btn_send_feedback.performClick();
        Backend.idleUntil(() -> false);
        assertNotNull(feedback.et_feedback_message.getError());
        assertEquals(0, server.table("feedback").length());

        feedback.et_feedback_message.setText("Please add a filter for free events.");
        feedback.btn_send_feedback.performClick();
        Backend.idleUntil(feedback::isFinishing);
        JSONObject row = server.table("feedback").getJSONObject(0);
        assertEquals("Please add a filter for free events.", row.getString("message"));
        assertEquals("ravi@example.com", row.getString("email"));
        assertTrue(feedback.isFinishing());
    }
}
