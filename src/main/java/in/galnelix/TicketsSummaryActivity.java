/*
 * Builds the order from the shared ticket list. Types with a count of "0" are dropped and the rest
 * are listed with their totals. Each type that collects participant details gets one slot per
 * ticket in Constants.arrayList_selectedTicketsBean. Participant answers come back through
 * onActivityResult into participantDetails, keyed by slot position, and PostTicketOrder joins them
 * with the slots and the chosen tickets into two JSON arrays. The pay button needs every slot
 * filled; it then posts free orders at once and charges paid ones first, keeping the charge in
 * paidResult.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import gateway.PaymentGateway;
import in.galnelix.adapters.SelectedTicketsAdapter;
import in.galnelix.adapters.SummaryOfTicketsAdapter;
import in.galnelix.beans.ParticipantSelectionBean;
import in.galnelix.beans.SelectedTicketsBean;
import in.galnelix.beans.TicketTypesBean;
import in.galnelix.beans.TicketsSelectionBean;
import in.galnelix.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The summary of the tickets chosen on BuyTicketsActivity / BuyListingTicketsActivity (read from
 * Constants.arrayList_TicketTypesBean), the participants' details where the event collects them,
 * then the payment through the gateway. A paid order is recorded by the backend and shown by
 * OrderSummaryActivity; an unpaid one ends on OrderFailureActivity.
 */
public class TicketsSummaryActivity extends AppCompatActivity {

