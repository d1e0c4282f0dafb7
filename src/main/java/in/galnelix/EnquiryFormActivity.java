/*
 * Reads the listing ID, user ID and enquiry type names from the intent extras and fills the
 * spinner with the names. On submit it checks the chosen type and the message, then SendEnquiry
 * posts them with the site key header. If the JSON reply has msg "success", a dialog shows its
 * data text and its OK button finishes the activity. Any other reply, and any network failure,
 * shows an error box and leaves the form open. The progress dialog field links each request to its
 * response handler.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import in.galnelix.utils.Constants;

/**
 * The enquiry form the contact button of a listing opens (extras "id" the listing, "userID",
 * "enquiryList" the enquiry type names after a "Select Enquiry Type" prompt, matching
 * Constants.arrayList_EnquiryBeans one place down). The enquiry goes to the listing's provider,
 * and the answer comes to the inbox.
 */
public class EnquiryFormActivity extends AppCompatActivity {

    Spinner sp_enquiryType;
    EditText et_message;
    /**
     * Set by each SendEnquiry call and cancelled in both callbacks of that request.
     */
    ProgressDialog pd;
    /**
     * Stay empty strings when the extras lack these keys, and are sent that way.
     */
    String listingID = "", userID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_form);
        // onCreate needs the extras bundle to be present; the individual keys fall back to empty
        // strings.
        Bundle extras = getIntent().getExtras();
        listingID = extras.getString("id", "");
        userID = extras.getString("userID", "");
        ArrayList<String> enquiryList = extras.getStringArrayList("enquiryList");
        ((TextView) findViewById(R.id.txt_appName)).setText("Enquiry");
        sp_enquiryType = (Spinner) findViewById(R.id.sp_enquiryType);
        et_message = (EditText) findViewById(R.id.et_message);
        // The spinner shows the list in its given order, so position 0 is the prompt entry.
        sp_enquiryType.setAdapter(new ArrayAdapter<String>(this, R.layout.spinnertext_item, enquiryList));
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = sp_enquiryType.getSelectedItemPosition();
                // Position 0 is the prompt and -1 means nothing is selected, so both are refused.
                if (position <= 0) {
                    CommonUtilityClass.createAlertBox("Enquiry", "Please select an enquiry type", EnquiryFormActivity.this).show();
                } else if (et_message.getText().toString().trim().isEmpty()) {
                    et_message.setError("Please write your enquiry");
                    et_message.requestFocus();
                } else {
                    // Spinner position p maps to bean index p-1 because only the spinner list has
                    // the prompt: choosing position 2 sends the enquiry ID of bean 1.
                    SendEnquiry(Constants.arrayList_EnquiryBeans.get(position - 1).getEnquiryID(),
                            et_message.getText().toString().trim());
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void SendEnquiry(String enquiryType, String message) {
        // Shown before the request starts; both callbacks cancel it, so it does not stay on screen
        // after a reply or a failure.
        pd = ProgressDialog.show(this, "", "Please Wait");
        RequestParams params = new RequestParams();
        params.add("listID", listingID);
        params.add("userID", userID);
        params.add("enquiryType", enquiryType);
        params.add("message", message);
        params.add("platform", Constants.device);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is given in milliseconds, so a request that takes longer than six seconds
        // ends in onFailure.
        client.setTimeout(6000);
        client.addHeader("key", Constants.sitekey);
        client.post(Constants.PostEnquiry, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.cancel();
                try {
                    // The body is decoded with the platform's default charset; a body that is not
                    // JSON, or a missing "msg" or "data" key, throws and is handled by the catch
                    // below.
                    JSONObject response = new JSONObject(new String(responseBody));
                    // Any case of "success" counts, and the reply's data text becomes the
                    // thank-you message.
                    if (response.getString("msg").equalsIgnoreCase("success")) {
                        doneAlert("Thank you", response.getString("data")).show();
                    } else {
                        // The server's own data text explains the failure, and the form stays open
                        // so the user can resend.
                        CommonUtilityClass.createAlertBox("Something went wrong!", response.getString("data"),
                                EnquiryFormActivity.this).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtilityClass.createAlertBox("Something went wrong!", "Please try after sometime",
                            EnquiryFormActivity.this).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network errors, timeouts and non-2xx statuses all end here with the same general
                // message.
                pd.cancel();
                CommonUtilityClass.createAlertBox("Something went wrong!", "Please try after sometime",
                        EnquiryFormActivity.this).show();
            }
        });
    }

    /** OK closes the form. */
    private Dialog doneAlert(String title, String message) {
        // Not cancelable, so Back cannot close the thank-you dialog; the user has to press OK,
        // which finishes the form.
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
    }
}
