/*
 * Empties a handler's queue and does nothing for a null handler; a null token makes
 * removeCallbacksAndMessages match every entry.
 */
package com.telratia.keyboard.emoji.ios.utils;

import android.os.Handler;

public class HandlerUtils {

    /**
     * Drops every pending callback and message of the handler.
     */
    public static void cancel(Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
