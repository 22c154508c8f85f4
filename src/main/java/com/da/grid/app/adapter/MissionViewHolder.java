/*
 * Wraps one MissionCellView as a RecyclerView row holder and exposes it for binding.
 */
package com.da.grid.app.adapter;

import android.support.v7.widget.RecyclerView;

import com.da.grid.app.missions.MissionCellView;

public class MissionViewHolder extends RecyclerView.ViewHolder
{
	public MissionCellView missionView;

	public MissionViewHolder(MissionCellView v) {
		super(v);
		missionView = v;
	}
}
