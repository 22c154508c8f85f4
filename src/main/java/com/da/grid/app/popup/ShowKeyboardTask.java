/*
 * Posted by EnterKeyListener. It focuses the first-time popup's email field as a touch would, then
 * asks the input method manager to show the soft keyboard for that field, with flags 0, meaning no
 * extra options.
 */
package com.da.grid.app.popup;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    private final EnterKeyListener owner;

    ShowKeyboardTask(EnterKeyListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.emailField.requestFocusFromTouch();
        InputMethodManager lManager = (InputMethodManager) owner.owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.showSoftInput(owner.owner.emailField, 0);
    }
}
