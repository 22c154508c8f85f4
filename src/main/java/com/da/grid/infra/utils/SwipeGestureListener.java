/*
 * Reports a fling to the owner as a left or right swipe when it is mostly horizontal, longer than
 * 100 px and faster than 100 px/s.
 */
package com.da.grid.infra.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
  private static final int SWIPE_MIN_DISTANCE = 100;
  private static final int SWIPE_MIN_VELOCITY = 100;

  final SwipeTouchListener owner;

  SwipeGestureListener(SwipeTouchListener owner) {
      this.owner = owner;
  }

  @Override
  public boolean onDown(MotionEvent e) {
      // Claiming the down event makes onTouch return true, so the view keeps getting the move and
      // up events that a fling needs.
      return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      boolean result = false;
      float diffY = e2.getY() - e1.getY();
      float diffX = e2.getX() - e1.getX();
      // A fling 150 px right and 40 px down at 500 px/s calls onSwipeRight; a mostly vertical
      // fling returns false.
      if (Math.abs(diffX) > Math.abs(diffY)) {
          if (Math.abs(diffX) > SWIPE_MIN_DISTANCE
                  && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
              if (diffX > 0) {
                  owner.onSwipeRight();
              } else {
                  owner.onSwipeLeft();
              }
              result = true;
          }
      }
      return result;
  }
}
