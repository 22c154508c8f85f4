/*
 * Shows pickup and dropoff summaries built from two public SessionInfo objects. After inflation,
 * bindViews caches the text and expandable views. updateAddresses, which the caller runs after
 * setting both locations, composes a multi-line string for each location and shows or hides each
 * instructions view. Both locations use identical formatting rules.
 */
package com.da.grid.common.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.app.session.SessionInfo;
import com.da.grid.infra.utils.FontManager;

public class PriceLocationWidget extends RelativeLayout {
    /**
     * Both must be non-null, each with a non-null profile, before updateAddresses runs.
     */
    public SessionInfo pickupLocation;
    public SessionInfo dropoffLocation;

    /**
     * Set by bindViews and null until inflation finishes, so updateAddresses must not run earlier.
     */
    TextView pickupText;
    TextView dropoffText;
    GridExpandableView pickupInstructions;
    GridExpandableView dropoffInstructions;

    public PriceLocationWidget(Context context) {
        super(context);
    }

    public PriceLocationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceLocationWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateAddresses() {
        //Pickup
        String pickupStr = "";
        // pointOfInterest puts name instead of formattedAddress on the first line.
        if (pickupLocation.profile.pointOfInterest) {
            pickupStr = pickupLocation.profile.name;
        } else {
            pickupStr = pickupLocation.profile.formattedAddress;
        }

        // With formattedAddress "1 Main St", email "3" and name "12B", the text becomes "1 Main
        // St\n<floor> 3, <apt> 12B"; with email empty, the second line is " <apt> 12B" with a
        // leading space.
        if (!TextUtils.isEmpty(pickupLocation.email)) {
            pickupStr += "\n" + getResources().getString(R.string.DIC_LOCATIONDETAILS_FLOOR) + " " + pickupLocation.email;
        }

        if (!TextUtils.isEmpty(pickupLocation.name)) {
            pickupStr += (TextUtils.isEmpty(pickupLocation.email) ? "\n" : ",") + " " + getResources().getString(R.string.DIC_LOCATIONDETAILS_APT) + " " + pickupLocation.name;
        }

        // Phone gets its own line. Message follows it after a space, or starts a new line when
        // phone is empty: "555\nnote" versus "555 note".
        if (!TextUtils.isEmpty(pickupLocation.phone)) {
            pickupStr += "\n" + pickupLocation.phone;
        }

        if (!TextUtils.isEmpty(pickupLocation.message)) {
            pickupStr += (TextUtils.isEmpty(pickupLocation.phone) ? "\n" : " ") + pickupLocation.message;
        }

        pickupText.setText(pickupStr);

        //Dropoff
        String dropoffStr = "";
        // Mirrors the pickup rules exactly, so any formatting change must be made in both blocks.
        if (dropoffLocation.profile.pointOfInterest) {
            dropoffStr = dropoffLocation.profile.name;
        } else {
            dropoffStr = dropoffLocation.profile.formattedAddress;
        }

        if (!TextUtils.isEmpty(dropoffLocation.email)) {
            dropoffStr += "\n" + getResources().getString(R.string.DIC_LOCATIONDETAILS_FLOOR) + " " + dropoffLocation.email;
        }

        if (!TextUtils.isEmpty(dropoffLocation.name)) {
            dropoffStr += (TextUtils.isEmpty(dropoffLocation.email) ? "\n" : ",") + " " + getResources().getString(R.string.DIC_LOCATIONDETAILS_APT) + " " + dropoffLocation.name;
        }

        if (!TextUtils.isEmpty(dropoffLocation.phone)) {
            dropoffStr += "\n" + dropoffLocation.phone;
        }

        if (!TextUtils.isEmpty(dropoffLocation.message)) {
            dropoffStr += (TextUtils.isEmpty(dropoffLocation.phone) ? "\n" : " ") + dropoffLocation.message;
        }

        dropoffText.setText(dropoffStr);

        // An empty amount hides the instructions view; a later non-empty amount shows it again.
        if (TextUtils.isEmpty(pickupLocation.amount)) {
            pickupInstructions.setVisibility(GONE);
        } else {
            pickupInstructions.setText(pickupLocation.amount);
            pickupInstructions.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(dropoffLocation.amount)) {
            dropoffInstructions.setVisibility(GONE);
        } else {
            dropoffInstructions.setText(dropoffLocation.amount);
            dropoffInstructions.setVisibility(VISIBLE);
        }
    }

    /**
     * Calls super first, then caches the children, which exist only once inflation is finished.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        TextView dropoffLabel = (TextView) findViewById(R.id.widget_pricelocation_dropoffLabel);
        dropoffLabel.setTypeface(FontManager.getRegularTypeface());

        dropoffText = (TextView) findViewById(R.id.widget_pricelocation_dropoffText);
        dropoffText.setTypeface(FontManager.getRegularTypeface());

        TextView pickupLabel = (TextView) findViewById(R.id.widget_pricelocation_pickupLabel);
        pickupLabel.setTypeface(FontManager.getRegularTypeface());

        pickupText = (TextView) findViewById(R.id.widget_pricelocation_pickupText);
        pickupText.setTypeface(FontManager.getRegularTypeface());

        pickupInstructions = (GridExpandableView) findViewById(R.id.widget_pricelocation_pickupInstructions);
        dropoffInstructions = (GridExpandableView) findViewById(R.id.widget_pricelocation_dropoffInstructions);
    }
}
