/*
 * Builds the ticket-type list for an event and keeps the order summary up to date as quantities
 * change. Each row shows one TicketTypesBean: its price, any original, discount or group-offer
 * label, stock, a sold-out state and plus/minus controls. The beans are the source of truth for
 * counts, totals and going dates. Every change writes to the bean, updates the row's views,
 * recomputes the summary views that belong to the activity, then rebinds. Daily tickets (type "1")
 * need a going date before any quantity can be picked. That date comes from a server call that
 * returns blocked days, followed by a date picker.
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
 * RecyclerView adapter over a list of ticket-type beans. It also writes the price summary views,
 * which live in the hosting activity rather than in any row.
 */
public class EventTicketTypesAdapter extends RecyclerView.Adapter<EventTicketTypesAdapter.DataObjectHolder> {

    /**
     * The caller's own list reference is stored, so count, price and date changes made here on its
     * beans are visible to the caller.
     */
    private ArrayList<TicketTypesBean> arrayList_TicketTypesBean;
    private LayoutInflater mInflater;
    private Activity activity;
    private SharedPreferences sharedPref = null;
    private SharedPreferences.Editor editor;
    /**
     * One-based row number of the row that was bound or clicked most recently. Bind and both click
     * handlers overwrite it.
     */
    private int pos = -1;
    /**
     * Current bean, shared by binding, click handlers and network callbacks. Each handler re-reads
     * it by position before use, because any rebind in between replaces it.
     */
    private TicketTypesBean ticketTypesData;
    Context context;
    /**
     * Per-row maximum computed during bind as the smaller of stock and the per-order limit. It is
     * held here only until it is written into the row's limit view.
     */
    private int orderLimit;
    /**
     * Summary views looked up once from the activity's layout. They are shared by all rows and
     * written only by updateTicketCount and the increase handler.
     */
    private TextView txt_totalPrice, txt_taxes, lbl_taxes, lbl_subtotal, lbl_Total, txt_checkout;
    private LinearLayout ll_priceUpdate;
    /**
     * Copied from the row being bound: its count as text, as an int, and count times unit price.
     * The click handlers reuse totalPrice as scratch space for a row total.
     */
    private int tktCount = 0;
    private String ticketCount;
    private float totalPrice;
    /**
     * Progress dialog for the request in flight. A new request replaces the reference.
     */
    private ProgressDialog pd;
    /**
     * Blocked days from the latest disabled-dates response. It starts as an empty array and is
     * replaced whenever a response carries a datesDisabled key.
     */
    private Calendar[] datesDisabled;

    /**
     * Caches the views of one tickettype_item row so binding does not look them up again. Both
     * hidden price views hold numbers that the handlers parse: txt_tktprice holds the unit price
     * and txt_limit holds the order limit.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView ticketName;
        TextView availableTickets;
        TextView lbl_orgSymbol;
        TextView priceSymbol;
        TextView price;
        TextView txt_limit;
        TextView txt_goingDate;
        TextView txt_ticketCount;
        ImageView iv_increase;
        ImageView iv_decrease;
        TextView txt_soldOut;
        TextView txt_tktprice;
        TextView txt_orgPrice;
        LinearLayout ll_countLayout;
        LinearLayout ll_goingDate;
        LinearLayout ll_separator;
        TextView lbl_discName;
        TextView txt_discPrice;
        TextView lbl_discSymbol;
        TextView lbl_discountTag;
        TextView lbl_offerTag;
        TextView lbl_offerName;
        TextView txt_dummyPrice;
        ImageView iv_datePicker;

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
     * The activity must already show a layout containing the summary ids, because they are looked
     * up here once. A missing id leaves the field null and fails on the first quantity change.
     */
    public EventTicketTypesAdapter(Activity activity, ArrayList<TicketTypesBean> arrayList_TicketTypesBean) {

        this.activity = activity;
        this.txt_totalPrice = (TextView) this.activity.findViewById(R.id.txt_totalPrice);
        this.txt_taxes = (TextView) this.activity.findViewById(R.id.txt_taxes);
        this.lbl_taxes = (TextView) this.activity.findViewById(R.id.lbl_taxes);
        this.lbl_subtotal = (TextView) this.activity.findViewById(R.id.lbl_subtotal);
        this.ll_priceUpdate = (LinearLayout) this.activity.findViewById(R.id.ll_priceUpdate);
        this.lbl_Total = (TextView) this.activity.findViewById(R.id.lbl_Total);
        this.txt_checkout = (TextView) this.activity.findViewById(R.id.txt_checkout);

        // Kept from the activity, but onCreateViewHolder inflates from the parent's context
        // instead.
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList_TicketTypesBean = arrayList_TicketTypesBean;
        datesDisabled = new Calendar[0];

    }

