/*
 * Shows one enquiry's message thread for the signed-in user, lets them post a reply, and marks the
 * thread as read on the server. onCreate checks connectivity and the stored session, binds views
 * and listeners, then calls GetConversationThreads, which POSTs to the thread endpoint and fills
 * the RecyclerView. Once messages are displayed, ChangeIsReadStatus runs. A successful SendMessage
 * calls GetConversationThreads again, so the whole thread is rebuilt. All three requests share
 * userID and enquiryHash, both set in onCreate before any request starts, and each sends the
 * Constants.sitekey header with a 6000 ms timeout.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.adapters.ConversationAdapter;
import in.galnelix.beans.ConversationBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationThreadActivity extends AppCompatActivity {


    RelativeLayout ll_progress;
    SharedPreferences sharedPref = null;
    TextView tv_name, tv_subject;
    InputMethodManager imm = null;
    EditText et_message;
    ImageView iv_back_conversation;
    ImageView iv_sendMessage;
    RecyclerView.LayoutManager messageListLM;
    CircleImageView civ_reply_dp;
    CircleImageView civ_conversation_dp;
    Boolean validate = true;
    /**
     * Recreated at the start of every GetConversationThreads call, so a reload after sending a
     * reply replaces the previous messages instead of appending to them.
     */
    ArrayList<ConversationBeans> arrayList_ConversationBeans;
    ConversationBeans conversationBeans;
    ConversationAdapter conversationAdapter;
    ProgressDialog pd;
    RecyclerView rv_messageList;
    /**
     * Keeps its empty default unless the server sends an unreadIndex other than "-1".
     */
    String unReadIndex = "";
    /**
     * Taken from the "userId" preference. It is sent with every request and compared to each
     * message's userID to tell the user's own messages from the other party's.
     */
    String userID = "";
    /**
     * Read from the launching intent's "enquiryHash" extra. It is appended to the thread and
     * read-status URLs and sent as a parameter with replies.
     */
    String enquiryHash = "";
    String email = "";
    String userEmail = "";
    String userName = "";
    String deviceID = "";
    AlertDialog d;
    private Typeface tf;

    /**
     * Returns true only when the "userId" key exists and both "userId" and "profileSlug" are
     * non-empty. An absent key leaves flag false, the same as empty values.
     */
    public boolean checkSession() {
        Boolean flag = false;
        if (sharedPref.contains("userId")) {
            if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()) {
                flag = true;
            } else {
                flag = false;
            }
        }


        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_thread);
        // When offline, only the layout is set. No preferences, views, listeners or request are
        // initialised, so the screen stays static.
        if (ConnectivityReceiver.isConnected()) {

            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            // Without a valid session the user is sent to SigninActivity. This activity finishes
            // and returns before any field that later code uses is set.
            if (!checkSession()) {
                Intent newScreen = new Intent(getApplicationContext(), SigninActivity.class);
                newScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newScreen);
                finish();
                return;
            }
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                // A notification id, if one is passed, is handed to CommonUtilityClass.MarkIsRead
                // and run before the thread loads.
                String notifyID = extras.getString("notifyID", "");
                if (!CommonUtilityClass.isEmpty(notifyID)) {

                    new CommonUtilityClass.MarkIsRead(notifyID, this).execute("");
                }
            }
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);


            et_message = (EditText) findViewById(R.id.et_message);
            iv_back_conversation = (ImageView) findViewById(R.id.iv_back_conversation);
            iv_sendMessage = (ImageView) findViewById(R.id.iv_sendMessage);
            rv_messageList = (RecyclerView) findViewById(R.id.rv_messageList);
            ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
            civ_reply_dp = (CircleImageView) findViewById(R.id.civ_reply_dp);
            civ_conversation_dp = (CircleImageView) findViewById(R.id.civ_conversation_dp);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            userID = sharedPref.getString("userId", "");

            tv_name = (TextView) findViewById(R.id.tv_name);
            tv_subject = (TextView) findViewById(R.id.tv_subject);
            deviceID = sharedPref.getString("deviceId", "");

            tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            tv_name.setTypeface(tf);
            tv_subject.setTypeface(tf);

            // extras is checked again here because a launch without extras leaves enquiryHash as
            // "". Any request then targets the bare endpoint URL followed by "/".
            if (extras != null) {
                enquiryHash = extras.getString("enquiryHash");
            }

            // The user's own picture goes into the reply avatar. An empty preference falls back to
            // the bundled profile_img drawable, loaded without the memory cache and fitted to the
            // view.
            String profilePic = sharedPref.getString("profilePic", "");
            if (!profilePic.equalsIgnoreCase("")) {
                new LoadRawProfilePicasso(this, civ_reply_dp, profilePic);
            } else {
                Picasso.with(this).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(civ_reply_dp);
            }

            if (sharedPref.contains("userId")) {
                userEmail = sharedPref.getString("email", "");
                userName = sharedPref.getString("userName", "");

            }

            iv_sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming means a message of only spaces counts as empty and shows the
                    // non-cancelable alert instead of sending. The text actually sent, in
                    // SendMessage, is not trimmed.
                    if (!et_message.getText().toString().trim().isEmpty()) {
                        SendMessage();
                    } else {
                        Dialog d = CommonUtilityClass.createAlertBox("Type Message", "Message field cannot be empty", ConversationThreadActivity.this);
                        d.setCancelable(false);
                        d.show();
                    }
                }
            });


            iv_back_conversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this activity is the only one in its task, HomeActivity is started so
                    // the user is not taken out of the app. The same logic is repeated in
                    // onBackPressed.
                    if (isTaskRoot()) {
                        overridePendingTransition(R.anim.slide_from_left,
                                R.anim.slide_to_right);
                        Intent i = new Intent(ConversationThreadActivity.this, HomeActivity.class);
                        finish();
                        startActivity(i);
                    } else {
                        ConversationThreadActivity.this.overridePendingTransition(
                                R.anim.slide_from_left,
                                R.anim.slide_to_right);
                        finish();
                    }
                }
            });

            GetConversationThreads();
        }

    }

    /**
     * Shows the progress layout and hides the list, then POSTs userID and platform to
     * GetConversationThread/enquiryHash. The list and adapter are rebuilt from the "enquries"
     * array in the response. If the response type is not "success", or the array is empty or
     * missing, the progress layout stays visible and the list stays hidden.
     */
    private void GetConversationThreads() {
        try {
            ll_progress.setVisibility(View.VISIBLE);
            rv_messageList.setVisibility(View.GONE);
            arrayList_ConversationBeans = new ArrayList<>();
            RequestParams params = new RequestParams();
            params.add("userID", userID);
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(6000);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.GetConversationThread + "/" + enquiryHash, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] response) {
                    String jsonString = null;

                    try {
                        jsonString = new String(response);

                        JSONObject jsonObject = new JSONObject(jsonString);
                        // Only a "type" of "success" (compared without case) is processed. Any
                        // other type is ignored with no message to the user.
                        if (jsonObject.has("type") && jsonObject.getString("type").equalsIgnoreCase("success")) {
                            if (jsonObject.has("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data.has("unreadIndex") && !data.getString("unreadIndex").equalsIgnoreCase("-1")) {
                                    unReadIndex = data.getString("unreadIndex");
                                }

                                // fromInfo fills the header name, subject and avatar. getString
                                // throws if fromPic, fromName or subject is missing, and the outer
                                // catch then shows the error toast.
                                if (data.has("fromInfo")) {
                                    JSONObject fromInfo = data.getJSONObject("fromInfo");
                                    String fromPic = fromInfo.getString("fromPic");
                                    tv_name.setText(fromInfo.getString("fromName"));
                                    tv_subject.setText(fromInfo.getString("subject"));
                                    if (fromPic.contains("http")) {
                                        // Rebuild the picture URL with https
                                        String[] pieces_pattern = fromPic.split(":");
                                        String pieces_first_part = pieces_pattern[0];
                                        String pieces_second_part = "https:" + pieces_pattern[1];
                                        new LoadRawProfilePicasso(ConversationThreadActivity.this, civ_conversation_dp, pieces_second_part);

                                    } else if (fromPic.contains("profiles")) {

                                        // A value without "http" that contains "profiles" is
                                        // passed to LoadNotFitImage unchanged. Any other value
                                        // leaves the conversation avatar as it was.
                                        new LoadNotFitImage(ConversationThreadActivity.this, civ_conversation_dp, fromPic);

                                    }
                                }
                                if (data.has("enquries")) {
                                    JSONArray enquries = data.getJSONArray("enquries");

                                    // Each message requires message, enquiryMasterID, userID,
                                    // isRead, id, userName and dateTime. One missing key throws,
                                    // and the beans already added are never shown because the
                                    // catch only hides progress.
                                    for (int i = 0; i < enquries.length(); i++) {
                                        JSONObject jsonobject = enquries.getJSONObject(i);
                                        conversationBeans = new ConversationBeans();
                                        conversationBeans.setMessage(jsonobject.getString("message"));
                                        conversationBeans.setEnquiryMasterID(jsonobject.getString("enquiryMasterID"));
                                        conversationBeans.setUserID(jsonobject.getString("userID"));
                                        // Only the string "1" means read. "0", "" or any other
                                        // value is stored as unread.
                                        if (jsonobject.getString("isRead").equalsIgnoreCase("1")) {
                                            conversationBeans.setRead(true);
                                        } else {
                                            conversationBeans.setRead(false);
                                        }
                                        // Compared without case against the session userID. The
                                        // adapter presumably uses this flag to tell sent messages
                                        // from received ones.
                                        if (jsonobject.getString("userID").equalsIgnoreCase(userID)) {
                                            conversationBeans.setSessionUser(true);
                                        } else {
                                            conversationBeans.setSessionUser(false);
                                        }
                                        conversationBeans.setId(jsonobject.getString("id"));
                                        conversationBeans.setUserName(jsonobject.getString("userName"));
                                        conversationBeans.setAddDateTime(jsonobject.getString("dateTime"));
                                        arrayList_ConversationBeans.add(conversationBeans);
                                    }
                                }
                            }

                            if (arrayList_ConversationBeans.size() > 0) {
                                ll_progress.setVisibility(View.GONE);
                                rv_messageList.setVisibility(View.VISIBLE);
                                // A new adapter and LinearLayoutManager are set on every load
                                // instead of the old adapter being updated. Any earlier scroll
                                // position is lost.
                                conversationAdapter = new ConversationAdapter(ConversationThreadActivity.this, arrayList_ConversationBeans);
                                rv_messageList.setHasFixedSize(false);
                                messageListLM = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                rv_messageList.setLayoutManager(messageListLM);
                                rv_messageList.setAdapter(conversationAdapter);
                                // Posting to the view queue defers the scroll until after the
                                // adapter is attached and laid out. Passing getItemCount() targets
                                // the end of the list.
                                rv_messageList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Call smooth scroll
                                        rv_messageList.smoothScrollToPosition(rv_messageList.getAdapter().getItemCount());
                                        // The read-status request is sent only after at least one
                                        // message has been displayed. An empty or failed load
                                        // never marks the thread read.
                                        ChangeIsReadStatus();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Catches JSON errors and also the exception thrown when response is null,
                        // hiding the spinner and showing a generic toast.
                        ll_progress.setVisibility(View.GONE);
                        Toast.makeText(ConversationThreadActivity.this, "Something went wrong, please try after sometime", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] errorResponse, Throwable e) {

                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(ConversationThreadActivity.this, "Something went wrong, please try after sometime", Toast.LENGTH_SHORT).show();
                    try {

                        // errorResponse can be null on a network failure. The exception from new
                        // String is then caught and printed.
                        String response = new String(errorResponse);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            });
        } catch (Exception e) {

        }
    }

    /**
     * POSTs the current text of et_message with userID, enquiryHash and platform to PostReply. A
     * blocking progress dialog is shown until the callback runs. On a server reply of "success",
     * the thread is reloaded from the server instead of the new message being inserted locally.
     */
    private void SendMessage() {
        try {
            pd = ProgressDialog.show(this, "", "Please Wait");
            // The dialog can be dismissed with back. The request keeps running, and a later
            // pd.cancel() on the dismissed dialog has no further effect.
            pd.setCancelable(true);
            RequestParams params = new RequestParams();
            params.add("userID", userID);
            params.add("enquiryHash", enquiryHash);
            params.add("message", et_message.getText().toString());
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(6000);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.PostReply, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String result = new String(response);
                        // The keyboard is hidden and the field cleared before the JSON is parsed.
                        // The text is therefore lost even when the body is not valid JSON or
                        // reports failure.
                        imm = (InputMethodManager) ConversationThreadActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_message.getWindowToken(), 0);
                        EditText et_text = (EditText) findViewById(R.id.et_message);
                        et_text.getText().clear();
                        pd.cancel();
                        JSONObject jsonObj = new JSONObject(result);
                        // Success is read from the "data" value here, not "type" as in
                        // GetConversationThreads. A response without "data" clears the field and
                        // does nothing more.
                        if (jsonObj.has("data")) {
                            String status = jsonObj.getString("data");
                            if (status.equalsIgnoreCase("success")) {
                                GetConversationThreads();
                            } else {
                                Toast.makeText(ConversationThreadActivity.this, "Something went wrong, please try after sometime", Toast.LENGTH_SHORT).show();

                            }
                        }
                    } catch (JSONException e) {
                        pd.cancel();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                                      Throwable e) {
                    try {
                        // Only the dialog is closed. The typed text stays in the field so the user
                        // can send it again.
                        pd.cancel();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            // Reached when building or starting the request throws. If ProgressDialog.show itself
            // failed, pd is null or stale from an earlier send.
            pd.cancel();
        }

    }


    /**
     * POSTs userID and platform to ChangeIsReadStatus/enquiryHash. The response is parsed only as
     * JSON and otherwise ignored, so a failure there does not affect the screen.
     */
    private void ChangeIsReadStatus() {
        try {

            RequestParams params = new RequestParams();
            params.add("userID", userID);
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(6000);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.ChangeIsReadStatus + "/" + enquiryHash, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] response) {
                    String jsonString = null;

                    try {
                        jsonString = new String(response);
                        JSONObject jsonObj = new JSONObject(jsonString);

                    } catch (JSONException e) {

                    }
                }

                // Failures are silent. The thread stays unread on the server until a later load
                // calls this method again.
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] errorResponse, Throwable e) {

                }

            });
        } catch (Exception e) {
        }
    }

    /**
     * Matches the back-arrow handler. As the task root it finishes and starts HomeActivity;
     * otherwise it uses the default back behaviour. Both paths use the slide-from-left and
     * slide-to-right transition.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            overridePendingTransition(R.anim.slide_from_left,
                    R.anim.slide_to_right);
            Intent i = new Intent(this, HomeActivity.class);
            finish();
            startActivity(i);
        } else {
            // super.onBackPressed already finishes the activity, so the finish() after it repeats
            // the same request.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_left,
                    R.anim.slide_to_right);
            finish();
        }
    }


}
