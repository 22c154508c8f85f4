/*
 * Base view for popups shown by StackController.showPopupAt, which sets stackController, calls
 * onShown after the fade-in and onHide before the fade-out; context holds the constructor's
 * context for subclasses.
 */
package com.da.grid.infra.stack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class StackPopupView extends RelativeLayout {
    public StackController stackController;

    protected void onShown() {

    }
    protected void onHide() {

    }

    public Context context;

    public StackPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public StackPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StackPopupView(Context context) {
        super(context);
        this.context = context;
    }
}
