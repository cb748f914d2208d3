/*
 * Builds Universal Image Loader display options for two kinds of pictures. Both cache in memory
 * and on disk; avatars also get a placeholder image.
 */
package com.pelriza.movcan.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelriza.movcan.R;

public class Utils {

    /** Avatars: the placeholder avatar while loading and when there is none. */
    public static DisplayImageOptions getPortraitImageOptions() {
        // One placeholder covers loading, an empty uri and a failed load, so a missing avatar
        // looks the same as one still loading.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.avatar_photo)
                .showImageForEmptyUri(R.mipmap.avatar_photo)
                .showImageOnFail(R.mipmap.avatar_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** The home carousel's pictures. */
    public static DisplayImageOptions getMainCarouselOptions() {
        // RGB_565 uses 2 bytes a pixel and drops alpha: a 1080x600 picture takes about 1.3 MB
        // instead of 2.6 MB.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
