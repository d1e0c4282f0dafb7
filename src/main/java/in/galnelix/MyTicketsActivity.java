/*
 * Loads the signed-in user's ticket orders from a web endpoint and lists them, with a navigation
 * drawer that routes to the app's other screens. onCreate checks the stored session and redirects
 * to sign-in when it fails, then binds the views, sets the current city through LoadCity and
 * starts LoadMyTickets when connected. The response handler turns each ticket into a bean with
 * formatted date and time text, then shows exactly one of four state views. The drawer handler
 * either starts other activities, sets the static search filters in Constants first, or logs out
 * by clearing preferences except for a few kept keys. onResume rebuilds the drawer menu and header
 * from the same SharedPreferences file, and the screens it opens share state through that file and
 * Constants.
 */
package in.galnelix;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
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
 * Implements the drawer's item listener itself, so onCreate registers this instance with the
 * NavigationView.
 */
public class MyTicketsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Read from preferences in onCreate. LoadMyTickets appends it as the last path segment of the
     * tickets URL, and an empty value skips the request.
     */
    String userId="";
    /**
     * Created in onCreate only when the device reports a connection. LoadMyTickets appends to it
     * and hands this same list to the adapter, so it must exist before that method runs.
     */
    private ArrayList<MyTicketsBean> arrayList_myTicketsBean;

    RecyclerView rv_myTickets;
    MyTicketsAdapter myTicketsAdapter;
    RecyclerView.LayoutManager myTicketsLM;
    /**
     * Reassigned for each ticket in the parse loop; after the loop it refers to the last ticket
     * added.
     */
    MyTicketsBean myTicketsBean;

    /**
     * These views, with ll_progress below, are switched as a set: each branch in LoadMyTickets
     * makes one of progress, main list, no-tickets or error visible and hides the other three.
     */
    LinearLayout ll_errorMessage,ll_no_tickets,ll_mainLayout;
    RelativeLayout ll_progress;

    /**
     * These hold the formatted values for the current ticket in LoadMyTickets. A ticket without a
     * given date or time field shows that part as empty.
     */
    String eventStartDate,eventEndDate,eventStartTime,eventEndTime;

    Typeface tf;
    TextView txt_appName,tv_click_here;
    //profilePic
    CircleImageView iv_profilePic;
    NavigationView navigationView;
    Menu menu;
    /**
     * HTML suffix appended after the city name in the nav_location drawer title; assigned in
     * onCreate and read by onResume and by the No and login drawer branches.
     */
    private String changeCity;
    TextView tv_userName;
    TextView tv_userEmail;
    String email="";
    /**
     * Editor shared by LoadCity and the logout handler; onCreate creates it before its first
     * LoadCity call, which writes through it.
     */
    SharedPreferences.Editor editor;

    /**
     * Logout confirmation dialog, built each time the logout item is chosen.
     */
    AlertDialog d;
    DrawerLayout drawer;

    private NetworkInfo netinfo = null;
    private NetworkInfo wifiinfo = null;

    SharedPreferences sharedPref = null;
    InputMethodManager imm = null;

    /**
     * Returns true only when the userId key exists and both userId and profileSlug hold non-empty
     * strings; a missing userId key leaves the false default. For example, a stored userId with an
     * empty profileSlug gives false, so onCreate redirects to sign-in.
     */
    public boolean checkSession(){
        Boolean loggedIn = false;
        if(sharedPref.contains("userId")){
            if((!sharedPref.getString("userId","").isEmpty())&&(!sharedPref.getString("profileSlug","").isEmpty()) ){
                loggedIn = true;
            }else{
                loggedIn = false;
            }
        }
        return loggedIn;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_my_tickets);
            // The preferences file is opened first because checkSession, LoadCity and the drawer
            // header all read it.
            sharedPref = this.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            // finish() does not stop this method, so it returns here to skip the rest of
            // onCreate after the redirect to sign-in.
            if(!checkSession()){
                Intent intent = new Intent(getApplicationContext(),SigninActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
            rv_myTickets = (RecyclerView) findViewById(R.id.rv_myTicketSummary);
            ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);
            ll_mainLayout = (LinearLayout) findViewById(R.id.ll_mainLayout);
            ll_no_tickets = (LinearLayout) findViewById(R.id.ll_no_tickets);
            ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
            txt_appName = (TextView) findViewById(R.id.txt_appName);
            tv_click_here = (TextView)findViewById(R.id.tv_click_here);
            // checkSession has already required this value to be non-empty, so the emptiness test
            // before LoadMyTickets passes on this path.
            userId = sharedPref.getString("userId", "");
            // The editor must exist before LoadCity runs, because LoadCity writes default city
            // values through it.
            editor = sharedPref.edit();
            editor.apply();
            txt_appName.setText("My Tickets");
            LoadCity();
            // With no connection no request starts, and the state views keep the visibility the
            // layout gives them.
            if(ConnectivityReceiver.isConnected()) {
                arrayList_myTicketsBean = new ArrayList<MyTicketsBean>();
                   if(!userId.isEmpty())
                   {
                     LoadMyTickets();
                   }
            }
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(null);
            }
            changeCity = "<font color='#ff8030'>: Change City</font>";

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle links the drawer to the toolbar's navigation button; syncState sets the
            // icon to match whether the drawer is open or closed.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            navigationView = (NavigationView) findViewById(R.id.nav_view);

            // With a stored userId the drawer shows the signed-in menu; otherwise the menu the
            // view already holds stays. onResume rebuilds the menu again in both cases and sets
            // the city title.
            if (sharedPref.contains("userId"))
            {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                menu = navigationView.getMenu();
            }
            navigationView.setNavigationItemSelectedListener(MyTicketsActivity.this);
            navigationView.setVerticalScrollBarEnabled(false);
            menu = navigationView.getMenu();

            // The header is inflated at runtime, and its name, email and picture views are kept in
            // fields so onResume can refresh them.
            View header = navigationView.inflateHeaderView(R.layout.activity_nav_header_home);
            tv_userName = (TextView) header.findViewById(R.id.tv_userName);
            tv_userEmail = (TextView) header.findViewById(R.id.tv_userEmail);
            iv_profilePic = (CircleImageView) header.findViewById(R.id.profile_image);

            if (sharedPref.contains("userId"))
            {
                // The greeting appears only when userName is non-empty, and its text uses the
                // firstName value.
                if (!sharedPref.getString("userName","").equals("")) {
                    tv_userName.setText("Welcome " + sharedPref.getString("firstName",""));
                }
                if (!sharedPref.getString("email","").equals("")) {
                    email = sharedPref.getString("email", "");
                    tv_userEmail.setVisibility(View.VISIBLE);
                    tv_userEmail.setText(email);
                }

                // An empty profilePic loads the bundled drawable instead of a URL. NO_CACHE asks
                // Picasso to skip its disk cache for this request, and fit scales the image to the
                // view's measured size.
                String profilePic=sharedPref.getString("profilePic","");
                if(!profilePic.equalsIgnoreCase(""))
                {
                    Picasso.with(getApplicationContext()).load(profilePic).placeholder(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                }
                else
                {
                    Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                }
                // Resets the shared search filters in Constants to zero and an empty query, then
                // opens SearchResultsActivity with an empty keyword; these are the same values the
                // nav_events drawer item sets. The listener is attached only when a userId is
                // stored.
                tv_click_here.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constants.strAreaFilter="0";
                        Constants.strCategoryFilter="0";
                        Constants.strListingType="0";
                        Constants.strSearchQuery="";
                        Intent intent=new Intent(getApplicationContext(),SearchResultsActivity.class);
                        intent.putExtra("keyword","");
                        startActivity(intent);
                    }
                });

            }
            else
            {
                tv_userName.setText("Welcome Guest!");
                tv_userEmail.setVisibility(View.GONE);

            }
        }catch(Exception e){

        }
    }

    /**
     * Copies the chosen city into the static Constants fields. If either key is stored, both are
     * read and a missing one falls back to its default; if neither is stored, the defaults are
     * written and read back. For example, only strCityID stored as 4 gives city ID 4 with the
     * default name.
     */
    private void LoadCity()
    {
        if(sharedPref.contains("strCityName") || sharedPref.contains("strCityID"))
        {
            Constants.strCityName=sharedPref.getString("strCityName","Hyderabad");
            Constants.strCityID=sharedPref.getString("strCityID","1");
        }
        else
        {
            // In this branch neither key exists, so both getString calls return the empty default
            // and this test passes every time.
            if(sharedPref.getString("strCityName","").equalsIgnoreCase("")||sharedPref.getString("strCityID","").equalsIgnoreCase(""))
            {
                editor.putString("strCityName","Hyderabad");
                editor.putString("strCityID","1");
                // commit writes synchronously, so the two reads just below see the values put
                // above.
                editor.commit();
                Constants.strCityID=sharedPref.getString("strCityID","");
                Constants.strCityName=sharedPref.getString("strCityName","");

            }
        }
    }


    /**
     * Starts one asynchronous GET for the user's tickets and shows the progress view until a
     * callback replaces it. The method returns as soon as the request is queued; its outer catch
     * covers only failures while building or sending it, and the callbacks handle everything after
     * that.
     */
    protected void LoadMyTickets()
        {
            try
        {
            ll_progress.setVisibility(View.VISIBLE);
            ll_mainLayout.setVisibility(View.GONE);
            ll_no_tickets.setVisibility(View.GONE);
            ll_errorMessage.setVisibility(View.GONE);
            RequestParams params = new RequestParams();
            // platform is sent as a query parameter, since loopj appends RequestParams to the URL
            // for a GET.
            params.add("platform", Constants.device);

            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout is in milliseconds, so a request stalled for six seconds ends in
            // onFailure.
            client.setTimeout(6000);
            // Every request carries the site key in a header named key.
            client.addHeader("key", Constants.sitekey);

            client.get(Constants.GetMyTickets + "/" + userId, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Decodes the body with the platform's default charset and parses it as a
                        // JSON object; a body that is not a JSON object throws and reaches the
                        // error view.
                        String s = new String(responseBody);
                        JSONObject response = new JSONObject(s);
                        // A response without "msg" changes no views, so the progress view stays
                        // visible. A success response without "mytickets" shows the no-tickets view.
                        if (response.has("msg")) {

                            // Any msg other than success, compared ignoring case, shows the
                            // no-tickets view rather than the error view.
                            if (response.getString("msg").equalsIgnoreCase("success")) {
                                if (response.has("mytickets")) {
                                    JSONArray jsonArray = response.getJSONArray("mytickets");
                                    // An empty array shows the no-tickets view. The main layout is
                                    // made visible before parsing, so a ticket that fails later is
                                    // hidden again by the catch, which shows the error view
                                    // instead.
                                    if (jsonArray.length() > 0) {
                                        ll_progress.setVisibility(View.GONE);
                                        ll_no_tickets.setVisibility(View.GONE);
                                        ll_errorMessage.setVisibility(View.GONE);
                                        ll_mainLayout.setVisibility(View.VISIBLE);

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each listed field must be present, or getString
                                            // throws. The exception is caught below, which shows
                                            // the error view.
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // Reset for each ticket so that a field this ticket
                                            // lacks does not carry over the previous ticket's
                                            // formatted value.
                                            eventStartDate = eventEndDate = eventStartTime = eventEndTime = "";
                                            myTicketsBean = new MyTicketsBean();
                                            myTicketsBean.setAmount(jsonObject.getString("amount"));
                                            myTicketsBean.setEventName(jsonObject.getString("eventName"));
                                            myTicketsBean.setOrderDate(jsonObject.getString("OrderDate"));
                                            myTicketsBean.setTxnid(jsonObject.getString("txnid"));
                                            myTicketsBean.setStatus(jsonObject.getString("status"));
                                            myTicketsBean.setOrderID(jsonObject.getString("orderID"));
                                            myTicketsBean.setListingType(jsonObject.getString("type"));

                                            // Dates arrive as year-month-day and are shown as a
                                            // two-digit day, short month name and year in the US
                                            // locale. A malformed value makes parse throw, which
                                            // sends the whole response to the error view.
                                            if(jsonObject.has("startDate") && !jsonObject.getString("startDate").isEmpty())
                                            {
                                                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy",Locale.US);
                                                eventStartDate = jsonObject.getString("startDate");
                                                Date date = inputFormat.parse(eventStartDate);
                                                eventStartDate = outputFormat.format(date);

                                            }

                                            if(jsonObject.has("endDate") && !jsonObject.getString("endDate").isEmpty())
                                            {
                                                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy",Locale.US);
                                                eventEndDate = jsonObject.getString("endDate");
                                                Date date = inputFormat.parse(eventEndDate);
                                                eventEndDate = outputFormat.format(date);
                                            }

                                            // Times arrive in 24-hour form and are shown in
                                            // 12-hour form with AM or PM; for example 14:30:00
                                            // becomes 2:30 PM and 09:05:00 becomes 9:05 AM.
                                            if(jsonObject.has("startTime") && !jsonObject.getString("startTime").isEmpty())
                                            {
                                                SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss",Locale.US);
                                                SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a",Locale.US);
                                                eventStartTime = jsonObject.getString("startTime");
                                                Date date = inputFormat.parse(eventStartTime);
                                                eventStartTime = outputFormat.format(date);
                                            }

                                            if(jsonObject.has("endTime") && !jsonObject.getString("endTime").isEmpty())
                                            {
                                                SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss",Locale.US);
                                                SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a",Locale.US);
                                                eventEndTime = jsonObject.getString("endTime");
                                                Date date = inputFormat.parse(eventEndTime);
                                                eventEndTime = outputFormat.format(date);
                                            }
                                            // The four parts are joined even when some are empty.
                                            // For example, a ticket with only startTime 18:00:00
                                            // gives " -  , 6:00 PM - ".
                                            myTicketsBean.setEventDateTime(eventStartDate+" - "+eventEndDate+" , "+eventStartTime+" - "+eventEndTime);
                                            arrayList_myTicketsBean.add(myTicketsBean);
                                        }
                                        // The adapter and a vertical LinearLayoutManager are
                                        // attached once, after every ticket has been parsed.
                                        // setHasFixedSize(false) lets the list re-measure itself
                                        // as its content changes.
                                        if (arrayList_myTicketsBean.size() > 0) {
                                            myTicketsAdapter = new MyTicketsAdapter(MyTicketsActivity.this, arrayList_myTicketsBean);
                                            rv_myTickets.setHasFixedSize(false);
                                            myTicketsLM = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                            rv_myTickets.setLayoutManager(myTicketsLM);
                                            rv_myTickets.setAdapter(myTicketsAdapter);

                                        }
                                    } else {
                                        ll_progress.setVisibility(View.GONE);
                                        ll_no_tickets.setVisibility(View.VISIBLE);
                                        ll_errorMessage.setVisibility(View.GONE);
                                        ll_mainLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    ll_progress.setVisibility(View.GONE);
                                    ll_no_tickets.setVisibility(View.VISIBLE);
                                    ll_errorMessage.setVisibility(View.GONE);
                                    ll_mainLayout.setVisibility(View.GONE);
                                }
                            } else {
                                ll_progress.setVisibility(View.GONE);
                                ll_no_tickets.setVisibility(View.VISIBLE);
                                ll_errorMessage.setVisibility(View.GONE);
                                ll_mainLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (final Exception e) {
                        // Any exception in parsing or formatting lands here and shows only the
                        // error view.
                        ll_progress.setVisibility(View.GONE);
                        ll_no_tickets.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        ll_mainLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {
                        ll_progress.setVisibility(View.GONE);
                        ll_no_tickets.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        ll_mainLayout.setVisibility(View.GONE);
                    } catch (final Exception e) {
                        ll_progress.setVisibility(View.GONE);
                        ll_no_tickets.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                        ll_mainLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            });
        } catch (final Exception e) {
            ll_progress.setVisibility(View.GONE);
            ll_no_tickets.setVisibility(View.GONE);
            ll_errorMessage.setVisibility(View.VISIBLE);
            ll_mainLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Handles each drawer item, then closes the drawer and returns true to mark the item as
     * handled. Items for the user's own screens finish this activity around starting the target,
     * while search items set the static filter fields in Constants before opening
     * SearchResultsActivity with an empty keyword.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        switch (item.getItemId()) {
            case R.id.nav_home:
                Intent intentHome=new Intent(getApplicationContext(),HomeActivity.class);
                // If HomeActivity is already in the task, CLEAR_TOP closes the activities above
                // it, this one included.
                intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                break;
            case R.id.nav_myTickets:
                // Reopening this screen finishes the current instance and starts a fresh one,
                // which repeats the session check and the ticket request.
                Intent intentMyTickets=new Intent(getApplicationContext(),MyTicketsActivity.class);
                finish();
                startActivity(intentMyTickets);
                break;
            case R.id.nav_myPayments:
                Intent intentMyPayments=new Intent(getApplicationContext(),MyPaymentsActivity.class);
                finish();
                startActivity(intentMyPayments);
                break;
            case R.id.nav_myInbox:
                Intent intentInbox=new Intent(getApplicationContext(),InboxActivity.class);
                finish();
                startActivity(intentInbox);
                break;
            case R.id.nav_myAlerts:
                Intent intentMyAlerts=new Intent(getApplicationContext(),UserAlertsActivity.class);
                finish();
                startActivity(intentMyAlerts);
                break;
            // The search items differ only in the listing type and category filter values they
            // set; summer camps and fun places also clear strCategory.
            case R.id.nav_events:
                Constants.strAreaFilter="0";
                Constants.strCategoryFilter="0";
                Constants.strListingType="0";
                Constants.strSearchQuery="";
                Intent intentNearBy = new Intent(getApplicationContext(),SearchResultsActivity.class);
                intentNearBy.putExtra("keyword","");
                startActivity(intentNearBy);
                break;
            case R.id.nav_schools:
                Constants.strAreaFilter="0";
                Constants.strCategoryFilter="0";
                Constants.strListingType="1";
                Constants.strSearchQuery="";
                Intent intentSchools = new Intent(getApplicationContext(),SearchResultsActivity.class);
                intentSchools.putExtra("keyword","");
                startActivity(intentSchools);
                break;
            case R.id.nav_summerCamps:
                Constants.strAreaFilter="0";
                Constants.strListingType="0";
                Constants.strCategoryFilter="23";
                Constants.strSearchQuery="";
                Constants.strCategory="";
                Intent intentSummerCamps = new Intent(getApplicationContext(),SearchResultsActivity.class);
                intentSummerCamps.putExtra("keyword","");
                startActivity(intentSummerCamps);
                break;
            case R.id.nav_funPlaces:
                Constants.strAreaFilter="0";
                Constants.strListingType="2";
                Constants.strCategoryFilter="36,29";
                Constants.strSearchQuery="";
                Constants.strCategory="";
                Intent intentFunPlaces = new Intent(getApplicationContext(),SearchResultsActivity.class);
                intentFunPlaces.putExtra("keyword","");
                startActivity(intentFunPlaces);
                break;
            case R.id.nav_classes:
                Constants.strAreaFilter="0";
                Constants.strCategoryFilter="0";
                Constants.strListingType="2";
                Constants.strSearchQuery="";
                Intent intentClasses = new Intent(getApplicationContext(),SearchResultsActivity.class);
                intentClasses.putExtra("keyword","");
                startActivity(intentClasses);
                break;
            // Opens the system chooser so the user picks which app shares the store link as plain
            // text.
            case R.id.nav_shareApp:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "GalneLix Android App");
                sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.GalneLixPlayLink);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.nav_store:
                // The store, blog, services, about and terms items all open CommonWebViewActivity,
                // passing a serviceType label and a URL from Constants as extras.
                Intent intentStore=new Intent(getApplicationContext(),CommonWebViewActivity.class);
                intentStore.putExtra("serviceType","store");
                intentStore.putExtra("URL",Constants.GalneLixStore);
                startActivity(intentStore);
                break;
            case R.id.nav_blog:
                Intent intentBlog=new Intent(getApplicationContext(),CommonWebViewActivity.class);
                intentBlog.putExtra("serviceType","blog");
                intentBlog.putExtra("URL",Constants.BlogURL);
                startActivity(intentBlog);
                break;
            case R.id.nav_services:
                Intent intentServices=new Intent(getApplicationContext(),CommonWebViewActivity.class);
                intentServices.putExtra("serviceType","services");
                intentServices.putExtra("URL", Constants.ServicesURL);
                startActivity(intentServices);
                break;

            case R.id.nav_about:
                Intent intentAbout=new Intent(getApplicationContext(),CommonWebViewActivity.class);
                intentAbout.putExtra("serviceType","about");
                intentAbout.putExtra("URL", Constants.AboutURL);
                startActivity(intentAbout);
                break;
            case R.id.nav_terms:
                Intent intentTerms=new Intent(getApplicationContext(),CommonWebViewActivity.class);
                intentTerms.putExtra("serviceType","terms & privacy");
                intentTerms.putExtra("URL", Constants.TermsURL);
                startActivity(intentTerms);
                break;
            // This item starts the next activity before finishing, where the other own-screen
            // items finish first.
            case R.id.nav_myFeeds:
                Intent intentMyFeed = new Intent(this, MyPostsActivity.class);
                startActivity(intentMyFeed);
                finish();
                break;
            case R.id.nav_feedback:
                Intent intentFeedBack=new Intent(getApplicationContext(),FeedbackActivity.class);
                startActivity(intentFeedBack);
                break;
            case R.id.nav_downloads:
                // Opens the download center URL from Constants with ACTION_VIEW in whichever app
                // handles it.
                Intent intentDownload= new Intent(Intent.ACTION_VIEW,Uri.parse(Constants.DownloadCenter));
                startActivity(intentDownload);
                break;
            case R.id.nav_rateApp:
                // The market URI opens the store listing for this package. If no app handles it,
                // the exception is caught and only logged, so the user sees nothing happen.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=in.galnelix"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.nav_logout:
                // Not cancelable, so back or an outside touch does not dismiss it and the user
                // must choose a button.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("Do you wish to logout?");
                builder1.setCancelable(false);
                builder1.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Choosing No rebuilds the signed-in drawer menu and sets the city
                                // title again before the dialog closes.
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                                menu = navigationView.getMenu();
                                menu.findItem(R.id.nav_location).setTitle((Html.fromHtml(Constants.strCityName + " " + changeCity)));
                                dialog.cancel();
                            }
                        });
                builder1.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // These values are read before clear() so they survive logout. All
                                // other keys, including the session keys, are removed.
                                String auserId = sharedPref.getString("auserId", "");
                                String deviceToken = sharedPref.getString("deviceToken", "");
                                String deviceId = sharedPref.getString("deviceId", "");
                                Boolean isFirst = sharedPref.getBoolean("isFirst", false);
                                Boolean isNew = sharedPref.getBoolean("isNew", false);
                                String strCityID = sharedPref.getString("strCityID", "");
                                String strCityName = sharedPref.getString("strCityName", "");

                                // The first commit writes the cleared preferences and the second
                                // writes back the seven saved keys. With userId gone, checkSession
                                // returns false on the next launch of this screen.
                                editor.clear();
                                editor.commit();

                                editor.putString("auserId", auserId);
                                editor.putString("deviceToken", deviceToken);
                                editor.putString("deviceId", deviceId);
                                editor.putBoolean("isFirst", isFirst);
                                editor.putBoolean("isNew", isNew);
                                editor.putString("strCityID", strCityID);
                                editor.putString("strCityName", strCityName);
                                editor.commit();

                                // CLEAR_TOP together with finish keeps this screen from staying
                                // behind the sign-in screen.
                                Intent intentSignIn = new Intent(MyTicketsActivity.this, SigninActivity.class);
                                intentSignIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentSignIn);
                                finish();
                            }
                        });

                d = builder1.create();
                d.setTitle("LOGOUT");
                d.show();

                break;
            case R.id.nav_login:
                // Switches the drawer to the signed-out menu first. Without a stored userId it
                // opens sign-in with Constants.activityName set to HomeActivity and finishes; with
                // one it restarts this activity.
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_location).setTitle((Html.fromHtml(Constants.strCityName + " " + changeCity)));
                if (!sharedPref.contains("userId"))
                {
                    Intent intentLogin = new Intent(MyTicketsActivity.this,SigninActivity.class);
                    Constants.activityName="HomeActivity";
                    startActivity(intentLogin);
                    finish();
                }
                else
                {
                    restartActivity();
                }
                break;
        }

        // The drawer is looked up again rather than taken from the field, and it is closed after
        // every branch, including those that have already finished the activity.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Restarts with the same launching intent, so the new instance receives the same extras.
     */
    public void restartActivity()
    {
        Intent intent= getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Runs after onCreate and on every return to this screen, so it picks up city and profile
     * changes other screens saved to preferences. It rebuilds the drawer for the signed-in or
     * signed-out state and sets the nav_location title to the city name plus the change-city
     * suffix. Exceptions here are caught without any further view change.
     */
    @Override
    protected void onResume()
    {

        try {
            super.onResume();
            // LoadCity refreshes Constants before the drawer title below reads strCityName.
            LoadCity();
            if (sharedPref.contains("userId")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_location).setTitle((Html.fromHtml(Constants.strCityName + " " + changeCity)));

                if (sharedPref.contains("userId")) {
                    // As in onCreate, the greeting depends on a non-empty userName but shows the
                    // firstName value.
                    if (!sharedPref.getString("userName","").equals("")) {
                        tv_userName.setText("Welcome " + sharedPref.getString("firstName",""));
                    }
                    if (!sharedPref.getString("email","").equals("")) {
                        email = sharedPref.getString("email", "");
                        tv_userEmail.setVisibility(View.VISIBLE);
                        tv_userEmail.setText(email);
                    }

                    // The picture is reloaded on every resume with the same rules as onCreate, so
                    // a changed profilePic URL appears without restarting the screen.
                    String profilePic=sharedPref.getString("profilePic","");
                    if(!profilePic.equalsIgnoreCase(""))
                    {
                        Picasso.with(getApplicationContext()).load(profilePic).placeholder(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                    }
                    else
                    {
                        Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                    }
                } else {
                    tv_userName.setText("Welcome Guest!");
                    tv_userEmail.setVisibility(View.GONE);
                }
            }
            else
            {
                // Without a stored userId the signed-out menu replaces whatever was shown, for
                // example after preferences were cleared on another screen.
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_location).setTitle((Html.fromHtml(Constants.strCityName + " " + changeCity)));

            }

        }
        catch (Exception ex)
        {

        }
    }
}
