/*
 * On each animator frame, sets the view's right margin to the animated value and sets the left,
 * top and bottom margins to zero. It then reassigns the params so the view is laid out again.
 */
package com.da.grid.infra.utils;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The view must have RelativeLayout.LayoutParams, and getAnimatedValue() must yield an Integer.
 */
final class RightMarginListener implements AnimatorUpdateListener {
    final View view;

    RightMarginListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(0, 0, (Integer) animator.getAnimatedValue(), 0);
        view.setLayoutParams(lp);

    }
}
