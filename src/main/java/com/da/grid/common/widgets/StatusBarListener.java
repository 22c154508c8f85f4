package com.da.grid.common.widgets;

/**
 * StatusBarWidget's click handler calls these for drawer, logo and back taps.
 */
public interface StatusBarListener {
    public void onDrawerTapped();
    public void onLogoTapped();
    public void onBackTapped();
}
