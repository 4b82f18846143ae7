/*
 * Drives the real screen under Robolectric from the command line: start opens ImageEditingScreen
 * on the folder in the cropfile property, plays each comma-separated step, then prints the latest
 * toast, the next activity started, each file in Share.IMAGE_PATH and, if asked, a PNG of the
 * window. open, perform and settle are shared with ImageEditingScreenTest, and each returns only
 * once settle has let background work and its dialogs finish.
 */
package com.P99.PencilSketch.PhotoEditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.P99.PencilSketch.PhotoEditor.activity.ImageEditingScreen;
import com.P99.PencilSketch.PhotoEditor.share.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the application and ImageEditingScreen on a photo in Robolectric, as Android would for a
 * user, and plays the steps given:
 * mvn -q test -Dtest=Launcher -Dcropfile=DIR [-Dsteps=pencil4,firstopacity=90,iv_save] [-Dshot=FILE.png]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        ImageEditingScreen screen = open(System.getProperty("cropfile"));
        // An empty steps property splits into one empty string, which is skipped, as are empty
        // entries in "a,,b".
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.isEmpty()) {
                perform(screen, step);
            }
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns.
        Intent started = shadowOf(screen).getNextStartedActivity();
        System.out.println("started: " + (started == null ? "none" : started.getComponent().getClassName()));
        // listFiles gives null when the folder does not exist.
        File[] saved = new File(Share.IMAGE_PATH).listFiles();
        for (File file : saved == null ? new File[0] : saved) {
            System.out.println("saved: " + file.getName() + " " + file.length() + " bytes");
        }
        String shot = System.getProperty("shot");
        if (shot != null) {
            View screenView = screen.getWindow().getDecorView();
            // createBitmap rejects a zero width or height, so the window must have been laid out.
            Bitmap drawn = Bitmap.createBitmap(screenView.getWidth(), screenView.getHeight(), Bitmap.Config.ARGB_8888);
            screenView.draw(new Canvas(drawn));
            try (OutputStream out = new FileOutputStream(shot)) {
                drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + shot);
        }
    }

    /** The screen, created, resumed and shown on the folder's profile.png. */
    public static ImageEditingScreen open(String cropfile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditingScreen.class)
                .putExtra("cropfile", cropfile);
        ImageEditingScreen screen = Robolectric.buildActivity(ImageEditingScreen.class, intent).setup().visible().get();
        settle();
        return screen;
    }

    /** Taps the view with that id name, or for "name=value" moves that slider there and lets go. */
    public static void perform(Activity screen, String step) {
        String[] parts = step.split("=");
        // An unknown name yields id 0.
        View view = screen.findViewById(screen.getResources().getIdentifier(parts[0], "id", screen.getPackageName()));
        // A step with two equals signs splits into three parts and is taken as a tap.
        if (parts.length == 2) {
            SeekBar slider = (SeekBar) view;
            slider.setProgress(Integer.parseInt(parts[1]));
            // setProgress does not call onStopTrackingTouch, so the registered listener gets that
            // call here, as it would when a finger lifts.
            shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        } else {
            view.performClick();
        }
        settle();
    }

    /** Runs the main thread until the background work's dialogs are gone, then what they posted. */
    public static void settle() {
        // After 60 seconds the wait ends even if a dialog is still showing.
        long end = System.currentTimeMillis() + 60000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the most recent dialog is checked.
            if (dialog == null || !dialog.isShowing()) {
                break;
            }
            sleep();
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set; later sleeps then return at once, so the loop spins
            // until the dialog goes or the time runs out.
            Thread.currentThread().interrupt();
        }
    }
}
