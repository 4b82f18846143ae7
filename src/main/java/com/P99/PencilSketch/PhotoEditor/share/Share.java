package com.P99.PencilSketch.PhotoEditor.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * State and helpers the screens share.
 */
public class Share {

    /** Folder the saved images go to. */
    public static String IMAGE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator + "PencilSketch";
    /** The image just saved, shown by ResultScreen. */
    public static Bitmap SAVED_IMAGE;
    /** Set by MainApplication from the display; 0 until the application has started. */
    public static int screenWidth;
    public static String Fragment;

    /**
     * True while the shared state is in place. Otherwise the process was restarted under this
     * screen: the app starts again from its launch screen and this one finishes.
     */
    public static boolean RestartApp(Activity activity) {
        if (screenWidth > 0) {
            return true;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        return false;
    }

    /** A non-cancelable progress dialog with the message, not yet shown. */
    public static ProgressDialog showProgress1(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog showProgress(Activity activity, String message) {
        return showProgress1(activity, message);
    }
}
