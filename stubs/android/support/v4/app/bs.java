// Stand-in for the support library's obfuscated notification builder (android.support.v4.app.bs).
// Hands on to android.app.Notification.Builder; on API 26+ it posts to a channel it creates.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

public class bs {

    /** Id of the channel the notifications are posted to on API 26+. */
    public static final String CHANNEL_ID = "grid_notifications";
    private static final String CHANNEL_NAME = "התראות";

    private final Notification.Builder builder;

    public bs(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
    }

    /** Vibration pattern. */
    public bs a(long[] pattern) {
        builder.setVibrate(pattern);
        return this;
    }

    /** Small icon resource. */
    public bs a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Ticker text. */
    public bs e(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** Timestamp in ms. */
    public bs a(long when) {
        builder.setWhen(when);
        return this;
    }

    /** Whether a tap dismisses the notification. */
    public bs e(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** Notification.DEFAULT_* flags (-1 = all). */
    public bs c(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /** Title. */
    public bs a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Expanded style. */
    public bs a(br style) {
        builder.setStyle(style.style);
        return this;
    }

    /** Intent sent on tap. */
    public bs a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Notification.PRIORITY_* value. */
    public bs d(int priority) {
        builder.setPriority(priority);
        return this;
    }

    /** Sound. */
    public bs a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /** Large icon (may be null). */
    public bs a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /** Text. */
    public bs b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Builds the notification. */
    public Notification c() {
        return builder.build();
    }
}
