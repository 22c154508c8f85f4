/*
 * Lays out pickup and dropoff address text, styled and wired once the XML children are inflated.
 * Taps on either container go to the public listener as a LocationType. Tapping the switch button
 * swaps the two addresses behind a fade-out and fade-in, then notifies the listener. Every view is
 * looked up by id on each use, so the inflated layout must contain all these ids. The listener
 * must be assigned before the user can tap anything.
 */
package com.da.grid.common.widgets;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.app.screens.LocationDetailsStackView;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.ViewUtils;

public class LocationSwitcherWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Public and assigned directly by the owner; every tap handler calls it without a null check.
     */
    public LocationSwitcherListener listener;

    public LocationSwitcherWidget(Context context) {
        super(context);
    }

    public LocationSwitcherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationSwitcherWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view is looked up on each call, so this works only after inflation; onClick later reads
     * this text back when swapping.
     */
    public void setPickupAddress(String address) {
        TextView textView = (TextView) findViewById(R.id.widget_locationswitcher_pickupContainer_selectLocation);
        textView.setText(address);
    }

    public void setDropoffAddress(String address) {
        TextView textView = (TextView) findViewById(R.id.widget_locationswitcher_dropoffContainer_selectLocation);
        textView.setText(address);
    }

    /**
     * XML children exist only from this point, so view lookup and click wiring happen here rather
     * than in the constructors.
     */
    @Override
    public void onFinishInflate() {
        setupViews();
    }

    private void setupViews() {
        TextView dropoffLocationLabel =
                (TextView) findViewById(R.id.widget_locationswitcher_dropoffContainer_selectLocation);
        dropoffLocationLabel.setTypeface(FontManager.getRegularTypeface());

        TextView dropoffLabel =
                (TextView) findViewById(R.id.widget_locationswitcher_dropoffContainer_dropoffLabel);
        dropoffLabel.setTypeface(FontManager.getRegularTypeface());

        TextView pickupLocationLabel =
                (TextView) findViewById(R.id.widget_locationswitcher_pickupContainer_selectLocation);
        pickupLocationLabel.setTypeface(FontManager.getRegularTypeface());

        TextView pickupLabel =
                (TextView) findViewById(R.id.widget_locationswitcher_pickupContainer_pickupLabel);
        pickupLabel.setTypeface(FontManager.getRegularTypeface());

        // One listener serves both containers and picks the type by view id, so any id other than
        // the dropoff container maps to PICKUP.
        View.OnClickListener containerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationDetailsStackView.LocationType locationType =
                        v.getId() == R.id.widget_locationswitcher_dropoffContainer ?
                                LocationDetailsStackView.LocationType.DROPOFF :
                                LocationDetailsStackView.LocationType.PICKUP;
                listener.onLocationContainerTapped(locationType);
            }
        };

        View pickupContainer =
                findViewById(R.id.widget_locationswitcher_pickupContainer);
        pickupContainer.setClickable(true);
        pickupContainer.setOnClickListener(containerListener);

        View dropoffContainer =
                findViewById(R.id.widget_locationswitcher_dropoffContainer);
        dropoffContainer.setClickable(true);
        dropoffContainer.setOnClickListener(containerListener);

        ImageView switchButton =
                (ImageView) findViewById(R.id.widget_locationswitcher_switchBtn);
        // The switch button reports to this widget's own onClick, which only performs the swap.
        switchButton.setOnClickListener(this);
        switchButton.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        final TextView pickupText =
                (TextView) findViewById(R.id.widget_locationswitcher_pickupContainer_selectLocation);
        final TextView dropoffText =
                (TextView) findViewById(R.id.widget_locationswitcher_dropoffContainer_selectLocation);

        // Both strings are captured before either fade starts, because each end callback
        // overwrites one view; reading inside the callbacks could return the already swapped
        // value. Example: pickup "A" and dropoff "B" end as pickup "B" and dropoff "A".
        final String pickupAddress = pickupText.getText().toString();
        final String dropoffAddress = dropoffText.getText().toString();

        ViewUtils.fadeOut(pickupText, new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                pickupText.setText(dropoffAddress);
                ViewUtils.fadeIn(pickupText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        ViewUtils.fadeOut(dropoffText, new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                dropoffText.setText(pickupAddress);
                ViewUtils.fadeIn(dropoffText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // Runs immediately, before either fade finishes, so both views still show the old
        // addresses when the listener is called.
        listener.onLocationSwitchTapped();
    }
}
