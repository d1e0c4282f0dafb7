/*
 * Tests the sign-in screen and the screens around it against the stub server. It covers the
 * splash, sign-in and intro path of a fresh install, and errors from empty fields or bad
 * credentials. It also covers where a sign-in leads depending on how the screen was reached, and
 * sign-up with email verification. setUp resets the static Constants fields that steer routing and
 * grants the runtime permissions, so no permission prompt interrupts a screen. Each step takes the
 * intent a screen started and builds the next activity from it, so that intent's extras reach the
 * next screen.
 */
package in.galnelix;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    private StubServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Constants.arrayList_CityBeans.clear();
        // Both flags are cleared in one chained assignment. Setting signedIn to true is how a
        // later test marks a sign-in opened from a screen that stays below it.
        Constants.signedIn = Constants.applyFilter = false;
        Constants.activityName = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same preference file that signIn in SearchResultsActivityTest writes. Tests read it
        // to see what a sign-in stored, and to check that a failure stored nothing.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
    }

    private static Intent next(android.app.Activity activity) throws InterruptedException {
        // peek leaves the intent queued so the wait can poll for it; get then removes it, so the
        // next call to this method sees only a later start.
        Backend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void fill(android.app.Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.et_emailId)).setText(email);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void freshInstallSignsInThenIntroThenLocationPreference() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toSignin = next(splash);
        assertEquals(SigninActivity.class.getName(), toSignin.getComponent().getClassName());

        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, toSignin).setup().get();
        fill(signin, "asha@example.com", "asha123");
        signin.findViewById(R.id.btn_signin).performClick();
        Intent toIntro = next(signin);

        assertEquals(IntroScreen1.class.getName(), toIntro.getComponent().getClassName());
        assertEquals("1", prefs.getString("userId", ""));
        assertEquals("asha-rao", prefs.getString("profileSlug", ""));
        // userName holds the full name, while firstName below holds only the first name.
        assertEquals("Asha Rao", prefs.getString("userName", ""));
        assertEquals("Asha", prefs.getString("firstName", ""));
        assertEquals("asha@example.com", prefs.getString("email", ""));
        assertEquals("parent", prefs.getString("userType", ""));
        // the push token of this device is now registered for the user
        Backend.idleUntil(() -> server.find("deviceTokens", "userID", "1") != null);
        JSONObject device = server.find("deviceTokens", "userID", "1");
        assertNotNull(device);
        // The stored token must equal the one the Firebase instance id library returns for this
        // device.
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), device.getString("deviceToken"));

        IntroScreen1 intro = Robolectric.buildActivity(IntroScreen1.class, toIntro).setup().get();
        intro.findViewById(R.id.btn_getStarted).performClick();
        // Only the key's presence is checked, not its value.
        assertTrue(prefs.contains("isNew"));
        assertEquals(LocationPreferenceActivity.class.getName(), next(intro).getComponent().getClassName());
    }

    @Test
    public void emptyFieldOrWrongPasswordShowsErrorAndWritesNothing() throws Exception {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        fill(signin, "", "asha123");
        signin.findViewById(R.id.btn_signin).performClick();
        // An empty email is caught on the form and shown as an error on that field.
        assertNotNull(((EditText) signin.findViewById(R.id.et_emailId)).getError());

        fill(signin, "asha@example.com", "wrong");
        signin.findViewById(R.id.btn_signin).performClick();
        // The wait skips the progress dialog, which is the latest dialog while the request runs,
        // and stops at the first other dialog that is showing.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Invalid email or password",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A failed sign-in stores no userId and starts no screen.
        assertFalse(prefs.contains("userId"));
        assertNull(shadowOf(signin).getNextStartedActivity());
    }

    @Test
    public void goesBackWhereTheUserCameFrom() throws Exception {
        // a tapped notification without a session
        Intent fromPush = new Intent(RuntimeEnvironment.getApplication(), SigninActivity.class)
                .putExtra("isNotify", "true").putExtra("notifyID", "7");
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, fromPush).setup().get();
        fill(signin, "ravi@example.com", "ravi123");
        signin.findViewById(R.id.btn_signin).performClick();
        Intent next = next(signin);
        assertEquals(MyNotificationsActivity.class.getName(), next.getComponent().getClassName());
        // The notification id carried by the incoming intent is passed on to the notifications
        // screen.
        assertEquals("7", next.getStringExtra("notifyID"));

        // a drawer's login item, whose screen has closed
        Constants.activityName = "HomeActivity";
        signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        fill(signin, "ravi@example.com", "ravi123");
        signin.findViewById(R.id.btn_signin).performClick();
        assertEquals(HomeActivity.class.getName(), next(signin).getComponent().getClassName());
        assertEquals("", Constants.activityName);

        // the rating screen's login prompt, which stays below
        Constants.signedIn = true;
        final SigninActivity fromRating = Robolectric.buildActivity(SigninActivity.class).setup().get();
        fill(fromRating, "ravi@example.com", "ravi123");
        fromRating.findViewById(R.id.btn_signin).performClick();
        Backend.idleUntil(fromRating::isFinishing);
        assertTrue(fromRating.isFinishing());
        assertNull(shadowOf(fromRating).getNextStartedActivity());
        assertFalse(Constants.signedIn);
    }

    @Test
    public void signUpThenVerifyWithWrongAndRightCode() throws Exception {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // After a tap on the sign-up link, the same button submits a registration that also uses
        // the name fields.
        signin.findViewById(R.id.txt_signup).performClick();
        ((EditText) signin.findViewById(R.id.et_firstName)).setText("Nina");
        ((EditText) signin.findViewById(R.id.et_lastName)).setText("Das");
        fill(signin, "nina@example.com", "nina123");
        signin.findViewById(R.id.btn_signin).performClick();
        Intent toVerify = next(signin);

        assertEquals(VerifyEmailActivity.class.getName(), toVerify.getComponent().getClassName());
        assertEquals("nina@example.com", toVerify.getStringExtra("emailId"));
        JSONObject user = server.find("users", "email", "nina@example.com");
        // A new account is stored unverified, and no session is saved.
        assertEquals("0", user.getString("verified"));
        assertFalse(prefs.contains("userId"));
        // signing in before the code is entered leads to the code again
        signin.findViewById(R.id.txt_signup).performClick();
        signin.findViewById(R.id.btn_signin).performClick();
        assertEquals(VerifyEmailActivity.class.getName(), next(signin).getComponent().getClassName());
        assertFalse(prefs.contains("userId"));

        VerifyEmailActivity verify = Robolectric.buildActivity(VerifyEmailActivity.class, toVerify).setup().get();
        EditText code = verify.findViewById(R.id.et_emailId);
        // A wrong code brings a toast and leaves the account unverified.
        code.setText("000000");
        verify.findViewById(R.id.btn_sendEmail).performClick();
        Backend.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please Enter Correct Code", ShadowToast.getTextOfLatestToast());
        // user is the object held in the server's table, so reading it again shows any change the
        // server has made to it.
        assertEquals("0", user.getString("verified"));

        // The correct code is read from the server's own record.
        code.setText(user.getString("verificationCode"));
        verify.findViewById(R.id.btn_sendEmail).performClick();
        // Waits for both the stored flag and the support-library AlertDialog, since a progress
        // dialog may be the latest dialog first.
        Backend.idleUntil(() -> "1".equals(user.optString("verified")) && ShadowDialog.getLatestDialog() instanceof
                android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog verified = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Email verified successfully",
                ((TextView) verified.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog sends the user on to the sign-in screen.
        verified.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(SigninActivity.class.getName(), next(verify).getComponent().getClassName());
    }
}
