package com.da.grid.infra.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose position can be animated as a fraction of its own size
 * using the setXFraction()/setYFraction() methods.
 */
public class SlidingRelativeLayout extends RelativeLayout {

  float xFraction;
  float yFraction;

  ViewTreeObserver.OnPreDrawListener preDrawListener = null;

  public SlidingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize();
  }

  public SlidingRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public SlidingRelativeLayout(Context context) {
    super(context);
    initialize();
  }

  /**
   * Translates this layout horizontally by the given fraction of its width. For example, 0.25
   * moves it by 1/4 of its width. If the layout has no height yet, the translation is applied
   * before the next draw.
   * 
   * @param fraction Fraction of the width to translate by.
   */
  public void setXFraction(float fraction) {
    // The fraction is stored first, so a deferred pre-draw listener applies the latest value
    // rather than the value from when it was added.
    this.xFraction = fraction;
    // A height of 0 is taken to mean the layout has no size yet, so a translation computed now
    // would be 0.
    if (getHeight() == 0) {
      // Only one listener is pending at a time. Later calls before the draw only update the stored
      // fraction.
      if (this.preDrawListener == null) {
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

          @Override
          public boolean onPreDraw() {
            // The listener unregisters itself, so it runs a single time.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
            // Re-applies both stored fractions now that the view has a size, as the one listener
            // serves setXFraction and setYFraction.
            setXFraction(xFraction);
            setYFraction(yFraction);
            // Returning true lets the pending draw go ahead.
            return true;
          }

        };
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
      }
    } else {
      // For example, a width of 400 and a fraction of 0.25 translate the layout by 100 px.
      setTranslationX((getWidth() * fraction));
    }
  }

  /**
   * Returns the fractional position of the X value.
   * 
   * @return x Fractional x.
   */
  public float getXFraction() {
    return this.xFraction;
  }

  /**
   * Translates this layout vertically by the given fraction of its height. For example, 0.25
   * moves it by 1/4 of its height. If the layout has no height yet, the translation is applied
   * before the next draw.
   * 
   * @param fraction Fraction of the height to translate by.
   */
  public void setYFraction(float fraction) {
    // Stored first for the same reason as xFraction. Note that this path shares the one
    // preDrawListener field with setXFraction.
    this.yFraction = fraction;
    if (getHeight() == 0) {
      if (this.preDrawListener == null) {
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

          @Override
          public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
            setXFraction(xFraction);
            setYFraction(yFraction);
            return true;
          }

        };
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
      }
    } else {
      // For example, a height of 800 and a fraction of -0.5 move the layout up by 400 px.
      setTranslationY((getHeight() * fraction));
    }
  }

  /**
   * Gets the Y fraction of this layout.
   * 
   * @return y Fractional y.
   */
  public float getYFraction() {
    return this.yFraction;
  }

  private void initialize() {
    // With splitting off, every pointer of a gesture goes to the child that received the first
    // touch.
    setMotionEventSplittingEnabled(false);
  }

}
