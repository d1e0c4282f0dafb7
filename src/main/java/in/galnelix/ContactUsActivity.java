/*
 * Lets a signed-in user send a contact message, tied to an id and type passed in the intent, to
 * the server. onCreate requires network connectivity and a stored session, then prefills name and
 * email from preferences. Submitting runs validateFields, which stops at the first empty or
 * malformed field, and then SendMessage, which posts the form with loopj AsyncHttpClient and
 * reports the outcome in a dialog. Dialogs built by submitAlert finish the activity when OK is
 * pressed, so both the success path and the server-error path end the screen.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

public class ContactUsActivity extends AppCompatActivity {
    EditText et_emailId, et_Name, et_subject, et_message;

    ImageView iv_back;
    ProgressDialog pd;
    AlertDialog d;
    Button btn_submit;
    private NetworkInfo netinfo = null, wifiinfo = null;
    SharedPreferences sharedPref = null;
    InputMethodManager imm = null;
    private Typeface tf;
    Boolean validate = true;
    String userId = "", listingID = "", activity = "", email = "", userEmail = "", userName = "", deviceID = "";
    TextView txt_appName;

    /**
     * True only when userId and profileSlug are both stored and non-empty; sharedPref must be
     * assigned first, as onCreate does.
     */
    public boolean checkSession() {
        Boolean playerId = false;
        if (sharedPref.contains("userId")) {
            if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()) {
                playerId = true;
            }
        }
        return playerId;
    }

    /**
     * Builds the dialog without showing it; callers make it non-cancelable and show it, so OK,
     * which finishes the activity, is the only way out.
     */
    private Dialog submitAlert(final String title, String message) {
        AlertDialog.Builder d = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                });
        AlertDialog alert = d.create();
        return alert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Connectivity is checked before anything else; when offline only the layout and an alert
        // appear, no views or listeners are bound, and sharedPref stays null.
        if (ConnectivityReceiver.isConnected()) {
            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            if (!checkSession()) {
                Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
            et_emailId = (EditText) findViewById(R.id.et_emailId);
            et_Name = (EditText) findViewById(R.id.et_Name);
            et_subject = (EditText) findViewById(R.id.et_subject);
            et_message = (EditText) findViewById(R.id.et_message);
            btn_submit = (Button) findViewById(R.id.btn_submit);
            iv_back = (ImageView) findViewById(R.id.iv_back);
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            userId = sharedPref.getString("userId", "");
            txt_appName = (TextView) findViewById(R.id.txt_appName);
            deviceID = sharedPref.getString("deviceId", "");
            tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                listingID = extras.getString("id", "");
                activity = extras.getString("activity", "");
            }
            txt_appName.setText("Contact us");
            // checkSession has already confirmed the userId key, so this branch runs whenever
            // execution gets here; missing email or userName preferences leave the fields empty.
            if (sharedPref.contains("userId")) {
                userEmail = sharedPref.getString("email", "");
                userName = sharedPref.getString("userName", "");
                et_emailId.setText(userEmail);
                et_Name.setText(userName);
            }
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (validateFields()) {
                        // id and activity default to empty when the extras lack them, and an empty
                        // value in either shows an error dialog that closes the screen instead of
                        // sending anything.
                        if (listingID.equalsIgnoreCase("") || activity.equalsIgnoreCase("")) {
                            Dialog d = submitAlert("Something went wrong", "Please try again later");
                            d.setCancelable(false);
                            d.show();
                        } else {
                            SendMessage();
                        }

                    }

                }
            });
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();

                }
            });
        } else {
            Dialog d = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", this);
            d.setCancelable(false);
            d.show();
        }

    }

    /**
     * Checks name, email presence, email format, subject and message in that order and stops at
     * the first failure, setting that field's error and focus; with both name and subject empty,
     * only the name error appears. Values are trimmed only for the checks, and the result is also
     * kept in the validate field.
     */
    protected boolean validateFields() {

        if (et_Name.getEditableText().toString().trim().isEmpty()) {
            validate = false;
            et_Name.setError("Please provide valid name");
            et_Name.requestFocus();
        } else if (et_emailId.getEditableText().toString().trim().isEmpty()) {
            validate = false;
            et_emailId.setError("Email Address field cannot be empty");
            et_emailId.requestFocus();
        } else if (!isValidEmaillId(et_emailId.getText().toString().trim())) {
            validate = false;
            et_emailId.setError("Please provide valid email id");
            et_emailId.requestFocus();
        } else if (et_subject.getEditableText().toString().trim().isEmpty()) {
            validate = false;
            et_subject.requestFocus();
            et_subject.setError("Subject field is mandatory");
        } else if (et_message.getEditableText().toString().trim().isEmpty()) {
            validate = false;
            et_message.setError("Message field is mandatory");
            et_message.requestFocus();

        } else {
            validate = true;
        }

        return validate;
    }

    private boolean isValidEmaillId(String email) {

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();

    }

    protected void SendMessage() {
        try {
            // The progress dialog is cancelable, so the user can dismiss it while the request
            // keeps running.
            pd = ProgressDialog.show(this, "", "Please Wait...");
            pd.setCancelable(true);
            RequestParams params = new RequestParams();
            params.add("id", listingID);
            params.add("type", activity);
            // Field texts are sent as typed, without the trimming that validateFields applies.
            params.add("from", String.valueOf(et_emailId.getText()));
            params.add("name", String.valueOf(et_Name.getText()));
            params.add("subject", String.valueOf(et_subject.getText()));
            params.add("message", String.valueOf(et_message.getText()));
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("key", Constants.sitekey);
            // The response handler is created on the main thread, so loopj delivers its callbacks
            // there and they may touch views directly.
            client.post(
                    Constants.SendMessage, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            pd.cancel();
                            // The body is decoded with the platform default charset; only a body
                            // equal to "success", ignoring case, counts as sent, and any other 2xx
                            // body shows the retry dialog.
                            String response = new String(responseBody);
                            if (response.equalsIgnoreCase("success")) {
                                pd.cancel();
                                // Fields are cleared before the thank-you dialog, whose OK then
                                // finishes the activity.
                                et_emailId.setText("");
                                et_Name.setText("");
                                et_subject.setText("");
                                et_message.setText("");
                                Dialog d = submitAlert("Thank you for contacting us", "Support team will get in touch with you shortly.");
                                d.setCancelable(false);
                                d.show();
                            } else {
                                pd.cancel();
                                Dialog d = submitAlert("Something went wrong!", "Please try after sometime");
                                d.setCancelable(false);
                                d.show();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            // Called for non-2xx statuses and for network errors; this dialog
                            // comes from CommonUtilityClass.createAlertBox and, unlike the
                            // submitAlert dialogs, is not made non-cancelable here.
                            try {
                                pd.cancel();
                                Dialog d = CommonUtilityClass.createAlertBox("Something went wrong!", "Your message could not be sent. Please try after sometime", ContactUsActivity.this);
                                d.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are only printed, and the
            // progress dialog shown above stays up.
            e.printStackTrace();
        }

    }
}
