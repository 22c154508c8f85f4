/*
 * Status bar that inflates its own layout in every constructor and sends drawer, logo and back
 * taps through one onClick to a delegate. Showing the back button fades it in and slides the logo
 * right; the back button's alpha then serves as its visible state. A badge on the drawer icon
 * shows a count fetched on a background thread and applied on the UI thread. The delegate must be
 * set before any tap.
 */
package com.da.grid.common.widgets;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.grid.app.R;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.utils.DensityUtils;
import com.readystatesoftware.viewbadger.BadgeView;
import com.parse.ParseObject;

import java.util.List;

public class StatusBarWidget extends RelativeLayout implements View.OnClickListener {

    private static final float DISABLED_ALPHA = 0.6f;
    /**
     * Distance the logo moves when the back button shows, converted from 40 dp to pixels once when
     * the class loads.
     */
    private static final int BACK_BUTTON_OFFSET_PX =
            DensityUtils.dpToPx(40);

    private ImageView drawerButton;
    private View drawerButtonContainer;
    private ImageView backButton;
    BadgeView badgeView;

    private StatusBarListener delegate;
    private Boolean drawerOpen = false;

    public StatusBarWidget(Context context) {
        super(context);
        setupView(context);
    }

    public StatusBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public StatusBarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    /**
     * The button is enabled or disabled at once, before its fade. Animations start only when the
     * current alpha differs from the target: true gives alpha 1 and a logo shift of 40 dp, false
     * gives 0 and 0. Repeated calls with the same value do nothing, but a call during a running
     * fade starts new animators.
     */
    public void setBackButtonVisible(boolean visible) {
        int translationX = visible ? BACK_BUTTON_OFFSET_PX : 0;
        float alpha = visible ? 1.0f : 0.0f;
        backButton.setEnabled(alpha != 0.0f);
        if (backButton.getAlpha() != alpha) {
            ObjectAnimator.ofFloat(backButton, "alpha", new float[]{alpha})
                    .setDuration(700L).start();
            ObjectAnimator.ofFloat(findViewById(R.id.logo), "translationX", new float[]{translationX})
                    .setDuration(700L).start();
        }
    }

    public void setDelegate(StatusBarListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Children are inflated into this view, so they exist as soon as any constructor returns; the
     * badge is attached to the drawer icon.
     */
    private void setupView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.statusbar, this);

        drawerButton = (ImageView) findViewById(R.id.drawerButton);
        drawerButtonContainer = findViewById(R.id.statusbar_drawerButtonContainer);
        drawerButtonContainer.setClickable(true);
        drawerButtonContainer.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.backButton);

        drawerButton.setOnClickListener(this);
        drawerButton.setClickable(true);

        backButton.setOnClickListener(this);
        backButton.setClickable(true);

        findViewById(R.id.logo).setOnClickListener(this);

        // Badge shrunk to 75% and pulled in by a -5 margin.
        badgeView = new BadgeView(getContext(), drawerButton);
        badgeView.setScaleX(0.75f);
        badgeView.setScaleY(0.75f);
        badgeView.setBadgeMargin(-5);
    }

    @Override
    public void onClick(View v) {
        // The drawer container and icon share one branch, so a tap on either reaches the delegate
        // the same way.
        switch (v.getId()) {
            case R.id.statusbar_drawerButtonContainer:
            case R.id.drawerButton: {
                if (!drawerOpen) {
                    delegate.onDrawerTapped();
                }
                break;
            }
            case R.id.logo: {
                delegate.onLogoTapped();
                break;
            }
            case R.id.backButton: {
                // A fully transparent back button ignores taps; during a fade-in, any nonzero
                // alpha already counts as visible.
                if (backButton.getAlpha() != 0.0f) {
                    delegate.onBackTapped();
                }
                break;
            }
        }
    }

    /**
     * getPaymentRequests runs on a new thread per call. Only the UI update is posted back, and it requires
     * the context to be an Activity.
     */
    public void refreshBadgeCount() {
        Log.d("StatusBar", "Fetching badge count...");
        // Each call starts a new thread, so overlapping calls may post their results in any order,
        // and the last one posted wins.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                try {
                    List<ParseObject> resultset = GridManager.getInstance().getPaymentRequests();
                    count = resultset != null ? resultset.size() : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                final int newCount = count;
                Log.d("StatusBar", "New badge count is " + Integer.toString(count));

                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Zero hides the badge; any other count sets the text. Show or hide runs
                        // only when visibility actually changes, so going from 3 to 5 just updates
                        // the text.
                        if (newCount == 0) {
                            if (badgeView.isShown()) {
                                badgeView.hide(true);
                            }
                        } else {
                            badgeView.setText(Integer.toString(newCount));
                            if (! badgeView.isShown()) {
                                badgeView.show(true);
                            }
                        }
                    }
                });
            }
        });
        t.start();
    }
}
