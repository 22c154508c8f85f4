/*
 * Callbacks that receive the sending StreetNumberPopup, for an entered street number or for a
 * cancellation.
 */
package com.da.grid.app.popup;

public interface StreetNumberPopupDelegate {
    void onStreetNumberFilled(StreetNumberPopup lSender, String aStreetNumber);
	void onStreetNumberPopupCancelled(StreetNumberPopup lSender);
}
