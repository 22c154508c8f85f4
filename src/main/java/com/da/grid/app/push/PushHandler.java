/*
 * Reacts to push messages that arrive while the app is in the foreground. After the base
 * receiver's own handling, the action string is compared with the codes of three push actions, and
 * the payload is turned into app-wide broadcasts through the shared hub. Payment and rating pushes
 * forward the whole payload as a JSON string under the "payload" key. Delivery updates show an
 * optional alert message and then ask listeners to refresh the customer mission. Work that touches
 * the screen is posted to the UI thread through appContext, which is cast to an Activity.
 */
package com.da.grid.app.push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.grid.app.MainActivity;
import com.grid.app.R;
import com.da.grid.infra.push.PushAction;
import com.da.grid.infra.push.PushReceiver;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.stack.MessageQueue;

import org.json.JSONObject;

public class PushHandler extends PushReceiver {
	@Override
	protected Class getActivityClass() {
		return MainActivity.class;	
	}

	@Override
	protected void onForegroundPush(String action, Context context, final JSONObject payload) {
		super.onForegroundPush(action, context, payload);
		
		// Actions that match none of the three codes get only the base handling; action must be
		// non-null, or equals throws.
		if (action.equals(toActionCode(PushAction.PushActionPaymentRequest))) {
			this.handlePaymentRequest(context, payload);
		}
		else if (action.equals(toActionCode(PushAction.PushActionRatingRequest))) {
			this.handleRatingRequest(context, payload);
		}
		else if (action.equals(toActionCode(PushAction.PushActionDeliveryUpdate))) {
			this.handleDeliveryUpdate(context, payload);
		}
	}
	
	private void handleDeliveryUpdate(final Context context, final JSONObject payload) {
		// A payload without "alert" skips the message but still reaches the refresh broadcast
		// below; a JSONException from getString is printed and also falls through to the refresh.
		if (payload.has("alert")) {
			try {
				String alert = payload.getString("alert");
				
				// Empty or null alerts are not shown.
				if (!TextUtils.isEmpty(alert)) {
					((Activity)appContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MessageQueue.getInstance().show(alert);							
						}						
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	
		// The refresh request carries an empty bundle and is sent on whichever thread called this
		// method, not posted to the UI thread like the other broadcasts.
		Bundle bundle = new Bundle(); 
		BroadcastHub.getInstance().notifyListeners(
				"GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", bundle);
	}
	
	private void handlePaymentRequest(Context context, final JSONObject payload) {
		((Activity)appContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle(); 
				bundle.putString("payload", payload.toString());
				BroadcastHub.getInstance().notifyListeners(
						"PENDING_PAYMENT_NOTIFICATION", bundle);
			}			
		});
	}
	
	private void handleRatingRequest(Context context, final JSONObject payload) {
		((Activity)appContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle(); 
				bundle.putString("payload", payload.toString());
				BroadcastHub.getInstance().notifyListeners(
						"RATING_REQUEST_NOTIFICATION", bundle);
				// The same bundle goes to the refresh listeners, so they also receive the rating
				// payload.
				BroadcastHub.getInstance().notifyListeners(
						"GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", bundle);
			}			
		});
	}
		
	@Override
	public int getNotificationIcon() {
		return R.drawable.gridwhite;
	}
}
