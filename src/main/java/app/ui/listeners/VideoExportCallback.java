/*
 * Receives the outcome of a video job for either ShareActivity (mode 0) or VideoEditorActivity
 * (any other mode), and casts the stored activity to match. In mode 0, a failure cancels the load
 * task, reloads mediaPath as a bitmap into a BitmapLoadTarget for the share preview, and shows an
 * error toast. A success in mode 0 passes the path to a DelayedAction one second later. In other
 * modes, a failure clears export files and closes the editor. A success clears FFmpegKit sessions
 * and export files, passes the output to FileUtils.scan, fills the progress bar and shows an
 * interstitial.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import app.ads.InterstitialAdManager;
import app.base.BaseActivity;
import app.jobs.PendingAction;
import app.media.MediaUtils;
import app.requests.ImageLoader;
import app.requests.RequestBuilder;
import app.requests.RequestManager;
import app.tasks.DelayedAction;
import app.util.FileUtils;
import app.util.ResourceUtils;
import app.util.Toaster;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import maa.contentawarescale.seamcarving.mememaker.R;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.ShareActivity;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.VideoEditorActivity;

import video.VideoUtils;

public final class VideoExportCallback extends MediaUtils {
    public final int mode;
    public final BaseActivity activity;

    public VideoExportCallback(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final void onException(Exception exc) {
        BaseActivity baseActivity = this.activity;
        switch (this.mode) {
            case 0:
                ShareActivity shareActivity = (ShareActivity) baseActivity;
                shareActivity.cancelLoadTask();
                String mediaPath = shareActivity.mediaPath;
                // The request manager is looked up by application context, and the builder asks
                // for the file path to be decoded as a Bitmap.
                RequestManager requestManager = ImageLoader.get(shareActivity.getApplicationContext()).requestManagers.get(shareActivity.getApplicationContext());
                RequestBuilder builder = new RequestBuilder(requestManager.loader, requestManager, Bitmap.class, requestManager.context).apply(RequestManager.DECODE_TYPE_BITMAP).load(mediaPath);
                // The ShareActivity constructor gives the target mode 1 and a 1280 by 1280 size,
                // so the loaded frame goes into the preview image view.
                builder.into(new BitmapLoadTarget(shareActivity), builder);
                Toaster.show(1, ResourceUtils.getString(R.string.occurred_error_try_later));
                // The error is logged after the preview reload is queued and the toast is shown.
                Log.e("saveToGallery", "Error: " + exc.getMessage());
                return;
            default:
                Log.e("zferzer", "==> : " + exc.getMessage());
                VideoEditorActivity videoEditorActivity = (VideoEditorActivity) baseActivity;
                VideoUtils.clearExportFiles(videoEditorActivity.appContext);
                Toaster.show(0, ResourceUtils.getString(R.string.occurred_error_try_later));
                videoEditorActivity.finish();
                return;
        }
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                new Handler().postDelayed(new DelayedAction(19, this, str), 1000);
                break;
            default:
                String str2 = (String) obj;
                // Sessions and export files are cleared before the output path is scanned and the
                // screen is marked finished.
                FFmpegKitConfig.clearSessions();
                VideoEditorActivity videoEditorActivity = (VideoEditorActivity) this.activity;
                VideoUtils.clearExportFiles(videoEditorActivity.appContext);
                FileUtils.scan(str2);
                // Indeterminate mode is turned off first, so max 100 and progress 100 show as a
                // full bar.
                videoEditorActivity.progressBar.setIndeterminate(false);
                videoEditorActivity.progressBar.setMax(100);
                videoEditorActivity.progressBar.setProgress(100);
                videoEditorActivity.titleView.setText(ResourceUtils.getString(2131755093));
                videoEditorActivity.subtitleView.setText(ResourceUtils.getString(2131755261));
                Toaster.show(0, ResourceUtils.getString(2131755261));
                // With no adHelper, the screen stays in its finished state and the PendingAction
                // is never run. That action carries the output path and false.
                InterstitialAdManager interstitialAdManager = videoEditorActivity.adHelper;
                if (interstitialAdManager != null) {
                    interstitialAdManager.showInterstitial(new PendingAction(27, this, str2, false));
                }
                break;
        }
    }
}
