/*
 * Shows a user's weekly match-picks screen. One request returns the list of weeks along with
 * standings and matches, and the code uses it to fill a week spinner, the weekly and overall
 * standings blocks, and a match list. GetWeeksList runs once from onCreateView when a connection
 * is present. After that, the spinner listener calls GetMatchList for other weeks, and both
 * responses pass through the same standings code and then loadMatches. The weekID and
 * currentWeekID fields are shared by the first load, the spinner listener and the adapter built in
 * loadMatches. Exceptions are caught without any action, so a failed parse leaves the views as
 * they were.
 */
package in.galnelix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.IPLMatchAdapter;
import in.galnelix.beans.IPLMatchBeans;
import in.galnelix.beans.IPLWeekBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPL2018Fragment extends Fragment {

    View view;

    Fragment fragment = null;
    Fragment contentFragment;

    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;

    RelativeLayout rl_progress;
    LinearLayout ll_matchLayout, ll_weekBlock,ll_overallBlock;

    AppCompatSpinner sp_pickWeek;

    ArrayAdapter<String> weekListAdapter;

    /**
     * Spinner labels, one per entry in "Weeks". They are built in the same loop and order as
     * arrayList_IPLWeekBeans, so a spinner position indexes both lists.
     */
    ArrayList<String> weekList;

    TextView txt_weekNo, txt_overall, txt_weeklyPoints, txt_weeklyRank,
            txt_overallPoints, txt_overallRank;

    FragmentTransaction fragmentTransaction;
    FragmentManager ft;

    ProgressDialog pd;

    RecyclerView rv_matchesList;
    IPLMatchAdapter iplMatchAdapter;
    LinearLayoutManager matchesListLM;

    IPLWeekBeans iplWeekBeans;
    ArrayList<IPLWeekBeans> arrayList_IPLWeekBeans;

    IPLMatchBeans iplMatchBeans;
    ArrayList<IPLMatchBeans> arrayList_IPLMatchBeans;
    /**
     * weekID holds the weekID of the week last marked current or picked. It is handed to the match
     * adapter and decides whether the weekly block shows. currentWeekID holds the "$id" of the
     * current week until the first spinner-triggered fetch clears it.
     */
    String weekID = "", currentWeekID = "";

    public IPL2018Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_ipl2018, container, false);

            ll_matchLayout = (LinearLayout) view.findViewById(R.id.ll_matchLayout);
            rl_progress = (RelativeLayout) view.findViewById(R.id.rl_progress);
            ll_weekBlock = (LinearLayout) view.findViewById(R.id.ll_weekBlock);
            ll_overallBlock = (LinearLayout) view.findViewById(R.id.ll_overallBlock);
            txt_weekNo = (TextView) view.findViewById(R.id.txt_weekNo);
            txt_overall = (TextView) view.findViewById(R.id.txt_overall);
            txt_weeklyPoints = (TextView) view.findViewById(R.id.txt_weeklyPoints);
            txt_weeklyRank = (TextView) view.findViewById(R.id.txt_weeklyRank);
            txt_overallPoints = (TextView) view.findViewById(R.id.txt_overallPoints);
            txt_overallRank = (TextView) view.findViewById(R.id.txt_overallRank);
            rv_matchesList = (RecyclerView) view.findViewById(R.id.rv_matchesList);
            sp_pickWeek = (AppCompatSpinner) view.findViewById(R.id.sp_pickWeek);
            // Tints the spinner's background drawable with the accent colour.
            Drawable drawable = sp_pickWeek.getBackground();
            drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

            // The same "GalneLixPref" file supplies the userId and profile fields sent with each
            // request.
            sharedPref =
                    getActivity().getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.apply();

            weekList = new ArrayList<String>();

            // Without a connection no request is made, so the spinner, standings and list keep
            // whatever state the layout gives them.
            if (ConnectivityReceiver.isConnected()) {
                GetWeeksList();
            }
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Loads the weeks, standings and matches in one call, sending the stored user fields. The
     * response fills the spinner first, then the standings, then the match list.
     */
    public void GetWeeksList() {
        try {
            RequestParams rp = new RequestParams();
            // Any profile value that was never stored is sent as an empty string.
            rp.add("KEuserID", sharedPref.getString("userId", ""));
            rp.add("email", sharedPref.getString("email", ""));
            rp.add("firstName", sharedPref.getString("firstName", ""));
            rp.add("lastName", sharedPref.getString("lastName", ""));
            rp.add("loginType", "web");
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("authKey", Constants.iplAuthKey);
            client.get(Constants.UserAuthNGetHome, rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                    // Decodes the body with the platform default charset.
                    String responseBody1 = new String(responseBody);
                    if (!responseBody1.isEmpty()) {
                        try {
                            JSONObject weekObj = new JSONObject(responseBody1);
                            JSONArray weekArray = weekObj.getJSONArray("Weeks");
                            // An empty "Weeks" array skips everything below, including standings
                            // and matches, and leaves the progress view untouched.
                            if (weekArray.length() > 0) {
                                arrayList_IPLWeekBeans = new ArrayList<IPLWeekBeans>();
                                weekList = new ArrayList<String>();
                                for (int i1 = 0; i1 < weekArray.length(); i1++) {
                                    JSONObject weekDetailsObj = weekArray.getJSONObject(i1);
                                    weekList.add(weekDetailsObj.getString("name"));
                                    iplWeekBeans = new IPLWeekBeans();
                                    iplWeekBeans.setId(weekDetailsObj.getString("$id"));
                                    iplWeekBeans.setName(weekDetailsObj.getString("name"));
                                    iplWeekBeans.setWeekID(weekDetailsObj.getString("weekID"));
                                    iplWeekBeans.setIsCurrent(weekDetailsObj.getString("isCurrent"));
                                    iplWeekBeans.setIsActive(weekDetailsObj.getString("isActive"));
                                    // If several weeks have isCurrent "1", the last one wins; if
                                    // none does, currentWeekID stays empty and no week is
                                    // preselected below.
                                    if (weekDetailsObj.getString("isCurrent").equalsIgnoreCase("1")) {
                                        currentWeekID = weekDetailsObj.getString("$id");
                                        weekID = weekDetailsObj.getString("weekID");
                                    }
                                    arrayList_IPLWeekBeans.add(iplWeekBeans);
                                }
                                if (weekList.size() > 0) {
                                    if (getActivity() != null) {
                                        // The adapter needs a Context. If the fragment has been
                                        // detached by the time the response arrives, the spinner
                                        // is not filled, but the standings below are still set.
                                        weekListAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinnertext_item,weekList);
                                        sp_pickWeek.setVisibility(View.VISIBLE);
                                        sp_pickWeek.setAdapter(weekListAdapter);
                                        if (!currentWeekID.isEmpty()) {
                                            // The "$id" value is used as a 1-based spinner
                                            // position; for example, "3" selects index 2.
                                            sp_pickWeek.setSelection(Integer.parseInt(currentWeekID) - 1);
                                        }
                                        sp_pickWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // The position maps straight into
                                                // arrayList_IPLWeekBeans because that list and
                                                // weekList were built in the same order.
                                                iplWeekBeans = arrayList_IPLWeekBeans.get(position);
                                                weekID = iplWeekBeans.getWeekID();
                                                // Weeks whose weekID is empty or the literal text
                                                // "null" never trigger a fetch.
                                                if (!weekID.equalsIgnoreCase("") && !weekID.equalsIgnoreCase("null")) {
                                                    // A fetch happens only when the picked weekID
                                                    // differs from currentWeekID. Clearing currentWeekID
                                                    // afterwards means every later pick with a usable
                                                    // weekID fetches again, even a repeat of the same
                                                    // week.
                                                    if (!currentWeekID.equalsIgnoreCase(weekID)) {
                                                        GetMatchList(weekID);
                                                        currentWeekID = "";
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
                                } else {
                                    sp_pickWeek.setVisibility(View.GONE);
                                }
                                JSONObject standingsObj = weekObj.getJSONObject("Standings");
                                // For weekID "9999" the weekly block is hidden and "weekStandings"
                                // is never read. For any other value that object must exist;
                                // otherwise the JSONException skips the overall standings and the
                                // matches.
                                if(weekID.equalsIgnoreCase("9999")){
                                    ll_weekBlock.setVisibility(View.GONE);
                                }else {
                                    ll_weekBlock.setVisibility(View.VISIBLE);
                                    JSONObject weekStandingsObj = standingsObj.getJSONObject("weekStandings");
                                    txt_weekNo.setText(weekStandingsObj.getString("Name"));
                                    txt_weeklyPoints.setText(weekStandingsObj.getString("Points"));
                                    txt_weeklyRank.setText(weekStandingsObj.getString("Rank"));
                                }
                                JSONObject overallStandingsObj = standingsObj.getJSONObject("overallStandings");
                                txt_overallPoints.setText(overallStandingsObj.getString("Points"));
                                txt_overallRank.setText(overallStandingsObj.getString("Rank"));

                                // Runs only after both standings blocks parse, so a missing
                                // standings key means the match list is never built.
                                loadMatches(weekObj);
                            }

                        } catch (JSONException e) {

                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // On failure the progress view is swapped for the match layout, which keeps
                    // whatever it showed before.
                    rl_progress.setVisibility(View.GONE);
                    ll_matchLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the match bean list from the "Matches" array and binds a fresh adapter and layout
     * manager. Any missing field in any match aborts the whole list through the JSONException.
     */
    private void loadMatches(JSONObject weekObj) {
        try {
            JSONArray matchArray = weekObj.getJSONArray("Matches");
            if (matchArray.length() > 0) {
                arrayList_IPLMatchBeans = new ArrayList<IPLMatchBeans>();
                for (int i = 0; i < matchArray.length(); i++) {
                    JSONObject matchDetailsObj = matchArray.getJSONObject(i);
                    iplMatchBeans = new IPLMatchBeans();
                    iplMatchBeans.setId(matchDetailsObj.getString("$id"));
                    iplMatchBeans.setMatch_id(matchDetailsObj.getString("match_id"));
                    iplMatchBeans.setDesc(matchDetailsObj.getString("desc"));
                    iplMatchBeans.setMatch_date(matchDetailsObj.getString("match_date"));
                    iplMatchBeans.setMatch_time(matchDetailsObj.getString("match_time"));
                    iplMatchBeans.setStatus(matchDetailsObj.getString("status"));
                    iplMatchBeans.setPoints(matchDetailsObj.getString("points"));
                    iplMatchBeans.setSelected_team_id(matchDetailsObj.getString("selected_team_id"));
                    iplMatchBeans.setTeam1(matchDetailsObj.getString("team1"));
                    iplMatchBeans.setTeam2(matchDetailsObj.getString("team2"));
                    iplMatchBeans.setTeam1_perc(matchDetailsObj.getString("team1_perc"));
                    iplMatchBeans.setTeam2_perc(matchDetailsObj.getString("team2_perc"));
                    iplMatchBeans.setTeam1_id(matchDetailsObj.getString("team1_id"));
                    iplMatchBeans.setTeam2_id(matchDetailsObj.getString("team2_id"));
                    iplMatchBeans.setWinner_name(matchDetailsObj.getString("winner_name"));
                    iplMatchBeans.setWinner_id(matchDetailsObj.getString("winner_id"));
                    iplMatchBeans.setVenue(matchDetailsObj.getString("venue"));
                    iplMatchBeans.setPoints(matchDetailsObj.getString("points"));
                    iplMatchBeans.setMatch_master_id(matchDetailsObj.getString("match_master_id"));
                    arrayList_IPLMatchBeans.add(iplMatchBeans);
                }

                if (arrayList_IPLMatchBeans.size() > 0) {
                    // The adapter receives the current weekID field and a reference to this
                    // fragment.
                    iplMatchAdapter = new IPLMatchAdapter(getActivity(), arrayList_IPLMatchBeans,weekID,IPL2018Fragment.this);
                    rv_matchesList.setHasFixedSize(false);
                    rv_matchesList.setVisibility(View.VISIBLE);
                    matchesListLM = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rv_matchesList.setLayoutManager(matchesListLM);
                    rv_matchesList.setAdapter(iplMatchAdapter);
                    // Constants.scrollPosition is static state outside this fragment. A non-zero
                    // value is applied once and then reset to 0, so the next load starts at the
                    // top. A value of 0 means there is nothing to restore.
                    if (Constants.scrollPosition != 0) {
                        rv_matchesList.scrollToPosition(Constants.scrollPosition);
                        Constants.scrollPosition = 0;
                    }
                    rl_progress.setVisibility(View.GONE);
                    ll_matchLayout.setVisibility(View.VISIBLE);
                } else {
                    rv_matchesList.setVisibility(View.GONE);
                }
            } else {
                // With no matches, the progress view is hidden but the list keeps its last
                // visibility. After GetMatchList, that visibility is GONE.
                rl_progress.setVisibility(View.GONE);
                ll_matchLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Reloads standings and matches for one week. The list is cleared and the progress view shown
     * first, so an empty response leaves the screen in that loading state.
     */
    public void GetMatchList(final String weekID) {
        try {
            rl_progress.setVisibility(View.VISIBLE);
            ll_matchLayout.setVisibility(View.GONE);
            RequestParams rp = new RequestParams();
            rv_matchesList.setAdapter(null);
            rv_matchesList.setVisibility(View.GONE);
            rp.add("KEuserID", sharedPref.getString("userId", ""));
            // Unlike the first load, only the userId and weekID are sent.
            rp.add("weekID", weekID);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("authKey", Constants.iplAuthKey);
            client.get(Constants.GetMatchesByWeek, rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                    String responseBody1 = new String(responseBody);
                    if (!responseBody1.isEmpty()) {
                        try {
                            JSONObject weekObj = new JSONObject(responseBody1);
                            JSONObject standingsObj = weekObj.getJSONObject("Standings");
                            // weekID here is the method parameter, which shadows the field.
                            // loadMatches still passes the field's value to the adapter.
                            if(weekID.equalsIgnoreCase("9999")){
                                ll_weekBlock.setVisibility(View.GONE);
                            }else {
                                ll_weekBlock.setVisibility(View.VISIBLE);
                                JSONObject weekStandingsObj = standingsObj.getJSONObject("weekStandings");
                                txt_weekNo.setText(weekStandingsObj.getString("Name"));
                                txt_weeklyPoints.setText(weekStandingsObj.getString("Points"));
                                txt_weeklyRank.setText(weekStandingsObj.getString("Rank"));
                            }
                            JSONObject overallStandingsObj = standingsObj.getJSONObject("overallStandings");
                            txt_overallPoints.setText(overallStandingsObj.getString("Points"));
                            txt_overallRank.setText(overallStandingsObj.getString("Rank"));
                            loadMatches(weekObj);
                        } catch (JSONException e) {

                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    rl_progress.setVisibility(View.GONE);
                    ll_matchLayout.setVisibility(View.VISIBLE);
                    // The toast is only shown while the fragment is attached, since it needs a
                    // Context.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Could not load matches", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){

        }
    }
}
