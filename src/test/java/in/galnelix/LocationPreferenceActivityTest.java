/*
 * Tests the location preference screen a signed-in user sees after the splash: choosing a city and
 * area through ChangeLocationActivity, filling them from a GPS fix, and refusing to save without
 * an area. setUp starts the stub backend, clears the static temp location fields, grants both
 * location permissions and gives the activity manager a task holding one activity. open() then
 * writes the sign-in prefs and builds the screen. Outcomes are checked in the server's
 * locationPrefs table, in the GalneLixPref prefs and in Home's title.
 */
package in.galnelix;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationPreferenceActivityTest {

    private StubServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // The temp fields are static and carry a location between screens, so each test starts
        // with them empty.
        Constants.tempCityID = Constants.tempCityName = Constants.tempAreaName = "";
        Constants.tempLatitude = Constants.tempLongitude = "";
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // the task this screen runs in, started from the splash
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // One activity in the task: this screen is the only one running.
        task.numActivities = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        prefs = app.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
    }

    /** A signed-in user (as sign-in leaves the prefs) on the screen the splash opens. */
    private LocationPreferenceActivity open(String userId, String slug) throws Exception {
        // isFirst true along with a user ID and slug; commit() makes sure the activity built next
        // reads them.
        prefs.edit().putString("userId", userId).putString("profileSlug", slug).putBoolean("isFirst", true).commit();
        return Robolectric.buildActivity(LocationPreferenceActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> rows(RecyclerView rv) {
        List<String> rows = new java.util.ArrayList<>();
        // Collects the label of each laid-out child in screen order; rows that are not attached
        // are not counted.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(((TextView) rv.getChildAt(i).findViewById(R.id.txt_cityAreaName)).getText().toString());
        }
        return rows;
    }

    @Test
    public void picksCityAndAreaSavesThemAndOpensHome() throws Exception {
        LocationPreferenceActivity pref = open("2", "ravi-kumar");
        // Home is started before the change so that later the test can check that it picks up the
        // new city when it resumes.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("Hyderabad", text(home.get(), R.id.txt_appName));
        RecyclerView recent = pref.findViewById(R.id.rv_recentLocation);
        Backend.idleUntil(() -> recent.getChildCount() > 0);
        // Ravi's single seeded recent place.
        assertEquals(Collections.singletonList("Madhapur,Hyderabad"), rows(recent));

        pref.findViewById(R.id.et_cityName).performClick();
        // Tapping the city field starts ChangeLocationActivity; the same intent is used both to
        // build that screen and to hand its result back.
        Intent toChange = shadowOf(pref).getNextStartedActivity();
        ChangeLocationActivity change = Robolectric.buildActivity(ChangeLocationActivity.class, toChange).setup().get();
        RecyclerView cities = change.findViewById(R.id.rv_cityList);
        Backend.idleUntil(() -> cities.getChildCount() == 2);
        assertEquals("Bangalore", ((TextView) cities.getChildAt(1).findViewById(R.id.txt_cityName)).getText().toString());
        // Child 1 is Bangalore; tapping a city brings up its list of areas.
        cities.getChildAt(1).performClick();

        ListView areas = change.findViewById(R.id.rv_AreaFilter);
        Backend.idleUntil(() -> areas.getVisibility() == View.VISIBLE && areas.getChildCount() == 2);
        View jayanagar = areas.getChildAt(1).findViewById(R.id.txt_areaName);
        assertEquals("Jayanagar", ((TextView) jayanagar).getText().toString());
        // Picking an area ends the change screen with a result.
        jayanagar.performClick();
        assertTrue(change.isFinishing());
        // Hands the change screen's result intent back to this screen, as the system would when it
        // returns.
        shadowOf(pref).receiveResult(toChange, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("Bangalore", text(pref, R.id.et_cityName));
        assertEquals("Jayanagar", text(pref, R.id.et_areaName));

        pref.findViewById(R.id.txt_getStarted).performClick();
        // Saving is asynchronous; the wait ends when the screen starts its next activity.
        Backend.idleUntil(() -> shadowOf(pref).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(pref).getNextStartedActivity().getComponent().getClassName());
        // The choice is written both to prefs and to the server.
        assertEquals("3", prefs.getString("strCityID", ""));
        assertEquals("Bangalore", prefs.getString("strCityName", ""));
        assertEquals("Jayanagar", prefs.getString("strAreaName", ""));
        // get(1): the row stored after Ravi's seeded one.
        JSONObject saved = server.where("locationPrefs", "userID", "2").get(1);
        assertEquals("32", saved.getString("subareaId"));
        // Running Home through pause, stop and restart to resume makes it show the saved city in
        // its title.
        home.pause().stop().restart().start().resume();
        assertEquals("Bangalore", text(home.get(), R.id.txt_appName));

        // the next visit lists the new place first, then the earlier one
        LocationPreferenceActivity again = Robolectric.buildActivity(LocationPreferenceActivity.class).setup().get();
        RecyclerView recentAgain = again.findViewById(R.id.rv_recentLocation);
        Backend.idleUntil(() -> recentAgain.getChildCount() == 2);
        assertEquals(java.util.Arrays.asList("Jayanagar,Bangalore", "Madhapur,Hyderabad"), rows(recentAgain));
    }

    @Test
    public void currentLocationFillsCityAndAreaOrSaysWeAreNotThere() throws Exception {
        LocationPreferenceActivity pref = open("1", "asha-rao");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The first fix resolves to Madhapur in Hyderabad and also sets the temp city ID.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(17.4475, 78.3900));
        pref.findViewById(R.id.ll_currentLocation).performClick();
        Backend.idleUntil(() -> text(pref, R.id.et_areaName).equals("Madhapur"));
        assertEquals("Hyderabad", text(pref, R.id.et_cityName));
        assertEquals("1", Constants.tempCityID);

        // A second fix lies outside every city served, which leads to the not-there alert instead.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(28.6139, 77.2090));
        pref.findViewById(R.id.ll_currentLocation).performClick();
        // Waits for an AppCompat AlertDialog specifically, so another dialog shown meanwhile does
        // not end the wait.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("We are not in your area yet",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void saveWithoutAreaAsksForCityAndArea() throws Exception {
        LocationPreferenceActivity pref = open("1", "asha-rao");
        ((EditText) pref.findViewById(R.id.et_cityName)).setText("Hyderabad");
        pref.findViewById(R.id.txt_getStarted).performClick();
        assertEquals("Please choose city and area", ShadowToast.getTextOfLatestToast());
        // Nothing is sent to the server for user 1.
        assertEquals(0, server.where("locationPrefs", "userID", "1").size());
    }

    private static Location fix(double lat, double lng) {
        // A GPS fix at the given coordinates, with 5 m accuracy and the current time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
