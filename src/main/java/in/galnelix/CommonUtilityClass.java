/*
 * Static helpers shared by activities: two alert-dialog builders, a runtime check for the
 * external-storage permissions, a null-like string test, and two AsyncTasks that call notification
 * endpoints. The tasks use SyncHttpClient inside doInBackground, so each request blocks the task's
 * background thread and its handler callbacks run on that same thread before doInBackground
 * returns. Both tasks read the user id from the "GalneLixPref" preferences and send it with the
 * platform value and the "key" header. UnReadNotificationCount also saves the unread count to
 * those preferences and updates a badge view on the UI thread.
 */
package in.galnelix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import in.galnelix.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class CommonUtilityClass {

    Intent signIn;
    /**
     * These request codes are passed to requestPermissions and come back in the activity's
     * permission-result callback, where they tell the write request from the read request.
     */
    static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;
    static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * The dialog is returned without being shown, so the caller must call show(). The OK listener
     * does nothing beyond the default dismissal.
     */
    public static Dialog createAlertBox(final String title, String msg, final Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder.create();


    }


    /**
     * Marked not cancelable, so back presses and outside taps do not close it. The single Update
     * button opens updateUrl through an ACTION_VIEW intent, and the new-task flag lets it start
     * from the given activity.
     */
    public static Dialog updateAlert(final String title, String msg, final Activity activity, final String updateUrl)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);

                    }
                });

        return builder.create();

    }


    /**
     * Returns true on pre-M devices, or when both read and write storage are granted. Each call
     * asks for at most one permission: read first, and write only once read is held. So two calls,
     * each followed by a grant, are needed before it returns true. context is cast to Activity and
     * must be one.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context)
    {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // When a rationale is due, the request is sent only if the user taps the positive
                // button. Cancelling the dialog sends nothing.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("External storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    });

                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                // false means a request or a rationale dialog is now pending. The grant arrives
                // asynchronously, so the caller has to check again later.
                return false;
            } else {//Else part is here when first permission gets approved
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("External storage permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();

                    } else {
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                    // Read is held but write is not. The return is false here too, whether the
                    // request was sent directly or is waiting on the dialog.
                    return false;
                } else {

                    return true;
                }
            }
        } else {
            return true;
        }

    }

    /**
     * Treats null, "" and the literal "null" in any case as empty. For example, "NULL" gives true,
     * while " " gives false because no trimming is done.
     */
    static public Boolean isEmpty(String str) {
        Boolean check = false;
        if (str == null || str.equalsIgnoreCase("") || str.equalsIgnoreCase("null")) {
            check = true;
        }
        return check;
    }

    @SuppressLint("StaticFieldLeak")
    public  static  class MarkIsRead extends AsyncTask<String, String, String> {

        String notifyID ="";
        /**
         * Static fields are shared by every instance, so constructing a new MarkIsRead replaces
         * the activity used by all of them.
         */
        static Activity activity;
        static SharedPreferences sharedPref;
        public MarkIsRead(String notifyID, Activity Act)
        {
            this.notifyID = notifyID;
            MarkIsRead.activity = Act;
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                // The preferences are read on the background thread, just before the request is
                // built.
                sharedPref = activity.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
                RequestParams params_delete= new RequestParams();
                SyncHttpClient client_delete = new SyncHttpClient();
                params_delete.add("notificationSentID",notifyID);
                params_delete.add("userID",sharedPref.getString("userId",""));
                params_delete.add("platform",Constants.device);
                client_delete.setTimeout(Constants.ConnectionTimeout);
                client_delete.addHeader("key", Constants.sitekey);
                // The synchronous post finishes before doInBackground returns. A success reply is
                // ignored, so nothing changes locally when a notification is marked read.
                client_delete.post(Constants.SetNotificationIsRead, params_delete, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            String response = new String(responseBody);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // The task has no onPostExecute and always yields null; only the server-side effect
            // matters.
            return null;
        }
    }
    @SuppressLint("StaticFieldLeak")
    public static class UnReadNotificationCount extends AsyncTask<String, String, String> {

        /**
         * Like MarkIsRead, these are static, so the most recently constructed task sets the
         * activity and badge for every instance.
         */
        static Activity activity;
        static TextView txt_notifications_badge;
        static SharedPreferences sharedPref;
        static SharedPreferences.Editor editor;

        UnReadNotificationCount(Activity Act,TextView txt_notifications_badgeText)
        {
            activity = Act;
            txt_notifications_badge = txt_notifications_badgeText;
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                // The editor is created here because onSuccess writes the count back into the same
                // preferences.
                sharedPref = activity.getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);
                editor = sharedPref.edit();
                RequestParams params1= new RequestParams();
                SyncHttpClient client1 = new SyncHttpClient();
                params1.add("userID",sharedPref.getString("userId",""));
                params1.add("platform",Constants.device);
                client1.setTimeout(Constants.ConnectionTimeout);
                client1.addHeader("key", Constants.sitekey);
                client1.get(Constants.GetUnReadNotifyCount, params1, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String response = new String(responseBody);
                            final JSONObject responseObj = new JSONObject(response);

                            // This endpoint signals its outcome in "msg", not "type" as the
                            // comments endpoint does.
                            if(responseObj.getString("msg").equalsIgnoreCase("success"))
                            {
                                // The count is saved as the raw string before the badge update is
                                // queued, so it is stored even if the UI step later fails.
                                editor.putString("unreadCount", responseObj.getString("count"));
                                editor.apply();

                                // The SyncHttpClient callback runs on the AsyncTask's worker
                                // thread, so view changes are posted to the UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // getInt also accepts a numeric string. For example,
                                            // "3" shows the badge with text "3", while "0" hides
                                            // it. A non-numeric count throws JSONException, which
                                            // is caught, and the badge keeps its previous state.
                                            if(responseObj.getInt("count") > 0)
                                            {
                                                txt_notifications_badge.setVisibility(View.VISIBLE);
                                                txt_notifications_badge.setText(responseObj.getString("count"));
                                            }
                                            else
                                            {
                                                txt_notifications_badge.setVisibility(View.GONE);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            String response = new String(responseBody);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return null;
        }
    }
}
