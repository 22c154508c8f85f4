/*
 * Handles Enter on the first-time popup's phone field. On key-down it posts a task that moves
 * focus to the email field and shows the soft keyboard, and it consumes the event. Every other key
 * event returns false and keeps its default handling.
 */
package com.da.grid.app.popup;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final FirstTimePopup owner;

    EnterKeyListener(FirstTimePopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            owner.emailField.post(new ShowKeyboardTask(this));
            return true;
        }
        return false;
    }
}
