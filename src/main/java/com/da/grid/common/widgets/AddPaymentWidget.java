/*
 * Forwards taps on the image child or the text child to the CreditCardAddListener's addCreditCard.
 * The children come from the inflated XML, so the click wiring and the text font are applied in
 * onFinishInflate. setDelegate must be called before the first tap.
 */
package com.da.grid.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.app.payment.CreditCardAddListener;
import com.da.grid.infra.utils.FontManager;

public class AddPaymentWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Receives addCreditCard on every tap of either child.
     */
    private CreditCardAddListener delegate;

    public void setDelegate(CreditCardAddListener delegate) {
        this.delegate = delegate;
    }

    private TextView textView;

    public AddPaymentWidget(Context context) {
        super(context);
    }

    public AddPaymentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPaymentWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {

        initViews();
    }

    private void initViews() {
        View imageView = findViewById(R.id.widget_addpayment_image);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }

        View textView = findViewById(R.id.widget_addpayment_text);
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        this.textView = (TextView) findViewById(R.id.widget_addpayment_text);
        // The layout must contain widget_addpayment_text, because the cast result is styled
        // directly here.
        this.textView.setTypeface(FontManager.getRegularTypeface());
    }

    @Override
    public void onClick(View v) {
        // v is not inspected, so the image and the text trigger the same action.
        delegate.addCreditCard();
    }

}
