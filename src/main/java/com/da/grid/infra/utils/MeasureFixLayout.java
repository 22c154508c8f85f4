/*
 * FrameLayout that changes only how its height is measured, and only on one platform version.
 */
package com.da.grid.infra.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MeasureFixLayout extends FrameLayout{

  public MeasureFixLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MeasureFixLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public MeasureFixLayout(Context context) {
    super(context);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
    int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
    // Only on API 16 with an UNSPECIFIED height is the height capped at the spec's size, so
    // UNSPECIFIED 600 becomes AT_MOST 600. Every other case passes through unchanged.
    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN && modeHeight == MeasureSpec.UNSPECIFIED){
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
