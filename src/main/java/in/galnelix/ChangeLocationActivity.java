package in.galnelix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.CitySelectionAdapter;
import in.galnelix.beans.AreaSelectionBean;
import in.galnelix.beans.CityBeans;
import in.galnelix.beans.CitySelectionBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLocationActivity extends AppCompatActivity {

    ImageView iv_back;
    TextView txt_title;
    SharedPreferences.Editor editor = null;
    private static final int AREA_NAME = 1;
    Button mView;
    String cityID = "", cityName = "";
    RelativeLayout ll_progress;
    LinearLayout ll_mainLayout;
    InputMethodManager imm = null;
    CitySelectionBeans cityBeans;
    AreaSelectionBean areaSelectionBean;
    SharedPreferences sharedPref = null;
    private ProgressDialog pd;
    ArrayList<CitySelectionBeans> arrayList_otherCitySelectionBeans;
    OtherCitiesAdapter otherCitiesAdapter;
    EditText et_searchBar, et_citySearchBar;
    RecyclerView rv_city;
    CitySelectionAdapter cityAdapter;
    private ListView rv_AreaFilterType, lv_otherCityList;
    private AreaSelectAdapter areaSelectAdapter;
    TextView txt_popularCities;
    LinearLayout ll_searchLayout, ll_cityLayout, ll_errorMessage, ll_citySearch;
    ArrayList<AreaSelectionBean> arraylist_areas;
    ArrayList<CityBeans> arraylist_cities;

    public boolean checkSession() {
        Boolean flag = false;
        if (sharedPref.contains("userId")) {
            if (!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ConnectivityReceiver.isConnected()) {
            setContentView(R.layout.activity_change_location);
            sharedPref = getSharedPreferences("GalneLixPref", 0);
            et_searchBar = (EditText) findViewById(R.id.et_searchBar);
            et_citySearchBar = (EditText) findViewById(R.id.et_citySearchBar);
            rv_AreaFilterType = (ListView) findViewById(R.id.rv_AreaFilter);
            lv_otherCityList = (ListView) findViewById(R.id.lv_otherCityList);
            ll_searchLayout = (LinearLayout) findViewById(R.id.ll_searchLayout);
            ll_cityLayout = (LinearLayout) findViewById(R.id.ll_cityLayout);
            ll_citySearch = (LinearLayout) findViewById(R.id.ll_citySearch);
            txt_popularCities = (TextView) findViewById(R.id.txt_popularCities);

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                cityID = extras.getString("cityID", "");
                cityName = extras.getString("cityName", "");
            }
            if(!checkSession())
            {
                Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
            mView = (Button) findViewById(R.id.mapView);

            editor = sharedPref.edit();
            editor.apply();
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            iv_back = (ImageView) findViewById(R.id.iv_back);
            txt_title = (TextView) findViewById(R.id.txt_title);
            rv_city = (RecyclerView) findViewById(R.id.rv_cityList);

            ll_errorMessage = (LinearLayout) findViewById(R.id.ll_errorMessage);

            ll_mainLayout = (LinearLayout) findViewById(R.id.ll_mainLayout);
            ll_progress = (RelativeLayout) findViewById(R.id.ll_progress);
            arraylist_cities = new ArrayList<CityBeans>();

            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (cityID.isEmpty() && cityName.isEmpty()) {
                GetCitiesList();
                txt_title.setText("Select City");
            } else {
                txt_title.setText("Select Area");
                if(! Constants.tempCityID.isEmpty() && ! Constants.tempCityName.isEmpty())
                GetAllFiltersList(Constants.tempCityID, Constants.tempCityName);
                else
                finish();
            }
        } else {
            Dialog d = CommonUtilityClass.createAlertBox("No Internet Connectivity", "Please check your connection...", ChangeLocationActivity.this);
            d.setCancelable(false);
            d.show();
        }
    }

    private void GetCitiesList() {
        try {
            Constants.arrayList_CitySelectionBeans = new ArrayList<CitySelectionBeans>();
            final RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(9000);
            client.addHeader("key", Constants.sitekey);
            params.add("platform", Constants.device);
            client.get(Constants.GetCitiesList, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // called when response HTTP status is "200 OK"
                    String json = new String(responseBody);
                    try {
                        JSONObject obj = new JSONObject(json);
                        String responseMsg = obj.getString("status");
                        arrayList_otherCitySelectionBeans = new ArrayList<CitySelectionBeans>();
                        if (responseMsg.equalsIgnoreCase("success")) {
                            JSONArray getCitiesArray = obj.getJSONArray("cities");
                            for (int i = 0; i < getCitiesArray.length(); i++) {
                                JSONObject jObject = getCitiesArray.getJSONObject(i);
                                cityBeans = new CitySelectionBeans();
                                cityBeans.setCityID(jObject.getString("cityID"));
                                cityBeans.setCityName(jObject.getString("cityName"));
                                cityBeans.setLatitude(jObject.getString("latitude"));
                                cityBeans.setLongitude(jObject.getString("longitude"));
                                cityBeans.setCityIcon(jObject.getString("cityIcon"));
                                cityBeans.setDisplayName(jObject.getString("displayName"));
                                // featured cities go to the grid, the rest to the searchable list
                                if (jObject.getString("featuredCity").equalsIgnoreCase("1")) {
                                    cityBeans.setIsFeatured("1");
                                    Constants.arrayList_CitySelectionBeans.add(cityBeans);
                                } else {
                                    cityBeans.setIsFeatured("0");
                                    arrayList_otherCitySelectionBeans.add(cityBeans);
                                }
                            }
                        }
                        if (Constants.arrayList_CitySelectionBeans.size() > 0) {
                            cityAdapter = new CitySelectionAdapter(ChangeLocationActivity.this, Constants.arrayList_CitySelectionBeans);
                            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
                            rv_city.setLayoutManager(layoutManager);
                            rv_city.setAdapter(cityAdapter);
                            ll_progress.setVisibility(View.GONE);
                            ll_mainLayout.setVisibility(View.VISIBLE);
                            ll_cityLayout.setVisibility(View.VISIBLE);
                            cityAdapter.setOnItemClickListener(new CitySelectionAdapter.ClickListener() {
                                @Override
                                public void onItemClick(int position, View v) {
                                    cityBeans = Constants.arrayList_CitySelectionBeans.get(position);
                                    cityBeans.setSelected(true);
                                    cityAdapter.notifyDataSetChanged();
                                    Constants.tempCityID = "";
                                    Constants.tempCityName = "";
                                    editor.putString("tempCityID", cityBeans.getCityID());
                                    editor.putString("tempCityName", cityBeans.getDisplayName());
                                    editor.commit();
                                    Constants.tempCityID = sharedPref.getString("tempCityID","");
                                    Constants.tempCityName = sharedPref.getString("tempCityName","");

                                    if(! Constants.tempCityID.isEmpty() && ! Constants.tempCityName.isEmpty())
                                    GetAllFiltersList(Constants.tempCityID, Constants.tempCityName);
                                    else
                                    finish();
                                }

                                @Override
                                public void onItemLongClick(int position, View v) {
                                }
                            });
                        }
                        if (arrayList_otherCitySelectionBeans.size() > 0) {
                            otherCitiesAdapter = new OtherCitiesAdapter(ChangeLocationActivity.this);
                            lv_otherCityList.setVisibility(View.VISIBLE);
                            ll_citySearch.setVisibility(View.VISIBLE);
                            lv_otherCityList.setAdapter(otherCitiesAdapter);
                            et_citySearchBar.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    try {
                                        System.out.println(count);
                                        otherCitiesAdapter.getFilter().filter(s.toString());

                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });
                        } else {
                            lv_otherCityList.setVisibility(View.VISIBLE);
                            ll_citySearch.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_progress.setVisibility(View.GONE);
                        Toast.makeText(ChangeLocationActivity.this, "Unable to load cities. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Response failed
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(ChangeLocationActivity.this, "Unable to load cities. Please try again.", Toast.LENGTH_SHORT).show();
                    try {
                        String json = new String(responseBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetAllFiltersList(final String tempCityID, final String tempCityName) {
        try {
            arraylist_areas = new ArrayList<AreaSelectionBean>();
            ll_mainLayout.setVisibility(View.GONE);
            ll_progress.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            params.add("city", tempCityID);
            params.add("platform", Constants.device);
            client.setTimeout(9000);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.GetFiltersList, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // called when response HTTP status is "200 OK"
                    String json = new String(responseBody);
                    try {
                        txt_title.setText("Select Area");
                        JSONObject obj = new JSONObject(json);
                        JSONObject dataObject = obj.getJSONObject("data");
                        JSONArray getareaArray = dataObject.getJSONArray("subAreas");
                        for (int i = 0; i < getareaArray.length(); i++) {
                            JSONObject jObject = getareaArray.getJSONObject(i);
                            areaSelectionBean = new AreaSelectionBean();
                            areaSelectionBean.setAreaID(jObject.getString("id"));
                            areaSelectionBean.setAreaName(jObject.getString("areaName"));
                            if (jObject.has("latitude"))
                                areaSelectionBean.setLatitude(jObject.getString("latitude"));
                            if (jObject.has("longitude"))
                                areaSelectionBean.setLongitude(jObject.getString("longitude"));
                            areaSelectionBean.setCityID(tempCityID);
                            areaSelectionBean.setCityName(tempCityName);
                            if (!jObject.getString("id").equalsIgnoreCase("0")) {
                                arraylist_areas.add(areaSelectionBean);
                            }
                        }
                        if (arraylist_areas.size() > 0) {
                            ll_progress.setVisibility(View.GONE);
                            ll_mainLayout.setVisibility(View.VISIBLE);
                            rv_city.setVisibility(View.GONE);
                            lv_otherCityList.setVisibility(View.GONE);
                            ll_citySearch.setVisibility(View.GONE);
                            txt_popularCities.setVisibility(View.GONE);
                            rv_AreaFilterType.setVisibility(View.VISIBLE);
                            ll_searchLayout.setVisibility(View.VISIBLE);
                            ll_cityLayout.setVisibility(View.GONE);
                            areaSelectAdapter = new AreaSelectAdapter(ChangeLocationActivity.this);
                            rv_AreaFilterType.setAdapter(areaSelectAdapter);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                            ll_mainLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(ChangeLocationActivity.this, "No areas found for this city.", Toast.LENGTH_SHORT).show();
                        }
                        et_searchBar.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                try {
                                    System.out.println(count);
                                    areaSelectAdapter.getFilter().filter(s.toString());

                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Response failed
                    ll_progress.setVisibility(View.GONE);
                    ll_mainLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(ChangeLocationActivity.this, "Unable to load areas. Please try again.", Toast.LENGTH_SHORT).show();
                    try {
                        String json = Arrays.toString(responseBody);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public class AreaSelectAdapter extends BaseAdapter {
        private ArrayList<AreaSelectionBean> originallist;
        private Activity activity;
        AreaSelectionBean areaSelectionData;
        private AreaFilter filter;
        private LayoutInflater mInflater1;
        String cityName = "", cityID = "", areaID = "", areaName = "";
        private ArrayList<AreaSelectionBean> arrayList_AreaSelectionBean;

        public AreaSelectAdapter(Activity a) {
            activity = a;
            mInflater1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            arrayList_AreaSelectionBean = new ArrayList<AreaSelectionBean>();
            this.arrayList_AreaSelectionBean.addAll(arraylist_areas);

            this.originallist = new ArrayList<AreaSelectionBean>();
            originallist.addAll(arraylist_areas);
        }

        public Filter getFilter() {
            if (filter == null) {
                filter = new AreaFilter();
            }
            return filter;
        }

        @Override
        public int getCount() {
            return arraylist_areas.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    convertView = mInflater1.inflate(R.layout.select_area_item, null);
                }
                TextView txt_areaName = (TextView) convertView.findViewById(R.id.txt_areaName);
                areaSelectionData = arraylist_areas.get(position);
                txt_areaName.setText(arraylist_areas.get(position).getAreaName());
                txt_areaName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        areaSelectionData = arraylist_areas.get(position);
                        cityID = areaSelectionData.getCityID();
                        cityName = areaSelectionData.getCityName();
                        areaID = areaSelectionData.getAreaID();
                        areaName = areaSelectionData.getAreaName();

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("cityName", cityName);
                        returnIntent.putExtra("cityID", cityID);
                        returnIntent.putExtra("areaName", areaName);
                        returnIntent.putExtra("areaID", areaID);
                        returnIntent.putExtra("latitude", areaSelectionData.getLatitude());
                        returnIntent.putExtra("longitude", areaSelectionData.getLongitude());
                        activity.setResult(Activity.RESULT_OK, returnIntent);
                        activity.finish();
                    }
                });
            } catch (Exception e) {

            }
            return convertView;
        }

        @SuppressLint("DefaultLocale")
        private class AreaFilter extends Filter {

            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                constraint = constraint.toString();
                FilterResults result = new FilterResults();

                if (constraint.length() == 0) {
                    result.values = originallist;
                    result.count = originallist.size();
                } else if (constraint.toString().length() > 0) {
                    ArrayList<AreaSelectionBean> filteredItems = new ArrayList<AreaSelectionBean>();

                    for (AreaSelectionBean items : originallist) {

                        if (items.getAreaName().toUpperCase().startsWith(constraint.toString().toUpperCase()))
                            filteredItems.add(items);
                    }
                    result.values = filteredItems;
                    result.count = filteredItems.size();
                } else {
                    synchronized (this) {
                        result.values = originallist;
                        result.count = originallist.size();
                    }
                }
                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {

                    arraylist_areas = (ArrayList<AreaSelectionBean>) results.values;
                    if (results.count == 0) {
                        notifyDataSetInvalidated();
                    } else {
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    public class OtherCitiesAdapter extends BaseAdapter {
        private ArrayList<CitySelectionBeans> originallist;
        private Activity activity;
        CitySelectionBeans citySelectionData;
        private CityFilter filter;
        private LayoutInflater mInflater1;
        String cityName = "", cityID = "", areaName = "";
        private ArrayList<CitySelectionBeans> arrayList_CitySelectionBeans;

        public OtherCitiesAdapter(Activity a) {
            activity = a;
            mInflater1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            arrayList_CitySelectionBeans = new ArrayList<CitySelectionBeans>();
            this.arrayList_CitySelectionBeans.addAll(arrayList_otherCitySelectionBeans);

            this.originallist = new ArrayList<CitySelectionBeans>();
            originallist.addAll(arrayList_otherCitySelectionBeans);
        }

        public Filter getFilter() {
            if (filter == null) {
                filter = new CityFilter();
            }
            return filter;
        }

        @Override
        public int getCount() {
            return arrayList_CitySelectionBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    convertView = mInflater1.inflate(R.layout.select_area_item, null);
                }
                TextView txt_cityName = (TextView) convertView.findViewById(R.id.txt_areaName);
                citySelectionData = arrayList_CitySelectionBeans.get(position);
                txt_cityName.setText(citySelectionData.getDisplayName());
                txt_cityName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cityBeans = arrayList_CitySelectionBeans.get(position);
                        cityBeans.setSelected(true);
                        if (cityAdapter != null)
                            cityAdapter.notifyDataSetChanged();
                        Constants.tempCityID = "";
                        Constants.tempCityName = "";
                        editor.putString("tempCityID", cityBeans.getCityID());
                        editor.putString("tempCityName", cityBeans.getDisplayName());
                        editor.commit();
                        Constants.tempCityID = sharedPref.getString("tempCityID","");
                        Constants.tempCityName = sharedPref.getString("tempCityName","");
                        if(! Constants.tempCityID.isEmpty() && ! Constants.tempCityName.isEmpty())
                        GetAllFiltersList(Constants.tempCityID, Constants.tempCityName);
                        else
                            finish();
                    }
                });
            } catch (Exception e) {

            }
            return convertView;
        }

        @SuppressLint("DefaultLocale")
        private class CityFilter extends Filter {

            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                constraint = constraint.toString();
                FilterResults result = new FilterResults();

                if (constraint.length() == 0) {
                    result.values = originallist;
                    result.count = originallist.size();
                } else if (constraint.toString().length() > 0) {
                    ArrayList<CitySelectionBeans> filteredItems = new ArrayList<CitySelectionBeans>();

                    for (CitySelectionBeans items : originallist) {

                        if (items.getDisplayName().toUpperCase().startsWith(constraint.toString().toUpperCase()))
                            filteredItems.add(items);
                    }
                    result.values = filteredItems;
                    result.count = filteredItems.size();
                } else {
                    synchronized (this) {
                        result.values = originallist;
                        result.count = originallist.size();
                    }
                }
                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {

                    arrayList_CitySelectionBeans = (ArrayList<CitySelectionBeans>) results.values;
                    if (results.count == 0) {
                        notifyDataSetInvalidated();
                    } else {
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
