/*
 * Draws a red circle on a white 60×40 bitmap and runs seven sketch and colour filters on it. The
 * test then checks that the source still matches a copy taken beforehand, and that every result
 * keeps the 60×40 size.
 */
package com.P99.PencilSketch.PhotoEditor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    @Test
    public void everyFilterLeavesTheSourceAsItWas() {
        Bitmap source = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(200, 40, 40));
        new Canvas(source).drawCircle(30, 20, 12, paint);
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, false);

        // The filters with two-argument constructors get null for both arguments, and only
        // getSketchFromBH is called on them.
        Bitmap[] pictures = {
                new SketchFilter(null, null).getSketchFromBH(source),
                new SketchFilter2(null, null).getSketchFromBH(source),
                new CSketchFilter(null, null).getSketchFromBH(source),
                new SketchColorFilter(null, null).getSketchFromBH(source),
                new SketchColorFilter2(null, null).getSketchFromBH(source),
                new SecondSketchFilter().getSimpleSketch(source),
                MOFILTER.getBitmapFilter(source)};

        // Checked after all seven filters have run, so any filter that writes into its input
        // fails.
        assertTrue(copy.sameAs(source));
        for (Bitmap picture : pictures) {
            assertEquals(60, picture.getWidth());
            assertEquals(40, picture.getHeight());
        }
    }
}
