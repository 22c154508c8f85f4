/*
 * Grows or shrinks a view's layout-param height linearly, from its height when the animation is
 * built to a target height. On each frame it writes the new height into the params and requests
 * layout, so surrounding views reflow.
 */
package com.da.grid.infra.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {

    private final View view;
    private final int targetHeight;
    private final int startHeight;

    public HeightAnimation(View view,int targetHeight,boolean fromTop){
        this.view = view;
        this.targetHeight = targetHeight;
        startHeight = view.getLayoutParams().height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Example: start 100, target 300 and interpolatedTime 0.25 give 100 + 200 * 0.25 = 150.
        // The int cast truncates toward zero.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.getLayoutParams().height = newHeight;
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
