// Stand-in for the obfuscated animation library's animator listener (com.f.a.b_2).
package com.f.a;

public interface b_2 {

    void onAnimationStart(a_2 animation);

    void onAnimationEnd(a_2 animation);

    void onAnimationCancel(a_2 animation);

    void onAnimationRepeat(a_2 animation);
}
