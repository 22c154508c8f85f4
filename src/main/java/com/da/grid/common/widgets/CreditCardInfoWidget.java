/*
 * Shows the stored card's suffix and a card-type image, with a close label and a close button.
 * Both of those ask for confirmation before calling the CreditCardRemoveListener's removeCardInfo.
 * Card data comes from the GridManager singleton and is read again on each refreshCardInfo call,
 * so callers can run it again after the stored card changes. The refresh is skipped in the layout
 * editor.
 */
package com.da.grid.common.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.app.payment.CreditCardRemoveListener;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.utils.FontManager;

public class CreditCardInfoWidget extends LinearLayout implements
		View.OnClickListener {
	CreditCardRemoveListener delegate;

	public void setDelegate(CreditCardRemoveListener delegate) {
		this.delegate = delegate;
	}

	public CreditCardInfoWidget(Context context) {
		super(context);
	}

	public CreditCardInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CreditCardInfoWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		// isInEditMode is true in the layout preview, and there GridManager is not read.
		if (!isInEditMode()) {
			refreshCardInfo();
		}
	}

	/**
	 * Each child is found by id and cast directly, so the inflated layout must contain all of
	 * them, including popup_paymentrequest_upperLabel. Calling this again replaces the click
	 * listeners rather than adding new ones.
	 */
	public void refreshCardInfo() {
		TextView cardSuffix = (TextView) findViewById(R.id.widget_creditcardinfo_cardsuffix);
		cardSuffix.setTypeface(FontManager.getRegularTypeface());
		cardSuffix.setText(GridManager.getInstance().getCardSuffix());
		TextView closeLabelTextView = (TextView) findViewById(R.id.widget_creditcardinfo_closeLabel);
		closeLabelTextView.setOnClickListener(this);
		closeLabelTextView.setTypeface(FontManager.getRegularTypeface());
		TextView upperLabel = (TextView) findViewById(R.id.popup_paymentrequest_upperLabel);
		upperLabel.setTypeface(FontManager.getRegularTypeface());
		ImageView closeButton = (ImageView) findViewById(R.id.widget_creditcardinfo_closeButton);
		closeButton.setOnClickListener(this);
		closeButton.setClickable(true);

		ImageView imageView = (ImageView) findViewById(R.id.widget_creditcardinfo_image);
		String cardType = GridManager.getInstance().getCardType();
		// A missing card type falls back to the drawable named "visa".
		if (cardType == null) {
			cardType = "visa";
		}
		imageView.setImageDrawable(this.loadCardDrawable(cardType));
	}

	/**
	 * Resolves a drawable by name at run time. A name with no matching drawable in this package
	 * gives id 0 and falls back to R.drawable.visa.
	 */
	private Drawable loadCardDrawable(String drawableName) {
		String packageName = getContext().getPackageName();
		int resourceId = getContext().getResources().getIdentifier(
				drawableName, "drawable", packageName);
		if (resourceId == 0) {
			return getContext().getResources().getDrawable(R.drawable.visa);
		}
		return getContext().getResources().getDrawable(resourceId);
	}

	@Override
	public void onClick(View v) {
		// The close label and the close button both end up here. Removal happens only on the
		// positive button; cancel just dismisses the dialog.
		new AlertDialog.Builder(getContext())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(null)
				.setMessage(R.string.DIC_CONFIRM_MESSAGE)
				.setPositiveButton(R.string.DIC_CONFIRM,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// delegate must be set by the time the user confirms.
								delegate.removeCardInfo();
							}
						}).setNegativeButton(R.string.DIC_CANCEL, null)
				.show();
	}
}
