// Stand-in for the obfuscated animation library's ARGB colour evaluator (com.f.a.k). Hands on to
// android.animation.ArgbEvaluator.
package com.f.a;

import android.animation.ArgbEvaluator;

public class k extends ArgbEvaluator {
}
