/*
 * Lists service names in cards inflated from serviceslistitem, binding only the name text from
 * each ServicesListBean. Row taps call the adapter's ClickListener with the holder's current
 * adapter position, and callers must set that listener before the list can be tapped.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.ServicesListBean;

import java.util.ArrayList;

/**
 * A list of service names; taps report their position through the listener set on this adapter.
 */
public class ServicesListAdapter extends RecyclerView.Adapter<ServicesListAdapter.DataObjectHolder>
{
	private Activity activity;
	public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView txt_serviceName;
		ImageView imgView;
		CardView cardView;
		
		public DataObjectHolder(View itemView) 
		{
			super(itemView);
			// Registers the holder as the whole card's tap handler, so a tap anywhere on the row
			// reaches onClick.
			itemView.setOnClickListener(this);
			txt_serviceName = (TextView)itemView.findViewById(R.id.txtView_serviceName);
			imgView = (ImageView)itemView.findViewById(R.id.imgView_ProfilePic);
			cardView = (CardView)itemView.findViewById(R.id.card_viewFeatEvents);
		}

		@Override
		public void onClick(View v) 
		{
			// The listener belongs to the adapter and is set only by setOnItemClickListener, so a tap
			// before it is set throws.
			clickListener.onItemClick(getAdapterPosition(), v);
		}

		public boolean onLongClick(View v) 
		{
			clickListener.onItemLongClick(getAdapterPosition(), v);
			return false;
		}
	}
	
	private ServicesListBean servicesListBean;
	String imageURL;
	private ArrayList<ServicesListBean> arrayList_servicesListBean;
	
	private LayoutInflater mInflater;
	/**
	 * The list is held by reference; getItemCount reads its size on each call, so callers' changes
	 * show after they notify the adapter.
	 */
	public ServicesListAdapter(Activity activity, ArrayList<ServicesListBean> arrayList_servicesListBean)
	{
		this.activity = activity;
		mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arrayList_servicesListBean = arrayList_servicesListBean;
	}
	
	/**
	 * Per adapter, so each list sends its taps to its own listener.
	 */
	private ClickListener clickListener;
	
	public interface ClickListener 
	{
		void onItemClick(int position, View v);
		/**
		 * Implementers supply both a tap and a long-press callback.
		 */
		void onItemLongClick(int position, View v);
	}

	public void setOnItemClickListener(ClickListener clickListener) 
	{
		this.clickListener = clickListener;
	}

	@Override
	public ServicesListAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		// Inflated without attaching to the parent; RecyclerView adds the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serviceslistitem, parent, false);
		
		ServicesListAdapter.DataObjectHolder dataObjectHolder = new ServicesListAdapter.DataObjectHolder(view);
		return dataObjectHolder;
	}

	@Override
	public void onBindViewHolder(final DataObjectHolder holder_heading, final int position)
	{			
		// Only the name is written; the image and card views found in the holder keep the layout's
		// own content.
		servicesListBean = arrayList_servicesListBean.get(position);
		holder_heading.txt_serviceName.setText(servicesListBean.getServiceName());
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Returns the default, so all rows share one view type and one layout.
		return super.getItemViewType(position);
	}
	
	@Override 
	public int getItemCount() 
	{
		// An empty list shows no rows.
		return arrayList_servicesListBean.size();
	}
}
