/*
 * Forwards a URL load failure caught by LoadUrlTask to the dialog's delegate, through the owning
 * task.
 */
package com.da.grid.app.popup;

class ReportLoadFailedTask implements Runnable {
    private final LoadUrlTask owner;

    ReportLoadFailedTask(LoadUrlTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.delegate.yaadPayLoadFailed();
    }
}
