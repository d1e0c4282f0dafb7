/*
 * Shows one listing's details loaded from a server, first sending users without a stored session
 * (non-empty userId and profileSlug) to sign-in. onCreate binds views, reads the listing ID or
 * slug and feed positions from the intent, and wires fixed click handlers. When online, it then
 * calls RequestListingDetails, whose success callback fills each section, hides empty ones and
 * attaches contact, review and payment handlers that read fields taken from the response. PostLike
 * posts a like and copies the new count into feed lists in Constants at the intent's positions.
 * onResume refetches once whenever Constants.comment is set.
 */
package in.galnelix;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.hkm.soltag.TagContainerLayout;
import co.hkm.soltag.TagView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.MultipleImagePageAdapter;
import in.galnelix.adapters.NameValueAdapter;
import in.galnelix.adapters.SimilarEventsAdapter;
import in.galnelix.adapters.SimilarListingsPageAdapter;
import in.galnelix.beans.EnquiryBeans;
import in.galnelix.beans.ImageSliderBeans;
import in.galnelix.beans.NameValueBean;
import in.galnelix.beans.SimilarEventBean;
import in.galnelix.beans.SimilarListBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen keeps its state in instance fields. The response callback writes listingID, listSlug,
 * listName, activity, terms and the rest, and click handlers created before or after it read them
 * only when tapped. A tap made before the response arrives therefore sees the values from the
 * intent or the initial ones.
 */
public class ListingDetailsActivity extends AppCompatActivity {
    Typeface tf;
    TextView lbl_listingName, txt_contactus, txt_Schools, txt_fbLike, txt_listingName, txt_readMore, txt_categoryName, txt_seeReviews, txt_admissionProc, txt_viewMap, txt_appName, txt_address, txt_contactPerson, txt_email, txt_phone, txt_desc, txt_events, txt_curated;
    CollapsingToolbarLayout collapsingToolbar;
    RelativeLayout ll_progress;
    LinearLayout ll_listingDetails, ll_errorMessage;
    ImageView iv_back;
    private ViewPager mPager;
    private ViewPager mPagerOrganisingEvents;
    private ViewPager mEventsPager, multiImages;
    TagContainerLayout mTagContainerLayout;
    private ArrayList<SimilarListBean> arrayList_SimilarListBean;
    private ArrayList<SimilarEventBean> arrayList_SimilarEventBean;
    private ArrayList<SimilarEventBean> arrayList_CategoryEventBean;
    private ArrayList<ImageSliderBeans> arrayList_ImageSliderBean;
    private ArrayList<EnquiryBeans> arrayList_EnquiryBeans;
    FloatingActionButton fb_makePayment, fb_bookTickets;
    RatingBar ratingBar;
    /**
     * buttonTagsList holds the tag texts last split from the response and is set to null before a
     * refetch. imageList holds the image entries split on bare commas.
     */
    String[] enquiryArray, buttonTagsList, imageList, phoneList;
    private Intent reviews;
    RecyclerView.LayoutManager listEventsLM;
    ProgressDialog pd;
    /**
     * Read from the private "GalneLixPref" store. The userId, profileSlug and auserId entries
     * decide session state and which ID is sent with requests.
     */
    SharedPreferences sharedPref = null;
    InputMethodManager imm = null;
    /**
     * listingID and listSlug pick the request path. Both start empty, are filled from intent
     * extras when those keys exist, and are overwritten by the response's "listID" and, when
     * present, "slug".
     */
    String listingID = "", phone = "", images = "";
    /**
     * userType is "session" or "anonymous" and is sent with the details request. activity holds
     * "schools", "classes" or the intent's "type" extra, and is passed to the screens opened from
     * here. The remaining strings are filled by the response and read by click handlers at tap
     * time.
     */
    String userID, userType, serviceType = "", activity = "", address = "", latitude = "", longitude = "", listSlug = "", refundPolicy = "", email = "", terms = "", ihcMessage = "";
    /**
     * Indexes into the shared feed lists in Constants that PostLike updates after a like; each
     * defaults to 0 when its extra is absent.
     */
    int feed_position, userFeed_position, myFeed_position;
    RecyclerView.LayoutManager similarListingsLM, nameValueLM;
    SimilarListBean similarListBean;
    SimilarEventBean similarEventBean;
    SimilarEventsAdapter similarEventAdapter;
    /**
     * Enquiry type names handed to the enquiry form. When the response has enquiry types, the list
     * is rebuilt with "Select Enquiry Type" as entry 0, so entry n+1 matches enquiry bean n.
     */
    ArrayList<String> enquiryList;
    RecyclerView rv_availableAmenities, rv_slots, rv_listEvents, rv_academicDetails;
    private String listName;
    EnquiryBeans enquiryBeans;
    android.support.design.widget.FloatingActionButton fb_contact;
    ImageSliderBeans imageSliderBeans;
    LinearLayout ll_similarList, ll_catEventsLayout, ll_listingSummary, tagsLayout, descLayout, admissionLayout, amenitiesLayout, hoursLayout, academicLayout, eventsLayout;
    /**
     * Full width and content height, with a bottom margin of 150 (setMargins takes pixels). This
     * one instance is applied to the summary or the similar-listings section in several layout
     * cases in the response callback.
     */
    LinearLayout.LayoutParams buttonLayoutParams;
    Button btn_payFees;
    CoordinatorLayout cl_mainLayout;
    FloatingActionMenu fb_pay;
    LinearLayout InnerRelativeLayout;
    /**
     * Holds the last alert PostLike showed for a refused like.
     */
    Dialog d;
    /**
     * Both come from the response. An empty or "null" value hides the category label or falls back
     * to the default events title.
     */
    private String serviceName = "", catEventsTitle = "";
    MultipleImagePageAdapter multipleImagePageAdapter;
    /**
     * Filled from "feePaymentLabel" only when online at response time, and used in the login
     * prompt text. See alertLogin for the empty and "null" cases.
     */
    private String paymentLabel = "";
    /**
     * Path suffix for the details URL, chosen in RequestListingDetails. It keeps its last value
     * when both the ID and the slug are empty.
     */
    private String extraParams = "";

