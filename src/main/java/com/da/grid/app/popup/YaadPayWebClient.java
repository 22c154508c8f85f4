/*
 * Watches navigation inside the payment WebView and turns it into dialog state. onPageFinished
 * fades the page in only when no token request is running and the page is still fully transparent.
 * onPageStarted resets the spinner on every start after the first, then reads the URL query.
 * There, Id gives the transaction, L4digit, Brand and UserId fill the owner's card fields, and a
 * CCode other than 0 or 600 reports an error and stops. Once both a transaction id and a card
 * suffix are known, it starts fetchToken on a new thread.
 */
package com.da.grid.app.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.da.grid.infra.utils.ViewUtils;

public class YaadPayWebClient extends WebViewClient {
    final YaadPayDialog owner;

    public YaadPayWebClient(YaadPayDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Alpha is exactly 0 after show() or construction; while a fetch is in flight the page
        // stays hidden.
        if (!this.owner.requestInFlight && this.owner.webView.getAlpha() == 0.0) {
            ViewUtils.hideSpinner(this.owner.webView);
            ViewUtils.fadeIn(this.owner.webView);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if (!this.owner.firstLoad) {
            ((Activity) this.owner.context).runOnUiThread(new RevealPageTask(this));
        }

        // Cleared for every URL, even one that returns early below, so only the very first start
        // skips the spinner reset.
        this.owner.firstLoad = false;

        String lTransactionID = "";
        String lEncodedQuery = Uri.parse(url).getEncodedQuery();

        // A URL with no query string ends processing here, with no card fields read and no token
        // fetch.
        if (lEncodedQuery == null) return;

        // Example: Id=77&CCode=0&L4digit=1234&Brand=2 gives transaction 77, suffix 1234 and
        // cardType visa. Id= is matched with startsWith, so UserId= falls through to its own
        // branch. The other keys are matched with contains. A matched piece with no '=' throws
        // ArrayIndexOutOfBoundsException on index 1.
        if (lEncodedQuery.contains("Id=")) {
            String[] lParts = lEncodedQuery.split("&");
            String lPartValue;

            for (String lPart : lParts) {
                if (lPart.startsWith("Id=")) {
                    lTransactionID = lPart.split("=")[1];
                }
                else if (lPart.contains("CCode")) {
                    lPartValue = lPart.split("=")[1];

                    if (!lPartValue.equals("0") && !lPartValue.equals("600")) {
                        String lErrorMessage = this.owner.errorMessageFor(lPartValue);
                        // Called directly, since WebViewClient callbacks already run on the UI
                        // thread, and the return skips the token fetch for this URL.
                        this.owner.delegate.yaadPaySaveFailedWithError(lErrorMessage);
                        return;
                    }
                }
                else if (lPart.contains("L4digit")) {
                    this.owner.cardSuffix = lPart.split("=")[1];
                }
                else if (lPart.contains("Brand")) {
                    String lCardBrandStr = lPart.split("=")[1];
                    this.owner.cardType = this.owner.cardBrandFor(lCardBrandStr);
                }
                else if (lPart.contains("UserId")) {
                    this.owner.identificationNumber = lPart.split("=")[1];
                }
            }
        }

        // Both values are needed. Because cardSuffix keeps its last value, a later URL that
        // carries only an Id still triggers a fetch on the same dialog.
        if (!lTransactionID.isEmpty() && !this.owner.cardSuffix.isEmpty()) {
            new Thread(new TokenFetchTask(this, lTransactionID)).start();
        }
    }
}
