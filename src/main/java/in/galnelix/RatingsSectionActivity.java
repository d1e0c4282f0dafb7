/*
 * Shows the ratings and reviews for one school, class or event and lets a signed-in user post a
 * review or edit their own. onCreate checks the stored session, reads the item's identifiers from
 * the launching intent and, when connected, requests the details for the item type named by the
 * activity extra. The response callback fills a card with the user's own review and a RecyclerView
 * with the other users' comments. The write and edit dialogs bind shared rating, text and button
 * fields, and the post methods read those fields after the dialog closes. Each post sends form
 * parameters with the site key header and, when the server answers with a success message,
 * relaunches this screen so the details are fetched again.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.CommentsListAdapter;
import in.galnelix.beans.CommentsBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RatingsSectionActivity extends AppCompatActivity {

    /**
     * Stays visible only while the response has no editComment entry; while it is visible,
     * rl_mainLayout gets buttonLayoutParams.
     */
    LinearLayout InnerRelativeLayout;
    RelativeLayout rl_mainLayout;

    /**
     * Card for the current user's own review; hidden in onCreate and shown only when the details
     * response carries editComment.
     */
    CardView ll_userComment;

    ImageView iv_back, iv_edit;
    TextView txt_appName, txt_noReviews, txt_adminName, txt_adminCommentDate, txt_adminComment, txt_date;

    TextView txt_userName, txt_usercomment;

    TextView tv_editComment;
    Button btn_writeReview;

    /**
     * Holds the latest result alert built in the post callbacks; the click listeners declare their
     * own local d that shadows this field.
     */
    private Dialog d;

    RecyclerView rv_listComments;

    private NetworkInfo netinfo = null;
    private NetworkInfo wifiinfo = null;

    SharedPreferences sharedPref = null;

    /**
     * Either "session" or "anonymous", set in onCreate and again in onResume, and sent as the
     * userType parameter of both details requests.
     */
    String UserType = "";

    Typeface tf;

    RatingBar user_rating;
    // creating an AlertDialog
    Dialog alertDialog;

    InputMethodManager imm = null;

    /**
     * Starts as the intent's listingID, then is replaced by the server's listID or eventID in the
     * details callbacks; the post methods send whichever value was stored last.
     */
    String listingID = "";
    String userID = "";
    String listingSlug = "";
    /**
     * Chooses the endpoints: "schools" and "classes" (any case) use the listing calls and "events"
     * the event calls; the default applies only when the intent carries no extras.
     */
    String activity = "schools";

    Boolean validate = false;

    /**
     * One progress dialog reference shared by every request; a new request replaces it, and each
     * callback cancels whichever dialog the field holds then.
     */
    ProgressDialog pd;

    /**
     * Indexes into Constants.arrayList_FeedPostBeans, arrayList_UserFeedBeans and
     * arrayList_MyFeedBeans, whose comment counts the details callbacks update; each defaults to 0
     * when its extra is absent.
     */
    int position, userFeedPosition, myFeedPosition;

    /**
     * Rebuilt empty at the start of each details request and filled with other users' comments
     * only, since a signed-in user's own comment goes to ll_userComment instead.
     */
    private ArrayList<CommentsBean> arrayList_CommentsBean;
    CommentsListAdapter commentsListAdapter;
    RecyclerView.LayoutManager commentsListLM;
    CommentsBean commentsBean;

    LinearLayout ll_main, ll_adminReply;

    /**
     * Full width, wrap height and a 150 pixel bottom margin, applied to rl_mainLayout by the
     * details callbacks while the InnerRelativeLayout panel is still visible.
     */
    LinearLayout.LayoutParams buttonLayoutParams;

    /**
     * Returns true only when userId is stored and both userId and profileSlug are non-empty; a
     * missing key reads as "" through the default, so it also yields false.
     */
    public boolean checkSession(){
        Boolean isValid = false;

        if (sharedPref.contains("userId")){

            if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug","").isEmpty()){
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Builds the login prompt used when an unsigned user taps write review. OK sets
     * Constants.signedIn to true and opens SigninActivity without finishing this screen, so it
     * stays on the back stack; the caller makes the dialog non-cancelable.
     */
    private Dialog createAlertBox3(String Title, String Message) {
        AlertDialog alert= new AlertDialog.Builder(this)
                .setTitle(Title)
                .setMessage(Message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                Intent mpin = new Intent(RatingsSectionActivity.this, SigninActivity.class);
                                boolean signFlag = true;
                                Constants.signedIn = signFlag;
                                startActivity(mpin);
                            }
                        })
                .create();
        return alert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is printed and swallowed, so a failure part-way leaves the
        // screen with only the views bound before it.
        try {
            setContentView(R.layout.activity_ratingsection);

            iv_back =(ImageView) findViewById(R.id.iv_back);
            rv_listComments =(RecyclerView) findViewById(R.id.rv_listComments);
            txt_noReviews =(TextView) findViewById(R.id.txt_noReviews);
            txt_adminName =(TextView) findViewById(R.id.txt_adminName);
            txt_date =(TextView) findViewById(R.id.txt_date);
            txt_adminCommentDate =(TextView) findViewById(R.id.txt_adminCommentDate);
            txt_adminComment =(TextView) findViewById(R.id.txt_adminComment);
            rl_mainLayout=(RelativeLayout) findViewById(R.id.rl_mainLayout);
            InnerRelativeLayout=(LinearLayout) findViewById(R.id.InnerRelativeLayout);
            ll_adminReply =(LinearLayout) findViewById(R.id.ll_adminReply);
            iv_edit =(ImageView) findViewById(R.id.iv_edit);
            buttonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 150 bottom margin is not scaled by screen density.
            buttonLayoutParams.setMargins(0, 0, 0, 150);
            ll_main =(LinearLayout) findViewById(R.id.ll_main);

            txt_appName =(TextView) findViewById(R.id.txt_appName);
            btn_writeReview =(Button) findViewById(R.id.btn_writeReview);

            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            // checkSession and onResume both read this preference object, so it must be assigned
            // before the session check just below.
            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);

            // After finish() onCreate returns, so the setup below does not run once the
            // redirect to sign-in has been queued.
            if (!checkSession()){
                Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                // With CLEAR_TOP, when a SigninActivity is already in the task, the activities
                // above it are removed instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }

            // UI Reference
            rl_mainLayout = (RelativeLayout)findViewById(R.id.rl_mainLayout);
            tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            // Hidden here so a user without a review of their own never sees an empty card; only
            // an editComment response makes it visible.
            ll_userComment = (CardView) findViewById(R.id.ll_userComment);
            ll_userComment.setVisibility(View.GONE);

            txt_userName =(TextView) findViewById(R.id.txt_userName);
            txt_usercomment =(TextView) findViewById(R.id.txt_usercomment);
            user_rating =(RatingBar) findViewById(R.id.user_rating);

            txt_appName.setText("Ratings & Reviews");

            Bundle extras = getIntent().getExtras();

            if(extras != null) {
                // listingSlug becomes part of the details URL path, and position and the two feed
                // positions pick which shared feed entries get a new comment count.
                listingID = extras.getString("listingID","");
                listingSlug = extras.getString("listingSlug");
                activity = extras.getString("activity");
                position = extras.getInt("position",0);
                userFeedPosition = extras.getInt("userFeedPosition",0);
                myFeedPosition = extras.getInt("myFeedPosition",0);

            }

            // checkSession has already required userId, so in this method the session branch is
            // the one taken; the anonymous fallback to auserId runs only when the key is absent.
            if (sharedPref.contains("userId")) {
                userID = sharedPref.getString("userId","");
                UserType ="session";
            }
            else {
                userID=sharedPref.getString("auserId", "");
                UserType="anonymous";
            }

            btn_writeReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tests only that the userId key exists, not that it is non-empty as
                    // checkSession does; without it a non-cancelable login prompt is shown instead
                    // of the review dialog.
                    if (sharedPref.contains("userId")) {
                        showAlert();
                    }
                    else {
                        Dialog d = createAlertBox3("Login!", "Please Login to Write a Review");
                        d.setCancelable(false);
                        d.show();
                    }
                }
            });

            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the shared Constants.comment flag just as onBackPressed does, so
                    // leaving by the toolbar arrow and by the system back button mark it the same
                    // way.
                    Constants.comment=true;
                    finish();
                }
            });

            // With no connection no request is made, so the list stays empty and the no-reviews
            // text is not shown either.
            if (ConnectivityReceiver.isConnected()) {

                // Any activity value other than these three fetches nothing.
                if (activity.equalsIgnoreCase("schools") || activity.equalsIgnoreCase("classes")) {
                    RequestListingDetails();
                } else if (activity.equalsIgnoreCase("events")) {
                    RequestEventDetails();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reuses the launching intent, so the new instance gets the same extras and repeats the
     * session check and details request, showing the review just posted.
     */
    public void restartActivity() {
        Intent mpin = getIntent();
        finish();
        startActivity(mpin);
    }

    // A rating is required before a review can be submitted
    protected boolean validateFields() {

        // Also writes the validate field as a side effect, so the field holds the result of the
        // latest check.
        validate=true;

        // rv_rating is the bar in the currently open popup, so this may run only after showAlert
        // or showEditAlert has bound it; zero stars means no rating was chosen.
        if (rv_rating.getRating()==0){
            validate=false;
        }
        return validate;
    }

    /**
     * Rebound to new views every time a popup opens; the post methods read rv_rating and et_review
     * after the dialog is dismissed, which works because dismissal does not clear the views.
     */
    RatingBar rv_rating;
    EditText et_review;
    Button btn_submit, btn_close;
    /**
     * Filled by the details callbacks from the editComment data; commentID is sent as editID, and
     * comment and rating prefill the edit popup.
     */
    String comment, commentID, name;
    Float rating;

    private void showAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the window the layout is
        // attached to.
        View alertLayout = inflater.inflate(R.layout.ratingpopup, null);

        alertDialog.setView(alertLayout);
        alertDialog.setCancelable(false);

        tv_editComment =(TextView) alertLayout.findViewById(R.id.tv_editComment);
        btn_submit =(Button) alertLayout.findViewById(R.id.btn_submit);
        btn_close =(Button) alertLayout.findViewById(R.id.btn_close);
        et_review =(EditText) alertLayout.findViewById(R.id.et_review);
        rv_rating =(RatingBar) alertLayout.findViewById(R.id.rv_rating);

        // Listeners are attached after show(), which is fine because clicks are only delivered
        // once control returns to the main looper.
        AlertDialog dialog = alertDialog.create();
        dialog.show();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes only when a post is actually sent; for an activity value that
                // is neither a listing nor an event it stays open and nothing is sent.
                if (validateFields()) {
                    if (activity.equalsIgnoreCase("schools") || activity.equalsIgnoreCase("classes")) {
                        dialog.dismiss();
                        postReview();
                    } else if (activity.equalsIgnoreCase("events")) {
                        dialog.dismiss();
                        postEventReview();
                    }
                }
                else {
                    Dialog d = CommonUtilityClass.createAlertBox("Complete Review", "Rating is mandatory", RatingsSectionActivity.this);
                    d.setCancelable(false);
                    d.show();
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showEditAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.ratingpopup, null);

        alertDialog.setView(alertLayout);
        alertDialog.setCancelable(false);

        tv_editComment =(TextView) alertLayout.findViewById(R.id.tv_editComment);
        btn_submit =(Button) alertLayout.findViewById(R.id.btn_submit);
        btn_close =(Button) alertLayout.findViewById(R.id.btn_close);
        et_review =(EditText) alertLayout.findViewById(R.id.et_review);
        rv_rating =(RatingBar) alertLayout.findViewById(R.id.rv_rating);

        // Prefills the popup with the rating and text saved from the user's own review in the
        // details callback, so submitting unchanged values resends them.
        rv_rating.setRating(rating);
        et_review.setText(comment);

        AlertDialog dialog = alertDialog.create();
        dialog.show();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateFields()) {
                    dialog.dismiss();
                    // Unlike showAlert, every activity value other than schools or classes goes to
                    // the event edit call.
                    if (activity.equalsIgnoreCase("schools") || activity.equalsIgnoreCase("classes")) {
                        postEditReview();
                    } else {
                        postEditEventReview();
                    }
                }
                else {
                    Dialog d = CommonUtilityClass.createAlertBox("Complete Review", "Rating is mandatory", RatingsSectionActivity.this);
                    d.setCancelable(false);
                    d.show();
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts a new listing review from the popup's current values, then relaunches the screen on
     * success so the review shows up in the user's own card.
     */
    private void postReview() {

        pd = ProgressDialog.show(this, "", "Please Wait");
        // Cancelable, so the user can close the spinner while the request keeps running; the
        // callbacks cancel it again, which has no effect once it is closed.
        pd.setCancelable(true);

        RequestParams params = new RequestParams();
        params.add("listID", listingID);
        params.add("userID", userID);
        // Float.toString gives the star count with a decimal part, so four stars are sent as
        // "4.0".
        params.add("rating", Float.toString(rv_rating.getRating()));
        params.add("comment", et_review.getText().toString());
        params.add("platform", Constants.device);

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 6000 allows six seconds.
        client.setTimeout(6000);
        client.addHeader("key", Constants.sitekey);
        client.post(Constants.PostReview, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try{
                    // Decodes the body with the platform default charset before parsing it as a
                    // JSON object.
                    String resultString = new String(responseBody);
                    JSONObject object1 = new JSONObject(resultString);

                    // An error whose data is "self" gets an explanatory alert; other errors only
                    // close the spinner, and a msg that is neither error nor success leaves it
                    // open for the user to cancel.
                    if (object1.getString("msg").equalsIgnoreCase("error")) {
                        if (object1.getString("msg").equalsIgnoreCase("error")) {
                            pd.cancel();
                            if (object1.getString("data").equalsIgnoreCase("self")) {
                                d = CommonUtilityClass.createAlertBox("","Very Smart! You can't review your own listing!",RatingsSectionActivity.this);
                                d.show();
                            }
                        } else {
                            pd.cancel();
                        }
                    } else if (object1.getString("msg").equalsIgnoreCase("success")) {
                        pd.cancel();
                        restartActivity();
                    }

                }catch (Exception e){
                    pd.cancel();
                    d = CommonUtilityClass.createAlertBox("","Could not post your review. Please try again.",RatingsSectionActivity.this);
                    d.show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable e) {
                try{
                    pd.cancel();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the edited rating and text under editID taken from commentID, which is set only when
     * the details response included the user's own review.
     */
    private void postEditReview() {

        pd = ProgressDialog.show(this, "", "Please Wait");
        pd.setCancelable(true);

        RequestParams params = new RequestParams();
        params.add("listID", listingID);
        params.add("editID", commentID);
        params.add("editRating", Float.toString(rv_rating.getRating()));
        params.add("editReview", et_review.getText().toString());
        params.add("platform", Constants.device);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(6000);
        client.addHeader("key", Constants.sitekey);
        client.post(Constants.PostEditReview, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try{
                    String resultString = new String(responseBody);
                    JSONObject object1 = new JSONObject(resultString);

                    if (object1.getString("msg").equalsIgnoreCase("error")) {
                        pd.cancel();
                    } else if (object1.getString("msg").equalsIgnoreCase("success")) {
                        pd.cancel();
                        restartActivity();
                    }

                }catch (Exception e){
                    pd.cancel();
                    d = CommonUtilityClass.createAlertBox("","Could not update your review. Please try again.",RatingsSectionActivity.this);
                    d.show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable e) {
                try{
                    pd.cancel();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as postReview, but keyed by eventID and sent to the event review endpoint.
     */
    private void postEventReview() {

        pd = ProgressDialog.show(this, "", "Please Wait");
        pd.setCancelable(true);

        RequestParams params = new RequestParams();
        params.add("eventID", listingID);
        params.add("userID", userID);
        params.add("rating", Float.toString(rv_rating.getRating()));
        params.add("comment", et_review.getText().toString());
        params.add("platform", Constants.device);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(6000);
        client.addHeader("key", Constants.sitekey);
        client.post(Constants.PostEventReview, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try{
                    String resultString = new String(responseBody);
                    JSONObject object1 = new JSONObject(resultString);

                    if (object1.getString("msg").equalsIgnoreCase("error")) {
                        if (object1.getString("msg").equalsIgnoreCase("error")) {
                            pd.cancel();
                            if (object1.getString("data").equalsIgnoreCase("self")) {
                                d = CommonUtilityClass.createAlertBox("","Very Smart! You can't review your own event!",RatingsSectionActivity.this);
                                d.show();
                            }
                        } else {
                            pd.cancel();
                        }
                    } else if (object1.getString("msg").equalsIgnoreCase("success")) {
                        pd.cancel();
                        restartActivity();
                    }

                }catch (Exception e){
                    pd.cancel();
                    d = CommonUtilityClass.createAlertBox("","Could not post your review. Please try again.",RatingsSectionActivity.this);
                    d.show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable e) {
                try{
                    pd.cancel();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Event counterpart of postEditReview, using the eventID key and the event edit endpoint.
     */
    private void postEditEventReview() {

        pd = ProgressDialog.show(this, "", "Please Wait");
        pd.setCancelable(true);

        RequestParams params = new RequestParams();
        params.add("eventID", listingID);
        params.add("editID", commentID);
        params.add("editRating", Float.toString(rv_rating.getRating()));
        params.add("editReview", et_review.getText().toString());
        params.add("platform", Constants.device);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(6000);
        client.addHeader("key", Constants.sitekey);
        client.post(Constants.PostEditEventReview, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try{
                    String resultString = new String(responseBody);
                    JSONObject object1 = new JSONObject(resultString);

                    if (object1.getString("msg").equalsIgnoreCase("error")) {
                        pd.cancel();
                    } else if (object1.getString("msg").equalsIgnoreCase("success")) {
                        pd.cancel();
                        restartActivity();
                    }

                }catch (Exception e){
                    pd.cancel();
                    d = CommonUtilityClass.createAlertBox("","Could not update your review. Please try again.",RatingsSectionActivity.this);
                    d.show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable e) {
                try{
                    pd.cancel();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Set true by both details callbacks when the response includes the user's own review.
     */
    Boolean isComment=false;

    /**
     * Fetches a listing's details and fills both the user's own review card and the list of other
     * reviews; every parse error cancels the spinner and skips the rest of the response.
     */
    private void RequestListingDetails() {

        try {
            arrayList_CommentsBean = new ArrayList<>();

            pd = ProgressDialog.show(this, "", "Please Wait");
            pd.setCancelable(true);

            // creating and adding data to RequestParams object which will be send to backend
            RequestParams params = new RequestParams();
            params.add("userType", UserType);
            params.add("userID", userID);
            params.add("city", Constants.strCityID);
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(6000);
            client.addHeader("key", Constants.sitekey);
            // The slug and a trailing "true" form the path, so slug "abc" requests
            // GetListingDetails + "/abc/true", with the parameters added as a query string.
            client.get(Constants.GetListingDetails+"/"+listingSlug+"/true", params, new AsyncHttpResponseHandler() {

                /**
                 * Fired when a request returns successfully, override to handle in your app
                 *
                 * @param statusCode   the status code of the response
                 * @param headers      the headers of the HTTP response
                 * @param responseBody the body of the HTTP response from the server
                 */
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    // called when response HTTP status is "200 OK"

                    try {
                        String resultString = new String(responseBody);
                        JSONObject response = new JSONObject(resultString);

                        // The server's listID overwrites the intent value and is what later posts
                        // send.
                        listingID = response.getString("listID");

                        if (response.has("editComment")) {
                            isComment=true;
                            InnerRelativeLayout.setVisibility(View.GONE);
                            ll_userComment.setVisibility(View.VISIBLE);

                            JSONArray jsonArray1 = response.getJSONArray("editComment");

                            // Each array element overwrites commentID, name, comment and rating,
                            // so with several elements the last one is shown and edited.
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jobject = jsonArray1.getJSONObject(j);

                                commentID = jobject.getString("commentID");
                                name = jobject.getString("name");
                                comment = jobject.getString("comment");
                                // The rating arrives as a string; a non-numeric value throws and
                                // jumps to the catch, leaving the rest of the response unparsed.
                                rating = Float.parseFloat(jobject.getString("rating"));

                                // Converts a 24-hour server timestamp such as 14:07:00 into a day,
                                // short English month, year and 12-hour time like 2:07 PM.
                                SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM yyyy h:mm a", Locale.US);

                                String convdatestringtime = myFormat.format(fromUser.parse(jobject.getString("commentDate")));

                                txt_date.setText(convdatestringtime);
                                txt_userName.setText(name);
                                txt_usercomment.setText(comment);
                                user_rating.setRating(rating);

                                // getJSONObject throws when reply is missing or not an object; an
                                // empty object leaves the admin reply section as the layout
                                // defines it.
                                if (jobject.getJSONObject("reply").length() != 0) {
                                    JSONObject reply = jobject.getJSONObject("reply");
                                    ll_adminReply.setVisibility(View.VISIBLE);

                                    txt_adminName.setText(reply.getString("name"));
                                    txt_adminComment.setText(reply.getString("comment"));

                                    String convdatestring = myFormat.format(fromUser.parse(reply.getString("commentDate")));
                                    txt_adminCommentDate.setText(convdatestring);
                                }
                            }

                            iv_edit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showEditAlert();
                                }
                            });
                        }

                        // Do something with the response
                        if (response.has("comments")) {

                            // An empty comments array skips the loop but still falls through to
                            // the count and empty-state checks.
                            if (response.getJSONArray("comments").length() > 0) {

                                JSONArray jsonArray = response.getJSONArray("comments");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobject = jsonArray.getJSONObject(i);
                                    commentsBean = new CommentsBean();

                                    commentsBean.setUser_name((jobject.getString("name")));
                                    commentsBean.setComment((jobject.getString("comment")));
                                    if (!jobject.getString("rating").equalsIgnoreCase("0")) {
                                        commentsBean.setRating((jobject.getString("rating")));
                                    } else {
                                        commentsBean.setRating("0");
                                    }

                                    // isReply "1" or "0" tells the adapter whether the bean
                                    // carries admin reply fields.
                                    if (jobject.getJSONObject("reply").length() != 0) {
                                        commentsBean.setIsReply("1");
                                        JSONObject jobject1 = jobject.getJSONObject("reply");
                                        commentsBean.setAdminComment((jobject1.getString("comment")));
                                        commentsBean.setAdminName((jobject1.getString("name")));

                                        // An empty date is stored as "" rather than parsed,
                                        // because parsing "" would throw and abort the whole
                                        // response.
                                        if (!jobject1.getString("commentDate").equalsIgnoreCase("")) {
                                            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                            SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM yyyy h:mm a", Locale.US);

                                            String str = myFormat.format(fromUser.parse(jobject1.getString("commentDate")));

                                            commentsBean.setAdminCommentDate(str);
                                        } else {
                                            commentsBean.setAdminCommentDate("");
                                        }

                                        commentsBean.setAdminName((jobject1.getString("name")));
                                    } else {
                                        commentsBean.setIsReply("0");
                                    }

                                    if (!jobject.getString("commentDate").equalsIgnoreCase("")) {
                                        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                        SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM yyyy h:mm a", Locale.US);

                                        String str = myFormat.format(fromUser.parse(jobject.getString("commentDate")));

                                        commentsBean.setCommentDate(str);
                                    } else {
                                        commentsBean.setCommentDate("");
                                    }

                                    // A signed-in user's own comment is left out by exact id match
                                    // because it already appears in ll_userComment.
                                    if (sharedPref.contains("userId")) {
                                        if (!jobject.getString("id").equals(userID)) {
                                            arrayList_CommentsBean.add(commentsBean);
                                        }
                                    } else {
                                        arrayList_CommentsBean.add(commentsBean);
                                    }
                                }
                            }

                            // Writes the count of other users' comments back into the shared feed
                            // beans, checking myFeedReload first, then fromUserFeed with reload
                            // for both lists, then reload alone; three comments are stored as "3".
                            // Nothing is written when the count is zero.
                            if (arrayList_CommentsBean.size() > 0) {

                                if (Constants.myFeedReload){
                                    Constants.arrayList_MyFeedBeans.get(myFeedPosition).setCommentsCount(String.valueOf(arrayList_CommentsBean.size()));
                                }
                                else if(Constants.fromUserFeed && Constants.reload) {
                                    Constants.arrayList_FeedPostBeans.get(position).setCommentsCount(String.valueOf(arrayList_CommentsBean.size()));
                                    Constants.arrayList_UserFeedBeans.get(userFeedPosition).setCommentsCount(String.valueOf(arrayList_CommentsBean.size()));
                                } else if (Constants.reload){
                                    Constants.arrayList_FeedPostBeans.get(position).setCommentsCount(String.valueOf(arrayList_CommentsBean.size()));
                                }
                                commentsListAdapter = new CommentsListAdapter(RatingsSectionActivity.this, arrayList_CommentsBean);

                                // Size varies with each review's text, so fixed size is turned
                                // off.
                                rv_listComments.setHasFixedSize(false);

                                commentsListLM = new LinearLayoutManager(RatingsSectionActivity.this, LinearLayoutManager.VERTICAL, false);
                                rv_listComments.setLayoutManager(commentsListLM);

                                rv_listComments.setAdapter(commentsListAdapter);
                            } else {
                                // Shows the no-reviews text only when there are no other comments
                                // and no own review either; with just an own review, the card
                                // alone is shown.
                                if (arrayList_CommentsBean.size() <= 0 && !response.has("editComment")) {
                                    rv_listComments.setVisibility(View.GONE);
                                    txt_noReviews.setVisibility(View.VISIBLE);
                                }
                            }
                            // Only reached when the response has a comments key, so the margin is
                            // applied only for responses that include comments.
                            if(InnerRelativeLayout.getVisibility()==View.VISIBLE){
                                rl_mainLayout.setLayoutParams(buttonLayoutParams);
                            }
                        }

                        // Reached only when the whole response parsed, so the catch below must
                        // cancel the spinner as well.
                        pd.cancel();
                    } catch (Exception e) {
                        pd.cancel();
                    }
                }

                /**
                 * Fired when a request fails, override to handle in your app
                 */
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    try{
                        pd.cancel();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Event counterpart of RequestListingDetails: it shows no spinner, reads everything from a
     * data wrapper, and treats editComment as one object without dates or admin replies. Parse
     * errors and request failures are ignored without any message.
     */
    private void RequestEventDetails() {

        try {
            arrayList_CommentsBean = new ArrayList<>();

            RequestParams params = new RequestParams();
            params.add("userType", UserType);
            params.add("userID", userID);
            params.add("city", Constants.strCityID);
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(6000);
            client.addHeader("key", Constants.sitekey);
            // Built the same way as the listing URL, with GetEventDetails as the base.
            client.get(Constants.GetEventDetails+"/"+listingSlug+"/true", params, new AsyncHttpResponseHandler() {

                /**
                 * Fired when a request returns successfully, override to handle in your app
                 *
                 * @param statusCode   the status code of the response
                 * @param headers      the headers of the HTTP response
                 * @param responseBody the body of the HTTP response from the server
                 */
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    // called when response HTTP status is "200 OK"

                    try {
                        String resultString = new String(responseBody);
                        JSONObject responseObj = new JSONObject(resultString);

                        // Event responses nest the fields under data, and eventID replaces the
                        // intent's identifier for later posts.
                        JSONObject response = responseObj.getJSONObject("data");
                        listingID = response.getString("eventID");

                        if (response.has("editComment")) {
                            isComment=true;
                            InnerRelativeLayout.setVisibility(View.GONE);
                            ll_userComment.setVisibility(View.VISIBLE);

                            // Here editComment is a single object, unlike the array in the listing
                            // response, so no loop is needed.
                            JSONObject jObject1 = response.getJSONObject("editComment");

                            commentID = jObject1.getString("commentID");
                            name = jObject1.getString("name");
                            comment = jObject1.getString("comment");
                            rating = Float.parseFloat(jObject1.getString("rating"));

                            txt_userName.setText(name);
                            txt_usercomment.setText(comment);
                            user_rating.setRating(rating);

                            iv_edit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showEditAlert();
                                }
                            });
                        }

                        // Do something with the response
                        if (response.has("comments")) {

                            if (response.getJSONArray("comments").length() > 0) {

                                JSONArray jsonArray = response.getJSONArray("comments");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobject = jsonArray.getJSONObject(i);
                                    commentsBean = new CommentsBean();

                                    commentsBean.setUser_name((jobject.getString("name")));
                                    commentsBean.setComment((jobject.getString("comment")));
                                    // Only the event path copies the commenter id onto the bean.
                                    commentsBean.setId((jobject.getString("id")));

                                    // An empty rating string is stored as "0", so the adapter
                                    // always gets a value.
                                    if (!jobject.getString("rating").equalsIgnoreCase("")) {
                                        commentsBean.setRating((jobject.getString("rating")));
                                    } else {
                                        commentsBean.setRating("0");
                                    }

                                    if (sharedPref.contains("userId")) {
                                        if (!jobject.getString("id").equals(userID)) {
                                            arrayList_CommentsBean.add(commentsBean);
                                        }
                                    } else {
                                        arrayList_CommentsBean.add(commentsBean);
                                    }
                                }
                            }

                            if (arrayList_CommentsBean.size() > 0) {

                                if (Constants.myFeedReload){
                                    Constants.arrayList_MyFeedBeans.get(myFeedPosition).setCommentsCount(String.valueOf(arrayList_CommentsBean.size()));
                                }
                                else if(Constants.fromUserFeed && Constants.reload) {
                                    Constants.arrayList_FeedPostBeans.get(position).setCommentsCount(String.valueOf(arrayList_CommentsBean.size()));
                                    Constants.arrayList_UserFeedBeans.get(userFeedPosition).setCommentsCount(String.valueOf(arrayList_CommentsBean.size()));
                                } else if (Constants.reload){
                                    Constants.arrayList_FeedPostBeans.get(position).setCommentsCount(String.valueOf(arrayList_CommentsBean.size()));
                                }

                                commentsListAdapter = new CommentsListAdapter(RatingsSectionActivity.this, arrayList_CommentsBean);

                                rv_listComments.setHasFixedSize(false);

                                commentsListLM = new LinearLayoutManager(RatingsSectionActivity.this, LinearLayoutManager.VERTICAL, false);
                                rv_listComments.setLayoutManager(commentsListLM);

                                rv_listComments.setAdapter(commentsListAdapter);
                            } else {
                                if (arrayList_CommentsBean.size() <= 0 && !response.has("editComment")) {
                                    rv_listComments.setVisibility(View.GONE);
                                    txt_noReviews.setVisibility(View.VISIBLE);
                                }
                            }

                            if(InnerRelativeLayout.getVisibility()==View.VISIBLE){
                                rl_mainLayout.setLayoutParams(buttonLayoutParams);
                            }
                        }

                    } catch (Exception e) {
                    }
                }

                /**
                 * Fired when a request fails, override to handle in your app
                 */
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Marks the shared flags before leaving: comment is set true and signedIn false.
     */
    @Override
    public void onBackPressed() {

        Constants.comment=true;
        boolean signFlag= false;
        Constants.signedIn=signFlag;

        super.onBackPressed();
    }

    /**
     * Re-reads the stored identity each time the screen returns, so a sign-in done elsewhere
     * changes the userID sent by later posts; the details shown are not refetched here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sharedPref.contains("userId")) {
            userID = sharedPref.getString("userId", "");
            UserType ="session";
        } else {
            userID = sharedPref.getString("auserId", "");
            UserType ="anonymous";
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
