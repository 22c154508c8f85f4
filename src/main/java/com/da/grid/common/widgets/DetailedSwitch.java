/*
 * A labelled toggle whose knob slides across its track on each tap, crossfading two checkmarks and
 * fading the caption between the off and on texts. The texts come from XML attributes in the
 * constructors. The views are found in onFinishInflate, which inflates the default layout if none
 * was declared and must run before any tap. Each tap flips switchedOn and reports the new value to
 * the SwitchStateListener given through setDelegate. A touch listener also drags the knob sideways
 * while the finger moves; it does not consume events, so clicks still arrive.
 */
package com.da.grid.common.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.grid.app.StyleableIds;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.ViewUtils;

public class DetailedSwitch extends RelativeLayout implements View.OnClickListener {
    String titleText;
    String offText;
    String onText;
    ImageView toggle;
    ImageView onCheckmark;
    ImageView offCheckmark;
    TextView titleView;
    TextView switchTextView;
    SwitchStateListener listener;
    /**
     * Starts off, which setup mirrors with the off text and a hidden on-checkmark.
     */
    Boolean switchedOn = false;
    /**
     * X of the last down event, in the toggle's own coordinates, used as the anchor for dragging.
     */
    float touchX;

    /**
     * No attributes are read here, so all three texts stay null.
     */
    public DetailedSwitch(Context context) {
        super(context);
    }

    public DetailedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DetailedSwitch);
        try {
            readAttributes(a);
        } finally {
            a.recycle();
        }
    }

    public DetailedSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DetailedSwitch);
        try {
            readAttributes(a);
        } finally {
            a.recycle();
        }
    }

    public void setDelegate(SwitchStateListener listener) {
        this.listener = listener;
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        // The default layout is inflated only when no children were declared in XML.
        if (this.getChildCount() == 0) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) inflater.inflate(R.layout.widget_detailedswitch, this, true);
        }
        setup();
    }

    public Boolean getSwitchedOn() {
        return switchedOn;
    }

    private void setup() {
        toggle = (ImageView) findViewById(R.id.widget_detailedswitch_toggle);
        toggle.setOnClickListener(this);
        attachTouchListener();
        onCheckmark = (ImageView) findViewById(R.id.widget_detailedswitch_oncheckmark);
        offCheckmark = (ImageView) findViewById(R.id.widget_detailedswitch_offcheckmark);

        titleView = (TextView) findViewById(R.id.widget_detailedswitch_title);
        titleView.setTypeface(FontManager.getRegularTypeface());
        switchTextView = (TextView) findViewById(R.id.widget_detailedswitch_switchText);
        switchTextView.setTypeface(FontManager.getRegularTypeface());
        titleView.setText(titleText);
        switchTextView.setText(offText);
        // A 1 ms fade to alpha 0 hides the on-checkmark almost at once, so only the off-checkmark
        // shows at the start.
        ObjectAnimator.ofFloat(onCheckmark, "alpha", new float[] { 0.0f }).setDuration(1).start();
    }

    private void attachTouchListener() {
        toggle.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                // Only down and move are handled; every action reaches the same return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // DOWN
                        Log.d("", "ACTION DOWN");
                        touchX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // MOVE
                        float diff = event.getX() - touchX;
                        Log.d("", "MOVING TO " + touchX + diff);
                        // getX is taken after the current translation, so diff is added to it.
                        toggle.setTranslationX(toggle.getTranslationX() + diff);
                        break;
                }
                // Not consumed, so the toggle still sees the tap as a click.
                return false;
            }
        });
    }

    public void onClick(View v) {
        this.switchedOn = !this.switchedOn;
        if (this.switchedOn) {
            ObjectAnimator.ofFloat(onCheckmark, "alpha", new float[] { 1.0f }).setDuration(900).start();
            ObjectAnimator.ofFloat(offCheckmark, "alpha", new float[] { 0.0f }).setDuration(300).start();
            // Travel is parent width minus toggle width minus a 2 dp inset. For example, with a
            // 200 px parent, a 60 px toggle and a 4 px inset, the travel is 136 px. The
            // translation is negated, so the knob moves left.
            float targetPos =
                ((View) toggle.getParent()).getWidth() - toggle.getWidth() - DensityUtils.dpToPx(2);
            // The animation starts from the current translation, so a knob dragged partway still
            // ends at the on position.
            ObjectAnimator.ofFloat(toggle, "translationX", new float[] { -targetPos }).setDuration(700).start();
            animateText(onText);
        } else {
            ObjectAnimator.ofFloat(onCheckmark, "alpha", new float[] { 0.0f }).setDuration(300).start();
            ObjectAnimator.ofFloat(offCheckmark, "alpha", new float[] { 1.0f }).setDuration(900).start();
            // The off position is translation 0, the knob's layout position.
            ObjectAnimator.ofFloat(toggle, "translationX", new float[] { 0f }).setDuration(700).start();
            animateText(offText);
        }
        // listener must be set before the first tap. It gets the new state (true right after
        // switching on) while the animations are still running.
        listener.onSwitchStateChanged(this.switchedOn);
    }

    /**
     * Fades the caption out, swaps in the new text only when the fade-out ends, and then fades it
     * back in.
     */
    private void animateText(final String text) {
        ViewUtils.fadeOut(switchTextView, new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                switchTextView.setText(text);
                ViewUtils.fadeIn(switchTextView);
            }

            public void onAnimationCancel(Animator animator) {
            }
        });
    }

    // indices into StyleableIds.DetailedSwitch
    private synchronized void readAttributes(TypedArray a) {
        // Each of these is null when its attribute is absent.
        titleText = a.getString(StyleableIds.DetailedSwitch_title);
        offText = a.getString(StyleableIds.DetailedSwitch_offText);
        onText = a.getString(StyleableIds.DetailedSwitch_onText);
    }
}
