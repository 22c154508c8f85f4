/*
 * Reports whether an update is needed by comparing the installed app's version code with a minimum
 * version fetched through GridManager. The result is true only when that minimum is strictly
 * higher.
 */
package com.da.grid.infra.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ellenia.grid.infra.GridManager;
import com.parse.ParseException;

import org.json.JSONException;

public class AppUpdateChecker {

    public static Context context;

    public static Boolean isUpdateAvailable() throws PackageManager.NameNotFoundException, ParseException, JSONException {
        PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        int versionNumber = pinfo.versionCode;
        // context must be set before this call. A fetched value that is not an integer string
        // makes parseInt throw NumberFormatException.
        int minVersion = Integer.parseInt(GridManager.getInstance().fetchMinVersion());
        return minVersion>versionNumber;
    }
}
