/*
 * A tappable text block that switches between a short collapsed title and a longer expanded text.
 * An arrow flips and moves between the top right and the bottom right. The texts come from XML
 * attributes in the constructors, and the layout is inflated in onFinishInflate. Outside the
 * layout editor the views are also wired then. Each tap removes the arrow and adds it back with
 * new layout params built for the new state.
 */
package com.da.grid.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.grid.app.StyleableIds;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.ViewUtils;

public class GridExpandableView extends RelativeLayout implements View.OnClickListener {
    /**
     * Shown when expanded; comes from the text attribute and is replaced by setText.
     */
    String expandedText;
    /**
     * Shown when collapsed; comes from the title attribute.
     */
    String collapsedText;
    TextView textView;
    ImageView arrow;
    /**
     * Starts collapsed, matching the collapsedText set in inflateViews.
     */
    Boolean expanded = false;

    public GridExpandableView(Context context) {
        super(context);
    }

    public GridExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.GridExpandableView);
        try {
            this.readAttributes(a);
        } finally {
            a.recycle();
        }
    }

    public GridExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.GridExpandableView);
        try {
            this.readAttributes(a);
        } finally {
            a.recycle();
        }
    }

    // indices into StyleableIds.GridExpandableView
    private synchronized void readAttributes(TypedArray a) {
        this.expandedText = a.getString(StyleableIds.GridExpandableView_text);
        this.collapsedText = a.getString(StyleableIds.GridExpandableView_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateViews();
    }

    private void inflateViews() {
        // Always inflates, adding the layout after any children declared in XML.
        inflate(getContext(), R.layout.widget_expandableview, this);
        // In the layout editor the views are inflated, but no text, font or click handling is set
        // up.
        if (isInEditMode()) return;
        textView = (TextView) findViewById(R.id.widget_expandableview_textview);
        textView.setTypeface(FontManager.getRegularTypeface());
        textView.setText(collapsedText);
        arrow = (ImageView) findViewById(R.id.widget_expandableview_arrow);
        setOnClickListener(this);
        setClickable(true);
    }

    /**
     * Only the expanded text can change. textView is set only by inflateViews outside edit mode.
     */
    public void setText(String text) {
        this.expandedText = text;
        this.textView.setText(this.expanded ? expandedText : collapsedText);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        arrow.setImageResource(expanded ? R.drawable.arrow_up_2x : R.drawable.arrow_down_2x);
        textView.setText(expanded ? expandedText : collapsedText);
        // Collapsed, the text keeps a 20 dp right margin beside the top-right arrow; expanded, it
        // uses the full width.
        ViewUtils.setRightMargin(textView, expanded ? 0 : DensityUtils.dpToPx(20));
        // remove arrow
        ((ViewGroup) arrow.getParent()).removeView(arrow);
        // A 14 dp square arrow. Expanded, it is aligned to the parent bottom with no top margin;
        // collapsed, it is aligned to the top with a 4 dp top margin.
        LayoutParams arrowlayoutParams =
            new RelativeLayout.LayoutParams(DensityUtils.dpToPx(14), DensityUtils.dpToPx(14));
        arrowlayoutParams.setMargins(0, expanded ? 0 : DensityUtils.dpToPx(4), 0, 0);
        arrowlayoutParams.addRule(expanded ? RelativeLayout.ALIGN_PARENT_BOTTOM
: RelativeLayout.ALIGN_PARENT_TOP, getId());
        arrowlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, getId());
        arrowlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, getId());
        // The 16 dp bottom padding when expanded leaves room under the text for the arrow at the
        // bottom.
        textView.setPadding(0, 0, 0, expanded ? DensityUtils.dpToPx(16) : 0);
        addView(arrow, arrowlayoutParams);
    }
}
