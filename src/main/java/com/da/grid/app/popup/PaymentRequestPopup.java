/*
 * Shows a pending payment request (amount and message) in a stacked popup and lets the user close
 * it, pay it or deny it. setPaymentRequest must be called before Send or Deny, because both read
 * the stored request. Send and Deny show a spinner, block interactions on the MainActivity and do
 * their network work on a new thread. They then return to the UI thread to remove the spinner,
 * lift the block and show a dialog. On success the request is deleted, the popup is hidden, and
 * pending payments are refreshed once no popup is showing.
 */
package com.da.grid.app.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.grid.app.MainActivity;
import com.grid.app.R;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.models.PaymentRequest;
import com.da.grid.infra.stack.StackPopupView;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.ViewUtils;

public class PaymentRequestPopup extends StackPopupView implements View.OnClickListener {

    /**
     * Prefixed to the amount string with no space or formatting, so the amount appears exactly as
     * stored: "25.5" stays "25.5".
     */
    private static final String CURRENCY_SYMBOL = "\u20aa";

    private TextView amountLabel;
    private TextView messageLabel;
    /**
     * Set by setPaymentRequest and read later by the Send and Deny worker threads.
     */
    PaymentRequest request;

    /**
     * Constructor.
     *
     * @param context Context instance.
     */
    public PaymentRequestPopup(Context context) {
        super(context);
        initViews();
    }

