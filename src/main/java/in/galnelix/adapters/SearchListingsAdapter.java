/*
 * Binds search result beans to cards in a RecyclerView. From string flags on each bean it shows or
 * hides each badge, the distance, the rating bar, the service name and a booking button, and it
 * hands the image to LoadImagePicasso. Row taps go through the ClickListener that the caller must
 * set with setOnItemClickListener. Booking taps are handled here instead, routing by item category
 * to BuyTicketsActivity or ListingDetailsActivity; ticket booking checks for a stored userId in
 * the GalneLixPref preferences and otherwise shows a login dialog that opens SigninActivity. Each
 * visibility is set on both branches, so recycled cards don't keep a previous row's state.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import in.galnelix.BuyTicketsActivity;
import in.galnelix.ListingDetailsActivity;
import in.galnelix.LoadImagePicasso;
import in.galnelix.R;
import in.galnelix.SigninActivity;
import in.galnelix.beans.SearchListingsBean;

import java.util.ArrayList;

public class SearchListingsAdapter extends RecyclerView.Adapter<SearchListingsAdapter.DataObjectHolder>
{
	private Activity activity;
	/**
	 * Scratch field overwritten by every bind and every booking tap; it only holds the right row
	 * just after it is assigned.
	 */
	private SearchListingsBean searchListingsData;
	/**
	 * The whole card is clickable and reports its adapter position through this adapter's click
	 * listener.
	 */
	public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView label;
		TextView subLabel;
		ImageView imgView;
		RatingBar ratingBar;
		TextView txt_Featured;
		TextView txt_curated;
		TextView txt_distance;
		TextView txt_date;
		TextView txt_bookNow;
		CardView cardView;
		TextView txtView_subCategory;
		TextView txtView_serviceName;
		
		public DataObjectHolder(View itemView) 
		{
			super(itemView);
			itemView.setOnClickListener(this);
			label = (TextView)itemView.findViewById(R.id.txtView_Label);
			subLabel = (TextView)itemView.findViewById(R.id.txtView_SubLabel);
			imgView = (ImageView)itemView.findViewById(R.id.imgView_ProfilePic);
			ratingBar = (RatingBar)itemView.findViewById(R.id.ratingBar);
			txt_Featured = (TextView)itemView.findViewById(R.id.txt_Featured);
			txt_curated = (TextView)itemView.findViewById(R.id.txt_curated);
			txt_distance = (TextView)itemView.findViewById(R.id.txt_distance);
			txt_date = (TextView)itemView.findViewById(R.id.txt_date);
			txt_bookNow = (TextView)itemView.findViewById(R.id.txt_bookNow);
			cardView = (CardView)itemView.findViewById(R.id.card_viewFeatEvents);
			txtView_subCategory = (TextView)itemView.findViewById(R.id.txtView_subCategory);
			txtView_serviceName = (TextView)itemView.findViewById(R.id.txtView_serviceName);
		}

		@Override
		public void onClick(View v) 
		{
			// The listener is set only by setOnItemClickListener, so a tap before it is set
			// throws.
			clickListener.onItemClick(getAdapterPosition(), v);
		}
	}
	
	/**
	 * Set on each bind and read only later in that same bind.
	 */
	String imageURL;
	private ArrayList<SearchListingsBean> arrayList_SearchListingsBean;
	/**
	 * Null until the first bind; it is assigned before any booking listener exists, so those
	 * listeners can read it.
	 */
	private SharedPreferences sharedPref = null;
	/**
	 * The list is held by reference, so getItemCount follows the caller's changes once they notify
	 * the adapter.
	 */
	public SearchListingsAdapter(Activity activity, ArrayList<SearchListingsBean> arrayList_SearchListingsBean)
	{
		this.activity = activity;
		this.arrayList_SearchListingsBean = arrayList_SearchListingsBean;
	}
	
	// Universal Alert Box
	public static Dialog createInfoBox(String title, String info, Activity activity)
	{
		// The OK button has an empty handler, so pressing it only closes the dialog; callers such
		// as the distance label make it non-cancelable, leaving OK as the way out.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		return builder.setTitle(title).setMessage(info)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

			}}).create();
	}
	
	/**
	 * Shared by all holders of this adapter; null until setOnItemClickListener is called.
	 */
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
	public SearchListingsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		// Inflated with the parent for layout params but not attached, as RecyclerView requires.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchlistingsitem, parent, false);
		
		SearchListingsAdapter.DataObjectHolder dataObjectHolder = new SearchListingsAdapter.DataObjectHolder(view);
		return dataObjectHolder;
	}

	@Override
	public void onBindViewHolder(DataObjectHolder holder, int position)
	{
		searchListingsData = arrayList_SearchListingsBean.get(position);
		holder.label.setText(searchListingsData.getName());
		imageURL = searchListingsData.getFeature_image();
		sharedPref = activity.getSharedPreferences("GalneLixPref",Activity.MODE_PRIVATE);
		
		// An empty area hides the label; a row with an area shows it again on a recycled card.
		if(!searchListingsData.getArea().equals("")) 
		{
			String area = searchListingsData.getArea();
			if (area.length() > 0) 
			{
				area = area.substring(0, 1).toUpperCase() + area.substring(1);
			}
			holder.subLabel.setText(area);
			holder.subLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.subLabel.setVisibility(View.GONE);
		}
		// A showAll of "true" or "1" shows the Featured label; any other value, such as "false" or
		// "0", hides it.
		if(searchListingsData.getShowAll().equals("true") || searchListingsData.getShowAll().equals("1"))
		{
			holder.txt_Featured.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txt_Featured.setVisibility(View.GONE);
		}
		// Only an isCurated of "1" shows the curated label.
		if(searchListingsData.getIsCurated().equalsIgnoreCase("1"))
		{
			holder.txt_curated.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txt_curated.setVisibility(View.GONE);
		}
		// A distance of "" or the text "null" (any case) hides the label; otherwise the raw
		// string, for example "3.2 km", is shown as is.
		if(!searchListingsData.getDistance().equalsIgnoreCase("") && !searchListingsData.getDistance().equalsIgnoreCase("null"))
		{
			holder.txt_distance.setVisibility(View.VISIBLE);
			holder.txt_distance.setText(searchListingsData.getDistance());
		}
		else
		{
			holder.txt_distance.setVisibility(View.GONE);
		}
		
		// Attached on every bind, even when the label is hidden; the tap opens a non-cancelable
		// info box with an empty title.
		holder.txt_distance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = SearchListingsAdapter.createInfoBox("", "Distance from your preferred location", activity);
				dialog.setCancelable(false);
				dialog.show();
			}
		});

		// The rating is set for every row, but the bar shows only when serviceType is not "0".
		holder.ratingBar.setRating(searchListingsData.getRating());
		if(!searchListingsData.getServiceType().equals("0"))
		{
			holder.ratingBar.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.ratingBar.setVisibility(View.GONE);
		}

		if(!searchListingsData.getServiceName().equalsIgnoreCase(""))
		{
			holder.txtView_serviceName.setVisibility(View.VISIBLE);
			holder.txtView_serviceName.setText(searchListingsData.getServiceName());
		}
		else
		{
			holder.txtView_serviceName.setVisibility(View.GONE);
		}

		// An isTickets of "1" shows the booking button. Its text is the bean's buttonName unless
		// that is empty or "null", in which case "Book Now" is used, shown in capitals by
		// setAllCaps.
		if(searchListingsData.getIsTickets().equalsIgnoreCase("1"))
		{
			holder.txt_bookNow.setVisibility(View.VISIBLE);
			if(!searchListingsData.getButtonName().equalsIgnoreCase("") & !searchListingsData.getButtonName().equalsIgnoreCase("null"))
			{
				holder.txt_bookNow.setText(searchListingsData.getButtonName());
			}
			else
				holder.txt_bookNow.setText("Book Now");
			holder.txt_bookNow.setAllCaps(true);
			
			holder.txt_bookNow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Re-read from the list by the position captured at bind time, because the
					// shared field may by now hold another row.
					searchListingsData = arrayList_SearchListingsBean.get(position);
					// Category "0" is a ticketed event and needs login; "1" opens details as
					// schools; "2" and "3" open them as classes; any other category makes the tap
					// do nothing.
					if(searchListingsData.getItemCategory().equalsIgnoreCase("0"))
					{
						// Checked at tap time, so a login after the card was bound is seen.
						if(sharedPref.contains("userId"))
						{
							Intent intent = new Intent(activity, BuyTicketsActivity.class);
							intent.putExtra("eventID", searchListingsData.getListing_id());
							intent.putExtra("eventImage", searchListingsData.getFeature_image());
							intent.putExtra("eventName", searchListingsData.getName());
							intent.putExtra("eventSlug", searchListingsData.getEventSlug());
							
							intent.putExtra("txt_timeInfo",searchListingsData.getEventDate());
							intent.putExtra("txt_dateInfo",searchListingsData.getEventTime());
	
							activity.startActivity(intent);
						}
						else
						{
							// Non-cancelable, so the user must press OK, which opens
							// SigninActivity.
							Dialog dialog= createAlertBox("Login", "Please Login to Book Tickets");
							dialog.setCancelable(false);
							dialog.show();
						}
					}
					else if(searchListingsData.getItemCategory().equalsIgnoreCase("2") || searchListingsData.getItemCategory().equalsIgnoreCase("3"))
					{
						Intent intent = new Intent(activity, ListingDetailsActivity.class);
						intent.putExtra("listingID", searchListingsData.getListing_id());
						intent.putExtra("listingName", searchListingsData.getName());
						intent.putExtra("type","classes");
						intent.putExtra("groupByName",searchListingsData.getGroupByName());
						intent.putExtra("catID",searchListingsData.getCatID());
						activity.startActivity(intent);
					}
					else if(searchListingsData.getItemCategory().equalsIgnoreCase("1"))
					{
						Intent intent = new Intent(activity, ListingDetailsActivity.class);
						intent.putExtra("listingID", searchListingsData.getListing_id());
						intent.putExtra("listingName", searchListingsData.getName());
						intent.putExtra("type","schools");
						intent.putExtra("groupByName",searchListingsData.getGroupByName());
						intent.putExtra("catID",searchListingsData.getCatID());
						activity.startActivity(intent);
					}
				}
			});
		}
		else
		{
			holder.txt_bookNow.setVisibility(View.GONE);
		}

		// A new LoadImagePicasso is made per bind with this card's image view and URL; the object
		// is not kept.
		new LoadImagePicasso(activity, holder.imgView, imageURL);
	}
	
	@Override 
	public int getItemCount() 
	{
		return arrayList_SearchListingsBean.size();
	}
	
	// Universal Alert Box
	private Dialog createAlertBox(String title, String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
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
