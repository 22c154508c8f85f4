/*
 * Posted by YaadPayDialog.show to rerun loadPayPage from the WebView's message queue.
 */
package com.da.grid.app.popup;

class ReloadPayPageTask implements Runnable {
    final YaadPayDialog owner;

    ReloadPayPageTask(YaadPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadPayPage();
    }
}
