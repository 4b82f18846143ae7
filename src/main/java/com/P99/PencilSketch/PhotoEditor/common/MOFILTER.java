package com.P99.PencilSketch.PhotoEditor.common;

import android.graphics.Bitmap;

import com.P99.PencilSketch.PhotoEditor.activity.ImageEditingScreen;

/**
 * Shaded pencil drawing: the picture's tones lightened to the upper half of the gray scale, with
 * dark outlines where it changes, as dark as ImageEditingScreen.fifcp (0 to 20, fifth slider)
 * makes them: none at 0.
 */
public class MOFILTER {

    public static Bitmap getBitmapFilter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        float strength = ImageEditingScreen.fifcp;
        int[] gray = SketchPixels.gray(SketchPixels.pixels(source));
        int[] edges = SketchPixels.edges(gray, width, height);
        int[] sketch = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            sketch[i] = Math.min(128 + gray[i] / 2, SketchPixels.clamp(255 - (int) (edges[i] * strength / 60)));
        }
        return SketchPixels.grayBitmap(sketch, width, height);
    }
}
