/*
 * Empty click handler, set on the popup root so that taps there stop at the popup.
 */
package com.da.grid.app.popup;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    private final FirstTimePopup owner;

    NoOpClickListener(FirstTimePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
