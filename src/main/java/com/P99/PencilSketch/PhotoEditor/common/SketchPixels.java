package com.P99.PencilSketch.PhotoEditor.common;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The pixel steps the sketch filters share. Every call works on arrays of its own, so filters may
 * run at once on the same source from several threads.
 */
final class SketchPixels {

    private SketchPixels() {
    }

    static int[] pixels(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /** Luminance 0 to 255 of each pixel. */
    static int[] gray(int[] pixels) {
        int[] gray = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            gray[i] = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        }
        return gray;
    }

    /**
     * The gray colour-dodged over its own blurred negative: white where the picture is flat, darker
     * the more a pixel is darker than its surroundings.
     */
    static int[] dodge(int[] gray, int width, int height, int radius) {
        int[] inverted = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            inverted[i] = 255 - gray[i];
        }
        int[] blurred = FastBlur.blurChannel(inverted, width, height, radius);
        int[] result = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            result[i] = blurred[i] == 255 ? 255 : Math.min(255, (gray[i] << 8) / (255 - blurred[i]));
        }
        return result;
    }

    /** Sobel gradient magnitude |gx| + |gy| (0 to 2040); edges repeat the border. */
    static int[] edges(int[] gray, int width, int height) {
        int[] result = new int[gray.length];
        for (int y = 0; y < height; y++) {
            int up = Math.max(0, y - 1) * width;
            int row = y * width;
            int down = Math.min(height - 1, y + 1) * width;
            for (int x = 0; x < width; x++) {
                int left = Math.max(0, x - 1);
                int right = Math.min(width - 1, x + 1);
                int gx = gray[up + right] + 2 * gray[row + right] + gray[down + right]
                        - gray[up + left] - 2 * gray[row + left] - gray[down + left];
                int gy = gray[down + left] + 2 * gray[down + x] + gray[down + right]
                        - gray[up + left] - 2 * gray[up + x] - gray[up + right];
                result[row + x] = Math.abs(gx) + Math.abs(gy);
            }
        }
        return result;
    }

    static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** A new bitmap of the given size whose pixels are the given grays. */
    static Bitmap grayBitmap(int[] gray, int width, int height) {
        int[] pixels = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            pixels[i] = Color.rgb(gray[i], gray[i], gray[i]);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
