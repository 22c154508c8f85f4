/*
 * Handles uncaught exceptions by rendering the stack trace to a string, logging it and mailing it
 * to support through GridManager, with the app name in the subject. Traces containing the filtered
 * word are dropped before logging. The exception is not passed on to any other handler.
 */
package com.da.grid.infra.crash;

import android.util.Log;

import com.ellenia.grid.infra.GridManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    public String appName;

    public CrashReporter() {
        appName = "operator";
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {

        HashMap<String, String> errorReport = new HashMap<String, String>();
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        e.printStackTrace(writer);
        String errorLog = stackTrace.toString();

        // Don't report FB errors!
        if (errorLog.toLowerCase().contains("facebook"))
            return;

        Log.d("", "CRASH: " + errorLog);

        writer.close();

        // A failure to send is only printed, so the handler does not throw from here.
        try {
            GridManager.getInstance().sendEmailToSupport("Hey, Android " + appName + " crashed!", errorLog);
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
