/*
 * Shows a screen of search results for events, schools or activities, and lets the user sort,
 * filter and save a search as an alert. The current search lives in static fields of Constants,
 * which other screens also read and write: the keyword, listing type, area, category, event type,
 * age group, dates, sort and city. onCreate checks the stored session, binds the views and calls
 * LoadSearchResults. That method sends the filters in a GET request, turns the JSON reply into
 * SearchListingsBean rows for the RecyclerView, or shows a no-result card or error panels. Tabs,
 * the sort dialog, the filter screen, the place picker, search intents and onResume all reload
 * through that same method. The navigation drawer clears the filters, then opens other screens or
 * a fresh copy of this one.
 */
package in.galnelix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.galnelix.adapters.SearchListingsAdapter;
import in.galnelix.adapters.SortFilterAdapter;
import in.galnelix.beans.FeaturedActivitiesBean;
import in.galnelix.beans.FeaturedEventsBean;
import in.galnelix.beans.FeaturedListingsBean;
import in.galnelix.beans.SearchListingsBean;
import in.galnelix.beans.SortFilterBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;
import in.galnelix.utils.FontManager;

import java.util.ArrayList;
import java.util.Arrays;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the drawer's item listener: onCreate registers this instance with the
 * NavigationView, so taps arrive in onNavigationItemSelected.
 */
