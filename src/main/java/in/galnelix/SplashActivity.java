/*
 * Runs the launch screen and decides which screen the user sees next. onCreate checks
 * connectivity, stores the device id, starts LocationService, registers the Firebase token and
 * asks the server for the current app version. If no forced update applies, continueToUseApp
 * requests permissions and proceed waits out the splash time, connects the Google API client for
 * location, marks whether this is the first launch and loads the city list. The city-list callback
 * checks GPS and the stored session keys, then goes to sign-in, the intro, location preference or
 * home, sometimes by way of getUserLocation and startMainActivity. Location fixes arrive alongside
 * this flow and store the server-resolved city as tempCity, which startMainActivity compares with
 * the saved city; the steps share state through the preferences editor and static Constants
 * fields.
 */
package in.galnelix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

import in.galnelix.beans.AreaBean;
import in.galnelix.beans.CityBeans;
import in.galnelix.beans.CitySelectionBeans;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own Google API connection listener and fused-location listener, so
 * onConnected, onConnectionFailed and onLocationChanged all run here on the client built in
 * onCreate.
 */
public class SplashActivity extends AppCompatActivity
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * 60000 ms, which is one minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 60000L;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10L;
    /**
     * Request code for the Google Play services error resolution started in onConnectionFailed.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private final static int AREA_CITY_NAME = 1;
    /**
     * Holds the system screen-off timeout, read by the splash thread after its wait; it stays 0
     * until then, or if the setting cannot be found.
     */
    static int defTimeOut;
    /**
     * Request code for the location-settings dialog; onActivityResult reloads the city list only
     * when this code comes back with RESULT_OK.
     */
    private static final int LOCATION_UPDATE = 1;
    /**
     * While true, the splash thread keeps adding to its wait counter; if it becomes false the loop
     * ends before splashTime is reached.
     */
    protected boolean active = true;
    InputMethodManager imm = null;
    String cityName = "";
    /**
     * Splash length in milliseconds; the thread counts it in 100 ms steps, so 3000 gives 30
     * sleeps.
     */
    protected int splashTime = 3000;
    SplashActivity splashActivity;
    /**
     * Set from Settings.Secure in onCreate and returned by generateAndroidID; it is an empty
     * string until onCreate has run while connected.
     */
    static String android_id = "";
    /**
     * latestVersion comes from the version endpoint and currentVersion from the package info;
     * VersionChecker compares them with exact string equality.
     */
    String latestVersion = "", currentVersion = "";
    protected LocationManager locationManager;
    String url = "";
    /**
     * exit arms the double-press back exit; isGPSEnabled is read in onCreate and read again each
     * time the city list loads.
     */
    Boolean exit = false, isGPSEnabled = false;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Coordinates sent by getCityAreaInfo; they default to 0.0 and keep the last fix when a null
     * location is passed in.
     */
    double latitude, longitude;
    SharedPreferences.Editor editor;
    ProgressDialog pd;
    private CitySelectionBeans citySelectionBeans;
    LatLng latLng;

    Location location;
    private LocationRequest mLocationRequest;
    SharedPreferences sharedPref;
    ProgressBar progressBar;
    Timestamp ts;
    CityBeans cityBeans;
    /**
     * Boxed copies of the latest fix, set by handleNewLocation; they are null until the first
     * location arrives.
     */
    Double currentLatitude, currentLongitude;
    ArrayList<AreaBean> arraylist_areas;
    ArrayList<CitySelectionBeans> arrayList_citySelectionBeans;
    private FirebaseTokenGeneration firebaseTokenGeneration;
    private String token;
    /**
     * Blocking update dialog built by VersionChecker when the server demands a newer version.
     */
    Dialog updateDialog;

    /**
     * Runs the version check again whenever the activity comes back to the foreground, so a
     * required update is enforced again after the user returns.
     */
    protected void onRestart() {
        super.onRestart();
        VersionChecker();

    }

    /**
     * Returns the id captured in onCreate rather than creating one; callers get an empty string if
     * onCreate has not stored it yet.
     */
    public static String generateAndroidID() {
        return android_id;
    }

    /**
     * Builds the offline dialog; its single Retry button restarts the activity, which runs the
     * whole onCreate connectivity check again.
     */
    private Dialog createAlertBox(String title, String message) {
        return new AlertDialog.Builder(SplashActivity.this).setTitle(title)
                .setMessage(message)
                .setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                restartActivity();
                            }
                        }).create();
    }

    /**
     * Every step is inside one try block, so an exception such as a missing package name from
     * getPackageInfo is printed and the remaining setup steps are skipped.
     */
    @SuppressLint("HardwareIds")
    public void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            setContentView(R.layout.activity_splash);
            // Offline at launch means nothing else is set up, and only the non-cancelable Retry
            // dialog is shown.
            if (ConnectivityReceiver.isConnected()) {
                firebaseTokenGeneration = new FirebaseTokenGeneration();
                currentVersion =
                        getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                sharedPref =
                        getSharedPreferences("GalneLixPref",
                                MODE_PRIVATE);
                sharedPref = getSharedPreferences("GalneLixPref",
                        MODE_PRIVATE);
                editor = sharedPref.edit();
                // Starts the background LocationService alongside the activity's own location
                // client.
                startService(new Intent(this, LocationService.class));

                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The same ANDROID_ID value is kept in the static field and saved under deviceId
                // in preferences.
                android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // GPS state at launch; GetCitiesList reads it again, because the user may turn GPS
                // on through the settings dialog.
                isGPSEnabled = locationManager
                        .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

                // getToken can be null before Firebase has issued a token, so registration happens
                // only when a non-empty token is already available.
                token = FirebaseInstanceId.getInstance().getToken();
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                arraylist_areas = new ArrayList<>();

                editor.putString("deviceId", android_id);
                editor.apply();
                long date = new Date().getTime();
                ts = new Timestamp(date);
                // The client is built only when connected; proceed later calls isConnected and
                // connect on it directly.
                if (ConnectivityReceiver.isConnected()) {
                    mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(LocationServices.API)
                            .build();
                }

                // Interval 1,000,000 ms (about 16.7 minutes) with a fastest interval of 100,000 ms
                // (100 s); the request is used in onConnected when no last known location exists.
                mLocationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(1000000).setFastestInterval(100000);

                if (token != null && !token.equalsIgnoreCase(""))
                    firebaseTokenGeneration.registerInBackground(token, this);
                // Continuing depends on the version check: continueToUseApp, and through it the
                // rest of the flow, is reached only from VersionChecker's success callback.
                if (ConnectivityReceiver.isConnected()) {
                    VersionChecker();
                } else {
                    Dialog dialog = createAlertBox("No Internet Connectivity",
                            "Please check your connection...");
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else {
                Dialog dialog = createAlertBox("No Internet Connectivity",
                        "Please check your connection...");
                dialog.setCancelable(false);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from continueToUseApp once permissions are settled. The wait runs on a background
     * thread so the UI thread is not blocked.
     */
    private void proceed() {
        // Waits out the splash time, then connects for location and loads the city list
        Thread splashTread = new Thread() {
            // Milliseconds waited so far, counted in 100 ms steps.
            int wait = 0;

            public void run() {
                try {
                    // With splashTime 3000 and active staying true, the loop sleeps 30 times,
                    // about 3 s in all; an interrupt jumps straight to finally.
                    while (active && (wait < splashTime)) {
                        sleep(100);
                        if (active)
                            wait += 100;

                    }

                } catch (InterruptedException e) {
                } finally {
                    // The finally block ensures the next steps run even after an interrupt, and
                    // runOnUiThread is needed because dialogs and the network client callbacks
                    // below belong on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (ConnectivityReceiver.isConnected()) {
                                // Skips connect when already connected; once connected,
                                // onConnected supplies the first location.
                                if (!mGoogleApiClient.isConnected()) {
                                    mGoogleApiClient.connect();
                                }
                            } else {
                                Dialog dialog = createAlertBox(
                                        "No Internet Connectivity",
                                        "Please check your connection...");
                                dialog.setCancelable(false);
                                dialog.show();
                            }

                            // isFirst becomes true only on the run where the key does not exist
                            // yet, and false on every later run; startMainActivity sends first-run
                            // users to LocationPreferenceActivity.
                            if (!sharedPref.contains("isFirst")) {
                                editor.putBoolean("isFirst", true);
                                editor.apply();
                            } else {
                                editor.putBoolean("isFirst", false);
                                editor.apply();
                            }
                            // The city list is requested on both branches, including the offline
                            // one.
                            GetCitiesList();
                        }
                    });
                }
                // Runs on the background thread after the UI work has been posted; if the setting
                // is missing, defTimeOut keeps its previous value.
                try {
                    defTimeOut = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                } catch (Settings.SettingNotFoundException e) {
                }
            }
        };
        splashTread.start();
    }

    /**
     * Uses its own short-lived client to check whether the device meets a high-accuracy location
     * request and, if not, asks Google Play services to show the enable-location dialog.
     */
    private void displayLocationSettingsRequest() {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000000);
        locationRequest.setFastestInterval(100000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow asks for the dialog to be shown even when the user could otherwise dismiss
        // it for good.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(googleApiClient,
                        builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    // The user's answer comes back to onActivityResult with LOCATION_UPDATE.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied; ask the user to turn them on
                        try {
                            status.startResolutionForResult(
                                    SplashActivity.this,
                                    LOCATION_UPDATE);
                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings cannot be fixed here; no dialog is shown
                        break;
                }
                // The temporary client is disconnected after every outcome, since it only exists
                // for this one settings check.
                googleApiClient.disconnect();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LOCATION_UPDATE is the request code passed to startResolutionForResult in
        // displayLocationSettingsRequest. Accepting that dialog reloads the city list, which
        // re-checks GPS. Any other result, including CONNECTION_FAILURE_RESOLUTION_REQUEST, falls
        // to the else branch.
        if (requestCode == LOCATION_UPDATE && resultCode == RESULT_OK) {
            GetCitiesList();
        } else {
            // Routing here needs a loaded city list; if the last city fetch failed or came back
            // empty, nothing happens and the splash stays.
            if (Constants.arrayList_CityBeans.size() > 0) {
                // A stored non-empty userId counts as signed in here, with no profileSlug check as
                // in checkSession.
                if (!sharedPref.getString("userId", "").isEmpty()) {
                    getUserLocation();
                } else {
                    Intent intent = new Intent(SplashActivity.this, SigninActivity.class);
                    SplashActivity.this.finish();
                    SplashActivity.this.startActivity(intent);
                }
            }
        }

    }

    /**
     * Forwards the results to PermissionsManager so the PermissionsResultAction registered in
     * continueToUseApp receives onGranted or onDenied.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        PermissionsManager.getInstance()
                .notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Loads the city list into the static Constants.arrayList_CityBeans and then picks the next
     * screen from GPS state and stored preferences. It uses a 9 s timeout and the site key header
     * like the other requests.
     */
    private void GetCitiesList() {
        try {
            final RequestParams param = new RequestParams();
            final AsyncHttpClient client = new AsyncHttpClient();
            param.add("platform", Constants.device);
            client.setTimeout(9000);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.GetCitiesList, param,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            try {
                                // The shared list is replaced before parsing, so a non-success
                                // reply or a JSON error leaves it empty rather than stale.
                                Constants.arrayList_CityBeans = new ArrayList<CityBeans>();
                                String s = new String(bytes);
                                JSONObject jsonObject = new JSONObject(s);
                                // A status other than success produces no navigation at all.
                                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("cities");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject innerObject = jsonArray.getJSONObject(j);
                                        cityBeans = new CityBeans();
                                        cityBeans.setCityID(innerObject.getString("cityID"));
                                        cityBeans.setCityName(innerObject.getString("cityName"));
                                        cityBeans.setLatitude(innerObject.getString("latitude"));
                                        cityBeans.setLongitude(innerObject.getString("longitude"));
                                        cityBeans.setDisplayName(innerObject.getString("displayName"));
                                        Constants.arrayList_CityBeans.add(cityBeans);
                                    }
                                    // When GPS is off, the settings dialog is shown; accepting it
                                    // returns LOCATION_UPDATE with RESULT_OK, which calls this
                                    // method again and repeats the GPS check.
                                    isGPSEnabled = locationManager
                                            .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
                                    if (!isGPSEnabled) {
                                        displayLocationSettingsRequest();
                                    } else {
                                        if (Constants.arrayList_CityBeans.size() > 0) {
                                            // Routing: with isNew present, a valid session fetches
                                            // the user's location preference and an invalid one
                                            // goes to sign-in; without isNew, a missing userId
                                            // goes to sign-in and a present one to IntroScreen1.
                                            if (sharedPref.contains("isNew")) {
                                                if (checkSession()) {
                                                    getUserLocation();
                                                } else {
                                                    Intent intent = new Intent(SplashActivity.this, SigninActivity.class);
                                                    // The splash is finished before the next screen
                                                    // starts, so back from that screen does not return
                                                    // here.
                                                    SplashActivity.this.finish();
                                                    SplashActivity.this.startActivity(intent);
                                                }
                                            } else {
                                                if (!sharedPref.contains("userId")) {
                                                    Intent intent = new Intent(SplashActivity.this, SigninActivity.class);
                                                    SplashActivity.this.finish();
                                                    SplashActivity.this.startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(SplashActivity.this, IntroScreen1.class);
                                                    SplashActivity.this.finish();
                                                    SplashActivity.this.startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {

                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            try {
                                // Only a connect timeout shows a toast; other failures leave the
                                // splash on screen with no message.
                                if (throwable.getCause() instanceof ConnectTimeoutException) {
                                    Toast.makeText(SplashActivity.this, "Something went wrong, please check your internet connection!", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the latest version of this platform. A forced update shows a blocking
     * dialog; otherwise continueToUseApp continues the launch.
     */
    private void VersionChecker() {
        try {
            final RequestParams param = new RequestParams();
            param.add("deviceType", Constants.device);
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constants.ConnectionTimeout);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.GetVersionName, param,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            try {
                                String s = new String(bytes);
                                JSONObject jsonObject = new JSONObject(s);
                                // This endpoint reports its result under msg, not status; any
                                // other value stops the flow here.
                                if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
                                    JSONObject innerObject = jsonObject.getJSONObject("deviceVersion");
                                    latestVersion = innerObject.getString("versionName");
                                    // Example: updateRequired "1", current "1.2", latest "1.3"
                                    // shows the dialog; current "1.3" continues. Because the match
                                    // is exact string equality, "1.3" and "1.3.0" count as
                                    // different.
                                    if (innerObject.getString("updateRequired").equalsIgnoreCase("1")) {
                                        if (!currentVersion.equals(latestVersion)) {
                                            updateDialog =
                                                    CommonUtilityClass.updateAlert(
                                                            innerObject.getString("updateTitle"),
                                                            innerObject.getString("updateMessage"),
                                                            SplashActivity.this,
                                                            innerObject.getString("storeLink"));
                                            updateDialog.setCancelable(false);
                                            // Showing a dialog on a finishing activity fails, so
                                            // the dialog is only shown while the activity is still
                                            // alive.
                                            if (!isFinishing()) {
                                                updateDialog.show();
                                            }
                                        } else {
                                            continueToUseApp();
                                        }
                                    } else {
                                        continueToUseApp();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A session counts as valid only when userId and profileSlug are both stored and non-empty.
     * Example: userId "12" with profileSlug "" returns false.
     */
    public boolean checkSession() {
        boolean check = false;
        if (!sharedPref.contains("userId")) {
            return false;
        } else {
            if (sharedPref.getString("userId", "").isEmpty() || sharedPref.getString("profileSlug", "").isEmpty()) {
                check = false;
            } else {
                check = true;
            }
        }
        return check;
    }

    /**
     * On Android 6.0 and later it asks for every permission in the manifest before moving on.
     * proceed runs whether they are granted or denied, so the app continues without location
     * permission if the user refuses.
     */
    public void continueToUseApp() {
        if (ConnectivityReceiver.isConnected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        proceed();
                    }

                    @Override
                    public void onDenied(String permission) {
                        proceed();
                    }
                });
            } else {
                proceed();
            }
        } else {
            // Losing connectivity between the version check and this point shows the same Retry
            // dialog as at launch.
            Dialog dialog = createAlertBox("No Internet Connectivity",
                    "Please check your connection...");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Posts the stored userId to fetch the user's saved location preferences. If entries exist,
     * the first one becomes the current selection; if the list is empty, it goes to
     * LocationPreferenceActivity; if the status is not success, startMainActivity runs using
     * whatever preferences are already saved.
     */
    private void getUserLocation() {
        try {
            final RequestParams param = new RequestParams();
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(9000);
            client.addHeader("key", Constants.sitekey);
            param.add("userID", sharedPref.getString("userId", ""));
            param.add("platform", Constants.device);
            client.post(Constants.GetUserLocationPref, param, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        arrayList_citySelectionBeans = new ArrayList<>();
                        String s = new String(bytes);
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("msg");
                            if (jsonArray.length() > 0) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject innerObject = jsonArray.getJSONObject(j);
                                    citySelectionBeans = new CitySelectionBeans();
                                    citySelectionBeans.setCityID(innerObject.getString("cityId"));
                                    citySelectionBeans.setCityName(innerObject.getString("cityName"));
                                    citySelectionBeans.setAreaName(innerObject.getString("areaName"));
                                    citySelectionBeans.setAreaID(innerObject.getString("subareaId"));
                                    citySelectionBeans.setLatitude(innerObject.getString("latitude"));
                                    citySelectionBeans.setLongitude(innerObject.getString("longitude"));
                                    citySelectionBeans.setDisplayName(innerObject.getString("displayName"));
                                    arrayList_citySelectionBeans.add(citySelectionBeans);
                                }

                                if (arrayList_citySelectionBeans.size() > 0) {
                                    // Only the first returned entry is used; any further entries
                                    // are parsed and then ignored.
                                    Constants.strCityID = arrayList_citySelectionBeans.get(0).getCityID();
                                    Constants.strCityName = arrayList_citySelectionBeans.get(0).getDisplayName();
                                    Constants.latitude = arrayList_citySelectionBeans.get(0).getLatitude();
                                    Constants.longitude = arrayList_citySelectionBeans.get(0).getLongitude();
                                    Constants.strAreaName = arrayList_citySelectionBeans.get(0).getAreaName();
                                    // tempAreaName is filled only when empty. Example: with
                                    // tempAreaName "", it and strAreaName both take the first
                                    // entry's area; with tempAreaName already set, strAreaName is
                                    // still the server's area.
                                    if (Constants.tempAreaName.equalsIgnoreCase("")) {
                                        Constants.tempAreaName = arrayList_citySelectionBeans.get(0).getAreaName();
                                        Constants.strAreaName = Constants.tempAreaName;
                                    }

                                    editor.putString("strCityID", Constants.strCityID);
                                    editor.putString("strCityName", Constants.strCityName);
                                    editor.putString("strAreaName", Constants.strAreaName);
                                    editor.putString("strLatitude", Constants.latitude);
                                    editor.putString("strLongitude", Constants.longitude);
                                    // commit writes synchronously before startMainActivity reads
                                    // these keys back.
                                    editor.commit();
                                    startMainActivity();
                                } else {
                                    Intent intent = new Intent(SplashActivity.this, LocationPreferenceActivity.class);
                                    SplashActivity.this.finish();
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(SplashActivity.this, LocationPreferenceActivity.class);
                                SplashActivity.this.finish();
                                startActivity(intent);
                            }
                        } else {
                            startMainActivity();
                        }
                    } catch (JSONException e) {

                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Checks in order: first launch goes to location preference; a missing city name, area or city
     * id also goes there; a saved city different from the detected tempCity asks the user;
     * otherwise home opens.
     */
    private void startMainActivity() {
        if (sharedPref.getBoolean("isFirst", false)) {
            Intent intent = new Intent(SplashActivity.this, LocationPreferenceActivity.class);
            SplashActivity.this.finish();
            startActivity(intent);
        } else {
            if (sharedPref.getString("strCityName", "").equalsIgnoreCase("")
                    || sharedPref.getString("strAreaName", "").equalsIgnoreCase("")
                    || sharedPref.getString("strCityID", "").equalsIgnoreCase("")) {
                Intent intent = new Intent(SplashActivity.this, LocationPreferenceActivity.class);
                SplashActivity.this.finish();
                startActivity(intent);
            } else {
                // tempCity is written by getCityAreaInfo's asynchronous callback; until that
                // arrives it reads as an empty string, which never equals a non-empty saved city
                // name, so the change-city question appears.
                if (!sharedPref.getString("strCityName", "")
                        .equalsIgnoreCase(sharedPref.getString("tempCity", ""))) {
                    Dialog dialog = changeCity("Looks like you are in a different city",
                            "Would you like to change your preferred city?");
                    dialog.setCancelable(false);
                    // Same guard as the update dialog, against showing a dialog on a finishing
                    // activity.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else {
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    SplashActivity.this.finish();
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Asks whether to change the preferred city: Yes opens LocationPreferenceActivity and No opens
     * HomeActivity, and both finish the splash first.
     */
    private Dialog changeCity(String title, String message) {
        return new AlertDialog.Builder(SplashActivity.this).setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                Intent intent = new Intent(SplashActivity.this, LocationPreferenceActivity.class);
                                SplashActivity.this.finish();
                                startActivity(intent);
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                SplashActivity.this.finish();
                                startActivity(intent);
                            }
                        }).create();
    }

    /**
     * Without either fine or coarse location permission, it returns and no location is fetched.
     * Otherwise it uses the last known fix, or starts updates that arrive in onLocationChanged.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (location == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            try {
                handleNewLocation(location);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts with the intent that launched this activity, so the full launch sequence runs
     * again.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Saves the fix in the current and temp coordinate fields of Constants, then asks the server
     * which city and area it falls in. Any exception is swallowed, so the method never actually
     * throws IOException.
     */
    private void handleNewLocation(Location location) throws IOException {
        try {

            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            latLng = new LatLng(currentLatitude, currentLongitude);
            // getUserLocation also writes Constants.latitude and longitude, so whichever of the
            // two callbacks runs last decides these values.
            Constants.latitude = currentLatitude.toString();
            Constants.longitude = currentLongitude.toString();
            Constants.tempLatitude = currentLatitude.toString();
            Constants.tempLongitude = currentLongitude.toString();
            getCityAreaInfo(location);
        } catch (Exception e) {

        }
    }

    /**
     * Looks up the city and area for the coordinates and stores them as tempCity and tempArea. A
     * null location reuses the previous latitude and longitude fields, which are 0.0 before any
     * fix.
     */
    private void getCityAreaInfo(Location location) {
        try {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            if (String.valueOf(latitude).equalsIgnoreCase("") || String.valueOf(longitude).equalsIgnoreCase("")) {

            } else {
                final AsyncHttpClient client = new AsyncHttpClient();
                final RequestParams param = new RequestParams();
                client.setTimeout(9000);
                client.addHeader("key", Constants.sitekey);
                param.add("latitude", String.valueOf(latitude));
                param.add("longitude", String.valueOf(longitude));
                param.add("platform", Constants.device);


                client.get(Constants.GetCityAreaInfo, param, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            String s = new String(bytes);
                            JSONObject jsonObject = new JSONObject(s);
                            // This endpoint reports its result under type rather than status or
                            // msg.
                            if (jsonObject.getString("type").equalsIgnoreCase("success")) {
                                JSONObject innerObject = jsonObject.getJSONObject("data");
                                // tempCity is the value startMainActivity compares with the saved
                                // strCityName.
                                editor.putString("tempCity", innerObject.getString("displayName"));
                                editor.putString("tempArea", innerObject.getString("areaName"));
                                editor.apply();
                            }
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Errors without a resolution are not handled further, and location then never arrives from
     * this client.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // Google Play services can resolve some errors it detects.
        // If the error has a resolution, try sending an Intent to
        // start a Google Play services activity that can resolve
        // error.
        if (connectionResult.hasResolution()) {
            try {

                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, SplashActivity.CONNECTION_FAILURE_RESOLUTION_REQUEST);

            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This activity is registered as the update listener, so the updates are removed before
     * disconnecting; a client that never connected is left alone.
     */
    @Override
    protected void onDestroy() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Receives updates requested in onConnected when no last location existed, and runs the same
     * handling as a last-known fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            handleNewLocation(location);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reverse geocodes the coordinates just stored by handleNewLocation, asking for at most
        // one result.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            geocoder.getFromLocation(currentLatitude, currentLongitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * First press shows a toast and arms exit for 3000 ms; a second press inside that window runs
     * the normal back action, and after the window the handler disarms it again.
     */
    public void onBackPressed() {
        if (exit) {
            super.onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }
}
