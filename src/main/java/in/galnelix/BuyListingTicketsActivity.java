/*
 * Shows the ticket types of one listing and lets a signed-in user pick quantities before going on
 * to a summary screen. onCreate checks the stored session, reads the listing details passed in the
 * starting intent, and wires the back and checkout taps. When online, it resets the shared static
 * ticket list in Constants and calls LoadListingTicketTypes. That method fetches the listing over
 * HTTP and, on success, fills the header views, sets the static tax rate and IHC flag, appends one
 * TicketTypesBean per ticket to the shared list and binds it to the RecyclerView through
 * ListingTicketTypesAdapter. The checkout tap reads that same list through validateFields and
 * validateGoingDate and, when both pass, forwards the checkout id, the displayed totals and the
 * listing text to TicketsSummaryActivity.
 */
package in.galnelix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.ListingTicketTypesAdapter;
import in.galnelix.beans.TicketTypesBean;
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
 * Keeps parsed response values in fields so the checkout tap can forward them after the
 * asynchronous request has completed.
 */
public class BuyListingTicketsActivity extends AppCompatActivity {
    TextView txt_eventName, lbl_Total, txt_checkout;
    TextView  txt_timeInfo, txt_totalPrice, lbl_taxes, lbl_subtotal,txt_appName;
    TextView  txt_dateInfo,txt_eventAddress;
    ImageView iv_back;
    LinearLayout InnerRelativeLayout;
    Typeface tf;
    InputMethodManager imm = null;

    ProgressDialog pd;
    // Shared preferences
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    Dialog d;
    /**
     * These default to empty strings, but each one copied from the intent extras becomes null for
     * any key the sender left out, since Bundle.getString returns null for a missing key.
     */
    String eventID = "", eventName = "", address = "", contactPerson = "", email = "", phone = "",timeInfo="",dateInfo="",
            entryDate="",slug="",userType="session",activity ="",userID ="", refundPolicy="",terms="";
    String image = "";
    RelativeLayout ll_progress;
    CardView ll_ticketTypes;
    ImageView img_EventImage;
    RecyclerView rv_ticketTypes;
    RecyclerView.LayoutManager ticketTypesLM;
    ListingTicketTypesAdapter listingTicketTypesAdapter;
    TicketTypesBean ticketTypesBean;
    /**
     * Set in onCreate before the session check, so it points at this instance even when the
     * activity finishes at once to go to sign-in.
     */
    static BuyListingTicketsActivity firstActivity;
    private SimpleDateFormat dateFormatter, timeFormatter;
    /**
     * Hold display-ready strings once the response is parsed; whether each is still empty decides
     * if the date and time rows are shown.
     */
    private String eventStartDate = "";
    private String eventEndDate = "";
    private String eventStartTime = "";
    private String eventEndTime = "";
    /**
     * Comes from the listing response and is passed unchanged to the summary screen; it stays
     * empty if the response has no checkoutId.
     */
    private String checkoutId = "";
    /**
     * Null until a successful response sets it, then either the response value or "0" when the
     * list object lacks the key.
     */
    private String collectTicketDetails;

