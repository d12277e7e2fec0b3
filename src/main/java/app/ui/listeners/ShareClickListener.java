package app.ui.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.ads.InterstitialAdManager;
import app.share.ShareCloseAction;
import app.util.FileUtils;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.ShareActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final int action;
    public final ShareActivity activity;

    public ShareClickListener(ShareActivity shareActivity, int action) {
        this.action = action;
        this.activity = shareActivity;
    }

    @Override
    public final void onClick(View view) {
        ShareActivity shareActivity = this.activity;
        switch (this.action) {
            case 0:
                InterstitialAdManager interstitialAdManager = shareActivity.adHelper;
                if (interstitialAdManager != null) {
                    interstitialAdManager.showInterstitial(new ShareCloseAction(shareActivity));
                    return;
                }
                return;
            default:
                Intent intent = new Intent("android.intent.action.VIEW");
                Context applicationContext = shareActivity.getApplicationContext();
                String str = shareActivity.mediaPath;
                // The query matches the file path column exactly and asks only for the id column.
                Cursor query = applicationContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{str}, null);
                Uri uri = null;
                // A null cursor or an empty result means the path is not indexed. The cursor, if
                // any, is closed before the fallback runs.
                if (query == null || !query.moveToFirst()) {
                    if (query != null) {
                        query.close();
                    }
                    // Register the file with the media store when it is not indexed yet
                    if (FileUtils.exists(str)) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", str);
                        // If the file does not exist, uri stays null and the intent is still
                        // started with that data.
                        uri = applicationContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                } else {
                    int id = query.getInt(query.getColumnIndex("_id"));
                    query.close();
                    // For example, id 42 gives the external video content URI with /42 appended.
                    uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
                }
                intent.setDataAndType(uri, "video/*");
                shareActivity.startActivity(intent);
                return;
        }
    }
}
