/*
 * Tests creating, editing, liking and commenting on posts while signed in as Ravi against the stub
 * backend. The helpers stand in for what the platform would deliver: pickFromGallery hands an
 * activity a small PNG through onActivityResult, type focuses a field before setting its text,
 * commentRow lays out the comment list so its first row has a holder, and idleFor moves the main
 * looper's clock forward. Each test acts on a Robolectric-built activity, waits with
 * Backend.idleUntil for the app's request to land, then checks the server's tables and the screens
 * that read them back.
 */
package in.galnelix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Static reload flags outlive each test, so they are reset here.
        Constants.reload = false;
        Constants.myFeedReload = false;
        HomeActivityTest.signIn("2", "ravi-kumar", "Ravi");
    }

    /** Hands the activity a photo picked from the gallery, as the picker answers. */
    static void pickFromGallery(Activity activity, int requestCode) throws Exception {
        // Registers an 8x8 PNG under a fixed content URI, so the activity can open the picked
        // photo through the content resolver.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Only AddPostActivity and SellPostActivity are handled; any other activity goes down the
        // cast to SellPostActivity and throws ClassCastException.
        if (activity instanceof AddPostActivity) {
            ((AddPostActivity) activity).onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(photo));
        } else {
            ((SellPostActivity) activity).onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(photo));
        }
    }

    /** Types into a field as the user does: it takes the focus first. */
    static void type(Activity activity, EditText field, String text) {
        // Idles first so pending layout and focus work is done; setCurrentFocus then makes the
        // activity report this field as the focused one.
        shadowOf(Looper.getMainLooper()).idle();
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    static View commentRow(PostMediaActivity page) {
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out the list by hand at 480x2000 creates its rows, so position 0
        // gets a holder; with no comments the call below throws.
        page.rv_comments.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        page.rv_comments.layout(0, 0, 480, 2000);
        return page.rv_comments.findViewHolderForAdapterPosition(0).itemView;
    }

    static void idleFor(long ms) {
        // Runs the main-looper tasks that fall due within ms, moving the clock forward by that
        // much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aPostWithAnImageIsStoredAndShowsFirstInMyPostsAndHome() throws Exception {
        AddPostActivity add = Robolectric.buildActivity(AddPostActivity.class).setup().get();
        type(add, add.et_writePost, "Our #picnic at Lumbini park");
        pickFromGallery(add, 200);
        add.tv_post.performClick();
        // Posting ends by starting the next screen, which is what the wait watches for.
        Backend.idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        JSONObject post = server.find("posts", "rawTitle", "Our #picnic at Lumbini park");
        assertEquals("2", post.getString("userID"));
        assertEquals("postMedia", post.getString("feedType"));
        assertTrue(post.getString("image").contains("/posts/"));
        // The photo is uploaded as base64 JPEG even though the picker handed over a PNG.
        assertTrue(server.table("postImages").getJSONObject(0).getString("data").startsWith("data:image/jpeg;base64,"));

        MyPostsActivity mine = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        // Lets timed work on the main looper run before waiting for the list to fill.
        idleFor(2000);
        Backend.idleUntil(() -> mine.arrayList_myFeedBeans != null && !mine.arrayList_myFeedBeans.isEmpty());
        // The new post comes first in both My Posts and the Home feed.
        assertEquals(post.getString("postSlug"), mine.arrayList_myFeedBeans.get(0).getPostSlug());
        HomeActivity home = HomeActivityTest.home();
        assertEquals(post.getString("postSlug"), home.arrayList_feedPosts.get(0).getPostSlug());

        // editing only its text keeps the photo, which the edit screen shows
        String image = post.getString("image");
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class,
                new Intent().putExtra("postSlug", post.getString("postSlug"))).setup().get();
        Backend.idleUntil(() -> edit.et_editPost.getText().length() > 0);
        // The edit screen shows the stored photo in its preview.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_edit_image_preview).getVisibility());
        type(edit, edit.et_editPost, "Our #picnic at Lumbini park, with pictures");
        edit.tv_update.performClick();
        Backend.idleUntil(edit::isFinishing);
        assertEquals("Our #picnic at Lumbini park, with pictures", post.getString("rawTitle"));
        // A text-only edit leaves the stored image path as it was.
        assertEquals(image, post.getString("image"));
    }

    @Test
    public void aPhotoPickedOverALinksImagePreviewIsThePhotoPosted() throws Exception {
        AddPostActivity add = Robolectric.buildActivity(AddPostActivity.class).setup().get();
        type(add, add.et_writePost, "See http://example.com/pic.jpg");
        // Pressing Done on the keyboard makes the link's image preview appear.
        add.et_writePost.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Backend.idleUntil(() -> add.findViewById(R.id.ll_image_preview).getVisibility() == View.VISIBLE);
        pickFromGallery(add, 200);
        add.tv_post.performClick();
        Backend.idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);

        // The uploaded data is the gallery photo's base64, not the link's image.
        assertEquals("data:image/jpeg;base64," + add.galleryImage, server.table("postImages").getJSONObject(0).getString("data"));
    }

    @Test
    public void aLikeInMyPostsStaysWhenItsRowIsDrawnAgain() throws Exception {
        MyPostsActivity mine = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        idleFor(2000);
        Backend.idleUntil(() -> mine.arrayList_myFeedBeans != null && !mine.arrayList_myFeedBeans.isEmpty());
        int at = 0;
        while (!mine.arrayList_myFeedBeans.get(at).getPostSlug().equals("post-1")) at++;
        View row = HomeActivityTest.row(mine.rv_my_feeds, at);
        row.findViewById(R.id.iv_userFeed_like).performClick();
        Backend.idleUntil(() -> HomeActivityTest.text(row, R.id.tv_no_of_userFeed_likes).equals("2")); // Asha's and Ravi's

        // Rebinding every row checks that the like is held in the data and not only in the view.
        mine.rv_my_feeds.getAdapter().notifyDataSetChanged();
        View again = HomeActivityTest.row(mine.rv_my_feeds, at);
        assertEquals("2", HomeActivityTest.text(again, R.id.tv_no_of_userFeed_likes));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_userFeed_liked).getVisibility());
    }

    @Test
    public void signedOutThePostPageShowsTheErrorPanel() throws Exception {
        // Clearing the prefs signs the user out.
        RuntimeEnvironment.getApplication().getSharedPreferences("GalneLixPref", 0).edit().clear().commit();
        PostMediaActivity page = Robolectric.buildActivity(PostMediaActivity.class, new Intent()
                .putExtra("postSlug", "post-2").putExtra("postType", "post").putExtra("position", 0)).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_errorMessage).getVisibility());
    }

    @Test
    public void editingAPostChangesItsText() throws Exception {
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class,
                new Intent().putExtra("postSlug", "post-1")).setup().get();
        Backend.idleUntil(() -> edit.et_editPost.getText().length() > 0);
        assertTrue(edit.et_editPost.getText().toString().startsWith("Looking for a weekend #artcamp"));
        type(edit, edit.et_editPost, "Found a great #artcamp, thanks all!");
        edit.tv_update.performClick();
        Backend.idleUntil(edit::isFinishing);

        assertEquals("Found a great #artcamp, thanks all!", server.find("posts", "postSlug", "post-1").getString("rawTitle"));
    }

    @Test
    public void aSellPostShowsItsPrice() throws Exception {
        SellPostActivity sell = Robolectric.buildActivity(SellPostActivity.class).setup().get();
        type(sell, sell.et_whatAreYouSelling, "Story books, set of 10");
        sell.et_price.setText("400");
        sell.et_sell_description.setText("Picture books for ages 3 to 6.");
        pickFromGallery(sell, 200);
        sell.tv_post.performClick();
        Backend.idleUntil(() -> shadowOf(sell).peekNextStartedActivity() != null);

        JSONObject ad = server.find("posts", "title", "Story books, set of 10");
        assertEquals("ad", ad.getString("feedType"));
        HomeActivity home = HomeActivityTest.home();
        RecyclerView.ViewHolder card = HomeActivityTest.card(home, ad.getString("postSlug"));
        assertTrue(((TextView) card.itemView.findViewById(R.id.tv_price)).getText().toString().contains("400"));
    }

    @Test
    public void anEmptyPostShowsTheErrorAndSendsNothing() throws Exception {
        int before = server.table("posts").length();
        AddPostActivity add = Robolectric.buildActivity(AddPostActivity.class).setup().get();
        add.tv_post.performClick();
        // The condition never holds, so this only gives any request the click might have queued
        // time to run before the checks.
        Backend.idleUntil(() -> false);

        assertNotNull(add.et_writePost.getError());
        assertEquals(before, server.table("posts").length());
        assertFalse(add.isFinishing());
    }

    @Test
    public void tappingAddAPhotoOffersCameraAndGallery() throws Exception {
        AddPostActivity add = Robolectric.buildActivity(AddPostActivity.class).setup().get();
        // The label sits inside the add-a-photo layout, which is the view that takes the tap.
        assertEquals(add.ll_add_a_photo, add.tv_addPhoto.getParent());
        add.ll_add_a_photo.performClick();

        // Item 0 of the chooser dialog.
        assertEquals("Take Photo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }

    @Test
    public void aBlockedUserGetsTheBlockedDialog() throws Exception {
        // Switches the signed-in user to the one this test treats as blocked.
        HomeActivityTest.signIn("3", "bina-shah", "Bina");
        MyPostsActivity mine = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        mine.add_post_tab.performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mine.getString(R.string.user_blocked), ((TextView) dialog.findViewById(R.id.tv_line1)).getText().toString());
    }

    @Test
    public void onThePostPageACommentIsAddedEditedAndDeleted() throws Exception {
        PostMediaActivity page = Robolectric.buildActivity(PostMediaActivity.class, new Intent()
                .putExtra("postSlug", "post-2").putExtra("postType", "post").putExtra("position", 0)).setup().get();
        // rl_microSite becomes visible once the post has loaded.
        Backend.idleUntil(() -> page.rl_microSite.getVisibility() == View.VISIBLE);
        page.et_writeComment.setText("See you at the pool!");
        page.iv_comment.performClick();
        Backend.idleUntil(() -> page.arrayList_feedCommentsBean != null && page.arrayList_feedCommentsBean.size() == 1);
        JSONObject comment = server.find("posts", "postSlug", "post-2").getJSONArray("comments").getJSONObject(0);
        assertEquals("See you at the pool!", comment.getString("commentText"));
        // Adding the comment also stores a notification for user 1.
        assertEquals("1", server.find("notifications", "userID", "1").getString("userID"));

        View row = commentRow(page);
        // A row starts in read mode: the text is shown and the edit box is hidden.
        assertTrue(row.findViewById(R.id.tv_comment).isShown());
        assertFalse(row.findViewById(R.id.et_editComment).isShown());
        row.findViewById(R.id.iv_comment_more_menu).performClick();
        // The popup itself is not driven; the adapter's menu handler is called with the edit item,
        // as the popup would call it.
        page.postMediaAdapter.onMenuItemClick(new RoboMenuItem(R.id.action_edit));
        // The row is laid out again, since edit mode swaps the text for the edit box.
        row = commentRow(page);
        assertTrue(row.findViewById(R.id.et_editComment).isShown());
        assertFalse(row.findViewById(R.id.tv_comment).isShown());
        ((EditText) row.findViewById(R.id.et_editComment)).setText("See you at the pool at 5!");
        row.findViewById(R.id.txt_update).performClick();
        Backend.idleUntil(() -> comment.optString("commentText").endsWith("5!"));
        assertEquals("See you at the pool at 5!", comment.getString("commentText"));

        commentRow(page).findViewById(R.id.iv_comment_more_menu).performClick();
        page.postMediaAdapter.onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        Backend.idleUntil(() -> server.find("posts", "postSlug", "post-2").optJSONArray("comments").length() == 0);
        assertEquals(0, server.find("posts", "postSlug", "post-2").getJSONArray("comments").length());
    }

    @Test
    public void aCommentsMenuActsOnItsOwnCommentWhenTheListIsRedrawnMeanwhile() throws Exception {
        // Adds Ravi's own comment to post-1, so the post has two.
        server.find("posts", "postSlug", "post-1").getJSONArray("comments").put(StubServer.json("id", "2",
                "userID", "2", "commentText", "Thanks, we booked it!", "addDateTime", "2026-12-10 12:00:00", "isAbusive", "0"));
        PostMediaActivity page = Robolectric.buildActivity(PostMediaActivity.class, new Intent()
                .putExtra("postSlug", "post-1").putExtra("postType", "post").putExtra("position", 0)).setup().get();
        Backend.idleUntil(() -> page.arrayList_feedCommentsBean != null && page.arrayList_feedCommentsBean.size() == 2);
        // ID of the comment at position 0 at the moment its menu is opened.
        String tapped = page.arrayList_feedCommentsBean.get(0).getId();

        commentRow(page).findViewById(R.id.iv_comment_more_menu).performClick();
        // The list is redrawn between opening the menu and choosing Delete.
        page.postMediaAdapter.notifyDataSetChanged();
        commentRow(page);
        page.postMediaAdapter.onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        Backend.idleUntil(() -> server.find("posts", "postSlug", "post-1").optJSONArray("comments").length() == 1);
        JSONObject left = server.find("posts", "postSlug", "post-1").getJSONArray("comments").getJSONObject(0);
        // The delete must hit the comment whose menu was opened, so the one left has a different
        // ID.
        assertFalse(left.getString("id").equals(tapped));
    }
}
