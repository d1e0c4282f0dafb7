/*
 * Turns the data payload of each incoming push message into a system notification, and a tap on it
 * opens a screen chosen from the payload's type and subType. onMessageReceived copies the payload
 * into instance fields. sendNotification then reads those same fields, loads the shared
 * preferences and builds the target Intent: a signed-out user goes to the sign-in screen, a
 * signed-in user goes to a screen set by type and subType, and anything unmatched goes to the
 * notifications list. Each notification gets a random id, an optional big picture fetched over the
 * network and, on Android 8 and later, a channel. MarkIsRead posts a read receipt and reads the
 * sharedPref that sendNotification loads.
 */
package in.galnelix;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import in.galnelix.utils.Constants;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * These fields carry payload values from onMessageReceived to sendNotification. type, subType,
     * link and notificationSentID are replaced only by non-empty values, so a message without one
     * of them keeps the value from the previous message this instance handled. keyword is reset to
     * "" instead.
     */
    String type="", subType="", link="", keyword="", idInfo="", title="", description="", imageURL = "", notificationSentID="";;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPref=null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // getData() holds only the custom key/value pairs. When the map is empty, this method
        // shows nothing.
        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            // title, imageURL, idInfo and description are copied without a check, so a missing key
            // sets them to null.
            title = data.get("title");
            if(!CommonUtilityClass.isEmpty(data.get("type"))){
                type = data.get("type");
            }
            if(!CommonUtilityClass.isEmpty(data.get("subType"))){
                subType = data.get("subType");
            }
            imageURL = data.get("imageURL");
            if(!CommonUtilityClass.isEmpty(data.get("link"))){
                link = data.get("link");
            }
            idInfo = data.get("idInfo");
            description = data.get("description");

            if(!CommonUtilityClass.isEmpty(data.get("keyword"))){
                keyword = data.get("keyword");
            } else {
                keyword = "";
            }

            if(!CommonUtilityClass.isEmpty(data.get("id"))){
                notificationSentID = data.get("id");
            }

            sendNotification(imageURL);
        }
    }

    /**
     * Returns true only when the stored userId and profileSlug are both non-empty; a missing
     * userId key gives false. sharedPref must already be loaded, and sendNotification does that
     * before it calls this method.
     */
    public boolean checkSession(){
        Boolean checkUserId=false;
        if(sharedPref.contains("userId")){
            if(!sharedPref.getString("userId", "").isEmpty() && !sharedPref.getString("profileSlug", "").isEmpty()){
                checkUserId=true;
            }
        }
        return checkUserId;
    }

    private void sendNotification(String imageURL){
        // Mode 0 is Context.MODE_PRIVATE. The preferences are stored in the field so that
        // checkSession and MarkIsRead read the same instance.
        sharedPref = getSharedPreferences("GalneLixPref", 0);
        editor = sharedPref.edit();
        editor.apply();

        // intent stays null when type matches but subType does not, for example events with an
        // unknown subType; such a tap opens the notifications list, as an unknown type does.
        Intent intent = null;
        if(checkSession()){

            // Every comparison ignores case, so "Events" and "EVENTS" take the same branch.
            if(type.equalsIgnoreCase("events")){
                if(subType.equalsIgnoreCase("microsite")){
                    intent = new Intent(FirebaseMessagingService.this, EventDetailsActivity.class);
                    intent.putExtra("listingSlug", link);
                    intent.putExtra("type", "events");
                    intent.putExtra("position", 0);
                    intent.putExtra("notifyID", notificationSentID);

                } else if(subType.equalsIgnoreCase("search")){
                    // Search screens do not get the query through extras. They are set up through
                    // static fields in Constants before launch. Listing type is "0" for events,
                    // "1" for schools and "2" for activities, and the area filter is "0". keyword
                    // becomes the query and idInfo the category filter.
                    intent = new Intent(FirebaseMessagingService.this, SearchResultsActivity.class);
                    Constants.strListingType = "0"; Constants.strSearchQuery = keyword; Constants.strAreaFilter = "0";
                    Constants.strCategoryFilter = idInfo;
                    intent.putExtra("notifyID", notificationSentID);
                }
            } else if(type.equalsIgnoreCase("schools")){
                if(subType.equalsIgnoreCase("microsite")){
                    intent = new Intent(FirebaseMessagingService.this, ListingDetailsActivity.class);
                    intent.putExtra("listingSlug", link);
                    intent.putExtra("type", "schools");
                    intent.putExtra("position", 0);
                    intent.putExtra("notifyID", notificationSentID);

                } else if(subType.equalsIgnoreCase("search")){
                    intent = new Intent(FirebaseMessagingService.this, SearchResultsActivity.class);
                    Constants.strListingType = "1"; Constants.strSearchQuery = keyword; Constants.strAreaFilter = "0";
                    Constants.strCategoryFilter = idInfo;
                    intent.putExtra("notifyID", notificationSentID);
                }
            } else if(type.equalsIgnoreCase("activities")){
                if(subType.equalsIgnoreCase("microsite")){
                    intent = new Intent(FirebaseMessagingService.this, ListingDetailsActivity.class);
                    intent.putExtra("listingSlug", link);
                    // The activities microsite opens the same details screen as schools but passes
                    // the type "classes".
                    intent.putExtra("type", "classes");
                    intent.putExtra("position", 0);
                    intent.putExtra("notifyID", notificationSentID);

                } else if(subType.equalsIgnoreCase("search")){
                    intent = new Intent(FirebaseMessagingService.this, SearchResultsActivity.class);
                    Constants.strListingType = "2"; Constants.strSearchQuery = keyword; Constants.strAreaFilter = "0";
                    Constants.strCategoryFilter = idInfo;
                    intent.putExtra("notifyID", notificationSentID);
                }
            } else if(type.equalsIgnoreCase("post")){
                if(subType.equalsIgnoreCase("microsite")){
                    intent = new Intent(FirebaseMessagingService.this, PostMediaActivity.class);
                    intent.putExtra("postSlug", link);
                    intent.putExtra("postType", "");
                    // Here idInfo goes in the position extra as a String, while listing screens
                    // get the int 0.
                    intent.putExtra("position", idInfo);
                    intent.putExtra("notifyID", notificationSentID);

                } else if(subType.equalsIgnoreCase("addpost")){
                    intent = new Intent(FirebaseMessagingService.this, AddPostActivity.class);
                    intent.putExtra("notifyID", notificationSentID);
                } else if(subType.equalsIgnoreCase("sell")){
                    intent = new Intent(FirebaseMessagingService.this, SellPostActivity.class);
                    intent.putExtra("notifyID", notificationSentID);
                }
            } else if(type.equalsIgnoreCase("notification")){
                if(subType.equalsIgnoreCase("webview")){
                    intent = new Intent(FirebaseMessagingService.this, CommonWebViewActivity.class);
                    // The payload title is passed as serviceType, together with the stored userId
                    // and Constants.webViewToken.
                    intent.putExtra("serviceType", title); intent.putExtra("URL", link);
                    intent.putExtra("webViewToken", Constants.webViewToken);
                    intent.putExtra("userID", sharedPref.getString("userId", ""));
                    intent.putExtra("notifyID", notificationSentID);

                } else if(subType.equalsIgnoreCase("browser")){
                    // Opens link in whatever app handles ACTION_VIEW for that URI. link is never
                    // null here, because it starts as "" and is replaced only by non-empty values.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    intent.putExtra("notifyID", notificationSentID);

                }
            } else if(type.equalsIgnoreCase("inbox")){
                if(subType.equalsIgnoreCase("hash")){
                    intent = new Intent(FirebaseMessagingService.this, ConversationThreadActivity.class);
                    intent.putExtra("enquiryHash", link);
                    intent.putExtra("notifyID", notificationSentID);
                } else {
                    // Any inbox subType other than "hash", an empty one included, opens the inbox
                    // list, so this type never leaves intent null.
                    intent = new Intent(FirebaseMessagingService.this, InboxActivity.class);
                    intent.putExtra("notifyID", notificationSentID);
                }
            } else if(type.equalsIgnoreCase("home_page")){
                intent = new Intent(FirebaseMessagingService.this, HomeActivity.class);
                intent.putExtra("notifyID", notificationSentID);
            }
            else if(type.equalsIgnoreCase("ipl")){
                intent = new Intent(FirebaseMessagingService.this, IPL_PicksActivity.class);
                intent.putExtra("notifyID", notificationSentID);
            }
            else {
                // An unknown or empty type falls back to the notifications list.
                intent = new Intent(FirebaseMessagingService.this, MyNotificationsActivity.class);
                intent.putExtra("notifyID", notificationSentID);
            }
        } else {
            // A signed-out user lands here whatever the type or subType.
            intent = new Intent(FirebaseMessagingService.this, SigninActivity.class);
            intent.putExtra("isNotify", "true");
            intent.putExtra("notifyID", notificationSentID);
        }
        // This catches a matching type with an unmatched subType; after this check intent is never
        // null.
        if (intent == null) {
            intent = new Intent(FirebaseMessagingService.this, MyNotificationsActivity.class);
            intent.putExtra("notifyID", notificationSentID);
        }

        // nextInt(8999) yields 0 to 8998, so messageID lies between 1000 and 9998. If two messages
        // draw the same id, the later notify replaces the earlier notification.
        Random random = new Random(); int messageID = random.nextInt(8999) + 1000;
        // CLEAR_TOP closes the activities above the target when it is already in the task.
        // FLAG_ONE_SHOT below lets the PendingIntent be sent only once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the notification's messageID, so each notification keeps its own
        // PendingIntent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(FirebaseMessagingService.this, messageID, intent, PendingIntent.FLAG_ONE_SHOT);

        // From Android 8 on a notification shows only on a channel the app has created.
        String channelID = "galnelix";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating the channel on every message does no harm, because creating a channel whose id
        // already exists does not add a second one.
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(channelID, "GalneLix", NotificationManager.IMPORTANCE_DEFAULT));
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id is passed on every version; NotificationCompat ignores it below Android
        // 8.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(FirebaseMessagingService.this, channelID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // Picasso.get() blocks on the network and throws IOException on failure; the
        // notification then shows without the picture.
        if(!CommonUtilityClass.isEmpty(imageURL)){
            // onMessageReceived runs off the main thread, so the synchronous get() here does not
            // hold up the UI.
            try {
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(Picasso.with(FirebaseMessagingService.this).load(imageURL).get())
                        .setSummaryText(description));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // getSystemService can return null, and then nothing is posted.
        if(notificationManager!=null)
            notificationManager.notify(messageID, notificationBuilder.build());
    }
    /**
     * The lint warning is suppressed because this inner, non-static task holds a reference to the
     * service.
     */
    @SuppressLint("StaticFieldLeak")
    public class MarkIsRead extends AsyncTask<String, String, String> {
        String notifyID = "";
        private MarkIsRead(String notifyID) {
            this.notifyID = notifyID;
        }
        @Override
        protected String doInBackground(String... Id) {
            try{
                RequestParams params = new RequestParams(); SyncHttpClient client = new SyncHttpClient();
                params.add("notificationSentID", notifyID);
                params.add("userID", sharedPref.getString("userId",""));
                params.add("platform", Constants.device);
                client.setTimeout(Constants.ConnectionTimeout); client.addHeader("key", Constants.sitekey);
                client.post(Constants.SetNotificationIsRead, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        try{
                            String json = new String(errorResponse);
                        }catch (Exception e1){ e1.printStackTrace(); }
                    }
                });

            } catch (Exception e) {e.printStackTrace();}
            return null;
        }
    }
}
