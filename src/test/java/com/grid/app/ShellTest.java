/*
 * Tests the app shell through MainActivity and its navigator. The sidebar list opens each screen
 * and back pops to the previous one. The Help screen refuses an empty comment, mails support
 * through the fake backend and offers a dial intent, and one test holds the sendEmailToSupport
 * cloud function on a latch to leave that screen during a send. The last tests build views in a
 * bare Activity to check text fitting and size animation, using ends to fail on a measuring loop
 * that never ends instead of hanging.
 */
package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.ParseServer;

import com.da.grid.app.screens.ContactStackView;
import com.da.grid.app.screens.HomeStackView;
import com.da.grid.app.screens.InfoStackView;
import com.da.grid.app.screens.MissionTrackingStackView;
import com.da.grid.app.screens.ProfileStackView;
import com.da.grid.common.widgets.DetailedTextView;
import com.da.grid.infra.utils.AutoResizeTextView;
import com.da.grid.infra.utils.TextViewUtils;
import com.da.grid.infra.utils.ViewUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The shell: sidebar, status bar, back, and the Help (contact) screen. */
@RunWith(AppRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {

    static {
        // Screenshots are written under target/shots, so the folder is made once when the class
        // loads.
        new java.io.File("target/shots").mkdirs();
    }

    static void open(MainActivity activity, int item, Class<?> screen) {
        ListView list = activity.findViewById(R.id.navList);
        // The list's child at item must already be laid out, and the same number is passed as both
        // position and id.
        list.performItemClick(list.getChildAt(item), item, item);
        // Waits up to 5 s for the screen type, then 800 ms more for it to settle before the caller
        // looks at it.
        App.waitFor(() -> screen.isInstance(activity.navigator.getTopFragment()), 5000);
        App.settle(800);
    }

    @Test
    public void sidebarOpensEachScreenAndBackReturnsHome() throws Exception {
        MainActivity activity = App.launch();
        App.screenshot(activity, "target/shots/home.png");
        View back = activity.findViewById(R.id.backButton);
        activity.findViewById(R.id.drawerButton).performClick();
        App.settle(500);
        App.screenshot(activity, "target/shots/sidebar.png");
        // At home the back button is disabled, and it turns on once a screen is pushed.
        assertFalse(back.isEnabled());
        open(activity, 1, ProfileStackView.class);
        assertTrue(back.isEnabled());
        open(activity, 3, InfoStackView.class);
        App.screenshot(activity, "target/shots/info.png");
        open(activity, 4, MissionTrackingStackView.class);
        open(activity, 2, ContactStackView.class);
        // Back from Contact returns to the screen opened before it, not to home.
        activity.onBackPressed();
        App.settle(800);
        assertTrue(activity.navigator.getTopFragment() instanceof MissionTrackingStackView);
        open(activity, 0, HomeStackView.class);
        // Choosing home leaves only the home screen on the stack, and back is disabled again.
        assertEquals(1, activity.navigator.getStackSize());
        assertFalse(back.isEnabled());
    }

    @Test
    public void backRightAfterOpeningAScreenClosesThatScreen() throws Exception {
        MainActivity activity = App.launch();
        // navigateTo queues the push, and back is pressed before that push has run.
        activity.navigateTo(ProfileStackView.class);
        activity.onBackPressed(); // before the fragment manager has run the push
        App.settle(800);
        assertEquals(1, activity.navigator.getStackSize());
        assertTrue(activity.navigator.getTopFragment() instanceof HomeStackView);
        assertTrue(activity.navigator.getTopFragment().isAdded());
        // The profile's save button being absent shows that the profile view was not left in the
        // hierarchy.
        assertEquals(null, activity.findViewById(R.id.profile_saveBtn));
    }

    @Test
    public void contactRefusesAnEmptyCommentThenMailsSupportAndGoesHome() throws Exception {
        MainActivity activity = App.launch();
        open(activity, 2, ContactStackView.class);
        App.screenshot(activity, "target/shots/contact.png");
        // An empty note is refused with a dialog, and nothing is mailed.
        activity.findViewById(R.id.contact_sendBtn).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.DIC_ERROR_SAY_SOMETHING), shadowOf(refused).getMessage().toString());
        refused.dismiss();
        assertEquals(0, Backend.mailOutbox.size());

        ((EditText) activity.findViewById(R.id.contact_noteField)).setText("השליח היה מצוין");
        // With text, the note goes into the support mail's body and the app returns home.
        activity.findViewById(R.id.contact_sendBtn).performClick();
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof HomeStackView, 10000);
        assertEquals(1, Backend.mailOutbox.size());
        assertTrue(Backend.mailOutbox.get(0).get("body").getAsString().contains("השליח היה מצוין"));

        open(activity, 2, ContactStackView.class);
        // The phone entry starts an activity with ACTION_DIAL.
        activity.findViewById(R.id.contact_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void leavingContactWhileTheMailIsSentDoesNotCrash() throws Exception {
        MainActivity activity = App.launch();
        CountDownLatch answer = new CountDownLatch(1);
        ParseServer.CloudFunction send = ParseServer.functions.get("sendEmailToSupport");
        // The mail function waits on the latch for up to 10 s and then sends anyway, so the mail
        // goes out after the screen is left.
        ParseServer.functions.put("sendEmailToSupport", (p, user) -> {
            answer.await(10, TimeUnit.SECONDS);
            return send.call(p, user);
        });
        try {
            open(activity, 2, ContactStackView.class);
            ((EditText) activity.findViewById(R.id.contact_noteField)).setText("תודה");
            activity.findViewById(R.id.contact_sendBtn).performClick();
            // Back is pressed right after send, while the function is still held.
            activity.findViewById(R.id.backButton).performClick();
            App.waitFor(() -> activity.navigator.getTopFragment() instanceof HomeStackView, 5000);
            answer.countDown();
            // The held mail is sent once the latch opens, and the next 1.5 s lets any follow-up
            // arrive.
            App.waitFor(() -> Backend.mailOutbox.size() > 0, 10000);
            App.settle(1500);
        } finally {
            // functions is static, so the original is restored even on failure.
            ParseServer.functions.put("sendEmailToSupport", send);
        }
        // the comment only: no crash report follows it
        assertEquals(1, Backend.mailOutbox.size());
        assertTrue(Backend.mailOutbox.get(0).get("body").getAsString().contains("תודה"));
    }

    /** Runs the work on a daemon thread; fails if it still runs after 10 s, as a loop that never ends does. */
    static void ends(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        // The thread is a daemon, so one still looping after the timeout does not keep the JVM
        // from exiting.
        thread.setDaemon(true);
        thread.start();
        thread.join(10000);
        assertFalse("still running", thread.isAlive());
    }

    static int exactly(int px) {
        // EXACTLY fixes the size, so the view is measured at exactly px.
        return MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY);
    }

    @Test
    public void textIsFittedByItsLinesAndAViewNarrowerThanAGlyphStillEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView one = new TextView(activity), two = new TextView(activity);
        one.setText("A");
        two.setText("AB");
        // At 500 px both texts fit on one line, so "A" and "AB" give the same height.
        int line = TextViewUtils.estimateTextHeight(two, 500);
        assertTrue(line > 0);
        assertEquals(line, TextViewUtils.estimateTextHeight(one, 500));
        int[] narrow = new int[1];
        // At 1 px each glyph takes its own line, so "AB" is two lines, that is 2 × line.
        ends(() -> narrow[0] = TextViewUtils.estimateTextHeight(two, 1));
        assertEquals(2 * line, narrow[0]);

        AutoResizeTextView fit = new AutoResizeTextView(activity);
        fit.setText("Grid delivery");
        float size = fit.getTextSize();
        // Width is 60% of the single-line width and height is two lines, so 100 px of text gets 60
        // px of width; the size is expected to stay the same.
        int width = (int) (fit.getPaint().measureText("Grid delivery") * 0.6f), height = 2 * fit.getLineHeight();
        fit.layout(0, 0, width, height);
        fit.measure(exactly(width), exactly(height));
        assertEquals(size, fit.getTextSize(), 0f);
        fit.layout(0, 0, 1, height);
        // At 1 px wide the text cannot fit at its size, so it shrinks, and measuring must still
        // return.
        ends(() -> fit.measure(exactly(1), exactly(height)));
        assertTrue(fit.getTextSize() < size);
    }

    @Test
    public void viewsBuiltInCodeShowAndAnimateTheirSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        View tall = new View(activity), wide = new View(activity);
        frame.addView(tall, new FrameLayout.LayoutParams(100, 100));
        frame.addView(wide, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(frame);
        // Lets the frame lay out its two 100 px children before animating.
        App.settle(100);
        // The value is added to the current size: 100 + 50 gives 150 here, and 100 − 50 gives 50
        // below, each checked after a 1 s wait.
        ViewUtils.animateHeight(tall, 50, null);
        App.settle(1000);
        assertEquals(150, tall.getHeight());
        ViewUtils.animateWidth(wide, -50, null);
        App.settle(1000);
        assertEquals(50, wide.getWidth());
        // A DetailedTextView built with no text reads back as an empty string.
        assertEquals("", new DetailedTextView(activity).getText());
    }
}
