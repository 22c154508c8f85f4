package com.da.grid.infra.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A {@link TextView} that scales the font to avoid overflowing.
 */
public class AutoResizeTextView extends TextView {

  private Handler handler = new Handler();

  private Runnable relayoutRunnable = new AutoResizeTextViewRelayout(this);

  public AutoResizeTextView(Context context) {
    super(context);
  }

  public AutoResizeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Each pass that finds overflow shrinks the text by 1 px and posts a relayout, so the size steps
   * down over several passes until the text fits.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    float targetWidth = this.getWidth();
    float targetHeight = this.getHeight();
    // Before the first layout, width and height are 0, so there is nothing to fit the text to yet.
    if (targetWidth < 1 || targetHeight < 1) {
      return;
    }
    CharSequence text = this.getText();
    TextPaint paint = this.getPaint();
    int lineCount = 0;
    int linePos = 0;
    // Counts how many chunks of at most targetWidth the text breaks into.
    while (linePos < text.length()) {
      int breakPos = paint.breakText(text, linePos, text.length(), true /* forwards */, targetWidth,
          null /* measuredWidth */);
      // A glyph wider than the view still takes a line of its own, as in the laid-out text.
      linePos += Math.max(breakPos, 1);
      lineCount++;
    }
    // The line height already holds the spacing between lines.
    float textHeight = lineCount * this.getLineHeight();
    if (textHeight > targetHeight) {
      this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() - 1);
      // The relayout is posted so that it runs after this measure pass has finished.
      this.handler.post(this.relayoutRunnable);
    }
  }

}
