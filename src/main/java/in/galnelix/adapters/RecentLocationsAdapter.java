/*
 * Lists recent locations as "area,city" text rows and passes row taps to a ClickListener that the
 * caller sets. Each row holder registers itself as its row's click handler and forwards the tapped
 * row's adapter position and view. Binding only writes the text.
 */
package in.galnelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.CitySelectionBeans;

import java.util.ArrayList;

public class RecentLocationsAdapter extends RecyclerView.Adapter<RecentLocationsAdapter.DataObjectHolder> {
    private ArrayList<CitySelectionBeans> arrayList_CitySelectionBeans;
    /**
     * Each adapter instance holds its own listener; a tap before it is set throws a
     * NullPointerException.
     */
    private ClickListener clickListener;
    private Activity activity;
    private CitySelectionBeans citySelectionBeans;
    Context context;
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    private LayoutInflater mInflater;

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView txt_areaCityName;
        LinearLayout ll_recentLocations;

        public DataObjectHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txt_areaCityName = (TextView) itemView.findViewById(R.id.txt_cityAreaName);
            ll_recentLocations = (LinearLayout) itemView.findViewById(R.id.ll_recentLocations);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index, or NO_POSITION (-1) if the row is
            // no longer in the adapter.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public RecentLocationsAdapter(Activity activity, ArrayList<CitySelectionBeans> arrayList_CitySelectionBeans) {
        this.activity = activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList_CitySelectionBeans = arrayList_CitySelectionBeans;
    }

    @Override
    public RecentLocationsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recent_location_item, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        citySelectionBeans = arrayList_CitySelectionBeans.get(position);
        // Joined with a comma and no space, so area Baner and city Pune show as Baner,Pune; a null
        // part appears as the text null.
        String locName = citySelectionBeans.getAreaName() + "," + citySelectionBeans.getDisplayName();
        holder.txt_areaCityName.setText(locName);
    }

    /**
     * Replaces any earlier listener; one listener serves every row.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {

        return arrayList_CitySelectionBeans.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position,
        // and every new position inflates a fresh row.
        return position;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

}
