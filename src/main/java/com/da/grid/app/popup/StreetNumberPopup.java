package com.da.grid.app.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.infra.stack.StackPopupView;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.KeyboardUtils;

/**
 * Asks for the house number of a street picked without one. The button reads "skip" while the
 * field is empty and "continue" once something is typed. Either tap closes the popup and then
 * tells the delegate: onStreetNumberFilled with the number, or onStreetNumberPopupCancelled on a
 * skip. Closing it by a tap on the backdrop counts as a skip too. The delegate hears once.
 */
public class StreetNumberPopup extends StackPopupView implements View.OnClickListener {

    StreetNumberPopupDelegate delegate;
    EditText numberField;
    Button continueBtn;
    /**
     * Set once the delegate has been told, so that the hide that follows does not tell it again.
     */
    boolean reported = false;

    public StreetNumberPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public StreetNumberPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StreetNumberPopup(Context context) {
        super(context);
        initViews();
    }

    public void setDelegate(StreetNumberPopupDelegate delegate) {
        this.delegate = delegate;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_streetnumber, null);
        addView(view);

        // Taps on the popup itself must not reach the backdrop, which would close it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView label = (TextView) view.findViewById(R.id.popup_streetnumber_label);
        label.setTypeface(FontManager.getRegularTypeface());

        numberField = (EditText) view.findViewById(R.id.popup_streetnumber_text);
        numberField.setTypeface(FontManager.getRegularTypeface());
        numberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonText();
            }
        });
        numberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        continueBtn = (Button) view.findViewById(R.id.popup_streetnumber_continueBtn);
        continueBtn.setTypeface(FontManager.getRegularTypeface());
        continueBtn.setOnClickListener(this);

        updateButtonText();
    }

    private String streetNumber() {
        return numberField.getText().toString().trim();
    }

    final void updateButtonText() {
        continueBtn.setText(TextUtils.isEmpty(streetNumber()) ? R.string.DIC_STREETNUMBER_SKIP : R.string.DIC_CONTINUE);
    }

    @Override
    protected void onShown() {
        super.onShown();
        numberField.requestFocus();
        numberField.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(numberField, 0);
            }
        }, 0);
    }

    /**
     * Runs for every hide; only a hide that no button started (a tap on the backdrop) is reported,
     * as a skip.
     */
    @Override
    protected void onHide() {
        super.onHide();
        if (!reported) {
            reported = true;
            KeyboardUtils.hideKeyboard();
            if (delegate != null) {
                delegate.onStreetNumberPopupCancelled(this);
            }
        }
    }

    private void submit() {
        if (reported) {
            return;
        }
        reported = true;

        String number = streetNumber();
        KeyboardUtils.hideKeyboard();
        stackController.hidePopup();

        if (TextUtils.isEmpty(number)) {
            delegate.onStreetNumberPopupCancelled(this);
        } else {
            delegate.onStreetNumberFilled(this, number);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_streetnumber_continueBtn:
                submit();
                break;
        }
    }
}
