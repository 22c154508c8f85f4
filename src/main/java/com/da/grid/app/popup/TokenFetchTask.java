/*
 * Runs fetchToken for one transaction id. YaadPayWebClient starts it on a new Thread, so the
 * blocking HTTP call stays off the UI thread.
 */
package com.da.grid.app.popup;

class TokenFetchTask implements Runnable {
    final YaadPayWebClient owner;
    final String transactionId;

    TokenFetchTask(YaadPayWebClient owner, String lTransactionID) {
        this.owner = owner;
        this.transactionId = lTransactionID;
    }

    @Override
    public void run() {
        this.owner.owner.fetchToken(this.transactionId);
    }
}
