/*
 * Walks the customer's order flow through MainActivity's screen stack: choosing pickup and dropoff
 * by street search, describing the item, getting a price, ordering, cancelling and leaving
 * feedback. Helpers find the top StackFragment through activity.navigator and wait with
 * App.waitFor until a new screen or an idle state arrives. App.settle then lets animations end
 * before views are read or screenshots are written under SHOTS. route, item and quote chain in
 * that order, each starting from the screen the previous one leaves on top. Results are checked on
 * screen and in the backend's stored deliveries, uploaded images and mail outbox.
 */
package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;
import backend.Images;
import backend.RestApi;

import com.da.grid.app.screens.FeedbackStackView;
import com.da.grid.app.screens.ItemDetailsStackView;
import com.da.grid.app.screens.LocatingResultStackView;
import com.da.grid.app.screens.LocationDetailsStackView;
import com.da.grid.app.screens.PriceStackView;
import com.da.grid.app.screens.ProfileStackView;
import com.da.grid.app.screens.StreetSearchStackView;
import com.da.grid.common.widgets.CheckboxWidget;
import com.da.grid.common.widgets.DetailedSwitch;
import com.da.grid.common.widgets.DetailedTextView;
import com.da.grid.common.widgets.PriceDetailsWidget;
import com.da.grid.common.widgets.PriceLocationWidget;
import com.da.grid.infra.stack.StackController;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.ViewUtils;
import com.da.grid.infra.widgets.GridButton;
import com.ellenia.grid.infra.GridFeature;
import com.ellenia.grid.infra.GridManager;
import com.ellenia.grid.infra.ServerConfig;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Ordering a delivery from Home: the stops, the item, the price, the order, cancel and feedback. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OrderFlowTest {

    /**
     * Screenshot folder, created once by the static block below before any test writes into it.
     */
    static final String SHOTS = "/tmp/shots-order/";
    /** The cancel X beside a GridButton (GridButton.CANCEL_CONTAINER_ID). */
    static final int CANCEL_X = 123213124;

    static {
        new java.io.File(SHOTS).mkdirs();
    }

    static StackFragment top(MainActivity activity) {
        return activity.navigator.getTopFragment();
    }

    /** Waits for a new screen of the type on top, its entry animation done. */
    static <T> T waitTop(MainActivity activity, Class<T> type, Object not) {
        // Pickup and dropoff use the same screen class, so the screen to skip is passed in;
        // waiting for an instance other than it finds the dropoff screen pushed after the pickup
        // one.
        App.waitFor(() -> type.isInstance(top(activity)) && top(activity) != not, 20000);
        // Time for the entry animation, so views read afterwards are laid out.
        App.settle(700);
        return type.cast(top(activity));
    }

    /** A view of the top screen, else of the window (a popup's). */
    @SuppressWarnings("unchecked")
    static <V extends View> V find(MainActivity activity, int id) {
        // Popups are not inside the top fragment's view, so an id not found there is looked up in
        // the whole activity; the result may still be null.
        View view = top(activity).getView().findViewById(id);
        return (V) (view != null ? view : activity.findViewById(id));
    }

    /** No spinner: what a screen waits for has come. */
    static boolean idle(MainActivity activity) {
        // Screens show a view with ViewUtils.SPINNER_ID while they wait, so its absence means the
        // wait is over.
        return activity.findViewById(ViewUtils.SPINNER_ID) == null;
    }

    /** A popup fades in by a view animation, which a drawing outside the window's own frames never moves on: end it first. */
    static void popupShot(MainActivity activity, String name) throws Exception {
        ((View) activity.findViewById(StackController.POPUP_VIEW_ID).getParent()).clearAnimation();
        App.screenshot(activity, SHOTS + name);
    }

    static String alert() {
        // Reads the message of the newest dialog and dismisses it, so a later call cannot pick up
        // the same dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }

    /** On a stop's screen: searches the text, takes the first suggestion, gives a house number when asked. */
    static void pickPlace(MainActivity activity, String text, String number, String shot) throws Exception {
        // Kept so the wait below knows when the search screen has closed and this stop's screen is
        // back on top.
        StackFragment details = top(activity);
        find(activity, R.id.locationdetails_addressTextView).performClick();
        waitTop(activity, StreetSearchStackView.class, null);
        AutoCompleteTextView search = find(activity, R.id.streetsearch_edittext);
        search.setText(text);
        // The adapter may not be set before the first suggestions arrive, so a
        // NullPointerException counts as not ready yet.
        App.waitFor(() -> {
            try {
                return search.getAdapter().getCount() > 0;
            } catch (NullPointerException notYet) {
                return false;
            }
        }, 10000);
        if (shot != null) App.screenshot(activity, SHOTS + shot);
        // Calls the listener directly for position 0, the same as tapping the first suggestion;
        // parent and view are passed as null.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        App.waitFor(() -> top(activity) == details, 5000);
        // Only a result without a house number asks for one in a popup; callers whose search text
        // already holds the number pass null.
        if (number != null) {
            App.waitFor(() -> activity.navigator.isPopupShowing(), 10000);
            App.settle(500);
            ((EditText) find(activity, R.id.popup_streetnumber_text)).setText(number);
            if (shot != null) popupShot(activity, "streetnumber.png");
            find(activity, R.id.popup_streetnumber_continueBtn).performClick();
        }
        // The stop is done once the popup is gone and no spinner shows.
        App.waitFor(() -> !activity.navigator.isPopupShowing() && idle(activity), 10000);
        App.settle(300);
    }

    /**
     * Fills the phone, floor "3" and contact of the stop on top; the order mail later shows the
     * floor and the phone.
     */
    static void fillStop(MainActivity activity, String phone) {
        ((EditText) find(activity, R.id.locationdetails_phoneTextView)).setText(phone);
        ((EditText) find(activity, R.id.locationdetails_lowerContainer_floortext)).setText("3");
        ((EditText) find(activity, R.id.locationdetails_lowerContainer_contacttext)).setText("דנה");
    }

    @Test
    public void pickupAndDropoffRefuseTheSamePlaceThenDrawTheRoute() throws Exception {
        MainActivity activity = App.launch();
        find(activity, R.id.widget_locationselector_pickupContainer).performClick();
        LocationDetailsStackView pickup = waitTop(activity, LocationDetailsStackView.class, null);
        find(activity, R.id.locationdetails_continueBtn).performClick();
        // With no place chosen, Continue refuses with an alert and the screen stays.
        assertEquals(activity.getString(R.string.DIC_ERROR_PICK_LOCATION_DETAILS), alert());

        pickPlace(activity, "אבן גבירול", "30", "streetsearch.png");
        find(activity, R.id.locationdetails_continueBtn).performClick();
        // A place alone is not enough: the phone and address details are still missing.
        assertEquals(activity.getString(R.string.DIC_ERROR_MISSING_PHONE_AND_ADDRESS), alert());
        fillStop(activity, "0501234567");
        App.screenshot(activity, SHOTS + "locationdetails.png");
        find(activity, R.id.locationdetails_continueBtn).performClick();

        // Passing the pickup screen makes this wait for the new dropoff screen.
        LocationDetailsStackView dropoff = waitTop(activity, LocationDetailsStackView.class, pickup);
        // The same street and number as the pickup, so Continue must refuse matching locations and
        // keep the dropoff screen on top.
        pickPlace(activity, "אבן גבירול 30", null, null);
        fillStop(activity, "0527654321");
        find(activity, R.id.locationdetails_continueBtn).performClick();
        assertEquals(activity.getString(R.string.DIC_ERROR_MATCHING_LOCATIONS), alert());
        assertTrue(top(activity) == dropoff);

        pickPlace(activity, "עזריאלי", null, null);
        find(activity, R.id.locationdetails_continueBtn).performClick();
        // A distinct dropoff returns to Home, the only screen left on the stack, where the route
        // is drawn as one polyline between two markers.
        App.waitFor(() -> activity.navigator.getStackSize() == 1, 10000);
        App.settle(700);
        App.screenshot(activity, SHOTS + "home-route.png");
        assertEquals("אבן גבירול 30, תל אביב-יפו, ישראל", shown(activity, R.id.widget_locationswitcher_pickupContainer_selectLocation));
        assertEquals("עזריאלי מרכז", shown(activity, R.id.widget_locationswitcher_dropoffContainer_selectLocation));
        MapView map = find(activity, R.id.mapview);
        assertEquals(1, map.getMap().getPolylines().size());
        assertEquals(2, map.getMap().getMarkers().size());
    }

    /** From a fresh Home to a drawn route: pickup on a street with its number, dropoff at a place. */
    static void route(MainActivity activity) throws Exception {
        // Home shows the location selector until a route exists; its pickup container opens the
        // first stop's screen.
        find(activity, R.id.widget_locationselector_pickupContainer).performClick();
        LocationDetailsStackView pickup = waitTop(activity, LocationDetailsStackView.class, null);
        pickPlace(activity, "אבן גבירול 30", null, null);
        fillStop(activity, "0501234567");
        find(activity, R.id.locationdetails_continueBtn).performClick();
        waitTop(activity, LocationDetailsStackView.class, pickup);
        pickPlace(activity, "עזריאלי", null, null);
        fillStop(activity, "0527654321");
        find(activity, R.id.locationdetails_continueBtn).performClick();
        // Waits until Home is alone on the stack and the route request has finished.
        App.waitFor(() -> activity.navigator.getStackSize() == 1 && idle(activity), 10000);
        App.settle(700);
    }

    static String shown(MainActivity activity, int id) {
        // Reads the text of a TextView found by find; a missing id fails with an exception.
        return ((TextView) find(activity, id)).getText().toString();
    }

    @Test
    public void aStreetSearchThatFailsKeepsTheLastSuggestions() throws Exception {
        MainActivity activity = App.launch();
        find(activity, R.id.widget_locationselector_pickupContainer).performClick();
        waitTop(activity, LocationDetailsStackView.class, null);
        find(activity, R.id.locationdetails_addressTextView).performClick();
        waitTop(activity, StreetSearchStackView.class, null);
        AutoCompleteTextView search = find(activity, R.id.streetsearch_edittext);
        boolean[] changed = {false}, invalidated = {false};
        // The observer records which notification the search adapter sends: onChanged for new
        // suggestions, onInvalidated when a search gives none.
        search.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }

            @Override
            public void onInvalidated() {
                invalidated[0] = true;
            }
        });
        search.setText("אבן גבירול");
        App.waitFor(() -> changed[0], 10000);
        int found = search.getAdapter().getCount();
        assertTrue(found > 0);
        String maps = ServerConfig.mapsHost;
        // Pointing the maps host at a port with no listener makes the next search fail.
        ServerConfig.mapsHost = "127.0.0.1:1"; // nothing answers there
        try {
            search.setText("אבן גבירול 3");
            App.waitFor(() -> invalidated[0], 10000);
        } finally {
            // Restored even if the wait fails, so other tests can still search.
            ServerConfig.mapsHost = maps;
        }
        // The failed search keeps the earlier count of suggestions.
        assertEquals(found, search.getAdapter().getCount());
    }

    @Test
    public void theRouteSwapsEditsRecentersResetsAndHomeDials() throws Exception {
        MainActivity activity = App.launch();
        route(activity);
        MapView map = find(activity, R.id.mapview);
        // The first marker's position before the swap; the wait ends once swapping moves it.
        LatLng start = map.getMap().getMarkers().get(0).getPosition();
        find(activity, R.id.widget_locationswitcher_switchBtn).performClick();
        App.waitFor(() -> idle(activity) && !start.equals(map.getMap().getMarkers().get(0).getPosition()), 10000);
        App.settle(1000);
        // After the swap, the former dropoff is the pickup.
        assertEquals("עזריאלי מרכז", shown(activity, R.id.widget_locationswitcher_pickupContainer_selectLocation));

        find(activity, R.id.widget_locationswitcher_dropoffContainer).performClick();
        // Opening the dropoff now edits the stop that was the pickup, so its button reads as an
        // edit and its phone is the pickup's 0501234567.
        waitTop(activity, LocationDetailsStackView.class, null);
        assertEquals(activity.getString(R.string.DIC_LOCATIONDETAILS_EDIT_POINT), ((GridButton) find(activity, R.id.locationdetails_continueBtn)).getText());
        assertEquals("0501234567", shown(activity, R.id.locationdetails_phoneTextView));
        pickPlace(activity, "שוק הכרמל", null, null);
        find(activity, R.id.locationdetails_continueBtn).performClick();
        App.waitFor(() -> activity.navigator.getStackSize() == 1 && idle(activity), 10000);
        App.settle(700);
        assertEquals("שוק הכרמל", shown(activity, R.id.widget_locationswitcher_dropoffContainer_selectLocation));

        // Camera target of the drawn route, kept to compare with after the recenter button.
        LatLng routeCenter = map.getMap().getCameraPosition().target;
        // Moves the camera elsewhere so the center button has something to undo.
        map.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.0, 35.0), 10));
        find(activity, R.id.home_centerRouteBtn).performClick();
        assertEquals(routeCenter, map.getMap().getCameraPosition().target);

        // Back on Home with a route asks for confirmation; the positive button clears the route,
        // leaving the location selector and no polyline.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle(500);
        assertTrue(find(activity, R.id.widget_locationselector_pickupContainer) != null);
        assertEquals(0, map.getMap().getPolylines().size());

        // A second route is cleared through the cancel X, again after confirming.
        route(activity);
        find(activity, CANCEL_X).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle(500);
        assertTrue(find(activity, R.id.widget_locationselector_pickupContainer) != null);

        find(activity, R.id.home_phoneBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle(200);
        // Confirming the phone button starts a dial intent, which Robolectric records instead of
        // launching.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0700000000", dial.getDataString());
    }

    /** Home's Continue, then the item screen with a description and a size. */
    static ItemDetailsStackView item(MainActivity activity, String description, int size) {
        // size is the id of a size button, clicked after the description is set.
        find(activity, R.id.home_continueBtn).performClick();
        ItemDetailsStackView item = waitTop(activity, ItemDetailsStackView.class, null);
        ((DetailedTextView) find(activity, R.id.itemdetails_itemDescriptionText)).setText(description);
        find(activity, size).performClick();
        return item;
    }

    /** Picks a photo from the gallery through the item screen's camera button and the result intent. */
    static void attachPhoto(MainActivity activity) throws Exception {
        ((DetailedTextView) find(activity, R.id.itemdetails_itemDescriptionText)).getImageView().performClick();
        // Item 1 of the photo choice dialog opens the gallery picker, checked through the started
        // intent.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 640 by 480 bitmap filled with one color, written as PNG to the cache folder and
        // returned as the picker's result.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 80, 40));
        File file = new File(activity.getCacheDir(), "parcel.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file's URI back as if the picker had answered RESULT_OK.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        App.settle(300);
    }

    static PriceStackView quote(MainActivity activity) {
        find(activity, R.id.itemdetails_continueBtn).performClick();
        return waitTop(activity, PriceStackView.class, null);
    }

    static void tap(View view) {
        // One tap: down and up at (5, 5) in the view, 50 ms apart; the settle lets the switch
        // finish moving.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        App.settle(1000);
    }

    /** A finger put down at (x, y) of the view, moved dx to the right in two steps, then called off. */
    static void drag(View view, float x, float y, float dx) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        // Ends with a cancel, not an up, so the gesture moves the toggle without counting as a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_CANCEL, x + dx, y, 0));
    }

    /** The item screen's switch on its own: the screen puts its own touch listener on every view of it. */
    @Test
    public void theSwitchFollowsAFingerThenFlipsOnATap() throws Exception {
        // A bare activity holding just the item details layout, so only the switch's own touch
        // handling is tested.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // DensityUtils gets this activity as its context before the layout is inflated.
        DensityUtils.context = activity;
        activity.setContentView(R.layout.fragment_itemdetails);
        DetailedSwitch flexible = activity.findViewById(R.id.itemdetails_pickuptimeswitch);
        Boolean[] told = new Boolean[1];
        // Records the last state the switch reports.
        flexible.setDelegate(state -> told[0] = state);
        App.settle(200);
        View toggle = flexible.findViewById(R.id.widget_detailedswitch_toggle);
        // The drag starts 5 pixels inside the toggle, in its parent's coordinates, and moves 20
        // pixels to the right.
        drag((View) toggle.getParent(), toggle.getLeft() + 5, toggle.getTop() + 5, 20);
        // The toggle follows the finger by the full 20 pixels, within half a pixel.
        assertEquals(20f, toggle.getTranslationX(), 0.5f);
        tap(toggle);
        // A tap then switches it on and tells the delegate true.
        assertTrue(flexible.getSwitchedOn() && told[0]);
    }

    @Test
    public void itemDetailsRefuseMissingFieldsThenQuoteThePrice() throws Exception {
        MainActivity activity = App.launch();
        route(activity);
        ItemDetailsStackView item = item(activity, "", R.id.itemdetails_size2);
        find(activity, R.id.itemdetails_continueBtn).performClick();
        // An empty description fails with the missing-info alert.
        assertEquals(activity.getString(R.string.DIC_ITEMDETAILS_MISSING_INFO), alert());

        ((DetailedTextView) find(activity, R.id.itemdetails_itemDescriptionText)).setText("מערכת תופים");
        // Size 5 ticks the car box; unticking it is refused with an alert and the box stays
        // ticked.
        find(activity, R.id.itemdetails_size5).performClick();
        CheckboxWidget car = find(activity, R.id.itemdetails_carCheckbox);
        assertTrue(car.getChecked());
        car.findViewById(R.id.widget_checkbox_btn).performClick();
        assertEquals(activity.getString(R.string.DIC_ERROR_MANDATORY_CAR), alert());
        assertTrue(car.getChecked());
        ((CheckboxWidget) find(activity, R.id.itemdetails_overweightCheckbox)).findViewById(R.id.widget_checkbox_btn).performClick();

        DetailedSwitch flexible = find(activity, R.id.itemdetails_pickuptimeswitch);
        // Switching to a flexible pickup time lets the time text be written.
        tap(flexible.findViewById(R.id.widget_detailedswitch_toggle));
        assertTrue(flexible.getSwitchedOn());
        ((EditText) find(activity, R.id.itemdetails_describetimetext)).setText("עד הערב");

        attachPhoto(activity);
        ImageView preview = ((DetailedTextView) find(activity, R.id.itemdetails_itemDescriptionText)).getImageView();
        preview.performClick();
        // Tapping the photo preview opens an image popup, whose delete button removes the photo.
        App.waitFor(() -> activity.navigator.isPopupShowing(), 5000);
        App.settle(500);
        popupShot(activity, "imagepopup.png");
        activity.findViewById(R.id.popup_image_deleteBtn).performClick();
        App.waitFor(() -> !activity.navigator.isPopupShowing(), 5000);
        App.screenshot(activity, SHOTS + "itemdetails.png");

        // Back from a filled item screen asks whether to lose the data; the negative button stays
        // on the screen.
        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.DIC_DATA_LOST_BODY), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(top(activity) == item);

        quote(activity);
        App.screenshot(activity, SHOTS + "price.png");
        String price = ((TextView) find(activity, R.id.price_lowerContainer_priceLabel)).getText().toString();
        // The quoted price is a whole number in shekels above 55; the title joins the car mission
        // and flexible labels with a space, and the subtitle repeats the time text.
        assertTrue(Integer.parseInt(price) > 55);
        assertEquals(activity.getString(R.string.DIC_OP_CAR_MISSION) + " " + activity.getString(R.string.DIC_FLEXIBLE),
                ((TextView) find(activity, R.id.price_upperContainer_title)).getText().toString());
        assertEquals("עד הערב", ((TextView) find(activity, R.id.price_upperContainer_subtitle)).getText().toString());

        find(activity, R.id.price_lowerContainer_detailsLabel).performClick();
        App.settle(1500);
        App.screenshot(activity, SHOTS + "price-details.png");
        PriceDetailsWidget details = find(activity, R.id.widget_pricedetails);
        // Each row of the details becomes its label, "|", its amount and "|", so a label with its
        // amount shows up as "label|amount".
        String rows = texts(details);
        // The overweight box adds a 25 shekel heavy-item line, and the total row matches the shown
        // price.
        assertTrue(rows, rows.contains(activity.getString(R.string.DIC_PRICING_PARTS_HEAVY_ITEM) + "|25 \u20AA"));
        assertTrue(rows, rows.contains(activity.getString(R.string.DIC_PRICING_TOTAL) + "|" + price + " \u20AA"));
        find(activity, R.id.price_lowerContainer_imageView).performClick();
        App.settle(1500);
        PriceLocationWidget stops = find(activity, R.id.widget_pricelocation);
        // Giving the pickup an amount and calling updateAddresses shows the pickup instructions,
        // while the dropoff ones stay gone.
        stops.pickupLocation.amount = "שער צפוני";
        stops.updateAddresses();
        assertEquals(View.VISIBLE, stops.findViewById(R.id.widget_pricelocation_pickupInstructions).getVisibility());
        assertEquals(View.GONE, stops.findViewById(R.id.widget_pricelocation_dropoffInstructions).getVisibility());
    }

    /** The texts of a view tree, "|" between them. */
    static String texts(View view) {
        // A TextView ends the walk, so nothing nested inside one is read; views that are neither
        // add nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    @Test
    public void orderGoesToProfileWithoutPhoneOrCardThenReachesTheDeliveriesAndTheMail() throws Exception {
        MainActivity activity = App.launch();
        route(activity);
        item(activity, "מסמכים", R.id.itemdetails_size1);
        attachPhoto(activity);
        PriceStackView price = quote(activity);

        // With no phone in the profile, Continue sends the user to the profile screen.
        find(activity, R.id.price_continueBtn).performClick();
        waitTop(activity, ProfileStackView.class, null);
        activity.onBackPressed();
        App.waitFor(() -> top(activity) == price, 5000);
        GridManager profile = GridManager.getInstance();
        profile.setPhone("0541112233");
        find(activity, R.id.price_continueBtn).performClick();
        // With a phone but no card, an alert comes first and then the profile screen again;
        // nothing has been ordered yet.
        assertEquals(activity.getString(R.string.DIC_ERROR_MISSING_CARD), alert());
        waitTop(activity, ProfileStackView.class, null);
        activity.onBackPressed();
        App.waitFor(() -> top(activity) == price, 5000);
        assertEquals(0, RestApi.deliveries.size());

        profile.setFullName("נועה כהן");
        profile.setPaymentToken("4580000000000000");
        profile.save();
        // With name, card and phone saved and the customer feature set up, Continue orders.
        assertTrue(profile.setupFeature(GridFeature.CUSTOMER));
        find(activity, R.id.price_continueBtn).performClick();
        waitTop(activity, LocatingResultStackView.class, null);
        App.waitFor(() -> RestApi.deliveries.size() == 1, 10000);
        App.screenshot(activity, SHOTS + "locatingresult.png");
        JsonObject delivery = RestApi.deliveries.values().iterator().next();
        assertEquals("מסמכים", delivery.get("item").getAsString());
        // The stored delivery carries the item, the client's phone and both stops; the photo was
        // uploaded once and one mail was sent.
        assertEquals("0541112233", delivery.getAsJsonObject("client").get("phone").getAsString());
        assertEquals(2, delivery.getAsJsonArray("locations").size());
        assertEquals(1, Images.images.size());
        assertEquals(1, Backend.mailOutbox.size());
        String mail = Backend.mailOutbox.get(0).get("body").getAsString();
        // The mail lists the description, the phone and a link to the uploaded image on the
        // backend's HTTPS port.
        assertTrue(mail, mail.contains("DESCRIPTION: מסמכים") && mail.contains("Phone: 0541112233")
                && mail.contains("IMAGE: https://localhost:" + Backend.httpsPort + "/i/"));
        // The dropoff place with floor 3 and the contact phone appear on their own lines.
        assertTrue(mail, mail.contains("\nעזריאלי מרכז\nקומה 3 ") && mail.contains("\nטלפון איש קשר 0501234567\n"));

        // The new delivery button returns to a fresh Home.
        find(activity, R.id.locatingresult_newDeliveryBtn).performClick();
        App.waitFor(() -> activity.navigator.getStackSize() == 1, 5000);
        App.settle(700);
        assertTrue(find(activity, R.id.widget_locationselector_pickupContainer) != null);
    }

    @Test
    public void cancelOnThePriceResetsHomeAndFeedbackMailsOnce() throws Exception {
        MainActivity activity = App.launch();
        route(activity);
        item(activity, "עוגה", R.id.itemdetails_size3);
        quote(activity);
        // Cancelling from the price screen, once confirmed, opens the feedback screen and clears
        // the route.
        find(activity, CANCEL_X).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitTop(activity, FeedbackStackView.class, null);
        MapView map = activity.findViewById(R.id.mapview);
        assertEquals(0, map.getMap().getPolylines().size());
        App.screenshot(activity, SHOTS + "feedback.png");

        CheckboxWidget option = find(activity, R.id.feedback_opt2);
        // The first option picked sends a mail; the wait covers the send, and the dialog that
        // follows is dismissed.
        option.findViewById(R.id.widget_checkbox_btn).performClick();
        App.waitFor(() -> idle(activity), 10000);
        ShadowDialog.getLatestDialog().dismiss();
        ((CheckboxWidget) find(activity, R.id.feedback_opt4)).findViewById(R.id.widget_checkbox_btn).performClick();
        App.settle(500);
        // Picking a second option sends nothing more: the single mail begins with the first
        // option's title.
        assertEquals(1, Backend.mailOutbox.size());
        assertTrue(Backend.mailOutbox.get(0).get("body").getAsString().startsWith(option.getTitle()));

        // Back from feedback returns to a fresh Home.
        activity.onBackPressed();
        App.waitFor(() -> activity.navigator.getStackSize() == 1, 5000);
        assertTrue(find(activity, R.id.widget_locationselector_pickupContainer) != null);
    }
}
