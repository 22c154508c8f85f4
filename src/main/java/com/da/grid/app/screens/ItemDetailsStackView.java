/*
 * Collects an item's details for a delivery: a description, one of five size images, car and
 * overweight checkboxes, an immediate or flexible pickup switch and an optional photo. It then
 * hands a mission and a price estimate to a PriceStackView pushed on the containing stack. Taps on
 * size images, the fields and the switch all feed onMandatoryFieldFilled, which enables continue
 * only when a description and a size are both set. onContinueTapped builds a text summary and a
 * Mission from the pickup and dropoff SessionInfo objects. It then requests the price on a
 * background thread and pushes the next page on the UI thread. Camera and gallery results come
 * back through onActivityResult, which keeps a screen-width copy for the popup and shows a smaller
 * one as the thumbnail.
 */
package com.da.grid.app.screens;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.grid.app.AnalyticsTracker;
import com.grid.app.R;
import com.da.grid.app.adapter.PlaceDetails;
import com.da.grid.app.popup.ImagePopup;
import com.da.grid.app.popup.ImagePopupListener;
import com.da.grid.app.session.SessionInfo;
import com.da.grid.common.widgets.CheckboxStateValidator;
import com.da.grid.common.widgets.CheckboxWidget;
import com.da.grid.common.widgets.DetailedSwitch;
import com.da.grid.common.widgets.DetailedTextView;
import com.da.grid.common.widgets.SwitchStateListener;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.cloud.VehicleType;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.models.Stop;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.KeyboardUtils;
import com.da.grid.infra.utils.ViewUtils;
import com.da.grid.infra.widgets.GridButton;
import com.da.grid.infra.widgets.GridButtonDelegate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener for the size images, delegate for the continue button and pickup
 * switch, and listener for the image popup.
 */
