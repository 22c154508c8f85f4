/*
 * Runs a profile screen inside a stack, filling name, phone and email fields from the GridManager
 * singleton. It also fills one payment slot with either a card-info widget or an add-card widget,
 * depending on whether a non-empty payment token is stored. Saving checks the fields, requires a
 * stored card, writes name and email, and runs GridManager.save on a worker thread; if the stored
 * phone then differs from the typed one, an SMS code is sent and a verification popup opens, whose
 * success sets up the customer feature. Adding or removing a card goes through popup and widget
 * callbacks that update the stored card fields, save, and swap the payment slot with a fade. Each
 * blocking call runs on a new thread, and its UI follow-up is posted with runOnUiThread only while
 * the fragment still has an activity.
 */
package com.da.grid.app.screens;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.app.popup.YaadPayDialog;
import com.da.grid.app.payment.CreditCardAddListener;
import com.da.grid.app.payment.CreditCardRemoveListener;
import com.da.grid.app.payment.YaadPayListener;
import com.da.grid.common.widgets.AddPaymentWidget;
import com.da.grid.common.widgets.CreditCardInfoWidget;
import com.ellenia.grid.infra.GridFeature;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.protocols.IPhoneVerificationDelegate;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.TextViewUtils;
import com.da.grid.infra.utils.Validators;
import com.da.grid.infra.utils.ViewUtils;
import com.da.grid.infra.widgets.PhoneVerificationView;

import java.util.HashMap;

public class ProfileStackView extends StackFragment implements View.OnClickListener, CreditCardAddListener, CreditCardRemoveListener, IPhoneVerificationDelegate, YaadPayListener
{
	/**
	 * Computed once when the class loads and used as the popup offset for both the
	 * phone-verification view and the payment dialog.
	 */
	public static final int PHONE_POPUP_OFFSET = DensityUtils.dpToPx(50);
	TextView mReceiptLabel;
	/**
	 * Set by addCreditCard and cleared by yaadPayLoadFailed; yaadPaySaveFailedWithError calls show
	 * on it, so that callback needs a dialog opened earlier.
	 */
	private YaadPayDialog mPopup;
	/**
	 * Set from outside and read only in onPhoneVerified; the save path where the phone is
	 * unchanged pops the stack whatever this holds.
	 */
	public boolean shouldPopAfterSave = false;
    /**
     * Id of the view that now fills the payment slot; showLayoutInPaymentContainer looks the
     * current view up by this id before replacing it.
     */
    private int mLayoutToReplace;
    
	@Override
	public void wasPushed()
	{
		super.wasPushed();
		// check payment token
		if ((GridManager.getInstance().getPaymentToken() != null && ! GridManager.getInstance().getPaymentToken().isEmpty()) )
		{
			// Runs on every push that finds a card stored, not only the first one.
			GridManager.getInstance().notifyPendingPayments();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view=super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_profile);

		TextView toplabel = (TextView) view.findViewById(R.id.profile_upperLabel);
		toplabel.setTypeface(FontManager.getRegularTypeface());
		
		// swallows the enter key
		View.OnKeyListener enterKeyListener = new View.OnKeyListener()
		{
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		    	// True only for the key-down of Enter, so that event is consumed; the key-up and
		    	// all other keys pass through to the field.
		    	return (event.getAction() == KeyEvent.ACTION_DOWN)
			   && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
		    }
		};

		
		mReceiptLabel = (TextView) view.findViewById(R.id.profile_receiptLabel);
		mReceiptLabel .setTypeface(FontManager.getRegularTypeface());
		EditText fullName = (EditText) view.findViewById(R.id.profile_fullnameText);
		fullName.setText(GridManager.getInstance().getFullName());		
		fullName.setOnKeyListener(enterKeyListener);
		TextViewUtils.setDrawableForDirection(fullName,R.drawable.edit_pencil);
		
