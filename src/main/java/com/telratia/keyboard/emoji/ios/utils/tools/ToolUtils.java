/*
 * Small helpers over an Android context: converting dp to pixels, making the status bar
 * transparent, and checking whether a package is installed.
 */
package com.telratia.keyboard.emoji.ios.utils.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ToolUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Makes the status bar transparent and lays the content out under it. The status bar view is
     * not used; MainActivity passes null.
     */
    public static void setTransparentBar(Activity activity, View statusBarView) {
        // The status bar colour can only be set from API 21 on, so older systems keep their bar as
        // it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // The translucent flag would override the colour set below, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when no such package is known; flags 0 asks for no
            // extra detail.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
