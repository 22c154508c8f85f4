/*
 * Shows missions in a RecyclerView, one MissionCellView per row, and reloads them when the
 * missions-updated broadcast arrives. The constructor subscribes to BroadcastHub. On each update
 * the list is fetched again from GridManager, the MissionsListener is told, and the view redraws.
 * Binding also passes each filled cell to the listener, so setMissionsListener must be called
 * before rows bind or an update arrives.
 */
package com.da.grid.app.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.da.grid.app.missions.MissionCellView;
import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.missions.MissionsListener;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.BroadcastListener;

import java.util.ArrayList;

public class MissionsAdapter extends RecyclerView.Adapter implements BroadcastListener
{
	ArrayList<Mission> missions;
	MissionsListener missionsListener;

	@Override
	public void onBroadcastReceived(String broadcast_id, Bundle data) {
		Log.d(getClass().getName(), "Got refresh request");
		// Only this id fetches the list again; the log above runs for any broadcast delivered
		// here.
		if (broadcast_id.equals("GRID_CUSTOMER_MISSIONS_UPDATED")) {
			try {
				this.missions = GridManager.getInstance().getMissionsForClient();
				this.missionsListener.missionsRecyclerViewUpdated();
				this.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setMissionsListener(MissionsListener missionsListener)
	{
		this.missionsListener = missionsListener;
	}

	public MissionsAdapter(ArrayList<Mission>m) {
		this.missions = m;
		BroadcastHub.getInstance().addListenerWithDefaultContext("GRID_CUSTOMER_MISSIONS_UPDATED", this);
	}

	public int getMissionCount() {
		return this.missions.size();
	}

	@Override
	public int getItemCount() {
		return this.missions.size();
	}

	/**
	 * viewType is ignored, so every holder is a MissionViewHolder and the cast in onBindViewHolder
	 * holds.
	 */
	public MissionViewHolder createHolder(ViewGroup parent, int viewType) {
		return new MissionViewHolder(new MissionCellView(parent.getContext()));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public void bindHolder(MissionViewHolder holder, int position)
	{
		Mission m = this.missions.get(position);
		holder.missionView.setMission(m);

		this.missionsListener.missionsRecyclerViewPostProccessView(holder.missionView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
		MissionViewHolder holder = (MissionViewHolder)_holder;
		this.bindHolder(holder, position);
	}
}
