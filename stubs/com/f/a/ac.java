// Stand-in for the obfuscated animation library's value animator (com.f.a.ac). Hands on to
// android.animation.ValueAnimator.
package com.f.a;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

public class ac extends a_2 {

    final ValueAnimator valueAnimator;

    ac(ValueAnimator valueAnimator) {
        super(valueAnimator);
        this.valueAnimator = valueAnimator;
    }

    /** An animator over int values; a single value is the end value. */
    public static ac b(int... values) {
        return new ac(ValueAnimator.ofInt(values));
    }

    /** An animator over object values computed by the given evaluator (e.g. {@link k}). */
    public static ac a(TypeEvaluator<?> evaluator, Object... values) {
        return new ac(ValueAnimator.ofObject(evaluator, values));
    }

    /** Sets the duration in ms. */
    public ac d(long duration) {
        valueAnimator.setDuration(duration);
        return this;
    }

    /** Adds a listener called on every frame with this animator. */
    public void a(final ae listener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(ac.this);
            }
        });
    }

    /** The current animated value. */
    public Object u() {
        return valueAnimator.getAnimatedValue();
    }
}
