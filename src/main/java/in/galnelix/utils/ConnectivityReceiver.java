package in.galnelix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

/**
 * Answers whether the device has a connected network, through isConnected(), which callers use
 * without a Context. The context it needs is the running Application, which Android's
 * ActivityThread.currentApplication() returns to any code in the app's process, so no setup is
 * needed; the application context from the last onReceive is used if that lookup ever fails.
 * Reading the network state needs the ACCESS_NETWORK_STATE permission in the manifest.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private static Context sAppContext;

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            sAppContext = context.getApplicationContext();
        }
    }

    /** True when the active network is connected. */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The running Application is asked for on every call rather than kept, so it is always the
     * current one; the context from onReceive is only the fallback.
     */
    private static Context appContext() {
        try {
            Method currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            Object application = currentApplication.invoke(null);
            if (application instanceof Context) {
                return (Context) application;
            }
        } catch (Exception e) {
            // Falls back to the context kept by onReceive.
        }
        return sAppContext;
    }
}
