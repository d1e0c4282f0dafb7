/*
 * Drives the cricket picks screen the way a user reaches it. Each test starts the stub backend,
 * writes Asha's sign-in prefs, opens Home and taps the inApp banner card, which leads to
 * IPL_PicksActivity. Tests then move the view pager to a tab with page(), wait with rows() until a
 * list has settled on the expected row count, and read text from its rows. The expected numbers
 * follow the seed in the class comment: Asha's overall 10 points come from her single right pick,
 * CSK in match 1.
 */
package in.galnelix;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cricket picks game. Seed: week 2 is current with matches 3 (SRH won; Asha picked
 * RR), 4 and 5 (open); week 1 has matches 1 (CSK won; Asha picked CSK) and 2 (KKR won; Asha picked
 * RCB). Ten points a right pick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class IplPicksTest {

    /**
     * Stub backend returned by Backend.start(); tests read its tables to check what the app sent,
     * or change them before a screen loads.
     */
    private StubServer server;
    private IPL_PicksActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Constants fields are static and outlive each test, so the Home feed's scroll position is
        // reset before Home is built.
        Constants.scrollPosition = 0;
        // Prefs under GalneLixPref stand for a signed-in user; commit() writes them synchronously,
        // so the activities built next already see them.
        RuntimeEnvironment.getApplication().getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE).edit()
                .putString("userId", "1").putString("profileSlug", "asha-rao").putString("email", "asha@example.com")
                .putString("firstName", "Asha").putString("lastName", "Rao").commit();
        // the way in: the game's banner card on Home's feed
        HomeActivity home = HomeActivityTest.home();
        // Every row whose banner type is inApp gets its portrait image clicked; null entries in
        // the feed list are skipped.
        for (int i = 0; i < home.arrayList_feedPosts.size(); i++) {
            if (home.arrayList_feedPosts.get(i) != null && "inApp".equals(home.arrayList_feedPosts.get(i).getBannerType())) {
                // Scrolls the row into place first, so that row() can find a view holder to click.
                home.rv_homeFeed.scrollToPosition(i);
                HomeActivityTest.row(home.rv_homeFeed, i).findViewById(R.id.iv_portraitImage).performClick();
            }
        }
        // Takes the IPL_PicksActivity that the click started from Home as the screen under test.
        activity = HomeActivityTest.next(home, IPL_PicksActivity.class);
    }

    /**
     * Selects a pager tab and returns the root view of the fragment the IPLFragmentsAdapter gives
     * for that position. The tests use tab 0 for the picks list, 1 for the leaderboard and 2 for
     * the how-to-play web view.
     */
    private View page(int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        return ((in.galnelix.adapters.IPLFragmentsAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The rows once the list shows the given number of them. */
    private static RecyclerView rows(View page, int listId, final int count) throws InterruptedException {
        // The wait needs both the adapter's count and the laid-out child count to equal count, so
        // row() then finds a holder at every position below it.
        final RecyclerView rv = page.findViewById(listId);
        Backend.idleUntil(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null
                && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    /**
     * Throws NullPointerException when the position has no view holder yet; textAt is the one to
     * use inside a wait.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row's text, "" while the row is not laid out. */
    private static String textAt(RecyclerView rv, int position, int id) {
        // A row that is still being rebound has no holder, so the empty string keeps the wait
        // condition false instead of throwing.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : text(holder.itemView, id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheCurrentWeekWithStandingsAndTheResultOfAFinishedMatch() throws Exception {
        View page = page(0);
        RecyclerView rv = rows(page, R.id.rv_matchesList, 3);

        // Week 2 is selected because the seed marks it as current.
        assertEquals("Week 2", ((AppCompatSpinner) page.findViewById(R.id.sp_pickWeek)).getSelectedItem());
        assertEquals("Week 2", text(page, R.id.txt_weekNo));
        // Week 2 scores 0 because Asha's only settled pick there, RR in match 3, lost to SRH; her
        // overall 10 is the CSK pick from week 1.
        assertEquals("0", text(page, R.id.txt_weeklyPoints));
        assertEquals("3", text(page, R.id.txt_weeklyRank));
        assertEquals("10", text(page, R.id.txt_overallPoints));
        assertEquals("3", text(page, R.id.txt_overallRank));

        // Row 0 is match 3, which is finished: both pick boxes are gone and team 2 carries the
        // lost marker.
        View finished = row(rv, 0);
        assertEquals("Match #3", text(finished, R.id.txt_matchNo));
        assertEquals("SRH vs RR", text(finished, R.id.txt_matchDesc));
        assertEquals("67%", text(finished, R.id.txt_team1Percentage));
        assertEquals(View.VISIBLE, finished.findViewById(R.id.iv_lostTeam2).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.iv_wonTeam2).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.cb_team1).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.cb_team2).getVisibility());
        // Row 1 is match 4, still open, so its box can still be picked.
        assertTrue(row(rv, 1).findViewById(R.id.cb_team1).isClickable());
    }

    @Test
    public void pickingATeamStoresThePickAndLocksTheRow() throws Exception {
        View page = page(0);
        RecyclerView rv = rows(page, R.id.rv_matchesList, 3);
        // Team 1's box in the row for match 4, which is still open.
        CheckBox kxip = row(rv, 1).findViewById(R.id.cb_team1);
        kxip.performClick();

        // Asha already has three seeded picks, so a count of four means the new pick was stored.
        final List<JSONObject> picks = server.where("iplPicks", "KEuserID", "1");
        Backend.idleUntil(() -> picks.size() == 4);
        // The second entry stored for this match is the one just sent, with Asha's user ID and
        // team 1's ID.
        JSONObject pick = server.where("iplPicks", "matchID", "504").get(1);
        assertEquals("1", pick.getString("KEuserID"));
        assertEquals("7", pick.getString("teamID"));

        // The row changes only after the server answers, so the wait watches the redrawn
        // percentage rather than the stored pick.
        Backend.idleUntil(() -> textAt(rv, 1, R.id.txt_team1Percentage).equals("50%"));
        // Once a pick is made, neither box can be clicked and only the picked one is checked.
        View locked = row(rv, 1);
        assertTrue(((CheckBox) locked.findViewById(R.id.cb_team1)).isChecked());
        assertFalse(locked.findViewById(R.id.cb_team1).isClickable());
        assertFalse(((CheckBox) locked.findViewById(R.id.cb_team2)).isChecked());
        assertFalse(locked.findViewById(R.id.cb_team2).isClickable());
    }

    @Test
    public void withNoCurrentWeekTheGameStillOpensOnTheFirstWeek() throws Exception {
        // Clearing isCurrent on week 2 leaves no week marked current; a fresh activity is built so
        // that it loads the changed table.
        server.find("iplWeeks", "weekID", "2").put("isCurrent", "0");
        activity = Robolectric.buildActivity(IPL_PicksActivity.class).setup().get();
        View page = page(0);
        // Week 1 holds two matches, so its list settles at two rows.
        rows(page, R.id.rv_matchesList, 2);
        assertEquals("Week 1", ((AppCompatSpinner) page.findViewById(R.id.sp_pickWeek)).getSelectedItem());
        // The leaderboard tab still fills, with all three players.
        rows(page(1), R.id.rv_leaderboard, 3);
    }

    @Test
    public void switchingWeeksLoadsThatWeeksMatchesAndResults() throws Exception {
        View page = page(0);
        rows(page, R.id.rv_matchesList, 3);
        ((AppCompatSpinner) page.findViewById(R.id.sp_pickWeek)).setSelection(0);
        // Waits for the header first; without it the row wait below could still be reading week
        // 2's list.
        Backend.idleUntil(() -> text(page, R.id.txt_weekNo).equals("Week 1"));
        RecyclerView rv = rows(page, R.id.rv_matchesList, 2);

        // In week 1 one pick of two was right, so 10 points, and Asha is ranked 2.
        assertEquals("10", text(page, R.id.txt_weeklyPoints));
        assertEquals("2", text(page, R.id.txt_weeklyRank));
        assertEquals("Match #1", text(row(rv, 0), R.id.txt_matchNo));
        // Match 1 marks team 2 as the winner and match 2 marks it as the loser, as the seeded
        // results decide.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.iv_wonTeam2).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.iv_lostTeam2).getVisibility());
    }

    @Test
    public void leaderboardRanksPlayersByTheirPointsWithTiesSharingARank() throws Exception {
        View page = page(1);
        RecyclerView rv = rows(page, R.id.rv_leaderboard, 3);

        // Meera and Ravi tie at 10 and both show rank 1; Asha comes next at rank 3, not 2, because
        // the tie takes up two places.
        String[][] expected = {{"Meera Iyer", "1", "10"}, {"Ravi Kumar", "1", "10"}, {"Asha Rao", "3", "0"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(row(rv, i), R.id.txt_name));
            assertEquals(expected[i][1], text(row(rv, i), R.id.txt_rank));
            assertEquals(expected[i][2], text(row(rv, i), R.id.txt_points));
        }

        ((AppCompatSpinner) page.findViewById(R.id.sp_pickWeek)).setSelection(3);
        // Another spinner position changes the totals; the wait is on the top row reaching 30
        // points, using textAt because rows rebind meanwhile.
        Backend.idleUntil(() -> textAt(rv, 0, R.id.txt_points).equals("30"));
        // In this view Ravi falls to rank 2 behind the leader, and Asha has 10 points.
        assertEquals("Ravi Kumar", text(row(rv, 1), R.id.txt_name));
        assertEquals("2", text(row(rv, 1), R.id.txt_rank));
        assertEquals("Asha Rao", text(row(rv, 2), R.id.txt_name));
        assertEquals("10", text(row(rv, 2), R.id.txt_points));
    }

    @Test
    public void howToPlayTabLoadsTheRulesPageThroughLoadWebView() throws Exception {
        View page = page(2);
        // The shadow records the last URL and headers that were passed to loadUrl.
        org.robolectric.shadows.ShadowWebView web = org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.common_webView));
        String loaded = web.getLastLoadedUrl();
        // The URL joins LoadWebView, the user ID from prefs and the rules page as redirect_uri;
        // the token is sent in a header named key.
        assertEquals(Constants.LoadWebView + "?userID=1&redirect_uri=" + Constants.HowToPlay_Results, loaded);
        assertEquals(Constants.webViewToken, web.getLastAdditionalHttpHeaders().get("key"));
        // the page it loads sends the WebView on to the rules and results
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(loaded).openStream(), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole body as a single token.
            assertTrue(in.useDelimiter("\\A").next().contains("url=" + Constants.HowToPlay_Results));
        }
    }
}
