package com.da.grid.infra.utils;

import android.view.View;

import com.f.a.ac;
import com.f.a.ae;

/**
 * u() must yield an Integer colour, which becomes the view's background.
 */
final class BackgroundColorListener implements ae {
    final View view;

    BackgroundColorListener(View view) {
        this.view = view;
    }


    @Override
    public void a(ac animator) {
        view.setBackgroundColor((Integer) animator.u());
    }
}