    /**
     * Constructor.
     *
     * @param context Context instance.
     * @param attrs   Attribute set.
     */
    public PaymentRequestPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Constructor.
     *
     * @param context      Context instance.
     * @param attrs        Attribute set.
     * @param defStyleAttr Default style attribute.
     */
    public PaymentRequestPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setPaymentRequest(PaymentRequest request) {
        this.request = request;
        // The amount is shown as text without parsing. It is parsed to a float only when paying.
        amountLabel.setText(CURRENCY_SYMBOL + request.getAmount());
        messageLabel.setText(request.getMessage());
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then attached to this popup by addView.
        View view = inflater.inflate(R.layout.popup_paymentrequest, null);

        addView(view); //add to parent layout

        TextView upperLabel = (TextView) view.findViewById(R.id.popup_paymentrequest_upperLabel);
        upperLabel.setTypeface(FontManager.getRegularTypeface());

        amountLabel = (TextView) view.findViewById(R.id.popup_paymentrequest_amountLabel);
        amountLabel.setTypeface(FontManager.getLightTypeface());

        messageLabel = (TextView) view.findViewById(R.id.popup_paymentrequest_infoLabel);
        messageLabel.setTypeface(FontManager.getRegularTypeface());

        ImageView closeButton = (ImageView) view.findViewById(R.id.popup_paymentrequest_closeBtn);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(this);

        TextView denyButton = (TextView) view.findViewById(R.id.popup_paymentrequest_denyBtn);
        denyButton.setTypeface(FontManager.getRegularTypeface());
        denyButton.setOnClickListener(this);

        Button sendButton = (Button) view.findViewById(R.id.popup_paymentrequest_sendBtn);
        sendButton.setTypeface(FontManager.getRegularTypeface());
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only the three registered controls reach this switch. Any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.popup_paymentrequest_closeBtn:
                onCloseClicked();
                break;

            case R.id.popup_paymentrequest_sendBtn:
                onSendClicked();
                break;

            case R.id.popup_paymentrequest_denyBtn:
                onDenyClicked();
                break;
        }
    }

    /**
     * Refreshes pending payments once the closing popup is gone, as a popup is not shown while
     * another one is still up. A new thread keeps notifyPendingPayments off the UI thread.
     */
    private void refreshWhenClosed() {
        // Created inside runOnUiThread callbacks, so this handler and its polling runnable run on
        // the main looper.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                // Re-posts itself every 50 ms for as long as stackController reports a popup
                // showing, with no limit on the wait. It starts the fetch only once no popup is
                // up.
                if (stackController.isPopupShowing()) {
                    handler.postDelayed(this, 50);
                    return;
                }
                new Thread(new Runnable() {
                    public void run() {
                        GridManager.getInstance().notifyPendingPayments();
                    }
                }).start();
            }
        });
    }

    private void onCloseClicked() {
        stackController.hidePopup();
    }

    private void onSendClicked() {

        String token = GridManager.getInstance().getPaymentToken();

        // Without a stored payment token nothing is charged. Instead the user is alerted, the
        // popup is hidden and a PROFILE_SCREEN_REQUESTED broadcast goes out to BroadcastHub
        // listeners.
        if (token == null || token.isEmpty()) {
            DialogUtils.showAlertDialog(context.getString(R.string.DIC_PAYMENT_NO_METHOD));
            stackController.hidePopup();
            BroadcastHub.getInstance().notifyListeners("PROFILE_SCREEN_REQUESTED", null);
            return;
        }

        // The worker below undoes the spinner and the interaction block on both its failure path
        // and its success path.
        ViewUtils.showSpinner(this, 1.0f);
        ((MainActivity) context).beginIgnoringInteractions();

        new Thread(new Runnable() {
            public void run() {
                try {
                    // The stored string is parsed here. For example, "12.50" charges 12.5f, while
                    // a non-numeric amount throws before charge is called.
                    float requestAmount = Float.parseFloat(request.getAmount());
                    GridManager.getInstance().charge(requestAmount);

                } catch (Exception e) {
                    // An amount that does not parse or a failed charge keeps the popup open
                    // and sends nothing.
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideSpinner(PaymentRequestPopup.this);
                            ((MainActivity) context).endIgnoringInteractions();
                            DialogUtils.showAlertDialog(context.getString(R.string.DIC_ERROR_TRY_AGAIN));
                        }
                    });
                    return;
                }

                // Reached only after the charge succeeds.
                GridManager.getInstance().deletePaymentRequest(request);

                // A failed receipt is only logged. The charge has already gone through, so the
                // success path still runs.
                try {
                    GridManager.getInstance().sendReceipt(request.getAmount(), request.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideSpinner(PaymentRequestPopup.this);
                        ((MainActivity) context).endIgnoringInteractions();
                        // Shows the dialog, then hides the popup, then queues the refresh.
                        // refreshWhenClosed waits for isPopupShowing to turn false before
                        // fetching.
                        DialogUtils.showInfoDialog(context.getString(R.string.DIC_HI), context.getString(R.string.DIC_GOT_IT));
                        stackController.hidePopup();
                        refreshWhenClosed();
                    }
                });

            }
        }).start();
    }

    /**
     * Emails the user's phone, name and request details, then deletes the request.
     */
    private void onDenyClicked() {
        // Uses the same spinner and interaction block as Send, undone on the UI thread whichever
        // way the worker ends.
        ViewUtils.showSpinner(this, 1.0f);
        ((MainActivity) context).beginIgnoringInteractions();
        new Thread(new Runnable() {
            public void run() {

                // Any failure leaves the popup open and shows an error. A failed email also skips
                // the delete.
                try {
                    // Puts the current user's phone and full name from GridManager, then the
                    // request's message and amount, each on its own line.
                    String body = "Phone: "
                            + GridManager.getInstance().getPhone()
                            + "\nName: "
                            + GridManager.getInstance().getFullName()
                            + "\nRequest Message: "
                            + request.getMessage()
                            + "\nRequest amount: "
                            + request.getAmount();
                    GridManager.getInstance().sendEmailToSupport("Hey, Android user denied payment! Please call him", body);
                    GridManager.getInstance().deletePaymentRequest(request);
                } catch (Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideSpinner(PaymentRequestPopup.this);
                            ((MainActivity) context).endIgnoringInteractions();
                            DialogUtils.showAlertDialog(context.getString(R.string.DIC_ERROR_TRY_AGAIN));
                        }
                    });
                    return;
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) context).endIgnoringInteractions();
                        ViewUtils.hideSpinner(PaymentRequestPopup.this);
                        // Success confirms the denial with the deny-callback text, then hides the
                        // popup and refreshes pending payments the same way Send does.
                        DialogUtils.showInfoDialog(context.getString(R.string.DIC_HI), context.getString(R.string.DIC_PAYMENT_DENY_CALLBACK));
                        stackController.hidePopup();
                        refreshWhenClosed();
                    }
                });
            }
        }).start();
    }
}
