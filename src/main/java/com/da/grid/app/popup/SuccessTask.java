/*
 * Passes the token result map that fetchToken built to the delegate's yaadPaySuccess on the UI
 * thread; the same map instance is handed over.
 */
package com.da.grid.app.popup;

import java.util.HashMap;

class SuccessTask implements Runnable {
    final YaadPayDialog owner;
    final HashMap result;

    SuccessTask(YaadPayDialog owner, HashMap lResultMap) {
        this.owner = owner;
        this.result = lResultMap;
    }

    @Override
    public void run() {
        this.owner.delegate.yaadPaySuccess(this.result);
    }
}
