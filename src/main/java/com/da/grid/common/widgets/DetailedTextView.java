/*
 * A labelled text-entry field made of an optional icon, a title, an EditText and an underline, all
 * configured from XML attributes. Every constructor reads the attributes and then inflates the
 * layout, so the views exist once construction returns and the setters work at once. The container
 * itself is focusable and passes focus on to the inner EditText. focusAndShowKeyboard additionally
 * brings up the soft keyboard.
 */
package com.da.grid.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.grid.app.StyleableIds;
import com.da.grid.infra.utils.FontManager;

import java.util.ArrayList;

public class DetailedTextView extends RelativeLayout {
    private String title;
    /**
     * Resource id used for every next-focus direction of the EditText; it is 0 when the attribute
     * is absent.
     */
    private int nextFocusId;
    private int textColor;
    private Drawable icon;
    /**
     * Visibility is set through alpha, so the underline keeps its layout space when hidden.
     */
    private Boolean underlineShown = false;
    private int gravity;
    private int inputType;
    /**
     * EditText IME options, IME_ACTION_DONE by default.
     */
    private int imeAction;
    /**
     * In pixels, applied with COMPLEX_UNIT_PX.
     */
    private float textSize;
    private int underlineColor;

    private TextView titleView;
    private ImageView iconView;
    private View underline;

    /**
     * No attributes are read here, so icon is null and the icon view gets removed. textColor,
     * textSize, gravity, inputType, imeAction and underlineColor all stay 0.
     */
    public DetailedTextView(Context context) {
        super(context);
        initViews();
    }

    public DetailedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DetailedTextView);
        try {
            readAttributes(a);
        } finally {
            a.recycle();
        }
        initViews();
    }

    public DetailedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DetailedTextView);
        try {
            readAttributes(a);
        } finally {
            a.recycle();
        }
        initViews();
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // When the container gets focus, focus moves on so the cursor lands in the EditText.
        if (gainFocus) editText.requestFocus();
    }

    public void setTitle(String text) {
        this.titleView.setText(text);
    }

    public String getText() {
        return this.editText.getText().toString();
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    public ImageView getImageView() {
        return this.iconView;
    }

    public void focusAndShowKeyboard() {
        this.editText.requestFocus();
        // A 0 ms post runs the keyboard request on a later pass of the message queue, after the
        // focus request has been handled.
        this.editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 0);
    }

    /**
     * Set in initViews; every text accessor and getAutoCompleteEditText goes through it.
     */
    EditText editText;

    private void initViews() {

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the inflated layout as this view's children.
        inflater.inflate(R.layout.widget_detailedtextview, this);
        iconView = (ImageView) findViewById(R.id.widget_detailedtextview_drawable);
        // Without the drawable attribute, the icon view is taken out of its parent, and
        // getImageView then returns a view that is not in the layout.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }

        titleView = (TextView) findViewById(R.id.widget_detailedtextview_title);
        titleView.setText(title);
        titleView.setTypeface(FontManager.getRegularTypeface());

        editText = (EditText) findViewById(R.id.widget_detailedtextview_edittext);
        editText.setTypeface(FontManager.getRegularTypeface());
        editText.setTextColor(textColor);
        // Suggestions are always turned off and combined with the attribute's type; for example,
        // TYPE_CLASS_TEXT becomes plain text with no suggestions. setRawInputType leaves the key
        // listener unchanged.
        editText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | inputType);
        // All five directions point at the same target id.
        editText.setNextFocusDownId(nextFocusId);
        editText.setNextFocusUpId(nextFocusId);
        editText.setNextFocusRightId(nextFocusId);
        editText.setNextFocusForwardId(nextFocusId);
        editText.setNextFocusLeftId(nextFocusId);
        editText.setImeOptions(imeAction);
        editText.setGravity(gravity);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        underline = findViewById(R.id.widget_detailedtextview_underline);
        underline.setAlpha(underlineShown ? 1f : 0f);
        underline.setBackgroundColor(underlineColor);

        ArrayList<View> list = new ArrayList<View>();
        list.add(editText);
        this.addTouchables(list);
    }

    /**
     * The cast succeeds only if the layout's edittext is an AutoCompleteTextView; otherwise it
     * throws ClassCastException.
     */
    public AutoCompleteTextView getAutoCompleteEditText() {
        return (AutoCompleteTextView) editText;
    }

    // indices into StyleableIds.DetailedTextView
    private synchronized void readAttributes(TypedArray a) {
        icon = a.getDrawable(StyleableIds.DetailedTextView_drawable);
        title = a.getString(StyleableIds.DetailedTextView_title);
        textColor =
            a.getColor(
                StyleableIds.DetailedTextView_editTextColor,
                getResources().getColor(R.color._TGCOLOR));
        underlineShown = a.getBoolean(StyleableIds.DetailedTextView_underline,
            false);
        underlineColor =
            a.getColor(
                StyleableIds.DetailedTextView_underlineColor,
                getResources().getColor(R.color._TGGRAYCOLOR));
        // The textAlignment attribute is read as an int and used directly as a Gravity value.
        gravity =
            a.getInt(StyleableIds.DetailedTextView_textAlignment, Gravity.START);
        inputType =
            a.getInt(StyleableIds.DetailedTextView_editTextType,
                InputType.TYPE_CLASS_TEXT);
        textSize =
            a.getDimension(StyleableIds.DetailedTextView_textSize,
                getResources().getDimension(R.dimen.font_size_16));
        // 0 means no next-focus target.
        nextFocusId = a.getResourceId(StyleableIds.DetailedTextView_editTextNextFocusDown, 0);
        imeAction =
            a.getInt(StyleableIds.DetailedTextView_editTextImeOptions,
                EditorInfo.IME_ACTION_DONE);
    }
}
