/*
 * Stores the install referrer in a private shared-preferences file and reduces it to a short
 * label: "organic", the first "<>"-separated field with "&" turned into "-", or one of the
 * fallbacks "other1" or "other2".
 */
package com.telratia.keyboard.emoji.ios.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    private static final String SP_NAME = "keyboard_skin";
    private static final String KEY_INSTALL_REFERRER = "install_referrer";


    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSP(context).edit();
    }


    public static void setReferrer(Context context, String referrer) {
        // apply() writes to disk in the background, but it updates the in-memory copy at once, so
        // a getReferrer call right after it sees the new value.
        getEditor(context).putString(KEY_INSTALL_REFERRER, referrer).apply();
    }

    /**
     * 安装referrer
     */
    public static String getReferrer(Context context) {
        return getSP(context).getString(KEY_INSTALL_REFERRER, "other0");
    }

    public static String getFormattedReferrer(Context context) {
        String referrer = getReferrer(context);
        // The "organic" test runs first, so "x<>organic" gives "organic". "a&b<>c" gives "a-b". A
        // bare "<>" splits to an empty array and gives "other1". The unset default "other0" has
        // neither marker, so it comes back as "other2".
        if (referrer.contains("organic")) {
            return "organic";
        } else if (referrer.contains("<>")) {
            String[] parts = referrer.split("<>");
            if (parts.length > 0) {
                referrer = parts[0].replace("&", "-");
            } else {
                referrer = "other1";
            }
        } else {
            referrer = "other2";
        }
        return referrer;
    }
}
