package com.P99.PencilSketch.PhotoEditor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Colour pencil sketch on white: the colour-dodge strokes drawn in the photo's own colours, as
 * strong as the stroke is dark.
 */
public class SketchColorFilter {

    public SketchColorFilter(Context context, ActivityHandler activityHandler) {
    }

    public Bitmap getSketchFromBH(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = SketchPixels.pixels(source);
        int[] sketch = SketchPixels.dodge(SketchPixels.gray(pixels), width, height, 8);
        for (int i = 0; i < pixels.length; i++) {
            int stroke = 255 - sketch[i];
            int pixel = pixels[i];
            pixels[i] = Color.rgb(255 - (255 - Color.red(pixel)) * stroke / 255,
                    255 - (255 - Color.green(pixel)) * stroke / 255,
                    255 - (255 - Color.blue(pixel)) * stroke / 255);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
