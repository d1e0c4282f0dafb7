package in.galnelix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listing and event details, likes, enquiry and contact. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivitiesTest {

    private StubServer server;
    /**
     * The details screen built by openFirstResult; kept so a test can pause and resume it later.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        // Has to run before anything touches Constants, since its first call sets
        // galnelix.baseUrl, which Constants reads only once, when it loads.
        server = Backend.start();
        // Signs the test user in; the enquiry test below expects that user's ID, "1", as the
        // sender.
        SearchResultsActivityTest.signIn();
    }

    /** Opens the first search result of a listing type, as the user taps its card. */
    private <T extends Activity> T openFirstResult(String type, Class<T> details) throws Exception {
        // Type "2" leads to ListingDetailsActivity and "0" to EventDetailsActivity, as the callers
        // below show; the other three arguments are left empty or at "0".
        SearchResultsActivityTest.search(type, "", "0", "0");
        SearchResultsActivity search = new SearchResultsActivityTest().open();
        RecyclerView list = search.findViewById(R.id.rv_SearchResults);
        SearchResultsActivityTest.names(search);
        // Tapping the first card starts the details screen through an intent, which Robolectric
        // records rather than launching.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(details.getName(), intent.getComponent().getClassName());
        // The details screen is built from the recorded intent so that it gets the same extras;
        // setup() takes it through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(details, intent).setup();
        T activity = details.cast(controller.get());
        // The main layout becomes visible once the details response has been handled, so this wait
        // marks the point at which the screen's data are in place.
        Backend.idleUntil(() -> activity.findViewById(R.id.cl_mainLayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent out of the recorded queue, so each tap is read once,
     * and it gives null when the tap started nothing.
     */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listingFromASearchShowsItsDetailsAndLeadsToMapPayAndBooking() throws Exception {
        ListingDetailsActivity listing = openFirstResult("2", ListingDetailsActivity.class);

        assertEquals("GalneLix Activity Centre", text(listing, R.id.txt_listingName));
        assertEquals("Road 36, Madhapur, Hyderabad", text(listing, R.id.txt_address));
        assertEquals(4.5f, ((RatingBar) listing.findViewById(R.id.ratingBar)).getRating(), 0.01);
        // One similar listing and two events belong to this listing in the seed data.
        assertEquals(1, ((ViewPager) listing.findViewById(R.id.pagerSimilarList)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) listing.findViewById(R.id.rv_listEvents)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, listing.findViewById(R.id.fb_pay).getVisibility());

        Intent map = tap(listing, R.id.txt_viewMap);
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("17.4490", map.getStringExtra("lat"));
        Intent pay = tap(listing, R.id.fb_makePayment);
        assertEquals(PayFeesDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("101", pay.getStringExtra("listingID"));
        assertEquals("A handling charge of 2% is added to the amount you pay", pay.getStringExtra("ihcMsg"));
        Intent book = tap(listing, R.id.fb_bookTickets);
        assertEquals(BuyListingTicketsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("galnelix-activity-centre", book.getStringExtra("eventSlug"));
    }

    @Test
    public void unratedEventsAndListingsBesideAListingShowWithNoRating() throws Exception {
        // Removing rating from these seed records before opening makes the screen handle a missing
        // value; the checks below expect it to show as 0 stars.
        server.find("events", "eventID", "204").remove("rating");
        server.find("listings", "listingID", "102").remove("rating");
        ListingDetailsActivity listing = openFirstResult("2", ListingDetailsActivity.class);

        RecyclerView events = listing.findViewById(R.id.rv_listEvents);
        // Measuring and laying out by hand makes the RecyclerView create its rows, since one never
        // laid out has no children and the count would be 0.
        events.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        events.layout(0, 0, 2000, 600);
        assertEquals(2, events.getChildCount());
        ViewPager similar = listing.findViewById(R.id.pagerSimilarList);
        // The similar listing with no rating shows 0 stars.
        assertEquals(0f, ((RatingBar) similar.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0);
    }

    @Test
    public void eventFromASearchShowsItsDetailsAndLeadsToBooking() throws Exception {
        EventDetailsActivity event = openFirstResult("0", EventDetailsActivity.class);

        assertEquals("Summer Art Camp", text(event, R.id.txt_eventName));
        assertEquals("10 Apr 2027 - 20 Apr 2027", text(event, R.id.txt_dateInfo));
        // Upper-cased so the check holds whether the device writes am/pm in lower or upper case.
        assertEquals("10:00 AM - 1:00 PM", text(event, R.id.txt_timeInfo).toUpperCase());
        assertEquals(View.VISIBLE, event.findViewById(R.id.InnerRelativeLayout).getVisibility());

        Intent book = tap(event, R.id.btn_BookTickets);
        assertEquals(BuyTicketsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("201", book.getStringExtra("eventID"));
        assertEquals("summer-art-camp", book.getStringExtra("eventSlug"));
    }

    @Test
    public void likeRaisesTheCountOnceAndNotForTheOwner() throws Exception {
        EventDetailsActivity event = openFirstResult("0", EventDetailsActivity.class);
        // The event has no likes in the seed data.
        assertEquals("0", text(event, R.id.txt_fbLike));
        event.findViewById(R.id.txt_fbLike).performClick();
        Backend.idleUntil(() -> text(event, R.id.txt_fbLike).equals("1"));
        assertEquals("1", text(event, R.id.txt_fbLike));
        // The like is stored once, under an itemID made of the item type and its ID.
        assertEquals(1, server.where("itemLikes", "itemID", "events/201").size());

        event.findViewById(R.id.txt_fbLike).performClick(); // a second like is refused
        // The refusal is shown in an AlertDialog; waiting for it ensures the second request has
        // been answered before the counts are checked again.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("1", text(event, R.id.txt_fbLike));
        assertEquals(1, server.where("itemLikes", "itemID", "events/201").size());
    }

    @Test
    public void enquiryFromAListingReachesTheProvidersInbox() throws Exception {
        ListingDetailsActivity listing = openFirstResult("2", ListingDetailsActivity.class);
        Intent intent = tap(listing, R.id.txt_contactus);
        assertEquals(EnquiryFormActivity.class.getName(), intent.getComponent().getClassName());

        EnquiryFormActivity form = Robolectric.buildActivity(EnquiryFormActivity.class, intent).setup().get();
        ((Spinner) form.findViewById(R.id.sp_enquiryType)).setSelection(2); // Fees
        ((EditText) form.findViewById(R.id.et_message)).setText("What are the fees for a month?");
        form.findViewById(R.id.btn_submit).performClick();
        // Waits for both the stored conversation and the dialog shown once the reply arrives.
        Backend.idleUntil(() -> server.table("conversations").length() > 0 && ShadowDialog.getLatestDialog() != null);

        JSONObject conversation = server.table("conversations").getJSONObject(0);
        assertEquals("1", conversation.getString("fromUserID"));
        // User 4 is this listing's provider in the seed data, so the enquiry lands in that user's
        // inbox.
        assertEquals("4", conversation.getString("toUserID"));
        assertEquals("Fees", conversation.getString("enquiryType"));
        assertEquals("What are the fees for a month?", conversation.getJSONArray("messages").getJSONObject(0).getString("message"));
    }

    @Test
    public void contactMessageAboutAnEventIsStored() throws Exception {
        EventDetailsActivity event = openFirstResult("0", EventDetailsActivity.class);
        Intent intent = tap(event, R.id.txt_contactus);
        assertEquals(ContactUsActivity.class.getName(), intent.getComponent().getClassName());

        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        // The e-mail field is filled in from the signed-in account before the user types anything.
        assertEquals("asha@example.com", text(contact, R.id.et_emailId));
        ((EditText) contact.findViewById(R.id.et_subject)).setText("Parking");
        ((EditText) contact.findViewById(R.id.et_message)).setText("Is there parking near the venue?");
        contact.findViewById(R.id.btn_submit).performClick();
        Backend.idleUntil(() -> text(contact, R.id.et_subject).isEmpty()); // cleared on "success"

        JSONObject message = server.table("contactMessages").getJSONObject(0);
        // aboutID ties the stored message to event 201, the event the contact screen was opened
        // from.
        assertEquals("201", message.getString("aboutID"));
        assertEquals("Is there parking near the venue?", message.getString("message"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The rating popup of the reviews screen: a rating (0 for none) and a text, then Submit. */
    private static Dialog review(RatingsSectionActivity ratings, int viewId, float stars, String text) {
        ratings.findViewById(viewId).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((RatingBar) popup.findViewById(R.id.rv_rating)).setRating(stars);
        ((EditText) popup.findViewById(R.id.et_review)).setText(text);
        // Returns the popup so a caller can check whether the screen kept it open after Submit.
        popup.findViewById(R.id.btn_submit).performClick();
        return popup;
    }

    private static RatingsSectionActivity openRatings(Intent intent) throws Exception {
        RatingsSectionActivity ratings = Robolectric.buildActivity(RatingsSectionActivity.class, intent).setup().get();
        RecyclerView list = ratings.findViewById(R.id.rv_listComments);
        // The adapter is set only after the reviews response arrives, so a non-null adapter marks
        // the load as done.
        Backend.idleUntil(() -> list.getAdapter() != null);
        return ratings;
    }

    @Test
    public void reviewWrittenThenEditedShowsAndMovesTheAverage() throws Exception {
        ListingDetailsActivity listing = openFirstResult("2", ListingDetailsActivity.class);
        RatingsSectionActivity ratings = openRatings(tap(listing, R.id.txt_seeReviews));
        // Two reviews are listed and the panel for the user's own review is hidden before the user
        // writes one.
        assertEquals(2, ((RecyclerView) ratings.findViewById(R.id.rv_listComments)).getAdapter().getItemCount());
        assertEquals(View.GONE, ratings.findViewById(R.id.ll_userComment).getVisibility());

        Dialog popup = review(ratings, R.id.btn_writeReview, 0, "No stars"); // refused by the screen
        assertTrue(popup.isShowing());
        // Another dialog, the screen's message, is now the latest, while the popup itself stays
        // open.
        assertTrue(ShadowDialog.getLatestDialog() != popup);
        assertEquals(3, server.table("reviews").length());
        popup.findViewById(R.id.btn_close).performClick();

        review(ratings, R.id.btn_writeReview, 3, "Nice, a bit noisy.");
        // After saving, the screen starts itself again; peeking waits for that intent without
        // taking it, so it can still be taken when the screen is reopened below.
        Backend.idleUntil(() -> shadowOf(ratings).peekNextStartedActivity() != null);
        // The listing's stored rating becomes "4.0" once the 3-star review has been added.
        assertEquals("4.0", server.find("listings", "listingID", "101").getString("rating"));

        RatingsSectionActivity again = openRatings(shadowOf(ratings).getNextStartedActivity()); // the screen restarts
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_userComment).getVisibility());
        assertEquals("Nice, a bit noisy.", text(again, R.id.txt_usercomment));
        // Still two in the list, since the user's own review now shows in its separate panel
        // instead.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_listComments)).getAdapter().getItemCount());

        review(again, R.id.iv_edit, 5, "Great after all.");
        Backend.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        // Editing overwrites the same user's review rather than adding another.
        assertEquals("Great after all.", server.find("reviews", "userID", "1").getString("comment"));

        again.findViewById(R.id.iv_back).performClick();
        // Pausing and resuming the listing screen makes it load its details again; the wait below
        // holds until the new average of 4.7 is shown.
        controller.pause().resume(); // the listing reloads on return
        Backend.idleUntil(() -> Math.abs(((RatingBar) listing.findViewById(R.id.ratingBar)).getRating() - 4.7f) < 0.01);
        assertEquals(4.7f, ((RatingBar) listing.findViewById(R.id.ratingBar)).getRating(), 0.01);
    }

    @Test
    public void aPictureTapOpensTheGalleryOfTheListingsPictures() throws Exception {
        ListingDetailsActivity listing = openFirstResult("2", ListingDetailsActivity.class);
        ViewPager pictures = listing.findViewById(R.id.multiImages);
        pictures.getChildAt(0).performClick();
        // The gallery is started through the application rather than the activity, so its intent
        // is read from the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageSliderActivity.class.getName(), intent.getComponent().getClassName());

        ImageSliderActivity gallery = Robolectric.buildActivity(ImageSliderActivity.class, intent).setup().get();
        ViewPager pages = gallery.findViewById(R.id.imageSlider);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.ll_mainLayout).getVisibility());
        assertEquals("Gallery", text(gallery, R.id.txt_appName));
        assertEquals(2, pages.getAdapter().getCount());
        // Both pages exist as children at once, because ViewPager also builds the page next to the
        // current one.
        assertEquals(2, pages.getChildCount());
        // The gallery takes its pictures from Constants.arrayList_ImageSliderBeans, the shared
        // list the listing screen filled.
        assertEquals("slider/galnelix-activity-centre-2.jpg", Constants.arrayList_ImageSliderBeans.get(1).getImageURL());
    }
}