public class ItemDetailsStackView extends StackFragment
        implements View.OnClickListener, ImagePopupListener, SwitchStateListener, GridButtonDelegate {

    // ----------------------------------------------------
    // Member Variables
    // ----------------------------------------------------

    public SessionInfo pickupDetails;
    /**
     * Both pickupDetails and dropoffDetails must be set before continue is tapped;
     * onContinueTapped and initMission read their profile and text fields without null checks.
     */
    public SessionInfo dropoffDetails;
    /**
     * Becomes true on the first size tap and is never reset, so continue stays gated only on the
     * description once a size was picked.
     */
    Boolean mSizeSelected = false;
    /**
     * Position in mSizeImages of the chosen size, -1 until a size is tapped; values 3 and 4 are
     * the sizes that require a car.
     */
    int mSizeImageIndex = -1;
    /**
     * Full-width copy of the chosen photo, shown in the popup and passed to the next page; null
     * until a photo is returned.
     */
    Bitmap mOriginalImage;

    /**
     * Filled in the order size1 to size5, so a list position doubles as the size index used by the
     * car rule and the summary text.
     */
    ArrayList<ImageView> mSizeImages;

    CheckboxWidget mOverweightCheckbox;
    CheckboxWidget mCarMandatoryCheckbox;
    GridButton mContinueBtn;
    DetailedSwitch mPickupSwitch;
    View mPickupDetailsView;
    EditText mPickupDetailsText;
    DetailedTextView mItemDescriptionText;

    // ----------------------------------------------------
    // Static
    // ----------------------------------------------------

    public static final int PHONE_POPUP_OFFSET = DensityUtils.dpToPx(54);
    /**
     * Alpha applied to every size image except the selected one.
     */
    private static final float UNSELECTED_ALPHA = 0.4f;
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static final int REQUEST_TAKE_PHOTO_CODE = 0;
    private static final int REQUEST_CAMERA_ROLL_CODE = 1;

    // ----------------------------------------------------
    // Lifecycle
    // ----------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // StackFragment inflates the given layout; the lookups below depend on the ids in that
        // layout.
        View rootView = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_itemdetails);

        this.mOverweightCheckbox = ((CheckboxWidget) rootView.findViewById(R.id.itemdetails_overweightCheckbox));
        // Any tap on the overweight box first closes the keyboard and never blocks the change.
        this.mOverweightCheckbox.stateListener = new CheckboxStateValidator() {

            public Boolean canChangeToState(Boolean nextState) {
                KeyboardUtils.hideKeyboard();
                return true;
            }

            public void changedStateTo(CheckboxWidget objOwner, Boolean state) {
            }
        };

        this.mCarMandatoryCheckbox = (CheckboxWidget) rootView.findViewById(R.id.itemdetails_carCheckbox);
        // Unchecking the car box is refused with a dialog while a large size (index 3 or 4) is
        // selected; checking it is always allowed.
        this.mCarMandatoryCheckbox.stateListener = new CheckboxStateValidator() {

            public Boolean canChangeToState(Boolean nextState) {
                KeyboardUtils.hideKeyboard();

                // the large sizes can't go without a car
                if (!nextState && mSizeImageIndex > 2) {
                    DialogUtils.showAlertDialog(getString(R.string.DIC_ERROR_MANDATORY_CAR));
                    return false;
                }

                return true;
            }

            public void changedStateTo(CheckboxWidget objOwner, Boolean state) {
            }
        };

        this.mContinueBtn = (GridButton) rootView.findViewById(R.id.itemdetails_continueBtn);
        this.mContinueBtn.setDelegate(this);
        // Continue starts disabled and is enabled later by onMandatoryFieldFilled.
        this.mContinueBtn.setButtonEnabled(false);
        this.mContinueBtn.setTypeface(FontManager.getRegularTypeface());

        ((TextView) rootView.findViewById(R.id.itemdetails_label1)).setTypeface(FontManager.getRegularTypeface());
        ((TextView) rootView.findViewById(R.id.itemdetails_describetimelabel)).setTypeface(FontManager.getRegularTypeface());

        this.mPickupDetailsText = (EditText) rootView.findViewById(R.id.itemdetails_describetimetext);
        this.mPickupDetailsText.setTypeface(FontManager.getRegularTypeface());

        this.mPickupDetailsView = rootView.findViewById(R.id.itemdetails_pickuptimesview);
        // A 1 ms alpha animation to 0 hides the pickup-time view at once; onSwitchStateChanged
        // fades it in or out later.
        ObjectAnimator.ofFloat(mPickupDetailsView, "alpha", new float[]{0.0F})
                .setDuration(1L)
                .start();

        this.mPickupSwitch = (DetailedSwitch) rootView.findViewById(R.id.itemdetails_pickuptimeswitch);
        this.mPickupSwitch.setDelegate(this);

        // The order of these calls fixes the size indices: size1 is index 0 and size5 is index 4.
        this.mSizeImages = new ArrayList<ImageView>();
        this.scoopImageView(rootView, R.id.itemdetails_size1);
        this.scoopImageView(rootView, R.id.itemdetails_size2);
        this.scoopImageView(rootView, R.id.itemdetails_size3);
        this.scoopImageView(rootView, R.id.itemdetails_size4);
        this.scoopImageView(rootView, R.id.itemdetails_size5);

        this.mItemDescriptionText = (DetailedTextView) rootView.findViewById(R.id.itemdetails_itemDescriptionText);

        // Leaving the description field rechecks the mandatory fields, so continue can turn on
        // without pressing an IME key.
        OnFocusChangeListener focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    onMandatoryFieldFilled();
                }
            }
        };

        this.mItemDescriptionText.getAutoCompleteEditText()
                .setOnEditorActionListener(new OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Next or Done rechecks the mandatory fields; returning false in both
                        // branches lets the IME perform its default action as well.
                        if ((actionId == EditorInfo.IME_ACTION_NEXT)
                                || (actionId == EditorInfo.IME_ACTION_DONE)) {
                            onMandatoryFieldFilled();
                            return false;
                        }
                        return false;
                    }
                });

        this.mItemDescriptionText.getAutoCompleteEditText().setOnFocusChangeListener(focusListener);

        // The description field's image view starts as the camera button; onActivityResult later
        // replaces its listener once a photo is set.
        this.setupCameraButton();

        // return the rootView
        return rootView;
    }

    /**
     * @see StackFragment#wasPushed()
     */
    @Override
    public void wasPushed() {
        // Focus is requested first so the field has focus when the deferred runnable asks the
        // input method to show the keyboard.
        super.wasPushed();

        // pop open the keyboard
        mItemDescriptionText.getAutoCompleteEditText().requestFocus();
        // A delay of 0 still posts the runnable to the message queue, so showSoftInput runs after
        // the current pass rather than inside wasPushed.
        mItemDescriptionText.getAutoCompleteEditText().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mItemDescriptionText.getAutoCompleteEditText(), 0);
            }
        }, 0);
    }

    /**
     * @see StackFragment#willHandleBackTapped()
     */
    @Override
    public boolean willHandleBackTapped() {
        // With an empty description there is nothing to lose, so false lets the stack handle back
        // normally.
        if (TextUtils.isEmpty(this.mItemDescriptionText.getText())) {
            return false;
        } else {
            AlertDialog dialog =
                    new AlertDialog.Builder(getActivity())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.DIC_DATA_LOST_TITLE)
                            .setMessage(R.string.DIC_DATA_LOST_BODY)
                            .setPositiveButton(R.string.DIC_OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Popping only from the OK button means Cancel leaves the page
                                    // and its entered data in place.
                                    mContainingStack.pop();
                                }

                            }).setNegativeButton(R.string.DIC_CANCEL, null)
                            .show();
            // The message view exists only after show(), so it is looked up and centred after the
            // dialog is displayed.
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            // True tells the stack that back was handled here and it must not pop by itself.
            return true;
        }
    }

    // ----------------------------------------------------
    // Private
    // ----------------------------------------------------

    private void setupCameraButton() {
        this.mItemDescriptionText.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraButtonTapped();
            }
        });
    }

    /**
     * Registers a size image with this fragment's onClick and appends it to mSizeImages, so call
     * order sets its index.
     */
    private void scoopImageView(View rootView, int id) {
        ImageView image = (ImageView) rootView.findViewById(id);
        image.setOnClickListener(this);
        image.setClickable(true);
        this.mSizeImages.add(image);
    }

    /**
     * On is the flexible case: the time text is cleared and its view shown. Off hides it; the text
     * is kept but reported as immediate later.
     */
    @Override
    public void onSwitchStateChanged(Boolean state) {
        AnalyticsTracker.track(AnalyticsTracker.ITEM_IMMEDIATE_OR_FLEXIBLE_TAPPED);

        if (state) {
            this.mPickupDetailsText.setText("");
            ViewUtils.fadeIn(this.mPickupDetailsView);
        } else {
            ViewUtils.fadeOut(this.mPickupDetailsView);
        }
    }

    /**
     * Marks a size as chosen, records its list index and dims the other images, for example
     * tapping size4 sets the index to 3 and alpha 0.4 on the four others.
     */
    private void onSizeImageTapped(int id) {
        this.mSizeSelected = true;

        KeyboardUtils.hideKeyboard();

        for (ImageView image : this.mSizeImages) {
            if (image.getId() == id) {
                mSizeImageIndex = mSizeImages.indexOf(image);
            }

            // Runs for every image, so a previous selection is dimmed again in the same pass.
            image.setAlpha((image.getId() == id) ? 1 : UNSELECTED_ALPHA);
        }

        onMandatoryFieldFilled();
    }

    /**
     * Enables continue once all mandatory fields are filled
     */
    final void onMandatoryFieldFilled() {
        // Both conditions must hold; for example a chosen size with an empty description keeps
        // continue disabled.
        Boolean enabled = !TextUtils.isEmpty(this.mItemDescriptionText.getText()) && this.mSizeSelected;
        this.mContinueBtn.setButtonEnabled(enabled);
    }

    /**
     * Validates again, assembles the summary text and mission, and starts the price request; the
     * next page is pushed only after a price result arrives.
     */
    private void onContinueTapped() {
        // check mandatory fields
        if (TextUtils.isEmpty(this.mItemDescriptionText.getText()) || !this.mSizeSelected) {
            DialogUtils.showAlertDialog(this.getString(R.string.DIC_ITEMDETAILS_MISSING_INFO));
            return;
        }

        // build the next stack page
        final PriceStackView view = new PriceStackView();
        view.pickupDetails = this.pickupDetails;
        view.dropoffDetails = this.dropoffDetails;

        // Reuses the bitmap currently drawn in the selected size image as the next page's size
        // picture; mSizeImageIndex is at least 0 here because mSizeSelected is true.
        BitmapDrawable drawable = (BitmapDrawable) this.mSizeImages.get(this.mSizeImageIndex).getDrawable();
        view.sizeImage = drawable.getBitmap();

        final StringBuilder extras = new StringBuilder();

        // The summary lists the pickup and then the dropoff block, each taking the place name for
        // points of interest and the formatted address otherwise, followed by the email, name,
        // phone, message and amount fields under their own labels.
        PlaceDetails dropoffPlace = this.dropoffDetails.profile;
        PlaceDetails pickupPlace = this.pickupDetails.profile;
        extras.append("כתובת איסוף:\n").append(pickupPlace.pointOfInterest ? pickupPlace.name : pickupPlace.formattedAddress).append("\n")
                .append("קומה " + this.pickupDetails.email + " ");
        extras.append("דירה " + this.pickupDetails.name + "\n");
        extras.append("שם איש קשר " + this.pickupDetails.phone + "\n");
        extras.append("טלפון איש קשר " + this.pickupDetails.message + "\n");
        extras.append("הנחיות נוספות: " + this.pickupDetails.amount + "\n\n");


        extras.append("כתובת מסירה:\n");
        extras.append(dropoffPlace.pointOfInterest ? dropoffPlace.name : dropoffPlace.formattedAddress).append("\n");
        extras.append("קומה " + this.dropoffDetails.email + " ");
        extras.append("דירה " + this.dropoffDetails.name + "\n");
        extras.append("איש קשר " + this.dropoffDetails.phone + "\n");
        extras.append("טלפון איש קשר " + this.dropoffDetails.message + "\n");
        extras.append("הנחיות נוספות: " + this.dropoffDetails.amount + "\n\n");


        extras.append("חייב רכב: ");
        extras.append(this.mCarMandatoryCheckbox.getChecked() ? "כן\n" : "לא\n");
        extras.append("פריט כבד: ");
        extras.append(this.mOverweightCheckbox.getChecked() ? "כן\n" : "לא\n");
        extras.append("גודל הפריט: ");
        // One label per index 0 to 4, in the same order as the size images; any other index adds
        // no size name.
        switch (this.mSizeImageIndex) {
            case 0:
                extras.append("טלפון\n");
                break;

            case 1:
                extras.append("כדורסל\n");
                break;

            case 2:
                extras.append("מיקסר\n");
                break;

            case 3:
                extras.append("עגלת תינוק\n");
                break;

            case 4:
                extras.append("תופים\n");
                break;
        }
        extras.append("מיידי: ");
        // The immediate line is the inverse of the switch, matching mission.flagged set below.
        extras.append(this.mPickupSwitch.getSwitchedOn() ? "לא\n" : "כן\n");
        extras.append("תיאור זמן משלוח: ");
        extras.append(this.mPickupDetailsText.getText() + "\n");
        // The text is set now and set again after pricing, when the totals may be appended.
        view.setExtraDetails(extras.toString());

        // The mission is built from the same fields as the summary; immediate pickups (switch off)
        // are flagged and the free time text becomes its tag.
        final Mission mission = this.initMission();
        view.setMission(mission);
        if (mOriginalImage != null) {
            view.setItemImage(mOriginalImage);
        }

        // flag immediate pickups (switch off)
        mission.flagged = !this.mPickupSwitch.getSwitchedOn();
        mission.tag = mPickupDetailsText.getText().toString();

        // show loading
        ViewUtils.showSpinner(this.getView(), 1f);
        // The spinner and loading overlay stay until the UI-thread runnable below hides them, on
        // success or failure.
        ViewUtils.showLoading();

        // request the price in the background
        Runnable runnable = new Runnable() {
            // Runs off the main thread so the network price call does not block the UI.
            public void run() {
                HashMap<String, Object> priceResult = null;

                // collect the stop addresses
                ArrayList<String> stops = new ArrayList<String>();
                for (Stop stop : mission.stops) {
                    stops.add(stop.address);
                }

                // get the result
                try {
                    // Vehicle id "1" is what initMission sets when the car box is checked; any
                    // other id is priced as a scooter.
                    VehicleType type = mission.vehicleId.equals("1") ? VehicleType.VehicleTypeCar : VehicleType.VehicleTypeScooter;
                    // Exceptions are caught below and leave priceResult null, which the UI
                    // runnable reports as an error.
                    priceResult = GridManager.getInstance().getPriceEstimate(stops, mOverweightCheckbox.getChecked(), 10, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // update on the UI thread
                final HashMap<String, Object> finalResult = priceResult;

                // If the fragment was detached meanwhile there is no activity to post to, so the
                // result is dropped and the spinner is not hidden here.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideSpinner(getView());
                        ViewUtils.hideLoading();

                        // A null result means getPriceEstimate threw. In that case an error is shown and
                        // the next page is not pushed.
                        if (finalResult != null) {
                            view.setPriceDetails(finalResult);
                            // Totals are appended only when the result's success value reads
                            // "true" in any case; the price details are passed on either way.
                            if (finalResult.get("success").toString().equalsIgnoreCase("true")) {
                                extras.append("\nPRICING: " + finalResult.get("totals"));
                            }

                            // Re-sets the summary so the next page gets the version that may now
                            // include the pricing line.
                            view.setExtraDetails(extras.toString());
                            mContainingStack.pushWithAnimation(view);
                        } else {
                            DialogUtils.showAlertDialog(getString(R.string.DIC_ERROR_TRY_AGAIN));
                        }
                    }
                });
            }
        };

        // A plain thread is started for each tap on continue.
        new Thread(runnable).start();
    }

    /**
     * Builds a mission with a pickup stop followed by a dropoff stop; the price request sends
     * their addresses in that order.
     */
    private Mission initMission() {
        // create the array of stops
        ArrayList<Stop> stops = new ArrayList<Stop>();

        // put together the mission
        Mission mission = new Mission();
        // Fixed placeholders: no client id yet and both prices "0" until pricing fills them in.
        mission.clientId = "-1";
        mission.heavyItem = mOverweightCheckbox.getChecked();
        // "1" when a car is required and "2" otherwise; the background price request keys off this
        // value.
        mission.vehicleId = mCarMandatoryCheckbox.getChecked() ? "1" : "2";
        mission.clientPrice = "0";
        mission.courierPrice = "0";
        mission.item = this.mItemDescriptionText.getText();

        // pickup stop
        Stop pickup = new Stop();
        pickup.type = "pickup";
        pickup.notes = new StringBuilder().append("קומה ").append(this.pickupDetails.email)
                .append(" דירה ").append(this.pickupDetails.name).append(" הנחיות: ")
                .append(this.pickupDetails.amount).toString();
        pickup.contactName = pickupDetails.phone;
        pickup.phone = pickupDetails.message;
        // Same place choice as the summary: the name for a point of interest, the formatted
        // address otherwise.
        pickup.address = pickupDetails.profile.pointOfInterest ? pickupDetails.profile.name : pickupDetails.profile.formattedAddress;
        stops.add(pickup);

        // dropoff stop
        Stop dropoff = new Stop();
        dropoff.type = "dropoff";
        dropoff.notes = new StringBuilder().append("קומה ").append(this.dropoffDetails.email)
                .append(" דירה ").append(this.dropoffDetails.name).append(" הנחיות: ")
                .append(this.dropoffDetails.amount).toString();
        dropoff.contactName = dropoffDetails.phone;
        dropoff.phone = dropoffDetails.message;
        dropoff.address = dropoffDetails.profile.pointOfInterest ? dropoffDetails.profile.name : dropoffDetails.profile.formattedAddress;
        // Stops keep insertion order, so pickup stays first.
        stops.add(dropoff);

        // set stops and return
        mission.stops = stops;
        return mission;
    }

    // ----------------------------------------------------
    // GridButtonDelegate
    // ----------------------------------------------------

    @Override
    public void gridButtonTapped(GridButton object) {
        // Continue validates again in onContinueTapped even though the button is enabled only when
        // the fields are set.
        this.onContinueTapped();
    }

    @Override
    public void gridButtonCancelTapped(GridButton object) {
    }

    // ----------------------------------------------------
    // OnClickListener
    // ----------------------------------------------------

    @Override
    public void onClick(View v) {
        // The two smallest choices uncheck the car box and the other small one does too; the two
        // largest check it before the index is updated.
        switch (v.getId()) {
            case R.id.itemdetails_size1:
                // Sizes 1 to 3 clear the car requirement.
                this.mCarMandatoryCheckbox.setChecked(false);
                onSizeImageTapped(v.getId());
                break;

            case R.id.itemdetails_size2:
                this.mCarMandatoryCheckbox.setChecked(false);
                onSizeImageTapped(v.getId());
                break;

            case R.id.itemdetails_size3:
                this.mCarMandatoryCheckbox.setChecked(false);
                onSizeImageTapped(v.getId());
                break;

            case R.id.itemdetails_size4:
                // Sizes 4 and 5 force the car box on, in line with the car validator that refuses
                // unchecking for index 3 or 4.
                this.mCarMandatoryCheckbox.setChecked(true);
                onSizeImageTapped(v.getId());
                break;

            case R.id.itemdetails_size5:
                this.mCarMandatoryCheckbox.setChecked(true);
                onSizeImageTapped(v.getId());
                break;
        }
    }

    // ----------------------------------------------------
    // Camera Code
    // ----------------------------------------------------

    final void onCameraButtonTapped() {
        // Offers take photo, gallery or cancel in a list dialog.
        AnalyticsTracker.track(AnalyticsTracker.ITEM_CAMERA_TAP);

        final CharSequence[] items = {getString(R.string.DIC_TAKE_PHOTO), getString(R.string.DIC_CAMERA_ROLL), getString(R.string.DIC_CANCEL)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(this.getString(R.string.DIC_EDIT));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The chosen row is matched by its label text rather than its position.
                if (items[item].equals(getString(R.string.DIC_TAKE_PHOTO))) {
                    onTakePhotoTapped();
                } else if (items[item].equals(getString(R.string.DIC_CAMERA_ROLL))) {
                    onCameraRollTapped();
                } else if (items[item].equals(getString(R.string.DIC_CANCEL))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    final void onTakePhotoTapped() {
        // Asks a camera app to write the capture to a fixed file that onActivityResult reads back
        // from the same path.
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The same file name is reused, so each new capture overwrites the previous one.
        File imageFile = new File(storageDir, "item.jpg");
        try {
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // EXTRA_OUTPUT makes the camera write the full image to the file instead of returning it
        // in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        this.startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE);
    }

    final void onCameraRollTapped() {
        // Lets the user pick any image type; the chosen content URI comes back in data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        this.startActivityForResult(intent, REQUEST_CAMERA_ROLL_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK (for example a cancelled camera) changes nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            Bitmap bmp = null;

            switch (requestCode) {
                case REQUEST_CAMERA_ROLL_CODE:
                    try {
                        Uri uri = data.getData();
                        // Two decodes of the same URI: a screen-width copy for the popup and a
                        // 256-pixel-bound thumbnail for the field.
                        this.mOriginalImage = decodeUri(uri, ViewUtils.getScreenWidth());
                        bmp = decodeUri(uri, 256);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    break;

                case REQUEST_TAKE_PHOTO_CODE:
                    try {
                        // Reads back the file that onTakePhotoTapped passed to the camera.
                        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "item.jpg");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        bmp = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

                        // compute the aspect ratio and set the original image
                        float ratio = (float) bmp.getWidth() / (float) bmp.getHeight();
                        // Keeps the aspect ratio at screen width, for example a 4000x3000 photo on
                        // a 1080-wide screen gives ratio 1.333 and height 810.
                        float height = ViewUtils.getScreenWidth() / ratio;
                        this.mOriginalImage = Bitmap.createScaledBitmap(bmp, ViewUtils.getScreenWidth(), (int) height, false);

                        if (bmp == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    break;
            }

            // The unscaled camera bitmap or the 256-bound gallery bitmap becomes the thumbnail in
            // the description field.
            ImageView image = this.mItemDescriptionText.getImageView();
            image.setImageBitmap(bmp);
            // Replaces the camera-menu listener, so later taps open the full image in a popup
            // until the image is deleted.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePopup popup = new ImagePopup(getActivity());
                    popup.listener = ItemDetailsStackView.this;
                    popup.setImageBitmap(mOriginalImage);
                    mContainingStack.showPopupAt(popup, PHONE_POPUP_OFFSET);
                }
            });
        }
    }

    @Override
    public void onImageDeleteTapped() {
        // Restores the camera icon and, through setupCameraButton, the camera-menu listener that
        // the photo listener replaced.
        this.mItemDescriptionText.getImageView().setImageResource(R.drawable.camera_x2);
        this.mContainingStack.hidePopup();
        this.setupCameraButton();
    }

    @Override
    public void onImageCloseTapped() {
        this.mContainingStack.hidePopup();
    }

    /**
     * Decodes an image URI with a power-of-two sample size that keeps both sides at least maxSize
     * when the source is that large; the URI is opened twice, once for bounds and once for pixels.
     */
    private Bitmap decodeUri(Uri selectedImage, int maxSize) throws IOException {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        o.inJustDecodeBounds = true;
        try (InputStream in = getActivity().getContentResolver().openInputStream(selectedImage)) {
            BitmapFactory.decodeStream(in, null, o);
        }

        // Find the correct scale value. It should be the power of 2.
        final int REQUIRED_SIZE = maxSize;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves until either side would drop below the limit, for example 3000x2000 with maxSize
        // 256 goes 1500x1000, 750x500, then stops because 250 is under 256, giving scale 4.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // The sample size shrinks each side by that factor during decoding, so the 3000x2000
        // example yields about 750x500.
        o2.inSampleSize = scale;
        try (InputStream in = getActivity().getContentResolver().openInputStream(selectedImage)) {
            return BitmapFactory.decodeStream(in, null, o2);
        }
    }
}
