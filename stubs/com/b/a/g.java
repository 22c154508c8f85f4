// Stand-in for the obfuscated layout library's layout view (com.b.a.g) that MeasureFixLayout
// extends: a plain FrameLayout.
package com.b.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class g extends FrameLayout {

    public g(Context context) {
        super(context);
    }

    public g(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public g(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
