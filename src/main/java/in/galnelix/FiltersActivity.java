/*
 * Builds a tabbed filter screen (area, category, event type, age, date) for the signed-in user and
 * fills its lists from one GET request. The chosen filters are kept in static fields of Constants,
 * which outlive the screen. onCreate checks the session, wires the views and tab specs, then calls
 * GetAllFiltersList, whose response handler attaches adapters to the lists. The launching intent
 * picks one of two modes: in normal mode Apply and Clear set the Constants.applyFilter and
 * clearFilter flags and close the screen, while in edit mode the alert name can be changed and
 * Save posts the filters through UpdateAlert. resetFilters puts the filter fields back to their
 * defaults and runs on Clear, on leaving in edit mode, and after a successful update.
 */
package in.galnelix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.AgeGroupAdapter;
import in.galnelix.adapters.AreaAdapter;
import in.galnelix.adapters.CategoryAdapter;
import in.galnelix.adapters.EventTypeAdapter;
import in.galnelix.beans.AreaBean;
import in.galnelix.beans.NameValueBean;
import in.galnelix.beans.ServicesListBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TabActivity so getTabHost() returns the host whose tab indexes 0 to 4 tabHandler
 * switches between; onCreate adds the tabs in the order Area, Category, Event Type, Age, Date.
 */
public class FiltersActivity extends TabActivity {

    /**
     * Tab buttons plus the Apply and Clear buttons; in edit mode Apply is relabelled SAVE FILTERS
     * and Clear is hidden.
     */
    Button btn_Area,btn_Category,btn_eventType,btn_age,btn_date,btn_ApplyFilters, btn_ClearFilters;
    ListView rv_AreaFilterrType;
    ImageView img_editFilters;
    ListView rv_CategoryFilter;
    ListView rv_eventTypeFilter;
    ListView rv_ageFilter;
    /**
     * Marker icons; each tab switch shows the one under the selected button and hides the other
     * four.
     */
    ImageView iv_category,iv_age,iv_area,iv_eventType,iv_date;
    private Activity activity;
    TextView txt_selectedRange;
    TabHost tabHost;
    private NetworkInfo netinfo = null;
    private NetworkInfo wifiinfo = null;
    /**
     * Launch extras. isEdit is compared as text to "true" and "false", and any other value makes
     * the Apply button do nothing. alertID and alertName feed UpdateAlert, and alertName can also
     * change through showNameAlert.
     */
    private String isEdit = "false", alertID = "", alertName = "";

    /**
     * Background containers of the tab buttons, plus ll_dateRangePicker, which opens the date
     * picker, and ll_advanceFilters, which is shown only for listing type "0".
     */
    LinearLayout ll_area, ll_category, ll_age, ll_eventType, ll_datePicker, ll_dateRangePicker, ll_advanceFilters;
    EventTypeAdapter eventTypeAdapter;
    AgeGroupAdapter ageGroupAdapter;
    AreaAdapter areaAdapter;
    CategoryAdapter categoryAdapter;
    ImageView iv_Back;
    /**
     * Progress dialog shared by GetAllFiltersList and UpdateAlert; each assigns a new one, and
     * their callbacks cancel whichever dialog the field holds at that moment.
     */
    ProgressDialog pd;
    SharedPreferences sharedPref = null;
    TextView tv_FilterHeader;
    /**
     * Last parsed area; each loop pass overwrites it before adding it to arraylist_areas.
     */
    AreaBean areaBean;
    EditText et_SearchBar;
    /**
     * Used for the event-type list and then reassigned to a new list for the age-group list, so
     * the second parse leaves the list already handed to the event-type adapter unchanged.
     */
    private ArrayList<NameValueBean> arrayList_nameValueBean;
    ServicesListBean servicesListBean;
    ArrayList<AreaBean> arraylist_areas;
    private ArrayList<ServicesListBean> arrayList_serviceListBean;
    private NameValueBean nameValueBean;

    private InputMethodManager imm;

