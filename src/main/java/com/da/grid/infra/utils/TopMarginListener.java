package com.da.grid.infra.utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.f.a.ac;
import com.f.a.ae;

/**
 * The view must have RelativeLayout.LayoutParams, and u() must yield an Integer.
 */
final class TopMarginListener implements ae {
    final View view;

    TopMarginListener(View view) {
        this.view = view;
    }

    @Override
    public void a(ac animator) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Only the top margin is kept; left, right and bottom are reset to 0.
        lp.setMargins(0, (Integer) animator.u(), 0, 0);
        // Reassigning the params makes the new margin apply on the next layout.
        view.setLayoutParams(lp);

    }
}
