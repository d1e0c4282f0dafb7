/*
 * Lets the user choose the city and area that the rest of the app reads from the static Constants
 * fields. There are three ways to choose: the ChangeLocationActivity picker, a tap on one of the
 * user's recent locations, or a server lookup of the device's GPS position. onCreate fills both
 * fields from SharedPreferences and, when a userId is stored, fetches the saved locations. The
 * current-location row checks the GPS provider, the settings dialog and the runtime permission, in
 * that order, before proceed() reads a fix. Each choice is staged in the Constants.temp* fields,
 * and only a successful updateUserLocation copies them into the str* values and the preferences
 * file and then leaves the screen.
 */
package in.galnelix;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.adapters.RecentLocationsAdapter;
import in.galnelix.beans.CitySelectionBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with LocationManager as a GPS listener in proceed and onActivityResult, but its
 * own callbacks are empty. Fixes are read through getLastKnownLocation or the one-shot
 * singleFixListener instead.
 */
public class LocationPreferenceActivity extends AppCompatActivity implements LocationListener {
    TextView txt_appName, txt_getStarted;
    ImageView iv_close, iv_back;
    EditText et_cityName;
    EditText et_areaName;
    LinearLayout ll_currentLocation, ll_recentLocations;
    RecyclerView rv_recentLocation;

    Intent changeCity;
    /**
     * Request code for ChangeLocationActivity. onActivityResult copies the returned city, area, ID
     * and coordinate extras only when this code comes back with RESULT_OK.
     */
    private static final int AREA_CITY_NAME = 1;
    /**
     * Request code given to startResolutionForResult for the system location-settings dialog. A
     * RESULT_OK answer makes onActivityResult try to read a fix.
     */
    private static final int LOCATION_UPDATE = 2;
    /**
     * Limits for this activity's own registration: at most one update per 60,000 ms (1000 * 60),
     * and only after 10 metres of movement.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    /**
     * Identifies the ACCESS_FINE_LOCATION request when onRequestPermissionsResult is called.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    Boolean isGPSEnabled = false;
    Boolean isNetworkEnabled = false;
    protected LocationManager locationManager;
    /**
     * Last cached fix read by proceed or onActivityResult, which is then passed to
     * getCityAreaInfo.
     */
    Location location; // location
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor editor;
    /**
     * One progress dialog reference shared by the three network calls. Each call replaces it
     * before sending, and the response handlers cancel whatever the field holds when they run.
     */
    private ProgressDialog pd;

