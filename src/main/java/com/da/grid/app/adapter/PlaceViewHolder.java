/*
 * Wraps one PlaceTrackingCell as a RecyclerView row holder so PlacesAdapter can fill it.
 */
package com.da.grid.app.adapter;

import android.support.v7.widget.RecyclerView;

import com.da.grid.app.tracking.PlaceTrackingCell;

public class PlaceViewHolder extends RecyclerView.ViewHolder
{
	public PlaceTrackingCell placeView;

	public PlaceViewHolder(PlaceTrackingCell v) {
		super(v);
		placeView = v;
	}
}
