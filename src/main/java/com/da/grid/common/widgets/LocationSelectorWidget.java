/*
 * A two-row selector where a tap on the pickup row calls onPickupTapped and a tap on the drop-off
 * row calls onDropoffTapped on the public PickupDropoffListener. The rows come from the inflated
 * XML, so wiring happens in onFinishInflate. In right-to-left layouts both row arrows are switched
 * to a left-pointing image, and all four labels get the regular font.
 */
package com.da.grid.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.TextViewUtils;

public class LocationSelectorWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Must be set before either row is tapped, since onClick calls it directly.
     */
    public PickupDropoffListener listener;

    public LocationSelectorWidget(Context context) {
        super(context);

    }

    public LocationSelectorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationSelectorWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        setupViews();
    }

    private void setupViews() {
        View pickupContainer = findViewById(R.id.widget_locationselector_pickupContainer);
        pickupContainer.setOnClickListener(this);
        pickupContainer.setClickable(true);
        View dropoffContainer =
            findViewById(R.id.widget_locationselector_dropoffContainer);
        dropoffContainer.setClickable(true);
        dropoffContainer.setOnClickListener(this);
        // When TextViewUtils.isRtl reports right-to-left, both arrows use the left-pointing image;
        // otherwise the images from the layout remain.
        if (TextViewUtils.isRtl()) {
            ((ImageView) findViewById(R.id.widget_locationselector_dropoffContainer_arrow))
                .setImageResource(R.drawable.btn_arrow_left);
            ((ImageView) findViewById(R.id.widget_locationselector_pickupContainer_arrow))
                .setImageResource(R.drawable.btn_arrow_left);
        }
        TextView dropoffLocationLabel =
            (TextView) findViewById(R.id.widget_locationselector_dropoffContainer_selectLocation);
        dropoffLocationLabel.setTypeface(FontManager.getRegularTypeface());
        TextView dropoffLabel =
            (TextView) findViewById(R.id.widget_locationselector_dropoffContainer_dropoffLabel);
        dropoffLabel.setTypeface(FontManager.getRegularTypeface());
        TextView pickupLabel = (TextView) findViewById(R.id.widget_locationselector_pickupContainer_pickupLabel);
        pickupLabel.setTypeface(FontManager.getRegularTypeface());
        TextView pickupLocationLabel = (TextView) findViewById(R.id.widget_locationselector_pickupContainer_selectLocation);
        pickupLocationLabel.setTypeface(FontManager.getRegularTypeface());
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the tapped view's id. Only the two containers are registered here, so
        // another id reaches neither case.
        switch (v.getId()) {
            case R.id.widget_locationselector_pickupContainer:
                this.listener.onPickupTapped();
                break;
            case R.id.widget_locationselector_dropoffContainer:
                this.listener.onDropoffTapped();
                break;
        }
    }
}
