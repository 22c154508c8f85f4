/*
 * Tells the dialog's delegate the load failed when fetchToken cannot read the token response body.
 */
package com.da.grid.app.popup;

class ResponseFailedTask implements Runnable {
    final YaadPayDialog owner;

    ResponseFailedTask(YaadPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.delegate.yaadPayLoadFailed();
    }
}
