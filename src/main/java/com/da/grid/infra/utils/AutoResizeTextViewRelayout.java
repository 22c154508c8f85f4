/*
 * Requests a new layout so that the view measures again after its text shrinks.
 */
package com.da.grid.infra.utils;

class AutoResizeTextViewRelayout implements Runnable {

    final AutoResizeTextView view;

    AutoResizeTextViewRelayout(AutoResizeTextView view) {
        this.view = view;
    }

    @Override public void run() {
        this.view.requestLayout();
    }
}
