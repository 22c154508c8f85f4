/*
 * Static helpers that fade, slide, resize, scale and recolour views, show one progress spinner
 * inside a view's parent, and toggle interaction on the current activity. The static context must
 * hold the current activity before showSpinner, showLoading, hideLoading or getScreenWidth run.
 * The margin, size and colour animations pass each frame to this package's listener and Animation
 * classes, which write the view's layout params or background.
 */
package com.da.grid.infra.utils;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ellenia.grid.infra.BaseActivity;
import com.ellenia.grid.infra.DrawableRes;

import java.util.Random;

public class ViewUtils {


    /**
     * Duration in milliseconds for the translate, margin, size and scale animations and the
     * default colour animation. Fades use 300 ms instead.
     */
    public static final int ANIMATION_DURATION = 600;
    /**
     * showSpinner and hideSpinner both search the parent for this id, so any other view that
     * carries it is treated as the spinner.
     */
    public static final int SPINNER_ID = 100099;
    public static Context context;


    public static void fadeIn(View v) {
        fadeIn(v, null);

    }

    public static void fadeOut(View view) {
        fadeOut(view, null);
    }


    public static void fadeIn(View v, Animator.AnimatorListener listener) {
        // When alpha is already 1, nothing runs and the listener is never called. Otherwise the
        // fade always restarts at alpha 0, so a half-visible view first jumps to transparent.
        if (v.getAlpha() != 1) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", new float[]{0f, 1f});
            animator.setDuration(300);

            if (listener != null) {
                animator.addListener(listener);
            }
            animator.start();

        }
    }

    public static void fadeOut(final View v, final Animator.AnimatorListener listener) {
        // Mirrors fadeIn: when alpha is already 0, nothing runs and the listener is not called.
        // Otherwise alpha restarts from 1.
        if (v.getAlpha() != 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", new float[]{1f, 0f});
            animator.setDuration(300);

            if (listener != null) {
                animator.addListener(listener);
            }
            animator.start();
        }
    }

    public static void showSpinner(View v) {
        showSpinner(v, 1);
    }

    /**
     * Adds at most one spinner per parent. If the parent, or any view under it, already has
     * SPINNER_ID, nothing is added. A view with no parent gets no spinner.
     */
    public static void showSpinner(View v, float scale) {
        Log.d("ViewUtils", "showSpinner");
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            View prevSpinner = parent.findViewById(SPINNER_ID);
            if (prevSpinner == null) {
                ProgressBar spinner = new ProgressBar(context);
                spinner.setIndeterminate(true);
                spinner.setIndeterminateDrawable(context.getResources().getDrawable(DrawableRes.progress_bar));

                if (v.getId() == View.NO_ID) {

                    v.setId(new Random().nextInt());
                }

                spinner.setScaleX(scale);
                spinner.setScaleY(scale);
                spinner.setPadding(0, 10, 0, 0);
                // The spinner is 100 by 100 pixels and is centred only when the parent is a
                // RelativeLayout. The scale then grows or shrinks it around its own centre.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 100);

                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                spinner.setId(SPINNER_ID);

                parent.addView(spinner, lp);

            }
        }
    }

    public static void hideSpinner(final View v) {
        Log.d("ViewUtils", "removeSpinner");
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                View spinner = parent.findViewById(SPINNER_ID);

                // The spinner is removed through its own parent, because findViewById can return a
                // descendant that is not a direct child of parent.
                if (spinner != null) {
                    ((ViewGroup) spinner.getParent()).removeView(spinner);
                }
            }
        }
    }

    /**
     * x and y are end offsets in pixels from the view's laid-out position. The view's params must
     * be RelativeLayout.LayoutParams.
     */
    public static void animateTranslation(View v, int x, int y, final Animation.AnimationListener listener) {
        int startX = x == 0 ? 0 : v.getLeft();
        // Example: y = 50, top = 120 and topMargin = 20 give startY = 100. With y = 0 the start is
        // -topMargin, so the slide begins that far above the view.
        int startY = (y == 0 ? 0 : v.getTop()) - ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin;
        TranslateAnimation slide = new TranslateAnimation(startX, x, startY, y);
        slide.setDuration(ANIMATION_DURATION);
        if (listener != null) {
            slide.setAnimationListener(listener);
        }
        v.startAnimation(slide);
    }

    public static void animateRightMargin(View v, int margin) {
        // A single value is the animation's end value. Each frame goes to RightMarginListener,
        // which also sets the other margins to zero.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{margin});
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new RightMarginListener(v));
        animator.start();
    }

    /**
     * Works like animateRightMargin, but each frame goes to TopMarginListener.
     */
    public static void animateTopMargin(View v, int margin) {
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{margin});
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new TopMarginListener(v));
        animator.start();
    }

    /**
     * Returns the declared layout width, which is a pixel count only when the layout gave an exact
     * size. MATCH_PARENT and WRAP_CONTENT come back as their negative constants.
     */
    public static int getWidth(View v) {
        return v.getLayoutParams().width;
    }

    public static int getHeight(View v) {
        return v.getLayoutParams().height;
    }

    public static void setWidth(View v, int width) {
        v.getLayoutParams().width = width;
    }

    public static void setHeight(View v, int height) {
        v.getLayoutParams().height = height;
    }

    /**
     * These setters change the existing params in place and request no layout, so a new margin
     * shows on the next layout pass. The params must be MarginLayoutParams.
     */
    public static void setLeftMargin(View v, int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.setMargins(margin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
    }

    public static void setRightMargin(View v, int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin, margin, lp.bottomMargin);
    }

    public static void setTopMargin(View v, int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.setMargins(lp.leftMargin, margin, lp.rightMargin, lp.bottomMargin);

    }

    public static void setBottomMargin(View v, int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, margin);

    }

    public static void animateWidth(View v, int pixels, Animation.AnimationListener listener) {
        // The target is the current declared width plus pixels. For example, width 200 and pixels
        // -50 give 150.
        WidthAnimation animation = new WidthAnimation(v, getWidth(v) + pixels, pixels > 0);
        animation.setDuration(ANIMATION_DURATION);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        v.startAnimation(animation);
    }


    /**
     * Works like animateWidth for height: height 80 and pixels 40 animate to 120.
     */
    public static void animateHeight(View v, final int pixels, Animation.AnimationListener listener) {
        HeightAnimation animation = new HeightAnimation(v, getHeight(v) + pixels, pixels > 0);
        animation.setDuration(ANIMATION_DURATION);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        v.startAnimation(animation);
    }

    public static void scaleView(View v, float startScale, float endScale, Animation.AnimationListener listener) {
        Animation anim = new ScaleAnimation(
                startScale, endScale, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        if (listener != null) {
            anim.setAnimationListener(listener);
        }

        anim.setDuration(ANIMATION_DURATION);
        v.startAnimation(anim);
    }

    public static void animateBackgroundColor(View v, int startColor, int endColor) {
        animateBackgroundColor(v, startColor, endColor, ANIMATION_DURATION);
    }

    public static void animateBackgroundColor(View v, int startColor, int endColor, int duration) {
        // ArgbEvaluator blends each colour channel separately, and BackgroundColorListener sets
        // each blended Integer as the background.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{startColor, endColor});
        animator.setDuration(duration);
        animator.addUpdateListener(new BackgroundColorListener(v));
        animator.start();
    }


    /**
     * context must be a BaseActivity; each call is cast and passed on to it.
     */
    public static void showLoading() {
        ((BaseActivity) context).beginIgnoringInteractions();
    }

    public static void hideLoading() {
        ((BaseActivity) context).endIgnoringInteractions();
    }

    public static int getScreenWidth() {
        // Needs context to be an Activity. Returns the width in pixels that Display.getSize
        // reports for the default display.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }


}
