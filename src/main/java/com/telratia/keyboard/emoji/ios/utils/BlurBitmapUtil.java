/*
 * Blurs a bitmap with two one-dimensional box-blur passes, first along each row and then along
 * each column. Each pass slides a window along a line and keeps a running sum per channel. The
 * pixels are read into one int array, the row pass writes into a second array, and the column pass
 * writes back into the first, which becomes the new bitmap.
 */
package com.telratia.keyboard.emoji.ios.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurBitmapUtil {

    /**
     * Returns a blurred copy of the image: a box blur of the given radius across, then down. The
     * blur is computed from the pixels here, so it needs no RenderScript.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, float blurRadius) {
        int width = image.getWidth();
        int height = image.getHeight();
        int radius = Math.round(blurRadius);
        int[] pixels = new int[width * height];
        int[] across = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows: a line is width pixels long, its pixels are adjacent (step 1), and rows start
        // width apart.
        boxBlur(pixels, across, width, height, radius, 1, width);
        // Columns: the same routine with the roles swapped. A line is height pixels long, its
        // pixels lie width apart, and columns start 1 apart. In and out must be different arrays,
        // because the window still reads pixels after their slot has been written.
        boxBlur(across, pixels, height, width, radius, width, 1);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * Sets each pixel of every line to the mean of the 2 * radius + 1 pixels around it on that
     * line, repeating the edge pixels past the ends. Pixels of a line lie step apart, and lines
     * start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        // Window length; radius 10 gives 21 pixels.
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            // Running sums of alpha, red, green and blue for the current window, started fresh for
            // each line.
            int[] sums = new int[4];
            // Fills the window centred on pixel 0. Positions before the start clamp to 0, so pixel
            // 0 counts radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                add(sums, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates: 11 white and 10 black pixels out of 21 give 255 * 11
                // / 21 = 133 per colour channel.
                out[start + i * step] = (sums[0] / size) << 24 | (sums[1] / size) << 16
                        | (sums[2] / size) << 8 | sums[3] / size;
                // Moves the window to centre on i + 1 by adding the pixel that enters on the right
                // and removing the one that leaves on the left, both clamped to the line.
                add(sums, in[start + clamp(i + radius + 1, length) * step], 1);
                add(sums, in[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }

    private static void add(int[] sums, int color, int sign) {
        // The unsigned shift keeps alpha in 0..255 for opaque colours, whose int value is
        // negative.
        sums[0] += sign * (color >>> 24);
        sums[1] += sign * (color >> 16 & 0xFF);
        sums[2] += sign * (color >> 8 & 0xFF);
        sums[3] += sign * (color & 0xFF);
    }
}
