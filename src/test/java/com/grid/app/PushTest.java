/*
 * Drives the app's push handling end to end under Robolectric. push builds a Parse-style payload
 * from key/value pairs and broadcasts it, and each test then reads the outcome from the view
 * hierarchy, the navigator, the message queue's container or the shadow notification manager. In
 * the foreground the value under "a" picks the action: the tests check that codes 7, 9, 1 and 6
 * give a banner, nothing, a payment popup and a rating screen. Banners are checked to show one at
 * a time, and while the app is paused a push becomes a notification. Backend state is seeded
 * through the MissionsTest and RatingTest helpers and ParseServer.
 */
package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.ParseServer;

import com.da.grid.app.screens.MissionTrackingStackView;
import com.da.grid.app.screens.RatingStackView;
import com.da.grid.infra.stack.MessageQueue;
import com.da.grid.infra.stack.StackMessageView;
import com.ellenia.grid.infra.GridManager;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Pushes through the manifest's PushHandler: in the foreground by their code, in the background as a notification. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushTest {

    /** Delivers a push as Parse's push service hands it to the app. */
    static void push(Context context, String... pairs) throws Exception {
        // Pairs are read as key, value, key, value, so an odd count throws on the last key because
        // pairs[i + 1] runs past the end; ("a", "7", "alert", "x") gives {"a":"7","alert":"x"}.
        JSONObject data = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        // The action and the com.parse.Data extra are what the push receiver reads, and setPackage
        // limits the broadcast to this app's own receivers.
        context.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("com.parse.Data", data.toString()));
        // Gives the receiver and the main thread 300 ms, so a single push is handled before the
        // caller asserts.
        App.settle(300);
    }

    static String banner(MainActivity activity) {
        TextView text = activity.findViewById(R.id.widget_stackviewmessage_text);
        // Null means no banner view is in the activity's hierarchy at all, which the background
        // test relies on.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void inTheForegroundEachCodeDoesItsOwnJob() throws Exception {
        MainActivity activity = App.launch();
        MissionsTest.becomeCustomer();
        MissionsTest.courier();
        MissionTrackingStackView missions = MissionsTest.openMissions(activity);
        // Seeds delivery "7", so the code-7 push has a mission for the list to show once it
        // reloads.
        MissionsTest.delivery("7", "-1", false);
        push(activity, "a", "7", "alert", "המשלוח שלך עודכן");
        RecyclerView list = activity.findViewById(R.id.fragment_missiontracking_listview);
        // One row in the tracking list shows that the push made the open missions screen reload.
        App.waitFor(() -> list.getChildCount() == 1, 10000);
        assertEquals("המשלוח שלך עודכן", banner(activity));
        App.screenshot(activity, MissionsTest.SHOTS + "push-banner.png");

        // Code 9 has no action: the checks below expect the same top screen, no popup and no
        // notification.
        push(activity, "a", "9", "alert", "קוד לא מוכר");
        App.settle(1000);
        assertEquals(missions, activity.navigator.getTopFragment());
        assertFalse(activity.navigator.isPopupShowing());
        assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // Code 1 opens a payment request popup, and "b" is the amount, so "35" is shown as the
        // shekel sign followed by 35.
        push(activity, "a", "1", "b", "35", "c", "המתנה בנקודת האיסוף", "d", "pr1");
        App.waitFor(() -> activity.navigator.isPopupShowing(), 5000);
        App.settle(800);
        App.screenshot(activity, MissionsTest.SHOTS + "push-payment.png");
        assertEquals("\u20aa35", MissionsTest.text(activity.getWindow().getDecorView(), R.id.popup_paymentrequest_amountLabel));
        // The popup is closed before the next push so the rating screen can come on top.
        activity.navigator.hidePopup();
        App.waitFor(() -> !activity.navigator.isPopupShowing(), 5000);

        JsonObject fields = new JsonObject();
        fields.addProperty("phoneNumber", MissionsTest.PHONE);
        // The objectId of a real RatingRequest row goes in "d"; once the rating screen opens for
        // courier 7, the last wait expects that row to be removed from the server.
        String request = ParseServer.create("RatingRequest", fields).get("objectId").getAsString();
        push(activity, "a", "6", "b", "7", "c", "1001", "d", request);
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof RatingStackView
                && MissionsTest.text(activity.navigator.getTopFragment().getView(), R.id.fragment_rating_name).equals("דני כהן"), 10000);
        App.waitFor(() -> ParseServer.table("RatingRequest").isEmpty(), 5000);
    }

    static int banners(MainActivity activity) {
        // Counts only StackMessageView children of the message queue's container, so any other
        // view placed there is ignored.
        ViewGroup root = (ViewGroup) MessageQueue.getInstance().container;
        int count = 0;
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof StackMessageView) count++;
        return count;
    }

    @Test
    public void aBannerClosedByHandLetsTheNextOneShowItsFullTime() throws Exception {
        MainActivity activity = App.launch();
        push(activity, "a", "7", "alert", "ראשונה");
        push(activity, "a", "7", "alert", "שנייה");
        // Two pushes back to back: after 2 s on the main looper only one banner is in the
        // container, and the second waits its turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, banners(activity));
        // Closes the shown banner before its own timer runs out, and from here the second should
        // get its full display time.
        activity.findViewById(R.id.widget_stackviewmessage_closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500)); // past the first one's timer, within the second's
        assertEquals(2, banners(activity));
        // Sent without push() so that no 300 ms settle passes; idle() then runs only the tasks
        // already due, leaving the second banner's timer where it was.
        activity.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(activity.getPackageName())
                .putExtra("com.parse.Data", new JSONObject().put("a", "7").put("alert", "שלישית").toString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, banners(activity)); // the third waits while the second shows
        // The third appears only after the second's time runs out, within 10 s.
        App.waitFor(() -> banners(activity) == 3, 10000);
    }

    @Test
    public void inTheBackgroundAPushPostsANotificationThatOpensTheApp() throws Exception {
        // start() keeps the controller, so the activity can be paused without finishing it.
        ActivityController<MainActivity> controller = RatingTest.start();
        MainActivity activity = controller.get();
        controller.pause();
        // The push is sent only once GridManager reports paused, so the handler takes its
        // background path.
        App.waitFor(() -> GridManager.getInstance().isPaused(), 5000);
        push(activity, "a", "7", "alert", "השליח אסף את המשלוח");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        App.waitFor(() -> shadowOf(manager).size() == 1, 5000);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("השליח אסף את המשלוח", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent of the notification's PendingIntent shows which activity a tap would
        // start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // No in-app banner is shown for a background push.
        assertEquals(null, banner(activity));

        // A second push gets its own notification, which opens the app with its own payload.
        push(activity, "a", "7", "alert", "המשלוח נמסר");
        App.waitFor(() -> shadowOf(manager).size() == 2, 5000);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            // Each notification's intent carries its own com.parse.Data, and its alert matches
            // that notification's text, so the two do not share one intent.
            String data = shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("com.parse.Data");
            assertEquals(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), new JSONObject(data).getString("alert"));
        }
    }
}
