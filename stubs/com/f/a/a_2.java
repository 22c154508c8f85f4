// Stand-in for the obfuscated animation library's base animator (com.f.a.a_2), the object its
// listeners receive. Hands on to android.animation.Animator.
package com.f.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public abstract class a_2 {

    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** Adds a listener that hears start, end, cancel and repeat of this animator. */
    public void a(final b_2 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(a_2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(a_2.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(a_2.this);
            }
        });
    }

    /** Starts the animation on the calling thread's looper. */
    public void a() {
        animator.start();
    }
}