    /**
     * Inflates one row with the parent for layout params but without attaching it, which
     * RecyclerView does itself.
     */
    @Override
    public EventTicketTypesAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tickettype_item, parent, false);

        return new EventTicketTypesAdapter.DataObjectHolder(view);
    }

    /**
     * Wraps a Date in a Calendar in the default time zone so it can be passed to the date picker
     * and compared with now.
     */
    public static Calendar toCalendar(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Event date range as calendars, shared across rows. The end calendar keeps its old value when
     * a row has no end date. It is only read when that row's end date is non-empty, so a stale
     * value is never used.
     */
    private Calendar eventStartCalender, eventEndCalender;

    @Override
    public void onBindViewHolder(EventTicketTypesAdapter.DataObjectHolder holder, final int position) {
        try {
            // Binding reads the bean at this position. The listeners set below instead re-read the
            // bean at click time through holder.getAdapterPosition().
            ticketTypesData = arrayList_TicketTypesBean.get(position);
            String str_ticketName = "";
            // The start and end calendars are fields shared by all rows and are only updated when
            // the start date is not empty. The picker sets them again from its own row before use.
            eventStartCalender = Calendar.getInstance();
            if (!ticketTypesData.getEventStartDate().equalsIgnoreCase("")) {
                // Both dates must be "dd MMM yyyy" in US month names. A parse failure throws into
                // the catch below and skips the rest of this row's binding.
                eventStartCalender = toCalendar((new SimpleDateFormat("dd MMM yyyy", Locale.US)).parse(ticketTypesData.getEventStartDate()));
                if (!ticketTypesData.getEventEndDate().equalsIgnoreCase(""))
                    eventEndCalender = toCalendar((new SimpleDateFormat("dd MMM yyyy", Locale.US)).parse(ticketTypesData.getEventEndDate()));
            }

            // Every interactive view is tagged with its bound position. The tag on the count view
            // is read back further down to derive pos.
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

            // The divider is hidden only under the last row, so the list has no trailing
            // separator.
            if (position == arrayList_TicketTypesBean.size() - 1)
                holder.ll_separator.setVisibility(View.GONE);
            else
                holder.ll_separator.setVisibility(View.VISIBLE);

            // The preference file and editor are kept in fields. Nothing is written to them here.
            sharedPref = activity.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.apply();

            /*************************** Date Picker********************************/
            if (ticketTypesData.getTktType().equalsIgnoreCase("1"))
                holder.ll_goingDate.setVisibility(View.VISIBLE);
            else
                holder.ll_goingDate.setVisibility(View.GONE);

            // Opening the picker first asks the server which days are blocked for this ticket. The
            // ticket id and row are taken at click time in case the row has moved.
            holder.ll_goingDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getDisabledDates(arrayList_TicketTypesBean.get(holder.getAdapterPosition()).getTicketID(), holder.getAdapterPosition(), holder);
                }
            });


            /***************************************************************************/
            if (!ticketTypesData.getTicketType().equalsIgnoreCase(""))
                str_ticketName = ticketTypesData.getTicketType().substring(0, 1).toUpperCase() + ticketTypesData.getTicketType().substring(1).toLowerCase();
            // First letter upper case and the rest lower case, so "vip PASS" becomes "Vip pass".
            // An empty type leaves the name blank, because substring would fail on an empty
            // string.
            holder.ticketName.setText(str_ticketName);

            /***********************GROUP TICKETS******************************/
            if (!ticketTypesData.getGroupTicketsMessage().equalsIgnoreCase("")) {

                // The offer tag uses the font-awesome typeface, so its text renders as an icon
                // glyph.
                holder.lbl_offerTag.setVisibility(View.VISIBLE);
                holder.lbl_offerTag.setTypeface(FontManager.getTypeface(activity, "fontawesome-webfont.ttf"));
                holder.lbl_offerName.setVisibility(View.VISIBLE);
                holder.lbl_offerName.setText(ticketTypesData.getGroupTicketsMessage());
            }

            holder.ticketName.setText(str_ticketName);
            // Stock is shown as the raw string. Exactly "0" also turns the text red.
            if (!ticketTypesData.getAvailableTickets().equalsIgnoreCase("0")) {

                holder.availableTickets.setText(ticketTypesData.getAvailableTickets());

            } else {

                holder.availableTickets.setText(ticketTypesData.getAvailableTickets());
                holder.availableTickets.setTextColor(Color.RED);
            }

            // At zero stock the quantity controls are replaced by the sold-out label, so the count
            // can no longer change.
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

            // Both "0" and "0.00" count as free. The price label then reads "Free" and the
            // currency symbol is hidden, while txt_tktprice still holds the numeric price so later
            // multiplications keep working.
            if (!ticketTypesData.getPrice().equals("0") && !ticketTypesData.getPrice().equals("0.00")) {
                holder.price.setText(ticketTypesData.getPrice());
                holder.txt_tktprice.setText(ticketTypesData.getPrice());
            } else {

                holder.priceSymbol.setVisibility(View.GONE);
                holder.txt_tktprice.setText(ticketTypesData.getPrice());
                holder.price.setText("Free");
            }
            // An original price is shown struck through next to the current price. An empty value
            // hides only its symbol.
            if (!ticketTypesData.getOriginalPrice().equalsIgnoreCase("")) {

                holder.lbl_orgSymbol.setVisibility(View.VISIBLE);
                holder.txt_orgPrice.setVisibility(View.VISIBLE);
                holder.txt_orgPrice.setText(ticketTypesData.getOriginalPrice());
                holder.txt_orgPrice.setPaintFlags(holder.txt_orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {

                holder.lbl_orgSymbol.setVisibility(View.GONE);
            }

            // The discount tag also uses the font-awesome typeface to show an icon beside the
            // label.
            if (!ticketTypesData.getDiscountLabel().equalsIgnoreCase("")) {

                holder.lbl_discName.setVisibility(View.VISIBLE);
                holder.lbl_discName.setText(ticketTypesData.getDiscountLabel());
                holder.lbl_discountTag.setVisibility(View.VISIBLE);
                holder.lbl_discountTag.setTypeface(FontManager.getTypeface(activity, "fontawesome-webfont.ttf"));
            } else {

                holder.lbl_discName.setVisibility(View.GONE);
            }


            /*********************************** Availability **********************************/
            if (Integer.parseInt(ticketTypesData.getAvailableTickets()) >= ticketTypesData.getLimitTickets()) {
                orderLimit = ticketTypesData.getLimitTickets();
            } else if (Integer.parseInt(ticketTypesData.getAvailableTickets()) < ticketTypesData.getLimitTickets()) {
                orderLimit = Integer.parseInt(ticketTypesData.getAvailableTickets());
            } else {
                orderLimit = ticketTypesData.getLimitTickets();
            }

            // The limit is stored as text on the row, and the increase handler compares the count
            // text against it.
            holder.txt_limit.setText(String.valueOf(orderLimit));

            // These values come from the row's count text, not from the bean. That text must
            // already hold a number, otherwise parsing throws and binding of this row stops here.
            ticketCount = holder.txt_ticketCount.getText().toString();
            tktCount = Integer.parseInt(holder.txt_ticketCount.getText().toString());
            totalPrice = Float.parseFloat(holder.txt_ticketCount.getText().toString()) * Float.parseFloat(holder.txt_tktprice.getText().toString());

            // The tag holds the zero-based position, so pos becomes one-based. Position 0 gives 1.
            pos = (Integer) holder.txt_ticketCount.getTag();
            pos = pos + 1;

            holder.iv_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The bean is re-read here because ticketTypesData may have been overwritten
                    // by binding other rows since this listener was created.
                    ticketTypesData = arrayList_TicketTypesBean.get(holder.getAdapterPosition());
                    // A daily ticket with no going date yet cannot take any quantity. The dialog
                    // cannot be cancelled, so the user must press OK.
                    if (ticketTypesData.getTktType().equalsIgnoreCase("1") && ticketTypesData.getGoingDate().equalsIgnoreCase("")) {

                        Dialog dialog_login = createAlertBox("Select Date!", "Please select date before choosing quantity");
                        dialog_login.setCancelable(false);
                        dialog_login.show();
                    } else if (holder.txt_ticketCount.getText().toString().equalsIgnoreCase(String.valueOf(holder.txt_limit.getText()))) {

                        notifyDataSetChanged();
                        Dialog dialog_login = createAlertBox("SORRY, ORDER LIMIT REACHED!", "You can only choose up to " + holder.txt_limit.getText().toString() + " ticket(s) for this ticket type");
                        dialog_login.setCancelable(false);
                        dialog_login.show();

                    } else {
                        // The first ticket picked shows the summary bar and right-aligns the
                        // checkout text. checkTicketCount reverses both once every count is back
                        // to zero.
                        ll_priceUpdate.setVisibility(View.VISIBLE);
                        txt_checkout.setGravity(Gravity.END);

                        ticketTypesData = arrayList_TicketTypesBean.get(holder.getAdapterPosition());
                        // The new count is taken from the bean and then written to both the bean
                        // and the row, so the two stay in step.
                        int pos = Integer.parseInt(ticketTypesData.getTicketCount());

                        pos = pos + 1;
                        ticketTypesData.setTicketCount(String.valueOf(pos));
                        holder.txt_ticketCount.setText(String.valueOf(pos));
                        EventTicketTypesAdapter.this.pos = holder.getAdapterPosition();
                        EventTicketTypesAdapter.this.pos = EventTicketTypesAdapter.this.pos + 1;

                        // Group pricing applies when the type enables it and the new count reaches
                        // the group number. The group price is then subtracted from each ticket.
                        if (ticketTypesData.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                            if (Integer.valueOf(holder.txt_ticketCount.getText().toString()) >= Integer.valueOf(ticketTypesData.getGroupTicketsNumber())) {

                                if (!ticketTypesData.getGroupTicketsPrice().equalsIgnoreCase("")) {
                                    // For example, with price 500, group price 100, group number 4
                                    // and count 4, the total is 4 × 400 = 1600. The row then shows
                                    // 400, with 500 struck through beside it.
                                    totalPrice = Float.parseFloat(holder.txt_ticketCount.getText().toString()) * (Float.parseFloat(holder.txt_tktprice.getText().toString()) - Float.parseFloat(ticketTypesData.getGroupTicketsPrice()));
                                    ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                                    Float fl_price = (Float.parseFloat(holder.txt_tktprice.getText().toString()) - Float.parseFloat(ticketTypesData.getGroupTicketsPrice()));
                                    holder.price.setVisibility(View.GONE);
                                    holder.txt_dummyPrice.setText(Constants.stringFormat(fl_price));
                                    holder.txt_dummyPrice.setVisibility(View.VISIBLE);

                                    holder.txt_discPrice.setText(ticketTypesData.getPrice());
                                    holder.lbl_discSymbol.setVisibility(View.VISIBLE);
                                    holder.txt_discPrice.setVisibility(View.VISIBLE);
                                    holder.txt_discPrice.setPaintFlags(holder.txt_discPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {

                                    // Group pricing is enabled but no group price is set, so the
                                    // tickets keep their full unit price.
                                    totalPrice = Float.parseFloat(holder.txt_ticketCount.getText().toString()) * Float.parseFloat(holder.txt_tktprice.getText().toString());
                                    ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                                }
                            } else {

                                totalPrice = Float.parseFloat(holder.txt_ticketCount.getText().toString()) * Float.parseFloat(holder.txt_tktprice.getText().toString());
                                ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                            }
                        } else {

                            totalPrice = Float.parseFloat(holder.txt_ticketCount.getText().toString()) * Float.parseFloat(holder.txt_tktprice.getText().toString());
                            ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                        }

                        // The summary is rebuilt from every bean, not only this row.
                        // checkTicketCount then decides whether the bar stays visible, and the
                        // notify calls rebind all rows with the new bean values.
                        updateTicketCount();
                        checkTicketCount();
                        notifyDataSetChanged();
                        notifyDataSetChanged();
                    }
                }
            });

            holder.iv_decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The check on "0" keeps counts from going negative. A row already at zero is
                    // only rebound.
                    if (!holder.txt_ticketCount.getText().toString().equalsIgnoreCase("0")) {

                        ticketTypesData = arrayList_TicketTypesBean.get(holder.getAdapterPosition());
                        // Same bean-first update as increase, in the opposite direction.
                        int pos = Integer.parseInt(ticketTypesData.getTicketCount());

                        pos = pos - 1;
                        ticketTypesData.setTicketCount(String.valueOf(pos));
                        holder.txt_ticketCount.setText(String.valueOf(pos));
                        EventTicketTypesAdapter.this.pos = holder.getAdapterPosition();
                        EventTicketTypesAdapter.this.pos = EventTicketTypesAdapter.this.pos + 1;

                        ticketTypesData.setTicketCount(String.valueOf(pos));

                        // Returning to zero clears the going date and puts the label back to
                        // "Going on". A daily ticket therefore needs a new date before it can be
                        // increased again.
                        if (holder.txt_ticketCount.getText().toString().equalsIgnoreCase("0")) {

                            ticketTypesData = arrayList_TicketTypesBean.get(holder.getAdapterPosition());
                            holder.txt_goingDate.setText("Going on");
                            ticketTypesData.setGoingDate("");

                        }
                        if (ticketTypesData.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                            // Dropping below the group number undoes the group display. The struck
                            // price and the reduced price are hidden and the plain unit price is
                            // shown again.
                            if (Integer.valueOf(holder.txt_ticketCount.getText().toString()) < Integer.valueOf(ticketTypesData.getGroupTicketsNumber())) {

                                totalPrice = Float.parseFloat(holder.txt_ticketCount.getText().toString()) * Float.parseFloat(holder.txt_tktprice.getText().toString());
                                ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                                holder.lbl_discSymbol.setVisibility(View.GONE);
                                holder.txt_discPrice.setVisibility(View.GONE);
                                holder.txt_discPrice.setText("");
                                holder.txt_dummyPrice.setVisibility(View.GONE);
                                holder.price.setVisibility(View.VISIBLE);

                                holder.price.setText(ticketTypesData.getPrice());
                            } else {
                                // The count is still at or above the group number, so the
                                // per-ticket reduction still applies. An empty group price counts
                                // as no reduction.
                                float groupPrice = ticketTypesData.getGroupTicketsPrice().equalsIgnoreCase("") ? 0 : Float.parseFloat(ticketTypesData.getGroupTicketsPrice());
                                totalPrice = Float.parseFloat(holder.txt_ticketCount.getText().toString()) * (Float.parseFloat(holder.txt_tktprice.getText().toString()) - groupPrice);
                                ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                            }
                        } else {

                            totalPrice = Float.parseFloat(holder.txt_ticketCount.getText().toString()) * Float.parseFloat(holder.txt_tktprice.getText().toString());
                            ticketTypesData.setTotalPrice(Constants.stringFormat(totalPrice));
                        }

                        updateTicketCount();
                        checkTicketCount();
                        notifyDataSetChanged();
                    }

                    notifyDataSetChanged();
                }
            });


        } catch (Exception e) {

        }
    }

    /**
     * Recomputes the order summary from every bean's count and price, so it does not depend on
     * which rows are on screen. Each count must parse as an int and each price as a float. Group
     * reductions follow the same rule as the click handlers, applied per ticket once a count
     * reaches its group number.
     */
    private void updateTicketCount() {

        double totalPrice = 0;
        float fl_actualPrice = 0;

        double taxes = 0;
        // Tax is added only when Constants.IHC is "1". Constants.tax is used as a multiplier on
        // the subtotal.
        if ("1".equals(Constants.IHC)) {
            taxes = Constants.tax;
        } else {
            taxes = 0;
        }

        for (int i = 0; i < arrayList_TicketTypesBean.size(); i++) {
            TicketTypesBean ticketTypesData = arrayList_TicketTypesBean.get(i);

            if (ticketTypesData.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {
                if (Integer.valueOf(ticketTypesData.getTicketCount()) >= Integer.valueOf(ticketTypesData.getGroupTicketsNumber())) {

                    if (!ticketTypesData.getGroupTicketsPrice().equalsIgnoreCase("")) {

                        // fl_actualPrice collects the pre-tax subtotal as a float, while
                        // totalPrice collects the same sum as a double before tax is added to it.
                        fl_actualPrice = fl_actualPrice + Float.parseFloat(ticketTypesData.getTicketCount()) * (Float.parseFloat(ticketTypesData.getPrice()) - Float.parseFloat(ticketTypesData.getGroupTicketsPrice()));
                        totalPrice = totalPrice + (Float.parseFloat(ticketTypesData.getTicketCount()) * (Float.parseFloat(ticketTypesData.getPrice()) - Float.parseFloat(ticketTypesData.getGroupTicketsPrice())));
                    } else {

                        fl_actualPrice = fl_actualPrice + Float.parseFloat(ticketTypesData.getTicketCount()) * Float.parseFloat(ticketTypesData.getPrice());
                        totalPrice = totalPrice + (Float.parseFloat(ticketTypesData.getTicketCount()) * Float.parseFloat(ticketTypesData.getPrice()));
                    }
                } else {

                    fl_actualPrice = fl_actualPrice + Float.parseFloat(ticketTypesData.getTicketCount()) * Float.parseFloat(ticketTypesData.getPrice());
                    totalPrice = totalPrice + (Float.parseFloat(ticketTypesData.getTicketCount()) * Float.parseFloat(ticketTypesData.getPrice()));
                }
            } else {

                fl_actualPrice = fl_actualPrice + Float.parseFloat(ticketTypesData.getTicketCount()) * Float.parseFloat(ticketTypesData.getPrice());
                totalPrice = totalPrice + (Float.parseFloat(ticketTypesData.getTicketCount()) * Float.parseFloat(ticketTypesData.getPrice()));
            }
        }

        // A zero sum, whether from no tickets or only free ones, shows "Free" everywhere and hides
        // the tax row.
        if (totalPrice != 0) {

            // For example, a subtotal of 1000 with a tax multiplier of 0.1 gives tax 100, so the
            // subtotal shows ₹ 1000 and the total shows ₹ 1100.
            double taxofTotalpurchase = (totalPrice) * taxes;
            totalPrice = totalPrice + taxofTotalpurchase;
            String str_FinaltotalPrice = Constants.stringFormat(fl_actualPrice);
            String str_FinaltotalOrigninalPrice = Constants.stringFormat((float) totalPrice);
            lbl_subtotal.setText("\u20B9 " + str_FinaltotalPrice);
            txt_totalPrice.setText("\u20B9 " + str_FinaltotalOrigninalPrice);
            // lbl_Total gets the raw double string rather than the formatted value, and lbl_taxes
            // gets the tax as a float string.
            lbl_Total.setText(String.valueOf(totalPrice));
            txt_taxes.setVisibility(View.VISIBLE);
            lbl_taxes.setText(String.valueOf((float) taxofTotalpurchase));
        } else {

            lbl_subtotal.setText("Free");
            txt_totalPrice.setText("Free");
            lbl_Total.setText("Free");
            txt_taxes.setVisibility(View.GONE);
            lbl_taxes.setText("0");
        }

        notifyDataSetChanged();
    }

    /**
     * Adds up the counts of all beans. When the sum is zero it hides the summary bar and centres
     * the checkout text again. It never shows the bar itself, which is left to the increase
     * handler.
     */
    private void checkTicketCount() {

        int pos = 0;
        for (int j = 0; j < arrayList_TicketTypesBean.size(); j++) {

            TicketTypesBean ticketTypesData = arrayList_TicketTypesBean.get(j);
            pos = pos + Integer.parseInt(ticketTypesData.getTicketCount());
        }
        if (pos == 0) {

            ll_priceUpdate.setVisibility(View.GONE);
            txt_checkout.setGravity(Gravity.CENTER);
        }

        notifyDataSetChanged();
    }


    /**
     * One row per bean in the shared list.
     */
    @Override
    public int getItemCount() {

        return arrayList_TicketTypesBean.size();
    }

    /**
     * Each position gets its own view type, so a recycled row is only reused at the same position.
     * Its count text therefore carries over between binds.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Builds a titled alert whose only button is OK. The button's listener does nothing, so
     * pressing it just dismisses the dialog.
     */
    private Dialog createAlertBox(String title, String message) {
        AlertDialog.Builder builder1;
        builder1 = new AlertDialog.Builder(activity);
        return builder1
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .create();
    }


    /**
     * Fetches the blocked days for one ticket, then opens a date picker limited to the event
     * range. Picking a date resets that row's quantity to zero, so quantities always belong to the
     * chosen date. The position and holder are captured at click time and reused in the callbacks.
     */
    private void getDisabledDates(String ticketID, final Integer position, final DataObjectHolder holder) {

        // The progress dialog can be cancelled, so the user can dismiss it while the request is
        // pending. Every outcome below also cancels it.
        pd = ProgressDialog.show(activity, "", "Please Wait");
        pd.setCancelable(true);
        try {
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            // AsyncHttpClient takes this timeout in milliseconds, so requests give up after nine
            // seconds.
            client.setTimeout(9000);
            // The site key goes in a "key" header. The ticket id and the platform go as query
            // parameters.
            client.addHeader("key", Constants.sitekey);
            params.add("ticketID", ticketID);
            params.add("platform", Constants.device);

            client.get(Constants.GetListTicketDisableDates, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        // The dialog is closed before any parsing, so it also goes away when a
                        // date fails to parse and only the stack trace is printed.
                        pd.cancel();
                        String str_response = new String(responseBody);
                        JSONObject json = new JSONObject(str_response);

                        // Any type other than "success" only closes the dialog, and no picker is
                        // shown.
                        if (json.getString("type").equalsIgnoreCase("success")) {
                            // The event range is re-read from this ticket's bean, because the
                            // shared calendars may hold another row's dates from the last bind.
                            ticketTypesData = arrayList_TicketTypesBean.get(position);
                            eventStartCalender = Calendar.getInstance();
                            if (!ticketTypesData.getEventStartDate().equalsIgnoreCase(""))
                                eventStartCalender = toCalendar((new SimpleDateFormat("dd MMM yyyy", Locale.US)).parse(ticketTypesData.getEventStartDate()));
                            if (!ticketTypesData.getEventEndDate().equalsIgnoreCase(""))
                                eventEndCalender = toCalendar((new SimpleDateFormat("dd MMM yyyy", Locale.US)).parse(ticketTypesData.getEventEndDate()));

                            if (json.has("datesDisabled")) {

                                JSONArray jsonArray = json.getJSONArray("datesDisabled");
                                // The array takes the response's length. An empty array still
                                // replaces the previous blocked days, so none are blocked.
                                datesDisabled = new Calendar[jsonArray.length()];
                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        Calendar temp_calender = Calendar.getInstance();
                                        // Each blocked day must be "dd MMM yyyy" in US month
                                        // names. One bad entry throws ParseException, and the
                                        // picker is not shown.
                                        temp_calender.setTime((new SimpleDateFormat("dd MMM yyyy", Locale.US)).parse(jsonArray.getString(i)));
                                        datesDisabled[i] = temp_calender;

                                    }
                                }

                                // The blocked days are stored on the bean, and the picker reads
                                // them back from there.
                                ticketTypesData.setDisabledDays(datesDisabled);
                                notifyDataSetChanged();

                                Calendar now = Calendar.getInstance();
                                // The picker opens on today's date.
                                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                        try {
                                            ticketTypesData = arrayList_TicketTypesBean.get(position);

                                            // Choosing a date clears this row's count and total
                                            // first, then the summary is recomputed. Tickets
                                            // picked for an earlier date are dropped.
                                            ticketTypesData.setTicketCount("0");
                                            holder.txt_ticketCount.setText("0");
                                            ticketTypesData.setTotalPrice("0");

                                            updateTicketCount();
                                            checkTicketCount();

                                            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                            DateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                                            // The picker's month is zero-based, so 1 is added. For
                                            // example, monthOfYear 1 becomes "2", which re-formats
                                            // as "Feb" in the label.
                                            Date date1 = formatter.parse(String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));

                                            holder.txt_goingDate.setText(formatter1.format(date1));
                                            // The going date stored on the bean lets the increase
                                            // handler accept this daily ticket.
                                            ticketTypesData.setGoingDate(formatter1.format(date1));
                                            notifyDataSetChanged();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

                                // The picker's accent uses the app's primary colour resource.
                                datePickerDialog.setAccentColor(activity.getResources().getColor(R.color.colorPrimary));
                                // The minimum date is the later of today and the event start, so
                                // an event that has already begun starts the picker at today. With
                                // no start date, today is used.
                                if (!ticketTypesData.getEventStartDate().equalsIgnoreCase("")) {

                                    if (eventStartCalender.before(now)) {
                                        datePickerDialog.setMinDate(now);
                                    } else {

                                        datePickerDialog.setMinDate(eventStartCalender);

                                    }
                                } else {
                                    datePickerDialog.setMinDate(now);
                                }
                                // Passes the blocked days stored on the bean from this response.
                                datePickerDialog.setDisabledDays(ticketTypesData.getDisabledDays());

                                // Without an end date no maximum is set, so any later day can be
                                // picked.
                                if (!ticketTypesData.getEventEndDate().equalsIgnoreCase("")) {

                                    datePickerDialog.setMaxDate(eventEndCalender);

                                }

                                // The dialog is shown through the activity's framework fragment
                                // manager.
                                datePickerDialog.show(activity.getFragmentManager(), "DatePickerDialog");
                            } else {


                                // The response has no datesDisabled key. This builds the same
                                // picker without blocked days and leaves the bean's earlier
                                // blocked days untouched.
                                Calendar now = Calendar.getInstance();
                                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                        try {
                                            ticketTypesData = arrayList_TicketTypesBean.get(position);

                                            ticketTypesData.setTicketCount("0");
                                            holder.txt_ticketCount.setText("0");
                                            ticketTypesData.setTotalPrice("0");

                                            updateTicketCount();
                                            checkTicketCount();

                                            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                            DateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                                            Date date1 = formatter.parse(String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));

                                            holder.txt_goingDate.setText(formatter1.format(date1));
                                            ticketTypesData.setGoingDate(formatter1.format(date1));
                                            notifyDataSetChanged();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

                                datePickerDialog.setAccentColor(activity.getResources().getColor(R.color.colorPrimary));
                                if (!ticketTypesData.getEventStartDate().equalsIgnoreCase("")) {

                                    if (eventStartCalender.before(now)) {
                                        datePickerDialog.setMinDate(now);
                                    } else {
                                        datePickerDialog.setMinDate(eventStartCalender);
                                    }
                                } else {
                                    datePickerDialog.setMinDate(now);
                                }
                                if (!ticketTypesData.getEventEndDate().equalsIgnoreCase("")) {

                                    datePickerDialog.setMaxDate(eventEndCalender);
                                }
                                datePickerDialog.show(activity.getFragmentManager(), "DatePickerDialog");
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed or missing JSON fields end the request quietly after closing
                        // the dialog.
                        pd.cancel();

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // A network error or non-success status only closes the dialog, and nothing else
                // changes.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    pd.cancel();
                }
            });
        } catch (Exception e) {
            pd.cancel();

        }

    }

    /**
     * Asks the server how many tickets of one type remain on a given entry date. It writes that
     * number into the bean's stock, so the next bind recomputes orderLimit and the sold-out state
     * from it.
     */
    private void getDateAvailableTickets(String ticketID, String dt_ticketDate, final Integer position) {

        pd = ProgressDialog.show(activity, "", "Please Wait");
        pd.setCancelable(true);
        try {
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(9000);
            client.addHeader("key", Constants.sitekey);
            params.add("ticketID", ticketID);
            // The entry date is sent in whatever text form the caller passes.
            params.add("tktEntryDate", dt_ticketDate);
            params.add("platform", Constants.device);

            client.get(Constants.GetAvailableTicketsForDailyTkt, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        pd.cancel();
                        String str_response = new String(responseBody);
                        JSONObject json = new JSONObject(str_response);

                        // Stock is changed only on success with a non-empty maxQuantity. Anything
                        // else leaves the stock value the bean already had.
                        if (json.getString("type").equalsIgnoreCase("success") && !json.getString("maxQuantity").equalsIgnoreCase("")) {

                            ticketTypesData = arrayList_TicketTypesBean.get(position);
                            ticketTypesData.setAvailableTickets(json.getString("maxQuantity"));
                            notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        pd.cancel();

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    pd.cancel();
                }
            });
        } catch (Exception e) {
            pd.cancel();

        }
    }

}
