/*
 * Rewrites the editor options each time an input method connects. If an action is set, it becomes
 * exactly DONE, and the flag that suppresses the enter-key action is cleared, so the enter key
 * performs the action. The connection from the superclass is returned unchanged.
 */
package com.da.grid.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class NoFullscreenEditText extends EditText {

    public NoFullscreenEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoFullscreenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFullscreenEditText(Context context) {
        super(context);
    }



    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);

        // Only the action field is kept here. IME_ACTION_DONE is 6 and the test is a bit test
        // rather than equality, so NEXT (5) & 6 = 4 also passes and becomes DONE; only UNSPECIFIED
        // (0) and NONE (1) are left alone.
        int imeActions = outAttrs.imeOptions&EditorInfo.IME_MASK_ACTION;
        if ((imeActions&EditorInfo.IME_ACTION_DONE) != 0) {
            // XOR with the field's own bits clears exactly those action bits and leaves the flags
            // intact, so the OR that follows yields a pure DONE.
            outAttrs.imeOptions ^= imeActions;
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // Clearing this flag lets the enter key carry the action instead of inserting a newline.
        if ((outAttrs.imeOptions&EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        return connection;
    }

}
