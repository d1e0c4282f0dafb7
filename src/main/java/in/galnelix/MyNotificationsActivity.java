/*
 * Shows the signed-in user's notification list, along with the app's bottom tab bar and navigation
 * drawer. onCreate sends the user to sign-in when checkSession fails. Otherwise it binds the
 * views, sets fonts, the drawer menu and the city title, then calls VersionChecker.
 * VersionChecker's callbacks either show a blocking update dialog or call LoadMyNotifications.
 * LoadMyNotifications parses the server JSON into MyNotificationsBean objects, hands them to
 * MyNotificationsAdapter, and on a row tap marks the item read and routes to another screen by
 * type and subType. State moves through the "GalneLixPref" preferences (userId, profileSlug,
 * deviceId, city keys) and static Constants fields, and onResume rechecks userId each time the
 * screen comes back.
 */
package in.galnelix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.adapters.MyNotificationsAdapter;
import in.galnelix.beans.MyNotificationsBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deprecation suppression covers calls such as DrawerLayout.setDrawerListener and the
 * one-argument Html.fromHtml. The class listens for both the post-type ActionSheet (onItemClick)
 * and the drawer's item selections (onNavigationItemSelected).
 */
@SuppressWarnings("deprecation")
public class MyNotificationsActivity extends AppCompatActivity implements ActionSheet.MenuItemClickListener,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in onCreate and again in onResume and onRestart. checkSession, CheckPosting,
     * LoadMyNotifications and MarkIsRead all read from it, so onCreate must assign it before any
     * of them run.
     */
    SharedPreferences sharedPref = null;
    /**
     * Copied from preferences in onCreate. The requests in this class read the id from sharedPref
     * again each time rather than from this field.
     */
    String userId = "";
    String id = "";
    String email = "";
    /**
     * Read from the "deviceId" preference in onCreate and appended as the last path segment of the
     * notifications URL. If the key was never stored it is "", and the URL then ends in "/".
     */
    String deviceID = "";
    /**
     * ll_progress, ll_mainLayout and ll_noNotifications are switched between by
     * LoadMyNotifications and displayNoMessages: the list view is shown when items load, and the
     * empty view on failure or no data.
     */
    LinearLayout ll_mainLayout, ll_noNotifications;
    RelativeLayout ll_progress;
    ProgressDialog pd;
    /**
     * Holds the logout confirmation dialog built in onNavigationItemSelected.
     */
    AlertDialog d;
    LinearLayout home_tab, add_post_tab, my_feeds_tab, inbox_tab, notification_tab;
    TextView tv_add_tab, tv_home_tab, tv_inbox_tab, tv_my_feeds_tab, tv_notifications_tab, txt_appName, notifications_badge;
    Typeface tf;
    /**
     * Replaced with a new, empty list at the start of each LoadMyNotifications call. The row-click
     * handler indexes this field, so a tapped position is looked up in the most recent load.
     */
    private ArrayList<MyNotificationsBean> arrayList_myNotificationsBean;
    /**
     * Shared scratch field: the parse loop assigns each new bean here before adding it to the
     * list, and the row-click handler reassigns it to the tapped item.
     */
    MyNotificationsBean myNotificationsBean;
    RecyclerView rv_myNotifications;
    MyNotificationsAdapter myNotificationsAdapter;
    android.support.v7.widget.RecyclerView.LayoutManager myNotificationsLM;
    DrawerLayout drawer;
    /**
     * currentVersion comes from the installed package's versionName and latestVersion from the
     * server. VersionChecker compares them with exact String.equals, so "1.2" and "1.2.0" count as
     * different versions.
     */
    String currentVersion = "";
    String latestVersion = "";
    /**
     * Reassigned every time the drawer menu is reinflated (in onCreate, on the login item and on
     * the logout "No" button), so findItem below always searches the menu currently shown.
     */
    Menu menu;
    NavigationView navigationView;
    /**
     * HTML fragment appended after the city name in the drawer's location item; Html.fromHtml
     * turns the font tag into a colored span.
     */
    String changeCity;
    TextView tv_userName;
    TextView tv_userEmail;
    CircleImageView iv_profilePic;
    /**
     * Created once in onCreate and used for the default-city writes. The logout handler builds its
     * own local editor instead.
     */
    SharedPreferences.Editor editor;
    /**
     * Non-cancelable update prompt shown by VersionChecker when the server requires an update and
     * the versions differ.
     */
    Dialog updateDialog;
    /**
     * Filled from the launch extras. When it is non-empty it is passed to
     * CommonUtilityClass.MarkIsRead, not to this class's inner MarkIsRead.
     */
    String notifyID = "";
    /**
     * Returns true only when the userId key exists and both userId and profileSlug hold non-empty
     * strings. For example, userId "42" with profileSlug "" returns false, and so does a store
     * with no userId key at all.
     */
    public boolean checkSession() {
        Boolean loggedIn;
        // contains only tests whether the key is present; the else branch then rejects empty
        // values that are stored.
        loggedIn = sharedPref.contains("userId");

        if(!loggedIn) {
            loggedIn = false;
        }
        else {
            if(!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()) {
                loggedIn = true;
            } else {
                loggedIn = false;
            }
        }
        return loggedIn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole setup runs inside this try. An exception here, for example from a missing font
        // asset or a getPackageInfo failure, is only printed, and the screen keeps whatever was
        // set up before the failing line.
        try {
            setContentView(R.layout.activity_mynotificationslist);
            // Mode 0 is Context.MODE_PRIVATE; every preference read in this class goes through
            // this same "GalneLixPref" file.
            sharedPref = getSharedPreferences("GalneLixPref", 0);
            // apply() on an editor with no pending changes writes nothing. The editor object is
            // kept in the field for the city defaults further down.
            editor = sharedPref.edit();
            editor.apply();

            Bundle b = getIntent().getExtras();
            if (b != null) {
                // The "" default means a launch without a notifyID extra skips the mark-read call
                // below.
                notifyID = b.getString("notifyID", "");

                if(!CommonUtilityClass.isEmpty(notifyID)) {
                    // Marks the notification that launched this screen as read, using the shared
                    // CommonUtilityClass task with this activity as context.
                    new CommonUtilityClass.MarkIsRead(notifyID, this).execute("");
                }
            }
            notifications_badge = (TextView) findViewById(R.id.notifications_badge);
            // Refreshes the unread badge at creation; onResume starts the same task again every
            // time the screen resumes.
            new CommonUtilityClass.UnReadNotificationCount(MyNotificationsActivity.this, notifications_badge).execute("");
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;

            // finish() does not return from onCreate, so the method returns here and the set-up
            // below is skipped; isNotify brings the user back here after signing in, as the
            // sign-in further below does.
            if(!checkSession()) {
                Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                intent.putExtra("isNotify", "true");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }

            // A stored userId without profileSlug fails checkSession and returns above, so it
            // never reaches this check.
            if (!sharedPref.getString("userId", "").equalsIgnoreCase("")) {
                // The versionName is read a second time here; the value matches the one read
                // before the session check.
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                currentVersion = pInfo.versionName;
                // These views are bound only on this path. LoadMyNotifications and
                // displayNoMessages use them from network callbacks, which is why VersionChecker
                // is started only after this point.
                rv_myNotifications = (RecyclerView) findViewById(R.id.rv_myNotificationSummary);
                ll_noNotifications = (LinearLayout) findViewById(R.id.ll_noNotifications);
                ll_mainLayout = (LinearLayout) findViewById(R.id.ll_mainLayout);
                ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
                userId = sharedPref.getString("userId", "");
                deviceID = sharedPref.getString("deviceId", "");

                txt_appName = (TextView) findViewById(R.id.txt_appName);
                home_tab = (LinearLayout) findViewById(R.id.home_tab);
                my_feeds_tab = (LinearLayout) findViewById(R.id.my_feeds_tab);
                add_post_tab = (LinearLayout) findViewById(R.id.add_post_tab);
                tv_add_tab = (TextView) findViewById(R.id.tv_add_tab);
                inbox_tab = (LinearLayout) findViewById(R.id.inbox_tab);
                notification_tab = (LinearLayout) findViewById(R.id.notification_tab);

                tv_home_tab = (TextView) findViewById(R.id.tv_home_tab);
                tv_inbox_tab = (TextView) findViewById(R.id.tv_inbox_tab);
                tv_my_feeds_tab = (TextView) findViewById(R.id.tv_my_feeds_tab);
                tv_notifications_tab = (TextView) findViewById(R.id.tv_notifications_tab);

                // Typeface.createFromAsset throws if the font file is missing; the outer catch
                // would then stop setup before the listeners are attached.
                tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                txt_appName.setText("My Notifications");
                txt_appName.setTypeface(tf);
                tv_home_tab.setTypeface(tf);
                tv_inbox_tab.setTypeface(tf);
                tv_add_tab.setTypeface(tf);
                tv_my_feeds_tab.setTypeface(tf);
                tv_notifications_tab.setTypeface(tf);

                // When offline, a non-cancelable alert is shown and the list is not requested
                // during onCreate. onRestart calls VersionChecker again when the user comes back
                // to this screen.
                if (ConnectivityReceiver.isConnected()) {
                    VersionChecker();
                } else {
                    Dialog connectionAlet = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", MyNotificationsActivity.this);
                    connectionAlet.setCancelable(false);
                    connectionAlet.show();
                }

                // The toolbar becomes the action bar with its title cleared, and the visible
                // heading comes from txt_appName instead.
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                getSupportActionBar().setTitle(null);
                changeCity = "<font color='#ff8030'>: Change City</font>";
                drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                // The toggle links the toolbar's navigation icon to the drawer. syncState after
                // registering the listener makes the icon match the drawer's current open or
                // closed state.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.setDrawerListener(toggle);
                toggle.syncState();

                navigationView = (NavigationView) findViewById(R.id.nav_view);

                // checkSession has already required the userId key, so on this path the signed-in
                // drawer menu is always inflated.
                if(sharedPref.contains("userId")) {
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                    menu = navigationView.getMenu();
                }

                navigationView.setNavigationItemSelectedListener(this);
                navigationView.setVerticalScrollBarEnabled(false);
                menu = navigationView.getMenu();
                MenuItem nav_location = menu.findItem(R.id.nav_location);

                // With neither city key stored, both getString calls below return the "" default,
                // so the inner test passes and the defaults are committed and copied into
                // Constants. If either key exists, the else branch reads both, falling back to the
                // same defaults for a missing one.
                if(!sharedPref.contains("strCityName") && !sharedPref.contains("strCityID")) {
                    if(sharedPref.getString("strCityName", "").equalsIgnoreCase("") || sharedPref.getString("strCityID", "").equalsIgnoreCase("")){
                        editor.putString("strCityName", "Hyderabad");
                        editor.putString("strCityID", "1");
                        // commit writes synchronously before returning, and the reads just below
                        // return the values just put.
                        editor.commit();
                        Constants.strCityID = sharedPref.getString("strCityID", "");
                        Constants.strCityName = sharedPref.getString("strCityName", "");

                    }
                }else {
                    Constants.strCityName = sharedPref.getString("strCityName", "Hyderabad");
                    Constants.strCityID = sharedPref.getString("strCityID", "1");
                }

                // If the stored city name is "", the fallback updates only the static Constants
                // fields and the drawer title; the preferences keep the empty value.
                if (!Constants.strCityName.equalsIgnoreCase(""))
                    nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                else {
                    Constants.strCityName = "Hyderabad";
                    Constants.strCityID = "1";
                    nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " +changeCity));
                }

                // inflateHeaderView adds a new header view to the drawer each time it is called.
                // The name, email and picture views are taken from this header.
                View headerView = navigationView.inflateHeaderView(R.layout.activity_nav_header_home);
                tv_userName = (TextView) headerView.findViewById(R.id.tv_userName);
                tv_userEmail = (TextView) headerView.findViewById(R.id.tv_userEmail);
                iv_profilePic = (CircleImageView) headerView.findViewById(R.id.profile_image);

                // Always true on this path, because checkSession passed.
                if (sharedPref.contains("userId")) {
                    if(!sharedPref.getString("userName", "").equals("")) {
                        tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
                    }

                    // The email row is made visible only when an email is stored; otherwise it
                    // keeps the visibility set in its layout.
                    if(!sharedPref.getString("email", "").equals("")) {
                        email = sharedPref.getString("email", "");
                        tv_userEmail.setVisibility(View.VISIBLE);
                        tv_userEmail.setText(email);
                    }

                    // A non-empty picture URL is handed to LoadRawProfilePicasso, whose instance
                    // is not kept. Otherwise Picasso loads the bundled placeholder with NO_CACHE,
                    // which skips reading from its memory cache, and fit() scales the image to the
                    // view's size.
                    String profilePic = sharedPref.getString("profilePic", "");
                    if (!profilePic.equalsIgnoreCase(""))
                        new LoadRawProfilePicasso(MyNotificationsActivity.this, iv_profilePic, profilePic);
                     else
                        Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                } else {
                    tv_userName.setText("Welcome Guest!");
                    tv_userEmail.setVisibility(View.GONE);
                }

                // The add tab does not open the action sheet directly; CheckPosting first asks the
                // server whether this user may post.
                add_post_tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckPosting();
                    }
                });

                // CLEAR_TOP returns to an existing HomeActivity in the task, finishing the
                // activities above it, and finish() removes this screen as well.
                home_tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyNotificationsActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });

                // Starting the target and then calling finish() keeps this screen out of the back
                // stack; the inbox tab below does the same.
                my_feeds_tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyNotificationsActivity.this, MyPostsActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

                inbox_tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyNotificationsActivity.this, InboxActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

                // Tapping the notifications tab while on this screen starts a fresh instance and
                // finishes this one, so the list is fetched again.
                notification_tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyNotificationsActivity.this, MyNotificationsActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                Intent intent = new Intent(MyNotificationsActivity.this, SigninActivity.class);
                intent.putExtra("isNotify", "true");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two items map to positions 0 and 1 in onItemClick. Adding or reordering an item here
     * needs a matching branch there.
     */
    public void showActionSheet() {
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("Cancel");
        actionSheet.addItems("Write Something", "Sell Something");
        actionSheet.setItemClickListener(this);
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    /**
     * Asks the server for the current app version and loads notifications only when no forced
     * update applies. An update is forced only when updateRequired is "1" and the installed
     * versionName differs from the server's. A non-success msg, a request failure or bad JSON
     * loads the notifications as well.
     */
    private void VersionChecker() {
        try {
            RequestParams params = new RequestParams();
            // The same deviceType value, Constants.device, is sent as "platform" in the other
            // requests in this class.
            params.add("deviceType", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            // Every request in this class sends the "key" header with Constants.sitekey.
            client.addHeader("key", Constants.sitekey);
            // loopj's AsyncHttpResponseHandler delivers callbacks on the Looper of the thread that
            // created it, here the main thread, so the dialog and view changes in these callbacks
            // run on the UI thread.
            client.get(Constants.GetVersionName, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String textResponse = new String(responseBody);
                        JSONObject jObject = new JSONObject(textResponse);

                        if (jObject.getString("msg").equalsIgnoreCase("success")) {
                            JSONObject deviceVersionObj = jObject.getJSONObject("deviceVersion");
                            // latestVersion is stored before the updateRequired check, so the
                            // field holds the server's versionName whether or not an update is
                            // forced.
                            latestVersion = deviceVersionObj.getString("versionName");

                            // Worked example: with updateRequired "1", server "2.0" and installed
                            // "1.9", the dialog shows and the list is never loaded. With an
                            // installed "2.0", or with updateRequired "0", the list loads.
                            if(deviceVersionObj.getString("updateRequired").equalsIgnoreCase("1")) {
                                if (!currentVersion.equals(latestVersion)) {
                                    updateDialog = CommonUtilityClass.updateAlert(deviceVersionObj.getString("updateTitle"),
                                            deviceVersionObj.getString("updateMessage"), MyNotificationsActivity.this,
                                            deviceVersionObj.getString("storeLink"));
                                    // Being non-cancelable, the dialog cannot be dismissed with
                                    // the back key, and the notifications stay unloaded behind it.
                                    updateDialog.setCancelable(false);
                                    updateDialog.show();
                                } else {
                                    LoadMyNotifications();
                                }
                            } else {
                                LoadMyNotifications();
                            }
                        } else {
                            LoadMyNotifications();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoadMyNotifications();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed version request, including a timeout, still loads the
                    // notifications.
                    LoadMyNotifications();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int itemPosition) {
        if (itemPosition == 0) {
            startActivity(new Intent(this, AddPostActivity.class));
        } else {
            if (itemPosition == 1) {
                startActivity(new Intent(this, SellPostActivity.class));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sharedPref = getSharedPreferences("GalneLixPref", 0);

        if(sharedPref.getString("userId", "").equalsIgnoreCase("")){
            Intent intent = new Intent(MyNotificationsActivity.this, SigninActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        VersionChecker();
    }

    /**
     * Relaunches with the same Intent, so its extras, including notifyID, are reused, and onCreate
     * marks that notification read again.
     */
    public void restartActivity(){
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Asks the server whether this user may post. A "type" of "success" opens the action sheet,
     * "warning" shows the posting-limit dialog and "blocked" shows the blocked dialog. Any other
     * type, a missing type key, or a failed request shows nothing.
     */
    public void CheckPosting() {
        try {
            RequestParams params = new RequestParams();
            params.add("userID", sharedPref.getString("userId", ""));
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.CheckPosting, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] response) {
                            try {
                                String TextResponse = new String(response);
                                JSONObject jObject = new JSONObject(TextResponse);

                                if (jObject.getString("type").equalsIgnoreCase("success")) {
                                    // The ActionSheetStyle theme is set on this activity before
                                    // showActionSheet builds the ActionSheet with this activity as
                                    // its context.
                                    MyNotificationsActivity.this.setTheme(R.style.ActionSheetStyle);
                                    showActionSheet();
                                } else {
                                    if (jObject.getString("type").equalsIgnoreCase("warning")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MyNotificationsActivity.this);
                                        // The dialog layout is inflated with a null root because
                                        // AlertDialog.Builder.setView attaches it to the dialog
                                        // itself.
                                        View dialogView = getLayoutInflater().inflate(R.layout.let_us_know_dialog, null);
                                        builder.setView(dialogView);

                                        TextView tv_body = (TextView) dialogView.findViewById(R.id.tv_line1);
                                        tv_body.setText(R.string.limit_warning);

                                        TextView tv_letUsKnow = (TextView) dialogView.findViewById(R.id.tv_let_us_know);
                                        tv_letUsKnow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // ACTION_SENDTO with a bare "mailto:" URI limits the
                                                // match to email apps. The resolveActivity check
                                                // skips startActivity when no such app is installed,
                                                // which would otherwise throw
                                                // ActivityNotFoundException.
                                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                                intent.setData(Uri.parse("mailto:"));
                                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});

                                                if (intent.resolveActivity(getPackageManager()) != null) {
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                        builder.setTitle("Sorry!");

                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }).show();

                                    } else if (jObject.getString("type").equalsIgnoreCase("blocked")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MyNotificationsActivity.this);
                                        View dialogView = getLayoutInflater().inflate(R.layout.let_us_know_dialog, null);
                                        builder.setView(dialogView);
                                        TextView tv_body = (TextView) dialogView.findViewById(R.id.tv_line1);
                                        tv_body.setText(R.string.user_blocked);

                                        TextView tv_letUsKnow = (TextView) dialogView.findViewById(R.id.tv_let_us_know);

                                        tv_letUsKnow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                                intent.setData(Uri.parse("mailto:"));
                                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});

                                                if (intent.resolveActivity(getPackageManager()) != null) {
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                        builder.setTitle("Sorry!");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                    }
                                }
                            } catch (JSONException ignored) { }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            try {
                                String TextResponse = new String(errorResponse);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches this user's notifications and fills the list. It must run only after onCreate has
     * bound the layout views, because the response handler touches ll_progress, ll_mainLayout and
     * rv_myNotifications. Network failures show the no-notifications view; non-JSON bodies leave
     * the progress view showing, since exceptions are only printed.
     */
    protected void LoadMyNotifications() {
        try {
            // A new list is created before the request is sent. The adapter built from an earlier
            // load keeps its own list until a successful load with items replaces it.
            arrayList_myNotificationsBean = new ArrayList<MyNotificationsBean>();
            RequestParams params = new RequestParams();
            params.add("platform", Constants.device);
            params.add("userID", sharedPref.getString("userId", ""));

            AsyncHttpClient client = new AsyncHttpClient();
            // This request uses a fixed 6000 ms timeout; the other requests use
            // Constants.ConnectionTimeout.
            client.setTimeout(6000);
            client.addHeader("key", Constants.sitekey);
            // The device id forms the last URL path segment, while userID and platform go as query
            // parameters.
            client.get(Constants.GetMyNotifications + "/" + deviceID, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] response) {
                            try {
                                String TextResponse = new String(response);
                                JSONObject jObject = new JSONObject(TextResponse);

                                // Only a "msg" of "success" with a "notifications" array fills the
                                // list. A missing or other msg shows the empty view. For
                                // {"msg":"success","notifications":[]} the loop adds nothing, and
                                // the size check below shows the empty view.
                                if (jObject.has("msg")) {
                                    if (jObject.getString("msg").equalsIgnoreCase("success")) {
                                        if (jObject.has("notifications")) {
                                            JSONArray jarray_notificationsSummary = jObject
                                                    .getJSONArray("notifications");

                                            for (int i = 0; i < jarray_notificationsSummary
                                                    .length(); i++) {
                                                JSONObject jsonObject = jarray_notificationsSummary
                                                        .getJSONObject(i);
                                                myNotificationsBean = new MyNotificationsBean();

                                                // Each key is optional. An absent key leaves that
                                                // bean field at whatever MyNotificationsBean starts
                                                // with, so the click handler may read values that
                                                // were never set from JSON.
                                                if (jsonObject.has("type")) {
                                                    myNotificationsBean.setNotificationType(jsonObject
                                                            .getString("type"));
                                                }

                                                if (jsonObject.has("subType")) {
                                                    myNotificationsBean
                                                            .setSubType(jsonObject
                                                                    .getString("subType"));
                                                }

                                                if (jsonObject.has("title")) {
                                                    myNotificationsBean
                                                            .setTitle(jsonObject
                                                                    .getString("title"));
                                                }

                                                if (jsonObject.has("link")) {
                                                    myNotificationsBean
                                                            .setLink(jsonObject
                                                                    .getString("link"));
                                                }

                                                if (jsonObject.has("idInfo")) {
                                                    myNotificationsBean
                                                            .setIdInfo(jsonObject
                                                                    .getString("idInfo"));
                                                }

                                                if (jsonObject.has("description")) {
                                                    myNotificationsBean.setDescription(jsonObject
                                                            .getString("description"));
                                                }

                                                if (jsonObject.has("keyword")) {
                                                    // An empty keyword is stored as "", and the same
                                                    // rule applies to id just below, according to
                                                    // CommonUtilityClass.isEmpty.
                                                    if(!CommonUtilityClass.isEmpty(jsonObject
                                                            .getString("keyword"))) {
                                                        myNotificationsBean
                                                                .setKeyword(jsonObject.getString("keyword"));
                                                    } else {
                                                        myNotificationsBean
                                                                .setKeyword("");
                                                    }
                                                }

                                                if (jsonObject.has("id")) {
                                                    if(!CommonUtilityClass.isEmpty(jsonObject
                                                            .getString("id"))) {
                                                        myNotificationsBean
                                                                .setId(jsonObject.getString("id"));
                                                    } else {
                                                        myNotificationsBean
                                                                .setId("");
                                                    }
                                                }

                                                if(jsonObject.has("isRead")){
                                                    String isRead = jsonObject.getString("isRead");
                                                    // An empty isRead becomes "0". The row-click handler
                                                    // sets it to "1" locally after a tap.
                                                    if(!CommonUtilityClass.isEmpty(isRead)) {
                                                        myNotificationsBean
                                                                .setIsRead(isRead);
                                                    } else {
                                                        myNotificationsBean
                                                                .setIsRead("0");
                                                    }
                                                }

                                                arrayList_myNotificationsBean.add(myNotificationsBean);
                                            }

                                        } else {
                                            // With success but no "notifications" key, the empty
                                            // view shows here and then again from the size check
                                            // below, because the list is still empty.
                                            displayNoMessages();
                                        }

                                        // Each successful load builds a new adapter and layout
                                        // manager. The progress view is hidden and the list shown
                                        // only when at least one item was parsed.
                                        if (arrayList_myNotificationsBean.size() > 0) {
                                            ll_progress.setVisibility(View.GONE);
                                            ll_mainLayout.setVisibility(View.VISIBLE);
                                            myNotificationsAdapter = new
                                                    MyNotificationsAdapter(MyNotificationsActivity.this, arrayList_myNotificationsBean);
                                            // setHasFixedSize(false) lets the RecyclerView
                                            // re-measure itself when its content changes.
                                            rv_myNotifications.setHasFixedSize(false);

                                            myNotificationsLM = new
                                                    LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                            rv_myNotifications
                                                    .setLayoutManager(myNotificationsLM);
                                            rv_myNotifications.setAdapter(myNotificationsAdapter);

                                            myNotificationsAdapter.setOnItemClickListener(new MyNotificationsAdapter.ClickListener() {

                                                @Override
                                                public void onItemClick(int position, View v) {
                                                    // Reads from the field list, so position must index
                                                    // the list this adapter was built with.
                                                    myNotificationsBean = arrayList_myNotificationsBean
                                                            .get(position);
                                                    Intent notificationIntent = null;

                                                    // This is the inner MarkIsRead task. The bean is
                                                    // flagged "1" and the adapter refreshed at once,
                                                    // without waiting for the server's answer.
                                                    new MarkIsRead(myNotificationsBean.getId())
                                                            .execute("");
                                                    myNotificationsBean.setIsRead("1");

                                                    String notificationType = myNotificationsBean
                                                            .getNotificationType();
                                                    String subType = myNotificationsBean.getSubType();

                                                    myNotificationsAdapter.notifyDataSetChanged();

                                                    // Routing table. For EVENTS, SCHOOLS and ACTIVITIES,
                                                    // "microsite" opens a detail screen with the link as
                                                    // listingSlug and position 0. "search" opens
                                                    // SearchResultsActivity with listing type "0", "1"
                                                    // or "2" respectively. For example, a SCHOOLS/search
                                                    // item with keyword "art" and idInfo "5" sets
                                                    // strListingType "1", strSearchQuery "art",
                                                    // strCategoryFilter "5" and strAreaFilter "0".
                                                    if ("EVENTS".equalsIgnoreCase(notificationType)) {
                                                        if ("microsite".equalsIgnoreCase(subType)) {
                                                            notificationIntent = new Intent(MyNotificationsActivity.this, EventDetailsActivity.class);
                                                            notificationIntent.putExtra("listingSlug",
                                                                    myNotificationsBean.getLink());
                                                            notificationIntent.putExtra("type",
                                                                    "events");
                                                            notificationIntent.putExtra(
                                                                    "position",
                                                                    0);
                                                        } else {
                                                            if ("search".equalsIgnoreCase(subType)) {
                                                                notificationIntent = new Intent(MyNotificationsActivity.this, SearchResultsActivity.class);
                                                                // No extras are put on the search intents; the
                                                                // search parameters travel only through the static
                                                                // Constants fields set in these branches.
                                                                Constants.strListingType = "0";
                                                                Constants.strSearchQuery = myNotificationsBean.getKeyword();
                                                                Constants.strAreaFilter = "0";
                                                                Constants.strCategoryFilter = myNotificationsBean.getIdInfo();
                                                            }
                                                        }
                                                    } else {
                                                        if ("SCHOOLS".equalsIgnoreCase(notificationType)) {
                                                            if ("microsite".equalsIgnoreCase(subType)) {
                                                                notificationIntent = new Intent(MyNotificationsActivity.this, ListingDetailsActivity.class);
                                                                notificationIntent.putExtra("listingSlug", myNotificationsBean.getLink());
                                                                notificationIntent.putExtra("type", "schools");
                                                                notificationIntent.putExtra("position", 0);
                                                            } else {
                                                                if ("search".equalsIgnoreCase(subType)) {
                                                                    notificationIntent = new Intent(MyNotificationsActivity.this, SearchResultsActivity.class);
                                                                    Constants.strListingType = "1";
                                                                    Constants.strSearchQuery = myNotificationsBean.getKeyword();
                                                                    Constants.strAreaFilter = "0";
                                                                    Constants.strCategoryFilter = myNotificationsBean.getIdInfo();
                                                                }
                                                            }
                                                        } else {
                                                            if ("ACTIVITIES".equalsIgnoreCase(notificationType)) {
                                                                if ("microsite".equalsIgnoreCase(subType)) {
                                                                    notificationIntent = new Intent(MyNotificationsActivity.this, ListingDetailsActivity.class);
                                                                    notificationIntent.putExtra("listingSlug", myNotificationsBean.getLink());
                                                                    notificationIntent.putExtra("type", "classes");
                                                                    notificationIntent.putExtra("position", 0);
                                                                } else {
                                                                    if ("search".equalsIgnoreCase(subType)) {
                                                                        notificationIntent = new Intent(MyNotificationsActivity.this, SearchResultsActivity.class);
                                                                        Constants.strListingType = "2";
                                                                        Constants.strSearchQuery = myNotificationsBean.getKeyword();
                                                                        Constants.strAreaFilter = "0";
                                                                        Constants.strCategoryFilter = myNotificationsBean.getIdInfo();
                                                                    }
                                                                }
                                                            } else {
                                                                // For "post": "microsite" opens PostMediaActivity
                                                                // with the link as postSlug and idInfo as the
                                                                // position extra. "addpost" and "sell" open the
                                                                // composer screens with no extras.
                                                                if ("post".equalsIgnoreCase(notificationType)) {
                                                                    if (subType.equalsIgnoreCase("microsite")) {
                                                                        notificationIntent = new Intent(MyNotificationsActivity.this, PostMediaActivity.class);
                                                                        notificationIntent.putExtra("postSlug", myNotificationsBean.getLink());
                                                                        notificationIntent.putExtra("postType", "");
                                                                        notificationIntent.putExtra("position", myNotificationsBean.getIdInfo());
                                                                    } else {
                                                                        if (subType.equalsIgnoreCase("addpost")) {
                                                                            notificationIntent = new Intent(MyNotificationsActivity.this, AddPostActivity.class);
                                                                        } else {
                                                                            if (subType.equalsIgnoreCase("sell")) {
                                                                                notificationIntent = new Intent(MyNotificationsActivity.this, SellPostActivity.class);
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    // For "notification": "webview" opens
                                                                    // CommonWebViewActivity with the title, link,
                                                                    // Constants.webViewToken and the user id. "browser"
                                                                    // hands the link to any app that views URLs through
                                                                    // ACTION_VIEW.
                                                                    if ("notification".equalsIgnoreCase(notificationType)) {
                                                                        if ("webview".equalsIgnoreCase(subType)) {
                                                                            notificationIntent = new Intent(MyNotificationsActivity.this, CommonWebViewActivity.class);
                                                                            notificationIntent.putExtra("serviceType", myNotificationsBean.getTitle());
                                                                            notificationIntent.putExtra("URL", myNotificationsBean.getLink());
                                                                            notificationIntent.putExtra("webViewToken", Constants.webViewToken);
                                                                            notificationIntent.putExtra("userID", sharedPref.getString("userId", ""));
                                                                        } else {
                                                                            if (subType.equalsIgnoreCase("browser")) {
                                                                                notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(myNotificationsBean.getLink()));
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // For "inbox": "hash" opens the conversation
                                                                        // identified by the link, and any other subType
                                                                        // opens the inbox list.
                                                                        if (notificationType.equalsIgnoreCase("inbox")) {
                                                                            if (subType.equalsIgnoreCase("hash")) {
                                                                                notificationIntent = new Intent(MyNotificationsActivity.this, ConversationThreadActivity.class);
                                                                                notificationIntent.putExtra("enquiryHash", myNotificationsBean.getLink());
                                                                            } else {
                                                                                notificationIntent = new Intent(MyNotificationsActivity.this, InboxActivity.class);
                                                                            }
                                                                        } else {
                                                                            if ("home_page".equalsIgnoreCase(notificationType)) {
                                                                                notificationIntent = new Intent(MyNotificationsActivity.this, HomeActivity.class);
                                                                            } else {
                                                                                if ("ipl".equalsIgnoreCase(notificationType)) {
                                                                                    notificationIntent = new Intent(MyNotificationsActivity.this, IPL_PicksActivity.class);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // An unmatched type and subType pair leaves the
                                                    // intent null, so the tap only marks the item read
                                                    // and refreshes the list.
                                                    if (notificationIntent != null) {
                                                        startActivity(notificationIntent);
                                                    }
                                                }

                                                @Override
                                                public void onItemLongClick(int pos, View v) {
                                                }
                                            });

                                        } else {
                                            displayNoMessages();
                                        }
                                    } else {
                                        displayNoMessages();
                                    }
                                } else {
                                    displayNoMessages();
                                }
                            } catch (Exception e) {
                                // A bad entry partway through the array, such as a non-object
                                // element, also lands here. The items parsed before it are not
                                // shown, since the display step comes after the loop.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] responseHeaders, byte[] serverResponse, Throwable e) {
                            displayNoMessages();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_home:
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            // The listing drawer items set the static Constants search fields and open
            // SearchResultsActivity with an empty "keyword" extra.
            case R.id.nav_events:
                Constants.strAreaFilter = "0";
                Constants.strListingType = "0";
                Constants.strSearchQuery = "";
                intent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                intent.putExtra("keyword", "");
                startActivity(intent);
                break;

            case R.id.nav_schools:
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "1";
                Constants.strSearchQuery = "";
                intent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                intent.putExtra("keyword", "");
                startActivity(intent);
                break;

            // The summer-camps and fun-places items reuse listing types "0" and "2" with fixed
            // category filters. The second filter is a comma-separated list of two ids.
            case R.id.nav_summerCamps:
                Constants.strAreaFilter = "0";
                Constants.strListingType = "0";
                Constants.strCategoryFilter = "23";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";
                intent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                intent.putExtra("keyword", "");
                startActivity(intent);
                break;

            case R.id.nav_classes:
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "2";
                Constants.strSearchQuery = "";
                intent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                intent.putExtra("keyword", "");
                startActivity(intent);
                break;

            case R.id.nav_funPlaces:
                Constants.strAreaFilter = "0";
                Constants.strListingType = "2";
                Constants.strCategoryFilter = "36,29";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";
                intent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                intent.putExtra("keyword", "");
                startActivity(intent);
                break;

            // My Feeds replaces this screen: it starts MyPostsActivity and finishes this activity.
            case R.id.nav_myFeeds:
                startActivity(new Intent(getApplicationContext(),MyPostsActivity.class));
                finish();
                break;

            case R.id.nav_rateApp:
                try {
                    // The market: URI needs an app that handles it. Without one, startActivity
                    // throws ActivityNotFoundException, which is caught and printed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.galnelix")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.nav_shareApp:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Android App");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.GalneLixPlayLink);
                // createChooser shows the system share sheet with every app that accepts
                // text/plain.
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;

            case R.id.nav_downloads:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.DownloadCenter)));
                break;

            case R.id.nav_feedback:
                startActivity(new Intent(getApplicationContext(),FeedbackActivity.class));
                break;

            case R.id.nav_about:
                // Unlike the notification webview route, these pages get only a label and a URL,
                // with no token or user id extras.
                intent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intent.putExtra("serviceType", "about");
                intent.putExtra("URL", Constants.AboutURL);
                startActivity(intent);
                break;

            case R.id.nav_blog:
                intent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intent.putExtra("serviceType", "blog");
                intent.putExtra("URL", Constants.BlogURL);
                startActivity(intent);
                break;

            case R.id.nav_terms:
                intent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intent.putExtra("serviceType", "terms & privacy");
                intent.putExtra("URL", Constants.TermsURL);
                startActivity(intent);
                break;

            case R.id.nav_store:
                intent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intent.putExtra("serviceType", "store");
                intent.putExtra("URL", Constants.GalneLixStore);
                startActivity(intent);
                break;

            case R.id.nav_services:
                intent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intent.putExtra("serviceType", "services");
                intent.putExtra("URL", Constants.ServicesURL);
                startActivity(intent);
                break;

            // Swaps in the guest drawer menu and rewrites the city title. On API 24 and up the
            // two-argument fromHtml with FROM_HTML_MODE_LEGACY is used. A user with a stored
            // userId, always the case on this screen, is then relaunched through restartActivity.
            case R.id.nav_login:
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                MenuItem menuItem = menu.findItem(R.id.nav_location);
                menuItem.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    menuItem.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    menuItem.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                }

                if(!sharedPref.contains("userId")) {
                    intent = new Intent(this, SigninActivity.class);
                    // Sets Constants.activityName to "HomeActivity" just before SigninActivity
                    // starts.
                    Constants.activityName = "HomeActivity";
                    startActivity(intent);
                    finish();
                } else {
                    restartActivity();
                }
                break;

            case R.id.nav_myTickets:
                intent = new Intent(getApplicationContext(), MyTicketsActivity.class);
                // finish() only schedules this activity's removal, so the startActivity after it
                // still launches the target; the next three items use the same pattern.
                finish();
                startActivity(intent);
                break;

            case R.id.nav_myPayments:
                intent = new Intent(getApplicationContext(), MyPaymentsActivity.class);
                finish();
                startActivity(intent);
                break;

            case R.id.nav_myAlerts:
                intent = new Intent(getApplicationContext(), UserAlertsActivity.class);
                finish();
                startActivity(intent);
                break;

            case R.id.nav_myInbox:
                intent = new Intent(getApplicationContext(), InboxActivity.class);
                finish();
                startActivity(intent);
                break;

            case R.id.nav_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you wish to logout?");
                builder.setCancelable(false);
                // Choosing "No" reinflates the signed-in menu and resets the city title before
                // cancelling the dialog.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        navigationView.getMenu().clear();
                        navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                        menu = navigationView.getMenu();
                        MenuItem nav_location = menu.findItem(R.id.nav_location);
                        nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                        dialog.cancel();
                    }
                });

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Logout wipes every preference except the device identifiers, the
                        // isFirst/isNew flags and the city keys, which are read first and written
                        // back, so the chosen city is kept.
                        SharedPreferences sharedPreferences = sharedPref;
                        // This local editor shadows the editor field, so the logout edits go
                        // through a new editor from the same preferences.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        String auserId = sharedPref.getString("auserId", "");
                        String deviceToken = sharedPref.getString("deviceToken", "");
                        String deviceId = sharedPref.getString("deviceId", "");
                        Boolean isFirst = sharedPref.getBoolean("isFirst", false);
                        Boolean isNew = sharedPref.getBoolean("isNew", false);
                        String strCityID = sharedPref.getString("strCityID", "");
                        String strCityName = sharedPref.getString("strCityName", "");
                        // The clear is applied on its own first. The values saved above are then
                        // written back as a separate edit by commit, which runs synchronously
                        // before SigninActivity starts.
                        editor.clear();
                        editor.apply();
                        editor.putString("auserId", auserId);
                        editor.putString("deviceToken", deviceToken);
                        editor.putString("deviceId", deviceId);
                        editor.putBoolean("isFirst", isFirst);
                        editor.putBoolean("isNew", isNew);
                        editor.putString("strCityID", strCityID);
                        editor.putString("strCityName", strCityName);
                        editor.commit();
                        // Unlike the redirects in onCreate and onResume, this intent carries no
                        // isNotify extra.
                        Intent intent = new Intent(MyNotificationsActivity.this, SigninActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                // The dialog is created and kept in field d before the title is set and it is
                // shown.
                d = builder.create();
                d.setTitle("LOGOUT");
                d.show();
                break;

            default:
                break;
        }

        // The drawer is closed for every item, including logout, whose confirmation dialog stays
        // open over the screen.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Called from the network callbacks on the main thread. It needs the three views bound in
     * onCreate, so it must not run before that setup.
     */
    private void displayNoMessages() {
        ll_progress.setVisibility(View.GONE);
        ll_noNotifications.setVisibility(View.VISIBLE);
        ll_mainLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedPref = getSharedPreferences("GalneLixPref", 0);

        if(sharedPref.getString("userId", "").equalsIgnoreCase("")){
            Intent intent = new Intent(MyNotificationsActivity.this, SigninActivity.class);
            intent.putExtra("isNotify", "true");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        new CommonUtilityClass.UnReadNotificationCount(MyNotificationsActivity.this, notifications_badge).execute("");
    }

    @SuppressLint("StaticFieldLeak")
    public class MarkIsRead extends AsyncTask<String, String, String> {
        String notifyID = "";

        /**
         * The private constructor means the task is created only from inside this class, by the
         * row-click handler.
         */
        private MarkIsRead(String _notifyID) {
            notifyID = _notifyID;
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                RequestParams params = new RequestParams();
                // SyncHttpClient runs the POST on doInBackground's worker thread and returns only
                // when the response or failure callback has run. The callbacks turn the body into
                // a string and keep nothing.
                SyncHttpClient client = new SyncHttpClient();
                // The request sends the bean's id as notificationSentID; an id that was never set
                // or was stored as "" is sent as is.
                params.add("notificationSentID", notifyID);
                params.add("userID", sharedPref.getString("userId", ""));
                params.add("platform", Constants.device);
                client.setTimeout(Constants.ConnectionTimeout);
                client.addHeader("key", Constants.sitekey);
                client.post(Constants.SetNotificationIsRead, params,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, byte[] response) {
                                try {
                                    String TextResponse = new String(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int arg0,
                                                  Header[] responseHeaders,
                                                  byte[] errorResponse, Throwable e) {
                                try {
                                    String TextResponse = new String(errorResponse);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is always null and no onPostExecute is defined, so the caller only starts
            // the task and never reads a result.
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            overridePendingTransition (R.anim.slide_from_left, R.anim.slide_to_right);
            Intent i = new Intent(MyNotificationsActivity.this, HomeActivity.class);
            finish();
            startActivity(i);
        } else {
            super.onBackPressed();
            overridePendingTransition (R.anim.slide_from_left, R.anim.slide_to_right);
            finish();
        }
    }
}
