/*
 * Screen where the user types the verification code they received by email, sends it to the
 * server, or asks for it to be sent again. onCreate reads the "emailId" extra and wires the views.
 * The send button checks connectivity and that the code field is not blank, then calls
 * SendVerificationCode, which sends a GET to Constants.PostVerificationLink. The "click here" text
 * calls ResendVerificationCode, which POSTs to Constants.ResendVerificationCode. Both requests
 * share the pd field: each shows a progress dialog first, and every callback path cancels it. Some
 * replies lead to createAlertBoxVerify, whose OK button closes this screen and opens
 * SigninActivity.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.utils.Constants;

import org.json.JSONObject;

public class VerifyEmailActivity extends AppCompatActivity {

    Typeface tf;
    EditText et_code;
    Button sendEmail;
    TextView txt_appName,txt_clickHere;
    ImageView iv_back;
    /**
     * Mobile and Wi-Fi network info, fetched in onCreate and fetched again on every tap of the send
     * button.
     */
    private NetworkInfo wifiinfo = null, netinfo = null;
    /**
     * Comes from the "emailId" intent extra and stays null when the intent has no extras; only
     * ResendVerificationCode uses it, and it sends the value as is.
     */
    String emailId;
    /**
     * Each request method replaces this with a new dialog before sending, and the response
     * callbacks cancel whichever dialog the field holds at that moment.
     */
    ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyemail);

        ConnectivityManager connec = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device lacks, which is why the click
        // handler null-checks both objects.
        netinfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifiinfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            emailId = extras.getString("emailId");
        }

        // The code field uses the et_emailId view id from the layout.
        et_code = (EditText) findViewById(R.id.et_emailId);
        sendEmail = (Button) findViewById(R.id.btn_sendEmail);
        txt_clickHere = (TextView) findViewById(R.id.txt_clickHere);
        txt_appName = (TextView) findViewById(R.id.txt_appName);
        iv_back = (ImageView)findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tf = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectivityManager connec = (ConnectivityManager) VerifyEmailActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                netinfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                wifiinfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // The code is sent when either the mobile or the Wi-Fi connection is available and
                // connected; with neither, the no-connectivity alert is shown.
                if ((netinfo != null && netinfo.isAvailable() && netinfo.isConnected())
                        || (wifiinfo != null && wifiinfo.isAvailable() && wifiinfo.isConnected())) {
                    if(!et_code.getEditableText().toString().trim().isEmpty()) {
                        SendVerificationCode();
                    }
                    else{
                        Dialog alertDialog = CommonUtilityClass.createAlertBox("No code entered", "Please enter the code sent to your email",
                                VerifyEmailActivity.this);
                        alertDialog.show();
                    }

                } else {
                    Dialog alertDialog = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please try again!!!",
                            VerifyEmailActivity.this);
                    alertDialog.show();
                }
            }
        });

        txt_clickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resending skips the connectivity check that the send button does.
                ResendVerificationCode();
            }
        });

    }


    /**
     * Posts the stored email and the platform, with the "key" header, and picks a branch from the
     * "msg" field of the JSON reply.
     */
    protected void ResendVerificationCode() {
        try {

            // Shown before the client is created so the response callbacks have a dialog to
            // cancel.
            pd = ProgressDialog.show(this, "", "Please Wait...");
            RequestParams requestParams = new RequestParams();
            requestParams.add("email", emailId);
            requestParams.add("platform", Constants.device);

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.addHeader("key", Constants.sitekey);
            asyncHttpClient.post(Constants.ResendVerificationCode, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String str1 = (new String(responseBody));
                        JSONObject jsonReader = new JSONObject(str1);
                        String msg = jsonReader.getString("msg");
                        // On "success" the "data" text picks either the code-sent alert or a
                        // generic error alert; both are non-cancelable and use
                        // CommonUtilityClass.createAlertBox, not createAlertBoxVerify.
                        if (msg.equalsIgnoreCase("success")) {
                            pd.cancel();
                            String verification_mail_sent = jsonReader.getString("data");
                            if (verification_mail_sent.equalsIgnoreCase("verification mail sent")) {
                                Dialog d = CommonUtilityClass.createAlertBox("Enter code",
                                        "Verification code sent to your email, please check",
                                        VerifyEmailActivity.this);
                                d.setCancelable(false);
                                d.show();
                            } else {
                                Dialog d = CommonUtilityClass.createAlertBox("Something went wrong!",
                                        "Please try again later",
                                        VerifyEmailActivity.this);
                                d.setCancelable(false);
                                d.show();
                            }
                        } else {
                            pd.cancel();

                            // Any "msg" other than "success" goes through createAlertBoxVerify, so
                            // pressing OK takes the user to SigninActivity.
                            Dialog d = createAlertBoxVerify("Enter code",
                                    "Please check your Email");
                            d.setCancelable(false);
                            d.show();
                        }
                    } catch (Exception e) {
                        pd.cancel();
                        Dialog d = CommonUtilityClass.createAlertBox("Something went wrong!",
                                "Please try again later",
                                VerifyEmailActivity.this);
                        d.show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {
                        pd.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends the typed code and the platform as query parameters of a GET, with the same "key"
     * header; the email address is not part of this request.
     */
    protected void SendVerificationCode() {
        try {

            pd = ProgressDialog.show(this, "", "Please Wait...");
            RequestParams requestParams = new RequestParams();

            requestParams.add("code", et_code.getText().toString());
            requestParams.add("platform", Constants.device);

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.addHeader("key", Constants.sitekey);
            asyncHttpClient.get(Constants.PostVerificationLink, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String str1 = (new String(responseBody));
                        JSONObject jsonReader = new JSONObject(str1);
                        String msg = jsonReader.getString("msg");
                        // Matching ignores case: "email verified" leads to sign-in, while
                        // "incorrect code" and any other value only show a toast and keep the user
                        // here to try again.
                        if (msg.equalsIgnoreCase("email verified")) {
                            pd.cancel();

                            Dialog d = createAlertBoxVerify("Please Signin",
                                    "Email verified successfully");
                            d.setCancelable(false);
                            d.show();
                            // Returning here skips the trailing cancel, because this branch has
                            // already cancelled the dialog.
                            return;

                        } else if (msg.equalsIgnoreCase("incorrect code")) {
                            pd.cancel();
                            Toast.makeText(VerifyEmailActivity.this, "Please Enter Correct Code", Toast.LENGTH_LONG).show();
                        } else {
                            pd.cancel();
                            Toast.makeText(VerifyEmailActivity.this, "Something went wrong, please try again later", Toast.LENGTH_LONG).show();

                        }
                        // Runs after either toast branch, which has already cancelled the same
                        // dialog.
                        pd.cancel();
                    } catch (Exception e) {
                        pd.cancel();
                        Toast.makeText(VerifyEmailActivity.this, "Something went wrong, please try again later", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {
                        pd.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The OK button finishes this activity, so Back cannot return here, and then starts
     * SigninActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an existing
     * SigninActivity in the task. The callers make the dialog non-cancelable.
     */
    private Dialog createAlertBoxVerify(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(VerifyEmailActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent mGoQuick = null;
                        mGoQuick = new Intent(VerifyEmailActivity.this,
                                SigninActivity.class);
                        mGoQuick.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(mGoQuick);
                    }

                }).create();
        return alertDialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
