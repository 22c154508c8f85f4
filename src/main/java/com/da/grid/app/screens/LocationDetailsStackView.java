package com.da.grid.app.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.app.adapter.PlaceAutocompleteAdapter;
import com.da.grid.app.adapter.PlaceDetails;
import com.da.grid.app.popup.StreetNumberPopup;
import com.da.grid.app.popup.StreetNumberPopupDelegate;
import com.da.grid.app.session.SessionInfo;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.KeyboardUtils;
import com.da.grid.infra.utils.ViewUtils;
import com.da.grid.infra.widgets.GridButton;
import com.da.grid.infra.widgets.GridButtonDelegate;

/**
 * Details of one stop, pickup or dropoff: the place (searched on StreetSearchStackView), the
 * contact phone, floor, apartment, contact name and instructions. The result goes to the delegate
 * as a SessionInfo whose fields are: profile = the place (placeId set), email = floor, name =
 * apartment, phone = contact name, message = contact phone, amount = instructions.
 * setLocationType and setDelegate must be called before the screen is pushed.
 */
public class LocationDetailsStackView extends StackFragment implements View.OnClickListener, GridButtonDelegate,
        StreetSearchStackView.StreetSearchStackViewDelegate, StreetNumberPopupDelegate {

    public enum LocationType {
        PICKUP,
        DROPOFF
    }

    /**
     * The screen reports to its delegate and asks it for the details already chosen.
     */
    public interface LocationDetailsStackViewDelegate {
        /**
         * True to open the screen filled with detailsForType of its own type.
         */
        Boolean shouldFillDetails();

        /**
         * A place was chosen; the other fields are as they stand, possibly empty.
         */
        void onPartialDetailedFilled(SessionInfo details, LocationType type);

        /**
         * Continue was tapped with a place and a contact phone.
         */
        void onDetailsFilled(SessionInfo details, LocationType type);

        /**
         * The details held for a side, or null.
         */
        SessionInfo detailsForType(LocationType type);
    }

    /**
     * Row opacity of the side that this screen does not edit.
     */
    private static final float INACTIVE_ALPHA = 0.4f;

    LocationType mLocationType = LocationType.PICKUP;
    LocationDetailsStackViewDelegate mDelegate;

    /**
     * The chosen place; null until a search result is resolved.
     */
    PlaceDetails mPlace;
    /**
     * A street without a house number, kept while the street number popup asks for one.
     */
    PlaceDetails mPendingPlace;

    TextView mAddressText;
    EditText mPhoneText;
    EditText mFloorText;
    EditText mAptText;
    EditText mContactText;
    EditText mInstructionsText;
    GridButton mContinueBtn;

    public void setLocationType(LocationType type) {
        mLocationType = type;
    }

    public void setDelegate(LocationDetailsStackViewDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_locationdetails);

        TextView pickupLabel = (TextView) view.findViewById(R.id.locationdetails_pickupContainer_pickupLabel);
        pickupLabel.setTypeface(FontManager.getRegularTypeface());
        TextView dropoffLabel = (TextView) view.findViewById(R.id.locationdetails_dropoffContainer_dropoffLabel);
        dropoffLabel.setTypeface(FontManager.getRegularTypeface());

        // The side being edited is shown in full, the other one dimmed.
        View pickupContainer = view.findViewById(R.id.locationdetails_pickupContainer);
        View dropoffContainer = view.findViewById(R.id.locationdetails_dropoffContainer);
        pickupContainer.setAlpha(mLocationType == LocationType.PICKUP ? 1.0f : INACTIVE_ALPHA);
        dropoffContainer.setAlpha(mLocationType == LocationType.DROPOFF ? 1.0f : INACTIVE_ALPHA);

        mAddressText = (TextView) view.findViewById(R.id.locationdetails_addressTextView);
        mAddressText.setTypeface(FontManager.getRegularTypeface());
        mAddressText.setOnClickListener(this);
        mAddressText.setClickable(true);

        mPhoneText = (EditText) view.findViewById(R.id.locationdetails_phoneTextView);
        mPhoneText.setTypeface(FontManager.getRegularTypeface());

        mFloorText = (EditText) view.findViewById(R.id.locationdetails_lowerContainer_floortext);
        mFloorText.setTypeface(FontManager.getRegularTypeface());

        mAptText = (EditText) view.findViewById(R.id.locationdetails_lowerContainer_apttext);
        mAptText.setTypeface(FontManager.getRegularTypeface());

        mContactText = (EditText) view.findViewById(R.id.locationdetails_lowerContainer_contacttext);
        mContactText.setTypeface(FontManager.getRegularTypeface());
        mContactText.setHint(mLocationType == LocationType.PICKUP ?
                R.string.DIC_LOCATIONDETAILS_CONTACT_PICKUP : R.string.DIC_LOCATIONDETAILS_CONTACT_DROPOFF);

        mInstructionsText = (EditText) view.findViewById(R.id.locationdetails_lowerContainer_instructionstext);
        mInstructionsText.setTypeface(FontManager.getRegularTypeface());

        mContinueBtn = (GridButton) view.findViewById(R.id.locationdetails_continueBtn);
        mContinueBtn.setDelegate(this);
        mContinueBtn.setButtonEnabled(true);
        mContinueBtn.setTypeface(FontManager.getRegularTypeface());

        // Opening on details already held makes this an edit of that stop.
        SessionInfo existing = mDelegate.shouldFillDetails() ? mDelegate.detailsForType(mLocationType) : null;
        if (existing != null) {
            fillFields(existing);
            mContinueBtn.setText(getString(R.string.DIC_LOCATIONDETAILS_EDIT_POINT));
        } else {
            mContinueBtn.setText(getString(R.string.DIC_LOCATIONDETAILS_ADD_POINT));
        }

        return view;
    }

    private void fillFields(SessionInfo details) {
        mPlace = details.profile;
        showPlace();
        mPhoneText.setText(details.message);
        mFloorText.setText(details.email);
        mAptText.setText(details.name);
        mContactText.setText(details.phone);
        mInstructionsText.setText(details.amount);
    }

    /**
     * A point of interest shows its name, any other place its formatted address. No place shows
     * the search hint.
     */
    private void showPlace() {
        if (mPlace == null) {
            mAddressText.setText("");
        } else {
            mAddressText.setText(mPlace.pointOfInterest ? mPlace.name : mPlace.formattedAddress);
        }
    }

    /**
     * The form as it stands. Empty fields are empty strings, never null, since the order text
     * prints them as they are.
     */
    private SessionInfo currentDetails() {
        SessionInfo details = new SessionInfo();
        details.profile = mPlace;
        details.email = mFloorText.getText().toString().trim();
        details.name = mAptText.getText().toString().trim();
        details.phone = mContactText.getText().toString().trim();
        details.message = mPhoneText.getText().toString().trim();
        details.amount = mInstructionsText.getText().toString().trim();
        return details;
    }

    // ----------------------------------------------------
    // Place search
    // ----------------------------------------------------

    private void onAddressTapped() {
        KeyboardUtils.hideKeyboard();

        StreetSearchStackView searchView = new StreetSearchStackView();
        searchView.setDelegate(this);
        mContainingStack.pushWithAnimation(searchView);
    }

    /**
     * Closes the search screen and resolves the picked place in the background. A street without
     * a house number asks for one first.
     */
    @Override
    public void onPlaceSelected(final String placeId, String description) {
        mContainingStack.pop();

        mAddressText.setText(description);
        ViewUtils.showSpinner(getView(), 1f);
        ViewUtils.showLoading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final PlaceDetails place = PlaceAutocompleteAdapter.fetchPlaceDetails(placeId);

                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideSpinner(getView());
                        ViewUtils.hideLoading();

                        // fetchPlaceDetails sets placeId last, so null means it failed.
                        if (place.placeId == null) {
                            showPlace();
                            DialogUtils.showAlertDialog(getString(R.string.DIC_STREET_NOT_FOUND));
                            return;
                        }

                        if (!place.pointOfInterest && TextUtils.isEmpty(place.streetNumber)) {
                            mPendingPlace = place;
                            showStreetNumberPopup();
                            return;
                        }

                        placeChosen(place);
                    }
                });
            }
        }).start();
    }

    private void placeChosen(PlaceDetails place) {
        mPlace = place;
        mPendingPlace = null;
        showPlace();
        mDelegate.onPartialDetailedFilled(currentDetails(), mLocationType);
    }

    private void showStreetNumberPopup() {
        StreetNumberPopup popup = new StreetNumberPopup(getActivity());
        popup.setDelegate(this);
        mContainingStack.showPopupAt(popup, ItemDetailsStackView.PHONE_POPUP_OFFSET);
    }

    /**
     * Geocodes the house number on the pending street. When the number is not found there, an
     * alert asks for it again and the popup comes back once the alert is closed.
     */
    @Override
    public void onStreetNumberFilled(StreetNumberPopup sender, final String streetNumber) {
        final PlaceDetails street = mPendingPlace;
        if (street == null) {
            return;
        }

        ViewUtils.showSpinner(getView(), 1f);
        ViewUtils.showLoading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final PlaceDetails place = PlaceAutocompleteAdapter.fetchGeocodedDetails(street, streetNumber);

                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideSpinner(getView());
                        ViewUtils.hideLoading();

                        // fetchGeocodedDetails hands back the street itself when the lookup fails.
                        if (place == street || TextUtils.isEmpty(place.streetNumber) || place.placeId == null) {
                            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle(DialogUtils.title)
                                    .setMessage(R.string.DIC_ERROR_FILL_STREET_NUMBER)
                                    .setPositiveButton(R.string.DIC_OK, null)
                                    .create();
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    if (mPendingPlace == street && isAdded()) {
                                        showStreetNumberPopup();
                                    }
                                }
                            });
                            dialog.show();
                            return;
                        }

                        placeChosen(place);
                    }
                });
            }
        }).start();
    }

    /**
     * Skipping the house number keeps the street as it is.
     */
    @Override
    public void onStreetNumberPopupCancelled(StreetNumberPopup sender) {
        if (mPendingPlace != null) {
            placeChosen(mPendingPlace);
        }
    }

    // ----------------------------------------------------
    // Continue
    // ----------------------------------------------------

    /**
     * Needs a place and a contact phone. The delegate then takes over: it refuses the other side's
     * place, moves on or pops this screen.
     */
    private void onContinueTapped() {
        SessionInfo details = currentDetails();

        if (details.allEmpty()) {
            DialogUtils.showAlertDialog(getString(R.string.DIC_ERROR_PICK_LOCATION_DETAILS));
            return;
        }

        if (mPlace == null || TextUtils.isEmpty(details.message)) {
            DialogUtils.showAlertDialog(getString(R.string.DIC_ERROR_MISSING_PHONE_AND_ADDRESS));
            return;
        }

        KeyboardUtils.hideKeyboard();
        mDelegate.onDetailsFilled(details, mLocationType);
    }

    @Override
    public void gridButtonTapped(GridButton button) {
        onContinueTapped();
    }

    @Override
    public void gridButtonCancelTapped(GridButton button) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationdetails_addressTextView:
                onAddressTapped();
                break;
        }
    }
}
