package com.da.grid.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.grid.app.R;

/**
 * A drawn busy indicator: an open ring in the app colour that turns while the view is attached.
 * SpinnerHandler advances angle by angleStep every frameDelayMs and redraws.
 */
public class SpinnerView extends View {

    /**
     * True from attach to detach; SpinnerHandler stops re-posting once it is false.
     */
    boolean running = false;
    /**
     * Start of the arc in degrees, 0 to 360.
     */
    float angle = 0;
    float angleStep = 10;
    long frameDelayMs = 30;
    final Handler handler = new SpinnerHandler(this);

    /**
     * Length of the drawn arc; the rest of the ring stays open.
     */
    private static final float SWEEP = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpinnerView(Context context) {
        super(context);
        init();
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color._TGCOLOR));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!running) {
            running = true;
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ring fits the smaller side, centred, with the stroke a tenth of that side.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(size / 10f, 1f);
        paint.setStrokeWidth(stroke);

        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawArc(oval, angle, SWEEP, false, paint);
    }
}
