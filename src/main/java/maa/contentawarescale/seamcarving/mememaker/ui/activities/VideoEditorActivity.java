/*
 * Shows a progress screen for one video named by the videoPath extra, while an ActivityWork runs
 * through a TaskRunner and reports to a VideoExportCallback created with code 1. It hands its
 * banner AdView and status label to the InterstitialAdManager, and AdAvailability decides whether
 * an ad is requested; pause, resume and destroy are then passed on to that banner. openShareScreen
 * launches ShareActivity with the carved and original paths and isVideo set to true.
 */
package maa.contentawarescale.seamcarving.mememaker.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.BannerAdListener;
import app.ads.InterstitialAdManager;
import app.availability.AdAvailability;
import app.base.BaseActivity;
import app.common.AppHelper;
import app.context.ContextWrappers;
import app.media.MediaUtils;
import app.tasks.TaskRunner;
import app.ui.listeners.VideoExportCallback;
import app.work.ActivityWork;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import helpers.AppUtils;

import maa.contentawarescale.seamcarving.mememaker.R;

public class VideoEditorActivity extends BaseActivity {
	
	public InterstitialAdManager adHelper;
	public TextView titleView;
    public LinearProgressIndicator progressBar;
	public TextView subtitleView;
	public String videoPath;
	public AdView adView;
	public Context appContext;
	
	
    // Back presses are ignored on this screen.
    @Override
    public final void onBackPressed() {
    }
    
    public static final int DEFAULT_FLAGS = 0;
	/**
	 * ShareActivity reads srcPath and isVideo, so true here sends it down its video branch.
	 */
	public static void openShareScreen(VideoEditorActivity activity, String carvedPath, String originalPath) {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("srcPath", carvedPath);
		intent.putExtra("orgPath", originalPath);
		intent.putExtra("isVideo", true);
		activity.startActivity(intent);
	}

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ContextWrappers.wrap(context));
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	AppUtils.hideTitle(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_editor);
		AppUtils.keepScreenOn(this);
        appContext = getApplicationContext();
		titleView = findViewById(R.id.videotxt);
		titleView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "base/Montserrat-ExtraBold.ttf"));
		subtitleView = findViewById(R.id.savingtxt);
		progressBar = findViewById(R.id.progress);
        
        // getStringExtra gives null if the launching intent lacks videoPath.
        videoPath = getIntent().getStringExtra("videoPath");
		adHelper = new InterstitialAdManager(this);
		adView = findViewById(R.id.adViewVideo);
		TextView statusView = findViewById(R.id.adViewStatus);
		if(adHelper!=null)
		{
			// Storing the banner and label on the manager lets BannerAdListener, which receives
			// only the manager, reach them.
			adHelper.bannerView=adView;
			adHelper.statusText=statusView;
			// When a request is due, a default AdRequest is loaded into the banner, and
			// BannerAdListener is attached with the manager to handle its events.
			if(AdAvailability.shouldRequestAd(adHelper.activity))
				{AdRequest adRequest = new AdRequest.Builder().build();
             adHelper.bannerView.loadAd(adRequest);
             adHelper.bannerView.setAdListener(new BannerAdListener(adHelper));
				}
			else
			{
				// Without a request the status label is hidden and the banner view is left
				// visible, but no ad is loaded into it.
				statusView.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
			}
		}
		titleView.setText("");
		subtitleView.setText(AppHelper.getString(R.string.compressing_done));
        // ActivityWork gets code 22 here, while the image editor uses 21; VideoExportCallback gets
        // 1 here and 0 in ShareActivity.
        ActivityWork work = new ActivityWork(this, 22);
		TaskRunner task = new TaskRunner();
		task.work = work;
		task.backgroundDispatcher = MediaUtils.getBackgroundDispatcher();
		task.mainDispatcher = MediaUtils.getMainThreadDispatcher();
		task.start(new VideoExportCallback(this, 1));
    }

	@Override
	public final void onPause() {
		super.onPause();
		// Pause, resume and destroy each check both the manager and its banner, so a screen with
		// no banner set skips these calls.
		if (adHelper!=null) {
			if (adHelper.bannerView != null) {
				adHelper.bannerView.pause();
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (adHelper!=null) {
			if (adHelper.bannerView != null) {
				adHelper.bannerView.resume();
			}
		}
	}

	@Override
	public final void onDestroy() {
		if (adHelper!=null) {
			if (adHelper.bannerView != null) {
				// The banner is destroyed before super.onDestroy runs.
				adHelper.bannerView.destroy();
			}
		}
		super.onDestroy();
	}
	
	
}
