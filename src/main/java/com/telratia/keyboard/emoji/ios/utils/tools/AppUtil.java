/*
 * Reads this app's label, version name and version code from the package manager, the default
 * display's pixel size, and a device description string. The package and display lookups fall back
 * to "", "can_not_find_version_name" or -1 when they fail.
 */
package com.telratia.keyboard.emoji.ios.utils.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

public class AppUtil {

    public static final String getAppName(Context mContext) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager != null) {
                // Flag 0 requests no extra package data, since only applicationInfo's label is
                // needed.
                PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                if (packageInfo != null) {
                    return packageInfo.applicationInfo.loadLabel(packageManager).toString();
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static final String getVersionName(Context mContext) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                if (packageInfo != null) {
                    // versionName can itself be null, and then null is returned rather than the
                    // sentinel.
                    return packageInfo.versionName;
                }
            }
        } catch (Exception e) {
            return "can_not_find_version_name";
        }
        return "can_not_find_version_name";
    }

    public static final int getVersionCode(Context mContext) {
        // Stays -1 when the package manager or package info is missing or the lookup throws.
        int versionCode = -1;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            }
        } catch (Exception e) {}
        return versionCode;
    }
    
    /**
     * 获取手机的宽度像素(例如：720)
     */
    public static int getPhoneScreenWidth(Context mContext) {
        if (mContext == null)
            return -1;
        // "window" is the value of Context.WINDOW_SERVICE. The result is the width in pixels, such
        // as 720, or -1 for a null context or display.
        Display display = ((WindowManager) mContext.getSystemService("window")).getDefaultDisplay();
        if (display == null)
            return -1;
        return display.getWidth();
    }

    /**
     * 获取手机的高度像素(例如：1280)
     */
    public static int getPhoneScreenHeight(Context mContext) {
        if (mContext == null)
            return -1;
        // Same lookup as the width, giving a height such as 1280, or -1.
        Display display = ((WindowManager) mContext.getSystemService("window")).getDefaultDisplay();
        if (display == null)
            return -1;
        return display.getHeight();
    }
    /*
     * Fetch System Version Info, Format is: (Android;2.3.3;12;GT-S5830L;zh)
     */
    public static final String getSystemVersion(Context mContext) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("Android");
        sb.append(";");
        sb.append(Build.VERSION.RELEASE);
        sb.append(";");
        // Build.VERSION.SDK supplies the API level as text for the third field.
        sb.append(Build.VERSION.SDK) ;
        sb.append(";");
        String firmware = Build.MODEL;
        if (!TextUtils.isEmpty(firmware)) {
            // Spaces in the model become underscores, so "A B 1" becomes "A_B_1" and the field
            // holds no blanks. A null model is appended as the text "null".
            firmware = firmware.replaceAll(" ", "_");
        }
        sb.append(firmware);
        sb.append(";");
        // Only the locale's language code, such as "zh", is added, not the country.
        sb.append(mContext.getResources().getConfiguration().locale.getLanguage());
        sb.append(")");
        return sb.toString();
    }

}
