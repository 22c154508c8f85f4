/*
 * A full-area panel that shows a message and, once enableMarket has been called, opens this app's
 * own store listing when tapped. setup runs in every constructor, so the click listener and the
 * disabled flag are set before inflation. The listing is addressed by the context's package name,
 * first as a market: URI and then as a web URL.
 */
package com.da.grid.common.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.infra.utils.FontManager;

public class BootView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Gate for the store link. It starts false in setup and only enableMarket sets it.
	 */
	private Boolean marketEnabled;

	public BootView(Context context) {
		super(context);
		setup();
	}

	public BootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public BootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	public void setMessage(String message) {
		TextView view = (TextView) findViewById(R.id.bootview_message);
		// The message view is looked up again on each call, so the font is applied each time with
		// it.
		view.setTypeface(FontManager.getRegularTypeface());
		view.setText(message);
	}

	public void enableMarket() {
		marketEnabled = true;
	}

	private void setup() {
		marketEnabled = false;
		setOnClickListener(this);

	}

	public void onClick(View v) {
		// Taps made before enableMarket are ignored.
		if (!marketEnabled) {
			return;
		}

		final String appPackageName = getContext().getPackageName();
		try {

			getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			// Used when no installed app handles the market: scheme; an exception from this second
			// start is not caught.
			getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ appPackageName)));
		}

	}
}
