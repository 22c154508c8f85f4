/*
 * Delivery feedback screen: six checkbox options report to this fragment. Toggling any of them
 * mails that option's title, with the user's phone and full name, to support on a background
 * thread while a spinner and a loading indicator are shown. mSentFeedback is set only after a send
 * succeeds, and only on the UI thread. Once it is set, canChangeToState refuses every later
 * change, so one successful send locks all checkboxes. Both the back button and the bottom button
 * broadcast a main-screen reset followed by a home request.
 */
package com.da.grid.app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.common.widgets.CheckboxWidget;
import com.da.grid.common.widgets.CheckboxStateValidator;
import com.da.grid.infra.stack.StackFragment;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.ViewUtils;
import com.da.grid.infra.widgets.GridButton;
import com.da.grid.infra.widgets.GridButtonDelegate;

public class FeedbackStackView extends StackFragment implements CheckboxStateValidator, GridButtonDelegate {
	GridButton mButton;
	/**
	 * Boxed flag that starts false and becomes true after the first successful send.
	 */
	Boolean mSentFeedback = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_feedback);
		
		mButton = (GridButton)mainView.findViewById(R.id.feedback_newDeliveryBtn);
		mButton.setTypeface(FontManager.getRegularTypeface());
		mButton.setDelegate(this);
		mButton.hideArrow();
		mButton.setButtonEnabled(true);
		
		TextView textView = (TextView) mainView.findViewById(R.id.feedback_header);
		textView.setTypeface(FontManager.getRegularTypeface());
		
		textView = (TextView) mainView.findViewById(R.id.feedback_subtitle);
		textView.setTypeface(FontManager.getRegularTypeface());
		
		CheckboxWidget widget = (CheckboxWidget) mainView.findViewById(R.id.feedback_opt1);
		// Each option gets this fragment, which implements CheckboxStateValidator, as its
		// stateListener.
		widget.stateListener = this;
		
		widget = (CheckboxWidget) mainView.findViewById(R.id.feedback_opt2);
		widget.stateListener = this;
		
		widget = (CheckboxWidget) mainView.findViewById(R.id.feedback_opt3);
		widget.stateListener = this;
		
		widget = (CheckboxWidget) mainView.findViewById(R.id.feedback_opt4);
		widget.stateListener = this;
		
		widget = (CheckboxWidget) mainView.findViewById(R.id.feedback_opt5);
		widget.stateListener = this;
		
		widget = (CheckboxWidget) mainView.findViewById(R.id.feedback_opt6);
		widget.stateListener = this;
		
		return mainView;
	}
	
	@Override
	public boolean willHandleBackTapped() {
		BroadcastHub.getInstance().notifyListeners(
				"RESET_MAIN_SCREEN_NOTIFICATION", null);	
		BroadcastHub.getInstance().notifyListeners(
				"HOME_REQUESTED_NOTIFICATION", null);		
		return true;
	}
	
	@Override
	public void gridButtonTapped(GridButton button) {
		BroadcastHub.getInstance().notifyListeners(
				"RESET_MAIN_SCREEN_NOTIFICATION", null);	
		BroadcastHub.getInstance().notifyListeners(
				"HOME_REQUESTED_NOTIFICATION", null);		
	}

	/**
	 * Cancel taps are ignored.
	 */
	@Override
	public void gridButtonCancelTapped(GridButton button) {
		
	}

	@Override
	public Boolean canChangeToState(Boolean newState) {
		// The requested state is ignored: any change is allowed before a successful send and none
		// afterwards, whether checking or unchecking.
		return !mSentFeedback;
	}

	@Override
	public void changedStateTo(final CheckboxWidget widget, Boolean state) {
		ViewUtils.showSpinner(getView());
		ViewUtils.showLoading();
		
		// Sends the chosen feedback off the UI thread
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					// The mail body starts with the option's title, followed by the phone and name
					// lines.
					String emailContent = widget.getTitle();
					emailContent += "\nPHONE: " + GridManager.getInstance().getPhone();
					emailContent += "\nNAME: " + GridManager.getInstance().getFullName();
					GridManager.getInstance().sendEmailToSupport("Hey, Android user sent delivery feedback", emailContent);
				
				} catch (Exception e) {
					// If the fragment was detached during the send, no UI is touched.
					if (getActivity() == null) return;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ViewUtils.hideSpinner(getView());
							ViewUtils.hideLoading();
							DialogUtils.showAlertDialog(getActivity().getString(R.string.DIC_ERROR_TRY_AGAIN));
						}
					});	
					return;
				}
				
				if (getActivity() == null) return;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Set before the dialogs so that later toggles are refused; because it is
						// set only here, a failed send leaves the options changeable for another
						// try.
						mSentFeedback = true;
						ViewUtils.hideSpinner(getView());		
						ViewUtils.hideLoading();
						DialogUtils.showInfoDialog(getActivity().getString(R.string.DIC_HI),
								getActivity().getString(R.string.DIC_GOT_IT));
					}
				});
						
			}};
		
	    // A plain thread runs the task, so the checkbox callback returns at once.
	    Thread thread = new Thread(task);
	    thread.start();
		
	}
	
	
}
