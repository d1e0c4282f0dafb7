/*
 * Shows one event's details, fetched from a server, and lets a signed-in user like the event, open
 * a contact screen, book tickets, open a map, or browse reviews, tags and similar events. onCreate
 * checks the stored session, binds the views, reads the event id or slug and the feed positions
 * from the intent extras, and wires the click handlers. It then calls RequestEventDetails, whose
 * reply fills both the views and the string fields. The map, contact, booking and reviews handlers
 * read those fields when tapped, so they carry reply values only after a successful fetch.
 * PostLike sends a like and writes the new count back into feed lists held in Constants, at the
 * positions passed in. onResume fetches again when Constants.comment is set, and back navigation
 * goes to HomeActivity when this screen is the root of its task.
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
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.hkm.soltag.TagContainerLayout;
import co.hkm.soltag.TagView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.MultipleImagePageAdapter;
import in.galnelix.adapters.SimilarEventsAdapter;
import in.galnelix.adapters.SimilarEventsPageAdapter;
import in.galnelix.beans.ImageSliderBeans;
import in.galnelix.beans.SimilarEventBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View fields are bound once in onCreate. The String fields hold the last parsed event reply,
 * which the click handlers read and copy into the intents they start.
 */
public class EventDetailsActivity extends AppCompatActivity {

    private NetworkInfo netinfo = null;
    CollapsingToolbarLayout collapsingToolbar;
    private NetworkInfo wifiinfo = null;
    private ViewPager mPager;
    TextView txt_categoryName, txt_viewMap, txt_eventName, txt_desc, txt_address, txt_phone,
            txt_regInfo, txt_timeInfo, txt_dateInfo, txt_email, txt_contactus, txt_contactPerson,
            txt_seeReviews, txt_fbLike, txt_readMore, txt_curated, txt_appName;
    ImageView iv_back;
    RecyclerView rv_similarEvents;
    SimilarEventsAdapter similarEventAdapter;
    RecyclerView.LayoutManager similarEventsLM;
    LinearLayout descLayout, tagsLayout, tagsLayout1, detailsLayout, registrationLayout, ll_eventSummary,
            ll_eventDetails, ll_similarEvents, ll_errorMessage, ll_mainLayout, InnerRelativeLayout;
    RatingBar ratingBar;
    private ViewPager multiImages;
    Button btn_BookTickets;
    RelativeLayout ll_progress;
    FloatingActionButton fb_contact;
    /**
     * Holds the last alert built in the like reply handler.
     */
    Dialog d;
    private Intent reviews;
    Typeface tf;
    CoordinatorLayout cl_mainLayout;

    /**
     * Both lists are created again at the start of every RequestEventDetails call, so a refetch
     * never adds to an older reply's entries.
     */
    private ArrayList<ImageSliderBeans> arrayList_ImageSliderBean;
    private ArrayList<SimilarEventBean> arrayList_SimilarEventBean;
    ImageSliderBeans imageSliderBeans;
    MultipleImagePageAdapter multipleImagePageAdapter;

