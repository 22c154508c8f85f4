/*
 * Exercises the profile screen end to end: save validation, card entry through the dialog's
 * WebView and the gateway's pay page, SMS phone verification, and the installation's push
 * channels. Its helpers (openProfile, addCard, user, popup, find, waitForAlert, screenshot) are
 * shared with PaymentRequestTest. Alerts are read from Robolectric's latest dialog, so every check
 * sees whichever dialog was shown last, and waitForAlert dismisses it so a later wait cannot match
 * a stale message. Codes come from Backend.smsOutbox, stored fields are read from ParseServer
 * tables, and Gateway.approve decides whether a card goes through.
 */
package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.Gateway;
import backend.ParseServer;

import com.da.grid.app.popup.FirstTimePopup;
import com.da.grid.app.screens.HomeStackView;
import com.da.grid.app.screens.ProfileStackView;
import com.da.grid.infra.protocols.IPhonePopupDelegate;
import com.da.grid.infra.stack.StackController;
import com.da.grid.infra.widgets.PhoneVerificationView;
import com.ellenia.grid.infra.GridManager;
import com.google.gson.JsonObject;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The profile: its fields and refusals, phone verification, adding and removing a card. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileTest {

    /**
     * Screenshots are written under this folder, which the static block creates at class load so
     * screenshot() can write into it.
     */
    static final String SHOTS = "/tmp/shots-profile/";
    /**
     * A ten-digit local number; the SMS goes to it without its leading zero, so "0501234567" is
     * sent to "501234567".
     */
    static final String PHONE = "0501234567";

    static {
        new java.io.File(SHOTS).mkdirs();
    }

    static void openProfile(MainActivity activity) {
        // Opens the shell's tab at index 1 and expects a ProfileStackView there.
        ShellTest.open(activity, 1, ProfileStackView.class);
    }

    /** The message of the newest alert, or "". */
    static String alert() {
        // Only an AlertDialog has a message read; no dialog, another kind of dialog, or an alert
        // with no message all give "".
        Dialog d = ShadowDialog.getLatestDialog();
        CharSequence m = d instanceof AlertDialog ? shadowOf((AlertDialog) d).getMessage() : null;
        return m == null ? "" : m.toString();
    }

    static void waitForAlert(MainActivity activity, int message) {
        // Compares with the resolved string of the resource id for up to 15 s, then dismisses the
        // dialog so the next alert() does not report the same message.
        App.waitFor(() -> alert().equals(activity.getString(message)), 15000);
        ShadowDialog.getLatestDialog().dismiss();
    }

    static JsonObject user() {
        // Reads the first row of the _User table.
        return ParseServer.table("_User").values().iterator().next();
    }

    static View popup(MainActivity activity) {
        // Popups are shown under one view id from StackController, so this gives the current popup
        // or null when none is up.
        return activity.findViewById(StackController.POPUP_VIEW_ID);
    }

    /** Plays the browser in the card dialog: enters the card on the pay page it loads and follows the gateway's redirect. */
    static void enterCard(WebView web, String card) throws Exception {
        // Waits until the WebView's last URL carries action=pay, then fetches that same page over
        // HTTP.
        App.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("action=pay"), 5000);
        String page = shadowOf(web).getLastLoadedUrl();
        String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        // Collects each input's name and value in page order, which the LinkedHashMap keeps; the
        // pattern matches only inputs written as type, name, value in that order. The card fields
        // are then set over them.
        Matcher input = Pattern.compile("<input type=\"\\w+\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(html);
        while (input.find()) form.put(input.group(1), input.group(2));
        form.put("CC", card);
        form.put("Tmonth", "09");
        form.put("Tyear", "2031");
        form.put("cvv", "123");
        form.put("UserId", "123456782");
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet())
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(action.find());
        // The form action is resolved against the page URL; redirects are not followed, so the 302
        // can be checked and its Location handed to the WebView.
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(page), action.group(1)).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // Loading the redirect target in the WebView lets the dialog's client see the gateway's
        // result as though the browser had followed it.
        web.loadUrl(new URL(new URL(page), post.getHeaderField("Location")).toString());
    }

    /** Taps "add a card" on Profile and gives the card dialog's WebView. */
    static WebView openCardDialog(MainActivity activity) {
        activity.findViewById(R.id.widget_addpayment_text).performClick();
        // Finds the card dialog's WebView by searching the decor view, then fires the successful
        // page-load callbacks so the dialog's client acts on a loaded page.
        WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        return web;
    }

    static <T> T find(View v, Class<T> type) {
        // Depth-first, checking v itself first; gives the first match in child order, or null when
        // the subtree has none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Adds a card through Profile's dialog with the gateway set to approve. */
    static void addCard(MainActivity activity) throws Exception {
        // Approval is set before the card is entered; the card-info widget appearing marks the
        // card as stored, and the pause lets the screen settle.
        Gateway.approve = true;
        enterCard(openCardDialog(activity), "4580458045804580");
        App.waitFor(() -> activity.findViewById(R.id.widget_creditcardinfo) != null, 10000);
        App.settle(800);
    }

    /** App.screenshot into this class's folder. */
    static void screenshot(MainActivity activity, String name) throws Exception {
        App.screenshot(activity, SHOTS + name);
    }

    private static void fill(MainActivity activity, String name, String phone, String email) {
        ((EditText) activity.findViewById(R.id.profile_fullnameText)).setText(name);
        ((EditText) activity.findViewById(R.id.profile_phoneText)).setText(phone);
        ((EditText) activity.findViewById(R.id.profile_emailText)).setText(email);
        // Saving runs the profile's checks; callers read the resulting alert or wait for the
        // verification popup.
        activity.findViewById(R.id.profile_saveBtn).performClick();
    }

    /** Saves the profile with a new phone and enters the code of the last SMS in the verification popup. */
    private static void verify(MainActivity activity, String phone) {
        fill(activity, "דנה כהן", phone, "dana@example.com");
        App.waitFor(() -> popup(activity) instanceof PhoneVerificationView, 20000);
        App.settle(800);
        // The code is every digit in the newest SMS text, so a text with a single run "1234" gives
        // "1234".
        String code = Backend.smsOutbox.get(Backend.smsOutbox.size() - 1).get("text").getAsString().replaceAll("\\D", "");
        ((EditText) popup(activity).findViewById(R.id.popup_phonever_codeField)).setText(code);
        popup(activity).findViewById(R.id.popup_phonever_saveBtn).performClick();
    }

    @Test
    public void saveRefusesAMissingNameABadPhoneOrEmailAndNoCard() throws Exception {
        MainActivity activity = App.launch();
        openProfile(activity);
        screenshot(activity, "profile.png");
        // A blank-only name, then a five-digit phone, then an email with no domain are each
        // refused; last, valid fields are refused for want of a card.
        fill(activity, " ", PHONE, "");
        assertEquals(activity.getString(R.string.DIC_ERROR_MISSING_FULLNAME), alert());
        fill(activity, "דנה כהן", "12345", "");
        assertEquals(activity.getString(R.string.DIC_PHONE_INVALID_PHONE), alert());
        fill(activity, "דנה כהן", PHONE, "dana@");
        assertEquals(activity.getString(R.string.DIC_PHONE_INVALID_EMAIL), alert());
        fill(activity, "דנה כהן", PHONE, "dana@example.com");
        assertEquals(activity.getString(R.string.DIC_ERROR_ADD_CREDIT_CARD), alert());
        App.settle(500);
        // None of the refused saves stored a name or sent an SMS.
        assertFalse(user().has("fullName"));
        assertTrue(Backend.smsOutbox.isEmpty());

        // FirstTimePopup has no caller in the app; shown, it refuses a missing or bad phone and hands on a good one.
        String[] filled = new String[2];
        FirstTimePopup first = new FirstTimePopup(activity);
        first.setDelegate(new IPhonePopupDelegate() {
            public void onPhoneNumberFilled(String phone, String email) {
                filled[0] = phone;
                filled[1] = email;
            }

            public void onTosTapped() {
            }
        });
        activity.navigator.showPopupAt(first, 100);
        App.settle(800);
        first.findViewById(R.id.popup_firsttime_saveBtn).performClick();
        // With nothing filled the popup reports missing info; "12" is an invalid phone; a valid
        // phone and email reach the delegate.
        assertEquals(activity.getString(R.string.DIC_ERROR_MISSING_INFO), alert());
        ((EditText) first.findViewById(R.id.popup_firsttime_phoneText)).setText("12");
        first.findViewById(R.id.popup_firsttime_saveBtn).performClick();
        assertEquals(activity.getString(R.string.DIC_PHONE_INVALID_PHONE), alert());
        ((EditText) first.findViewById(R.id.popup_firsttime_phoneText)).setText(PHONE);
        ((EditText) first.findViewById(R.id.popup_firsttime_emailText)).setText("dana@example.com");
        screenshot(activity, "firsttime.png");
        first.findViewById(R.id.popup_firsttime_saveBtn).performClick();
        assertEquals(PHONE, filled[0]);
        assertEquals("dana@example.com", filled[1]);
    }

    @Test
    public void aDeclinedCardStoresNothingThenAnApprovedOneIsShownAndRemoved() throws Exception {
        MainActivity activity = App.launch();
        openProfile(activity);
        WebView web = openCardDialog(activity);
        enterCard(web, "4580458045804580");
        // Approval is not set in this test; the gateway's decline shows this alert, stores no
        // token or suffix and leaves the add-payment container in place.
        waitForAlert(activity, R.string.DIC_YAAD_ERROR_4);
        App.settle(500);
        assertFalse(user().has("paymentToken"));
        assertFalse(user().has("cardSuffix"));
        assertNotNull(activity.findViewById(R.id.profile_paymentContainer));
        assertNull(activity.findViewById(R.id.widget_creditcardinfo));

        // The dialog reloads the pay page, shows it again, and takes the card once the gateway approves.
        App.waitFor(() -> web.getAlpha() == 1f, 5000);
        Gateway.approve = true;
        enterCard(web, "4580458045804580");
        App.waitFor(() -> activity.findViewById(R.id.widget_creditcardinfo) != null, 10000);
        App.settle(800);
        assertEquals("4580", ((TextView) activity.findViewById(R.id.widget_creditcardinfo_cardsuffix)).getText().toString());
        assertEquals("4580", user().get("cardSuffix").getAsString());
        // The expiry is stored as the year's last two digits then the month: Tyear 2031 and Tmonth
        // 09 give "3109".
        assertEquals("3109", user().get("paymentTokenExpiry").getAsString());
        assertEquals("visa", user().get("cardType").getAsString());
        assertTrue(user().has("paymentToken") && user().has("identificationNumber"));
        screenshot(activity, "profile-card.png");

        // Removing needs the close label and then the confirmation's positive button; the
        // add-payment widget returns and the token, suffix and identification number are deleted.
        activity.findViewById(R.id.widget_creditcardinfo_closeLabel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> activity.findViewById(R.id.widget_addpayment) != null, 10000);
        App.settle(800);
        assertNull(activity.findViewById(R.id.widget_creditcardinfo));
        assertFalse(user().has("paymentToken"));
        assertFalse(user().has("cardSuffix"));
        assertFalse(user().has("identificationNumber"));
    }

    /** Each code sent waited on the ones sent before it (1 + 2 + 4 + 8 s for the fifth) although all went through. */
    @Test
    public void codesSentOneAfterAnotherDoNotWaitOnTheOnesBefore() throws Exception {
        App.launch();
        // -1 means still running and -2 means a send threw.
        long[] took = {-1};
        new Thread(() -> {
            long start = System.currentTimeMillis();
            try {
                // Five codes in a row on a background thread; the 8 s bound lies below the 15 s
                // the delays above add up to, so any such waiting fails the check.
                for (int i = 0; i < 5; i++) GridManager.getInstance().sendSmsCode(PHONE, "<CODE>");
                took[0] = System.currentTimeMillis() - start;
            } catch (Exception e) {
                took[0] = -2;
            }
        }).start();
        App.waitFor(() -> took[0] != -1, 30000);
        assertEquals(5, Backend.smsOutbox.size());
        assertTrue("took " + took[0] + " ms", took[0] >= 0 && took[0] < 8000);
    }

    @Test
    public void aNewPhoneIsVerifiedBySmsCodeAndTheProfileShowsAgainOnTheNextVisit() throws Exception {
        MainActivity activity = App.launch();
        openProfile(activity);
        addCard(activity);
        fill(activity, "דנה כהן", PHONE, "dana@example.com");
        App.waitFor(() -> popup(activity) instanceof PhoneVerificationView, 10000);
        App.settle(800);
        assertEquals(1, Backend.smsOutbox.size());
        // The number goes out without its leading zero.
        assertEquals("501234567", Backend.smsOutbox.get(0).get("to").getAsString());
        screenshot(activity, "phone-verification.png");

        View popup = popup(activity);
        popup.findViewById(R.id.popup_phonever_saveBtn).performClick();
        assertEquals(activity.getString(R.string.DIC_ERROR_MISSING_INFO), alert());
        String first = Backend.smsOutbox.get(0).get("text").getAsString().replaceAll("\\D", "");
        ((EditText) popup.findViewById(R.id.popup_phonever_codeField)).setText(first.equals("1111") ? "2222" : "1111");
        popup.findViewById(R.id.popup_phonever_saveBtn).performClick();
        waitForAlert(activity, R.string.DIC_ERROR_BAD_VERIFICATION_CODE);
        // Retry sends a second SMS whose code must differ from the first.
        popup.findViewById(R.id.popup_phonever_retryBtn).performClick();
        waitForAlert(activity, R.string.DIC_PHONEVER_RESENT);
        assertEquals(2, Backend.smsOutbox.size());
        String code = Backend.smsOutbox.get(1).get("text").getAsString().replaceAll("\\D", "");
        assertNotEquals(first, code);
        ((EditText) popup.findViewById(R.id.popup_phonever_codeField)).setText(code);
        popup.findViewById(R.id.popup_phonever_saveBtn).performClick();
        waitForAlert(activity, R.string.DIC_PROFILE_SAVED);
        App.settle(800);
        assertNull(popup(activity));
        // A good code closes the popup on Profile and stores phone, name, email and card on the
        // user, and the installation's channels gain "user_" plus the phone.
        assertTrue(activity.navigator.getTopFragment() instanceof ProfileStackView);
        JsonObject user = user();
        assertEquals(PHONE, user.get("username").getAsString());
        assertEquals(PHONE, user.get("phoneNumber").getAsString());
        assertEquals("דנה כהן", user.get("fullName").getAsString());
        assertEquals("dana@example.com", user.get("emailAddress").getAsString());
        assertEquals("4580", user.get("cardSuffix").getAsString());
        assertTrue(ParseServer.table("_Installation").values().iterator().next()
                .getAsJsonArray("channels").toString().contains("user_" + PHONE));

        // The logo leads home; reopening Profile must show the stored values in its fields.
        activity.findViewById(R.id.logo).performClick();
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof HomeStackView, 5000);
        openProfile(activity);
        assertEquals("דנה כהן", ((EditText) activity.findViewById(R.id.profile_fullnameText)).getText().toString());
        assertEquals(PHONE, ((EditText) activity.findViewById(R.id.profile_phoneText)).getText().toString());
        assertEquals("dana@example.com", ((EditText) activity.findViewById(R.id.profile_emailText)).getText().toString());
        assertEquals("4580", ((TextView) activity.findViewById(R.id.widget_creditcardinfo_cardsuffix)).getText().toString());
        screenshot(activity, "profile-saved.png");
        // Saving the already verified phone again goes straight to the saved alert and home, with
        // the SMS count still 2.
        activity.findViewById(R.id.profile_saveBtn).performClick();
        waitForAlert(activity, R.string.DIC_PROFILE_SAVED);
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof HomeStackView, 5000);
        assertEquals(2, Backend.smsOutbox.size());
    }

    @Test
    public void aPhoneIsVerifiedOnAnInstallationWithNoChannelsYetThenChangedToAnother() throws Exception {
        MainActivity activity = App.launch();
        // Removing the channels makes verification build the channel list from nothing.
        ParseInstallation.getCurrentInstallation().remove("channels");
        openProfile(activity);
        addCard(activity);
        verify(activity, PHONE);
        waitForAlert(activity, R.string.DIC_PROFILE_SAVED);
        assertTrue(ParseServer.table("_Installation").values().iterator().next()
                .getAsJsonArray("channels").toString().contains("user_" + PHONE));

        App.settle(800);
        // The dialog is held so the wait below can tell a new alert by identity, since its message
        // would equal the earlier saved alert.
        Dialog saved = ShadowDialog.getLatestDialog();
        verify(activity, "0521234567");
        App.waitFor(() -> ShadowDialog.getLatestDialog() != saved, 30000);
        assertEquals(activity.getString(R.string.DIC_PROFILE_SAVED), alert());
        assertEquals("0521234567", user().get("username").getAsString());
        assertEquals("0521234567", user().get("phoneNumber").getAsString());
        // After the change the channel list holds only the new number's channel; the old one is
        // gone.
        assertEquals("[\"user_0521234567\"]", ParseServer.table("_Installation").values().iterator().next()
                .getAsJsonArray("channels").toString());
        assertTrue(Backend.mailOutbox.isEmpty());

        // a phone that another account holds is refused, and the profile saves as before afterwards
        JsonObject other = new JsonObject();
        other.addProperty("username", "0541234567");
        // A second account whose username is the number tried next.
        ParseServer.create("_User", other);
        Dialog changed = ShadowDialog.getLatestDialog();
        verify(activity, "0541234567"); // the third code waits out the app's growing delay between codes
        App.waitFor(() -> ShadowDialog.getLatestDialog() != changed, 40000);
        assertEquals(activity.getString(R.string.DIC_ERROR_TRY_AGAIN), alert());
        ((View) popup(activity).getParent()).performClick();
        App.waitFor(() -> popup(activity) == null, 5000);
        // A later save with the current number still stores the new name on the same account,
        // whose username stays 0521234567.
        fill(activity, "דנה לוי", "0521234567", "dana@example.com");
        App.waitFor(() -> ParseServer.find("_User", "fullName", "דנה לוי").size() == 1, 15000);
        assertEquals("0521234567", ParseServer.find("_User", "fullName", "דנה לוי").get(0).get("username").getAsString());
    }
}
