// Stand-in for the support library's obfuscated big-text notification style
// (android.support.v4.app.br). Hands on to android.app.Notification.BigTextStyle.
package android.support.v4.app;

import android.app.Notification;

public class br {

    final Notification.BigTextStyle style = new Notification.BigTextStyle();

    /** Sets the long text shown when the notification is expanded. */
    public br c(CharSequence text) {
        style.bigText(text);
        return this;
    }
}
