/*
 * Tests the global keyword search, which is reached either by tapping a hashtag in a Home card or
 * by typing a keyword and pressing the search icon. Each test starts the stub backend, clears the
 * static hashtag-search flag and signs Ravi in. Results are read from the activity's bean list and
 * adapter once Backend.idleUntil sees the adapter, and the empty state from the visibility of
 * rl_errorLayout.
 */
package in.galnelix;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.galnelix.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Static flag that outlives each test, so it is reset to false before each one.
        Constants.hashTagSearch = false;
        HomeActivityTest.signIn("2", "ravi-kumar", "Ravi");
    }

    @Test
    public void aHashtagTapOnAHomeCardFindsThePostsOfTheCityCarryingIt() throws Exception {
        HomeActivity home = HomeActivityTest.home();
        TextView text = HomeActivityTest.card(home, "post-2").itemView.findViewById(R.id.tv_feed_post_rawTitle);
        Spanned spanned = (Spanned) text.getText();
        // Locates the first character of the hashtag and fires its ClickableSpan, as a tap on the
        // text would.
        int at = spanned.toString().indexOf("#swimming");
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
        // The span starts a new activity rather than searching in place, and its intent carries
        // the tag including the #.
        Intent tap = shadowOf(home).getNextStartedActivity();
        assertEquals("#swimming", tap.getStringExtra("hashTag"));

        // The search screen is built from the intent the tap produced.
        GlobalKeywordSearchActivity search = Robolectric.buildActivity(GlobalKeywordSearchActivity.class, tap).setup().get();
        Backend.idleUntil(() -> search.keywordSearchAdapter != null);
        // post-5 carries it too, but in Bangalore
        assertEquals(1, search.arrayList_keywordSearchBeans.size());
        assertEquals("post-2", search.arrayList_keywordSearchBeans.get(0).getPostSlug());
        // The search box shows the tag with its # removed.
        assertEquals("swimming", search.et_search_by_keyword.getText().toString());
    }

    @Test
    public void aKeywordWithNoMatchShowsTheEmptyState() throws Exception {
        GlobalKeywordSearchActivity search = Robolectric.buildActivity(GlobalKeywordSearchActivity.class).setup().get();
        search.et_search_by_keyword.setText("swimming");
        search.iv_search.performClick();
        Backend.idleUntil(() -> search.keywordSearchAdapter != null);
        // A first search that matches one post, so that there are old results for the next search
        // to clear.
        assertEquals(1, search.keywordSearchAdapter.getItemCount());

        search.et_search_by_keyword.setText("trampoline");
        search.iv_search.performClick();
        // A keyword with no posts switches the screen to the error layout.
        Backend.idleUntil(() -> search.rl_errorLayout.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, search.rl_errorLayout.getVisibility());
        assertFalse(search.rl_keyword_search_feed.getVisibility() == View.VISIBLE);
        // the old results are gone, the message and the search box are on screen
        assertFalse(search.rv_keyword_search_feed.isShown());
        assertTrue(onScreen(search.rl_errorLayout));
        assertTrue(onScreen(search.et_search_by_keyword));
    }

    @Test
    public void aKeywordWithAHashOrAPercentSignIsSentWhole() throws Exception {
        GlobalKeywordSearchActivity search = Robolectric.buildActivity(GlobalKeywordSearchActivity.class).setup().get();
        search.et_search_by_keyword.setText("#swimming");
        search.iv_search.performClick();
        // Waits for either results or the error layout, so a failed search also ends the wait.
        Backend.idleUntil(() -> search.keywordSearchAdapter != null || search.rl_errorLayout.getVisibility() == View.VISIBLE);
        assertEquals("post-2", search.arrayList_keywordSearchBeans.get(0).getPostSlug());

        search.et_search_by_keyword.setText("100%");
        search.iv_search.performClick();
        Backend.idleUntil(() -> search.rl_errorLayout.getVisibility() == View.VISIBLE);
        // 100% finds nothing, and the progress overlay has to be hidden again afterwards.
        assertEquals(View.GONE, search.findViewById(R.id.rl_progress).getVisibility());
    }

    /** Laid out in the window, with some of it inside the screen. */
    private static boolean onScreen(View view) {
        // Runs pending main-looper work so that layout is finished before the view's rectangle is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        Rect rect = new Rect();
        // Requires a non-empty visible rectangle whose top lies above the bottom edge of the
        // display.
        return view.isShown() && view.getGlobalVisibleRect(rect) && !rect.isEmpty()
                && rect.top < view.getResources().getDisplayMetrics().heightPixels;
    }
}
