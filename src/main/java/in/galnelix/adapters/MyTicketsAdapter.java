/*
 * Lists ticket and payment orders as rows showing the order id, name, order date, amount and one
 * secondary line. A tap on a row's print label opens a print URL through ACTION_VIEW. Each bean's
 * listing type decides both what the secondary line shows and which print URL base the tap uses.
 * The shared field myTicketsData is overwritten by every bind and every tap before it is read.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.MyTicketsBean;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

public class MyTicketsAdapter extends RecyclerView.Adapter<MyTicketsAdapter.DataObjectHolder> {
	private Activity activity;
	private LayoutInflater mInflater;
	Context context;
	private MyTicketsBean myTicketsData;
	private ArrayList<MyTicketsBean> arrayList_MyTicketsBean;
	SharedPreferences sharedPref = null;
	SharedPreferences.Editor editor;



	public MyTicketsAdapter(Activity activity, ArrayList<MyTicketsBean> arrayList_MyTicketsBean) {

		this.activity = activity;
		this.mInflater = (LayoutInflater) (this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.arrayList_MyTicketsBean = arrayList_MyTicketsBean;
	}

	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytickets_item, parent, false);
		// create a new view holder
		DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
		return dataObjectHolder;
	}

	@Override
	public void onBindViewHolder(final DataObjectHolder holder, int position) {
		myTicketsData = arrayList_MyTicketsBean.get(position);
		String eventDateTime = myTicketsData.getEventDateTime();
		String txnid = myTicketsData.getTxnid();
		String eventName = myTicketsData.getEventName();
		String orderDate = myTicketsData.getOrderDate();
		String amount = myTicketsData.getAmount();
		String purpose = myTicketsData.getPurpose();
	// An amount of 0 or Free, ignoring case, shows Free; anything else follows a rupee sign, so
	// 250 becomes ₹ 250.
	if(amount.equalsIgnoreCase("0") || amount.equalsIgnoreCase("Free"))
	{
		holder.txt_amount.setText("Free");
	}
		else
	{
		holder.txt_amount.setText("₹ " + amount);
	}
		holder.txt_orderId.setText(txnid);
		holder.txt_eventName.setText(eventName);
		holder.txt_orderDate.setText(orderDate);

		// event shows the event date and time, listing shows the purpose, and any other type hides
		// the secondary line.
		String listingType=myTicketsData.getListingType();
		if(listingType.equalsIgnoreCase("event"))
		{
			holder.txt_eventDate.setText(eventDateTime);
		}

		else if(listingType.equalsIgnoreCase("listing"))
		{
			holder.txt_eventDate.setText(purpose);
		}

		else
		{
			holder.txt_eventDate.setVisibility(View.GONE);
		}


		// On tap the bean is read again at the holder's current adapter position, and the order id
		// is taken from the row's text view, which holds the txnid set during bind.
		holder.txt_printdetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myTicketsData = arrayList_MyTicketsBean.get(holder.getAdapterPosition());
				String listingType=myTicketsData.getListingType();
				// event, listing and listTickets each pick their own print URL base and join the
				// order id with a slash, so id T1 gives that base followed by /T1. Any other type
				// does nothing on tap. ACTION_VIEW lets the system choose the app that shows the
				// URL.
				if(listingType.equalsIgnoreCase("event"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PrintTickets + "/" + holder.txt_orderId.getText().toString()));
					activity.startActivity(intent);
				}

				else if(listingType.equalsIgnoreCase("listing"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PrintPayments + "/" + holder.txt_orderId.getText().toString()));
					activity.startActivity(intent);
				}

				else if(listingType.equalsIgnoreCase("listTickets"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PrintListTickets + "/" + holder.txt_orderId.getText().toString()));
					activity.startActivity(intent);
				}


			}
		});

	}


	@Override
	public int getItemCount() {
		return arrayList_MyTicketsBean.size();
	}

	/**
	 * Each position is its own view type, so a holder is reused only for the row it was created
	 * for.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	public static class DataObjectHolder extends RecyclerView.ViewHolder {
		TextView txt_orderId;
		TextView txt_eventName;
		TextView txt_amount;
		TextView txt_eventDate;
		TextView txt_printdetails;
		TextView txt_orderDate;

		public DataObjectHolder(View itemView) {
			super(itemView);
			txt_orderId = (TextView) itemView.findViewById(R.id.txt_orderId);
			txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
			txt_eventName = (TextView) itemView.findViewById(R.id.txt_eventName);
			txt_eventDate = (TextView) itemView.findViewById(R.id.txt_eventDate);
			txt_printdetails = (TextView) itemView.findViewById(R.id.txt_printdetails);
			txt_orderDate = (TextView) itemView.findViewById(R.id.txt_orderDate);
			txt_printdetails = (TextView) itemView.findViewById(R.id.txt_printdetails);


		}
	}

}
