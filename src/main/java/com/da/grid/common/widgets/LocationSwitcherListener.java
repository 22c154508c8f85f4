/*
 * Callbacks that LocationSwitcherWidget raises: a tapped pickup or dropoff container, reported as
 * a LocationType, and a tap on the switch button.
 */
package com.da.grid.common.widgets;

import com.da.grid.app.screens.LocationDetailsStackView;

public interface LocationSwitcherListener {
    public void onLocationContainerTapped(LocationDetailsStackView.LocationType locationType);
    public void onLocationSwitchTapped();
}
