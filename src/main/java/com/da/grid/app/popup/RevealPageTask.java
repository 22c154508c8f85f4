/*
 * After any page start except the first, resets the WebView's spinner by hiding it and showing a
 * new one.
 */
package com.da.grid.app.popup;

import com.da.grid.infra.utils.ViewUtils;

class RevealPageTask implements Runnable {
    private final YaadPayWebClient owner;

    RevealPageTask(YaadPayWebClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewUtils.hideSpinner(this.owner.owner.webView);
        ViewUtils.showSpinner(this.owner.owner.webView, 1);
    }
}
