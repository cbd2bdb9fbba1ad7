/*
 * Hands out solid-color placeholder drawables for list positions from one shared instance; it
 * reads the color array from resources on first use and wraps positions past its end.
 */
package com.telratia.keyboard.emoji.ios;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.telratia.keyboard.emoji.ios12.R;

public class PlaceHolderUtils {

    private PlaceHolderUtils() {
    }

    /**
     * The holder idiom creates INSTANCE on the first getInstance call, with class initialization
     * guarding it.
     */
    private static class SingletonHolder {
        private static final PlaceHolderUtils INSTANCE = new PlaceHolderUtils();
    }

    private SparseArray<Drawable> placeHolders;
    private String[] allColors = null;//默认占位颜色组

    public static PlaceHolderUtils getInstance() {
        return PlaceHolderUtils.SingletonHolder.INSTANCE;
    }

    /**
     * 拿到占位图
     */
    public Drawable getPlaceHolder(Context context, int position) {
        if (null == allColors) {
            allColors = context.getResources().getStringArray(R.array.place_holder_colors);
            placeHolders = new SparseArray<>(allColors.length);
        }
        // Example: with 5 colors, position 7 becomes 2, so colors repeat in a cycle.
        if (position >= allColors.length) {
            position = position % allColors.length;
        }
        Drawable placeHolder = placeHolders.get(position);
        if (null == placeHolder) {
            // Color.parseColor throws IllegalArgumentException for a string that is not a valid
            // color.
            placeHolder = new ColorDrawable(Color.parseColor(allColors[position]));
            return placeHolder;
        }
        return placeHolder;
    }

}
