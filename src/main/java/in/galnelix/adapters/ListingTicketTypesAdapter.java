/*
 * Shows ticket types as rows where the user picks quantities, and keeps a price summary on the
 * host activity in step with those choices. A plus or minus click changes the count and line total
 * on that row's bean, then updateTicketCount re-sums all beans into subtotal, tax and total,
 * checkTicketCount hides the summary when nothing is chosen, and a re-render rebinds the rows.
 * Rows whose tktType is "1" need a date first: tapping the date area fetches blocked dates and
 * opens a picker, and the picked date triggers a request that replaces the row's available count.
 * Fields such as ticketTypesData, totalPrice and pd are shared by all rows and are reassigned
 * before each use.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import cz.msebera.android.httpclient.Header;

import in.galnelix.R;
import in.galnelix.beans.TicketTypesBean;
import in.galnelix.utils.Constants;
import in.galnelix.utils.FontManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every mutable field below is adapter-wide, so a value set while binding one row can be
 * overwritten by the next bind before a click handler runs; the handlers therefore re-read the
 * bean from the holder's adapter position.
 */
public class ListingTicketTypesAdapter extends RecyclerView.Adapter<ListingTicketTypesAdapter.DataObjectHolder> {

    private LayoutInflater mInflater;
    private Activity activity;
    Context context;
    /**
     * Per-row cap on quantity, recomputed in each bind as the smaller of the row's available
     * tickets and its per-order limit, then shown in txt_limit, where the increase handler reads
     * it back.
     */
    private int orderLimit;
    /**
     * The list is kept by reference, so the quantities, totals, going dates, available counts and
     * disabled days written onto its beans here land on the same objects the caller holds.
     */
    private ArrayList<TicketTypesBean> arrayList_TicketTypesBean;
    /**
     * Line total of the row last bound or clicked: count times unit price, less any group
     * reduction. Each handler copies it into the bean through Constants.stringFormat.
     */
    private float totalPrice;
    /**
     * Bean of the row being handled; because it is shared, the bind and every listener reload it
     * from the list before reading it.
     */
    private TicketTypesBean ticketTypesData;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPref = null;
    /**
     * One-based position of the row last bound or changed, taken from the count view's tag or from
     * the holder's adapter position, plus one.
     */
    private int pos = -1;
    private String ticketCount;
    /**
     * Summary views looked up on the host activity rather than on a row. updateTicketCount fills
     * the price views, and ll_priceUpdate with txt_checkout switch between the shown and hidden
     * summary layouts.
     */
    private TextView txt_totalPrice, txt_taxes, lbl_taxes, lbl_subtotal, lbl_Total, txt_checkout;
    private LinearLayout ll_priceUpdate;

    /**
     * Event bounds parsed from the bean's "dd MMM yyyy" strings; they become the earliest and
     * latest selectable days in the date picker.
     */
    private Calendar eventStartCalender, eventEndCalender;
    /**
     * Blocked days from the latest disabled-dates response. It starts empty, is replaced whole by
     * each response, and is then handed to the bean of the row that asked.
     */
    private Calendar[] datesDisabled;
    /**
     * Progress dialog of the request in flight; each request replaces this reference, and every
     * callback path cancels whatever it holds.
     */
    private ProgressDialog pd;
    private int tktCount = 0;


    /**
     * Class Constructor
     *
     * @param activity                   The activity that creates an instance of this adapter

     * @param arrayList_TicketTypesBean: The ticket types to show in the list.
     */
    public ListingTicketTypesAdapter(Activity activity, ArrayList<TicketTypesBean> arrayList_TicketTypesBean) {

        // The activity must already have a content view containing these ids, since findViewById
        // returns null otherwise and the first summary update would throw NullPointerException.
        this.activity = activity;

        txt_totalPrice = (TextView) activity.findViewById(R.id.txt_totalPrice);
        txt_taxes = (TextView) activity.findViewById(R.id.txt_taxes);
        lbl_taxes = (TextView) activity.findViewById(R.id.lbl_taxes);
        lbl_subtotal = (TextView) activity.findViewById(R.id.lbl_subtotal);
        ll_priceUpdate = (LinearLayout) activity.findViewById(R.id.ll_priceUpdate);
        lbl_Total = (TextView) activity.findViewById(R.id.lbl_Total);
        txt_checkout = (TextView) activity.findViewById(R.id.txt_checkout);

        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.arrayList_TicketTypesBean = arrayList_TicketTypesBean;
        // An empty array rather than null, so the field is usable before any disabled-dates
        // response arrives.
        datesDisabled = new Calendar[0];

    }

