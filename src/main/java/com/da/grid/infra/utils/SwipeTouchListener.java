/*
 * Touch listener that reports horizontal swipes to the onSwipeRight and onSwipeLeft hooks, which
 * do nothing unless overridden.
 */
package com.da.grid.infra.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
  protected final GestureDetector gestureDetector;

  public void onSwipeRight() {}

  public void onSwipeLeft() {  }

  public SwipeTouchListener(Context context){
    this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
  }
  
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
      // The view still gets the event first, keeping its own touch handling, but the listener
      // returns the detector's result.
      v.onTouchEvent(event);
        return this.gestureDetector.onTouchEvent(event);
  }
}
