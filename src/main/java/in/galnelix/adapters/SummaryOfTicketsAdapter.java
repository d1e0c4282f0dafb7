/*
 * Lists the tickets chosen for a booking, one row per ticket type. Each row has a description, a
 * count, a unit price, a line amount, an optional visit date and a discount marker. Zero prices
 * and amounts show as "Free", and others get a rupee sign. Every optional part is set shown or
 * hidden on each bind, since rows are recycled.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.TicketsSelectionBean;
import in.galnelix.utils.FontManager;

import java.util.ArrayList;

public class SummaryOfTicketsAdapter extends RecyclerView.Adapter<SummaryOfTicketsAdapter.DataObjectHolder> {

    private LayoutInflater mInflater;
    private ArrayList<TicketsSelectionBean> arrayList_TicketSelectionBean;
    private Activity activity;
    TicketsSelectionBean ticketsSelectionData;
    Context context;
    public SummaryOfTicketsAdapter(Activity activity, ArrayList<TicketsSelectionBean> arrayList_TicketSelectionBean) {
        this.activity = activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList_TicketSelectionBean = arrayList_TicketSelectionBean;
    }

    /**
     * The holder is static because it only caches the row's views and needs nothing from the
     * adapter.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txt_tktDesc, txt_tktQty, txt_tktPrice, txt_tktAmount, lbl_offerTag, lbl_offerName, txt_goingDate;
        LinearLayout ll_goingDate;


        public DataObjectHolder(final View itemView) {
            super(itemView);

            txt_tktDesc = (TextView) itemView.findViewById(R.id.txt_tktDesc);
            txt_tktQty = (TextView) itemView.findViewById(R.id.txt_tktQty);
            txt_tktPrice = (TextView) itemView.findViewById(R.id.txt_tktPrice);
            txt_tktAmount = (TextView) itemView.findViewById(R.id.txt_tktAmount);
            lbl_offerTag = (TextView) itemView.findViewById(R.id.lbl_offerTag);
            lbl_offerName = (TextView) itemView.findViewById(R.id.lbl_offerName);
            txt_goingDate = (TextView) itemView.findViewById(R.id.txt_goingDate);
            ll_goingDate = (LinearLayout) itemView.findViewById(R.id.ll_goingDate);
        }

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticketsummary_item, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {

        ticketsSelectionData = arrayList_TicketSelectionBean.get(position);



        // Only the exact strings "0" and "0.00" count as free. For example, "0.0" would be
        // prefixed like any other price, and "250.00" shows as "₹ 250.00".
        if(ticketsSelectionData.getPrice().equalsIgnoreCase("0") || ticketsSelectionData.getPrice().equals("0.00")) {
            holder.txt_tktPrice.setText("Free");
        } else {
            holder.txt_tktPrice.setText("\u20B9 " + ticketsSelectionData.getPrice());
        }


        // The line amount follows the same rule as the unit price: "0" or "0.00" shows "Free".
        if(ticketsSelectionData.getAmount().equalsIgnoreCase("0") || ticketsSelectionData.getAmount().equals("0.00")) {
            holder.txt_tktAmount.setText("Free");
        } else {
            holder.txt_tktAmount.setText("\u20B9 " + ticketsSelectionData.getAmount());
        }

        // The visit-date row appears only for a non-empty date. The date must not be null, since
        // isEmpty is called on it directly.
        if(!ticketsSelectionData.getGoingDate().isEmpty()) {
            holder.ll_goingDate.setVisibility(View.VISIBLE);
            holder.txt_goingDate.setText(ticketsSelectionData.getGoingDate());
        } else {
            holder.ll_goingDate.setVisibility(View.GONE);
        }


        // Any non-empty discount text shows the offer tag, drawn in the Font Awesome typeface, and
        // a fixed "Group Discount applied" caption. The discount text itself is not displayed.
        if (!ticketsSelectionData.getDiscountText().equalsIgnoreCase("")) {
            holder.lbl_offerTag.setVisibility(View.VISIBLE);
            holder.lbl_offerName.setVisibility(View.VISIBLE);
            holder.lbl_offerTag.setTypeface(FontManager.getTypeface(activity, "fontawesome-webfont.ttf"));
            holder.lbl_offerName.setText("Group Discount applied");

        } else {
            holder.lbl_offerTag.setVisibility(View.GONE);
            holder.lbl_offerName.setVisibility(View.GONE);
        }

        holder.txt_tktDesc.setText(ticketsSelectionData.getTicketType());
        holder.txt_tktQty.setText(ticketsSelectionData.getTicketCount());
    }

    @Override
    public int getItemCount() {
        return arrayList_TicketSelectionBean.size();
    }
}
