/*
 * Shows Share.SAVED_IMAGE full-screen in an ImageView built in code, with no layout resource; the
 * bitmap must be set before this screen starts.
 */
package com.P99.PencilSketch.PhotoEditor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.P99.PencilSketch.PhotoEditor.share.Share;

/**
 * Shows the image just saved.
 */
public class ResultScreen extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView savedImageView = new ImageView(this);
        // A null SAVED_IMAGE leaves the view empty.
        savedImageView.setImageBitmap(Share.SAVED_IMAGE);
        setContentView(savedImageView);
    }
}