    TagContainerLayout mTagContainerLayout;
    SimilarEventBean similarEventBean;
    /**
     * Only eventID, eventNameID, images and serviceType start as empty strings. The others stay
     * null until onCreate reads the extras or a reply sets them, and a handler tapped before then
     * passes null in its intent extras.
     */
    String slug, metaTitle, metaDesc, metaKeyWords, eventID = "", eventName, eventNameID = "", latitude, longitude, images = "", address, phone,
            rating, likes, dislikes, approved, addDate, addUser, changeDate, changeUser,
            isActive, classFrequency, city, subArea, landmark, languages, awards, admissionProcedure, fees, classDuration, ageGroup,
            qualification, strength, teacherStudRatio, experience, user_id, legacyListID, categoryID, tags,
            showInAllAreas, approvedOn, listID, website, facebook, youtube, twitter,
            email, contactPerson, eventStartDate, eventEndDate, eventStartTime, eventEndTime, mHtmlString, serviceType = "";
    /**
     * Loaded in onCreate before checkSession runs, since checkSession and every login-gated click
     * handler read the stored keys from it.
     */
    SharedPreferences sharedPref = null;
    /**
     * Replaced in onCreate: "session" with the stored userId when that key exists, otherwise
     * "anonymous" with the stored auserId. Both values are sent with the details request.
     */
    String userType = "session";
    /**
     * Taken from the "type" extra, and null when that extra is absent. It is forwarded to the
     * contact screen and stored as the service type of each similar event.
     */
    String activity = "";
    /**
     * Plain text of the reply's "terms" HTML, sent to the booking screen. It stays an empty string
     * when the reply has no such key.
     */
    String terms = "";
    String userID = "";
    String[] phoneList;
    String[] imageList, buttonTagsList;
    /**
     * First picture of the reply with quotes, backslashes and the "slider/" path part removed. It
     * is sent to the booking screen as the event image.
     */
    String eventThumbImage = "";
    /**
     * Full width, wrapped height and a 150 pixel bottom margin. The reply handler applies it to a
     * section only while the ticket bar InnerRelativeLayout is visible.
     */
    LayoutParams buttonLayoutParams;
    private String serviceName = "";
    InputMethodManager imm = null;
    /**
     * Shared by PostLike and RequestEventDetails. Each call replaces it, so a callback cancels
     * whichever dialog was shown most recently.
     */
    ProgressDialog pd;
    /**
     * Indexes into the feed lists in Constants that PostLike updates. Each is 0 when its extra is
     * missing.
     */
    int position, userFeedPosition, myFeedPosition;
    /**
     * Path suffix for the details URL. It keeps its previous value when neither a usable id nor a
     * slug is present.
     */
    private String urlHeader = "";
    String refundPolicy;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item has an action, which finishes this screen. True is returned
        // for every item, so none reaches the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    //***************methods*****************
    public boolean checkSession() {
        // Counts as logged in only when both userId and profileSlug are stored and non-empty, so a
        // stored userId with an empty profileSlug gives false. sharedPref must be assigned before
        // this runs, as onCreate does.
        Boolean LoginStatus = false;
        if (sharedPref.contains("userId")) {
            if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()) {
                LoginStatus = true;
            }
        }
        return LoginStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole setup runs in one try block. An exception is only printed, and the screen
        // keeps whatever was set up before it.
        try {
            setContentView(R.layout.activity_eventdetails);

            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            Bundle intent = getIntent().getExtras();
            if (intent != null) {
                // A non-empty notifyID is marked read before the session check, so this happens
                // even when the user is then sent to sign in.
                String notificationID = intent.getString("notifyID", "");
                if (!CommonUtilityClass.isEmpty(notificationID)) {
                    new CommonUtilityClass.MarkIsRead(notificationID, EventDetailsActivity.this).execute("");
                }
            }
            // Without a session, the sign-in screen is started and this activity is finished.
            // onCreate then returns without setting up the rest of the screen.
            if (!checkSession()) {
                Intent login = new Intent(getApplicationContext(), SigninActivity.class);
                // With CLEAR_TOP, an existing SigninActivity in the task is brought forward and
                // the activities above it are removed.
                login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login);
                finish();
                return;
            }
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            iv_back = (ImageView) findViewById(R.id.iv_back);
            btn_BookTickets = (Button) findViewById(R.id.btn_BookTickets);
            ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
            cl_mainLayout = (CoordinatorLayout) findViewById(R.id.cl_mainLayout);
            txt_contactus = (TextView) findViewById(R.id.txt_contactus);
            descLayout = (LinearLayout) findViewById(R.id.descLayout);
            detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
            txt_categoryName = (TextView) findViewById(R.id.txt_categoryName);
            registrationLayout = (LinearLayout) findViewById(R.id.registrationLayout);
            InnerRelativeLayout = (LinearLayout) findViewById(R.id.InnerRelativeLayout);
            mPager = (ViewPager) findViewById(R.id.pagerSimilarEvents);
            multiImages = (ViewPager) findViewById(R.id.multiImages);
            mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            buttonLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(0, 0, 0, 150);

            fb_contact = (FloatingActionButton) findViewById(R.id.fb_contact);
            txt_regInfo = (TextView) findViewById(R.id.txt_regInfo);
            txt_timeInfo = (TextView) findViewById(R.id.txt_timeInfo);
            txt_dateInfo = (TextView) findViewById(R.id.txt_dateInfo);
            txt_desc = (TextView) findViewById(R.id.txt_desc);
            txt_curated = (TextView) findViewById(R.id.txt_curated);
            txt_fbLike = (TextView) findViewById(R.id.txt_fbLike);
            txt_eventName = (TextView) findViewById(R.id.txt_eventName);
            txt_address = (TextView) findViewById(R.id.txt_address);
            txt_viewMap = (TextView) findViewById(R.id.txt_viewMap);
            txt_contactPerson = (TextView) findViewById(R.id.txt_contactPerson);
            txt_email = (TextView) findViewById(R.id.txt_email);
            txt_phone = (TextView) findViewById(R.id.txt_phone);
            txt_readMore = (TextView) findViewById(R.id.txt_readMore);
            txt_seeReviews = (TextView) findViewById(R.id.txt_seeReviews);
            ll_similarEvents = (LinearLayout) findViewById(R.id.ll_similarevents);
            ll_eventDetails = (LinearLayout) findViewById(R.id.ll_eventDetails);
            ll_eventSummary = (LinearLayout) findViewById(R.id.ll_eventSummary);
            ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
            rv_similarEvents = (RecyclerView) findViewById(R.id.rv_similarEvents);
            ratingBar = (RatingBar) findViewById(R.id.ratingBar);
            // Created once and reused. Each tap on See Reviews puts its extras again, replacing
            // the earlier values.
            reviews = new Intent(EventDetailsActivity.this, RatingsSectionActivity.class);
            tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            // Without a usable eventID (empty, "0" or "null"), the fetch falls back to
            // listingSlug. With neither extra, slug stays null and RequestEventDetails ends in the
            // error layout through its outer catch.
            Bundle bb = getIntent().getExtras();
            if (bb != null) {
                if (bb.containsKey("eventID")) {
                    eventID = bb.getString("eventID", "");
                }
                if (bb.containsKey("listingSlug")) {
                    slug = bb.getString("listingSlug", "");
                }
                // getString without a default returns null when "type" is missing, and that null
                // is forwarded as is.
                activity = bb.getString("type");
                position = bb.getInt("position", 0);
                userFeedPosition = bb.getInt("userFeedPosition", 0);
                myFeedPosition = bb.getInt("myFeedPosition", 0);

            }

