package com.da.grid.infra.missions;

import android.view.View;

/**
 * Callbacks for missions list updates and per-view post-processing.
 */
public interface MissionsListener {
    void missionsRecyclerViewUpdated();
    void missionsRecyclerViewPostProccessView(View mView);
}
