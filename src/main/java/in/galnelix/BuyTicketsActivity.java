/*
 * Shows one event's ticket types to a signed-in user and passes the chosen tickets on to the
 * summary screen. onCreate checks the stored session and reads the event extras. It then sets up
 * the back and checkout views and, when online, resets the shared ticket list in Constants before
 * calling LoadTicketTypes. The response fills the event details on screen and sets the shared tax
 * rate, checkout id and coupon flag; each ticket becomes one TicketTypesBean added to the shared
 * list that the adapter shows. On checkout, validateFields and validateGoingDate scan that same
 * list, and the totals are read from the on-screen labels and forwarded with the event data.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import in.galnelix.adapters.EventTicketTypesAdapter;
import in.galnelix.beans.TicketTypesBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyTicketsActivity extends AppCompatActivity {

	ImageView iv_back;
	/**
	 * Set in onCreate to the newest instance and never cleared here, so getActivity returns the
	 * last created screen, even one that has finished.
	 */
	static BuyTicketsActivity firstActivity = null;
	TextView lbl_Total;
	TextView txt_eventName;
	TextView txt_appName;
	TextView txt_dateInfo;
	TextView txt_checkout;
	TextView txt_timeInfo;
	TextView txt_eventAddress;
	TextView txt_totalPrice;
	TextView lbl_taxes;
	TextView lbl_subtotal;
	LinearLayout InnerRelativeLayout;
	SharedPreferences sharedPref = null;
	InputMethodManager imm = null;
	String eventID = "";
	String eventName = "";
	String address = "";
	String contactPerson = "";
	String email = "";
	String phone = "";
	String timeInfo = "";
	String dateInfo = "";
	String entryDate = "";
	String slug = "";
	String userType = "session";
	String activity = "";
	String userID = "";
	String refundPolicy = "";
	String terms = "";
	String image = "";
	private String eventStartDate = "";
	private String eventEndDate = "";
	private String eventStartTime = "";
	private String eventEndTime = "";
	/**
	 * Both stay empty until a successful response sets them, and both are forwarded to the summary
	 * screen on checkout.
	 */
	private String applyCoupon = "";
	private String checkoutId = "";
	ProgressDialog pd;
	RelativeLayout ll_progress;
	CardView ll_ticketTypes;
	RecyclerView rv_ticketTypes;
	EventTicketTypesAdapter eventTicketTypesAdapter;
	RecyclerView.LayoutManager ticketTypesLM;
	ImageView img_EventImage;
	/**
	 * Scratch reference shared by the parser and both validation loops, so after any of them runs
	 * it points at whichever bean was visited last.
	 */
	TicketTypesBean ticketTypesBean;
	private SimpleDateFormat dateFormatter;
	private SimpleDateFormat timeFormatter;

	Typeface tf;
	/**
	 * Null until the response arrives; then the event's value, or "0" when the event object lacks
	 * the key.
	 */
	private String collectTicketDetails;
	/**
	 * Holds the most recent alert built by this screen.
	 */
	Dialog d;

	/**
	 * Reads the preferences loaded in onCreate, so sharedPref must be assigned before this is
	 * called or it throws.
	 */
	public boolean checkSession() {
		Boolean returnValue = false;
		// Signed in only when both userId and profileSlug are stored and not empty
		if (sharedPref.contains("userId")) {
			if (!sharedPref.getString("userId", "").isEmpty())
				if (!sharedPref.getString("profileSlug", "").isEmpty())
					returnValue = true;
		}
		return returnValue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {

		setContentView(R.layout.activity_buy_tickets);

		iv_back = (ImageView) findViewById(R.id.iv_back);

		// Assigned before the session check, so even an instance that redirects to sign-in becomes
		// the static reference.
		firstActivity = this;

		imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 

		lbl_Total = (TextView) findViewById(R.id.lbl_Total);

		txt_eventName = (TextView) findViewById(R.id.txt_eventName);

		txt_appName = (TextView) findViewById(R.id.txt_appName);
		txt_dateInfo = (TextView) findViewById(R.id.txt_eventDate);
		txt_checkout = (TextView) findViewById(R.id.txt_checkout);
		txt_timeInfo = (TextView) findViewById(R.id.txt_eventTime);
		txt_eventAddress = (TextView) findViewById(R.id.txt_eventAddress);

			// The same preference file supplies the userId sent with the ticket request.
			sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);

			boolean returnValue = checkSession();

			// finish does not stop onCreate, so it returns here. The rest of the setup and the
			// ticket request are skipped for a signed-out user.
			if (!returnValue) {
				Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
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

		tf=  Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");

		txt_appName.setText("Buy Your Tickets Now!");

		editor = sharedPref.edit();
		editor.apply();

		// Without extras the empty-string defaults remain; a bundle that lacks a key sets that
		// field to null instead.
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
			refundPolicy = extras.getString("refundPolicy");
		}
		// The image path from the extras is appended to the base URL; the placeholder shows until
		// loading finishes, and fit() scales the result to the view.
		Picasso.with(this).load(Constants.BaseURL+image).placeholder(R.drawable.no_img).fit().into(img_EventImage);

		rv_ticketTypes = (RecyclerView)findViewById(R.id.rv_ticketTypes);


		// Back only closes the screen; the shared ticket list in Constants is left as it is.
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		InnerRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checkout needs at least one chosen ticket, and then an entry date on each chosen
				// ticket of type "1".
				if(validateFields())
				{
					// validateGoingDate runs twice, once to test and once to put the ticket name
					// into the alert text.
					if(!(validateGoingDate().equalsIgnoreCase("")))
					{
						d = CommonUtilityClass.createAlertBox("Select Entry Date!","Entry Date should not be empty for " + validateGoingDate(),BuyTicketsActivity.this);
						d.setCancelable(false);
						d.show();

					}
					else
					{
						Intent intent = new Intent(BuyTicketsActivity.this,TicketsSummaryActivity.class);
						intent.putExtra("eventID", eventID);
						intent.putExtra("eventName", eventName);
						intent.putExtra("refundPolicy", refundPolicy);
						intent.putExtra("terms", terms);
						intent.putExtra("slug", slug);
						// The amounts are taken as text from the labels at tap time, not
						// recomputed here.
						intent.putExtra("taxes", String.valueOf(lbl_taxes.getText()));
						intent.putExtra("subTotal", String.valueOf(lbl_subtotal.getText()));
						intent.putExtra("totalPrice", String.valueOf(lbl_Total.getText()));
						intent.putExtra("collectTicketDetails",collectTicketDetails);
						intent.putExtra("applyCoupon",applyCoupon);
						intent.putExtra("checkoutId",checkoutId);
						intent.putExtra("listingType","events");
						startActivity(intent);
						overridePendingTransition(R.anim.slideinup,R.anim.stay);
					}
				}
				else
				{
					d = CommonUtilityClass.createAlertBox("Select Tickets!","Please choose atleast one ticket",BuyTicketsActivity.this);
					d.setCancelable(false);
					d.show();
				}
			}
		});

		if(ConnectivityReceiver.isConnected())
		{
			// A fresh list per launch keeps an earlier event's tickets out, since the parser only
			// appends to it.
			Constants.arrayList_TicketTypesBean = new ArrayList<TicketTypesBean>();
			LoadTicketTypes();
		}
		else
		{
			// Offline no request is made, so the list stays empty and a later checkout reports
			// that no ticket was chosen.
			d = CommonUtilityClass.createAlertBox("No Internet Connectivity","Please check your connection...",BuyTicketsActivity.this);
			d.setCancelable(false);
			d.show();
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Returns null until an instance has run onCreate.
	 */
	public static BuyTicketsActivity getActivity() {
		return firstActivity;
	}


	/**
	 * Returns true on the first bean whose count is not the text "0"; an empty list gives false.
	 * Counts are compared as strings, so only exactly "0" means not chosen.
	 */
	protected boolean validateFields() {

		Boolean validate = false;
		for(int i=0; i<Constants.arrayList_TicketTypesBean.size(); i++)
		{
			ticketTypesBean = Constants.arrayList_TicketTypesBean.get(i);
			if(!(ticketTypesBean.getTicketCount().equalsIgnoreCase("0")))
			{
				validate = true;
				break;
			}
		}
		return validate;
	}

	/**
	 * Returns the name of the first type "1" ticket that has a count other than "0" but an empty
	 * going date, or "" when none does. Example: a dated pass with count "2" and going date ""
	 * returns its ticket name, which the caller shows in the alert.
	 */
	private String validateGoingDate() {

		String validate = "";
		for(int i=0; i<Constants.arrayList_TicketTypesBean.size(); i++)
		{
			ticketTypesBean = Constants.arrayList_TicketTypesBean.get(i);
			if(ticketTypesBean.getTktType().equalsIgnoreCase("1"))
			{
				if(!(ticketTypesBean.getTicketCount().equalsIgnoreCase("0")))
				{
					if(ticketTypesBean.getGoingDate().equalsIgnoreCase(""))
					{
						validate = ticketTypesBean.getTicketType();
						break;
					}
				}
			}
		}
		return validate;
	}



	SharedPreferences.Editor editor = null;


	/**
	 * Requests the ticket types for eventID with the stored userId and platform, sending the site
	 * key as a header, and builds the shared list from the reply.
	 */
	protected void LoadTicketTypes() {
		try {

			RequestParams params = new RequestParams();

			params.add("userID", sharedPref.getString("userId", ""));
			params.add("platform", Constants.device);

			AsyncHttpClient client = new AsyncHttpClient();
			// The timeout is in milliseconds, so six seconds.
			client.setTimeout(6000);
			client.addHeader("key", Constants.sitekey);
			// The event id goes in as a path segment after the ticket-types endpoint.
			client.get(Constants.GetTicketTypes +"/"+ eventID, params, new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {

					try {

						String result = new String(response);

						JSONObject jsonObject = new JSONObject(result);

						// A msg other than the two handled values changes nothing on screen.
						if(jsonObject.getString("msg").equalsIgnoreCase("success"))
						{
							if(jsonObject.has("data"))
							{
								JSONObject data = jsonObject.getJSONObject("data");
								if(data.has("event"))
								{
									JSONObject event = data.getJSONObject("event");

									if(event.has("collectTicketDetails"))
									{
										collectTicketDetails = event.getString("collectTicketDetails");
									}
									else
									{
										collectTicketDetails = "0";
									}
									if(event.has("eventName"))
									{
										txt_eventName.setText(event.getString("eventName"));
									}

									// Only the integer 1 enables coupons; any other number or a
									// missing key gives "0".
									if(event.has("discountsEnabled"))
									{
										if(event.getInt("discountsEnabled") == 1)
										{
											applyCoupon = "1";
										}
										else
										{
											applyCoupon = "0";
										}
									}
									else
									{
										applyCoupon = "0";
									}

									if(event.has("eventAddress"))
									{
										// The literal text null is treated like an empty address
										// and hides the view.
										if((event.getString("eventAddress").equalsIgnoreCase("")) || (event.getString("eventAddress").equalsIgnoreCase("null")))
										{
											txt_eventAddress.setVisibility(View.GONE);
										}
										else
										{
											txt_eventAddress.setVisibility(View.VISIBLE);
											txt_eventAddress.setText(event.getString("eventAddress"));
										}
									}
									else
									{
										txt_eventAddress.setVisibility(View.GONE);
									}

									// Converts yyyy-MM-dd into two-digit day, short month name and
									// year. A value that does not parse throws to the catch below,
									// so every later field and the ticket list are skipped.
									if(event.has("eventStartDate"))
									{
										DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
										DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
										eventStartDate = event.getString("eventStartDate");
										Date date = originalFormat.parse(eventStartDate);
										eventStartDate = targetFormat.format(date);
									}

									if(event.has("slug"))
									{
										slug = event.getString("slug");
									}

									if(event.has("eventEndDate"))
									{
										DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
										DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
										eventEndDate = event.getString("eventEndDate");
										Date date = originalFormat.parse(eventEndDate);
										eventEndDate = targetFormat.format(date);
									}
									// Start and end together show as "start - end", a start alone
									// shows by itself, and an end without a start hides the view.
									if (!eventStartDate.isEmpty() && !eventEndDate.isEmpty()) {
										txt_dateInfo.setText(eventStartDate + " - " + eventEndDate);
									} else if (!eventStartDate.isEmpty() && eventEndDate.isEmpty()) {
										txt_dateInfo.setText(eventStartDate);
									} else {
										txt_dateInfo.setVisibility(View.GONE);
									}

									if(event.has("eventStartTime")) {
										// For example, 14:30:00 becomes 2:30 PM; the result joins
										// the end time the same way the dates join.
										SimpleDateFormat originalFormat = new SimpleDateFormat("HH:mm:ss");
										SimpleDateFormat targetFormat = new SimpleDateFormat("h:mm a");
										eventStartTime = event.getString("eventStartTime");
										Date date = originalFormat.parse(eventStartTime);
										eventStartTime = targetFormat.format(date);
									}

									if(event.has("eventEndTime")) {
										SimpleDateFormat originalFormat = new SimpleDateFormat("HH:mm:ss");
										SimpleDateFormat targetFormat = new SimpleDateFormat("h:mm a");
										eventEndTime = event.getString("eventEndTime");
										Date date = originalFormat.parse(eventEndTime);
										eventEndTime = targetFormat.format(date);
									}
									if (!eventStartTime.isEmpty() && !eventEndTime.isEmpty()) {
										txt_timeInfo.setText(eventStartTime + " - " + eventEndTime);
									} else if (!eventStartTime.isEmpty() && eventEndTime.isEmpty()) {
										txt_timeInfo.setText(eventStartTime);
									} else {
										txt_timeInfo.setVisibility(View.GONE);
									}

								}

								// Keeps the empty default when the data object has no checkoutId.
								if(data.has("checkoutId"))
								{
									checkoutId = data.getString("checkoutId");
								}

								if(data.has("taxpercentage"))
								{
									if(!(data.getString("taxpercentage").equalsIgnoreCase("")))
									{
										// The percentage is stored as a fraction in Constants:
										// "18" gives 0.18. An empty or missing value falls back to
										// 0.035, that is 3.5 percent.
										Constants.tax = Double.parseDouble(data.getString("taxpercentage"))/100;
									}
									else
									{
										Constants.tax = 0.035;
									}
								}
								else
								{
									Constants.tax = 0.035;
								}

								if(data.has("tickets"))
								{
									// Each entry becomes one bean whose count and total start at
									// "0", so nothing is chosen at first.
									JSONArray event_Speakers = data.getJSONArray("tickets");

									for (int i = 0; i < event_Speakers.length(); i++) {

										JSONObject obj = event_Speakers.getJSONObject(i);

										ticketTypesBean = new TicketTypesBean();
										ticketTypesBean.setTicketType(obj.getString("ticketName"));
										ticketTypesBean.setAvailableTickets(obj.getString("availableTickets"));
										// A decimal orderLimit counts by its whole part, and an
										// empty one leaves the available tickets as the limit.
										String orderLimit = obj.getString("orderLimit");
										// For example, an orderLimit of "7.9" gives a limit of 7;
										// with an empty limit, availableTickets must hold a whole
										// number or parsing throws.
										ticketTypesBean.setLimitTickets(CommonUtilityClass.isEmpty(orderLimit) ? Integer.parseInt(obj.getString("availableTickets")) : (int) Double.parseDouble(orderLimit));
										ticketTypesBean.setPrice(obj.getString("price"));
										ticketTypesBean.setTotalPrice("0");
										ticketTypesBean.setTicketCount("0");
										// org.json getBoolean accepts a JSON boolean or the
										// strings true and false in any case; any other value
										// throws and stops the loop.
										ticketTypesBean.setCollectTicketDetails(obj.getBoolean("collectTktDetails"));
										ticketTypesBean.setTicketID(obj.getString("id"));
										// Every ticket gets the event dates formatted above, which
										// is why the event block is parsed before the tickets.
										ticketTypesBean.setEventStartDate(eventStartDate);
										ticketTypesBean.setEventEndDate(eventEndDate);
										if (obj.has("discountText")) {
											if ((obj.getString("discountText").equalsIgnoreCase("")) || (obj.getString("discountText").equalsIgnoreCase("null"))) {
												ticketTypesBean.setDiscountLabel("");
											} else {
												ticketTypesBean.setDiscountLabel(obj.getString("discountText"));
											}
										} else {
											ticketTypesBean.setDiscountLabel("");
										}

										// Maps "1" to "true" and any other non-empty value to
										// "false"; a missing, empty or null value leaves the
										// setter uncalled.
										if(obj.has("isGroupTicketsEnabled")) {
									if (!(obj.getString("isGroupTicketsEnabled").equalsIgnoreCase("")) && !(obj.getString("isGroupTicketsEnabled").equalsIgnoreCase("null"))) {
										if(obj.getString("isGroupTicketsEnabled").equalsIgnoreCase("1"))
										{
											ticketTypesBean.setIsGroupTicketsEnabled("true");
										}
										else
										{
											ticketTypesBean.setIsGroupTicketsEnabled("false");
										}
									}
								}
								// Tickets of type "1" are the ones validateGoingDate requires an
								// entry date for.
								ticketTypesBean.setTktType(obj.getString("type"));
								if(obj.has("groupTicketsNumber")) {
									if (!(obj.getString("groupTicketsNumber").equalsIgnoreCase("")) && !(obj.getString("groupTicketsNumber").equalsIgnoreCase("null"))) {
										ticketTypesBean.setGroupTicketsNumber(obj.getString("groupTicketsNumber"));
									}
								}

								if(obj.has("groupTicketsPrice")) {
									if (!(obj.getString("groupTicketsPrice").equalsIgnoreCase("")) && !(obj.getString("groupTicketsPrice").equalsIgnoreCase("null"))) {
										ticketTypesBean.setGroupTicketsPrice(obj.getString("groupTicketsPrice"));
									}
								}

								if(obj.has("groupTicketsMessage")) {
									if (!(obj.getString("groupTicketsMessage").equalsIgnoreCase("")) && !(obj.getString("groupTicketsMessage").equalsIgnoreCase("null"))) {
										ticketTypesBean.setGroupTicketsMessage(obj.getString("groupTicketsMessage"));
									}
								}

										if (obj.has("originalPrice")) {
											if ((obj.getString("originalPrice").equalsIgnoreCase("")) || (obj.getString("originalPrice").equalsIgnoreCase("null"))) {
												ticketTypesBean.setOriginalPrice("");
											} else {
												ticketTypesBean.setOriginalPrice(obj.getString("originalPrice"));
											}
										} else {
											ticketTypesBean.setOriginalPrice("");
										}

										// A missing entryDate leaves the bean's date unset, while
										// empty or null sets it to "". The entryDate field ends up
										// holding the last formatted value.
										if (obj.has("entryDate")) {
											if ((obj.getString("entryDate").equalsIgnoreCase("")) || (obj.getString("entryDate").equalsIgnoreCase("null"))) {
												ticketTypesBean.setEventDate("");
											} else {
												DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
												DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
												entryDate = obj.getString("entryDate");
												Date date = originalFormat.parse(entryDate);
												entryDate = targetFormat.format(date);
												ticketTypesBean.setEventDate(entryDate);
											}
										}

										Constants.arrayList_TicketTypesBean.add(ticketTypesBean);


									}

									// With no tickets, no adapter is attached, though the card
									// below is still made visible.
									if(Constants.arrayList_TicketTypesBean.size() > 0)
									{
										eventTicketTypesAdapter = new EventTicketTypesAdapter(BuyTicketsActivity.this, Constants.arrayList_TicketTypesBean);
										rv_ticketTypes.setHasFixedSize(false);
										ticketTypesLM = new LinearLayoutManager(BuyTicketsActivity.this, LinearLayoutManager.VERTICAL, false);
										rv_ticketTypes.setLayoutManager(ticketTypesLM);
										rv_ticketTypes.setAdapter(eventTicketTypesAdapter);
									}

									// Reached only when data holds a tickets array; otherwise the
									// progress view keeps its state.
									ll_progress.setVisibility(View.GONE);
									ll_ticketTypes.setVisibility(View.VISIBLE);

								}

								if(data.has("terms"))
								{
									terms = data.getString("terms");
									// Html.fromHtml drops the markup, so the terms become plain
									// text, replacing the terms from the extras.
									terms = String.valueOf(Html.fromHtml(terms));
								}

								if(data.has("refundPolicy"))
								{
									// Replaces the refund policy that came in the extras.
									refundPolicy = data.getString("refundPolicy");
								}

								if(data.has("ih"))
								{
									// Shared through Constants as "1" or "0"; a missing key keeps
									// whatever value was stored before.
									if(data.getString("ih").equalsIgnoreCase("1"))
									{
										Constants.IHC = "1";
									}
									else
									{
										Constants.IHC = "0";
									}
								}
							}
						}

						else if(jsonObject.getString("msg").equalsIgnoreCase("No tickets here"))
						{
							// Closes the screen whenever msg is "No tickets here"; the check on
							// data only repeats the same call.
							finish();
							if(jsonObject.getString("data").equalsIgnoreCase("No tickets to purchase"))
							{
								finish();
							}
						}
					}
					catch(Exception e)
					{
						// JSON and date errors are only printed; views set before the error keep
						// their new values.
						e.printStackTrace();
					} }
				// A failure hides the progress view and shows an error alert; no tickets load.
				public void onFailure(int statusCode,Header[] headers,byte[] errorResponse, Throwable e) {
					// Unlike the success path, the ticket card is not made visible here, and the
					// shared list stays empty.
					ll_progress.setVisibility(View.GONE);
					CommonUtilityClass.createAlertBox("Something went wrong", "Please try again", BuyTicketsActivity.this).show();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
