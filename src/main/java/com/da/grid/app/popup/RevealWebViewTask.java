/*
 * Run on the UI thread when fetchToken starts. It fades the WebView out and swaps its spinner for
 * a new one, so progress shows while the request runs.
 */
package com.da.grid.app.popup;

import com.da.grid.infra.utils.ViewUtils;

class RevealWebViewTask implements Runnable {
    private final YaadPayDialog owner;

    RevealWebViewTask(YaadPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewUtils.fadeOut(this.owner.webView);
        ViewUtils.hideSpinner(this.owner.webView);
        ViewUtils.showSpinner(this.owner.webView, 1);
    }
}