    /**
     * Returns true only when the "userId" key exists and both userId and profileSlug are
     * non-empty. A missing profileSlug reads as "" and so counts as no session. onCreate calls
     * this before binding any views, so sharedPref must already be assigned.
     */
    public boolean checkSession() {
        Boolean result = false;
        if (sharedPref.contains("userId")) {

            if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()) {
                result = true;
            }else{
                result = false;
            }
        }else{
            result = false;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_listingdetails);
            // Recorded before the session check, so getActivity returns this instance even when it
            // finishes right away for sign-in, until onDestroy clears it.
            firstActivity = this;
            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);

            // A non-empty "notifyID" extra is marked read by an async task before the session
            // check. It is therefore sent even when the user is then redirected to sign-in.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String notifyId = extras.getString("notifyID", "");
                if (!CommonUtilityClass.isEmpty(notifyId)) {
                    CommonUtilityClass.MarkIsRead isRead = new CommonUtilityClass.MarkIsRead(notifyId, this);
                    isRead.execute("");
                }
            }

            // finish() does not stop onCreate, so it returns here to skip setup and the details
            // request after the redirect to sign-in.
            if(!checkSession()){
                Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }

            // Starts empty, so the contact handler passes an empty list when the response has no
            // enquiry types.
            enquiryList = new ArrayList<String>();
            cl_mainLayout = (CoordinatorLayout) findViewById(R.id.cl_mainLayout);
            fb_pay = (FloatingActionMenu) findViewById(R.id.fb_pay);
            fb_makePayment = (FloatingActionButton) findViewById(R.id.fb_makePayment);
            fb_bookTickets = (FloatingActionButton) findViewById(R.id.fb_bookTickets);
            iv_back = (ImageView) findViewById(R.id.iv_back);
            buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(0, 0, 0, 150);

            txt_listingName = (TextView) findViewById(R.id.txt_listingName);
            txt_address = (TextView) findViewById(R.id.txt_address);
            txt_contactPerson = (TextView) findViewById(R.id.txt_contactPerson);
            txt_email = (TextView) findViewById(R.id.txt_email);
            txt_phone = (TextView) findViewById(R.id.txt_phone);
            txt_fbLike = (TextView) findViewById(R.id.txt_fbLike);
            lbl_listingName = (TextView) findViewById(R.id.lbl_listingName);
            txt_desc = (TextView) findViewById(R.id.txt_desc);
            txt_viewMap = (TextView) findViewById(R.id.txt_viewMap);
            ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
            txt_admissionProc = (TextView) findViewById(R.id.txt_admissionProc);
            txt_seeReviews = (TextView) findViewById(R.id.txt_seeReviews);
            txt_categoryName = (TextView) findViewById(R.id.txt_categoryName);
            txt_readMore = (TextView) findViewById(R.id.txt_readMore);
            txt_Schools = (TextView) findViewById(R.id.txt_Schools);
            txt_contactus = (TextView) findViewById(R.id.txt_contactus);

            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
            mEventsPager = (ViewPager) findViewById(R.id.pagerSimilarEvents);
            multiImages = (ViewPager) findViewById(R.id.multiImages);

            fb_contact = (android.support.design.widget.FloatingActionButton) findViewById(R.id.fb_contact);
            InnerRelativeLayout = (LinearLayout) findViewById(R.id.InnerRelativeLayout);
            btn_payFees = (Button) findViewById(R.id.btn_payFees);
            ll_listingSummary = (LinearLayout) findViewById(R.id.ll_listingSummary);
            academicLayout = (LinearLayout) findViewById(R.id.academicLayout);
            amenitiesLayout = (LinearLayout) findViewById(R.id.amenitiesLayout);
            hoursLayout = (LinearLayout) findViewById(R.id.hoursLayout);
            tagsLayout = (LinearLayout) findViewById(R.id.tagsLayout);
            admissionLayout = (LinearLayout) findViewById(R.id.admissionLayout);
            descLayout = (LinearLayout) findViewById(R.id.descLayout);
            eventsLayout = (LinearLayout) findViewById(R.id.eventsLayout);
            mPager = (ViewPager) findViewById(R.id.pagerSimilarList);
            mPagerOrganisingEvents = (ViewPager) findViewById(R.id.mPagerOrganisingEvents);
            ll_similarList = (LinearLayout) findViewById(R.id.ll_similarList);
            ll_catEventsLayout = (LinearLayout) findViewById(R.id.ll_catEventsLayout);
            ll_listingDetails = (LinearLayout) findViewById(R.id.ll_listingDetails);
            ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
            txt_curated = (TextView) findViewById(R.id.txt_curated);
            rv_academicDetails = (RecyclerView) findViewById(R.id.rv_academicDetails);
            rv_availableAmenities = (RecyclerView) findViewById(R.id.rv_availableAmenities);
            rv_slots = (RecyclerView) findViewById(R.id.rv_slots);
            rv_listEvents = (RecyclerView) findViewById(R.id.rv_listEvents);

            ratingBar = (RatingBar) findViewById(R.id.ratingBar);

            reviews = new Intent(ListingDetailsActivity.this, RatingsSectionActivity.class);

            // listingID and listSlug keep "" unless their keys exist. activity takes the "type"
            // extra, which is null when absent; the response's categoryID can replace it later.
            // The three feed positions default to 0.
            if (extras != null) {
                if (extras.containsKey("listingID")) {
                    listingID = extras.getString("listingID", "");
                }
                activity = extras.getString("type");
                if (extras.containsKey("listingSlug")) {
                    listSlug = extras.getString("listingSlug", "");
                }
                feed_position = extras.getInt("position", 0);
                userFeed_position = extras.getInt("userFeedPosition", 0);
                myFeed_position = extras.getInt("myFeedPosition", 0);
            }
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // The toolbar's up arrow just finishes this screen. onBackPressed differs: it opens
            // HomeActivity when this is the task root.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            userType = sharedPref.getString("userType", "");

            // The details request sends userId with userType "session" when that key exists.
            // Otherwise it sends the stored anonymous ID "auserId" with "anonymous".
            if (sharedPref.contains("userId")) {
                userID = sharedPref.getString("userId", "");
                userType = "session";
            } else {
                userID = sharedPref.getString("auserId", "");
                userType = "anonymous";
            }

            // Sends the name, coordinates and address held in fields at tap time. Before the
            // response arrives they are still null or empty, and the response hides this link when
            // it has no address.
            txt_viewMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                    intent.putExtra("name", listName);
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lng", longitude);
                    intent.putExtra("address", address);
                    startActivity(intent);
                }
            });

            // The label text itself holds the state. "Read More" expands the description to
            // unlimited lines and switches the label to "Read Less"; any other label collapses it
            // back to 3 lines. Changing either string in only one place would break the toggle.
            txt_readMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // Only the presence of the "userId" key is checked here, not checkSession's non-empty
            // test. Without that key, the user gets a non-cancelable prompt whose OK opens
            // sign-in.
            txt_fbLike.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (sharedPref.contains("userId")) {
                        PostLike();
                    } else {
                        Dialog alert = loginAlert("Login","Please Login to Like");
                        alert.setCancelable(false);
                        alert.show();
                    }
                }
            });
            // Connectivity is checked once. When offline, no request is made and the alert is
            // non-cancelable, so this screen shows no details unless onResume later refetches.
            if (ConnectivityReceiver.isConnected()) {
                RequestListingDetails();
            } else {
                Dialog alert = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", ListingDetailsActivity.this);
                alert.setCancelable(false);
                alert.show();
            }

            // Tapping a tag starts a search for that text. The search globals in Constants are
            // written before startActivity, with the area and category filters reset to "0". The
            // listing type comes from serviceType, which is "1" or "2" after the response and
            // still empty before it.
            mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    // handle click
                    Intent intent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle();
                    Constants.strListingType = serviceType;
                    Constants.strSearchQuery = text;
                    Constants.strAreaFilter = "0";
                    Constants.strCategoryFilter = "0";

                    startActivity(intent, bundle);
                    if (SearchResultsActivity.getActivity() != null) {
                        SearchResultsActivity.getActivity().finish();
                    }
                }

                @Override
                public void onTagLongClick(final int position, String text) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This static field holds the most recent instance, so other screens can finish it. It is
     * cleared when that instance is destroyed.
     */
    static ListingDetailsActivity firstActivity;

    /**
     * Returns the instance recorded in onCreate, or null once it has been destroyed, so callers
     * must check for null.
     */
    public static ListingDetailsActivity getActivity() {
        return firstActivity;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points to this instance, so destroying an older copy
        // does not erase a newer copy's reference.
        if (firstActivity == this) {
            firstActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Builds, but does not show, an alert with a single OK button that opens sign-in without
     * finishing this screen. Callers make it non-cancelable, so OK is the only way to close it.
     */
    private Dialog loginAlert(String title, String msg) {
        return new AlertDialog.Builder(ListingDetailsActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent loginIntent = new Intent(ListingDetailsActivity.this, SigninActivity.class);
                        startActivity(loginIntent);
                    }
                })
                .create();
    }

    /**
     * Posts a like for listingID as userID, showing a cancelable wait dialog until a callback
     * cancels it. On success, "data" is the new like count: it is shown on the like label and
     * copied into one or two shared feed lists. On "msg" "error", a "data" of "self" or "liked"
     * shows an explanatory alert, and any other value just closes the dialog.
     */
    protected void PostLike() {
        pd = ProgressDialog.show(ListingDetailsActivity.this, "", "Please Wait");
        pd.setCancelable(true);
        RequestParams params = new RequestParams();
        params.add("listID", listingID);
        params.add("userID", userID);
        params.add("city", Constants.strCityID);
        params.add("platform", Constants.device);

        AsyncHttpClient client = new AsyncHttpClient();

        // 6000 ms timeout. The "key" header carries Constants.sitekey, as on the details request.
        client.setTimeout(6000);
        client.addHeader("key", Constants.sitekey);
        client.post(Constants.PostLike, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                String response;
                JSONObject jsonObject;
                try {
                    response = new String(responseBody);
                    jsonObject = new JSONObject(response);
                    // Any "msg" other than "error" in any case counts as a successful like.
                    if (!jsonObject.getString("msg").equalsIgnoreCase("error")) {
                        txt_fbLike.setText(jsonObject.getString("data"));
                        // Which shared lists get the new count depends on flags in Constants.
                        // myFeedReload updates the my-feed list at myFeed_position. Otherwise
                        // fromUserFeed with reload updates both the feed post and user feed lists,
                        // and reload alone updates the feed post list. With reload false, nothing
                        // shared changes. Example: fromUserFeed and reload true with positions 2
                        // and 0 mark feed post 2 and user feed 0 as liked.
                        if (Constants.myFeedReload) {
                            Constants.arrayList_MyFeedBeans.get(myFeed_position).setLikeCount(jsonObject.getString("data"));
                            Constants.arrayList_MyFeedBeans.get(myFeed_position).setLikedyet("1");
                        } else if (Constants.fromUserFeed) {
                            if (Constants.reload) {
                                Constants.arrayList_FeedPostBeans.get(feed_position).setLikeCount(jsonObject.getString("data"));
                                Constants.arrayList_UserFeedBeans.get(userFeed_position).setLikeCount(jsonObject.getString("data"));
                                Constants.arrayList_FeedPostBeans.get(feed_position).setLikedYet("1");
                                Constants.arrayList_UserFeedBeans.get(userFeed_position).setLikedyet("1");
                            }
                        } else {
                            if (Constants.reload) {
                                Constants.arrayList_FeedPostBeans.get(feed_position).setLikeCount(jsonObject.getString("data"));
                                Constants.arrayList_FeedPostBeans.get(feed_position).setLikedYet("1");
                            }
                        }
                        pd.cancel();
                    } else if (jsonObject.getString("msg").equalsIgnoreCase("error")) {
                        if (jsonObject.getString("data").equalsIgnoreCase("self")) {
                            String msg = jsonObject.getString("data");
                            pd.cancel();
                            d = CommonUtilityClass.createAlertBox("", "Very Smart! You can't like your own listing!", ListingDetailsActivity.this);
                            d.show();
                        } else if(jsonObject.getString("data").equalsIgnoreCase("liked")) {
                            String msg = jsonObject.getString("data");
                            pd.cancel();
                            d = CommonUtilityClass.createAlertBox("", "You already liked this listing once...", ListingDetailsActivity.this);
                            d.show();
                        } else {
                            pd.cancel();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including a body that is not JSON, only closes the wait
                    // dialog. The like label keeps its old count.
                    pd.cancel();
                }

            }

            // Network errors and non-2xx statuses only close the wait dialog; no message is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                try {
                    String str = error.toString();
                    pd.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The same single-OK sign-in alert as loginAlert. alertLogin uses it for the payment and
     * ticket prompts.
     */
    private Dialog createSigninAlert(String title, String msg) {

        return new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent loginIntent = new Intent(ListingDetailsActivity.this, SigninActivity.class);
                        startActivity(loginIntent);
                    }
                })
                .create();
    }

    /**
     * Fetches the listing with a GET and fills the screen in the success callback, which updates
     * views directly. It is called from onCreate, and again from onResume when Constants.comment
     * is set, so each call starts from fresh lists and a new wait dialog.
     */
    private void RequestListingDetails() {
        try {
            // New lists on each call, so a refetch does not append to the events and similar
            // listings of the previous response.
            arrayList_SimilarListBean = new ArrayList<>();
            arrayList_SimilarEventBean = new ArrayList<>();
            arrayList_CategoryEventBean = new ArrayList<>();
            // Stays up until one of the callbacks, or the catch at the end of this method, cancels
            // it.
            pd = ProgressDialog.show(ListingDetailsActivity.this, "", "Please Wait");

            RequestParams params = new RequestParams();
            params.add("userType", userType);
            params.add("userID", userID);
            params.add("city", Constants.strCityID);
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();

            arrayList_ImageSliderBean = new ArrayList<ImageSliderBeans>();

            client.setTimeout(6000);
            client.addHeader("key", Constants.sitekey);
            // The numeric ID wins over the slug, and a slug request adds "/true". Example:
            // listingID "42" requests GetListingDetails + "/42", while an empty ID with slug
            // "art-camp" requests ".../art-camp/true". After the first response, listingID is set
            // from "listID", so refetches use the ID path.
            if (!listingID.equalsIgnoreCase("")) {
                extraParams = listingID;
            } else if (!listSlug.equalsIgnoreCase("")) {
                extraParams = listSlug + "/true";
            }
            // userType, userID, city and platform go as query parameters of the GET.
            client.get(Constants.GetListingDetails + "/" + extraParams, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {

                            String response;
                            try {
                                response = new String(responseBody);
                                final JSONObject jsonObject = new JSONObject(response);

                                // The server's ID replaces the one from the intent, so later
                                // likes, enquiries and payments use it even when the screen was
                                // opened by slug. "listID", "listName", "images", "rating" and
                                // "description" are read with getString, so if any is missing, an
                                // exception is thrown and the error layout is shown.
                                listingID = jsonObject.getString("listID");

                                listName = jsonObject.getString("listName").trim();
                                collapsingToolbar.setTitle(listName);
                                collapsingToolbar.setCollapsedTitleGravity(Gravity.START);
                                collapsingToolbar.setExpandedTitleGravity(Gravity.BOTTOM | Gravity.START);
                                collapsingToolbar.setExpandedTitleTypeface(Typeface.SANS_SERIF);
                                txt_listingName.setText(jsonObject.getString("listName"));

                                // Brackets are stripped and the text split on commas, trimming
                                // spaces around each piece. Example: "[a.jpg, b.jpg]" becomes two
                                // slides, "a.jpg" and "b.jpg". An empty value yields one slide
                                // with an empty URL, since splitting "" returns one empty piece.
                                images = jsonObject.getString("images").replace("[", "").replace("]", "");
                                // This field keeps the untrimmed pieces. The local list declared
                                // next shadows it and is what feeds the slides.
                                imageList = images.split(",");
                                List<String> imageList = new ArrayList<String>(Arrays.asList(images.split("\\s*,\\s*")));
                                for (int i = 0; i < imageList.size(); i++) {
                                    imageSliderBeans = new ImageSliderBeans();
                                    imageSliderBeans.setImageURL(imageList.get(i));
                                    arrayList_ImageSliderBean.add(imageSliderBeans);
                                }

                                // The slide list is also published in Constants, and the adapter
                                // is given that shared list. The indicator is bound only after the
                                // pager has its adapter.
                                Constants.arrayList_ImageSliderBeans = arrayList_ImageSliderBean;
                                multipleImagePageAdapter = new MultipleImagePageAdapter(getApplicationContext(), Constants.arrayList_ImageSliderBeans);
                                multiImages.setAdapter(multipleImagePageAdapter);
                                CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
                                indicator.setViewPager(multiImages);

                                // Keeps the slug from the intent when the response has none. The
                                // reviews and payment screens read it at tap time.
                                if (jsonObject.has("slug")) {
                                    listSlug = jsonObject.getString("slug");
                                }

                                // The curated label shows only when "iskeBadge" is "1"; a missing
                                // key or any other value hides it.
                                if (jsonObject.has("iskeBadge")) {
                                    if (jsonObject.getString("iskeBadge").equalsIgnoreCase("1")) {
                                        txt_curated.setVisibility(View.VISIBLE);
                                    } else {
                                        txt_curated.setVisibility(View.GONE);
                                    }
                                } else {
                                    txt_curated.setVisibility(View.GONE);
                                }

                                // categoryID "1" makes this a schools listing, and "2" or "3" a
                                // classes listing. Any other value, or none, keeps the intent's
                                // "type". This runs before serviceType and the similar listings
                                // read activity.
                                if (jsonObject.has("categoryID")) {
                                    if (jsonObject.getString("categoryID").equalsIgnoreCase("1")) {
                                        activity = "schools";
                                    } else if (jsonObject.getString("categoryID").equalsIgnoreCase("2") || jsonObject.getString("categoryID").equalsIgnoreCase("3")) {
                                        activity = "classes";
                                    }
                                }
                                // Set inside the callback, after listingID and listSlug are known,
                                // and it needs the "userId" key. The enquiry list passed is the
                                // one rebuilt further down in this same callback, since a tap can
                                // only run after the callback returns.
                                txt_contactus.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (sharedPref.contains("userId")) {
                                            Intent intent = new Intent(ListingDetailsActivity.this, EnquiryFormActivity.class);
                                            intent.putExtra("id", listingID);
                                            intent.putExtra("activity", activity);
                                            intent.putStringArrayListExtra("enquiryList", enquiryList);
                                            intent.putExtra("slug", listSlug);
                                            intent.putExtra("userID", userID);
                                            startActivity(intent);
                                        } else {
                                            Dialog alert = loginAlert("Login","Please Login to Connect with us");
                                            alert.setCancelable(false);
                                            alert.show();
                                        }
                                    }
                                });
                                // The same reviews Intent is reused on each tap, with its extras
                                // overwritten by the current slug, name and activity.
                                txt_seeReviews.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        reviews.putExtra("listingSlug", listSlug);
                                        reviews.putExtra("listingName", listName);
                                        reviews.putExtra("activity", activity);
                                        startActivity(reviews);
                                    }
                                });

                                // Payment controls depend on two flags. "receivePayments" of "1"
                                // shows the pay bar, labelled with "feePaymentLabel" unless that
                                // is empty or "null". "enableTickets" of "1" shows it labelled
                                // "Book Tickets". When both are "1", the next check hides the bar
                                // and shows the floating menu instead. Example: receivePayments
                                // "1" with enableTickets "0" gives the bar with the fee label.
                                if (jsonObject.has("receivePayments")) {
                                    if (jsonObject.getString("receivePayments").equalsIgnoreCase("1")) {
                                        InnerRelativeLayout.setVisibility(View.VISIBLE);
                                        if (jsonObject.has("feePaymentLabel") && !jsonObject.getString("feePaymentLabel").equalsIgnoreCase("null") && !jsonObject.getString("feePaymentLabel").isEmpty()) {
                                            btn_payFees.setText(jsonObject.getString("feePaymentLabel"));
                                        }
                                    }
                                }
                                if (jsonObject.has("enableTickets")) {
                                    if (jsonObject.getString("enableTickets").equalsIgnoreCase("1")) {
                                        InnerRelativeLayout.setVisibility(View.VISIBLE);
                                        btn_payFees.setText("Book Tickets");
                                    }
                                }
                                // With both flags "1", the pay bar is hidden and the floating menu
                                // offers payment and tickets as separate actions.
                                if (jsonObject.has("receivePayments") && jsonObject.has("enableTickets")) {
                                    if (jsonObject.getString("enableTickets").equalsIgnoreCase("1") && jsonObject.getString("receivePayments").equalsIgnoreCase("1")) {
                                        InnerRelativeLayout.setVisibility(View.GONE);
                                        fb_pay.setVisibility(View.VISIBLE);
                                        // load the animation
                                        Animation anim = AnimationUtils.loadAnimation(ListingDetailsActivity.this, R.anim.vibrate);
                                        // set animation to a view
                                        fb_pay.setAnimation(anim);
                                        if (jsonObject.has("feePaymentLabel")) {
                                            try {
                                                if (!jsonObject.getString("feePaymentLabel").equalsIgnoreCase("") && !jsonObject.getString("feePaymentLabel").equalsIgnoreCase("null")) {
                                                    fb_makePayment.setLabelText(jsonObject.getString("feePaymentLabel"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Closes the menu first, then does nothing when offline. A
                                        // non-empty stored userId opens the fee screen with the
                                        // listing ID, name, slug, type and ihcmsg text. Otherwise
                                        // the login prompt uses paymentLabel, which is assigned
                                        // later in this callback when online, before any tap can
                                        // run.
                                        fb_makePayment.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                fb_pay.close(true);
                                                if (ConnectivityReceiver.isConnected()) {
                                                    if (sharedPref.contains("userId")) {
                                                        if (!sharedPref.getString("userId", "").isEmpty()) {
                                                            Intent intent = new Intent(ListingDetailsActivity.this, PayFeesDetailsActivity.class);
                                                            intent.putExtra("listingID", listingID);
                                                            intent.putExtra("listingName", listName);
                                                            intent.putExtra("listSlug", listSlug);
                                                            intent.putExtra("listingType", activity);
                                                            intent.putExtra("ihcMsg", ihcMessage);
                                                            startActivity(intent);
                                                        } else {
                                                            alertLogin(paymentLabel);
                                                        }
                                                    } else {
                                                        alertLogin(paymentLabel);
                                                    }
                                                }
                                            }
                                        });

                                        // Same checks as the fee action, but opens the ticket
                                        // screen. It passes the listing as the event, an empty
                                        // contact person, and the email, phone, terms and refund
                                        // policy held in fields at tap time.
                                        fb_bookTickets.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                fb_pay.close(true);
                                                if (ConnectivityReceiver.isConnected()) {
                                                    if (sharedPref.contains("userId")) {
                                                        if (!sharedPref.getString("userId", "").isEmpty()) {
                                                            Intent intent = new Intent(ListingDetailsActivity.this, BuyListingTicketsActivity.class);
                                                            intent.putExtra("eventID", listingID);
                                                            intent.putExtra("eventName", listName);
                                                            intent.putExtra("eventSlug", listSlug);
                                                            intent.putExtra("listingType", activity);
                                                            intent.putExtra("contactPerson", "");
                                                            intent.putExtra("email", email);
                                                            intent.putExtra("phone", phone);
                                                            intent.putExtra("terms", terms);
                                                            intent.putExtra("refundPolicy", refundPolicy);
                                                            startActivity(intent);
                                                        } else {
                                                            alertLogin(paymentLabel);
                                                        }
                                                    } else {
                                                        alertLogin(paymentLabel);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                                // refundPolicy is kept as sent. terms is converted from HTML to
                                // plain text, with "" and "null" stored as "". Both are set after
                                // the ticket handlers above are created, and those handlers read
                                // them only when tapped.
                                if(jsonObject.has("refundPolicy")) {
                                    refundPolicy = jsonObject.getString("refundPolicy");
                                }
                                if(jsonObject.has("terms")) {
                                    if (!jsonObject.getString("terms").equalsIgnoreCase("") && !jsonObject.getString("terms").equalsIgnoreCase("null")) {
                                        terms = jsonObject.getString("terms");
                                        terms = Html.fromHtml(terms).toString();
                                    } else {
                                        terms = "";
                                    }
                                }
                                // paymentLabel and the bar button's handler are assigned here only
                                // when online at response time.
                                if (ConnectivityReceiver.isConnected()) {
                                    if (jsonObject.has("feePaymentLabel")) {
                                        paymentLabel = jsonObject.getString("feePaymentLabel");
                                    }
                                    // Needs a non-empty stored userId, or else shows the login
                                    // prompt. The fee screen gets the listing ID, name, slug, type
                                    // and ihcmsg text. The ticket screen gets the same listing as
                                    // an event, plus contact details, terms and refund policy.
                                    btn_payFees.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (sharedPref.contains("userId")) {
                                                if (!sharedPref.getString("userId", "").isEmpty()) {
                                                    try {
                                                        // A missing "receivePayments" key reads as empty
                                                        // here, so the tap opens the tickets screen. This
                                                        // can happen when only "enableTickets" opened the
                                                        // pay bar.
                                                        if (jsonObject.optString("receivePayments").equalsIgnoreCase("1")) {
                                                            Intent intent = new Intent(ListingDetailsActivity.this, PayFeesDetailsActivity.class);
                                                            intent.putExtra("listingID", listingID);
                                                            intent.putExtra("listingName", listName);
                                                            intent.putExtra("listSlug", listSlug);
                                                            intent.putExtra("listingType", activity);
                                                            intent.putExtra("ihcMsg", ihcMessage);
                                                            startActivity(intent);
                                                        } else {
                                                            Intent intent = new Intent(ListingDetailsActivity.this, BuyListingTicketsActivity.class);
                                                            intent.putExtra("eventID", listingID);
                                                            intent.putExtra("eventName", listName);
                                                            intent.putExtra("eventSlug", listSlug);
                                                            intent.putExtra("listingType", activity);
                                                            intent.putExtra("contactPerson", "");
                                                            intent.putExtra("email", email);
                                                            intent.putExtra("phone", phone);
                                                            intent.putExtra("terms", terms);
                                                            intent.putExtra("refundPolicy", refundPolicy);
                                                            startActivity(intent);
                                                        }
                                                    } catch (Exception jsonException) {

                                                    }
                                                } else {
                                                    alertLogin(paymentLabel);
                                                }
                                            } else {
                                                alertLogin(paymentLabel);
                                            }
                                        }
                                    });
                                }

                                // serviceType is "2" for classes and "1" for everything else,
                                // including schools; it becomes the listing type of a tag search.
                                // Classes also retitle the section label to "Activities".
                                if (activity.equalsIgnoreCase("classes")) {
                                    txt_Schools.setText("Activities");
                                    serviceType = "2";
                                } else {
                                    serviceType = "1";
                                }
                                // Coordinates stay "" unless sent, and the map screen receives
                                // them as strings.
                                if (jsonObject.has("latitude")) {
                                    latitude = jsonObject.getString("latitude");
                                }
                                if (jsonObject.has("longitude")) {
                                    longitude = jsonObject.getString("longitude");
                                }
                                // The literal "null" means no rating and shows 0. Any other text
                                // must parse as a float: for example, "4.5" shows four and a half
                                // stars. A non-number throws NumberFormatException, and the error
                                // layout is shown.
                                if (!jsonObject.getString("rating").equalsIgnoreCase("null")) {
                                    ratingBar.setRating(Float.parseFloat(jsonObject.getString("rating")));
                                } else {
                                    ratingBar.setRating(Float.parseFloat("0"));
                                }
                                // Passed to the fee screen as "ihcMsg".
                                if(jsonObject.has("ihcmsg")) {
                                    ihcMessage = jsonObject.getString("ihcmsg");
                                }
                                // An empty or missing "likes" value shows "0". Otherwise the
                                // server's text is shown as is, and PostLike later replaces it
                                // with the returned count.
                                if (jsonObject.has("likes")) {
                                    if (!jsonObject.getString("likes").equalsIgnoreCase("")) {
                                        txt_fbLike.setText(jsonObject.getString("likes"));
                                    } else {
                                        txt_fbLike.setText("0");
                                    }
                                } else {
                                    txt_fbLike.setText("0");
                                }
                                // An empty or missing address hides both the address and the map
                                // link, and the address field then keeps its previous value.
                                if (jsonObject.has("address")) {
                                    if (!jsonObject.getString("address").equalsIgnoreCase("")) {
                                        address = jsonObject.getString("address");
                                        txt_address.setText(address);
                                    } else {
                                        txt_address.setVisibility(View.GONE);
                                        txt_viewMap.setVisibility(View.GONE);
                                    }
                                } else {
                                    txt_address.setVisibility(View.GONE);
                                    txt_viewMap.setVisibility(View.GONE);
                                }

                                // The description is required: a missing key throws and shows the
                                // error layout, while an empty one hides the whole section.
                                // Non-empty text is rendered from HTML.
                                String descriptionText = jsonObject.getString("description");

                                if (!descriptionText.isEmpty()) {
                                    txt_desc.setText(Html.fromHtml(descriptionText));
                                    // getLineCount() depends on layout, so it is read once the
                                    // text view has been laid out.
                                    txt_desc.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (txt_desc.getLineCount() < 3) {
                                                txt_readMore.setVisibility(View.GONE);
                                            } else {
                                                txt_readMore.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                } else {
                                    descLayout.setVisibility(View.GONE);

                                }
                                // The section is hidden when the value is missing, empty or
                                // "null"; otherwise its HTML is rendered.
                                if (jsonObject.has("admissionProcedure")) {
                                    if (jsonObject.getString("admissionProcedure").equalsIgnoreCase("") || jsonObject.getString("admissionProcedure").equalsIgnoreCase("null")) {
                                        admissionLayout.setVisibility(View.GONE);
                                    } else {
                                        String admProc = jsonObject.getString("admissionProcedure");
                                        if (!admProc.isEmpty()) {
                                            txt_admissionProc.setText(Html.fromHtml(admProc));
                                        }
                                    }
                                } else {
                                    admissionLayout.setVisibility(View.GONE);
                                }

                                // Each element of "academic" becomes one row built from its keys.
                                // Example: {"Board":"CBSE"} gives name "Board" and value "CBSE".
                                // With several keys, the bean is overwritten for each key, so only
                                // the last key the iterator yields is kept. An empty array or a
                                // missing key hides the section.
                                if (jsonObject.has("academic")) {
                                    if (jsonObject.getJSONArray("academic").length() > 0) {
                                        JSONArray nameValueArray = jsonObject.getJSONArray("academic");
                                        ArrayList<NameValueBean> arrayList_NameValueList = new ArrayList<>();

                                        for (int i = 0; i < nameValueArray.length(); i++) {
                                            JSONObject mainObject = nameValueArray.getJSONObject(i);
                                            Iterator<String> iterator = mainObject.keys();
                                            NameValueBean nvBeans = new NameValueBean();
                                            while (iterator.hasNext()) {
                                                String key = iterator.next().toString();
                                                String value = mainObject.getString(key);
                                                nvBeans.setName(key);
                                                nvBeans.setValue(value);
                                            }
                                            arrayList_NameValueList.add(nvBeans);
                                        }
                                        if (arrayList_NameValueList.size() > 0) {
                                            NameValueAdapter adapter = new NameValueAdapter(ListingDetailsActivity.this, arrayList_NameValueList);
                                            rv_academicDetails.setHasFixedSize(false);
                                            nameValueLM = new LinearLayoutManager(ListingDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
                                            rv_academicDetails.setLayoutManager(nameValueLM);
                                            rv_academicDetails.setAdapter(adapter);
                                        } else {
                                            academicLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        academicLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    academicLayout.setVisibility(View.GONE);
                                }

                                // Each slot expands into one row per listed day, all with the same
                                // time range. Example: start_time "09:00", end_time "12:00" and
                                // days ["Mon","Wed"] give rows Mon and Wed, both reading "09:00 To
                                // 12:00". A slot with no days adds nothing, so the section still
                                // hides when every slot is empty.
                                if (jsonObject.has("slots")) {
                                    if (jsonObject.getJSONArray("slots").length() > 0) {
                                        JSONArray nameValueArray = jsonObject.getJSONArray("slots");
                                        ArrayList<NameValueBean> arrayList_NameValueList = new ArrayList<>();

                                        for (int i = 0; i < nameValueArray.length(); i++) {
                                            JSONObject mainObject = nameValueArray.getJSONObject(i);


                                            String time = mainObject.getString("start_time") + " To " + mainObject.getString("end_time");
                                            JSONArray daysArray = mainObject.getJSONArray("days");
                                            for (int j = 0; j < daysArray.length(); j++) {
                                                String days = daysArray.getString(j);
                                                NameValueBean nvBeans = new NameValueBean();
                                                nvBeans.setName(days);
                                                nvBeans.setValue(time);
                                                arrayList_NameValueList.add(nvBeans);
                                            }
                                        }
                                        if (arrayList_NameValueList.size() > 0) {
                                            NameValueAdapter adapter = new NameValueAdapter(ListingDetailsActivity.this, arrayList_NameValueList);
                                            nameValueLM = new LinearLayoutManager(ListingDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
                                            rv_slots.setLayoutManager(nameValueLM);
                                            rv_slots.setAdapter(adapter);
                                        } else {
                                            hoursLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        hoursLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    hoursLayout.setVisibility(View.GONE);
                                }

                                // The key is read as "amenties". Each entry's "amenityName"
                                // becomes a row with an empty value.
                                if (jsonObject.has("amenties")) {
                                    if (jsonObject.getJSONArray("amenties").length() > 0) {
                                        JSONArray nameValueArray = jsonObject.getJSONArray("amenties");
                                        ArrayList<NameValueBean> arrayList_NameValueList = new ArrayList<>();

                                        for (int i = 0; i < nameValueArray.length(); i++) {
                                            JSONObject mainObject = nameValueArray.getJSONObject(i);
                                            NameValueBean nvBeans = new NameValueBean();
                                            nvBeans.setName(mainObject.getString("amenityName"));
                                            nvBeans.setValue("");
                                            arrayList_NameValueList.add(nvBeans);
                                        }
                                        if (arrayList_NameValueList.size() > 0) {
                                            NameValueAdapter adapter = new NameValueAdapter(ListingDetailsActivity.this, arrayList_NameValueList);
                                            rv_availableAmenities.setHasFixedSize(false);
                                            nameValueLM = new LinearLayoutManager(ListingDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
                                            rv_availableAmenities.setLayoutManager(nameValueLM);
                                            rv_availableAmenities.setAdapter(adapter);
                                        } else {
                                            amenitiesLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        amenitiesLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    amenitiesLayout.setVisibility(View.GONE);
                                }
                                // Tags are split on commas without trimming, so "art, music" gives
                                // "art" and " music". onResume clears the container before a
                                // refetch.
                                if (jsonObject.has("tags")) {
                                    String tagList = jsonObject.getString("tags");
                                    buttonTagsList = tagList.split(",");
                                    mTagContainerLayout.setTags(buttonTagsList);
                                }
                                // The category label is hidden when the value is empty, "null" or
                                // missing.
                                if (jsonObject.has("serviceName")) {
                                    serviceName = jsonObject.getString("serviceName");

                                    if (!serviceName.equalsIgnoreCase("") && !serviceName.equalsIgnoreCase("null")) {
                                        txt_categoryName.setText(serviceName);
                                    } else {
                                        txt_categoryName.setVisibility(View.GONE);
                                    }
                                } else {
                                    txt_categoryName.setVisibility(View.GONE);
                                }
                                // Heading for the events section: the server's title, or the
                                // orgEventsTitle string when the title is empty, "null" or
                                // missing.
                                if (jsonObject.has("catEventsTitle")) {
                                    catEventsTitle = jsonObject.getString("catEventsTitle");
                                    if (!catEventsTitle.equalsIgnoreCase("") && !catEventsTitle.equalsIgnoreCase("null")) {
                                        lbl_listingName.setText(catEventsTitle);
                                    } else {
                                        lbl_listingName.setText(getResources().getString(R.string.orgEventsTitle));
                                    }
                                } else {
                                    lbl_listingName.setText(getResources().getString(R.string.orgEventsTitle));
                                }

                                //Enquiry
                                if (jsonObject.has("enquiryTypes")) {
                                    // Only a non-empty array rebuilds the lists. Otherwise
                                    // enquiryList and the shared enquiry beans keep their earlier
                                    // contents.
                                    JSONArray enquiryArray = jsonObject.getJSONArray("enquiryTypes");
                                    if (enquiryArray.length() > 0) {
                                        Constants.arrayList_EnquiryBeans = new ArrayList<>();
                                        enquiryList = new ArrayList<>();
                                        arrayList_EnquiryBeans = new ArrayList<>();
                                        enquiryList.add("Select Enquiry Type");
                                        for (int j = 0; j < enquiryArray.length(); j++) {
                                            JSONObject jObjEnquiry = enquiryArray.getJSONObject(j);
                                            enquiryList.add(jObjEnquiry.getString("type"));
                                            enquiryBeans = new EnquiryBeans();
                                            enquiryBeans.setEnquiryID(jObjEnquiry.getString("id"));
                                            enquiryBeans.setEnquiryType(jObjEnquiry.getString("type"));
                                            arrayList_EnquiryBeans.add(enquiryBeans);
                                        }
                                        // The shared list was replaced by an empty one just above,
                                        // so this check passes. Constants.arrayList_EnquiryBeans
                                        // therefore ends up holding this response's beans, in the
                                        // same order as enquiryList after its placeholder.
                                        if (Constants.arrayList_EnquiryBeans.isEmpty()) {
                                            Constants.arrayList_EnquiryBeans = arrayList_EnquiryBeans;
                                        }
                                    }
                                }

                                // Events this listing organizes, shown as a horizontal list. An
                                // empty or "null" area becomes "", a missing "bookingBtnLabel"
                                // becomes "BOOK NOW", and isTickets is "1" only when "bookNow" is
                                // "1". A missing "listEvents" key leaves the section's visibility
                                // unchanged.
                                if (jsonObject.has("listEvents")) {
                                    JSONArray nameValueArray = jsonObject.getJSONArray("listEvents");
                                    for (int i = 0; i < nameValueArray.length(); i++) {
                                        JSONObject mainObject = nameValueArray.getJSONObject(i);
                                        similarEventBean = new SimilarEventBean();
                                        similarEventBean.setEventID(mainObject.getString("eventID"));
                                        similarEventBean.setEventSlug(mainObject.getString("slug"));
                                        similarEventBean.setEventName(mainObject.getString("eventName"));
                                        if (mainObject.getString("area").equals("") || mainObject.getString("area").equalsIgnoreCase("null")) {
                                            similarEventBean.setArea("");
                                        } else {
                                            similarEventBean.setArea(mainObject.getString("area"));
                                        }
                                        if (mainObject.has("bookingBtnLabel")) {
                                            similarEventBean.setButtonName(mainObject.getString("bookingBtnLabel"));
                                        } else {
                                            similarEventBean.setButtonName("BOOK NOW");
                                        }
                                        if (mainObject.has("bookNow")) {
                                            if (mainObject.getString("bookNow").equals("1")) {
                                                similarEventBean.setIsTickets("1");
                                            } else {
                                                similarEventBean.setIsTickets("0");
                                            }
                                        } else {
                                            similarEventBean.setIsTickets("0");
                                        }
                                        similarEventBean.setRating(mainObject.getString("rating"));
                                        similarEventBean.setEventOrganizedBy(mainObject.getString("eventOgranizedBy"));
                                        similarEventBean.setServiceType("events");
                                        // Only the first picture is kept: "a.jpg, b.jpg" gives
                                        // "a.jpg", and an empty value gives "".
                                        String imagesList = mainObject.getString("eventPictures");
                                        List<String> imgArray = new ArrayList<String>(Arrays.asList(imagesList.split("\\s*,\\s*")));
                                        imagesList = imgArray.get(0);
                                        similarEventBean.setEventPictures(imagesList);
                                        arrayList_SimilarEventBean.add(similarEventBean);
                                    }
                                    // A non-empty list shows the section and attaches the click
                                    // handler; an empty array hides the section.
                                    if (arrayList_SimilarEventBean.size() > 0) {
                                        ll_catEventsLayout.setVisibility(View.VISIBLE);
                                        similarEventAdapter = new SimilarEventsAdapter(ListingDetailsActivity.this, arrayList_SimilarEventBean);
                                        rv_listEvents.setHasFixedSize(false);
                                        listEventsLM = new LinearLayoutManager(ListingDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                                        rv_listEvents.setLayoutManager(listEventsLM);
                                        rv_listEvents.setAdapter(similarEventAdapter);
                                        //Handling Event Click Listener
                                        similarEventAdapter.setOnItemClickListener(new SimilarEventsAdapter.ClickListener() {
                                            @Override
                                            public void onItemClick(int position, View v) {
                                                Intent intent = new Intent(ListingDetailsActivity.this, EventDetailsActivity.class);
                                                // Looks up the tapped position in the list built
                                                // above and opens event details by ID with type
                                                // "events". It also overwrites the similarEventBean
                                                // field.
                                                similarEventBean = arrayList_SimilarEventBean.get(position);
                                                intent.putExtra("eventID", similarEventBean.getEventID());
                                                intent.putExtra("type", "events");
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        ll_catEventsLayout.setVisibility(View.GONE);
                                    }
                                }

                                // Same handling as the events: an empty or "null" area becomes "",
                                // and any other missing key throws and shows the error layout.
                                if (jsonObject.has("similarLists")) {
                                    JSONArray nameValueArray = jsonObject.getJSONArray("similarLists");
                                    {
                                        for (int i = 0; i < nameValueArray.length(); i++) {
                                            JSONObject mainObject = nameValueArray.getJSONObject(i);
                                            similarListBean = new SimilarListBean();
                                            similarListBean.setListID(mainObject.getString("listID"));
                                            similarListBean.setSlug(mainObject.getString("slug"));
                                            if (mainObject.getString("area").equals("") || mainObject.getString("area").equalsIgnoreCase("null")) {
                                                similarListBean.setArea("");
                                            } else {
                                                similarListBean.setArea(mainObject.getString("area"));
                                            }
                                            similarListBean.setFeature_img(mainObject.getString("feature_img"));
                                            similarListBean.setName(mainObject.getString("name"));
                                            similarListBean.setDesc(mainObject.getString("desc"));
                                            similarListBean.setAge(mainObject.getString("age"));
                                            similarListBean.setPrice(mainObject.getString("price"));
                                            similarListBean.setAddr(mainObject.getString("addr"));
                                            similarListBean.setLat(mainObject.getString("lat"));
                                            similarListBean.setLng(mainObject.getString("lng"));
                                            similarListBean.setRating(mainObject.getString("rating"));
                                            // Each similar listing is tagged with the current
                                            // activity as its service type, after categoryID has
                                            // had its chance to change it.
                                            similarListBean.setServiceType(activity);

                                            arrayList_SimilarListBean.add(similarListBean);
                                        }
                                        if (arrayList_SimilarListBean.size() > 0) {
                                            SimilarListingsPageAdapter adapter = new SimilarListingsPageAdapter(ListingDetailsActivity.this, arrayList_SimilarListBean);
                                            similarListingsLM = new LinearLayoutManager(ListingDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                                            mPager.setAdapter(adapter);
                                            CirclePageIndicator similarIndicator = (CirclePageIndicator) findViewById(R.id.indicatorSimilar);
                                            similarIndicator.setViewPager(mPager);
                                            // This is the normal place the progress dialog is
                                            // dismissed. If "similarLists" is missing, it is
                                            // dismissed in the else branch further below.
                                            pd.cancel();
                                        } else {
                                            ll_similarList.setVisibility(View.GONE);
                                            // With no similar listings and the pay bar shown, the
                                            // summary section gets the 150-pixel bottom margin
                                            // instead.
                                            if (InnerRelativeLayout.getVisibility() == View.VISIBLE) {
                                                ll_listingSummary.setLayoutParams(buttonLayoutParams);
                                            }
                                            pd.cancel();
                                        }
                                        // The main layout is shown and the spinner hidden here,
                                        // or in the else branch below when the response has no
                                        // such key.
                                        cl_mainLayout.setVisibility(View.VISIBLE);
                                        ll_progress.setVisibility(View.GONE);
                                    }
                                } else {
                                    pd.cancel();
                                    cl_mainLayout.setVisibility(View.VISIBLE);
                                    ll_progress.setVisibility(View.GONE);
                                }
                                // When the listing ID equals Constants.activityCenter and the city
                                // name is not "hyderabad" in any case, the tags, events, similar
                                // listings and pay bar are hidden, and the summary gets the bottom
                                // margin. This runs after the sections are filled, so it overrides
                                // their visibility set above.
                                if (listingID.equalsIgnoreCase(Constants.activityCenter) && !Constants.strCityName.equalsIgnoreCase("hyderabad")) {
                                    tagsLayout.setVisibility(View.GONE);
                                    eventsLayout.setVisibility(View.GONE);
                                    ll_similarList.setVisibility(View.GONE);
                                    ll_catEventsLayout.setVisibility(View.GONE);
                                    InnerRelativeLayout.setVisibility(View.GONE);
                                    ll_listingSummary.setLayoutParams(buttonLayoutParams);
                                }
                                // With the pay bar still shown, the similar-listings section also
                                // gets the bottom margin, so the same LayoutParams instance can
                                // end up on two views.
                                if (InnerRelativeLayout.getVisibility() == View.VISIBLE)
                                    ll_similarList.setLayoutParams(buttonLayoutParams);

                            } catch (Exception e) {
                                // Any exception while reading the response, such as a missing
                                // required key or a bad rating, replaces the screen with the error
                                // message. Values and handlers set before the failing step stay in
                                // place.
                                pd.cancel();
                                e.printStackTrace();
                                cl_mainLayout.setVisibility(View.GONE);
                                ll_progress.setVisibility(View.GONE);
                                ll_errorMessage.setVisibility(View.VISIBLE);
                            }
                        }

                        // Network errors and non-2xx statuses show the same error message as an
                        // unreadable response.
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            try {
                                pd.cancel();
                                cl_mainLayout.setVisibility(View.GONE);
                                ll_progress.setVisibility(View.GONE);
                                ll_errorMessage.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                pd.cancel();
                                e.printStackTrace();
                                cl_mainLayout.setVisibility(View.GONE);
                                ll_progress.setVisibility(View.GONE);
                                ll_errorMessage.setVisibility(View.VISIBLE);
                            }
                        }

                    });
        } catch (Exception e) {
            // Covers failures while building and sending the request, before any callback runs.
            pd.cancel();
            e.printStackTrace();
            cl_mainLayout.setVisibility(View.GONE);
            ll_progress.setVisibility(View.GONE);
            ll_errorMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The prompt text uses the payment label when it is non-empty and not "null". Example: "Pay
     * Admission Fee" gives "Please Login to Pay Admission Fee"; otherwise the prompt reads "Please
     * Login to Pay Fees".
     */
    private void alertLogin(String paymentLabel) {
        if (!paymentLabel.isEmpty() && !paymentLabel.equalsIgnoreCase("null")) {
            Dialog alert = createSigninAlert("Login","Please Login to " + paymentLabel);
            alert.setCancelable(false);
            alert.show();
        } else {
            Dialog alert = createSigninAlert("Login","Please Login to Pay Fees");
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Starts a new copy from the same intent, so it carries the original listing extras rather
     * than the ID learned from the response.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // When no other activity sits below this one in its task, back opens HomeActivity and this
        // screen finishes. Otherwise the normal back behavior runs with a slide transition.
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
    @Override
    protected void onResume() {
        super.onResume();
        // Constants.comment requests a single refetch, and it is cleared first so later resumes do
        // not repeat it. When offline, the flag is still cleared and nothing is reloaded.
        if (Constants.comment) {
            Constants.comment = false;
            if (ConnectivityReceiver.isConnected()) {
                // Tags are cleared before the new request so the container starts empty for the
                // refetched tags. The review handler set next reads the same fields as the one the
                // callback attaches.
                buttonTagsList = null;
                mTagContainerLayout.removeAllTags();
                RequestListingDetails();
                txt_seeReviews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reviews.putExtra("listingSlug", listSlug);
                        reviews.putExtra("listingName", listName);
                        reviews.putExtra("activity", activity);
                        startActivity(reviews);
                    }
                });
            }
        }
    }
}
