/*
 * Drives the home screen of a fragment stack: a map, a pickup/dropoff selector in the upper
 * container, a phone-order button, a centre-route button and a continue button. Tapping pickup or
 * dropoff pushes a LocationDetailsStackView whose delegate callbacks store SessionInfo into
 * mPickupDetails and mDropoffDetails. Once both are payable, or after any edit started from
 * onLocationContainerTapped, updateRouteOnMap starts an asynchronous driving route request with
 * this fragment as RoutingListener. onRoutingSuccess draws the route, keeps its bounds in
 * mMapPath, switches the controls to route mode and, when a details screen is on top, swaps in a
 * LocationSwitcherWidget and pops the stack to root. reset undoes all of this, and the MapView
 * gets this fragment's lifecycle callbacks.
 */
package com.da.grid.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.routing.directions.Route;
import com.routing.directions.RouteAvoidance;
import com.routing.directions.RouteType;
import com.routing.directions.RoutingBuilder;
import com.routing.directions.RoutingListener;
import com.routing.directions.TravelMode;
import com.grid.app.AnalyticsTracker;
import com.grid.app.R;
import com.da.grid.app.adapter.PlaceDetails;
import com.da.grid.app.session.SessionInfo;
import com.da.grid.app.model.SearchQuery;
import com.da.grid.common.widgets.LocationSelectorWidget;
import com.da.grid.common.widgets.LocationSwitcherListener;
import com.da.grid.common.widgets.LocationSwitcherWidget;
import com.da.grid.common.widgets.PickupDropoffListener;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.DensityUtils;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.ViewUtils;
import com.da.grid.infra.widgets.GridButton;
import com.da.grid.infra.widgets.GridButtonDelegate;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class HomeStackView extends StackFragment implements View.OnClickListener, RoutingListener, LocationDetailsStackView.LocationDetailsStackViewDelegate,
        PickupDropoffListener, LocationSwitcherListener, GridButtonDelegate {

    /**
     * Set true only by onRoutingSuccess and cleared only by reset; while false,
     * willBecomeTopOfStack discards any half-entered pickup and dropoff details.
     */
    Boolean mHasRoute = false;
    /**
     * Fully opaque and clickable while no route is drawn, transparent and unclickable once one is;
     * alpha is used rather than visibility, so the views keep their layout space.
     */
    View mPhoneContainer, mPhoneBtn;
    MapView mMapView;
    /**
     * Starts transparent, disabled and unclickable; onRoutingSuccess reveals it, and
     * gridButtonTapped acts only once setButtonEnabled(true) has been called.
     */
    GridButton mContinueBtn;
    View mUpperContainer;
    /**
     * Bounds of every point of the last successful route; null before any route and after reset,
     * and read by onCenterRouteTapped.
     */
    LatLngBounds mMapPath;
    ImageView mCenterRouteBtn;

    // the id of the layout we should replace on location details
    int mLayoutToReplace;

    /**
     * Pickup and dropoff choices shared with the details screens through detailsForType and the
     * fill callbacks; either can be null until chosen.
     */
    SessionInfo mPickupDetails, mDropoffDetails;

    @Override
    public void wasPushed() {
        super.wasPushed();
    }

    @Override
    public void willBecomeTopOfStack() {
        super.willBecomeTopOfStack();

        // With no drawn route, coming back to this screen starts the selection afresh instead of
        // reusing a partly chosen pair.
        if(!mHasRoute) {
            mPickupDetails = null;
            mDropoffDetails = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_home);

        mPhoneBtn = layout.findViewById(R.id.home_phoneBtn);
        mPhoneBtn.setOnClickListener(this);
        mPhoneBtn.setClickable(true);

        mPhoneContainer = layout.findViewById(R.id.home_phoneBtn_container);
        ImageView phoneBtnImg = (ImageView)layout.findViewById(R.id.home_phoneBtn_iv);
        phoneBtnImg.setOnClickListener(this);
        phoneBtnImg.setClickable(true);
        // bringToFront raises the image and, below, the label above their siblings in the parent's
        // drawing order.
        phoneBtnImg.bringToFront();

        TextView phoneBtnLabel = (TextView)layout.findViewById(R.id.home_phoneBtn_label);
        phoneBtnLabel.setTypeface(FontManager.getRegularTypeface());
        phoneBtnLabel.bringToFront();

        mContinueBtn = (GridButton)layout.findViewById(R.id.home_continueBtn);
        mContinueBtn.setDelegate(this);
        // The continue button starts hidden and inert; onRoutingSuccess reveals it and reset hides
        // it again.
        mContinueBtn.setButtonEnabled(false);
        mContinueBtn.setTypeface(FontManager.getRegularTypeface());
        mContinueBtn.setAlpha(0.0f);
        mContinueBtn.setClickable(false);

        mCenterRouteBtn = (ImageView)layout.findViewById(R.id.home_centerRouteBtn);
        mCenterRouteBtn.setOnClickListener(this);
        mCenterRouteBtn.setClickable(false);
        // Invisible and unclickable until a route exists, because onCenterRouteTapped needs
        // mMapPath.
        mCenterRouteBtn.setVisibility(View.INVISIBLE);

        mUpperContainer = layout.findViewById(R.id.home_upperContainer);


        mMapView= (MapView)layout.findViewById(R.id.mapview);
        // MapView needs its onCreate forwarded before the map is used; the pause, resume, destroy
        // and low-memory overrides at the end forward the rest of the lifecycle.
        mMapView.onCreate(savedInstanceState);

        final GoogleMap map = mMapView.getMap();

        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMyLocationEnabled(true);

        // An initialisation failure is only printed, so the screen is still built.
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The passive provider only gives a fix already obtained by some other request, so this
        // can be null, and then the camera is left where it is; otherwise it animates to zoom 16
        // on that fix.
        Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        if (location != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16);
            map.animateCamera(cameraUpdate);
        }


        // The stub inflates a LocationSelectorWidget; its id goes into mLayoutToReplace so reset
        // and updateUpperContainer can find and swap whichever widget holds that slot.
        ViewStub stub = (ViewStub)layout.findViewById(R.id.home_stubUpperContainer);
        stub.setLayoutResource(R.layout.widget_locationselector);


        LocationSelectorWidget view = (LocationSelectorWidget)stub.inflate();
        mLayoutToReplace = view.getId();
        view.listener = this;

        return layout;
    }

    /**
     * Returns true, after showing a reset confirmation, only when both pickup and dropoff are set;
     * confirm calls reset and cancel leaves everything as it was. Otherwise returns false without
     * any dialog.
     */
    public Boolean willHandleBack() {

        if(mPickupDetails != null && mDropoffDetails != null) {

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(null)
                    .setMessage(R.string.DIC_HOME_RESET_CONFIRM)
                    .setPositiveButton(R.string.DIC_CONFIRM, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            reset();
                        }

                    })
                    .setNegativeButton(R.string.DIC_CANCEL, null)
                    .show();

            // Must call show() prior to fetching text view
            TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER);

            return true;
        }

        return false;
    }

    /**
     * Asks for confirmation first; only the positive button logs the analytics event and opens the
     * dialer with the number filled in, since ACTION_DIAL shows the dialer without placing the
     * call.
     */
    private void onPhoneTapped() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(null)
                .setMessage(R.string.DIC_OP_CALL)
                .setPositiveButton(R.string.DIC_CONFIRM, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsTracker.track(AnalyticsTracker.HOME_PHONE_ORDER);

                        //call phone number
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:0700000000"));
                        startActivity(intent);
                    }

                })
                .setNegativeButton(R.string.DIC_CANCEL, null)
                .show();

        // Must call show() prior to fetching text view
        TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
        messageView.setGravity(Gravity.CENTER);
    }

    /**
     * Returns the screen to its first state: clears both selections and the route bounds, removes
     * every map overlay, recentres on the last passive fix, puts a fresh LocationSelectorWidget
     * into the upper slot, restores the selector colours and hides the route-only controls. Needs
     * the fragment's view to exist, since it uses getView().
     */
    public void reset() {
        mHasRoute = false;

        mDropoffDetails = null;
        mPickupDetails = null;
        mMapPath = null;

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        GoogleMap map = mMapView.getMap();
        map.clear();

        Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        if (location != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16);
            map.animateCamera(cameraUpdate);
        }

        View existingView = getView().findViewById(mLayoutToReplace);
        ViewGroup parent = (ViewGroup)existingView.getParent();
        // The new widget reuses the old child's index and LinearLayout params so it lands in the
        // same slot; the cast requires those params to be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) existingView.getLayoutParams();

        int index = parent.indexOfChild(existingView);
        parent.removeView(existingView);

        LocationSelectorWidget view = (LocationSelectorWidget)getActivity().getLayoutInflater().inflate(R.layout.widget_locationselector, null);
        view.listener = this;

        view.setLayoutParams(layoutParams);
        parent.addView(view, index);

        mUpperContainer.setBackgroundColor(this.getResources().getColor(R.color._TGCOLOR));

        getView().findViewById(R.id.home_upperContainer_vr).setBackgroundColor(Color.parseColor("#DEA532"));

        // The next swap looks the widget up by this id, so it must be refreshed after each
        // replacement.
        mLayoutToReplace = view.getId();

        mContinueBtn.setButtonEnabled(false);
        mContinueBtn.setAlpha(0.0f);
        // The map's bottom margin goes back to 50dp, against 67dp while a route is shown.
        ViewUtils.setBottomMargin(mMapView, DensityUtils.dpToPx(50));
        mContinueBtn.setClickable(false);

        mPhoneBtn.setAlpha(1.0f);
        mPhoneBtn.setClickable(true);

        mPhoneContainer.setAlpha(1.0f);

        mCenterRouteBtn.setClickable(false);
        mCenterRouteBtn.setVisibility(View.INVISIBLE);

        mContinueBtn.setCancelVisible(false);
    }

    /**
     * Pushes a dropoff details screen with this fragment as delegate, so the result returns
     * through onDetailsFilled and its place and payable checks.
     */
    @Override
    public void onDropoffTapped() {

        LocationDetailsStackView locationDetailsFragment = new LocationDetailsStackView();
        locationDetailsFragment.setLocationType(LocationDetailsStackView.LocationType.DROPOFF);
        locationDetailsFragment.setDelegate(this);

        mContainingStack.pushWithAnimation(locationDetailsFragment);
    }

    @Override
    public void onPickupTapped() {

        LocationDetailsStackView locationDetailsFragment = new LocationDetailsStackView();
        locationDetailsFragment.setLocationType(LocationDetailsStackView.LocationType.PICKUP);
        locationDetailsFragment.setDelegate(this);

        mContainingStack.pushWithAnimation(locationDetailsFragment);
    }

    /**
     * Unlike the pickup and dropoff taps, uses an inline delegate that answers true to
     * shouldFillDetails and calls updateRouteOnMap after every completed fill.
     */
    @Override
    public void onLocationContainerTapped(LocationDetailsStackView.LocationType type) {
        LocationDetailsStackView locationDetailsFragment = new LocationDetailsStackView();
        locationDetailsFragment.setLocationType(type);
        locationDetailsFragment.setDelegate(new LocationDetailsStackView.LocationDetailsStackViewDelegate() {
            @Override
            public Boolean shouldFillDetails() {
                return true;
            }

            @Override
            public void onPartialDetailedFilled(SessionInfo details, LocationDetailsStackView.LocationType type) {
                if(type == LocationDetailsStackView.LocationType.DROPOFF)
                    mDropoffDetails = details;
                else
                    mPickupDetails = details;
            }

            @Override
            public void onDetailsFilled(SessionInfo details, LocationDetailsStackView.LocationType type) {
                if(type == LocationDetailsStackView.LocationType.DROPOFF)
                    mDropoffDetails = details;
                else
                    mPickupDetails = details;

                updateRouteOnMap();
            }

            @Override
            public SessionInfo detailsForType(LocationDetailsStackView.LocationType type) {
                return (type == LocationDetailsStackView.LocationType.DROPOFF) ? mDropoffDetails : mPickupDetails;
            }

        });


        mContainingStack.pushWithAnimation(locationDetailsFragment);
    }

    /**
     * Swaps pickup and dropoff and requests a new route. This chain also passes RouteType.SHORTEST,
     * which updateRouteOnMap does not. The spinner goes on this fragment's view, because the
     * switcher only appears here.
     */
    @Override
    public void onLocationSwitchTapped() {
        AnalyticsTracker.track(AnalyticsTracker.HOME_PICKUP_DROPOFF_SWITCHED);

        // The swap builds new SessionInfo objects from each side, holding the old dropoff in a
        // temporary so it is not lost when mDropoffDetails is reassigned.
        SessionInfo details = new SessionInfo(mDropoffDetails);
        mDropoffDetails = new SessionInfo(mPickupDetails);
        mPickupDetails = details;

        PlaceDetails pickupDetails = mPickupDetails.profile;
        PlaceDetails dropoffDetails = mDropoffDetails.profile;

        SearchQuery pickupQuery = new SearchQuery();
        pickupQuery.latitude = (double) pickupDetails.latitude;
        pickupQuery.longitude = (double) pickupDetails.longitude;
        SearchQuery dropoffQuery = new SearchQuery();
        dropoffQuery.latitude = (double) dropoffDetails.latitude;
        dropoffQuery.longitude = (double) dropoffDetails.longitude;

        // Do async job
        new RoutingBuilder()
                .travelMode(TravelMode.DRIVING)
                .routeType(RouteType.SHORTEST)
                .avoid(RouteAvoidance.TOLLS)
                .waypoints(pickupQuery, dropoffQuery)
                .withListener(this)
                .build()
                .execute();

        ViewUtils.showSpinner(getView(), 1.0f);

        ViewUtils.showLoading();

    }

    @Override
    public void onRoutingCancelled() {

    }

    @Override
    public void onRoutingStart() {

    }

    /**
     * Hides the loading indicator and the spinner on whichever fragment is on top now, then shows
     * an error; both selections are kept, so the route can be requested again.
     */
    @Override
    public void onRoutingFailure() {
        Log.d(getClass().getName(), "Routing failed!");

        ViewUtils.hideLoading();

        ViewUtils.hideSpinner(mContainingStack.getTopFragment().getView());

        DialogUtils.showAlertDialog(getString(R.string.DIC_ERROR_ROUTING_FAILED));
    }


    /**
     * Redraws the map from scratch: clears overlays, adds the route as a 16-pixel polyline, puts a
     * point marker on the first route point and a flag marker on the last, and frames all points
     * with 200-pixel padding. It then switches the controls to route mode. When a details screen
     * is on top it also swaps in the switcher, enables continue and pops to root; when this
     * fragment is already on top, as after a switch, the upper container and the enabled state are
     * left as they are.
     */
    @Override
    public void onRoutingSuccess(PolylineOptions mPolyOptions, Route route) {
        mHasRoute = true;

        PolylineOptions polyOptions = new PolylineOptions();

        GoogleMap map = mMapView.getMap();
        List<LatLng> latLngs = mPolyOptions.getPoints();
        map.clear();

        polyOptions.color(Color.parseColor("#44C8FF"));
        polyOptions.width(16);
        polyOptions.addAll(mPolyOptions.getPoints());

        map.addPolyline(polyOptions);

        ViewUtils.hideLoading();

        StackFragment topFragment = mContainingStack.getTopFragment();

        ViewUtils.hideSpinner(topFragment.getView());


        // The first and last points of the list are used as start and end markers, so the list
        // must hold at least one point.
        LatLng latLngStart = latLngs.get(0);
        LatLng latLngEnd = latLngs.get(latLngs.size() - 1);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.point_2x);
        // Both icons are scaled to a fixed 92 by 60 pixels, with filtering off (last argument
        // false), whatever the screen density.
        int width = 92;
        int height = 60;
        Bitmap resizedIcon = Bitmap.createScaledBitmap(icon, width, height, false);

        MarkerOptions markerA = new MarkerOptions();
        markerA.position(latLngStart);
        markerA.icon(BitmapDescriptorFactory.fromBitmap(resizedIcon));
        map.addMarker(markerA);


        icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.flag_2x);
        width = 92;
        height = 60;
        resizedIcon = Bitmap.createScaledBitmap(icon, width, height, false);

        MarkerOptions markerB = new MarkerOptions();
        markerB.position(latLngEnd);
        markerB.icon(BitmapDescriptorFactory.fromBitmap(resizedIcon));
        map.addMarker(markerB);


        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : mPolyOptions.getPoints()) {
            builder.include(latLng);
        }


        mMapPath = builder.build();


        // The 200 is padding in pixels between the route bounds and the map edges.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(mMapPath, 200);

        map.animateCamera(cameraUpdate);


        if(mCenterRouteBtn.getVisibility() != View.VISIBLE)
            mCenterRouteBtn.setVisibility(View.VISIBLE);

        mCenterRouteBtn.setClickable(true);
        mContinueBtn.setCancelVisible(true);
        mPhoneBtn.setAlpha(0.0f);
        mPhoneBtn.setClickable(false);
        mPhoneContainer.setAlpha(0.0f);
        mContinueBtn.setAlpha(1.0f);
        // The bottom margin rises from 50dp to 67dp while the continue button is shown.
        ViewUtils.setBottomMargin(mMapView, DensityUtils.dpToPx(67));
        mContinueBtn.setClickable(true);

        // The top fragment differs from this one when the route was requested from a pushed
        // details screen; onLocationSwitchTapped starts its request while this fragment is on top.
        if (topFragment != this) {
            updateUpperContainer();
            mContinueBtn.setButtonEnabled(true);
            mContainingStack.popToRoot();
        }
    }


    /**
     * This fragment's own delegate answers false, while the inline delegate in
     * onLocationContainerTapped answers true.
     */
    @Override
    public Boolean shouldFillDetails() {
        return false;
    }

    @Override
    public SessionInfo detailsForType(LocationDetailsStackView.LocationType type) {
        return (type == LocationDetailsStackView.LocationType.DROPOFF) ? mDropoffDetails : mPickupDetails;
    }


    /**
     * Stores the partial result only; validation and routing happen in onDetailsFilled.
     */
    @Override
    public void onPartialDetailedFilled(SessionInfo info, LocationDetailsStackView.LocationType type) {
        if(type == LocationDetailsStackView.LocationType.DROPOFF)
            mDropoffDetails = info;
        else
            mPickupDetails = info;
    }


    /**
     * Rejects a place whose placeId equals the other side's with an error dialog and leaves the
     * state unchanged. Otherwise it stores the choice; if both sides are payable the route is
     * requested, else the details screen for the missing or unpayable side is pushed.
     */
    @Override
    public void onDetailsFilled(SessionInfo sessionInfo, LocationDetailsStackView.LocationType type) {
        if(type == LocationDetailsStackView.LocationType.DROPOFF) {

            if(mPickupDetails != null && sessionInfo.profile.placeId.equals(mPickupDetails.profile.placeId)) {
                DialogUtils.showAlertDialog(getString(R.string.DIC_ERROR_MATCHING_LOCATIONS));
                return;
            }

            mDropoffDetails = sessionInfo;
        }
        else {

            if(mDropoffDetails != null && sessionInfo.profile.placeId.equals(mDropoffDetails.profile.placeId)) {
                DialogUtils.showAlertDialog(getString(R.string.DIC_ERROR_MATCHING_LOCATIONS));
                return;
            }

            mPickupDetails = sessionInfo;
        }

        // Example: dropoff chosen first with pickup still null; mPickupDetails.isPayable() throws,
        // the catch prints it, and the check below pushes the PICKUP screen.
        try {
            if(mDropoffDetails.isPayable() && mPickupDetails.isPayable()) {
                updateRouteOnMap();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(type == LocationDetailsStackView.LocationType.DROPOFF && (mPickupDetails == null || !mPickupDetails.isPayable())) {
            LocationDetailsStackView locationDetailsFragment = new LocationDetailsStackView();
            locationDetailsFragment.setLocationType(LocationDetailsStackView.LocationType.PICKUP);
            locationDetailsFragment.setDelegate(this);

            mContainingStack.pushWithAnimation(locationDetailsFragment);
        }
        else if(type == LocationDetailsStackView.LocationType.PICKUP && (mDropoffDetails == null || !mDropoffDetails.isPayable())) {
            LocationDetailsStackView locationDetailsFragment = new LocationDetailsStackView();
            locationDetailsFragment.setLocationType(LocationDetailsStackView.LocationType.DROPOFF);
            locationDetailsFragment.setDelegate(this);

            mContainingStack.pushWithAnimation(locationDetailsFragment);
        }
    }

    /**
     * Needs both selections non-null. Builds driving waypoints from pickup to dropoff avoiding
     * tolls and runs the request asynchronously, so the result arrives in onRoutingSuccess or
     * onRoutingFailure. The spinner goes on whichever fragment is on top at request time.
     */
    final void updateRouteOnMap() {
        PlaceDetails pickupDetails = mPickupDetails.profile;
        PlaceDetails dropoffDetails = mDropoffDetails.profile;


        SearchQuery pickupQuery = new SearchQuery();
        pickupQuery.latitude = (double) pickupDetails.latitude;
        pickupQuery.longitude = (double) pickupDetails.longitude;
        SearchQuery dropoffQuery = new SearchQuery();
        dropoffQuery.latitude = (double) dropoffDetails.latitude;
        dropoffQuery.longitude = (double) dropoffDetails.longitude;


        // Do async job
        new RoutingBuilder()
                .travelMode(TravelMode.DRIVING)
                .avoid(RouteAvoidance.TOLLS)
                .waypoints(pickupQuery, dropoffQuery)
                .withListener(this)
                .build()
                .execute();


        ViewUtils.showSpinner(mContainingStack.getTopFragment().getView(), 1.0f);
        ViewUtils.showLoading();
    }

    /**
     * Puts a LocationSwitcherWidget into the upper slot at the same index and params, and colours
     * the container white and the home_upperContainer_vr view gray. Each side shows the place name
     * for points of interest, otherwise the formatted address. Both selections must be non-null.
     */
    private void updateUpperContainer() {

        View existingView = getView().findViewById(mLayoutToReplace);
        ViewGroup parent = (ViewGroup)existingView.getParent();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) existingView.getLayoutParams();

        int index = parent.indexOfChild(existingView);
        parent.removeView(existingView);

        LocationSwitcherWidget view = (LocationSwitcherWidget)getActivity().getLayoutInflater().inflate(R.layout.widget_locationswitcher, null);
        view.listener = this;

        view.setLayoutParams(layoutParams);
        parent.addView(view, index);

        mUpperContainer.setBackgroundColor(Color.WHITE);
        getView().findViewById(R.id.home_upperContainer_vr).setBackgroundColor(this.getResources().getColor(R.color._TGGRAYCOLOR));

        if(!mDropoffDetails.profile.pointOfInterest)
            view.setDropoffAddress(mDropoffDetails.profile.formattedAddress);
        else
            view.setDropoffAddress(mDropoffDetails.profile.name);

        if(!mPickupDetails.profile.pointOfInterest)
            view.setPickupAddress(mPickupDetails.profile.formattedAddress);
        else
            view.setPickupAddress(mPickupDetails.profile.name);

        // reset finds this widget by id when it swaps the selector back in.
        mLayoutToReplace = view.getId();

    }

    /**
     * Frames the last route again with the same 200-pixel padding as onRoutingSuccess; the button
     * is only clickable while mMapPath is set.
     */
    private void onCenterRouteTapped() {
        GoogleMap map = mMapView.getMap();

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(mMapPath, 200);

        map.animateCamera(cameraUpdate);
    }

    /**
     * Ignores taps while the button is disabled; otherwise hands both selections to a new
     * ItemDetailsStackView by field assignment before pushing it.
     */
    @Override
    public void gridButtonTapped(GridButton gridButton) {
        if(!gridButton.getEnabled())
            return;

        ItemDetailsStackView itemDetailsFragment = new ItemDetailsStackView();

        itemDetailsFragment.pickupDetails = mPickupDetails;
        itemDetailsFragment.dropoffDetails = mDropoffDetails;

        mContainingStack.pushWithAnimation(itemDetailsFragment);
    }

    /**
     * Logs an analytics event, then shows the same confirm-then-reset dialog as willHandleBack.
     */
    @Override
    public void gridButtonCancelTapped(GridButton gridButton) {
        AnalyticsTracker.track(AnalyticsTracker.HOME_CANCEL_TAPPED);


         AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                  .setIcon(android.R.drawable.ic_dialog_alert)
                  .setTitle(null)
                  .setMessage(R.string.DIC_HOME_RESET_CONFIRM)
                  .setPositiveButton(R.string.DIC_CONFIRM, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                          reset();
                      }

                  })
                  .setNegativeButton(R.string.DIC_CANCEL, null)
                  .show();

        // Must call show() prior to fetching text view
        TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
        messageView.setGravity(Gravity.CENTER);

     }

    @Override
    public void onClick(View view) {
        // The phone button and its image share onPhoneTapped; the phone label has no click
        // listener.
        switch (view.getId()) {
            case R.id.home_centerRouteBtn:
                onCenterRouteTapped();
                break;
            case R.id.home_phoneBtn:
            case R.id.home_phoneBtn_iv:
                onPhoneTapped();
                break;
            default:
                break;
        }
    }

    /**
     * The map view only works when it gets its host's lifecycle: pause and resume go to the map
     * before super, destroy and low memory after it.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

}