            //*click listerner*
            txt_viewMap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the name, coordinates and address as they stand at tap time. Before a
                    // reply has arrived they are all null.
                    Intent mapIntent = new Intent(getApplicationContext(), MapsActivity.class);
                    mapIntent.putExtra("name", eventName);
                    mapIntent.putExtra("lat", latitude);
                    mapIntent.putExtra("lng", longitude);
                    mapIntent.putExtra("address", address);
                    startActivity(mapIntent);
                }
            });

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

            if (sharedPref.contains("userId")) {
                userID = sharedPref.getString("userId", "");
                userType = "session";
            } else {
                userType = "anonymous";
                userID = sharedPref.getString("auserId", "");
            }

            //***click listener***
            txt_fbLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking checks only that the userId key exists, not the profileSlug that
                    // checkSession also needs. Without that key, a login prompt is shown that back
                    // or an outside tap cannot dismiss.
                    if (sharedPref.contains("userId")) {
                        PostLike();
                    } else {
                        Dialog d = loginAlert("Login", "Please Login to Like");
                        d.setCancelable(false);
                        d.show();
                    }
                }
            });

            txt_contactus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the current eventID and activity type. Without a stored userId, the
                    // same login prompt is shown instead.
                    if (sharedPref.contains("userId")) {
                        Intent intent = new Intent(EventDetailsActivity.this, ContactUsActivity.class);
                        intent.putExtra("id", eventID);
                        intent.putExtra("activity", activity);
                        startActivity(intent);
                    } else {
                        Dialog d = loginAlert("Login", "Please Login to Contact us");
                        d.setCancelable(false);
                        d.show();
                    }
                }
            });

            btn_BookTickets.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sharedPref.contains("userId")) {
                        // The time and date extras are joined with " - ", so a missing end value
                        // gives text such as "6:30 PM - null".
                        Intent i = new Intent(EventDetailsActivity.this, BuyTicketsActivity.class);
                        i.putExtra("eventID", eventID);
                        i.putExtra("eventImage", eventThumbImage);
                        i.putExtra("eventName", eventName);
                        i.putExtra("eventSlug", slug);
                        i.putExtra("address", address);
                        i.putExtra("contactPerson", contactPerson);
                        i.putExtra("email", email);
                        i.putExtra("phone", phone);
                        i.putExtra("terms", terms);
                        i.putExtra("refundPolicy", refundPolicy);
                        i.putExtra("txt_timeInfo", eventStartTime + " - " + eventEndTime);
                        i.putExtra("txt_dateInfo", eventStartDate + " - " + eventEndDate);
                        startActivity(i);
                    } else {
                        Dialog d = loginAlert("Login", "Please Login to Book Tickets");
                        d.setCancelable(false);
                        d.show();
                    }
                }
            });

            txt_readMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text decides the state. "Read More" expands the description to
                    // unlimited lines and relabels the link, while any other label collapses it to
                    // 3 lines. The reply handler uses that same count of 3 to decide whether the
                    // link is shown at all.
                    if (txt_readMore.getText().equals("Read More")) {
                        txt_desc.setEllipsize(TextUtils.TruncateAt.END);
                        txt_desc.setMaxLines(Integer.MAX_VALUE);
                        txt_readMore.setText("Read Less");
                    } else {
                        txt_desc.setEllipsize(TextUtils.TruncateAt.END);
                        txt_desc.setMaxLines(3);
                        txt_readMore.setText("Read More");
                    }
                }
            });
            // Fixed at "0" and copied into Constants.strListingType when a tag is tapped.
            serviceType = "0";
            // Offline, nothing is fetched and See Reviews gets no listener, so the screen shows
            // only what the layout starts with.
            if (ConnectivityReceiver.isConnected()) {
                RequestEventDetails();
                txt_seeReviews.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reviews.putExtra("listingSlug", slug);
                        reviews.putExtra("listingName", eventName);
                        reviews.putExtra("activity", "events");
                        reviews.putExtra("position", position);
                        startActivity(reviews);
                    }
                });
            }

            mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    // Search input is passed through static fields in Constants rather than
                    // extras. The tapped tag text becomes the query, and the area and category
                    // filters are reset to "0".
                    Intent mainIntent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                    Constants.strListingType = serviceType;
                    Constants.strSearchQuery = text;
                    Constants.strAreaFilter = "0";
                    Constants.strCategoryFilter = "0";
                    startActivity(mainIntent);
                    // After the new search screen is started, the instance returned by
                    // SearchResultsActivity.getActivity(), if any, is finished.
                    if (SearchResultsActivity.getActivity() != null)
                        SearchResultsActivity.getActivity().finish();
                }

                @Override
                public void onTagLongClick(int position, String text) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //***************** post like for fb_likes start *****************
    protected void PostLike() {
        // Shows a blocking dialog, then posts the event id, user id, city and platform with a 6
        // second timeout and a "key" header taken from Constants.sitekey. The reply updates the
        // like label and the cached feed items.
        pd = ProgressDialog.show(EventDetailsActivity.this, "", "Please Wait");

        RequestParams rp = new RequestParams();
        rp.add("eventID", eventID);
        rp.add("userID", userID);
        rp.add("city", Constants.strCityID);
        rp.add("platform", Constants.device);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(6000);
        client.addHeader("key", Constants.sitekey);
        client.post(Constants.PostEventLike, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String str = new String(response);
                    JSONObject jobj = new JSONObject(str);

                    String responseMessage = jobj.getString("msg");
                    // Any "msg" other than "error" counts as success, and "data" then holds the
                    // new like count. On "error", "data" holds a reason code. Only "self" and
                    // "liked" show a message; any other code just closes the progress dialog.
                    if (!responseMessage.equalsIgnoreCase("error")) {
                        // The label is set before the lists are touched. If a position is out of
                        // range for its list, the label already shows the new count and the catch
                        // only closes the dialog.
                        txt_fbLike.setText(jobj.getString("data"));

                        // Only one set of cached lists is updated, and myFeedReload takes
                        // priority. Otherwise fromUserFeed with reload updates both the feed post
                        // at position and the user feed item at userFeedPosition, and reload alone
                        // updates only the feed post. For example, with myFeedReload false, both
                        // other flags true, position 2, userFeedPosition 5 and data "13", both
                        // items get count "13" and liked "1".
                        if (Constants.myFeedReload) {
                            Constants.arrayList_MyFeedBeans.get(myFeedPosition).setLikeCount(jobj.getString("data"));
                            Constants.arrayList_MyFeedBeans.get(myFeedPosition).setLikedyet("1");
                        } else {
                            if (Constants.fromUserFeed && Constants.reload) {
                                Constants.arrayList_FeedPostBeans.get(position).setLikeCount(jobj.getString("data"));
                                Constants.arrayList_UserFeedBeans.get(userFeedPosition).setLikeCount(jobj.getString("data"));
                                Constants.arrayList_FeedPostBeans.get(position).setLikedYet("1");
                                Constants.arrayList_UserFeedBeans.get(userFeedPosition).setLikedyet("1");
                            } else {
                                if (Constants.reload) {
                                    Constants.arrayList_FeedPostBeans.get(position).setLikeCount(jobj.getString("data"));
                                    Constants.arrayList_FeedPostBeans.get(position).setLikedYet("1");
                                }
                            }
                        }

                        pd.cancel();
                    } else {
                        if (responseMessage.equalsIgnoreCase("error")) {
                            String errorMsg = jobj.getString("data");
                            if (errorMsg.equalsIgnoreCase("self")) {
                                errorMsg = jobj.getString("data");
                                pd.cancel();
                                d = CommonUtilityClass.createAlertBox("", "Very Smart!You can't like your own listing!", EventDetailsActivity.this);
                                d.show();
                            } else if (errorMsg.equalsIgnoreCase("liked")) {
                                errorMsg = jobj.getString("data");
                                pd.cancel();
                                d = CommonUtilityClass.createAlertBox("", "You already liked this listing once...", EventDetailsActivity.this);
                                d.show();
                            } else {
                                pd.cancel();
                            }
                        }
                    }
                } catch (Exception e) {
                    pd.cancel();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                try {
                    // A failed request or a non-success status only closes the dialog, so the user
                    // sees no message.
                    String str = e.toString();
                    pd.cancel();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        });
    }

    // ************ Get Event Details function call starts********
    private void RequestEventDetails() {
        // The lists are recreated and a blocking dialog is shown before the request is built.
        // Every path below, including the outer catch, cancels that dialog.
        try {
            arrayList_SimilarEventBean = new ArrayList<SimilarEventBean>();
            pd = ProgressDialog.show(this, "", "Please Wait");
            RequestParams requestParams = new RequestParams();
            requestParams.add("userType", userType);
            requestParams.add("userID", userID);
            requestParams.add("city", Constants.strCityID);
            requestParams.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            arrayList_ImageSliderBean = new ArrayList<ImageSliderBeans>();
            client.setTimeout(6000);
            client.addHeader("key", Constants.sitekey);
            // The id path is used unless eventID is "", "0" or "null" in any letter case;
            // otherwise the slug path is used. For eventID "0" and slug "jazz-night", the URL is
            // GetEventDetails + "/jazz-night/true". If slug is also empty, urlHeader keeps its
            // last value, which is "" on the first call.
            if (!eventID.equalsIgnoreCase("") && (!eventID.equalsIgnoreCase("0"))
                    && !eventID.equalsIgnoreCase("null")) {
                urlHeader = eventID;
            } else {
                if (!slug.equalsIgnoreCase(""))
                    urlHeader = slug + "/true";
            }
            // As a GET, the user type, user id, city and platform travel as query parameters, and
            // the same 6 second timeout and key header apply.
            client.get(Constants.GetEventDetails + "/" + urlHeader, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] header, byte[] responce) {
                    try {
                        String response = new String(responce);
                        JSONObject jobj = new JSONObject(response);

                        // When there is no "data" key, none of the fields are filled. Only the
                        // ticket-bar margin step, revealing the layout and closing the dialog run.
                        if (jobj.has("data")) {
                            JSONObject jobjj = jobj.getJSONObject("data");


                            // eventID and slug are overwritten from the reply, so a later refetch
                            // from onResume takes the id path whenever the returned id is usable.
                            eventID = jobjj.getString("eventID");
                            eventName = jobjj.getString("eventName").trim();
                            // Only the first character is capitalised, and only for the collapsing
                            // title. An empty name makes substring throw, and the catch then shows
                            // the error layout.
                            String toolbarTitle = eventName.substring(0, 1).toUpperCase() + eventName.substring(1);
                            collapsingToolbar.setTitle(toolbarTitle);
                            collapsingToolbar.setCollapsedTitleGravity(Gravity.LEFT);
                            collapsingToolbar.setExpandedTitleGravity(Gravity.BOTTOM | Gravity.LEFT);
                            collapsingToolbar.setExpandedTitleTypeface(Typeface.SANS_SERIF);

                            slug = jobjj.getString("slug");

                            txt_eventName.setText(eventName);


                            images = jobjj.getString("eventPictures").replace("[", "").replace("]", "");
                            imageList = images.split(",");
                            // The same text is split twice. imageList splits on bare commas and
                            // only its first entry is used, for the thumbnail. myList also trims
                            // whitespace around each comma and gives one slider bean per entry.
                            ArrayList<String> myList = new ArrayList<String>(Arrays.asList(images.split("\\s*,\\s*")));
                            for (int i = 0; i < myList.size(); i++) {
                                imageSliderBeans = new ImageSliderBeans();
                                imageSliderBeans.setImageURL(myList.get(i));
                                arrayList_ImageSliderBean.add(imageSliderBeans);
                            }
                            // Stored in a shared Constants field, and the pager adapter is given
                            // the list from there.
                            Constants.arrayList_ImageSliderBeans = arrayList_ImageSliderBean;
                            //featured image
                            String replaced = imageList[0].replaceAll("\\\\", "").replaceAll("\"", "");
                            eventThumbImage = replaced.replace("slider/", "");
                            multipleImagePageAdapter = new MultipleImagePageAdapter(getApplicationContext(), Constants.arrayList_ImageSliderBeans);
                            multiImages.setAdapter(multipleImagePageAdapter);
                            //Bind the indicator to the image pager
                            CirclePageIndicator indicatorSlider = (CirclePageIndicator) findViewById(R.id.indicator);
                            indicatorSlider.setViewPager(multiImages);
                            latitude = jobjj.getString("latitude");
                            longitude = jobjj.getString("longitude");
                            // Text in "yyyy-MM-dd" form is reparsed and written as a two-digit
                            // day, a short month name and the year. A value that does not parse
                            // throws and ends in the error layout. The end date below is handled
                            // the same way.
                            if (jobjj.has("eventStartDate")) {
                                DateFormat soruce = new SimpleDateFormat("yyyy-MM-dd");
                                DateFormat target = new SimpleDateFormat("dd MMM yyyy");
                                eventStartDate = jobjj.getString("eventStartDate");
                                Date date = soruce.parse(eventStartDate);
                                eventStartDate = target.format(date);
                            }
                            // The curated badge shows only when "iskeBadge" is exactly "1",
                            // ignoring case. A missing key or any other value hides it.
                            if (jobjj.has("iskeBadge")) {
                                if (jobjj.getString("iskeBadge").equalsIgnoreCase("1")) {
                                    txt_curated.setVisibility(View.VISIBLE);
                                } else {
                                    txt_curated.setVisibility(View.GONE);
                                }
                            } else {
                                txt_curated.setVisibility(View.GONE);
                            }
                            if (jobjj.has("eventEndDate")) {
                                DateFormat soruce = new SimpleDateFormat("yyyy-MM-dd");
                                DateFormat target = new SimpleDateFormat("dd MMM yyyy");
                                eventEndDate = jobjj.getString("eventEndDate");
                                Date date = soruce.parse(eventEndDate);
                                eventEndDate = target.format(date);
                            }
                            // This check needs the start date to be non-null. If "eventStartDate" is
                            // missing, the field is still null and isEmpty() throws, which ends in
                            // the error layout. The same applies to the time block further down.
                            if (!eventStartDate.isEmpty() && !TextUtils.isEmpty(eventEndDate)) {
                                // Both dates give "start - end", and a start date with an empty or
                                // missing end gives just the start date.
                                txt_dateInfo.setText((eventStartDate + " - " + eventEndDate));
                            } else {
                                if (!eventStartDate.isEmpty() && TextUtils.isEmpty(eventEndDate)) {
                                    txt_dateInfo.setText(eventStartDate);
                                }
                            }
                            if (jobjj.has("eventStartTime")) {
                                // Times go from 24-hour "HH:mm:ss" to "h:mm a", so "18:30:00"
                                // becomes "6:30 PM" in an English locale. Unparseable text throws
                                // into the error layout.
                                SimpleDateFormat soruce = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat target = new SimpleDateFormat("h:mm a");
                                eventStartTime = jobjj.getString("eventStartTime");
                                Date date = soruce.parse(eventStartTime);
                                eventStartTime = target.format(date);
                            }
                            if (jobjj.has("eventEndTime")) {
                                SimpleDateFormat soruce = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat target = new SimpleDateFormat("h:mm a");
                                eventEndTime = jobjj.getString("eventEndTime");
                                Date date = soruce.parse(eventEndTime);
                                eventEndTime = target.format(date);
                            }

                            if (jobjj.has("likes")) {
                                // An empty or "null" like count is shown as "0".
                                if (jobjj.getString("likes").equalsIgnoreCase("") || jobjj.getString("likes").equalsIgnoreCase("null"))
                                    txt_fbLike.setText("0");
                                else
                                    txt_fbLike.setText(jobjj.getString("likes"));
                            } else {
                                txt_fbLike.setText("0");
                            }

                            if (!eventStartTime.isEmpty() && !TextUtils.isEmpty(eventEndTime)) {
                                txt_timeInfo.setText((eventStartTime + " - " + eventEndTime));
                            } else {
                                if (!eventStartTime.isEmpty() && TextUtils.isEmpty(eventEndTime)) {
                                    txt_timeInfo.setText(eventStartTime);
                                }
                            }

                            // Only the value "1" shows the ticket bar. Without the key, its
                            // visibility stays as the layout or an earlier fetch left it, and that
                            // visibility later decides where the bottom margin goes.
                            if (jobjj.has("tickets")) {
                                if (jobjj.getString("tickets").equals("1")) {
                                    InnerRelativeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    InnerRelativeLayout.setVisibility(View.GONE);
                                }
                            }
                            // A missing label falls back to "BOOK NOW", and both cases are shown
                            // in capitals.
                            if (jobjj.has("bookingBtnLabel")) {
                                btn_BookTickets.setText(jobjj.getString("bookingBtnLabel"));
                                btn_BookTickets.setAllCaps(true);
                            } else {
                                btn_BookTickets.setText("BOOK NOW");
                                btn_BookTickets.setAllCaps(true);
                            }

                            if (jobjj.has("category")) {
                                serviceName = jobjj.getString("category");
                                // The category text is hidden when its value is empty or "null".
                                if (serviceName.equalsIgnoreCase("") || serviceName.equalsIgnoreCase("null")) {
                                    txt_categoryName.setVisibility(View.GONE);
                                } else {
                                    txt_categoryName.setText(serviceName);
                                }
                            } else {
                                txt_categoryName.setVisibility(View.GONE);
                            }

                            if (jobjj.has("eventRating")) {
                                // "0" or "null" gives a rating of 0. Any other value is parsed as
                                // a float, and non-numeric text throws into the error layout.
                                if (jobjj.getString("eventRating").equalsIgnoreCase("0") || jobjj.getString("eventRating").equalsIgnoreCase("null"))
                                    ratingBar.setRating(Float.parseFloat("0"));
                                else
                                    ratingBar.setRating(Float.parseFloat(jobjj.getString("eventRating")));
                            } else {
                                ratingBar.setRating(Float.parseFloat("0"));
                            }

                            // Without an address, both the address and the map link are hidden,
                            // and the address field keeps its earlier value (null on the first
                            // fetch).
                            if (jobjj.has("eventAddress")) {
                                address = jobjj.getString("eventAddress");
                                txt_address.setText(address);
                            } else {
                                txt_address.setVisibility(View.GONE);
                                txt_viewMap.setVisibility(View.GONE);
                            }

                            // "eventDesc" is required: getString throws when it is missing, which
                            // ends in the error layout. An empty value hides the whole description
                            // section.
                            mHtmlString = jobjj.getString("eventDesc");
                            if (!mHtmlString.isEmpty()) {
                                txt_desc.setText(Html.fromHtml(mHtmlString));
                                // line count is only known after layout
                                txt_desc.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Fewer than 3 laid-out lines hides Read More; 3 or more
                                        // shows it.
                                        int lineCount = txt_desc.getLineCount();
                                        if (lineCount < 3) {
                                            txt_readMore.setVisibility(View.GONE);
                                        } else {
                                            txt_readMore.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                descLayout.setVisibility(View.GONE);
                            }


                            if (jobjj.has("terms")) {
                                terms = jobjj.getString("terms");
                                terms = Html.fromHtml(terms).toString();
                            }
                            // An empty registration text hides its section. A missing key leaves
                            // the section as it was.
                            if (jobjj.has("eventRegistrationInfo")) {
                                if (!jobjj.getString("eventRegistrationInfo").equalsIgnoreCase("")) {
                                    mHtmlString = jobjj.getString("eventRegistrationInfo");
                                    txt_regInfo.setText(Html.fromHtml(mHtmlString).toString());
                                } else {
                                    registrationLayout.setVisibility(View.GONE);
                                }
                            }
                            // When absent, refundPolicy keeps its earlier value, which is null on
                            // the first fetch, and the booking screen receives that value.
                            if (jobjj.has("refundPolicy")) {

                                refundPolicy = jobjj.getString("refundPolicy");

                            }
                            if (jobjj.has("eventTags")) {
                                // The tags are split on bare commas, so "music, live" gives
                                // "music" and " live" with its leading space.
                                String tags = jobjj.getString("eventTags");
                                buttonTagsList = tags.split(",");
                                mTagContainerLayout.setTags(buttonTagsList);
                            }
                            if (jobjj.has("similarEvents")) {
                                JSONArray jsonArray = jobjj.getJSONArray("similarEvents");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each similar event must have eventID, slug, eventName, area,
                                    // rating and featuredImage. One missing key throws and
                                    // abandons the rest of the parse.
                                    JSONObject similarEventJsonObject = jsonArray.getJSONObject(i);
                                    similarEventBean = new SimilarEventBean();
                                    similarEventBean.setEventID(similarEventJsonObject.getString("eventID"));
                                    similarEventBean.setEventSlug(similarEventJsonObject.getString("slug"));
                                    similarEventBean.setEventName(similarEventJsonObject.getString("eventName"));
                                    similarEventBean.setArea(similarEventJsonObject.getString("area"));
                                    similarEventBean.setServiceType(activity);
                                    similarEventBean.setRating(similarEventJsonObject.getString("rating"));
                                    if (similarEventJsonObject.has("bookingBtnLabel")) {
                                        similarEventBean.setButtonName(similarEventJsonObject.getString("bookingBtnLabel"));
                                    } else {
                                        similarEventBean.setButtonName("BOOK NOW");
                                    }
                                    // isTickets is normalised, so only "1" is kept and anything
                                    // else, or a missing key, becomes "0".
                                    if (similarEventJsonObject.has("isTickets")) {
                                        if (similarEventJsonObject.getString("isTickets").equals("1")) {
                                            similarEventBean.setIsTickets("1");
                                        } else {
                                            similarEventBean.setIsTickets("0");
                                        }
                                    } else {
                                        similarEventBean.setIsTickets("0");
                                    }
                                    String similarEventsImg = similarEventJsonObject.getString("featuredImage");

                                    similarEventBean.setEventPictures(similarEventsImg);
                                    arrayList_SimilarEventBean.add(similarEventBean);
                                }
                                // With at least one similar event, the pager shows them with a dot
                                // indicator. The same list is also wrapped in a
                                // SimilarEventsAdapter, and rv_similarEvents gets a horizontal
                                // layout manager. With none, the section is hidden, and the
                                // summary takes the bottom margin while the ticket bar is visible.
                                if (arrayList_SimilarEventBean.size() > 0) {
                                    SimilarEventsPageAdapter similarEventsPageAdapter = new SimilarEventsPageAdapter(EventDetailsActivity.this, arrayList_SimilarEventBean);

                                    similarEventAdapter = new SimilarEventsAdapter(EventDetailsActivity.this, arrayList_SimilarEventBean);
                                    rv_similarEvents.setHasFixedSize(false);
                                    similarEventsLM = new LinearLayoutManager(EventDetailsActivity.this, LinearLayout.HORIZONTAL, false);
                                    rv_similarEvents.setLayoutManager(similarEventsLM);
                                    mPager.setAdapter(similarEventsPageAdapter);
                                    CirclePageIndicator indicatorSimilar = (CirclePageIndicator) findViewById(R.id.indicatorSimilar);
                                    indicatorSimilar.setViewPager(mPager);

                                } else {
                                    ll_similarEvents.setVisibility(View.GONE);
                                    if (InnerRelativeLayout.getVisibility() == View.VISIBLE) {
                                        ll_eventSummary.setLayoutParams(buttonLayoutParams);
                                    }
                                }
                            }
                        }
                        // This runs even when the reply has no "data", so the similar events
                        // section gets the bottom margin whenever the ticket bar is visible.
                        if (InnerRelativeLayout.getVisibility() == View.VISIBLE) {
                            ll_similarEvents.setLayoutParams(buttonLayoutParams);
                        }
                        // The main layout is revealed and the inline progress view hidden once
                        // the reply has been parsed.
                        cl_mainLayout.setVisibility(View.VISIBLE);
                        ll_progress.setVisibility(View.GONE);
                        pd.cancel();
                    } catch (Exception e) {
                        // A parse failure swaps the main layout for the error message. Fields and
                        // views already set before the failure keep their new values.
                        pd.cancel();
                        e.printStackTrace();
                        cl_mainLayout.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int code, Header[] header, byte[] response, Throwable arg3) {
                    try {
                        // Network errors and non-success statuses show the same error message as a
                        // parse failure.
                        pd.cancel();
                        cl_mainLayout.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        pd.cancel();
                        e.printStackTrace();
                        cl_mainLayout.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building the request throws, for instance when eventID is unusable and
            // slug is null.
            pd.cancel();
            e.printStackTrace();
            cl_mainLayout.setVisibility(View.GONE);
            ll_errorMessage.setVisibility(View.VISIBLE);
        }
    }

    //************** on resume start*******************
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the refetch, so each time it is set gives one extra fetch. If
        // it is already true on first start, this fetch runs in addition to the one from onCreate.
        if (Constants.comment) {
            Constants.comment = false;
            if (ConnectivityReceiver.isConnected()) {
                // Clears the stored tag list and the tag chips before the new reply fills them.
                buttonTagsList = null;
                mTagContainerLayout.removeAllTags();
                RequestEventDetails();
                // Set again with the same body as in onCreate. This gives See Reviews a listener
                // even when onCreate ran offline and set none.
                txt_seeReviews.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reviews.putExtra("listingSlug", slug);
                        reviews.putExtra("listingName", eventName);
                        reviews.putExtra("activity", "events");
                        reviews.putExtra("position", position);
                        startActivity(reviews);
                    }
                });
            }
        }
    }

    public void restartActivity() {
        // Restarts with the same intent and extras, so the same event is loaded again from
        // scratch. finish is called before startActivity.
        Intent i2 = getIntent();
        finish();
        startActivity(i2);
    }

    private Dialog loginAlert(String title, String message) {
        // Only builds the dialog, and each caller makes it non-cancelable and shows it. OK opens
        // sign-in on top of this screen, with no flags and without finishing it, unlike the
        // redirect in onCreate.
        return new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(EventDetailsActivity.this, SigninActivity.class);
                        startActivity(i);
                    }
                })
                .create();
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, back opens HomeActivity instead of leaving
        // the app; otherwise it returns to the previous screen. Both paths use the same slide
        // transition.
        if (isTaskRoot()) {
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            Intent intent = new Intent(this, HomeActivity.class);
            finish();
            startActivity(intent);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            finish();
        }
    }
}
