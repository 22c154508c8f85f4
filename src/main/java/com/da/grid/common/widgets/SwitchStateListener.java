/*
 * Single callback that receives a switch's new state as a Boolean.
 */
package com.da.grid.common.widgets;

public interface SwitchStateListener {
    public void onSwitchStateChanged(Boolean state);
}
