/*
 * Runs an editing screen for one picture whose path arrives in the imagePath extra. onCreate wires
 * the views, sets up the strength seek bar and asks the image loader for a fit-scaled bitmap that
 * a BitmapLoadTarget receives; each click and seek listener gets this activity plus a code that
 * selects its action. runSeamCarving dims and locks the controls and then runs a CarveWork on a
 * background dispatcher through a fresh TaskRunner. startLoadingTask does the same with an
 * ActivityWork behind the progress dialog of backgroundTask. The public bitmaps, targetPercent and
 * carveMode are state shared with those helper classes.
 */
package maa.contentawarescale.seamcarving.mememaker.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.InterstitialAdManager;
import app.base.BaseActivity;
import app.context.ContextWrappers;
import app.imaging.FitTransformation;
import app.imaging.ScaleStrategies;
import app.media.MediaUtils;
import app.requests.ImageLoader;
import app.requests.ImageRequestOptions;
import app.requests.RequestBuilder;
import app.requests.RequestManager;
import app.tasks.TaskRunner;
import app.ui.listeners.BitmapLoadTarget;
import app.ui.listeners.ImageEditorCallback;
import app.ui.listeners.ImageEditorClickListener;
import app.ui.listeners.ImageEditorSeekBarListener;
import app.work.ActivityWork;
import app.work.CarveWork;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import helpers.AppUtils;

import maa.contentawarescale.seamcarving.mememaker.R;
import maa.contentawarescale.seamcarving.mememaker.ui.views.FloatSeekBar;

public class ImageEditorActivity extends BaseActivity {
	public InterstitialAdManager adHelper;
	
    public static final int INITIAL_STATE = 0;

    public ImageView originalImageView;
    public ImageView resultImageView;
    public FloatSeekBar strengthSeekBar;
    public TextView expandButton;
    public TextView shrinkButton;
    public TextView resetButton;
    public TextView valueLabel;
    public LinearProgressIndicator progressIndicator;

    /**
     * Progress runner built in onCreate with a context and this activity; startLoadingTask shows
     * it and onDestroy dismisses it if it is still showing.
     */
    public TaskRunner backgroundTask;

    public Bitmap originalBitmap;
    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;
	/**
	 * Starts at 50, the same value onCreate gives the seek bar, so label and bar agree before any
	 * change.
	 */
	public int targetPercent = 50;
	public int carveMode = 3;

	public String imagePath;
    @Override
    public final void attachBaseContext(Context newBase) {
        Context context = ContextWrappers.wrap(newBase);
        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppUtils.hideTitle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);

        AppUtils.keepScreenOn(this);
        strengthSeekBar = findViewById(R.id.strengthSeekBar);
        valueLabel = findViewById(R.id.valueLabel);

        // The bar covers 10 to 80 with a raw maximum of 1000 ticks and a step of 1.0, and starts
        // at 50 to match targetPercent.
        strengthSeekBar.minValue = 10.0;
        strengthSeekBar.maxValue = 80.0;
        strengthSeekBar.setMax(100 * 10);
        strengthSeekBar.setStep(1.0);
        strengthSeekBar.setValue(50.0);
        expandButton = findViewById(R.id.expandButton);
        shrinkButton = findViewById(R.id.shrinkButton);
        resetButton = findViewById(R.id.resetButton);
        progressIndicator = findViewById(R.id.progress);
        // toolsLayout is declared further down but has to be assigned here, because runSeamCarving
        // fades and disables it.
        toolsLayout = findViewById(R.id.resizeControlPanel);
        ImageView backButton = findViewById(R.id.backBtn);
        // Listener codes here and below pick the action for each control: back gets 4, shrink 0,
        // expand 1, reset 2 and the result image 3.
        backButton.setOnClickListener(new ImageEditorClickListener(this, 4));
        
