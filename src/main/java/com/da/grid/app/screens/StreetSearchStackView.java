/*
 * Searches for a street address with autocomplete suggestions. onCreateView builds a
 * GoogleApiClient for the Places geo data API and starts connecting it. It then hands the client
 * and a fixed latitude/longitude box to a PlaceAutocompleteAdapter that feeds the text field's
 * dropdown. Picking a suggestion hides the keyboard and passes the place id and description to the
 * delegate. Pressing Done pops the screen. wasPushed focuses the field and opens the keyboard, and
 * willBePopped disconnects the client.
 */
package com.da.grid.app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.grid.app.R;
import com.da.grid.app.adapter.PlaceAutocompleteAdapter;
import com.da.grid.app.adapter.PlacePrediction;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.KeyboardUtils;
import com.da.grid.infra.utils.ViewUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class StreetSearchStackView extends StackFragment implements GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Must be set before a suggestion is tapped, because onItemClick calls it without a null
     * check.
     */
    StreetSearchStackViewDelegate mDelegate;

    public void setDelegate(StreetSearchStackViewDelegate delegate)
    {
        mDelegate = delegate;
    }

    @Override
    public void willBePopped()
    {
        super.willBePopped();

        // The client connects asynchronously in onCreateView, so it may not be connected yet when
        // the screen is popped; disconnect also cancels a connection still under way.
        mGoogleApiClient.disconnect();
    }

    /**
     * The screen slides up on entry and down on exit.
     */
    @Override
    protected int enterAnimation() { return R.animator.slide_up; }

    @Override
    protected int exitAnimation() { return R.animator.slide_down; }

    @Override
    public void wasPushed()
    {
        super.wasPushed();
        mAddressText.requestFocus();

        // The show request is posted to the field's message queue, so it runs on a later pass of
        // the main loop, not inside wasPushed.
        mAddressText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mAddressText, 0);
            }
        }, 0);
    }

    PlaceAutocompleteAdapter mAdapter;
    AutoCompleteTextView mAddressText;
    GoogleApiClient mGoogleApiClient;
    /**
     * The southwest and northeast corners, as latitude then longitude, of the bounds given to the
     * adapter.
     */
    private static final LatLngBounds BOUNDS_ISRAEL = new LatLngBounds(new LatLng(29.490646, 34.267387), new LatLng(33.332805, 35.896244));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_streetsearch);

        mAddressText = (AutoCompleteTextView) view.findViewById(R.id.streetsearch_edittext);
        mAddressText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Done closes the screen without telling the delegate. Returning false leaves the
                // action to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    mContainingStack.pop();

                return false;
            }
        });

        mAddressText.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Both fields of the prediction go through toString before reaching the delegate.
                // This handler does not pop the screen.
                PlacePrediction item = mAdapter.getItem(position);

                KeyboardUtils.hideKeyboard();
                mDelegate.onPlaceSelected(item.placeId.toString(), item.description.toString());
            }
        });

        mAddressText.setTypeface(FontManager.getRegularTypeface());

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .build();

        mGoogleApiClient.connect();

        // The adapter gets the client right after connect is called, while the connection may
        // still be pending.
        mAdapter = new PlaceAutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, mGoogleApiClient, BOUNDS_ISRAEL, null);

        // The dropdown spans the full screen width, not just the field's width.
        mAddressText.setDropDownWidth(ViewUtils.getScreenWidth());
        mAddressText.setAdapter(mAdapter);

        return view;
    }


    /**
     * A failed connection is not reported.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    /**
     * Callback for a picked suggestion: the Places id and the text shown for it.
     */
    public interface StreetSearchStackViewDelegate
    {
        void onPlaceSelected(String placeId, String description);
    }
}
