package com.P99.PencilSketch.PhotoEditor.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.P99.PencilSketch.PhotoEditor.activity.ImageEditingScreen;

/**
 * Pencil outline: dark where the picture changes, as strong as its Sobel gradient times
 * ImageEditingScreen.secp (60 to 200, second slider).
 */
public class SketchFilter2 {

    public SketchFilter2(Context context, ActivityHandler activityHandler) {
    }

    public Bitmap getSketchFromBH(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int strength = ImageEditingScreen.secp;
        int[] sketch = SketchPixels.edges(SketchPixels.gray(SketchPixels.pixels(source)), width, height);
        for (int i = 0; i < sketch.length; i++) {
            sketch[i] = SketchPixels.clamp(255 - sketch[i] * strength / 400);
        }
        return SketchPixels.grayBitmap(sketch, width, height);
    }
}
