/*
 * Stand-in for the Umeng share SDK (not served by any registry). Only the members this project calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;

/** Hands the link or picture to the platform's app with ACTION_SEND and tells the listener. */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        try {
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.getPackageName());
            if (web != null) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, web.title);
                intent.putExtra(Intent.EXTRA_TEXT, web.description + "\n" + web.url);
            } else {
                File file = new File(activity.getExternalCacheDir(), "share.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // An image made from an address has a null bitmap, so this throws and the
                    // share ends in onError; the Umeng SDK shares images given by URL.
                    image.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivity(intent);
            // This reports success once the app starts, not when the share finishes, as the Umeng
            // SDK does.
            listener.onResult(platform);
        } catch (Exception e) {
            listener.onError(platform, e);
        }
    }
}
