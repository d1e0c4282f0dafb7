/*
 * Binds a list of leaderboard entries into a RecyclerView, one leaderboard_item row per entry
 * showing its name, rank and points. The constructor keeps the caller's list object itself. So
 * getItemCount and every bind read whatever that list holds at the time, and the adapter never
 * changes it.
 */
package in.galnelix.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.galnelix.R;
import in.galnelix.beans.IPLLeaderBoardBeans;

import java.util.ArrayList;

public class IPLLeaderBoardAdapter extends RecyclerView.Adapter<IPLLeaderBoardAdapter.DataObjectHolder> {

    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;

    private Activity activity;
    Context context;
    private LayoutInflater mInflater;

    private ArrayList<IPLLeaderBoardBeans> arrayList_IPLLeaderBoardBeans;
    private IPLLeaderBoardBeans iplLeaderBoardData;

    /**
     * A null activity is accepted. Only the preferences and inflater lookups are skipped, and rows
     * are still inflated from the parent's context.
     */
    public IPLLeaderBoardAdapter(Activity activity, ArrayList<IPLLeaderBoardBeans> arrayList_IPLLeaderBoardBeans) {
        this.activity = activity;

        if (this.activity != null) {
            sharedPref = this.activity.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        this.arrayList_IPLLeaderBoardBeans = arrayList_IPLLeaderBoardBeans;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView txt_name, txt_points, txt_rank;


        public DataObjectHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_points = (TextView) itemView.findViewById(R.id.txt_points);
            txt_rank = (TextView) itemView.findViewById(R.id.txt_rank);
        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_item, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        try {

            // The holder's current adapter position is used instead of the position argument.
            // While that position is pending it is -1, so get throws and the catch below leaves
            // the row showing whatever it held before.
            iplLeaderBoardData = arrayList_IPLLeaderBoardBeans.get(holder.getAdapterPosition());

            holder.txt_name.setText(iplLeaderBoardData.getName());
            holder.txt_rank.setText(iplLeaderBoardData.getRank());
            holder.txt_points.setText(iplLeaderBoardData.getPoints());

        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return arrayList_IPLLeaderBoardBeans.size();
    }

    /**
     * Each position is its own view type, so RecyclerView only hands a holder back to the same
     * position. onCreateViewHolder ignores the type and inflates the same layout for all of them.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
