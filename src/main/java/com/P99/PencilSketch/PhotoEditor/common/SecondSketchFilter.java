package com.P99.PencilSketch.PhotoEditor.common;

import android.graphics.Bitmap;

import com.P99.PencilSketch.PhotoEditor.activity.ImageEditingScreen;

/**
 * Simple line sketch: each pixel is as dark as the larger step to its right and lower neighbours,
 * times ImageEditingScreen.sixcp (1 to 16, sixth slider).
 */
public class SecondSketchFilter {

    public Bitmap getSimpleSketch(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int strength = ImageEditingScreen.sixcp;
        int[] gray = SketchPixels.gray(SketchPixels.pixels(source));
        int[] sketch = new int[gray.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int right = gray[y * width + Math.min(width - 1, x + 1)];
                int down = gray[Math.min(height - 1, y + 1) * width + x];
                int step = Math.max(Math.abs(gray[i] - right), Math.abs(gray[i] - down));
                sketch[i] = SketchPixels.clamp(255 - step * strength);
            }
        }
        return SketchPixels.grayBitmap(sketch, width, height);
    }
}
