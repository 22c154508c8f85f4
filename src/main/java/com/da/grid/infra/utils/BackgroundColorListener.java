package com.da.grid.infra.utils;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;

/**
 * getAnimatedValue() must yield an Integer colour, which becomes the view's background.
 */
final class BackgroundColorListener implements AnimatorUpdateListener {
    final View view;

    BackgroundColorListener(View view) {
        this.view = view;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.setBackgroundColor((Integer) animator.getAnimatedValue());
    }
}
