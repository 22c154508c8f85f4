/*
 * A custom checkbox made of a tick image and a label; tapping either one toggles the state, swaps
 * the image and recolours the label. XML attributes (title, text size, unchecked colour) are read
 * in the constructors and applied in onFinishInflate once the child views exist. The default
 * layout is inflated only when no children were declared. An optional CheckboxStateValidator can
 * veto a tap before the change and is told after it.
 */
package com.da.grid.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.grid.app.StyleableIds;
import com.da.grid.infra.utils.FontManager;

public class CheckboxWidget extends RelativeLayout implements View.OnClickListener {
	String title;
	/**
	 * Label colour for the unchecked state after a tap; comes from textColor and defaults to the
	 * disabled text colour.
	 */
	int uncheckedColor;
	/**
	 * In pixels, as getDimension returns it, and applied with COMPLEX_UNIT_PX so it is not scaled
	 * again.
	 */
	float textSize;
	Boolean checked = false;

	ImageView checkImage;
	TextView label;

	public CheckboxStateValidator stateListener;
	
	/**
	 * Changes the state without asking or notifying stateListener. The unchecked label colour here
	 * is always the disabled-text resource, while onClick uses uncheckedColor. checkImage and
	 * label are only set after onFinishInflate.
	 */
	public void setChecked(Boolean checked) {
		this.checked = checked;
		Drawable image = this.checked ? getResources().getDrawable(
				R.drawable.selected_2x) : getResources().getDrawable(
				R.drawable.unselected_2x);
		checkImage.setImageDrawable(image);
		label.setTextColor(this.checked ? Color.BLACK : getResources()
				.getColor(R.color._TGDISABLED_TEXT_COLOR));
	}

	public Boolean getChecked() {
		return this.checked;
	}

	/**
	 * No attributes are read here, so title stays null and textSize and uncheckedColor stay 0.
	 */
	public CheckboxWidget(Context context) {
		super(context);
	}

	public CheckboxWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The finally block recycles the TypedArray even when readAttributes throws.
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.CheckboxWidget);
		try {
			readAttributes(a);
		} finally {
			a.recycle();
		}
	}

	public CheckboxWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.CheckboxWidget);
		try {
			readAttributes(a);
		} finally {
			a.recycle();
		}
	}

	public String getTitle() {
		return this.title;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// A layout may declare its own children with the same ids; only an empty widget gets the
		// default layout.
		if (this.getChildCount() == 0) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {
				inflater.inflate(R.layout.widget_checkbox,
						this, true);
			}
		}

		initViews();
	}

	private void initViews() {
		checkImage = (ImageView) findViewById(R.id.widget_checkbox_btn);
		checkImage.setClickable(true);
		label = (TextView) findViewById(R.id.widget_checkbox_text);
		label.setClickable(true);
		label.setText(title);
		label.setTypeface(FontManager.getRegularTypeface());
		checkImage.setOnClickListener(this);
		label.setOnClickListener(this);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	@Override
	public void onClick(View v) {

		// The validator is asked about the target state; for example, an unchecked box asks
		// canChangeToState(true). A false answer leaves the image, the colour and the state
		// unchanged and sends no notification.
		if (stateListener != null && !stateListener.canChangeToState(!checked)) {
			return;
		}
		checked = !checked;
		Drawable image = checked ? getResources().getDrawable(R.drawable.selected_2x)
				: getResources().getDrawable(R.drawable.unselected_2x);
		checkImage.setImageDrawable(image);
		label.setTextColor(checked ? Color.BLACK : uncheckedColor);
		// The listener is told only after the image and the colour already show the new state.
		if (stateListener != null) {
			stateListener.changedStateTo(this, checked);
		}

	}

	// indices into StyleableIds.CheckboxWidget
	private synchronized void readAttributes(TypedArray a) {
		// getString returns null when the title attribute is absent.
		this.title = a.getString(StyleableIds.CheckboxWidget_title);
		// The fallback is the font_size_14 dimension, in pixels.
		this.textSize = a.getDimension(StyleableIds.CheckboxWidget_textSize,
				getResources().getDimensionPixelSize(R.dimen.font_size_14));
		this.uncheckedColor = a.getColor(StyleableIds.CheckboxWidget_textColor,
				getResources().getColor(R.color._TGDISABLED_TEXT_COLOR));
	}

}