public class SearchResultsActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    CircleImageView iv_profilePic;
    NavigationView navigationView;
    Menu menu;
    /**
     * Stays null until onCreate passes the connectivity check, so every method that reads it
     * depends on that branch having run.
     */
    SharedPreferences sharedPref = null;
    String email = "";
    TextView tv_userName, tv_userEmail, tv_Header, txt_title;
    AlertDialog d;
    /**
     * Progress dialog for the alert request in CreateNewAlert; each reply path cancels it.
     */
    ProgressDialog pd;
    ImageView iv_placesPicker, iv_search, imgBtn_sortSearch, imgBtn_RefineSearch;
    boolean isFirstLoad = true;
    /**
     * A single sign-in intent, reused by the guest snackbar action and by the drawer's login item.
     */
    private Intent signIn;
    /**
     * Editor for sharedPref, created in onCreate before LoadCity, which may write default city
     * values through it.
     */
    private SharedPreferences.Editor editor;
    LinearLayout ll_activitiesTab, ll_eventsTab, ll_searchlogo;
    LinearLayout ll_schoolsTab, ll_clearAll, ll_separator, ll_sortSection;
    @SuppressLint("StaticFieldLeak")
    static SearchResultsActivity firstActivity;
    RecyclerView rv_SearchResults, rv_allEvents, rv_allSchools, rv_allActivities;
    TextView lbl_allEvents, lbl_allSchools, lbl_allActivities, tv_totalCount;
    TextView txt_getStarted, txt_allEvents, txt_allSchools, txt_allActivities;
    TextView txt_desc, txt_noResultTitle;
    SearchListingsAdapter searchListingAdapter;
    private SortFilterAdapter sortFilterAdapter;
    /**
     * Rebuilt as a new list at the start of each LoadSearchResults call. The item click listener
     * looks rows up in it by adapter position, so it must match the list the adapter was built
     * with.
     */
    private ArrayList<SearchListingsBean> arraylist_SearchListingsBean;
    private ArrayList<FeaturedListingsBean> arrayList_FeaturedListingsBean;
    private ArrayList<FeaturedEventsBean> arrayList_FeaturedEventsBean;
    private ArrayList<FeaturedActivitiesBean> arrayList_FeaturedActivitiesBean;
    /**
     * Sort options from the latest reply. It is replaced with an empty list on each load, and the
     * sort section's listener reads this field when tapped, not a copy.
     */
    private ArrayList<SortFilterBeans> arrayList_SortFiltersBean;
    /**
     * Used as the loop variable while parsing rows, and set again to the tapped row on an item
     * click.
     */
    SearchListingsBean searchListingsBean;
    FeaturedActivitiesBean featuredActivitiesBean;
    FeaturedListingsBean featuredListingsBean;
    FeaturedEventsBean featuredEventsBean;
    SortFilterBeans sortFilterBeans;

    private RecyclerView.LayoutManager searchResultsLM, allEventsLM, allSchoolsLM, allActivitiesLM;
    CardView cv_filterbar;
    ScrollView sv_serviceTypes;
    CoordinatorLayout cl_mainLayout;
    LinearLayout ll_mainLayout, ll_filterSection, ll_noResults, ll_allEvents, ll_allSchools, ll_serviceTypes,
            ll_allActivities, ll_filterbar, ll_errorMessage;
    RelativeLayout ll_progress;
    CardView ll_noResultContent;
    /**
     * eventDate and eventTime are written while rows are parsed, so after a load they hold the
     * values of the last row that had them.
     */
    String serviceType, eventStartDate, eventDate, eventTime, eventEndDate, eventStartTime, eventEndTime;
    Typeface tf;
    String images;
    /**
     * Created in onCreate before any call to showSavePreferences, so the isShown() checks in the
     * click listeners never see null. showSavePreferences replaces it with each new snackbar.
     */
    private Snackbar snackbar;

    /**
     * Request code for LocationPreferenceActivity; onActivityResult matches it to decide whether
     * to reload.
     */
    private static final int PLACE_PICKER_REQUEST = 1;
    String query = "";
    private int count;
    private NetworkInfo netinfo = null;
    private NetworkInfo wifiinfo = null;

    /**
     * Returns true only when the "userId" key exists with a non-empty value and "profileSlug" is
     * also non-empty. For example, userId "42" with an empty profileSlug gives false. sharedPref
     * must already be set, which onCreate ensures before the first call.
     */
    public boolean checkSession() {
        Boolean isLogin = false;
        if (sharedPref.contains("userId")) {
            if (sharedPref.getString("userId", "").isEmpty()) {
                isLogin = false;

            } else {
                if (sharedPref.getString("profileSlug", "").isEmpty()) {
                    isLogin = false;
                } else {
                    isLogin = true;
                }
            }

        } else {
            isLogin = false;
        }
        return isLogin;

    }

    //region Instance methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_searchresults);
            // The static reference lets other classes reach the current instance through
            // getActivity(). It is replaced each time a new instance is created and cleared when
            // that instance is destroyed.
            firstActivity = this;
            // All view binding and listener setup sit inside this branch. When
            // ConnectivityReceiver reports no connection, the layout shows with every view field
            // left null.
            if (ConnectivityReceiver.isConnected()) {
                sharedPref = getSharedPreferences("GalneLixPref", MODE_PRIVATE);
                // finish() does not stop onCreate, so it returns here to skip the rest of the
                // setup for this instance.
                if (!checkSession()) {
                    Intent probe = new Intent(getApplicationContext(), SigninActivity.class);
                    probe.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(probe);
                    finish();
                    return;
                }
                // A launch carrying a non-empty "notifyID" extra starts a
                // CommonUtilityClass.MarkIsRead task with that id before the screen is set up.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    String notify_id = bundle.getString("notifyID", "");
                    if (!CommonUtilityClass.isEmpty(notify_id)) {
                        CommonUtilityClass.MarkIsRead markIsRead = new CommonUtilityClass.MarkIsRead(notify_id, this);
                        markIsRead.execute("");
                    }
                }

                signIn = new Intent(this, SigninActivity.class);
                iv_placesPicker = (ImageView) findViewById(R.id.iv_placesPicker);
                rv_SearchResults = (RecyclerView) findViewById(R.id.rv_SearchResults);

                rv_allSchools = (RecyclerView) findViewById(R.id.rv_allSchools);
                rv_allEvents = (RecyclerView) findViewById(R.id.rv_allEvents);
                rv_allActivities = (RecyclerView) findViewById(R.id.rv_allActivities);
                sv_serviceTypes = (ScrollView) findViewById(R.id.sv_serviceTypes);

                cl_mainLayout = (CoordinatorLayout) findViewById(R.id.cl_mainLayout);

                tv_totalCount = (TextView) findViewById(R.id.tv_totalCount);

                sharedPref = getSharedPreferences("GalneLixPref", MODE_PRIVATE);

                // For UI component
                txt_noResultTitle = (TextView) findViewById(R.id.txt_noResultTitle);
                txt_desc = (TextView) findViewById(R.id.txt_desc);
                txt_getStarted = (TextView) findViewById(R.id.txt_getStarted);

                tv_Header = (TextView) findViewById(R.id.tv_Header);
                txt_title = (TextView) findViewById(R.id.txt_title);
                txt_allActivities = (TextView) findViewById(R.id.txt_allActivities);
                txt_allEvents = (TextView) findViewById(R.id.txt_allEvents);
                txt_allSchools = (TextView) findViewById(R.id.txt_allSchools);

                lbl_allActivities = (TextView) findViewById(R.id.lbl_allActivities);
                lbl_allEvents = (TextView) findViewById(R.id.lbl_allEvents);
                lbl_allSchools = (TextView) findViewById(R.id.lbl_allSchools);

                ll_activitiesTab = findViewById(R.id.ll_activitiesTab);
                ll_schoolsTab = findViewById(R.id.ll_schoolsTab);
                ll_eventsTab = findViewById(R.id.ll_eventsTab);
                ll_noResultContent = findViewById(R.id.ll_noResultContent);

                iv_search = findViewById(R.id.iv_search);
                ll_filterSection = findViewById(R.id.ll_filterSection);
                ll_serviceTypes = findViewById(R.id.ll_serviceTypes);
                ll_allEvents = findViewById(R.id.ll_allEvents);
                ll_allSchools = findViewById(R.id.ll_allSchools);
                ll_allActivities = findViewById(R.id.ll_allActivities);
                ll_filterbar = findViewById(R.id.ll_filterbar);
                ll_errorMessage = findViewById(R.id.ll_errorMessage);
                ll_noResults = findViewById(R.id.ll_noResults);
                imgBtn_RefineSearch = findViewById(R.id.imgBtn_RefineSearch);
                imgBtn_sortSearch = findViewById(R.id.imgBtn_sortSearch);
                ll_searchlogo = findViewById(R.id.iv_searchlogo);
                ll_clearAll = findViewById(R.id.ll_clearAll);
                ll_separator = findViewById(R.id.ll_separator);
                ll_sortSection = findViewById(R.id.ll_sortSection);

                ll_progress = findViewById(R.id.ll_progress);
                ll_mainLayout = findViewById(R.id.ll_mainLayout);
                // Copies the listing type as it stands when this instance is created. Later tab
                // changes update Constants, not this field.
                serviceType = in.galnelix.utils.Constants.strListingType;
                cv_filterbar = findViewById(R.id.cv_filterbar);

                // Must come before LoadCity, because with no stored city LoadCity writes defaults
                // through this editor.
                editor = sharedPref.edit();

                // Built here but not shown, so the filter and clear-all listeners can call
                // isShown() before any call to showSavePreferences.
                snackbar = Snackbar
                        .make(cl_mainLayout, "Save your preferences!", Snackbar.LENGTH_INDEFINITE);

                // Copies the stored city into Constants before the first load, which sends
                // Constants.strCityID as "city".
                LoadCity();
                // Opens the location screen for a result; on RESULT_OK onActivityResult reloads
                // the list with the current keyword.
                iv_placesPicker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent locPicker = new Intent(SearchResultsActivity.this, LocationPreferenceActivity.class);
                        startActivityForResult(locPicker, PLACE_PICKER_REQUEST);
                    }
                });
                // The sort control is hidden for listing type "0" and shown for the others.
                // LoadSearchResults applies the same rule again on each load.
                if (Constants.strListingType.equalsIgnoreCase("0")) {
                    ll_sortSection.setVisibility(View.GONE);
                } else {
                    ll_sortSection.setVisibility(View.VISIBLE);
                }
                tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                // With a keyword in effect, the plain section title gives way to a header that
                // shows the keyword.
                if (!in.galnelix.utils.Constants.strSearchQuery.equalsIgnoreCase("")) {
                    txt_title.setVisibility(View.GONE);
                    tv_Header.setVisibility(View.VISIBLE);
                    tv_Header.setText(in.galnelix.utils.Constants.strSearchQuery);
                }
                // Tapping the keyword header closes this screen and clears the featured flags and
                // keyword before opening the keyword search screen, so that screen starts empty.
                tv_Header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent searchIntent = new Intent(getApplicationContext(), GlobalKeywordSearchActivity.class);
                        finish();
                        in.galnelix.utils.Constants.isFeatured = "0";
                        in.galnelix.utils.Constants.featured = "";
                        in.galnelix.utils.Constants.strSearchQuery = "";
                        startActivity(searchIntent);

                    }
                });
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_searchresults);
                setSupportActionBar(toolbar);
                // Clears the action bar title so only the layout's own title views show text.
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(null);
                }
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                // Links the hamburger icon to the drawer; syncState sets the icon to match whether
                // the drawer is open.
                drawer.setDrawerListener(toggle);
                toggle.syncState();

                navigationView = (NavigationView) findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);
                navigationView.setVerticalScrollBarEnabled(false);

                iv_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        in.galnelix.utils.Constants.isFeatured = "0";
                        in.galnelix.utils.Constants.featured = "";
                        in.galnelix.utils.Constants.strSearchQuery = "";
                        Intent probe = new Intent(getApplicationContext(), GlobalKeywordSearchActivity.class);
                        startActivity(probe);
                    }

                });
                // The header is inflated here, so its three views can only be bound from
                // headerView, not from the activity's layout.
                View headerView = navigationView.inflateHeaderView(R.layout.activity_nav_header_home);
                tv_userName = (TextView) headerView.findViewById(R.id.tv_userName);
                tv_userEmail = (TextView) headerView.findViewById(R.id.tv_userEmail);
                iv_profilePic = (CircleImageView) headerView.findViewById(R.id.profile_image);

                // The drawer menu depends only on whether the "userId" key exists, which is a
                // looser test than checkSession.
                if (sharedPref.contains("userId")) {
                    setUserNavigationPane();
                } else {
                    setGuestNavigationPane();
                }

                // Opens the filter screen with no transition and hides any snackbar. On return,
                // onResume reloads only if Constants.applyFilter has been set.
                ll_filterSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(SearchResultsActivity.this, FiltersActivity.class);
                        startActivity(in);
                        if (SearchResultsActivity.this.snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                        overridePendingTransition(0, 0);
                    }
                });
                // Clears only the keyword, sort and applyFilter, then restarts this screen with
                // its current intent. Area, category, event type, age group and date filters stay
                // in Constants for the new instance.
                ll_clearAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        in.galnelix.utils.Constants.strSearchQuery = "";
                        in.galnelix.utils.Constants.sortFilter = "";
                        in.galnelix.utils.Constants.applyFilter = false;
                        if (SearchResultsActivity.this.snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                        restartActivity1();
                    }
                });

                // The first load uses the keyword left in Constants by whichever screen opened
                // this one.
                query = in.galnelix.utils.Constants.strSearchQuery;
                LoadSearchResults(query);
                // On first load, the save-preferences snackbar is offered only for events, and
                // only when appliedFilters() finds at least one filter or keyword.
                if (in.galnelix.utils.Constants.strListingType.equalsIgnoreCase("0")) {
                    if (appliedFilters()) {
                        showSavePreferences();
                    }
                }
                // Each tab sets the listing type ("2" activities, "1" schools, "0" events), then
                // setDefaults clears the other filters and reloads. The keyword is kept.
                ll_activitiesTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        in.galnelix.utils.Constants.strListingType = "2";
                        SearchResultsActivity.this.setDefaults();
                    }
                });
                ll_schoolsTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        in.galnelix.utils.Constants.strListingType = "1";
                        SearchResultsActivity.this.setDefaults();
                    }
                });
                ll_eventsTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The events tab also offers the snackbar when a keyword remains, since
                        // saving an alert is offered for events only.
                        in.galnelix.utils.Constants.strListingType = "0";
                        SearchResultsActivity.this.setDefaults();
                        if (!in.galnelix.utils.Constants.strSearchQuery.equalsIgnoreCase("")) {
                            if (in.galnelix.utils.Constants.strListingType.equalsIgnoreCase("0")) {
                                SearchResultsActivity.this.showSavePreferences();
                            }
                        }
                    }
                });

            }
        } catch (Exception ex) {


        }

    }
    //endregion

    /**
     * Load city details
     */
    private void LoadCity() {
        // If either city key exists, both are copied into Constants, with a default filling in a
        // missing one. For example, a stored strCityID "4" with no name gives the default name and
        // ID "4". If neither key exists, both reads return "", so the defaults are always written,
        // committed and then read back into Constants.
        if (sharedPref.contains("strCityName") || sharedPref.contains("strCityID")) {
            in.galnelix.utils.Constants.strCityName = sharedPref.getString("strCityName", "Hyderabad");
            in.galnelix.utils.Constants.strCityID = sharedPref.getString("strCityID", "1");
        } else {
            if ((sharedPref.getString("strCityName", "").equalsIgnoreCase(""))
                    || (sharedPref.getString("strCityID", "").equalsIgnoreCase(""))) {
                editor.putString("strCityName", "Hyderabad");
                editor.putString("strCityID", "1");
                editor.commit();

                in.galnelix.utils.Constants.strCityID = sharedPref.getString("strCityID", "");
                in.galnelix.utils.Constants.strCityName = sharedPref.getString("strCityName", "");
            }
        }
    }

    /**
     * Reset filters and reload the results
     */
    private void setDefaults() {
        // Shows the progress panel and the results list, and hides the service-type list. Area and
        // category reset to "0" and the event type, age group and date filters to "". The listing
        // type and keyword are kept, then the list reloads. isGlobal is also reset to "0".
        in.galnelix.utils.Constants.isGlobal = "0";
        ll_mainLayout.setVisibility(View.GONE);
        ll_progress.setVisibility(View.VISIBLE);
        sv_serviceTypes.setVisibility(View.GONE);
        cv_filterbar.setVisibility(View.VISIBLE);
        rv_SearchResults.setVisibility(View.VISIBLE);
        in.galnelix.utils.Constants.strAreaFilter = "0";
        in.galnelix.utils.Constants.strCategoryFilter = "0";
        in.galnelix.utils.Constants.strEventTypeFilter = "";
        in.galnelix.utils.Constants.strAgeGroupFilter = "";
        in.galnelix.utils.Constants.streStartDate = "";
        in.galnelix.utils.Constants.streEndDate = "";
        LoadSearchResults(in.galnelix.utils.Constants.strSearchQuery);
    }

    /**
     * Show Sort Filter
     *
     * @param sortFilterArray list of sort filters
     */
    private void showSortFilter(final ArrayList<SortFilterBeans> sortFilterArray) {

        // Builds the sort dialog from the options in the latest reply. The adapter is attached
        // only when there are options; the sort section's listener does not open the dialog for an
        // empty list anyway.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = this.getLayoutInflater();
        @SuppressLint("InflateParams")
        final View alertView = mInflater.inflate(R.layout.sortlist_popup, null);
        builder.setView(alertView).setCancelable(true);
        ListView lv_sortList = alertView.findViewById(R.id.lv_sortList);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        if (sortFilterArray.size() > 0) {
            sortFilterAdapter = new SortFilterAdapter(this, R.layout.sortlist_item, sortFilterArray);
            lv_sortList.setAdapter(sortFilterAdapter);
        }
        lv_sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen option's param as the sort for the next request.
                // LoadSearchResults sends it as "sort" and clears it when the reply arrives, so a
                // choice affects one load. applyFilter stays true until the next onResume, which
                // reloads again and clears it.
                SortFilterBeans item = sortFilterArray.get(position);
                in.galnelix.utils.Constants.applyFilter = true;
                in.galnelix.utils.Constants.sortFilter = item.getParam();
                // Marks the chosen row, then redraws the list from sortFilterArray before the
                // dialog closes.
                item.setSelected(true);
                sortFilterAdapter.notifyDataSetChanged();
                alertDialog.dismiss();
                LoadResults();
            }
        });
    }

    /**
     * Reload search results
     */
    protected void LoadResults() {
        // LoadSearchResults only starts the request. The list is therefore visible again as soon
        // as the call returns, while the progress panel stays until the reply swaps the panels.
        ll_mainLayout.setVisibility(View.GONE);
        ll_progress.setVisibility(View.VISIBLE);
        rv_SearchResults.setVisibility(View.GONE);
        cv_filterbar.setVisibility(View.VISIBLE);
        LoadSearchResults(in.galnelix.utils.Constants.strSearchQuery);
        rv_SearchResults.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent stores the new intent so that later getIntent() calls, such as in
        // restartActivity, relaunch with the latest search.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Handle intent search
     */
    private void handleIntent(Intent intent) {
        // Only ACTION_SEARCH intents are handled. The query becomes the shared keyword and area
        // and category reset to "0", while the event type, age and date filters remain in
        // Constants.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            in.galnelix.utils.Constants.strAreaFilter = "0";
            in.galnelix.utils.Constants.strCategoryFilter = "0";
            in.galnelix.utils.Constants.strSearchQuery = query;
            txt_title.setVisibility(View.GONE);
            tv_Header.setVisibility(View.VISIBLE);
            tv_Header.setText(query);
            LoadSearchResults(query);
        }
    }

    /**
     * Returns the latest created instance, or null after that instance is destroyed.
     */
    public static SearchResultsActivity getActivity() {
        return firstActivity;
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points at this instance. An older instance
        // destroyed after a newer one was created leaves the newer reference intact.
        if (firstActivity == this) {
            firstActivity = null;
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        // Clears all shared search state, including the listing type. The next load of this screen
        // then sends serviceType "1" and shows the app name as title until a type is set again.
        in.galnelix.utils.Constants.strSearchQuery = "";
        in.galnelix.utils.Constants.strCategoryFilter = "";
        in.galnelix.utils.Constants.strAreaFilter = "";
        in.galnelix.utils.Constants.strListingType = "";
        in.galnelix.utils.Constants.strEventTypeFilter = "";
        in.galnelix.utils.Constants.streStartDate = "";
        in.galnelix.utils.Constants.streEndDate = "";
        in.galnelix.utils.Constants.strAgeGroupFilter = "";
        in.galnelix.utils.Constants.applyFilter = false;
        in.galnelix.utils.Constants.isGlobal = "0";
        in.galnelix.utils.Constants.isFeatured = "0";
        in.galnelix.utils.Constants.featured = "";
        // Opened offline, onCreate bound no views.
        if (ll_searchlogo != null) {
            ll_searchlogo.setVisibility(View.VISIBLE);
        }
        // With no screen below this one in the task, going back opens HomeActivity instead of
        // leaving the app.
        if (isTaskRoot()) {
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            Intent main = new Intent(this, HomeActivity.class);
            finish();
            startActivity(main);
        } else {
            super.onBackPressed();
            finish();

        }

    }

    /**
     * LoadCity runs first, so a city chosen on another screen is in Constants before any reload
     * below. super.onResume() comes before it, so a screen opened offline, whose views were never
     * bound, still resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            LoadCity();
            // Hides the error panels left by a failed load before deciding whether to reload.
            ll_errorMessage.setVisibility(View.GONE);
            ll_noResults.setVisibility(View.GONE);
            sharedPref = getSharedPreferences("GalneLixPref", MODE_PRIVATE);
            // The drawer is rebuilt on each resume, so signing in or out on another screen shows
            // here on return.
            if (sharedPref.contains("userId")) {
                setUserNavigationPane();
            } else {
                setGuestNavigationPane();
            }
            // applyFilter is set by the sort dialog, by the guest Login/Signup snackbar action, or
            // elsewhere in the app through Constants. It is cleared before the reload so the
            // reload happens once.
            if (in.galnelix.utils.Constants.applyFilter) {
                ll_mainLayout.setVisibility(View.GONE);
                ll_progress.setVisibility(View.VISIBLE);
                in.galnelix.utils.Constants.applyFilter = false;
                sharedPref = getSharedPreferences("GalneLixPref", MODE_PRIVATE);
                LoadSearchResults(in.galnelix.utils.Constants.strSearchQuery);
                if (in.galnelix.utils.Constants.strListingType.equalsIgnoreCase("0")) {
                    // clearFilter being true suppresses the snackbar here; showSavePreferences
                    // sets it back to false on its logged-in path.
                    if (!in.galnelix.utils.Constants.clearFilter) {
                        if (appliedFilters()) {
                            showSavePreferences();
                        }
                    }

                }
            }

            // Whenever an events search has a keyword, each resume shows a new snackbar, which
            // replaces any shown by the branch above.
            if (!in.galnelix.utils.Constants.strSearchQuery.equalsIgnoreCase("")) {
                if (in.galnelix.utils.Constants.strListingType.equalsIgnoreCase("0")) {
                    showSavePreferences();
                }
            }
            isFirstLoad = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void showSavePreferences() {
        // The "userId" key selects the variant. Signed-in users get a "Set Alert" action that asks
        // for an alert name. Guests get "Login/Signup", which sets applyFilter so that returning
        // from sign-in reloads the list in onResume. Both variants are indefinite and styled white
        // on the primary colour.
        if (sharedPref.contains("userId")) {
            snackbar = Snackbar
                    .make(cl_mainLayout, "Save your preferences!", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Set Alert", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNameAlert();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.whiteColor));
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.whiteColor));
            textView.setBackgroundColor(Color.TRANSPARENT);
            sbView.setBackgroundColor(
                    ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            snackbar.show();
            // Reset so that a later resume can offer the snackbar again.
            in.galnelix.utils.Constants.clearFilter = false;
        } else {
            snackbar = Snackbar
                    .make(cl_mainLayout, "Save your preferences!", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Login/Signup", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    in.galnelix.utils.Constants.applyFilter = true;
                    startActivity(signIn);
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.whiteColor));
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.whiteColor));
            textView.setBackgroundColor(Color.TRANSPARENT);
            sbView.setBackgroundColor(
                    ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            snackbar.show();
        }
    }

    /**
     * show name alert
     */
    private void showNameAlert() {
        // The builder's setCancelable(false) is overridden by setCancelable(true) on the created
        // dialog, so back and outside taps dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        @SuppressLint("InflateParams")
        final View alertView = inflater.inflate(R.layout.alertnamepopup, null);
        builder.setView(alertView).setCancelable(false);

        final EditText et_alertName = alertView.findViewById(R.id.et_alertName);
        final ImageView ivClose = alertView.findViewById(R.id.iv_close);
        final Button btn_ok = alertView.findViewById(R.id.btn_ok);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty name keeps the dialog open and flags the field. A non-empty name closes
                // it and posts the alert.
                String alertName = et_alertName.getEditableText().toString();
                if (!(alertName.isEmpty())) {
                    alertDialog.dismiss();
                    CreateNewAlert(alertName);
                } else {
                    et_alertName.setError("Please give a name to your alert");
                    et_alertName.requestFocus();
                }

            }

        });
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pressing the snackbar's action dismissed it, so closing the dialog without
                // saving shows the snackbar again.
                alertDialog.dismiss();
                snackbar.show();
            }

        });
    }

    /**
     * True when any of event type, age group, start date, end date or keyword is non-empty, or
     * when area or category is neither "0" nor "". For example, area "0", category "" and
     * everything else empty gives false, while category "23" alone gives true.
     */
    private boolean appliedFilters() {
        return (!in.galnelix.utils.Constants.strEventTypeFilter.equalsIgnoreCase("") || !in.galnelix.utils.Constants.strAgeGroupFilter.equalsIgnoreCase("") || !in.galnelix.utils.Constants.streStartDate.equalsIgnoreCase("") || !in.galnelix.utils.Constants.streEndDate.equalsIgnoreCase("") || (!in.galnelix.utils.Constants.strAreaFilter.equalsIgnoreCase("0") && !in.galnelix.utils.Constants.strAreaFilter.equalsIgnoreCase("")) || (!in.galnelix.utils.Constants.strCategoryFilter.equalsIgnoreCase("0") && !in.galnelix.utils.Constants.strCategoryFilter.equalsIgnoreCase("")) || !in.galnelix.utils.Constants.strSearchQuery.equalsIgnoreCase(""));
    }

    //region Service calls
    // Webservice Call
    private void CreateNewAlert(String alertName) {
        // With no connection nothing happens and no message is shown.
        if (ConnectivityReceiver.isConnected()) {
            pd = ProgressDialog.show(this, "", "Please Wait");
            pd.setCancelable(true);

            try {
                // Saves the current shared filters, city and keyword under the given name,
                // together with the user id and platform, as a form POST.
                RequestParams jsonParams = new RequestParams();
                jsonParams.add("subAreas", in.galnelix.utils.Constants.strAreaFilter);
                jsonParams.add("services", in.galnelix.utils.Constants.strCategoryFilter);

                jsonParams.add("keyword", in.galnelix.utils.Constants.strSearchQuery);
                jsonParams.add("ageGroup", in.galnelix.utils.Constants.strAgeGroupFilter);
                jsonParams.add("estartDate", in.galnelix.utils.Constants.streStartDate);
                jsonParams.add("eEndDate", in.galnelix.utils.Constants.streEndDate);
                jsonParams.add("filters", in.galnelix.utils.Constants.strEventTypeFilter);
                jsonParams.add("cityID", in.galnelix.utils.Constants.strCityID);

                jsonParams.add("alertName", alertName);

                jsonParams.add("userID", sharedPref.getString("userId", ""));
                jsonParams.add("platform", in.galnelix.utils.Constants.device);

                // Each request gets its own client with a 6000 ms timeout, sending
                // Constants.sitekey in a "key" header.
                AsyncHttpClient client2 = new AsyncHttpClient();
                client2.setTimeout(6000);
                client2.addHeader("key", Constants.sitekey);
                client2.post(Constants.CreateNewAlert, jsonParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] raw) {
                        try {
                            String response = new String(raw);
                            String status = "";
                            JSONObject object = new JSONObject(response);
                            status = object.getString("msg");
                            // A "success" msg with a "data" text shows the confirmation dialog
                            // with that text; without "data", only the progress dialog closes. Any
                            // other msg shows a generic error box. Parse errors and network
                            // failures just close the progress dialog.
                            if (status.equalsIgnoreCase("success")) {
                                if (object.has("data")) {
                                    String data = object.getString("data");
                                    successAlert(data);

                                }

                            } else {
                                Dialog alert = CommonUtilityClass.createAlertBox("Something went wrong!",
                                        "Please try again later...", SearchResultsActivity.this);
                                alert.setCancelable(false);
                                alert.show();
                            }
                            pd.cancel();
                        } catch (JSONException e) {
                            pd.cancel();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] raw, Throwable error) {
                        pd.cancel();
                    }
                });
            } catch (Exception error) {
                error.printStackTrace();
                pd.cancel();
            }

        }

    }

    /**
     * The message replaces the layout's default text only when non-empty. The okay text is the
     * only control that closes the dialog, since it is not cancelable.
     */
    private void successAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater1 = this.getLayoutInflater();
        @SuppressLint("InflateParams")
        final View signInAlertView = inflater1.inflate(R.layout.alert_confirmation, null);
        builder.setView(signInAlertView).setCancelable(false);

        final ImageView btn_close = (ImageView) signInAlertView.findViewById(R.id.iv_checkMark);
        final TextView txt_checkin = (TextView) signInAlertView.findViewById(R.id.txt_subscribe);
        final TextView txt_signin = (TextView) signInAlertView.findViewById(R.id.txt_okay);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        if (!message.equalsIgnoreCase("")) {
            txt_checkin.setText(message);
        }
        txt_signin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }

        });


    }
    //endregion

    private void setGuestNavigationPane() {
        // The menu is cleared before inflating because inflateMenu adds to the existing items.
        // menu is updated to the new one.
        tv_userName.setText("Welcome Guest");
        tv_userEmail.setVisibility(View.GONE);
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_home_drawer);
        menu = navigationView.getMenu();
    }

    /**
     * Shows the signed-in menu, greeting and email. The greeting appears only when a non-empty
     * "userName" is stored, and it shows the stored "firstName". With no stored email, the email
     * view keeps its earlier visibility.
     */
    private void setUserNavigationPane() {
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_home_drawer_login);
        menu = navigationView.getMenu();
        if (!sharedPref.getString("userName", "").equals("")) {
            tv_userName.setText("Welcome " + sharedPref.getString("firstName", ""));
        }
        if (!sharedPref.getString("email", "").equals("")) {
            email = sharedPref.getString("email", "");
            tv_userEmail.setVisibility(View.VISIBLE);
            tv_userEmail.setText(email);
        }
        // NO_CACHE skips the disk cache lookup, so a new picture at the same URL is fetched. fit()
        // sizes the image to the view. With no stored URL, the placeholder drawable is loaded.
        String imgUrl = sharedPref.getString("profilePic", "");
        if (!imgUrl.equalsIgnoreCase("")) {
            Picasso.with(getApplicationContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.profile_img)
                    .networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
        } else {
            Picasso.with(getApplicationContext())
                    .load(R.drawable.profile_img)
                    .networkPolicy(NetworkPolicy.NO_CACHE).fit().into(iv_profilePic);
        }

    }

    //region Service calls

    private void LoadSearchResults(String query2) {
        // With no connection nothing happens and the panels are left as they were.
        if (ConnectivityReceiver.isConnected()) {
            try {
                // The progress panel shows and the list, no-result card and error panel hide until
                // the reply decides what to show.
                ll_progress.setVisibility(View.VISIBLE);
                ll_noResultContent.setVisibility(View.GONE);
                ll_mainLayout.setVisibility(View.GONE);
                ll_noResults.setVisibility(View.GONE);
                // Without a valid session (see checkSession), this screen closes and opens sign-in
                // instead of loading.
                if (checkSession()) {
                    if (Constants.strListingType.equalsIgnoreCase("0")) {
                        ll_sortSection.setVisibility(View.GONE);
                    } else {
                        ll_sortSection.setVisibility(View.VISIBLE);
                    }
                    ll_errorMessage.setVisibility(View.GONE);
                    // New lists are made before the request, so the sort dialog and item clicks
                    // use only this reply's data.
                    arrayList_SortFiltersBean = new ArrayList<>();
                    setTitle();
                    String url = Constants.GetSearchFilterListings;
                    arraylist_SearchListingsBean = new ArrayList<in.galnelix.beans.SearchListingsBean>();
                    toggleView();
                    RequestParams jsonParams = new RequestParams();
                    String areafilter;
                    String categoryFilter;

                    // An empty area filter is sent as "0" and also written back. If the area
                    // contains a comma after its first character, everything from the last comma
                    // on is dropped, for example "12,15," becomes "12,15".
                    if (in.galnelix.utils.Constants.strAreaFilter.length() > 0) {
                        areafilter = in.galnelix.utils.Constants.strAreaFilter;
                        if (in.galnelix.utils.Constants.strAreaFilter.indexOf(",") > 0) {
                            areafilter = areafilter.substring(0, in.galnelix.utils.Constants.strAreaFilter.lastIndexOf(","));
                        }
                    } else {
                        areafilter = "0";
                        in.galnelix.utils.Constants.strAreaFilter = "0";
                    }
                    // An empty category is sent as "0" and written back. One leading and one
                    // trailing comma are then stripped, for example ",23,29," becomes "23,29".
                    if (in.galnelix.utils.Constants.strCategoryFilter.length() > 0) {
                        categoryFilter = in.galnelix.utils.Constants.strCategoryFilter;

                    } else {
                        categoryFilter = "0";
                        in.galnelix.utils.Constants.strCategoryFilter = "0";
                    }
                    jsonParams.add("userID", sharedPref.getString("userId", ""));
                    jsonParams.add("area", areafilter);
                    categoryFilter = categoryFilter.replaceFirst("^[,]", "");
                    categoryFilter = categoryFilter.replaceFirst("[,]$", "");
                    jsonParams.add("services", categoryFilter);
                    jsonParams.add("city", in.galnelix.utils.Constants.strCityID);
                    jsonParams.add("sort", in.galnelix.utils.Constants.sortFilter);
                    jsonParams.add("filters", in.galnelix.utils.Constants.strEventTypeFilter);
                    jsonParams.add("ageGroup", in.galnelix.utils.Constants.strAgeGroupFilter);
                    jsonParams.add("estartDate", in.galnelix.utils.Constants.streStartDate);
                    jsonParams.add("eEndDate", in.galnelix.utils.Constants.streEndDate);
                    jsonParams.add("platform", in.galnelix.utils.Constants.device);

                    // An empty listing type is sent as serviceType "1".
                    if (in.galnelix.utils.Constants.strListingType.length() > 0) {
                        jsonParams.add("serviceType", in.galnelix.utils.Constants.strListingType);
                    } else {
                        jsonParams.add("serviceType", "1");
                    }
                    if (query2 != "") {
                        jsonParams.add("keyword", query2);

                    }
                    // Same client setup as CreateNewAlert; the params travel as the GET query
                    // string.
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setTimeout(6000);
                    client.addHeader("key", Constants.sitekey);
                    client.get(url, jsonParams, new AsyncHttpResponseHandler() {

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] raw) {
                            try {
                                String strStatus = "";
                                // The sort is cleared as soon as a reply arrives and again in
                                // finally, so whatever the parse does, the next load is unsorted
                                // unless a new choice is made.
                                in.galnelix.utils.Constants.sortFilter = "";
                                String response = new String(raw);
                                JSONObject object = new JSONObject(response);
                                strStatus = object.getString("msg");
                                // Any msg other than "success" shows the error panels.
                                if (strStatus.equalsIgnoreCase("success")) {
                                    // The sort listener is attached only when a reply has "sort".
                                    // It reads arrayList_SortFiltersBean at tap time, so after a
                                    // reply without "sort" the list is empty and tapping does
                                    // nothing.
                                    if (object.has("sort")) {
                                        JSONArray resultArray = object.getJSONArray("sort");
                                        for (int i = 0; i < resultArray.length(); i++) {
                                            JSONObject jsonObject = resultArray.getJSONObject(i);
                                            sortFilterBeans = new SortFilterBeans();
                                            sortFilterBeans.setFilterID(jsonObject.getString("id"));
                                            sortFilterBeans.setFilterName(jsonObject.getString("name"));
                                            sortFilterBeans.setParam(jsonObject.getString("param"));
                                            arrayList_SortFiltersBean.add(sortFilterBeans);
                                        }
                                        ll_sortSection.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (arrayList_SortFiltersBean.size() > 0) {
                                                    showSortFilter(arrayList_SortFiltersBean);
                                                }
                                            }
                                        });
                                    }
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    // With one or more rows, the filter section is shown and each
                                    // row becomes a SearchListingsBean.
                                    if (jsonArray.length() > 0) {
                                        ll_filterSection.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            searchListingsBean = new SearchListingsBean();
                                            searchListingsBean.setListing_id(jsonObject.getString("id"));

                                            // featuredImage may hold several names separated by
                                            // commas with optional spaces around them; only the
                                            // first is used, for example "a.jpg , b.jpg" gives
                                            // "a.jpg".
                                            images = jsonObject.getString("featuredImage");
                                            ArrayList<String> ImageArray = new ArrayList<String>(
                                                    Arrays.asList(images.split("\\s*,\\s*")));
                                            String featuredImage = ImageArray.get(0);
                                            featuredImage.replaceAll(",", "");

                                            searchListingsBean.setFeature_image(featuredImage);
                                            // "id", "featuredImage", "isFeatured", "name", "area"
                                            // and "rating" are read with getString, so a row
                                            // without one of them throws JSONException and ends
                                            // the parse.
                                            searchListingsBean.setShowAll(jsonObject.getString("isFeatured"));
                                            if (jsonObject.has("iskeBadge")) {
                                                searchListingsBean.setIsCurated(jsonObject.getString("iskeBadge"));
                                            }
                                            if (jsonObject.has("distance")) {
                                                searchListingsBean.setDistance(jsonObject.getString("distance"));
                                            }
                                            if (jsonObject.has("slug")) {
                                                searchListingsBean.setEventSlug(jsonObject.getString("slug"));
                                            }

                                            // Only a "tickets" value of "1" marks the row as
                                            // ticketed; any other value, or no key, gives "0".
                                            if (jsonObject.has("tickets")) {
                                                if (jsonObject.getString("tickets").equalsIgnoreCase("1")) {
                                                    searchListingsBean.setIsTickets("1");
                                                } else {
                                                    searchListingsBean.setIsTickets("0");
                                                }
                                            } else {
                                                searchListingsBean.setIsTickets("0");
                                            }
                                            // org.json's getString turns a JSON null into the text
                                            // "null", so serviceName, groupByName and catID treat
                                            // "", "null" and a missing key alike and store "".
                                            if (jsonObject.has("serviceName")) {
                                                if (jsonObject.getString("serviceName").equalsIgnoreCase("")
                                                        || jsonObject.getString("serviceName").equalsIgnoreCase("null")) {
                                                    searchListingsBean.setServiceName("");
                                                } else {
                                                    searchListingsBean.setServiceName(jsonObject.getString("serviceName"));
                                                }
                                            } else {
                                                searchListingsBean.setServiceName("");
                                            }
                                            if (jsonObject.has("groupByName")) {
                                                String groupByName = jsonObject.getString("groupByName");
                                                if (groupByName.equalsIgnoreCase("")
                                                        || groupByName.equalsIgnoreCase("null")) {
                                                    searchListingsBean.setGroupByName("");
                                                } else {
                                                    searchListingsBean.setGroupByName(groupByName);
                                                }
                                            } else {
                                                searchListingsBean.setGroupByName("");
                                            }
                                            if (jsonObject.has("catID")) {
                                                String catID = jsonObject.getString("catID");
                                                if (catID.equalsIgnoreCase("")
                                                        || catID.equalsIgnoreCase("null")) {
                                                    searchListingsBean.setCatID("");
                                                } else {
                                                    searchListingsBean.setCatID(catID);
                                                }
                                            } else {
                                                searchListingsBean.setCatID("");
                                            }

                                            // Rows without a "bookingBtnLabel" get the default
                                            // button text "BOOK NOW".
                                            if (jsonObject.has("bookingBtnLabel")) {
                                                searchListingsBean.setButtonName(jsonObject.getString("bookingBtnLabel"));
                                            } else {
                                                searchListingsBean.setButtonName("BOOK NOW");
                                            }

                                            // The bean's service type is the listing type
                                            // requested for every row, while its item category
                                            // comes from the row's own "serviceType", defaulting
                                            // to "5". Click routing uses the item category.
                                            searchListingsBean.setServiceType(in.galnelix.utils.Constants.strListingType);
                                            if (jsonObject.has("eventDate")) {
                                                eventDate = jsonObject.getString("eventDate");
                                                searchListingsBean.setEventDate(eventDate);
                                            } else {
                                                searchListingsBean.setEventDate("");
                                            }
                                            if (jsonObject.has("eventTime")) {
                                                eventTime = jsonObject.getString("eventTime");
                                                searchListingsBean.setEventTime(eventTime);
                                            } else {
                                                searchListingsBean.setEventTime("");
                                            }
                                            searchListingsBean.setName(jsonObject.getString("name").trim());
                                            if (jsonObject.has("serviceType")) {
                                                searchListingsBean.setItemCategory(jsonObject.getString("serviceType"));
                                            } else {
                                                searchListingsBean.setItemCategory("5");
                                            }
                                            // As with serviceName, an empty or "null" area is
                                            // stored as "".
                                            if (jsonObject.getString("area").equalsIgnoreCase("")
                                                    || jsonObject.getString("area").equalsIgnoreCase("null")) {
                                                searchListingsBean.setArea("");
                                            } else {
                                                searchListingsBean.setArea(jsonObject.getString("area"));
                                            }
                                            // Any rating text containing "null", empty or not a
                                            // number becomes 0.
                                            try {
                                                if (!jsonObject.getString("rating").contains("null")) {
                                                    searchListingsBean.setRating(Float.parseFloat(jsonObject.getString("rating")));
                                                } else {
                                                    searchListingsBean.setRating(Float.parseFloat("0"));
                                                }
                                            } catch (NumberFormatException e) {
                                                searchListingsBean.setRating(Float.parseFloat("0"));
                                            }
                                            arraylist_SearchListingsBean.add(searchListingsBean);
                                        }
                                        // Shows the number of rows followed by two spaces and
                                        // "found", for example "12  found".
                                        tv_totalCount.setText(String.valueOf(jsonArray.length()) + "  found");

                                        // A new adapter and layout manager are set on each load.
                                        // The adapter is wrapped so that rows fade in over 4000 ms
                                        // with an overshoot curve.
                                        searchListingAdapter = new SearchListingsAdapter(SearchResultsActivity.this, arraylist_SearchListingsBean);
                                        searchResultsLM = new LinearLayoutManager(SearchResultsActivity.this, LinearLayoutManager.VERTICAL, false);
                                        rv_SearchResults.setLayoutManager(searchResultsLM);

                                        // Fade-in animation
                                        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(searchListingAdapter);
                                        alphaAdapter.setDuration(4000);
                                        alphaAdapter.setInterpolator(new OvershootInterpolator());

                                        rv_SearchResults.setAdapter(alphaAdapter);
                                        // The panels swap only after the adapter is attached, so
                                        // the list never shows stale rows.
                                        ll_progress.setVisibility(View.GONE);
                                        ll_mainLayout.setVisibility(View.VISIBLE);

                                        // OnItem ClickListener
                                        searchListingAdapter.setOnItemClickListener(new SearchListingsAdapter.ClickListener() {
                                            @Override
                                            public void onItemClick(int position, View v) {
                                                searchListingsBean = arraylist_SearchListingsBean.get(position);

                                                // Item category "2" or "3" opens listing details as
                                                // "classes", "1" as "schools". Anything else,
                                                // including the default "5", opens event details
                                                // with the row id as "eventID".
                                                if (searchListingsBean.getItemCategory().equalsIgnoreCase("2") || searchListingsBean.getItemCategory().equalsIgnoreCase("3")) {
                                                    Intent in = new Intent(SearchResultsActivity.this, ListingDetailsActivity.class);
                                                    in.putExtra("listingID", searchListingsBean.getListing_id());
                                                    in.putExtra("listingName", searchListingsBean.getName());
                                                    in.putExtra("type", "classes");
                                                    startActivity(in);

                                                } else {
                                                    if (searchListingsBean.getItemCategory().equalsIgnoreCase("1")) {
                                                        Intent in = new Intent(SearchResultsActivity.this, ListingDetailsActivity.class);
                                                        in.putExtra("listingID", searchListingsBean.getListing_id());
                                                        in.putExtra("listingName", searchListingsBean.getName());
                                                        in.putExtra("type", "schools");
                                                        startActivity(in);

                                                    } else {
                                                        Intent in = new Intent(SearchResultsActivity.this, EventDetailsActivity.class);
                                                        in.putExtra("eventID", searchListingsBean.getListing_id());
                                                        in.putExtra("type", "events");
                                                        startActivity(in);
                                                    }
                                                }

                                            }
                                        });

                                    } else {
                                        // With no rows, the filter section stays visible only when
                                        // filters are applied, so the user can still loosen them.
                                        // Sorting is hidden and the count reads "0  found".
                                        if (!appliedFilters()) {
                                            ll_filterSection.setVisibility(View.GONE);
                                        } else {
                                            ll_filterSection.setVisibility(View.VISIBLE);
                                        }
                                        ll_sortSection.setVisibility(View.GONE);
                                        tv_totalCount.setText(String.valueOf(jsonArray.length()) + "  found");
                                        // A reply's "alert" object fills the no-result card with
                                        // its title and body, and hides the progress panel.
                                        if (object.has("alert")) {
                                            JSONObject alertObj = object.getJSONObject("alert");
                                            ll_progress.setVisibility(View.GONE);
                                            ll_noResultContent.setVisibility(View.VISIBLE);
                                            txt_noResultTitle.setText(alertObj.getString("title"));
                                            txt_noResultTitle.setTypeface(FontManager.getTypeface(SearchResultsActivity.this, "OpenSans-Regular.ttf"));
                                            txt_desc.setText(alertObj.getString("body"));
                                            txt_desc.setTypeface(FontManager.getTypeface(SearchResultsActivity.this, "OpenSans-Regular.ttf"));
                                            // The optional "btnInfo" sets the card button's label.
                                            // Its urlType "webView" opens permLink in
                                            // CommonWebViewActivity and "inApp" opens
                                            // AddPostActivity; other types do nothing when tapped.
                                            if (alertObj.has("btnInfo")) {
                                                final JSONObject btnInfoObj = alertObj.getJSONObject("btnInfo");
                                                txt_getStarted.setText(btnInfoObj.getString("label"));
                                                txt_getStarted.setTypeface(FontManager.getTypeface(SearchResultsActivity.this, "OpenSans-Regular.ttf"));
                                                txt_getStarted.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            if (btnInfoObj.getString("urlType").equalsIgnoreCase("webView")) {
                                                                Intent webIntent = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                                                                webIntent.putExtra("serviceType", "");
                                                                webIntent.putExtra("URL", btnInfoObj.getString("permLink"));
                                                                startActivity(webIntent);

                                                            } else if (btnInfoObj.getString("urlType").equalsIgnoreCase("inApp")) {
                                                                Intent in = new Intent(SearchResultsActivity.this, AddPostActivity.class);
                                                                startActivity(in);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }


                                                    }
                                                });

                                            }


                                        }
                                    }
                                } else {
                                    // A non-success msg hides the progress panel and shows the
                                    // error panels.
                                    in.galnelix.utils.Constants.sortFilter = "";
                                    ll_progress.setVisibility(View.GONE);
                                    ll_errorMessage.setVisibility(View.VISIBLE);
                                    ll_noResults.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                // A JSONException is only logged, and the panels stay as the reply
                                // left them.
                                e.printStackTrace();
                                in.galnelix.utils.Constants.sortFilter = "";
                            } finally {
                                in.galnelix.utils.Constants.sortFilter = "";
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] raw, Throwable error) {
                            try {
                                // The sort choice is cleared on network failure too, so a failed
                                // sorted request does not leave the sort in place for the next
                                // load. The error shows as for a non-success reply.
                                in.galnelix.utils.Constants.sortFilter = "";
                                ll_progress.setVisibility(View.GONE);
                                ll_errorMessage.setVisibility(View.VISIBLE);
                                ll_noResults.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                in.galnelix.utils.Constants.sortFilter = "";
                                ex.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Finishing before starting sign-in removes this screen, so back from sign-in
                    // does not return to it.
                    Intent probe = new Intent(this, SigninActivity.class);
                    finish();
                    startActivity(probe);
                }

            } catch (Exception ex) {
                // Any other exception while building the request clears the sort so it is not sent
                // again.
                in.galnelix.utils.Constants.sortFilter = "";
            }

        }

    }
    //endregion

    private void resetFilters() {
        // Clears the keyword and all filters, but not the listing type, sort or city, and shows
        // the search logo.
        in.galnelix.utils.Constants.strSearchQuery = "";
        in.galnelix.utils.Constants.strCategoryFilter = "";
        in.galnelix.utils.Constants.strAreaFilter = "";
        in.galnelix.utils.Constants.strEventTypeFilter = "";
        in.galnelix.utils.Constants.streStartDate = "";
        in.galnelix.utils.Constants.streEndDate = "";
        in.galnelix.utils.Constants.strAgeGroupFilter = "";
        in.galnelix.utils.Constants.applyFilter = false;
        ll_searchlogo.setVisibility(View.VISIBLE);
    }

    private void toggleView() {
        // The clear-all control and its separator are shown only while a keyword is in effect,
        // since clear-all mainly removes the keyword.
        if (!in.galnelix.utils.Constants.strSearchQuery.equals("")) {
            ll_clearAll.setVisibility(View.VISIBLE);
            ll_separator.setVisibility(View.VISIBLE);
        } else {
            ll_clearAll.setVisibility(View.GONE);
            ll_separator.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        // Maps listing type to title: "0" events, "1" schools, "2" or "3" activities, and anything
        // else, such as "" after a back press, the app name.
        if (in.galnelix.utils.Constants.strListingType.equalsIgnoreCase("0")) {
            txt_title.setText(getString(R.string.events));
        } else if (in.galnelix.utils.Constants.strListingType.equalsIgnoreCase("1")) {
            txt_title.setText(getString(R.string.schools));
        } else if (in.galnelix.utils.Constants.strListingType.equalsIgnoreCase("2")
                || in.galnelix.utils.Constants.strListingType.equalsIgnoreCase("3")) {
            txt_title.setText(getString(R.string.activities));
        } else {
            txt_title.setText(getString(R.string.app_name));
        }

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Every drawer choice starts from cleared filters; the cases below then set only what
        // their destination needs.
        resetFilters();
        switch (id) {
            case R.id.nav_home:
                Intent mInt = new Intent(getApplicationContext(), HomeActivity.class);
                // CLEAR_TOP reuses a HomeActivity already in the task and closes the screens above
                // it.
                mInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setDefaults();
                in.galnelix.utils.Constants.isFeatured = "0";
                in.galnelix.utils.Constants.featured = "";
                in.galnelix.utils.Constants.strSearchQuery = "";
                startActivity(mInt);
                finish();
                break;

            case R.id.nav_shareApp:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "GalneLix Android App");
                sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.GalneLixPlayLink);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.nav_rateApp:
                // Opens the app's store page; ActivityNotFoundException, thrown when no app
                // handles market links, is caught and only logged.
                Intent appInt = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.galnelix"));
                try {
                    startActivity(appInt);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.nav_downloads:
                Intent downloadCenterInt = new Intent(Intent.ACTION_VIEW, Uri.parse(in.galnelix.utils.Constants.DownloadCenter));
                startActivity(downloadCenterInt);
                break;
            // Summer camps and fun places reopen this screen with preset filters. Summer camps use
            // type "0" and category "23"; fun places use type "2" and categories "36,29". The
            // current instance finishes, and the new instance reads these values from Constants in
            // onCreate.
            case R.id.nav_summerCamps:
                in.galnelix.utils.Constants.strAreaFilter = "0";
                in.galnelix.utils.Constants.strListingType = "0";
                in.galnelix.utils.Constants.strCategoryFilter = "23";
                in.galnelix.utils.Constants.strSearchQuery = "";
                in.galnelix.utils.Constants.strCategory = "";

                Intent mIntent6 = new Intent(getApplicationContext(), SearchResultsActivity.class);
                mIntent6.putExtra("keyword", "");
                finish();
                startActivity(mIntent6);
                break;
            // Classes, events and schools reopen this screen with listing types "2", "0" and "1",
            // with area and category "0" and featured flags cleared.
            case R.id.nav_classes:
                in.galnelix.utils.Constants.strAreaFilter = "0";
                in.galnelix.utils.Constants.strCategoryFilter = "0";
                in.galnelix.utils.Constants.strListingType = "2";
                in.galnelix.utils.Constants.isFeatured = "0";
                in.galnelix.utils.Constants.featured = "";
                in.galnelix.utils.Constants.strSearchQuery = "";
                in.galnelix.utils.Constants.isGlobal = "0";
                Intent mIntent7 = new Intent(getApplicationContext(), SearchResultsActivity.class);
                mIntent7.putExtra("keyword", "");
                finish();
                startActivity(mIntent7);
                break;
            // Services, blog and store open CommonWebViewActivity with a label and URL, and close
            // this screen.
            case R.id.nav_services:
                Intent mIntent8 = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                mIntent8.putExtra("serviceType", "services");
                mIntent8.putExtra("URL", Constants.ServicesURL);
                finish();
                startActivity(mIntent8);
                break;
            case R.id.nav_blog:
                Intent mIntent9 = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                mIntent9.putExtra("serviceType", "blog");
                mIntent9.putExtra("URL", Constants.BlogURL);
                finish();
                startActivity(mIntent9);
                break;
            case R.id.nav_store:
                Intent mIntent10 = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                mIntent10.putExtra("serviceType", "store");
                mIntent10.putExtra("URL", Constants.GalneLixStore);
                finish();
                startActivity(mIntent10);

                break;
            case R.id.nav_events:
                in.galnelix.utils.Constants.strAreaFilter = "0";
                in.galnelix.utils.Constants.strCategoryFilter = "0";
                in.galnelix.utils.Constants.strListingType = "0";
                in.galnelix.utils.Constants.isFeatured = "0";
                in.galnelix.utils.Constants.featured = "";
                in.galnelix.utils.Constants.strSearchQuery = "";
                in.galnelix.utils.Constants.isGlobal = "0";
                Intent mIntent36 = new Intent(getApplicationContext(), SearchResultsActivity.class);
                mIntent36.putExtra("keyword", "");
                finish();
                startActivity(mIntent36);
                break;
            // About and terms do not finish this screen, so back returns to the results.
            case R.id.nav_about:
                Intent mIntent2 = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                mIntent2.putExtra("serviceType", "about");
                mIntent2.putExtra("URL", Constants.AboutURL);
                startActivity(mIntent2);
                break;
            case R.id.nav_terms:
                Intent mIntent3 = new Intent(getApplicationContext(), CommonWebViewActivity.class);
                mIntent3.putExtra("serviceType", "terms & privacy");
                mIntent3.putExtra("URL", Constants.TermsURL);
                startActivity(mIntent3);
                break;
            case R.id.nav_schools:
                in.galnelix.utils.Constants.strAreaFilter = "0";
                in.galnelix.utils.Constants.strCategoryFilter = "0";
                in.galnelix.utils.Constants.strListingType = "1";
                in.galnelix.utils.Constants.isFeatured = "0";
                in.galnelix.utils.Constants.featured = "";
                in.galnelix.utils.Constants.strSearchQuery = "";
                in.galnelix.utils.Constants.isGlobal = "0";
                Intent mIntent37 = new Intent(getApplicationContext(), SearchResultsActivity.class);
                mIntent37.putExtra("keyword", "");
                finish();
                startActivity(mIntent37);
                break;
            case R.id.nav_funPlaces:
                in.galnelix.utils.Constants.strAreaFilter = "0";
                in.galnelix.utils.Constants.strListingType = "2";
                in.galnelix.utils.Constants.strCategoryFilter = "36,29";
                in.galnelix.utils.Constants.strSearchQuery = "";
                in.galnelix.utils.Constants.strCategory = "";

                Intent mIntent71 = new Intent(getApplicationContext(), SearchResultsActivity.class);
                mIntent71.putExtra("keyword", "");
                finish();
                startActivity(mIntent71);
                break;
            case R.id.nav_feedback:
                Intent mIntent5 = new Intent(getApplicationContext(), FeedbackActivity.class);
                setDefaults();
                in.galnelix.utils.Constants.isFeatured = "0";
                in.galnelix.utils.Constants.featured = "";
                in.galnelix.utils.Constants.strSearchQuery = "";
                startActivity(mIntent5);
                break;
            // Swaps to the guest menu first. Without a stored "userId", sign-in opens with
            // "HomeActivity" as activityName; otherwise this screen restarts with cleared filters.
            case R.id.nav_login:
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_home_drawer);
                menu = navigationView.getMenu();
                if (!sharedPref.contains("userId")) {
                    in.galnelix.utils.Constants.activityName = "HomeActivity";
                    startActivity(signIn);
                } else {
                    restartActivity();
                }

                break;
            // Feeds, inbox, payments, tickets and alerts reset filters with setDefaults, clear the
            // featured flags and keyword, then open their screen. Only the tickets item leaves
            // this screen open.
            case R.id.nav_myFeeds:
                Intent probe2 = new Intent(this, MyPostsActivity.class);
                setDefaults();
                in.galnelix.utils.Constants.isFeatured = "0";
                in.galnelix.utils.Constants.featured = "";
                in.galnelix.utils.Constants.strSearchQuery = "";
                startActivity(probe2);
                finish();

                break;

            case R.id.nav_myInbox:
                Intent inbox = new Intent(getApplicationContext(), InboxActivity.class);
                finish();
                setDefaults();
                in.galnelix.utils.Constants.isFeatured = "0";
                in.galnelix.utils.Constants.featured = "";
                in.galnelix.utils.Constants.strSearchQuery = "";
                startActivity(inbox);
                break;

            case R.id.nav_myPayments:
                Intent pay = new Intent(getApplicationContext(), MyPaymentsActivity.class);
                finish();
                setDefaults();
                in.galnelix.utils.Constants.isFeatured = "0";
                in.galnelix.utils.Constants.featured = "";
                in.galnelix.utils.Constants.strSearchQuery = "";
                startActivity(pay);
                break;
            case R.id.nav_myTickets:
                Intent myTicketIntent = new Intent(getApplicationContext(), MyTicketsActivity.class);
                startActivity(myTicketIntent);
                setDefaults();
                in.galnelix.utils.Constants.isFeatured = "0";
                in.galnelix.utils.Constants.featured = "";
                in.galnelix.utils.Constants.strSearchQuery = "";
                break;
            case R.id.nav_myAlerts:
                Intent alerts = new Intent(getApplicationContext(), UserAlertsActivity.class);
                finish();
                setDefaults();
                in.galnelix.utils.Constants.isFeatured = "0";
                in.galnelix.utils.Constants.featured = "";
                in.galnelix.utils.Constants.strSearchQuery = "";
                startActivity(alerts);
                break;
            // Logout asks for confirmation in a dialog that back cannot dismiss.
            case R.id.nav_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you wish to logout?");
                builder.setCancelable(false);
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // "No" re-inflates the signed-in menu before closing the dialog.
                                navigationView.getMenu().clear();
                                navigationView.inflateMenu(R.menu.activity_home_drawer_login);
                                menu = navigationView.getMenu();


                                dialog.cancel();
                            }
                        });
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // These values are read before clear() so they can be written
                                // back: the device ids and token, the two first-run flags and the
                                // city.
                                String auserId = sharedPref.getString("auserId", "");
                                String devToken = sharedPref.getString("deviceToken", "");
                                String deviceId = sharedPref.getString("deviceId", "");
                                Boolean isFirst = sharedPref.getBoolean("isFirst", false);
                                Boolean isNew = sharedPref.getBoolean("isNew", false);

                                // The city keys are kept too, so the chosen city survives
                                // logout.
                                String strCityID = sharedPref.getString("strCityID", "");
                                String strCityName = sharedPref.getString("strCityName", "");
                                // The clear is committed on its own, and the kept values are
                                // written and committed after it.
                                editor.clear();
                                editor.commit();
                                editor.putString("auserId", auserId);
                                editor.putString("deviceToken", devToken);
                                editor.putString("deviceId", deviceId);
                                editor.putBoolean("isFirst", isFirst);
                                editor.putBoolean("isNew", isNew);
                                editor.putString("strCityID", strCityID);
                                editor.putString("strCityName", strCityName);
                                editor.commit();
                                in.galnelix.utils.Constants.isGlobal = "0";

                                // CLEAR_TOP together with finish() leaves sign-in on top, with
                                // this screen closed.
                                Intent probe = new Intent(SearchResultsActivity.this, SigninActivity.class);
                                probe.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(probe);
                                finish();
                            }

                        });

                // The dialog is kept in d once shown.
                d = builder.create();
                d.setTitle("LOGOUT");
                d.show();
                break;
        }

        // The drawer closes after every choice, including those that closed this screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Relaunches with the current intent, which onNewIntent keeps up to date. finish() only
     * schedules the close, and the new instance's onCreate runs after this method returns, so it
     * reads the filters that resetFilters cleared.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        resetFilters();
        startActivity(intent);
    }

    /**
     * Same relaunch without clearing filters. Clear-all uses it after clearing only the keyword,
     * sort and applyFilter itself.
     */
    public void restartActivity1() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the place-picker request with RESULT_OK reloads, using the keyword in Constants.
        // Other results go to the superclass.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            query = in.galnelix.utils.Constants.strSearchQuery;
            LoadSearchResults(query);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
