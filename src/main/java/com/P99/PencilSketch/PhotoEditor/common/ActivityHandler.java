package com.P99.PencilSketch.PhotoEditor.common;

import android.app.Activity;
import android.content.Context;

/**
 * The screen's context and activity, handed to the filters.
 */
public class ActivityHandler {

    public final Context context;
    public final Activity activity;

    public ActivityHandler(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
}
