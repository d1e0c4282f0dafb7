/*
 * Shows the result of one payment. onCreate requires a stored session, finds the views, builds the
 * navigation drawer and, when the device is online, fetches the summary for the transaction id
 * stored under "txn_id" in the preferences. GetPaymentSummaryDetails sends an asynchronous GET,
 * and its handler fills the amount, tax, card, date and contact views from the JSON reply and
 * keeps the ticket PDF link that the print label opens later. onNavigationItemSelected routes
 * drawer taps to other screens and handles login and a confirmed logout. onResume rebuilds the
 * drawer menu and header each time the screen returns, choosing the logged-in or guest menu by
 * whether "userId" is stored.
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
import android.net.ConnectivityManager;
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
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class PaymentSummaryActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Summary labels that the network handler fills from the reply; txt_printticket acts as a
     * button instead, opening pdfURL when tapped.
     */
    TextView txt_Amount, txt_taxes, txt_Desc, txt_subTotal, txt_totalPrice;
    TextView txt_Date, txt_transId,txt_creditCard,txt_listingID,txt_Schools,txt_tktAmount,txt_tktDesc,txt_printticket;
    WebView wv_contactDetails;
    /**
     * pd is the wait dialog shown while the summary loads; the success path, its catch and
     * onFailure all cancel it.
     */
    ProgressDialog pd;
    /**
     * Holds the logout confirmation dialog built in onNavigationItemSelected.
     */
    Dialog d;
    /**
     * Stays null until onCreate loads the preferences file; checkSession, the drawer handlers and
     * onResume all read it, so they depend on onCreate having reached that assignment.
     */
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    /**
     * transaction_Id starts empty and is replaced from "txn_id" only when online. The contact
     * strings and email start null and are set by the handler; email is also set in onResume from
     * the stored profile, and the handler overwrites it when the reply has "txnDetails".
     */
    String transaction_Id = "",eventDate,eventTime,eventName,contactName,contactEmail,contactPhone,url,email;
    /**
     * HTML suffix appended to the city name on the drawer's location item; Html.fromHtml turns it
     * into coloured text.
     */
    private String changeCity;
    private LinearLayout ll_cardDetails;
    private NetworkInfo netinfo = null;
    private NetworkInfo wifiinfo = null;
    /**
     * useremail keeps the stored profile email shown in the header; mHtmlString keeps the last
     * "title_msg" from the server.
     */
    String useremail = "", mHtmlString = "";
    TextView tv_userName, tv_userEmail, txt_appName,lbl_paymentpurpose,lbl_listingID;
    CircleImageView iv_profilePic;
    Typeface tf;
    InputMethodManager imm = null;
    /**
     * contactDetails is the HTML loaded into the contact web view; pdfURL stays empty until a
     * reply carries "pdf_uri".
     */
    String contactDetails="",pdfURL="";
    NavigationView navigationView;
    /**
     * Reassigned after every clear and inflate of the drawer menu, because inflating replaces the
     * items and older MenuItem references would point at removed entries.
     */
    Menu menu;

    /**
     * Returns true only when "userId" is stored and both "userId" and "profileSlug" hold non-empty
     * strings; a missing "userId" key leaves the false default. For example, a stored userId with
     * an empty profileSlug counts as logged out. sharedPref must already be loaded.
     */
    public boolean checkSession() {
        Boolean bgetLogedin = false;
        if (sharedPref.contains("userId")) {
            if (!sharedPref.getString("userId", "").isEmpty() &&
                    !sharedPref.getString("profileSlug", "").isEmpty()) {
                bgetLogedin = true;
            } else {
                bgetLogedin = false;
            }
        }
        return bgetLogedin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_payment_summary);
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi network types; both results
            // are kept in fields.
            netinfo = cm.getNetworkInfo(0);
            wifiinfo = cm.getNetworkInfo(1);
            // Mode 0 is MODE_PRIVATE. This is the same preferences file that the session, drawer
            // and logout code read and write.
            sharedPref = this.getSharedPreferences("GalneLixPref", 0);
            // A failed session check calls finish() and returns, so the rest of onCreate does
            // not run for an activity that is already finishing.
            if (!checkSession()) {
                Intent it = new Intent(getApplicationContext(), SigninActivity.class);
                // CLEAR_TOP brings an existing sign-in screen forward and removes the activities
                // above it instead of stacking a second copy.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                return;
            }
            imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

            txt_appName = (TextView) findViewById(R.id.txt_appName);
            editor = sharedPref.edit();
            txt_appName.setText(R.string.paymentconfirm);

            lbl_paymentpurpose = (TextView) findViewById(R.id.lbl_paymentpurpose);
            txt_Amount = (TextView) findViewById(R.id.txt_Amount);
            txt_taxes = (TextView) findViewById(R.id.txt_taxes);
            txt_printticket = (TextView) findViewById(R.id.txt_printticket);
            txt_Desc = (TextView) findViewById(R.id.txt_Desc);
            txt_subTotal = (TextView) findViewById(R.id.txt_subTotal);
            txt_totalPrice = (TextView) findViewById(R.id.txt_totalPrice);
            lbl_listingID = (TextView) findViewById(R.id.lbl_listingID);
            txt_listingID = (TextView) findViewById(R.id.txt_listingID);
            txt_transId = (TextView) findViewById(R.id.txt_transId);
            txt_Date = (TextView) findViewById(R.id.txt_Date);
            txt_creditCard = (TextView) findViewById(R.id.txt_creditCard);

            txt_Schools = (TextView) findViewById(R.id.txt_Schools);
            txt_tktAmount = (TextView) findViewById(R.id.txt_tktAmount);
            txt_tktDesc = (TextView) findViewById(R.id.txt_tktDesc);
            wv_contactDetails = (WebView) findViewById(R.id.wv_contactDetails);
            ll_cardDetails = (LinearLayout) findViewById(R.id.ll_cardDetails);

            // The summary is fetched only when ConnectivityReceiver reports a connection. Offline,
            // no request is sent, pd is never shown and the labels keep whatever the layout gives
            // them.
            if (ConnectivityReceiver.isConnected()) {
                // A missing "txn_id" gives an empty id, so the request goes to the summary path
                // followed by a bare slash.
                transaction_Id = sharedPref.getString("txn_id", "");
                GetPaymentSummaryDetails(transaction_Id);
            }
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);

            changeCity = "<font color='#ff8030'>: Change City</font>";
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle ties the drawer to the toolbar's navigation button; syncState makes the
            // indicator match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            navigationView = (NavigationView) findViewById(R.id.nav_view);

            // Logged-in users get the login drawer menu; the menu field is read again just below
            // either way.
            if (sharedPref.contains("userId")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                menu = navigationView.getMenu();
            }

            navigationView.setNavigationItemSelectedListener(this);
            navigationView.setVerticalScrollBarEnabled(false);
            menu = navigationView.getMenu();
            // nav_location has to exist in whichever menu is inflated, because the found item is
            // used directly.
            MenuItem menuItem = menu.findItem(R.id.nav_location);
            // For a city name "Town" the item reads "Town : Change City", with the suffix in the
            // colour set by changeCity.
            menuItem.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));

            // A new header view is inflated into the drawer, and the greeting, email and picture
            // views are looked up inside it rather than in the activity layout.
            View headerView = navigationView.inflateHeaderView(R.layout.activity_nav_header_home);
            tv_userName = (TextView) headerView.findViewById(R.id.tv_userName);
            tv_userEmail = (TextView) headerView.findViewById(R.id.tv_userEmail);
            iv_profilePic = (CircleImageView) headerView.findViewById(R.id.profile_image);

            txt_printticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This opens pdfURL through any app that handles ACTION_VIEW. The URL stays an
                    // empty string until a response with "pdf_uri" arrives, so tapping earlier
                    // finds no handler and does nothing.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfURL));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The greeting is shown when "userName" is non-empty, but the text uses the
            // "firstName" value.
            if (sharedPref.contains("userId")) {
                if (!sharedPref.getString("userName", "").equals("")) {
                    tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
                }
                if (!sharedPref.getString("email", "").equals("")) {
                    useremail = sharedPref.getString("email", "");
                    tv_userEmail.setVisibility(View.VISIBLE);
                    tv_userEmail.setText(useremail);
                }
                // With a stored picture URL, Picasso shows the bundled placeholder while loading
                // and skips its cache, so a changed picture appears. With no URL, the bundled
                // drawable is loaded instead.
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a cancelable wait dialog and sends one asynchronous GET to the summary endpoint, with
     * the transaction id as the last path segment, the platform value as a query parameter and the
     * site key in a "key" header. The client calls the handler back later, so this method returns
     * at once and the views fill in when the reply arrives.
     */
    private void GetPaymentSummaryDetails(String transaction_Id) {
        try {
            pd = ProgressDialog.show(PaymentSummaryActivity.this, "", "Please Wait");
            // Back can dismiss the dialog, but the request keeps running, and the handler still
            // fills the views when it finishes.
            pd.setCancelable(true);
            RequestParams params = new RequestParams();
            params.add("platform",Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            // A 20000 ms (20 s) timeout. A request that runs past it ends in onFailure.
            client.setTimeout(20000);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.GetPaymentSummary + "/" + transaction_Id, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String response = new String(responseBody);
                        JSONObject jsonObj = new JSONObject(response);

                        // Each top-level section is optional and checked with has. Inside a
                        // section, getString throws on a missing key, which jumps to the catch and
                        // leaves every later view unset.
                        if (jsonObj.has("title_msg")) {
                            mHtmlString = jsonObj.getString("title_msg");
                            lbl_paymentpurpose.setText(mHtmlString);
                        }
                        // This is the URL the print label opens. A reply without it leaves the
                        // previous value, empty on first load.
                        if (jsonObj.has("pdf_uri")) {
                             pdfURL = jsonObj.getString("pdf_uri");
                        }
                        // The listing section supplies the contact person, phone and email used in
                        // the confirmation sentence below.
                        if (jsonObj.has("list")) {
                            JSONObject list = jsonObj.getJSONObject("list");
                            list.has("listID");
                            contactEmail = list.getString("email");

                            contactName = list.getString("contactPerson");
                            contactPhone = list.getString("phone");
                        }

                        wv_contactDetails.loadData(contactDetails, "text/html", "utf-8");

                        // The values are shown exactly as the server sends them, with no
                        // arithmetic. The subtotal repeats "amount", taxes shows
                        // "internetHandlingCharge" and the total shows "totalAmount". The
                        // transaction's email also goes into the confirmation sentence.
                        if(jsonObj.has("txnDetails")){
                            JSONObject txnDetails = jsonObj.getJSONObject("txnDetails");
                            txt_tktDesc.setText(txnDetails.getString("paymentPurpose"));
                            txt_tktAmount.setText(txnDetails.getString("amount"));
                            txt_totalPrice.setText(txnDetails.getString("totalAmount"));
                            txt_taxes.setText(txnDetails.getString("internetHandlingCharge"));
                            String amt = txnDetails.getString("amount");
                            txt_subTotal.setText(amt);
                            email = txnDetails.getString("email");
                        }

                        if(jsonObj.has("cardDetails")) {
                            JSONObject cardDetails = jsonObj.getJSONObject("cardDetails");
                            if(cardDetails.has("cardnum")) {
                                // org.json returns the text "null" for a JSON null, so both an
                                // empty card number and a null one hide the whole card block. For
                                // example "cardnum": null hides ll_cardDetails, while "XXXX1234"
                                // is shown as sent.
                                if(!cardDetails.getString("cardnum").equalsIgnoreCase("")&& !cardDetails.getString("cardnum").equalsIgnoreCase("null")) {
                                    txt_creditCard.setText(cardDetails.getString("cardnum"));
                                }
                                else{
                                    ll_cardDetails.setVisibility(View.GONE);
                                }
                            }
                            if(cardDetails.has("txnid")) {
                                // The transaction id shown comes from the card section, not from
                                // the "txn_id" preference used in the request.
                                txt_transId.setText(cardDetails.getString("txnid"));
                            }
                            if(cardDetails.has("addedon")) {
                                String addedOn = cardDetails.getString("addedon");
                                // The server timestamp is parsed as "yyyy-MM-dd HH:mm:ss" and
                                // shown as "dd MMM yyyy h:mm a", both in Locale.US so month names
                                // and AM/PM do not follow the device language. For example
                                // "2019-03-05 14:07:00" becomes "05 Mar 2019 2:07 PM". A value in
                                // another shape makes parse throw, which skips the rest of this
                                // handler; the catch then closes the dialog.
                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy h:mm a", Locale.US);
                                String formatted = targetFormat.format(sdf.parse(addedOn));
                                txt_Date.setText(formatted);
                            }
                            // The listing id label is hidden whenever a card section is present,
                            // whether or not its fields were shown.
                            txt_listingID.setVisibility(View.GONE);

                        }
                        // Built after all sections are read, so it uses this reply's values. Any
                        // field a section did not set keeps its earlier value; email may still be
                        // the profile email written in onResume. Those are inserted into the HTML
                        // without escaping.
                        contactDetails = "<body text-align ='center' style='font-size:12pt;'>A confirmation email has been sent to <strong>"
                                           + email + "</strong>.  If you have any questions, please contact <strong>" +
                                contactName + "</strong> at <strong>" + contactPhone + "</strong> or email <strong>" + contactEmail + "</strong></body>";
                       wv_contactDetails.loadData(contactDetails, "text/html", "utf-8");

                        // The progress dialog is cancelled here, after every field has been set.
                        // Any exception thrown above jumps to the catch, which also closes the
                        // dialog.
                        pd.cancel();
                    } catch (Exception e) {
                        pd.cancel();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {
                        pd.cancel();
                    } catch (Exception e) {
                        pd.cancel();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles drawer taps. Most items call finish() and start another screen; the order of the two
     * calls does not matter, because finishing takes effect only after this method returns. The
     * drawer is closed after every item, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_home:
                Intent home = new Intent(getApplicationContext(), HomeActivity.class);
                // CLEAR_TOP removes this screen too when HomeActivity is already lower in the
                // task; otherwise this screen stays under the new one.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;
            case R.id.nav_myPayments:
                Intent myPaymnets = new Intent(getApplicationContext(),
                        MyPaymentsActivity.class);
                finish();
                startActivity(myPaymnets);
                break;
            case R.id.nav_myTickets:
                Intent myTickets = new Intent(getApplicationContext(),
                        MyTicketsActivity.class);
                finish();
                startActivity(myTickets);
                break;
            case R.id.nav_myFeeds:
                Intent myFeeds = new Intent(PaymentSummaryActivity.this, MyPostsActivity.class);
                startActivity(myFeeds);
                finish();
                break;
            case R.id.nav_myAlerts:
                Intent myAlerts = new Intent(getApplicationContext(),
                        UserAlertsActivity.class);
                finish();
                startActivity(myAlerts);
                break;
            case R.id.nav_myInbox:
                Intent myInbox = new Intent(getApplicationContext(), InboxActivity.class);
                finish();
                startActivity(myInbox);
                break;
            // Each search item writes the shared static filters in Constants before opening the
            // search results with an empty keyword. Only the listing type and category values
            // differ between items.
            case R.id.nav_schools:
                // strCategory is left unchanged here, unlike in the fun places and summer camp
                // items.
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "1";
                Constants.strSearchQuery = "";
                Intent schools = new Intent(getApplicationContext(), SearchResultsActivity.class);
                schools.putExtra("keyword", "");
                finish();
                startActivity(schools);
                break;
            case R.id.nav_funPlaces:
                Constants.strAreaFilter = "0";
                Constants.strListingType = "2";
                Constants.strCategoryFilter = "36,29";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";
                Intent funplaces = new Intent(getApplicationContext(), SearchResultsActivity.class);
                funplaces.putExtra("keyword", "");
                finish();
                startActivity(funplaces);
                break;
            case R.id.nav_summerCamps:
                Constants.strAreaFilter = "0";
                Constants.strListingType = "0";
                Constants.strCategoryFilter = "23";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";
                Intent summercamp = new Intent(getApplicationContext(), SearchResultsActivity.class);
                summercamp.putExtra("keyword", "");
                finish();
                startActivity(summercamp);
                break;
            case R.id.nav_events:
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "0";
                Constants.strSearchQuery = "";
                Intent events = new Intent(getApplicationContext(), SearchResultsActivity.class);
                events.putExtra("keyword", "");
                finish();
                startActivity(events);
                break;
            case R.id.nav_classes:
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "2";
                Constants.strSearchQuery = "";
                Intent classes = new Intent(getApplicationContext(), SearchResultsActivity.class);
                classes.putExtra("keyword", "");
                finish();
                startActivity(classes);
                break;
            case R.id.nav_store:
                // The web view screen takes a service type label and the URL to load as extras;
                // the blog, about, services and terms items use the same pattern.
                Intent store = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                store.putExtra("serviceType", "store");
                store.putExtra("URL", Constants.GalneLixStore);
                finish();
                startActivity(store);
                break;
            case R.id.nav_blog:
                Intent blog = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                blog.putExtra("serviceType", "blog");
                blog.putExtra("URL", Constants.BlogURL);
                finish();
                startActivity(blog);
                break;


            // The market URI opens the store listing for the package in.galnelix. Without a store
            // app to handle it, startActivity throws, and the exception is caught so nothing opens.
            case R.id.nav_rateApp:

                finish();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=in.galnelix")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.nav_feedback:
                Intent feedback = new Intent(getApplicationContext(), FeedbackActivity.class);
                finish();
                startActivity(feedback);
                break;
            case R.id.nav_shareApp:
                // Sharing leaves this screen open; the chooser lets the user pick a target app for
                // the plain-text link.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "GalneLix Android App");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.GalneLixPlayLink);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
            case R.id.nav_login:
                // Switches to the guest menu before deciding. Without a stored userId it opens
                // sign-in; otherwise it relaunches this screen through restartActivity.
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                MenuItem menuItem = menu.findItem(R.id.nav_location);
                menuItem.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                if (!sharedPref.contains("userId")) {
                    Intent login = new Intent(this, SigninActivity.class);
                    // Stored in the static field before sign-in opens.
                    Constants.activityName = "HomeActivity";
                    finish();
                    startActivity(login);
                } else {
                    finish();
                    restartActivity();
                }
                break;
            case R.id.nav_logout:
                // The dialog cannot be dismissed by back or outside taps, so one of the two
                // buttons must be chosen.
                AlertDialog.Builder logoutbuilder = new AlertDialog.Builder(PaymentSummaryActivity.this);
                logoutbuilder.setMessage("Do you wish to logout?");
                logoutbuilder.setCancelable(false);
                logoutbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Choosing No re-inflates the logged-in menu and resets the location
                        // title, then closes the dialog.
                        navigationView.getMenu().clear();
                        navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                        menu = navigationView.getMenu();
                        MenuItem item = menu.findItem(R.id.nav_location);
                        item.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                        dialog.cancel();
                    }
                });
                logoutbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Keep device and onboarding values across the cleared session
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // Logout clears every preference and then writes back only these device,
                        // onboarding and city values, so the user is logged out while push,
                        // first-run and city state survive. The first commit has to run before the puts;
                        // otherwise clear() would also wipe the values put back in the same edit.
                        String userId = sharedPref.getString("auserId", "");
                        String devicetoken = sharedPref.getString("deviceToken", "");
                        String deviceId = sharedPref.getString("deviceId", "");
                        Boolean isfirst = sharedPref.getBoolean("isFirst", false);
                        Boolean isNew = sharedPref.getBoolean("isNew", false);
                        String cityID = sharedPref.getString("strCityID", "");
                        String cityName = sharedPref.getString("strCityName", "");
                        editor.clear();
                        editor.commit();
                        editor.putString("auserId", userId);
                        editor.putString("deviceToken", devicetoken);
                        editor.putString("deviceId", deviceId);
                        editor.putBoolean("isFirst", isfirst);
                        editor.putBoolean("isNew", isNew);
                        editor.putString("strCityID", cityID);
                        editor.putString("strCityName", cityName);
                        editor.commit();
                        // Sign-in is opened with CLEAR_TOP, and this screen finishes, so it is
                        // gone once the preferences have been cleared.
                        Intent logout = new Intent(PaymentSummaryActivity.this, SigninActivity.class);
                        logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(logout);
                        finish();
                    }
                });

                // The title is set on the created dialog rather than on the builder; the dialog is
                // kept in d.
                d = logoutbuilder.create();
                d.setTitle("LOGOUT");
                d.show();
                break;
            case R.id.nav_about:
                Intent about = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                about.putExtra("serviceType", "about");
                about.putExtra("URL", Constants.AboutURL);
                finish();
                startActivity(about);
                break;
            case R.id.nav_services:
                Intent services = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                services.putExtra("serviceType", "services");
                services.putExtra("URL", Constants.ServicesURL);
                finish();
                startActivity(services);
                break;
            case R.id.nav_terms:
                Intent terms = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                terms.putExtra("serviceType", "terms & privacy");
                terms.putExtra("URL", Constants.TermsURL);
                finish();
                startActivity(terms);
                break;
        }

        // Runs for every item, including ones that have just finished the activity or opened the
        // logout dialog.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Relaunches with the same intent and its extras. The new instance runs onCreate again,
     * including the session check and the summary fetch.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sharedPref.contains("userId")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_home_drawer_login);
            menu = navigationView.getMenu();
            MenuItem item = menu.findItem(R.id.nav_location);
            item.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
            if (sharedPref.contains("userId")) {
                if (!sharedPref.getString("userName", "").equals("")) {
                    tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
                }
                if (!sharedPref.getString("email", "").equals("")) {
                    // Overwrites the email field that the confirmation sentence uses; a later
                    // reply with "txnDetails" replaces it again.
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
            // Without a stored userId the guest menu is used, and the header is left unchanged.
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_home_drawer);
            menu = navigationView.getMenu();
            MenuItem item = menu.findItem(R.id.nav_location);
            item.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
        }
    }
}
