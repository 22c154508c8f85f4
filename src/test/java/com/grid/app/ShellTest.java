package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.Backend;

import com.da.grid.app.screens.ContactStackView;
import com.da.grid.app.screens.HomeStackView;
import com.da.grid.app.screens.InfoStackView;
import com.da.grid.app.screens.MissionTrackingStackView;
import com.da.grid.app.screens.ProfileStackView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The shell: sidebar, status bar, back, and the Help (contact) screen. */
@RunWith(AppRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {

    static {
        new java.io.File("target/shots").mkdirs();
    }

    static void open(MainActivity activity, int item, Class<?> screen) {
        ListView list = activity.findViewById(R.id.navList);
        list.performItemClick(list.getChildAt(item), item, item);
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
        assertFalse(back.isEnabled());
        open(activity, 1, ProfileStackView.class);
        assertTrue(back.isEnabled());
        open(activity, 3, InfoStackView.class);
        App.screenshot(activity, "target/shots/info.png");
        open(activity, 4, MissionTrackingStackView.class);
        open(activity, 2, ContactStackView.class);
        activity.onBackPressed();
        App.settle(800);
        assertTrue(activity.navigator.getTopFragment() instanceof MissionTrackingStackView);
        open(activity, 0, HomeStackView.class);
        assertEquals(1, activity.navigator.getStackSize());
        assertFalse(back.isEnabled());
    }

    @Test
    public void backRightAfterOpeningAScreenClosesThatScreen() throws Exception {
        MainActivity activity = App.launch();
        activity.navigateTo(ProfileStackView.class);
        activity.onBackPressed(); // before the fragment manager has run the push
        App.settle(800);
        assertEquals(1, activity.navigator.getStackSize());
        assertTrue(activity.navigator.getTopFragment() instanceof HomeStackView);
        assertTrue(activity.navigator.getTopFragment().isAdded());
        assertEquals(null, activity.findViewById(R.id.profile_saveBtn));
    }

    @Test
    public void contactRefusesAnEmptyCommentThenMailsSupportAndGoesHome() throws Exception {
        MainActivity activity = App.launch();
        open(activity, 2, ContactStackView.class);
        App.screenshot(activity, "target/shots/contact.png");
        activity.findViewById(R.id.contact_sendBtn).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.DIC_ERROR_SAY_SOMETHING), shadowOf(refused).getMessage().toString());
        refused.dismiss();
        assertEquals(0, Backend.mailOutbox.size());

        ((EditText) activity.findViewById(R.id.contact_noteField)).setText("השליח היה מצוין");
        activity.findViewById(R.id.contact_sendBtn).performClick();
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof HomeStackView, 10000);
        assertEquals(1, Backend.mailOutbox.size());
        assertTrue(Backend.mailOutbox.get(0).get("body").getAsString().contains("השליח היה מצוין"));

        open(activity, 2, ContactStackView.class);
        activity.findViewById(R.id.contact_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }
}
