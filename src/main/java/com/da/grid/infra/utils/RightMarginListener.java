package com.da.grid.infra.utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.f.a.ac;
import com.f.a.ae;

/**
 * The view must have RelativeLayout.LayoutParams, and u() must yield an Integer.
 */
final class RightMarginListener implements ae {
    final View view;

    RightMarginListener(View view) {
        this.view = view;
    }

    @Override
    public void a(ac animator) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Only the right margin is kept; left, top and bottom are reset to 0.
        lp.setMargins(0, 0, (Integer) animator.u(), 0);
        // Reassigning the params makes the new margin apply on the next layout.
        view.setLayoutParams(lp);

    }
}
