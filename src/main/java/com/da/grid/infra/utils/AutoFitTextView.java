/*
 * A TextView whose font size is set so that the text, measured as one line, fits the view's width
 * without padding. Each measure pass, text change and width change runs a binary search over sizes
 * with a private Paint copy, then applies the winning size in pixels.
 */
package com.da.grid.infra.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class AutoFitTextView  extends TextView {
  
  /**
   * Scratch copy of the view's paint, so trial sizes never alter the paint that draws the text.
   */
  private Paint paint;
  public AutoFitTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
 }

  public AutoFitTextView(Context context) {
   super(context);
   initPaint();
  }
    
  private void initPaint() {
    paint = new Paint();
    paint.set(this.getPaint());
  }
    
  // Binary search for the largest text size that fits the available width
  private void resizeText (String text,int width){
    // Also covers calls made before layout, such as from the TextView constructor, where the width
    // is 0 and paint is still null.
    if(width>0){
          int availableWidth = width - getPaddingLeft() - getPaddingRight();
          float size_min = 2;
          float size_max = 100;

          paint.set(this.getPaint());

          // The 98 px range drops under 0.5 px after 8 trials. With empty text every trial fits,
          // so the size ends near 99.6 px; if even 2 px is too wide, it stays at 2.
          while (size_max - size_min > 0.5f)
          {
             float size = (size_max + size_min) /2;
             paint.setTextSize(size);
             float currentWidth = paint.measureText(text);

             if (currentWidth >= availableWidth)
             {
                size_max = size;
             }
             else
             {
                size_min = size;
             }
          }

          this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_min);
     }
   }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
     super.onMeasure(widthMeasureSpec, heightMeasureSpec);
     
     int width = View.MeasureSpec.getSize(widthMeasureSpec);
     int height = getMeasuredHeight();
     
     resizeText(getText().toString(), width);

     setMeasuredDimension(width, height);
   }

  @Override
  protected void onTextChanged(final CharSequence text, final int start,
     final int before, final int after) {
    resizeText(text.toString(), getWidth());
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (w != oldw){
      resizeText(getText().toString(), w);
    }
  }

}
