/*
 * A tappable bar that inflates a layout holding a text label and an arrow image into this
 * RelativeLayout, plus a cancel overlay built in code. The overlay is added to this view's parent
 * on the first attach and pinned over the button's right edge. onClick sends taps on the overlay
 * to the delegate's cancel callback and all other taps to its tap callback. setButtonEnabled swaps
 * colours and the arrow's alpha and records the flag, but onClick does not check it.
 */
package com.da.grid.infra.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.ellenia.grid.infra.DrawableRes;
import com.ellenia.grid.infra.IdRes;
import com.ellenia.grid.infra.LayoutRes;
import com.ellenia.grid.infra.StringResourceIds;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.ViewUtils;

public class GridButton extends RelativeLayout implements View.OnClickListener {
    /**
     * Each constructor ends with setupView, so the label, the arrow and the cancel views exist
     * before any setter can be called.
     */
    public GridButton(Context context) {
        super(context);
        setupView(context);
    }

    public GridButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public GridButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    Boolean arrowVisible = true;

    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * hideArrow uses GONE, which also drops the arrow from layout measurement instead of leaving
     * an empty gap; showArrow restores it.
     */
    public void showArrow() {
        arrowVisible = true;
        arrow.setVisibility(View.VISIBLE);
    }

    public void hideArrow() {
        arrowVisible = false;
        arrow.setVisibility(View.GONE);
    }

    /**
     * Guards onAttachedToWindow so the overlay is set up on the first attach only; adding
     * cancelImage to its container a second time would throw, because it would already have a
     * parent.
     */
    Boolean attached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attached) {
            attached = true;
            // Skipped in the layout editor preview, so no overlay is built there.
            if (!this.isInEditMode()) {
                //attach the cancel button
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (getLayoutParams().height * 0.8), getLayoutParams().height);
                lp.addRule(ALIGN_TOP, getId());
                lp.addRule(ALIGN_RIGHT, getId());
                // The overlay becomes a sibling in this button's parent, not a child of the
                // button, so it can lie over the button's top-right corner.
                if (cancelContainer.getParent() == null) {
                    ((ViewGroup) getParent()).addView(cancelContainer, lp);
                }

                // The cancel icon is a 20 dp square centred in the overlay.
                RelativeLayout.LayoutParams innerLp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
                innerLp.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
                innerLp.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
                cancelContainer.addView(cancelImage, innerLp);
                // Keeps the icon drawn above the overlay's background colour.
                cancelImage.bringToFront();
            }
        }
    }

    GridButtonDelegate delegate;

    public void setDelegate(GridButtonDelegate delegate) {
        this.delegate = delegate;
    }

    TextView label;
    ImageView arrow;

    /**
     * The arrow's height comes from the label's line height, so every text change recomputes it.
     */
    public void setText(String text) {
        label.setText(text);
        updateArrowLayout();
    }

    public void setTypeface(Typeface typeface) {
        label.setTypeface(typeface);
    }

    public String getText() {
        return label.getText().toString();
    }


    /**
     * Without a unit, TextView treats size as scaled pixels; setTextSizes takes an explicit
     * TypedValue unit instead. Both recompute the arrow height.
     */
    public void setTextSize(int size) {
        label.setTextSize(size);
        updateArrowLayout();
    }
    public void setTextSizes(int unit, int size) {
        label.setTextSize(unit, size);
        updateArrowLayout();
    }



    /**
     * Fixed IDs given to the code-built cancel views, so that onClick can tell their taps apart
     * from taps on the button itself.
     */
    static final int CANCEL_VIEW_ID = 123213123;
    static final int CANCEL_CONTAINER_ID = 123213124;

    ImageView cancelImage;
    RelativeLayout cancelContainer;

    /**
     * Clickability follows visibility so that a hidden overlay doesn't swallow taps; INVISIBLE
     * rather than GONE keeps its space in the parent.
     */
    public void setCancelVisible(Boolean visible) {
        cancelImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        cancelImage.setClickable(visible);
        cancelContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        cancelContainer.setClickable(visible);
        cancelImage.bringToFront();
    }


    int backgroundEnabledColor;
    int backgroundDisabledColor;
    int textEnabledColor;
    int textDisabledColor;
    Boolean enabled = true;

    /**
     * Only the appearance and the stored flag change; onClick still forwards taps while the button
     * is disabled. The arrow is dimmed to alpha 40 out of 255.
     */
    public void setButtonEnabled(Boolean enabled) {
        this.enabled = enabled;
        this.setBackgroundColor(enabled ? backgroundEnabledColor : backgroundDisabledColor);
        this.label.setTextColor(enabled ? textEnabledColor : textDisabledColor);
        this.arrow.setAlpha(this.enabled ? 255 : 40);
    }



    /**
     * Inflates the button layout into this view and sets the default label text and the enabled
     * and disabled colours. It builds the cancel image and its container hidden and unclickable,
     * and routes clicks on all three views to onClick.
     */
    private void setupView(Context aContext)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.widget_gridbutton, this);

        label = (TextView) findViewById(IdRes.widget_gridbutton_text);
        arrow = (ImageView) findViewById(IdRes.widget_gridbutton_arrow);
        label.setTypeface(FontManager.getRegularTypeface());

        label.setText(getResources().getString(StringResourceIds.DIC_CONTINUE));

        backgroundEnabledColor = getResources().getColor(R.color._TGCOLOR);
        textEnabledColor = getResources().getColor(R.color.black);
        backgroundDisabledColor = Color.parseColor("#DFE0E1");
        textDisabledColor = getResources().getColor(R.color._TGDISABLED_TEXT_COLOR);

        cancelImage = new ImageView(aContext);
        cancelImage.setId(CANCEL_VIEW_ID);
        cancelImage.setImageResource(DrawableRes.cancel_yellow_3x);
        cancelImage.setScaleType(ImageView.ScaleType.FIT_XY);
        cancelImage.setVisibility(View.INVISIBLE);
        cancelImage.setClickable(false);
        // The image and its container both use this view as listener, so a tap anywhere on the
        // overlay reaches the cancel branch.
        cancelImage.setOnClickListener(this);

        cancelContainer = new RelativeLayout(aContext);
        cancelContainer.setBackgroundResource(R.color._TGBCOLOR);
        cancelContainer.setVisibility(View.INVISIBLE);
        cancelContainer.setClickable(false);
        cancelContainer.setId(CANCEL_CONTAINER_ID);
        cancelContainer.setOnClickListener(this);

        this.setOnClickListener(this);
        updateArrowLayout();
    }

    /**
     * Sets the arrow 18 px shorter than the label's line height, so a 60 px line height gives a 42
     * px arrow.
     */
    private void updateArrowLayout() {
        ViewUtils.setHeight(arrow, label.getLineHeight() - 18);
    }

    @Override
    public void onClick(View aView) {
        // A delegate must be set before the first tap, because both branches call it directly.
        switch (aView.getId()) {
            case CANCEL_CONTAINER_ID:
            case CANCEL_VIEW_ID: {
                delegate.gridButtonCancelTapped(this);
                break;
            }
            // Any other ID, including this button's own, counts as a normal tap.
            default: {
                delegate.gridButtonTapped(this);
            }
        }
    }


}
