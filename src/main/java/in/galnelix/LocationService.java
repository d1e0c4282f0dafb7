/*
 * Works only with a location permission. On each start request it removes earlier registrations,
 * fills Constants.latitude/longitude from the last known fix of every enabled provider, and
 * subscribes to each of those providers. Updates come at most once a minute, and only after ten
 * metres of movement. onLocationChanged overwrites both strings, so the provider that reported
 * last decides the stored values. The service is started, not bound, and onDestroy removes the
 * listener.
 */
package in.galnelix;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;

import in.galnelix.utils.Constants;

/**
 * Started by SplashActivity: follows the device's location while the app runs and keeps the latest
 * fix in Constants.latitude/longitude (sent with the push token, among others).
 */
public class LocationService extends Service implements LocationListener {

    /**
     * 60000 ms, one minute: the shortest interval asked of each provider.
     */
    private static final long MIN_TIME_BW_UPDATES = 60000L;
    /**
     * Distance in metres the device must move before a new update is sent.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10f;
    LocationManager locationManager;

    @Override
    @SuppressWarnings("MissingPermission")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a location permission there is nothing to follow; the splash asks for it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // NOT_STICKY, so the system does not restart a service that would have nothing to do.
            return START_NOT_STICKY;
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Removing earlier registrations first keeps repeated starts from registering this
        // listener twice.
        locationManager.removeUpdates(this);
        // getProviders(true) lists only enabled providers, so a provider that is off at this point
        // is not subscribed to during this start.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                // Fills in the values at once, since a fresh fix may take a minute or more; when
                // several providers have a fix, the last one in the list wins.
                onLocationChanged(last);
            }
            locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
        }
        // STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored as text by Double.toString, so a latitude of 12.5 becomes "12.5".
        Constants.latitude = Double.toString(location.getLatitude());
        Constants.longitude = Double.toString(location.getLongitude());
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

    @Override
    public void onDestroy() {
        // Still null when onStartCommand returned early for lack of permission, or never ran.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service can only be started.
        return null;
    }
}
