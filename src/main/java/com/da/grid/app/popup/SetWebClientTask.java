/*
 * Posted when the popup is shown. It installs a new YaadPayWebClient on the WebView and then loads
 * the payment page, so page events are tracked from the first load on.
 */
package com.da.grid.app.popup;

class SetWebClientTask implements Runnable {
    final YaadPayDialog owner;

    SetWebClientTask(YaadPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        YaadPayWebClient client = new YaadPayWebClient(this.owner);
        this.owner.webView.setWebViewClient(client);

        this.owner.loadPayPage();
    }
}
