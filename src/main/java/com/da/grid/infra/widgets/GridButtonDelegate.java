/*
 * Callbacks a GridButton sends for a tap on the bar or on its cancel overlay.
 */
package com.da.grid.infra.widgets;

public abstract interface GridButtonDelegate {
    public abstract void gridButtonTapped(GridButton button);
    public abstract void gridButtonCancelTapped(GridButton button);
}