	ImageView iv_back;
	TextView txt_appName, txt_eventName, txt_subTotal, txt_taxes, txt_totalPrice, txt_terms, txt_refundPolicy;
	LinearLayout ll_taxes, ll_participants;
	Button btn_pay;
	RecyclerView rv_ticketSummary, rv_selectedTickets;
	SharedPreferences sharedPref = null;
	/**
	 * Intent extras. taxes defaults to "0" so the parse in onCreate works without it, and
	 * totalPrice holds either a number or the word "Free".
	 */
	String eventID = "", eventName = "", refundPolicy = "", terms = "", slug = "", taxes = "0", subTotal = "", totalPrice = "";
	/**
	 * collectTicketDetails is "1" when the event wants participants' details; any other value
	 * skips building the slots.
	 */
	String collectTicketDetails = "0", checkoutId = "", listingType = "";
	/**
	 * The types with a non-zero count, in the shared list's order; PostTicketOrder sends one
	 * ticket entry for each of them.
	 */
	ArrayList<TicketTypesBean> arrayList_ChosenTickets;
	ArrayList<TicketsSelectionBean> arrayList_TicketsSelectionBean;
	SelectedTicketsAdapter selectedTicketsAdapter;
	// The answers of each participant, by "<ticket position>/<participant position>"
	HashMap<String, HashMap<String, String>> participantDetails = new HashMap<>();
	ProgressDialog pd;
	Dialog d;
	// The charge already made for this order, so a retried post records it instead of charging again
	PaymentGateway.Result paidResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_tickets_summary);
			sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);

			iv_back = (ImageView) findViewById(R.id.iv_back);
			txt_appName = (TextView) findViewById(R.id.txt_appName);
			txt_eventName = (TextView) findViewById(R.id.txt_eventName);
			txt_subTotal = (TextView) findViewById(R.id.txt_subTotal);
			txt_taxes = (TextView) findViewById(R.id.txt_taxes);
			txt_totalPrice = (TextView) findViewById(R.id.txt_totalPrice);
			txt_terms = (TextView) findViewById(R.id.txt_terms);
			txt_refundPolicy = (TextView) findViewById(R.id.txt_refundPolicy);
			ll_taxes = (LinearLayout) findViewById(R.id.ll_taxes);
			ll_participants = (LinearLayout) findViewById(R.id.ll_participants);
			btn_pay = (Button) findViewById(R.id.btn_pay);
			rv_ticketSummary = (RecyclerView) findViewById(R.id.rv_ticketSummary);
			rv_selectedTickets = (RecyclerView) findViewById(R.id.rv_selectedTickets);

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				eventID = extras.getString("eventID", "");
				eventName = extras.getString("eventName", "");
				refundPolicy = extras.getString("refundPolicy", "");
				terms = extras.getString("terms", "");
				slug = extras.getString("slug", "");
				taxes = extras.getString("taxes", "0");
				subTotal = extras.getString("subTotal", "");
				totalPrice = extras.getString("totalPrice", "");
				collectTicketDetails = extras.getString("collectTicketDetails", "0");
				checkoutId = extras.getString("checkoutId", "");
				listingType = extras.getString("listingType", "");
			}

			txt_appName.setText("Order Summary");
			txt_eventName.setText(eventName);
			txt_terms.setText(terms);
			txt_refundPolicy.setText(refundPolicy);
			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// The chosen tickets: every type with a count
			arrayList_ChosenTickets = new ArrayList<>();
			arrayList_TicketsSelectionBean = new ArrayList<>();
			// A type whose count is "0" wasn't chosen, so it is left out of both lists.
			for (TicketTypesBean ticketTypesBean : Constants.arrayList_TicketTypesBean) {
				if (ticketTypesBean.getTicketCount().equalsIgnoreCase("0")) {
					continue;
				}
				arrayList_ChosenTickets.add(ticketTypesBean);
				TicketsSelectionBean ticketsSelectionBean = new TicketsSelectionBean();
				ticketsSelectionBean.setTicketType(ticketTypesBean.getTicketType());
				ticketsSelectionBean.setTicketCount(ticketTypesBean.getTicketCount());
				ticketsSelectionBean.setPrice(ticketTypesBean.getPrice());
				ticketsSelectionBean.setAmount(ticketTypesBean.getTotalPrice());
				ticketsSelectionBean.setGoingDate(ticketTypesBean.getGoingDate());
				// The group message shows once the count reaches the group size; for example, a
				// group size of 5 with 6 tickets qualifies. The amount shown is still the total
				// already on the bean.
				if (ticketTypesBean.getIsGroupTicketsEnabled().equalsIgnoreCase("true")
						&& Integer.parseInt(ticketTypesBean.getTicketCount()) >= Integer.parseInt(ticketTypesBean.getGroupTicketsNumber())) {
					ticketsSelectionBean.setDiscountText(ticketTypesBean.getGroupTicketsMessage());
				}
				arrayList_TicketsSelectionBean.add(ticketsSelectionBean);
			}
			rv_ticketSummary.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			rv_ticketSummary.setAdapter(new SummaryOfTicketsAdapter(this, arrayList_TicketsSelectionBean));

			txt_subTotal.setText(subTotal);
			// A zero tax hides the whole tax row instead of showing a zero amount.
			if (Double.parseDouble(taxes) == 0) {
				ll_taxes.setVisibility(View.GONE);
			} else {
				txt_taxes.setText("\u20B9 " + Constants.stringFormat(Double.parseDouble(taxes)));
			}
			// "Free" is matched ignoring case and shown as plain text; any other value must parse
			// as a number.
			if (totalPrice.equalsIgnoreCase("Free")) {
				txt_totalPrice.setText("Free");
			} else {
				txt_totalPrice.setText("\u20B9 " + Constants.stringFormat(Double.parseDouble(totalPrice)));
			}

			// One participant slot per ticket of each type that collects the participants' details
			Constants.arrayList_selectedTicketsBean = new ArrayList<>();
			// The shared list was replaced just above, so an order without participant details
			// leaves it empty, and slots from an earlier order don't carry over.
			if (collectTicketDetails.equalsIgnoreCase("1")) {
				for (TicketTypesBean ticketTypesBean : arrayList_ChosenTickets) {
					if (!ticketTypesBean.isCollectTicketDetails()) {
						continue;
					}
					ArrayList<ParticipantSelectionBean> participants = new ArrayList<>();
					for (int i = 0; i < Integer.parseInt(ticketTypesBean.getTicketCount()); i++) {
						ParticipantSelectionBean participantSelectionBean = new ParticipantSelectionBean();
						participantSelectionBean.setTicketID(ticketTypesBean.getTicketID());
						participantSelectionBean.setEventID(eventID);
						participantSelectionBean.setTicketName(ticketTypesBean.getTicketType());
						// The list's size before this type's bean is added is the index that bean
						// is about to get. The first collecting type's slots get 0 and the
						// second's get 1, which matches i in PostTicketOrder's "i/j" key.
						participantSelectionBean.setPosition(Constants.arrayList_selectedTicketsBean.size());
						// Every slot starts unfilled, so the pay button refuses the order until
						// each slot is marked as filled.
						participantSelectionBean.setFilled(false);
						participants.add(participantSelectionBean);
					}
					SelectedTicketsBean selectedTicketsBean = new SelectedTicketsBean();
					selectedTicketsBean.setTicketName(ticketTypesBean.getTicketType());
					selectedTicketsBean.setTotalTicketCount(ticketTypesBean.getTicketCount());
					selectedTicketsBean.setCollectTicketDetails(true);
					selectedTicketsBean.setArrayList_ParticipantSelectionBean(participants);
					Constants.arrayList_selectedTicketsBean.add(selectedTicketsBean);
				}
			}
			// With no slots the participant section is hidden, and participantsFilled then returns
			// true because there is nothing to check.
			if (Constants.arrayList_selectedTicketsBean.size() > 0) {
				selectedTicketsAdapter = new SelectedTicketsAdapter(this, Constants.arrayList_selectedTicketsBean);
				rv_selectedTickets.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
				rv_selectedTickets.setAdapter(selectedTicketsAdapter);
			} else {
				ll_participants.setVisibility(View.GONE);
			}

			btn_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The participant check comes first, so even a free order needs every slot
					// filled.
					if (!participantsFilled()) {
						d = CommonUtilityClass.createAlertBox("Participant Details!", "Please add the details of every participant", TicketsSummaryActivity.this);
						d.show();
					} else if (totalPrice.equalsIgnoreCase("Free")) {
						// Nothing to pay: the order is recorded straight away
						PostTicketOrder("", "");
					} else if (paidResult != null) {
						// A post that failed after a successful charge is retried with the kept
						// transaction.
						PostTicketOrder(paidResult.txnid, paidResult.cardnum);
					} else {
						// The gateway gets totalPrice as it was passed in, formatted by
						// Constants.stringFormat, with the event name as the purpose; nothing is
						// summed again from the tickets here.
						PaymentGateway.Result result = PaymentGateway.charge(Constants.stringFormat(Double.parseDouble(totalPrice)),
								eventName, sharedPref.getString("email", ""));
						if (result.paid) {
							paidResult = result;
							PostTicketOrder(result.txnid, result.cardnum);
						} else {
							// The stored type goes through orderType, but the extra carries the
							// raw listingType: "events" is stored as "event" but passed as
							// "events".
							sharedPref.edit().putString("listingType", orderType()).apply();
							Intent intent = new Intent(TicketsSummaryActivity.this, OrderFailureActivity.class);
							intent.putExtra("eventID", eventID);
							intent.putExtra("listingType", listingType);
							startActivity(intent);
							finish();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** "event" for event tickets (as OrderSummary and OrderFailure compare it), else the listing's type. */
	private String orderType() {
		// The comparison ignores case, so "Events" also maps to "event".
		return listingType.equalsIgnoreCase("events") ? "event" : listingType;
	}

	private boolean participantsFilled() {
		// Walks every slot of every collecting type; an empty list returns true.
		for (SelectedTicketsBean selectedTicketsBean : Constants.arrayList_selectedTicketsBean) {
			for (ParticipantSelectionBean participantSelectionBean : selectedTicketsBean.getArrayList_ParticipantSelectionBean()) {
				if (!participantSelectionBean.getFilled()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ParticipantDetailsActivity leaves the participant's answers in Constants.map_arrayList
		if (resultCode == RESULT_OK && data != null) {
			// The key is the slot's type index and slot index, so "1/0" means the first
			// participant of the second collecting type. Missing extras default to 0. The request
			// code isn't checked, so any RESULT_OK that carries data is stored this way.
			participantDetails.put(data.getIntExtra("parentPosition", 0) + "/" + data.getIntExtra("childPosition", 0), Constants.map_arrayList);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter exists only when there are slots. Redrawing on every return lets the rows
		// show the current state of the shared beans.
		if (selectedTicketsAdapter != null) {
			selectedTicketsAdapter.notifyDataSetChanged();
		}
	}

	/** Asks the backend to record the paid order and its transaction, then shows the order. */
	protected void PostTicketOrder(String txnid, String cardnum) {
		try {
			// One entry per chosen type, with its quantity and going date; types with a count of
			// "0" were already filtered out in onCreate.
			JSONArray tickets = new JSONArray();
			for (TicketTypesBean ticketTypesBean : arrayList_ChosenTickets) {
				tickets.put(new JSONObject().put("ticketID", ticketTypesBean.getTicketID())
						.put("quantity", ticketTypesBean.getTicketCount()).put("goingDate", ticketTypesBean.getGoingDate()));
			}
			JSONArray participants = new JSONArray();
			// i and j run in the same order in which onCreate built the slots, so i + "/" + j
			// finds what onActivityResult stored for that slot.
			for (int i = 0; i < Constants.arrayList_selectedTicketsBean.size(); i++) {
				ArrayList<ParticipantSelectionBean> slots = Constants.arrayList_selectedTicketsBean.get(i).getArrayList_ParticipantSelectionBean();
				for (int j = 0; j < slots.size(); j++) {
					HashMap<String, String> details = participantDetails.get(i + "/" + j);
					// A slot with no stored answers still gets an entry, with an empty details
					// object.
					participants.put(new JSONObject().put("ticketID", slots.get(j).getTicketID())
							.put("name", slots.get(j).getParticipantName())
							.put("details", new JSONObject(details != null ? details : new HashMap<String, String>())));
				}
			}

			RequestParams params = new RequestParams();
			params.add("userID", sharedPref.getString("userId", ""));
			params.add("eventID", eventID);
			params.add("listingType", listingType);
			params.add("checkoutId", checkoutId);
			// Free orders send an empty txnid and cardnum.
			params.add("txnid", txnid);
			params.add("cardnum", cardnum);
			params.add("tickets", tickets.toString());
			params.add("participants", participants.toString());
			params.add("platform", Constants.device);

			pd = ProgressDialog.show(TicketsSummaryActivity.this, "", "Please Wait");
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(12000);
			client.addHeader("key", Constants.sitekey);
			client.post(Constants.PostTicketOrder, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					// The dialog closes before parsing, so a bad body leaves no dialog open.
					pd.cancel();
					try {
						JSONObject jsonObject = new JSONObject(new String(response));
						// On success the backend's "txnid" and the order type are stored, and the
						// type is also passed as an extra to OrderSummaryActivity. Any other
						// answer shows the server's "data" text and keeps paidResult for a retry.
						if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
							sharedPref.edit().putString("txn_id", jsonObject.getString("txnid"))
									.putString("listingType", orderType()).apply();
							Intent intent = new Intent(TicketsSummaryActivity.this, OrderSummaryActivity.class);
							intent.putExtra("listingType", orderType());
							startActivity(intent);
							finish();
						} else {
							d = CommonUtilityClass.createAlertBox("Sorry!", jsonObject.getString("data"), TicketsSummaryActivity.this);
							d.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					// A network failure keeps paidResult, so the next tap posts again without a
					// new charge.
					pd.cancel();
					d = CommonUtilityClass.createAlertBox("Something went wrong", "Please try again", TicketsSummaryActivity.this);
					d.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
