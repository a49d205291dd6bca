/*
 * Reads the app's own version name from the package manager.
 */
package com.ixtano.util.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class SODeviceUtils {

    /**
     * 应用版本名 (manifest versionName), 取不到时为 ""
     */
    public static String getAPPVersionName(Context context) {
        try {
            // A failed package lookup is logged and turned into "", so callers get a string
            // instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("HCSDK >>>>", "getAPPVersionName: " + e.getMessage());
            return "";
        }
    }
}
