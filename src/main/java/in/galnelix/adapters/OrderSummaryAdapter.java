/*
 * Shows ticket order summary rows with the ticket name, quantity, price and amount, an optional
 * reformatted going date and an optional group-discount line. Each bind stores one bean in the
 * shared field orderSummaryData. It then fills the holder's views in order inside a single try
 * block, so a failure partway leaves the remaining views untouched.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.OrderSummaryBeans;
import in.galnelix.utils.FontManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderSummaryAdapter extends RecyclerView.Adapter<OrderSummaryAdapter.DataObjectHolder> {
	private Activity activity;
	String imageURL;
	private ArrayList<OrderSummaryBeans> arrayList_OrderSummaryBeans;
	OrderSummaryBeans orderSummaryData;
	public OrderSummaryAdapter(Activity activity, ArrayList<OrderSummaryBeans> arrayList_OrderSummaryBeans) {
		this.activity = activity;
		this.arrayList_OrderSummaryBeans = arrayList_OrderSummaryBeans;
	}

	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticketsummary_item, parent, false);
		// create a new view holder
		DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
		return dataObjectHolder;
	}

	@Override
	public void onBindViewHolder(final DataObjectHolder holder, final int position) {
		// Any exception, such as an unparsable date or non-numeric quantity, is swallowed and ends
		// binding for that row at the failing step; views set after that point keep what they
		// showed before.
		try {
			orderSummaryData = arrayList_OrderSummaryBeans.get(position);
			// An empty going date hides its row; otherwise the value is parsed as yyyy-MM-dd and
			// shown as dd MMM yyyy with US month names, so month 03 appears as Mar.
			if (!orderSummaryData.getGoingDate().equalsIgnoreCase("")) {
				holder.ll_goingDate.setVisibility(View.VISIBLE);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				SimpleDateFormat sdfNew = new SimpleDateFormat("dd MMM yyyy", Locale.US);
				Date newDate = sdf.parse(orderSummaryData.getGoingDate());
				holder.txt_goingDate.setText(sdfNew.format(newDate));
			} else {
				holder.ll_goingDate.setVisibility(View.GONE);
			}
			holder.txt_ticketType.setText(orderSummaryData.getTicketName());
			holder.txt_tktQty.setText(orderSummaryData.getTotalQuantity());
			holder.txt_tktPrice.setText(orderSummaryData.getPrice());
			// The discount line shows only when group tickets are enabled (true, ignoring case)
			// and the quantity reaches the group threshold. Quantity 5 with threshold 4 shows it,
			// while quantity 3 hides it. Both values are parsed as int, so non-numeric text ends
			// the bind through the catch.
			if (orderSummaryData.getIsGroupTicketsEnabled().equalsIgnoreCase("true")) {

				if (Integer.parseInt(orderSummaryData.getTotalQuantity()) >= Integer.parseInt(orderSummaryData.getGroupTicketsNumber())) {
					holder.lbl_offerTag.setVisibility(View.VISIBLE);
					holder.lbl_offerName.setVisibility(View.VISIBLE);
					// The tag view gets the fontawesome typeface, so its layout text is drawn with
					// that icon font.
					holder.lbl_offerTag.setTypeface(FontManager.getTypeface(activity, "fontawesome-webfont.ttf"));
					holder.lbl_offerName.setText("You've got a discount of ₹" + orderSummaryData.getDiscountText());
				} else {
					holder.lbl_offerTag.setVisibility(View.GONE);
					holder.lbl_offerName.setVisibility(View.GONE);
				}
			} else {
				holder.lbl_offerTag.setVisibility(View.GONE);
				holder.lbl_offerName.setVisibility(View.GONE);
			}
			holder.txt_tktAmount.setText(orderSummaryData.getAmount());
		} catch (Exception ex) {
		}
	}

	@Override
	public int getItemCount() {
		return arrayList_OrderSummaryBeans.size();
	}

	public static class DataObjectHolder extends RecyclerView.ViewHolder {
		TextView txt_ticketType;
		TextView txt_tktQty;
		TextView txt_tktPrice;
		TextView txt_tktAmount;
		TextView lbl_offerTag;
		TextView lbl_offerName;
		TextView txt_goingDate;
		LinearLayout ll_goingDate;

		public DataObjectHolder(View itemView) {
			super(itemView);
			// txt_ticketType is bound to the txt_tktDesc view of ticketsummary_item.
			txt_ticketType = (TextView) itemView.findViewById(R.id.txt_tktDesc);
			txt_tktQty = (TextView) itemView.findViewById(R.id.txt_tktQty);
			txt_tktPrice = (TextView) itemView.findViewById(R.id.txt_tktPrice);
			txt_tktAmount = (TextView) itemView.findViewById(R.id.txt_tktAmount);
			lbl_offerTag = (TextView) itemView.findViewById(R.id.lbl_offerTag);
			lbl_offerName = (TextView) itemView.findViewById(R.id.lbl_offerName);
			txt_goingDate = (TextView) itemView.findViewById(R.id.txt_goingDate);
			ll_goingDate = (LinearLayout) itemView.findViewById(R.id.ll_goingDate);
		}
	}

}
