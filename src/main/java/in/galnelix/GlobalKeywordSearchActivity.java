/*
 * Searches feed posts, either by a typed keyword or by a hashtag passed in the launching intent,
 * and lists the results in a RecyclerView. onCreate checks connectivity and the stored login, then
 * binds the views. When the static Constants.hashTagSearch flag is set and the extra holds a '#',
 * it removes the marks and starts a hashtag search; otherwise a search starts from the search icon
 * or the keyboard's Done action. Both search methods send a GET with user, city and platform
 * parameters, turn the "data.feeds" array into KeywordSearchBeans, and give a new list to a new
 * KeywordSearchAdapter. onRestart reads keyword and hashTagKeyword again to rerun the last search,
 * and onResume sends the user to sign-in when no user id is stored.
 */
package in.galnelix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.KeywordSearchAdapter;
import in.galnelix.beans.KeywordSearchBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references and search state are kept in fields so that the asynchronous response handlers
 * and the later lifecycle callbacks can reach them after onCreate returns.
 */
public class GlobalKeywordSearchActivity extends AppCompatActivity {

    RecyclerView rv_keyword_search_feed;

    KeywordSearchAdapter keywordSearchAdapter;
    /**
     * Each search method replaces this with a new empty list before sending its request, so items
     * from an earlier search are never mixed into a new result.
     */
    ArrayList<KeywordSearchBeans> arrayList_keywordSearchBeans;

    /**
     * A new bean is assigned here for every feed item before it is added, so the list holds a
     * distinct object per item even though this single field is reused.
     */
    KeywordSearchBeans keywordSearchBeans;
    /**
     * Obtained and applied in onCreate with nothing written through it.
     */
    SharedPreferences.Editor editor;

    EditText et_search_by_keyword;
    ImageView iv_search, iv_back;
    FloatingActionButton fb_move_to_top;
    RelativeLayout rl_progress, rl_keyword_search_feed, rl_errorLayout;
    TextView txt_newSearch;
    /**
     * Screen width in pixels, passed to every new adapter. It is set only in the signed-in branch
     * of onCreate and otherwise keeps its default of 0.
     */
    int width;
    /**
     * Trimmed text of the search box, captured when a search is triggered. It is appended to the
     * search URL as the last path segment and reused by onRestart to repeat the search.
     */
    String keyword = "";
    Typeface tf;
    /**
     * hashTag holds the raw "hashTag" intent extra; hashTagKeyword is that value with every '#'
     * removed and then trimmed, so "#Art Camp " becomes "Art Camp". Both start as empty strings.
     */
    String hashTag = "", hashTagKeyword = "";

    /**
     * Assigned in onCreate and again in onRestart and onResume. checkSession and both request
     * builders read "userId", "profileSlug" and "strCityID" from it, so it must be assigned before
     * any of them runs.
     */
    SharedPreferences sharedPref = null;
    InputMethodManager imm = null;

    /**
     * Returns true only when the "userId" key exists and both "userId" and "profileSlug" hold
     * non-empty strings. A missing key or an empty value for either one gives false. sharedPref
     * must already be assigned.
     */
    public boolean checkSession() {
        Boolean blnLogin = false;
        if (sharedPref.contains("userId")) {

            if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()) {
                blnLogin = true;

            } else {
                blnLogin = false;
            }

        }

