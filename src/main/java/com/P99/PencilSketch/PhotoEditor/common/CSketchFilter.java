package com.P99.PencilSketch.PhotoEditor.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.P99.PencilSketch.PhotoEditor.activity.ImageEditingScreen;

/**
 * Pencil contour: dark where a pixel is darker than its surroundings, by the difference times
 * ImageEditingScreen.thirdcp (35 to 125, third slider) over 10.
 */
public class CSketchFilter {

    public CSketchFilter(Context context, ActivityHandler activityHandler) {
    }

    public Bitmap getSketchFromBH(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int strength = ImageEditingScreen.thirdcp;
        int[] gray = SketchPixels.gray(SketchPixels.pixels(source));
        int[] surroundings = FastBlur.blurChannel(gray, width, height, 3);
        int[] sketch = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            sketch[i] = SketchPixels.clamp(255 - (surroundings[i] - gray[i]) * strength / 10);
        }
        return SketchPixels.grayBitmap(sketch, width, height);
    }
}
