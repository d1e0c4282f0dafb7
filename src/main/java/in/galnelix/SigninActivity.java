/*
 * Sign-in by e-mail and password, and sign-up for a new account in the same form (the first and
 * last name fields show in sign-up mode). A successful sign-in writes the session to GalneLixPref
 * and goes back where the user came from: the rating prompt (Constants.signedIn), the search
 * results' prompt (Constants.applyFilter), a notification
 * (extras isNotify/notifyID) or a drawer's login item (Constants.activityName), else on through
 * the intro or the location preference to Home. A sign-up goes on to VerifyEmailActivity.
 */
package in.galnelix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One form serves both modes. signUp decides which fields are shown and validated and which
 * request the button sends. Both requests read the same e-mail and password fields. Each answer is
 * handled in its own response handler, which then hands over to goOn or VerifyEmailActivity.
 */
public class SigninActivity extends AppCompatActivity {

    TextView txt_appName, txt_signup;
    EditText et_firstName, et_lastName, et_emailId, et_password;
    Button btn_signin;
    LinearLayout ll_signupFields;
    /**
     * sharedPref and editor both work on GalneLixPref; editor collects the session fields written
     * after a successful sign-in.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    ProgressDialog pd;
    /** True while the form is in sign-up mode. */
    boolean signUp = false;
    /**
     * Extras from a notification tap. goOn compares isNotify with "true" and passes notifyID on to
     * MyNotificationsActivity.
     */
    String isNotify = "", notifyID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        sharedPref = getSharedPreferences("GalneLixPref", 0);
        // One editor is made here and reused, so all the session fields written in UserLogin go
        // out in a single commit.
        editor = sharedPref.edit();

        Bundle extras = getIntent().getExtras();
        // Without extras both stay empty, which sends goOn past its notification branch.
        if (extras != null) {
            isNotify = extras.getString("isNotify", "");
            notifyID = extras.getString("notifyID", "");
        }

        txt_appName = (TextView) findViewById(R.id.txt_appName);
        txt_signup = (TextView) findViewById(R.id.txt_signup);
        ll_signupFields = (LinearLayout) findViewById(R.id.ll_signupFields);
        et_firstName = (EditText) findViewById(R.id.et_firstName);
        et_lastName = (EditText) findViewById(R.id.et_lastName);
        et_emailId = (EditText) findViewById(R.id.et_emailId);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_signin = (Button) findViewById(R.id.btn_signin);

