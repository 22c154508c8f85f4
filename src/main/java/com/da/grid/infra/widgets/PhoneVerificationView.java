/*
 * A popup where the user enters the SMS code sent to the number given by setPhoneToVerify; save
 * checks the code and retry requests a new one. The check runs on a new thread, which verifies the
 * code and API key and signs up or logs into the Parse account named by the phone. It moves key
 * fields from an anonymous account, re-subscribes the installation's push channel and stores the
 * phone in GridManager. UI updates from worker threads go through runOnUiThread, which needs the
 * context to be an Activity. The delegate hears onPhoneVerified only after the account is saved.
 */
package com.da.grid.infra.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellenia.grid.infra.GridManager;
import com.ellenia.grid.infra.IdRes;
import com.ellenia.grid.infra.LayoutRes;
import com.ellenia.grid.infra.StringResourceIds;
import com.da.grid.infra.protocols.IPhoneVerificationDelegate;
import com.da.grid.infra.stack.StackPopupView;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.KeyboardUtils;
import com.da.grid.infra.utils.ViewUtils;
import com.parse.ParseACL;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

public class PhoneVerificationView extends StackPopupView implements View.OnClickListener {

    String phoneNumber;
    IPhoneVerificationDelegate delegate;
    EditText codeField;

    /**
     * Each constructor builds the views through setupViews, so codeField exists before onShown or
     * a click can use it.
     */
    public PhoneVerificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public PhoneVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public PhoneVerificationView(Context context) {
        super(context);
        setupViews();
    }

