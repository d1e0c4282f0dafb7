/*
 * Shows a scrollable list of feed posts for the profile whose slug comes in the launching intent,
 * fetched from the server in pages. onCreate checks connectivity and the stored session, binds the
 * views and, after a delay, calls LoadUserFeed, which fetches the first page, turns each JSON
 * entry into a UserFeedBeans and gives the list to a new UserFeedAdapter. When that page holds at
 * least 20 items, the adapter's load-more callback appends a null placeholder and later calls
 * MoreUserFeed, which posts an offset and appends the next page to the same list. The list,
 * adapter, handler and preferences are fields shared by all these steps. onRestart and onResume
 * re-check the stored user id and send the user to sign-in when it is empty.
 */
package in.galnelix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.UserFeedAdapter;
import in.galnelix.beans.UserFeedBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one profile's feed; it also implements the swipe-refresh listener interface, though
 * onCreate registers a separate anonymous listener on the layout.
 */
public class UserFeedActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    Typeface tf;
    /**
     * Both default to empty strings, so a launch without extras requests the feed URL with an
     * empty slug and shows an empty title.
     */
    String profileSlug = "", userName = "";
    RecyclerView rv_user_feed;
    RelativeLayout ll_progress, rl_user_feed;
    View headerLayout;
    Handler handler;
    ImageView iv_retry, iv_back;
    TextView txt_appName;
    LinearLayout ll_errorMessage;
    UserFeedAdapter userFeedAdapter;
    ArrayList<UserFeedBeans> arrayList_userFeeds;
    /**
     * width is the screen width in pixels and homeFeedPosition is the "position" extra (0 when
     * absent); both are handed unchanged to UserFeedAdapter.
     */
    int width, homeFeedPosition;
    /**
     * Reused as scratch space while parsing; each JSON entry gets a fresh instance before it is
     * added to the list.
     */
    UserFeedBeans userFeedBeans;
    SwipeRefreshLayout swipe_refresh_user_feed;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPref = null;
    FloatingActionButton fb_move_to_top;

    /**
     * Returns true only when the preferences hold a "userId" key and both the stored userId and
     * the stored profileSlug are non-empty; a missing key returns false. The profileSlug checked
     * here comes from preferences, not the intent field. sharedPref must already be set, which
     * onCreate does before calling this.
     */
    public boolean checkSession() {
        Boolean login = false;
        if (sharedPref.contains("userId")) {
            if ((!sharedPref.getString("userId", "").isEmpty()) && (!sharedPref.getString("profileSlug", "").isEmpty())) {
                login = true;
            } else {
                login = false;
            }
        }
        return login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feed);
        ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
        ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
        rl_user_feed = (RelativeLayout) findViewById(R.id.rl_user_feed);
        try {
            if (ConnectivityReceiver.isConnected()) {
                // Preferences must be loaded before checkSession runs, because that method reads
                // sharedPref directly.
                sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
                editor = sharedPref.edit();
                editor.apply();
                Bundle bundle = getIntent().getExtras();
                // Extras are optional; without them the empty-string and zero defaults from the
                // field declarations stay in place.
                if (bundle != null) {
                    profileSlug = bundle.getString("profileSlug", "");
                    homeFeedPosition = bundle.getInt("position", 0);
                    userName = bundle.getString("userName", "");
                }
                // Most views are looked up only inside this branch; with no valid session only the
                // error, progress and feed layouts are bound.
                if (checkSession()) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    // Only the width is kept; it goes to the adapter when the first page arrives.
                    width = displayMetrics.widthPixels;
                    rv_user_feed = (RecyclerView) findViewById(R.id.rv_user_feed);
                    fb_move_to_top = (FloatingActionButton) findViewById(R.id.fb_move_to_top);
                    swipe_refresh_user_feed = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_user_feed);
                    ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
                    iv_retry = (ImageView) findViewById(R.id.iv_retry);
                    ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
                    rl_user_feed = (RelativeLayout) findViewById(R.id.rl_user_feed);
                    txt_appName = (TextView) findViewById(R.id.txt_appName);
                    iv_back = (ImageView) findViewById(R.id.iv_back);
                    tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                    txt_appName.setTypeface(tf);
                    txt_appName.setText(userName);
                    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
                    // Retry finishes this activity and starts it again with the same intent, so
                    // the whole connectivity, session and load sequence runs from the start.
                    iv_retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            restartActivity();
                        }
                    });
                    // The first load is posted on the main thread 2000 ms after the views are
                    // ready; the same handler field is later reassigned by refreshContent and
                    // LoadUserFeed.
                    handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            LoadUserFeed();
                        }
                    };
                    handler.postDelayed(r, 2000);
                    // A pull-to-refresh goes through refreshContent, which adds a one-second delay
                    // before reloading, rather than through this class's own onRefresh.
                    swipe_refresh_user_feed.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            refreshContent();
                        }
                    });
                    iv_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                } else {
                    ll_progress.setVisibility(View.GONE);
                    ll_errorMessage.setVisibility(View.VISIBLE);
                    rl_user_feed.setVisibility(View.GONE);
                }

            } else {
                // With no connection the activity is not shown at all: sign-in is opened with
                // CLEAR_TOP and this activity finishes.
                Intent toSignIn = new Intent(getApplicationContext(), SigninActivity.class);
                toSignIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(toSignIn);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ll_progress.setVisibility(View.GONE);
            ll_errorMessage.setVisibility(View.VISIBLE);
            rl_user_feed.setVisibility(View.GONE);
        }
    }

    /**
     * Posts LoadUserFeed one second after a swipe gesture. The gesture already shows the spinner,
     * and LoadUserFeed sets it again when the delay ends. Each call replaces the handler field
     * with a new Handler.
     */
    private void refreshContent() {
        handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                LoadUserFeed();
            }
        };
        handler.postDelayed(r, 1000);
    }

    @Override
    public void onRefresh() {
        LoadUserFeed();
    }

    /**
     * Fetches page one of the profile's feed and rebuilds the list and adapter from it. The
     * request is a GET to Constants.UserFeed + "/" + profileSlug with the stored userId and the
     * platform as parameters and the site key in a "key" header. The response callbacks update the
     * views, so the layout fields must already be bound by onCreate before this runs.
     */
    public void LoadUserFeed() {
        try {
            swipe_refresh_user_feed.setRefreshing(true);
            // A fresh list each call means a reload replaces earlier items instead of appending to
            // them.
            arrayList_userFeeds = new ArrayList<>();
            RequestParams params = new RequestParams();
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.UserFeed + "/" + profileSlug, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        // The feed container is shown and the progress and error layouts hidden
                        // before parsing; a later JSONException reverses this.
                        rl_user_feed.setVisibility(View.VISIBLE);
                        ll_errorMessage.setVisibility(View.GONE);
                        ll_progress.setVisibility(View.GONE);
                        String response = new String(bytes);
                        JSONObject jsonObject = new JSONObject(response);
                        // The type check is case-insensitive. Any other value leaves the parsed
                        // list empty and sets no adapter, but still stops the spinner at the end.
                        if (jsonObject.getString("type").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("feeds");
                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                JSONObject object = jsonArray.getJSONObject(i1);
                                userFeedBeans = new UserFeedBeans();
                                // getString throws JSONException when a key is missing, so one
                                // entry without any of these keys sends the whole page to the
                                // error layout.
                                userFeedBeans.setId(object.getString("id"));
                                // On this first page, a title, rawTitle or description that is
                                // empty or the literal text "null" (any case) is not set on the
                                // bean; titles that are set are trimmed.
                                if (!object.getString("title").equalsIgnoreCase("") && !object.getString("title").equalsIgnoreCase("null"))
                                    userFeedBeans.setTitle(object.getString("title").trim());
                                if (!object.getString("rawTitle").equalsIgnoreCase("") && !object.getString("rawTitle").equalsIgnoreCase("null"))
                                    userFeedBeans.setRawTitle(object.getString("rawTitle").trim());
                                userFeedBeans.setHasOnlyURL(object.getString("hasOnlyURL"));
                                if (!object.getString("description").equalsIgnoreCase("") && !object.getString("description").equalsIgnoreCase("null"))
                                    userFeedBeans.setDescription(object.getString("description"));
                                userFeedBeans.setKeywords(object.getString("keywords"));
                                userFeedBeans.setImage(object.getString("image"));
                                userFeedBeans.setMediaURL(object.getString("mediaURL"));
                                userFeedBeans.setPermLink(object.getString("permLink"));
                                userFeedBeans.setPostSlug(object.getString("postSlug"));
                                userFeedBeans.setUrlType(object.getString("urlType"));
                                userFeedBeans.setVideoID(object.getString("videoID"));
                                userFeedBeans.setIframe(object.getString("iframe"));
                                userFeedBeans.setAuthorName(object.getString("authorName"));
                                userFeedBeans.setAuthorPic(object.getString("authorPic"));
                                userFeedBeans.setTicketsAvailable(object.getString("ticketsAvailable"));
                                userFeedBeans.setReceivePayments(object.getString("receivePayments"));
                                userFeedBeans.setBookingLabel(object.getString("bookingLabel"));
                                userFeedBeans.setEventStartDate(object.getString("eventStartDate"));
                                userFeedBeans.setEventEndDate(object.getString("eventEndDate"));
                                userFeedBeans.setStartTime(object.getString("startTime"));
                                userFeedBeans.setEndTime(object.getString("endTime"));
                                userFeedBeans.setOrganiserName(object.getString("organiserName"));
                                userFeedBeans.setOrganiserSlug(object.getString("organiserSlug"));
                                userFeedBeans.setAreaName(object.getString("areaName"));
                                userFeedBeans.setCategoryName(object.getString("categoryName"));
                                userFeedBeans.setPrice(object.getString("price"));
                                userFeedBeans.setLikeCount(object.getString("likeCount"));
                                userFeedBeans.setCommentsCount(object.getString("commentsCount"));
                                userFeedBeans.setIsFeatured(object.getString("isFeatured"));
                                userFeedBeans.setFeedType(object.getString("feedType"));
                                userFeedBeans.setFeedFK(object.getString("feedFK"));
                                userFeedBeans.setAllowPm(object.getString("allowPm"));
                                userFeedBeans.setOwnerID(object.getString("ownerID"));
                                userFeedBeans.setIsActive(object.getString("isActive"));
                                userFeedBeans.setIsBlocked(object.getString("isBlocked"));
                                userFeedBeans.setCityID(object.getString("cityID"));
                                userFeedBeans.setPlatform(object.getString("platform"));
                                userFeedBeans.setAddDateTime(object.getString("addDateTime"));
                                userFeedBeans.setChangeDateTime(object.getString("changeDateTime"));
                                userFeedBeans.setFeedDateTime(object.getString("feedDateTime"));
                                userFeedBeans.setProfileSlug(object.getString("profileSlug"));
                                userFeedBeans.setTimeAgo(object.getString("timeAgo"));
                                userFeedBeans.setEdates(object.getString("edates"));
                                userFeedBeans.setLikedyet(object.getString("likedyet"));
                                userFeedBeans.setIsPostOwner(object.getString("isPostOwner"));
                                userFeedBeans.setMicrositeURL(object.getString("micrositeURL"));
                                arrayList_userFeeds.add(userFeedBeans);
                            }
                            // An empty "feeds" array creates no adapter, so whatever the
                            // RecyclerView already held stays in place.
                            if (arrayList_userFeeds.size() > 0) {
                                rv_user_feed.setLayoutManager(new LinearLayoutManager(UserFeedActivity.this));
                                // The adapter also receives the RecyclerView and the move-to-top
                                // button, along with the position extra and the screen width.
                                userFeedAdapter = new UserFeedAdapter(UserFeedActivity.this, arrayList_userFeeds, rv_user_feed, fb_move_to_top, homeFeedPosition, width);
                                rv_user_feed.setAdapter(userFeedAdapter);
                                // This handler is the one the load-more callback posts to, because
                                // it is read when the callback runs.
                                handler = new Handler();
                                // Paging is enabled only when the first page is full: with 20 or
                                // more items the load-more listener is set, and with 15 it is not,
                                // so no further pages are requested.
                                if (arrayList_userFeeds.size() >= 20) {
                                    userFeedAdapter.setOnLoadMoreListener(new UserFeedAdapter.OnLoadMoreListener() {
                                        @Override
                                        public void onLoadMore() {
                                            // The null entry marks the loading row. MoreUserFeed
                                            // leaves it out of the offset and removes it once its
                                            // response arrives.
                                            arrayList_userFeeds.add(null);
                                            userFeedAdapter.notifyItemInserted(arrayList_userFeeds.size() - 1);
                                            // After 2000 ms MoreUserFeed starts its request, but
                                            // the adapter call below runs straight after it,
                                            // before that asynchronous response has come back.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MoreUserFeed();
                                                    userFeedAdapter.notifyDataSetChanged();
                                                }
                                            }, 2000);
                                        }
                                    });
                                }
                            }
                        }
                        // The spinner is stopped on every successful response, whether or not the
                        // type was "success" and whether or not items were found.
                        swipe_refresh_user_feed.setRefreshing(false);
                    } catch (JSONException e) {
                        swipe_refresh_user_feed.setRefreshing(false);
                        rl_user_feed.setVisibility(View.GONE);
                        ll_progress.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    try {
                        String response = new String(bytes);
                        rl_user_feed.setVisibility(View.GONE);
                        ll_progress.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        swipe_refresh_user_feed.setRefreshing(false);
                    } catch (Exception e) {
                        rl_user_feed.setVisibility(View.GONE);
                        ll_progress.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        swipe_refresh_user_feed.setRefreshing(false);
                    }
                }
            });
        } catch (Exception e) {
            rl_user_feed.setVisibility(View.GONE);
            ll_progress.setVisibility(View.GONE);
            ll_errorMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the next page with a POST to the same URL, using the number of real items already
     * held as the "nextSet" offset. It must run only while the null placeholder is the last list
     * entry, because both the offset and the later removal assume that placeholder is there.
     */
    private void MoreUserFeed() {
        try {
            RequestParams params = new RequestParams();
            params.add("userID", sharedPref.getString("userId", ""));
            // the last entry is the null loading placeholder, so it is not counted
            params.add("nextSet", String.valueOf(arrayList_userFeeds.size() - 1));
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.UserFeed + "/" + profileSlug, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String response = new String(bytes);
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("type").equalsIgnoreCase("success")) {
                            // More than one entry means real items sit in front of the
                            // placeholder; if only the placeholder is left, the page is
                            // ignored and the placeholder is removed afterwards.
                            if (arrayList_userFeeds.size() > 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("feeds");
                                // Removing index size-1 drops the placeholder. The notify index is
                                // read after the removal and equals the old index: 21 entries
                                // become 20, and item 20 is reported as removed.
                                arrayList_userFeeds.remove(arrayList_userFeeds.size() - 1);
                                userFeedAdapter.notifyItemRemoved(arrayList_userFeeds.size());
                                // An empty page adds nothing; the placeholder is still removed, so
                                // the loading row goes away.
                                if (jsonArray.length() > 0) {
                                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                        JSONObject object = jsonArray.getJSONObject(i1);
                                        userFeedBeans = new UserFeedBeans();
                                        userFeedBeans.setId(object.getString("id"));
                                        // Unlike the first page, later pages set title, rawTitle
                                        // and description exactly as received, with no trimming
                                        // and no filtering of empty or "null" text.
                                        userFeedBeans.setTitle(object.getString("title"));
                                        userFeedBeans.setRawTitle(object.getString("rawTitle"));
                                        userFeedBeans.setHasOnlyURL(object.getString("hasOnlyURL"));
                                        userFeedBeans.setDescription(object.getString("description"));
                                        userFeedBeans.setKeywords(object.getString("keywords"));
                                        userFeedBeans.setImage(object.getString("image"));
                                        userFeedBeans.setMediaURL(object.getString("mediaURL"));
                                        userFeedBeans.setPermLink(object.getString("permLink"));
                                        userFeedBeans.setPostSlug(object.getString("postSlug"));
                                        userFeedBeans.setUrlType(object.getString("urlType"));
                                        userFeedBeans.setVideoID(object.getString("videoID"));
                                        userFeedBeans.setIframe(object.getString("iframe"));
                                        userFeedBeans.setAuthorName(object.getString("authorName"));
                                        userFeedBeans.setAuthorPic(object.getString("authorPic"));
                                        userFeedBeans.setTicketsAvailable(object.getString("ticketsAvailable"));
                                        userFeedBeans.setReceivePayments(object.getString("receivePayments"));
                                        userFeedBeans.setBookingLabel(object.getString("bookingLabel"));
                                        userFeedBeans.setEventStartDate(object.getString("eventStartDate"));
                                        userFeedBeans.setEventEndDate(object.getString("eventEndDate"));
                                        userFeedBeans.setStartTime(object.getString("startTime"));
                                        userFeedBeans.setEndTime(object.getString("endTime"));
                                        userFeedBeans.setOrganiserName(object.getString("organiserName"));
                                        userFeedBeans.setOrganiserSlug(object.getString("organiserSlug"));
                                        userFeedBeans.setAreaName(object.getString("areaName"));
                                        userFeedBeans.setCategoryName(object.getString("categoryName"));
                                        userFeedBeans.setPrice(object.getString("price"));
                                        userFeedBeans.setLikeCount(object.getString("likeCount"));
                                        userFeedBeans.setCommentsCount(object.getString("commentsCount"));
                                        userFeedBeans.setIsFeatured(object.getString("isFeatured"));
                                        userFeedBeans.setFeedType(object.getString("feedType"));
                                        userFeedBeans.setFeedFK(object.getString("feedFK"));
                                        userFeedBeans.setAllowPm(object.getString("allowPm"));
                                        userFeedBeans.setOwnerID(object.getString("ownerID"));
                                        userFeedBeans.setIsActive(object.getString("isActive"));
                                        userFeedBeans.setIsBlocked(object.getString("isBlocked"));
                                        userFeedBeans.setCityID(object.getString("cityID"));
                                        userFeedBeans.setPlatform(object.getString("platform"));
                                        userFeedBeans.setAddDateTime(object.getString("addDateTime"));
                                        userFeedBeans.setChangeDateTime(object.getString("changeDateTime"));
                                        userFeedBeans.setFeedDateTime(object.getString("feedDateTime"));
                                        userFeedBeans.setProfileSlug(object.getString("profileSlug"));
                                        userFeedBeans.setTimeAgo(object.getString("timeAgo"));
                                        userFeedBeans.setEdates(object.getString("edates"));
                                        userFeedBeans.setLikedyet(object.getString("likedyet"));
                                        userFeedBeans.setIsPostOwner(object.getString("isPostOwner"));
                                        userFeedBeans.setMicrositeURL(object.getString("micrositeURL"));
                                        arrayList_userFeeds.add(userFeedBeans);
                                    }
                                    userFeedAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        endLoadMore();
                    } catch (JSONException e) {
                        endLoadMore();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    try {
                        String response = new String(bytes);
                    } catch (Exception e) {

                    }
                    endLoadMore();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Drops the loading placeholder if it is still the last entry and lets the adapter load again.
     */
    private void endLoadMore() {
        int last = arrayList_userFeeds.size() - 1;
        if (last >= 0 && arrayList_userFeeds.get(last) == null) {
            arrayList_userFeeds.remove(last);
        }
        userFeedAdapter.notifyDataSetChanged();
        userFeedAdapter.setLoaded();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Preferences are re-read because another screen may have cleared the stored user id while
        // this one was stopped.
        sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        if (sharedPref.getString("userId", "").equalsIgnoreCase("")) {
            Intent toSignIn = new Intent(this, SigninActivity.class);
            toSignIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toSignIn);
        }
        // Constants.userFeedReload is a global flag. When it is set, the adapter is only redrawn
        // from the existing list; otherwise the whole first page is fetched again. It is false
        // after either branch. The adapter branch expects userFeedAdapter to have been created by
        // an earlier successful load.
        if (Constants.userFeedReload) {
            Constants.userFeedReload = false;
            userFeedAdapter.notifyDataSetChanged();
        } else {
            Constants.userFeedReload = false;
            LoadUserFeed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        if (sharedPref.getString("userId", "").equalsIgnoreCase("")) {
            Intent toSignIn = new Intent(this, SigninActivity.class);
            toSignIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toSignIn);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left,
                R.anim.slide_to_right);
        finish();
    }

    /**
     * Reuses the launching intent, so the same profileSlug, position and userName extras apply to
     * the new instance; finish comes first so only the new instance remains.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
}
