/*
 * Fills in the name and email from the GalneLixPref preferences. On send it posts the stored
 * userId, the trimmed name, email and message, and the platform to Constants.PostFeedback with the
 * site key header. The send button stays disabled while a request runs, so repeated taps cannot
 * post twice, and both callbacks enable it again. The server's msg appears as a toast, and the
 * screen closes only when type is "success".
 */
package in.galnelix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drawer's feedback form: a message, with the name and email of the signed-in user filled in,
 * sent to Constants.PostFeedback. An empty message shows the error and sends nothing.
 */
public class FeedbackActivity extends AppCompatActivity {

    SharedPreferences sharedPref;
    EditText et_feedback_name, et_feedback_email, et_feedback_message;
    Button btn_send_feedback;
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        et_feedback_name = (EditText) findViewById(R.id.et_feedback_name);
        et_feedback_email = (EditText) findViewById(R.id.et_feedback_email);
        et_feedback_message = (EditText) findViewById(R.id.et_feedback_message);
        btn_send_feedback = (Button) findViewById(R.id.btn_send_feedback);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // First and last name are joined with a space and trimmed, so if the first name is missing
        // only the last name shows, and if both are missing the field is empty.
        et_feedback_name.setText((sharedPref.getString("firstName", "") + " " + sharedPref.getString("lastName", "")).trim());
        et_feedback_email.setText(sharedPref.getString("email", ""));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_send_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the message is required; the name and email can be cleared and are then
                // sent as empty strings.
                if (et_feedback_message.getText().toString().trim().isEmpty()) {
                    et_feedback_message.requestFocus();
                    et_feedback_message.setError("Please write your feedback");
                } else {
                    SendFeedback();
                }
            }
        });
    }

    private void SendFeedback() {
        btn_send_feedback.setEnabled(false);
        RequestParams params = new RequestParams();
        // Taken from preferences rather than from a field, and sent empty when no userId is
        // stored.
        params.add("userID", sharedPref.getString("userId", ""));
        params.add("name", et_feedback_name.getText().toString().trim());
        params.add("email", et_feedback_email.getText().toString().trim());
        params.add("message", et_feedback_message.getText().toString().trim());
        params.add("platform", Constants.device);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(Constants.ConnectionTimeout);
        client.addHeader("key", Constants.sitekey);
        client.post(Constants.PostFeedback, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                btn_send_feedback.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    // msg is shown whatever the type, so the text of a failed reply reaches the
                    // user too.
                    Toast.makeText(FeedbackActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getString("type").equalsIgnoreCase("success")) {
                        finish();
                    }
                } catch (JSONException ignored) {
                    // A body that is not JSON, or a missing msg or type key, ends here; the button
                    // has already been enabled again above.
                    Toast.makeText(FeedbackActivity.this, "Please try again after sometime", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Network errors, timeouts and non-2xx statuses all get the same retry message,
                // and the form stays open.
                btn_send_feedback.setEnabled(true);
                Toast.makeText(FeedbackActivity.this, "Please try again after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
