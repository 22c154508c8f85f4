/*
 * Shows one stop of a mission as a two-line label: a bold heading that names the stop as a dropoff
 * or a pickup, followed by the stop's address. Each constructor inflates the layout and sets the
 * font. bind then stores the stop and mission and rebuilds the text, so the label keeps whatever
 * the layout holds until bind is called.
 */
package com.da.grid.app.missions;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.models.Stop;
import com.da.grid.infra.utils.FontManager;

import java.text.SimpleDateFormat;

public class AddressView extends LinearLayout {

    TextView addressLabel;

    private Mission mission;
    private Stop stop;

    public AddressView(Context context) {
        super(context);
        initViews();
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void bind(Stop stop, Mission mission) {
        this.mission = mission;
        this.stop = stop;
        updateText();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_addressview, this);

        addressLabel = (TextView) findViewById(R.id.widget_addressview_addressLabel);
        addressLabel.setTypeface(FontManager.getRegularTypeface());
    }

    private void updateText() {
        // With no stop bound, the label keeps its previous text. The mission and stop.type must be
        // non-null, because both are read directly.
        if (stop != null) {
            // Any type other than "dropoff" gets the pickup heading, so an unknown type reads as a
            // pickup.
            String stopType = stop.type.equals("dropoff") ? getContext().getString(R.string.DIC_OP_HOME_DROPOFF) : getContext().getString(R.string.DIC_OP_HOME_PICKUP);

            // Only a pickup with a start time gets its day and month and its hour and minute
            // appended. For example, a 14:30 start adds "14:30" after the "dd.MM" day.
            if (mission.startTime != null && stop.type.equals("pickup")) {
                stopType += " " + new SimpleDateFormat("dd.MM").format(mission.startTime) + " בשעה " + new SimpleDateFormat("HH:mm").format(mission.startTime);
            }

            String targetString = stopType + "\n" + stop.address;
            SpannableString outString = new SpannableString(targetString);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // Only the heading, from index 0 to its length, is bold. The newline and the address
            // stay in regular weight.
            outString.setSpan(boldSpan, 0, stopType.length(), 0);
            addressLabel.setText(outString);
        }

    }

}
