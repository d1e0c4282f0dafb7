/*
 * Shows the confirmation screen after a booking. It checks for a stored session, fetches the order
 * summary for the transaction id kept in shared preferences, and fills the ticket rows, totals,
 * venue, contact notice, similar items and payment details from the JSON reply. The listingType
 * extra picks the endpoint and parser: "event" selects the event summary and anything else the
 * listing summary. Both loaders share the view fields, the progress dialog pd and the date and
 * price scratch fields. Any JSON error or request failure ends in a non-cancelable dialog whose OK
 * closes the screen. The activity also hosts the navigation drawer, whose menu and header depend
 * on whether a userId preference exists; onResume rebuilds them after LoadCity refreshes the
 * shared city in Constants.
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
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.adapters.OrderSummaryAdapter;
import in.galnelix.adapters.SimilarEventsAdapter;
import in.galnelix.adapters.SimilarEventsPageAdapter;
import in.galnelix.adapters.SimilarListingsPageAdapter;
import in.galnelix.beans.OrderSummaryBeans;
import in.galnelix.beans.SimilarEventBean;
import in.galnelix.beans.SimilarListBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer item listener, so every drawer tap reaches
 * onNavigationItemSelected below. The view fields stay null until onCreate has passed the session
 * check and bound them, and the two loaders then write most of the remaining fields from inside
 * their response callbacks.
 */
