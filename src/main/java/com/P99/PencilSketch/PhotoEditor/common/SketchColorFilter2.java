/*
 * Turns a photo into a pastel colour sketch: luminance goes through SketchPixels.dodge with radius
 * 8, and each colour channel, halved and lifted by 128 into the range 128 to 255, is scaled by the
 * dodge value over 255.
 */
package com.P99.PencilSketch.PhotoEditor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Coloured paper sketch: the photo's colours faded to pastel, darkened by the colour-dodge pencil
 * strokes.
 */
public class SketchColorFilter2 {

    public SketchColorFilter2(Context context, ActivityHandler activityHandler) {
    }

    public Bitmap getSketchFromBH(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = SketchPixels.pixels(source);
        int[] sketch = SketchPixels.dodge(SketchPixels.gray(pixels), width, height, 8);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // For red 200 and dodge 128: (128 + 100) * 128 / 255 = 114; flat areas with dodge 255
            // keep the pastel 228, and the source alpha is dropped.
            pixels[i] = Color.rgb((128 + Color.red(pixel) / 2) * sketch[i] / 255,
                    (128 + Color.green(pixel) / 2) * sketch[i] / 255,
                    (128 + Color.blue(pixel) / 2) * sketch[i] / 255);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
