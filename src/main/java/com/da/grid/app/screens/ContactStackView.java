/*
 * Contact screen: styles its labels and wires the phone number, the phone icon and the send button
 * to one click handler. Tapping either phone view opens the dialer with the support number filled
 * in. The send button checks the note field, then mails its text, together with the user's phone
 * and full name, to support on a new background thread. Results come back to the UI thread, where
 * the spinner on the note field is hidden. Then either an error alert is shown, or a confirmation
 * dialog followed by a broadcast asking for the home screen.
 */
package com.da.grid.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.infra.stack.StackFragment;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.ViewUtils;

public class ContactStackView extends StackFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base StackFragment inflates fragment_contact; each lookup below expects that layout
		// to hold the id, otherwise the view is null and the next call throws.
		View mainView = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_contact);

		TextView callusTextView = (TextView) mainView.findViewById(R.id.contact_header);
		callusTextView.setTypeface(FontManager.getLightTypeface());
		callusTextView.setTextSize(40.0f);
		
		// The same variable is reused for the remaining labels; only the header gets the fixed
		// size of 40.
		callusTextView = (TextView) mainView.findViewById(R.id.contact_callus);
		callusTextView.setTypeface(FontManager.getLightTypeface());
		
		callusTextView = (TextView) mainView.findViewById(R.id.contact_comments);
		callusTextView.setTypeface(FontManager.getRegularTypeface());
		
		callusTextView = (TextView) mainView.findViewById(R.id.contact_note);
		callusTextView.setTypeface(FontManager.getRegularTypeface());
		
		TextView phoneTextView = (TextView) mainView.findViewById(R.id.contact_phone);
		phoneTextView.setOnClickListener(this);
		
		ImageView imageView = (ImageView) mainView.findViewById(R.id.contact_phone_image);
		imageView.setOnClickListener(this);
		
		Button button = (Button) mainView.findViewById(R.id.contact_sendBtn);
		button.setTypeface(FontManager.getRegularTypeface());
		button.setOnClickListener(this);
		
		return mainView;
	}
	
	private void callSupport() {
		// ACTION_DIAL only fills in the dialer and leaves placing the call to the user.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:0555555555"));
		startActivity(callIntent);						
	}
	
	private void sendComment() {
		// Captured as final so the worker and both UI callbacks can reach the field.
		final EditText text = (EditText) getView().findViewById(R.id.contact_noteField);
		
		// Only an empty string is rejected; whitespace-only text passes and is sent.
		if (text.getText().toString().isEmpty()) {
			DialogUtils.showAlertDialog(getActivity().getString(R.string.DIC_ERROR_SAY_SOMETHING));
		}
		else {
			ViewUtils.showSpinner(text, 1.0f);
			
			// Sends the comment off the UI thread
			Runnable task = new Runnable() {
				@Override
				public void run() {
					try {
						String emailContent = "Phone: " + GridManager.getInstance().getPhone();
						emailContent += "\nName: " + GridManager.getInstance().getFullName();
						emailContent += "\nMessage: " + text.getText().toString();
						GridManager.getInstance().sendEmailToSupport("Hey, Android user sent feedback", emailContent);
					
					} catch (Exception e) {
						// If the fragment was detached while sending, getActivity() is null and no
						// result is shown.
						if (getActivity() == null) return;
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ViewUtils.hideSpinner(text);
								DialogUtils.showAlertDialog(getActivity().getString(R.string.DIC_ERROR_TRY_AGAIN));
							}
						});	
						// Keeps the success path below from running after a failure.
						return;
					}
					
					if (getActivity() == null) return;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ViewUtils.hideSpinner(text);		
							
							DialogUtils.showInfoDialog(getActivity().getString(R.string.DIC_HI),
									getActivity().getString(R.string.DIC_GOT_IT));
							
							// The home request carries no data, so the bundle is null.
							BroadcastHub.getInstance().notifyListeners(
									"HOME_REQUESTED_NOTIFICATION", null);
						}
					});
				}};
			
		    // A plain thread runs the task, so onClick returns at once.
		    Thread thread = new Thread(task);
		    thread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The phone text and the phone image share one action through case fall-through.
			case R.id.contact_phone:
			case R.id.contact_phone_image:
				callSupport();				
				break;
			case R.id.contact_sendBtn:
				sendComment();
				break;
			default:
				break;
		}
	}
}