public class OrderSummaryActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    View lineView;
    LinearLayout ll_transDetails, ll_cardDetails, ll_similarEvents, ll_eventId, ll_ihCharges, ll_grandTotal, ll_subTotal,
            ll_totalCoupon, ll_subTotalCoupon, ll_refundPolicy;
    InputMethodManager imm = null;
    /**
     * The parsers set these values and later code reads them: transaction_Id is used by the
     * request URLs and the print-ticket click handler, and the contact strings feed the HTML
     * notice built at the end of the event or list block.
     */
    String transaction_Id, eventDate, eventName, eventTime, contactName, contactPhone, contactEmail;
    /**
     * Starts empty, and onCreate replaces it only when the intent carries extras. An intent with
     * no extras therefore leaves it empty, which does not match "event", so the listing loader
     * runs.
     */
    private String listingType = "";
    String userEmail;
    TextView txt_eventName, txt_eventAddress, txtView_eventName, txtView_date, txtView_time, txt_creditCard, txt_appName, txt_printticket,
            txt_Date, txt_transId, txt_eventId, txt_totalPrice, txt_taxes, txt_Schools, txt_contactname, lbl_listingType,
            txt_contactemail, txt_contactphone, txt_subTotal, txt_discountAmount1, txt_discountAmount2, txt_refundPolicy;
    ImageView imgView_eventPic, iv_back;
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    private String changeCity;
    /**
     * Holds the logout confirmation dialog once the logout entry has been chosen.
     */
    Dialog d;
    Menu menu;
    OrderSummaryAdapter orderSummaryAdapter;
    RecyclerView rv_ordersummary;
    private RecyclerView.LayoutManager orderResultsLM;
    OrderSummaryBeans orderSummaryBeans;
    private ArrayList<OrderSummaryBeans> arraylist_OrderSummaryBeans;
    /**
     * The same pager receives either the similar-listings or the similar-events adapter, depending
     * on which loader ran.
     */
    private ViewPager mPager;
    private ArrayList<SimilarEventBean> arrayList_SimilarEventBean;
    private ArrayList<SimilarListBean> arrayList_SimilarListBean;
    SimilarEventsPageAdapter similarEventsPageAdapter;
    SimilarEventBean similarEventBean;
    NavigationView navigationView;
    SimilarEventsAdapter similarEventAdapter;
    Typeface tf;
    private NetworkInfo netinfo = null;
    private NetworkInfo wifiinfo = null;

    RecyclerView rv_similarEvents;
    RecyclerView.LayoutManager similarEventsLM;

    ProgressDialog pd;
    /**
     * Scratch strings shared by both loaders. The start and end date and time fields keep their
     * previous value when a reply lacks the key. eventKey must be filled from the event or list
     * object before the transaction block reads it.
     */
    String images = "", eventStartDate = "", eventEndDate = "", eventStartTime = "", eventEndTime = "", entryDate = "", eventKey = "";
    CircleImageView iv_profilePic;
    TextView tv_userEmail, tv_userName;
    WebView wv_contactDetails;
    String url;
    /**
     * Subtotal state for the listing loader: sub_Total holds the formatted text and subTotal the
     * float. Each order row overwrites both, so the last row decides what is shown.
     */
    String sub_Total = "";
    float subTotal = 0f;
    String contactDetails = "", email, useremail = "";
    /**
     * Formatted line amount for the current order row, rewritten for each row before it is stored
     * in that row's bean.
     */
    private String amount = "";
    /**
     * Running subtotal for the event loader. Each priced order row adds its effective unit price
     * times its quantity, starting from the field's current value, which is zero on a new
     * activity.
     */
    float sub_total = 0f;

    /**
     * Returns true only when a userId key exists with a non-empty value and profileSlug is also
     * non-empty. A missing userId key, an empty userId or an empty profileSlug all give false.
     * onCreate uses this as the gate before any view is bound.
     */
    public boolean checkSession() {
        Boolean isAvailable = false;
        if (sharedPref.contains("userId")) {
            if (!sharedPref.getString("userId", "").isEmpty()) {
                if (!sharedPref.getString("profileSlug", "").isEmpty()) {
                    isAvailable = true;
                } else {
                    isAvailable = false;
                }
            } else {
                isAvailable = false;
            }
        }
        return isAvailable;
    }

    /**
     * Builds the alert but does not show it; its OK button finishes the activity. Callers make it
     * non-cancelable, so pressing OK is the only way out, and that closes the summary screen.
     */
    private Dialog userMessage(String title, String message) {
        return new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
    }

    /**
     * Sets the layout and checks the session, then binds the views, loads the city and reads
     * listingType. Only when ConnectivityReceiver reports a connection does it start one of the
     * two loaders and build the drawer. Without a connection the views stay empty and the drawer
     * is not set up, which is why onResume checks navigationView for null. Any exception is
     * printed and the partly built screen stays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_order_summary);

            // Reads the mobile and wifi network info into fields once. The decision to load
            // further down uses ConnectivityReceiver.isConnected, not these values.
            ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            netinfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifiinfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Every preference read and write in this class goes through this private store. It
            // must therefore be opened before checkSession, LoadCity and the drawer code run.
            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);

            // After finish() onCreate returns, so the view setup below does not run for an
            // activity that is going away.
            if (!checkSession()) {
                Intent goToSignin = new Intent(getApplicationContext(), SigninActivity.class);
                goToSignin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goToSignin);
                finish();
                return;
            }

            txt_eventAddress = (TextView) findViewById(R.id.txt_eventAddress);
            ll_ihCharges = (LinearLayout) findViewById(R.id.ll_ihCharges);
            ll_subTotal = (LinearLayout) findViewById(R.id.ll_subTotal);
            ll_grandTotal = (LinearLayout) findViewById(R.id.ll_grandTotal);
            lineView = findViewById(R.id.lineView);
            wv_contactDetails = (WebView) findViewById(R.id.wv_contactDetails);
            // Turns on JavaScript for the WebView that later renders the confirmation notice built
            // from the server reply.
            wv_contactDetails.getSettings().setJavaScriptEnabled(true);

            lbl_listingType = (TextView) findViewById(R.id.lbl_listingType);
            txt_eventId = (TextView) findViewById(R.id.txt_eventId);
            txt_transId = (TextView) findViewById(R.id.txt_transId);
            txt_Schools = (TextView) findViewById(R.id.txt_Schools);
            txt_Date = (TextView) findViewById(R.id.txt_Date);
            txt_creditCard = (TextView) findViewById(R.id.txt_creditCard);
            txt_refundPolicy = (TextView) findViewById(R.id.txt_refundPolicy);
            txt_printticket = (TextView) findViewById(R.id.txt_printticket);
            txt_appName = (TextView) findViewById(R.id.txt_appName);
            txt_eventName = (TextView) findViewById(R.id.txt_eventName);
            ll_refundPolicy = (LinearLayout) findViewById(R.id.ll_refundPolicy);
            txt_contactemail = (TextView) findViewById(R.id.txt_email);
            txt_contactname = (TextView) findViewById(R.id.txt_name);
            txt_contactphone = (TextView) findViewById(R.id.txt_phone);
            txt_subTotal = (TextView) findViewById(R.id.txt_subTotal);
            txtView_eventName = (TextView) findViewById(R.id.txtView_eventName);
            txtView_date = (TextView) findViewById(R.id.txtView_date);
            txtView_time = (TextView) findViewById(R.id.txtView_time);
            txt_totalPrice = (TextView) findViewById(R.id.txt_totalPrice);
            txt_taxes = (TextView) findViewById(R.id.txt_taxes);
            txt_discountAmount1 = (TextView) findViewById(R.id.txt_discountAmount1);
            txt_discountAmount2 = (TextView) findViewById(R.id.txt_discountAmount2);
            imgView_eventPic = (ImageView) findViewById(R.id.imgView_eventPic);
            mPager = (ViewPager) findViewById(R.id.pagerSimilarEvents);

            ll_transDetails = (LinearLayout) findViewById(R.id.ll_transDetails);
            ll_cardDetails = (LinearLayout) findViewById(R.id.ll_cardDetails);
            ll_similarEvents = (LinearLayout) findViewById(R.id.ll_similarEvents);
            rv_similarEvents = (RecyclerView) findViewById(R.id.rv_similarEvents);
            ll_eventId = (LinearLayout) findViewById(R.id.ll_eventId);
            ll_subTotalCoupon = (LinearLayout) findViewById(R.id.ll_subTotalCoupon);
            ll_totalCoupon = (LinearLayout) findViewById(R.id.ll_totalCoupon);

            this.imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            rv_ordersummary = (RecyclerView) findViewById(R.id.rv_ordersummary);

            tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            txt_appName.setText("Order Confirmation");

            // The editor must exist before LoadCity is called, because LoadCity writes the default
            // city through it when no city has been stored yet.
            editor = sharedPref.edit();
            editor.apply();

            LoadCity();

            // When extras exist but hold no listingType key, the default "event" is used, so the
            // event loader runs.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                listingType = extras.getString("listingType", "event");
            }

            // All loading and the drawer setup depend on this check. The bean lists are created
            // here because the response handlers append to them.
            if (ConnectivityReceiver.isConnected()) {

                // The id comes from preferences under txn_id, not from the intent. An empty value
                // still sends a request, with the URL ending in a slash.
                transaction_Id = sharedPref.getString("txn_id", "");

                arrayList_SimilarEventBean = new ArrayList<>();
                arrayList_SimilarListBean = new ArrayList<>();
                arraylist_OrderSummaryBeans = new ArrayList<>();

                // A case-insensitive match on "event" selects the event endpoint and parser. Every
                // other value, including the empty string, selects the listing endpoint and
                // parser.
                if (listingType.equalsIgnoreCase("event")) {
                    GetOrderSummaryDetails();
                } else {
                    GetListingOrderSummaryDetails();
                }


                // The URL is built at click time, so it uses the listingType and transaction_Id in
                // effect then. It opens through ACTION_VIEW in whichever app handles it, and this
                // screen stays open.
                txt_printticket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listingType.equalsIgnoreCase("event")) {
                            url = Constants.PrintTickets + "/" + transaction_Id;
                        } else {
                            url = Constants.PrintListTickets + "/" + transaction_Id;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(i);
                    }
                });

                //*********** Menu/Drawer part **************

                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);

                getSupportActionBar().setTitle(null);

                // HTML fragment appended to the city name in the nav_location title; Html.fromHtml
                // turns the font tag into colored text.
                changeCity = "<font color='#ff8030'>: Change City</font>";

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
                );
                drawer.setDrawerListener(toggle);
                toggle.syncState();
                navigationView = (NavigationView) findViewById(R.id.nav_view);

                // Any userId key, even one with an empty value, switches the drawer to the
                // signed-in menu.
                if (sharedPref.contains("userId")) {
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                    menu = navigationView.getMenu();
                }
                navigationView.setNavigationItemSelectedListener(this);
                navigationView.setVerticalScrollBarEnabled(false);

                // The menu is read again after any inflate, so nav_location is looked up in the
                // menu that is actually on screen.
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_location).setTitle(
                        Html.fromHtml(Constants.strCityName + " " + changeCity));
                // Adds the header layout to the drawer and returns it. The user name, email and
                // picture views are therefore looked up inside this header, not in the activity
                // layout.
                View hView = navigationView.inflateHeaderView(R.layout.activity_nav_header_home);

                tv_userName = (TextView) hView.findViewById(R.id.tv_userName);
                tv_userEmail = (TextView) hView.findViewById(R.id.tv_userEmail);
                iv_profilePic = (CircleImageView) hView.findViewById(R.id.profile_image);

                // Fills the header from preferences. The welcome line requires a non-empty
                // userName but displays firstName, and the email line is shown only when email is
                // non-empty.
                if (sharedPref.contains("userId")) {

                    if (!sharedPref.getString("userName", "").equals("")) {
                        tv_userName.setText("Welcome "+sharedPref.getString("firstName","")+"");
                    }
                    if (!sharedPref.getString("email", "").equals("")) {
                        useremail = sharedPref.getString("email", "");
                        tv_userEmail.setVisibility(View.VISIBLE);
                        tv_userEmail.setText(useremail);
                    }

                    String profilePic = sharedPref.getString("profilePic", "");

                    // An empty profilePic falls back to the bundled image. NO_CACHE makes Picasso
                    // skip its cache when loading, so a changed picture is fetched again.
                    if (!profilePic.equalsIgnoreCase("")) {
                        Picasso.with(getApplicationContext()).load(profilePic).placeholder(R.drawable.profile_img)
                                .networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                    } else {
                        Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE)
                                .fit().into(iv_profilePic);
                    }
                } else {
                    tv_userName.setText("Welcome Guest!");
                    tv_userEmail.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            // Any exception during setup is printed only, and the screen stays with whatever was
            // bound so far.
            ex.printStackTrace();
        }
    }

    /**
     * Loader for non-event listings. It shows pd, requests the listing summary for transaction_Id
     * and fills the screen in onSuccess. Order rows go to the RecyclerView through
     * OrderSummaryAdapter, the list object fills the header, venue and contact notice,
     * similarLists feed the pager, and the transaction object fills the payment details. Unlike
     * the event loader, the total, handling charge and subtotal here come from each order row
     * rather than from the transaction.
     */
    private void GetListingOrderSummaryDetails() {
        try {
            // Every exit path of the callbacks cancels this same pd field, so it has to be
            // assigned before the request starts.
            pd = ProgressDialog.show(OrderSummaryActivity.this, "", "Please Wait");
            RequestParams params = new RequestParams();
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            // Timeout of 12000 milliseconds. The platform parameter and the key header go with the
            // GET request.
            client.setTimeout(12000);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.GetListingOrderSummary + "/" + transaction_Id, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // The listing-type label is hidden for every listing reply before parsing
                        // starts.
                        lbl_listingType.setVisibility(View.GONE);
                        String result = new String(response);
                        JSONObject jObj = new JSONObject(result);

                        if (jObj.has("order")) {
                            JSONArray orderArray = jObj.getJSONArray("order");

                            // Each order element becomes a new bean. Optional fields are copied
                            // only when present, non-empty and not the text "null", so absent ones
                            // keep the bean's own default.
                            for (int i = 0; i < orderArray.length(); i++) {
                                JSONObject orderObj = orderArray.getJSONObject(i);
                                orderSummaryBeans = new OrderSummaryBeans();

                                orderSummaryBeans.setTicketName(orderObj.getString("ticketName"));
                                orderSummaryBeans.setTotalQuantity(orderObj.getString("quantity"));

                                // The server flag "1" becomes the string "true", and any other
                                // present value becomes "false". Later checks compare against
                                // "true" case-insensitively.
                                if (orderObj.has("isGroupTicketsEnabled") && !orderObj.getString("isGroupTicketsEnabled").equalsIgnoreCase("")
                                        && !orderObj.getString("isGroupTicketsEnabled").equalsIgnoreCase("null")) {
                                    if (orderObj.getString("isGroupTicketsEnabled").equalsIgnoreCase("1")) {
                                        orderSummaryBeans.setIsGroupTicketsEnabled("true");
                                    } else {
                                        orderSummaryBeans.setIsGroupTicketsEnabled("false");
                                    }
                                }

                                if (orderObj.has("tktEntryDate") && !orderObj.getString("tktEntryDate").equalsIgnoreCase("")
                                        && !orderObj.getString("tktEntryDate").equalsIgnoreCase("null")) {
                                    orderSummaryBeans.setGoingDate(orderObj.getString("tktEntryDate"));
                                }

                                if (orderObj.has("groupTicketsNumber") && !orderObj.getString("groupTicketsNumber").equalsIgnoreCase("")
                                        && !orderObj.getString("groupTicketsNumber").equalsIgnoreCase("null")) {
                                    orderSummaryBeans.setGroupTicketsNumber(orderObj.getString("groupTicketsNumber"));
                                }

                                if (orderObj.has("groupTicketsPrice") && !orderObj.getString("groupTicketsPrice").equalsIgnoreCase("")
                                        && !orderObj.getString("groupTicketsPrice").equalsIgnoreCase("null")) {
                                    orderSummaryBeans.setGroupTicketsPrice(orderObj.getString("groupTicketsPrice"));
                                }

                                if (orderObj.has("groupTicketsMessage") && !orderObj.getString("groupTicketsMessage").equalsIgnoreCase("")
                                        && !orderObj.getString("groupTicketsMessage").equalsIgnoreCase("null")) {
                                    orderSummaryBeans.setGroupTicketsMessage(orderObj.getString("groupTicketsMessage"));
                                }

                                // Unit price text: "0" or "0.00" shows as Free. When group tickets
                                // are enabled and the quantity is at or above groupTicketsNumber,
                                // the unit price is price minus groupTicketsPrice; otherwise the
                                // raw price string is shown. For example, price 500,
                                // groupTicketsPrice 50, quantity 4 and groupTicketsNumber 3 give 4
                                // >= 3, so 450 is passed through Constants.stringFormat.
                                if (orderObj.getString("price").equalsIgnoreCase("0") || orderObj.getString("price").equalsIgnoreCase("0.00")) {
                                    orderSummaryBeans.setPrice("Free");
                                } else {

                                    if (orderSummaryBeans.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                                        // Quantity and threshold are parsed as integers, and the
                                        // test is >=, so a quantity of 3 with a threshold of 3
                                        // already gets the group price.
                                        if (Integer.parseInt(orderSummaryBeans.getTotalQuantity()) >= Integer.parseInt(orderSummaryBeans.getGroupTicketsNumber())) {

                                            if (!orderObj.getString("groupTicketsPrice").equalsIgnoreCase("")) {
                                                Float strPrice = Float.parseFloat(orderObj.getString("price")) - Float.parseFloat(orderObj.getString("groupTicketsPrice"));

                                                orderSummaryBeans.setPrice("\u20B9" + " " + Constants.stringFormat(strPrice));

                                            } else {
                                                orderSummaryBeans.setPrice("\u20B9 " + orderObj.getString("price"));

                                            }

                                        } else {
                                            orderSummaryBeans.setPrice("\u20B9 " + orderObj.getString("price"));

                                        }
                                    } else {
                                        orderSummaryBeans.setPrice("\u20B9 " + orderObj.getString("price"));
                                    }

                                }

                                // The price set above is "Free" for a zero price, which this
                                // case-insensitive "free" match catches. Otherwise the line amount
                                // is unit price times quantity: with the numbers above, 450 times
                                // 4 gives 1800, and without the group discount it would be 500
                                // times 4, which is 2000.
                                if (orderSummaryBeans.getPrice().equalsIgnoreCase("0") ||
                                        orderSummaryBeans.getPrice().equalsIgnoreCase("free")) {
                                    orderSummaryBeans.setAmount("Free");
                                } else {

                                    if (orderSummaryBeans.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                                        if (Integer.parseInt(orderSummaryBeans.getTotalQuantity()) >= Integer.parseInt(orderSummaryBeans.getGroupTicketsNumber())) {
                                            Float strAmount = Float.parseFloat(orderObj.getString("price")) - Float.parseFloat(orderObj.getString("groupTicketsPrice"));
                                            amount = Constants.stringFormat(strAmount * Float.parseFloat(orderSummaryBeans.getTotalQuantity()));
                                        } else {
                                            amount = Constants.stringFormat(Float.parseFloat(orderObj.getString("price")) * Float.parseFloat(orderSummaryBeans.getTotalQuantity()));
                                        }
                                    } else {
                                        amount = Constants.stringFormat(Float.parseFloat(orderObj.getString("price")) * Float.parseFloat(orderSummaryBeans.getTotalQuantity()));
                                    }

                                    orderSummaryBeans.setAmount("\u20B9 " + amount);
                                }

                                // The total is read from each order row and written straight to
                                // the view, so with several rows the last row wins. The values
                                // "0", "0.00" and "null" show as Free.
                                if (orderObj.getString("amount").equalsIgnoreCase("0") || orderObj.getString("amount").equalsIgnoreCase("null")
                                        || orderObj.getString("amount").equalsIgnoreCase("0.00")) {
                                    txt_totalPrice.setText("Free");
                                } else {
                                    String amountupdated = Constants.stringFormat(Float.parseFloat(orderObj.getString("amount")));
                                    txt_totalPrice.setText("\u20B9 " + amountupdated);
                                }

                                // Stores ih on the bean as well. A zero charge hides the handling
                                // charge row, and the taxes text is set to Free either way for
                                // zero.
                                if (orderObj.has("ih")) {
                                    orderSummaryBeans.setIhc(orderObj.getString("ih"));

                                    if (orderSummaryBeans.getIhc().equalsIgnoreCase("0") || orderSummaryBeans.getIhc().equalsIgnoreCase("0.00")) {
                                        ll_ihCharges.setVisibility(View.GONE);
                                        txt_taxes.setText("Free");
                                    } else {
                                        String amountTax = Constants.stringFormat(Float.parseFloat(orderSummaryBeans.getIhc()));
                                        txt_taxes.setText("\u20B9 " + amountTax);
                                    }
                                }

                                // An entryDate in yyyy-MM-dd form is rewritten as the day, the
                                // short month name with US names, and the year. An empty value or
                                // the text "null" becomes an empty event date.
                                if (orderObj.has("entryDate")) {
                                    if (orderObj.getString("entryDate").equalsIgnoreCase("") || orderObj.getString("entryDate").equalsIgnoreCase("null")) {
                                        orderSummaryBeans.setEventDate("");
                                    } else {
                                        SimpleDateFormat inputDateFormate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                        SimpleDateFormat outputformat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                        entryDate = orderObj.getString("entryDate");
                                        Date dateTime = inputDateFormate.parse(entryDate);
                                        entryDate = outputformat.format(dateTime);
                                        orderSummaryBeans.setEventDate(entryDate);
                                    }
                                }

                                // The subtotal is amount minus ih; for example, amount 1050 and ih
                                // 50 give 1000. Either field equal to "0" gives zero, which hides
                                // the subtotal row and its divider.
                                if (orderObj.getString("amount").equalsIgnoreCase("0") || orderObj.getString("ih").equalsIgnoreCase("0")) {
                                    subTotal = 0f;
                                } else {
                                    subTotal = Float.parseFloat(orderObj.getString("amount")) - Float.parseFloat(orderObj.getString("ih"));
                                }

                                if (subTotal != 0f) {
                                    sub_Total = Constants.stringFormat(subTotal);
                                    txt_subTotal.setText("\u20B9 " + sub_Total);
                                } else {
                                    ll_subTotal.setVisibility(View.GONE);
                                    lineView.setVisibility(View.GONE);
                                    txt_subTotal.setText("Free");
                                }

                                // The notice is built after this loop, so the email from the last
                                // row is the one it shows.
                                userEmail = orderObj.getString("email");

                                // discountText is the full-price total minus the discounted total:
                                // 500 times 4 minus 4 times 450 gives 200 for the example above.
                                // When group tickets are enabled but the quantity is below the
                                // threshold, no discount text is set at all.
                                if (orderSummaryBeans.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                                    if (Integer.valueOf(orderSummaryBeans.getTotalQuantity()) >= Integer.valueOf(orderSummaryBeans.getGroupTicketsNumber())) {
                                        String discountText = Constants.stringFormat(Float.parseFloat(orderObj.getString("price")) * Float.parseFloat(orderSummaryBeans.getTotalQuantity()) -
                                                Float.parseFloat(orderSummaryBeans.getTotalQuantity()) * (Float.parseFloat(orderObj.getString("price")) - Float.parseFloat(orderObj.getString("groupTicketsPrice"))));
                                        orderSummaryBeans.setDiscountText(discountText);
                                    }
                                } else {
                                    orderSummaryBeans.setDiscountText("");
                                }
                                arraylist_OrderSummaryBeans.add(orderSummaryBeans);
                            }
                            // The adapter and layout manager are created after the loop, so the
                            // list is bound once with every row already added.
                            orderSummaryAdapter = new OrderSummaryAdapter(OrderSummaryActivity.this, arraylist_OrderSummaryBeans);
                            orderResultsLM = new LinearLayoutManager(OrderSummaryActivity.this, LinearLayoutManager.VERTICAL, false);
                            rv_ordersummary.setLayoutManager(orderResultsLM);
                            rv_ordersummary.setAdapter(orderSummaryAdapter);
                        }

                        if (jObj.has("list")) {
                            JSONObject listObj = jObj.getJSONObject("list");

                            // refundPolicy is read with getString before any has check, so a list
                            // object without it throws JSONException and the reply ends in the
                            // error dialog.
                            String strEventRefundPolicy = listObj.getString("refundPolicy");

                            if (listObj.has("listkey")) {
                                eventKey = listObj.getString("listkey");
                            }

                            if (listObj.has("address")) {
                                if (listObj.getString("address").equalsIgnoreCase("") || listObj.getString("address").equalsIgnoreCase("null")) {
                                    txt_eventAddress.setVisibility(View.GONE);
                                } else {
                                    txt_eventAddress.setVisibility(View.VISIBLE);
                                    txt_eventAddress.setText(listObj.getString("address"));
                                }
                            } else {
                                txt_eventAddress.setVisibility(View.GONE);
                            }

                            if (strEventRefundPolicy.equalsIgnoreCase("") || strEventRefundPolicy.equalsIgnoreCase("null")) {
                                ll_refundPolicy.setVisibility(View.GONE);
                            } else {
                                txt_refundPolicy.setText(strEventRefundPolicy);
                            }

                            // The featured image path is appended to Constants.BaseURL, and no_img
                            // is shown while the image loads.
                            images = listObj.getString("featuredImage");
                            Picasso.with(OrderSummaryActivity.this).load(Constants.BaseURL + images).placeholder(R.drawable.no_img).fit().into(imgView_eventPic);

                            // Start and end dates are parsed from yyyy-MM-dd with default-locale
                            // formatters. A value in another form throws ParseException, which the
                            // handler below only logs.
                            if (listObj.has("eventStartDate")) {
                                SimpleDateFormat inputDateFormate = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat outputformat = new SimpleDateFormat("dd MMM yyyy");
                                eventStartDate = listObj.getString("eventStartDate");
                                Date dateTime = inputDateFormate.parse(eventStartDate);
                                eventStartDate = outputformat.format(dateTime);
                            }

                            if (listObj.has("eventEndDate")) {
                                SimpleDateFormat inputDateFormate = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat outputformat = new SimpleDateFormat("dd MMM yyyy");
                                eventEndDate = listObj.getString("eventEndDate");
                                Date dateTime = inputDateFormate.parse(eventEndDate);
                                eventEndDate = outputformat.format(dateTime);
                            }

                            // Both dates give the range "start - end", a start date alone is shown
                            // by itself, and without a start date the date line is hidden.
                            if (!eventStartDate.isEmpty() && !eventEndDate.isEmpty()) {
                                txtView_date.setText(eventStartDate + " - " + eventEndDate);
                            } else if (!eventStartDate.isEmpty() && eventEndDate.isEmpty()) {
                                txtView_date.setText(eventStartDate);
                            } else {
                                txtView_date.setVisibility(View.GONE);
                            }

                            // Times are converted from 24-hour HH:mm:ss to 12-hour h:mm a, so in
                            // an English locale 18:30:00 becomes 6:30 PM.
                            if (listObj.has("eventStartTime")) {
                                SimpleDateFormat sdf24formatter = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat sdf12Formatter = new SimpleDateFormat("h:mm a");
                                eventStartTime = listObj.getString("eventStartTime");
                                Date ddate = sdf24formatter.parse(eventStartTime);
                                eventStartTime = sdf12Formatter.format(ddate);
                            }

                            if (listObj.has("eventEndTime")) {
                                SimpleDateFormat sdf24formatter = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat sdf12Formatter = new SimpleDateFormat("h:mm a");
                                eventEndTime = listObj.getString("eventEndTime");
                                Date ddate = sdf24formatter.parse(eventEndTime);
                                eventEndTime = sdf12Formatter.format(ddate);
                            }

                            // Same rule as for the dates: a range, a single start time, or a
                            // hidden line.
                            if (!eventStartTime.isEmpty() && !eventEndTime.isEmpty()) {
                                txtView_time.setText(eventStartTime + " - " + eventEndTime);
                            } else if (!eventStartTime.isEmpty() && eventEndTime.isEmpty()) {
                                txtView_time.setText(eventStartTime);
                            } else {
                                txtView_time.setVisibility(View.GONE);
                            }

                            // The listing name, email, contact person and phone are read with
                            // getString, so each must be present. The three contact values then
                            // feed the notice below.
                            eventName = listObj.getString("listName");
                            contactEmail = listObj.getString("email");
                            contactName = listObj.getString("contactPerson");
                            contactPhone = listObj.getString("phone");

                            txt_eventName.setText(eventName);
                            txtView_eventName.setText(eventName);

                            // server-supplied values are escaped before going into the HTML page
                            contactDetails = "<body text-align ='center' style='font-size:12pt;'>A confirmation email has been sent to <strong>"
                                    + TextUtils.htmlEncode(String.valueOf(userEmail)) + "</strong>.  If you have any questions, please contact <strong>"
                                    + TextUtils.htmlEncode(String.valueOf(contactName)) + "</strong> at <strong>" + TextUtils.htmlEncode(String.valueOf(contactPhone)) + "</strong> or email <strong>"
                                    + TextUtils.htmlEncode(String.valueOf(contactEmail)) + "</strong></body>";

                            // loadData renders the string as a text/html page inside the WebView.
                            wv_contactDetails.loadData(contactDetails, "text/html", "utf-8");

                        }

                        if (jObj.has("similarLists")) {
                            JSONArray similarEventArray = jObj.getJSONArray("similarLists");

                            // Each similar listing is copied key by key with getString, so every
                            // listed key must be present. The service type is fixed to classes for
                            // these items.
                            for (int i = 0; i < similarEventArray.length(); i++) {
                                JSONObject similarLists = similarEventArray.getJSONObject(i);
                                SimilarListBean similarListBean = new SimilarListBean();

                                similarListBean.setListID(similarLists.getString("listID"));
                                similarListBean.setSlug(similarLists.getString("slug"));

                                // An empty area or the text "null" is stored as an empty string
                                // rather than copied.
                                if (similarLists.getString("area").equals("") || similarLists.getString("area").equalsIgnoreCase("null")) {
                                    similarListBean.setArea("");
                                } else {
                                    similarListBean.setArea(similarLists.getString("area"));
                                }

                                similarListBean.setFeature_img(similarLists.getString("feature_img"));
                                similarListBean.setName(similarLists.getString("name"));
                                similarListBean.setDesc(similarLists.getString("desc"));
                                similarListBean.setAge(similarLists.getString("age"));
                                similarListBean.setPrice(similarLists.getString("price"));
                                similarListBean.setAddr(similarLists.getString("addr"));
                                similarListBean.setLat(similarLists.getString("lat"));
                                similarListBean.setLng(similarLists.getString("lng"));
                                similarListBean.setRating(similarLists.getString("rating"));
                                similarListBean.setServiceType("classes");

                                arrayList_SimilarListBean.add(similarListBean);
                            }

                            // The section is shown, titled and bound only when at least one item
                            // was parsed. The circle indicator is attached after the adapter
                            // because setViewPager needs the pager to already have one.
                            if (arrayList_SimilarListBean.size() > 0) {

                                SimilarListingsPageAdapter similarListingsPageAdapter = new SimilarListingsPageAdapter(OrderSummaryActivity.this, arrayList_SimilarListBean);
                                ll_similarEvents.setVisibility(View.VISIBLE);
                                mPager.setAdapter(similarListingsPageAdapter);
                                txt_Schools.setText("Activities");

                                CirclePageIndicator indicatorSimilar = (CirclePageIndicator) findViewById(R.id.indicatorSimilar);
                                indicatorSimilar.setViewPager(mPager);
                                pd.cancel();

                            } else {
                                ll_similarEvents.setVisibility(View.GONE);
                            }
                        } else {
                            ll_similarEvents.setVisibility(View.GONE);
                        }

                        // Payment details. A missing card number hides the card row. addedon in
                        // yyyy-MM-dd HH:mm:ss form becomes day, short month, year and 12-hour
                        // time, and the reply's transaction id is shown.
                        if (jObj.has("transaction")) {
                            JSONObject jTransaction = jObj.getJSONObject("transaction");

                            String strTransactionId = "";

                            if (jTransaction.getString("cardnum").equalsIgnoreCase("") || jTransaction.getString("cardnum").equalsIgnoreCase("null")) {
                                ll_cardDetails.setVisibility(View.GONE);
                            } else {
                                String cardnumber = jTransaction.getString("cardnum");
                                txt_creditCard.setText(cardnumber);
                            }

                            String strDate = jTransaction.getString("addedon");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy h:mm a", Locale.US);
                            strTransactionId = jTransaction.getString("txnid");
                            Date newdate = dateFormat.parse(strDate);
                            String transactionDate = formatter.format(newdate);

                            // eventKey was set while the list object was parsed, so this block
                            // depends on list being handled first. An empty or "null" key hides
                            // the ID row.
                            if (eventKey.equalsIgnoreCase("") || eventKey.equalsIgnoreCase("null")) {
                                ll_eventId.setVisibility(View.GONE);
                            } else {
                                txt_eventId.setText(eventKey);

                            }

                            txt_Date.setText(transactionDate);
                            txt_transId.setText(strTransactionId);


                        } else {
                            ll_transDetails.setVisibility(View.GONE);
                        }
                        // Reached only after every present block parsed without an exception.
                        pd.cancel();

                    } catch (JSONException e) {
                        // A malformed reply, or a required key missing from it, shows the
                        // non-cancelable dialog, and its OK finishes the activity through
                        // userMessage.
                        pd.cancel();
                        Dialog d = userMessage("Something went wrong", "Don't worry, You have booked your tickets successfully");
                        d.setCancelable(false);
                        d.show();
                    } catch (ParseException e) {
                        // A date or time in an unexpected form stops parsing here with only pd
                        // closed. Views filled before that point stay, and the rest keep their
                        // layout values.
                        pd.cancel();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // A failed request shows the same dialog as a malformed reply. The catch shows
                    // it again if anything in the try throws.
                    try {
                        pd.cancel();
                        Dialog d = userMessage("Something went wrong", "Don't worry, You have booked your tickets successfully");
                        d.setCancelable(false);
                        d.show();

                    } catch (Exception ex) {
                        pd.cancel();
                        Dialog d = userMessage("Something went wrong", "Don't worry, You have booked your tickets successfully");
                        d.setCancelable(false);
                        d.show();
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            // Covers exceptions thrown while the request is being set up, before any callback can
            // run.
            pd.cancel();
            Dialog d = userMessage("Something went wrong", "Don't worry, You have booked your tickets successfully");
            d.setCancelable(false);
            d.show();
        }
    }

    /**
     * Copies the stored city into the static Constants fields that the drawer title reads. If
     * either key exists, both are read, with a default name and ID "1" for whichever is missing.
     * If neither exists, the defaults are written and committed, then read back.
     */
    private void LoadCity() {

        if (sharedPref.contains("strCityName") || sharedPref.contains("strCityID")) {
            Constants.strCityName = sharedPref.getString("strCityName", "Hyderabad");
            Constants.strCityID = sharedPref.getString("strCityID", "1");
        } else {
            // In this branch neither key exists, so both getString calls return "" and the
            // condition always holds.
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
     * Set to true after a fully parsed event reply and to false on a JSON error or request
     * failure. A ParseException leaves it unchanged.
     */
    Boolean isSummary = false;
    double tax = 0.035;


    /*   Method to get Order Summary Details   */

    protected void GetOrderSummaryDetails() {

        // Loader for events. The request has the same shape as the listing loader's but targets
        // GetOrderSummary, and the reply carries an event object, similar_events and a transaction
        // object. Unlike the listing loader, the subtotal is summed across the order rows, and the
        // total, handling charge and coupon discount come from the transaction object.
        try {
            pd=ProgressDialog.show(OrderSummaryActivity.this,"","Please Wait");
            RequestParams params = new RequestParams();
            params.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(12000);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.GetOrderSummary + "/" + transaction_Id, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {

                        String result = new String(response);
                        JSONObject jObj = new JSONObject(result);

                        // Row parsing matches the listing loader: optional fields are copied only
                        // when present and meaningful, and group pricing applies once the quantity
                        // reaches groupTicketsNumber.
                        if (jObj.has("order")) {
                            JSONArray orderArray = jObj.getJSONArray("order");

                            for (int i = 0; i < orderArray.length(); i++) {
                                JSONObject orderObj = orderArray.getJSONObject(i);
                                orderSummaryBeans = new OrderSummaryBeans();

                                orderSummaryBeans.setTicketName(orderObj.getString("ticketName"));
                                orderSummaryBeans.setTotalQuantity(orderObj.getString("quantity"));

                                if (orderObj.has("isGroupTicketsEnabled") && !orderObj.getString("isGroupTicketsEnabled").equalsIgnoreCase("")
                                        && !orderObj.getString("isGroupTicketsEnabled").equalsIgnoreCase("null")) {

                                    if (orderObj.getString("isGroupTicketsEnabled").equalsIgnoreCase("1")) {
                                        orderSummaryBeans.setIsGroupTicketsEnabled("true");
                                    } else {
                                        orderSummaryBeans.setIsGroupTicketsEnabled("false");
                                    }
                                }

                                if (orderObj.has("tktEntryDate") && !orderObj.getString("tktEntryDate").equalsIgnoreCase("")
                                        && !orderObj.getString("tktEntryDate").equalsIgnoreCase("null")) {
                                    orderSummaryBeans.setGoingDate(orderObj.getString("tktEntryDate"));
                                }

                                if (orderObj.has("groupTicketsNumber") && !orderObj.getString("groupTicketsNumber").equalsIgnoreCase("")
                                        && !orderObj.getString("groupTicketsNumber").equalsIgnoreCase("null")) {
                                    orderSummaryBeans.setGroupTicketsNumber(orderObj.getString("groupTicketsNumber"));
                                }

                                if (orderObj.has("groupTicketsPrice") && !orderObj.getString("groupTicketsPrice").equalsIgnoreCase("")
                                        && !orderObj.getString("groupTicketsPrice").equalsIgnoreCase("null")) {
                                    orderSummaryBeans.setGroupTicketsPrice(orderObj.getString("groupTicketsPrice"));
                                }

                                if (orderObj.has("groupTicketsMessage") && !orderObj.getString("groupTicketsMessage").equalsIgnoreCase("")
                                        && !orderObj.getString("groupTicketsMessage").equalsIgnoreCase("null")) {
                                    orderSummaryBeans.setGroupTicketsMessage(orderObj.getString("groupTicketsMessage"));
                                }

                                if (orderObj.getString("price").equalsIgnoreCase("0") || orderObj.getString("price").equalsIgnoreCase("0.00")) {
                                    orderSummaryBeans.setPrice("Free");
                                } else {

                                    if (orderSummaryBeans.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                                        if (Integer.parseInt(orderSummaryBeans.getTotalQuantity()) >= Integer.parseInt(orderSummaryBeans.getGroupTicketsNumber())) {

                                            if (!orderObj.getString("groupTicketsPrice").equalsIgnoreCase("")) {
                                                Float strPrice = Float.parseFloat(orderObj.getString("price")) - Float.parseFloat(orderObj.getString("groupTicketsPrice"));

                                                // Each priced row adds its unit price times its
                                                // quantity to sub_total. For example, a row at 500
                                                // for 2 adds 1000, and a group row at 500 less 50
                                                // for 4 adds 1800, giving 2800. Free rows add
                                                // nothing.
                                                sub_total = sub_total + strPrice * Float.parseFloat(orderObj.getString("quantity"));
                                                orderSummaryBeans.setPrice("\u20B9" + " " + Constants.stringFormat(strPrice));

                                            } else {
                                                sub_total = sub_total + Float.parseFloat(orderObj.getString("price")) * Float.parseFloat(orderObj.getString("quantity"));
                                                orderSummaryBeans.setPrice("\u20B9 " + orderObj.getString("price"));

                                            }

                                        } else {
                                            sub_total = sub_total + Float.parseFloat(orderObj.getString("price")) * Float.parseFloat(orderObj.getString("quantity"));
                                            orderSummaryBeans.setPrice("\u20B9 " + orderObj.getString("price"));

                                        }
                                    } else {
                                        sub_total = sub_total + Float.parseFloat(orderObj.getString("price")) * Float.parseFloat(orderObj.getString("quantity"));
                                        orderSummaryBeans.setPrice("\u20B9 " + orderObj.getString("price"));
                                    }
                                }

                                // Besides "0" and "free", a price text of "0.00" also makes the
                                // line amount Free in this loader.
                                if (orderSummaryBeans.getPrice().equalsIgnoreCase("0") ||
                                        orderSummaryBeans.getPrice().equalsIgnoreCase("free") || orderSummaryBeans.getPrice().equalsIgnoreCase("0.00")) {
                                    orderSummaryBeans.setAmount("Free");
                                } else {

                                    if (orderSummaryBeans.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                                        if (Integer.parseInt(orderSummaryBeans.getTotalQuantity()) >= Integer.parseInt(orderSummaryBeans.getGroupTicketsNumber())) {
                                            Float strAmount = Float.parseFloat(orderObj.getString("price")) - Float.parseFloat(orderObj.getString("groupTicketsPrice"));
                                            amount = Constants.stringFormat(strAmount * Float.parseFloat(orderSummaryBeans.getTotalQuantity()));
                                        } else {
                                            amount = Constants.stringFormat(Float.parseFloat(orderObj.getString("price")) * Float.parseFloat(orderSummaryBeans.getTotalQuantity()));
                                        }
                                    } else {
                                        amount = Constants.stringFormat(Float.parseFloat(orderObj.getString("price")) * Float.parseFloat(orderSummaryBeans.getTotalQuantity()));
                                    }

                                    orderSummaryBeans.setAmount("\u20B9 " + amount);
                                }


                                if (orderObj.has("entryDate")) {

                                    if (orderObj.getString("entryDate").equalsIgnoreCase("") || orderObj.getString("entryDate").equalsIgnoreCase("null")) {
                                        orderSummaryBeans.setEventDate("");
                                    } else {
                                        SimpleDateFormat inputDateFormate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                        SimpleDateFormat outputformat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                        entryDate = orderObj.getString("entryDate");
                                        Date dateTime = inputDateFormate.parse(entryDate);
                                        entryDate = outputformat.format(dateTime);
                                        orderSummaryBeans.setEventDate(entryDate);

                                    }

                                }


                                // As in the listing loader, the email from the last row is the one
                                // used in the notice built in the event block.
                                userEmail = orderObj.getString("email");

                                if (orderSummaryBeans.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                                    if (Integer.valueOf(orderSummaryBeans.getTotalQuantity()) >= Integer.valueOf(orderSummaryBeans.getGroupTicketsNumber())) {
                                        String discountText = Constants.stringFormat(Float.parseFloat(orderObj.getString("price")) * Float.parseFloat(orderSummaryBeans.getTotalQuantity()) -
                                                Float.parseFloat(orderSummaryBeans.getTotalQuantity()) * (Float.parseFloat(orderObj.getString("price")) - Float.parseFloat(orderObj.getString("groupTicketsPrice"))));
                                        orderSummaryBeans.setDiscountText(discountText);
                                    }
                                } else {
                                    orderSummaryBeans.setDiscountText("");
                                }

                                arraylist_OrderSummaryBeans.add(orderSummaryBeans);
                            }

                            // The sum is shown once, after the loop, for all rows together. A zero
                            // sum hides the subtotal row and its divider.
                            if (sub_total != 0) {
                                sub_Total = Constants.stringFormat(sub_total);
                                txt_subTotal.setText("\u20B9 " + sub_Total);
                            } else {
                                ll_subTotal.setVisibility(View.GONE);
                                lineView.setVisibility(View.GONE);
                                txt_subTotal.setText("Free");
                            }

                            orderSummaryAdapter = new OrderSummaryAdapter(OrderSummaryActivity.this, arraylist_OrderSummaryBeans);
                            orderResultsLM = new LinearLayoutManager(OrderSummaryActivity.this, LinearLayoutManager.VERTICAL, false);
                            rv_ordersummary.setLayoutManager(orderResultsLM);
                            rv_ordersummary.setAdapter(orderSummaryAdapter);
                        }

                        // Event header fields. refundPolicy is read unconditionally, eventKey
                        // feeds the ID row later, and the address line is shown only for a
                        // non-empty eventAddress that is not "null".
                        if (jObj.has("event")) {

                            JSONObject eventObj = jObj.getJSONObject("event");

                            String strEventRefundPolicy = eventObj.getString("refundPolicy");

                            if (eventObj.has("eventKey")) {
                                eventKey = eventObj.getString("eventKey");
                            }

                            if (eventObj.has("eventAddress")) {
                                if (eventObj.getString("eventAddress").equalsIgnoreCase("") || eventObj.getString("eventAddress").equalsIgnoreCase("null")) {
                                    txt_eventAddress.setVisibility(View.GONE);
                                } else {
                                    txt_eventAddress.setVisibility(View.VISIBLE);
                                    txt_eventAddress.setText(eventObj.getString("eventAddress"));
                                }
                            } else {
                                txt_eventAddress.setVisibility(View.GONE);
                            }

                            if (strEventRefundPolicy.equalsIgnoreCase("") || strEventRefundPolicy.equalsIgnoreCase("null")) {
                                ll_refundPolicy.setVisibility(View.GONE);
                            } else {
                                txt_refundPolicy.setText(strEventRefundPolicy);
                            }

                            images = eventObj.getString("featuredImage");
                            Picasso.with(OrderSummaryActivity.this).load(Constants.BaseURL + images).placeholder(R.drawable.no_img).fit().into(imgView_eventPic);

                            // Dates and times use the same format conversions as the listing
                            // loader. Here, though, nothing hides the date or time line when no
                            // start value is present, so those lines keep their layout state.
                            if (eventObj.has("eventStartDate")) {
                                SimpleDateFormat inputDateFormate = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat outputformat = new SimpleDateFormat("dd MMM yyyy");
                                eventStartDate = eventObj.getString("eventStartDate");
                                Date dateTime = inputDateFormate.parse(eventStartDate);
                                eventStartDate = outputformat.format(dateTime);
                            }

                            if (eventObj.has("eventEndDate")) {
                                SimpleDateFormat inputDateFormate = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat outputformat = new SimpleDateFormat("dd MMM yyyy");
                                eventEndDate = eventObj.getString("eventEndDate");
                                Date dateTime = inputDateFormate.parse(eventEndDate);
                                eventEndDate = outputformat.format(dateTime);
                            }

                            if (!eventStartDate.isEmpty() && !eventEndDate.isEmpty()) {
                                txtView_date.setText(eventStartDate + " - " + eventEndDate);
                            } else if (!eventStartDate.isEmpty() && eventEndDate.isEmpty()) {
                                txtView_date.setText(eventStartDate);
                            }

                            if (eventObj.has("eventStartTime")) {
                                SimpleDateFormat sdf24formatter = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat sdf12Formatter = new SimpleDateFormat("h:mm a");
                                eventStartTime = eventObj.getString("eventStartTime");
                                Date ddate = sdf24formatter.parse(eventStartTime);
                                eventStartTime = sdf12Formatter.format(ddate);
                            }

                            if (eventObj.has("eventEndTime")) {
                                SimpleDateFormat sdf24formatter = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat sdf12Formatter = new SimpleDateFormat("h:mm a");
                                eventEndTime = eventObj.getString("eventEndTime");
                                Date ddate = sdf24formatter.parse(eventEndTime);
                                eventEndTime = sdf12Formatter.format(ddate);
                            }

                            if (!eventStartTime.isEmpty() && !eventEndTime.isEmpty()) {
                                txtView_time.setText(eventStartTime + " - " + eventEndTime);
                            } else if (!eventStartTime.isEmpty() && eventEndTime.isEmpty()) {
                                txtView_time.setText(eventStartTime);
                            }

                            // The event name and contact fields are read with getString, so each
                            // must be in the event object. The name goes to both title views.
                            eventName = eventObj.getString("eventName");
                            contactEmail = eventObj.getString("contactEmail");
                            contactName = eventObj.getString("contactName");
                            contactPhone = eventObj.getString("contactPhone");

                            txt_eventName.setText(eventName);
                            txtView_eventName.setText(eventName);

                            // server-supplied values are escaped before going into the HTML page
                            contactDetails = "<body text-align ='center' style='font-size:12pt;'>A confirmation email has been sent to <strong>"
                                    + TextUtils.htmlEncode(String.valueOf(userEmail)) + "</strong>.  If you have any questions, please contact <strong>"
                                    + TextUtils.htmlEncode(String.valueOf(contactName)) + "</strong> at <strong>" + TextUtils.htmlEncode(String.valueOf(contactPhone)) + "</strong> or email <strong>"
                                    + TextUtils.htmlEncode(String.valueOf(contactEmail)) + "</strong></body>";

                            wv_contactDetails.loadData(contactDetails, "text/html", "utf-8");

                        }

                        // Similar events: rating defaults to "0", the button label to BOOK NOW,
                        // and the service type is fixed to events.
                        if (jObj.has("similar_events")) {
                            JSONArray similarEventArray = jObj.getJSONArray("similar_events");

                            for (int i = 0; i < similarEventArray.length(); i++) {
                                JSONObject similarEventObj = similarEventArray.getJSONObject(i);
                                similarEventBean = new SimilarEventBean();


                                similarEventBean.setEventID(similarEventObj.getString("eventID"));
                                similarEventBean.setEventSlug(similarEventObj.getString("slug"));
                                similarEventBean.setEventName(similarEventObj.getString("eventName"));
                                similarEventBean.setArea(similarEventObj.getString("area"));
                                similarEventBean.setServiceType("events");

                                if (similarEventObj.has("rating")) {
                                    similarEventBean.setRating(similarEventObj.getString("rating"));
                                } else {
                                    similarEventBean.setRating("0");
                                }

                                if (similarEventObj.has("bookingBtnLabel")) {
                                    similarEventBean.setButtonName(similarEventObj.getString("bookingBtnLabel"));
                                } else {
                                    similarEventBean.setButtonName("BOOK NOW");
                                }

                                // Any isTickets value other than exactly "1" is stored as "0", and
                                // so is a missing key.
                                if (similarEventObj.has("isTickets")) {
                                    if (similarEventObj.getString("isTickets").equals("1")) {
                                        similarEventBean.setIsTickets("1");
                                    } else {
                                        similarEventBean.setIsTickets("0");
                                    }
                                } else {
                                    similarEventBean.setIsTickets("0");
                                }

                                String strSimilarPic = similarEventObj.getString("featuredImage");
                                similarEventBean.setEventPictures(strSimilarPic);

                                arrayList_SimilarEventBean.add(similarEventBean);
                            }

                            // Unlike the listing loader, the section's visibility is left as in
                            // the layout when items exist; it is hidden only when the list is
                            // empty or missing.
                            if (arrayList_SimilarEventBean.size() > 0) {

                                similarEventsPageAdapter = new SimilarEventsPageAdapter(OrderSummaryActivity.this, arrayList_SimilarEventBean);
                                mPager.setAdapter(similarEventsPageAdapter);

                                CirclePageIndicator indicatorSimilar = (CirclePageIndicator) findViewById(R.id.indicatorSimilar);
                                indicatorSimilar.setViewPager(mPager);
                                pd.cancel();

                            } else {
                                ll_similarEvents.setVisibility(View.GONE);
                            }
                        } else {
                            ll_similarEvents.setVisibility(View.GONE);
                        }

                        if (jObj.has("transaction")) {
                            JSONObject jTransaction = jObj.getJSONObject("transaction");

                            String strTransactionId = "";

                            // A coupon counts as applied when couponID is present, non-empty, not
                            // "null" and not "0". The discount is shown with a minus sign and the
                            // currency prefix.
                            if (jTransaction.has("couponID")) {
                                if (!jTransaction.getString("couponID").isEmpty() && !jTransaction.getString("couponID").equalsIgnoreCase("null") &&
                                        !jTransaction.getString("couponID").equalsIgnoreCase("0")) {

                                    if (jTransaction.has("applyDiscountOn")) {

                                        // An applyDiscountOn of subTotal, in any case, uses the
                                        // row under the subtotal; any other value uses the row
                                        // under the total. A missing applyDiscountOn also uses the
                                        // subtotal row.
                                        if (jTransaction.getString("applyDiscountOn").equalsIgnoreCase("subTotal")) {

                                            ll_subTotalCoupon.setVisibility(View.VISIBLE);
                                            txt_discountAmount1.setText("- " + "\u20B9" + " " + jTransaction.getString("discount"));

                                        } else {
                                            ll_totalCoupon.setVisibility(View.VISIBLE);
                                            txt_discountAmount2.setText("- " + "\u20B9" + " " + jTransaction.getString("discount"));

                                        }

                                    } else {
                                        ll_subTotalCoupon.setVisibility(View.VISIBLE);
                                        txt_discountAmount1.setText("- " + "\u20B9" + " " + jTransaction.getString("discount"));

                                    }
                                }
                            }

                            // The total and handling charge come from the transaction here. The
                            // values "0", "0.00" and "null" show as Free, and a missing ihc key
                            // leaves the taxes view as it is in the layout.
                            if (jTransaction.getString("amount").equalsIgnoreCase("0") || jTransaction.getString("amount").equalsIgnoreCase("null")
                                    || jTransaction.getString("amount").equalsIgnoreCase("0.00")) {
                                txt_totalPrice.setText("Free");
                            } else {
                                String amountupdated = Constants.stringFormat(Float.parseFloat(jTransaction.getString("amount")));
                                txt_totalPrice.setText("\u20B9 " + amountupdated);
                            }

                            if (jTransaction.has("ihc")) {
                                if (jTransaction.getString("ihc").equalsIgnoreCase("0") || jTransaction.getString("ihc").equalsIgnoreCase("null")
                                        || jTransaction.getString("ihc").equalsIgnoreCase("0.00")) {
                                    txt_taxes.setText("Free");
                                } else {
                                    String amountTax = Constants.stringFormat(Float.parseFloat(jTransaction.getString("ihc")));
                                    txt_taxes.setText("\u20B9 " + amountTax);
                                }
                            }

                            // The card number, transaction date and ID follow the same rules as in
                            // the listing loader. eventKey comes from the event block, which runs
                            // before this one.
                            if (jTransaction.getString("cardnum").equalsIgnoreCase("") || jTransaction.getString("cardnum").equalsIgnoreCase("null")) {
                                ll_cardDetails.setVisibility(View.GONE);
                            } else {
                                String cardnumber = jTransaction.getString("cardnum");
                                txt_creditCard.setText(cardnumber);
                            }

                            String strDate = jTransaction.getString("addedon");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy h:mm a", Locale.US);
                            strTransactionId = jTransaction.getString("txnid");
                            Date newdate = dateFormat.parse(strDate);
                            String transactionDate = formatter.format(newdate);

                            if (eventKey.equalsIgnoreCase("") || eventKey.equalsIgnoreCase("null")) {
                                ll_eventId.setVisibility(View.GONE);
                            } else {
                                txt_eventId.setText(eventKey);
                            }

                            txt_Date.setText(transactionDate);
                            txt_transId.setText(strTransactionId);

                        } else {
                            ll_transDetails.setVisibility(View.GONE);
                        }
                        // isSummary is set only after every block has finished without an
                        // exception.
                        pd.cancel();
                        isSummary = true;
                    }
                    catch (JSONException e) {
                        // JSON errors mark the summary as not loaded and show the dialog that
                        // closes the screen on OK.
                        pd.cancel();
                        isSummary = false;
                        Dialog d = userMessage("Something went wrong", "Don't worry, You have booked your tickets successfully");
                        d.setCancelable(false);
                        d.show();
                    } catch (ParseException e) {
                        // A parse error closes pd but shows no dialog and leaves isSummary
                        // unchanged.
                        pd.cancel();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        pd.cancel();
                        Dialog d = userMessage("Something went wrong", "Don't worry, You have booked your tickets successfully");
                        d.setCancelable(false);
                        d.show();
                        isSummary = false;
                    }
                    catch (Exception ex) {
                        pd.cancel();
                        Dialog d = userMessage("Something went wrong", "Don't worry, You have booked your tickets successfully");
                        d.setCancelable(false);
                        d.show();
                        isSummary = false;
                        ex.printStackTrace();
                    }
                }
            });

        }
        catch (Exception ex) {
            // Failures while setting up the request end the same way as a failed request,
            // including marking the summary as not loaded.
            pd.cancel();
            Dialog d = userMessage("Something went wrong", "Don't worry, You have booked your tickets successfully");
            d.setCancelable(false);
            d.show();
            isSummary = false;
        }
    }


    /*  Implementing Navigation View Drawer  */

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Handles every drawer entry. Most entries finish this screen and start another, which
        // removes it from the back stack. After the switch the drawer closes and true is returned,
        // which tells NavigationView to show the item as selected.
        switch (item.getItemId()) {

            // CLEAR_TOP brings an existing HomeActivity in the task to the front and drops the
            // activities above it.
            case R.id.nav_home: {
                Intent goToQuestionTimer=new Intent(getApplicationContext(), HomeActivity.class);
                goToQuestionTimer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goToQuestionTimer);
                finish();
            }

            break;

            // Opens the posts screen with this activity as the context and then finishes this one.
            case R.id.nav_myFeeds:
                Intent myPosts=new Intent(this,MyPostsActivity.class);
                startActivity(myPosts);
                finish();
                break;

            // The search entries reset the shared filter fields in Constants to this entry's fixed
            // values and clear the search query. They then open search results with an empty
            // keyword.
            case R.id.nav_events: {
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "0";
                Constants.strSearchQuery = "";

                Intent goToEvents = new Intent(getApplicationContext(), SearchResultsActivity.class);
                goToEvents.putExtra("keyword","");
                finish();
                startActivity(goToEvents);

            }
            break;

            case R.id.nav_classes: {
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "2";
                Constants.strSearchQuery = "";

                Intent goToClasses=new Intent(getApplicationContext(), SearchResultsActivity.class);
                goToClasses.putExtra("keyword","");
                finish();
                startActivity(goToClasses);
            }
            break;
            case R.id.nav_schools: {
                Constants.strAreaFilter = "0";
                Constants.strCategoryFilter = "0";
                Constants.strListingType = "1";
                Constants.strSearchQuery = "";

                Intent goToSchools=new Intent(getApplicationContext(), SearchResultsActivity.class);
                goToSchools.putExtra("keyword","");
                finish();
                startActivity(goToSchools);
            }

            break;
            // Summer camps and fun places also clear Constants.strCategory and set a fixed
            // category filter along with the listing type.
            case R.id.nav_summerCamps:
            {
                Constants.strAreaFilter = "0";
                Constants.strListingType = "0";
                Constants.strCategoryFilter = "23";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";

                Intent summerCamp = new Intent(getApplicationContext(), SearchResultsActivity.class);
                summerCamp.putExtra("keyword","");
                finish();
                startActivity(summerCamp);
            }
            break;

            case R.id.nav_funPlaces: {
                Constants.strAreaFilter = "0";
                Constants.strListingType = "2";
                Constants.strCategoryFilter = "36,29";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";

                Intent goToFunPlaces=new Intent(getApplicationContext(), SearchResultsActivity.class);
                goToFunPlaces.putExtra("keyword","");
                finish();
                startActivity(goToFunPlaces);
            }
            break;

            // The account screens open without extras, and this screen finishes first.
            case R.id.nav_myPayments:
            {
                Intent my_payments=new Intent(getApplicationContext(),MyPaymentsActivity.class);
                finish();
                startActivity(my_payments);
            }
            break;
            case R.id.nav_myTickets: {
                Intent goToTickets=new Intent(getApplicationContext(), MyTicketsActivity.class);
                finish();
                startActivity(goToTickets);
            }

            break;

            case R.id.nav_myAlerts: {

                Intent goToMyAlerts=new Intent(getApplicationContext(), UserAlertsActivity.class);
                finish();
                startActivity(goToMyAlerts);
            }
            break;
            case R.id.nav_myInbox: {
                Intent goToInbox=new Intent(getApplicationContext(), InboxActivity.class);
                finish();
                startActivity(goToInbox);
            }

            break;

            // The web content entries pass a serviceType label and a URL from Constants to
            // CommonWebViewActivity.
            case R.id.nav_services: {
                Intent goToServices=new Intent(getApplicationContext(), CommonWebViewActivity.class);
                goToServices.putExtra("serviceType","services");
                goToServices.putExtra("URL",Constants.ServicesURL);
                finish();
                startActivity(goToServices);
            }
            break;
            case R.id.nav_blog: {
                Intent goToBlog=new Intent(getApplicationContext(), CommonWebViewActivity.class);
                goToBlog.putExtra("serviceType","blog");
                goToBlog.putExtra("URL",Constants.BlogURL);
                finish();
                startActivity(goToBlog);
            }
            break;

            case R.id.nav_store: {
                Intent goToStore=new Intent(getApplicationContext(), CommonWebViewActivity.class);
                goToStore.putExtra("serviceType","store");
                goToStore.putExtra("URL",Constants.GalneLixStore);
                finish();
                startActivity(goToStore);
            }
            break;
            // Downloads opens an external viewer and, unlike the other navigations, keeps this
            // screen open.
            case R.id.nav_downloads:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.DownloadCenter)));
                break;

            case R.id.nav_feedback: {
                Intent goToFeedback = new Intent(getApplicationContext(), FeedbackActivity.class);
                finish();
                startActivity(goToFeedback);
            }
            break;

            case R.id.nav_terms: {
                Intent goToTerms=new Intent(getApplicationContext(), CommonWebViewActivity.class);
                goToTerms.putExtra("serviceType","terms & privacy");
                goToTerms.putExtra("URL",Constants.TermsURL);
                finish();
                startActivity(goToTerms);
            }
            break;

            case R.id.nav_about: {
                Intent goToAbout=new Intent(getApplicationContext(), CommonWebViewActivity.class);
                goToAbout.putExtra("serviceType","about");
                goToAbout.putExtra("URL",Constants.AboutURL);
                finish();
                startActivity(goToAbout);
            }
            break;

            // Sharing goes through a chooser, with a fixed subject and the store link from
            // Constants as the text. This screen stays open.
            case R.id.nav_shareApp: {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"GalneLix Android App");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Constants.GalneLixPlayLink);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
            break;

            // This screen finishes before the store page is requested, so it is gone even when no
            // app handles the URI.
            case R.id.nav_rateApp:
                finish();
                // Rating opens the store page through a market URI. On a device without a store
                // this has no handler, and the exception is caught so nothing opens.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.galnelix")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;


            // Switches the drawer back to the signed-out menu and sets the city title again,
            // because clearing the menu drops the old title. Without a userId key it opens sign-in
            // with Constants.activityName set to HomeActivity; otherwise it restarts this screen.
            case R.id.nav_login: {

                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                menu.findItem(R.id.nav_location).setTitle(
                        Html.fromHtml(Constants.strCityName + " " + changeCity));

                if (!sharedPref.contains("userId")) {
                    Intent i = new Intent(this, SigninActivity.class);
                    Constants.activityName = "HomeActivity";
                    finish();
                    startActivity(i);
                } else {

                    finish();
                    restartActivity();
                }
            }

            break;
            // Logout asks for confirmation in a non-cancelable dialog, which is stored in the
            // field d.
            case R.id.nav_logout: {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you wish to logout?");
                builder.setCancelable(false);
                // Choosing No re-inflates the signed-in menu and restores the city title before
                // the dialog closes.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigationView.getMenu().clear();
                        navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                        menu = navigationView.getMenu();
                        menu.findItem(R.id.nav_location).setTitle(
                                Html.fromHtml(Constants.strCityName + " " + changeCity));
                        dialog.cancel();
                    }
                });

                // Choosing Yes rewrites the preferences, then opens sign-in with CLEAR_TOP and
                // finishes this screen.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout clears all preferences but restores the account id, the device
                        // token and id, the isFirst and isNew flags, and the chosen city.
                        String auserid = sharedPref.getString("auserId", "");
                        String deviceTokenq = sharedPref.getString("deviceToken", "");
                        String deviceIdq = sharedPref.getString("deviceId", "");
                        Boolean isFirst = sharedPref.getBoolean("isFirst", false);
                        Boolean isNew = sharedPref.getBoolean("isNew", false);
                        String strCityID = sharedPref.getString("strCityID", "");
                        String strCityName = sharedPref.getString("strCityName", "");

                        // The kept values are read before this clear and commit, because after the
                        // commit the store is empty. They are written back with a second commit.
                        editor.clear();
                        editor.commit();

                        editor.putString("auserId", auserid);

                        editor.putString("deviceToken", deviceTokenq);
                        editor.putString("deviceId", deviceIdq);
                        editor.putBoolean("isFirst", isFirst);
                        editor.putBoolean("isNew", isNew);
                        editor.putString("strCityID", strCityID);
                        editor.putString("strCityName", strCityName);
                        editor.commit();

                        Intent i = new Intent(OrderSummaryActivity.this, SigninActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();

                    }
                });

                d = builder.create();
                d.setTitle("LOGOUT");
                d.show();

            }
            break;
        }

        // Runs for every entry, including logout, where the drawer closes while the dialog is
        // still showing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Restarts with the same intent, so the listingType extra carries over and the new instance
     * requests the summary again.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Refreshes the city and the drawer each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the null check, so the shared city is refreshed even when the drawer was
        // never built.
        LoadCity();
        // navigationView is null when onCreate returned before building the drawer, for example
        // without a connection, so there is nothing to refresh.
        if (navigationView == null) {
            return;
        }

        // A userId key selects the signed-in menu and refreshes the header from preferences.
        // Otherwise the signed-out menu is inflated and the header is left as it was.
        if (sharedPref.contains("userId")) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_home_drawer_login);
            menu = navigationView.getMenu();

            if (sharedPref.contains("userId")) {

                if (!sharedPref.getString("userName", "").equals("")) {
                    tv_userName.setText("Welcome "+sharedPref.getString("firstName","")+"");
                }
                if (!sharedPref.getString("email", "").equals("")) {
                    email = sharedPref.getString("email", "");
                    tv_userEmail.setVisibility(View.VISIBLE);
                    tv_userEmail.setText(email);
                }

                String profilePic = sharedPref.getString("profilePic", "");

                if (!profilePic.equalsIgnoreCase("")) {
                    Picasso.with(getApplicationContext()).load(profilePic).placeholder(R.drawable.profile_img)
                            .networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE)
                            .fit().into(iv_profilePic);
                }
            }
            else {
                tv_userName.setText("Welcome Guest!");
                tv_userEmail.setVisibility(View.GONE);
            }
        }
        else {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_home_drawer);
            menu = navigationView.getMenu();
        }
        // Re-inflating the menu drops the earlier title, so the city title is set again whichever
        // menu is showing.
        menu.findItem(R.id.nav_location).setTitle(
                Html.fromHtml(Constants.strCityName + " " + changeCity));
    }
}