		fullName.setTypeface(FontManager.getRegularTypeface());
		EditText phone = (EditText) view.findViewById(R.id.profile_phoneText);
	
		TextViewUtils.setDrawableForDirection(phone,R.drawable.edit_pencil);
		phone.setTypeface(FontManager.getRegularTypeface());
		phone.setOnKeyListener(enterKeyListener);
		phone.setText(GridManager.getInstance().getPhone());
		
		
		EditText email = (EditText) view.findViewById(R.id.profile_emailText);
		TextViewUtils.setDrawableForDirection(email,R.drawable.edit_pencil);
		email.setTypeface(FontManager.getRegularTypeface());
		email.setOnKeyListener(enterKeyListener);
		email.setText(GridManager.getInstance().getEmail());

		Button savebtn = (Button) view.findViewById(R.id.profile_saveBtn);
		savebtn.setTypeface(FontManager.getRegularTypeface());
		savebtn.setOnClickListener(this);

		

		// A token counts as a card only when it is non-null and non-empty, the same test used in
		// wasPushed and refreshFields.
		if ((GridManager.getInstance().getPaymentToken() != null && ! GridManager.getInstance().getPaymentToken().isEmpty()) )
		{
			(mReceiptLabel).setAlpha(0.5f);
			ViewStub stub = (ViewStub) view.findViewById(R.id.profile_stubPaymentContainer);
			stub.setLayoutResource(R.layout.widget_creditcardinfo);
			stub.inflate();

			// The stub's inflated root takes the id profile_paymentContainer, whatever layout was
			// inflated into it.
			CreditCardInfoWidget infoWidget = (CreditCardInfoWidget) view.findViewById(R.id.profile_paymentContainer);
			infoWidget.refreshCardInfo();
			infoWidget.setDelegate(this);
		}
		else
		{
			ViewStub stub = (ViewStub) view.findViewById(R.id.profile_stubPaymentContainer);
			stub.setLayoutResource(R.layout.widget_addpaymentmethod);
			stub.inflate();

			(mReceiptLabel).setAlpha(0.0f);
			((AddPaymentWidget)view
					.findViewById(R.id.profile_paymentContainer)).setDelegate(this);
		}
		
		// This id matches neither widget id tested in showLayoutInPaymentContainer, so the first
		// swap after creation always replaces the view, even when the same kind of widget is asked
		// for.
		this.mLayoutToReplace = R.id.profile_paymentContainer;
		
