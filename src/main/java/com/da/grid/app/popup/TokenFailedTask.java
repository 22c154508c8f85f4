/*
 * Tells the delegate, through yaadPayLoadFailed on the UI thread, that executing the token HTTP
 * request threw.
 */
package com.da.grid.app.popup;

class TokenFailedTask implements Runnable {
    final YaadPayDialog owner;

    TokenFailedTask(YaadPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.delegate.yaadPayLoadFailed();
    }
}
