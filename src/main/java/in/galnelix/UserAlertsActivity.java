/*
 * Shows the signed-in user's saved alerts in a swipeable list, lets each alert be deleted on the
 * server or opened for editing in the filters screen, and hosts the app's navigation drawer.
 * onCreate checks the stored session and binds the views. When a connection exists it calls
 * LoadUserAlerts, which fetches the alerts, builds UserAlertBeans objects and gives that list to
 * the inner adapter; onRestart and RefreshAlerts run the same load again. Row taps and several
 * drawer items write the static filter fields in Constants before starting the search or filter
 * screens, which is how choices reach them. The GalneLixPref preferences hold the session,
 * onResume rebuilds the drawer from them, and logout wipes them except for device, first-run and
 * city entries.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.beans.UserAlertBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the alerts list, its loading, empty and error panels, and the drawer, and
 * receives drawer item taps through OnNavigationItemSelectedListener.
 */
public class UserAlertsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Open Sans regular typeface, loaded from the app assets in onCreate.
     */
    Typeface tf;
    /**
     * Returns true only when the userId key exists and both userId and profileSlug hold non-empty
     * strings. For example, userId "42" with profileSlug "" gives false, and a missing userId key
     * gives false without reading profileSlug.
     */
    public boolean checkSession(){
        Boolean LoginStatus = false;
        if (sharedPref.contains("userId")) {
            if (sharedPref.getString("userId", "").isEmpty() || sharedPref.getString("profileSlug", "").isEmpty()) {
                LoginStatus = false;
            } else {
                LoginStatus = true;
            }
        }
        return LoginStatus;
    }

    //RecyclerView objects
    RecyclerView rv_userAlerts;
    RecyclerView.LayoutManager userAlertsLM;
    /**
     * List filled by LoadUserAlerts; a new list is created on each load, and the adapter built
     * from it holds this same list, so rows the adapter deletes also leave this list.
     */
    ArrayList<UserAlertBeans> arrayList_userAlertBeans;
    /**
     * Replaced by a new adapter each time a load returns at least one alert.
     */
    UserAlertsAdapter userAlertsAdapter;
    /**
     * Working bean reused by the parsing loop; after a load it refers to the last alert parsed.
     */
    UserAlertBeans userAlertBeans;

    //Pre-Defined Objects and Variables
    private Toolbar toolbar;
    /**
     * Opened from GalneLixPref in onCreate and again in onResume; every session, profile and city
     * value on this screen is read from it.
     */
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    private TextView txt_appName;
    NavigationView navigationView;
    Menu menu;
    MenuItem nav_location;
    DrawerLayout drawer;
    View headerLayout;
    private TextView tv_userName, tv_userEmail, tv_no_alerts;
    CircleImageView iv_profilePic;
    private TextView tv_learn_more;
    private String changeCity;
    private LinearLayout ll_mainLayout, ll_no_alerts, ll_errorMessage;
    private RelativeLayout ll_progress;

    //Common Variables
    InputMethodManager imm = null;
    String userId = "";
    String id="",email="",deviceID="";
    /**
     * Logout confirmation dialog built in onNavigationItemSelected.
     */
    AlertDialog d;
    ProgressDialog pd;

    /**
     * Setup is wrapped in a single try, so an exception from any step prints its stack trace and
     * skips every step after it, leaving later views without listeners or text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_user_alerts);
            // Preferences must be opened before checkSession, which reads them.
            sharedPref=getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            // After finish() onCreate returns, so the rest of setup does not run after the
            // sign-in screen is launched.
            if (!checkSession()) {
                Intent signIn = new Intent(getApplicationContext(), SigninActivity.class);
                signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(signIn);
                finish();
                return;
            }
            //Layout Components
            ll_mainLayout = findViewById(R.id.ll_mainLayout);
            // The four panels are toggled so that, as a rule, one of progress, list, no-alerts or
            // error is visible at a time.
            ll_errorMessage = findViewById(R.id.ll_errorMessage);
            ll_no_alerts = findViewById(R.id.ll_no_alerts);
            ll_progress = findViewById(R.id.ll_progress);
            navigationView = findViewById(R.id.nav_view);
            // The drawer header is inflated in code, so the name, email and picture views are
            // looked up inside headerLayout rather than in the activity layout.
            headerLayout = navigationView.inflateHeaderView(R.layout.activity_nav_header_home);
            toolbar = findViewById(R.id.toolbar);
            txt_appName = toolbar.findViewById(R.id.txt_appName);
            tv_userName = headerLayout.findViewById(R.id.tv_userName);
            tv_userEmail = headerLayout.findViewById(R.id.tv_userEmail);
            tv_no_alerts = findViewById(R.id.tv_no_alerts);
            tv_learn_more = findViewById(R.id.tv_learn_more);
            iv_profilePic = headerLayout.findViewById(R.id.profile_image);
            rv_userAlerts = findViewById(R.id.rv_userAlerts);
            tf = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");

            //Variables
            userId = sharedPref.getString("userId", "");

            setSupportActionBar(toolbar);

            // Without a connection no request is made, and the dialog cannot be cancelled, so the
            // user has to leave through the dialog itself.
            if (ConnectivityReceiver.isConnected()) {
                LoadUserAlerts();
            } else {
                Dialog d = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", UserAlertsActivity.this);
                d.setCancelable(false);
                d.show();
            }
            // HTML suffix appended to the city name in the drawer's location item; Html.fromHtml
            // turns the font tag into a colored span.
            changeCity = "<font color='#ff8030'>: Change City</font>";
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.setVerticalScrollBarEnabled(false);
            menu = navigationView.getMenu();
            nav_location = menu.findItem(R.id.nav_location);
            // An empty city name falls back to Hyderabad with city ID "1", and both statics are
            // written, so the other screens see the same default.
            if (!Constants.strCityName.equalsIgnoreCase("")) {
                nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
            } else {
                Constants.strCityName = "Hyderabad";
                Constants.strCityID = "1";
                nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
            }
            // Swaps in the signed-in drawer menu and fills the header from stored profile values;
            // this repeats setUserNavigationPane except for the location title.
            if (sharedPref.contains("userId")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                menu = navigationView.getMenu();
                // The greeting is shown only when userName is non-empty, but its text uses
                // firstName, so a stored userName with an empty firstName shows "Welcome ".
                if (!sharedPref.getString("userName", "").equals("")) {
                    tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
                }
                if (!sharedPref.getString("email", "").equals("")) {
                    email = sharedPref.getString("email", "");
                    tv_userEmail.setVisibility(View.VISIBLE);
                    tv_userEmail.setText(email);
                }
                // An empty profilePic loads the bundled placeholder drawable. NO_CACHE makes
                // Picasso skip its disk cache when reading, so a picture changed at the same URL
                // is fetched again.
                String profilePic = sharedPref.getString("profilePic", "");
                if (!profilePic.equalsIgnoreCase("")) {
                    Picasso.with(getApplicationContext()).load(profilePic).placeholder(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
                }
                // Resets the area filter, listing type and search query to their default values,
                // then opens search results with an empty keyword and closes this screen.
                tv_learn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constants.strAreaFilter = "0";
                        Constants.strListingType = "0";
                        Constants.strSearchQuery = "";
                        Intent iSearchResults = new Intent(getApplicationContext(), SearchResultsActivity.class);
                        iSearchResults.putExtra("keyword", "");
                        startActivity(iSearchResults);
                        finish();
                    }
                });
            } else {
                tv_userName.setText("Welcome Guest!");
                tv_userEmail.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Adapter for the alert rows. Each row is a SwipeLayout whose hidden layer holds the delete
     * icon. mItemManger, from RecyclerSwipeAdapter, tracks which rows are open.
     */
    class UserAlertsAdapter extends RecyclerSwipeAdapter<UserAlertsAdapter.SimpleViewHolder> {

        /**
         * Set to true by the delete callback when the server answers msg "success"; it is never
         * set back to false.
         */
        private Boolean success=false;
        private ProgressDialog pd;
        private Context mContext;
        private ArrayList<UserAlertBeans> mDataset;

        /**
         * Holds one row's views and wires the swipe animation once per inflated row, not once per
         * bind.
         */
        class SimpleViewHolder extends RecyclerView.ViewHolder {
            SwipeLayout swipeLayout;
            TextView txt_alertName, txt_createdDate;
            ImageView iv_delete, iv_edit;
            LinearLayout ll_mainFrame, ll_main;

            SimpleViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                txt_alertName = (TextView) itemView.findViewById(R.id.txt_alertName);
                txt_createdDate = (TextView) itemView.findViewById(R.id.txt_createdDate);
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
                iv_edit = (ImageView) itemView.findViewById(R.id.iv_edit);
                ll_mainFrame = (LinearLayout) itemView.findViewById(R.id.ll_mainFrame);
                ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
                // Each time a row finishes opening, the delete icon plays a one-second Tada
                // animation after a 50 ms delay.
                swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        YoYo.with(Techniques.Tada).duration(1000).delay(50).playOn(layout.findViewById(R.id.iv_delete));
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        }

        /**
         * Keeps the list passed in rather than copying it, so removals here change the activity's
         * list too.
         */
        UserAlertsAdapter(Context context, ArrayList<UserAlertBeans> dataItems) {
            mContext = context;
            mDataset = dataItems;
        }

        /**
         * Inflates useralert_item, which must contain the views with the ids read in
         * SimpleViewHolder, including R.id.swipe.
         */
        @Override
        public UserAlertsAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.useralert_item, parent, false);
            return new UserAlertsAdapter.SimpleViewHolder(v);
        }

        /**
         * Binds one alert row. The listeners read the position when tapped, not the one bound
         * here, because deleting a row shifts the rows after it.
         */
        @Override
        public void onBindViewHolder(final UserAlertsAdapter.SimpleViewHolder viewHolder, int position) {
            final UserAlertBeans dataItem = mDataset.get(position);
            // LayDown mode keeps the hidden layer still while the top layer slides over it.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Every row is opened when bound, so the delete icon is visible without a swipe;
            // mItemManger.bindView at the end then applies the manager's own open or closed state.
            viewHolder.swipeLayout.open();
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or the adapter is mid-update;
                    // acting on it would index the list with -1.
                    int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    UserAlertBeans alertBeans = mDataset.get(pos);
                    // The server request is sent first, but the row is removed locally right away,
                    // without waiting for the reply.
                    DeleteAlert(alertBeans.getAlertID());
                    // The row is forgotten by the swipe manager before removal so that a recycled
                    // view does not come back in an open state.
                    mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                    mDataset.remove(pos);
                    notifyItemRemoved(pos);
                    // Rebinds the rows after the removed one so their positions match the list.
                    // For example, deleting position 1 of 4 leaves 3 items, and the range starts
                    // at 1 with count 3.
                    notifyItemRangeChanged(pos, mDataset.size());
                    mItemManger.closeAllItems();
                }
            });
            // Tapping a row copies the alert's saved filters into the Constants statics, which
            // FiltersActivity reads. The alert ID, name and city travel as extras.
            viewHolder.ll_main.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    UserAlertBeans alertBeans = mDataset.get(pos);
                    Constants.strAgeGroupFilter = alertBeans.getAgeGroup();
                    Constants.strEventTypeFilter = alertBeans.getEventType();
                    Constants.streEndDate = alertBeans.geteEndDate();
                    Constants.streStartDate = alertBeans.getEstartDate();
                    Constants.strAreaFilter = alertBeans.getAreaIDs();
                    Constants.strSearchQuery = alertBeans.getKeyword();
                    String category = alertBeans.getServiceIDs();
                    Constants.strCategoryFilter = category;
                    // Listing type is always reset to "0" for an edit; it is not taken from the
                    // alert.
                    Constants.strListingType = "0";
                    Intent editAlert = new Intent(mContext, FiltersActivity.class);
                    // isEdit is passed as the string "true", not a boolean, so the receiving side
                    // has to read it as a string extra.
                    editAlert.putExtra("isEdit", "true");
                    editAlert.putExtra("alertID", alertBeans.getAlertID());
                    editAlert.putExtra("alertName", alertBeans.getAlertName());
                    editAlert.putExtra("cityID", alertBeans.getCityID());
                    mContext.startActivity(editAlert);
                }
            });
            viewHolder.txt_alertName.setText(dataItem.getAlertName());
            viewHolder.txt_createdDate.setText(dataItem.getAddDateTime());
            mItemManger.bindView(viewHolder.itemView, position);
        }

        /**
         * Shows the "Unsubscribed" confirmation after a successful delete. It cannot be cancelled,
         * so the Okay button is the only way out.
         */
        private void showAlert() {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.alert_confirmation, null);
            dialog.setView(dialogView).setCancelable(false);
            TextView txt_subscribe = (TextView) dialogView.findViewById(R.id.txt_subscribe);
            TextView lbl_subscribe = (TextView) dialogView.findViewById(R.id.lbl_subscribe);
            TextView txt_okay = (TextView) dialogView.findViewById(R.id.txt_okay);
            // The dialog is created and shown before the texts are set; the views belong to
            // dialogView, so the later setText calls still show up.
            final AlertDialog alertDialog = dialog.create();
            alertDialog.show();
            lbl_subscribe.setText("Unsubscribed");
            txt_subscribe.setText("You are successfully unsubscribed");
            // Dismissing reloads the whole list from the server through the activity's
            // RefreshAlerts, replacing the locally trimmed list.
            txt_okay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                    RefreshAlerts();
                }
            });
        }

        /**
         * Sends the delete request for one alert ID. The reply is handled on the callback, which
         * closes the progress dialog on success, parse error or failure and shows showAlert only
         * when msg equals "success", ignoring case.
         */
        private Boolean DeleteAlert(String alertID){
            try {
                // The progress dialog is kept in a field so the asynchronous callbacks can cancel
                // it.
                pd = ProgressDialog.show(mContext, "", "Loading");
                RequestParams params = new RequestParams();
                params.add("platform", Constants.device);
                AsyncHttpClient client = new AsyncHttpClient();
                // A 6-second timeout; a timed-out request goes to onFailure, which only closes the
                // progress dialog, while the row stays removed locally.
                client.setTimeout(6 * 1000);
                client.addHeader("key", Constants.sitekey);
                // The alert ID is a path segment, and the platform is a form parameter. The key
                // header carries Constants.sitekey on every request here.
                client.post(Constants.DeleteAlert+"/"+alertID, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String res = new String(responseBody);
                            JSONObject alertJsonObj = new JSONObject(res);
                            // The progress dialog is cancelled once the reply parses, whatever
                            // msg holds.
                            pd.cancel();
                            // A reply without msg, or with any other msg, closes the dialog
                            // without a message and leaves success unchanged.
                            if (alertJsonObj.has("msg")) {
                                if (alertJsonObj.getString("msg").equalsIgnoreCase("success")) {
                                   success = true;
                                   showAlert();
                                }
                            }
                        } catch (JSONException e) {
                            pd.cancel();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        pd.cancel();
                    }
                });
            }catch (Exception e){
                pd.cancel();
            }
            return success;
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Tells the swipe manager which view in each row is the SwipeLayout; it must match the id
         * used in SimpleViewHolder.
         */
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }
    }

    /**
     * Fetches the current user's alerts and chooses which panel to show. type "success" with a
     * non-empty data array fills the list, and an empty array or another type shows the no-alerts
     * panel with the server's msg. A parse error or HTTP failure shows the error panel. When type
     * is absent, or data is absent, no branch runs and the panels keep their current state.
     */
    public void LoadUserAlerts(){
        try{
            // A new list per call means a reload never appends to an old result.
            arrayList_userAlertBeans = new ArrayList<UserAlertBeans>();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.add("platform", Constants.device);

            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            client.setTimeout(6 * 1000);
            client.addHeader("key", Constants.sitekey);

            // The request URL ends with the stored userId, so an empty userId asks for the bare
            // list path.
            client.get(Constants.GetAlertsList+"/"+userId, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String res = new String(responseBody);
                        JSONObject alertJsonObj = new JSONObject(res);

                        if (alertJsonObj.has("type")) {
                            if (alertJsonObj.getString("type").equalsIgnoreCase("success")) {
                                if (alertJsonObj.has("data")) {
                                    JSONArray jsonArray = alertJsonObj.getJSONArray("data");
                                    // Each array entry becomes one bean. Any field missing from an
                                    // entry is simply not set on that bean.
                                    if(jsonArray.length()>0){
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            userAlertBeans = new UserAlertBeans();
                                            if (object.has("id")) {
                                                userAlertBeans.setAlertID(object.getString("id"));
                                            }
                                            // A missing alertName, or the literal text "null" that
                                            // org.json returns for a JSON null, is replaced by a
                                            // numbered name based on the index. For example, the
                                            // third entry, i = 2, becomes "Alert - 3".
                                            if (object.has("alertName")) {
                                                if(!object.getString("alertName").equalsIgnoreCase("null")) {
                                                    userAlertBeans.setAlertName(object.getString("alertName"));
                                                }else {
                                                    userAlertBeans.setAlertName("Alert - "+(i+1));
                                                }
                                            } else {
                                                userAlertBeans.setAlertName("Alert - "+(i+1));
                                            }
                                            if (object.has("cityID")) {
                                                userAlertBeans.setCityID(object.getString("cityID"));
                                            }
                                            if (object.has("areaIDs")) {
                                                userAlertBeans.setAreaIDs(object.getString("areaIDs"));
                                            }
                                            if (object.has("serviceIDs")) {
                                                userAlertBeans.setServiceIDs(object.getString("serviceIDs"));
                                            }
                                            if (object.has("keyword")) {
                                                userAlertBeans.setKeyword(object.getString("keyword"));
                                            }
                                            if (object.has("eventType")) {
                                                userAlertBeans.setEventType(object.getString("eventType"));
                                            }
                                            if (object.has("ageGroup")) {
                                                userAlertBeans.setAgeGroup(object.getString("ageGroup"));
                                            }
                                            if (object.has("estartDate")) {
                                                userAlertBeans.setEstartDate(object.getString("estartDate"));
                                            }
                                            if (object.has("eEndDate")) {
                                                userAlertBeans.seteEndDate(object.getString("eEndDate"));
                                            }
                                            if (object.has("userID")) {
                                                userAlertBeans.setUserID(object.getString("userID"));
                                            }
                                            if (object.has("addDateTime")) {
                                                userAlertBeans.setAddDateTime(object.getString("addDateTime"));
                                            }
                                            arrayList_userAlertBeans.add(userAlertBeans);
                                        }
                                    }else {
                                        // getString throws JSONException if msg is absent, which
                                        // the catch below turns into the error view.
                                        displayNoAlerts(alertJsonObj.getString("msg"));
                                    }

                                    // Reached after both branches above. With an empty array,
                                    // displayNoAlerts has already run once, and this else runs it
                                    // again with the same message.
                                    if(arrayList_userAlertBeans.size()>0){
                                        ll_progress.setVisibility(View.GONE);
                                        ll_mainLayout.setVisibility(View.VISIBLE);
                                        ll_no_alerts.setVisibility(View.GONE);
                                        ll_errorMessage.setVisibility(View.GONE);
                                        // The adapter and layout manager are rebuilt on each
                                        // successful load rather than updated in place.
                                        userAlertsAdapter = new UserAlertsAdapter(UserAlertsActivity.this, arrayList_userAlertBeans);
                                        rv_userAlerts.setHasFixedSize(false);
                                        userAlertsLM = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                        rv_userAlerts.setLayoutManager(userAlertsLM);
                                        rv_userAlerts.setAdapter(userAlertsAdapter);
                                    }else {
                                        displayNoAlerts(alertJsonObj.getString("msg"));
                                    }
                                }
                            }else {
                                // Any type other than "success" is shown as a no-alerts message.
                                // getString throws if msg is missing, which falls to the error
                                // panel.
                                displayNoAlerts(alertJsonObj.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_progress.setVisibility(View.GONE);
                        ll_errorMessage.setVisibility(View.VISIBLE);
                    }
                }

                // An HTTP error or timeout only swaps the progress panel for the error panel;
                // there is no automatic retry.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
                    ll_progress.setVisibility(View.GONE);
                    ll_errorMessage.setVisibility(View.VISIBLE);
                    try{
                        String res = new String(responseBody);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Shows the no-alerts panel and hides the other three.
     */
    private void displayNoAlerts(String msg){
        ll_progress.setVisibility(View.GONE);
        ll_no_alerts.setVisibility(View.VISIBLE);
        ll_errorMessage.setVisibility(View.GONE);
        ll_mainLayout.setVisibility(View.GONE);
        // An empty server message is replaced by the default text, so the panel is never left
        // blank.
        if(!msg.equalsIgnoreCase("")){
            tv_no_alerts.setText(msg);
        }else {
            tv_no_alerts.setText("No Alerts have been set so far");
        }
    }

    /**
     * Handles every drawer item, then closes the drawer. Returning true marks the item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // finish() only marks the activity to close after this callback, so the cases that call it
        // before startActivity still launch the next screen.
        switch (id) {
            case R.id.nav_about:
                Intent iAbout = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                iAbout.putExtra("serviceType", "about");
                iAbout.putExtra("URL", Constants.AboutURL);
                startActivity(iAbout);
                break;
            case R.id.nav_home:
                Intent iHome = new Intent(getApplicationContext(), HomeActivity.class);
                iHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iHome);
                finish();
                break;
            // Relaunches this screen as a new instance, which reads the session again and reloads
            // the alerts.
            case R.id.nav_myAlerts:
                Intent iUserAlerts = new Intent(getApplicationContext(), UserAlertsActivity.class);
                finish();
                startActivity(iUserAlerts);
                break;
            case R.id.nav_myInbox:
                Intent iInbox = new Intent(getApplicationContext(), InboxActivity.class);
                finish();
                startActivity(iInbox);
                break;
            case R.id.nav_myFeeds:
                Intent iFeeds = new Intent(UserAlertsActivity.this, MyPostsActivity.class);
                startActivity(iFeeds);
                finish();
                break;
            case R.id.nav_myPayments:
                Intent iMyOrders = new Intent(getApplicationContext(), MyPaymentsActivity.class);
                finish();
                startActivity(iMyOrders);
                break;
            case R.id.nav_myTickets:
                Intent iMyTickets = new Intent(getApplicationContext(), MyTicketsActivity.class);
                finish();
                startActivity(iMyTickets);
                break;
            case R.id.nav_downloads:
                Intent iDownloads = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.DownloadCenter));
                startActivity(iDownloads);
                finish();
                break;
            // With no app able to handle the store link, ActivityNotFoundException is caught and
            // nothing else happens.
            case R.id.nav_rateApp:
                Intent iRateApp = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=in.galnelix"));
                try {
                    startActivity(iRateApp);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            // Logout asks first. "No" rebuilds the signed-in drawer, and "Yes" wipes the session
            // and opens sign-in above a cleared task.
            case R.id.nav_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAlertsActivity.this);
                builder.setMessage("Do you wish to logout?");
                builder.setCancelable(false);
                // The drawer is rebuilt because the selected logout item would otherwise stay
                // highlighted.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setUserNavigationPane();
                        dialog.cancel();
                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Preferences are wiped, then the device, first-run and city values are
                        // written back.
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // These values are read before the clear, since after it they would no
                        // longer be available to write back.
                        String auserId = sharedPref.getString("auserId","");
                        String deviceToken = sharedPref.getString("deviceToken","");
                        String deviceId = sharedPref.getString("deviceId","");
                        Boolean isFirst = sharedPref.getBoolean("isFirst",false);
                        Boolean isNew = sharedPref.getBoolean("isNew",false);
                        String strCityID = sharedPref.getString("strCityID","");
                        String strCityName = sharedPref.getString("strCityName","");
                        // Only the seven keys written back below survive; userId and profileSlug
                        // are gone, so checkSession returns false afterwards.
                        editor.clear();
                        editor.apply();
                        editor.putString("auserId",auserId);
                        editor.putString("deviceToken",deviceToken);
                        editor.putString("deviceId",deviceId);
                        editor.putBoolean("isFirst",isFirst);
                        editor.putBoolean("isNew",isNew);
                        editor.putString("strCityID",strCityID);
                        editor.putString("strCityName",strCityName);
                        editor.commit();
                        Intent intent = new Intent(UserAlertsActivity.this, SigninActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                d = builder.create();
                d.setTitle("LOGOUT");
                d.show();
                break;
            // Switches to the guest drawer menu and then sets the location title for the running
            // SDK level. Without a stored userId it opens sign-in and records "HomeActivity" in
            // Constants.activityName; otherwise it restarts this screen.
            case R.id.nav_login:
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                MenuItem nav_location = menu.findItem(R.id.nav_location);
                nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                // From API 24 the flags overload of fromHtml is used; older versions fall back to
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
                }
                if (!sharedPref.contains("userId")) {
                    Intent signIn = new Intent(UserAlertsActivity.this,SigninActivity.class);
                    Constants.activityName = "HomeActivity";
                    startActivity(signIn);
                } else {
                    restartActivity();
                }
                break;
            // Offers the store link as plain text through the system chooser, titled "Share via".
            case R.id.nav_shareApp:
                Intent iShare = new Intent(Intent.ACTION_SEND);
                iShare.setType("text/plain");
                iShare.putExtra(Intent.EXTRA_SUBJECT, "GalneLix Android App");
                iShare.putExtra(Intent.EXTRA_TEXT, Constants.GalneLixPlayLink);
                startActivity(Intent.createChooser(iShare, "Share via"));
                break;
            case R.id.nav_feedback:
                Intent iFeedback = new Intent(getApplicationContext(),FeedbackActivity.class);
                finish();
                startActivity(iFeedback);
                break;
            case R.id.nav_terms:
                Intent iTerms = new Intent(getApplicationContext(),CommonWebViewActivity.class);
                iTerms.putExtra("serviceType","terms & privacy");
                iTerms.putExtra("URL",Constants.TermsURL);
                startActivity(iTerms);
                break;
            case R.id.nav_events:
                Constants.strAreaFilter= "0";
                Constants.strListingType="0";
                Constants.strSearchQuery = "";
                Intent iSearchResults = new Intent(getApplicationContext(), SearchResultsActivity.class);
                iSearchResults.putExtra("keyword", "");
                startActivity(iSearchResults);
                finish();
                break;
            // Classes, schools and events differ only in the listing type value they write.
            // Classes and schools also reset the category filter, and events leaves it as it was.
            case R.id.nav_classes:
                Constants.strAreaFilter= "0";
                Constants.strCategoryFilter="0";
                Constants.strListingType="2";
                Constants.strSearchQuery = "";
                Intent iClasses = new Intent(getApplicationContext(), SearchResultsActivity.class);
                iClasses.putExtra("keyword", "");
                startActivity(iClasses);
                finish();
                break;
            case R.id.nav_schools:
                Constants.strAreaFilter= "0";
                Constants.strCategoryFilter="0";
                Constants.strListingType="1";
                Constants.strSearchQuery = "";
                Intent iSchools = new Intent(getApplicationContext(), SearchResultsActivity.class);
                iSchools.putExtra("keyword", "");
                startActivity(iSchools);
                finish();
                break;
            // Fixed category filter values are written here and in the next case, together with an
            // empty category text, before search results open.
            case R.id.nav_summerCamps:
                Constants.strAreaFilter = "0";
                Constants.strListingType = "0";
                Constants.strCategoryFilter = "23";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";
                Intent iSummer = new Intent(getApplicationContext(), SearchResultsActivity.class);
                iSummer.putExtra("keyword", "");
                finish();
                startActivity(iSummer);
                break;
            case R.id.nav_funPlaces:
                Constants.strAreaFilter = "0";
                Constants.strListingType = "2";
                Constants.strCategoryFilter = "36,29";
                Constants.strSearchQuery = "";
                Constants.strCategory = "";
                Intent iPlaces = new Intent(getApplicationContext(), SearchResultsActivity.class);
                iPlaces.putExtra("keyword", "");
                finish();
                startActivity(iPlaces);
                break;
            case R.id.nav_blog:
                Intent iBlog = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                iBlog.putExtra("serviceType", "blog");
                iBlog.putExtra("URL", Constants.BlogURL);
                startActivity(iBlog);
                finish();
                break;
            case R.id.nav_services:
                Intent iServices = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                iServices.putExtra("serviceType", "services");
                iServices.putExtra("URL", Constants.ServicesURL);
                startActivity(iServices);
                finish();
                break;
            case R.id.nav_store:
                Intent iStore = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                iStore.putExtra("serviceType", "store");
                iStore.putExtra("URL", Constants.GalneLixStore);
                startActivity(iStore);
                finish();
                break;
        }
        // Every item, including those that finish this screen, closes the drawer before returning.
        drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Reuses the intent that started this activity, so any extras it had are kept in the new
     * instance.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Runs after onCreate and on every return to this screen, so a sign-in or sign-out done
     * elsewhere is reflected in the drawer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are reopened because another screen may have changed the session while this
        // one was paused.
        sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
        if (sharedPref.contains("userId")) {
            setUserNavigationPane();
        } else {
            setGuestNavigationPane();
        }
    }

    /**
     * Called when the screen comes back after being stopped, for example after editing an alert in
     * FiltersActivity. The list is fetched again so it shows the server's current state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The progress panel is shown before the request so the old list is not visible while the
        // new one loads.
        ll_progress.setVisibility(View.VISIBLE);
        ll_mainLayout.setVisibility(View.GONE);
        LoadUserAlerts();
    }

    /**
     * Guest version of the drawer: generic greeting, hidden email and the guest menu, with the
     * same city default as onCreate.
     */
    private void setGuestNavigationPane() {
        tv_userName.setText("Welcome Guest");
        tv_userEmail.setVisibility(View.GONE);
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_home_drawer);
        menu = navigationView.getMenu();
        MenuItem nav_location = menu.findItem(R.id.nav_location);
        if (!Constants.strCityName.equalsIgnoreCase("")) {
            nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
        } else {
            Constants.strCityName = "Hyderabad";
            Constants.strCityID = "1";
            nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
        }
    }

    /**
     * Signed-in version of the drawer: login menu, location title and header filled from
     * preferences. It is called from onResume and from the logout dialog's "No" button.
     */
    private void setUserNavigationPane() {
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_home_drawer_login);
        menu = navigationView.getMenu();
        MenuItem nav_location = menu.findItem(R.id.nav_location);
        if (!Constants.strCityName.equalsIgnoreCase("")) {
            nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
        } else {
            Constants.strCityName = "Hyderabad";
            Constants.strCityID = "1";
            nav_location.setTitle(Html.fromHtml(Constants.strCityName + " " + changeCity));
        }
        // As in onCreate, the greeting depends on userName being set but shows firstName; the
        // email row is hidden only in the guest pane, never here.
        if (!sharedPref.getString("userName", "").equals("")) {
            tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
        }
        if (!sharedPref.getString("email", "").equals("")) {
            email = sharedPref.getString("email", "");
            tv_userEmail.setVisibility(View.VISIBLE);
            tv_userEmail.setText(email);
        }
        String profilePic = sharedPref.getString("profilePic", "");
        if (!profilePic.equalsIgnoreCase("")) {
            Picasso.with(getApplicationContext()).load(profilePic).placeholder(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
        } else {
            Picasso.with(getApplicationContext()).load(R.drawable.profile_img).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
        }
    }

    /**
     * Reloads the alerts after a delete has been confirmed. It also hides the error panel, which
     * onRestart leaves as it is.
     */
    public void RefreshAlerts(){
        ll_progress.setVisibility(View.VISIBLE);
        ll_errorMessage.setVisibility(View.GONE);
        ll_mainLayout.setVisibility(View.GONE);
        LoadUserAlerts();
    }
}
