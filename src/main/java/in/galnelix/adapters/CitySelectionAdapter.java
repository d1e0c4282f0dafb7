/*
 * Binds city tiles into a RecyclerView, each with an icon loaded by Picasso from the bean's URL
 * and the bean's display name as the label. Cities with id "1" and "3" get their own placeholder
 * images, every other city the generic one. Selected cities are tinted with the header colour and
 * the rest with the unselected colour. A tap on a tile is passed with its adapter position to the
 * ClickListener set through setOnItemClickListener.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import in.galnelix.R;
import in.galnelix.beans.CitySelectionBeans;

import java.util.ArrayList;

public class CitySelectionAdapter extends RecyclerView.Adapter<CitySelectionAdapter.DataObjectHolder> {

	/**
	 * Each adapter instance holds its own listener; clicks before it is set throw a
	 * NullPointerException.
	 */
	private ClickListener clickListener;
	/**
	 * Held by reference, so the caller's changes to the list appear once the adapter is told to
	 * refresh.
	 */
	private ArrayList<CitySelectionBeans> arrayList_CitySelectionBeans;
	private Activity activity;
	private LayoutInflater mInflater;
	private CitySelectionBeans citySelectionData;

	private static final int AREA_NAME = 1;
	Context context;
	SharedPreferences.Editor editor;
	SharedPreferences sharedPref = null;

	public CitySelectionAdapter(Activity activity, ArrayList<CitySelectionBeans> arrayList_CitySelectionBeans) {
		this.activity = activity;
		this.mInflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.arrayList_CitySelectionBeans = arrayList_CitySelectionBeans;

		// Opens the "GalneLixPref" preferences in private mode (0); the editor is applied
		// straight away with no changes in it.
		sharedPref = this.activity.getSharedPreferences("GalneLixPref", 0);
		editor = sharedPref.edit();
		editor.apply();
	}

	/**
	 * Each holder registers itself as the click handler for its whole tile view.
	 */
	public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView txt_cityName;
		ImageView iv_cityIcon;

		public DataObjectHolder(View itemView) {
			super(itemView);

			itemView.setOnClickListener(this);
			txt_cityName = (TextView) itemView.findViewById(R.id.txt_cityName);
			iv_cityIcon = (ImageView) itemView.findViewById(R.id.iv_cityIcon);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition gives the position at tap time, which is RecyclerView.NO_POSITION
			// (-1) while the item is being removed.
			clickListener.onItemClick(getAdapterPosition(), v);
		}
	}

	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cityitem, parent, false);
		return new DataObjectHolder(view);
	}

	public void setOnItemClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onBindViewHolder(DataObjectHolder holder, int position) {
		// Shared field overwritten on every bind, so it only describes the item currently being
		// bound.
		citySelectionData = arrayList_CitySelectionBeans.get(position);
		// Ids are compared ignoring case; only "1" and "3" pick the two city-specific
		// placeholders.
		if (citySelectionData.getCityID().equalsIgnoreCase("1")) {
			Picasso.with(activity).load(citySelectionData.getCityIcon()).placeholder(R.drawable.charminar_hyd)
					.networkPolicy(NetworkPolicy.NO_CACHE).into(holder.iv_cityIcon);
		} else if(citySelectionData.getCityID().equalsIgnoreCase("3")){
			Picasso.with(activity).load(citySelectionData.getCityIcon()).placeholder(R.drawable.vidhansoudha_bang)
					.networkPolicy(NetworkPolicy.NO_CACHE).into(holder.iv_cityIcon);
		}else{
			Picasso.with(activity).load(citySelectionData.getCityIcon()).placeholder(R.drawable.no_img)
					.networkPolicy(NetworkPolicy.NO_CACHE).into(holder.iv_cityIcon);
		}

		String strCityName = citySelectionData.getCityName().substring(0, 1).toUpperCase()
				+ citySelectionData.getCityName().substring(1);
		holder.txt_cityName.setText(citySelectionData.getDisplayName());

		// The tint is set in both branches so a recycled tile never keeps the previous city's
		// colour.
		if (citySelectionData.isSelected()) {
			holder.iv_cityIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorHeaderRightText));
		} else {
			holder.iv_cityIcon.setColorFilter(ContextCompat.getColor(activity, R.color.unselectedTabButtonColor));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With the position as view type every item has its own type, so RecyclerView only reuses
		// a holder for the same position.
		return position;
	}

	@Override
	public int getItemCount() {
		return arrayList_CitySelectionBeans.size();
	}

	/**
	 * Callback for tile taps, given the adapter position and the tapped view.
	 */
	public interface ClickListener {
		void onItemClick(int position, View v);

		void onItemLongClick(int position, View v);
	}
}
