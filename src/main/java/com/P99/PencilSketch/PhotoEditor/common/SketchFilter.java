package com.P99.PencilSketch.PhotoEditor.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.P99.PencilSketch.PhotoEditor.activity.ImageEditingScreen;

/**
 * Pencil sketch by colour dodge, its strokes darkened by ImageEditingScreen.p (60 to 180, first
 * slider): at 60 as the dodge gives them, at 180 three times as dark.
 */
public class SketchFilter {

    public SketchFilter(Context context, ActivityHandler activityHandler) {
    }

    public Bitmap getSketchFromBH(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int strength = ImageEditingScreen.p;
        int[] sketch = SketchPixels.dodge(SketchPixels.gray(SketchPixels.pixels(source)), width, height, 8);
        for (int i = 0; i < sketch.length; i++) {
            sketch[i] = SketchPixels.clamp(255 - (255 - sketch[i]) * strength / 60);
        }
        return SketchPixels.grayBitmap(sketch, width, height);
    }
}
