/*
 * Robolectric tests for messaging between a parent and a provider: the inbox list, the
 * conversation thread, the notifications screen and incoming pushes. setUp starts the stub server
 * and seeds one enquiry from user 1 (Asha) to user 4 (Meera). Each test signs in as one side,
 * builds the screen, and waits with Backend.idleUntil until rows are bound. It then checks the
 * views, the server's notification and message records, or the notifications posted to
 * NotificationManager. hash, row, text and openThread are the helpers shared by the tests.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inbox, conversation thread, notifications and push messages. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    private StubServer server;
    /**
     * The stored conversation record. Tests poll its messages and readBy fields after actions,
     * which only works if server updates show through this object.
     */
    private JSONObject conversation;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Asha (user 1) asks the provider Meera (user 4) about an event
        conversation = server.startConversation("1", "4", "Summer Art Camp", "Enquiry", "Is there a batch for 6 year olds?");
    }

    /**
     * Unlike the home tests' signIn, this does not clear existing keys. It also sets lastName and
     * an empty profilePic.
     */
    private static void signIn(String userId, String slug, String firstName, String lastName) {
        RuntimeEnvironment.getApplication().getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("profileSlug", slug).putString("userName", firstName)
                .putString("firstName", firstName).putString("lastName", lastName).putString("profilePic", "").commit();
    }

    private String hash() throws Exception {
        // The enquiry hash is what identifies the conversation in intents, notifications and the
        // reply endpoint.
        return conversation.getString("enquiryHash");
    }

    private static View row(RecyclerView rv, int position) {
        // No layout is done here. It returns null until the list has bound the position, which is
        // why idleUntil can poll it as a readiness check.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private ConversationThreadActivity openThread() throws Exception {
        // The thread screen is told which conversation to load only by the enquiryHash extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationThreadActivity.class).putExtra("enquiryHash", hash());
        final ConversationThreadActivity thread = Robolectric.buildActivity(ConversationThreadActivity.class, intent).setup().get();
        final RecyclerView rv = thread.findViewById(R.id.rv_messageList);
        // Ready once the message list is visible and has at least one child.
        Backend.idleUntil(() -> rv.getVisibility() == View.VISIBLE && rv.getChildCount() > 0);
        return thread;
    }

    @Test
    public void enquiryShowsInProvidersInboxWithUnreadCountAndOpensTheThread() throws Exception {
        signIn("4", "meera-iyer", "Meera", "Iyer");
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        final RecyclerView rv = inbox.findViewById(R.id.rv_myInboxSummary);
        Backend.idleUntil(() -> row(rv, 0) != null);

        View row = row(rv, 0);
        assertEquals("Asha Rao", text(row, R.id.txt_fromName));
        assertEquals("Summer Art Camp", text(row, R.id.txt_subject));
        assertEquals("Is there a batch for 6 year olds?", text(row, R.id.tv_last_seen_msg));
        assertEquals("E", text(row, R.id.lbl_enquiryType));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_unreadCount).getVisibility());
        // One unread: Asha's single opening message, which Meera has not seen yet.
        assertEquals("1", text(row, R.id.txt_unreadCount));

        row.findViewById(R.id.cv_inbox).performClick();
        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ConversationThreadActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the same hash on, so the thread opens this conversation.
        assertEquals(hash(), next.getStringExtra("enquiryHash"));
    }

    @Test
    public void openingTheThreadMarksItReadAndAReplyAppearsAndNotifiesTheAsker() throws Exception {
        signIn("4", "meera-iyer", "Meera", "Iyer");
        ConversationThreadActivity thread = openThread();
        assertEquals("Asha Rao", ((TextView) thread.findViewById(R.id.tv_name)).getText().toString());
        final JSONObject first = conversation.getJSONArray("messages").getJSONObject(0);
        // After Meera opens the thread, the first message lists both participants as readers.
        Backend.idleUntil(() -> first.optJSONArray("readBy").length() == 2);
        assertEquals(2, first.getJSONArray("readBy").length());

        ((EditText) thread.findViewById(R.id.et_message)).setText("Yes, on Saturdays at 10");
        thread.findViewById(R.id.iv_sendMessage).performClick();
        final RecyclerView rv = thread.findViewById(R.id.rv_messageList);
        // Waits for the adapter to hold the original message plus the reply, with row 1 bound.
        Backend.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2 && row(rv, 1) != null);

        View reply = row(rv, 1);
        // The signed-in sender's message uses userBubble. The other side's, row 0 from Asha, uses
        // providerBubble.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.userBubble).getVisibility());
        assertEquals(View.GONE, reply.findViewById(R.id.providerBubble).getVisibility());
        assertEquals("Yes, on Saturdays at 10", text(reply, R.id.txt_user));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.providerBubble).getVisibility());
        assertEquals("", ((EditText) thread.findViewById(R.id.et_message)).getText().toString());
        // Replying notifies the asker exactly once, and the link carries the hash so the
        // notification can open this thread.
        List<JSONObject> notes = server.where("notifications", "userID", "1");
        assertEquals(1, notes.size());
        assertEquals("inbox", notes.get(0).getString("type"));
        assertEquals("hash", notes.get(0).getString("subType"));
        assertEquals(hash(), notes.get(0).getString("link"));
    }

    @Test
    public void emptyReplyIsRefusedWithAMessage() throws Exception {
        signIn("4", "meera-iyer", "Meera", "Iyer");
        ConversationThreadActivity thread = openThread();
        ((EditText) thread.findViewById(R.id.et_message)).setText("   ");
        // Whitespace only counts as empty.
        thread.findViewById(R.id.iv_sendMessage).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Message field cannot be empty",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing was stored: the conversation still has only the opening message.
        assertEquals(1, conversation.getJSONArray("messages").length());
    }

    @Test
    public void replyNotificationListsWithBadgeAndItsTapMarksItReadAndOpensTheConversation() throws Exception {
        // Meera answers from her own device
        HttpURLConnection http = (HttpURLConnection) new URL(Constants.PostReply).openConnection();
        // setDoOutput makes the connection send a request body, so this is a POST to the reply
        // endpoint.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // A form-encoded body from user 4 with the enquiry hash and the message "Yes".
            out.write(("userID=4&platform=android&enquiryHash=" + hash() + "&message=Yes").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code is what sends the request. 200 means the server took the
        // reply.
        assertEquals(200, http.getResponseCode());

        signIn("1", "asha-rao", "Asha", "Rao");
        MyNotificationsActivity notifications = Robolectric.buildActivity(MyNotificationsActivity.class).setup().get();
        final RecyclerView rv = notifications.findViewById(R.id.rv_myNotificationSummary);
        final TextView badge = notifications.findViewById(R.id.notifications_badge);
        // Waits for both the first row and the unread badge.
        Backend.idleUntil(() -> row(rv, 0) != null && badge.getVisibility() == View.VISIBLE);

        assertEquals("1", badge.getText().toString());
        // The title names the sender, and the description is the message body.
        assertEquals("New message from Meera Iyer", text(row(rv, 0), R.id.txt_title));
        assertEquals("Yes", text(row(rv, 0), R.id.wv_description));

        row(rv, 0).performClick();
        final JSONObject note = server.where("notifications", "userID", "1").get(0);
        // The tap marks the stored notification read ("1") on the server.
        Backend.idleUntil(() -> note.optString("isRead").equals("1"));
        assertEquals("1", note.getString("isRead"));
        Intent next = shadowOf(notifications).getNextStartedActivity();
        assertEquals(ConversationThreadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(hash(), next.getStringExtra("enquiryHash"));
    }

    @Test
    public void notificationsListWhenTheVersionCheckFails() throws Exception {
        server.addNotification("1", "home_page", "", "Summer camps are open", "Book a seat", "");
        signIn("1", "asha-rao", "Asha", "Rao");
        String url = Constants.GetVersionName;
        // Points the static version-check URL at a path the server does not serve, so the version
        // check fails.
        Constants.GetVersionName = server.baseUrl + "NoSuchEndpoint";
        try {
            MyNotificationsActivity notifications = Robolectric.buildActivity(MyNotificationsActivity.class).setup().get();
            final RecyclerView rv = notifications.findViewById(R.id.rv_myNotificationSummary);
            Backend.idleUntil(() -> row(rv, 0) != null);
            assertEquals("Summer camps are open", text(row(rv, 0), R.id.txt_title));
        } finally {
            // Restored in finally because the static field outlives this test.
            Constants.GetVersionName = url;
        }
    }

    @Test
    public void aPushOfAnUnknownKindOrWithAPictureThatFailsStillNotifies() throws Exception {
        signIn("1", "asha-rao", "Asha", "Rao");
        // An unknown type/subType pair with no link. The screen it opens is checked below.
        Intent unknown = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "events").putExtra("subType", "gallery")
                .putExtra("id", "81").putExtra("title", "New photos").putExtra("description", "From the camp");
        Intent picture = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "inbox").putExtra("subType", "hash")
                .putExtra("link", hash()).putExtra("id", "82").putExtra("title", "New message").putExtra("description", "Yes")
                .putExtra("imageURL", server.baseUrl + "NoSuchPicture.jpg");
        for (Intent push : new Intent[] {unknown, picture}) {
            // Delivers each intent to the app's messaging service through create and startCommand
            // (flags 0, startId 1).
            Robolectric.buildService(in.galnelix.FirebaseMessagingService.class, push).create().startCommand(0, 1);
        }
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes must still yield a notification.
        Backend.idleUntil(() -> shadowOf(manager).size() == 2);

        assertEquals(2, shadowOf(manager).size());
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            // Told apart by title. The unknown kind falls back to the notifications list, and the
            // inbox push opens the thread.
            boolean isUnknown = notification.extras.getString(Notification.EXTRA_TITLE).equals("New photos");
            assertEquals((isUnknown ? MyNotificationsActivity.class : ConversationThreadActivity.class).getName(),
                    opens.getComponent().getClassName());
        }
    }

    @Test
    public void inboxPushesPostNotificationsThatEachOpenTheirConversation() throws Exception {
        signIn("1", "asha-rao", "Asha", "Rao");
        // Each row holds the enquiry hash for the link, the notify id and the title.
        String[][] pushes = {{hash(), "77", "New message from Meera Iyer"}, {"second-hash", "78", "New message from Ravi"}};
        for (String[] p : pushes) {
            Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "inbox").putExtra("subType", "hash")
                    .putExtra("link", p[0]).putExtra("id", p[1]).putExtra("title", p[2]).putExtra("description", "Yes");
            Robolectric.buildService(in.galnelix.FirebaseMessagingService.class, push).create().startCommand(0, 1);
        }
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Backend.idleUntil(() -> shadowOf(manager).size() == 2);

        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Each notification is posted on a channel that has been registered.
            assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
            // The title shows which push a notification came from, so the order of posting does
            // not matter.
            String[] p = notification.extras.getString(Notification.EXTRA_TITLE).contains("Meera") ? pushes[0] : pushes[1];
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(ConversationThreadActivity.class.getName(), opens.getComponent().getClassName());
            // Each notification opens the thread for its own hash and passes its notify id on as
            // notifyID.
            assertEquals(p[0], opens.getStringExtra("enquiryHash"));
            assertEquals(p[1], opens.getStringExtra("notifyID"));
        }
    }
}
