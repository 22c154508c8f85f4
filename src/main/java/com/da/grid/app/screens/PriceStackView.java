/*
 * Shows the quoted price and route for a mission that has not been placed yet. It lets the user
 * toggle a middle panel between the pickup/dropoff addresses and a price breakdown, and either
 * place the order or cancel. The caller fills the public fields and calls the setters before the
 * view is created, because onCreateView and updateInfo read them right away. Ordering first makes
 * sure a phone number and payment token exist, then works on a worker thread: it uploads the item
 * image, starts mission creation, and emails the order to support. Only the email result decides
 * whether the screen moves on to the locating screen or shows a retry alert.
 */
package com.da.grid.app.screens;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.grid.app.AnalyticsTracker;
import com.grid.app.R;
import com.da.grid.app.session.SessionInfo;
import com.da.grid.common.widgets.PriceDetailsWidget;
import com.da.grid.common.widgets.PriceLocationWidget;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.ImageUploader;
import com.da.grid.infra.utils.ViewUtils;
import com.da.grid.infra.widgets.GridButton;
import com.da.grid.infra.widgets.GridButtonDelegate;

import java.util.HashMap;

public class PriceStackView extends StackFragment implements View.OnClickListener, GridButtonDelegate {
	/**
	 * These public fields are assigned by the caller directly, not through setters, and must be
	 * set before onCreateView uses them.
	 */
	public Bitmap sizeImage;
	public SessionInfo pickupDetails;
	public SessionInfo dropoffDetails;

	Bitmap mItemImage;
	String mExtraDetails;
	HashMap<String, Object> mPriceDetails;

	TextView mTitle;
	TextView mSubtitle;
	TextView mDescription;
	ImageView mSizeImageView;
	GridButton mContinueBtn;

	TextView mPriceDetailsLabel;
	ImageView mPriceDetailsButton;
	TextView mPriceCurrencyLabel;
	TextView mPriceLabel;

	View mDescriptionContainer;
	/**
	 * Holds the view id of whatever panel is in the middle slot right now; the price-details
	 * toggle looks it up and replaces it on each tap.
	 */
	int mLayoutToReplace;
	View mLowerContainer;
	Mission mMission;

	public void setMission(Mission m) {
		mMission = m;
	}

	public void setExtraDetails(String details) {
		mExtraDetails = details;
	}

	public void setItemImage(Bitmap image) {
		mItemImage = image;
	}

	public void setPriceDetails(HashMap<String, Object> priceDetails) {
		mPriceDetails = priceDetails;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_price);

		mTitle = (TextView) view.findViewById(R.id.price_upperContainer_title);
		mTitle.setTypeface(FontManager.getRegularTypeface());

		mSubtitle = (TextView) view.findViewById(R.id.price_upperContainer_subtitle);
		mSubtitle.setTypeface(FontManager.getRegularTypeface());

		mDescription = (TextView) view.findViewById(R.id.price_descriptionContainer_label);
		mDescription.setTypeface(FontManager.getRegularTypeface());

		mPriceDetailsLabel = (TextView) view.findViewById(R.id.price_lowerContainer_detailsLabel);
		mPriceDetailsLabel.setTypeface(FontManager.getRegularTypeface());
		mPriceDetailsLabel.setOnClickListener(this);
		mPriceDetailsLabel.setClickable(true);

		TextView priceLabel = (TextView) view.findViewById(R.id.price_lowerContainer_label);
		priceLabel.setTypeface(FontManager.getRegularTypeface());

		mPriceCurrencyLabel = (TextView) view.findViewById(R.id.price_lowerContainer_currencyLabel);
		mPriceCurrencyLabel.setTypeface(FontManager.getRegularTypeface());

		mPriceLabel = (TextView) view.findViewById(R.id.price_lowerContainer_priceLabel);
		mPriceLabel.setTypeface(FontManager.getRegularTypeface());

		mPriceDetailsButton = (ImageView) view.findViewById(R.id.price_lowerContainer_imageView);
		mPriceDetailsButton.setClickable(true);
		mPriceDetailsButton.setOnClickListener(this);

		mSizeImageView = (ImageView) view.findViewById(R.id.price_descriptionContainer_image);
		mSizeImageView.setImageBitmap(sizeImage);
		mSizeImageView.setAlpha(0.35f);

		// The stub is inflated once with the location widget, so the first panel shown is always
		// the address view.
		ViewStub stub = (ViewStub) view.findViewById(R.id.price_stubMiddleContainer);
		stub.setLayoutResource(R.layout.widget_price_location);
		PriceLocationWidget priceLocationWidget = (PriceLocationWidget) stub.inflate();
		priceLocationWidget.dropoffLocation = dropoffDetails;
		priceLocationWidget.pickupLocation = pickupDetails;
		priceLocationWidget.updateAddresses();

		// This starts as the container id; after the first toggle it holds the id of the inflated
		// widget.
		mLayoutToReplace = R.id.price_middleContainer;
		mDescriptionContainer = view.findViewById(R.id.price_descriptionContainer);
		mLowerContainer = view.findViewById(R.id.price_lowerContainer);

