/*
 * Shows a list of Option values in a RecyclerView, one PlaceTrackingCell per row. viewType is
 * ignored, so every holder is a PlaceViewHolder and the cast in onBindViewHolder holds.
 */
package com.da.grid.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.da.grid.app.model.Option;
import com.da.grid.app.tracking.PlaceTrackingCell;

import java.util.ArrayList;

public class PlacesAdapter extends RecyclerView.Adapter
{
	ArrayList<Option> places;

	public PlacesAdapter(ArrayList<Option>m) {
		this.places= m;
	}

	/**
	 * Keeps the caller's list reference rather than a copy. Later changes to that list show only
	 * after another notify.
	 */
	public void setPlaces(ArrayList<Option> places)
	{
		this.places = places;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return places.size();
	}

	public PlaceViewHolder createHolder(ViewGroup parent, int viewType) {
		return new PlaceViewHolder(new PlaceTrackingCell(parent.getContext()));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public void bindHolder(PlaceViewHolder holder, int position)
	{
		Option m = this.places.get(position);
		holder.placeView.setPlace(m);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
		PlaceViewHolder holder = (PlaceViewHolder)_holder;
		this.bindHolder(holder, position);
	}
}
