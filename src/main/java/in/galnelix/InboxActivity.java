/*
 * Shows the signed-in user's inbox. It checks for a stored session, fetches the message summaries
 * from the server, binds them to a vertical list, and switches between progress, list, empty and
 * error layouts as the request moves on. The same screen hosts a navigation drawer whose menu,
 * header and city title are rebuilt from SharedPreferences in onCreate and again in onResume, plus
 * a bottom tab bar that moves to sibling screens. SharedPreferences is the state the methods
 * share, and static fields of Constants carry the city and search filters to other screens.
 * Posting first asks the server whether the user may post, and only on success offers an action
 * sheet with two choices.
 */
package in.galnelix;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.adapters.InboxAdapter;
import in.galnelix.beans.InboxItemBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Inbox Activity
 * */
public class InboxActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ActionSheet.MenuItemClickListener {
    /**
     * Opened in onCreate before anything reads it. checkSession, LoadCity, the drawer header,
     * CheckPosting and the logout reset all read from this one store, and editor is an editor over
     * it, taken once the session check has passed.
     */
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    /**
     * HTML fragment appended after the city name in the drawer's location item. It is set in
     * onCreate before the first title is built and is reused each time the drawer menu is
     * re-inflated.
     */
    private String changeCity;
    RecyclerView rv_myInbox;
    RecyclerView.LayoutManager myInboxLM;
    InboxAdapter inboxAdapter;
    InboxItemBeans inboxBeans;
    InputMethodManager imm = null;
    TextView tv_userEmail, tv_userName, txt_appName;
    Typeface tf;
    String userId;
    LinearLayout ll_errorMessage, ll_mainLayout, ll_no_messages, add_post_tab;
    RelativeLayout ll_progress;
    /**
     * Stays empty unless the launching intent carries a notifyID extra; a non-empty value starts
     * the mark-as-read task once per onCreate.
     */
    String notifyID = "";
    LinearLayout home_tab, my_feeds_tab, inbox_tab, notification_tab;
    TextView notifications_badge;
    TextView tv_home_tab, tv_my_feeds_tab, tv_inbox_tab, tv_add_tab, tv_notifications_tab;
    CircleImageView iv_notifyDot;
    DrawerLayout drawer;
    NavigationView navigationView;
    Menu menu;
    /**
     * Replaced by a new list at the start of every GetInboxMessages call, so a reload from
     * onRestart fills a fresh list instead of adding to the rows already shown.
     */
    private ArrayList<InboxItemBeans> arrayList_InboxBeans;
    private DividerItemDecoration dividerItemDecoration;
    private CircleImageView iv_profilePic;
    /**
     * Returns true only when the userId key exists and both userId and profileSlug hold non-empty
     * strings. For example, userId "12" with profileSlug "" gives false. A store with no userId
     * key also gives false, because the outer test fails and the initial false is returned.
     */
    public boolean checkSession() {
        Boolean isloginSession = false;
        if (sharedPref.contains("userId")) {
            if (sharedPref.getString("userId", "").isEmpty() || sharedPref.getString("profileSlug", "").isEmpty()) {
                isloginSession = false;
            } else {
                isloginSession = true;
            }
        }
        return isloginSession;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setup step runs inside this try, so an exception in any step skips all the
        // remaining steps of onCreate, including the listeners set at the end.
        try {
            setContentView(R.layout.activity_inbox);
            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            notifications_badge = (TextView) findViewById(R.id.notifications_badge);
            // The unread-count task starts before the session check, so it is also launched when
            // the screen immediately redirects to sign-in.
            new CommonUtilityClass.UnReadNotificationCount(InboxActivity.this, notifications_badge).execute("");
            // An invalid session sends the user to sign-in and finishes this screen. finish()
            // does not stop onCreate, so it returns here and no later step runs in a logged-out
            // state.
            if (!checkSession()) {
                Intent myIntent = new Intent(getApplicationContext(), SigninActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                finish();
                return;
            }
            Bundle extras = getIntent().getExtras();
            // A launch can carry a notifyID extra. The getString default keeps notifyID empty when
            // the key is absent, and CommonUtilityClass.isEmpty decides on that whether the
            // mark-as-read task starts.
            if (extras != null) {
                notifyID = extras.getString("notifyID", "");
                if (!CommonUtilityClass.isEmpty(notifyID)) {
                    //Mark notification as Read
                    new CommonUtilityClass.MarkIsRead(notifyID, InboxActivity.this).execute("");
                }
            }
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            txt_appName = (TextView) findViewById(R.id.txt_appName);
            rv_myInbox = (RecyclerView) findViewById(R.id.rv_myInboxSummary);
            ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
            ll_mainLayout = (LinearLayout) findViewById(R.id.ll_mainLayout);
            ll_no_messages = (LinearLayout) findViewById(R.id.ll_no_messages);
            ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
            home_tab = (LinearLayout) findViewById(R.id.home_tab);
            my_feeds_tab = (LinearLayout) findViewById(R.id.my_feeds_tab);
            add_post_tab = (LinearLayout) findViewById(R.id.add_post_tab);
            inbox_tab = (LinearLayout) findViewById(R.id.inbox_tab);
            notification_tab = (LinearLayout) findViewById(R.id.notification_tab);
            tv_home_tab = (TextView) findViewById(R.id.tv_home_tab);
            tv_inbox_tab = (TextView) findViewById(R.id.tv_inbox_tab);
            tv_add_tab = (TextView) findViewById(R.id.tv_add_tab);
            tv_my_feeds_tab = (TextView) findViewById(R.id.tv_my_feeds_tab);
            tv_notifications_tab = (TextView) findViewById(R.id.tv_notifications_tab);
            // userId is read once here and GetInboxMessages sends this copy, while CheckPosting
            // reads the preference again on each call.
            userId = sharedPref.getString("userId", "");
            // The editor is taken here, before LoadCity runs below, because LoadCity writes
            // default city values through it.
            editor = sharedPref.edit();
            txt_appName.setText("My Inbox");
            // The font is loaded once from assets and applied to the title and the five tab
            // labels.
            tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            txt_appName.setTypeface(tf);
            tv_home_tab.setTypeface(tf);
            tv_inbox_tab.setTypeface(tf);
            tv_add_tab.setTypeface(tf);
            tv_my_feeds_tab.setTypeface(tf);
            tv_notifications_tab.setTypeface(tf);
            //Load the City from the Preferences
            LoadCity();
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            changeCity = "<font color='#ff8030'>: Change City</font>";
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Calling syncState after registering the toggle makes the toolbar's drawer icon match
            // whether the drawer is open or closed.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            // A stored userId key swaps in the signed-in drawer menu. menu is fetched again just
            // after, so in either case it refers to whichever menu is current.
            if (sharedPref.contains("userId")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                menu = navigationView.getMenu();
            }
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.setVerticalScrollBarEnabled(false);
            menu = navigationView.getMenu();
            // Html.fromHtml renders the font tag in changeCity, so the item reads as the city name
            // followed by a coloured suffix.
            menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
            // The header is inflated after the menu, and its three views are looked up from the
            // header view rather than from the activity layout.
            View hView = navigationView.inflateHeaderView(R.layout.activity_nav_header_home);
            tv_userName = (TextView) hView.findViewById(R.id.tv_userName);
            tv_userEmail = (TextView) hView.findViewById(R.id.tv_userEmail);
            iv_profilePic = (CircleImageView) hView.findViewById(R.id.profile_image);
            if (sharedPref.contains("userId")) {
                if (!sharedPref.getString("userName", "").equals("")) {
                    tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
                }
                if (!sharedPref.getString("email", "").equals("")) {
                    email = sharedPref.getString("email", "");
                    tv_userEmail.setVisibility(View.VISIBLE);
                    tv_userEmail.setText(email);
                }
                String profilePic = sharedPref.getString("profilePic", "");
                if (!profilePic.equalsIgnoreCase("")) {
                    // NO_CACHE makes Picasso skip its disk cache lookup, so a changed picture at
                    // the same URL is fetched again on each load. The bundled drawable is the
                    // placeholder while it downloads and the image used when no picture URL is
                    // stored.
                    Picasso.with(getApplicationContext())
                            .load(profilePic)
                            .placeholder(R.drawable.profile_img)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .fit()
                            .into(iv_profilePic);
                } else {
                    Picasso.with(getApplicationContext())
                            .load(R.drawable.profile_img)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .fit()
                            .into(iv_profilePic);
                }
            } else {
                tv_userName.setText("Welcome Guest!");
                tv_userEmail.setVisibility(View.GONE);
            }
            // The inbox is fetched only when ConnectivityReceiver reports a connection. Otherwise
            // a non-cancelable alert is shown and no request is made, so the layouts keep their
            // initial visibility.
            if (ConnectivityReceiver.isConnected()) {
                GetInboxMessages();
            } else {
                // display error
                final Dialog dialog = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", InboxActivity.this
                );
                dialog.setCancelable(false);
                dialog.show();
            }
            // The add tab does not open a posting screen directly. It first runs the server check
            // in CheckPosting, which decides between the action sheet and a refusal dialog.
            add_post_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckPosting();
                }
            });

            // CLEAR_TOP removes the activities above an existing HomeActivity in the task; this
            // screen is finished either way.
            home_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent hIntent = new Intent(InboxActivity.this, HomeActivity.class);
                    hIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(hIntent);
                    finish();
                }
            });
            my_feeds_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myPosts = new Intent(InboxActivity.this, MyPostsActivity.class);
                    startActivity(myPosts);
                    finish();
                }
            });
            // Tapping the inbox tab here starts a new instance and finishes this one, which reruns
            // onCreate and so reloads the messages.
            inbox_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myInbox = new Intent(InboxActivity.this, InboxActivity.class);
                    startActivity(myInbox);
                    finish();
                }
            });
            notification_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent notifyIntent = new Intent(InboxActivity.this, MyNotificationsActivity.class);
                    startActivity(notifyIntent);
                    finish();
                }
            });
        } catch (Exception oe) {
        }
    }

    /**
     * Builds the two-item sheet with this activity as its click listener, so a tap comes back to
     * onItemClick with the item's position. A tap outside the menu dismisses it.
     */
    public void showActionSheet() {
        ActionSheet actionSheet = new ActionSheet(InboxActivity.this);
        actionSheet.setCancelButtonTitle("Cancel");
        actionSheet.addItems("Write Something", "Sell Something");
        actionSheet.setItemClickListener(this);
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    /**
     * Positions follow the order given to addItems in showActionSheet: 0 is "Write Something" and
     * 1 is "Sell Something". Any other position starts nothing. Reordering addItems needs the same
     * change here.
     */
    @Override
    public void onItemClick(int itemPosition) {
        if (itemPosition == 0) {
            Intent addPost = new Intent(InboxActivity.this, AddPostActivity.class);
            startActivity(addPost);
        } else if (itemPosition == 1) {
            Intent sellSomething = new Intent(InboxActivity.this, SellPostActivity.class);
            startActivity(sellSomething);
        }
    }

    /**
     * Asks the server whether the stored user may post, sending userID and platform with the key
     * header and the shared connection timeout. The outcome arrives later on the response handler,
     * so this method returns before anything is shown.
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
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                    try {
                        String res = new String(arg2);
                        JSONObject jobj = new JSONObject(res);
                        // The response's type field picks the outcome. "success" opens the action
                        // sheet, "warning" and "blocked" show the same dialog layout with a
                        // different first line, and any other type shows nothing. A body that is
                        // not JSON, or that lacks type, ends in the empty catch below.
                        if (jobj.getString("type").equalsIgnoreCase("success")) {
                            setTheme(R.style.ActionSheetStyle);
                            showActionSheet();
                        } else if (jobj.getString("type").equalsIgnoreCase("warning")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(InboxActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.let_us_know_dialog, null);
                            builder.setView(dialogView);
                            TextView line1 = (TextView) dialogView.findViewById(R.id.tv_line1);
                            line1.setText(R.string.limit_warning);
                            final TextView letUsKnow = (TextView) dialogView.findViewById(R.id.tv_let_us_know);
                            letUsKnow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ACTION_SENDTO with a bare mailto: URI limits the targets to
                                    // email apps and pre-fills the recipient. resolveActivity
                                    // skips the launch on a device with no such app, where
                                    // startActivity would throw ActivityNotFoundException.
                                    Intent i = new Intent(Intent.ACTION_SENDTO);
                                    i.setData(Uri.parse("mailto:")); // only email apps should handle this
                                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                                    if (i.resolveActivity(getPackageManager()) != null) {
                                        startActivity(i);
                                    }
                                    // onBackPressed runs whether or not a mail app opened, so the
                                    // screen goes back (to HomeActivity when it is the task root).
                                    // The dialog's own OK button only dismisses the dialog.
                                    onBackPressed();
                                }
                            });
                            builder.setTitle("Sorry!");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else if (jobj.getString("type").equalsIgnoreCase("blocked")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(InboxActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.let_us_know_dialog, null);
                            builder.setView(dialogView);
                            TextView line1 = (TextView) dialogView.findViewById(R.id.tv_line1);
                            line1.setText(R.string.user_blocked);
                            final TextView letUsKnow = (TextView) dialogView.findViewById(R.id.tv_let_us_know);
                            letUsKnow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(Intent.ACTION_SENDTO);
                                    i.setData(Uri.parse("mailto:")); // only email apps should handle this
                                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                                    if (i.resolveActivity(getPackageManager()) != null) {
                                        startActivity(i);
                                    }
                                    onBackPressed();
                                }
                            });
                            builder.setTitle("Sorry!");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    try {
                        String res = new String(arg2);
                    } catch (Exception jo) {
                        jo.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Make a Service Call to Your Site to Get Inbox Messages
    private void GetInboxMessages() {
        // Starts one inbox fetch and reports the outcome only through layout visibility: at each
        // point the code settles, exactly one of the progress, list, empty-prompt or error layouts
        // is visible. It is called from onCreate when online and from onRestart on every return to
        // this screen.
        try {
            //hide error, main and empty layout and show progress layout
            ll_progress.setVisibility(View.VISIBLE);
            ll_errorMessage.setVisibility(View.GONE);
            ll_no_messages.setVisibility(View.GONE);
            ll_mainLayout.setVisibility(View.GONE);
            arrayList_InboxBeans = new ArrayList<>();
            String url = "";
            url = Constants.GetInbox;
            RequestParams params = new RequestParams();
            params.add("userID", userId);
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            // Uses a fixed 6000 ms timeout rather than Constants.ConnectionTimeout, which
            // CheckPosting uses.
            client.setTimeout(6000);
            client.addHeader("key", Constants.sitekey);
            // Sent as a POST with userID and platform form fields and the key header. The handler
            // callbacks run later, after this method has returned with the progress layout
            // showing.
            client.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    try {
                        JSONArray jsonResponse = null;
                        String res = new String(arg2);
                        JSONObject jobj = new JSONObject(res);
                        // Only a response carrying a data key changes the layouts here. A data
                        // array of length zero shows the empty prompt, and a non-JSON body falls
                        // to the catch and shows the error layout.
                        if (jobj.has("data")) {
                            jsonResponse = jobj.getJSONArray("data");
                            if (jsonResponse.length() > 0) {
                                // hide progress and show main layout
                                ll_progress.setVisibility(View.GONE);
                                ll_no_messages.setVisibility(View.GONE);
                                ll_errorMessage.setVisibility(View.GONE);
                                ll_mainLayout.setVisibility(View.VISIBLE);
                                // Every listed field is read with getString, so one message
                                // missing any key throws and the whole load stops in the catch
                                // with the error layout shown.
                                for (int i = 0; i < jsonResponse.length(); i++) {
                                    JSONObject json_data = jsonResponse.getJSONObject(i);
                                    inboxBeans = new InboxItemBeans();
                                    inboxBeans.setFromName(json_data.getString("fromName"));
                                    inboxBeans.setFromPic(json_data.getString("fromPic"));
                                    inboxBeans.setSubject(json_data.getString("subject"));
                                    inboxBeans.setEnquiryTypeID(json_data.getString("enquiryTypeID"));
                                    inboxBeans.setEnquiryHash(json_data.getString("enquiryHash"));
                                    // The message text is trimmed before it is stored, so leading
                                    // or trailing whitespace from the server does not reach the
                                    // row.
                                    inboxBeans.setMessage(json_data.getString("message").trim());
                                    inboxBeans.setDateTime(json_data.getString("dateTime"));
                                    inboxBeans.setUnread(json_data.getString("unread"));
                                    inboxBeans.setEnquiryType(json_data.getString("enquiryType"));
                                    arrayList_InboxBeans.add(inboxBeans);

                                    // This block runs inside the loop, once after each message is
                                    // added. For 3 messages it builds 3 adapters, each over the
                                    // same growing list, and the view keeps the last one, which
                                    // covers all 3 rows.
                                    if (arrayList_InboxBeans.size() > 0) {
                                        inboxAdapter = new InboxAdapter(InboxActivity.this, arrayList_InboxBeans);
                                        dividerItemDecoration = new DividerItemDecoration(
                                                rv_myInbox.getContext(), DividerItemDecoration.VERTICAL);
                                        rv_myInbox.setHasFixedSize(false);
                                        myInboxLM = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                        rv_myInbox.setLayoutManager(myInboxLM);
                                        rv_myInbox.setAdapter(inboxAdapter);
                                    }
                                }
                            } else {
                                // hide progress and main layout and show prompt layout
                                ll_progress.setVisibility(View.GONE);
                                ll_no_messages.setVisibility(View.VISIBLE);
                                ll_errorMessage.setVisibility(View.GONE);
                                ll_mainLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception jo) {
                        // Any parse failure lands here, including a missing field in one message.
                        // Rows already added stay in the list, but the list layout is hidden and
                        // the error layout is shown.
                        ll_progress.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        ll_no_messages.setVisibility(View.GONE);
                        ll_mainLayout.setVisibility(View.GONE);
                        jo.printStackTrace();
                    }
                }

                // A network error, a timeout or an error status arrives here. The body bytes are
                // not read; only the error layout is shown.
                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    try {
                        // hide progress, main and empty layouts and show error layout
                        ll_progress.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        ll_no_messages.setVisibility(View.GONE);
                        ll_mainLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        ll_progress.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        ll_no_messages.setVisibility(View.GONE);
                        ll_mainLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            // Reached only if building or sending the request throws synchronously. The result is
            // the same error layout as a failed response.
            ll_progress.setVisibility(View.GONE);
            ll_errorMessage.setVisibility(View.VISIBLE);
            ll_no_messages.setVisibility(View.GONE);
            ll_mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills Constants.strCityName and Constants.strCityID from preferences, seeding defaults on
     * first use. If either key is stored, both are read and a missing one takes its fallback: a
     * stored ID "4" with no name gives the fallback name with ID "4". The else-if is reached only
     * when neither key exists. Then both getString calls return "", so its test always holds, and
     * the defaults are written and committed before being read back.
     */
    private void LoadCity() {
        if (sharedPref.contains("strCityName") || sharedPref.contains("strCityID")) {
            Constants.strCityName = sharedPref.getString("strCityName", "Hyderabad");
            Constants.strCityID = sharedPref.getString("strCityID", "1");
        } else if (sharedPref.getString("strCityName", "").equalsIgnoreCase("")
                || sharedPref.getString("strCityID", "").equalsIgnoreCase("")) {
            //Keep Hyderabad as default
            editor.putString("strCityName", "Hyderabad");
            editor.putString("strCityID", "1");
            editor.commit();
            Constants.strCityID = sharedPref.getString("strCityID", "");
            Constants.strCityName = sharedPref.getString("strCityName", "");
        }
    }

    /**
     * Closes the drawer and starts the screen for the chosen item. It always returns true, so
     * NavigationView treats the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        switch (id) {
            case R.id.nav_home:
                Intent myIntent = new Intent(getApplicationContext(), HomeActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                break;
            // These entries call finish before startActivity. The new screen still starts, because
            // finish only schedules this activity's end.
            case R.id.nav_myPayments:
                Intent paymentsIntent = new Intent(getApplicationContext(), MyPaymentsActivity.class);
                finish();
                startActivity(paymentsIntent);
                break;
            case R.id.nav_myTickets:
                Intent myTickets = new Intent(getApplicationContext(), MyTicketsActivity.class);
                finish();
                startActivity(myTickets);
                break;
            case R.id.nav_myAlerts:
                Intent myAlerts = new Intent(getApplicationContext(), UserAlertsActivity.class);
                finish();
                startActivity(myAlerts);
                break;
            case R.id.nav_myFeeds:
                startActivity(new Intent(InboxActivity.this, MyPostsActivity.class));
                finish();
                break;
            case R.id.nav_myInbox:
                Intent inboxIntent = new Intent(getApplicationContext(), InboxActivity.class);
                finish();
                startActivity(inboxIntent);
                break;
            // Search entries overwrite the shared static filter fields in Constants before
            // starting SearchResultsActivity with an empty keyword. Values left by other screens
            // in the reset fields therefore do not carry over; only some cases also clear
            // strCategory.
            case R.id.nav_schools:
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "1";
                Constants.strSearchQuery = "";
                Intent search = new Intent(getApplicationContext(), SearchResultsActivity.class);
                search.putExtra("keyword", "");
                startActivity(search);
                break;
            case R.id.nav_funPlaces:
                Constants.strAreaFilter = "0";
                Constants.strListingType = "2";
                Constants.strCategoryFilter = "36,29";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";
                Intent funsearch = new Intent(getApplicationContext(), SearchResultsActivity.class);
                funsearch.putExtra("keyword", "");
                startActivity(funsearch);
                break;
            case R.id.nav_events:
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "0";
                Constants.strSearchQuery = "";
                Intent eventsearch = new Intent(getApplicationContext(), SearchResultsActivity.class);
                eventsearch.putExtra("keyword", "");
                startActivity(eventsearch);
                break;
            case R.id.nav_summerCamps:
                Constants.strAreaFilter = "0";
                Constants.strListingType = "0";
                Constants.strCategoryFilter = "23";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";
                Intent campssearch = new Intent(getApplicationContext(), SearchResultsActivity.class);
                campssearch.putExtra("keyword", "");
                startActivity(campssearch);
                break;
            case R.id.nav_classes:
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "2";
                Constants.strSearchQuery = "";
                Intent csearch = new Intent(getApplicationContext(), SearchResultsActivity.class);
                csearch.putExtra("keyword", "");
                startActivity(csearch);
                break;
            // The web entries share one screen, told apart by the serviceType extra and loaded
            // from the URL extra.
            case R.id.nav_blog:
                Intent blogIntent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                blogIntent.putExtra("serviceType", "blog");
                blogIntent.putExtra("URL", Constants.BlogURL);
                startActivity(blogIntent);
                break;
            case R.id.nav_services:
                Intent servicesIntent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                servicesIntent.putExtra("serviceType", "services");
                servicesIntent.putExtra("URL", Constants.ServicesURL);
                startActivity(servicesIntent);
                break;
            case R.id.nav_store:
                Intent storeIntent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                storeIntent.putExtra("serviceType", "store");
                storeIntent.putExtra("URL", Constants.GalneLixStore);
                startActivity(storeIntent);
                break;
            case R.id.nav_feedback:
                Intent feedbackIntent = new Intent(getApplicationContext(), FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            // Shares the store link as plain text through the system chooser, so the user picks
            // the target app.
            case R.id.nav_shareApp:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = Constants.GalneLixPlayLink;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "GalneLix Android App");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            // The market: URI needs a store app. Without one, startActivity throws
            // ActivityNotFoundException, which is caught and only printed, so the tap shows
            // nothing.
            case R.id.nav_rateApp:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + "in.galnelix")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.nav_downloads:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Constants.DownloadCenter)));
                break;
            case R.id.nav_about:
                Intent aboutIntent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                aboutIntent.putExtra("serviceType", "about");
                aboutIntent.putExtra("URL", Constants.AboutURL);
                startActivity(aboutIntent);
                break;
            // Logout asks for confirmation in a non-cancelable dialog, so back and outside taps
            // cannot dismiss it and one of the two buttons must be pressed.
            case R.id.nav_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you wish to logout?");
                builder.setCancelable(false);

                // No keeps the session but re-inflates the signed-in menu and restores the city
                // title before cancelling the dialog.
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                                menu = navigationView.getMenu();
                                menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                                dialog.cancel();
                            }
                        });
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // These values are read into locals before clearing, because the
                                // first commit removes every key. They are written back
                                // afterwards, so device identity, first-run flags and the chosen
                                // city survive logout while the session keys do not.
                                String auserID = sharedPref.getString("auserId", "");
                                String deviceToken = sharedPref.getString("deviceToken", "");
                                String deviceId = sharedPref.getString("deviceId", "");
                                Boolean isFirst = sharedPref.getBoolean("isFirst", false);
                                Boolean isNew = sharedPref.getBoolean("isNew", false);
                                String strCityID = sharedPref.getString("strCityID", "");
                                String strCityName = sharedPref.getString("strCityName", "");
                                // commit is synchronous, so the store is already empty when the
                                // saved values are put back and committed a second time.
                                editor.clear();
                                editor.commit();
                                editor.putString("auserId", auserID);
                                editor.putString("deviceToken", deviceToken);
                                editor.putString("deviceId", deviceId);
                                editor.putBoolean("isFirst", isFirst);
                                editor.putBoolean("isNew", isNew);
                                editor.putString("strCityID", strCityID);
                                editor.putString("strCityName", strCityName);
                                editor.commit();
                                Intent lIntent = new Intent(InboxActivity.this, SigninActivity.class);
                                // CLEAR_TOP removes the activities above sign-in only if it is
                                // already in the task; this screen is finished here.
                                lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(lIntent);
                                finish();
                            }
                        });
                // The created dialog is kept in field d before it is shown.
                d = builder.create();
                d.setTitle("LOGOUT");
                d.show();
                break;
            // Switches the drawer to the guest menu first. With no stored userId it opens sign-in
            // with Constants.activityName set to "HomeActivity" and finishes. Otherwise it
            // restarts this screen, whose onResume then puts back the signed-in menu.
            case R.id.nav_login:
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                if (!sharedPref.contains("userId")) {
                    Intent loginIntent = new Intent(this, SigninActivity.class);
                    Constants.activityName = "HomeActivity";
                    startActivity(loginIntent);
                    finish();
                } else {
                    restartActivity();
                }
                break;
            case R.id.nav_terms:
                Intent termsIntent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                termsIntent.putExtra("serviceType", "terms & privacy");
                termsIntent.putExtra("URL", Constants.TermsURL);
                startActivity(termsIntent);
                break;
        }
        return true;
    }

    /**
     * Holds the most recent logout dialog; it is assigned only in the logout case.
     */
    AlertDialog d;
    /**
     * Email last shown in the drawer header. It stays empty until a non-empty stored email is
     * found in onCreate or onResume.
     */
    String email = "";

    /**
     * Relaunches this screen with the intent that started it, so its extras, including any
     * notifyID, are read again by the new instance's onCreate.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * onRestart runs only when coming back to this activity after it was stopped, and before
     * onResume, so the inbox is reloaded each time the user returns.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        GetInboxMessages();
    }

    /**
     * Rebuilds the drawer on every resume, including the first one right after onCreate, so a
     * sign-in or sign-out on another screen shows here. A stored userId gives the signed-in menu
     * and a refreshed header; otherwise the guest menu is used. LoadCity runs first, so the
     * location title picks up a city changed elsewhere.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            LoadCity();
            if (sharedPref.contains("userId")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                if (sharedPref.contains("userId")) {
                    if (!sharedPref.getString("userName", "").equals("")) {
                        tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
                    }
                    if (!sharedPref.getString("email", "").equals("")) {
                        email = sharedPref.getString("email", "");
                        tv_userEmail.setVisibility(View.VISIBLE);
                        tv_userEmail.setText(email);
                    }
                    String profilePic = sharedPref.getString("profilePic", "");
                    if (!profilePic.equalsIgnoreCase("")) {
                        Picasso.with(getApplicationContext())
                                .load(profilePic)
                                .placeholder(R.drawable.profile_img)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .fit()
                                .into(iv_profilePic);
                    } else {
                        Picasso.with(getApplicationContext())
                                .load(R.drawable.profile_img)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .fit()
                                .into(iv_profilePic);
                    }
                } else {
                    tv_userName.setText("Welcome Guest!");
                    tv_userEmail.setVisibility(View.GONE);
                }
            } else {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
            }
        } catch (Exception e) {
        }
    }

    /**
     * When this is the task's only activity, back opens HomeActivity instead of leaving the app.
     * Otherwise the normal back handling runs, followed by finish, with the same slide animation
     * in both cases.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            Intent myIntent = new Intent(this, HomeActivity.class);
            finish();
            startActivity(myIntent);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            finish();
        }
    }

}
