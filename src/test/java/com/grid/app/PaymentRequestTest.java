/*
 * Drives a customer's payment requests through the real MainActivity under Robolectric and checks
 * the results in the ParseServer tables, Gateway.charges and Backend.mailOutbox. customer() builds
 * the shared starting state: a first launch, optionally adding a card through ProfileTest, user
 * fields written directly into the stored row, pending request rows, then a second activity whose
 * boot finds them. waitForPopup, amount and badge read back what the popup and the status-bar
 * badge show. Gateway.approve is a static switch shared by all tests, and customer() leaves it
 * false, so a test's first charge is declined unless the test sets it.
 */
package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import backend.Backend;
import backend.Gateway;
import backend.Mail;
import backend.ParseServer;

import com.da.grid.app.popup.PaymentRequestPopup;
import com.da.grid.app.screens.ProfileStackView;
import com.da.grid.infra.utils.BroadcastHub;
import com.ellenia.grid.infra.GridManager;
import com.google.gson.JsonObject;
import com.readystatesoftware.viewbadger.BadgeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Payment requests for the customer's phone: the popup after the boot, from Profile and from a push; pay, deny, close. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PaymentRequestTest {

    /**
     * Reuses ProfileTest's number so request rows, the stored user's username and phoneNumber and
     * the push channel all carry the same value.
     */
    static final String PHONE = ProfileTest.PHONE;

    /** A customer whose phone is verified (and card added through Profile, if asked) starts the app again with these requests pending. */
    static MainActivity customer(boolean card, String... amounts) throws Exception {
        // The first launch boots the app and creates the _User row that ProfileTest.user() reads;
        // a card, if asked for, is added on this activity.
        MainActivity first = App.launch();
        if (card) {
            ProfileTest.openProfile(first);
            ProfileTest.addCard(first);
            // addCard turns approval on, so it is reset here; a test must set it to true again
            // before a charge can succeed.
            Gateway.approve = false;
        }
        // The customer is written straight into the stored user row rather than verified by SMS,
        // so no code exchange is needed before the relaunch.
        JsonObject user = ProfileTest.user();
        user.addProperty("username", PHONE);
        user.addProperty("phoneNumber", PHONE);
        user.addProperty("fullName", "דנה כהן");
        user.addProperty("emailAddress", "dana@example.com");
        // Requests are created before the second activity is built so that they are already
        // pending when its boot runs.
        for (String amount : amounts) request(amount);
        // setup() takes the activity through create, start and resume; the boot counts as finished
        // once bootView has left the hierarchy, waited on for up to 20 s.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.waitFor(() -> activity.findViewById(R.id.bootView) == null, 20000);
        return activity;
    }

    /**
     * Stores a PaymentRequest row for PHONE and returns the stored JSON, whose objectId the push
     * test reads; the message embeds the amount so the info label can be checked to contain it.
     */
    static JsonObject request(String amount) {
        JsonObject request = new JsonObject();
        request.addProperty("phoneNumber", PHONE);
        request.addProperty("amount", amount);
        request.addProperty("message", "המתנה בנקודה, " + amount + " ש״ח");
        return ParseServer.create("PaymentRequest", request);
    }

    static PaymentRequestPopup waitForPopup(MainActivity activity) {
        // Waits until the view under the popup id is a PaymentRequestPopup, then lets it settle
        // for 800 ms so clicks land on a laid-out popup.
        App.waitFor(() -> ProfileTest.popup(activity) instanceof PaymentRequestPopup, 10000);
        App.settle(800);
        return (PaymentRequestPopup) ProfileTest.popup(activity);
    }

    static String amount(PaymentRequestPopup popup) {
        // Drops the label's first character and keeps the rest, so a label one character longer
        // than "45" yields "45", comparable with the amount the request was created with.
        return ((TextView) popup.findViewById(R.id.popup_paymentrequest_amountLabel)).getText().toString().substring(1);
    }

    static String badge(MainActivity activity) {
        BadgeView badge = ProfileTest.find(activity.findViewById(R.id.statusbarContainer), BadgeView.class);
        // A hidden badge reads as "" so waits can compare against "2" or "1" without a null check.
        return badge.isShown() ? badge.getText().toString() : "";
    }

    @Test
    public void requestsPendingAtTheBootAreCountedAndPaidOnceTheGatewayApproves() throws Exception {
        MainActivity activity = customer(true, "45", "30");
        PaymentRequestPopup popup = waitForPopup(activity);
        App.waitFor(() -> badge(activity).equals("2"), 5000);
        // The test does not fix which of the two requests shows first, so the other one is worked
        // out: if "45" is shown, next is "30", otherwise next is "45".
        String paid = amount(popup), next = paid.equals("45") ? "30" : "45";
        assertTrue(((TextView) popup.findViewById(R.id.popup_paymentrequest_infoLabel)).getText().toString().contains(paid));
        ProfileTest.screenshot(activity, "payment-request.png");

        // With approval off the charge fails: an error alert, the same popup stays up, both rows
        // remain and no charge is recorded.
        popup.findViewById(R.id.popup_paymentrequest_sendBtn).performClick();
        ProfileTest.waitForAlert(activity, R.string.DIC_ERROR_TRY_AGAIN);
        assertEquals(popup, ProfileTest.popup(activity));
        assertEquals(2, ParseServer.table("PaymentRequest").size());
        assertTrue(Gateway.charges.isEmpty());

        Gateway.approve = true;
        popup.findViewById(R.id.popup_paymentrequest_sendBtn).performClick();
        ProfileTest.waitForAlert(activity, R.string.DIC_GOT_IT);
        assertEquals(1, Gateway.charges.size());
        // The gateway gets the amount with two decimals, so a request of "45" is charged as
        // "45.00".
        assertEquals(paid + ".00", Gateway.charges.get(0).get("amount").getAsString());
        // Only the paid row is deleted, so the one row left holds the other amount.
        assertEquals(next, ParseServer.table("PaymentRequest").values().iterator().next().get("amount").getAsString());
        // The receipt is the newest mail; its body names the total and the last four digits of the
        // card that addCard entered.
        JsonObject receipt = Backend.mailOutbox.get(Backend.mailOutbox.size() - 1);
        assertEquals("dana@example.com", receipt.get("to").getAsString());
        assertTrue(receipt.get("body").getAsString().contains("total: " + paid));
        assertTrue(receipt.get("body").getAsString().contains("lastFourDigits: 4580"));
        // After paying, the popup returns for the remaining request and the badge drops from 2 to
        // 1.
        App.waitFor(() -> ProfileTest.popup(activity) instanceof PaymentRequestPopup && amount((PaymentRequestPopup) ProfileTest.popup(activity)).equals(next), 10000);
        App.waitFor(() -> badge(activity).equals("1"), 5000);
        ProfileTest.screenshot(activity, "payment-request-next.png");
    }

    @Test
    public void aRequestFromProfileIsClosedAndOneFromAPushDeniedMailingSupport() throws Exception {
        // A card but no pending requests at the boot; the request is created afterwards, so
        // opening Profile is what brings it up.
        MainActivity activity = customer(true);
        JsonObject request = request("25");
        ProfileTest.openProfile(activity);
        PaymentRequestPopup popup = waitForPopup(activity);
        assertEquals("25", amount(popup));
        // Close only dismisses the popup; the row stays in the table.
        popup.findViewById(R.id.popup_paymentrequest_closeBtn).performClick();
        App.waitFor(() -> ProfileTest.popup(activity) == null, 5000);
        assertEquals(1, ParseServer.table("PaymentRequest").size());

        // The push data uses keys a to d for "1", the amount, the message and the request's
        // objectId, and is broadcast on Parse's receive action inside the app's own package.
        JSONObject push = new JSONObject().put("a", "1").put("alert", "בקשת תשלום").put("b", "25")
                .put("c", request.get("message").getAsString()).put("d", request.get("objectId").getAsString());
        activity.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(activity.getPackageName())
                .putExtra("com.parse.Data", push.toString()));
        popup = waitForPopup(activity);
        assertEquals("25", amount(popup));
        // The mail count is taken before denying, so the support mail is the first one at that
        // index afterwards.
        int mails = Backend.mailOutbox.size();
        // Deny deletes the row, mails support with the customer's phone and charges nothing.
        popup.findViewById(R.id.popup_paymentrequest_denyBtn).performClick();
        ProfileTest.waitForAlert(activity, R.string.DIC_PAYMENT_DENY_CALLBACK);
        App.waitFor(() -> ProfileTest.popup(activity) == null, 5000);
        assertEquals(0, ParseServer.table("PaymentRequest").size());
        JsonObject mail = Backend.mailOutbox.get(mails);
        assertEquals(Mail.SUPPORT, mail.get("to").getAsString());
        assertTrue(mail.get("body").getAsString().contains("Phone: " + PHONE));
        assertTrue(Gateway.charges.isEmpty());
    }

    @Test
    public void anAmountWithACommaIsRefusedABadPayloadDroppedAndAQuotedMessageShown() throws Exception {
        // An amount written with a comma, which the pay step below refuses.
        MainActivity activity = customer(true, "12,5");
        PaymentRequestPopup popup = waitForPopup(activity);
        Gateway.approve = true;
        // Even with approval on, the comma amount gives the error alert, keeps the popup and
        // records no charge.
        popup.findViewById(R.id.popup_paymentrequest_sendBtn).performClick();
        ProfileTest.waitForAlert(activity, R.string.DIC_ERROR_TRY_AGAIN);
        assertEquals(popup, ProfileTest.popup(activity));
        assertTrue(Gateway.charges.isEmpty());
        popup.findViewById(R.id.popup_paymentrequest_closeBtn).performClick();
        App.waitFor(() -> ProfileTest.popup(activity) == null, 5000);

        // a payload that does not parse is dropped; a message with a quote still shows
        Bundle bad = new Bundle();
        // "-" does not parse as a payload; the pause lets the hub's listeners handle it before the
        // table is touched.
        bad.putString("payload", "-");
        BroadcastHub.getInstance().notifyListeners("PENDING_PAYMENT_NOTIFICATION", bad);
        App.settle(500);
        // Clears the remaining "12,5" row so the popup Profile opens next can only be for the new
        // request.
        ParseServer.table("PaymentRequest").clear();
        // The new request's message gets a double quote, which the info label is then expected to
        // show verbatim.
        request("30").addProperty("message", "המתנה בנקודה, 30 ש\"ח");
        ProfileTest.openProfile(activity);
        assertEquals("30", amount(waitForPopup(activity)));
        assertEquals("המתנה בנקודה, 30 ש\"ח", ((TextView) ProfileTest.popup(activity)
                .findViewById(R.id.popup_paymentrequest_infoLabel)).getText().toString());
    }

    @Test
    public void payingWithoutACardSendsTheCustomerToProfile() throws Exception {
        // With no card, paying raises the no-method alert, closes the popup and moves to Profile,
        // keeping the request row.
        MainActivity activity = customer(false, "20");
        PaymentRequestPopup popup = waitForPopup(activity);
        popup.findViewById(R.id.popup_paymentrequest_sendBtn).performClick();
        ProfileTest.waitForAlert(activity, R.string.DIC_PAYMENT_NO_METHOD);
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof ProfileStackView && ProfileTest.popup(activity) == null, 5000);
        assertEquals(1, ParseServer.table("PaymentRequest").size());
    }

    @Test
    public void requestsAndRatingsForALongerNumberHoldingThePhoneAreNotTheCustomers() throws Exception {
        // The customer's own "20" request, then a payment and a rating request for "+38" followed
        // by PHONE, a longer number that ends with the customer's phone.
        customer(false, "20");
        JsonObject other = new JsonObject();
        other.addProperty("phoneNumber", "+38" + PHONE);
        other.addProperty("amount", "70");
        ParseServer.create("PaymentRequest", other);
        ParseServer.create("RatingRequest", other);
        List<?>[] found = new List<?>[2];
        // The GridManager queries run off the main thread; ratings are fetched before payments, so
        // found[0] being set means both lists are in.
        new Thread(() -> {
            found[1] = GridManager.getInstance().getRatingRequests();
            found[0] = GridManager.getInstance().getPaymentRequests();
        }).start();
        App.waitFor(() -> found[0] != null, 20000);
        // Only the customer's "20" request comes back, and no rating request at all.
        assertEquals(1, found[0].size());
        assertEquals("20", ((com.parse.ParseObject) found[0].get(0)).getString("amount"));
        assertEquals(0, found[1].size());
    }
}
