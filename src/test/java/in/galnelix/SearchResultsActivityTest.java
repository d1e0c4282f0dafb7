/*
 * Tests the search results screen against the stub server. Each test writes the search state into
 * the static fields of Constants, as the home, drawer or filters screens would, and then opens the
 * activity. open builds the activity, keeps its controller so a test can pause and resume it to
 * mimic a return from the filters screen, and waits until loading ends. names then lays out the
 * list and reads each card's label. signIn and search are static and package-visible so
 * SearchAlertsTest reuses them. setUp calls both, so each test starts signed in with no filter.
 */
package in.galnelix;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search results: city, area and category filters, sort, empty state. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        signIn();
        search("0", "", "0", "0");
    }

    /** The signed-in state that sign-in leaves, in Hyderabad. */
    static void signIn() {
        // clear() first drops whatever an earlier test stored, so only these keys exist. commit
        // writes synchronously, so the values are readable before any activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE).edit().clear()
                .putString("userId", "1").putString("profileSlug", "asha-rao").putString("userName", "Asha")
                .putString("firstName", "Asha").putString("email", "asha@example.com")
                .putString("strCityID", "1").putString("strCityName", "Hyderabad").commit();
    }

    /** The search state the home screen, the drawer or the filters screen leave in Constants. */
    static void search(String type, String keyword, String area, String category) {
        Constants.strListingType = type;
        Constants.strSearchQuery = keyword;
        Constants.strAreaFilter = area;
        Constants.strCategoryFilter = category;
        // Every other filter field is reset as well, because the fields of Constants are static
        // and keep their values across tests in the same process. With applyFilter and clearFilter
        // false, no change from the filters screen is pending.
        Constants.strEventTypeFilter = "";
        Constants.strAgeGroupFilter = "";
        Constants.streStartDate = "";
        Constants.streEndDate = "";
        Constants.sortFilter = "";
        Constants.applyFilter = false;
        Constants.clearFilter = false;
    }

    /**
     * Set by open and used by tests that pause and resume the same screen; null until open has
     * run.
     */
    private ActivityController<SearchResultsActivity> controller;

    SearchResultsActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(SearchResultsActivity.class).setup();
        SearchResultsActivity activity = controller.get();
        Backend.idleUntil(() -> loaded(activity));
        return activity;
    }

    private static boolean loaded(SearchResultsActivity a) {
        // Loading counts as finished when the progress block is hidden or the empty-state block
        // shows. Either alone is enough, so an empty result ends the wait as well.
        return a.findViewById(R.id.ll_progress).getVisibility() == View.GONE
                || a.findViewById(R.id.ll_noResultContent).getVisibility() == View.VISIBLE;
    }

    /** The names on the result cards, top to bottom. */
    static List<String> names(SearchResultsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_SearchResults);
        // A 10000-pixel height gives the list room to create a card for each of the few results
        // here. getChildCount then counts the cards bound in this pass.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtView_Label)).getText().toString());
        }
        return names;
    }

    @Test
    public void eventsOfTheCityListAndACardOpensItsDetails() throws Exception {
        SearchResultsActivity activity = open();

        // The count text has two spaces between the number and the word.
        assertEquals("4  found", ((TextView) activity.findViewById(R.id.tv_totalCount)).getText().toString());
        List<String> names = names(activity);
        assertEquals(4, names.size());
        assertTrue(names.contains("Summer Art Camp"));
        assertTrue(!names.contains("Storytelling Sunday")); // Bangalore

        RecyclerView list = activity.findViewById(R.id.rv_SearchResults);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The first card passes its eventID to the details screen as a string extra.
        assertEquals("201", next.getStringExtra("eventID"));
    }

    @Test
    public void areaThenCategoryFilterNarrowTheResults() throws Exception {
        search("0", "", "12,", "0"); // as the filters screen writes a picked area
        SearchResultsActivity activity = open();
        assertEquals("[Summer Art Camp, Clay Modelling Workshop]", names(activity).toString());

        // Together with the next line this leaves the state that APPLY on the filters screen
        // would: a new category, and applyFilter set to true.
        Constants.strCategoryFilter = "24"; // Workshops, then APPLY on the filters screen
        Constants.applyFilter = true;
        controller.pause().resume(); // back from the filters screen
        // The pause and resume make the screen search again; the wait ends when the list has
        // shrunk from two cards to one.
        Backend.idleUntil(() -> names(activity).size() == 1);
        assertEquals("[Clay Modelling Workshop]", names(activity).toString());
        assertEquals("1  found", ((TextView) activity.findViewById(R.id.tv_totalCount)).getText().toString());
    }

    @Test
    public void pickedSortReordersTheResults() throws Exception {
        search("2", "", "0", "0");
        SearchResultsActivity activity = open();
        assertEquals("[GalneLix Activity Centre, Little Feet Dance Studio]", names(activity).toString());

        activity.findViewById(R.id.ll_sortSection).performClick();
        ListView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.lv_sortList);
        // Position 1 in the sort dialog's list; the resulting order swaps the two cards.
        shadowOf(sorts).performItemClick(1); // Newest
        Backend.idleUntil(() -> names(activity).get(0).startsWith("Little"));
        assertEquals("[Little Feet Dance Studio, GalneLix Activity Centre]", names(activity).toString());
    }

    @Test
    public void aListingWithAnEmptyRatingIsListedUnrated() throws Exception {
        // Blanks the rating of one stored listing. The assertion then shows that an empty rating
        // changes neither which cards appear nor their order.
        server.find("listings", "listingID", "101").put("rating", "");
        search("2", "", "0", "0");
        SearchResultsActivity activity = open();
        assertEquals("[GalneLix Activity Centre, Little Feet Dance Studio]", names(activity).toString());
    }

    @Test
    public void aFailedSearchShowsTheErrorInsteadOfLoading() throws Exception {
        // The endpoint URL is a mutable static. It is pointed at a path the server doesn't serve,
        // then restored in finally so later tests in the same JVM get the real URL.
        String url = Constants.GetSearchFilterListings;
        Constants.GetSearchFilterListings = server.baseUrl + "NoSuchEndpoint";
        try {
            SearchResultsActivity activity = open();
            assertEquals(View.GONE, activity.findViewById(R.id.ll_progress).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_errorMessage).getVisibility());
        } finally {
            Constants.GetSearchFilterListings = url;
        }
    }

    @Test
    public void backOnAScreenOpenedOfflineClosesIt() throws Exception {
        // A null active network makes the device look offline before the screen is built.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keywordWithoutMatchShowsTheEmptyState() throws Exception {
        search("0", "robotics", "0", "0");
        SearchResultsActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_noResultContent).getVisibility());
        assertEquals("Nothing found", ((TextView) activity.findViewById(R.id.txt_noResultTitle)).getText().toString());
        assertEquals("0  found", ((TextView) activity.findViewById(R.id.tv_totalCount)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_mainLayout).getVisibility());
    }

    @Test
    public void filtersScreenOpensOnItsTabsAndClearShowsAllAgain() throws Exception {
        search("0", "", "12,", "0");
        SearchResultsActivity activity = open();
        assertEquals(2, names(activity).size());
        activity.findViewById(R.id.ll_filterSection).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FiltersActivity.class.getName(), intent.getComponent().getClassName());

        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, intent).setup().get();
        // The filters screen opens on the Area tab, and the Category button switches tabs within
        // the same activity.
        assertEquals("Area", filters.getTabHost().getCurrentTabTag());
        assertEquals(View.VISIBLE, filters.findViewById(R.id.ll_advanceFilters).getVisibility()); // events only
        filters.findViewById(R.id.btn_Category).performClick();
        assertEquals("Category", filters.getTabHost().getCurrentTabTag());
        filters.findViewById(R.id.btn_ClearFilters).performClick();
        assertTrue(filters.isFinishing());
        // Clearing closes the filters screen and resets the area to "0".
        assertEquals("0", Constants.strAreaFilter);

        // Resuming after the clear reloads the results, and the count goes from the filtered 2
        // back to the unfiltered 4.
        controller.pause().resume();
        Backend.idleUntil(() -> names(activity).size() == 4);
        assertEquals(4, names(activity).size());
    }
}
