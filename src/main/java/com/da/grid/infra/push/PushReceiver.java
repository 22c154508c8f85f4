/*
 * Receives Parse push broadcasts and turns each one into either a foreground callback or a system
 * notification. onPushReceive parses the "com.parse.Data" extra as JSON and reads the alert text
 * and the content-available flag. When appContext holds an activity and GridManager reports it is
 * not paused, it hands the JSON and its "a" value to onForegroundPush. Otherwise a non-silent push
 * wakes the screen and posts a high-priority notification whose tap reopens getActivityClass with
 * the push extras. Subclasses supply the activity class, the icon and the foreground handling.
 */
package com.da.grid.infra.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.utils.ImageUtils;
import com.parse.ParsePushBroadcastReceiver;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends ParsePushBroadcastReceiver {
    /**
     * Of these keys only PUSH_KEY_A is read here, as the type argument passed to onForegroundPush.
     */
    public static final String PUSH_KEY_A = "a";
    public static final String PUSH_KEY_B = "b";
    public static final String PUSH_KEY_C = "c";
    public static final String PUSH_KEY_D = "d";
    /** Id of the channel the notifications are posted to on API 26+. */
    private static final String CHANNEL_ID = "grid_notifications";
    /**
     * Set by the app; onPushReceive casts it to Activity, so it must hold an Activity or null, and
     * null disables both the foreground callback and the custom open path in onPushOpen.
     */
    public static Context appContext;

    /**
     * Handles a push while the app is in the foreground
     */
    protected void onForegroundPush(String type, Context context, JSONObject pushData) {

    }

    @Override
    public void onPushReceive(final Context context, Intent intent) {
        Log.d(getClass().getName(), "onPushReceive()");
        // A null appContext gives a null activity here, so the push skips the foreground check and
        // goes on to the notification code.
        final Activity activity = (Activity)appContext;
        // PUSH IDs
        int notifID = new Random().nextInt();
        // PUSH INTENTS
        Intent backIntent = new Intent(context, getActivityClass());
        // Copies every push extra, including the JSON, onto the intent so the opened activity can
        // read the same data.
        backIntent.putExtras(intent.getExtras());
        // CLEAR_TOP closes activities above an existing instance of the target rather than
        // stacking a new one on top.
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // notifID is also the request code, so each push gets its own PendingIntent instead of
        // reusing an earlier one that carries older extras.
        final PendingIntent contentBackIntent = PendingIntent.getActivity(context, notifID, backIntent, 0);

        // GET PUSH DATA
        String contentAvailable = "0";
        String message = "";
        JSONObject json;
        try {
            // Any failure while parsing the data extra drops the push without a notification.
            json = new JSONObject(intent.getStringExtra("com.parse.Data"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Both fields are optional: without alert the message stays empty, and without
            // content-available the value stays "0", which means a visible notification.
            if (json.has("alert")) {
                message = json.getString("alert");
            }
            if (json.has("content-available")) {
                contentAvailable = json.getString("content-available");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // If the JSON has no "a" key, getString throws, the return is skipped and the push falls
        // through to the notification code below.
        if (activity != null && !GridManager.getInstance().isPaused()) {
            try {
                Log.d(getClass().getName(), "Forwarding push to foreground handler");
                onForegroundPush(json.getString(PUSH_KEY_A), context, json);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only a content-available value whose string form is "1" suppresses the notification; any
        // other value shows it.
        if (contentAvailable.equals("1")) {
            Log.d(getClass().getName(), "Got silent push - not showing message");
        } else {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on as the notification
            // arrives; the posted Runnable releases it after 30 000 ms.
            final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wl.release();
                }
            }, 1000 * 30);
            wl.acquire();
            ApplicationInfo applicationInfo;
            PackageManager pack = context.getPackageManager();
            try {
                // If the package can't be looked up, the title falls back to the fixed text "The
                // Grid".
                applicationInfo = pack.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }
            String appName = "The Grid";
            if (applicationInfo != null) {
                appName = (String)pack.getApplicationLabel(applicationInfo);
            }

            Drawable largeIcon = null;
            try {
                // If this lookup fails, largeIcon stays null and is still passed to
                // ImageUtils.toBitmap below.
                largeIcon = context.getPackageManager().getApplicationIcon(context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            int n = getNotificationIcon();

            // Build notification with back intent
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setVibrate(new long[0]);
            }
            builder.setSmallIcon(n);
            builder.setTicker(appName);
            builder.setWhen(0L);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setContentTitle(appName);
            // The message is set both as the collapsed text and as BigTextStyle text, so a long
            // alert can be read in full when expanded.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            builder.setContentIntent(contentBackIntent);
            // High priority here, and IMPORTANCE_HIGH on the channel for API 26+, lets the
            // notification show as a heads-up alert.
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setLargeIcon(ImageUtils.toBitmap(largeIcon));
            builder.setContentText(message);
            Notification notification = builder.build();

            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26+ a notification shows only on a channel.
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "התראות", NotificationManager.IMPORTANCE_HIGH));
                // recoverBuilder turns the compat-built notification back into a platform builder
                // so a channel id can be set; creating the channel again with the same id doesn't
                // add a second one.
                notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL_ID).build();
            }
            // notifID is random, so each push adds its own notification instead of replacing the
            // previous one.
            nm.notify(notifID, notification);
        }
    }

  /**
   * Small notification icon; the default is the platform's generic app icon, and subclasses can
   * override it.
   */
  public int getNotificationIcon() {
    return android.R.mipmap.sym_def_app_icon;
  }

    @Override
    public void onPushOpen(Context context, Intent intent) {
        Log.d("", "PUSH OEPNED!!");

        // Parse's default open handling is used only when appContext or the intent is null;
        // otherwise getActivityClass is started in a new task with the push extras.
        if (appContext == null || intent == null) {
            super.onPushOpen(context, intent);
        } else {
            Intent backIntent = new Intent(context, getActivityClass());
            backIntent.putExtras(intent.getExtras());
            backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(backIntent);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                }
            };
            (new Thread(r)).start();
        }
    }

    /**
     * Activity opened by notification taps and by onPushOpen; the base returns null, so subclasses
     * must return a real activity class.
     */
    protected Class getActivityClass() {
        return null;
    }

    /**
     * Maps each action to a code in declaration order, for example PushActionInviteToMission gives
     * "4"; the default branch returns "0", the same code as PushActionMessage.
     */
    protected String toActionCode(PushAction action) {
        String r= "0";
        switch (action) {
            case PushActionMessage:
                r = "0";
                break;
            case PushActionPaymentRequest:
                r = "1";
                break;
            case PushActionActivateOperator:
                r = "2";
                break;
            case PushActionUpdateDelivery:
                r = "3";
                break;
            case PushActionInviteToMission:
                r = "4";
                break;
            case PushActionMissionAssigned:
                r = "5";
                break;
            case PushActionRatingRequest:
                r = "6";
                break;
            case PushActionDeliveryUpdate:
                r = "7";
                break;
            default:
                r= "0";
                break;
        }
        return r;
    }
}
