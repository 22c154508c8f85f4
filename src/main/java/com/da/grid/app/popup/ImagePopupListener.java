/*
 * Callbacks ImagePopup raises when its close or delete control is tapped.
 */
package com.da.grid.app.popup;

public interface ImagePopupListener {

    void onImageCloseTapped();

    void onImageDeleteTapped();
}
