/*
 * Shows a finished result, either image or video, and lets the user share it or leave. onCreate
 * reads the srcPath and isVideo extras; for a video it shows a progress dialog and runs a
 * SaveVideoWork through a TaskRunner, and for an image it loads a preview with a transformation
 * that matches the view's scale type. The share and home listeners call back with a code, and
 * shareMedia builds the send intent that fits the media kind and platform version. Back starts
 * HomePageActivity and finishes this screen, and onDestroy closes any progress or rating dialog
 * that is still showing.
 */
package maa.contentawarescale.seamcarving.mememaker.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.InterstitialAdManager;
import app.base.BaseActivity;
import app.checks.ArgumentCheck;
import app.checks.ThreadCheck;
import app.common.AppHelper;
import app.common.FilePaths;
import app.context.ContextWrappers;
import app.dialogs.RateDialogHolder;
import app.imaging.CropTransformation;
import app.imaging.FitTransformation;
import app.imaging.InsideTransformation;
import app.imaging.ScaleStrategies;
import app.media.MediaUtils;
import app.requests.ImageLoader;
import app.requests.ImageRequestOptions;
import app.requests.RequestBuilder;
import app.requests.RequestManager;
import app.targets.ImageTarget;
import app.tasks.TaskRunner;
import app.ui.listeners.ShareClickListener;
import app.ui.listeners.VideoExportCallback;
import app.util.Toaster;
import app.work.SaveVideoWork;

import helpers.AppUtils;

import java.io.FileNotFoundException;

import maa.contentawarescale.seamcarving.mememaker.R;

public class ShareActivity extends BaseActivity {
	public InterstitialAdManager adHelper;
	
	
	@Override
	public final void attachBaseContext(Context base_context) {
		super.attachBaseContext(ContextWrappers.wrap(base_context));
	}

	public static final int DEFAULT_FLAGS = 0;

