/*
 * Shows notification beans as card rows with a title and a description and colors each card by its
 * read flag. Row taps go to a listener registered through setOnItemClickListener. Each holder sets
 * itself as its row's click listener when created. Its onClick passes the holder's current adapter
 * position and the view to the adapter's listener, which is why the holder class is non-static.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.MyNotificationsBean;

import java.util.ArrayList;

public class MyNotificationsAdapter extends RecyclerView.Adapter<MyNotificationsAdapter.DataObjectHolder> {
	private Activity activity;
	private LayoutInflater mInflater;
	Context context;
	MyNotificationsBean myNotificationsData;
	private ArrayList<MyNotificationsBean> arrayList_myNotificationsBean;
	SharedPreferences sharedPref = null;
	SharedPreferences.Editor editor;
	/**
	 * Each adapter instance holds its own listener, and it must be set before a row is tapped.
	 */
	private MyNotificationsAdapter.ClickListener clickListener;

	public MyNotificationsAdapter(Activity activity, ArrayList<MyNotificationsBean> arrayList_myNotificationsBean) {
		this.activity = activity;
		this.mInflater = (LayoutInflater) (this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.arrayList_myNotificationsBean=arrayList_myNotificationsBean;
	}

	public void setOnItemClickListener(MyNotificationsAdapter.ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mynotifications_item, parent, false);
		// create a new view holder
		DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
		return dataObjectHolder;
	}


	@Override
	public void onBindViewHolder(DataObjectHolder holder, int position) {
		
		myNotificationsData = arrayList_myNotificationsBean.get(position);
		String title = myNotificationsData.getTitle();
		String desc = myNotificationsData.getDescription();

		holder.txt_title.setText(title);
		holder.wv_description.setText(desc);

		String isRead=myNotificationsData.getIsRead();
		// An isRead of exactly 0, ignoring case, gives the backgroundColor card and any other
		// value, such as 1, gives fllterBG; a null flag throws a NullPointerException here.
		if(isRead.equalsIgnoreCase("0"))
		{
			holder.card_viewFeatEvents.setCardBackgroundColor(activity.getResources().getColor(R.color.backgroundColor));
		}
		else
		{
			holder.card_viewFeatEvents.setCardBackgroundColor(activity.getResources().getColor(R.color.fllterBG));
		}

	}


	@Override
	public int getItemCount() {
		return arrayList_myNotificationsBean.size();
	}

	/**
	 * Each position is its own view type, so a holder is reused only for the row it was created
	 * for.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	public class DataObjectHolder extends RecyclerView.ViewHolder implements View
			.OnClickListener {
		TextView txt_title;
		TextView wv_description;
		CardView card_viewFeatEvents;

		public DataObjectHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			txt_title = (TextView) itemView.findViewById(R.id.txt_title);
			wv_description=(TextView)itemView.findViewById(R.id.wv_description);
			card_viewFeatEvents=(CardView)itemView.findViewById(R.id.card_viewFeatEvents);

		}

		@Override
		public void onClick(View v) {
			clickListener.onItemClick(getAdapterPosition(), v);
		}
	}

	/**
	 * Receives row taps; position is getAdapterPosition at the moment of the tap, which is -1
	 * (NO_POSITION) while the row is pending removal.
	 */
	public interface ClickListener {
		public void onItemClick(int position, View v);

		public void onItemLongClick(int position, View v);
	}

}
