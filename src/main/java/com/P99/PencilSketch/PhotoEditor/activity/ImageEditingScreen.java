/*
 * Shows a cropped photo and lets the user restyle it with one of ten sketch, colour or sepia
 * styles, then saves the framed result as a PNG. initViews decodes profile.png from the folder
 * named by the "cropfile" extra into originalBitmap. That bitmap is sized to at most 500 pixels on
 * its long side and turned upright by its EXIF orientation, and every filter and effect reads it.
 * Each style tap first starts worker threads that fill any still-empty result field, then shows
 * that style's cached bitmap or builds it in an AsyncTask behind a progress dialog. Releasing a
 * seek bar reruns one filter, and saving snapshots the image container, writes it in the saveImage
 * task and then opens ResultScreen.
 */
package com.P99.PencilSketch.PhotoEditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.P99.PencilSketch.PhotoEditor.R;
import com.P99.PencilSketch.PhotoEditor.common.ActivityHandler;
import com.P99.PencilSketch.PhotoEditor.common.CSketchFilter;
import com.P99.PencilSketch.PhotoEditor.common.FastBlur;
import com.P99.PencilSketch.PhotoEditor.common.MOFILTER;
import com.P99.PencilSketch.PhotoEditor.common.RealPathUtil;
import com.P99.PencilSketch.PhotoEditor.common.SecondSketchFilter;
import com.P99.PencilSketch.PhotoEditor.common.SketchColorFilter;
import com.P99.PencilSketch.PhotoEditor.common.SketchColorFilter2;
import com.P99.PencilSketch.PhotoEditor.common.SketchFilter;
import com.P99.PencilSketch.PhotoEditor.common.SketchFilter2;
import com.P99.PencilSketch.PhotoEditor.share.MainApplication;
import com.P99.PencilSketch.PhotoEditor.share.Share;
import com.google.android.gms.ads.AdListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the single click listener for back, save and the eleven style labels. The chosen style
 * is kept in the static item, the working image in originalBitmap, and each filter's output in its
 * own Bitmap field. Returning to a style that was already built therefore shows the cached bitmap
 * without running its filter again.
 */
