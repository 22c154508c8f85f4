package com.da.grid.app.widget;

import android.os.Handler;
import android.os.Message;

class SpinnerHandler extends Handler {

    final SpinnerView spinner;

    SpinnerHandler(SpinnerView spinner) {
        this.spinner = spinner;
    }

    /**
     * Redraws on every message. While running it advances and re-posts itself, so one message
     * drives the whole loop.
     */
    @Override
    public void handleMessage(Message m) {
        /* invalidate the view frequently */
        spinner.invalidate();
        /* view.invalidate() will redraw the picture, but it does not update the angles... */
        if (spinner.running) {
            spinner.angle += spinner.angleStep;
            // Wraps to 0 once the angle passes 360.
            if (spinner.angle>360) spinner.angle = 0;
            spinner.handler.sendEmptyMessageDelayed(0, spinner.frameDelayMs);
        }
    }
}