    /**
     * Counts a session only when both userId and profileSlug are stored and non-empty, so a stored
     * userId with an empty profileSlug still returns false. sharedPref must be assigned first,
     * which onCreate does just before calling this.
     */
    public boolean checkSession() {
        boolean bln = false;
        if (sharedPref.contains("userId")) {
            bln = !sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty();
        }
        return bln;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_buy_listing_tickets);
            iv_back = (ImageView) findViewById(R.id.iv_back);
            firstActivity = this;
            imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            lbl_Total = (TextView) findViewById(R.id.lbl_Total);
            txt_eventName = (TextView) findViewById(R.id.txt_eventName);
            txt_appName = (TextView) findViewById(R.id.txt_appName);
            txt_dateInfo = (TextView) findViewById(R.id.txt_eventDate);
            txt_checkout = (TextView) findViewById(R.id.txt_checkout);
            txt_timeInfo = (TextView) findViewById(R.id.txt_eventTime);
            txt_eventAddress = (TextView) findViewById(R.id.txt_eventAddress);
            // User session check using Shared preferences
            sharedPref = getSharedPreferences("GalneLixPref", 0);
            // A missing session starts sign-in, finishes this activity and returns, because
            // finish() does not stop onCreate, so the lines below run only with a session.
            if (!checkSession()) {
                Intent i = new Intent(getApplicationContext(), SigninActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return;
            }
            txt_totalPrice = (TextView) findViewById(R.id.txt_totalPrice);
            lbl_taxes = (TextView) findViewById(R.id.lbl_taxes);
            lbl_subtotal = (TextView) findViewById(R.id.lbl_subtotal);
            ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
            ll_ticketTypes = (CardView) findViewById(R.id.ll_ticketTypes);
            img_EventImage = (ImageView) findViewById(R.id.img_Event);
            InnerRelativeLayout = (LinearLayout) findViewById(R.id.InnerRelativeLayout);
            dateFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
            timeFormatter = new SimpleDateFormat("h:mm a", Locale.US);
            txt_appName.setText("Buy Your Tickets Now!");
            editor = sharedPref.edit();
            editor.apply();
            // The caller's listing details seed the fields; slug, terms and refundPolicy are
            // replaced later if the response carries them.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                eventID = extras.getString("eventID");
                eventName = extras.getString("eventName");
                slug = extras.getString("eventSlug");
                image = extras.getString("eventImage");
                address = extras.getString("address");
                contactPerson = extras.getString("contactPerson");
                email = extras.getString("email");
                phone = extras.getString("phone");
                terms = extras.getString("terms");
                dateInfo = extras.getString("txt_dateInfo");
                timeInfo = extras.getString("txt_timeInfo");
                refundPolicy=extras.getString("refundPolicy");
            }
            // The image path from the extras is appended to Constants.BaseURL, and the no_img
            // drawable shows while the image loads.
            Picasso.with(this).load(Constants.BaseURL + image).placeholder(R.drawable.no_img).fit().into(img_EventImage);
            rv_ticketTypes = (RecyclerView) findViewById(R.id.rv_ticketTypes);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Checkout tap: at least one ticket must have a non-zero count, and every chosen
            // ticket of type "1" must have a going date, before the summary screen opens.
            InnerRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateFields()) {
                        // validateGoingDate returns the name of the first offending ticket type,
                        // or an empty string when there is none. It is called again to build the
                        // message and yields the same name, because nothing changes the list
                        // between the two calls.
                        if (!validateGoingDate().equalsIgnoreCase("")) {
                            Dialog d = CommonUtilityClass.createAlertBox("Select Entry Date!", "Entry Date should not be empty for " + validateGoingDate(), BuyListingTicketsActivity.this);
                            d.setCancelable(false);
                            d.show();
                        } else {
                            Intent intent = new Intent(BuyListingTicketsActivity.this, TicketsSummaryActivity.class);
                            intent.putExtra("eventID", eventID);
                            intent.putExtra("eventName", eventName);
                            intent.putExtra("refundPolicy", refundPolicy);
                            intent.putExtra("terms", terms);
                            intent.putExtra("slug", slug);
                            // The totals are passed as the text the labels show at the moment of
                            // the tap and are not recomputed here.
                            intent.putExtra("taxes", String.valueOf(lbl_taxes.getText()));
                            intent.putExtra("subTotal", String.valueOf(lbl_subtotal.getText()));
                            intent.putExtra("totalPrice", String.valueOf(lbl_Total.getText()));
                            intent.putExtra("collectTicketDetails",collectTicketDetails);
                            intent.putExtra("checkoutId", checkoutId);
                            // listingType is fixed to "funplaces" for every checkout started from
                            // this screen.
                            intent.putExtra("listingType", "funplaces");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slideinup, R.anim.stay);
                        }
                    } else {
                        Dialog d = CommonUtilityClass.createAlertBox("Select Tickets!", "Please choose atleast one ticket", BuyListingTicketsActivity.this);
                        d.setCancelable(false);
                        d.show();
                    }
                }
            });
            // The shared static list is replaced before loading so rows from an earlier visit are
            // not carried over; the adapter and both validators read this same list.
            if (ConnectivityReceiver.isConnected()) {
                Constants.arrayList_TicketTypesBean = new ArrayList<TicketTypesBean>();
                LoadListingTicketTypes();
            } else {
                Dialog d = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", BuyListingTicketsActivity.this);
                d.setCancelable(false);
                d.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the ticket types for the stored user and the eventID from the extras. Nothing is
     * returned: the callback writes its results into fields, Constants and the views.
     */
    private void LoadListingTicketTypes() {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.add("userID", sharedPref.getString("userId", ""));
            requestParams.add("listID", eventID);
            requestParams.add("platform", Constants.device);
            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout is 6000 ms. onFailure hides the progress view and shows an error alert,
            // so a timeout does not leave it visible.
            client.setTimeout(6000);
            // The site key is sent as a request header named "key" along with the query
            // parameters.
            client.addHeader("key",Constants.sitekey);
            client.get(Constants.GetListingTicketTypes, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // The body is decoded with the platform default charset, and the msg field
                        // selects the branch. A missing msg or any other required key raises
                        // JSONException, which ends parsing with only the values set so far
                        // applied.
                        String strJSON = new String(response);
                        JSONObject parentObj = new JSONObject(strJSON);
                        if (parentObj.getString("msg").equalsIgnoreCase("success")) {
                            if (parentObj.has("data")) {
                                JSONObject dataJSONObject = parentObj.getJSONObject("data");
                                if (dataJSONObject.has("list")) {
                                    JSONObject listJSONObject = dataJSONObject.getJSONObject("list");
                                    // Defaults to "0" so the summary screen gets a value whenever
                                    // the list object exists.
                                    if (listJSONObject.has("collectTicketDetails")) {
                                        collectTicketDetails = listJSONObject.getString("collectTicketDetails");
                                    }else {
                                        collectTicketDetails = "0";
                                    }
                                    if (listJSONObject.has("listName")) {
                                        txt_eventName.setText(listJSONObject.getString("listName"));
                                    }
                                    // Dates arrive as yyyy-MM-dd and are shown as day, short month
                                    // name and year; a value that does not match throws
                                    // ParseException, which also ends parsing.
                                    if (listJSONObject.has("eventStartDate")) {
                                        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM yyyy");
                                        eventStartDate = listJSONObject.getString("eventStartDate");
                                        Date d = inFormat.parse(eventStartDate);
                                        eventStartDate = outFormat.format(d);
                                    }
                                    if (listJSONObject.has("slug")) {
                                        slug = listJSONObject.getString("slug");
                                    }
                                    if (listJSONObject.has("eventEndDate")) {
                                        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM yyyy");
                                        eventEndDate = listJSONObject.getString("eventEndDate");
                                        Date d = inFormat.parse(eventEndDate);
                                        eventEndDate = outFormat.format(d);
                                    }
                                    // Both dates give a "start - end" range and a start date alone
                                    // is shown by itself. Any other case, including an end date
                                    // without a start, hides the row.
                                    if (!eventStartDate.isEmpty() && !eventEndDate.isEmpty()) {
                                        txt_dateInfo.setText(eventStartDate + " - " + eventEndDate);
                                    } else if (!eventStartDate.isEmpty() && eventEndDate.isEmpty()) {
                                        txt_dateInfo.setText(eventStartDate);
                                    } else {
                                        txt_dateInfo.setVisibility(View.GONE);
                                    }
                                    if (listJSONObject.has("address")) {
                                        // The literal text "null" is treated like an empty
                                        // address, so the row hides instead of printing it.
                                        if (!listJSONObject.getString("address").equalsIgnoreCase("") && !listJSONObject.getString("address").equalsIgnoreCase("null")) {
                                            txt_eventAddress.setVisibility(View.VISIBLE);
                                            txt_eventAddress.setText(listJSONObject.getString("address"));
                                        }else {
                                            txt_eventAddress.setVisibility(View.GONE);
                                        }
                                    }else {
                                        txt_eventAddress.setVisibility(View.GONE);
                                    }
                                    // Times arrive in 24-hour HH:mm:ss and are shown in 12-hour
                                    // form, so "18:30:00" becomes "6:30 PM" in an English locale.
                                    if (listJSONObject.has("eventStartTime")) {
                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm:ss");
                                        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
                                        eventStartTime = listJSONObject.getString("eventStartTime");
                                        Date d = simpleDateFormat1.parse(eventStartTime);
                                        eventStartTime = timeFormat.format(d);
                                    }
                                    if (listJSONObject.has("eventEndTime")) {
                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm:ss");
                                        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
                                        eventEndTime = listJSONObject.getString("eventEndTime");
                                        Date d = simpleDateFormat1.parse(eventEndTime);
                                        eventEndTime = timeFormat.format(d);
                                    }
                                    // Same rule as the date row: an end time without a start time
                                    // hides the row.
                                    if (!eventStartTime.isEmpty() && !eventEndTime.isEmpty()) {
                                        txt_timeInfo.setText(eventStartTime + " - " + eventEndTime);
                                    } else if (!eventStartTime.isEmpty() && eventEndTime.isEmpty()) {
                                        txt_timeInfo.setText(eventStartTime);
                                    } else {
                                        txt_timeInfo.setVisibility(View.GONE);
                                    }
                                }
                                // Read from the data object, not the list object, so it is picked
                                // up even when the list object is absent.
                                if (dataJSONObject.has("checkoutId")) {
                                    checkoutId = dataJSONObject.getString("checkoutId");
                                }
                                // taxpercentage is a percent, stored as a fraction in the static
                                // Constants.tax: "18" becomes 0.18. A missing or empty value falls
                                // back to 0.035, which is 3.5 percent.
                                if (dataJSONObject.has("taxpercentage")) {
                                    if (!dataJSONObject.getString("taxpercentage").equalsIgnoreCase("")) {
                                        Constants.tax = Double.parseDouble(dataJSONObject.getString("taxpercentage")) / 100;
                                    }else {
                                        Constants.tax = 0.035;
                                    }
                                }else {
                                    Constants.tax = 0.035;
                                }
                                // Each array entry must carry ticketName, type, orderLimit, price
                                // and id; if any of them is missing, JSONException stops the loop
                                // and the remaining tickets are not added.
                                if (dataJSONObject.has("tickets")) {
                                    JSONArray ticketsArray = dataJSONObject.getJSONArray("tickets");
                                    for (int i = 0; i < ticketsArray.length(); i++) {
                                        JSONObject ticketsObject = ticketsArray.getJSONObject(i);
                                        ticketTypesBean = new TicketTypesBean();
                                        ticketTypesBean.setTicketType(ticketsObject.getString("ticketName"));
                                        // Tickets of type "1" get an available count of "1"
                                        // whatever the response says, so with an empty orderLimit
                                        // their limit is 1. These are the tickets
                                        // validateGoingDate checks for a going date.
                                        if (ticketsObject.getString("type").equalsIgnoreCase("1")) {
                                            ticketTypesBean.setAvailableTickets("1");
                                        } else {
                                            ticketTypesBean.setAvailableTickets(ticketsObject.getString("availabletickets"));
                                        }
                                        // A decimal orderLimit counts by its whole part, and an
                                        // empty one leaves the available tickets as the limit.
                                        String orderLimit = ticketsObject.getString("orderLimit");
                                        // For example, an orderLimit of "4.0" gives 4, and an
                                        // empty one with availabletickets "25" gives 25.
                                        ticketTypesBean.setLimitTickets(CommonUtilityClass.isEmpty(orderLimit) ? Integer.parseInt(ticketTypesBean.getAvailableTickets()) : (int) Double.parseDouble(orderLimit));
                                        ticketTypesBean.setPrice(ticketsObject.getString("price"));
                                        // Counts and totals start at "0". validateFields treats
                                        // the string "0" as not chosen, so a freshly loaded list
                                        // fails checkout until a count changes.
                                        ticketTypesBean.setTotalPrice("0");
                                        ticketTypesBean.setTicketCount("0");
                                        ticketTypesBean.setTicketID(ticketsObject.getString("id"));
                                        // An absent, empty or "null" discount text becomes an
                                        // empty label.
                                        if (ticketsObject.has("discountText")) {
                                            if (!ticketsObject.getString("discountText").equalsIgnoreCase("") && !ticketsObject.getString("discountText").equalsIgnoreCase("null")) {
                                                ticketTypesBean.setDiscountLabel(ticketsObject.getString("discountText"));
                                            }else {
                                                ticketTypesBean.setDiscountLabel("");
                                            }
                                        }else {
                                            ticketTypesBean.setDiscountLabel("");
                                        }
                                        // Only "1" maps to "true" and any other real value maps to
                                        // "false"; an absent, empty or "null" value calls no
                                        // setter.
                                        if (ticketsObject.has("isGroupTicketsEnabled")) {
                                            if (!ticketsObject.getString("isGroupTicketsEnabled").equalsIgnoreCase("") && !ticketsObject.getString("isGroupTicketsEnabled").equalsIgnoreCase("null")) {
                                                if (ticketsObject.getString("isGroupTicketsEnabled").equalsIgnoreCase("1")) {
                                                    ticketTypesBean.setIsGroupTicketsEnabled("true");
                                                } else {
                                                    ticketTypesBean.setIsGroupTicketsEnabled("false");
                                                }
                                            }
                                        }
                                        ticketTypesBean.setTktType(ticketsObject.getString("type"));
                                        // Group number, price and message are each set only when
                                        // present and neither empty nor "null"; otherwise no
                                        // setter is called.
                                        if (ticketsObject.has("groupTicketsNumber")) {
                                            if (!ticketsObject.getString("groupTicketsNumber").equalsIgnoreCase("") && !ticketsObject.getString("groupTicketsNumber").equalsIgnoreCase("null")) {
                                                ticketTypesBean.setGroupTicketsNumber(ticketsObject.getString("groupTicketsNumber"));
                                            }
                                        }
                                        if (ticketsObject.has("groupTicketsPrice")) {
                                            if (!ticketsObject.getString("groupTicketsPrice").equalsIgnoreCase("") && !ticketsObject.getString("groupTicketsPrice").equalsIgnoreCase("null")) {
                                                ticketTypesBean.setGroupTicketsPrice(ticketsObject.getString("groupTicketsPrice"));
                                            }
                                        }
                                        if (ticketsObject.has("groupTicketsMessage")) {
                                            if (!ticketsObject.getString("groupTicketsMessage").equalsIgnoreCase("") && !ticketsObject.getString("groupTicketsMessage").equalsIgnoreCase("null")) {
                                                ticketTypesBean.setGroupTicketsMessage(ticketsObject.getString("groupTicketsMessage"));
                                            }
                                        }
                                        // An absent, empty or "null" original price is stored as
                                        // an empty string.
                                        if (ticketsObject.has("originalPrice")) {
                                            if (!ticketsObject.getString("originalPrice").equalsIgnoreCase("") && !ticketsObject.getString("originalPrice").equalsIgnoreCase("null")) {
                                                ticketTypesBean.setOriginalPrice(ticketsObject.getString("originalPrice"));
                                            }else {
                                                ticketTypesBean.setOriginalPrice("");
                                            }
                                        }else {
                                            ticketTypesBean.setOriginalPrice("");
                                        }
                                        // Reformatted like the event dates. An empty or "null"
                                        // entryDate clears the bean's date, while an absent key
                                        // calls no setter. The entryDate field is shared across
                                        // the loop, so afterwards it holds the last reformatted
                                        // value.
                                        if (ticketsObject.has("entryDate")) {
                                            if (!ticketsObject.getString("entryDate").equalsIgnoreCase("") && !ticketsObject.getString("entryDate").equalsIgnoreCase("null")) {
                                                SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM yyyy");
                                                entryDate = ticketsObject.getString("entryDate");
                                                Date d = inFormat.parse(entryDate);
                                                entryDate = outFormat.format(d);
                                                ticketTypesBean.setEventDate(entryDate);
                                            }else {
                                                ticketTypesBean.setEventDate("");
                                            }
                                        }
                                        // Rows are appended to the static list that onCreate
                                        // emptied just before this request.
                                        Constants.arrayList_TicketTypesBean.add(ticketTypesBean);
                                    }
                                    // The adapter is attached only when at least one ticket was
                                    // parsed. The progress view is hidden and the card shown
                                    // whenever the tickets key exists, even if the array is empty.
                                    if (Constants.arrayList_TicketTypesBean.size() > 0) {
                                        listingTicketTypesAdapter = new ListingTicketTypesAdapter(BuyListingTicketsActivity.this, Constants.arrayList_TicketTypesBean);
                                        rv_ticketTypes.setHasFixedSize(false);
                                        ticketTypesLM = new LinearLayoutManager(BuyListingTicketsActivity.this, LinearLayoutManager.VERTICAL, false);
                                        rv_ticketTypes.setLayoutManager(ticketTypesLM);
                                        rv_ticketTypes.setAdapter(listingTicketTypesAdapter);
                                    }
                                    ll_progress.setVisibility(View.GONE);
                                    ll_ticketTypes.setVisibility(View.VISIBLE);
                                }
                                // Terms from the server replace those from the extras, and
                                // Html.fromHtml turns the HTML into plain text without tags.
                                if (dataJSONObject.has("terms")) {
                                    terms = dataJSONObject.getString("terms");
                                    terms = String.valueOf(Html.fromHtml(terms));
                                }
                                // The response's refund policy replaces the one from the extras
                                // and is what checkout forwards.
                                if(dataJSONObject.has("refundPolicy")) {
                                    refundPolicy=dataJSONObject.getString("refundPolicy");
                                }
                                // Sets the static Constants.IHC to "1" only for "1" and to "0" for
                                // any other value; a missing key leaves it unchanged.
                                if(dataJSONObject.has("ih")){
                                    if(dataJSONObject.getString("ih").equalsIgnoreCase("1")){
                                        Constants.IHC = "1";
                                    }else {
                                        Constants.IHC = "0";
                                    }
                                }
                            }
                        } else if (parentObj.getString("msg").equalsIgnoreCase("No tickets here")) {
                            // A "No tickets here" reply closes the screen whatever its data says.
                            finish();
                            if(parentObj.getString("data").equalsIgnoreCase("No tickets to purchase")){
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    ll_progress.setVisibility(View.GONE);
                    // This alert keeps the default cancelable setting, unlike the other alerts
                    // here, so back or an outside tap dismisses it.
                    CommonUtilityClass.createAlertBox("Something went wrong", "Please try again", BuyListingTicketsActivity.this).show();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Returns the last instance created, or null before any onCreate. The static reference is
     * cleared when that instance is destroyed.
     */
    public static BuyListingTicketsActivity getActivity() {
        return firstActivity;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points at this instance, so destroying
        // an older instance does not wipe a newer one registered after it.
        if (firstActivity == this) {
            firstActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true at the first ticket whose count is not the string "0", and false for an empty
     * list. It reuses the ticketTypesBean field as its loop variable, overwriting it.
     */
    protected boolean validateFields() {
        boolean bln = false;
        for (int i = 0; i < Constants.arrayList_TicketTypesBean.size(); i++) {
            ticketTypesBean = Constants.arrayList_TicketTypesBean.get(i);
            if (!ticketTypesBean.getTicketCount().equalsIgnoreCase("0")) {
                bln = true;
                break;
            }
        }
        return bln;
    }

    /**
     * Returns the ticketType name of the first type "1" ticket that has a non-zero count but an
     * empty going date, or an empty string if there is none. For example, a type "1" ticket with
     * count "2" and going date "" makes this return its name, and the tap then shows the
     * entry-date alert.
     */
    private String validateGoingDate() {
        String s = "";
        for (int i = 0; i < Constants.arrayList_TicketTypesBean.size(); i++) {
            ticketTypesBean = Constants.arrayList_TicketTypesBean.get(i);
            if (ticketTypesBean.getTktType().equalsIgnoreCase("1")) {
                if (!ticketTypesBean.getTicketCount().equalsIgnoreCase("0")) {
                    if (ticketTypesBean.getGoingDate().equalsIgnoreCase("")) {
                        s = ticketTypesBean.getTicketType();
                        break;
                    }
                }
            }
        }
        return s;
    }
}
