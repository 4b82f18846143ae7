/*
 * Robolectric tests that open the editing screen on ImageEditingScreenTest's photo, tap each style
 * by name through Launcher.perform and check the bitmap the screen then shows. open() runs before
 * every test and keeps the first shown bitmap as the baseline. tap() checks that the result
 * differs from that baseline and that the style buttons are enabled again. pencil() adds light and
 * dark checks on tap()'s result. releaseChangesThePicture() sends a slider release and checks that
 * the shown picture changed, and some tests then read static fields of ImageEditingScreen.
 */
package com.P99.PencilSketch.PhotoEditor.activity;

import static com.P99.PencilSketch.PhotoEditor.activity.ImageEditingScreenTest.luminance;
import static com.P99.PencilSketch.PhotoEditor.activity.ImageEditingScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.P99.PencilSketch.PhotoEditor.Launcher;
import com.P99.PencilSketch.PhotoEditor.R;
import com.P99.PencilSketch.PhotoEditor.common.MOFILTER;
import com.P99.PencilSketch.PhotoEditor.common.SecondSketchFilter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Each style tapped and each slider released on the screen, on ImageEditingScreenTest's photo. */
@RunWith(RobolectricTestRunner.class)
public class StylesTest {

    /**
     * Each test gets its own root folder, in which ImageEditingScreenTest.photoFolder builds the
     * folder the screen is opened on.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ImageEditingScreen screen;
    private Bitmap photo;

    @Before
    public void open() throws IOException {
        // ImageEditingScreenTest's newProcess runs on a fresh instance before the screen is
        // opened, so every test starts from that setup.
        new ImageEditingScreenTest().newProcess();
        screen = Launcher.open(ImageEditingScreenTest.photoFolder(folder.getRoot()));
        // Taken right after opening and before any style, so tap() compares each result with the
        // untouched photo.
        photo = shown(screen);
    }

    /** Taps the style: it shows a new picture of the photo's size, and every style can be tapped again. */
    private Bitmap tap(String style) {
        Launcher.perform(screen, style);
        // These are the eleven style buttons; after any style finishes, every one of them must be
        // enabled again, or the assertion below fails.
        for (int label : new int[]{R.id.none_effect, R.id.pencil4, R.id.pencil5, R.id.pencil6, R.id.pencil3,
                R.id.pencil10, R.id.pencil2, R.id.color1, R.id.color2, R.id.sepia, R.id.sepia2}) {
            assertTrue(screen.findViewById(label).isEnabled());
        }
        Bitmap picture = shown(screen);
        assertEquals(photo.getWidth(), picture.getWidth());
        assertEquals(photo.getHeight(), picture.getHeight());
        // sameAs compares size and every pixel, so a style that shows the photo unchanged fails
        // here.
        assertFalse(photo.sameAs(picture));
        return picture;
    }

    /** A pencil look: light on the flat ground, dark along the disc's left edge (x = 40 on row 120). */
    private Bitmap pencil(String style) {
        Bitmap picture = tap(style);
        // Pixel (5, 5) lies on the flat ground; its luminance must be above 200 out of 255.
        assertTrue(luminance(picture, 5, 5) > 200);
        int darkest = 255;
        // Scans x 34 to 46, six pixels either side of 40, so an edge the filter moves by a few
        // pixels still counts; the darkest of these 13 must be below 100.
        for (int x = 34; x <= 46; x++) {
            darkest = Math.min(darkest, luminance(picture, x, 120));
        }
        assertTrue(darkest < 100);
        return picture;
    }

    private void releaseChangesThePicture(String slider, int progress) {
        Bitmap before = shown(screen);
        // The slider name and the progress are joined by "=", for example "firstopacity=0".
        Launcher.perform(screen, slider + "=" + progress);
        assertFalse(before.sameAs(shown(screen)));
    }

    /** Colour where the photo is red: inside the red block, or along its edge. */
    private static boolean keepsRed(Bitmap picture) {
        // Row 120 from x 205 to 304, 100 pixels; a pixel of (150, 80, 80) counts, since 150 - 80 =
        // 70 > 60, while a grey pixel gives 0.
        for (int x = 205; x < 305; x++) {
            int pixel = picture.getPixel(x, 120);
            if (Color.red(pixel) - Color.green(pixel) > 60) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pencil4AndItsSlider() {
        pencil("pencil4");
        releaseChangesThePicture("firstopacity", 0);
        // After a release at 0 the static p reads 60; the test pins that value.
        assertEquals(60, ImageEditingScreen.p);
    }

    @Test
    public void pencil5AndItsSlider() {
        pencil("pencil5");
        releaseChangesThePicture("secondopacity", 0);
        assertEquals(60, ImageEditingScreen.secp);
    }

    @Test
    public void pencil6AndItsSlider() {
        pencil("pencil6");
        releaseChangesThePicture("thirdopacity", 0);
        assertEquals(35, ImageEditingScreen.thirdcp);
    }

    @Test
    public void pencil3AndItsBlurSlider() {
        pencil("pencil3");
        releaseChangesThePicture("opacity", 20);
    }

    /** pencil3's own task, as a tap starts it before its picture is ready, after another style's task. */
    @Test
    public void pencil3ComputedAfterAnotherStyleIsShown() {
        Bitmap pencil4 = pencil("pencil4");

        // The task is run directly after pencil4 is shown, and Launcher.settle lets it finish
        // before the checks.
        screen.new GrayscaleBlendTask().execute();
        Launcher.settle();

        // The latest dialog must be closed once the task ends, and the picture must differ from
        // pencil4's.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pencil4.sameAs(shown(screen)));
    }

    @Test
    public void pencil10AndItsSlider() {
        pencil("pencil10");
        releaseChangesThePicture("fifthopacity", 0);
        // A delta of 0 requires fifcp to be exactly 0f.
        assertEquals(0f, ImageEditingScreen.fifcp, 0f);
    }

    @Test
    public void pencil2AndItsSlider() {
        pencil("pencil2");
        releaseChangesThePicture("sixthopacity", 0);
        assertEquals(1, ImageEditingScreen.sixcp);
    }

    @Test
    public void color1KeepsTheColours() {
        assertTrue(keepsRed(tap("color1")));
    }

    @Test
    public void color2KeepsTheColours() {
        assertTrue(keepsRed(tap("color2")));
    }

    @Test
    public void sepiaTonesThePencil2Sketch() {
        Bitmap sepia = tap("sepia");
        // The shown sepia must match, pixel for pixel, ConvertToSepia applied to
        // SecondSketchFilter's simple sketch of the original photo.
        assertTrue(screen.ConvertToSepia(new SecondSketchFilter().getSimpleSketch(photo)).sameAs(sepia));
        // At the corner, red above blue gives a warm tone rather than grey.
        assertTrue(Color.red(sepia.getPixel(5, 5)) > Color.blue(sepia.getPixel(5, 5)));
    }

    @Test
    public void sepia2TonesThePencil10Picture() {
        Bitmap sepia = tap("sepia2");
        // Here the sepia is built from MOFILTER.getBitmapFilter of the original photo instead.
        assertTrue(screen.ConvertToSepia(MOFILTER.getBitmapFilter(photo)).sameAs(sepia));
        assertTrue(Color.red(sepia.getPixel(5, 5)) > Color.blue(sepia.getPixel(5, 5)));
    }
}
