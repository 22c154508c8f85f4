// Stand-in for the obfuscated animation library's property animator (com.f.a.u). Hands on to
// android.animation.ObjectAnimator.
package com.f.a;

import android.animation.ObjectAnimator;

public class u extends ac {

    u(ObjectAnimator animator) {
        super(animator);
    }

    /** Animates the named float property of target (e.g. "alpha", "translationX"); a single value is the end value. */
    public static u a(Object target, String propertyName, float... values) {
        return new u(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /** Sets the duration in ms. */
    public u a_(long duration) {
        valueAnimator.setDuration(duration);
        return this;
    }
}
