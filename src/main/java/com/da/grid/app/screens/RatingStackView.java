/*
 * Lets the user rate a courier after a delivery and optionally add a note. setRatingData must be
 * called first, because onCreateView starts loading the courier's name and photo, and both read
 * the courier id from that map. The name comes from a background Parse cloud call. The photo comes
 * from a worker thread that asks a cloud function for a URL, then downloads and decodes it.
 * Tapping save posts the note, the rating and the ids to the delivery API on another thread, then
 * pops the screen. A zero rating just pops the screen.
 */
package com.da.grid.app.screens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.grid.app.R;
import com.ellenia.grid.infra.ServerConfig;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.HttpFetcher;
import com.da.grid.infra.utils.ViewUtils;
import com.da.grid.infra.widgets.GridButton;
import com.da.grid.infra.widgets.GridButtonDelegate;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class RatingStackView extends StackFragment implements GridButtonDelegate
{
    TextView mName;
    CircleImageView mImage;
    RatingBar mRatingBar;
    /**
     * Written by the photo thread when its load ends and read by wasPushed; the spinner shows only
     * while this is still false.
     */
    Boolean mDidLoadCourierImage = false;
    EditText mNotes;

    HashMap<String, String> mRatingData;

    public RatingStackView()
    {
        // Required empty public constructor
    }

    /**
     * Must be called before onCreateView; the code reads the "courierId" and "deliveryId" keys of
     * this map.
     */
    public void setRatingData(HashMap<String, String> ratingData)
    {
        mRatingData = ratingData;
    }


    @Override
    public void wasPushed()
    {
        super.wasPushed();

        // The photo thread sets the flag once the load ends, decoded or failed, so the spinner is
        // shown only while the photo is still loading.
        if (!mDidLoadCourierImage)
            ViewUtils.showSpinner(mImage);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_rating);

        TextView heading = (TextView) view.findViewById(R.id.fragment_rating_heading);
        heading.setTypeface(FontManager.getRegularTypeface());

        mName = (TextView) view.findViewById(R.id.fragment_rating_name);
        mName.setTypeface(FontManager.getRegularTypeface());

        TextView howWas = (TextView) view.findViewById(R.id.fragment_rating_howas);
        howWas.setTypeface(FontManager.getRegularTypeface());

        mNotes = (EditText) view.findViewById(R.id.fragment_rating_text);
        mNotes.setTypeface(FontManager.getRegularTypeface());

        mImage = (CircleImageView) view.findViewById(R.id.fragment_rating_image);
        mRatingBar = (RatingBar) view.findViewById(R.id.fragment_rating_stars);

        // This fragment is the delegate, so save taps arrive in gridButtonTapped. The button is
        // enabled from the start, so it can be tapped with zero stars.
        GridButton save = (GridButton) view.findViewById(R.id.fragment_rating_saveBtn);
        save.setDelegate(this);
        save.setButtonEnabled(true);

        // Both loads finish asynchronously and post their results to the UI thread. Each skips the
        // update if the fragment has no activity by then.
        loadCourierName();
        loadCourierPhoto();

        return view;
    }

    @Override
    public void gridButtonTapped(GridButton button)
    {
        float rating = mRatingBar.getRating();

        // Zero stars closes the screen without sending anything, so an unrated delivery is never
        // posted.
        if (rating == 0)
        {
            mContainingStack.pop();
        }
        else
        {
            ViewUtils.showLoading();
            ViewUtils.showSpinner(getView());

            // The request runs on a new thread. The overlay and spinner are removed and the screen
            // popped only after HttpFetcher.post returns.
            new Thread(new Runnable()
            {
                public void run()
                {
                    HashMap<String,String> params = new HashMap<>();
                    params.put("note", mNotes.getText().toString());
                    // String.valueOf on the float gives, for four stars, "4.0"; half stars give
                    // values such as "3.5".
                    params.put("rating", String.valueOf(mRatingBar.getRating()));
                    params.put("courierid", mRatingData.get("courierId"));
                    params.put("deliveryid", mRatingData.get("deliveryId"));

                    // The courier id is sent twice: in the URL path and as the "courierid" body
                    // field.
                    String path = "https://" + ServerConfig.tertiaryServerHost +"/api/v1/deliveryapi/courier/"+ mRatingData.get("courierId") +"/rating";

                    HttpFetcher.post(path, params);

                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            ViewUtils.hideLoading();
                            ViewUtils.hideSpinner(getView());
                            mContainingStack.pop();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Cancel taps do nothing on this screen.
     */
    @Override
    public void gridButtonCancelTapped(GridButton button)
    {

    }

    // load courier name via cloud code

    private void loadCourierName()
    {
        // The cloud function takes the id under "courier_id". On an error the callback does
        // nothing, and the name view keeps its layout text.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courier_id", this.mRatingData.get("courierId"));

        ParseCloud.callFunctionInBackground("getCourierName", params, new FunctionCallback<String>()
        {
            public void done(final String name, ParseException e)
            {
                if (e == null)
                {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            mName.setText(name);
                        }
                    });
                }
            }
        });
    }

    private void loadCourierPhoto()
    {
        // A worker thread is used because ParseCloud.callFunction blocks. Its string result is
        // taken as an image URL. Any exception from the call, the URL or the download lands in the
        // catch below.
        new Thread(new Runnable()
        {
            public void run()
            {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("courier_id", mRatingData.get("courierId"));

                try
                {
                    String callResult = ParseCloud.callFunction("getCourierPicture", params);

                    URL url = new URL(callResult);
                    final Bitmap bitmap;
                    // The stream is closed once decoding ends. decodeStream returns null for data
                    // it cannot decode, and that null is then passed to setImageBitmap.
                    try (InputStream input = url.openConnection().getInputStream())
                    {
                        bitmap = BitmapFactory.decodeStream(input);
                    }

                    // The flag is set before the activity check, so it records completion even
                    // when the fragment has detached.
                    mDidLoadCourierImage = true;

                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            ViewUtils.hideSpinner(mImage);
                            mImage.setImageBitmap(bitmap);
                        }
                    });
                }
                catch (Exception e)
                {
                    // The failure path also hides the spinner, so it never keeps spinning after an
                    // error, and a later wasPushed does not show it again.
                    mDidLoadCourierImage = true;
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            ViewUtils.hideSpinner(mImage);
                        }
                    });

                    e.printStackTrace();
                }
            }
        }).start();
    }
}
