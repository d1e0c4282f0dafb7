/*
 * Checks the two outcomes of the splash screen against the stub server. With no stored session, it
 * loads the city list into Constants and moves on to sign-in. When the server reports a required
 * update, it shows a dialog that can't be cancelled and opens no further screen. setUp clears the
 * static city list, so the count compared with the server's table covers only this run.
 */
package in.galnelix;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Constants.arrayList_CityBeans.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void freshInstallLoadsCitiesAndRoutesToSignIn() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        // Each city row on the server becomes one bean, and the first bean's name is expected in
        // lowercase.
        assertEquals(server.table("cities").length(), Constants.arrayList_CityBeans.size());
        assertEquals("hyderabad", Constants.arrayList_CityBeans.get(0).getCityName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void requiredUpdateShowsBlockingDialogAndRoutesNowhere() throws Exception {
        // The server's version record is changed before the screen starts, so the screen's first
        // check already sees the newer, required version.
        server.db.getJSONObject("version").put("versionName", "2.0").put("updateRequired", "1");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // Sleeping 3.5 seconds of real time and then waiting on a condition that never holds gives
        // any delayed navigation the chance to run. Without this, the null check below could pass
        // merely by running too early.
        Thread.sleep(3500);
        Backend.idleUntil(() -> false);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