	/**
	 * Path from the srcPath extra; both the preview load and shareMedia read it.
	 */
	public String mediaPath;
	public boolean isVideo;
	/**
	 * Created in onCreate; onDestroy dismisses its dialog if that dialog is showing.
	 */
	public RateDialogHolder rateDialogHolder;
	public ImageView shareImageButton;
	public ImageView homeButton;
	public ImageView previewImageView;
	public TextView titleView;
	/**
	 * Picks the share route from isVideo and, for images, from the platform version, and then
	 * starts a chooser.
	 */
	public static void shareMedia(ShareActivity activty)
	{
		if(activty.isVideo)
		{
			String videoPath = activty.mediaPath;
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, AppHelper.getString(2131755040));
			// The stream URI comes from the resolved video path through AppHelper.toUri, not from
			// parsing the raw path.
			shareIntent.putExtra(Intent.EXTRA_STREAM, AppHelper.toUri(FilePaths.resolve(videoPath)));
			shareIntent.setType("video/*");
			// FLAG_ACTIVITY_NEW_TASK is set on the inner send intent, not on the chooser intent
			// that wraps it.
			activty.startActivity(Intent.createChooser(shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), AppHelper.getString(R.string.to_share_via)));
		}
		else
		{
			String imagePath = activty.mediaPath;
			// From Android O on, the image is first inserted into MediaStore and the content URI
			// string it returns is shared in place of the raw path.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				try {
					// insertImage copies the file into the media store and throws
					// FileNotFoundException when the file at imagePath cannot be opened.
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(activty.getContentResolver(), imagePath, AppHelper.getString(2131755040), AppHelper.getString(R.string.image_to_share))));
					shareIntent.setType("image/*");
					activty.startActivity(Intent.createChooser(shareIntent, AppHelper.getString(R.string.save_image_to_post_or_share)));
				}
				catch(FileNotFoundException x)
				{
					// On that failure a toast is shown and no chooser starts.
					x.printStackTrace();
					Toaster.show(0, AppHelper.getString(R.string.occurred_error_try_later));
				}
			} else {
				// Below O the path string itself is parsed as the stream URI, without any media
				// store step.
				Intent versionintent = new Intent("android.intent.action.SEND");
				versionintent.setType("image/*");
				versionintent.putExtra("android.intent.extra.STREAM", Uri.parse(imagePath));
				activty.startActivity(Intent.createChooser(versionintent, "Share photo"));
			}
		}
	}


	public final void cancelLoadTask() {
		if (loadTask != null && loadTask.isShowing())
			loadTask.dismiss();
	}
	
	
	/**
	 * Runner built in onCreate with a context and this activity; the video branch shows its
	 * progress dialog and cancelLoadTask closes it.
	 */
	public TaskRunner loadTask;
	
	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
    	AppUtils.hideTitle(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		AppUtils.keepScreenOn(this);
		shareImageButton = findViewById(R.id.shareimgbtn);
		previewImageView = findViewById(R.id.previewimgview);
		titleView = findViewById(R.id.memetxt);
		titleView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "base/Montserrat-ExtraBold.ttf"),Typeface.BOLD);
		rateDialogHolder = new RateDialogHolder(getApplicationContext(), this);
        homeButton = findViewById(R.id.homebtn);
		mediaPath = getIntent().getStringExtra("srcPath");
		getIntent().getStringExtra("orgPath");
		// Defaults to true when the extra is missing, so an intent without it takes the video
		// branch.
		isVideo = getIntent().getBooleanExtra("isVideo", true);
		loadTask = new TaskRunner(getApplicationContext(), this);
		titleView.setText(AppHelper.getString(R.string.compressed_successfully));
		adHelper = new InterstitialAdManager(this);
		if(isVideo) {
			// The progress dialog is shown before the work starts; this callback gets code 0,
			// while VideoEditorActivity uses code 1.
			loadTask.showProgress(R.string.processing);
			// SaveVideoWork receives code 8, this activity and the media path.
			SaveVideoWork action = new SaveVideoWork(8, this, mediaPath);
			TaskRunner task = new TaskRunner();
			task.work = action;
			task.backgroundDispatcher = MediaUtils.getBackgroundDispatcher();
			task.mainDispatcher = MediaUtils.getMainThreadDispatcher();
			task.start(new VideoExportCallback(this, 0));
		}

		else {
			// Only the image branch makes the preview visible; for a video it keeps its layout
			// visibility.
			previewImageView.setVisibility(View.VISIBLE);
			RequestManager requestManager = ImageLoader.get(this).requestManagers.get(this);
			// Asks for a Drawable result, and that choice decides the target kind below.
			RequestBuilder request = new RequestBuilder(requestManager.loader, requestManager, Drawable.class, requestManager.context).load(mediaPath);
			ImageView view = previewImageView;
			// Both checks run before the view or its scale type is read.
			ThreadCheck.verify();
			ArgumentCheck.check(view);
			// Match the transformation to the view's scale type unless one was already set
			ImageRequestOptions options;
			// For example, FIT_START and FIT_END get the same fit transformation as FIT_CENTER,
			// FIT_XY is treated like CENTER_INSIDE, and CENTER, MATRIX or a null scale type leave
			// the request unchanged.
			if (!ImageRequestOptions.hasFlag(request.flags, ImageRequestOptions.TRANSFORMATION) && view.getScaleType() != null) {
				switch (view.getScaleType()) {
					case CENTER_CROP:
						options = request.clone().optionalTransform(ScaleStrategies.CROP, new CropTransformation());
						break;
					case CENTER_INSIDE:
						options = request.clone().scaleTransform(ScaleStrategies.INSIDE, new InsideTransformation(), false);
						break;
					case FIT_CENTER:
					case FIT_START:
					case FIT_END:
						options = request.clone().scaleTransform(ScaleStrategies.FIT, new FitTransformation(), false);
						break;
					case FIT_XY:
						options = request.clone().scaleTransform(ScaleStrategies.INSIDE, new InsideTransformation(), false);
						break;
					default:
						options = request;
						break;
				}
			} else {
				options = request;
			}
			// Pick the target kind from the requested result class
			Class transcodeClass = request.transcodeClass;
			ImageTarget target;
			// A Bitmap result gets target kind 0, any Drawable subtype gets kind 1, and any other
			// class throws IllegalArgumentException; with the Drawable request above, kind 1 is
			// chosen.
			if (Bitmap.class.equals(transcodeClass)) {
				target = new ImageTarget(view, 0);
			} else {
				if (!Drawable.class.isAssignableFrom(transcodeClass)) {
					throw new IllegalArgumentException("Unhandled class: " + transcodeClass
							+ ", try .as*(Class).transcode(ResourceTranscoder)");
				}
				target = new ImageTarget(view, 1);
			}
			// into is called on the original request, and the options, transformed or not, are
			// passed separately.
			request.into(target, options);
		}
		
		// The share button gets listener code 0 and the home button code 1.
		shareImageButton.setOnClickListener(new ShareClickListener(this,0));
        	homeButton.setOnClickListener(new ShareClickListener(this,1));

	}

	@Override
	public final void onBackPressed() {
		// super.onBackPressed is never called, so back never returns to the previous screen in the
		// stack.
		Intent share_screen_intent = new Intent(ShareActivity.this,HomePageActivity.class);
		startActivity(share_screen_intent);
		finish();
	}

    @Override
    public final void onDestroy() {
    	// The progress runner is closed first, then the rating dialog, and super.onDestroy runs
    	// last.
    	cancelLoadTask();
		if (rateDialogHolder != null) {
			Dialog dialog = rateDialogHolder.dialog;
			// dismiss() is called only when the held dialog exists and is showing.
			if (dialog != null && dialog.isShowing())
				rateDialogHolder.dismiss();
		}
	    super.onDestroy();
    }

	
	
}
