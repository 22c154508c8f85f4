/*
 * Declares two no-argument callbacks, one for pickup taps and one for dropoff taps.
 */
package com.da.grid.common.widgets;

public interface PickupDropoffListener {
    public void onPickupTapped();
    public void onDropoffTapped();
}
