/*
 * A list cell for one delivery mission: it shows the item, a status line with an icon or a courier
 * photo, one AddressView per stop, and an action button that offers either cancel or track.
 * setMission drives everything through updateViews, which resets the button, picks the status
 * layout, reuses or trims the stop views and, for an underway mission with a courier, starts
 * loadCourierInfo. Taps come back through gridButtonTapped, which tells the two actions apart by
 * the button's text. Cancel asks for confirmation, marks the mission in the activity's preferences
 * and emails support on a background thread; track hands the mission's short code to the
 * TrackingListener. The cell's Context must be an Activity, because preferences and UI-thread
 * posting go through it.
 */
package com.da.grid.app.missions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.models.MissionStatus;
import com.da.grid.infra.models.Stop;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.TextViewUtils;
import com.da.grid.infra.utils.ViewUtils;
import com.da.grid.infra.widgets.GridButton;
import com.da.grid.infra.widgets.GridButtonDelegate;
import com.google.gson.Gson;
import com.parse.ParseCloud;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MissionCellView extends RelativeLayout implements GridButtonDelegate {

    /**
     * Receives track taps. It must be set before a track button can be tapped, since
     * notifyTrackingTapped calls it directly.
     */
    private TrackingListener delegate;
    Mission mission;

    private TextView titleText;

    TextView statusText;
    private ImageView statusIcon;
    CircleImageView profileImage;

    /**
     * Courier first name and photo, written by loadCourierInfo's background tasks and read back on
     * the UI thread. setMission clears both when the courier changes.
     */
    String courierName;
    Bitmap courierPicture;

    /**
     * The AddressViews currently in the stop container, in stop order. updateViews reuses them by
     * index.
     */
    private ArrayList<AddressView> stopViews;

    GridButton actionButton;

    RelativeLayout endContainer;

    public void setDelegate(TrackingListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Binding a mission refreshes the whole cell. The argument must not be null, because its
     * courierId and other fields are read directly.
     */
    public void setMission(Mission mission) {
        // The courier loaded for the last mission is kept only for a mission of the same courier.
        if (this.mission == null || !TextUtils.equals(this.mission.courierId, mission.courierId)) {
            courierName = null;
            courierPicture = null;
        }
        this.mission = mission;
        updateViews();
    }

    public MissionCellView(Context context) {
        super(context);
        initViews();
    }

    public MissionCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MissionCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Builds the child views once. Every constructor calls this, so updateViews can rely on all
     * view fields being set.
     */
    private void initViews() {
        stopViews = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_missioncell, this);

        TextViewUtils.setTypefaceById(this, R.id.widget_missioncell_title, FontManager.getRegularTypeface());
        TextViewUtils.setTypefaceById(this, R.id.widget_missioncell_endcontainer_text, FontManager.getRegularTypeface());

        statusIcon = (ImageView) findViewById(R.id.widget_missioncell_endcontainer_image);
        profileImage = (CircleImageView) findViewById(R.id.widget_missioncell_endcontainer_profileimage);

        statusText = (TextView) findViewById(R.id.widget_missioncell_endcontainer_text);
        titleText = (TextView) findViewById(R.id.widget_missioncell_title);

        actionButton = (GridButton) findViewById(R.id.widget_missioncell_actionBtn);
        actionButton.setDelegate(this);

        // The size comes from a dimension already converted to pixels, which is why
        // COMPLEX_UNIT_PX is used.
        actionButton.setTextSizes(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.font_size_8));

        endContainer = (RelativeLayout) findViewById(R.id.widget_missioncell_endcontainer);
    }

    private void updateViews() {
        // Hidden and unlabelled first. Only the branches below that offer an action label it and
        // make it visible again.
        actionButton.setVisibility(View.INVISIBLE);
        actionButton.setText("");

        // The title is the item label, then ": ", then the item; for example an item "Box" appears
        // after the label as ": Box".
        titleText.setText(getContext().getString(R.string.DIC_OP_ITEM) + ": " + mission.item);

        // INITIAL and NEW are the states in which the user can still cancel. NEW shows the
        // waiting-for-approval text with its icon, while INITIAL hides the status line.
        if (mission.getStatus() == MissionStatus.INITIAL || mission.getStatus() == MissionStatus.NEW)
        {
            if (mission.getStatus() == MissionStatus.NEW)
            {
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                // Line breaks in the resource string are removed so the status fits on one line.
                statusText.setText(getResources().getString(R.string.DIC_TRACKINGHISTORY_WAITING_APPROVAL).replace("\n", ""));
            }

            if (mission.getStatus() == MissionStatus.INITIAL)
            {
                statusText.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);
            }

            profileImage.setVisibility(View.INVISIBLE);

            // Missions the user already asked to cancel are kept locally
            SharedPreferences pref = ((Activity) getContext()).getPreferences(Activity.MODE_PRIVATE);
            Gson gson = new Gson();
            String savedString = pref.getString("DeletedMissions", "");
            // The stored value is a JSON list of mission ids. A missing or empty value parses to
            // null, which is replaced by an empty list.
            ArrayList<String> missionList = gson.fromJson(savedString, new ArrayList<String>().getClass());
            if (missionList == null) {
                missionList = new ArrayList<String>();
            }

            // An unmarked mission offers the cancel button. A mission already marked shows the
            // waiting-for-cancellation text instead, so cancel is not offered for it again.
            if (! missionList.contains(mission.missionId))
            {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setButtonEnabled(true);
                actionButton.hideArrow();
                actionButton.setText(getResources().getString(R.string.DIC_TRACKINGHISTORY_CANCEL));
            }
            else
            {
                actionButton.setVisibility(View.INVISIBLE);
                statusText.setText(getResources().getString(R.string.DIC_TRACKINGHISTORY_WAITING_CANCELATION).replace("\n", ""));
                statusIcon.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Outside the cancellable states, only an underway mission that has a short code and a
            // delivered pickup gets the track button, shown with an arrow.
            if (! TextUtils.isEmpty(mission.shortCode) && mission.getStatus() == MissionStatus.UNDERWAY)
            {
                if (mission.isPickupDelivered()) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setButtonEnabled(true);
                    actionButton.showArrow();
                    actionButton.setText(getResources().getString(R.string.DIC_TRACKINGHISTORY_TRACK));
                }
            }
        }

        // These checks run after the branch above and override its visibility choices. Underway
        // shows the courier photo in place of the icon, and pending hides the whole status area.
        if (mission.getStatus() == MissionStatus.UNDERWAY)
        {
            statusIcon.setVisibility(View.INVISIBLE);
            profileImage.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        }

        if (mission.getStatus() == MissionStatus.PENDING)
        {
            statusIcon.setVisibility(View.INVISIBLE);
            profileImage.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
        }

        int index = 0;
        LinearLayout placesContainer = (LinearLayout) findViewById(R.id.widget_missioncell_startcontainer);

        // Drop the stop views that are no longer needed, then reuse the rest
        while (stopViews.size() > mission.stops.size()) {
            AddressView viewToRemove = stopViews.get(stopViews.size() - 1);
            ViewGroup parentView = (ViewGroup) viewToRemove.getParent();
            parentView.removeView(viewToRemove);
            stopViews.remove(stopViews.size() - 1);
        }

        for (Stop stop : mission.stops) {
            AddressView view;
            // A view is reused by its position in the list; a new one is created only when the
            // list runs out.
            if (stopViews.size() > index) {
                view = stopViews.get(index);
            }
            else {
                view = new AddressView(getContext());
            }
            index += 1;
            view.bind(stop, mission);

            // Only newly created views lack a parent, so the 20dp top and right margins are
            // applied once per view.
            if (view.getParent() == null) {
                placesContainer.addView(view);
                ViewUtils.setTopMargin(view, DensityUtils.dpToPx(20));
                ViewUtils.setRightMargin(view, DensityUtils.dpToPx(20));
            }

            // Reused views are already in the list; only new views are appended, which keeps the
            // list in stop order.
            if (! stopViews.contains(view)) {
                stopViews.add(view);
            }
        }

        // Courier info is loaded only for an underway mission with a courier id. loadCourierInfo
        // itself skips the fetch when a name is already cached.
        if (!TextUtils.isEmpty(mission.courierId) && mission.getStatus() == MissionStatus.UNDERWAY)
        {
            loadCourierInfo();
        }
    }

    private void notifyTrackingTapped() {
        // The mission's short code is what the listener receives as the tracking id.
        delegate.onTrackingTapped(mission.shortCode);
    }

    /**
     * The mission is marked locally before the message to support is sent, so the cell shows the
     * waiting state at once. Sending runs off the UI thread; if it fails, the mark is dropped and
     * the cell offers the cancel button again.
     */
    final void cancelMission() {
        actionButton.setVisibility(View.INVISIBLE);
        statusText.setText(getResources().getString(R.string.DIC_TRACKINGHISTORY_WAITING_CANCELATION).replace("\n", ""));
        statusIcon.setVisibility(View.VISIBLE);

        SharedPreferences pref = ((Activity) getContext()).getPreferences(Activity.MODE_PRIVATE);
        Gson gson = new Gson();
        String savedString = pref.getString("DeletedMissions", "");
        ArrayList<String> missionList = gson.fromJson(savedString, new ArrayList<String>().getClass());

        if (missionList == null) {
            missionList = new ArrayList<String>();
        }

        // The id is appended to the stored list, and apply writes it in the background.
        missionList.add(mission.missionId);
        final SharedPreferences.Editor putPrefsEditor = pref.edit();
        savedString = gson.toJson(missionList);
        putPrefsEditor.putString("DeletedMissions", savedString);
        putPrefsEditor.apply();

        new Thread(new Runnable() {

            @Override
            public void run() {
                try
                {
                    // The support message carries the user's phone number and name plus the
                    // mission id.
                    String message = "Phone: " + GridManager.getInstance().getPhone() +
                                     "\nName: " + GridManager.getInstance().getFullName() +
                                     "\nDELIVERY ID: " + mission.missionId;

                    GridManager.getInstance().sendEmailToSupport("Hey, Android user wants to cancel a delivery", message);
                }
                catch (Exception exception) {
                    // The list is reread from preferences rather than taken from the local copy,
                    // so any ids stored meanwhile stay in the list when this one is removed.
                    ArrayList<String> marked = gson.fromJson(pref.getString("DeletedMissions", ""), new ArrayList<String>().getClass());
                    marked.remove(mission.missionId);
                    pref.edit().putString("DeletedMissions", gson.toJson(marked)).apply();
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                            DialogUtils.showAlertDialog(getContext().getString(R.string.DIC_ERROR_TRY_AGAIN));
                        }
                    });
                }
            }

        }).start();
    }

    /**
     * The action is chosen by comparing the button's current text with the cancel label. Any other
     * text, including the track label, goes to the listener.
     */
    @Override
    public void gridButtonTapped(GridButton sender) {

        if (sender.getText().equals(getResources().getString(R.string.DIC_TRACKINGHISTORY_CANCEL)))
        {

            // Confirming calls cancelMission; the negative button only dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(null)
                    .setMessage(R.string.DIC_HOME_RESET_CONFIRM)
                    .setPositiveButton(R.string.DIC_CONFIRM, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            cancelMission();
                        }

                    })
                    .setNegativeButton(R.string.DIC_CANCEL, null);

            AlertDialog alert = builder.show();
            // The message view is looked up after show(), because the dialog's views exist only
            // from then on, and its text is then centred.
            TextView messageView = (TextView) alert.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER);
        }
        else {
            notifyTrackingTapped();
        }

    }

    /**
     * Cancel taps from the button need no handling in this cell.
     */
    @Override
    public void gridButtonCancelTapped(GridButton sender) {

    }

    /**
     * courierName doubles as the loaded flag. Once it is non-empty, later calls for the same
     * courier skip the fetch and reuse the fields from the first load.
     */
    private void loadCourierInfo() {

        // While both fetches run, the status area and the button are hidden and a spinner fills
        // the end container.
        if (TextUtils.isEmpty(courierName)) {
            statusText.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.INVISIBLE);
            profileImage.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.INVISIBLE);

            ViewUtils.showSpinner(endContainer);

            new Thread(new Runnable() {

                @Override
                public void run() {

                    // Picture and name are fetched in parallel, waiting at most 15 seconds
                    ExecutorService executor = Executors.newFixedThreadPool(3);

                    // Gets the picture URL from a Parse cloud function keyed by courier_id, then
                    // downloads and decodes it. On any failure courierPicture keeps its earlier
                    // value.
                    executor.execute(new Runnable() {

                        @Override
                        public void run() {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("courier_id", mission.courierId);

                            try
                            {
                                String imageURL = (String) ParseCloud.callFunction("getCourierPicture", params);
                                URL url = new URL(imageURL);
                                try (InputStream in = url.openConnection().getInputStream()) {
                                    courierPicture = BitmapFactory.decodeStream(in);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });

                    // Gets the name and keeps only its first word; for example, " First Last "
                    // trims to "First Last" and becomes "First".
                    executor.execute(new Runnable() {

                        @Override
                        public void run() {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("courier_id", mission.courierId);

                            try
                            {
                                courierName = (String) ParseCloud.callFunction("getCourierName", params);
                                courierName = courierName.trim();

                                if (courierName.contains(" ")) {
                                    String[] parts = courierName.split(" ");
                                    courierName = parts[0];
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });

                    // shutdown lets the two queued tasks finish but takes no new ones.
                    // awaitTermination then waits up to 15 seconds and returns even if a task is
                    // still running.
                    executor.shutdown();
                    try {
                        executor.awaitTermination(15, TimeUnit.SECONDS);
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    ((Activity) getContext()).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            statusText.setText(getResources().getString(R.string.DIC_TRACKINGHISTORY_OPERATED_BY).replace("\n", "") + (courierName != null ? courierName : ""));

                            if (courierPicture != null) {
                                profileImage.setImageBitmap(courierPicture);
                            }

                            ViewUtils.hideSpinner(endContainer);
                            profileImage.setVisibility(View.VISIBLE);
                            statusText.setVisibility(View.VISIBLE);

                            // The button comes back only if updateViews had labelled it track.
                            if (actionButton.getText().toString().contains(getResources().getString(R.string.DIC_TRACKINGHISTORY_TRACK))) {
                                actionButton.setVisibility(View.VISIBLE);
                            }
                        }

                    });
                }

            }).start();
        }
        else {
            // Cached case: the stored bitmap is shown again, with no spinner and no fetch.
            profileImage.setImageBitmap(courierPicture);

            if (actionButton.getText().equals(getResources().getString(R.string.DIC_TRACKINGHISTORY_TRACK))) {
                actionButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
