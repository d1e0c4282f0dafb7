/*
 * Keeps the device's push token, device id and anonymous id in shared preferences and reports the
 * token to the server. onTokenRefresh fetches the current token and passes a non-empty one to
 * registerInBackground. Its task writes the preferences on a worker thread, then calls PostUserId
 * on the main thread with that token. Both registerInBackground overloads reuse the same
 * sharedPref, editor and android_id fields, so PostUserId reads whatever preferences the latest
 * task loaded. PostMobileRegId posts the anonymous id and stores the id that the server returns
 * under "auserId".
 */
package in.galnelix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.utils.Constants;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles token refresh by storing the token and ids in GalneLixPref and then posting them to the
 * server.
 */
public class FirebaseTokenGeneration extends FirebaseInstanceIdService {


    SharedPreferences.Editor editor=null;

    SharedPreferences sharedPref;

    String android_id = "";
    /**
     * The field is static, so all instances share it, and each registration overwrites it with a
     * fresh UUID.
     */
    static String randomId = "";


    @Override
    public void onTokenRefresh() {

        // Mode 0 is MODE_PRIVATE. This is the same preference file from which
        // FirebaseMessagingService reads userId.
        sharedPref = getSharedPreferences("GalneLixPref", 0);
        editor = sharedPref.edit();
        editor.apply();

        android_id = SplashActivity.generateAndroidID();

        // getToken() can return null while no token exists yet. Only a non-null, non-empty token
        // starts registration.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if(refreshedToken!=null && !refreshedToken.equalsIgnoreCase("")){
            registerInBackground(refreshedToken);
        }
    }

    public void registerInBackground(final String refreshedToken) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                // A new UUID is made on every run but is stored only when no anonymousId exists
                // yet, so the first one saved remains the anonymous id.
                randomId = String.valueOf(UUID.randomUUID());

                sharedPref = getSharedPreferences("GalneLixPref", 0);
                editor = sharedPref.edit();
                android_id = SplashActivity.generateAndroidID();

                // deviceToken is written only once. A later refreshed token is still posted, but
                // the stored value stays the same.
                if(!sharedPref.contains("deviceToken")){
                    editor.putString("deviceToken", refreshedToken); }

                if(!sharedPref.contains("anonymousId")){
                    editor.putString("anonymousId", randomId); }

                editor.putString("deviceId", android_id);
                // apply() writes to disk asynchronously, but it updates the in-memory preferences
                // at once, so PostUserId can read deviceId right afterwards.
                editor.apply();

                return refreshedToken;
            }
            @Override
            protected void onPostExecute(String id) {
                // onPostExecute runs on the main thread after doInBackground, so sharedPref is
                // already set when PostUserId reads it.
                PostUserId(id);
            }
        }.execute(null, null, null);
    }

    /**
     * Does the same steps but loads the preferences through the Context passed in.
     */
    public void registerInBackground(final String refreshedToken, final Context context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                randomId = String.valueOf(UUID.randomUUID());

                sharedPref = context.getSharedPreferences("GalneLixPref", 0);
                editor = sharedPref.edit();
                android_id = SplashActivity.generateAndroidID();

                if(!sharedPref.contains("deviceToken")){
                    editor.putString("deviceToken", refreshedToken); }

                if(!sharedPref.contains("anonymousId")){
                    editor.putString("anonymousId", randomId); }

                editor.putString("deviceId", android_id);
                editor.apply();

                return refreshedToken;
            }
            @Override
            protected void onPostExecute(String id) {
                PostUserId(id);

            }
        }.execute(null, null, null);
    }

    /**
     * Posts the stored userId, the userType (or "" when absent), Constants latitude and longitude,
     * the stored deviceId, Constants.device and the token to Constants.UpdateUserMobileToken, with
     * the site key header and an 8000 ms timeout. AsyncHttpClient returns at once, and exceptions
     * while building the request are swallowed.
     */
    private void PostUserId(String deviceToken){
        try {
            RequestParams params = new RequestParams();

            params.add("userID", sharedPref.getString("userId", ""));

            if(sharedPref.contains("userType")){
                params.add("userType", sharedPref.getString("userType",""));
            } else {
                params.add("userType", ""); }

            params.add("latitude", Constants.latitude);
            params.add("longitude", Constants.longitude);
            params.add("deviceID", sharedPref.getString("deviceId",""));
            params.add("deviceType", Constants.device);
            params.add("deviceToken", deviceToken);


            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(8000);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.UpdateUserMobileToken, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String json = new String(response);
                    } catch (Exception e) {
                        e.printStackTrace(); }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        String json = errorResponse.toString();
                    } catch (Exception e1) { e1.printStackTrace(); }
                }
            });
        }catch (Exception e){}
    }

    /**
     * Sends "0" as userID until an "auserId" is stored, and that id after, together with the
     * stored deviceId and anonymousId. On a reply whose msg is "success" and that has data,
     * data.anonymousID is saved as auserId with commit(). This needs editor to have been set by an
     * earlier registration. JSON errors are ignored.
     */
    private void PostMobileRegId(String deviceToken){
        try {
            RequestParams params = new RequestParams();
            if(sharedPref.contains("auserId")) {
                params.add("userID", sharedPref.getString("auserId", "")); } else {
                params.add("userID", "0"); }
            params.add("latitude", Constants.latitude);
            params.add("longitude", Constants.longitude);
            params.add("deviceID", sharedPref.getString("deviceId",""));
            params.add("anonymousID", sharedPref.getString("anonymousId",""));
            params.add("deviceType", Constants.device);
            params.add("deviceToken", deviceToken);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(8000);
            client.addHeader("key", Constants.sitekey);
            client.post(Constants.PostAnonymousDetails, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String json = new String(response); JSONObject json_res = new JSONObject(json);
                        if(json_res.has("msg")){
                            if(json_res.getString("msg").equalsIgnoreCase("success")){
                                if(json_res.has("data")){
                                    JSONObject data = json_res.getJSONObject("data");
                                    if(data.getString("userType").equalsIgnoreCase("anonymous")){
                                        editor.putString("auserId", data.getString("anonymousID")); editor.commit();

                                    } else { editor.putString("auserId", data.getString("anonymousID")); editor.commit();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        }catch (Exception e){}
    }
}
