/*
 * Reads a bundled asset file into a string, returning null when it cannot be opened or read.
 */
package com.telratia.keyboard.emoji.ios;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CacheFileUtil {
    private static File cacheRoot = null;
    private static final long CACHE_REMAIN_TIME = 3 * 24 * 60 * 60 * 1000; // 3 days

    /*
     * load the file's content text from assets path
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getApplicationContext().getAssets().open(fileName);
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // any IOException yields null instead of a partial text.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
