/*
 * Shows the screen reached after an order or payment fails, and hosts the app's navigation drawer.
 * onCreate does all setup, but only when a connection is present and the stored session is valid.
 * The screen title, the "click here" link and the drawer header are built from two sources: the
 * "GalneLixPref" preferences and the event or listing ID passed in the Intent.
 * onNavigationItemSelected turns drawer choices into screen changes, logout and sharing, writing
 * search filters and the city into static Constants fields on the way. onResume repeats the city
 * load and the drawer rebuild so the drawer matches the current login state.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

/**
 * Handles its own drawer clicks by acting as the NavigationView listener. Most fields are filled
 * in onCreate and read again by the click handler, the drawer handler and onResume.
 */
public class OrderFailureActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private NetworkInfo netinfo = null;
    private NetworkInfo wifiinfo = null;
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    InputMethodManager imm=null;
    Dialog dialog;
    ProgressDialog pd;
    TextView txt_appName,txt_clickHere;
    Typeface tf;
    TextView tv_userName,tv_userEmail;
    String email="";
    CircleImageView iv_profilePic;
    NavigationView navigationView;
    Intent bookingScreen;
    /**
     * Filled from the "eventID" and "listingType" extras and passed back unchanged when the user
     * retries. They stay empty strings if no extras arrive, and may become null if the extras lack
     * those keys.
     */
    String eventID="",activity="";
    /**
     * HTML suffix appended to the city name in the drawer's location item each time the menu is
     * rebuilt.
     */
    private String changeCity;
    /**
     * Points at the drawer's current Menu and must be fetched again after every clear and inflate,
     * since the items it refers to are replaced.
     */
    Menu menu;
    //Check Sesssion
    public boolean checkSession(){
        // A session counts as valid only when the "userId" key exists and both "userId" and
        // "profileSlug" hold non-empty strings. For example, a stored userId with an empty
        // profileSlug gives false, which makes onCreate send the user to sign in.
        Boolean flag = false;
        if(sharedPref.contains("userId")){
            if(!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()){
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Setup order matters: the preferences must be loaded before checkSession and LoadCity read
     * them, and the toolbar must be set before the drawer toggle is tied to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Boolean netstatus;
        // With no connection, no layout is set and no field is set up. onResume then skips its
        // work, since sharedPref and navigationView are null in that case.
        netstatus = ConnectivityReceiver.isConnected();
        if(netstatus) {
            setContentView(R.layout.activity_order_failure);
            sharedPref = this.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            //Check Session
            if(!checkSession()){
                Intent signinScreen = new Intent(this.getApplicationContext(), SigninActivity.class);
                signinScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(signinScreen);
                // Returning right after finish keeps the rest of onCreate from touching views of a
                // screen that is closing.
                finish();
                return;
            }
            imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            txt_clickHere = (TextView) findViewById(R.id.txt_clickHere);
            txt_appName = (TextView) findViewById(R.id.txt_appName);
            LoadCity();
            //Get Event ID
            Bundle extras = getIntent().getExtras();
            if(extras!=null) {
                eventID = extras.getString("eventID");
                activity = extras.getString("listingType");
            }
            tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            // The title depends on the stored "listingType" preference rather than on the Intent
            // extra, so "event" in any letter case gives "Order Failure" and any other value gives
            // "Payment Failure".
            if (sharedPref.getString("listingType", "").equalsIgnoreCase("event")) {
                txt_appName.setText("Order Failure");
            } else {
                txt_appName.setText("Payment Failure");
            }
            //Toolbar
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Clears the action bar title so only the layout's own txt_appName text shows as the
            // heading.
            getSupportActionBar().setTitle(null);
            //Navigation Drawer
            changeCity = "<font color='#ff8030'>: Change City</font>";
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // The toggle both draws the hamburger icon and follows drawer slides; syncState sets
            // the icon to match the drawer's current open state.
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            // A logged-in user gets the login drawer menu in place of the layout's default one.
            if(sharedPref.contains("userId")){
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                menu = navigationView.getMenu();
            }
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.setVerticalScrollBarEnabled(false);
            menu = navigationView.getMenu();
            // Html.fromHtml turns the font tag into styled text, so the city name shows plain and
            // the ": Change City" suffix shows in the tag's colour.
            menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " "+ changeCity));
            // Adds a new header view in code, and keeps references to its name, email and picture
            // views for this method and for onResume.
            View hView =  navigationView.inflateHeaderView(R.layout.activity_nav_header_home);
            tv_userName = (TextView)hView.findViewById(R.id.tv_userName);
            tv_userEmail = (TextView)hView.findViewById(R.id.tv_userEmail);
            iv_profilePic = (CircleImageView)hView.findViewById(R.id.profile_image);

            txt_clickHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same preference check as the title decides where a retry goes: event
                    // details get the ID as "eventID", and any other listing type gets it as
                    // "listingID". Both pass the Intent's listingType as "type".
                    if(sharedPref.getString("listingType", "").equalsIgnoreCase("event")) {
                        bookingScreen = new Intent(OrderFailureActivity.this, EventDetailsActivity.class);
                        bookingScreen.putExtra("eventID", eventID);
                        bookingScreen.putExtra("type", activity);
                        // Closing this screen before starting the details screen keeps the failure
                        // page off the back stack, so Back from details does not come back here.
                        finish();
                        startActivity(bookingScreen);
                    } else {
                        bookingScreen = new Intent(OrderFailureActivity.this, ListingDetailsActivity.class);
                        bookingScreen.putExtra("listingID",eventID);
                        bookingScreen.putExtra("type",activity);
                        finish();
                        startActivity(bookingScreen);
                    }
                }
            });
            //Display User Name,Email & Profile Pic on banner
            if(sharedPref.contains("userId")){
                // The greeting is shown only when "userName" is non-empty, but the text shows the
                // "firstName" value.
                if(!sharedPref.getString("userName", "").equals("")) {
                    tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
                }
                if(!sharedPref.getString("email", "").equals("")){
                    email = sharedPref.getString("email", "");
                    tv_userEmail.setVisibility(View.VISIBLE);
                    tv_userEmail.setText(email);
                }
                String url = sharedPref.getString("profilePic", "");
                if(!url.equalsIgnoreCase("")) {
                    // NO_CACHE makes Picasso skip its memory and disk cache on read, so a changed
                    // profile picture at the same URL is fetched again. The placeholder shows
                    // until the load completes.
                    Picasso.with(getApplicationContext()).load(url).placeholder(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                } else{
                    // With no stored URL, the bundled default image is loaded into the same view.
                    Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                }
            } else{
                // Guests get a fixed greeting, and the email line is removed from the layout.
                tv_userName.setText("Welcome Guest!");
                tv_userEmail.setVisibility(View.GONE);
            }
        }
    }

    //Load cityID & City Name
    private void LoadCity() {
        // If either city key exists, both Constants fields are loaded from preferences, and a
        // missing key falls back to "Hyderabad" or "1".
        if(sharedPref.contains("strCityName") || sharedPref.contains("strCityID")) {
            Constants.strCityName = sharedPref.getString("strCityName","Hyderabad");
            Constants.strCityID = sharedPref.getString("strCityID","1");
        } else if(sharedPref.getString("strCityName", "").equalsIgnoreCase("") || sharedPref.getString("strCityID", "").equalsIgnoreCase("")){
                editor = sharedPref.edit();
                editor.putString("strCityName", "Hyderabad");
                editor.putString("strCityID","1");
                editor.commit();
                Constants.strCityID = sharedPref.getString("strCityID","");
                Constants.strCityName = sharedPref.getString("strCityName","");
        }
    }

    /**
     * Most choices set up an Intent, call finish and start the target screen, so this screen
     * leaves the back stack. Share and rate (and logout until confirmed) keep it open. Every path
     * ends by closing the drawer and returning true, which marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            Intent homeScreen = new Intent(this.getApplicationContext(), HomeActivity.class);
            // CLEAR_TOP removes any screens above an existing HomeActivity in the task instead of
            // stacking a new copy on them.
            homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeScreen);
            finish();
        } else if (id == R.id.nav_events) {
            // The search screens share their filters through static Constants fields. Each search
            // branch resets the area filter and query, then sets its own listing type and category
            // filter before opening SearchResultsActivity with an empty keyword.
            Constants.strAreaFilter = "0";
            Constants.strCategoryFilter = "0";
            Constants.strListingType = "0";
            Constants.strSearchQuery = "";
            Intent eventsScreen = new Intent(this.getApplicationContext(), SearchResultsActivity.class);
            eventsScreen.putExtra("keyword", "");
            finish();
            startActivity(eventsScreen);
        } else if (id == R.id.nav_schools) {
            Constants.strAreaFilter = "0";
            Constants.strCategoryFilter = "0";
            Constants.strListingType = "1";
            Constants.strSearchQuery = "";
            Intent schoolsScreen = new Intent(this.getApplicationContext(), SearchResultsActivity.class);
            schoolsScreen.putExtra("keyword", "");
            finish();
            startActivity(schoolsScreen);
        } else if(id == R.id.nav_classes){
            Constants.strAreaFilter = "0";
            Constants.strCategoryFilter = "0";
            Constants.strListingType = "2";
            Constants.strSearchQuery = "";
            Intent classesScreen = new Intent(this.getApplicationContext(), SearchResultsActivity.class);
            classesScreen.putExtra("keyword", "");
            finish();
            startActivity(classesScreen);
        } else if(id == R.id.nav_funPlaces){
            // Unlike the plain listing choices, this branch sets a comma-separated category filter
            // and also clears Constants.strCategory.
            Constants.strAreaFilter = "0";
            Constants.strListingType = "2";
            Constants.strCategoryFilter = "36,29";
            Constants.strSearchQuery = "";
            Constants.strCategory = "";
            Intent funPlaces = new Intent(this.getApplicationContext(), SearchResultsActivity.class);
            funPlaces.putExtra("keyword", "");
            finish();
            startActivity(funPlaces);
        } else if(id == R.id.nav_summerCamps){
            Constants.strAreaFilter = "0";
            Constants.strListingType = "0";
            Constants.strCategoryFilter = "23";
            Constants.strSearchQuery = "";
            Constants.strCategory = "";
            Intent summerCamps = new Intent(this.getApplicationContext(), SearchResultsActivity.class);
            summerCamps.putExtra("keyword", "");
            finish();
            startActivity(summerCamps);
        } else if (id == R.id.nav_about) {
            // The web-page items all open CommonWebViewActivity with a "serviceType" label and the
            // matching URL from Constants.
            Intent aboutURLScreen = new Intent(this.getApplicationContext(), CommonWebViewActivity.class);
            aboutURLScreen.putExtra("serviceType", "about");
            aboutURLScreen.putExtra("URL", Constants.AboutURL);
            finish();
            startActivity(aboutURLScreen);
        } else if (id == R.id.nav_blog) {
            Intent blogURLScreen = new Intent(this.getApplicationContext(), CommonWebViewActivity.class);
            blogURLScreen.putExtra("serviceType", "blog");
            blogURLScreen.putExtra("URL", Constants.BlogURL);
            finish();
            startActivity(blogURLScreen);
        } else if (id == R.id.nav_services) {
            Intent servicesURLScreen = new Intent(this.getApplicationContext(), CommonWebViewActivity.class);
            servicesURLScreen.putExtra("serviceType", "services");
            servicesURLScreen.putExtra("URL", Constants.ServicesURL);
            finish();
            startActivity(servicesURLScreen);
        } else if (id == R.id.nav_terms) {
            Intent tcURLScreen = new Intent(this.getApplicationContext(), CommonWebViewActivity.class);
            tcURLScreen.putExtra("serviceType", "terms & privacy");
            tcURLScreen.putExtra("URL", Constants.TermsURL);
            finish();
            startActivity(tcURLScreen);
        } else if (id == R.id.nav_store) {
            Intent GalneLixStoreScreen = new Intent(this.getApplicationContext(), CommonWebViewActivity.class);
            GalneLixStoreScreen.putExtra("serviceType", "store");
            GalneLixStoreScreen.putExtra("URL", Constants.GalneLixStore);
            finish();
            startActivity(GalneLixStoreScreen);
        } else if (id == R.id.nav_feedback) {
            Intent feedbackScreen = new Intent(this.getApplicationContext(), FeedbackActivity.class);
            finish();
            startActivity(feedbackScreen);
        } else if (id == R.id.nav_shareApp) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "GalneLix Android App");
            share.putExtra(Intent.EXTRA_TEXT,Constants.GalneLixPlayLink);
            // The chooser lets the user pick the target app each time. The activity is not
            // finished, so the user comes back here after sharing.
            startActivity(Intent.createChooser(share, "Share via"));
        } else if (id == R.id.nav_rateApp) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=in.galnelix"));
            // On devices with no app for the market scheme, startActivity throws. The catch logs
            // the trace and the screen stays as it is.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_downloads){
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(Constants.DownloadCenter));
            startActivity(i);
        } else if (id == R.id.nav_login){
            //reload login menu
            navigationView.getMenu().clear();
            // Switches the drawer to the guest menu and puts the city suffix back, since inflating
            // replaces the location item's title.
            navigationView.inflateMenu(R.menu.activity_home_drawer);
            menu = navigationView.getMenu();
            menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " "+ changeCity));
            if(!sharedPref.contains("userId")){
                Intent loginScreen = new Intent(this, SigninActivity.class);
                // Tells the sign-in screen, through a shared static field, which screen name to
                // use after login.
                Constants.activityName = "HomeActivity";
                finish();
                startActivity(loginScreen);
            }else{
                // With a user already stored, the screen is relaunched with its original Intent,
                // so the event or listing extras carry over.
                restartActivity();
            }
        } else if (id == R.id.nav_logout){
            //ask for confirmation
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the user must pick Yes or No; tapping outside or pressing Back
            // does not dismiss the dialog.
            builder.setMessage("Do you wish to logout?");
            builder.setCancelable(false);
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // "No" rebuilds the login drawer menu and city title before closing the
                    // dialog.
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                    menu = navigationView.getMenu();
                    menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " "+ changeCity));
                    dialog.cancel();
                }
            });
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // These values are saved before clear() so they survive logout. They are the
                    // guest id, device token and id, the two first-run flags, and the city ID
                    // and name, so the chosen city is kept.
                    String userId = sharedPref.getString("auserId", "");
                    String deviceToken = sharedPref.getString("deviceToken", "");
                    String deviceId = sharedPref.getString("deviceId", "");
                    Boolean firstTime = sharedPref.getBoolean("isFirst",false);
                    Boolean isFirst = sharedPref.getBoolean("isNew", false);
                    String strCityID = sharedPref.getString("strCityID", "");
                    String strCityName = sharedPref.getString("strCityName", "");
                    //Clear all session values
                    editor.clear();
                    // The first commit writes the emptied preferences. The second commit then
                    // stores only the saved values, so every other key, including userId, ends up
                    // removed.
                    editor.commit();
                    //Store Guest Session again
                    editor.putString("auserId", userId);
                    editor.putString("deviceToken", deviceToken);
                    editor.putString("deviceId", deviceId);
                    editor.putBoolean("isFirst", firstTime);
                    editor.putBoolean("isNew", isFirst);
                    editor.putString("strCityID", strCityID);
                    editor.putString("strCityName", strCityName);
                    editor.commit();
                    //Go to sign in
                    Intent loginActivity = new Intent(OrderFailureActivity.this, SigninActivity.class);
                    // With the session gone, CLEAR_TOP clears any screens above an existing
                    // sign-in screen, and finish removes this one.
                    loginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginActivity);
                    finish();
                }
            });
            // The dialog is kept in the field; it is shown here and dismissed by its own buttons.
            dialog = builder.create();
            dialog.setTitle("LOGOUT");
            dialog.show();
        } else if (id == R.id.nav_myTickets){
            Intent myTicketsScreen = new Intent(this.getApplicationContext(), MyTicketsActivity.class);
            finish();
            startActivity(myTicketsScreen);
        } else if (id == R.id.nav_myFeeds){
            // Unlike its neighbours, this branch starts the next screen before calling finish, and
            // it uses the activity itself rather than the application context.
            Intent myFeedsScreen = new Intent(this, MyPostsActivity.class);
            startActivity(myFeedsScreen);
            finish();
        } else if (id == R.id.nav_myInbox){
            Intent inboxScreen = new Intent(this.getApplicationContext(), InboxActivity.class);
            finish();
            startActivity(inboxScreen);
        } else if (id == R.id.nav_myAlerts){
            Intent alertsScreen = new Intent(this.getApplicationContext(), UserAlertsActivity.class);
            finish();
            startActivity(alertsScreen);
        } else if (id == R.id.nav_myPayments){
            Intent alertsScreen = new Intent(this.getApplicationContext(), MyPaymentsActivity.class);
            finish();
            startActivity(alertsScreen);
        }
        // Runs after every branch, including the ones that have already called finish, so the
        // drawer is closed even while the screen is going away.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //Restart Activity
    public void restartActivity(){
        // Reuses the Intent this activity was started with, so its extras, such as eventID and
        // listingType, are delivered again to the new instance.
        Intent intent=getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Runs after onCreate and again every time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        // The city and menu are re-applied on every resume once setup has run, so changes made on
        // other screens, such as login or a city change, show up here.
        super.onResume();
        // A null sharedPref means onCreate found no connection and set nothing up, so the drawer
        // and header views are not available.
        if(sharedPref == null) {
            return;
        }
        // Reloads the city so the drawer title matches a city picked on another screen.
        LoadCity();
        if(sharedPref.contains("userId")) {
            //Login Menu
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_home_drawer_login);
            // After this re-inflation, the location item gets the city suffix again.
            menu = navigationView.getMenu();
            menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " "+ changeCity));
            //Display User Name, Email & Profile Pic on banner
            if(sharedPref.contains("userId")){
                // Repeats the header fill from onCreate so a name, email or picture changed
                // elsewhere shows on return.
                if(!sharedPref.getString("userName", "").equals("")) {
                    tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
                }
                if(!sharedPref.getString("email", "").equals("")){
                    email = sharedPref.getString("email", "");
                    tv_userEmail.setVisibility(View.VISIBLE);
                    tv_userEmail.setText(email);
                }
                String url = sharedPref.getString("profilePic", "");
                if(!url.equalsIgnoreCase("")) {
                    Picasso.with(getApplicationContext()).load(url).placeholder(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                } else{
                    Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                }
            } else{
                tv_userName.setText("Welcome Guest!");
                tv_userEmail.setVisibility(View.GONE);
            }
        } else{
            //Reload App Menu
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_home_drawer);
            menu = navigationView.getMenu();
            menu.findItem(R.id.nav_location).setTitle(Html.fromHtml(Constants.strCityName + " "+ changeCity));
        }
    }
}
