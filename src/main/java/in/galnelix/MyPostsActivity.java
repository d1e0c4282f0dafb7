/*
 * Shows the signed-in user's own posts in a scrolling list, inside a screen with a navigation
 * drawer and a row of bottom tabs. onCreate checks connectivity and the stored session in the
 * GalneLixPref preferences, wires the views, then schedules LoadMyFeeds. LoadMyFeeds fetches the
 * first page from Constants.UserFeed plus the profile slug and builds a MyPostsAdapter over
 * arrayList_myFeedBeans. When that first page holds at least twenty posts, the adapter's load-more
 * callback appends a null placeholder and MoreUserFeed posts for the next set, swapping the
 * placeholder for new beans. CheckPosting asks the server whether the user may post before
 * offering the write or sell choices, and onResume and onRestart send the user back to sign-in
 * once the stored userId is empty.
 */
package in.galnelix;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import in.galnelix.adapters.MyPostsAdapter;
import in.galnelix.beans.MyFeedBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer item listener and action sheet item listener. Views, preferences and the
 * feed list are fields, so the network callbacks and lifecycle methods reach the same state that
 * onCreate set up. Most view fields are assigned only when the session check in onCreate passes,
 * so the methods that touch them depend on that branch having run.
 */
public class MyPostsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        ConnectivityReceiver.ConnectivityReceiverListener, SwipeRefreshLayout.OnRefreshListener, ActionSheet.MenuItemClickListener {

    /**
     * Request code compared in onActivityResult; a result with this code and RESULT_OK triggers a
     * full feed reload with the progress panel showing.
     */
    private static final int PLACE_PICKER_REQUEST = 1;

    NavigationView navigationView;
    /**
     * Replaced by a new Handler in onCreate, refreshContent and LoadMyFeeds; the load-more
     * runnable posts to whichever instance the field holds at the moment load-more fires.
     */
    Handler handler;
    Typeface tf;
    MyPostsActivity mInstance;
    RecyclerView rv_my_feeds;
    SwipeRefreshLayout swipe_refresh_my_feeds;
    /**
     * ll_no_feeds and ll_errorMessage are two of the four panels, with rl_my_feeds and
     * ll_progress, that each load outcome switches between: list, empty, error or progress.
     */
    LinearLayout ll_no_feeds, my_feeds_tab, home_tab, add_post_tab, inbox_tab, notification_tab, ll_errorMessage;
    /**
     * Created once in onCreate and reused for every search drawer item, so an extra put on it by
     * one selection is still on it for the next; the search settings themselves travel through
     * static fields on Constants.
     */
    private Intent searchResults;
    /**
     * Reused the same way for the web-view drawer entries; each selection overwrites serviceType
     * and URL on it before starting it.
     */
    private Intent searchCategory;
    View headerLayout;
    TextView txt_appName, tv_userName, tv_userEmail, tv_create_post, tv_add_tab, tv_inbox_tab, tv_my_feeds_tab, tv_home_tab, tv_notifications_tab, notifications_badge;
    ImageView iv_retry;
    MenuItem nav_location;
    InputMethodManager imm = null;
    Menu menu;
    /**
     * profileSlug is read from preferences in onCreate and appended to the feed URL by both
     * LoadMyFeeds and MoreUserFeed, so it has to be set before the first load fires.
     */
    String changeCity = "", email = "", profileSlug = "";
    /**
     * width is the screen width in pixels, handed to every new MyPostsAdapter; homeFeedPosition
     * comes from the position extra and defaults to 0.
     */
    int width, homeFeedPosition;
    /**
     * Backing list shared by reference with the adapter. LoadMyFeeds replaces it with a fresh list
     * on every load, and load-more appends a null entry as a loading row that MoreUserFeed removes
     * again.
     */
    ArrayList<MyFeedBeans> arrayList_myFeedBeans;
    /**
     * Reassigned for each parsed feed entry; the list keeps its own references, so reassigning the
     * field does not change beans already added.
     */
    MyFeedBeans myFeedBeans;
    /**
     * Opened in onCreate only when connected, and opened again in onResume and onRestart.
     */
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    RelativeLayout  rl_my_feeds, ll_progress;
    private CircleImageView iv_profilePic;
    MyPostsAdapter myPostsAdapter;
    CircleImageView iv_notifyDot;
    FloatingActionButton fb_move_to_top;
    AlertDialog alertDialog;
    DrawerLayout drawer;

    /**
     * Counts as a session only when the userId key exists and both userId and profileSlug are
     * non-empty. For example, a stored userId with an empty profileSlug yields false, and onCreate
     * then shows the error panel instead of loading posts. The profileSlug test matters because
     * the feed URL ends with it.
     */
    public boolean checkSession() {
        boolean session = false;
        return sharedPref.contains("userId") ? !sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty() : session;
    }

