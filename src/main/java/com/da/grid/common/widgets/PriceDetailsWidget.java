package com.da.grid.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.FontManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Root of widget_price_details: the breakdown of a price quote, one row per surcharge the quote
 * holds and a total row, between the title and the note.
 */
public class PriceDetailsWidget extends LinearLayout {

    /**
     * The surcharge keys of the quote's "totals" map, in display order, with their labels. "price"
     * is the total.
     */
    private static final String[] PART_KEYS = {"heavy_item", "night_charges", "friday_charges", "traffic_charges"};
    private static final int[] PART_LABELS = {
            R.string.DIC_PRICING_PARTS_HEAVY_ITEM,
            R.string.DIC_PRICING_PARTS_NIGHT_CHARGES,
            R.string.DIC_PRICING_PARTS_FRIDAY_CHARGES,
            R.string.DIC_PRICING_PARTS_TRAFFIC_CHARGES};

    TextView mTitle;
    TextView mNote;

    public PriceDetailsWidget(Context context) {
        super(context);
    }

    public PriceDetailsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceDetailsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.widget_pricedetails_title);
        mTitle.setTypeface(FontManager.getRegularTypeface());
        mNote = (TextView) findViewById(R.id.widget_pricedetails_note);
        mNote.setTypeface(FontManager.getLightTypeface());
    }

    /**
     * Shows the "totals" map of a price quote (what getPricingInfo returns): a row for each
     * surcharge that is present and not zero, then the total ("price"). Values may be numbers or
     * numeric strings. A quote without totals (a failed quote) shows no rows. Earlier rows are
     * replaced.
     */
    public void setPriceDetails(HashMap<String, Object> priceDetails) {
        // Everything between the title and the note is a row from an earlier call.
        while (indexOfChild(mNote) - indexOfChild(mTitle) > 1) {
            removeViewAt(indexOfChild(mTitle) + 1);
        }

        Object totalsObject = priceDetails == null ? null : priceDetails.get("totals");
        if (!(totalsObject instanceof Map)) {
            return;
        }
        Map<String, Object> totals = (Map<String, Object>) totalsObject;

        for (int i = 0; i < PART_KEYS.length; i++) {
            Double amount = amountOf(totals.get(PART_KEYS[i]));
            if (amount != null && amount != 0) {
                addRow(getResources().getString(PART_LABELS[i]), amount, false);
            }
        }

        Double total = amountOf(totals.get("price"));
        if (total != null) {
            addRow(getResources().getString(R.string.DIC_PRICING_TOTAL), total, true);
        }
    }

    private Double amountOf(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Adds a label and amount row just above the note. Whole amounts show without decimals, so
     * 15.0 shows "15 ₪" and 7.5 shows "7.5 ₪".
     */
    private void addRow(String label, double amount, boolean isTotal) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, DensityUtils.dpToPx(4), 0, DensityUtils.dpToPx(4));

        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setTextColor(getResources().getColor(R.color.black));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        labelView.setTypeface(isTotal ? FontManager.getBoldTypeface() : FontManager.getRegularTypeface());
        labelView.setGravity(Gravity.START);
        row.addView(labelView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView amountView = new TextView(getContext());
        String amountText = (amount == Math.rint(amount)) ? String.valueOf((long) amount) : String.valueOf(amount);
        amountView.setText(amountText + " \u20AA");
        amountView.setTextColor(getResources().getColor(R.color.black));
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        amountView.setTypeface(isTotal ? FontManager.getBoldTypeface() : FontManager.getRegularTypeface());
        row.addView(amountView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(row, indexOfChild(mNote));
    }
}
