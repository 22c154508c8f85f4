/*
 * On touch down and on touch up, gives the touched view focus if it lacks it. Returning false
 * leaves the event to the WebView's own handling.
 */
package com.da.grid.app.popup;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
    final YaadPayDialog owner;

    WebViewTouchListener(YaadPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }

        return false;
    }
}
