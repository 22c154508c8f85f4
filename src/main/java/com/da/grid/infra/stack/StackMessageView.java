/*
 * Banner view used by MessageQueue. It inflates its layout into itself, sets the regular typeface
 * on its text and close button, and passes a tap on the close button to its MessageDelegate.
 * setText fills the text view of the inflated layout.
 */
package com.da.grid.infra.stack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellenia.grid.infra.IdRes;
import com.ellenia.grid.infra.LayoutRes;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.TextViewUtils;

public class StackMessageView extends LinearLayout implements View.OnClickListener {

    private MessageDelegate delegate;

    public void setDelegate(MessageDelegate dl) {
        this.delegate = dl;
    }

    public StackMessageView(Context context) {
        super(context);
        // Every constructor calls initView, so the child views exist before setText or setDelegate
        // is used.
        initView();
    }

    public StackMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StackMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setText(String t) {
        TextView tv = (TextView)findViewById(IdRes.widget_stackviewmessage_text);
        tv.setText(t);
    }

    private void initView() {
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(LayoutRes.widget_stackviewmessage, this);

        TextView closeBtn = (TextView)findViewById(IdRes.widget_stackviewmessage_closeBtn);
        closeBtn.setClickable(true);
        closeBtn.setOnClickListener(this);

        TextViewUtils.setTypefaceById(this, IdRes.widget_stackviewmessage_closeBtn, FontManager.getRegularTypeface());
        TextViewUtils.setTypefaceById(this, IdRes.widget_stackviewmessage_text, FontManager.getRegularTypeface());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.widget_stackviewmessage_closeBtn) {
            // The delegate must be set before the close button can be tapped; MessageQueue sets
            // itself as delegate right after creating the view.
            this.delegate.onDismissRequested();
        }
    }
}