        txt_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode. The typed e-mail and password stay in place, so the
                // user can switch modes without retyping them.
                signUp = !signUp;
                // In sign-in mode the name fields are hidden, and isValid skips the first name.
                ll_signupFields.setVisibility(signUp ? View.VISIBLE : View.GONE);
                txt_appName.setText(signUp ? "Create an account" : "Sign in");
                btn_signin.setText(signUp ? "Sign up" : "Sign in");
                txt_signup.setText(signUp ? "Already have an account? Sign in" : "New here? Create an account");
            }
        });

        btn_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the connectivity check, so field errors show even when
                // offline.
                if (!isValid()) {
                    return;
                }
                // The connection is checked before either request method opens its progress
                // dialog, so being offline shows only this alert.
                if (!ConnectivityReceiver.isConnected()) {
                    CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...",
                            SigninActivity.this).show();
                } else if (signUp) {
                    UserRegistration();
                } else {
                    UserLogin();
                }
            }
        });
    }

    /**
     * Marks every empty field (and a malformed e-mail) with its error; true when there is none.
     */
    private boolean isValid() {
        boolean valid = true;
        // Each check runs even after an earlier one fails, so every bad field shows its error at
        // once. The last name is never required.
        if (signUp && et_firstName.getText().toString().trim().isEmpty()) {
            et_firstName.setError("Please enter your first name");
            valid = false;
        }
        String email = et_emailId.getText().toString().trim();
        if (email.isEmpty()) {
            et_emailId.setError("Please enter your email");
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // The trimmed text is matched against Android's Patterns.EMAIL_ADDRESS, so surrounding
            // spaces don't make an address fail.
            et_emailId.setError("Please enter a valid email");
            valid = false;
        }
        // The password is neither trimmed here nor when sent, so "  " counts as entered and any
        // spaces become part of it.
        if (et_password.getText().toString().isEmpty()) {
            et_password.setError("Please enter your password");
            valid = false;
        }
        return valid;
    }

    private void UserLogin() {
        // The dialog opens before the request is built, so the catch below can close it if
        // building fails.
        pd = ProgressDialog.show(this, "", "Please Wait");
        try {
            RequestParams params = new RequestParams();
            params.add("email", et_emailId.getText().toString().trim());
            params.add("password", et_password.getText().toString());
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.UserLogin, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        pd.cancel();
                        JSONObject obj = new JSONObject(new String(response));
                        String msg = obj.getString("msg");
                        // The answer's "msg" picks the path. "success" stores the session, "not
                        // verified" sends the user on to enter the mailed code, and anything else
                        // shows the server's "data" text.
                        if (msg.equalsIgnoreCase("success")) {
                            JSONObject data = obj.getJSONObject("data");
                            // Every field is read with getString, so a missing key throws
                            // JSONException before commit and nothing is saved.
                            editor.putString("userId", data.getString("userID"));
                            editor.putString("profileSlug", data.getString("profileSlug"));
                            editor.putString("firstName", data.getString("firstName"));
                            editor.putString("lastName", data.getString("lastName"));
                            // Trimmed so that an empty last name leaves no trailing space: "Ann"
                            // and "" give "Ann".
                            editor.putString("userName", (data.getString("firstName") + " " + data.getString("lastName")).trim());
                            editor.putString("email", data.getString("email"));
                            editor.putString("profilePic", data.getString("profilePic"));
                            editor.putString("userType", data.getString("userType"));
                            // commit() writes synchronously, so the screen that goOn starts
                            // already sees userId and the other session fields.
                            editor.commit();

                            // The device's push token now belongs to this user.
                            String token = FirebaseInstanceId.getInstance().getToken();
                            // A null or empty token skips registration, and the sign-in still goes
                            // on.
                            if (token != null && !token.equalsIgnoreCase(""))
                                new FirebaseTokenGeneration().registerInBackground(token, SigninActivity.this);
                            goOn();
                        } else if (msg.equalsIgnoreCase("not verified")) {
                            // This screen isn't finished, so backing out of verification returns
                            // to the filled-in form.
                            Intent intent = new Intent(SigninActivity.this, VerifyEmailActivity.class);
                            intent.putExtra("emailId", et_emailId.getText().toString().trim());
                            startActivity(intent);
                        } else {
                            // optString gives an empty message when the answer has no "data".
                            CommonUtilityClass.createAlertBox("Sign in failed", obj.optString("data"),
                                    SigninActivity.this).show();
                        }
                    } catch (JSONException e) {
                        // Any answer of an unexpected shape ends here, after the dialog is closed.
                        pd.cancel();
                        CommonUtilityClass.createAlertBox("Something went wrong!", "Please try after sometime",
                                SigninActivity.this).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    pd.cancel();
                    CommonUtilityClass.createAlertBox("Something went wrong!", "Please try after sometime",
                            SigninActivity.this).show();
                }
            });
        } catch (Exception e) {
            // This catch is reached only by failures while building or sending the request;
            // network errors arrive in onFailure.
            pd.cancel();
        }
    }

    private void UserRegistration() {
        // Registration builds its request the same way as UserLogin but also sends both names. It
        // stores nothing locally; the session is written only when a later sign-in succeeds.
        pd = ProgressDialog.show(this, "", "Please Wait");
        try {
            RequestParams params = new RequestParams();
            params.add("firstName", et_firstName.getText().toString().trim());
            params.add("lastName", et_lastName.getText().toString().trim());
            params.add("email", et_emailId.getText().toString().trim());
            params.add("password", et_password.getText().toString());
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.UserRegistration, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        pd.cancel();
                        JSONObject obj = new JSONObject(new String(response));
                        // Any answer other than "success" shows the server's "data" text under a
                        // sign-up failure title.
                        if (obj.getString("msg").equalsIgnoreCase("success")) {
                            // The account waits for the code mailed to it.
                            Intent intent = new Intent(SigninActivity.this, VerifyEmailActivity.class);
                            intent.putExtra("emailId", et_emailId.getText().toString().trim());
                            // Started without finishing, as with an unverified sign-in, so going
                            // back returns to this form.
                            startActivity(intent);
                        } else {
                            CommonUtilityClass.createAlertBox("Sign up failed", obj.optString("data"),
                                    SigninActivity.this).show();
                        }
                    } catch (JSONException e) {
                        pd.cancel();
                        CommonUtilityClass.createAlertBox("Something went wrong!", "Please try after sometime",
                                SigninActivity.this).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    pd.cancel();
                    CommonUtilityClass.createAlertBox("Something went wrong!", "Please try after sometime",
                            SigninActivity.this).show();
                }
            });
        } catch (Exception e) {
            pd.cancel();
        }
    }

    /**
     * Back to the screen that sent the user here; otherwise the first run goes through the intro,
     * a missing place through the location preference, and the rest to Home.
     */
    private void goOn() {
        Intent intent;
        // These two flags are checked first because the screen that asked for the sign-in is still
        // below this one. Only signedIn is cleared here; applyFilter is left for the search
        // results to read.
        if (Constants.signedIn || Constants.applyFilter) {
            // The rating screen or the search results that asked for the sign-in are still below
            // this one; the search reloads on its return, as applyFilter asks.
            Constants.signedIn = false;
            finish();
            return;
        } else if (isNotify.equalsIgnoreCase("true")) {
            // isNotify is compared ignoring case, so "True" also opens the notification.
            intent = new Intent(this, MyNotificationsActivity.class);
            intent.putExtra("notifyID", notifyID);
        } else if (Constants.activityName.equalsIgnoreCase("HomeActivity")) {
            // Cleared so that a later sign-in started from elsewhere doesn't also jump to Home.
            Constants.activityName = "";
            intent = new Intent(this, HomeActivity.class);
        } else if (!sharedPref.contains("isNew")) {
            // Only whether the "isNew" key exists is tested, not its value.
            intent = new Intent(this, IntroScreen1.class);
        } else if (sharedPref.getBoolean("isFirst", false) || sharedPref.getString("strCityName", "").isEmpty()
                || sharedPref.getString("strAreaName", "").isEmpty() || sharedPref.getString("strCityID", "").isEmpty()) {
            // isFirst being true, or any one of the city name, area name or city id being empty,
            // sends the user to choose a place again.
            intent = new Intent(this, LocationPreferenceActivity.class);
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        startActivity(intent);
        // Finishing keeps the sign-in screen out of the back stack behind the next one.
        finish();
    }
}