        originalImageView = findViewById(R.id.originalImageView);
        resultImageView = findViewById(R.id.resultImageView);
        adHelper = new InterstitialAdManager(this);
        Context context = getApplicationContext();
        // Only this runner, built with a context and the activity, shows progress; the runners in
        // runSeamCarving and startLoadingTask use the no-argument constructor and only carry work
        // and dispatchers.
        backgroundTask = new TaskRunner(context, this);
        // getStringExtra gives null if the launching intent lacks imagePath, and the value goes
        // straight into the load request.
        imagePath = getIntent().getStringExtra("imagePath");
        // Load the picture as a fit-centered bitmap
        RequestManager requestManager = ImageLoader.get(this).requestManagers.get(this);
        // Asks for a Bitmap result and applies the bitmap decode option before naming the source
        // path.
        ImageRequestOptions request = new RequestBuilder(requestManager.loader, requestManager, Bitmap.class, requestManager.context).apply(RequestManager.DECODE_TYPE_BITMAP).load(imagePath);
        // The cast back to RequestBuilder is needed so that into can be called on the transformed
        // request.
        RequestBuilder fitRequest = (RequestBuilder) request.scaleTransform(ScaleStrategies.FIT, new FitTransformation(), true);
        // BitmapLoadTarget delivers the decoded bitmap to this activity; the same builder is
        // passed again as the options.
        fitRequest.into(new BitmapLoadTarget(this), fitRequest);

        strengthSeekBar.setOnSeekBarChangeListener(new ImageEditorSeekBarListener(this));

        shrinkButton.setOnClickListener(new ImageEditorClickListener(this, 0));
        expandButton.setOnClickListener(new ImageEditorClickListener(this, 1));
        resetButton.setOnClickListener(new ImageEditorClickListener(this, 2));
        resultImageView.setOnClickListener(new ImageEditorClickListener(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The runner is dismissed only if it exists and is still showing, so destroying the screen
        // while no progress dialog is up skips the call.
        if (backgroundTask != null && backgroundTask.isShowing())
            backgroundTask.dismiss();
    }

    /**
     * Panel of resize controls; runSeamCarving sets it to half opacity and disables it while a
     * pass runs.
     */
    public LinearLayout toolsLayout;
    /**
     * Starts one carve pass over sourceImage with the given percent and mode. Disabling a
     * ViewGroup does not disable its children, so the seek bar and all three buttons are also
     * disabled one by one; this keeps a second pass or a reset from starting while one runs.
     */
    public final void runSeamCarving(Bitmap sourceImage, int percent, int mode) {
        progressIndicator.setVisibility(View.VISIBLE);
        toolsLayout.setAlpha(0.5f);
        toolsLayout.setEnabled(false);
        toolsLayout.setActivated(false);
        strengthSeekBar.setEnabled(false);
        expandButton.setEnabled(false);
        shrinkButton.setEnabled(false);
        resetButton.setEnabled(false);
        CarveWork carver = new CarveWork(sourceImage, percent, mode);
        // A fresh runner per pass gets the work, a background dispatcher to run it and a
        // main-thread dispatcher, then start hands it the callback created with code 1.
        TaskRunner task = new TaskRunner();
        task.work = carver;
        task.backgroundDispatcher = MediaUtils.getBackgroundDispatcher();
        task.mainDispatcher = MediaUtils.getMainThreadDispatcher();
        task.start(new ImageEditorCallback(this, 1));
    }
    /**
     * Shows the progress dialog on the activity's own runner, then runs ActivityWork code 21 on a
     * fresh runner whose callback has code 0; backgroundTask must already be set by onCreate, or
     * the first call throws NullPointerException.
     */
    public static void startLoadingTask(ImageEditorActivity activity)
    {
        activity.backgroundTask.showProgress(R.string.contentawarecrop);
        ActivityWork w = new ActivityWork(activity, 21);
        TaskRunner task = new TaskRunner();
        task.work = w;
        task.backgroundDispatcher = MediaUtils.getBackgroundDispatcher();
        task.mainDispatcher = MediaUtils.getMainThreadDispatcher();
        task.start(new ImageEditorCallback(activity, 0));
    }

}