    /**
     * Sets up the screen only when the device is connected and a full session is stored. Otherwise
     * it either shows the error panel or moves to sign-in.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feeds);
        // Any exception while wiring the screen lands in the catch at the end, which falls back to
        // the same error panel as the no-session branch.
        try {
            // Connectivity is checked before anything else. When offline, the else branch sends
            // the user to SigninActivity and closes this screen without touching the views.
            if (ConnectivityReceiver.isConnected()) {
                sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
                editor = sharedPref.edit();
                editor.apply();
                notifications_badge = (TextView) findViewById(R.id.notifications_badge);
                // Starts the unread notification count for the badge; this runs on every connected
                // launch, before and regardless of the session check.
                new CommonUtilityClass.UnReadNotificationCount(MyPostsActivity.this, notifications_badge).execute("");
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // Stays 0 when the launching intent has extras but no position entry.
                    homeFeedPosition = extras.getInt("position", 0);
                }
                profileSlug = sharedPref.getString("profileSlug", "");
                // Only a full session wires the tabs, drawer and feed; otherwise the else branch
                // shows the error panel alone.
                if (checkSession()) {
                    // Screen metrics are read once here; width is later handed to each adapter
                    // that LoadMyFeeds builds.
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int height = displaymetrics.heightPixels;
                    width = displaymetrics.widthPixels;
                    // Both reusable intents are built only in this session branch;
                    // onNavigationItemSelected starts them for the search and web-view entries.
                    searchResults = new Intent(this,SearchResultsActivity.class);
                    searchCategory = new Intent(this, CommonWebViewActivity.class);
                    rv_my_feeds = (RecyclerView) findViewById(R.id.rv_my_feeds);
                    fb_move_to_top = (FloatingActionButton) findViewById(R.id.fb_move_to_top);
                    swipe_refresh_my_feeds = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_my_feeds);
                    ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
                    iv_retry = (ImageView) findViewById(R.id.iv_retry);
                    ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
                    rl_my_feeds = (RelativeLayout) findViewById(R.id.rl_my_feeds);
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    navigationView = (NavigationView) findViewById(R.id.nav_view);
                    headerLayout = navigationView.inflateHeaderView(R.layout.activity_nav_header_home);
                    txt_appName = (TextView) findViewById(R.id.txt_appName);
                    home_tab = (LinearLayout) findViewById(R.id.home_tab);
                    my_feeds_tab = (LinearLayout) findViewById(R.id.my_feeds_tab);
                    add_post_tab = (LinearLayout) findViewById(R.id.add_post_tab);
                    inbox_tab = (LinearLayout) findViewById(R.id.inbox_tab);
                    notification_tab = (LinearLayout) findViewById(R.id.notification_tab);
                    ll_no_feeds = (LinearLayout) findViewById(R.id.ll_no_feeds);
                    tv_home_tab = (TextView) findViewById(R.id.tv_home_tab);
                    tv_inbox_tab = (TextView) findViewById(R.id.tv_inbox_tab);
                    tv_add_tab = (TextView) findViewById(R.id.tv_add_tab);
                    tv_my_feeds_tab = (TextView) findViewById(R.id.tv_my_feeds_tab);
                    tv_notifications_tab = (TextView) findViewById(R.id.tv_notifications_tab);
                    tv_create_post = (TextView) findViewById(R.id.tv_create_post);
                    tv_userName = (TextView) headerLayout.findViewById(R.id.tv_userName);
                    tv_userEmail = (TextView) headerLayout.findViewById(R.id.tv_userEmail);
                    iv_profilePic = (CircleImageView) headerLayout.findViewById(R.id.profile_image);
                    // The font is loaded from assets once and shared by all the labels set below.
                    tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                    txt_appName.setTypeface(tf);
                    tv_userName.setTypeface(tf);
                    tv_userEmail.setTypeface(tf);
                    tv_home_tab.setTypeface(tf);
                    tv_inbox_tab.setTypeface(tf);
                    tv_add_tab.setTypeface(tf);
                    tv_my_feeds_tab.setTypeface(tf);
                    tv_notifications_tab.setTypeface(tf);
                    tv_create_post.setTypeface(tf);
                    txt_appName.setText(R.string.my_feeds);
                    mInstance = this;
                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                    setSupportActionBar(toolbar);
                    // Clearing the built-in title leaves txt_appName, set to the my feeds string
                    // above, as the visible heading.
                    getSupportActionBar().setTitle(null);
                    changeCity = "<font color='#ff8030'>: Change City</font>";
                    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                    // The toggle ties the drawer to the toolbar's navigation button; syncState
                    // after registering it makes the icon match the drawer's current open or
                    // closed state.
                    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                            this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                    drawerLayout.setDrawerListener(toggle);
                    toggle.syncState();
                    navigationView.setNavigationItemSelectedListener(this);
                    navigationView.setVerticalScrollBarEnabled(false);
                    menu = navigationView.getMenu();
                    nav_location = menu.findItem(R.id.nav_location);
                    // Retry restarts the whole activity through restartActivity rather than
                    // calling LoadMyFeeds, so onCreate reruns its connectivity and session checks.
                    iv_retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            restartActivity();
                        }
                    });
                    // Swaps in the signed-in drawer menu; setUserNavigationPane repeats these same
                    // steps on every resume.
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                    menu = navigationView.getMenu();
                    // The greeting appears only when a userName is stored, but its text uses
                    // firstName; with no userName the header keeps the text from its layout.
                    if (!sharedPref.getString("userName", "").equals("")) {
                        tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
                    }
                    // The email line keeps its layout visibility unless an email is stored.
                    if (!sharedPref.getString("email", "").equals("")) {
                        email = sharedPref.getString("email", "");
                        tv_userEmail.setVisibility(View.VISIBLE);
                        tv_userEmail.setText(email);
                    }
                    // A stored picture URL goes to LoadRawProfilePicasso together with the header
                    // image view; with none, the bundled profile_img drawable is shown.
                    final String profilePic = sharedPref.getString("profilePic", "");
                    if (!profilePic.equalsIgnoreCase("")) {
                        LoadRawProfilePicasso loadRawProfilePicasso=new LoadRawProfilePicasso(this,iv_profilePic,profilePic);
                    } else {
                        Picasso.with(this).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                    }
                    // The first feed load is posted 2000 ms later on a Handler rather than called
                    // directly, so onCreate finishes before any request starts.
                    handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            LoadMyFeeds();
                        }
                    };
                    handler.postDelayed(runnable, 2000);
                    // Pull-to-refresh goes through refreshContent, which waits 1000 ms before
                    // reloading, and not through the activity's own onRefresh.
                    swipe_refresh_my_feeds.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            refreshContent();

                        }
                    });
                    // Both the create-post text and the add tab check posting rights with the
                    // server before any posting choice is offered.
                    tv_create_post.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckPosting();
                        }
                    });
                    add_post_tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckPosting();
                        }
                    });
                    // Home clears any activities above HomeActivity in the task and finishes this
                    // one, so back does not return here.
                    home_tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myIntent = new Intent(MyPostsActivity.this, HomeActivity.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                            finish();
                        }
                    });
                    // Tapping the current tab just reloads the list after the refreshContent
                    // delay.
                    my_feeds_tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshContent();
                        }
                    });
                    // Inbox and notifications replace this screen; unlike home they set no task
                    // flags.
                    inbox_tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myIntent = new Intent(MyPostsActivity.this, InboxActivity.class);
                            startActivity(myIntent);
                            finish();
                        }
                    });
                    notification_tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myIntent = new Intent(MyPostsActivity.this, MyNotificationsActivity.class);
                            startActivity(myIntent);
                            finish();
                        }
                    });
                } else {
                    // These views are otherwise only looked up for a valid session
                    ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
                    ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
                    ll_no_feeds = (LinearLayout) findViewById(R.id.ll_no_feeds);
                    rl_my_feeds = (RelativeLayout) findViewById(R.id.rl_my_feeds);
                    // Without a full session only the error panel stays visible; the list, empty
                    // message and progress are hidden.
                    ll_progress.setVisibility(View.GONE);
                    ll_errorMessage.setVisibility(View.VISIBLE);
                    ll_no_feeds.setVisibility(View.GONE);
                    rl_my_feeds.setVisibility(View.GONE);
                }
        } else {
            // If SigninActivity is already in the task, the activities above it are cleared before
            // it comes to the front.
            Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        } catch (Exception exception) {
            // Falls back to the same panel layout as the no-session branch: only the error message
            // is visible.
            exception.printStackTrace();
            ll_progress.setVisibility(View.GONE);
            ll_errorMessage.setVisibility(View.VISIBLE);
            ll_no_feeds.setVisibility(View.GONE);
            rl_my_feeds.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads after a 1000 ms delay, replacing the shared handler field. Two quick calls post two
     * loads, and each load rebuilds the list and adapter from scratch.
     */
    private void refreshContent() {
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LoadMyFeeds();
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Offers the two posting choices with a cancel button. Item taps come back to onItemClick
     * because this activity is the listener, and touching outside the sheet dismisses it.
     */
    public void showActionSheet() {
        final ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("Cancel");
        actionSheet.addItems("Write Something", "Sell Something");
        actionSheet.setItemClickListener(this);
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    /**
     * Positions follow the order passed to addItems. Position 0 is Write Something and opens
     * AddPostActivity, 1 is Sell Something and opens SellPostActivity, and any other position does
     * nothing. This screen stays open beneath either.
     */
    public void onItemClick(int itemPosition) {
        if (itemPosition == 0) {
            Intent intent = new Intent(MyPostsActivity.this, AddPostActivity.class);
            startActivity(intent);
        } else if (itemPosition == 1) {
            Intent intent = new Intent(MyPostsActivity.this, SellPostActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only a successful result for PLACE_PICKER_REQUEST reloads; every other result goes to the
     * default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list and empty message are hidden and progress shown first; LoadMyFeeds then
        // switches panels according to the response.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            rl_my_feeds.setVisibility(View.GONE);
            ll_no_feeds.setVisibility(View.GONE);
            ll_progress.setVisibility(View.VISIBLE);
            LoadMyFeeds();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads at once, without the delay that refreshContent adds.
     */
    public void onRefresh() {
        LoadMyFeeds();
    }

    /**
     * Only informs the user with a long toast; no reload starts when the connection comes back.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            Toast.makeText(MyPostsActivity.this, "Good! Connected to Internet", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MyPostsActivity.this, "Sorry! Not connected to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the CheckPosting endpoint whether this user may post, sending the stored userId, the
     * platform and the site key header. The response type picks the outcome: success shows the
     * action sheet, while warning and blocked show the same dialog layout with different text. Any
     * other type, or an unparsable body, does nothing.
     */
    public void CheckPosting() {
        try {
            RequestParams params = new RequestParams();
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.CheckPosting, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // Parses the whole body as one JSON object; a JSONException here, or on a
                        // missing type key, is swallowed by the catch below.
                        String message = new String(response);
                        JSONObject jsonRootObject = new JSONObject(message);
                        if (jsonRootObject.getString("type").equalsIgnoreCase("success")) {
                            // The action sheet style is applied to the activity theme just before
                            // the sheet is built.
                            setTheme(R.style.ActionSheetStyle);
                            showActionSheet();
                        } else if (jsonRootObject.getString("type").equalsIgnoreCase("warning")) {
                            // Warning dialog: the custom view's first line gets the limit warning
                            // text, and its let-us-know label opens a mail composer.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyPostsActivity.this);
                            View view = getLayoutInflater().inflate(R.layout.let_us_know_dialog, null);
                            alertDialog.setView(view);
                            TextView tv_line1 = (TextView) view.findViewById(R.id.tv_line1);
                            tv_line1.setText(R.string.limit_warning);
                            TextView tv_let_us_know = (TextView) view.findViewById(R.id.tv_let_us_know);
                            tv_let_us_know.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // ACTION_SENDTO with a bare mailto URI targets email apps
                                    // only. The intent starts only when one resolves, so on a
                                    // device without a mail app the tap is ignored.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:"));
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@support.example"});
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            });
                            alertDialog.setTitle("Sorry!");
                            alertDialog.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else if (jsonRootObject.getString("type").equalsIgnoreCase("blocked")) {
                            // The blocked dialog repeats the warning dialog's setup, with the user
                            // blocked text instead.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyPostsActivity.this);
                            View view = getLayoutInflater().inflate(R.layout.let_us_know_dialog, null);
                            alertDialog.setView(view);
                            TextView tv_line1 = (TextView) view.findViewById(R.id.tv_line1);
                            tv_line1.setText(R.string.user_blocked);
                            TextView tv_let_us_know = (TextView) view.findViewById(R.id.tv_let_us_know);
                            tv_let_us_know.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:"));
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@support.example"});
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            });
                            alertDialog.setTitle("Sorry!");
                            alertDialog.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    } catch (JSONException ignored) {

                    }
                }

                // Failure only builds a string from the body and shows nothing; a null body throws
                // inside the try and the stack trace is printed.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        String message = new String(errorResponse);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the first page of the user's posts with a GET, turning on the swipe spinner first.
     * Every call starts a new list and, on success, a new adapter, so a reload discards earlier
     * pages and any posts that load-more added.
     */
    public void LoadMyFeeds() {
        try {
            swipe_refresh_my_feeds.setRefreshing(true);
            arrayList_myFeedBeans = new ArrayList<>();
            RequestParams params = new RequestParams();
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            // For a profileSlug of abc the request goes to Constants.UserFeed followed by /abc,
            // with userID and platform as query parameters and the site key as a header.
            client.get(Constants.UserFeed + "/" + profileSlug, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String message = new String(response);
                        JSONObject jsonRootObject = new JSONObject(message);
                        // Only a success type changes the panels. For any other type only the
                        // spinner stops below, and the panels keep their current state.
                        if (jsonRootObject.getString("type").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jsonRootObject.getJSONArray("feeds");
                            // A non-empty feeds array shows the list and hides error, empty and
                            // progress before parsing; an empty one shows the no-posts panel
                            // instead.
                            if (jsonArray.length() > 0) {
                                rl_my_feeds.setVisibility(View.VISIBLE);
                                ll_errorMessage.setVisibility(View.GONE);
                                ll_no_feeds.setVisibility(View.GONE);
                                ll_progress.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Every field is read with getString, which throws when a key
                                    // is absent. So one entry missing any key sends the whole page
                                    // into the JSONException catch: the list panel is already
                                    // visible, but no adapter is set for this load, and only the
                                    // spinner stops.
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    myFeedBeans = new MyFeedBeans();
                                    myFeedBeans.setId(jsonObject.getString("id"));
                                    myFeedBeans.setTitle(jsonObject.getString("title"));
                                    myFeedBeans.setRawTitle(jsonObject.getString("rawTitle"));
                                    myFeedBeans.setHasOnlyURL(jsonObject.getString("hasOnlyURL"));
                                    myFeedBeans.setDescription(jsonObject.getString("description"));
                                    myFeedBeans.setKeywords(jsonObject.getString("keywords"));
                                    myFeedBeans.setImage(jsonObject.getString("image"));
                                    myFeedBeans.setMediaURL(jsonObject.getString("mediaURL"));
                                    myFeedBeans.setPermLink(jsonObject.getString("permLink"));
                                    myFeedBeans.setPostSlug(jsonObject.getString("postSlug"));
                                    myFeedBeans.setUrlType(jsonObject.getString("urlType"));
                                    myFeedBeans.setVideoID(jsonObject.getString("videoID"));
                                    myFeedBeans.setIframe(jsonObject.getString("iframe"));
                                    myFeedBeans.setAuthorName(jsonObject.getString("authorName"));
                                    myFeedBeans.setAuthorPic(jsonObject.getString("authorPic"));
                                    myFeedBeans.setTicketsAvailable(jsonObject.getString("ticketsAvailable"));
                                    myFeedBeans.setReceivePayments(jsonObject.getString("receivePayments"));
                                    myFeedBeans.setBookingLabel(jsonObject.getString("bookingLabel"));
                                    myFeedBeans.setEventStartDate(jsonObject.getString("eventStartDate"));
                                    myFeedBeans.setEventEndDate(jsonObject.getString("eventEndDate"));
                                    myFeedBeans.setStartTime(jsonObject.getString("startTime"));
                                    myFeedBeans.setEndTime(jsonObject.getString("endTime"));
                                    myFeedBeans.setOrganiserName(jsonObject.getString("organiserName"));
                                    myFeedBeans.setOrganiserSlug(jsonObject.getString("organiserSlug"));
                                    myFeedBeans.setAreaName(jsonObject.getString("areaName"));
                                    myFeedBeans.setCategoryName(jsonObject.getString("categoryName"));
                                    myFeedBeans.setPrice(jsonObject.getString("price"));
                                    myFeedBeans.setLikeCount(jsonObject.getString("likeCount"));
                                    myFeedBeans.setCommentsCount(jsonObject.getString("commentsCount"));
                                    myFeedBeans.setIsFeatured(jsonObject.getString("isFeatured"));
                                    myFeedBeans.setFeedType(jsonObject.getString("feedType"));
                                    myFeedBeans.setFeedFK(jsonObject.getString("feedFK"));
                                    myFeedBeans.setAllowPm(jsonObject.getString("allowPm"));
                                    myFeedBeans.setOwnerID(jsonObject.getString("ownerID"));
                                    myFeedBeans.setIsActive(jsonObject.getString("isActive"));
                                    myFeedBeans.setIsBlocked(jsonObject.getString("isBlocked"));
                                    myFeedBeans.setCityID(jsonObject.getString("cityID"));
                                    myFeedBeans.setPlatform(jsonObject.getString("platform"));
                                    myFeedBeans.setAddDateTime(jsonObject.getString("addDateTime"));
                                    myFeedBeans.setChangeDateTime(jsonObject.getString("changeDateTime"));
                                    myFeedBeans.setFeedDateTime(jsonObject.getString("feedDateTime"));
                                    myFeedBeans.setProfileSlug(jsonObject.getString("profileSlug"));
                                    myFeedBeans.setTimeAgo(jsonObject.getString("timeAgo"));
                                    myFeedBeans.setEdates(jsonObject.getString("edates"));
                                    myFeedBeans.setLikedyet(jsonObject.getString("likedyet"));
                                    myFeedBeans.setIsPostOwner(jsonObject.getString("isPostOwner"));
                                    myFeedBeans.setMicrositeURL(jsonObject.getString("micrositeURL"));
                                    arrayList_myFeedBeans.add(myFeedBeans);
                                }
                                // A fresh LinearLayoutManager and adapter are installed on each
                                // load. The adapter gets the list itself, the list view, the
                                // scroll-to-top button and the screen width.
                                if (arrayList_myFeedBeans.size() > 0) {
                                    rv_my_feeds.setLayoutManager(new LinearLayoutManager(MyPostsActivity.this));
                                    myPostsAdapter = new MyPostsAdapter(MyPostsActivity.this, arrayList_myFeedBeans, rv_my_feeds, fb_move_to_top, width);
                                    rv_my_feeds.setAdapter(myPostsAdapter);
                                    handler = new Handler();
                                    // Load-more is wired only when the first page holds at least
                                    // 20 posts; with 19 or fewer, no further page is requested for
                                    // this load.
                                    if (arrayList_myFeedBeans.size() >= 20) {
                                        myPostsAdapter.setOnLoadMoreListener(new MyPostsAdapter.OnLoadMoreListener() {
                                            @Override
                                            public void onLoadMore() {
                                                // A null entry is appended as the loading row and
                                                // announced at its index; with 20 posts the list
                                                // grows to 21 entries and item 20 is inserted.
                                                arrayList_myFeedBeans.add(null);
                                                myPostsAdapter.notifyItemInserted(arrayList_myFeedBeans.size() - 1);
                                                // After 2000 ms MoreUserFeed starts its request, and
                                                // the adapter is refreshed right away. The new posts
                                                // are added to the list, and the adapter marked
                                                // loaded, when MoreUserFeed's response arrives.
                                                handler.postDelayed(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                MoreUserFeed();
                                                                myPostsAdapter.notifyDataSetChanged();
                                                            }
                                                        },
                                                        2000);
                                            }
                                        });
                                    }
                                }
                            } else {
                                rl_my_feeds.setVisibility(View.GONE);
                                ll_errorMessage.setVisibility(View.GONE);
                                ll_no_feeds.setVisibility(View.VISIBLE);
                                ll_progress.setVisibility(View.GONE);
                            }
                        }
                        // The spinner stops for any parsed response, including a non-success type;
                        // when parsing fails, the catch stops it instead.
                        swipe_refresh_my_feeds.setRefreshing(false);
                    } catch (JSONException ex) {
                        swipe_refresh_my_feeds.setRefreshing(false);
                    }
                }

                // Any failure shows the error panel. Building the message string throws when the
                // body is null, and the catch then repeats the same panel change.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        String message = new String(errorResponse);
                        rl_my_feeds.setVisibility(View.GONE);
                        ll_progress.setVisibility(View.GONE);
                        ll_no_feeds.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        swipe_refresh_my_feeds.setRefreshing(false);
                    } catch (Exception ex) {
                        rl_my_feeds.setVisibility(View.GONE);
                        ll_progress.setVisibility(View.GONE);
                        ll_no_feeds.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the next page with a POST to the same user feed URL. nextSet is the list size minus
     * one, so the trailing null placeholder is not counted: 20 posts plus the placeholder give 21
     * entries and nextSet 20.
     */
    private void MoreUserFeed() {
        try {
            RequestParams params = new RequestParams();
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("nextSet", String.valueOf(arrayList_myFeedBeans.size() - 1));
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.UserFeed + "/" + profileSlug, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String message = new String(response);
                        JSONObject jsonRootObject = new JSONObject(message);
                        if (jsonRootObject.getString("type").equalsIgnoreCase("success")) {
                            // The guard requires more than the placeholder alone. The placeholder
                            // at the last index is removed, and notifyItemRemoved gets the new
                            // size, which equals the index it held: 21 entries drop to 20 and item
                            // 20 is removed.
                            if (arrayList_myFeedBeans.size() > 1) {
                                JSONArray jsonArray = jsonRootObject.getJSONArray("feeds");
                                arrayList_myFeedBeans.remove(arrayList_myFeedBeans.size() - 1);
                                myPostsAdapter.notifyItemRemoved(arrayList_myFeedBeans.size());
                                // An empty array leaves only the placeholder removed, so the list
                                // ends with the posts already shown.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Parsed with the same keys as LoadMyFeeds. A missing key
                                        // stops the loop, keeping the beans appended before it.
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        myFeedBeans = new MyFeedBeans();
                                        myFeedBeans.setId(jsonObject.getString("id"));
                                        myFeedBeans.setTitle(jsonObject.getString("title"));
                                        myFeedBeans.setRawTitle(jsonObject.getString("rawTitle"));
                                        myFeedBeans.setHasOnlyURL(jsonObject.getString("hasOnlyURL"));
                                        myFeedBeans.setDescription(jsonObject.getString("description"));
                                        myFeedBeans.setKeywords(jsonObject.getString("keywords"));
                                        myFeedBeans.setImage(jsonObject.getString("image"));
                                        myFeedBeans.setMediaURL(jsonObject.getString("mediaURL"));
                                        myFeedBeans.setPermLink(jsonObject.getString("permLink"));
                                        myFeedBeans.setPostSlug(jsonObject.getString("postSlug"));
                                        myFeedBeans.setUrlType(jsonObject.getString("urlType"));
                                        myFeedBeans.setVideoID(jsonObject.getString("videoID"));
                                        myFeedBeans.setIframe(jsonObject.getString("iframe"));
                                        myFeedBeans.setAuthorName(jsonObject.getString("authorName"));
                                        myFeedBeans.setAuthorPic(jsonObject.getString("authorPic"));
                                        myFeedBeans.setTicketsAvailable(jsonObject.getString("ticketsAvailable"));
                                        myFeedBeans.setReceivePayments(jsonObject.getString("receivePayments"));
                                        myFeedBeans.setBookingLabel(jsonObject.getString("bookingLabel"));
                                        myFeedBeans.setEventStartDate(jsonObject.getString("eventStartDate"));
                                        myFeedBeans.setEventEndDate(jsonObject.getString("eventEndDate"));
                                        myFeedBeans.setStartTime(jsonObject.getString("startTime"));
                                        myFeedBeans.setEndTime(jsonObject.getString("endTime"));
                                        myFeedBeans.setOrganiserName(jsonObject.getString("organiserName"));
                                        myFeedBeans.setOrganiserSlug(jsonObject.getString("organiserSlug"));
                                        myFeedBeans.setAreaName(jsonObject.getString("areaName"));
                                        myFeedBeans.setCategoryName(jsonObject.getString("categoryName"));
                                        myFeedBeans.setPrice(jsonObject.getString("price"));
                                        myFeedBeans.setLikeCount(jsonObject.getString("likeCount"));
                                        myFeedBeans.setCommentsCount(jsonObject.getString("commentsCount"));
                                        myFeedBeans.setIsFeatured(jsonObject.getString("isFeatured"));
                                        myFeedBeans.setFeedType(jsonObject.getString("feedType"));
                                        myFeedBeans.setFeedFK(jsonObject.getString("feedFK"));
                                        myFeedBeans.setAllowPm(jsonObject.getString("allowPm"));
                                        myFeedBeans.setOwnerID(jsonObject.getString("ownerID"));
                                        myFeedBeans.setIsActive(jsonObject.getString("isActive"));
                                        myFeedBeans.setIsBlocked(jsonObject.getString("isBlocked"));
                                        myFeedBeans.setCityID(jsonObject.getString("cityID"));
                                        myFeedBeans.setPlatform(jsonObject.getString("platform"));
                                        myFeedBeans.setAddDateTime(jsonObject.getString("addDateTime"));
                                        myFeedBeans.setChangeDateTime(jsonObject.getString("changeDateTime"));
                                        myFeedBeans.setFeedDateTime(jsonObject.getString("feedDateTime"));
                                        myFeedBeans.setProfileSlug(jsonObject.getString("profileSlug"));
                                        myFeedBeans.setTimeAgo(jsonObject.getString("timeAgo"));
                                        myFeedBeans.setEdates(jsonObject.getString("edates"));
                                        myFeedBeans.setLikedyet(jsonObject.getString("likedyet"));
                                        myFeedBeans.setIsPostOwner(jsonObject.getString("isPostOwner"));
                                        myFeedBeans.setMicrositeURL(jsonObject.getString("micrositeURL"));
                                        arrayList_myFeedBeans.add(myFeedBeans);
                                    }
                                    myPostsAdapter.notifyDataSetChanged();
                                }
                            }
                            myPostsAdapter.setLoaded();
                        } else {
                            removeLoadingRow();
                        }
                    } catch (JSONException ignored) {
                        removeLoadingRow();
                    }
                }

                // Failure removes the null placeholder from the end of the list; the same holds
                // for a non-success type or a parse error in onSuccess.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    removeLoadingRow();
                    try {
                        String message = new String(errorResponse);

                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void removeLoadingRow() {
        int last = arrayList_myFeedBeans.size() - 1;
        if (last >= 0 && arrayList_myFeedBeans.get(last) == null) {
            arrayList_myFeedBeans.remove(last);
            myPostsAdapter.notifyItemRemoved(last);
            Toast.makeText(MyPostsActivity.this, "Could not load more posts", Toast.LENGTH_SHORT).show();
        }
        myPostsAdapter.setLoaded();
    }

    /**
     * Default back handling runs first, then the slide animation replaces the default transition
     * before finish is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        finish();
    }

    /**
     * Restarts with the same launching intent, so extras such as position carry over. Finishing
     * first and then starting builds a fresh instance that reruns onCreate's checks.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Dispatches drawer taps by item id. Search entries reset the static filters in Constants
     * before opening the shared searchResults intent, and content pages reuse searchCategory with
     * a serviceType label and a URL constant. Personal screens replace this one. Whatever the
     * item, the drawer closes and true is returned so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            Intent myIntent = new Intent(MyPostsActivity.this, HomeActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        } else if (id == R.id.nav_schools) {
            // Each search entry overwrites all five static search fields, so values from an
            // earlier search do not carry over; the entries differ only in listing type and
            // category filter.
            Constants.strAreaFilter = "0";
            Constants.strCategoryFilter = "0";
            Constants.strListingType = "1";
            Constants.strSearchQuery = "";
            Constants.strCategory = "";
            searchResults.putExtra("keyword","");
            startActivity(searchResults);
        } else if (id == R.id.nav_classes) {
            Constants.strAreaFilter = "0";
            Constants.strCategoryFilter = "0";
            Constants.strListingType = "2";
            Constants.strSearchQuery = "";
            Constants.strCategory = "";
            searchResults.putExtra("keyword","");
            startActivity(searchResults);
        } else if (id == R.id.nav_summerCamps) {
            Constants.strAreaFilter = "0";
            Constants.strListingType = "0";
            Constants.strCategoryFilter = "23";
            Constants.strSearchQuery = "";
            Constants.strCategory = "";
            searchResults.putExtra("keyword","");
            startActivity(searchResults);
        } else if (id == R.id.nav_funPlaces) {
            Constants.strAreaFilter = "0";
            Constants.strListingType = "2";
            Constants.strCategoryFilter = "36,29";
            Constants.strSearchQuery = "";
            Constants.strCategory = "";
            searchResults.putExtra("keyword","");
            startActivity(searchResults);
        } else if (id == R.id.nav_events) {
            Constants.strAreaFilter = "0";
            Constants.strCategoryFilter = "0";
            Constants.strListingType = "0";
            Constants.strSearchQuery = "";
            Constants.strCategory = "";
            searchResults.putExtra("keyword","");
            startActivity(searchResults);
        } else if (id == R.id.nav_myFeeds) {
            // Opens a new instance of this screen and finishes the current one, which amounts to a
            // reload without extras.
            Intent myIntent = new Intent(MyPostsActivity.this, MyPostsActivity.class);
            startActivity(myIntent);
            finish();
        } else if (id == R.id.nav_myInbox) {
            // These entries call finish before startActivity; the new screen still starts, and
            // this one leaves the back stack.
            Intent myIntent = new Intent(MyPostsActivity.this, InboxActivity.class);
            finish();
            startActivity(myIntent);
        } else if (id == R.id.nav_myAlerts) {
            Intent myIntent = new Intent(MyPostsActivity.this, UserAlertsActivity.class);
            finish();
            startActivity(myIntent);
        } else if (id == R.id.nav_myTickets) {
            Intent myIntent = new Intent(MyPostsActivity.this, MyTicketsActivity.class);
            finish();
            startActivity(myIntent);
        } else if (id == R.id.nav_myPayments) {
            Intent myIntent = new Intent(MyPostsActivity.this, MyPaymentsActivity.class);
            finish();
            startActivity(myIntent);
        } else if (id == R.id.nav_shareApp) {
            // Shares a plain-text message holding the Play listing link through the system
            // chooser.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = Constants.GalneLixPlayLink;
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "GalneLix Android App");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.nav_feedback) {
            Intent myIntent = new Intent(this, FeedbackActivity.class);
            startActivity(myIntent);
        } else if (id == R.id.nav_rateApp) {
            // Opens the app's store page through a market URI for the in.galnelix package.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.galnelix"));
            try {
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_services) {
            // serviceType and URL are overwritten on the shared intent for each of these entries,
            // so the last selection's values are the ones sent.
            searchCategory.putExtra("serviceType", "services");
            searchCategory.putExtra("URL", Constants.ServicesURL);
            startActivity(searchCategory);
        } else if (id == R.id.nav_store) {
            searchCategory.putExtra("serviceType", "store");
            searchCategory.putExtra("URL", Constants.GalneLixStore);
            startActivity(searchCategory);
        } else if (id == R.id.nav_downloads) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.DownloadCenter));
            startActivity(myIntent);
        } else if (id == R.id.nav_blog) {
            searchCategory.putExtra("serviceType", "blog");
            searchCategory.putExtra("URL", Constants.BlogURL);
            startActivity(searchCategory);
        } else if (id == R.id.nav_about) {
            searchCategory.putExtra("serviceType", "about");
            searchCategory.putExtra("URL", Constants.AboutURL);
            startActivity(searchCategory);
        } else if (id == R.id.nav_terms) {
            searchCategory.putExtra("serviceType", "terms & privacy");
            searchCategory.putExtra("URL", Constants.TermsURL);
            startActivity(searchCategory);
        } else if (id == R.id.nav_login) {
            // Login checks only whether the userId key exists. Without it, the user goes to
            // sign-in with activityName set to HomeActivity; with it, the screen restarts.
            if (!sharedPref.contains("userId")) {
                Intent intent = new Intent(MyPostsActivity.this, SigninActivity.class);
                Constants.activityName = "HomeActivity";
                startActivity(intent);
                finish();
            } else {
                restartActivity();
            }
        } else if (id == R.id.nav_logout) {
            // Logout asks first. The dialog is not cancelable, so back or an outside touch will
            // not dismiss it. Choosing No rebuilds the drawer header from preferences before
            // closing.
            AlertDialog.Builder builder = new AlertDialog.Builder(MyPostsActivity.this);
            builder.setMessage("Do you wish to logout?");
            builder.setCancelable(false);
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    setUserNavigationPane();
                    dialog.cancel();
                }
            });
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The values that must survive logout are read before clearing; reading them
                    // after the clear and commit would return the defaults.
                    String userId = sharedPref.getString("auserId", "");
                    String devicetoken = sharedPref.getString("deviceToken", "");
                    String deviceid = sharedPref.getString("deviceId", "");
                    Boolean isFirst = sharedPref.getBoolean("isFirst", false);
                    Boolean isnew = sharedPref.getBoolean("isNew", false);
                    // Clear is committed on its own, then the kept values are written back in a
                    // second commit, so the file ends up holding only these five keys. userId
                    // itself is not kept, so onResume and onRestart route to sign-in afterwards.
                    editor.clear();
                    editor.commit();
                    editor.putString("auserId", userId);
                    editor.putString("deviceToken", devicetoken);
                    editor.putString("deviceId", deviceid);
                    editor.putBoolean("isFirst", isFirst);
                    editor.putBoolean("isNew", isnew);
                    editor.commit();
                    Intent intent = new Intent(MyPostsActivity.this, SigninActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            // The dialog is held in the alertDialog field; the drawer is closed below while it is
            // still showing.
            alertDialog = builder.create();
            alertDialog.setTitle("LOGOUT");
            alertDialog.show();
        }
        // Runs for every item, including the logout case whose dialog is still open.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Rebuilds the drawer menu and header from the current preferences; it is called on every
     * resume and after declining logout. Unlike onCreate, it loads a stored picture URL directly
     * with Picasso, showing profile_img while loading, and NO_CACHE skips Picasso's disk cache
     * lookup.
     */
    private void setUserNavigationPane() {
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_home_drawer_login);
        menu = navigationView.getMenu();
        if (!sharedPref.getString("userName", "").equals("")) {
            tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
        }
        if (!sharedPref.getString("email", "").equals("")) {
            email = sharedPref.getString("email", "");
            tv_userEmail.setVisibility(View.VISIBLE);
            tv_userEmail.setText(email);
        }
        final String profilePic = sharedPref.getString("profilePic", "");
        if (!profilePic.equalsIgnoreCase("")) {
            Picasso.with(this).load(profilePic).placeholder(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
        } else {
            Picasso.with(this).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
        }
    }

    /**
     * On return to a stopped instance, an empty userId starts SigninActivity without finishing
     * this screen, and the code below still runs. When Constants.myFeedReload is true, only the
     * adapter is refreshed over the existing list; otherwise the whole feed is fetched again. The
     * flag ends up false either way.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        if (sharedPref.getString("userId", "").equalsIgnoreCase("")) {
            Intent intent = new Intent(this, SigninActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if (Constants.myFeedReload) {
            Constants.myFeedReload = false;
            // Relies on the myPostsAdapter built by an earlier load that returned posts.
            myPostsAdapter.notifyDataSetChanged();
        } else {
            Constants.myFeedReload = false;
            LoadMyFeeds();
        }
    }

    /**
     * Runs after onCreate and after every return to this screen, so the drawer header follows
     * preference changes. An empty userId instead sends the user to sign-in and finishes this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        if (!sharedPref.getString("userId", "").equalsIgnoreCase("")) {
            if (navigationView != null) {
                setUserNavigationPane();
            }
        } else {
            Intent intent = new Intent(this, SigninActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
