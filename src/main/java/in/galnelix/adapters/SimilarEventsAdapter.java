/*
 * Binds similar-event beans to cards inflated from upcomingevents_item, showing a capitalised
 * event name and area, a hidden rating bar and, for ticketed events, a booking button. The picture
 * URL is handed to LoadImagePicasso. Row taps go through the ClickListener set by
 * setOnItemClickListener. A booking tap starts BuyTicketsActivity with the event's details when a
 * userId is stored in the GalneLixPref preferences, and otherwise shows a login dialog whose OK
 * opens SigninActivity.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import in.galnelix.BuyTicketsActivity;
import in.galnelix.LoadImagePicasso;
import in.galnelix.R;
import in.galnelix.SigninActivity;
import in.galnelix.beans.SimilarEventBean;

import java.util.ArrayList;

public class SimilarEventsAdapter extends RecyclerView.Adapter<SimilarEventsAdapter.DataObjectHolder>
{
	private Activity activity;
	public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView label;
		TextView subLabel;
		ImageView imgView;
		RatingBar ratingBar;
		TextView txt_bookNow;
		
		public DataObjectHolder(View itemView) 
		{
			super(itemView);
			itemView.setOnClickListener(this);
			label = (TextView)itemView.findViewById(R.id.txtView_Label);
			subLabel = (TextView)itemView.findViewById(R.id.txtView_SubLabel);
			imgView = (ImageView)itemView.findViewById(R.id.imgView_ProfilePic);
			ratingBar = (RatingBar)itemView.findViewById(R.id.ratingBar);
			txt_bookNow = (TextView)itemView.findViewById(R.id.txt_bookNow);
		}

		@Override
		public void onClick(View v) 
		{
			// Reports the holder's current adapter position, which can differ from the bind
			// position after items move; the listener must be set first or this throws.
			clickListener.onItemClick(getAdapterPosition(), v);
		}
	}

	/**
	 * Scratch fields overwritten on each bind; similarEventData is also reassigned by booking
	 * taps.
	 */
	String imageURL;SimilarEventBean similarEventData;
	private ArrayList<SimilarEventBean> arrayList_SimilarEventBean;
	SharedPreferences.Editor editor;
	SharedPreferences sharedPref = null;
	/**
	 * The loader field holds the loader from the latest bind only.
	 */
	Bitmap bitmap = null;LoadImagePicasso loadImagePicasso;
	
	private LayoutInflater mInflater;
	public SimilarEventsAdapter(Activity activity, ArrayList<SimilarEventBean> arrayList_SimilarEventBean)
	{
		this.activity = activity;
		mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arrayList_SimilarEventBean = arrayList_SimilarEventBean;
	}

	private ClickListener clickListener;
	
	public interface ClickListener
	{
		void onItemClick(int position, View v);
	}

	public void setOnItemClickListener(ClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public SimilarEventsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcomingevents_item, parent, false);
		
		SimilarEventsAdapter.DataObjectHolder dataObjectHolder = new SimilarEventsAdapter.DataObjectHolder(view);
		return dataObjectHolder;
	}

	/**
	 * RequiresApi only informs lint about the API level; it does not stop the method from being
	 * called on older devices.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onBindViewHolder(final DataObjectHolder holder_heading, final int position)
	{
		similarEventData = arrayList_SimilarEventBean.get(position);
		
		String name = similarEventData.getEventName();
	    // The name must be non-empty, since substring(0,1) throws on an empty string; for example
	    // "JAZZ Evening" becomes "Jazz evening".
	    String eventName =  name.substring(0,1).toUpperCase() + name.substring(1).toLowerCase();
		holder_heading.label.setText(eventName);
		// Both are made visible first so a card recycled from a row that hid them starts out
		// shown; the area check below may hide the sub label again.
		holder_heading.subLabel.setVisibility(View.VISIBLE); holder_heading.ratingBar.setVisibility(View.VISIBLE);

		// SharedPreference to get stored value
		sharedPref = activity.getSharedPreferences("GalneLixPref",Activity.MODE_PRIVATE);

		// An area of "" or "null" (any case) hides the sub label; otherwise it is shown with only
		// the first letter upper-case, for example "NORTH goa" becomes "North goa".
		if(!similarEventData.getArea().equalsIgnoreCase("") && !similarEventData.getArea().equalsIgnoreCase("null"))
		{
			String area = similarEventData.getArea();
			area = area.substring(0,1).toUpperCase() + area.substring(1).toLowerCase();
			holder_heading.subLabel.setText(area);
		}
		else
		{
			holder_heading.subLabel.setVisibility(View.GONE);
		}

		// Read here and used at the end of the bind.
		imageURL = similarEventData.getEventPictures();

		// Empty or non-numeric text gives a zero rating; the rating is set but the bar is always
		// hidden just after.
		try {
			holder_heading.ratingBar.setRating(Float.parseFloat(similarEventData.getRating()));
		} catch (NumberFormatException e) {
			holder_heading.ratingBar.setRating(0f);
		}
		holder_heading.ratingBar.setVisibility(View.GONE);
		
		// An isTickets of "1" shows the button; its text falls back to "Book Now" when buttonName
		// is empty or "null", and setAllCaps shows it in capitals.
		if(similarEventData.getIsTickets().equalsIgnoreCase("1"))
		{
			holder_heading.txt_bookNow.setVisibility(View.VISIBLE);
			if(!similarEventData.getButtonName().equalsIgnoreCase("") & !similarEventData.getButtonName().equalsIgnoreCase("null"))
			{
				holder_heading.txt_bookNow.setText(similarEventData.getButtonName());
			}
			else
				holder_heading.txt_bookNow.setText("Book Now");
			holder_heading.txt_bookNow.setAllCaps(true);

			holder_heading.txt_bookNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is checked at tap time, before the bean is read, so logging in after
					// the bind takes effect.
					if (sharedPref.contains("userId")) {
						// Re-read by the position captured at bind time, because the shared field
						// may now hold a later bound row.
						similarEventData = arrayList_SimilarEventBean.get(position);
						Intent intent = new Intent(activity, BuyTicketsActivity.class);
						intent.putExtra("eventID", similarEventData.getEventID());
						intent.putExtra("eventImage", similarEventData.getEventPictures());
						intent.putExtra("eventName", similarEventData.getEventName());
						intent.putExtra("eventSlug", similarEventData.getEventSlug());

						intent.putExtra("txt_timeInfo", similarEventData.getEventDate());
						intent.putExtra("txt_dateInfo", similarEventData.getEventTime());

						activity.startActivity(intent);
					} else {
						// Made non-cancelable, so the dialog closes only through OK, which also
						// opens sign-in.
						Dialog dialog = createAlertBox("Login", "Please Login to Book Tickets");
						dialog.setCancelable(false);
						dialog.show();
					}
				}
			});
		}
		else
		{
			// Hidden for non-ticketed rows so recycled cards don't show a stale button.
			holder_heading.txt_bookNow.setVisibility(View.GONE);
		}

		loadImagePicasso = new LoadImagePicasso(activity,holder_heading.imgView,imageURL);
	}
	
	@Override 
	public int getItemCount() 
	{
		return arrayList_SimilarEventBean.size();
	}
	
	// Universal Alert Box
	private Dialog createAlertBox(String title, String msg)
	{
		// OK both dismisses the dialog, as button presses do by default, and starts SigninActivity
		// from the adapter's activity.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
		return builder.setTitle(title).setMessage(msg)
				.setPositiveButton("OK", 
						new DialogInterface.OnClickListener() 
				{		
					public void onClick(DialogInterface dialog, int which) 
					{
						Intent intent = new Intent(activity,SigninActivity.class);
						activity.startActivity(intent);
					}
				}).create();
	}

}
