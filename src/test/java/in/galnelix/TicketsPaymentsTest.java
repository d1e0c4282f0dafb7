/*
 * Robolectric tests that drive the ticket purchase and fee payment screens against the StubServer
 * returned by Backend.start(), with the static PaymentGateway.answer swapped to decide whether a
 * charge succeeds. Because the ticket list in Constants, Constants.IHC, the gateway answer and the
 * charge counters are all static, setUp resets each one before every test and fills the
 * "GalneLixPref" preferences with a signed-in user. Helpers open BuyTicketsActivity for an event,
 * tap the increase button on chosen rows and read TextViews. A test taps through to the pay
 * button, builds whichever activity was started next from its intent, and checks that screen and
 * the server's tables. PAID records the amount and counts each charge, so the retry tests can
 * assert that a customer is charged only once.
 */
package in.galnelix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gateway.PaymentGateway;
import in.galnelix.utils.Constants;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketsPaymentsTest {

    /**
     * Holds whatever answer the gateway had when this class was initialised, so setUp and tearDown
     * can put it back after a test swaps in PAID.
     */
    private static final PaymentGateway.Answer UNPAID = PaymentGateway.answer;
    /** The amount the gateway was last asked to charge. */
    private static String charged;
    /** How many times the gateway took a payment. */
    private static int charges;
    /** The gateway taking the payment: only tests do this. */
    private static final PaymentGateway.Answer PAID = new PaymentGateway.Answer() {
        @Override
        public PaymentGateway.Result charge(String amount, String purpose, String email) {
            charged = amount;
            charges++;
            return new PaymentGateway.Result(true, "TXN" + System.nanoTime(), "512345XXXXXX2346");
        }
    };

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Tests later read the server's tables through table and find to see what the app
        // recorded.
        server = Backend.start();
        // The ticket type list is static and shared between activities, so picks from an earlier
        // test would otherwise carry over into this one.
        Constants.arrayList_TicketTypesBean.clear();
        Constants.IHC = "0";
        PaymentGateway.answer = UNPAID;
        charges = 0;
        // clear() runs before the puts, so only this user's values remain, and commit() writes
        // them at once, before any activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE).edit().clear()
                .putString("userId", "1").putString("profileSlug", "asha-rao").putString("userName", "asha@example.com")
                .putString("firstName", "Asha").putString("email", "asha@example.com").commit();
    }

    @After
    public void tearDown() {
        // The answer is static, so a test that set PAID would otherwise leave it in place for the
        // tests that run after it.
        PaymentGateway.answer = UNPAID;
    }

    /** BuyTicketsActivity as EventDetailsActivity opens it for the event, once its ticket types are shown. */
    private BuyTicketsActivity buyTickets(String eventID) throws Exception {
        // eventID decides which event's ticket types load, and eventName is the name the order is
        // later listed under. Every other extra is passed as an empty string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyTicketsActivity.class)
                .putExtra("eventID", eventID).putExtra("eventImage", "").putExtra("eventName", "Summer Art Camp")
                .putExtra("eventSlug", "summer-art-camp").putExtra("address", "").putExtra("contactPerson", "")
                .putExtra("email", "").putExtra("phone", "").putExtra("terms", "").putExtra("refundPolicy", "")
                .putExtra("txt_timeInfo", "").putExtra("txt_dateInfo", "");
        final BuyTicketsActivity buy = Robolectric.buildActivity(BuyTicketsActivity.class, intent).setup().get();
        // The ticket types arrive from the server after setup() returns, so the test waits until
        // ll_ticketTypes becomes visible before it touches any row.
        Backend.idleUntil(() -> buy.findViewById(R.id.ll_ticketTypes).getVisibility() == View.VISIBLE);
        return buy;
    }

    private static View row(Activity activity, int position) {
        // Gives null for a position the RecyclerView has not laid out yet, and callers wait until
        // the row is no longer null.
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(R.id.rv_ticketTypes)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void plus(Activity activity, int position, int times) throws InterruptedException {
        // Waits for the row first because it may not be bound yet. After each click the main
        // looper is idled, so the work that click posted runs before the next tap.
        Backend.idleUntil(() -> row(activity, position) != null);
        for (int i = 0; i < times; i++) {
            row(activity, position).findViewById(R.id.iv_increase).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks 2 child passes and 1 parent pass of event 201 and checks out: the summary screen. */
    private TicketsSummaryActivity checkout() throws Exception {
        BuyTicketsActivity buy = buyTickets("201");
        // For event 201, position 0 is the child pass (500 each) and position 1 the parent pass
        // (200 each).
        plus(buy, 0, 2);
        plus(buy, 1, 1);
        // 2 × 500 + 1 × 200, and the event's 3.5 % handling charge
        assertEquals("\u20B9 1200.00", text(buy, R.id.lbl_subtotal));
        // The handling charge is 3.5 % of 1200, which is 42. The label shows it as a plain number,
        // without the rupee prefix or two decimals used by the other labels.
        assertEquals("42.0", text(buy, R.id.lbl_taxes));
        assertEquals("\u20B9 1242.00", text(buy, R.id.txt_totalPrice));
        // Robolectric does not launch the started activity itself. getNextStartedActivity takes
        // its intent off the queue, and the test builds the summary screen from that intent.
        buy.findViewById(R.id.InnerRelativeLayout).performClick();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(TicketsSummaryActivity.class.getName(), next.getComponent().getClassName());
        TicketsSummaryActivity summary = Robolectric.buildActivity(TicketsSummaryActivity.class, next).setup().get();
        assertEquals("\u20B9 1242.00", text(summary, R.id.txt_totalPrice));
        // Two rows, one for each ticket type picked, not one row per ticket.
        assertEquals(2, ((RecyclerView) summary.findViewById(R.id.rv_ticketSummary)).getAdapter().getItemCount());
        return summary;
    }

    @Test
    public void unpaidCheckoutEndsInOrderFailureAndRecordsNoOrder() throws Exception {
        TicketsSummaryActivity summary = checkout();
        // With the unpaid answer the next activity is checked straight away, with no waiting.
        summary.findViewById(R.id.btn_pay).performClick();

        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(OrderFailureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("eventID"));
        assertEquals(0, server.table("orders").length());
        OrderFailureActivity failure = Robolectric.buildActivity(OrderFailureActivity.class, next).setup().get();
        assertEquals("Order Failure", text(failure, R.id.txt_appName));
    }

    @Test
    public void paidCheckoutShowsTheOrderListsItInMyTicketsAndTakesTheTicketsOff() throws Exception {
        PaymentGateway.answer = PAID;
        final TicketsSummaryActivity summary = checkout();
        summary.findViewById(R.id.btn_pay).performClick();
        // peek leaves the intent in the queue, so the getNextStartedActivity call below still
        // finds it.
        Backend.idleUntil(() -> shadowOf(summary).peekNextStartedActivity() != null);

        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(OrderSummaryActivity.class.getName(), next.getComponent().getClassName());
        JSONObject order = server.table("orders").getJSONObject(0);
        assertEquals("1242.00", order.getString("amount"));
        // The child pass goes from the 20 available, the figure restored in the retry test, to 18
        // after 2 are sold. The parent pass goes from its 10 left to 9.
        assertEquals("18", server.find("ticketTypes", "id", "301").getString("availableTickets"));
        assertEquals("9", server.find("ticketTypes", "id", "302").getString("availableTickets"));

        final OrderSummaryActivity shown = Robolectric.buildActivity(OrderSummaryActivity.class, next).setup().get();
        // The transaction id is filled in after the screen loads its data, so the test waits for
        // it before comparing.
        Backend.idleUntil(() -> !text(shown, R.id.txt_transId).isEmpty());
        assertEquals(order.getString("txnid"), text(shown, R.id.txt_transId));
        assertEquals("\u20B9 1242.00", text(shown, R.id.txt_totalPrice));
        assertEquals("\u20B9 1200.00", text(shown, R.id.txt_subTotal));
        assertEquals(2, ((RecyclerView) shown.findViewById(R.id.rv_ordersummary)).getAdapter().getItemCount());

        final MyTicketsActivity mine = Robolectric.buildActivity(MyTicketsActivity.class).setup().get();
        Backend.idleUntil(() -> mine.findViewById(R.id.ll_mainLayout).getVisibility() == View.VISIBLE);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rv_myTicketSummary);
        // Exactly one row, the order placed just above.
        assertEquals(1, list.getAdapter().getItemCount());
        Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(order.getString("txnid"), ((TextView) row.findViewById(R.id.txt_orderId)).getText().toString());
        assertEquals("Summer Art Camp", ((TextView) row.findViewById(R.id.txt_eventName)).getText().toString());
    }

    @Test
    public void aPaidOrderThatFailsToRecordIsRecordedOnRetryWithoutASecondCharge() throws Exception {
        PaymentGateway.answer = PAID;
        final TicketsSummaryActivity summary = checkout();
        // The row returned by find is edited in place, and the test relies on it being the
        // server's stored object. Setting availableTickets to "1", below the 2 child passes
        // picked, makes the first attempt fail to record the order after the charge.
        JSONObject childPass = server.find("ticketTypes", "id", "301");
        childPass.put("availableTickets", "1");
        summary.findViewById(R.id.btn_pay).performClick();
        // The progress dialog pd closing marks the end of the failed attempt.
        Backend.idleUntil(() -> !summary.pd.isShowing());
        assertEquals(0, server.table("orders").length());

        // Restores the stock so that the second tap can record the order.
        childPass.put("availableTickets", "20");
        summary.findViewById(R.id.btn_pay).performClick();
        Backend.idleUntil(() -> shadowOf(summary).peekNextStartedActivity() != null);
        // The gateway was called once in total, so the retry recorded the already paid order
        // without charging again.
        assertEquals(1, charges);
        assertEquals(1, server.table("orders").length());
    }

    @Test
    public void moreTicketsThanTheLimitAreRefused() throws Exception {
        BuyTicketsActivity buy = buyTickets("201");
        // Three taps on the parent pass. The third is refused, which leaves 2 on screen and in the
        // shared list and shows a dialog.
        plus(buy, 1, 3);

        assertEquals("2", ((TextView) row(buy, 1).findViewById(R.id.txt_ticketCount)).getText().toString());
        assertEquals("2", Constants.arrayList_TicketTypesBean.get(1).getTicketCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // 2 parent passes × 200 = 400. The refused tap added nothing.
        assertEquals("\u20B9 400.00", text(buy, R.id.lbl_subtotal));
    }

    /** Picks one workshop seat of event 202, which asks for its participant, and checks out: the summary screen. */
    private TicketsSummaryActivity workshopSummary() throws Exception {
        BuyTicketsActivity buy = buyTickets("202");
        plus(buy, 0, 1);
        buy.findViewById(R.id.InnerRelativeLayout).performClick();
        // Unlike checkout, this asserts nothing on the way and builds the summary directly from
        // the started intent.
        return Robolectric.buildActivity(TicketsSummaryActivity.class, shadowOf(buy).getNextStartedActivity()).setup().get();
    }

    /** Taps the summary's first participant slot: the form it opens. */
    private static Intent participantForm(TicketsSummaryActivity summary) {
        RecyclerView tickets = (RecyclerView) summary.findViewById(R.id.rv_selectedTickets);
        Backend.idleUntil(() -> tickets.findViewHolderForAdapterPosition(0) != null);
        // Each selected ticket row holds its own RecyclerView of participant slots, and each
        // nested view is waited for because it binds later.
        RecyclerView slots = (RecyclerView) tickets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_participantList);
        Backend.idleUntil(() -> slots.findViewHolderForAdapterPosition(0) != null);
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lbl_addParticipant).performClick();
        return shadowOf(summary).getNextStartedActivity();
    }

    @Test
    public void participantsMustBeNamedBeforePayingAndGoWithTheOrder() throws Exception {
        PaymentGateway.answer = PAID;
        final TicketsSummaryActivity summary = workshopSummary();
        // Paying with an unnamed participant only shows a dialog. Nothing is started and no charge
        // is made.
        summary.findViewById(R.id.btn_pay).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(summary).getNextStartedActivity());

        Intent form = participantForm(summary);
        final ParticipantDetailsActivity details = Robolectric.buildActivity(ParticipantDetailsActivity.class, form).setup().get();
        // Each form field is created with its fieldID as its view id (31, 32 and 33), and only
        // after the fields load, hence the wait for view 31.
        Backend.idleUntil(() -> details.findViewById(31) != null);
        ((EditText) details.findViewById(31)).setText("Anu");
        ((EditText) details.findViewById(32)).setText("Rao");
        ((EditText) details.findViewById(33)).setText("7"); // Age, not required
        details.findViewById(R.id.btn_done).performClick();
        assertTrue(details.isFinishing());
        // Robolectric does not route a result between activities built separately, so the form's
        // result code and intent are handed to the summary by hand.
        shadowOf(summary).receiveResult(form, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

        summary.findViewById(R.id.btn_pay).performClick();
        Backend.idleUntil(() -> shadowOf(summary).peekNextStartedActivity() != null);
        // The order stores the participant as first and last name joined ("Anu Rao"), with every
        // field value under its fieldID in details.
        JSONArray participants = server.table("orders").getJSONObject(0).getJSONArray("participants");
        assertEquals("Anu Rao", participants.getJSONObject(0).getString("name"));
        assertEquals("Anu", participants.getJSONObject(0).getJSONObject("details").getString("31"));
        assertEquals("7", participants.getJSONObject(0).getJSONObject("details").getString("33"));
    }

    @Test
    public void aFormOfOneOptionalFieldIsDoneWithThatFieldAsTheName() throws Exception {
        // Replaces ticket type 303's fields with one optional field, 31, labelled Name. Filling in
        // just that field completes the form and becomes the participant's name.
        server.find("ticketTypes", "id", "303").put("fields", new JSONArray()
                .put(StubServer.json("id", "1", "fieldID", "31", "field_label", "Name", "isRequired", "0")));
        Intent form = participantForm(workshopSummary());
        final ParticipantDetailsActivity details = Robolectric.buildActivity(ParticipantDetailsActivity.class, form).setup().get();
        Backend.idleUntil(() -> details.findViewById(31) != null);
        ((EditText) details.findViewById(31)).setText("Anu");
        details.findViewById(R.id.btn_done).performClick();

        assertTrue(details.isFinishing());
        assertEquals("Anu", Constants.arrayList_selectedTicketsBean.get(0).getArrayList_ParticipantSelectionBean().get(0).getParticipantName());
    }

    @Test
    public void aParticipantFormThatFailsToLoadSaysSoAndOkClosesIt() throws Exception {
        Intent form = participantForm(workshopSummary());
        String url = Constants.GetTicketColumnDetails;
        // Points the static endpoint at a path the server does not have, so the field list fails
        // to load. finally restores it so later tests are unaffected.
        Constants.GetTicketColumnDetails = server.baseUrl + "NoSuchEndpoint";
        try {
            final ParticipantDetailsActivity details = Robolectric.buildActivity(ParticipantDetailsActivity.class, form).setup().get();
            // Waits specifically for an AlertDialog, the error message, and its positive button
            // then closes the form.
            Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            android.support.v7.app.AlertDialog alert = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(details.isFinishing());
        } finally {
            Constants.GetTicketColumnDetails = url;
        }
    }

    @Test
    public void anEmptyOrDecimalOrderLimitStillListsTheTickets() throws Exception {
        // On the listing for 101, an order limit of "2.0" is still shown as "2". On event 201, the
        // parent pass with an empty limit falls back to its 10 left.
        server.find("ticketTypes", "id", "312").put("orderLimit", "2.0");
        server.find("ticketTypes", "id", "302").put("orderLimit", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyListingTicketsActivity.class)
                .putExtra("eventID", "101").putExtra("eventName", "GalneLix Activity Centre").putExtra("eventSlug", "galnelix-activity-centre")
                .putExtra("eventImage", "").putExtra("address", "").putExtra("contactPerson", "").putExtra("email", "").putExtra("phone", "")
                .putExtra("terms", "").putExtra("refundPolicy", "").putExtra("txt_timeInfo", "").putExtra("txt_dateInfo", "");
        final BuyListingTicketsActivity listing = Robolectric.buildActivity(BuyListingTicketsActivity.class, intent).setup().get();
        Backend.idleUntil(() -> row(listing, 1) != null);
        assertEquals("2", ((TextView) row(listing, 1).findViewById(R.id.txt_limit)).getText().toString());

        // without a limit of its own, the parent pass is limited by the 10 left
        BuyTicketsActivity buy = buyTickets("201");
        Backend.idleUntil(() -> row(buy, 1) != null);
        assertEquals("10", ((TextView) row(buy, 1).findViewById(R.id.txt_limit)).getText().toString());
    }

    @Test
    public void feePaymentUnpaidFailsThenPaidShowsInMyPayments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFeesDetailsActivity.class)
                .putExtra("listingID", "101").putExtra("listingName", "GalneLix Activity Centre")
                .putExtra("listSlug", "galnelix-activity-centre").putExtra("listingType", "classes").putExtra("ihcMsg", "");
        final PayFeesDetailsActivity unpaid = Robolectric.buildActivity(PayFeesDetailsActivity.class, intent).setup().get();
        // Waits for the handling charge to load, because the amount paid includes it.
        Backend.idleUntil(() -> unpaid.handlingChargeLoaded);
        fillFees(unpaid);
        unpaid.findViewById(R.id.btn_pay).performClick();
        assertEquals(OrderFailureActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.table("payments").length());

        PaymentGateway.answer = PAID;
        final PayFeesDetailsActivity pay = Robolectric.buildActivity(PayFeesDetailsActivity.class, intent).setup().get();
        // Waits until the charge is positive, so the total below includes the 2 %.
        Backend.idleUntil(() -> pay.handlingCharge > 0);
        fillFees(pay);
        pay.findViewById(R.id.btn_pay).performClick();
        Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaymentSummaryActivity.class.getName(), next.getComponent().getClassName());
        final PaymentSummaryActivity shown = Robolectric.buildActivity(PaymentSummaryActivity.class, next).setup().get();
        Backend.idleUntil(() -> !text(shown, R.id.txt_totalPrice).isEmpty());
        // the listing's 2 % handling charge on top
        assertEquals("\u20B9 1020.00", text(shown, R.id.txt_totalPrice));
        // The amount sent to the gateway must match the totalAmount the server recorded.
        assertEquals(server.table("payments").getJSONObject(0).getString("totalAmount"), charged);

        final MyPaymentsActivity mine = Robolectric.buildActivity(MyPaymentsActivity.class).setup().get();
        Backend.idleUntil(() -> mine.findViewById(R.id.ll_mainLayout).getVisibility() == View.VISIBLE);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rv_myPaymentSummary);
        assertEquals(1, list.getAdapter().getItemCount());
        Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The row's txt_eventDate view shows the payment's purpose.
        assertEquals("Term fee", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_eventDate)).getText().toString());
        assertFalse(server.table("payments").getJSONObject(0).getString("txnID").isEmpty());
    }

    @Test
    public void aFeeChargedButNotRecordedIsNotChargedAgainOnRetry() throws Exception {
        PaymentGateway.answer = PAID;
        // Listing 999 ("Gone") is used for a fee whose payment is charged but not recorded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFeesDetailsActivity.class)
                .putExtra("listingID", "999").putExtra("listingName", "Gone").putExtra("listSlug", "gone")
                .putExtra("listingType", "classes").putExtra("ihcMsg", "");
        final PayFeesDetailsActivity pay = Robolectric.buildActivity(PayFeesDetailsActivity.class, intent).setup().get();
        Backend.idleUntil(() -> pay.handlingChargeLoaded);
        fillFees(pay);
        // Taps pay twice, each time waiting for the progress dialog to close. The gateway must be
        // called only once across both attempts.
        for (int tap = 0; tap < 2; tap++) {
            pay.findViewById(R.id.btn_pay).performClick();
            Backend.idleUntil(() -> !pay.pd.isShowing());
        }
        assertEquals(1, charges);
    }

    /**
     * Amount 1000, purpose "Term fee" and student name "Anu Rao": the values the fee tests expect
     * in the total and the payments list.
     */
    private static void fillFees(Activity pay) {
        ((EditText) pay.findViewById(R.id.et_amount)).setText("1000");
        ((EditText) pay.findViewById(R.id.et_purpose)).setText("Term fee");
        ((EditText) pay.findViewById(R.id.et_studentName)).setText("Anu Rao");
    }
}