        return blnLogin;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_keyword_search);
        // All setup runs inside one try block. Any exception, for example from a missing view id
        // or font asset, is only printed, and the screen is left set up up to that point.
        try {

            //checking the connectivity
            if (ConnectivityReceiver.isConnected()) {

                //setting the session
                sharedPref = getSharedPreferences("GalneLixPref", 0);  // In 0 mode, the file can only be accessed using calling application
                // Opens an editor on the preferences and applies it straight away with no pending
                // changes.
                editor = sharedPref.edit();
                editor.apply();

                // The hashtag is read only when the launching intent carries extras; without
                // extras hashTag stays empty, and the hashtag search below is not started.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    hashTag = bundle.getString("hashTag");
                }

                // Kept in a field so the response handlers and onBackPressed can also ask for the
                // soft keyboard.
                imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

                //checking whether user has logged in before or not
                if (checkSession()) {

                    //getting height and width of device
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    // Fills the metrics from the default display. Only widthPixels is stored in a
                    // field, for the adapters built after each search.
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int height = displaymetrics.heightPixels;
                    width = displaymetrics.widthPixels;

                    //casting
                    rv_keyword_search_feed = (RecyclerView) findViewById(R.id.rv_keyword_search_feed);
                    // The views are looked up only in the signed-in branch. Every later method
                    // that touches these fields depends on this branch having run.
                    txt_newSearch = (TextView) findViewById(R.id.txt_newSearch);
                    fb_move_to_top = (FloatingActionButton) findViewById(R.id.fb_move_to_top);
                    rl_errorLayout = (RelativeLayout) findViewById(R.id.rl_errorLayout);
                    rl_keyword_search_feed = (RelativeLayout) findViewById(R.id.rl_keyword_search_feed);
                    rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
                    iv_back = (ImageView) findViewById(R.id.iv_back);
                    iv_search = (ImageView) findViewById(R.id.iv_search);
                    et_search_by_keyword = (EditText) findViewById(R.id.et_search_by_keyword);


                    //setting fonts to edittext
                    tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                    // The bundled font is applied only to the search box; other text keeps the
                    // layout's font.
                    et_search_by_keyword.setTypeface(tf);

                    // Both guards are needed: the service can be absent, and getCurrentFocus
                    // returns null until some view in the window holds focus, which would make
                    // getWindowToken throw.
                    if (imm != null) {
                        if (getCurrentFocus() != null) {
                            imm.showSoftInputFromInputMethod(getCurrentFocus().getWindowToken(), 0);
                        }
                    }

                    // The layout's toolbar becomes the action bar before the search logic is wired
                    // up.
                    setSupportActionBar((Toolbar) findViewById(R.id.toolbar_keywordSearch));
                    // An automatic hashtag search needs both the static flag and a '#' in the
                    // extra. For example, "#summer" becomes "summer", is put into the search box
                    // and sent to the hashtag endpoint. Text without '#' leaves the box empty and
                    // waits for the user.
                    if (Constants.hashTagSearch) {
                        if (hashTag.contains("#")) {
                            hashTagKeyword = hashTag.replaceAll("#", "").trim();
                            et_search_by_keyword.setText(hashTagKeyword);
                            if (!hashTagKeyword.contains("#")) {
                                GetHashTagSearchResults();
                            }
                        }
                    }

                    // Reads and trims the box on every tap. Blank input is ignored, so no request
                    // is ever sent with an empty keyword from this listener.
                    iv_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            keyword = et_search_by_keyword.getText().toString().trim();
                            if (!keyword.isEmpty()) {
                                GetKeywordSearchResults();
                            }
                        }
                    });
                    // Reacts only to the IME Done action and applies the same blank check as the
                    // search icon. Returning false leaves the event unconsumed, so the editor's
                    // default handling of the action still runs.
                    et_search_by_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                keyword = et_search_by_keyword.getText().toString().trim();
                                if (!keyword.isEmpty()) {
                                    GetKeywordSearchResults();
                                }
                            }
                            return false;
                        }
                    });

                    // Routes the toolbar back icon through onBackPressed so it gets the same slide
                    // animation and finish as the hardware back key.
                    iv_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });

                } else {
                    rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
                    rl_keyword_search_feed = (RelativeLayout) findViewById(R.id.rl_keyword_search_feed);
                    rl_progress.setVisibility(View.GONE);
                    rl_keyword_search_feed.setVisibility(View.GONE);
                }
            } else {
                // With no connection the user is sent to SigninActivity. CLEAR_TOP removes
                // activities above an existing sign-in instance, and finish closes this screen so
                // back does not return to it.
                Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the progress layout, builds the request for hashTagKeyword and returns at once. The
     * handler's callbacks arrive later, after this method has returned. hashTagKeyword must
     * already be set, because it forms the URL's last segment.
     */
    public void GetHashTagSearchResults() {
        try {
            rl_errorLayout.setVisibility(View.GONE);
            rl_progress.setVisibility(View.VISIBLE);
            // A new list is made before sending, so the adapter built in onSuccess holds only this
            // response's items.
            arrayList_keywordSearchBeans = new ArrayList<>();

            //adding parameters
            RequestParams requestParams = new RequestParams();
            // Each parameter falls back to an empty string when its preference is missing, so the
            // request is still sent without a user or city id.
            requestParams.add("userID", sharedPref.getString("userId", ""));
            requestParams.add("cityID", sharedPref.getString("strCityID", ""));
            requestParams.add("platform", Constants.device);

            //preparing client
            AsyncHttpClient client = new AsyncHttpClient();
            // Every request from this screen uses the shared connection timeout and sends the site
            // key in a "key" header.
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            // The keyword is joined to the endpoint after a slash; for hashTagKeyword "summer" the
            // path ends in "/summer".
            client.get(Constants.GetHashTagSearch + "/" + hashTagKeyword, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The feed area is shown and progress hidden before "type" is checked. A
                        // reply whose type is not success therefore leaves the area visible, with
                        // whatever adapter it already had.
                        rl_keyword_search_feed.setVisibility(View.VISIBLE);
                        rl_progress.setVisibility(View.GONE);
                        String results = new String(responseBody);
                        JSONObject resultsJsonObject = new JSONObject(results);
                        String rep = resultsJsonObject.getString("type");
                        // Only a "type" equal to "success", ignoring case, leads to parsing; any
                        // other value ends the handler with nothing more done.
                        if (rep.equalsIgnoreCase("success")) {
                            //shows keyboard
                            imm = (InputMethodManager) GlobalKeywordSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                if (GlobalKeywordSearchActivity.this.getCurrentFocus() != null) {
                                    imm.showSoftInputFromInputMethod(GlobalKeywordSearchActivity.this.getCurrentFocus().getWindowToken(), 0);
                                }
                            }
                            // The reply must have the form {"type":..,"data":{"feeds":[..]}}.
                            // getString throws JSONException for any missing key in any item,
                            // which ends parsing before the adapter is created, so items parsed so
                            // far are dropped and the catch hides the feed area.
                            JSONObject jsonObject_data = resultsJsonObject.getJSONObject("data");
                            JSONArray jsonArray_feed = jsonObject_data.getJSONArray("feeds");

                            // An empty array still creates an adapter with an empty list, so a
                            // hashtag with no posts shows an empty feed rather than the error
                            // layout the keyword search uses.
                            for (int k = 0; k < jsonArray_feed.length(); k++) {

                                JSONObject initialJsonObject_feed = jsonArray_feed.getJSONObject(k);

                                //adding data to beans
                                keywordSearchBeans = new KeywordSearchBeans();
                                keywordSearchBeans.setTitle(initialJsonObject_feed.getString("title"));
                                keywordSearchBeans.setRawTitle(initialJsonObject_feed.getString("rawTitle"));
                                keywordSearchBeans.setImage(initialJsonObject_feed.getString("image"));
                                keywordSearchBeans.setPostSlug(initialJsonObject_feed.getString("postSlug"));
                                keywordSearchBeans.setPermLink(initialJsonObject_feed.getString("permLink"));
                                keywordSearchBeans.setAuthorName(initialJsonObject_feed.getString("authorName"));
                                keywordSearchBeans.setAuthorPic(initialJsonObject_feed.getString("authorPic"));
                                keywordSearchBeans.setOrganiserName(initialJsonObject_feed.getString("organiserName"));
                                keywordSearchBeans.setOrganiserSlug(initialJsonObject_feed.getString("organiserSlug"));
                                keywordSearchBeans.setPrice(initialJsonObject_feed.getString("price"));
                                keywordSearchBeans.setTicketsAvailable(initialJsonObject_feed.getString("ticketsAvailable"));
                                keywordSearchBeans.setBookingLabel(initialJsonObject_feed.getString("bookingLabel"));
                                keywordSearchBeans.setCategoryName(initialJsonObject_feed.getString("categoryName"));

                                keywordSearchBeans.setEdates(initialJsonObject_feed.getString("edates"));
                                keywordSearchBeans.setStartTime(initialJsonObject_feed.getString("startTime"));
                                keywordSearchBeans.setEndTime(initialJsonObject_feed.getString("endTime"));
                                keywordSearchBeans.setAllowPm(initialJsonObject_feed.getString("allowPm"));
                                keywordSearchBeans.setUrlType(initialJsonObject_feed.getString("urlType"));
                                keywordSearchBeans.setFeedFK(initialJsonObject_feed.getString("feedFK"));
                                keywordSearchBeans.setFeedType(initialJsonObject_feed.getString("feedType"));
                                keywordSearchBeans.setLikedyet(initialJsonObject_feed.getString("likedyet"));
                                keywordSearchBeans.setProfileSlug(initialJsonObject_feed.getString("profileSlug"));
                                keywordSearchBeans.setLikeCount(initialJsonObject_feed.getString("likeCount"));
                                keywordSearchBeans.setCommentsCount(initialJsonObject_feed.getString("commentsCount"));
                                keywordSearchBeans.setTimeAgo(initialJsonObject_feed.getString("timeAgo"));
                                keywordSearchBeans.setIsPostOwner(initialJsonObject_feed.getString("isPostOwner"));
                                keywordSearchBeans.setMicrositeURL(initialJsonObject_feed.getString("micrositeURL"));

                                arrayList_keywordSearchBeans.add(keywordSearchBeans);
                            }
                            // A new layout manager and adapter are made for every response. The
                            // adapter receives the list, the RecyclerView, the floating button and
                            // the screen width taken in onCreate.
                            rv_keyword_search_feed.setLayoutManager(new LinearLayoutManager(GlobalKeywordSearchActivity.this));
                            keywordSearchAdapter = new KeywordSearchAdapter(GlobalKeywordSearchActivity.this, arrayList_keywordSearchBeans, rv_keyword_search_feed, fb_move_to_top, width);
                            rv_keyword_search_feed.setAdapter(keywordSearchAdapter);
                        }
                    } catch (JSONException e) {
                        // A parse failure hides the feed area; the progress layout was already
                        // hidden at the start of onSuccess.
                        rl_keyword_search_feed.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] error_Response, byte[] responseBody, Throwable e) {
                    try {
                        // On a failed request the feed area and the progress layout are hidden.
                        rl_keyword_search_feed.setVisibility(View.GONE);
                        rl_progress.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        rl_keyword_search_feed.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ex) {
            // An exception while building or sending the request hides both the feed area and the
            // progress layout.
            rl_keyword_search_feed.setVisibility(View.GONE);
            rl_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same request flow as the hashtag search, but against the keyword endpoint with the
     * keyword field. It hides the feed area before sending and shows it again only when at least
     * one item comes back. An empty result shows the error layout instead.
     */
    public void GetKeywordSearchResults() {
        try {
            rl_errorLayout.setVisibility(View.GONE);
            rl_progress.setVisibility(View.VISIBLE);
            // Hiding the feed here means old results disappear as soon as a new search starts.
            rl_keyword_search_feed.setVisibility(View.GONE);
            arrayList_keywordSearchBeans = new ArrayList<>();

            //adding parameters
            RequestParams requestParams = new RequestParams();
            requestParams.add("userID", sharedPref.getString("userId", ""));
            requestParams.add("cityID", sharedPref.getString("strCityID", ""));
            requestParams.add("platform", Constants.device);

            //preparing client
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.setURLEncodingEnabled(false);
            // The trimmed keyword is encoded as the last path segment; "art camp" is sent as
            // Constants.GetKeywordSearch + "/art%20camp".
            client.get(Constants.GetKeywordSearch + "/" + Uri.encode(keyword), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String results = new String(responseBody);
                        JSONObject resultsJsonObject = new JSONObject(results);
                        String rep = resultsJsonObject.getString("type");
                        if (rep.equalsIgnoreCase("success")) {
                            // A successful keyword search clears the static flag, so a later
                            // onRestart reruns the keyword search instead of the hashtag one.
                            Constants.hashTagSearch = false;
                            //shows keyboard
                            imm = (InputMethodManager) GlobalKeywordSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                if (GlobalKeywordSearchActivity.this.getCurrentFocus() != null) {
                                    imm.showSoftInputFromInputMethod(GlobalKeywordSearchActivity.this.getCurrentFocus().getWindowToken(), 0);
                                }
                            }
                            JSONObject jsonObject_data = resultsJsonObject.getJSONObject("data");
                            JSONArray jsonArray_feed = jsonObject_data.getJSONArray("feeds");
                            // The feed, error and progress layouts are switched only after the
                            // array length is known. A non-empty array shows the feed; an empty
                            // one goes to the else branch.
                            if (jsonArray_feed.length() > 0) {
                                rl_keyword_search_feed.setVisibility(View.VISIBLE);
                                rl_errorLayout.setVisibility(View.GONE);
                                rl_progress.setVisibility(View.GONE);
                                for (int k = 0; k < jsonArray_feed.length(); k++) {

                                    JSONObject initialJsonObject_feed = jsonArray_feed.getJSONObject(k);

                                    //adding data to beans
                                    keywordSearchBeans = new KeywordSearchBeans();
                                    keywordSearchBeans.setTitle(initialJsonObject_feed.getString("title"));
                                    keywordSearchBeans.setRawTitle(initialJsonObject_feed.getString("rawTitle"));
                                    keywordSearchBeans.setImage(initialJsonObject_feed.getString("image"));
                                    keywordSearchBeans.setPostSlug(initialJsonObject_feed.getString("postSlug"));
                                    keywordSearchBeans.setPermLink(initialJsonObject_feed.getString("permLink"));
                                    keywordSearchBeans.setAuthorName(initialJsonObject_feed.getString("authorName"));
                                    keywordSearchBeans.setAuthorPic(initialJsonObject_feed.getString("authorPic"));
                                    keywordSearchBeans.setOrganiserName(initialJsonObject_feed.getString("organiserName"));
                                    keywordSearchBeans.setOrganiserSlug(initialJsonObject_feed.getString("organiserSlug"));
                                    keywordSearchBeans.setPrice(initialJsonObject_feed.getString("price"));
                                    keywordSearchBeans.setTicketsAvailable(initialJsonObject_feed.getString("ticketsAvailable"));
                                    keywordSearchBeans.setBookingLabel(initialJsonObject_feed.getString("bookingLabel"));
                                    keywordSearchBeans.setCategoryName(initialJsonObject_feed.getString("categoryName"));

                                    keywordSearchBeans.setEdates(initialJsonObject_feed.getString("edates"));
                                    keywordSearchBeans.setStartTime(initialJsonObject_feed.getString("startTime"));
                                    keywordSearchBeans.setEndTime(initialJsonObject_feed.getString("endTime"));
                                    keywordSearchBeans.setAllowPm(initialJsonObject_feed.getString("allowPm"));
                                    keywordSearchBeans.setUrlType(initialJsonObject_feed.getString("urlType"));
                                    keywordSearchBeans.setFeedFK(initialJsonObject_feed.getString("feedFK"));
                                    keywordSearchBeans.setFeedType(initialJsonObject_feed.getString("feedType"));
                                    keywordSearchBeans.setLikedyet(initialJsonObject_feed.getString("likedyet"));
                                    keywordSearchBeans.setProfileSlug(initialJsonObject_feed.getString("profileSlug"));
                                    keywordSearchBeans.setLikeCount(initialJsonObject_feed.getString("likeCount"));
                                    keywordSearchBeans.setCommentsCount(initialJsonObject_feed.getString("commentsCount"));
                                    keywordSearchBeans.setTimeAgo(initialJsonObject_feed.getString("timeAgo"));
                                    keywordSearchBeans.setIsPostOwner(initialJsonObject_feed.getString("isPostOwner"));
                                    keywordSearchBeans.setMicrositeURL(initialJsonObject_feed.getString("micrositeURL"));

                                    arrayList_keywordSearchBeans.add(keywordSearchBeans);
                                }
                                // As in the hashtag search, each response gets its own adapter
                                // over the freshly filled list.
                                rv_keyword_search_feed.setLayoutManager(new LinearLayoutManager(GlobalKeywordSearchActivity.this));
                                keywordSearchAdapter = new KeywordSearchAdapter(GlobalKeywordSearchActivity.this, arrayList_keywordSearchBeans, rv_keyword_search_feed, fb_move_to_top, width);
                                rv_keyword_search_feed.setAdapter(keywordSearchAdapter);
                            } else {
                                // No items: the feed and progress layouts are hidden and the error
                                // layout, with its new-search link, is shown.
                                rl_keyword_search_feed.setVisibility(View.GONE);
                                rl_errorLayout.setVisibility(View.VISIBLE);
                                rl_progress.setVisibility(View.GONE);

                                // The listener is attached again on every empty result. Tapping
                                // the link hides the error layout, puts focus in the search box
                                // and asks for the keyboard for that box.
                                txt_newSearch.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        rl_errorLayout.setVisibility(View.GONE);
                                        et_search_by_keyword.requestFocus();
                                        imm = (InputMethodManager) GlobalKeywordSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (imm != null) {
                                            if (GlobalKeywordSearchActivity.this.getCurrentFocus() != null) {
                                                imm.showSoftInput(et_search_by_keyword, InputMethodManager.SHOW_IMPLICIT);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        rl_progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] error_Response, byte[] responseBody, Throwable e) {
                    try {
                        // The progress layout is hidden and the error body is turned into a
                        // string.
                        rl_progress.setVisibility(View.GONE);
                        String resultsError = new String(responseBody);
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }


    /**
     * Runs when the activity comes back from being stopped. It reloads preferences and, when
     * "userId" is empty, opens sign-in with CLEAR_TOP without finishing this activity. It then
     * reruns a search, so the list is rebuilt from the server each time the user returns.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        sharedPref = getSharedPreferences("GalneLixPref", 0); // 0 - for private mode
        if (sharedPref.getString("userId", "").equalsIgnoreCase("")) {
            Intent intent = new Intent(GlobalKeywordSearchActivity.this, SigninActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // The hashtag search runs only while the flag is set and hashTagKeyword is non-empty. For
        // example, a flag of true with "summer" repeats the hashtag search. After a successful
        // keyword search the flag is false, so the keyword search is repeated with the last
        // keyword.
        if (Constants.hashTagSearch) {
            if (!hashTagKeyword.isEmpty()) {
                GetHashTagSearchResults();
            } else if (!keyword.isEmpty()) {
                GetKeywordSearchResults();
            }
        } else if (!keyword.isEmpty()) {
            GetKeywordSearchResults();
        }
    }

    /**
     * Runs after onCreate and after every onRestart. It checks only "userId", not "profileSlug",
     * and an empty value sends the user to sign-in and finishes this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //getting the session
        sharedPref = getSharedPreferences("GalneLixPref", 0); // 0 - for private mode
        if (sharedPref.getString("userId", "").equalsIgnoreCase("")) {
            Intent intent = new Intent(GlobalKeywordSearchActivity.this, SigninActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed starts closing the activity. overridePendingTransition must come
        // after it to replace the exit animation with the slide from left and slide to right pair.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        // The same null guards as in onCreate apply, since focus may already be gone while the
        // activity closes.
        if (imm != null) {
            if (getCurrentFocus() != null) {
                imm.showSoftInputFromInputMethod(getCurrentFocus().getWindowToken(), 0);
            }
        }
        // finish is called explicitly after the back handling, so this activity is closed even if
        // super.onBackPressed did not finish it.
        finish();
    }
}
