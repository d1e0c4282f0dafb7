/*
 * Shows one week's matches as pickable rows and sends the user's team pick to the server.
 * onBindViewHolder fills the row text and team logos, then sets the two team checkboxes from the
 * row's status, winner id and selected team id. Open, unpicked rows can be tapped; picked or
 * closed rows are locked; finished rows swap the boxes for a won or lost icon. Checking a box
 * calls UpdateMatchPicks, which posts the pick with the stored user id. On a non-empty reply or on
 * a failure, the hosting IPL2018Fragment is asked to fetch the list again through GetMatchList,
 * using the weekID given at construction.
 */
package in.galnelix.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import in.galnelix.IPL2018Fragment;
import in.galnelix.R;
import in.galnelix.beans.IPLMatchBeans;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IPLMatchAdapter extends RecyclerView.Adapter<IPLMatchAdapter.DataObjectHolder> {

    /**
     * Created anew for each pick in UpdateMatchPicks and cancelled by whichever callback finishes
     * that request.
     */
    ProgressDialog pd;
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    /**
     * Passed unchanged to GetMatchList whenever the list is fetched again after a pick.
     */
    String weekID = "";

    private Activity activity;
    Fragment fragment;
    Context context;
    private LayoutInflater mInflater;

    private ArrayList<IPLMatchBeans> arrayList_IPLMatchBeans;
    /**
     * Holds whichever row was bound or clicked last. Every bind and every checkbox listener share
     * it, so each use reassigns it before reading.
     */
    private IPLMatchBeans iplMatchData;

    public IPLMatchAdapter(Activity activity, ArrayList<IPLMatchBeans> arrayList_IPLMatchBeans, String weekID, Fragment fragment) {
        this.activity = activity;
        this.context = activity;
        this.weekID = weekID;
        this.fragment = fragment;

        if (this.activity != null) {
            sharedPref = this.activity.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        this.arrayList_IPLMatchBeans = arrayList_IPLMatchBeans;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView txt_matchDate, txt_matchDesc, txt_matchNo, txt_matchVenue, txt_team1Percentage, txt_team2Percentage;
        RelativeLayout ll_selectTeam;
        LinearLayout ll_teamLogos, ll_selectionPercentage;

        CheckBox cb_team1, cb_team2;
        ImageView iv_team1Logo,iv_team2Logo, iv_wonTeam1, iv_wonTeam2, iv_lostTeam1, iv_lostTeam2;

        ProgressBar pb_team1Percentage, pb_team2Percentage;

        public DataObjectHolder(View itemView) {
            super(itemView);
            txt_matchDate = (TextView) itemView.findViewById(R.id.txt_matchDate);
            txt_matchNo = (TextView) itemView.findViewById(R.id.txt_matchNo);
            txt_matchVenue = (TextView) itemView.findViewById(R.id.txt_matchVenue);
            txt_team1Percentage = (TextView) itemView.findViewById(R.id.txt_team1Percentage);
            txt_team2Percentage = (TextView) itemView.findViewById(R.id.txt_team2Percentage);
            txt_matchDesc = (TextView) itemView.findViewById(R.id.txt_matchDesc);

            ll_selectTeam = (RelativeLayout) itemView.findViewById(R.id.ll_selectTeam);
            ll_teamLogos = (LinearLayout) itemView.findViewById(R.id.ll_teamLogos);
            ll_selectionPercentage = (LinearLayout) itemView.findViewById(R.id.ll_selectionPercentage);

            iv_team2Logo = (ImageView) itemView.findViewById(R.id.iv_team2Logo);
            iv_team1Logo = (ImageView) itemView.findViewById(R.id.iv_team1Logo);

            cb_team1 = (CheckBox) itemView.findViewById(R.id.cb_team1);
            cb_team2 = (CheckBox) itemView.findViewById(R.id.cb_team2);

            pb_team2Percentage = (ProgressBar) itemView.findViewById(R.id.pb_team2Percentage);
            pb_team1Percentage = (ProgressBar) itemView.findViewById(R.id.pb_team1Percentage);

            iv_wonTeam1 = (ImageView) itemView.findViewById(R.id.iv_wonTeam1);
            iv_wonTeam2 = (ImageView) itemView.findViewById(R.id.iv_wonTeam2);

            iv_lostTeam1 = (ImageView) itemView.findViewById(R.id.iv_lostTeam1);
            iv_lostTeam2 = (ImageView) itemView.findViewById(R.id.iv_lostTeam2);
        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_picker_item, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        try {

            iplMatchData = arrayList_IPLMatchBeans.get(holder.getAdapterPosition());

            // Date and time join with a comma, e.g. date "12 Apr" and time "8 PM" give "12 Apr, 8
            // PM".
            holder.txt_matchDate.setText(iplMatchData.getMatch_date() + ", " + iplMatchData.getMatch_time());
            holder.txt_matchNo.setText("Match #" + iplMatchData.getMatch_id());
            holder.txt_matchVenue.setText(iplMatchData.getVenue());
            holder.txt_matchDesc.setText(iplMatchData.getDesc());
            holder.txt_team1Percentage.setText(iplMatchData.getTeam1_perc() + "%");
            holder.txt_team2Percentage.setText(iplMatchData.getTeam2_perc() + "%");

            // The team field, lowercased, is looked up as a drawable name, so a team "ABC" looks
            // for drawable abc. getIdentifier returns 0 when no such drawable exists, and the
            // loads below then use no_img.
            String team1Image = iplMatchData.getTeam1().toLowerCase();
            int team1ImageID = activity.getResources().getIdentifier(team1Image, "drawable", activity.getPackageName());

            String team2Image = iplMatchData.getTeam2().toLowerCase();
            int team2ImageID = activity.getResources().getIdentifier(team2Image, "drawable", activity.getPackageName());

            // The percentages must be whole numbers. A value such as "45.5" makes parseInt throw,
            // and the catch ends the bind here, before the logos, checkbox states and listeners
            // are set.
            holder.pb_team1Percentage.setProgress(Integer.parseInt(iplMatchData.getTeam1_perc()));
            holder.pb_team2Percentage.setProgress(Integer.parseInt(iplMatchData.getTeam2_perc()));

            // context is the activity the adapter was made with.
            Picasso.with(context).load(team1ImageID != 0 ? team1ImageID : R.drawable.no_img).placeholder(R.drawable.no_img).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.iv_team1Logo);
            Picasso.with(context).load(team2ImageID != 0 ? team2ImageID : R.drawable.no_img).placeholder(R.drawable.no_img).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.iv_team2Logo);

            //status - selection allowed or not
            //Winner ID - Match Result
            //Select Team ID - Picks by User

            if(iplMatchData.getStatus().equalsIgnoreCase("false") && iplMatchData.getWinner_id().equalsIgnoreCase("0")) {
                //Selection Open, Not played Yet

                if(iplMatchData.getTeam1_id().equalsIgnoreCase(iplMatchData.getTeam2_id())) {
                    //Both team IDs are the same, so no pick is possible

                    holder.cb_team1.setClickable(false);
                    holder.cb_team2.setClickable(false);
                } else {

                    // A stored pick is shown checked and both boxes are locked, so an open match
                    // that already has a pick cannot be changed from this row. With no matching
                    // pick, both boxes stay tappable.
                    if(iplMatchData.getSelected_team_id().equalsIgnoreCase(iplMatchData.getTeam1_id())) {
                        holder.cb_team1.setChecked(true);
                        holder.cb_team1.setClickable(false);
                        holder.cb_team2.setClickable(false);
                    } else if(iplMatchData.getSelected_team_id().equalsIgnoreCase(iplMatchData.getTeam2_id())) {
                        holder.cb_team2.setChecked(true);
                        holder.cb_team2.setClickable(false);
                        holder.cb_team1.setClickable(false);
                    } else {
                        holder.cb_team1.setClickable(true);
                        holder.cb_team2.setClickable(true);
                    }
                }
            } else {

                // Reached when status is not "false" or a winner is set. With no winner yet but a
                // positive pick, the picked box is checked and locked. A selected id that is not a
                // number throws and ends the bind, while "0" skips this branch and falls through
                // to the result checks.
                if(iplMatchData.getWinner_id().equalsIgnoreCase("0") && Integer.parseInt(iplMatchData.getSelected_team_id()) > 0) {
                    if(iplMatchData.getSelected_team_id().equalsIgnoreCase(iplMatchData.getTeam1_id())) {
                        holder.cb_team1.setChecked(true);
                        holder.cb_team1.setClickable(false);
                    } else if(iplMatchData.getSelected_team_id().equalsIgnoreCase(iplMatchData.getTeam2_id())) {
                        holder.cb_team2.setChecked(true);
                        holder.cb_team2.setClickable(false);
                    }
                } else if (iplMatchData.getWinner_id().equalsIgnoreCase(iplMatchData.getSelected_team_id()) && iplMatchData.getSelected_team_id().equalsIgnoreCase(iplMatchData.getTeam1_id())) {
                    //Won Team1
                    holder.cb_team1.setVisibility(View.GONE);
                    holder.iv_wonTeam1.setVisibility(View.VISIBLE);
                    holder.cb_team2.setVisibility(View.GONE);
                } else if(!iplMatchData.getWinner_id().equalsIgnoreCase(iplMatchData.getSelected_team_id()) && iplMatchData.getSelected_team_id().equalsIgnoreCase(iplMatchData.getTeam1_id())) {
                    // Lost case for team 1: the pick is team 1 but the winner differs. For
                    // example, winner "7", pick "5" and team1 "5" hide both boxes and show the
                    // lost icon.
                    holder.cb_team1.setVisibility(View.GONE);
                    holder.iv_lostTeam1.setVisibility(View.VISIBLE);
                    holder.cb_team2.setVisibility(View.GONE);
                } else if(iplMatchData.getWinner_id().equalsIgnoreCase(iplMatchData.getSelected_team_id()) && iplMatchData.getSelected_team_id().equalsIgnoreCase(iplMatchData.getTeam2_id())) {
                    //Won Team2

                    holder.cb_team2.setVisibility(View.GONE);
                    holder.iv_wonTeam2.setVisibility(View.VISIBLE);
                    holder.cb_team1.setVisibility(View.GONE);
                } else if(!iplMatchData.getWinner_id().equalsIgnoreCase(iplMatchData.getSelected_team_id()) && iplMatchData.getSelected_team_id().equalsIgnoreCase(iplMatchData.getTeam2_id())) {
                    // Lost case for team 2, the mirror of the team 1 case above.
                    holder.cb_team2.setVisibility(View.GONE);
                    holder.iv_lostTeam2.setVisibility(View.VISIBLE);

                    holder.cb_team1.setVisibility(View.GONE);
                }

                // Every row reaching this branch ends locked. That includes a pick that matches
                // neither team id, which shows no icon and leaves both boxes visible.
                holder.cb_team1.setClickable(false);
                holder.cb_team2.setClickable(false);

            }

            // Checking team 1 first unchecks team 2 if it was checked. That setChecked(false) runs
            // team 2's listener with isChecked false, which does nothing, so one tap sends one
            // request. Unchecking a box sends nothing.
            holder.cb_team1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if(holder.cb_team2.isChecked()) {
                            holder.cb_team2.setChecked(false);
                            IPLMatchBeans rowData = arrayList_IPLMatchBeans.get(holder.getAdapterPosition());
                            rowData.setSelected_team_id(rowData.getTeam2_id());
                        }

                        // The shared field is read again from the holder's current position,
                        // because by click time it may hold another row. The position is passed on
                        // and stored in Constants.scrollPosition.
                        iplMatchData = arrayList_IPLMatchBeans.get(holder.getAdapterPosition());
                        UpdateMatchPicks(iplMatchData.getTeam1_id(), iplMatchData.getMatch_master_id(), holder.getAdapterPosition());
                    }
                }
            });

            // Mirror of the team 1 listener, with the two teams swapped.
            holder.cb_team2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        if(holder.cb_team1.isChecked()) {
                            holder.cb_team1.setChecked(false);
                            IPLMatchBeans rowData = arrayList_IPLMatchBeans.get(holder.getAdapterPosition());
                            rowData.setSelected_team_id(rowData.getTeam1_id());
                        }

                        iplMatchData = arrayList_IPLMatchBeans.get(holder.getAdapterPosition());
                        UpdateMatchPicks(iplMatchData.getTeam2_id(), iplMatchData.getMatch_master_id(), holder.getAdapterPosition());
                    }
                }
            });


        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return arrayList_IPLMatchBeans.size();
    }

    /**
     * Sends one pick and shows a Loading dialog until a callback cancels it.
     */
    private void UpdateMatchPicks(String teamID, String matchMasterID, final int scrollPosition) {

        try {
            pd = ProgressDialog.show(activity, "","Loading...");
            pd.show();

            RequestParams params = new RequestParams();
            // Left in the shared static Constants.scrollPosition as the row that triggered the
            // latest request.
            Constants.scrollPosition = scrollPosition;

            // The pick travels in the query string, and the params stay empty. It carries the
            // saved user id (empty if none was saved), the match master id and the team id, e.g.
            // ?KEuserID=12&matchID=40&teamID=3.
            String data1 = "KEuserID="+sharedPref.getString("userId", "")+"&matchID="+matchMasterID+"&teamID="+teamID;

            AsyncHttpClient client = new AsyncHttpClient();
            // Every request carries the authKey header from Constants.
            client.addHeader("authKey", Constants.iplAuthKey);
            client.post(Constants.UpdateMatchByUser+"?"+data1, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String responseStr = new String(responseBody);
                        // An empty reply closes the dialog and skips the reload.
                        pd.cancel();
                        if(!responseStr.isEmpty()) {
                            // The reply is parsed only as a check. A body that is not JSON goes to
                            // the catch and takes the failure path with a message, while any
                            // parsed reply leads to a reload.
                            JSONObject responseJSON = new JSONObject(responseStr);

                            if(fragment instanceof IPL2018Fragment) {
                                ((IPL2018Fragment) fragment).GetMatchList(weekID);
                            }
                        }
                    } catch (JSONException je) {
                        pd.cancel();
                        revertPick();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A network error or error status closes the dialog, shows the message and
                    // reloads.
                    pd.cancel();
                    revertPick();
                }
            });

        } catch (Exception e) {
            // Reached if building or sending the request throws. The dialog is closed, but no
            // message is shown and nothing is reloaded.
            pd.cancel();
        }
    }

    /**
     * Undoes a pick only by asking the fragment for the week's list again; the row's bean and
     * checkbox are not touched here. When the fragment is null or another type, only the toast
     * happens.
     */
    private void revertPick() {
        Toast.makeText(activity, "Could not save your pick. Please try again.", Toast.LENGTH_SHORT).show();
        if(fragment instanceof IPL2018Fragment) {
            ((IPL2018Fragment) fragment).GetMatchList(weekID);
        }
    }

    /**
     * Each position is its own view type, so a holder is only rebound at the position it was made
     * for. That keeps one row's hidden boxes and won or lost icons off other rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
