/*
 * Callback that receives a BroadcastHub action name and its extras.
 */
package com.da.grid.infra.utils;

import android.os.Bundle;

public interface BroadcastListener {
  void onBroadcastReceived(String name, Bundle args);
}
