/*
 * Collects a phone number and an optional email in a stacked popup and hands them to an
 * IPhonePopupDelegate. Every constructor runs initViews, which inflates the layout, sets fonts and
 * wires the listeners. The save button runs submit, which alerts on an empty or invalid phone and
 * otherwise hides the keyboard and calls the delegate. The terms label forwards its tap to the
 * delegate. setDelegate must be called before either is tapped, because both paths call the
 * delegate directly.
 */
package com.da.grid.app.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.infra.stack.StackPopupView;
import com.da.grid.infra.protocols.IPhonePopupDelegate;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.KeyboardUtils;
import com.da.grid.infra.utils.Validators;

public class FirstTimePopup extends StackPopupView implements View.OnClickListener {

    private IPhonePopupDelegate delegate;

    private EditText phoneField;
    /**
     * Package-private so EnterKeyListener and ShowKeyboardTask can post to it, focus it and show
     * the keyboard for it.
     */
    EditText emailField;

    @SuppressWarnings({"SameParameterValue", "UnusedDeclaration"})
    public FirstTimePopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public FirstTimePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FirstTimePopup(Context context) {
        super(context);
        initViews();
    }

    public void setDelegate(IPhonePopupDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Inflates popup_firsttime with no parent and adds it as this view's child. The save button
     * and the terms label share this class's onClick and are told apart by view id.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View currentView = inflater.inflate(R.layout.popup_firsttime, null);
        addView(currentView);

        // Block underlying clicks
        currentView.setOnClickListener(new NoOpClickListener(this));

        TextView header = (TextView) currentView.findViewById(R.id.popup_firsttime_header);
        header.setTypeface(FontManager.getRegularTypeface());

        TextView subtitle = (TextView) currentView.findViewById(R.id.popup_firsttime_subtitle);
        subtitle.setTypeface(FontManager.getRegularTypeface());

        TextView tosLabel = (TextView) currentView.findViewById(R.id.popup_firsttime_tosLabel);
        tosLabel.setTypeface(FontManager.getLightTypeface());
        tosLabel.setOnClickListener(this);

        phoneField = (EditText) currentView.findViewById(R.id.popup_firsttime_phoneText);
        phoneField.setTypeface(FontManager.getRegularTypeface());

        emailField = (EditText) currentView.findViewById(R.id.popup_firsttime_emailText);
        emailField.setTypeface(FontManager.getRegularTypeface());
        // Only the phone field gets the Enter handler; Enter in the email field keeps its default
        // behaviour.
        phoneField.setOnKeyListener(new EnterKeyListener(this));

        Button saveBtn = (Button) currentView.findViewById(R.id.popup_firsttime_saveBtn);
        saveBtn.setTypeface(FontManager.getRegularTypeface());
        saveBtn.setOnClickListener(this);
    }

    /**
     * Empty and invalid phones get different alerts, and an empty field never reaches Validators.
     * The email is passed through unchecked and may be empty.
     */
    private void submit() {
        String phone = phoneField.getText().toString();

        if (phone.isEmpty()) {
            DialogUtils.showAlertDialog(context.getString(R.string.DIC_ERROR_MISSING_INFO));
            return;
        }

        boolean validPhone = Validators.isValidPhone(phone);

        if (!validPhone) {
            DialogUtils.showAlertDialog(context.getString(R.string.DIC_PHONE_INVALID_PHONE));
            return;
        }

        // Reached only after both checks pass, so the keyboard stays up while an alert is shown.
        KeyboardUtils.hideKeyboard();
        delegate.onPhoneNumberFilled(phone, emailField.getText().toString());
    }

    private void openTos() {
        delegate.onTosTapped();
    }

    /**
     * Any view id other than the save button and the terms label is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_firsttime_saveBtn: {
                submit();
                break;
            }
            case R.id.popup_firsttime_tosLabel: {
                openTos();
                break;
            }
        }
    }
}
