/*
 * Saves a bitmap as a PNG in the app cache and shares it through a FileProvider content uri. The
 * file from SaveBitmapToCache is meant to be passed to shareImge02, so the provider's paths must
 * cover the cache's "share" folder.
 */
package com.pelriza.movcan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {

    private static final String TAG = "ScreenShot";

    /** Writes the bitmap as a PNG file into the cache's share folder; null when it cannot. */
    public static File SaveBitmapToCache(Bitmap bitmap, Context context) {
        File dir = new File(context.getCacheDir(), "share");
        // The timestamp names the file, so two saves within the same millisecond write to the same
        // file.
        File file = new File(dir, "ride_" + System.currentTimeMillis() + ".png");
        // If the folder cannot be made, opening the stream throws, and the method returns null.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "SaveBitmapToCache", e);
            return null;
        }
    }

    /** Offers the image to the apps that share pictures. */
    public static void shareImge02(Activity activity, File file) {
        // The authority must match the provider declared in the manifest, and the file must lie
        // under a configured path, or this throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content uri, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
