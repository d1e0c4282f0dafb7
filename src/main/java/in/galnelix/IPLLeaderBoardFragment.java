/*
 * Shows a weekly leaderboard under a week picker, and reloads the list when a different week is
 * picked. onCreateView binds the views and, when the device is online, calls GetWeeksList.
 * GetWeeksList fills the spinner from the "Weeks" array and then calls GetLeaderBoard for the
 * selected week. GetLeaderBoard fetches that week's data, and loadLeaderBoard turns the
 * "Leaderboard" array into adapter rows. The fields weekID and currentWeekID are shared between
 * the weeks callback and the spinner listener. The progress view and the list layout are switched
 * in opposite directions at each step.
 */
package in.galnelix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.IPLLeaderBoardAdapter;
import in.galnelix.beans.IPLLeaderBoardBeans;
import in.galnelix.beans.IPLWeekBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPLLeaderBoardFragment extends Fragment
{

    //Declarations...

    Fragment contentFragment;
    /**
     * Root view inflated in onCreateView; the network callbacks touch views found inside it, so
     * they rely on onCreateView having run first.
     */
    View view;
    Fragment fragment = null;
    ProgressDialog pd;
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    FragmentManager ft;
    FragmentTransaction fragmentTransaction;
    RecyclerView rv_leaderboard;
    LinearLayoutManager leaderboardLM;
    RelativeLayout rl_progress;
    LinearLayout ll_leaderLayout;
    /**
     * Week last chosen in the spinner; the selection listener overwrites it before sending a
     * request.
     */
    String weekID = "";
    /**
     * Set while parsing the weeks; it both picks the spinner's first position and suppresses one
     * reload in the selection listener until it is cleared.
     */
    String currentWeekID = "";
    AppCompatSpinner sp_pickWeek;
    IPLLeaderBoardAdapter iplLeaderBoardAdapter;
    IPLLeaderBoardBeans iplLeaderBoardBeans;
    ArrayList<IPLLeaderBoardBeans> arrayList_IPLLeaderBoardBeans;
    IPLWeekBeans iplWeekBeans;
    ArrayList<IPLWeekBeans> arrayList_IPLWeekBeans;
    ArrayAdapter<String> weekListAdapter;
    ArrayList<String> weekList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            view = inflater.inflate(R.layout.fragment_leader_board, container, false);

            ll_leaderLayout = (LinearLayout)view.findViewById(R.id.ll_leaderLayout);
            rl_progress =(RelativeLayout)view.findViewById(R.id.rl_progress);
            rv_leaderboard = (RecyclerView) view.findViewById(R.id.rv_leaderboard);
            sp_pickWeek = (AppCompatSpinner)view.findViewById(R.id.sp_pickWeek);
            // Tints the spinner's background drawable with the accent colour; SRC_ATOP keeps the
            // drawable's shape and paints only its opaque pixels.
            sp_pickWeek.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

            // Same preferences file the hosting activity checks for a session; user id, email and
            // names are read from it for every request.
            sharedPref = getActivity().getSharedPreferences("GalneLixPref",Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.apply();

            weekList = new ArrayList<>();

            // When offline no request is made, so the spinner and list stay as the layout inflated
            // them.
            if (ConnectivityReceiver.isConnected())
            {
                GetWeeksList();
            }
        }
        catch (Exception ex)
        {

        }
        return view;
    }

    /**
     * Loads the week list, fills the spinner, preselects the current week and then requests that
     * week's leaderboard. Errors are swallowed, so the screen just stays unchanged; a failed
     * request hides the progress view.
     */
    public void GetWeeksList()
    {
        try
        {
            final RequestParams params = new RequestParams();
            // Missing preference keys are sent as empty strings rather than omitted.
            params.add("KEuserID", sharedPref.getString("userId",""));
            params.add("email", sharedPref.getString("email",""));
            params.add("firstName", sharedPref.getString("firstName",""));
            params.add("lastName", sharedPref.getString("lastName",""));
            params.add("loginType", "web");
            final AsyncHttpClient client = new AsyncHttpClient();
            // Both requests send the same authKey header from Constants.
            client.addHeader("authKey", Constants.iplAuthKey);
            client.get(Constants.UserAuthNGetHome, params ,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // called when response HTTP status is "200 OK"
                    try
                    {
                        // Decodes the body with the platform default charset; an empty body skips
                        // parsing entirely.
                        final String str = new String(responseBody);
                        if (!str.isEmpty())
                        {
                            JSONObject jsonObject2 = new JSONObject(str);
                            // getJSONArray throws if "Weeks" is absent; the catch below then
                            // leaves the screen unchanged.
                            JSONArray jsonArray = jsonObject2.getJSONArray("Weeks");
                            // With zero weeks, neither list is rebuilt and the spinner keeps any
                            // earlier contents.
                            if( jsonArray.length() > 0 )
                            {
                                arrayList_IPLWeekBeans = new ArrayList<>();
                                weekList = new ArrayList<>();
                                for (int i=0; i<jsonArray.length(); i++)
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // weekList and arrayList_IPLWeekBeans are appended in the same
                                    // iteration, so spinner position i always maps to bean i; the
                                    // listener relies on this.
                                    weekList.add(jsonObject.getString("name"));
                                    iplWeekBeans = new IPLWeekBeans();
                                    iplWeekBeans.setId(jsonObject.getString("$id"));
                                    iplWeekBeans.setName(jsonObject.getString("name"));
                                    iplWeekBeans.setWeekID(jsonObject.getString("weekID"));
                                    iplWeekBeans.setIsCurrent(jsonObject.getString("isCurrent"));
                                    iplWeekBeans.setIsActive(jsonObject.getString("isActive"));
                                    // getString throws for a missing key, which aborts the whole
                                    // loop, so no week list is shown for a partly malformed
                                    // response.
                                    if (jsonObject.getString("isCurrent").equalsIgnoreCase("1")) {
                                        // currentWeekID holds the "$id" of the week flagged
                                        // current, not its weekID. If no week has isCurrent "1",
                                        // it stays empty and the first week stays selected.
                                        currentWeekID = jsonObject.getString("$id");
                                    }
                                    arrayList_IPLWeekBeans.add(iplWeekBeans);
                                }
                                if (weekList.size() > 0)
                                {
                                    // getActivity() is null if the fragment was detached before
                                    // the response arrived; the spinner is then left untouched.
                                    if (getActivity() != null)
                                    {
                                        weekListAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinnertext_item, weekList);
                                        sp_pickWeek.setVisibility(View.VISIBLE);
                                        sp_pickWeek.setAdapter(weekListAdapter);
                                        // Positions are zero-based, so a currentWeekID of "3"
                                        // selects index 2.
                                        if (!currentWeekID.isEmpty()) sp_pickWeek.setSelection(Integer.parseInt(currentWeekID) - 1);
                                        weekID = currentWeekID;
                                        sp_pickWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                        {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                                            {
                                                // Uses the spinner position to index the bean list
                                                // built in the same order as weekList.
                                                iplWeekBeans = arrayList_IPLWeekBeans.get(i);
                                                weekID = iplWeekBeans.getWeekID();
                                                // Skips entries whose weekID is empty or the literal
                                                // text "null", so no request is made for them.
                                                if (!weekID.equalsIgnoreCase("") && !weekID.equalsIgnoreCase("null"))
                                                {
                                                    // A selection whose weekID equals currentWeekID
                                                    // sends no request. Any other one sends a request
                                                    // and clears currentWeekID, so from then on every
                                                    // valid selection reloads.
                                                    if (!currentWeekID.equalsIgnoreCase(weekID))
                                                    {
                                                        GetLeaderBoard(weekID);
                                                        currentWeekID = "";
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });
                                        // The first load sends the selected week's weekID field,
                                        // as later selections do.
                                        GetLeaderBoard(arrayList_IPLWeekBeans.get(sp_pickWeek.getSelectedItemPosition()).getWeekID());
                                    }
                                }
                                else
                                {
                                    sp_pickWeek.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    catch (JSONException ex)
                    {

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    // A failed weeks request hides the progress view and shows the layout without
                    // filling the spinner.
                    rl_progress.setVisibility(View.GONE);
                    ll_leaderLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Shows the progress view and hides the old list before the request. On failure the progress
     * view is hidden; on empty data it stays visible.
     */
    public void GetLeaderBoard( final String weekId)
    {
        try
        {
            // The progress view stays visible until loadLeaderBoard succeeds or a failure branch
            // hides it.
            rl_progress.setVisibility(View.VISIBLE);
            ll_leaderLayout.setVisibility(View.GONE);
            final RequestParams params = new RequestParams();
            // Detaching the adapter drops the previous week's rows, so they cannot show under the
            // new week.
            rv_leaderboard.setAdapter(null);
            rv_leaderboard.setVisibility(View.GONE);
            params.add("KEuserID", sharedPref.getString("userId",""));
            // weekId is sent as given; the caller has already filtered out empty and "null"
            // values.
            params.add("weekID", weekId);
            final AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("authKey", Constants.iplAuthKey);
            client.get(Constants.GetLeaderBoardInfoByWeek, params ,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // called when response HTTP status is "200 OK"
                    try
                    {
                        final String str = new String(responseBody);
                        if (!str.isEmpty())
                        {
                            JSONObject jsonObject = new JSONObject(str);
                            // A body that is not valid JSON lands in the catch below, which does
                            // not touch visibility.
                            loadLeaderBoard(jsonObject);
                        }
                    }
                    catch (JSONException ex)
                    {

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    rl_progress.setVisibility(View.GONE);
                    ll_leaderLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Turns the "Leaderboard" array into beans and binds a new adapter. This is the only success
     * path that hides the progress view.
     */
    private void loadLeaderBoard(JSONObject jsonObject)
    {
        try
        {
            JSONArray jsonArray1 = jsonObject.getJSONArray("Leaderboard");
            // An empty array changes nothing, so the progress view set by GetLeaderBoard remains.
            if(jsonArray1.length() > 0)
            {
                arrayList_IPLLeaderBoardBeans = new ArrayList<>();
                // Rows keep the order the server returned; nothing is sorted, and Rank and Points
                // stay strings.
                for (int k = 0; k < jsonArray1.length(); k++)
                {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(k);
                    iplLeaderBoardBeans = new IPLLeaderBoardBeans();
                    iplLeaderBoardBeans.setId(jsonObject1.getString("$id"));
                    iplLeaderBoardBeans.setName(jsonObject1.getString("Name"));
                    iplLeaderBoardBeans.setPoints(jsonObject1.getString("Points"));
                    iplLeaderBoardBeans.setRank(jsonObject1.getString("Rank"));
                    iplLeaderBoardBeans.setKe_userID(jsonObject1.getString("KEuserID"));
                    arrayList_IPLLeaderBoardBeans.add(iplLeaderBoardBeans);
                }
                if(arrayList_IPLLeaderBoardBeans.size() > 0)
                {
                    iplLeaderBoardAdapter = new IPLLeaderBoardAdapter(getActivity(), arrayList_IPLLeaderBoardBeans);
                    rv_leaderboard.setHasFixedSize(false);
                    rv_leaderboard.setVisibility(View.VISIBLE);
                    // A new vertical, non-reversed layout manager and adapter are created on each
                    // load.
                    leaderboardLM = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rv_leaderboard.setLayoutManager(leaderboardLM);
                    rv_leaderboard.setAdapter(iplLeaderBoardAdapter);
                    rl_progress.setVisibility(View.GONE);
                    ll_leaderLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    rv_leaderboard.setVisibility(View.GONE);
                }
            }
        }
        catch (JSONException ex)
        {
            rl_progress.setVisibility(View.GONE);
            ll_leaderLayout.setVisibility(View.VISIBLE);
        }
    }
}