    /**
     * Returns true only when the "userId" key exists and both "userId" and "profileSlug" hold
     * non-empty strings; a missing "profileSlug" reads as "" and so also gives false.
     */
    public boolean checkSession(){
        Boolean bool = false;
        if(sharedPref.contains("userId")){
            if(!sharedPref.getString("userId","").isEmpty() &&  !sharedPref.getString("profileSlug","").isEmpty()){
                return true;
            }else{
                return false;
            }
        }
        return bool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below runs inside one try whose catch ignores every exception, so a failure
        // part way leaves the screen with only the steps before it done.
        try {
            setContentView(R.layout.activity_filters);
            ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            netinfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifiinfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Session values are read from the private "GalneLixPref" file; checkSession reads
            // this field, so it must be assigned before that call.
            sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
            // With no session this starts sign-in, calls finish() and returns without building
            // the views or sending the filter request. finish() only takes effect
            // after onCreate returns.
            if(!checkSession()){
                // CLEAR_TOP means that if a sign-in activity is already in the task, it is brought
                // forward and the activities above it are closed.
                Intent intent=new Intent(getApplicationContext(),SigninActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
            btn_Area = (Button) findViewById(R.id.btn_Area);
            btn_Category = (Button) findViewById(R.id.btn_Category);
            btn_eventType = (Button) findViewById(R.id.btn_eventType);
            btn_age = (Button) findViewById(R.id.btn_age);
            btn_date = (Button) findViewById(R.id.btn_date);

            // The four option lists; GetAllFiltersList attaches their adapters only after the
            // response arrives.
            rv_AreaFilterrType = (ListView) findViewById(R.id.rv_AreaFilter);
            rv_CategoryFilter = (ListView) findViewById(R.id.rv_CategoryFilter);
            rv_ageFilter = (ListView) findViewById(R.id.rv_ageFilter);
            rv_eventTypeFilter = (ListView) findViewById(R.id.rv_eventTypeFilter);
            txt_selectedRange = (TextView) findViewById(R.id.txt_selectedRange);
            tv_FilterHeader = (TextView) findViewById(R.id.tv_FilterHeader);

            btn_ApplyFilters = (Button) findViewById(R.id.btn_ApplyFilters);
            btn_ClearFilters = (Button) findViewById(R.id.btn_ClearFilters);
            iv_Back = (ImageView) findViewById(R.id.img_BackFilters);
            iv_category = (ImageView) findViewById(R.id.iv_category);
            iv_area = (ImageView) findViewById(R.id.iv_area);
            iv_eventType = (ImageView) findViewById(R.id.iv_eventType);
            iv_age = (ImageView) findViewById(R.id.iv_age);
            iv_date = (ImageView) findViewById(R.id.iv_date);
            img_editFilters = (ImageView) findViewById(R.id.img_editFilters);
            et_SearchBar = (EditText) findViewById(R.id.et_SearchBar);

            ll_area = (LinearLayout) findViewById(R.id.ll_area);
            ll_category = (LinearLayout) findViewById(R.id.ll_category);
            ll_age = (LinearLayout) findViewById(R.id.ll_age);
            ll_eventType = (LinearLayout) findViewById(R.id.ll_eventType);
            ll_datePicker = (LinearLayout) findViewById(R.id.ll_datePicker);
            ll_dateRangePicker = (LinearLayout) findViewById(R.id.ll_dateRangePicker);
            ll_advanceFilters = (LinearLayout) findViewById(R.id.ll_advanceFilters);

            // Extras are optional; without a bundle the screen stays in normal mode with an empty
            // alert id and name.
            tabHost = getTabHost();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null){
                // The defaults match the field initialisers, so a bundle missing a key keeps that
                // key's normal-mode value.
                isEdit = bundle.getString("isEdit", "false");
                alertID = bundle.getString("alertID", "");
                alertName = bundle.getString("alertName", "");
            }
            // Edit mode shows the alert's name in the header, relabels Apply as SAVE FILTERS,
            // hides Clear and shows the rename icon.
            if(isEdit.equalsIgnoreCase("true")){
                img_editFilters.setVisibility(View.VISIBLE);
                btn_ApplyFilters.setText("SAVE FILTERS");
                btn_ClearFilters.setVisibility(View.GONE);
                tv_FilterHeader.setText(alertName);
            }

            // Shown here only for listing type "0"; the response handler also hides it for every
            // other type.
            if(Constants.strListingType.equalsIgnoreCase("0")) {
                ll_advanceFilters.setVisibility(View.VISIBLE);
            }

            img_editFilters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNameAlert();
                }
            });

