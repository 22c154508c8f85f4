/*
 * Holds the single hub, created when getInstance first needs it.
 */
package com.da.grid.infra.utils;

class BroadcastHubHolder {
   static final BroadcastHub INSTANCE = new BroadcastHub();

   private BroadcastHubHolder() {}
}
