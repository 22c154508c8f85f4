/*
 * Shows a hosted payment page in a WebView inside an AlertDialog and turns what the page returns
 * into a payment token for a YaadPayListener. The constructors build and show the dialog. onShown
 * posts SetWebClientTask, which installs YaadPayWebClient and calls loadPayPage; show() resets
 * state and reloads the page. The web client fills cardSuffix, cardType and identificationNumber
 * from redirect URLs and starts fetchToken on a worker thread, which reports back through
 * UI-thread tasks. firstLoad and requestInFlight are shared with the web client to decide when the
 * page is hidden or shown.
 */
package com.da.grid.app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.grid.app.R;
import com.da.grid.app.payment.YaadPayListener;
import com.da.grid.infra.stack.StackPopupView;
import com.ellenia.grid.infra.ServerConfig;
import com.da.grid.infra.utils.ViewUtils;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class YaadPayDialog extends StackPopupView implements View.OnClickListener {

    /**
     * Package-private so the task classes and YaadPayWebClient can drive its visibility, its
     * spinner and its loading.
     */
    WebView webView;

    private AlertDialog dialog;

    /**
     * Starts empty rather than null because YaadPayWebClient calls isEmpty on it to decide whether
     * to fetch a token; nothing shown here clears it between loads.
     */
    String cardSuffix = "";
    /**
     * Set from the page's Brand parameter; fetchToken falls back to visa when it is still null.
     */
    String cardType;
    String identificationNumber;
    /**
     * True until the first page start after construction or show(); YaadPayWebClient skips the
     * spinner reset for that start.
     */
    Boolean firstLoad;
    /**
     * Set true when fetchToken begins and cleared only after a reply has been parsed; the two
     * exception paths return with it still true, which keeps onPageFinished from fading the page
     * in.
     */
    Boolean requestInFlight;
    /**
     * Base endpoint for both the pay page URL and the getToken request.
     */
    private final String yaadPayUrl = "https://" + ServerConfig.paymentHost + "/cgi-bin/yaadpay/yaadpay.pl";
    YaadPayListener delegate;

    public YaadPayDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initDialog();
    }

    public YaadPayDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDialog();
    }

    public YaadPayDialog(Context context) {
        super(context);
        this.initDialog();
    }

    /**
     * Client setup is posted to the WebView's queue, so it runs later on the UI thread, after the
     * current call returns.
     */
    @Override
    protected void onShown() {
        super.onShown();
        this.webView.post(new SetWebClientTask(this));
    }

    /**
     * Hiding through the stack also dismisses the dialog, and that dismissal fires
     * DismissListener.
     */
    @Override
    protected void onHide() {
        this.dialog.dismiss();
    }

    /**
     * Returns the view to the hidden first-load state (alpha 0, spinner shown, firstLoad true).
     * This way the next page start skips the spinner reset, and onPageFinished can fade the page
     * in again.
     */
    public void show() {
        firstLoad = true;
        webView.setAlpha(0);
        ViewUtils.showSpinner(this.webView, 1);
        this.webView.post(new ReloadPayPageTask(this));
    }

    public void setDelegate(YaadPayListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds a 350 by 400 RelativeLayout that holds the WebView and an invisible EditText, sets it
     * as the dialog's view, and registers DismissListener. A GONE EditText and the close image are
     * added inside the WebView itself.
     */
    private void initDialog() {
        requestInFlight = false;
        firstLoad = true;
        dialog = new AlertDialog.Builder(context).create();
        webView = new WebView(context);
        EditText focusField = new EditText(context);
        focusField.setVisibility(View.GONE);
        webView.addView(focusField, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setAlpha(0);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(350, 400));
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.addView(webView);

        EditText fieldCatcher = new EditText(context);
        fieldCatcher.setVisibility(View.INVISIBLE);
        relativeLayout.addView(fieldCatcher);
        ViewUtils.showSpinner(this.webView, 1);

        dialog.setView(relativeLayout);
        dialog.setOnDismissListener(new DismissListener(this));

        // The dialog is shown at construction time, before the close image exists, so the image is
        // added to a WebView that is already on screen.
        dialog.show();

        ImageView image = new ImageView(context);
        image.setId(12345);
        float scale = 0.5f;
        image.setScaleX(scale);
        image.setScaleY(scale);
        image.setImageDrawable(context.getResources().getDrawable(R.drawable.close));
        // A tap on this image reaches onClick, which dismisses the dialog and hides the popup.
        image.setOnClickListener(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, image.getId());
        lp.addRule(RelativeLayout.ALIGN_LEFT, image.getId());
        lp.addRule(RelativeLayout.ALIGN_TOP, image.getId());

        webView.addView(image, lp);
    }

    /**
     * Maps the page's Brand code to a card type name: 0 to amex, 1 to mastercard, 2 to visa and 5
     * to isracard. Any other code, such as 3, falls back to visa. A null argument throws, because
     * equals is called on it.
     */
    final String cardBrandFor(String aCardBrandString) {
        if (aCardBrandString.equals("0")) return "amex";

        if (aCardBrandString.equals("1")) return "mastercard";

        if (aCardBrandString.equals("2")) return "visa";

        if (aCardBrandString.equals("5")) return "isracard";

        return "visa";
    }

    /**
     * Blocking, and meant for the worker thread that TokenFetchTask runs on. Every outcome is
     * posted back with runOnUiThread, which needs the context to be an Activity. Each run ends in
     * exactly one of TokenFailedTask, ResponseFailedTask, SaveErrorTask or SuccessTask.
     */
    final void fetchToken(String aTransactionID) {
        requestInFlight = true;
        String lErrorMessage = null;
        String lResponseExpiration = "";
        String lResponseToken = "";
        String url = yaadPayUrl + "?Masof=" + ServerConfig.accountId + "&PassP=1234&action=getToken&TransId=" + aTransactionID + "&UTF8=True";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(url);
        HttpResponse lResponse;
        ((Activity) this.context).runOnUiThread(new RevealWebViewTask(this));

        try {
            lResponse = httpClient.execute(getRequest);
        }
        catch (Exception exception) {
            ((Activity) this.context).runOnUiThread(new TokenFailedTask(this));
            return;
        }

        String lResponseString = null;

        try {
            lResponseString = EntityUtils.toString(lResponse.getEntity());
        }
        catch (Exception exception) {
            ((Activity) this.context).runOnUiThread(new ResponseFailedTask(this));
            return;
        }

        // Example: CCode=0&Token=abc&Tokef=xyz&Extra gives token abc and expiry xyz, and Extra is
        // skipped. Any piece without exactly one '=' is skipped, so a bare Token= leaves the
        // default empty string in place.
        String[] lParts = lResponseString.split("&");

        for (String lPart : lParts) {

            if (lPart.split("=").length != 2) continue;

            String lKey = lPart.split("=")[0];
            String lValue = lPart.split("=")[1];

            // CCode 0 and 600 count as success. Any other code becomes a message, and when several
            // such pieces appear the last one wins.
            if (lKey.equals("CCode") && !lValue.equals("0") && !lValue.equals("600")) {
                lErrorMessage = this.errorMessageFor(lValue);
            }

            if (lKey.equals("Tokef")) {
                lResponseExpiration = lValue;
            }

            if (lKey.equals("Token")) {
                lResponseToken = lValue;
            }
        }

        requestInFlight = false;
        if (lErrorMessage != null) {
            ((Activity) this.context).runOnUiThread(new SaveErrorTask(this, lErrorMessage));
            return;
        }

        // Visa is assumed when no Brand arrived in any page URL.
        if (cardType == null) {
            cardType = "visa";
        }

        // Raw HashMap with String values; identificationNumber is null if no UserId piece was ever
        // seen.
        HashMap lResultMap = new HashMap();
        lResultMap.put("paymentToken", lResponseToken);
        lResultMap.put("paymentTokenExpiry", lResponseExpiration);
        lResultMap.put("cardSuffix", cardSuffix);
        lResultMap.put("cardType", cardType);
        lResultMap.put("identificationNumber", identificationNumber);
        ((Activity) this.context).runOnUiThread(new SuccessTask(this, lResultMap));
    }

    /**
     * Looks up a string resource by name at runtime and returns the name itself when none matches,
     * so DIC_YAAD_ERROR_4 comes back unchanged if no such resource exists.
     */
    private String resolveString(String aStringName) {
        String lPackageName = this.context.getPackageName();
        int lResID = this.context.getResources().getIdentifier(aStringName, "string", lPackageName);

        if (lResID != 0) {
            return this.context.getString(lResID);
        }
        else {
            return aStringName;
        }
    }

    /**
     * Codes of 6 or less, negatives included, use the per-code resource DIC_YAAD_ERROR_<code>.
     * Higher codes fill the general message by replacing %@, so 33 gives the general text with 33
     * in it. Non-numeric input makes parseInt throw NumberFormatException.
     */
    final String errorMessageFor(String aCCode) {
        int lCCodeInt = Integer.parseInt(aCCode);

        if (lCCodeInt <= 6) {
            return resolveString("DIC_YAAD_ERROR_" + aCCode);
        }
        else {
            String lGeneral = this.context.getString(R.string.DIC_YAAD_GENERAL);
            lGeneral = lGeneral.replace("%@", aCCode);
            return lGeneral;
        }
    }

    /**
     * Turns on JavaScript, sets windows-1255 as the default text encoding, requests focus and
     * installs the touch listener, then hands the actual load to LoadUrlTask on the UI thread.
     * Called from SetWebClientTask and ReloadPayPageTask.
     */
    @SuppressLint("SetJavaScriptEnabled")
    final void loadPayPage() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("windows-1255");
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setOnTouchListener(new WebViewTouchListener(this));

        final String url = yaadPayUrl + "?Masof=" + ServerConfig.accountId + "&PassP=1234&action=pay&Amount=1&J5=J2&Order=&Info=&Tash=1&MoreData=True";

        ((Activity) this.context).runOnUiThread(new LoadUrlTask(this, url));
    }

    /**
     * Only the close image registers this listener. The dismiss fires DismissListener's hidePopup,
     * and hidePopup is also called directly here.
     */
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.stackController.hidePopup();
    }
}
