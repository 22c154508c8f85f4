/*
 * Tells the owning payment popup's stack controller to hide the popup whenever its AlertDialog is
 * dismissed, however the dismissal happened.
 */
package com.da.grid.app.popup;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    private final YaadPayDialog owner;

    DismissListener(YaadPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.stackController.hidePopup();
    }
}
