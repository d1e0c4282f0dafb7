/*
 * Shows the signed-in user's fee payment history as a list fetched from the server, and hosts the
 * app's navigation drawer. onCreate reads the session from a private preference file and, if there
 * is none, sends the user to sign-in. Otherwise it binds the views, requests the payments when
 * online, and builds the drawer menu and header from stored profile values. LoadMyPayments
 * switches among four views (progress, list, no-payments and error) as the request runs and ends.
 * Drawer taps mostly write search filters into static Constants fields and start other screens,
 * and logout clears preferences except a kept set. onResume reloads the city into Constants and
 * rebuilds the drawer from preferences each time the screen returns.
 */
package in.galnelix;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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

import in.galnelix.adapters.MyTicketsAdapter;
import in.galnelix.beans.MyTicketsBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener so that onNavigationItemSelected below receives taps;
 * onCreate registers this activity as that listener.
 */
public class MyPaymentsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    TextView txt_appName, tv_schools_click, tv_activities_click,tv_userName,tv_userEmail;
    RecyclerView rv_myPaymentSummary;
    LinearLayout ll_no_payments, ll_mainLayout,ll_errorMessage;
    RelativeLayout rl_progress;
    private NetworkInfo netinfo = null;
    private NetworkInfo wifiinfo = null;
    String eventStartDate, eventEndDate, eventStartTime, eventEndTime;
    RecyclerView.LayoutManager myTicketsLM;
    MyTicketsBean myTicketsBean;
    MyTicketsAdapter myTicketsAdapter;
    /**
     * Rows handed to the adapter; created in onCreate only on the online branch, then appended to
     * by LoadMyPayments and never cleared.
     */
    private ArrayList<MyTicketsBean> arrayList_myTicketsBean;
    CircleImageView iv_profilePic;
    /**
     * Opened in onCreate and read by every method here, so each of them assumes onCreate has
     * already run.
     */
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    InputMethodManager imm = null;
    /**
     * userId is read once in onCreate and sent by LoadMyPayments; orderDate holds each row's date
     * while the payment loop reformats it.
     */
    String userId = "", orderDate = "";
    String email = "";
    /**
     * HTML suffix added after the city name in the drawer's location item; built in onCreate and
     * reused by each menu rebuild.
     */
    private String changeCity;
    DrawerLayout drawer;
    NavigationView navigationView;
    /**
     * Reassigned every time the drawer menu is cleared and re-inflated, so it always points at the
     * current menu.
     */
    Menu menu;
    AlertDialog d;

    Typeface tf;


    /**
     * Returns true only when the userId key exists and both userId and profileSlug hold non-empty
     * strings; a missing key, or either value empty, gives false. onCreate calls it before binding
     * any view.
     */
    public boolean checkSession() {
        Boolean result = false;
        if (sharedPref.contains("userId")) {
            if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_mypayments);
            // Mode 0 is MODE_PRIVATE; this one file holds the session, profile and city values
            // that the whole class reads.
            sharedPref = getSharedPreferences("GalneLixPref", 0);
            // The editor is kept in a field because LoadCity later writes the default city through
            // it.
            editor = sharedPref.edit();
            editor.apply();
            // After finish() onCreate returns, so nothing below runs for a signed-out user
            // before the activity is torn down.
            if (!checkSession()) {
                Intent i = new Intent(getApplicationContext(), SigninActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return;
            }

            rv_myPaymentSummary = (RecyclerView) findViewById(R.id.rv_myPaymentSummary);
            ll_no_payments = findViewById(R.id.ll_no_payments);
            ll_mainLayout = findViewById(R.id.ll_mainLayout);
            ll_errorMessage = findViewById(R.id.ll_errorMessage);
            rl_progress = findViewById(R.id.rl_progress);
            txt_appName = (TextView) findViewById(R.id.txt_appName);
            tv_schools_click = (TextView) findViewById(R.id.tv_schools_click);
            tv_activities_click = (TextView) findViewById(R.id.tv_activities_click);

            // Stored in a field so that LoadMyPayments can send it as the userID request
            // parameter.
            userId = sharedPref.getString("userId", "");
            txt_appName.setText("My Payments");

            // The row list is created only here, just before LoadMyPayments needs it; offline, a
            // non-cancelable alert is shown and no request is made.
            if (ConnectivityReceiver.isConnected()) {
                arrayList_myTicketsBean = new ArrayList<MyTicketsBean>();
                LoadMyPayments();

            } else {

                Dialog dialog = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", MyPaymentsActivity.this);
                dialog.setCancelable(false);
                dialog.show();

            }

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Html.fromHtml later turns this font tag into a colored span, so the location item
            // reads as the city name followed by ": Change City" in that color.
            changeCity = "<font color='#ff8030'>" + ": Change City" + "</font>";

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle ties the toolbar's drawer button to the drawer, and syncState sets the
            // icon to match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            navigationView = (NavigationView) findViewById(R.id.nav_view);

            // Swaps in the signed-in menu; menu is read again just below, so it refers to the
            // current menu whether or not this branch runs.
            if (sharedPref.contains("userId")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                menu = navigationView.getMenu();
            }

            navigationView.setNavigationItemSelectedListener(this);
            navigationView.setVerticalScrollBarEnabled(false);
            menu = navigationView.getMenu();
            // The inflated menu must contain the location item, or findItem returns null and
            // setTitle throws into the catch that ends onCreate, which also skips the header setup
            // below.
            menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
            // inflateHeaderView adds a new header on each call, so it runs once here; onResume
            // only updates the views found in this header.
            View headerView = navigationView.inflateHeaderView(R.layout.activity_nav_header_home);
            tv_userName = (TextView) headerView.findViewById(R.id.tv_userName);
            tv_userEmail = (TextView) headerView.findViewById(R.id.tv_userEmail);
            iv_profilePic = (CircleImageView) headerView.findViewById(R.id.profile_image);

            if (sharedPref.contains("userId")) {
                // The greeting appears only when userName is non-empty, but its text uses
                // firstName.
                if (!sharedPref.getString("userName", "").equals("")) {
                    tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
                }

                if (!sharedPref.getString("email", "").equals("")) {

                    email = sharedPref.getString("email", "");
                    tv_userEmail.setVisibility(View.VISIBLE);
                    tv_userEmail.setText(email);
                }

                // NO_CACHE makes Picasso skip its disk cache and fetch over the network, so a
                // changed photo at the same URL shows up; an empty value loads the bundled
                // placeholder drawable instead.
                String profilePic = sharedPref.getString("profilePic", "");
                if (!profilePic.equalsIgnoreCase("")) {
                    Picasso.with(getApplicationContext()).load(profilePic).placeholder(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);

                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);

                }

                // Both quick links overwrite the static search filters in Constants and then start
                // SearchResultsActivity with an empty keyword; they differ only in strListingType,
                // "1" here and "2" for the activities link.
                tv_schools_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constants.strAreaFilter = "0";
                        Constants.strCategoryFilter = "0";
                        Constants.strListingType = "1";
                        Constants.strSearchQuery = "";
                        Intent intent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                        intent.putExtra("keyword", "");
                        startActivity(intent);
                    }
                });

                tv_activities_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constants.strAreaFilter = "0";
                        Constants.strCategoryFilter = "0";
                        Constants.strListingType = "2";
                        Constants.strSearchQuery = "";
                        Intent intent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                        intent.putExtra("keyword", "");
                        startActivity(intent);
                    }
                });

            } else {
                tv_userName.setText("Welcome Guest!");
                tv_userEmail.setVisibility(View.GONE);
            }


        } catch (Exception e) {

        }

    }

    /**
     * Shows only the progress view and issues one GET; the response handler then leaves exactly
     * one of the list, no-payments or error views visible. It relies on userId and
     * arrayList_myTicketsBean set by onCreate, and it appends rows without clearing the list.
     */
    protected void LoadMyPayments() {
        try {
            rl_progress.setVisibility(View.VISIBLE);
            ll_mainLayout.setVisibility(View.GONE);
            ll_no_payments.setVisibility(View.GONE);
            ll_errorMessage.setVisibility(View.GONE);

            // With a GET, RequestParams are encoded into the URL query string.
            RequestParams params = new RequestParams();
            params.add("userID",userId);
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout is in milliseconds, so six seconds; a timeout ends in onFailure and
            // shows the error view.
            client.setTimeout(6000);
            // The site key travels as a custom request header named key.
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.GetMyPayments, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String responseString = new String(bytes);
                        JSONObject jsonObject = new JSONObject(responseString);


                        // A missing "type" key throws, and the catch below shows the error
                        // view.
                        if (jsonObject.getString("type").equalsIgnoreCase("success")) {

                            // A success response without "feePayments" shows the no-payments
                            // view.
                            if (jsonObject.has("feePayments")) {
                                JSONArray feePaymentsArray = jsonObject.getJSONArray("feePayments");
                                // An empty array is treated like a missing one and falls to the
                                // no-payments branch below.
                                if (feePaymentsArray.length() > 0) {

                                    // The list is shown before the rows are parsed; a failure
                                    // while parsing hides it again in the catch.
                                    rl_progress.setVisibility(View.GONE);
                                    ll_no_payments.setVisibility(View.GONE);
                                    ll_errorMessage.setVisibility(View.GONE);
                                    ll_mainLayout.setVisibility(View.VISIBLE);

                                    // Each getString throws on a missing key, and parse throws on
                                    // an unreadable date. Either jumps to the catch, which shows
                                    // the error view; the rows already added are kept but no
                                    // adapter is set.
                                    for (int j = 0; j < feePaymentsArray.length(); j++) {
                                        JSONObject feePayment = feePaymentsArray.getJSONObject(j);
                                        // A new bean is made for each row; the field keeps only
                                        // the latest one, while the list keeps them all.
                                        myTicketsBean = new MyTicketsBean();
                                        myTicketsBean.setAmount(feePayment.getString("totalAmount"));
                                        orderDate = feePayment.getString("dateAdded");
                                        // Both formats are rebuilt for each row. parse reads only
                                        // the leading yyyy-MM-dd text, so a value with a trailing
                                        // time still parses. The output is the day, a three-letter
                                        // month and a four-digit year, so a month of 03 becomes
                                        // Mar. Locale.US keeps the month name in English whatever
                                        // the device language.
                                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                        Date date = originalFormat.parse(orderDate);
                                        orderDate = targetFormat.format(date);
                                        myTicketsBean.setOrderDate(orderDate);
                                        myTicketsBean.setTxnid(feePayment.getString("txnID"));
                                        myTicketsBean.setStatus(feePayment.getString("status"));
                                        myTicketsBean.setPurpose(feePayment.getString("paymentPurpose"));
                                        // Each row gets the fixed listingType value listing, and
                                        // listName is stored as the bean's event name.
                                        myTicketsBean.setListingType("listing");
                                        myTicketsBean.setEventName(feePayment.getString("listName"));
                                        arrayList_myTicketsBean.add(myTicketsBean);
                                    }

                                    // This is reached only with at least one row, because the
                                    // array was non-empty and a failure in any row jumps to the
                                    // catch before this point.
                                    if (arrayList_myTicketsBean.size() > 0) {

                                        myTicketsAdapter = new MyTicketsAdapter(MyPaymentsActivity.this, arrayList_myTicketsBean);
                                        // A vertical, non-reversed linear list;
                                        // setHasFixedSize(false) lets the RecyclerView remeasure
                                        // itself when its content changes.
                                        rv_myPaymentSummary.setHasFixedSize(false);
                                        myTicketsLM = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                                        rv_myPaymentSummary.setLayoutManager(myTicketsLM);
                                        rv_myPaymentSummary.setAdapter(myTicketsAdapter);

                                    }

                                } else {
                                    rl_progress.setVisibility(View.GONE);
                                    ll_no_payments.setVisibility(View.VISIBLE);
                                    ll_errorMessage.setVisibility(View.GONE);
                                    ll_mainLayout.setVisibility(View.GONE);
                                }

                            } else {
                                rl_progress.setVisibility(View.GONE);
                                ll_no_payments.setVisibility(View.VISIBLE);
                                ll_errorMessage.setVisibility(View.GONE);
                                ll_mainLayout.setVisibility(View.GONE);
                            }
                        } else {
                            rl_progress.setVisibility(View.GONE);
                            ll_no_payments.setVisibility(View.VISIBLE);
                            ll_errorMessage.setVisibility(View.GONE);
                            ll_mainLayout.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        rl_progress.setVisibility(View.GONE);
                        ll_no_payments.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        ll_mainLayout.setVisibility(View.GONE);
                    }


                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    rl_progress.setVisibility(View.GONE);
                    ll_no_payments.setVisibility(View.GONE);
                    ll_mainLayout.setVisibility(View.GONE);
                    ll_errorMessage.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every branch falls through to the drawer close at the end and returns true, which marks the
     * tapped item as selected. Several branches call finish() before startActivity(); finish only
     * schedules this screen to close, so the start still runs.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_home:
                Intent Home = new Intent(getApplicationContext(), HomeActivity.class);
                // If a home screen is already in the task, CLEAR_TOP finishes everything above it,
                // this screen included; otherwise a new one is placed on top.
                Home.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                startActivity(Home);
                break;
            case R.id.nav_myInbox:
                Intent myInbox = new Intent(getApplicationContext(), InboxActivity.class);
                // Calling finish() first is harmless here, because the close takes effect only
                // after this method returns.
                finish();
                startActivity(myInbox);
                break;
            case R.id.nav_myFeeds:
                Intent  myFeeds = new Intent(this,MyPostsActivity.class);
                startActivity(myFeeds);
                finish();
                break;
            case R.id.nav_myTickets:
                Intent myTickets = new Intent(getApplicationContext(), MyTicketsActivity.class);
                finish();
                startActivity(myTickets);
                break;
            case R.id.nav_summerCamps:
                // Each search entry overwrites the static filters in Constants before opening
                // SearchResultsActivity. Summer camps and fun places also blank strCategory, which
                // the schools, classes and events entries leave as it was.
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "23";
                Constants.strListingType = "0";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";
                Intent intentSummercamps = new Intent(getApplicationContext(), SearchResultsActivity.class);
                intentSummercamps.putExtra("keyword", "");
                startActivity(intentSummercamps);
                break;
            case R.id.nav_funPlaces:
                Constants.strAreaFilter = "0";
                Constants.strListingType = "2";
                // The category filter is a string and can hold a comma-separated list of IDs, as
                // here.
                Constants.strCategoryFilter = "36,29";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";
                Intent intentFunPlaces = new Intent(getApplicationContext(), SearchResultsActivity.class);
                intentFunPlaces.putExtra("keyword", "");
                startActivity(intentFunPlaces);
                break;
            case R.id.nav_schools:
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "1";
                Constants.strSearchQuery = "";
                Intent intentSchools = new Intent(getApplicationContext(), SearchResultsActivity.class);
                intentSchools.putExtra("keyword", "");
                startActivity(intentSchools);
                break;
            case R.id.nav_classes:
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "2";
                Constants.strSearchQuery = "";
                Intent intentClasses = new Intent(getApplicationContext(), SearchResultsActivity.class);
                intentClasses.putExtra("keyword", "");
                startActivity(intentClasses);
                break;

            case R.id.nav_events:
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "0";
                Constants.strSearchQuery = "";
                Intent intentEvents = new Intent(getApplicationContext(), SearchResultsActivity.class);
                intentEvents.putExtra("keyword", "");
                startActivity(intentEvents);

                break;
            case R.id.nav_services:
                // The web-view entries differ only in the serviceType label and the page URL,
                // which are passed as extras named serviceType and URL.
                Intent intentServices = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intentServices.putExtra("serviceType", "services");
                intentServices.putExtra("URL", Constants.ServicesURL);
                startActivity(intentServices);
                break;
            case R.id.nav_blog:
                Intent intentBlog = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intentBlog.putExtra("serviceType", "blog");
                intentBlog.putExtra("URL", Constants.BlogURL);
                startActivity(intentBlog);
                break;
            case R.id.nav_store:
                Intent intentStore = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intentStore.putExtra("serviceType", "store");
                intentStore.putExtra("URL", Constants.GalneLixStore);
                startActivity(intentStore);
                break;
            case R.id.nav_about:
                Intent intentAbout = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intentAbout.putExtra("serviceType", "about");
                intentAbout.putExtra("URL", Constants.AboutURL);
                startActivity(intentAbout);
                break;
            case R.id.nav_terms:
                Intent intentTerms = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                intentTerms.putExtra("serviceType", "terms & privacy");
                intentTerms.putExtra("URL", Constants.TermsURL);
                startActivity(intentTerms);
                break;
            case R.id.nav_rateApp:
                // This market: URI is handled only if an app-store app is installed to receive it;
                // without one the exception is caught and nothing opens.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.galnelix")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.nav_shareApp:
                Intent shareApp = new Intent(Intent.ACTION_SEND);
                shareApp.setType("text/plain");
                shareApp.putExtra(Intent.EXTRA_SUBJECT, "GalneLix Android App");
                shareApp.putExtra(Intent.EXTRA_TEXT, Constants.GalneLixPlayLink);
                // createChooser shows the system picker every time instead of using a remembered
                // default app.
                startActivity(Intent.createChooser(shareApp, "Share via"));
                break;
            case R.id.nav_feedback:
                Intent giveFeedBack = new Intent(getApplicationContext(), FeedbackActivity.class);
                finish();
                startActivity(giveFeedBack);
                break;
            case R.id.nav_login:
                // The guest menu is shown first. With no stored userId, the sign-in screen opens
                // and this one closes; otherwise restartActivity reopens this screen, and its
                // onResume puts the signed-in menu back.
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                if (!sharedPref.contains("userId")) {
                    Intent login = new Intent(this, SigninActivity.class);
                    // Constants.activityName is set to HomeActivity before the sign-in screen
                    // starts.
                    Constants.activityName = "HomeActivity";
                    startActivity(login);
                    finish();
                } else {
                    restartActivity();
                }
                break;
            case R.id.nav_logout:
                // The dialog is not cancelable, so only Yes or No can dismiss it; it is kept in d.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyPaymentsActivity.this);
                builder.setMessage("Do you wish to logout?");
                builder.setCancelable(false);
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // No puts back the signed-in menu and its location title, then
                                // dismisses the dialog.
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                                menu = navigationView.getMenu();
                                menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                                dialog.cancel();
                            }
                        });
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Logout wipes all preferences, then writes back only auserId,
                                // deviceToken, deviceId, isFirst, the city ID and name, and
                                // isNew, so the chosen city is kept.
                                SharedPreferences.Editor editor = sharedPref.edit();
                                String auserId = sharedPref.getString("auserId", "");
                                String deviceToken = sharedPref.getString("deviceToken", "");
                                String deviceId = sharedPref.getString("deviceId", "");
                                Boolean isFirst = sharedPref.getBoolean("isFirst", false);
                                String strCityID = sharedPref.getString("strCityID", "");
                                String strCityName = sharedPref.getString("strCityName", "");
                                Boolean isNew = sharedPref.getBoolean("isNew", false);
                                editor.clear();
                                editor.apply();
                                editor.putString("auserId", auserId);
                                editor.putString("deviceToken", deviceToken);
                                editor.putString("deviceId", deviceId);
                                editor.putBoolean("isFirst", isFirst);
                                editor.putString("strCityID", strCityID);
                                editor.putString("strCityName", strCityName);
                                editor.putBoolean("isNew", isNew);
                                // commit writes synchronously, so the kept values are stored
                                // before the sign-in screen starts and this one finishes.
                                editor.commit();
                                Intent logout = new Intent(MyPaymentsActivity.this, SigninActivity.class);
                                // If a sign-in screen is already in the task, CLEAR_TOP finishes
                                // the activities above it, this one included.
                                logout.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                startActivity(logout);
                                finish();
                            }
                        });
                d = builder.create();
                d.setTitle("LOGOUT");
                d.show();
                break;
            case R.id.nav_myAlerts:
                Intent  myAlerts = new Intent(getApplicationContext(),UserAlertsActivity.class);
                finish();
                startActivity(myAlerts);
                break;
            case R.id.nav_myPayments:
                Intent myPayments = new Intent(getApplicationContext(), MyPaymentsActivity.class);
                finish();
                startActivity(myPayments);
                break;

        }
        // Runs after every branch, including those that called finish(), because finish does not
        // stop this method.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Relaunches this screen with the Intent that started it, so a new instance runs onCreate and
     * loads the payments again; finish only schedules the close, so the start still runs.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }


    /**
     * When either city key is stored, copies both into Constants, using literal fallbacks for a
     * key that is absent. When neither key is stored, both reads inside return empty, so a default
     * name and the ID "1" are always written through the field editor. They are saved with a
     * synchronous commit and then read back into Constants.
     */
    private void LoadCity() {
        if (sharedPref.contains("strCityName") || sharedPref.contains("strCityID")) {
            Constants.strCityName = sharedPref.getString("strCityName", "Hyderabad");
            Constants.strCityID = sharedPref.getString("strCityID", "1");
        } else {
            if (sharedPref.getString("strCityName", "").equalsIgnoreCase("") || sharedPref.getString("strCityID", "").equalsIgnoreCase("")) {

                editor.putString("strCityName", "Hyderabad");
                editor.putString("strCityID", "1");
                editor.commit();

                Constants.strCityID = sharedPref.getString("strCityID", "");
                Constants.strCityName = sharedPref.getString("strCityName", "");
            }
        }
    }



    /**
     * Runs after onCreate and again each time the screen returns, so the city and the drawer
     * reflect preferences changed on other screens. LoadCity comes first because the menu titles
     * below read Constants.strCityName. The whole body is inside a try, so any exception leaves
     * the drawer as it was.
     */
    @Override
    protected void onResume() {
        try {

            super.onResume();
            LoadCity();


            // Signed in: the menu, greeting, email and photo are refreshed from preferences into
            // the single header that onCreate inflated.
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
                        Picasso.with(getApplicationContext()).load(profilePic).placeholder(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);

                    } else {
                        Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);

                    }

                } else {
                    tv_userName.setText("Welcome Guest!");
                    tv_userEmail.setVisibility(View.GONE);
                }

            } else {
                // With no userId, only the guest menu and its location title are set; the header
                // text keeps whatever it showed before.
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));

            }

        }catch (Exception e){

        }

    }
}