    /**
     * Recent locations parsed by getUserLocation, in server order. The adapter and the item-click
     * listener both index into this same list, so a position maps straight to an entry.
     */
    ArrayList<CitySelectionBeans> arrayList_citySelectionBeans;
    /**
     * Scratch reference, reused for each parsed entry and later for the tapped recent location.
     */
    private CitySelectionBeans citySelectionBeans;
    /**
     * Coordinates of the fix sent by getCityAreaInfo.
     */
    double latitude; // latitude
    double longitude; // longitude
    private String cityName = "";
    private String areaName = "";
    RecentLocationsAdapter recentLocationsAdapter;
    RecyclerView.LayoutManager lm_recentLocation;
    /**
     * Held so that a later tap in proceed, or onDestroy, can unregister the one-shot GPS listener
     * before it has fired.
     */
    private LocationListener singleFixListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_preference);
        // All saved preferences live in the private "GalneLixPref" file; userId, isFirst,
        // tempCity/tempArea and the str* keys below are read from it.
        sharedPref = LocationPreferenceActivity.this.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);

        // One editor is kept for the activity's whole life; getUserLocation and updateUserLocation
        // put values through it and commit them. This apply has nothing pending yet.
        editor = sharedPref.edit();
        editor.apply();

        txt_appName = (TextView) findViewById(R.id.txt_appName);
        txt_getStarted = (TextView) findViewById(R.id.txt_getStarted);
        ll_currentLocation = (LinearLayout) findViewById(R.id.ll_currentLocation);
        ll_recentLocations = (LinearLayout) findViewById(R.id.ll_recentLocations);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rv_recentLocation = (RecyclerView) findViewById(R.id.rv_recentLocation);
        et_cityName = (EditText) findViewById(R.id.et_cityName);
        et_areaName = (EditText) findViewById(R.id.et_areaName);

        txt_appName.setText(getString(R.string.locationPreference));

        // Shared by the current-location click handler, proceed, onActivityResult and onDestroy.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Start values are the saved temp* strings, or whatever Constants already holds when none
        // is saved. The saved str* pair below replaces them only when both are non-empty; for
        // example, strCityName set but strAreaName empty leaves the temp values shown.
        et_cityName.setText(sharedPref.getString("tempCity", Constants.tempCityName));
        et_areaName.setText(sharedPref.getString("tempArea", Constants.tempAreaName));
        // Unlike the fields, the staged area name is reset to the saved tempArea, or to empty when
        // none is saved. updateUserLocation later falls back to the field text in that empty case.
        Constants.tempAreaName = sharedPref.getString("tempArea", "");
        if (!sharedPref.getString("strAreaName", "").equalsIgnoreCase("") && !sharedPref.getString("strCityName", "").equalsIgnoreCase("")) {
            et_cityName.setText(sharedPref.getString("strCityName", ""));
            et_areaName.setText(sharedPref.getString("strAreaName", ""));
        }
        // A stored userId triggers the recent-locations fetch. Its response can overwrite both
        // fields and the saved str* values set above.
        if (!sharedPref.getString("userId", "").isEmpty())
            getUserLocation();

        et_cityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets empty cityName and cityID extras here; its answer comes back to
                // onActivityResult under AREA_CITY_NAME.
                changeCity = new Intent(LocationPreferenceActivity.this, ChangeLocationActivity.class);
                changeCity.putExtra("cityName", "");
                changeCity.putExtra("cityID", "");
                startActivityForResult(changeCity, AREA_CITY_NAME);
            }
        });

        et_areaName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Area selection needs a non-blank city field. The picker then gets the staged
                // Constants.tempCityName and tempCityID rather than the field text.
                if (!et_cityName.getEditableText().toString().trim().isEmpty()) {
                    changeCity = new Intent(LocationPreferenceActivity.this, ChangeLocationActivity.class);
                    changeCity.putExtra("cityName", Constants.tempCityName);
                    changeCity.putExtra("cityID", Constants.tempCityID);
                    startActivityForResult(changeCity, AREA_CITY_NAME);
                } else {
                    Toast.makeText(LocationPreferenceActivity.this, "Please choose city to continue", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A missing isFirst key reads as false, which shows Change Preference with the close
        // button. Only a stored true shows Get Started without close.
        if (!sharedPref.getBoolean("isFirst", false)) {
            txt_getStarted.setText("Change Preference");
            iv_close.setVisibility(View.VISIBLE);
        } else {
            txt_getStarted.setText("Get Started");
            iv_close.setVisibility(View.GONE);
        }

        // Without a full saved city name, area name and city ID, the screen switches to Get
        // Started and hides close, whatever isFirst says.
        if (sharedPref.getString("strCityName", "").equalsIgnoreCase("") || sharedPref.getString("strAreaName", "").equalsIgnoreCase("") || sharedPref.getString("strCityID", "").equalsIgnoreCase("")) {
            txt_getStarted.setText("Get Started");
            iv_close.setVisibility(View.GONE);
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order of checks: if the GPS provider is off, the settings dialog is offered and
                // nothing else happens on this tap. Below API 23 permissions are granted at
                // install, so proceed runs directly; from 23 on, fine location is requested first
                // and the flow continues in onRequestPermissionsResult.
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                isNetworkEnabled = ConnectivityReceiver.isConnected();
                if (!isGPSEnabled) {
                    displayLocationSettingsRequest();
                } else {
                    if (Build.VERSION.SDK_INT < 23) {
                        proceed();
                    } else {

                        if (ContextCompat.checkSelfPermission(LocationPreferenceActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(LocationPreferenceActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION);
                        } else {
                            proceed();
                        }
                    }
                }
            }
        });

        txt_getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocks saving with an empty city or area, or an area whose text is the literal
                // word null, as a JSON null read with getString would produce.
                if (et_cityName.getText().toString().isEmpty() || et_areaName.getText().toString().isEmpty() || et_areaName.getText().toString().equalsIgnoreCase("null")) {
                    Toast.makeText(LocationPreferenceActivity.this, "Please choose city and area", Toast.LENGTH_SHORT).show();
                } else {
                    updateUserLocation();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(LocationPreferenceActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        proceed();
                    }

                } else {
                    // The warning cannot be dismissed by back or by touching outside; its OK
                    // button only closes it, and the user can try again with another tap.
                    AlertDialog alertDialog = createAlertBox("Warning!", "You must enable location permission to use this feature");
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
                return;
            }
        }
    }

    /**
     * Registers this activity for ongoing GPS updates and then tries the best cached fix. When no
     * provider has one, it waits for the first live GPS fix through singleFixListener, and either
     * route ends in getCityAreaInfo.
     */
    @SuppressWarnings("MissingPermission")
    private void proceed() {
        // Either fine or coarse permission is enough to continue; with neither, the method returns
        // without any message.
        if (ActivityCompat.checkSelfPermission(LocationPreferenceActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LocationPreferenceActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                MIN_TIME_BW_UPDATES,
                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
        if (locationManager != null) {
            location = getLastKnownLocation();
            if (location != null) {
                getCityAreaInfo(location);
            } else {

                // With 0 ms and 0 m, this listener calls getCityAreaInfo on the first GPS fix it
                // receives and then removes itself. The call opens a progress dialog and
                // sends a request.
                final LocationManager mlocManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // Removing the earlier one-shot listener stops repeated taps from stacking
                // registrations, each of which would send its own lookup.
                if (singleFixListener != null)
                    mlocManager.removeUpdates(singleFixListener);
                //noinspection MissingPermission
                mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        0,
                        0,
                        singleFixListener = new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                // Unregistering before the lookup makes this listener fire once;
                                // later fixes send no further requests.
                                mlocManager.removeUpdates(this);
                                getCityAreaInfo(location);
                            }

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {

                            }

                            @Override
                            public void onProviderEnabled(String provider) {

                            }

                            @Override
                            public void onProviderDisabled(String provider) {

                            }
                        });
            }

        }
    }

    /**
     * Builds the dialog but does not show it. Callers make it non-cancelable and show it, and the
     * OK listener is empty, so pressing it just dismisses the dialog.
     */
    private AlertDialog createAlertBox(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        return dialog.create();
    }

    /**
     * Asks Play services whether the device settings allow high-accuracy location. When the user
     * can fix them, a system dialog opens, and its answer reaches onActivityResult as
     * LOCATION_UPDATE. SUCCESS and SETTINGS_CHANGE_UNAVAILABLE do nothing further, so reading a
     * fix waits for the next tap.
     */
    private void displayLocationSettingsRequest() {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(LocationPreferenceActivity.this)
                .addApi(LocationServices.API).build();
        // connect() is asynchronous; checkLocationSettings below is queued against the client, and
        // the callback disconnects it once the result arrives.
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // These intervals, 1,000,000 ms and 100,000 ms, only describe the request whose settings
        // are checked; no updates are registered from this request.
        locationRequest.setInterval(1000000);
        locationRequest.setFastestInterval(100000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks Play services to show the settings dialog without its never
        // option.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // If the resolution intent cannot be sent, the exception is swallowed,
                            // so no dialog appears and no result comes back.
                            status.startResolutionForResult(LocationPreferenceActivity.this, LOCATION_UPDATE);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
                // Disconnecting inside the callback frees the client once the single settings
                // check has been answered.
                googleApiClient.disconnect();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //noinspection SimplifiableIfStatement
        if (requestCode == AREA_CITY_NAME && resultCode == RESULT_OK) {
            // A RESULT_OK answer without data only shows a toast, and both fields keep their
            // previous text.
            if (data != null) {
                et_cityName.setText(data.getStringExtra("cityName"));
                et_areaName.setText(data.getStringExtra("areaName"));
                // Staged for updateUserLocation, which sends tempCityID and the coordinates and
                // copies the names into the str* values on success.
                Constants.tempCityName = data.getStringExtra("cityName");
                Constants.tempCityID = data.getStringExtra("cityID");
                Constants.tempLatitude = data.getStringExtra("latitude");
                Constants.tempLongitude = data.getStringExtra("longitude");
                Constants.tempAreaName = data.getStringExtra("areaName");
            } else {
                Toast.makeText(LocationPreferenceActivity.this, "Something went wrong, please try again!", Toast.LENGTH_LONG).show();
            }
        } else {
            // The LOCATION_UPDATE check below is a separate if, so it still runs after this call
            // for settings-dialog results.
            super.onActivityResult(requestCode, resultCode, data);

        }

        // After the user enables location, only the cached fix is tried here. Unlike proceed, no
        // one-shot listener is added, so when no provider holds a fix the user sees the failure
        // toast.
        if (requestCode == LOCATION_UPDATE && resultCode == Activity.RESULT_OK) {
            if (ActivityCompat.checkSelfPermission(LocationPreferenceActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LocationPreferenceActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

            location = getLastKnownLocation();
            if (location != null) {
                getCityAreaInfo(location);
            } else {
                Toast.makeText(LocationPreferenceActivity.this, "Sorry, we are not able to pick your location", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == LOCATION_UPDATE && resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(LocationPreferenceActivity.this, "Sorry, we are not able to pick your location", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void onDestroy() {
        // Both listeners are removed so LocationManager stops delivering updates to this destroyed
        // activity and to the one-shot listener.
        locationManager.removeUpdates(this);
        if (singleFixListener != null)
            locationManager.removeUpdates(singleFixListener);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @SuppressWarnings("MissingPermission")
    private Location getLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(LocationPreferenceActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.checkSelfPermission(LocationPreferenceActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);

        LocationManager mlocManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, so a disabled provider is not consulted
        // even if it still holds an old fix.
        List<String> providers = mlocManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = mlocManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // keep the most accurate fix among the enabled providers
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    @Override
    public void onBackPressed() {
        if (sharedPref.getBoolean("isFirst", false))
            Toast.makeText(LocationPreferenceActivity.this, "Please save your preferences to continue", Toast.LENGTH_LONG).show();
        else
            super.onBackPressed();
    }

    /**
     * Sends the fix's coordinates and the platform to GetCityAreaInfo. On a reply whose type is
     * success, it stages the city ID, display name, coordinates and area name in Constants and
     * shows them in the two fields.
     */
    private void getCityAreaInfo(Location location1) {
        pd = ProgressDialog.show(LocationPreferenceActivity.this, "", "Please Wait");
        // The user can dismiss the dialog with back; the lookup runs on regardless, and its
        // handler cancels the dialog again.
        pd.setCancelable(true);

        try {
            latitude = location1.getLatitude();
            longitude = location1.getLongitude();
            if (!String.valueOf(latitude).equalsIgnoreCase("") && !String.valueOf(longitude).equalsIgnoreCase("")) {
                RequestParams rp = new RequestParams();
                AsyncHttpClient client = new AsyncHttpClient();
                // Requests give up after 9000 ms and then reach onFailure, which only closes the
                // dialog.
                client.setTimeout(9000);
                client.addHeader("key", Constants.sitekey);
                rp.add("latitude", String.valueOf(latitude));
                rp.add("longitude", String.valueOf(longitude));
                rp.add("platform", Constants.device);
                client.get(Constants.GetCityAreaInfo, rp, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        try {
                            pd.cancel();
                            String s = new String(response);

                            JSONObject obj = new JSONObject(s);
                            // This endpoint reports its outcome in a type field, while the other
                            // two replies use status.
                            if (obj.getString("type").equalsIgnoreCase("success")) {
                                JSONObject object = obj.getJSONObject("data");
                                // The Constants writes are not rolled back if a later key is
                                // missing. For example, a reply without areaName changes
                                // tempCityID, tempCityName and the coordinates, while the fields
                                // keep their old text.
                                Constants.tempCityID = object.getString("city");
                                Constants.tempCityName = object.getString("displayName");
                                Constants.tempLatitude = object.getString("latitude");
                                Constants.tempLongitude = object.getString("longitude");
                                Constants.tempAreaName = object.getString("areaName");

                                // Both fields are written on the UI thread, after all five values
                                // have been staged.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        et_cityName.setText(Constants.tempCityName);
                                        et_areaName.setText(Constants.tempAreaName);
                                    }
                                });

                            } else {
                                // A non-success reply without a msg key shows nothing. A non-empty
                                // msg is shown as the alert text, and an empty msg gets the
                                // generic service-unavailable alert.
                                if (obj.has("msg")) {
                                    if (!obj.getString("msg").equalsIgnoreCase("")) {
                                        AlertDialog alertDialog = createAlertBox(getString(R.string.no_location), obj.getString("msg"));
                                        alertDialog.setCancelable(false);
                                        alertDialog.show();
                                    } else {
                                        AlertDialog alertDialog = createAlertBox(getString(R.string.service_unavailable), getString(R.string.choose_other));
                                        alertDialog.setCancelable(false);
                                        alertDialog.show();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a missing key only closes the dialog; no message
                            // is shown.
                            pd.cancel();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        pd.cancel();
                    }
                });
            } else {
                Toast.makeText(LocationPreferenceActivity.this, "Sorry, we are not able to pick your location", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Covers failures before the request is sent, such as a null location1, by closing the
            // dialog and showing the toast.
            pd.cancel();
            Toast.makeText(LocationPreferenceActivity.this, "Sorry, we are not able to pick your location", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * POSTs the userID and platform to GetUserLocationPref. The first entry returned becomes the
     * current selection, staged as both temp and str values and persisted. The whole list is shown
     * under recent locations, where a tap stages that entry without saving it.
     */
    private void getUserLocation() {
        pd = ProgressDialog.show(LocationPreferenceActivity.this, "", "Please Wait");
        pd.setCancelable(true);

        try {
            RequestParams rp = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(9000);
            client.addHeader("key", Constants.sitekey);
            rp.add("userID", sharedPref.getString("userId", ""));
            rp.add("platform", Constants.device);
            client.post(Constants.GetUserLocationPref, rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        pd.cancel();
                        // The list is rebuilt on each response, so the adapter never mixes entries
                        // from two replies.
                        arrayList_citySelectionBeans = new ArrayList<CitySelectionBeans>();
                        String s = new String(response);

                        JSONObject obj = new JSONObject(s);
                        // Success is read from status, and the entries come from a msg array. An
                        // empty array leaves the fields, Constants and the list visibility
                        // unchanged.
                        if (obj.getString("status").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = obj.getJSONArray("msg");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    citySelectionBeans = new CitySelectionBeans();
                                    // subareaId is stored as the area ID. The city field later
                                    // shows displayName, not cityName.
                                    citySelectionBeans.setCityID(object.getString("cityId"));
                                    citySelectionBeans.setCityName(object.getString("cityName"));
                                    citySelectionBeans.setAreaName(object.getString("areaName"));
                                    citySelectionBeans.setAreaID(object.getString("subareaId"));
                                    citySelectionBeans.setLatitude(object.getString("latitude"));
                                    citySelectionBeans.setLongitude(object.getString("longitude"));
                                    citySelectionBeans.setDisplayName(object.getString("displayName"));
                                    arrayList_citySelectionBeans.add(citySelectionBeans);
                                }

                                if (arrayList_citySelectionBeans.size() > 0) {
                                    et_areaName.setText(arrayList_citySelectionBeans.get(0).getAreaName());
                                    et_cityName.setText(arrayList_citySelectionBeans.get(0).getDisplayName());
                                    // Staged from the field text just set, so these equal the
                                    // first entry's area name and display name.
                                    Constants.tempAreaName = et_areaName.getText().toString();
                                    Constants.tempCityName = et_cityName.getText().toString();
                                    Constants.tempLongitude = arrayList_citySelectionBeans.get(0).getLongitude();
                                    Constants.tempLatitude = arrayList_citySelectionBeans.get(0).getLatitude();
                                    Constants.tempCityID = arrayList_citySelectionBeans.get(0).getCityID();
                                    // The first entry also becomes the saved choice before any tap
                                    // on Get Started, so later screens see it in Constants.
                                    Constants.strCityID = arrayList_citySelectionBeans.get(0).getCityID();
                                    Constants.strCityName = arrayList_citySelectionBeans.get(0).getDisplayName();
                                    Constants.latitude = arrayList_citySelectionBeans.get(0).getLatitude();
                                    Constants.longitude = arrayList_citySelectionBeans.get(0).getLongitude();
                                    Constants.strAreaName = arrayList_citySelectionBeans.get(0).getAreaName();
                                    if (Constants.tempAreaName.equalsIgnoreCase("")) {
                                        Constants.tempAreaName = arrayList_citySelectionBeans.get(0).getAreaName();
                                        Constants.strAreaName = Constants.tempAreaName;
                                    }

                                    // commit writes synchronously. Only the str* keys are written
                                    // here; isFirst and tempCity/tempArea are left as they were.
                                    editor.putString("strCityID", Constants.strCityID);
                                    editor.putString("strCityName", Constants.strCityName);
                                    editor.putString("strAreaName", Constants.strAreaName);
                                    editor.putString("strLatitude", Constants.latitude);
                                    editor.putString("strLongitude", Constants.longitude);
                                    editor.commit();
                                    ll_recentLocations.setVisibility(View.VISIBLE);
                                    // The adapter receives the same list that the click listener
                                    // indexes into.
                                    recentLocationsAdapter = new RecentLocationsAdapter(LocationPreferenceActivity.this, arrayList_citySelectionBeans);
                                    rv_recentLocation.setHasFixedSize(false);
                                    lm_recentLocation = new LinearLayoutManager(LocationPreferenceActivity.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                    rv_recentLocation.setLayoutManager(lm_recentLocation);
                                    rv_recentLocation.setAdapter(recentLocationsAdapter);
                                    recentLocationsAdapter.setOnItemClickListener(new RecentLocationsAdapter.ClickListener() {
                                        @Override
                                        public void onItemClick(int position, View v) {
                                            // A tap stages the entry in temp* only. The str*
                                            // values and preferences change only when
                                            // updateUserLocation succeeds.
                                            citySelectionBeans = arrayList_citySelectionBeans.get(position);
                                            et_cityName.setText(citySelectionBeans.getDisplayName());
                                            et_areaName.setText(citySelectionBeans.getAreaName());
                                            Constants.tempAreaName = et_areaName.getText().toString();
                                            Constants.tempCityName = et_cityName.getText().toString();
                                            Constants.tempLongitude = citySelectionBeans.getLongitude();
                                            Constants.tempLatitude = citySelectionBeans.getLatitude();
                                            Constants.tempCityID = citySelectionBeans.getCityID();
                                        }
                                    });
                                } else {
                                    ll_recentLocations.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key only closes the dialog. Entries parsed
                        // before the failure are not shown, because the list and fields are set
                        // after the loop.
                        pd.cancel();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    pd.cancel();
                }
            });
        } catch (Exception e) {
            pd.cancel();
        }
    }

    /**
     * POSTs the staged selection to UpdateUserLocation. On a success status it promotes temp* to
     * str*, persists them, clears isFirst and leaves the screen, passing the city display name as
     * the place extra.
     */
    private void updateUserLocation() {
        pd = ProgressDialog.show(LocationPreferenceActivity.this, "", "Please Wait");
        pd.setCancelable(true);

        try {
            RequestParams rp = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(9000);
            client.addHeader("key", Constants.sitekey);
            rp.add("userID", sharedPref.getString("userId", ""));
            // The city ID and coordinates come from the staged Constants values, but areaName is
            // the trimmed field text; subAreaName and postalCode are sent empty.
            rp.add("cityID", Constants.tempCityID);
            rp.add("areaName", et_areaName.getText().toString().trim());
            rp.add("subAreaName", "");
            rp.add("postalCode", "");
            rp.add("latitude", Constants.tempLatitude);
            rp.add("longitude", Constants.tempLongitude);
            rp.add("device", Constants.device);
            client.post(Constants.UpdateUserLocation, rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        pd.cancel();
                        String s = new String(response);

                        JSONObject obj = new JSONObject(s);
                        if (obj.getString("status").equalsIgnoreCase("success")) {
                            // Every successful save, the first included, stores isFirst as false.
                            // onCreate and onBackPressed use this flag to
                            // decide whether the screen may be left without saving.
                            editor.putBoolean("isFirst", false);
                            editor.apply();
                            // Promotion happens only after the server accepts the selection, so a
                            // failed save leaves the previous str* values in place.
                            Constants.strCityID = Constants.tempCityID;
                            Constants.strCityName = Constants.tempCityName;
                            Constants.latitude = Constants.tempLatitude;
                            Constants.longitude = Constants.tempLongitude;
                            Constants.strAreaName = Constants.tempAreaName;
                            // Covers an area shown only from preferences. For example, when
                            // onCreate filled the field from strAreaName but no tempArea was
                            // saved, tempAreaName is empty and the trimmed field text is used
                            // instead.
                            if (Constants.tempAreaName.equalsIgnoreCase("")) {
                                Constants.tempAreaName = et_areaName.getText().toString().trim();
                                Constants.strAreaName = Constants.tempAreaName;
                            }
                            // These are the same keys onCreate reads, so the next visit shows this
                            // selection and offers the close button.
                            editor.putString("strCityID", Constants.tempCityID);
                            editor.putString("strCityName", Constants.tempCityName);
                            editor.putString("strAreaName", Constants.strAreaName);
                            editor.putString("strLatitude", Constants.latitude);
                            editor.putString("strLongitude", Constants.longitude);
                            editor.commit();
                            final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            // Up to 10 running tasks are read, and index 0 is taken as the current
                            // one.
                            final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);

                            // the current task: return to the caller if there is one, otherwise open home
                            final ActivityManager.RunningTaskInfo task = tasks.get(0);
                            // More than one activity in the task means this screen was opened from
                            // another one, which gets RESULT_OK with the place extra. A lone
                            // activity starts HomeActivity with that extra instead.
                            if (task.numActivities > 1) {
                                    Intent i = new Intent(LocationPreferenceActivity.this, HomeActivity.class);
                                    i.putExtra("place", Constants.strCityName);
                                    LocationPreferenceActivity.this.setResult(RESULT_OK, i);
                                    finish();
                            } else {
                                Intent i = new Intent(LocationPreferenceActivity.this, HomeActivity.class);
                                i.putExtra("place", Constants.strCityName);
                                LocationPreferenceActivity.this.finish();
                                LocationPreferenceActivity.this.setResult(RESULT_OK,i);
                                LocationPreferenceActivity.this.startActivity(i);
                            }
                        }

                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or has no status key, only closes the
                        // dialog; the screen stays open.
                        e.printStackTrace();
                        pd.cancel();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // A failed save closes the dialog without any message, and the staged values
                    // stay unsaved.
                    pd.cancel();

                    try {
                        String json = new String(errorResponse);

                    } catch (Exception ex) {
                        pd.cancel();
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures before the request is sent by closing the dialog.
            e.printStackTrace();
            pd.cancel();
        }
    }
}
