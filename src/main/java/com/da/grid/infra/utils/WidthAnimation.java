/*
 * Grows or shrinks a view's layout-param width linearly, from its width when the animation is
 * built to a target width. On each frame it writes the new width into the params and requests
 * layout, so surrounding views reflow.
 */
package com.da.grid.infra.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation {

    private final View view;
    private final int targetWidth;
    private final int startWidth;

    public WidthAnimation(View view,int targetWidth,boolean fromLeft){
        this.view = view;
        this.targetWidth = targetWidth;
        startWidth = view.getLayoutParams().width;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Example: start 200, target 100 and interpolatedTime 0.5 give 200 + (-100) * 0.5 = 150.
        // The int cast truncates toward zero.
        int newWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
        view.getLayoutParams().width = newWidth;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
