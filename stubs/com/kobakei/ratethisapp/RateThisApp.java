// Stand-in for the Android-RateThisApp library's RateThisApp (com.kobakei.ratethisapp), which no
// registry serves: counts launches and days since the first launch in SharedPreferences and, once
// both criteria of the Config are met, asks the user to rate the app in the store with an AlertDialog.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class RateThisApp {

    static final String PREFS = "store_rating_prompt";
    static final String KEY_FIRST_LAUNCH = "first_launch_ms";
    static final String KEY_LAUNCHES = "launches";
    static final String KEY_DONE = "done";

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static Config settings;

    private RateThisApp() {
    }

    /** Counts a launch; the first call also records the first launch time. */
    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1);
        editor.apply();
    }

    /** Sets the criteria and texts used by {@link #showRateDialogIfNeeded(Context)}. */
    public static void init(Config config) {
        settings = config;
    }

    /**
     * Shows the prompt when at least the criteria's days have passed since the first launch and
     * at least its number of launches were counted, unless the user already rated or declined.
     * Rating opens the store page; "later" starts the count again; "no" stops asking.
     */
    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = prefs(context);
        if (settings == null || prefs.getBoolean(KEY_DONE, false)) {
            return;
        }
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        long days = (System.currentTimeMillis() - firstLaunch) / DAY_MS;
        int launches = prefs.getInt(KEY_LAUNCHES, 0);
        if (days < settings.criteriaDays || launches < settings.criteriaLaunches) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (settings.titleRes != 0) {
            builder.setTitle(settings.titleRes);
        }
        if (settings.messageRes != 0) {
            builder.setMessage(settings.messageRes);
        }
        builder.setPositiveButton("דרגו עכשיו", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(KEY_DONE, true).apply();
                Uri store = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, store);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        builder.setNeutralButton("מאוחר יותר", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restartCount(prefs);
            }
        });
        builder.setNegativeButton("לא, תודה", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(KEY_DONE, true).apply();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                restartCount(prefs);
            }
        });
        builder.show();
    }

    private static void restartCount(SharedPreferences prefs) {
        prefs.edit()
                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                .putInt(KEY_LAUNCHES, 0)
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The criteria (days since first launch, number of launches) and the dialog's title and body. */
    public static class Config {

        final int criteriaDays;
        final int criteriaLaunches;
        int titleRes;
        int messageRes;

        /**
         * @param criteriaDays     days since the first launch before the prompt shows
         * @param criteriaLaunches launches before the prompt shows
         */
        public Config(int criteriaDays, int criteriaLaunches) {
            this.criteriaDays = criteriaDays;
            this.criteriaLaunches = criteriaLaunches;
        }

        /** The dialog title, a string resource. */
        public void setTitle(int titleRes) {
            this.titleRes = titleRes;
        }

        /** The dialog body, a string resource. */
        public void setMessage(int messageRes) {
            this.messageRes = messageRes;
        }
    }
}
