/*
 * Shows the signed-in client's missions in a list, or an empty-state overlay when there are none,
 * and swaps between the two as the adapter reports changes. The missions are read once when the
 * view is built, and the adapter calls back into this screen both after the list changes and for
 * each cell it prepares, so every cell reports tracking taps here. A tracking tap preloads a
 * tracking screen on a worker thread, then pushes it onto the containing stack on the UI thread.
 */
package com.da.grid.app.screens;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.grid.app.R;
import com.da.grid.app.adapter.MissionsAdapter;
import com.da.grid.app.missions.MissionCellView;
import com.da.grid.app.missions.TrackingListener;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.missions.MissionsListener;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.DialogUtils;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.TextViewUtils;
import com.da.grid.infra.utils.ViewUtils;

import java.util.ArrayList;

public class MissionTrackingStackView extends StackFragment implements TrackingListener, MissionsListener {
	/**
	 * The list and the overlay are kept in opposite visibility states by shouldShowRecyclerView.
	 */
	RecyclerView mRecyclerView;
	MissionsAdapter mAdapter;
	RelativeLayout mOverlay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_missiontracking);

		TextViewUtils.setTypefaceById((ViewGroup) view, R.id.fragment_missiontracking_title, FontManager.getRegularTypeface());
		TextViewUtils.setTypefaceById((ViewGroup) view, R.id.fragment_missiontracking_overlay_title1, FontManager.getRegularTypeface());
		TextViewUtils.setTypefaceById((ViewGroup) view, R.id.fragment_missiontracking_overlay_title2, FontManager.getRegularTypeface());

		mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_missiontracking_listview);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		mOverlay = (RelativeLayout) view.findViewById(R.id.fragment_missiontracking_overlay);

		// Without a customer profile there is no list yet, so the screen starts empty.
		ArrayList<Mission> missions = new ArrayList<Mission>();
		try {
			missions = GridManager.getInstance().getMissionsForClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registering as the adapter's listener is what routes list updates and cell setup back to
		// this screen.
		mAdapter = new MissionsAdapter(missions);
		mAdapter.setMissionsListener(this);

		mRecyclerView.setAdapter(mAdapter);

		// Passing a null view sets the visibility directly with no animation; getView() would
		// still be null here because onCreateView has not returned yet.
		shouldShowRecyclerView(mAdapter.getMissionCount() > 0, null);

		return view;
	}

	@Override
	public void missionsRecyclerViewUpdated() {
		// A non-null view selects the animated crossfade, so an update that empties or fills the
		// list fades between list and overlay.
		shouldShowRecyclerView(mAdapter.getMissionCount() > 0, getView());
	}

	@Override
	public void missionsRecyclerViewPostProccessView(View v) {
		((MissionCellView) v).setDelegate(this);
	}

	@Override
	public void onTrackingTapped(final String code) {
		final TrackingStackView view = new TrackingStackView();
		// The delivery code has to be set before preload runs, since preload happens before the
		// screen is ever shown.
		view.setDeliveryCode(code);

		ViewUtils.showSpinner(getView());
		// The tracking screen preloads off the UI thread. Hiding the spinner and pushing the
		// screen are posted back to the UI thread; the screen needs what preload fetched.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean loaded = view.preload();
				// If the fragment has detached while preload ran, there is no activity to post to,
				// so the result is dropped.
				if (getActivity() == null) return;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ViewUtils.hideSpinner(getView());
						// A failed preload shows a retry alert instead of pushing a screen that
						// has no data.
						if (loaded)
							mContainingStack.pushWithAnimation(view);
						else
							DialogUtils.showAlertDialog(getString(R.string.DIC_ERROR_TRY_AGAIN));
					}
				});
			}
		});
		thread.start();

	}

	/**
	 * When the view is null the two views are switched at once. Otherwise the list and overlay are
	 * crossfaded, and the call returns early if the list already has the requested visibility.
	 */
	private void shouldShowRecyclerView(boolean shouldShowRecyclerView, View v) {
		Log.d(getClass().getName(), "Changing recyclerview visibility to " + shouldShowRecyclerView);

		if (v == null) {
			mRecyclerView.setVisibility(shouldShowRecyclerView ? View.VISIBLE : View.INVISIBLE);
			mOverlay.setVisibility(shouldShowRecyclerView ? View.INVISIBLE : View.VISIBLE);
		} else {
			// This early return keeps repeated updates with the same answer from restarting the
			// fades; for example, a second empty update while the list is already INVISIBLE does
			// nothing.
			if ((shouldShowRecyclerView && mRecyclerView.getVisibility() == View.VISIBLE) ||
				(!shouldShowRecyclerView && mRecyclerView.getVisibility() == View.INVISIBLE)) {
				return;
			}
			if (!shouldShowRecyclerView) {
				mOverlay.setVisibility(View.VISIBLE);
				// The overlay is made visible at zero alpha first so the fadeIn that follows the
				// list fade-out has something to animate from.
				mOverlay.setAlpha(0);
				ViewUtils.fadeOut(mRecyclerView, new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						mRecyclerView.setVisibility(View.INVISIBLE);
						ViewUtils.fadeIn(mOverlay);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
			} else {
				// The list is made visible at zero alpha before the overlay fades out, so it can
				// fade in once the overlay is gone; the overlay is hidden only after that point.
				mRecyclerView.setAlpha(0);
				mRecyclerView.setVisibility(View.VISIBLE);
				ViewUtils.fadeOut(mOverlay, new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						ViewUtils.fadeIn(mRecyclerView);
						mOverlay.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
			}
		}
	}
}