		mContinueBtn = (GridButton) view.findViewById(R.id.price_continueBtn);
		mContinueBtn.setDelegate(this);
		mContinueBtn.setCancelVisible(true);
		mContinueBtn.setButtonEnabled(true);
		mContinueBtn.setText(getResources().getString(R.string.DIC_PRICING_ORDER));
		mContinueBtn.setTypeface(FontManager.getRegularTypeface());

		// updateInfo dereferences mPriceDetails and mMission, so setPriceDetails and setMission
		// must have been called before the view is created.
		updateInfo();

		return view;
	}

	@Override
	public void gridButtonTapped(GridButton button) {
		AnalyticsTracker.track(AnalyticsTracker.PRICE_MISSION_ORDERED);

		String phone = GridManager.getInstance().getPhone();
		// A missing phone number, and on the next check a missing payment token, each send the
		// user to the profile screen. shouldPopAfterSave is set so that screen pops after saving;
		// nothing is sent in either case.
		if (phone == null || phone.isEmpty()) {
			DialogUtils.showInfoDialog(getString(R.string.DIC_ONE_MOMENT), getString(R.string.DIC_ERROR_EMPTY_PROFILE));
			ProfileStackView profileStackView = new ProfileStackView();
			profileStackView.shouldPopAfterSave = true;
			mContainingStack.pushWithAnimation(profileStackView);
			return;
		}

		if (TextUtils.isEmpty(GridManager.getInstance().getPaymentToken())) {
			DialogUtils.showInfoDialog(getString(R.string.DIC_ONE_MOMENT), getString(R.string.DIC_ERROR_MISSING_CARD));
			ProfileStackView profileStackView = new ProfileStackView();
			profileStackView.shouldPopAfterSave = true;
			mContainingStack.pushWithAnimation(profileStackView);
			return;
		}

		ViewUtils.showSpinner(getView());
		ViewUtils.showLoading();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Without an item image the URL is an empty string, so the email's IMAGE line is
				// left blank.
				final String itemImageUrl = (mItemImage != null) ? ImageUploader.uploadToImgur(mItemImage) : "";

				// Mission creation runs on its own thread and is not waited for; its exceptions
				// are only printed, so the outcome shown to the user depends only on the support
				// email below.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							GridManager.getInstance().createMission(mMission);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
				thread.start();

				Log.d("", "Sending email request");

				StringBuilder builder = new StringBuilder();
				String text = "Full name: " + GridManager.getInstance().getFullName() + "\n" +
						"Email: " + GridManager.getInstance().getEmail() + "\n" +
						"Phone: " + GridManager.getInstance().getPhone() + "\n" +
						"=============\n" +
						builder + "\n" +
						"DESCRIPTION: " + mMission.item + "\n" +
						mExtraDetails;

				text += "\nIMAGE: " + itemImageUrl;

				try {
					GridManager.getInstance().sendEmailToSupport("Hey, Android user needs something sent or delievered!", text);
				} catch (Exception e) {
					// When sending fails, the spinner and loading are cleared and a retry alert is
					// shown; the early return skips the move to the locating screen. A detached
					// fragment skips all UI work.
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
						ViewUtils.hideSpinner(getView());
						ViewUtils.hideLoading();
						LocatingResultStackView view = new LocatingResultStackView();
						// replaceTop swaps this screen out, so going back does not return to the
						// price screen after the order has been sent.
						mContainingStack.replaceTop(view);
					}
				});
			}
		});
		thread.start();
	}

	@Override
	public void gridButtonCancelTapped(GridButton button) {
		AnalyticsTracker.track(AnalyticsTracker.PRICE_CANCEL_TAP);

		// Confirming posts the reset notification and then replaces this screen with the feedback
		// screen; the negative button has no listener and only closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(null)
				.setMessage(R.string.DIC_HOME_RESET_CONFIRM)
				.setPositiveButton(R.string.DIC_CONFIRM, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Notify cancellation
						BroadcastHub.getInstance().notifyListeners("RESET_MAIN_SCREEN_NOTIFICATION", null);

						FeedbackStackView view = new FeedbackStackView();
						mContainingStack.replaceTop(view);
					}
				})
				.setNegativeButton(R.string.DIC_CANCEL, null)
				.show();
		// The message view is looked up only after show(), because the dialog's content exists
		// only once it is shown, and the text is then centered.
		TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}

	@Override
	public void onClick(View v) {
		// The details label and the details image both toggle the same panel.
		switch (v.getId()) {
			case R.id.price_lowerContainer_imageView:
			case R.id.price_lowerContainer_detailsLabel:
				onPriceDetailsTapped();
				break;
		}
	}

	private void onPriceDetailsTapped() {
		AnalyticsTracker.track(AnalyticsTracker.PRICE_DETAILS_TAP);

		// Reads the current middle panel by the id saved from the last toggle, so the id and the
		// panel on screen must stay in step.
		final View oldView = getView().findViewById(mLayoutToReplace);

		final int newLayout;
		// The initial container and the location widget both lead to the details layout; any other
		// id is taken to be the details widget and leads back to the location layout, so repeated
		// taps alternate.
		if (oldView.getId() == R.id.price_middleContainer) {
			newLayout = R.layout.widget_price_details;
		} else if (oldView.getId() == R.id.widget_pricelocation) {
			newLayout = R.layout.widget_price_details;
		} else {
			newLayout = R.layout.widget_price_location;
		}

		final ViewGroup parent = (ViewGroup) oldView.getParent();
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oldView.getLayoutParams();
		final int index = parent.indexOfChild(oldView);

		// For example, with the button at y=900, the description at y=200 and dpToPx(80) giving
		// 160, h is 540, and opening details slides the button up by 540 px; closing animates back
		// to 0.
		float h = mPriceDetailsButton.getY() - mDescriptionContainer.getY() - DensityUtils.dpToPx(80);
		final float translateY = newLayout == R.layout.widget_price_details ? -h : 0;
		// For example, with the price label at x=300, dpToPx(20) giving 40 and a currency label 30
		// wide, translateX is -230, which moves the price and currency left; closing returns them
		// to 0.
		final float translateX = newLayout == R.layout.widget_price_details ? -mPriceLabel.getX() + DensityUtils.dpToPx(20) + mPriceCurrencyLabel.getWidth() : 0;
		// All four animations run for 600 ms and target absolute values, so a second tap animates
		// everything back to where it started.
		ObjectAnimator.ofFloat(mPriceDetailsLabel, "alpha", newLayout == R.layout.widget_price_details ? 0.0f : 1.0f).setDuration(600).start();
		ObjectAnimator.ofFloat(mPriceDetailsButton, "translationY", translateY).setDuration(600).start();
		ObjectAnimator.ofFloat(mPriceLabel, "translationX", translateX).setDuration(600).start();
		ObjectAnimator.ofFloat(mPriceCurrencyLabel, "translationX", translateX).setDuration(600).start();
		mPriceDetailsButton.setImageResource(newLayout != R.layout.widget_price_details ? R.drawable.price_details_2x : R.drawable.close_2x);

		// When closing, the lower container fades back to white now; when opening, its gray tint
		// is applied only after the new panel is inserted.
		if (newLayout != R.layout.widget_price_details) {
			ViewUtils.animateBackgroundColor(mLowerContainer, 0xFFF2F2F2, 0xFFFFFFFF, 300);
		}

		ViewUtils.fadeOut(oldView, new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The old panel is swapped out only after its fade-out ends, so that both panels
				// are never on screen at once.
				parent.removeView(oldView);

				final View newView = getActivity().getLayoutInflater().inflate(newLayout, null);
				// The new widget's own id is saved so the next tap can find it and choose the
				// opposite layout.
				mLayoutToReplace = newView.getId();

				if (newLayout == R.layout.widget_price_details) {
					((PriceDetailsWidget) newView).setPriceDetails(mPriceDetails);
				} else {
					((PriceLocationWidget) newView).dropoffLocation = dropoffDetails;
					((PriceLocationWidget) newView).pickupLocation = pickupDetails;
					((PriceLocationWidget) newView).updateAddresses();
				}
				// Reusing the old panel's RelativeLayout params and child index keeps the new
				// panel in the same place relative to its siblings.
				newView.setLayoutParams(layoutParams);
				newView.setAlpha(0.0f);
				parent.addView(newView, index);

				if (newLayout == R.layout.widget_price_details) {
					ViewUtils.animateBackgroundColor(mLowerContainer, 0xFFFFFFFF, 0xFFF2F2F2, 300);
				}

				ViewUtils.fadeIn(newView, null);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	private void updateInfo() {
		// Only a stored Boolean.FALSE for "success" shows "?"; any other value, including a
		// missing key, goes on to read the totals.
		if (mPriceDetails.get("success") == Boolean.FALSE) {
			mPriceLabel.setText("?");
		} else {
			HashMap<String, Object> totals = (HashMap<String, Object>) mPriceDetails.get("totals");
			// The price is parsed from its string form and truncated, not rounded; for example
			// "42.9" is shown as 42.
			Double price = Double.valueOf(totals.get("price").toString());
			mPriceLabel.setText("" + (long) price.doubleValue());
		}

		// A vehicleId of "1" gives the car title and any other value gives the scooter title; the
		// timing word from the flag is then appended.
		String titleStr = mMission.vehicleId.equals("1") ? getResources().getString(R.string.DIC_OP_CAR_MISSION) : getResources().getString(R.string.DIC_OP_SCOOTER_MISSION);
		String timingStr = mMission.flagged.booleanValue() ? getResources().getString(R.string.DIC_IMMEDIATE) : getResources().getString(R.string.DIC_FLEXIBLE);
		titleStr = titleStr + " " + timingStr;

		mTitle.setText(titleStr);

		// A flagged mission has its subtitle removed from the layout altogether; an unflagged one
		// shows its tag there.
		if (!mMission.flagged.booleanValue()) {
			mSubtitle.setText(mMission.tag);
		} else {
			ViewGroup vg = (ViewGroup) mSubtitle.getParent();
			vg.removeView(mSubtitle);
		}

		mDescription.setText(mMission.item);
	}
}
