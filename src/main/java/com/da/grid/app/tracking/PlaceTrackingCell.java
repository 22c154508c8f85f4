/*
 * Shows one pickup or dropoff place of a tracked delivery in one of two overlaid states. The
 * completed state shows the address, a done heading and the time it happened; the pending state
 * shows a heading and the address. setPlace stores the Option, and updateViews picks the state
 * from its selected flag. The value field names the kind, with anything other than "pickup" read
 * as a dropoff, and label holds the address.
 */
package com.da.grid.app.tracking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.app.model.Option;
import com.da.grid.infra.utils.FontManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlaceTrackingCell extends RelativeLayout {

    /**
     * The place being shown. It is set only through setPlace and must be non-null with a non-null
     * value.
     */
    Option place;

    /**
     * At any time one container is visible and the other invisible, chosen by place.selected.
     */
    RelativeLayout completeContainer;
    RelativeLayout incompleteContainer;

    TextView completedAddressView;
    TextView etaHeadingView;
    TextView etaLabelView;

    TextView addressView;
    TextView headingView;

    public PlaceTrackingCell(Context context) {
        super(context);
        initViews();
    }

    public PlaceTrackingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlaceTrackingCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setPlace(Option place) {
        this.place = place;
        updateViews();
    }

    /**
     * Runs once from each constructor, inflating the layout and setting the regular font on all
     * five text views.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_trackingcell, this);

        completeContainer = (RelativeLayout) findViewById(R.id.widget_trackingcell_complete_container);
        incompleteContainer = (RelativeLayout) findViewById(R.id.widget_trackingcell_incomplete_container);

        completedAddressView = (TextView) findViewById(R.id.widget_trackingcell_completed_address);
        completedAddressView.setTypeface(FontManager.getRegularTypeface());

        etaHeadingView = (TextView) findViewById(R.id.widget_trackingcell_eta_heading);
        etaHeadingView.setTypeface(FontManager.getRegularTypeface());

        etaLabelView = (TextView) findViewById(R.id.widget_trackingcell_eta_label);
        etaLabelView.setTypeface(FontManager.getRegularTypeface());

        addressView = (TextView) findViewById(R.id.widget_trackingcell_address);
        addressView.setTypeface(FontManager.getRegularTypeface());

        headingView = (TextView) findViewById(R.id.widget_trackingcell_heading);
        headingView.setTypeface(FontManager.getRegularTypeface());

    }

    private void updateViews() {
        completeContainer.setVisibility(this.place.selected ? View.VISIBLE : View.INVISIBLE);
        incompleteContainer.setVisibility(! this.place.selected ? View.VISIBLE : View.INVISIBLE);

        // Both containers get the address, so switching between states needs no further text
        // update.
        completedAddressView.setText(this.place.label);

        addressView.setText(this.place.label);
        // The pending heading follows the same pickup-or-dropoff rule as the completed heading
        // below.
        headingView.setText(this.place.value.equals("pickup")
                ? getContext().getString(R.string.DIC_TRACKING_PICKUP)
                : getContext().getString(R.string.DIC_TRACKING_DROPOFF));

        if (this.place.selected) {
            // For a selected place, id holds a time in yyyy-MM-dd HH:mm:ss; any other id leaves
            // the time blank. Parsing and formatting both use the device's default zone, so the
            // HH:mm shown is the stored hour and minute with no zone shift.
            SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date completedDate = null;
            try {
                // An id whose time part is 14:05:30 shows "14:05". A parse failure is logged and
                // leaves the time label empty.
                completedDate = storedFormat.parse(this.place.id);
            }
            catch (Exception error) {
                error.printStackTrace();
            }
            SimpleDateFormat localFormat = new SimpleDateFormat("HH:mm");
            etaLabelView.setText(completedDate != null ? localFormat.format(completedDate) : "");

            // The completed heading says picked up for "pickup" and dropped off for every other
            // value.
            etaHeadingView.setText(this.place.value.equals("pickup")
                    ? getContext().getString(R.string.DIC_TRACKING_PICKEDUP)
                    : getContext().getString(R.string.DIC_TRACKING_DROPPEDOFF));
        }
    }

}