            // Shows any dates already held in Constants from an earlier visit. With both set the
            // text is "start to end", with one set just that date, and with neither the label is
            // hidden. These are the raw year-month-day strings, not the "From ... To ..." text the
            // picker writes.
            if(!Constants.streEndDate.equalsIgnoreCase("") && !Constants.streStartDate.equalsIgnoreCase("")){
                txt_selectedRange.setVisibility(View.VISIBLE);
                txt_selectedRange.setText(Constants.streStartDate + " to " + Constants.streEndDate);
            } else if(!Constants.streStartDate.equalsIgnoreCase("")){
                txt_selectedRange.setVisibility(View.VISIBLE);
                txt_selectedRange.setText(Constants.streStartDate);
            } else if(!Constants.streEndDate.equalsIgnoreCase("")){
                txt_selectedRange.setVisibility(View.VISIBLE);
                txt_selectedRange.setText(Constants.streEndDate);
            } else {
                txt_selectedRange.setVisibility(View.GONE);
            }
            // setTabs runs before the tabs exist; it only styles the buttons so Area looks
            // selected, matching tab 0, which the host shows first after the first addTab.
            setTabs();
            // The tabs are added in this order, which gives the indexes 0 (Area) to 4 (Date) that
            // tabHandler passes to setCurrentTab; reordering them breaks that mapping.
            TabHost.TabSpec spec2 = tabHost.newTabSpec("Area");
            spec2.setIndicator("Area");
            spec2.setContent(R.id.ll_tab2);

            TabHost.TabSpec spec3 = tabHost.newTabSpec("Category");
            spec3.setIndicator("Category");
            spec3.setContent(R.id.ll_categoryTab);

            TabHost.TabSpec spec4 = tabHost.newTabSpec("Event Type");
            spec4.setIndicator("Event Type");
            spec4.setContent(R.id.ll_eventTypeTab);

            TabHost.TabSpec spec5 = tabHost.newTabSpec("Age");
            spec5.setIndicator("Age");
            spec5.setContent(R.id.ll_ageTab);

            TabHost.TabSpec spec6 = tabHost.newTabSpec("Date");
            spec6.setIndicator("Date");
            spec6.setContent(R.id.ll_dateRangeTab);

            tabHost.addTab(spec2);
            tabHost.addTab(spec3);
            tabHost.addTab(spec4);
            tabHost.addTab(spec5);
            tabHost.addTab(spec6);

            ll_dateRangePicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calendar.getInstance() is the current time; it is passed to setMinDate, so
                    // the picker's earliest selectable date is now.
                    Calendar c = Calendar.getInstance();

