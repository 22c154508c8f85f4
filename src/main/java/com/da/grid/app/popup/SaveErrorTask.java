/*
 * Delivers the CCode error message that fetchToken built to the delegate's
 * yaadPaySaveFailedWithError on the UI thread.
 */
package com.da.grid.app.popup;

class SaveErrorTask implements Runnable {
    final YaadPayDialog owner;
    final String errorMessage;

    SaveErrorTask(YaadPayDialog owner, String errorMessage) {
        this.owner = owner;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        this.owner.delegate.yaadPaySaveFailedWithError(this.errorMessage);
    }
}
