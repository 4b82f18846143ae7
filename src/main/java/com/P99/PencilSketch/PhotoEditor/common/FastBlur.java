package com.P99.PencilSketch.PhotoEditor.common;

import android.graphics.Bitmap;

/**
 * Blur with a triangle kernel: a pixel spreads to its radius and no further, its weight falling
 * off linearly with the distance, first along the rows, then along the columns.
 */
public class FastBlur {

    /**
     * Blurs each channel with the radius; the bitmap itself only when canReuseInBitmap is true
     * (it must then be mutable), else a copy, which is returned.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = SketchPixels.pixels(bitmap);

        int[] channel = new int[pixels.length];
        int[][] blurred = new int[4][];
        for (int c = 0; c < 4; c++) {
            int shift = 24 - 8 * c;
            for (int i = 0; i < pixels.length; i++) {
                channel[i] = (pixels[i] >>> shift) & 0xff;
            }
            blurred[c] = blurChannel(channel, width, height, radius);
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (blurred[0][i] << 24) | (blurred[1][i] << 16) | (blurred[2][i] << 8) | blurred[3][i];
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One channel of values 0 to 255, blurred into a new array; edges repeat the border. */
    static int[] blurChannel(int[] values, int width, int height, int radius) {
        int[] result = new int[values.length];
        if (radius < 1) {
            System.arraycopy(values, 0, result, 0, values.length);
            return result;
        }
        int[] rows = new int[values.length];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                int sum = 0;
                for (int i = -radius; i <= radius; i++) {
                    int sx = Math.min(width - 1, Math.max(0, x + i));
                    sum += values[row + sx] * (radius + 1 - Math.abs(i));
                }
                rows[row + x] = sum;
            }
        }
        long weight = (long) (radius + 1) * (radius + 1) * (radius + 1) * (radius + 1);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                long sum = 0;
                for (int i = -radius; i <= radius; i++) {
                    int sy = Math.min(height - 1, Math.max(0, y + i));
                    sum += (long) rows[sy * width + x] * (radius + 1 - Math.abs(i));
                }
                result[y * width + x] = (int) ((sum + weight / 2) / weight);
            }
        }
        return result;
    }
}