    /**
     * Focus is taken first, and the keyboard request is posted so that it runs after the current
     * UI pass rather than while the popup is still being shown.
     */
    @Override
    protected void onShown() {
        super.onShown();
        codeField.requestFocus();
        codeField.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(codeField, 0);
            }
        }, 0);
    }

    /**
     * onPhoneVerified is called on this delegate directly, so it must be set before a check can
     * succeed.
     */
    public void setDelegate(IPhoneVerificationDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The layout is inflated without a parent, so its root's XML layout attributes are dropped and
     * addView gives it default parameters.
     */
    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.popup_phoneverification, null);
        addView(view);

        //catch touches
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        TextView header = (TextView) view.findViewById(IdRes.popup_phonever_mainTitle);
        header.setTypeface(FontManager.getRegularTypeface());

        TextView subtitle = (TextView) view.findViewById(IdRes.popup_phonever_subTitle);
        subtitle.setTypeface(FontManager.getRegularTypeface());

        TextView retryBtn = (TextView) view.findViewById(IdRes.popup_phonever_retryBtn);
        retryBtn.setTypeface(FontManager.getRegularTypeface());
        // The retry and save buttons share this view as listener, and onClick separates them by
        // ID.
        retryBtn.setOnClickListener(this);

        codeField = (EditText)view.findViewById(IdRes.popup_phonever_codeField);
        codeField.setTypeface(FontManager.getRegularTypeface());

        Button saveBtn = (Button) view.findViewById(IdRes.popup_phonever_saveBtn);
        saveBtn.setTypeface(FontManager.getRegularTypeface());
        saveBtn.setOnClickListener(this);
    }

    /** Hides the spinner and asks the user to try again; called from the worker thread. */
    private void showTryAgain() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.hideLoading();
                ViewUtils.hideSpinner(PhoneVerificationView.this);
                DialogUtils.showAlertDialog(context.getString(StringResourceIds.DIC_ERROR_TRY_AGAIN));
            }
        });
    }

    /**
     * An empty code shows a missing-info alert and stops without any network call.
     */
    private void submitCode() {
        final String code = codeField.getText().toString();
        if (code.isEmpty()) {
            DialogUtils.showAlertDialog(context.getString(StringResourceIds.DIC_ERROR_MISSING_INFO));
        } else {
            //we should hide the keyboard and show spinner
            KeyboardUtils.hideKeyboard();
            // The spinner and loading indicator shown here are hidden on the UI thread by each
            // alert path and by the success path.
            ViewUtils.showSpinner(this, 1.0f);
            ViewUtils.showLoading();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    /*
                        1.  we load the apiKey for phoneNumber with the code
                        2.  we check the apiKey
                        3.  we sign up with phone, password
                        4.  if the username is taken we login to that account instead
                     */
                    try {
                        // verifySmsCode returns a map with a Boolean "result" and an "apiKey". A
                        // missing "result" fails when it is unboxed and lands in the catch below,
                        // as network errors do.
                        HashMap<String, Object> results = GridManager.getInstance().verifySmsCode(phoneNumber, code);
                        Boolean result = (Boolean)results.get("result");
                        String apiKey = (String)results.get("apiKey");
                        ParseUser user = ParseUser.getCurrentUser();
                        // Refreshed from the server so that the apiKey compared below is the
                        // stored one, not a cached copy.
                        user.fetch();
                        if (result) {
                            if (!user.getString("apiKey").equals(apiKey)) {
                                // A correct code whose key does not match the account's key is
                                // sent to the catch, which shows the try-again alert.
                                throw new Exception();
                            } //everything fine. let's continue logging in
                        } else {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.hideLoading();
                                    ViewUtils.hideSpinner(PhoneVerificationView.this);
                                    DialogUtils.showAlertDialog(context.getString(StringResourceIds.DIC_ERROR_BAD_VERIFICATION_CODE));
                                }
                            });
                            return;
                        }
                    } catch (Exception anError) {
                        anError.printStackTrace();
                        showTryAgain();
                        return;
                    }

                    // The username becomes the phone number and the password becomes the hash of
                    // that number, so a later logIn with the same two values finds this account.
                    ParseUser user = ParseUser.getCurrentUser();
                    String password = null;
                    try {
                        password = GridManager.getInstance().hash(phoneNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    user.setUsername(phoneNumber);
                    try {
                        user.setPassword(password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Boolean registeredAlready = false;
                    try {
                        user.signUp();
                    } catch (IllegalArgumentException e) {
                        //signed up already: the save below keeps the new phone as the username
                        e.printStackTrace();
                    } catch (ParseException e) {
                        // USERNAME_TAKEN means an account for this phone already exists, so the
                        // flow switches to that account instead of creating a second one.
                        if (e.getCode() == ParseException.USERNAME_TAKEN) {
                            registeredAlready = true;
                            //first we keep a reference to the current user
                            ParseUser anonymousUser = ParseUser.getCurrentUser();
                            //let's login to the found account
                            //once logged in, we delete it if it is anonymous
                            user = null;
                            try {
                                user = ParseUser.logIn(phoneNumber, password);
                                // Checked on the reference kept before logIn, because logIn makes
                                // the found account the current user.
                                if (ParseAnonymousUtils.isLinked(anonymousUser)) {
                                    anonymousUser.delete();
                                }
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                            }
                            // user stays null when logIn failed, and the flow then ends with the
                            // fatal-error alert.
                            if (user == null) {
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewUtils.hideLoading();
                                        ViewUtils.hideSpinner(PhoneVerificationView.this);
                                        DialogUtils.showAlertDialog(context.getString(StringResourceIds.DIC_ERROR_FATAL_ERROR));
                                    }
                                });
                                return;
                            }
                            //migrate important data from anon user
                            if (anonymousUser.get("fullName") != null) {
                                user.put("fullName", anonymousUser.get("fullName"));
                            }
                            if (anonymousUser.get("emailAddress") != null) {
                                user.put("emailAddress", anonymousUser.get("emailAddress"));
                            }
                            if (anonymousUser.get("cardSuffix") != null) {
                                user.put("cardSuffix", anonymousUser.get("cardSuffix"));
                            }
                            if (anonymousUser.get("cardType") != null) {
                                user.put("cardType", anonymousUser.get("cardType"));
                            }
                            if (anonymousUser.get("paymentToken") != null) {
                                user.put("paymentToken", anonymousUser.get("paymentToken"));
                            }
                            if (anonymousUser.get("paymentTokenExpiry") != null) {
                                user.put("paymentTokenExpiry", anonymousUser.get("paymentTokenExpiry"));
                            }
                            if (anonymousUser.get("identificationNumber") != null) {
                                user.put("identificationNumber", anonymousUser.get("identificationNumber"));
                            }
                            // Saves the copied fields. This branch has set registeredAlready, so
                            // the save further down is skipped.
                            try {
                                user.save();
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                                showTryAgain();
                                return;
                            }
                        } else {
                            // Any other sign-up error ends with the try-again alert.
                            showTryAgain();
                            return;
                        }
                    }
                    // Reached after a successful signUp or through the IllegalArgumentException
                    // path. If the save fails, the unsaved username and password changes on the
                    // local user are reverted before the try-again alert.
                    if (!registeredAlready) {
                        try {
                            user.save();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                            user.revert();
                            showTryAgain();
                            return;
                        }
                    }
                    // Push channels are named "user_" plus the phone. Moving from number 111 to
                    // 222 turns ["user_111"] into ["user_222"], and verifying the same number
                    // again removes and re-adds it, leaving one entry.
                    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                    ArrayList<String> channelList = (ArrayList<String>) installation.get("channels");
                    if (channelList == null) {
                        channelList = new ArrayList<String>();
                    }
                    String oldPhone = GridManager.getInstance().getPhone();
                    if (oldPhone != null && !oldPhone.isEmpty()) {
                        if (channelList.contains("user_" + oldPhone)) {
                            channelList.remove("user_" + oldPhone);
                        }
                    }
                    channelList.add("user_" + phoneNumber);
                    installation.put("channels", channelList);
                    // The ACL is built after sign-up or login, so it grants access to whichever
                    // account is now current; setDefaultACL applies it to objects created later.
                    ParseACL acl = new ParseACL(ParseUser.getCurrentUser());
                    installation.setACL(acl);
                    ParseACL.setDefaultACL(acl, true);
                    try {
                        // A failed installation save is only logged, and verification still
                        // completes.
                        installation.save();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Only the operator package gets an operator key: the hash of the phone joined
                    // with a random int, so each verification yields a new key. If hashing fails,
                    // the error is logged and no key is set.
                    if (getContext().getPackageName().equals("com.da.grid.operator")) {
                        String salt = String.valueOf(new SecureRandom().nextInt());
                        try {
                            String operatorKey = GridManager.getInstance().hash(phoneNumber + salt);
                            GridManager.getInstance().setOperatorKey(operatorKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The phone is saved before the UI callback, so the delegate finds GridManager
                    // already holding the new number.
                    GridManager.getInstance().setPhone(phoneNumber);
                    GridManager.getInstance().save();
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideLoading();
                            ViewUtils.hideSpinner(PhoneVerificationView.this);
                            // The popup is closed on the UI thread before the delegate is told.
                            stackController.hidePopup();
                            delegate.onPhoneVerified(phoneNumber);
                        }
                    });
                }});
            thread.start();
        }
    }

    /**
     * Shows only the spinner, not the loading indicator, so both result paths hide just the
     * spinner.
     */
    private void resendCode() {
        ViewUtils.showSpinner(this, 1.0f);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String message = "";
                try {
                    // Any exception, from the string lookup or from sendSmsCode, shows the
                    // try-again alert instead of the resent notice.
                    message = context.getString(StringResourceIds.DIC_PHONEVER_VERIFY_TEXT).replace("[CODE]", "<CODE>");
                    GridManager.getInstance().sendSmsCode(phoneNumber, message);
                } catch (Exception anError) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideSpinner(PhoneVerificationView.this);
                            DialogUtils.showAlertDialog(context.getString(StringResourceIds.DIC_ERROR_TRY_AGAIN));
                        }
                    });
                    return;
                }
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideSpinner(PhoneVerificationView.this);
                        DialogUtils.showInfoDialog(context.getString(StringResourceIds.DIC_HI), context.getString(StringResourceIds.DIC_PHONEVER_RESENT));
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public void onClick(View view) {
        // Views other than the two buttons are ignored.
        if (view.getId() == IdRes.popup_phonever_saveBtn) {
            submitCode();
        } else if (view.getId() == IdRes.popup_phonever_retryBtn) {
            resendCode();
        }
    }

    /**
     * Must be called before either button is used, since both the check and the resend read
     * phoneNumber.
     */
    public void setPhoneToVerify(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
