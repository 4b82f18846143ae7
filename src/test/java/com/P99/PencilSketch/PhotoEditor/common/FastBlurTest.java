/*
 * Tests FastBlur.doBlur(bitmap, radius, flag) on flat 40×30 ARGB bitmaps. A single colour must
 * come out unchanged. A lone white pixel must spread exactly as far as the radius. The flag
 * decides whether the source is written and returned, or left as it was while a new bitmap is
 * returned.
 */
package com.P99.PencilSketch.PhotoEditor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastBlurTest {

    private static Bitmap flat(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void aFlatImageStaysFlat() {
        Bitmap blurred = FastBlur.doBlur(flat(Color.rgb(90, 160, 30)), 7, false);

        // Samples every seventh pixel each way, x 0 to 35 and y 0 to 28, so pixels on the edges
        // are checked too.
        for (int y = 0; y < 30; y += 7) {
            for (int x = 0; x < 40; x += 7) {
                assertEquals(Color.rgb(90, 160, 30), blurred.getPixel(x, y));
            }
        }
    }

    @Test
    public void aBrightPixelSpreadsToTheRadiusAndNoFurther() {
        Bitmap dark = flat(Color.BLACK);
        dark.setPixel(20, 15, Color.WHITE);

        Bitmap blurred = FastBlur.doBlur(dark, 2, false);

        // The centre stays brighter than its right neighbour, so the light is spread rather than
        // copied.
        assertTrue(Color.red(blurred.getPixel(20, 15)) > Color.red(blurred.getPixel(21, 15)));
        assertTrue(Color.red(blurred.getPixel(22, 15)) > 0);
        assertTrue(Color.green(blurred.getPixel(20, 13)) > 0);
        // With radius 2, pixels at distance 2 get some light while those at distance 3, (23, 15)
        // and (20, 18), stay pure black.
        assertEquals(Color.BLACK, blurred.getPixel(23, 15));
        assertEquals(Color.BLACK, blurred.getPixel(20, 18));
    }

    @Test
    public void theSourceChangesOnlyWhenTheFlagAllows() {
        Bitmap source = flat(Color.BLACK);
        source.setPixel(20, 15, Color.WHITE);
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, false);

        // With false a new bitmap comes back, and the copy taken earlier shows the source
        // untouched.
        Bitmap blurred = FastBlur.doBlur(source, 3, false);
        assertNotSame(source, blurred);
        assertTrue(copy.sameAs(source));

        // With true the source itself comes back, now holding the same pixels as the earlier blur.
        assertSame(source, FastBlur.doBlur(source, 3, true));
        assertTrue(blurred.sameAs(source));
    }
}