                    final SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                            new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                                @Override
                                public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                           int yearStart, int monthStart,
                                                           int dayStart, int yearEnd,
                                                           int monthEnd, int dayEnd) {
                                    // Each month is raised by one before formatting, and no field
                                    // is zero-padded. For example, year Y, monthStart 0 and
                                    // dayStart 5 give the label "From 5/1/Y ..." and startDate
                                    // "Y-1-5".
                                    monthStart = monthStart + 1;
                                    monthEnd = monthEnd + 1;
                                    String date = "From " + dayStart + "/" + monthStart + "/" + yearStart + " To " + dayEnd + "/" + monthEnd + "/" + yearEnd;
                                    String startDate = String.valueOf(yearStart) + "-" + monthStart + "-" + dayStart;
                                    String endDate = String.valueOf(yearEnd) + "-" + monthEnd + "-" + dayEnd;
                                    txt_selectedRange.setVisibility(View.VISIBLE);
                                    txt_selectedRange.setText(date);
                                    // Only the dates are written to Constants here; they stay
                                    // there after this screen closes unless resetFilters clears
                                    // them.
                                    Constants.streStartDate = startDate;
                                    Constants.streEndDate = endDate;
                                }
                            });
                    smoothDateRangePickerFragment.setMinDate(c);
                    smoothDateRangePickerFragment.setAccentColor(getResources().getColor(R.color.colorPrimary));
                    smoothDateRangePickerFragment.show(getFragmentManager(), "Datepickerdialog");
                }
            });

            // With no connection, a non-cancelable alert is shown and no request is sent, so the
            // lists stay without adapters; the buttons below are still wired.
            if (ConnectivityReceiver.isConnected()) {
                GetAllFiltersList();
            } else {
                Dialog dialog = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", this);
                dialog.setCancelable(false);
                dialog.show();
            }

            btn_ApplyFilters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Normal mode sets applyFilter true and clearFilter false, then closes,
                    // leaving the current selections in Constants.
                    if(isEdit.equalsIgnoreCase("false")){
                        Constants.applyFilter = true;
                        Constants.clearFilter = false;
                        finish();
                    } else if(isEdit.equalsIgnoreCase("true")){
                        if(!alertID.isEmpty()) {
                            UpdateAlert(alertID);
                        }
                    }
                }
            });

            btn_ClearFilters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both flags are set true and the filter fields are reset before closing, so
                    // Clear also counts as an apply, with nothing selected.
                    Constants.clearFilter = true;
                    Constants.applyFilter = true;
                    resetFilters();
                    finish();
                }
            });

            iv_Back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode the back icon discards the edited filters by resetting them; in
                    // normal mode it closes and keeps them. Neither case touches applyFilter or
                    // clearFilter.
                    if(isEdit.equalsIgnoreCase("true")){
                        resetFilters();
                        finish();
                    } else {
                        finish();
                    }
                }
            });
        } catch (Exception ignored){ }
    }

    /**
     * Lets the user rename the alert in edit mode. The new name only updates alertName and the
     * header; it reaches the server when Save calls UpdateAlert.
     */
    private void showNameAlert(){
        final AlertDialog.Builder final_uAlert = new AlertDialog.Builder(FiltersActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View uAlertView = inflater.inflate(R.layout.alertnamepopup, null);
        final_uAlert.setView(uAlertView).setCancelable(false);
        final EditText et_alertName = (EditText) uAlertView.findViewById(R.id.et_alertName);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard at once with SHOW_FORCED, and again on every focus change of
        // the name field.
        imm.showSoftInput(et_alertName, InputMethodManager.SHOW_FORCED);
        final ImageView closeIcon = (ImageView) uAlertView.findViewById(R.id.iv_close);
        final Button btn_OK = (Button) uAlertView.findViewById(R.id.btn_ok);
        final TextView textView_lblNameAlert = (TextView) uAlertView.findViewById(R.id.lbl_nameAlert);
        textView_lblNameAlert.setText("Edit Your Alert Name");
        final AlertDialog cAlert = final_uAlert.create();
        // Setting cancelable on the created dialog overrides the builder's false, so the back key
        // can dismiss this dialog and keep the old name.
        cAlert.setCancelable(true);
        cAlert.show();
        // The field is prefilled with the current name; gaining focus selects all of its text, so
        // typing replaces it.
        et_alertName.setText(alertName);
        et_alertName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    EditText thisTxtBox = (EditText)view;
                    thisTxtBox.selectAll();
                }
                imm.showSoftInput(et_alertName, InputMethodManager.SHOW_FORCED);
            }
        });

        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is refused with an error on the field and the
                // dialog stays open; otherwise the trimmed text becomes alertName.
                if(!et_alertName.getEditableText().toString().trim().isEmpty()){
                    alertName = et_alertName.getEditableText().toString().trim();
                    cAlert.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_FilterHeader.setText(alertName);
                        }
                    });
                } else {
                    et_alertName.setError("Please give a name to your alert");
                    et_alertName.requestFocus();
                }

            }
        });

        // Closing with the icon leaves alertName and the header unchanged.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cAlert.dismiss();
            }
        });
    }

    /**
     * Restores the default filter values: area and category become "0", and event type, dates, age
     * group and search query become empty. Neither applyFilter nor clearFilter is touched, so
     * callers set those themselves.
     */
    private void resetFilters(){
        Constants.strAreaFilter = "0";
        Constants.strCategoryFilter = "0";
        Constants.strEventTypeFilter = "";
        Constants.streStartDate="";
        Constants.streEndDate="";
        Constants.strAgeGroupFilter = "";
        Constants.strSearchQuery = "";
    }

    /**
     * Styles the Area tab as selected (filter background, accent text, visible marker) and the
     * other four as unselected. It does not change the current tab, so tabHandler calls
     * setCurrentTab(0) before it.
     */
    private void setTabs() {
        btn_Area.setSelected(true);
        ll_area.setBackgroundColor(getResources().getColor(R.color.fllterBG));
        iv_area.setVisibility(View.VISIBLE);
        btn_Area.setTextColor(getResources().getColor(R.color.colorHeaderRightText));

        btn_Category.setSelected(false);
        btn_age.setSelected(false);
        btn_date.setSelected(false);
        btn_eventType.setSelected(false);
        ll_eventType.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
        ll_category.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
        ll_age.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
        ll_datePicker.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
        btn_eventType.setTextColor(Color.BLACK);
        btn_age.setTextColor(Color.BLACK);
        btn_date.setTextColor(Color.BLACK);
        btn_Category.setTextColor(Color.BLACK);

        iv_eventType.setVisibility(View.GONE);
        iv_age.setVisibility(View.GONE);
        iv_category.setVisibility(View.GONE);
        iv_date.setVisibility(View.GONE);
    }

    /**
     * Loads filter options for the city in Constants.strCityID. The progress dialog is shown first
     * and is cancelled in the success finally block, in onFailure, or in the catch if building the
     * request throws. The area and category lists are recreated on each call, so a repeated load
     * starts from empty lists.
     */
    public void GetAllFiltersList() {
        pd = ProgressDialog.show(this, "", "Loading");
        try {
            arraylist_areas = new ArrayList<AreaBean>();
            arrayList_serviceListBean = new ArrayList<ServicesListBean>();
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            params.add("city", Constants.strCityID);
            params.add("platform", Constants.device);

            // A 9000 ms timeout; the "key" header carries Constants.sitekey on this request.
            client.setTimeout(9000);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.GetFiltersList, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Everything is read from the "data" object. If it or "subAreas" is missing,
                    // or an entry lacks a field, the JSONException stops parsing at that point and
                    // only the dialog is cancelled.
                    String response = new String(responseBody);
                    try {
                        JSONObject dataObject = new JSONObject(response).getJSONObject("data");
                        JSONArray subAreas_data = dataObject.getJSONArray("subAreas");

                        for (int i = 0; i < subAreas_data.length(); i++) {
                            JSONObject object = subAreas_data.getJSONObject(i);
                            areaBean = new AreaBean(object.getString("id"), object.getString("areaName"), false);

                            arraylist_areas.add(areaBean);
                        }

                        areaAdapter = new AreaAdapter(FiltersActivity.this, R.layout.area_list_item, arraylist_areas);
                        // The list is looked up again by the same id used in onCreate before its
                        // adapter is attached.
                        rv_AreaFilterrType = (ListView) findViewById(R.id.rv_AreaFilter);
                        rv_AreaFilterrType.setAdapter(areaAdapter);

                        // The category source depends on listing type: "1" reads "schoolservices",
                        // "2" and "3" read "classservices", and "0" reads "eventcategories" with
                        // "id" and "eventType" as id and name. Type "1" attaches an adapter even
                        // when its key is absent, so the list shows empty; the other types attach
                        // one only when the key exists. Any other type hides the event-type
                        // container.
                        if (Constants.strListingType.equalsIgnoreCase("1")) {
                            Boolean hasValue = dataObject.has("schoolservices");
                            if (hasValue) {
                                JSONArray jsonArray_Services = dataObject.getJSONArray("schoolservices");
                                for (int i = 0; i < jsonArray_Services.length(); i++) {
                                    JSONObject object = jsonArray_Services.getJSONObject(i);

                                    servicesListBean = new ServicesListBean();
                                    servicesListBean.setServiceId(object.getString("serviceID"));
                                    servicesListBean.setServiceName(object.getString("serviceName"));

                                    arrayList_serviceListBean.add(servicesListBean);
                                }
                            }
                            categoryAdapter = new CategoryAdapter(FiltersActivity.this, R.layout.area_list_item, arrayList_serviceListBean);
                            rv_CategoryFilter.setAdapter(categoryAdapter);
                        } else if(Constants.strListingType.equalsIgnoreCase("2") || Constants.strListingType.equalsIgnoreCase("3")){
                            boolean hasValue = dataObject.has("classservices");
                            if (hasValue) {
                                JSONArray jsonArray_Services = dataObject.getJSONArray("classservices");
                                for (int i = 0; i < jsonArray_Services.length(); i++) {
                                    JSONObject object = jsonArray_Services.getJSONObject(i);

                                    servicesListBean = new ServicesListBean();
                                    servicesListBean.setServiceId(object.getString("serviceID"));
                                    servicesListBean.setServiceName(object.getString("serviceName"));

                                    arrayList_serviceListBean.add(servicesListBean);
                                }
                                categoryAdapter = new CategoryAdapter(FiltersActivity.this, R.layout.area_list_item, arrayList_serviceListBean);
                                rv_CategoryFilter.setAdapter(categoryAdapter);
                            }
                        } else if(Constants.strListingType.equalsIgnoreCase("0")) {
                            boolean hasValue = dataObject.has("eventcategories");
                            if (hasValue) {
                                JSONArray jsonArray_Services = dataObject.getJSONArray("eventcategories");
                                for (int i = 0; i < jsonArray_Services.length(); i++) {
                                    JSONObject object = jsonArray_Services.getJSONObject(i);

                                    servicesListBean = new ServicesListBean();
                                    servicesListBean.setServiceId(object.getString("id"));
                                    servicesListBean.setServiceName(object.getString("eventType"));

                                    arrayList_serviceListBean.add(servicesListBean);
                                }
                                categoryAdapter = new CategoryAdapter(FiltersActivity.this, R.layout.area_list_item, arrayList_serviceListBean);
                                rv_CategoryFilter.setAdapter(categoryAdapter);
                            }
                        } else {
                            ll_eventType.setVisibility(View.GONE);
                        }

                        // Event types and age groups are JSON objects, not arrays: each key
                        // becomes a bean's name and its string the bean's value. Only type "0"
                        // reads them; every other type hides the whole advanced filter area.
                        if(Constants.strListingType.equalsIgnoreCase("0")) {
                            Boolean eventTypeCond = dataObject.has("eventTypes");
                            if (eventTypeCond) {
                                JSONObject eventTypes = dataObject.getJSONObject("eventTypes");
                                arrayList_nameValueBean = new ArrayList<NameValueBean>();
                                Iterator<String> keyIteratorET = eventTypes.keys();
                                while(keyIteratorET.hasNext()){
                                    nameValueBean = new NameValueBean();
                                    String key = keyIteratorET.next();
                                    String value = eventTypes.getString(key);
                                    nameValueBean.setName(key);
                                    nameValueBean.setValue(value);
                                    arrayList_nameValueBean.add(nameValueBean);
                                }

                                // An empty object hides its container instead of attaching an
                                // empty adapter; a missing key leaves the container as it is.
                                if(arrayList_nameValueBean.size()>0){
                                    eventTypeAdapter = new EventTypeAdapter(FiltersActivity.this, R.layout.area_list_item, arrayList_nameValueBean);
                                    rv_eventTypeFilter.setAdapter(eventTypeAdapter);
                                } else {
                                    ll_eventType.setVisibility(View.GONE);
                                }
                            }

                            Boolean ageGroupCond = dataObject.has("ageGroup");
                            if (ageGroupCond) {
                                JSONObject ageGroup = dataObject.getJSONObject("ageGroup");
                                arrayList_nameValueBean = new ArrayList<NameValueBean>();
                                Iterator<String> keyIteratorAG = ageGroup.keys();
                                while(keyIteratorAG.hasNext()) {
                                    nameValueBean = new NameValueBean();
                                    String key = keyIteratorAG.next();
                                    String value = ageGroup.getString(key);
                                    nameValueBean.setName(key);
                                    nameValueBean.setValue(value);
                                    arrayList_nameValueBean.add(nameValueBean);
                                }

                                if(arrayList_nameValueBean.size()>0) {
                                    ageGroupAdapter = new AgeGroupAdapter(FiltersActivity.this, R.layout.area_list_item, arrayList_nameValueBean);
                                    rv_ageFilter.setAdapter(ageGroupAdapter);
                                } else{
                                    ll_age.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ll_advanceFilters.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether parsing succeeds or throws, so the dialog closes in both
                        // cases.
                        pd.cancel();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
                    try {
                        Arrays.toString(responseBody);
                        pd.cancel();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ignored) {
            pd.cancel();
        }
    }

    /**
     * Finishes and relaunches with the same intent, so extras such as isEdit, alertID and
     * alertName carry over.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Posts the current filters and the alert name to UpdateAlert/<alertId>, with a 6000 ms
     * timeout. When offline, nothing is sent and no progress dialog is shown.
     */
    private void UpdateAlert(final String alertId){
        if (ConnectivityReceiver.isConnected()) {
            pd=ProgressDialog.show(this, "", "Please Wait");
            try{
                RequestParams params = new RequestParams();
                // Filter values are read straight from Constants, so whatever they hold at tap
                // time is sent, empty strings included; alertName is this screen's value, possibly
                // renamed.
                params.add("subAreas", Constants.strAreaFilter);
                params.add("services", Constants.strCategoryFilter);
                params.add("keyword", Constants.strSearchQuery);
                params.add("ageGroup", Constants.strAgeGroupFilter);
                params.add("estartDate", Constants.streStartDate);
                params.add("eEndDate", Constants.streEndDate);
                params.add("filters", Constants.strEventTypeFilter);
                params.add("cityID", Constants.strCityID);
                params.add("alertName", alertName);
                params.add("platform", Constants.device);

                AsyncHttpClient client=new AsyncHttpClient();
                client.setTimeout(6000);
                client.addHeader("key",Constants.sitekey);
                // The alert id is appended to the path after a slash; for example, id "42" posts
                // to Constants.UpdateAlert + "/42".
                client.post(Constants.UpdateAlert+"/"+alertId, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                        try {
                            String responseBody_str=new String(responseBody);
                            JSONObject responseBody_obj = new JSONObject(responseBody_str);
                            // Success needs "msg" equal to "success" (ignoring case) and a "data"
                            // key. Only then are the filters reset and the confirmation shown,
                            // which closes the screen on OK. Any other parsed reply just closes
                            // the progress dialog and leaves the screen open, and a missing "msg"
                            // throws into the catch.
                            if(responseBody_obj.getString("msg").equalsIgnoreCase("success")){
                                 if(responseBody_obj.has("data")){
                                    resetFilters();
                                    successAlert("Updated your preferences, Thanks");
                                }
                            }
                            // Reached on every reply that parses, after the confirmation (if any)
                            // is already showing.
                            pd.cancel();
                        } catch (JSONException e) {
                            pd.cancel();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        pd.cancel();
                    }
                });
            } catch (Exception e){
                e.printStackTrace();
                pd.cancel();
            }
        }
    }

    /**
     * Shows a confirmation with the given message; an empty message keeps the layout's own text.
     * The builder's cancelable(false) keeps back from dismissing it, so tapping okay is the way
     * out, and that also finishes the activity.
     */
    private void successAlert(String message) {
        final AlertDialog.Builder final_uAlert = new AlertDialog.Builder(FiltersActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View uAlertView = inflater.inflate(R.layout.alert_confirmation, null);
        final_uAlert.setView(uAlertView).setCancelable(false);
        ImageView iv_checkMark = (ImageView) uAlertView.findViewById(R.id.iv_checkMark);
        TextView textView_Message = (TextView) uAlertView.findViewById(R.id.txt_subscribe);
        TextView textView_Okey = (TextView) uAlertView.findViewById(R.id.txt_okay);
        final AlertDialog cAlert = final_uAlert.create();
        cAlert.show();
        if(!message.equalsIgnoreCase("")){
            textView_Message.setText(message);
        }
        textView_Okey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cAlert.dismiss();
                finish();
            }
        });
    }

    /**
     * Switches tabs by the clicked view's id: Area 0, Category 1, Event Type 2, Age 3, Date 4.
     * Each branch selects its button, gives its container the filter background and accent text,
     * shows its marker, and resets the other four; Area reuses setTabs. Any other id leaves
     * everything unchanged.
     */
    public void tabHandler(View v){
        if(v.getId() == R.id.btn_Area){
            tabHost.setCurrentTab(0);
            setTabs();
        }

        if(v.getId() == R.id.btn_Category){
            tabHost.setCurrentTab(1);
            btn_Category.setSelected(true);
            ll_category.setBackgroundColor(getResources().getColor(R.color.fllterBG));
            iv_category.setVisibility(View.VISIBLE);
            btn_Category.setTextColor(getResources().getColor(R.color.colorHeaderRightText));
            btn_Area.setSelected(false);
            btn_eventType.setSelected(false);
            btn_age.setSelected(false);
            btn_date.setSelected(false);

            ll_area.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_eventType.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_age.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_datePicker.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));

            btn_Area.setTextColor(Color.BLACK);
            btn_age.setTextColor(Color.BLACK);
            btn_date.setTextColor(Color.BLACK);
            btn_eventType.setTextColor(Color.BLACK);

            iv_area.setVisibility(View.GONE);
            iv_age.setVisibility(View.GONE);
            iv_eventType.setVisibility(View.GONE);
            iv_date.setVisibility(View.GONE);
        }

        if(v.getId() == R.id.btn_eventType){
            tabHost.setCurrentTab(2);
            btn_eventType.setSelected(true);
            ll_eventType.setBackgroundColor(getResources().getColor(R.color.fllterBG));
            iv_eventType.setVisibility(View.VISIBLE);
            btn_eventType.setTextColor(getResources().getColor(R.color.colorHeaderRightText));
            btn_Area.setSelected(false);
            btn_Category.setSelected(false);
            btn_age.setSelected(false);
            btn_date.setSelected(false);
            ll_area.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_category.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_age.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_datePicker.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            btn_Area.setTextColor(Color.BLACK);
            btn_age.setTextColor(Color.BLACK);
            btn_date.setTextColor(Color.BLACK);
            btn_Category.setTextColor(Color.BLACK);

            iv_area.setVisibility(View.GONE);
            iv_age.setVisibility(View.GONE);
            iv_category.setVisibility(View.GONE);
            iv_date.setVisibility(View.GONE);
        }

        if(v.getId() == R.id.btn_age){
            tabHost.setCurrentTab(3);
            btn_age.setSelected(true);
            ll_age.setBackgroundColor(getResources().getColor(R.color.fllterBG));
            iv_age.setVisibility(View.VISIBLE);
            btn_age.setTextColor(getResources().getColor(R.color.colorHeaderRightText));
            btn_Area.setSelected(false);
            btn_Category.setSelected(false);
            btn_eventType.setSelected(false);
            btn_date.setSelected(false);
            ll_area.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_category.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_eventType.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_datePicker.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            btn_Area.setTextColor(Color.BLACK);
            btn_eventType.setTextColor(Color.BLACK);
            btn_date.setTextColor(Color.BLACK);
            btn_Category.setTextColor(Color.BLACK);

            iv_area.setVisibility(View.GONE);
            iv_eventType.setVisibility(View.GONE);
            iv_category.setVisibility(View.GONE);
            iv_date.setVisibility(View.GONE);
        }

        if(v.getId() == R.id.btn_date){
            tabHost.setCurrentTab(4);
            btn_date.setSelected(true);
            ll_datePicker.setBackgroundColor(getResources().getColor(R.color.fllterBG));
            iv_date.setVisibility(View.VISIBLE);
            btn_date.setTextColor(getResources().getColor(R.color.colorHeaderRightText));
            btn_Area.setSelected(false);
            btn_Category.setSelected(false);
            btn_age.setSelected(false);
            btn_eventType.setSelected(false);
            ll_area.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_category.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_age.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            ll_eventType.setBackgroundColor(getResources().getColor(R.color.selectedTabButtonColor));
            btn_Area.setTextColor(Color.BLACK);
            btn_age.setTextColor(Color.BLACK);
            btn_eventType.setTextColor(Color.BLACK);
            btn_Category.setTextColor(Color.BLACK);

            iv_area.setVisibility(View.GONE);
            iv_age.setVisibility(View.GONE);
            iv_category.setVisibility(View.GONE);
            iv_eventType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isEdit.equalsIgnoreCase("true")){
            resetFilters();
        } else {
            finish();
        }
    }
}