		return view;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.profile_saveBtn:
			onSaveTapped();
			break;
		default:
			break;
		}
	}
	/**
	 * Reloads the three fields from GridManager, then asks for the payment widget that matches the
	 * token; the swap itself is skipped when that widget is already showing.
	 */
	final void refreshFields()
	{
		((EditText) getView().findViewById(R.id.profile_fullnameText)).setText(GridManager.getInstance().getFullName());
		((EditText) getView().findViewById(R.id.profile_phoneText)).setText(GridManager.getInstance().getPhone());
		((EditText) getView().findViewById(R.id.profile_emailText)).setText(GridManager.getInstance().getEmail());
		
		if ((GridManager.getInstance().getPaymentToken() != null && ! GridManager.getInstance().getPaymentToken().isEmpty()) )
		{
			//SWAP Layout
			this.showLayoutInPaymentContainer(R.layout.widget_creditcardinfo);

		}
		else
		{
			//SWAP Layout
			this.showLayoutInPaymentContainer(R.layout.widget_addpaymentmethod);
		}
	}
	private void onSaveTapped()
	{
		// The phone is not trimmed, unlike the email, so surrounding spaces reach
		// Validators.isPhoneNumber and the later compare.
		final String phone = ((EditText) this.getView().findViewById(R.id.profile_phoneText)).getText().toString();
		String email = ((EditText) this.getView().findViewById(R.id.profile_emailText)).getText().toString().trim();
		// Checks run in order (name, phone, email, then card), and only the first failure raises
		// an alert. An empty email passes, so email is optional.
		if (TextUtils.isEmpty(((EditText) this.getView().findViewById(R.id.profile_fullnameText)).getText().toString().trim()))
		{
			DialogUtils.showAlertDialog(getActivity().getString(R.string.DIC_ERROR_MISSING_FULLNAME));		
		}
		else if (phone.isEmpty() || ! Validators.isPhoneNumber(phone))
		{
			DialogUtils.showAlertDialog(getActivity().getString(R.string.DIC_PHONE_INVALID_PHONE));			
		}
		else if (! email.isEmpty() && ! Validators.isValidEmail(email))
		{
			DialogUtils.showAlertDialog(getActivity().getString(R.string.DIC_PHONE_INVALID_EMAIL));		
	 	}
		else
		{
			
			 // TextUtils.isEmpty treats both null and "" as no card, so a profile can't be saved
			 // until a card is added.
			 if (TextUtils.isEmpty((GridManager.getInstance().getPaymentToken())) )
			{
				DialogUtils.showAlertDialog(getActivity().getString(R.string.DIC_ERROR_ADD_CREDIT_CARD));			
			}
			else
			{
				// Only email and name are written here; the typed phone is not stored, and after
				// save it is compared with the phone GridManager holds.
				GridManager.getInstance().setEmail(email);
				EditText fullName = (EditText) this.getView().findViewById(R.id.profile_fullnameText);
				// The name was checked after trimming but is stored untrimmed.
				GridManager.getInstance().setFullName(fullName.getText().toString());
				
				ViewUtils.showSpinner(this.getView(), 1f);
				// The view is captured now so the worker thread and its UI callback hide the
				// spinner on this same view.
				final View view = this.getView();
				// save on a background thread
				new Thread(new Runnable() 
				{
					@Override
					public void run()
					{
						GridManager.getInstance().save();
						
				        // A detached fragment has no activity, so the UI follow-up is dropped and
				        // the spinner is left as it is.
				        if (getActivity() == null) return;
				        getActivity().runOnUiThread(new Runnable()
		                {
		                    @Override
		                    public void run()
		                    {
		                    	ViewUtils.hideSpinner(view);
		                    	
		                    	// a phone other than the stored one has to be verified
		                    	String savedPhone = GridManager.getInstance().getPhone();
		                        // For example, if "0501234567" is typed but save leaves another
		                        // number stored, the equals test fails and the SMS flow starts
		                        // instead of the stack popping.
		                        if (savedPhone != null && savedPhone.equals(phone))
				        		{
				        			DialogUtils.showInfoDialog(getActivity().getString(R.string.DIC_HI),
				        					getActivity().getString(R.string.DIC_PROFILE_SAVED));
				        			mContainingStack.pop();
				        		}
		                        else
		                        {
		                        	validatePhone();
		                        }
		                    }
		                });
					}
				}).start();
				
			}
		}
	}
	
	/**
	 * Sends an SMS code for the typed phone on a worker thread, then shows a PhoneVerificationView
	 * whose delegate is this fragment, so success comes back through onPhoneVerified.
	 */
	final void validatePhone()
	{
		final String phone = ((EditText) this.getView().findViewById(R.id.profile_phoneText)).getText().toString();
		final View view = this.getView();
		ViewUtils.showSpinner(view, 1f);
		ViewUtils.showLoading();
			new Thread(new Runnable() 
			{
				@Override
				public void run()
				{
					try
					{
						// The localized text holds a [CODE] placeholder, which is rewritten to
						// <CODE> before it is passed to sendSmsCode.
						String verificationText = getActivity().getString(R.string.DIC_PHONEVER_VERIFY_TEXT).replace("[CODE]","<CODE>");
						
						GridManager.getInstance().sendSmsCode(phone, verificationText);
					}
					catch (Exception e) 
					{
						// Any exception, from getString or sendSmsCode, hides both spinner and
						// loading and asks the user to try again; the early return keeps the popup
						// from opening.
						if (getActivity() == null) return;
						getActivity().runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									ViewUtils.hideLoading();
									ViewUtils.hideSpinner(view);
									DialogUtils.showAlertDialog(getActivity().getString(R.string.DIC_ERROR_TRY_AGAIN));
								}
							});
						return;
					}
					if (getActivity() == null) return;
					getActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							ViewUtils.hideLoading();
							ViewUtils.hideSpinner(view);
							PhoneVerificationView verificationView = new PhoneVerificationView(getActivity());
							verificationView.setPhoneToVerify(phone);
							verificationView.setDelegate(ProfileStackView.this);
							mContainingStack.showPopupAt(verificationView, PHONE_POPUP_OFFSET);

						}
					});
				}
			}).start();
	}
	
	@Override
	public void onPhoneVerified(String phoneNumber) 
	{
		// The popup is closed before the worker starts, so the spinner covers the setupFeature
		// call.
		mContainingStack.hidePopup();
		
		final View view = this.getView();
		ViewUtils.showSpinner(view, 1f);
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				GridManager.getInstance().setupFeature(GridFeature.CUSTOMER);
				
		        if (getActivity() == null) return;
		        getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ViewUtils.hideSpinner(view);

		        		// When the stack does not pop, refreshFields reloads the fields and the
		        		// payment widget from GridManager.
		        		if (shouldPopAfterSave)
		        		{
		        			mContainingStack.pop();
		        		}
		        		else
		        		{
		        			refreshFields();
		        		}
		        		
						DialogUtils.showInfoDialog(getActivity().getString(R.string.DIC_HI),
                                getActivity().getString(R.string.DIC_PROFILE_SAVED));
                    }
                });
			}
		}).start();
		
	}

	/**
	 * The dialog reports back through the three yaadPay callbacks below.
	 */
	@Override
	public void addCreditCard()
	{
		mPopup = new YaadPayDialog(getActivity());
		mPopup.setDelegate(this);
		mContainingStack.showPopupAt(mPopup, PHONE_POPUP_OFFSET);
	
	}
	
	@Override
	public void yaadPayLoadFailed()
	{
		mContainingStack.hidePopup();
		mPopup = null;
		DialogUtils.showAlertDialog(getActivity().getString(R.string.DIC_ERROR_TRY_AGAIN));
	}
	
	/**
	 * The error code string is shown as the alert text itself.
	 */
	@Override
	public void  yaadPaySaveFailedWithError(String errorCode)
	{
		mPopup.show();
		DialogUtils.showAlertDialog(errorCode);
	}
	@Override
	public void yaadPaySuccess(HashMap<String, String> creditCardData)
	{
		
		// The card values are stored before save runs, so the sync sends the new card. A
		// missing key in the map stores null for that field.
		GridManager.getInstance().setCardSuffix(creditCardData.get("cardSuffix"));
		GridManager.getInstance().setPaymentTokenExpiry(creditCardData.get("paymentTokenExpiry"));
		GridManager.getInstance().setPaymentToken(creditCardData.get("paymentToken"));
		GridManager.getInstance().setIdentificationNumber(creditCardData.get("identificationNumber"));
		GridManager.getInstance().setCardType(creditCardData.get("cardType"));
		
		// The popup is hidden only after the card fields are set, and save then runs off the UI
		// thread.
		mContainingStack.hidePopup();

		final View view = this.getView();
		ViewUtils.showSpinner(view, 1f);
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				GridManager.getInstance().save();
				
				if (getActivity() == null) return;
				getActivity().runOnUiThread(new Runnable()
				 {
                     @Override
                     public void run()
                     {
                         ViewUtils.hideSpinner(view);
                         // Swaps to the card-info widget once save returns; the swap is skipped
                         // when that widget already fills the slot.
                         showLayoutInPaymentContainer(R.layout.widget_creditcardinfo);
                     }
                 });
			}
		}).start();
	}

	@Override
	public void removeCardInfo()
	{
		// Clears the card fields before save so the sync sends a profile with no card. An
		// empty token then counts as no card in every token check here.
		GridManager.getInstance().setPaymentToken("");
		GridManager.getInstance().setPaymentTokenExpiry("");
		GridManager.getInstance().setCardType("");
		GridManager.getInstance().setCardSuffix("");
		GridManager.getInstance().setIdentificationNumber("");
		
		final View view = this.getView();
		ViewUtils.showSpinner(view, 1f);
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				GridManager.getInstance().save();
				
				if (getActivity() == null) return;
				getActivity().runOnUiThread(new Runnable()
				 {
                     @Override
                     public void run()
                     {
                         ViewUtils.hideSpinner(view);
                         // Shows the add-card widget again once the cleared profile is saved.
                         showLayoutInPaymentContainer(R.layout.widget_addpaymentmethod);
                     }
                 });
			}
		}).start();
		
	}
	/**
	 * Replaces the payment slot's view with the given layout: it fades the old view out, then
	 * inflates the new one in the same parent at the same index with the same layout params, and
	 * fades it in. The new root is cast to AddPaymentWidget for widget_addpaymentmethod and to
	 * CreditCardInfoWidget for any other layout.
	 */
	final void showLayoutInPaymentContainer(final int layoutId)
	{
		final View existingView = this.getView().findViewById(mLayoutToReplace);
		
		// redundant call
		if ((mLayoutToReplace == R.id.widget_addpayment && layoutId == R.layout.widget_addpaymentmethod) ||
				(mLayoutToReplace == R.id.widget_creditcardinfo && layoutId == R.layout.widget_creditcardinfo))
		{
			return;
		}
		
		// After this update, the next call finds the new view by the id of its widget's root.
		switch (layoutId) 
		{
		case R.layout.widget_addpaymentmethod:
			mLayoutToReplace = R.id.widget_addpayment;
			break;
		case R.layout.widget_creditcardinfo:
			mLayoutToReplace = R.id.widget_creditcardinfo;
		default:
			break;
		}
		
		final ViewGroup parent = (ViewGroup)(existingView.getParent());
	
		// The cast needs a LinearLayout parent, and the params are kept for the view added later.
		final LinearLayout.LayoutParams params =  (android.widget.LinearLayout.LayoutParams) existingView.getLayoutParams();
		// The index is read before the fade, so the new view takes the old one's place among its
		// siblings.
		final int index = parent.indexOfChild(existingView);
	    ViewUtils.fadeOut(existingView, new AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation) 
				{
				}
				
				@Override
				public void onAnimationRepeat(Animator animation)
				{
				}
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					// Removal waits for the fade-out to end, so the old view stays visible while
					// it fades.
					parent.removeView(existingView);
					// add layout and fade	                				
					View paymentLayout = getActivity().getLayoutInflater().inflate(layoutId, null);
					
					// The receipt label's alpha follows the same rule as in onCreateView: 0 with
					// no card and 0.5 with one.
					if (layoutId==R.layout.widget_addpaymentmethod)
					{
						mReceiptLabel.setAlpha(0f);
						( (AddPaymentWidget)paymentLayout).setDelegate(ProfileStackView.this);
					}
					else
					{
						mReceiptLabel.setAlpha(0.5f);
						( (CreditCardInfoWidget)paymentLayout).setDelegate(ProfileStackView.this);
					}
					paymentLayout.setLayoutParams(params);
					// Starts fully transparent so that fadeIn shows the view appearing from
					// nothing.
					paymentLayout.setAlpha(0f);
					parent.addView(paymentLayout, index);
					ViewUtils.fadeIn(paymentLayout, null);
	                				
				}
				
				@Override
				public void onAnimationCancel(Animator animation) 
				{
				}
			});
	}
}
