package com.P99.PencilSketch.PhotoEditor.common;

import android.graphics.Bitmap;

/**
 * Shaded pencil drawing: the picture's tones lightened to the upper half of the gray scale, with
 * dark outlines where it changes. It takes no setting.
 */
public class MOFILTER {

    public static Bitmap getBitmapFilter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] gray = SketchPixels.gray(SketchPixels.pixels(source));
        int[] edges = SketchPixels.edges(gray, width, height);
        int[] sketch = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            sketch[i] = Math.min(128 + gray[i] / 2, SketchPixels.clamp(255 - edges[i] / 3));
        }
        return SketchPixels.grayBitmap(sketch, width, height);
    }
}
