/*
 * Process-wide dispatcher that passes local broadcasts to listeners by action. Listeners sit in a
 * per-action list, and the first addListener for an action registers one LocalBroadcastManager
 * receiver for it. Sends and notifications go out only while that receiver exists. The public
 * context must be set before notifyListeners or addListenerWithDefaultContext is used.
 */
package com.da.grid.infra.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BroadcastHub{    
  public Context context;

  /**
   * Held weakly, so a listener that nothing else holds stops being called, though its entry stays
   * in the list.
   */
  HashMap<String,ArrayList<WeakReference<BroadcastListener>>> listenersByAction = new HashMap<String,ArrayList<WeakReference<BroadcastListener>>>();

  private HashMap<String,BroadcastReceiver> receiversByAction = new HashMap<String,BroadcastReceiver>();

  BroadcastHub() {}

  public static BroadcastHub getInstance() {
    return BroadcastHubHolder.INSTANCE;
  }



  private BroadcastReceiver createReceiver(){
    return new BroadcastReceiver(){
      @Override
      public void onReceive(Context context, Intent intent) {
        // When the action has no listener list, the receiver unregisters itself instead of
        // delivering.
        if(!listenersByAction.containsKey(intent.getAction())){
          unregisterReceiver(context,intent.getAction());
        }else{
          for (WeakReference<BroadcastListener> weaklistener : listenersByAction.get(intent.getAction())) {
            BroadcastListener listener = weaklistener.get();
            if(listener!=null)
              listener.onBroadcastReceived(intent.getAction(), intent.getExtras());
          }
        }
      }
    };
  }

  final void unregisterReceiver(Context cont, String action){
    BroadcastReceiver r = receiversByAction.get(action);
    if(r!=null){
      LocalBroadcastManager.getInstance(cont).unregisterReceiver(r);
      receiversByAction.remove(action);
    }
  }

  public void addListener(Context cont, String action, BroadcastListener listener){
    // Duplicates are not checked, so a listener added twice is called twice per broadcast.
    if(listenersByAction.get(action)==null){
      listenersByAction.put(action, new ArrayList<WeakReference<BroadcastListener>>());
    }
    listenersByAction.get(action).add(new WeakReference<BroadcastListener>(listener));

    // Only the first listener for an action registers a receiver, so each broadcast reaches the
    // hub once, however many listeners there are.
    if(!receiversByAction.containsKey(action)){
      BroadcastReceiver r = createReceiver();
      receiversByAction.put(action, r);
      IntentFilter filter = new IntentFilter(action);
      LocalBroadcastManager.getInstance(cont).registerReceiver(r,filter);
    }
  }
  
  public void addListenerWithDefaultContext(String action, BroadcastListener listener){
    addListener(this.context, action, listener);
  }

  public void removeListeners(Context cont, String action){
    listenersByAction.remove(action);
    unregisterReceiver(cont, action);
  }
  
  /**
   * Delivers before returning, but only when a listener was added for the action; otherwise the
   * broadcast is silently dropped.
   */
  public void sendBroadcastSync(Context cont, String action, Bundle args){
    if(receiversByAction.containsKey(action)){
      Intent intent = new Intent(action);
      intent.putExtras(args);
      LocalBroadcastManager.getInstance(cont).sendBroadcastSync(intent);
    }
  }

  public void sendBroadcast(Context cont, String action, Bundle args){
    if(receiversByAction.containsKey(action)){
      Intent intent = new Intent(action);
      intent.putExtras(args);
      LocalBroadcastManager.getInstance(cont).sendBroadcast(intent);
    }
  }

  /**
   * Like sendBroadcast, but uses the hub's own context and accepts null args.
   */
  public void notifyListeners(String action,Bundle args){
    Log.d(this.getClass().getName(), "Notifying "+action);
    if(receiversByAction.containsKey(action)){
      Intent intent = new Intent(action);
      if(args!=null)intent.putExtras(args);
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
  }

}
