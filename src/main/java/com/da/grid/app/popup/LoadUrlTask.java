/*
 * Runs on the UI thread: makes the payment WebView visible and loads the given URL. If loadUrl
 * throws, it posts ReportLoadFailedTask so the delegate is told through yaadPayLoadFailed.
 */
package com.da.grid.app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

class LoadUrlTask implements Runnable {
    final YaadPayDialog owner;
    final String url;

    LoadUrlTask(YaadPayDialog owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void run() {
        this.owner.webView.setVisibility(View.VISIBLE);

        try {
            this.owner.webView.loadUrl(this.url);
        }
        catch (Exception exception) {
            ((Activity) this.owner.context).runOnUiThread(new ReportLoadFailedTask(this));
        }
    }
}