    @Override
    public ListingTicketTypesAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tickettype_item, parent, false);

        return new DataObjectHolder(view);
    }

    /**
     * Wraps a parsed Date in a Calendar for the default time zone and locale, the form that the
     * date picker's min, max and disabled days take.
     */
    public static Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        try {

            // Loads this row's bean into the shared field; the rest of the bind reads it from
            // there.
            ticketTypesData = arrayList_TicketTypesBean.get(position);

            // Stays empty when the bean has no ticket type name, and the name view is later set to
            // this value, so such a row shows a blank name.
            String temp = "";

            // Defaults to now and is replaced below only when the bean has a start date.
            eventStartCalender = Calendar.getInstance();


            // Both dates are parsed only when the start date is set, and the end date only when it
            // is not empty. An end date that does not parse throws, and the empty catch below ends
            // the bind for this row.
            if (!ticketTypesData.getEventStartDate().equalsIgnoreCase("")) {

                // Both dates use a two-digit day, an English three-letter month and a four-digit
                // year; the US locale keeps the month names parseable whatever the device
                // language.
                eventStartCalender = toCalendar(new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(ticketTypesData.getEventStartDate()));
                if (!ticketTypesData.getEventEndDate().equalsIgnoreCase("")) {
                    eventEndCalender = toCalendar(new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(ticketTypesData.getEventEndDate()));
                }
            }

            // Each interactive view carries its row position; the count view's tag is read back
            // further down to derive pos.
            holder.txt_ticketCount.setTag(position);
            holder.iv_decrease.setTag(position);
            holder.iv_increase.setTag(position);
            holder.txt_limit.setTag(position);
            holder.txt_orgPrice.setTag(position);
            holder.txt_tktprice.setTag(position);
            holder.txt_discPrice.setTag(position);
            holder.txt_dummyPrice.setTag(position);
            holder.iv_datePicker.setTag(position);
            holder.txt_goingDate.setTag(position);

            // The last row has no separator beneath it; every other row shows one.
            if (position == arrayList_TicketTypesBean.size() - 1) {
                holder.ll_separator.setVisibility(View.GONE);
            } else {
                holder.ll_separator.setVisibility(View.VISIBLE);
            }

            // Opens the app's private preferences file and applies its editor; nothing is written
            // through it in this method.
            sharedPref = activity.getSharedPreferences("GalneLixPref",
                    Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.apply();

            // A tktType of "1" marks a ticket sold for a chosen day: its date row is shown, and
            // the increase handler refuses to add tickets until a going date is set.
            if (ticketTypesData.getTktType().equalsIgnoreCase("1")) {
                holder.ll_goingDate.setVisibility(View.VISIBLE);
            } else {
                holder.ll_goingDate.setVisibility(View.GONE);
            }

            // At click time the bean is taken from the holder's current adapter position, while
            // the bound position is passed on; the disabled-dates callback and the date picker use
            // that position to find the row again.
            holder.ll_goingDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ticketTypesData = arrayList_TicketTypesBean.get(holder.getAdapterPosition());
                    getDisabledDates(ticketTypesData.getTicketID(), position, holder);
                }
            });

            if (!ticketTypesData.getTicketType().equalsIgnoreCase("")) {
                // Upper-cases the first character and lower-cases the rest, so "VIP PASS" becomes
                // "Vip pass"; a one-character name is simply upper-cased.
                temp = ticketTypesData.getTicketType().substring(0, 1).toUpperCase() + ticketTypesData.getTicketType().substring(1).toLowerCase();
                holder.ticketName.setText(temp);
            }

            // The offer icon and the group offer text appear only when the bean carries a group
            // message; nothing in this bind hides them otherwise.
            if (!ticketTypesData.getGroupTicketsMessage().equalsIgnoreCase("")) {
                holder.lbl_offerTag.setVisibility(View.VISIBLE);
                holder.lbl_offerTag.setTypeface(FontManager.getTypeface(activity, "fontawesome-webfont.ttf"));

                holder.lbl_offerName.setVisibility(View.VISIBLE);
                holder.lbl_offerName.setText(ticketTypesData.getGroupTicketsMessage());
            }


            // Sets the name again from temp, which is empty when the ticket type is empty, leaving
            // such a row without a name.
            holder.ticketName.setText(temp);

            // Both branches show the raw count; only a count of exactly "0" also turns it red.
            if (!ticketTypesData.getAvailableTickets().equalsIgnoreCase("0")) {
                holder.availableTickets.setText(ticketTypesData.getAvailableTickets());
            } else {
                holder.availableTickets.setText(ticketTypesData.getAvailableTickets());
                holder.availableTickets.setTextColor(Color.RED);
            }

            // A count of exactly "0" swaps the stepper and the count for the sold-out label, so no
            // quantity can be chosen for that row.
            if (ticketTypesData.getAvailableTickets().equalsIgnoreCase("0")) {
                holder.iv_increase.setVisibility(View.GONE);
                holder.iv_decrease.setVisibility(View.GONE);
                holder.txt_ticketCount.setVisibility(View.GONE);

                holder.txt_soldOut.setVisibility(View.VISIBLE);
            } else {
                holder.iv_increase.setVisibility(View.VISIBLE);
                holder.iv_decrease.setVisibility(View.VISIBLE);
                holder.txt_ticketCount.setVisibility(View.VISIBLE);

                holder.txt_soldOut.setVisibility(View.GONE);
            }

            // Only the two spellings "0" and "0.00" count as free, and the row then shows "Free"
            // without a currency symbol. txt_tktprice still gets the raw price, because every line
            // total multiplies by its text.
            if (ticketTypesData.getPrice().equals("0") || ticketTypesData.getPrice().equals("0.00")) {
                holder.priceSymbol.setVisibility(View.GONE);
                holder.txt_tktprice.setText(ticketTypesData.getPrice());
                holder.price.setText("Free");
            } else {
                holder.price.setText(ticketTypesData.getPrice());

                holder.txt_tktprice.setText(ticketTypesData.getPrice());
            }

            // An original price is shown struck through beside the current price; the strike flag
            // is OR-ed into the existing paint flags, so any other flags stay set.
            if (!ticketTypesData.getOriginalPrice().equalsIgnoreCase("")) {

                holder.lbl_orgSymbol.setVisibility(View.VISIBLE);
                holder.txt_orgPrice.setVisibility(View.VISIBLE);
                holder.txt_orgPrice.setText(ticketTypesData.getOriginalPrice());
                holder.txt_orgPrice.setPaintFlags(holder.txt_orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.lbl_orgSymbol.setVisibility(View.GONE);
            }

            // The discount label and its icon appear only when the bean has a discount label.
            if (!ticketTypesData.getDiscountLabel().equalsIgnoreCase("")) {
                holder.lbl_discName.setVisibility(View.VISIBLE);
                holder.lbl_discName.setText(ticketTypesData.getDiscountLabel());

                holder.lbl_discountTag.setVisibility(View.VISIBLE);
                holder.lbl_discountTag.setTypeface(FontManager.getTypeface(activity, "fontawesome-webfont.ttf"));

            } else {
                // Without a label only the name is hidden; the discount icon keeps whatever
                // visibility it already had.
                holder.lbl_discName.setVisibility(View.GONE);
            }

            // The cap is the smaller of available and per-order limit: available "3" with a limit
            // of 5 gives 3, and available "10" with a limit of 5 gives 5. A non-numeric available
            // count throws here, and the bind stops.
            if (Integer.parseInt(ticketTypesData.getAvailableTickets()) >= ticketTypesData.getLimitTickets()) {
                orderLimit = ticketTypesData.getLimitTickets();
            } else if (Integer.parseInt(ticketTypesData.getAvailableTickets()) < ticketTypesData.getLimitTickets()) {
                orderLimit = Integer.parseInt(ticketTypesData.getAvailableTickets());
            } else {
                orderLimit = ticketTypesData.getLimitTickets();
            }

            // The cap is shown as text; the increase handler compares the count text against it.
            holder.txt_limit.setText(String.valueOf(orderLimit));

            // The count is read from the row view, not from the bean. Its text is set only by the
            // click handlers and the date handler, so the layout's initial text must parse as an
            // integer.
            ticketCount = holder.txt_ticketCount.getText().toString();
            tktCount = Integer.parseInt(holder.txt_ticketCount.getText()
                    .toString());
            // Line total as count times unit price from the row views; for example, "2" and "150"
            // give 300.
            totalPrice = Float.parseFloat(holder.txt_ticketCount.getText()
                    .toString()) * Float.parseFloat(holder.txt_tktprice.getText()
                    .toString());

            // The tag was set to the bound position above, so this yields the position plus one.
            pos = (Integer) holder.txt_ticketCount.getTag();
            pos = pos + 1;

            // Adds one ticket to this row unless a date is still needed or the cap is reached,
            // then recomputes the line total and the summary.
            holder.iv_increase.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(final View v) {
                                                          // Reloads the bean by adapter position, because the
                                                          // shared field may hold another row's bean by now.
                                                          ticketTypesData = arrayList_TicketTypesBean.get(holder.getAdapterPosition());

                                                          if (ticketTypesData.getTktType().equalsIgnoreCase("1") && ticketTypesData.getGoingDate().equalsIgnoreCase("")) {
                                                              Dialog dialog = createAlertBox("Select Date!", "Please select date before choosing quantity");
                                                              dialog.setCancelable(false);
                                                              dialog.show();
                                                          } else {

                                                              // Count and cap are compared as text: equal strings
                                                              // such as "3" and "3" mean the cap is hit, and the
                                                              // user gets a dialog that only its OK button can
                                                              // close.
                                                              if (holder.txt_ticketCount.getText().toString().equalsIgnoreCase(String.valueOf(holder.txt_limit.getText()))) {

                                                                  notifyDataSetChanged();

                                                                  Dialog dialog = createAlertBox("SORRY, ORDER LIMIT REACHED!", "You can only choose up to " + holder.txt_limit.getText().toString() + " ticket(s) for this ticket type");
                                                                  dialog.setCancelable(false);
                                                                  dialog.show();

                                                              } else {

                                                                  // Any added ticket shows the summary panel and
                                                                  // aligns checkout to the end; checkTicketCount
                                                                  // undoes this once every row is back to zero.
                                                                  ll_priceUpdate.setVisibility(View.VISIBLE);
                                                                  txt_checkout.setGravity(Gravity.END);

                                                                  ticketTypesData = arrayList_TicketTypesBean.get(holder.getAdapterPosition());
                                                                  // Bean and view count move together: the bean's
                                                                  // count is what updateTicketCount sums, and the
                                                                  // view's count is what the checks above compare.
                                                                  int temp2 = Integer.parseInt(ticketTypesData.getTicketCount()) + 1;
                                                                  ticketTypesData.setTicketCount(String.valueOf(temp2));
                                                                  holder.txt_ticketCount.setText(String.valueOf(temp2));

                                                                  pos = holder.getAdapterPosition();
                                                                  pos = pos + 1;


                                                                  // Group pricing applies when the flag is "true" and
                                                                  // the new count reaches the group number; every
                                                                  // ticket in the row then costs the unit price minus
                                                                  // the group price. With a unit price of 200, a group
                                                                  // price of 50 and a group number of 4, the fourth
                                                                  // ticket gives 4 × 150 = 600, shows 150 as the unit
                                                                  // price and strikes through 200.
                                                                  if (ticketTypesData.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                                                                      if (Integer.valueOf(holder.txt_ticketCount.getText()
                                                                              .toString()) >= Integer.valueOf(ticketTypesData.getGroupTicketsNumber())) {

                                                                          // An empty group price means no reduction, so the
                                                                          // plain count times unit price is used even at or
                                                                          // above the threshold.
                                                                          if (!ticketTypesData.getGroupTicketsPrice().equalsIgnoreCase("")) {

                                                                              totalPrice = Float.parseFloat(holder.txt_ticketCount.getText()
                                                                                      .toString()) * (Float.parseFloat(holder.txt_tktprice.getText()
                                                                                      .toString()) - Float.parseFloat(ticketTypesData.getGroupTicketsPrice()));
                                                                              ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));

                                                                              Float temp = (Float.parseFloat(holder.txt_tktprice.getText()
                                                                                      .toString())) - Float.parseFloat(ticketTypesData.getGroupTicketsPrice());

                                                                              // The plain price view is hidden; txt_dummyPrice
                                                                              // shows the reduced unit price, and txt_discPrice
                                                                              // shows the full price struck through.
                                                                              holder.price.setVisibility(View.GONE);
                                                                              holder.txt_dummyPrice.setText(Constants.stringFormat(temp));
                                                                              holder.txt_dummyPrice.setVisibility(View.VISIBLE);
                                                                              holder.txt_discPrice.setText(ticketTypesData.getPrice());
                                                                              holder.lbl_discSymbol.setVisibility(View.VISIBLE);
                                                                              holder.txt_discPrice.setVisibility(View.VISIBLE);
                                                                              holder.txt_discPrice.setPaintFlags(holder.txt_discPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                                                          } else {
                                                                              totalPrice = Float.parseFloat(holder.txt_ticketCount.getText()
                                                                                      .toString()) * Float.parseFloat(holder.txt_tktprice.getText()
                                                                                      .toString());
                                                                              ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                                                                          }

                                                                      } else {
                                                                          totalPrice = Float.parseFloat(holder.txt_ticketCount.getText()
                                                                                  .toString()) * Float.parseFloat(holder.txt_tktprice.getText()
                                                                                  .toString());
                                                                          ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                                                                      }
                                                                  } else {
                                                                      // Without group pricing the line total is plain
                                                                      // count times unit price.
                                                                      totalPrice = Float.parseFloat(holder.txt_ticketCount.getText()
                                                                              .toString()) * Float.parseFloat(holder.txt_tktprice.getText()
                                                                              .toString());
                                                                      ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                                                                  }

                                                                  // updateTicketCount re-sums every bean, not just
                                                                  // this row, and checkTicketCount then hides the
                                                                  // summary if all counts are zero; both also
                                                                  // re-render the list themselves.
                                                                  updateTicketCount();
                                                                  checkTicketCount();

                                                                  // Rebinds every row so that the counts, caps and
                                                                  // prices shown match the beans.
                                                                  notifyDataSetChanged();
                                                                  notifyDataSetChanged();

                                                              }
                                                          }
                                                      }
                                                  }
            );

            // Removes one ticket from this row. Nothing changes when the count already reads "0",
            // so the count cannot go negative.
            holder.iv_decrease.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {

                                                          if (!holder.txt_ticketCount.getText().toString().equalsIgnoreCase("0")) {
                                                              // Reloads the bean by adapter position, as in the
                                                              // increase handler.
                                                              ticketTypesData = arrayList_TicketTypesBean.get(holder.getAdapterPosition());
                                                              int temp2 = Integer.parseInt(ticketTypesData.getTicketCount()) - 1;
                                                              ticketTypesData.setTicketCount(String.valueOf(temp2));
                                                              holder.txt_ticketCount.setText(String.valueOf(temp2));

                                                              pos = holder.getAdapterPosition();
                                                              pos = pos + 1;

                                                              ticketTypesData.setTicketCount(String.valueOf(temp2));
                                                              // Reaching zero clears the going date and resets the
                                                              // label, so a per-day ticket needs a new date before
                                                              // it can be increased again.
                                                              if (holder.txt_ticketCount.getText().toString().equalsIgnoreCase("0")) {
                                                                  ticketTypesData = arrayList_TicketTypesBean.get(holder.getAdapterPosition());
                                                                  holder.txt_goingDate.setText("Going on");
                                                                  ticketTypesData.setGoingDate("");
                                                              }

                                                              // Dropping below the group number restores plain
                                                              // pricing and the plain price view: with a group
                                                              // number of 4 and a unit price of 200, going from 4
                                                              // to 3 gives 3 × 200 = 600, and the struck-through
                                                              // price disappears.
                                                              if (ticketTypesData.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                                                                  if (Integer.valueOf(holder.txt_ticketCount.getText()
                                                                          .toString()) < Integer.valueOf(ticketTypesData.getGroupTicketsNumber())) {
                                                                      totalPrice = Float.parseFloat(holder.txt_ticketCount.getText()
                                                                              .toString()) * Float.parseFloat(holder.txt_tktprice.getText()
                                                                              .toString());
                                                                      ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));

                                                                      holder.lbl_discSymbol.setVisibility(View.GONE);
                                                                      holder.txt_discPrice.setVisibility(View.GONE);
                                                                      holder.txt_discPrice.setText("");
                                                                      holder.txt_dummyPrice.setVisibility(View.GONE);
                                                                      holder.price.setVisibility(View.VISIBLE);
                                                                      holder.price.setText(ticketTypesData.getPrice());
                                                                  } else {
                                                                      // This branch runs when the count is still at or
                                                                      // above the group threshold. It subtracts the group
                                                                      // price; an empty group price subtracts nothing, as
                                                                      // in the increase path.
                                                                      totalPrice = Float.parseFloat(holder.txt_ticketCount.getText()
                                                                              .toString()) * (Float.parseFloat(holder.txt_tktprice.getText()
                                                                              .toString()) - (ticketTypesData.getGroupTicketsPrice().equalsIgnoreCase("") ? 0 : Float.parseFloat(ticketTypesData.getGroupTicketsPrice())));
                                                                      ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                                                                  }
                                                              } else {
                                                                  // Rows without group pricing use plain count times
                                                                  // unit price.
                                                                  totalPrice = Float.parseFloat(holder.txt_ticketCount.getText()
                                                                          .toString()) * Float.parseFloat(holder.txt_tktprice.getText()
                                                                          .toString());
                                                                  ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                                                              }

                                                              // Same order as the increase handler: recompute the
                                                              // summary from all beans, then hide it when every
                                                              // count is zero.
                                                              updateTicketCount();
                                                              checkTicketCount();
                                                              notifyDataSetChanged();
                                                          }
                                                          // Runs whether or not a ticket was removed, so the
                                                          // rows are rebound on every press.
                                                          notifyDataSetChanged();
                                                      }
                                                  }
            );

        } catch (Exception e) {

        }
    }

    /**
     * Recomputes the summary from the beans' stored counts and prices, applying each row's group
     * reduction by the same rule as the click handlers, and writes subtotal, tax and total to the
     * activity's views.
     */
    private void updateTicketCount() {

        float price = 0;
        double taxPrice = 0;
        double totalCharges = 0;

        double taxes = 0;
        // Tax applies only when Constants.IHC is "1"; Constants.tax is then multiplied by the sum,
        // so it acts as a fraction.
        if ("1".equals(Constants.IHC)) {
            taxes = Constants.tax;
        } else {
            taxes = 0;
        }

        // price and totalCharges collect the same amounts, one as a float for the subtotal and one
        // as a double for the taxed total, and rows at zero add nothing. A non-numeric count,
        // price or group number throws NumberFormatException out of this method.
        for (int i = 0; i < arrayList_TicketTypesBean.size(); i++) {

            TicketTypesBean ticketTypesData = arrayList_TicketTypesBean.get(i);

            if (ticketTypesData.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                if (Integer.valueOf(ticketTypesData.getTicketCount()) >= Integer.valueOf(ticketTypesData.getGroupTicketsNumber())) {
                    if (!ticketTypesData.getGroupTicketsPrice().equalsIgnoreCase("")) {

                        price += Float.parseFloat(ticketTypesData.getTicketCount()) * (Float.parseFloat(ticketTypesData.getPrice()) - Float.parseFloat(ticketTypesData.getGroupTicketsPrice()));

                        totalCharges += Float.parseFloat(ticketTypesData.getTicketCount()) * (Float.parseFloat(ticketTypesData.getPrice()) - Float.parseFloat(ticketTypesData.getGroupTicketsPrice()));

                    } else {
                        price += Float.parseFloat(ticketTypesData.getTicketCount()) * (Float.parseFloat(ticketTypesData.getPrice()));

                        totalCharges += Float.parseFloat(ticketTypesData.getTicketCount()) * (Float.parseFloat(ticketTypesData.getPrice()));

                    }
                } else {
                    price += Float.parseFloat(ticketTypesData.getTicketCount()) * Float.parseFloat(ticketTypesData.getPrice());

                    totalCharges += Float.parseFloat(ticketTypesData.getTicketCount()) * Float.parseFloat(ticketTypesData.getPrice());

                }
            } else {
                price += Float.parseFloat(ticketTypesData.getTicketCount()) * Float.parseFloat(ticketTypesData.getPrice());

                totalCharges += Float.parseFloat(ticketTypesData.getTicketCount()) * Float.parseFloat(ticketTypesData.getPrice());
            }
        }

        // For example, rows of 2 × 100 and 1 × 50 sum to 250; with a tax of 0.18 that gives 45 tax
        // and a total of 295. A sum of exactly zero, including one brought to zero by group
        // reductions, shows "Free" in all three views and hides the tax line.
        if (totalCharges != 0) {
            taxPrice = totalCharges * taxes;
            totalCharges = totalCharges + taxPrice;

            String totalPriceDate = Constants.stringFormat(price);
            String overallTotalPrice = Constants.stringFormat((float) totalCharges);

            // Subtotal and total get the Indian rupee sign and Constants.stringFormat formatting,
            // while lbl_Total and lbl_taxes get the unformatted numbers, such as 295.0 for the
            // example above.
            lbl_subtotal.setText("\u20b9 " + totalPriceDate);
            txt_totalPrice.setText("\u20b9 " + overallTotalPrice);
            lbl_Total.setText(String.valueOf(totalCharges));

            txt_taxes.setVisibility(View.VISIBLE);
            lbl_taxes.setText(String.valueOf((float) taxPrice));

        } else {
            lbl_subtotal.setText("Free");
            txt_totalPrice.setText("Free");
            lbl_Total.setText("Free");
            txt_taxes.setVisibility(View.GONE);
            lbl_taxes.setText("0");
        }

        // Rebinds the rows after the summary changes.
        notifyDataSetChanged();
    }


    /**
     * Adds up every row's count; the summary panel is hidden and checkout centred only when that
     * sum is zero, and nothing here shows the panel again.
     */
    private void checkTicketCount() {


        int totalTktQty = 0;
        for (int i = 0; i < arrayList_TicketTypesBean.size(); i++) {
            totalTktQty = totalTktQty + Integer.parseInt(arrayList_TicketTypesBean.get(i).getTicketCount());
        }
        if (totalTktQty == 0) {
            ll_priceUpdate.setVisibility(View.GONE);
            txt_checkout.setGravity(Gravity.CENTER);
        }

        notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        // One row per bean in the list.
        return arrayList_TicketTypesBean.size();
    }

    /**
     * Holds one row's views, looked up once when the holder is created, so that binds and click
     * handlers reuse them.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView ticketName, availableTickets, lbl_orgSymbol, priceSymbol, price,
                txt_limit, txt_goingDate, txt_ticketCount, txt_soldOut, txt_tktprice, txt_orgPrice,
                lbl_discName, txt_discPrice, lbl_discSymbol, lbl_discountTag, lbl_offerTag, lbl_offerName,
                txt_dummyPrice;
        ImageView iv_datePicker, iv_increase, iv_decrease;
        LinearLayout ll_countLayout, ll_goingDate, ll_separator;

        public DataObjectHolder(View itemView) {
            super(itemView);

            iv_datePicker = (ImageView) itemView.findViewById(R.id.iv_datePicker);
            ticketName = (TextView) itemView.findViewById(R.id.txt_ticketType);
            availableTickets = (TextView) itemView.findViewById(R.id.txt_availability);
            lbl_orgSymbol = (TextView) itemView.findViewById(R.id.lbl_orgSymbol);
            priceSymbol = (TextView) itemView.findViewById(R.id.txt_price1);
            price = (TextView) itemView.findViewById(R.id.txt_price);
            txt_limit = (TextView) itemView.findViewById(R.id.txt_limit);
            txt_goingDate = (TextView) itemView.findViewById(R.id.txt_goingDate);
            txt_ticketCount = (TextView) itemView.findViewById(R.id.txt_ticketCount);
            iv_increase = (ImageView) itemView.findViewById(R.id.iv_increase);
            iv_decrease = (ImageView) itemView.findViewById(R.id.iv_decrease);
            txt_soldOut = (TextView) itemView.findViewById(R.id.txt_soldOut);
            txt_tktprice = (TextView) itemView.findViewById(R.id.txt_tktprice);
            txt_orgPrice = (TextView) itemView.findViewById(R.id.txt_orgPrice);
            ll_countLayout = (LinearLayout) itemView.findViewById(R.id.ll_countLayout);
            ll_goingDate = (LinearLayout) itemView.findViewById(R.id.ll_goingDate);
            ll_separator = (LinearLayout) itemView.findViewById(R.id.ll_separator);
            lbl_discName = (TextView) itemView.findViewById(R.id.lbl_discName);
            lbl_orgSymbol = (TextView) itemView.findViewById(R.id.lbl_orgSymbol);
            txt_discPrice = (TextView) itemView.findViewById(R.id.txt_discPrice);
            lbl_discSymbol = (TextView) itemView.findViewById(R.id.lbl_discSymbol);
            lbl_discountTag = (TextView) itemView.findViewById(R.id.lbl_discountTag);
            lbl_offerTag = (TextView) itemView.findViewById(R.id.lbl_offerTag);
            lbl_offerName = (TextView) itemView.findViewById(R.id.lbl_offerName);
            txt_dummyPrice = (TextView) itemView.findViewById(R.id.txt_dummyPrice);
        }
    }

    /**
     * Builds an alert whose only button is OK. The dialog closes on that press, which, with the
     * callers' non-cancelable setting, is the only way to close it.
     */
    private Dialog createAlertBox(String title, String message) {

        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                    }
                })

                .create();
    }


    ///////////////GET DISABLED DATES//////////////////////
    private void getDisabledDates(final String ticketId, final Integer position, final DataObjectHolder holder) {
        // Shows a progress dialog and asks the server which days are blocked for this ticket. Only
        // a "success" response opens the date picker, with those days disabled when the response
        // lists them; position identifies the row the picker will update.
        pd = ProgressDialog.show(activity, "", "Please Wait");
        pd.setCancelable(true);
        try {
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            // A nine-second timeout; the key header and the platform parameter go with every
            // request in this class.
            client.setTimeout(9000);
            client.addHeader("key",Constants.sitekey);

            params.add("ticketID", ticketId);
            params.add("platform", Constants.device);

            // The library calls onSuccess for 2xx responses and onFailure for network errors,
            // timeouts and other statuses; both paths cancel the progress dialog.
            client.get(Constants.GetListTicketDisableDates, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                    try {

                        // Cancelled first, so the dialog closes on every success path, including a
                        // non-success type or a parse failure below.
                        pd.cancel();

                        // The body is decoded with the platform default charset before JSON
                        // parsing.
                        String response = new String(responseBody);

                        JSONObject responseJSON = new JSONObject(response);

                        if (responseJSON.getString("type").equalsIgnoreCase("success")) {

                            // The event dates are parsed again for this row, because binds of
                            // other rows overwrite the shared calendar fields.
                            ticketTypesData = arrayList_TicketTypesBean.get(position);
                            if (!ticketTypesData.getEventStartDate().equalsIgnoreCase("")) {
                                eventStartCalender = toCalendar(new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(ticketTypesData.getEventStartDate()));
                            }
                            if (!ticketTypesData.getEventEndDate().equalsIgnoreCase("")) {
                                eventEndCalender = toCalendar(new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(ticketTypesData.getEventEndDate()));
                            }

                            if (responseJSON.has("datesDisabled")) {

                                JSONArray dateArray = responseJSON.getJSONArray("datesDisabled");

                                // One Calendar per listed day, in response order; an empty list
                                // leaves a zero-length array and no disabled days.
                                datesDisabled = new Calendar[dateArray.length()];

                                if (dateArray.length() > 0) {
                                    for (int i = 0; i < dateArray.length(); i++) {
                                        Calendar cal = Calendar.getInstance();
                                        // A day string that does not match "dd MMM yyyy" throws
                                        // ParseException, which is caught at the end and only
                                        // logged, so no picker opens.
                                        cal.setTime(new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(dateArray.getString(i)));
                                        datesDisabled[i] = cal;
                                    }
                                }

                                // Stores the days on the bean; the picker reads them back from
                                // there further down.
                                ticketTypesData.setDisabledDays(datesDisabled);

                                notifyDataSetChanged();

                                // The picker opens on today's date.
                                final Calendar currTime = Calendar.getInstance();

                                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                        try {
                                            // A new date resets the row to zero tickets and
                                            // re-sums the summary first, so any quantity chosen
                                            // for an earlier day is dropped.
                                            ticketTypesData = arrayList_TicketTypesBean.get(position);
                                            ticketTypesData.setTicketCount("0");
                                            holder.txt_ticketCount.setText("0");
                                            ticketTypesData.setTotalPrice("0");

                                            updateTicketCount();
                                            checkTicketCount();

                                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                            DateFormat df2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                            // The picker's month is zero-based, so month index 2
                                            // becomes 3. Single-digit months and days parse
                                            // without zero padding, and the result is then
                                            // formatted back into the "dd MMM yyyy" form that the
                                            // server and the bean use.
                                            Date date = df.parse(String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));

                                            // The same formatted string goes to the row label and
                                            // to the bean, whose non-empty going date lets the
                                            // increase handler proceed.
                                            holder.txt_goingDate.setText(df2.format(date));
                                            ticketTypesData.setGoingDate(df2.format(date));

                                            notifyDataSetChanged();


                                            // Asks for the number of tickets left on the chosen
                                            // day; its response replaces the row's available
                                            // count.
                                            getDateAvailableTickets(ticketTypesData.getTicketID(), df2.format(date), position);


                                        } catch (Exception e) {
                                            // Any failure here is logged, and the row keeps its
                                            // reset count.
                                            e.printStackTrace();
                                        }

                                    }
                                }, currTime.get(Calendar.YEAR),
                                        currTime.get(Calendar.MONTH),
                                        currTime.get(Calendar.DAY_OF_MONTH)
                                );
                                // The accent colour is taken from the app's primary colour
                                // resource.
                                datePickerDialog.setAccentColor(activity.getResources().getColor(R.color.colorPrimary));

                                // The earliest selectable day is the later of today and the event
                                // start. eventStartCalender is parsed from this row above.
                                if (!ticketTypesData.getEventStartDate().equalsIgnoreCase("")) {
                                    if (eventStartCalender.before(currTime)) {
                                        datePickerDialog.setMinDate(currTime);
                                    } else {
                                        datePickerDialog.setMinDate(eventStartCalender);
                                    }
                                } else {
                                    datePickerDialog.setMinDate(currTime);
                                }
                                // Days from the response are disabled on top of the min and max
                                // bounds.
                                datePickerDialog.setDisabledDays(ticketTypesData.getDisabledDays());

                                // eventEndCalender is parsed from this row's end date above.
                                if (!ticketTypesData.getEventEndDate().equalsIgnoreCase("")) {
                                    // Without an end date the picker has no upper bound.
                                    datePickerDialog.setMaxDate(eventEndCalender);
                                }

                                // Shown through the activity's framework fragment manager under a
                                // fixed tag.
                                datePickerDialog.show(activity.getFragmentManager(), "DatePickerDialog");


                            } else {

                                // Without a "datesDisabled" key, the same picker and date handler
                                // are used, but no days are disabled, and the bean's stored
                                // disabled days are left as they were.
                                final Calendar currTime = Calendar.getInstance();

                                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                        try {
                                            // Same reset, reformat and availability request as in
                                            // the handler above.
                                            ticketTypesData = arrayList_TicketTypesBean.get(position);
                                            ticketTypesData.setTicketCount("0");
                                            holder.txt_ticketCount.setText("0");
                                            ticketTypesData.setTotalPrice("0");

                                            updateTicketCount();
                                            checkTicketCount();

                                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                            DateFormat df2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                            Date date = df.parse(String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));

                                            holder.txt_goingDate.setText(df2.format(date));
                                            ticketTypesData.setGoingDate(df2.format(date));

                                            notifyDataSetChanged();

                                            getDateAvailableTickets(ticketTypesData.getTicketID(), df2.format(date), position);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, currTime.get(Calendar.YEAR),
                                        currTime.get(Calendar.MONTH),
                                        currTime.get(Calendar.DAY_OF_MONTH)
                                );
                                datePickerDialog.setAccentColor(activity.getResources().getColor(R.color.colorPrimary));

                                // Mirrors the bounds of the picker above: the later of today and
                                // the event start, up to the event end when one is set.
                                if (!ticketTypesData.getEventStartDate().equalsIgnoreCase("")) {
                                    if (eventStartCalender.before(currTime)) {
                                        datePickerDialog.setMinDate(currTime);
                                    } else {
                                        datePickerDialog.setMinDate(eventStartCalender);
                                    }
                                } else {
                                    datePickerDialog.setMinDate(currTime);
                                }

                                if (!ticketTypesData.getEventEndDate().equalsIgnoreCase("")) {
                                    datePickerDialog.setMaxDate(eventEndCalender);
                                }

                                datePickerDialog.show(activity.getFragmentManager(), "DatePickerDialog");

                            }
                        }

                    } catch (
                            JSONException e
                            )

                    {
                        // A body that is not JSON or that lacks "type" ends here, and no picker
                        // opens.
                        pd.cancel();
                    } catch (ParseException e) {
                        // A start, end or blocked date that does not parse is only logged; the
                        // progress dialog was already cancelled at the top.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                        error) {

                    // On a network failure, timeout or error status the dialog closes and no
                    // picker opens.
                    pd.cancel();
                }

            });
        } catch (Exception e) {
            // An exception while building or sending the request also closes the dialog.
            pd.cancel();
        }
    }


    /**
     * Asks how many tickets remain for this ticket on the given day, sent as "dd MMM yyyy", and
     * stores the answer as the row's available count; the next bind turns that count into the
     * row's cap and sold-out state.
     */
    private void getDateAvailableTickets(final String ticketId, final String date, final Integer position) {
        pd = ProgressDialog.show(activity, "", "Please Wait");
        pd.setCancelable(true);
        try {
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(9000);
            client.addHeader("key",Constants.sitekey);

            params.add("ticketID", ticketId);
            params.add("tktEntryDate", date);
            params.add("platform", Constants.device);

            client.get(Constants.GetAvailableTicketsForDailyTkt, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                    try {

                        pd.cancel();

                        String response = new String(responseBody);

                        JSONObject responseJSON = new JSONObject(response);

                        if (responseJSON.getString("type").equalsIgnoreCase("success")) {

                            // An empty maxQuantity leaves the previous available count, and a
                            // missing key throws JSONException, handled below. For example, "2"
                            // with a per-order limit of 5 makes the cap 2 on rebind, and "0" shows
                            // the row as sold out.
                            if (!responseJSON.getString("maxQuantity").equalsIgnoreCase("")) {
                                ticketTypesData = arrayList_TicketTypesBean.get(position);
                                ticketTypesData.setAvailableTickets(responseJSON.getString("maxQuantity"));

                                notifyDataSetChanged();
                            }

                        }

                    } catch (
                            JSONException e
                            ) {
                        // For a malformed body the dialog is cancelled and the available count is
                        // left unchanged.
                        pd.cancel();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                        error) {

                    // For a failed request the dialog closes and the row keeps its previous
                    // available count.
                    pd.cancel();
                }

            });
        } catch (Exception e) {
            pd.cancel();
        }
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position; onCreateViewHolder ignores the type and inflates the same layout
     * each time.
     */
    public int getItemViewType(int position) {
        return position;
    }

}
