/*
 * Receives each fix LocationTracker passes on, at its limited rate.
 */
package com.da.grid.infra.location;

import android.location.Location;

public interface LocationCallback {
	public abstract void onLocation(Location currentLocation);
}
