/*
 * Robolectric tests of ImageEditingScreen through Launcher: each builds a synthetic photo as
 * profile.png in a temporary folder, opens the screen on that folder, taps views by id name, and
 * checks the shown bitmap, the latest toast, the files in Share.IMAGE_PATH and the next started
 * activity. The screen's slider values and Share's fields are statics that outlive a test, so they
 * are reset before each test or restored in finally blocks.
 */
package com.P99.PencilSketch.PhotoEditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.P99.PencilSketch.PhotoEditor.Launcher;
import com.P99.PencilSketch.PhotoEditor.R;
import com.P99.PencilSketch.PhotoEditor.share.MainApplication;
import com.P99.PencilSketch.PhotoEditor.share.Share;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The screen's statics as a new process has them. */
    @Before
    public void newProcess() {
        // Statics can persist from one test to the next, so each test starts from these values.
        ImageEditingScreen.item = 1;
        ImageEditingScreen.p = 120;
        ImageEditingScreen.secp = 140;
        ImageEditingScreen.thirdcp = 90;
        ImageEditingScreen.sixcp = 15;
        ImageEditingScreen.fifcp = 20.0f;
    }

    /** A 640x480 photo: a dark disc centred at (200, 240) and a red block on a light ground. */
    public static String photoFolder(File folder) throws IOException {
        // Its 4:3 shape makes the fitted height screenWidth * 3 / 4.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(250, 250, 245));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(40, 40, 40));
        // The disc spans x 80 to 320 and y 120 to 360.
        canvas.drawCircle(200, 240, 120, paint);
        paint.setColor(Color.rgb(220, 30, 30));
        canvas.drawRect(420, 140, 600, 340, paint);
        // PNG is lossless and ignores the quality, so the screen reads back exactly these pixels.
        write(photo, Bitmap.CompressFormat.PNG, new File(folder, "profile.png"));
        return folder.getPath();
    }

    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 95, out);
        }
    }

    public static Bitmap shown(Activity screen) {
        // Throws if the view holds no drawable or one that is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.mainimg)).getDrawable()).getBitmap();
    }

    public static int luminance(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // A plain average of red, green and blue, 0 to 255, not the weighted luminance the filters
        // use.
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
    }

    private static List<String> savedNames() {
        String[] saved = new File(Share.IMAGE_PATH).list();
        // A null list, when the folder does not exist yet, is treated as no files.
        return new ArrayList<>(Arrays.asList(saved == null ? new String[0] : saved));
    }

    @Test
    public void opensThePhotoFittedToTheScreenWidth() throws IOException {
        ImageEditingScreen screen = Launcher.open(photoFolder(folder.getRoot()));

        Bitmap photo = shown(screen);
        assertEquals(Share.screenWidth, photo.getWidth());
        assertEquals(Share.screenWidth * 3 / 4, photo.getHeight());
        // At a width of 320 the scale is one half, and this point maps back to the disc's centre
        // (200, 240).
        assertTrue(luminance(photo, 100, 120) < 60);
        // The rl_main container must take the bitmap's exact size.
        ViewGroup.LayoutParams container = screen.findViewById(R.id.rl_main).getLayoutParams();
        assertEquals(photo.getWidth(), container.width);
        assertEquals(photo.getHeight(), container.height);
    }

    @Test
    public void turnsAPhotoWhoseExifSaysRotate90() throws IOException {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.WHITE);
        Paint dark = new Paint();
        dark.setColor(Color.BLACK);
        // The left half is black and the right half white.
        new Canvas(photo).drawRect(0, 0, 320, 480, dark);
        File file = new File(folder.getRoot(), "profile.png");
        // JPEG, so ExifInterface can rewrite the file with the orientation tag.
        write(photo, Bitmap.CompressFormat.JPEG, file);
        ExifInterface exif = new ExifInterface(file.getPath());
        // Turning 90 degrees clockwise moves the left half to the top, so the turned picture is
        // dark at the top and light at the bottom, and 480 by 640, hence 3:4.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap turned = shown(Launcher.open(folder.getRoot().getPath()));

        assertEquals(Share.screenWidth * 3 / 4, turned.getWidth());
        assertEquals(Share.screenWidth, turned.getHeight());
        assertTrue(luminance(turned, turned.getWidth() / 2, 20) < 60);
        assertTrue(luminance(turned, turned.getWidth() / 2, turned.getHeight() - 20) > 200);
    }

    @Test
    public void noneEffectShowsTheOriginalAgain() throws IOException {
        ImageEditingScreen screen = Launcher.open(photoFolder(folder.getRoot()));
        // A copy, so a later change to the shown bitmap cannot alter the reference.
        Bitmap original = shown(screen).copy(Bitmap.Config.ARGB_8888, false);

        Launcher.perform(screen, "pencil4");
        // Proves the effect changed the picture, so the final check means something.
        assertFalse(original.sameAs(shown(screen)));
        Launcher.perform(screen, "none_effect");

        assertTrue(original.sameAs(shown(screen)));
    }

    @Test
    public void saveWithNoStyleChosenIsRefusedThoughAnEarlierScreenHadOne() throws IOException {
        // The first screen chooses a style; the second, opened on the same folder, must not
        // inherit it.
        Launcher.perform(Launcher.open(photoFolder(folder.getRoot())), "pencil4");
        ImageEditingScreen screen = Launcher.open(folder.getRoot().getPath());
        // Taken after both screens opened, so only files the save adds would make a difference.
        List<String> before = savedNames();

        Launcher.perform(screen, "iv_save");

        // Toast texts must match the screen's strings character for character.
        assertEquals("Please choose any style", ShadowToast.getTextOfLatestToast());
        assertEquals(before, savedNames());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void saveWritesOnePngAndOpensTheResultAfterTheAd() throws IOException {
        ImageEditingScreen screen = Launcher.open(photoFolder(folder.getRoot()));
        Launcher.perform(screen, "pencil4");
        Bitmap sketch = shown(screen);
        // Clearing the folder lets the next check count exactly the one file the save writes.
        for (String name : savedNames()) {
            new File(Share.IMAGE_PATH, name).delete();
        }

        Launcher.perform(screen, "iv_save");

        assertEquals("Image save sucessfully", ShadowToast.getTextOfLatestToast());
        List<String> added = savedNames();
        assertEquals(1, added.size());
        assertTrue(added.get(0).endsWith(".png"));
        // sameAs compares pixels, which the lossless PNG keeps.
        assertTrue(sketch.sameAs(BitmapFactory.decodeFile(new File(Share.IMAGE_PATH, added.get(0)).getPath())));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultScreen.class.getName(), started.getComponent().getClassName());
        ResultScreen result = Robolectric.buildActivity(ResultScreen.class, started).setup().get();
        // setContentView puts the ImageView as the only child of the content frame.
        ImageView resultView = (ImageView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
        // assertSame: the very bitmap held in Share.SAVED_IMAGE, not a copy.
        assertSame(Share.SAVED_IMAGE, ((BitmapDrawable) resultView.getDrawable()).getBitmap());
    }

    @Test
    public void saveAfterAColourStyleWritesIt() throws IOException {
        ImageEditingScreen screen = Launcher.open(photoFolder(folder.getRoot()));
        Launcher.perform(screen, "color1");

        Launcher.perform(screen, "iv_save");

        assertEquals("Image save sucessfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotWriteTheFileSaysSoAndStays() throws IOException {
        ImageEditingScreen screen = Launcher.open(photoFolder(folder.getRoot()));
        Launcher.perform(screen, "pencil4");
        String imagePath = Share.IMAGE_PATH;
        // newFile makes a plain file, so a folder under it can never be created and the save
        // fails; the real path is put back in finally for later tests.
        Share.IMAGE_PATH = new File(folder.newFile(), "PencilSketch").getPath();
        try {
            Launcher.perform(screen, "iv_save");
        } finally {
            Share.IMAGE_PATH = imagePath;
        }

        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void saveWithNoAdLoadedOpensTheResultAtOnce() throws IOException {
        ImageEditingScreen screen = Launcher.open(photoFolder(folder.getRoot()));
        Launcher.perform(screen, "pencil4");
        // Showing the ad that opening loaded uses it up: isLoaded is then false, so the save finds
        // no ad.
        assertTrue(MainApplication.getInstance().requestNewInterstitial());
        assertFalse(MainApplication.getInstance().isLoaded());

        Launcher.perform(screen, "iv_save");

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultScreen.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void resumeLoadsTheInterstitial() throws IOException {
        Launcher.open(photoFolder(folder.getRoot()));

        // Opening the screen alone must leave an interstitial loaded.
        assertTrue(MainApplication.getInstance().isLoaded());
    }

    @Test
    public void backFinishesTheScreen() throws IOException {
        ImageEditingScreen screen = Launcher.open(photoFolder(folder.getRoot()));

        Launcher.perform(screen, "iv_back");

        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutTheSharedStateTheScreenFinishesUnbound() throws IOException {
        int screenWidth = Share.screenWidth;
        // A zero width is how Share.RestartApp detects a restarted process.
        Share.screenWidth = 0;
        try {
            ImageEditingScreen screen = Launcher.open(photoFolder(folder.getRoot()));

            assertTrue(screen.isFinishing());
            // No drawable shows that the screen stopped before loading the photo.
            assertNull(((ImageView) screen.findViewById(R.id.mainimg)).getDrawable());
        } finally {
            Share.screenWidth = screenWidth;
        }
    }
}
