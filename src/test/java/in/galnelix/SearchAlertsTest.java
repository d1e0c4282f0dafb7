/*
 * Drives one saved-search alert through its whole life against the stub server. The alert is
 * created from the results screen's snackbar and checked in the stored alerts table. It is then
 * shown in the My Alerts list, saved again from the filters screen in edit mode, and deleted from
 * the list. setUp signs in and leaves an area filter in Constants before the results screen opens,
 * so the saved alert carries that area. The steps share one server, one list and its first row, so
 * they must run in the order written.
 */
package in.galnelix;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved search alerts: set from a filtered search, listed in My Alerts, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SearchAlertsTest {

    /**
     * Returned by Backend.start in setUp; its alerts table is read after each UI step to see what
     * that step stored.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        SearchResultsActivityTest.signIn();
        // Area "12," with everything else zero or empty; the saved alert's areaIDs is later
        // compared with this exact string, trailing comma included.
        SearchResultsActivityTest.search("0", "", "12,", "0");
    }

    /** A text of a dialog; "" while another dialog (the progress) is on top. */
    private static String text(Dialog dialog, int id) {
        // findViewById on a dialog whose layout lacks the view returns null, as happens while the
        // progress dialog is the latest one. Returning an empty string lets a wait condition keep
        // polling instead of throwing.
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void alertSavedFromAFilteredSearchListsEditsAndDeletes() throws Exception {
        SearchResultsActivity search = new SearchResultsActivityTest().open();
        // The save action sits in the snackbar, so it is found through the window's decor view and
        // not the activity layout.
        View setAlert = search.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action);
        assertNotNull("the save-preferences snackbar", setAlert);
        setAlert.performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_alertName)).setText("Madhapur events");
        nameDialog.findViewById(R.id.btn_ok).performClick();
        Backend.idleUntil(() -> text(ShadowDialog.getLatestDialog(), R.id.txt_subscribe).contains("Madhapur events"));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txt_subscribe).contains("Madhapur events"));
        // Index 0 is the new alert only because the table starts with no alerts in this test.
        JSONObject stored = server.table("alerts").getJSONObject(0);
        assertEquals("1", stored.getString("userID"));
        assertEquals("12,", stored.getString("areaIDs"));

        // My Alerts lists it; a tap opens the filters screen in edit mode
        UserAlertsActivity alerts = Robolectric.buildActivity(UserAlertsActivity.class).setup().get();
        RecyclerView list = alerts.findViewById(R.id.rv_userAlerts);
        Backend.idleUntil(() -> list.getAdapter() != null);
        // Measuring and laying out by hand is what gives the list a row for getChildAt(0); the
        // 1080 by 2000 box is large enough for the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals("Madhapur events", ((TextView) list.getChildAt(0).findViewById(R.id.txt_alertName)).getText().toString());
        View row = list.getChildAt(0).findViewById(R.id.ll_main);
        assertNotNull("the edit icon sits in the row that opens the alert", row.findViewById(R.id.iv_edit));
        row.performClick();
        Intent edit = shadowOf(alerts).getNextStartedActivity();
        assertEquals(FiltersActivity.class.getName(), edit.getComponent().getClassName());
        // The edit flag arrives as the string "true", not as a boolean extra.
        assertEquals("true", edit.getStringExtra("isEdit"));

        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, edit).setup().get();
        assertEquals("SAVE FILTERS", ((TextView) filters.findViewById(R.id.btn_ApplyFilters)).getText().toString());
        Constants.strCategoryFilter = "24"; // Workshops ticked on the category tab
        filters.findViewById(R.id.btn_ApplyFilters).performClick();
        // Waits on both the stored serviceIDs and the dialog text, because the table can change
        // before the result dialog replaces the progress dialog.
        Backend.idleUntil(() -> "24".equals(server.table("alerts").optJSONObject(0).optString("serviceIDs"))
                && text(ShadowDialog.getLatestDialog(), R.id.txt_subscribe).startsWith("Updated"));
        // The area from the original search survives the edit; only the category changed.
        assertEquals("12,", server.table("alerts").getJSONObject(0).getString("areaIDs"));
        assertEquals("Updated your preferences, Thanks", text(ShadowDialog.getLatestDialog(), R.id.txt_subscribe));

        // delete
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deletion is waited on both in the table and in the dialog's label, so the assertions
        // below don't run before the response is handled.
        Backend.idleUntil(() -> server.table("alerts").length() == 0
                && "Unsubscribed".equals(text(ShadowDialog.getLatestDialog(), R.id.lbl_subscribe)));
        assertEquals(0, server.table("alerts").length());
        assertEquals("You are successfully unsubscribed", text(ShadowDialog.getLatestDialog(), R.id.txt_subscribe));
    }
}