public class ImageEditingScreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * Style currently chosen: 1 none, 2 pencil4, 3 pencil5, 4 pencil6, 5 pencil3, 6 pencil10, 7
     * pencil2, 8 color1, 9 color2, 10 sepia, 11 sepia2. Each new screen starts again at 1.
     */
    public static int item = 1;
    public static Bitmap bitmap;
    /**
     * Set to this screen in onCreate and used as the context for the save dialog, the toasts,
     * nextActivity and the effect2 and effect3 filters; being static, it refers to whichever
     * screen ran onCreate last.
     */
    public static Activity activity;
    /**
     * Passed to every filter constructor in this class. It is created in initViews before control
     * returns to the UI loop, so it is already set when the first click or seek bar callback runs.
     */
    public ActivityHandler activityHandler;
    ImageView backImageView;
    /**
     * Exactly one of these is made visible by each pencil case or the none case: panel0 for none,
     * panel1 for pencil4, panel2 for pencil5, panel3 for pencil6, panel4 for pencil3, panel5 for
     * pencil10 and panel6 for pencil2.
     */
    LinearLayout panel1, panel2, panel3, panel4, panel5, panel6,panel0;
    /**
     * Style tiles: the chosen one gets layout_border and the rest get layout_white_border.
     * styleLayout1 marks none, 2 pencil4, 3 pencil5, 4 pencil6, 5 pencil3, 6 pencil10 and 7
     * pencil2.
     */
    LinearLayout styleLayout1, styleLayout2, styleLayout3, styleLayout4, styleLayout5, styleLayout6, styleLayout7;
    /**
     * opacityBar sets blurRadius and runs effect4 when released; the first, second, third, fifth
     * and sixth bars set p, secp, thirdcp, fifcp and sixcp and run effect1, effect2, effect3,
     * effect5 and effect6.
     */
    SeekBar opacityBar, firstOpacityBar, secondOpacityBar, thirdOpacityBar, fifthOpacityBar, sixthOpacityBar;
    ImageView mainImageView;
    RelativeLayout imageContainer;
    ImageView saveImageView;
    TextView noneEffectLabel;
    /**
     * The six value views show the raw bar progress, not the derived value, so the first bar at 60
     * shows 60 while p holds 120.
     */
    TextView color1Label, color2Label, pencil2Label, pencil6Label, pencil5Label, pencil3Label, sepiaLabel, sepia2Label,
            pencil10Label, pencil4Label,firstValueView,secondValueView,thirdValueView,fourthValueView,
    fifthValueView,sixthValueView;
    /**
     * Holds the dialog of the running saveImage task; onStop dismisses it when a task is still
     * registered in runningTask.
     */
    Dialog progressDialog;
    ViewTreeObserver previewObserver;
    /**
     * Holds only the save task started by saveImage(); nextActivity clears it, and onStop cancels
     * it when it is still set.
     */
    AsyncTask runningTask;

    /**
     * Each is a bar's base plus its progress, and the starting values here hold until that bar
     * first moves. Because these fields are static they keep whatever the last screen set, while
     * onCreate resets only item.
     */
    public static int p = 120, secp = 140, thirdcp = 90;
    public static float fifcp = 20.0f;
    public static int sixcp = 15;
    /**
     * One cached result per filter, each built from originalBitmap, with null meaning not built
     * yet. They are written by prepareSketches threads, the style AsyncTasks and the effect tasks,
     * and read on the UI thread when a style is chosen.
     */
    Bitmap cSketchBitmap = null, pencil10Bitmap = null, pencil3Bitmap = null, colorSketch2Bitmap = null,
            colorSketchBitmap = null, sketchBitmap = null, originalBitmap = null, secondSketchBitmap = null,
            sketchFilter2Bitmap = null;
    /**
     * EXIF rotation in degrees from getImageOrientation; it starts at 0 and is also the value
     * getImageOrientation returns when the file cannot be read.
     */
    Float orientation = 0f;
    Uri imageUri;
    String realPath;
    /**
     * targetWidth and targetHeight are set by getAspectRatio and read by getResizedOriginalBitmap.
     * blurRadius is fourthBase plus the opacityBar progress, and the other bases are the offsets
     * the seek bar listeners add to progress.
     */
    int targetWidth, targetHeight, blurRadius = 20, firstBase = 60, secondBase = 60, thirdBase = 35,
            fourthBase = 10, sixthBase = 1;
    /**
     * Measured once by the pre-draw listener in initViews and used to size both the image view and
     * its container.
     */
    int previewHeight = 0, previewWidth = 0;
    /**
     * Dialog of the style AsyncTasks, replaced by each showProgress call and dismissed through
     * hideProgress.
     */
    public ProgressDialog ringProgressDialog;
    String logTag = "TAG";

    boolean progressDone = false;///For Loader

    /**
     * setContentView always runs, but the static activity, the item reset and all view wiring
     * happen only when Share.RestartApp returns true. findViews must run before initViews, because
     * initViews uses every field that findViews fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        if (Share.RestartApp(this)) {
            activity = this;
            item = 1;
            findViews();
            initViews();
        }
    }

    /**
     * Only looks up views, except for save, whose click listener is set here; every other listener
     * is attached in initViews.
     */
    private void findViews() {
        backImageView = (ImageView) findViewById(R.id.iv_back);

        panel1 = (LinearLayout) findViewById(R.id.layout1);
        panel2 = (LinearLayout) findViewById(R.id.layout2);
        panel3 = (LinearLayout) findViewById(R.id.layout3);
        panel4 = (LinearLayout) findViewById(R.id.layout4);

        panel5 = (LinearLayout) findViewById(R.id.layout5);
        panel6 = (LinearLayout) findViewById(R.id.layout6);
        panel0 = (LinearLayout) findViewById(R.id.layout0);

        firstValueView=(TextView)findViewById(R.id.seekValue);

        secondValueView=(TextView)findViewById(R.id.secseekValue);
        thirdValueView=(TextView)findViewById(R.id.thiseekValue);
        fourthValueView=(TextView)findViewById(R.id.forthseekValue);
        fifthValueView=(TextView)findViewById(R.id.fifthseekValue);
        sixthValueView=(TextView)findViewById(R.id.sixseekValue);

        styleLayout1 = (LinearLayout) findViewById(R.id.layout_1);
        styleLayout2 = (LinearLayout) findViewById(R.id.layout_2);
        styleLayout3 = (LinearLayout) findViewById(R.id.layout_3);
        styleLayout4 = (LinearLayout) findViewById(R.id.layout_4);
        styleLayout5 = (LinearLayout) findViewById(R.id.layout_5);
        styleLayout6 = (LinearLayout) findViewById(R.id.layout_6);
        styleLayout7 = (LinearLayout) findViewById(R.id.layout_7);
        opacityBar = (SeekBar) findViewById(R.id.opacity);
        firstOpacityBar = (SeekBar) findViewById(R.id.firstopacity);
        mainImageView = (ImageView) findViewById(R.id.mainimg);
        saveImageView = (ImageView) findViewById(R.id.iv_save);
        saveImageView.setOnClickListener(this);
        imageContainer = (RelativeLayout) findViewById(R.id.rl_main);

        secondOpacityBar = (SeekBar) findViewById(R.id.secondopacity);
        thirdOpacityBar = (SeekBar) findViewById(R.id.thirdopacity);
        fifthOpacityBar = (SeekBar) findViewById(R.id.fifthopacity);
        sixthOpacityBar = (SeekBar) findViewById(R.id.sixthopacity);
        noneEffectLabel = (TextView) findViewById(R.id.none_effect);
        color1Label = (TextView) findViewById(R.id.color1);
        color2Label = (TextView) findViewById(R.id.color2);
        pencil2Label = (TextView) findViewById(R.id.pencil2);
        pencil6Label = (TextView) findViewById(R.id.pencil6);
        pencil5Label = (TextView) findViewById(R.id.pencil5);
        pencil3Label = (TextView) findViewById(R.id.pencil3);
        sepiaLabel = (TextView) findViewById(R.id.sepia);
        sepia2Label = (TextView) findViewById(R.id.sepia2);
        pencil10Label = (TextView) findViewById(R.id.pencil10);
        pencil4Label = (TextView) findViewById(R.id.pencil4);
    }


    /**
     * Loads the image, sizes the preview, then attaches the label and seek bar listeners. The
     * decode steps must stay in this order: the path, then the orientation, then getAspectRatio,
     * which fills targetWidth and targetHeight for getResizedOriginalBitmap.
     */
    private void initViews() {

        // Highlights the none tile to match item 1, which onCreate has just set.
        this.styleLayout1.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_border));
        // Builds a file URI for profile.png inside the directory passed as the "cropfile" extra;
        // no other image source is read by this screen.
        imageUri = Uri.fromFile(new File(getIntent().getStringExtra("cropfile"), "profile.png"));
        Log.e("TAG", "initViews: sketchedImageView" + imageUri);
        try {
            realPath = getRealPathFromURI(imageUri);
            orientation = getImageOrientation(realPath);
            getAspectRatio(realPath);
            originalBitmap = getResizedOriginalBitmap(realPath, orientation);
            mainImageView.setImageBitmap(originalBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when any decode step throws. Picasso then loads the file straight into the
            // view, skipping its memory cache in both directions so that an older profile.png is
            // not reused, and PicassoLoadCallback.onSuccess repeats the four steps above to fill
            // originalBitmap.
            Picasso.with(this).load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(mainImageView, new PicassoLoadCallback());
        }

        if (imageUri != null) {
            mainImageView.setImageBitmap(originalBitmap);
            // Height the image would take at full screen width with its aspect kept. For example,
            // a 1080 wide screen and a 500 by 375 drawable give ceil(1080 × 375 / 500) = 810.
            final int scaledHeight = (int) Math.ceil(((float) Share.screenWidth * (float) mainImageView.getDrawable().getIntrinsicHeight()) / (float) mainImageView.getDrawable().getIntrinsicWidth());
            mainImageView.getLayoutParams().height = scaledHeight;
            previewObserver = mainImageView.getViewTreeObserver();
            previewObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {

                    // Removing the listener first makes the body run once, on the first frame
                    // after layout, when the measured size is known.
                    mainImageView.getViewTreeObserver().removeOnPreDrawListener(this);

                    previewHeight = mainImageView.getMeasuredHeight();
                    previewWidth = mainImageView.getMeasuredWidth();
                    // A scaled height larger than the measured width means a tall image. The width
                    // is then derived from the measured height: a 375 by 500 drawable measured
                    // 1200 high gets ceil(1200 × 375 / 500) = 900.
                    if (scaledHeight > previewWidth) {
                        previewWidth = (int) Math.ceil(((float) previewHeight * (float) mainImageView.getDrawable().getIntrinsicWidth()) / (float) mainImageView.getDrawable().getIntrinsicHeight());
                    }
                    mainImageView.getLayoutParams().width = previewWidth;
                    // The container is given exactly the preview size and centred, so the
                    // drawing-cache snapshot taken in saveImage() covers the image and nothing
                    // around it.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageContainer.setLayoutParams(layoutParams);
                    // Returning true lets this first frame draw with the new sizes applied.
                    return true;
                }

            });
        }

        backImageView.setOnClickListener(this);
        color1Label.setOnClickListener(this);
        pencil2Label.setOnClickListener(this);
        pencil6Label.setOnClickListener(this);
        pencil5Label.setOnClickListener(this);
        color2Label.setOnClickListener(this);
        pencil3Label.setOnClickListener(this);
        sepiaLabel.setOnClickListener(this);
        sepia2Label.setOnClickListener(this);
        pencil10Label.setOnClickListener(this);
        pencil4Label.setOnClickListener(this);
        noneEffectLabel.setOnClickListener(this);

        activityHandler = new ActivityHandler(this, ImageEditingScreen.this);


        // p = 60 + progress, a range of 60 to 180. The listener is attached after setProgress, so
        // the initial 60 does not fire it, and p keeps its starting 120, which equals 60 + 60.
        firstOpacityBar.setMax(120);
        firstOpacityBar.setProgress(60);
        firstOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                p= firstBase+progress;
                Log.e(logTag, "onProgressChanged: ---->"+p);
                firstValueView.setText(String.valueOf(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The filter reruns once per release rather than on every step, reading the value
                // that onProgressChanged has already stored.
                new effect1().execute();
            }
        });

        // secp = 60 + progress, a range of 60 to 200; progress 70 gives 130, while secp stays at
        // its starting 140 until the bar is first moved.
        secondOpacityBar.setMax(140);
        secondOpacityBar.setProgress(70);
        secondOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                secp = secondBase+progress;
                secondValueView.setText(String.valueOf(progress));
                Log.e(logTag, "onProgressChanged: value secp--->  "+secp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                new effect2().execute();
            }
        });

        // thirdcp = 35 + progress, a range of 35 to 125; progress 45 gives 80, while thirdcp stays
        // at its starting 90 until the bar is first moved.
        thirdOpacityBar.setMax(90);
        thirdOpacityBar.setProgress(45);
        thirdOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                thirdcp = thirdBase+progress;
                thirdValueView.setText(String.valueOf(progress));
                Log.e(logTag, "onProgressChanged: value " +
                        "---> " + " " + thirdcp);

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                new effect3().execute();
            }
        });

        // blurRadius = 10 + progress, a range of 10 to 30; the starting progress of 10 matches the
        // field's starting 20.
        opacityBar.setMax(20);
        opacityBar.setProgress(10);
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blurRadius= fourthBase+ progress;
                fourthValueView.setText(String.valueOf(progress));
                Log.e(logTag, "onProgressChanged: fourth---->" + blurRadius);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e(logTag, "onProgressChanged: value " +
                        "---> " + " " + p);
                // effect4 reads blurRadius on its worker thread, so the radius stored by the last
                // onProgressChanged is the one applied.
                new effect4().execute();
            }
        });


        // fifcp = progress, in the range 0 to 20. It stays 20 until the bar moves.
        fifthOpacityBar.setMax(20);
        fifthOpacityBar.setProgress(10);
        fifthOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fifcp = progress;
                fifthValueView.setText(String.valueOf(progress));

                Log.e(logTag, "onProgressChanged:progress----> "+progress );

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                new effect5().execute();
            }
        });


        // sixcp = 1 + progress, a range of 1 to 16; progress 7 gives 8, while sixcp stays at its
        // starting 15 until the bar is first moved.
        sixthOpacityBar.setMax(15);
        sixthOpacityBar.setProgress(7);
        sixthOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sixcp = sixthBase+progress;
                sixthValueView.setText(String.valueOf( progress));
                Log.e(logTag, "onProgressChanged: value " +
                        "---> " + " " + sixcp);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                new effect6().execute();
            }
        });

    }


    /**
     * Every click, save and back included, first starts prepareSketches and then acts on the view
     * id. Each style case sets item, and the save case reads it to refuse saving while the none
     * style is shown.
     */
    @Override
    public void onClick(View view) {
        prepareSketches();
        switch (view.getId()) {
            case R.id.iv_save:

                // item 1 is the none style, which onCreate and the none case set, so a save needs
                // some other style to have been chosen first.
                if (item == 1) {
                    Toast.makeText(activity, "Please choose any style", Toast.LENGTH_SHORT).show();
                } else {
                    saveImage();
                }
                break;
            // pencil5 uses SketchFilter2 and sketchFilter2Bitmap. Like each pencil case, it
            // disables every style label except its own while work may be pending, shows its
            // panel, highlights its tile, then shows the cached bitmap or builds it.
            case R.id.pencil5:
                Log.e(logTag, "onClick: 2");
                item = 3;
                pencil4Label.setEnabled(false);
                pencil6Label.setEnabled(false);
                pencil3Label.setEnabled(false);
                pencil10Label.setEnabled(false);
                pencil2Label.setEnabled(false);
                color1Label.setEnabled(false);
                color2Label.setEnabled(false);
                sepiaLabel.setEnabled(false);
                sepia2Label.setEnabled(false);
                panel0.setVisibility(View.GONE);
                panel1.setVisibility(View.GONE);
                panel2.setVisibility(View.VISIBLE);
                panel3.setVisibility(View.GONE);
                panel4.setVisibility(View.GONE);
                panel5.setVisibility(View.GONE);
                panel6.setVisibility(View.GONE);
                styleLayout1.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout2.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout3.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_border));
                styleLayout4.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout5.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout6.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout7.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));

                // Cached path: the bitmap was built by an earlier tap, a prepareSketches thread or
                // effect2, so it is shown at once and the labels are re-enabled.
                if (sketchFilter2Bitmap != null) {
                    mainImageView.setImageBitmap(sketchFilter2Bitmap);
                    pencil5Label.setEnabled(true);
                    pencil6Label.setEnabled(true);
                    pencil3Label.setEnabled(true);
                    pencil10Label.setEnabled(true);
                    pencil2Label.setEnabled(true);
                    color1Label.setEnabled(true);
                    color2Label.setEnabled(true);
                    sepiaLabel.setEnabled(true);
                    sepia2Label.setEnabled(true);
                    pencil4Label.setEnabled(true);
                } else {

                    // Uncached path: onPreExecute shows the ring dialog and captures
                    // originalBitmap on the UI thread, the filter runs in doInBackground, and
                    // onPostExecute re-enables the labels, shows the result and hides the dialog.
                    final SketchFilter2 filter = new SketchFilter2(ImageEditingScreen.this, activityHandler);
                    (new AsyncTask() {
                        Bitmap source;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                            source = originalBitmap;
                        }

                        @Override
                        protected String doInBackground(Object... params) {
                            // Storing into the field makes later taps on this style take the
                            // cached path.
                            sketchFilter2Bitmap = filter.getSketchFromBH(source);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            super.onPostExecute(result);
                            pencil5Label.setEnabled(true);
                            pencil6Label.setEnabled(true);
                            pencil3Label.setEnabled(true);
                            pencil10Label.setEnabled(true);
                            pencil2Label.setEnabled(true);
                            color1Label.setEnabled(true);
                            color2Label.setEnabled(true);
                            sepiaLabel.setEnabled(true);
                            sepia2Label.setEnabled(true);
                            pencil4Label.setEnabled(true);

                            Log.e(logTag, "onPostExecute: 2");
                            mainImageView.setImageBitmap(sketchFilter2Bitmap);
                            hideProgress();
                        }
                    }

                    ).execute();
                }
                break;
            // pencil6 uses CSketchFilter and cSketchBitmap, with panel3 and styleLayout4,
            // following the same cached or AsyncTask pattern as pencil5.
            case R.id.pencil6:
                Log.e(logTag, "onClick: 3");
                item = 4;
                pencil4Label.setEnabled(false);
                pencil5Label.setEnabled(false);
                pencil3Label.setEnabled(false);
                pencil10Label.setEnabled(false);
                pencil2Label.setEnabled(false);
                color1Label.setEnabled(false);
                color2Label.setEnabled(false);
                sepiaLabel.setEnabled(false);
                sepia2Label.setEnabled(false);
                panel0.setVisibility(View.GONE);
                panel1.setVisibility(View.GONE);
                panel2.setVisibility(View.GONE);
                panel3.setVisibility(View.VISIBLE);
                panel4.setVisibility(View.GONE);
                panel5.setVisibility(View.GONE);
                panel6.setVisibility(View.GONE);
                styleLayout1.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout2.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout3.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout4.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_border));
                styleLayout5.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout6.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout7.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                if (cSketchBitmap != null) {
                    mainImageView.setImageBitmap(cSketchBitmap);
                    pencil5Label.setEnabled(true);
                    pencil6Label.setEnabled(true);
                    pencil3Label.setEnabled(true);
                    pencil10Label.setEnabled(true);
                    pencil2Label.setEnabled(true);
                    color1Label.setEnabled(true);
                    color2Label.setEnabled(true);
                    sepiaLabel.setEnabled(true);
                    sepia2Label.setEnabled(true);
                    pencil4Label.setEnabled(true);
                } else {
                    final CSketchFilter filter = new CSketchFilter(ImageEditingScreen.this, activityHandler);
                    (new AsyncTask() {
                        Bitmap source;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                            source = originalBitmap;
                        }

                        @Override
                        protected String doInBackground(Object... params) {
                            cSketchBitmap = filter.getSketchFromBH(source);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            super.onPostExecute(result);
                            Log.e(logTag, "onPostExecute: 3");
                            pencil5Label.setEnabled(true);
                            pencil6Label.setEnabled(true);
                            pencil3Label.setEnabled(true);
                            pencil10Label.setEnabled(true);
                            pencil2Label.setEnabled(true);
                            color1Label.setEnabled(true);
                            color2Label.setEnabled(true);
                            sepiaLabel.setEnabled(true);
                            sepia2Label.setEnabled(true);
                            pencil4Label.setEnabled(true);
                            mainImageView.setImageBitmap(cSketchBitmap);
                            hideProgress();
                        }
                    }

                    ).execute();
                }
                break;

            // pencil10 uses MOFILTER with panel5 and styleLayout6. On the cached path
            // pencil10Bitmap is shown at once.
            case R.id.pencil10:
                item = 6;
                pencil4Label.setEnabled(false);
                pencil5Label.setEnabled(false);
                pencil6Label.setEnabled(false);
                pencil3Label.setEnabled(false);
                pencil2Label.setEnabled(false);
                color1Label.setEnabled(false);
                color2Label.setEnabled(false);
                sepiaLabel.setEnabled(false);
                sepia2Label.setEnabled(false);
                panel0.setVisibility(View.GONE);
                panel1.setVisibility(View.GONE);
                panel2.setVisibility(View.GONE);
                panel3.setVisibility(View.GONE);
                panel4.setVisibility(View.GONE);
                panel5.setVisibility(View.VISIBLE);
                panel6.setVisibility(View.GONE);
                styleLayout1.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout2.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout3.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout4.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout5.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout6.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_border));
                styleLayout7.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));

                if (pencil10Bitmap != null) {
                    mainImageView.setImageBitmap(pencil10Bitmap);
                    pencil5Label.setEnabled(true);
                    pencil6Label.setEnabled(true);
                    pencil3Label.setEnabled(true);
                    pencil10Label.setEnabled(true);
                    pencil2Label.setEnabled(true);
                    color1Label.setEnabled(true);
                    color2Label.setEnabled(true);
                    sepiaLabel.setEnabled(true);
                    sepia2Label.setEnabled(true);
                    pencil4Label.setEnabled(true);
                } else {

                    (new AsyncTask() {
                        Bitmap source, result;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                            source = originalBitmap;
                        }

                        @Override
                        protected String doInBackground(Object... params) {
                            // The filter output goes to the task's own result field rather than
                            // pencil10Bitmap, so this path shows the bitmap without caching it;
                            // the cache is filled by prepareSketches or the sepia2 task.
                            result = MOFILTER.getBitmapFilter(source);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result2) {
                            super.onPostExecute(result2);
                            Log.e(logTag, "onPostExecute: 5");
                            pencil5Label.setEnabled(true);
                            pencil6Label.setEnabled(true);
                            pencil3Label.setEnabled(true);
                            pencil10Label.setEnabled(true);
                            pencil2Label.setEnabled(true);
                            color1Label.setEnabled(true);
                            color2Label.setEnabled(true);
                            sepiaLabel.setEnabled(true);
                            sepia2Label.setEnabled(true);
                            pencil4Label.setEnabled(true);
                            mainImageView.setImageBitmap(result);
                            hideProgress();
                        }


                    }).execute();
                }
                break;
            // pencil2 uses SecondSketchFilter and secondSketchBitmap with panel6 and styleLayout7.
            // The sepia case reads the same cached bitmap.
            case R.id.pencil2:
                item = 7;
                pencil4Label.setEnabled(false);
                pencil5Label.setEnabled(false);
                pencil6Label.setEnabled(false);
                pencil3Label.setEnabled(false);
                pencil10Label.setEnabled(false);
                color1Label.setEnabled(false);
                color2Label.setEnabled(false);
                sepiaLabel.setEnabled(false);
                sepia2Label.setEnabled(false);
                panel0.setVisibility(View.GONE);
                panel1.setVisibility(View.GONE);
                panel2.setVisibility(View.GONE);
                panel3.setVisibility(View.GONE);
                panel4.setVisibility(View.GONE);
                panel5.setVisibility(View.GONE);
                panel6.setVisibility(View.VISIBLE);
                styleLayout1.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout2.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout3.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout4.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout5.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout6.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout7.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_border));

                if (secondSketchBitmap != null) {
                    mainImageView.setImageBitmap(secondSketchBitmap);
                    pencil5Label.setEnabled(true);
                    pencil6Label.setEnabled(true);
                    pencil3Label.setEnabled(true);
                    pencil10Label.setEnabled(true);
                    pencil2Label.setEnabled(true);
                    color1Label.setEnabled(true);
                    color2Label.setEnabled(true);
                    sepiaLabel.setEnabled(true);
                    sepia2Label.setEnabled(true);
                    pencil4Label.setEnabled(true);
                } else {

                    (new AsyncTask() {
                        Bitmap source;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                            source = originalBitmap;
                        }

                        @Override
                        protected String doInBackground(Object... params) {
                            secondSketchBitmap = (new SecondSketchFilter()).getSimpleSketch(source);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            super.onPostExecute(result);
                            Log.e(logTag, "onPostExecute: 6");
                            pencil5Label.setEnabled(true);
                            pencil6Label.setEnabled(true);
                            pencil3Label.setEnabled(true);
                            pencil10Label.setEnabled(true);
                            pencil2Label.setEnabled(true);
                            color1Label.setEnabled(true);
                            color2Label.setEnabled(true);
                            sepiaLabel.setEnabled(true);
                            sepia2Label.setEnabled(true);
                            pencil4Label.setEnabled(true);
                            mainImageView.setImageBitmap(secondSketchBitmap);
                            hideProgress();

                        }
                    }).execute();
                }
                break;

            // pencil3 builds pencil3Bitmap from the grayscale, invert, blur and colour-dodge steps
            // in GrayscaleBlendTask, with panel4 and styleLayout5.
            case R.id.pencil3:
                item = 5;
                pencil4Label.setEnabled(false);
                pencil5Label.setEnabled(false);
                pencil6Label.setEnabled(false);
                pencil10Label.setEnabled(false);
                pencil2Label.setEnabled(false);
                color1Label.setEnabled(false);
                color2Label.setEnabled(false);
                sepiaLabel.setEnabled(false);
                sepia2Label.setEnabled(false);
                panel0.setVisibility(View.GONE);
                panel1.setVisibility(View.GONE);
                panel2.setVisibility(View.GONE);
                panel3.setVisibility(View.GONE);
                panel4.setVisibility(View.VISIBLE);
                panel5.setVisibility(View.GONE);
                panel6.setVisibility(View.GONE);
                styleLayout1.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout2.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout3.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout4.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout5.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_border));
                styleLayout6.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout7.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                if (pencil3Bitmap != null) {
                    mainImageView.setImageBitmap(pencil3Bitmap);
                    pencil5Label.setEnabled(true);
                    pencil6Label.setEnabled(true);
                    pencil3Label.setEnabled(true);
                    pencil10Label.setEnabled(true);
                    pencil2Label.setEnabled(true);
                    color1Label.setEnabled(true);
                    color2Label.setEnabled(true);
                    sepiaLabel.setEnabled(true);
                    sepia2Label.setEnabled(true);
                    pencil4Label.setEnabled(true);
                } else {
                    // GrayscaleBlendTask uses a fixed blur radius of 7, while effect4 uses the
                    // opacityBar radius, so the cached bitmap depends on which of them ran last.
                    new GrayscaleBlendTask().execute();
                }
                break;
            // pencil4 uses SketchFilter and sketchBitmap with panel1 and styleLayout2; it sets
            // item only after disabling the other labels, which changes nothing on the UI thread.
            case R.id.pencil4:
                Log.e(logTag, "onClick: 1");
                pencil5Label.setEnabled(false);
                pencil6Label.setEnabled(false);
                pencil3Label.setEnabled(false);
                pencil10Label.setEnabled(false);
                pencil2Label.setEnabled(false);
                color1Label.setEnabled(false);
                color2Label.setEnabled(false);
                sepiaLabel.setEnabled(false);
                sepia2Label.setEnabled(false);
                item = 2;
                panel1.setVisibility(View.VISIBLE);
                panel0.setVisibility(View.GONE);
                panel2.setVisibility(View.GONE);
                panel3.setVisibility(View.GONE);
                panel4.setVisibility(View.GONE);
                panel5.setVisibility(View.GONE);
                panel6.setVisibility(View.GONE);
                styleLayout1.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout2.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_border));
                styleLayout3.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout4.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout5.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout6.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout7.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));


                if (sketchBitmap != null) {
                    mainImageView.setImageBitmap(sketchBitmap);
                    pencil4Label.setEnabled(true);
                    pencil5Label.setEnabled(true);
                    pencil6Label.setEnabled(true);
                    pencil3Label.setEnabled(true);
                    pencil10Label.setEnabled(true);
                    pencil2Label.setEnabled(true);
                    color1Label.setEnabled(true);
                    color2Label.setEnabled(true);
                    sepiaLabel.setEnabled(true);
                    sepia2Label.setEnabled(true);
                } else {
                    // Inside onClick itself, this is the activity, so it is the same argument the
                    // other cases pass as ImageEditingScreen.this.
                    final SketchFilter filter = new SketchFilter(this, activityHandler);
                    (new AsyncTask() {
                        Bitmap source;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                            source = originalBitmap;
                        }

                        @Override
                        protected String doInBackground(Object... params) {
                            sketchBitmap = filter.getSketchFromBH(source);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            super.onPostExecute(result);
                            Log.e(logTag, "onPostExecute: 1");
                            mainImageView.setImageBitmap(sketchBitmap);
                            pencil5Label.setEnabled(true);
                            pencil6Label.setEnabled(true);
                            pencil3Label.setEnabled(true);
                            pencil10Label.setEnabled(true);
                            pencil2Label.setEnabled(true);
                            color1Label.setEnabled(true);
                            color2Label.setEnabled(true);
                            sepiaLabel.setEnabled(true);
                            sepia2Label.setEnabled(true);
                            hideProgress();
                        }
                    }

                    ).execute();
                }
                break;
            // color1 uses SketchColorFilter2 and colorSketch2Bitmap, and color2 uses
            // SketchColorFilter and colorSketchBitmap. Neither case disables any label before
            // building, though onPostExecute enables nine of them.
            case R.id.color1:
                // The four colour and sepia styles hide the sliders and leave the style borders
                // unchanged.
                item = 8;
                // All six seek bars are hidden with View.GONE, and none of the style cases in this
                // switch makes them visible again, except sepia2 for sixthOpacityBar.
                fifthOpacityBar.setVisibility(View.GONE);
                secondOpacityBar.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                firstOpacityBar.setVisibility(View.GONE);
                thirdOpacityBar.setVisibility(View.GONE);
                sixthOpacityBar.setVisibility(View.GONE);
                panel0.setVisibility(View.GONE);
                if (colorSketch2Bitmap != null) {
                    mainImageView.setImageBitmap(colorSketch2Bitmap);
                } else {
                    final SketchColorFilter2 filter = new SketchColorFilter2(ImageEditingScreen.this, activityHandler);
                    (new AsyncTask() {
                        Bitmap source;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                            source = originalBitmap;
                        }

                        @Override
                        protected String doInBackground(Object... params) {
                            colorSketch2Bitmap = filter.getSketchFromBH(source);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            super.onPostExecute(result);
                            pencil5Label.setEnabled(true);
                            pencil6Label.setEnabled(true);
                            pencil3Label.setEnabled(true);
                            pencil10Label.setEnabled(true);
                            pencil2Label.setEnabled(true);
                            color1Label.setEnabled(true);
                            color2Label.setEnabled(true);
                            sepiaLabel.setEnabled(true);
                            sepia2Label.setEnabled(true);
                            mainImageView.setImageBitmap(colorSketch2Bitmap);
                            hideProgress();
                        }
                    }).execute();
                }
                break;
            // Same pattern as color1, with SketchColorFilter and the colorSketchBitmap cache in
            // place of the SketchColorFilter2 ones.
            case R.id.color2:
                item = 9;
                panel0.setVisibility(View.GONE);
                firstOpacityBar.setVisibility(View.GONE);
                secondOpacityBar.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                thirdOpacityBar.setVisibility(View.GONE);
                sixthOpacityBar.setVisibility(View.GONE);
                fifthOpacityBar.setVisibility(View.GONE);
                if (colorSketchBitmap != null) {
                    mainImageView.setImageBitmap(colorSketchBitmap);
                } else {
                    final SketchColorFilter filter = new SketchColorFilter(ImageEditingScreen.this, activityHandler);
                    (new AsyncTask() {
                        Bitmap source;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                            source = originalBitmap;
                        }

                        @Override
                        protected String doInBackground(Object... params) {
                            colorSketchBitmap = filter.getSketchFromBH(source);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            super.onPostExecute(result);
                            pencil5Label.setEnabled(true);
                            pencil6Label.setEnabled(true);
                            pencil3Label.setEnabled(true);
                            pencil10Label.setEnabled(true);
                            pencil2Label.setEnabled(true);
                            color1Label.setEnabled(true);
                            color2Label.setEnabled(true);
                            sepiaLabel.setEnabled(true);
                            sepia2Label.setEnabled(true);
                            mainImageView.setImageBitmap(colorSketchBitmap);
                            hideProgress();
                        }
                    }).execute();
                }
                break;
            // sepia tints the pencil2 result. When secondSketchBitmap is cached, the sepia copy is
            // built right here on the UI thread on every tap, because only the sketch is cached,
            // not its tinted copy.
            case R.id.sepia:
                item = 10;
                panel0.setVisibility(View.GONE);
                firstOpacityBar.setVisibility(View.GONE);
                secondOpacityBar.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                thirdOpacityBar.setVisibility(View.GONE);
                fifthOpacityBar.setVisibility(View.GONE);
                sixthOpacityBar.setVisibility(View.GONE);

                if (secondSketchBitmap != null) {
                    mainImageView.setImageBitmap(ConvertToSepia(secondSketchBitmap));
                } else {
                    (new AsyncTask() {
                        Bitmap source;
                        Bitmap result;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                            source = originalBitmap;
                        }

                        @Override
                        protected String doInBackground(Object... params) {

                            // Both steps run in the worker thread; the sketch is cached in
                            // secondSketchBitmap for pencil2 and later sepia taps, and the tinted
                            // copy is kept only in the task's result field.
                            secondSketchBitmap = (new SecondSketchFilter()).getSimpleSketch(source);
                            result = ConvertToSepia(secondSketchBitmap);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result2) {
                            super.onPostExecute(result2);
                            pencil5Label.setEnabled(true);
                            pencil6Label.setEnabled(true);
                            pencil3Label.setEnabled(true);
                            pencil10Label.setEnabled(true);
                            pencil2Label.setEnabled(true);
                            color1Label.setEnabled(true);
                            color2Label.setEnabled(true);
                            sepiaLabel.setEnabled(true);
                            sepia2Label.setEnabled(true);
                            mainImageView.setImageBitmap(result);
                            hideProgress();


                        }


                    }).execute();
                }
                break;
            // sepia2 tints the MOFILTER result and shows sixthOpacityBar, whose effect6 rebuilds
            // secondSketchBitmap; fifthOpacityBar keeps whatever visibility it had before.
            case R.id.sepia2:
                item = 11;
                panel0.setVisibility(View.GONE);
                secondOpacityBar.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                firstOpacityBar.setVisibility(View.GONE);
                thirdOpacityBar.setVisibility(View.GONE);
                sixthOpacityBar.setVisibility(View.VISIBLE);

                if (pencil10Bitmap != null) {
                    mainImageView.setImageBitmap(ConvertToSepia(pencil10Bitmap));
                } else {

                    (new AsyncTask() {
                        Bitmap source;
                        Bitmap result;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                            source = originalBitmap;
                        }

                        @Override
                        protected String doInBackground(Object... params) {
                            // Unlike the pencil10 task, this path stores the MOFILTER output in
                            // pencil10Bitmap, so later pencil10 and sepia2 taps take the cached
                            // path.
                            pencil10Bitmap = MOFILTER.getBitmapFilter(source);
                            result = ConvertToSepia(pencil10Bitmap);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result2) {
                            super.onPostExecute(result2);
                            pencil5Label.setEnabled(true);
                            pencil6Label.setEnabled(true);
                            pencil3Label.setEnabled(true);
                            pencil10Label.setEnabled(true);
                            pencil2Label.setEnabled(true);
                            color1Label.setEnabled(true);
                            color2Label.setEnabled(true);
                            sepiaLabel.setEnabled(true);
                            sepia2Label.setEnabled(true);
                            mainImageView.setImageBitmap(result);

                            hideProgress();
                        }


                    }).execute();
                }
                break;
            // Restores item 1, panel0, the none tile and the untouched originalBitmap. The cached
            // results are kept, so choosing a style again shows its bitmap at once.
            case R.id.none_effect:
                item = 1;
                panel0.setVisibility(View.VISIBLE);
                panel1.setVisibility(View.GONE);
                panel2.setVisibility(View.GONE);
                panel3.setVisibility(View.GONE);
                panel4.setVisibility(View.GONE);
                panel5.setVisibility(View.GONE);
                panel6.setVisibility(View.GONE);
                // Two statements share this line: the none tile gets the selected border and
                // pencil4's tile the plain one.
                styleLayout1.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_border));                styleLayout2.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout3.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout4.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout5.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout6.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                styleLayout7.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.layout_white_border));
                mainImageView.setImageBitmap(originalBitmap);

                break;
            // The back arrow follows the same path as the system back key, through the override
            // below.
            case R.id.iv_back:
                onBackPressed();
                break;
        }

    }

    /**
     * Finishes the screen directly instead of calling super; the two gc calls only ask the runtime
     * to collect, which it may ignore.
     */
    @Override
    public void onBackPressed() {
        System.gc();
        Runtime.getRuntime().gc();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Maps the EXIF orientation tag to degrees for Matrix.postRotate. The mirrored tags are mapped
     * to their nearest rotation, with no flip applied: FLIP_VERTICAL gives 180, TRANSPOSE 90 and
     * TRANSVERSE -90. Any other value, undefined included, gives 0.
     */
    private float getImageOrientation(String path) {
        int exifOrientation;
        try {
            ExifInterface exif = new ExifInterface(path);
            exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
            // fall back to the last known orientation
            return orientation;
        }

        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180f;
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90f;
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_ROTATE_270:
                // A rotation of 270 degrees is returned as -90, which turns the image to the same
                // final position.
                return -90f;
            default:
                return 0;
        }
    }

    /**
     * Sets targetWidth and targetHeight so that the long side equals the screen width, capped at
     * 500, with the aspect kept. A 1080 wide screen and a 4000 by 3000 photo give a ratio of 1.333
     * and a target of 500 by 375; a 3000 by 4000 photo gives 375 by 500.
     */
    private void getAspectRatio(String path) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        float imgSize = dm.widthPixels;


        if (imgSize > 500)
            imgSize = 500;


        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels. If the
        // file cannot be decoded both are -1, so the ratio is 1 and the target becomes a square.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float imageAspectRatio = (float) options.outWidth / options.outHeight;
        float imageWidth;
        float imageHeight;

        // display image of referred aspect ratio

        if (imageAspectRatio > 1) {
            imageWidth = imgSize;
            imageHeight = imgSize / imageAspectRatio;
        } else {
            imageWidth = imageAspectRatio * imgSize;
            imageHeight = imgSize;
        }

        // resize image-group to fit the referenced display-size
        targetWidth = (int) imageWidth;
        targetHeight = (int) imageHeight;
    }

    /**
     * Decodes the file at reduced size, scales it to targetWidth by targetHeight and rotates it by
     * the given degrees; getAspectRatio must run first. It returns null when the file cannot be
     * opened for the bounds pass.
     */
    public Bitmap getResizedOriginalBitmap(String filePath, float orientation) {

        int inWidth, inHeight, outWidth, outHeight, inSampleSize;
        float scaleWidth, scaleHeight;
        Matrix matrix;
        Bitmap sourceBitmap, resizedBitmap;

        // Decode the image file into a Bitmap sized to fill the view
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(filePath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }

        inWidth = options.outWidth;
        inHeight = options.outHeight;

        outWidth = targetWidth;
        outHeight = targetHeight;

        inSampleSize = 1;

        // Halves the sample size while a half-size decode would still be wider than the target.
        // For 4000 wide and a target of 500: 2000 then 1000 pass, 500 does not, so inSampleSize is
        // 4 and inWidth is 1000.
        while (inWidth / 2 > outWidth) {
            inWidth /= 2;
            inHeight /= 2;
            inSampleSize *= 2;
        }

        // The remaining scale is done by the matrix: continuing the example, 500 / 1000 = 0.5.
        // inHeight is halved alongside inWidth, so both scales describe the same sampled bitmap.
        scaleWidth = ((float) outWidth) / inWidth;
        scaleHeight = ((float) outHeight) / inHeight;

        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inSampleSize = inSampleSize;
        // inScaled off keeps the decoder from applying density scaling, so the sampled size is the
        // one computed above.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // retry the decode until the file can be opened
        while (true) {
            try (FileInputStream in = new FileInputStream(filePath)) {
                sourceBitmap = BitmapFactory.decodeStream(in, null, options);
                break;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The scale is applied first and the rotation after it. The 1000 by 750 sample becomes 500
        // by 375, and a 90 degree orientation then yields 375 by 500.
        matrix.postRotate(orientation);

        // createBitmap with a matrix and filter true resamples smoothly and returns the final
        // working image that initViews stores as originalBitmap.
        resizedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);

        return resizedBitmap;
    }

    /**
     * Uses RealPathUtil's answer when it is non-null; otherwise it uses the URI's own path, which
     * for the file URI built in initViews is the file's path, and otherwise null.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String realPath = RealPathUtil.getRealPath(this, contentUri);
        if (realPath == null) {
            if (contentUri.getPath() != null) {
                realPath = contentUri.getPath();
            }
        }
        return realPath;
    }

    /**
     * Picasso callback for the fallback load in initViews. onSuccess reruns the same decode chain
     * to fill originalBitmap; onError leaves the fields as they are.
     */
    class PicassoLoadCallback implements Callback {

        @Override
        public void onError() {
        }

        @Override
        public void onSuccess() {
            realPath = getRealPathFromURI(imageUri);
            orientation = getImageOrientation(realPath);
            getAspectRatio(realPath);
            originalBitmap = getResizedOriginalBitmap(realPath, orientation);
        }

    }

    /**
     * Dismisses while discarding any exception thrown by dismiss, for example when the dialog's
     * window is no longer attached.
     */
    public void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception ignore) {
        }
    }

    /**
     * When a save task is registered it is cancelled, which also keeps AsyncTask from calling its
     * onPostExecute. Its dialog is dismissed only while the screen is not finishing, because a
     * finishing screen's dialogs go away with it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (runningTask != null) {
            runningTask.cancel(true);
            if (!activity.isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * isDestroyed exists only from API 17, so older versions fall back to isFinishing; in either
     * case nothing is dismissed on a screen that is going away.
     */
    private void dismissDialog(Activity activity, Dialog dialog) {

        // If activity is in finished state then we don't want to
        // dismiss the dialog, system will manage all dialogs
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        } else {
            if (activity.isFinishing()) {
                return;
            }
        }

        if (dialog != null && dialog.isShowing()) {
            dismissWithTryCatch(dialog);
        }
    }

    /**
     * Writes Share.SAVED_IMAGE as a PNG under Share.IMAGE_PATH, then opens ResultScreen; when the
     * file cannot be written it says so and stays on this screen.
     */
    public class saveImage extends AsyncTask<Void, Void, Void> {
        Bitmap image;
        /**
         * Stays false unless compress succeeds, so a null image, a failed file creation or a write
         * error all make onPostExecute report "Image not saved".
         */
        boolean saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the activity's progressDialog field so that onStop can dismiss
            // it while this task runs.
            progressDialog = Share.showProgress(activity, "Saving...");
            progressDialog.show();

            // Read here on the UI thread; saveImage() sets Share.SAVED_IMAGE just before it starts
            // this task.
            image = Share.SAVED_IMAGE;

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            File path = new File(Share.IMAGE_PATH);


            if (!(path.exists())) {
                // mkdirs creates any missing parent folders as well; its result is not checked,
                // and a failure shows up later as an exception that ends the task with saved still
                // false.
                path.mkdirs();

            }
            // Names the file yyyyMMdd_HHmmss.png in local time, so two saves within the same
            // second share a name and the second overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            File imageFile;

            try {
                if (image == null) {
                    Log.e("TAG", "Not Saved Image------------------------------------------------------->");
                    return null;
                }
                imageFile = new File(path, timeStamp + ".png");
                Log.e("TAG", "imageFile=>" + imageFile);
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }

            FileOutputStream FOS = null;
            try {
                FOS = new FileOutputStream(imageFile);
                // compress returns true once the PNG is written; for PNG the quality argument of
                // 100 has no effect on the output.
                saved = image.compress(Bitmap.CompressFormat.PNG, 100, FOS);
                FOS.close();
                // Asks the media scanner to index the new file so that gallery apps can list it;
                // both callbacks are left empty.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {
                    }

                    public void onScanCompleted(String path, Uri uri) {


                    }
                });
            } catch (Exception e) {
                saved = false;
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike; the stream was already closed in the try, so
                // this second flush and close apply only when the write threw before that point.
                try {
                    if (FOS != null) {
                        FOS.flush();
                        FOS.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Acts only while the save dialog still shows, that is, when onStop has not dismissed
            // it.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (!saved) {
                    Toast.makeText(activity, "Image not saved", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(activity, "Image save sucessfully", Toast.LENGTH_LONG).show();
                // When requestNewInterstitial returns true, moving on waits for the ad's
                // onAdClosed; otherwise ResultScreen opens at once.
                if(!MainApplication.getInstance().requestNewInterstitial()) {
                    nextActivity();
                } else {
                    MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            nextActivity();
                        }
                    });
                }
            }
        }
    }

    /**
     * Clears runningTask before starting ResultScreen, so the onStop that follows once this screen
     * is covered neither cancels anything nor dismisses a dialog.
     */
    final void nextActivity() {
        runningTask = null;
        Intent intent = new Intent(activity, ResultScreen.class);
        // Share.Fragment is set before the intent starts, so ResultScreen can read it when it is
        // created.
        Share.Fragment = "MyPhotosFragment";
        intent.putExtra("avairy", "");
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Shows the snapshot that saveImage() has just stored, so the view keeps the saved image while
     * the save task runs.
     */
    @SuppressWarnings("deprecation")
    public void setImg() {
        mainImageView.setImageBitmap(Share.SAVED_IMAGE);

    }

    /**
     * Loads ads again only when MainApplication reports none loaded, and only under the same
     * Share.RestartApp check as onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(Share.RestartApp(this)) {
            if (!MainApplication.getInstance().isLoaded()) {
                MainApplication.getInstance().LoadAds();
            }
        }
    }

    /**
     * Captures the container, which initViews sized to exactly the image, as a bitmap, publishes
     * it through Share.SAVED_IMAGE and starts the save task, storing the task in runningTask for
     * onStop.
     */
    private void saveImage() {
        Log.e(logTag, "relative: " + imageContainer.getHeight() + ":" + imageContainer.getWidth());

        Log.e(logTag, "sketchedImageView: " + mainImageView.getHeight() + ":" + mainImageView.getWidth());
        imageContainer.setDrawingCacheEnabled(true);
        // The cache is copied before it is disabled, because turning the drawing cache off
        // destroys the cached bitmap.
        Bitmap snapshot = Bitmap.createBitmap(imageContainer.getDrawingCache());
        Share.SAVED_IMAGE = snapshot;
        setImg();
        imageContainer.setDrawingCacheEnabled(false);


        runningTask = new saveImage().execute();

    }

    /**
     * Each call creates a new non-cancelable dialog and replaces ringProgressDialog, so
     * hideProgress dismisses only the latest one. progressDone is cleared for the new dialog.
     */
    public void showProgress() {
        // Clearing the flag here ties progressDone to the dialog created next, which
        // GrayscaleBlendTask checks before showing its result.
        progressDone = false;
        try {
            ringProgressDialog = new ProgressDialog(this);
            ringProgressDialog.setMessage("Please wait...");
            ringProgressDialog.setCancelable(false);
            ringProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread, so it can be called from any thread. progressDone stays set until
     * showProgress shows the next dialog.
     */
    private void hideProgress() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!progressDone) {
                        progressDone = true;
                    }
                    if (ringProgressDialog != null) {
                        // Goes through dismissDialog so that nothing is dismissed once the screen
                        // is destroyed or finishing.
                        dismissDialog(ImageEditingScreen.this, ringProgressDialog);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the source through a zero-saturation colour matrix into a new RGB_565 bitmap of the
     * same size. RGB_565 has no alpha channel, so transparent pixels come out black.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Works on a mutable ARGB_8888 copy, leaving src unchanged.
     */
    public Bitmap invert(Bitmap src) {

        Bitmap dstBitmap = src.copy(Bitmap.Config.ARGB_8888, true);

        int width = dstBitmap.getWidth();
        int height = dstBitmap.getHeight();

        final int[] pixels = new int[width * height];
        dstBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; ++i)
            pixels[i] ^= 0xffffff;

        dstBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return dstBitmap;
    }

    /**
     * Colour dodge of one channel, with in1 the blend value and in2 the base value, both 0 to 255.
     * A base of 255 gives 255; otherwise the result is min(255, in1 × 256 / (255 − in2)). With
     * blend 50 and base 55, 12800 / 200 gives 64; with blend 100 and base 155, 25600 / 100 gives
     * 256, capped to 255.
     */
    private int colordodge(int in1, int in2) {
        float image = in2;
        return ((int) ((image == 255) ? image : Math.min(255, (((long) in1 << 8) / (255 - image)))));
    }

    /**
     * Dodges every pixel of blendBmp against the matching pixel of baseBmp and returns a new
     * bitmap the size of baseBmp, with alpha forced to 255. blendBmp must hold at least as many
     * pixels as baseBmp, since the loop reads one from each buffer per output pixel.
     */
    public Bitmap ColorDodgeBlend(Bitmap baseBmp, Bitmap blendBmp) {

        Bitmap result = baseBmp.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bmpA = blendBmp.copy(Bitmap.Config.ARGB_8888, false);

        IntBuffer buffer1 = IntBuffer.allocate(result.getWidth() * result.getHeight());
        result.copyPixelsToBuffer(buffer1);
        // copyPixelsToBuffer leaves each buffer's position at its end, so each one is rewound
        // before the loop reads it from the start.
        buffer1.rewind();
        IntBuffer buffer2 = IntBuffer.allocate(bmpA.getWidth() * bmpA.getHeight());
        bmpA.copyPixelsToBuffer(buffer2);
        buffer2.rewind();
        IntBuffer ibout = IntBuffer.allocate(result.getWidth() * result.getHeight());
        ibout.rewind();

        while (ibout.position() < ibout.limit()) {
            // Each colordodge call takes the blend channel first and the base channel second.
            int blend_pixel = buffer2.get();
            int base_pixel = buffer1.get();
            int blendRed = Color.red(blend_pixel);
            int blendGreen = Color.green(blend_pixel);
            int blendBlue = Color.blue(blend_pixel);
            int baseRed = Color.red(base_pixel);
            int baseGreen = Color.green(base_pixel);
            int baseBlue = Color.blue(base_pixel);
            int finalColor = Color.argb(
                    255,
                    colordodge(blendRed, baseRed),
                    colordodge(blendGreen, baseGreen),
                    colordodge(blendBlue, baseBlue));
            ibout.put(finalColor);
        }

        // Rewinding again lets copyPixelsFromBuffer read the output from its first pixel; only the
        // temporary blend copy is recycled, and result is returned.
        ibout.rewind();
        result.copyPixelsFromBuffer(ibout);
        bmpA.recycle();
        return result;
    }

    /**
     * Applies the usual sepia weights through a colour matrix on an ARGB_8888 copy, with channels
     * clamped to 0 to 255. White (255, 255, 255) gives red 255 × 1.351 and green 255 × 1.203, both
     * clamped to 255, and blue 255 × 0.937, about 239.
     */
    public Bitmap ConvertToSepia(Bitmap src) {
        ColorMatrix colorMatrix = new ColorMatrix();
        float[] resultMatrix = new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1};
        colorMatrix.set(resultMatrix);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        Bitmap resultimage = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        Canvas canvas = new Canvas(resultimage);
        canvas.drawBitmap(resultimage, 0f, 0f, paint);
        return resultimage;
    }

    /**
     * Converts density-independent pixels using the display density, rounding to the nearest
     * pixel: 16 dp at density 2.75 gives 44.
     */
    private int dpToPx(int dp) {
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Starts eight threads, one per cached field, each building its bitmap from originalBitmap
     * only if the field is null when the thread starts. It runs on every click, so fields already
     * filled cost only a null check per thread.
     */
    private void prepareSketches() {
        // SketchColor Filter2
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ImageEditingScreen", "prepareSketches SketchColorFilter2Bitmap");
                if (colorSketch2Bitmap == null) {
                    SketchColorFilter2 filter = new SketchColorFilter2(ImageEditingScreen.this, activityHandler);
                    colorSketch2Bitmap = filter.getSketchFromBH(originalBitmap);
                    Log.i("ImageEditingScreen", "prepareSketches SketchColorFilter2Bitmap finished");
                }
            }
        }).start();
        // Pencil 10
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ImageEditingScreen", "prepareSketches Pencil10Bitmap");
                if (pencil10Bitmap == null) {
                    pencil10Bitmap = MOFILTER.getBitmapFilter(originalBitmap);
                    Log.i("ImageEditingScreen", "prepareSketches Pencil10Bitmap finished");
                }
            }
        }).start();
        // second sketch
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ImageEditingScreen", "prepareSketches secondSketchBitmap");
                if (secondSketchBitmap == null) {

                    secondSketchBitmap = (new SecondSketchFilter()).getSimpleSketch(originalBitmap);
                    Log.i("ImageEditingScreen", "prepareSketches secondSketchBitmap finished");

                }
            }
        }).start();
        // CSketchBitmap
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ImageEditingScreen", "prepareSketches CSketchBitmap");
                if (cSketchBitmap == null) {
                    CSketchFilter filter = new CSketchFilter(ImageEditingScreen.this, activityHandler);
                    cSketchBitmap = filter.getSketchFromBH(originalBitmap);
                    Log.i("ImageEditingScreen", "prepareSketches CSketchBitmap finished");
                }
            }
        }).start();
        // SketchFilter2Bitmap
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ImageEditingScreen", "prepareSketches sketchFilter2Bitmap");
                if (sketchFilter2Bitmap == null) {
                    SketchFilter2 filter = new SketchFilter2(ImageEditingScreen.this, activityHandler);
                    sketchFilter2Bitmap = filter.getSketchFromBH(originalBitmap);
                    Log.i("ImageEditingScreen", "prepareSketches sketchFilter2Bitmap finished");
                }
            }
        }).start();
        // SketchColor Filter
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ImageEditingScreen", "prepareSketches SketchColorFilterBitmap");
                if (colorSketchBitmap == null) {
                    SketchColorFilter filter = new SketchColorFilter(ImageEditingScreen.this, activityHandler);
                    colorSketchBitmap = filter.getSketchFromBH(originalBitmap);
                    Log.i("ImageEditingScreen", "prepareSketches SketchColorFilterBitmap finished");
                }
            }
        }).start();
        // SketchFilter Bitmap
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ImageEditingScreen", "prepareSketches SketchFilterBitmap");
                if (sketchBitmap == null) {
                    SketchFilter filter = new SketchFilter(ImageEditingScreen.this, activityHandler);
                    sketchBitmap = filter.getSketchFromBH(originalBitmap);
                    Log.i("ImageEditingScreen", "prepareSketches SketchFilterBitmap finished");
                }
            }
        }).start();
        // PencilBitmap
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ImageEditingScreen", "prepareSketches Pencil3Bitmap");
                if (pencil3Bitmap == null) {

                    // Same steps as GrayscaleBlendTask with the fixed radius 7: grayscale the
                    // image, invert it, blur the inverse, dodge the grayscale over it, then
                    // grayscale the result again.
                    Bitmap grayscaleOriginal = toGrayscale(originalBitmap);
                    Bitmap blurred = FastBlur.doBlur(invert(grayscaleOriginal), 7, false);
                    pencil3Bitmap = ColorDodgeBlend(blurred, grayscaleOriginal);
                    pencil3Bitmap = toGrayscale(pencil3Bitmap);
                }
            }
        }).start();

    }

    /**
     * Builds pencil3Bitmap for the pencil3 tap behind the ring dialog; onPreExecute captures
     * originalBitmap on the UI thread before the work starts.
     */
    class GrayscaleBlendTask extends AsyncTask<Void, Void, String> {
        Bitmap source;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
            source = originalBitmap;
        }

        @Override
        protected String doInBackground(Void... params) {

            // Dodging the grayscale image over a blurred inverse of itself leaves flat areas near
            // white and keeps edges dark; the final toGrayscale returns an RGB_565 bitmap.
            Bitmap grayscaleOriginal = toGrayscale(source);
            Bitmap blurred = FastBlur.doBlur(invert(grayscaleOriginal), 7, false);
            pencil3Bitmap = ColorDodgeBlend(blurred, grayscaleOriginal);
            pencil3Bitmap = toGrayscale(pencil3Bitmap);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The labels are enabled before the progressDone check, so they come back even when
            // this task's image is not shown.
            pencil5Label.setEnabled(true);
            pencil6Label.setEnabled(true);
            pencil3Label.setEnabled(true);
            pencil10Label.setEnabled(true);
            pencil2Label.setEnabled(true);
            color1Label.setEnabled(true);
            color2Label.setEnabled(true);
            sepiaLabel.setEnabled(true);
            sepia2Label.setEnabled(true);
            pencil4Label.setEnabled(true);
            Log.e(logTag, "onPostExecute: 4");
            // The image is set and the dialog hidden only while progressDone is still false, that
            // is, while the dialog this task showed has not been hidden yet.
            if (!progressDone) {
                mainImageView.setImageBitmap(pencil3Bitmap);
                hideProgress();
            }
        }

    }


    ////////////effects

    public class effect1 extends AsyncTask {

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = Share.showProgress1(ImageEditingScreen.this, "");
            dialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            final SketchFilter filter = new SketchFilter(ImageEditingScreen.this, activityHandler);
            Bitmap source = originalBitmap;
            // Overwrites the cached sketchBitmap, so a later pencil4 tap shows this rebuilt
            // version.
            sketchBitmap = filter.getSketchFromBH(source);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            Log.e("Filter", "getEffectedBitmap ....onPostExecute.......");
            super.onPostExecute(result);
            // When the dialog is no longer showing, the field above has still been replaced, but
            // the view keeps its current image.
            if (dialog.isShowing()) {
                mainImageView.setImageBitmap(sketchBitmap);
                dialog.dismiss();
                Log.e("effect", "dialoge end.....");
            }

        }

    }

    public class effect2 extends AsyncTask {

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = Share.showProgress1(ImageEditingScreen.this, "");
            dialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            Bitmap source = originalBitmap;
            // Uses the static activity as the filter's context, which is this screen once onCreate
            // has run.
            final SketchFilter2 filter = new SketchFilter2(activity, activityHandler);
            // Replaces sketchFilter2Bitmap, the bitmap later pencil5 taps show.
            sketchFilter2Bitmap = filter.getSketchFromBH(source);
            return null;
        }


        @Override
        protected void onPostExecute(Object result) {

            Log.e("Filter", "getEffectedBitmap ....onPostExecute.......");
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                mainImageView.setImageBitmap(sketchFilter2Bitmap);
                dialog.dismiss();
                Log.e("effect", "dialoge end.....");
            }

        }

    }

    public class effect3 extends AsyncTask {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = Share.showProgress1(ImageEditingScreen.this, "");
            dialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            Bitmap source = originalBitmap;
            final CSketchFilter filter = new CSketchFilter(ImageEditingScreen.activity, activityHandler);
            // Replaces cSketchBitmap, the bitmap later pencil6 taps show.
            cSketchBitmap = filter.getSketchFromBH(source);
            return null;
        }


        @Override
        protected void onPostExecute(Object result) {

            Log.e("Filter", "getEffectedBitmap ....onPostExecute.......");
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                mainImageView.setImageBitmap(cSketchBitmap);
                dialog.dismiss();
                Log.e("effect", "dialoge end.....");

            }

        }

    }


    public class effect4 extends AsyncTask {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = Share.showProgress1(ImageEditingScreen.this, "");
            dialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            Bitmap grayscaleOriginal = toGrayscale(originalBitmap);
            // The same pipeline as GrayscaleBlendTask with blurRadius, 10 to 30, in place of 7; a
            // larger radius spreads the blurred inverse further before the dodge.
            Bitmap blurred = FastBlur.doBlur(invert(grayscaleOriginal), blurRadius, false);
            pencil3Bitmap = ColorDodgeBlend(blurred, grayscaleOriginal);
            pencil3Bitmap = toGrayscale(pencil3Bitmap);
            return null;
        }


        @Override
        protected void onPostExecute(Object result) {

            Log.e("Filter", "getEffectedBitmap ....onPostExecute.......");
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                // This task dismisses its dialog before setting the image; both happen on the UI
                // thread in the same call, so the order cannot be seen on screen.
                dialog.dismiss();
                mainImageView.setImageBitmap(pencil3Bitmap);
                Log.e("effect", "dialoge end.....");
            }

        }

    }

    public class effect5 extends AsyncTask {
        Dialog dialog;
        Bitmap source, result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = Share.showProgress1(ImageEditingScreen.this, "");
            dialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            source = originalBitmap;
            // The MOFILTER output is kept only in this task's result field, so pencil10Bitmap and
            // later pencil10 or sepia2 taps are not affected.
            result = MOFILTER.getBitmapFilter(source);
            return null;
        }


        @Override
        protected void onPostExecute(Object result) {

            Log.e("Filter", "getEffectedBitmap ....onPostExecute.......");
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                // this.result names the task's bitmap field, which the onPostExecute parameter
                // called result would otherwise hide.
                mainImageView.setImageBitmap(this.result);
                dialog.dismiss();
                Log.e("effect", "dialoge end.....");
            }

        }

    }

    public class effect6 extends AsyncTask {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = Share.showProgress1(ImageEditingScreen.this, "");
            dialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            Bitmap source = originalBitmap;
            // Replaces secondSketchBitmap, which both pencil2 taps and sepia taps read later.
            secondSketchBitmap = (new SecondSketchFilter()).getSimpleSketch(source);
            return null;
        }


        @Override
        protected void onPostExecute(Object result) {
            Log.e("Filter", "getEffectedBitmap ....onPostExecute.......");
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                mainImageView.setImageBitmap(secondSketchBitmap);
                dialog.dismiss();
                Log.e("effect", "dialoge end.....");
            }
        }

    }
}
