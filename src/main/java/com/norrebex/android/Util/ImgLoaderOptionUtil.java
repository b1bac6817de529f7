/*
 * Each public getter starts from the shared builder with its own placeholder, which is shown while
 * loading, for an empty URI and on failure. It then adds any special display and builds the
 * options. Every option caches in memory and on disk.
 */
package com.norrebex.android.Util;

import android.graphics.Bitmap;

import com.norrebex.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options of the image loader for app icons, faces and screenshots.
 */
public class ImgLoaderOptionUtil {

    public static DisplayImageOptions getAppIconOption() {
        return base(R.drawable.app_default).build();
    }

    /**
     * Faces are drawn round (corner radius 90 px).
     */
    public static DisplayImageOptions getPersonFaceOptions90() {
        // Radius 90 turns a 180 px square into a circle; a larger image keeps straight edges with
        // rounded corners.
        return base(R.drawable.user_face_default).displayer(new RoundedBitmapDisplayer(90)).build();
    }

    public static DisplayImageOptions getScreecshotOptions() {
        return base(R.drawable.screenshot_default).build();
    }

    private static DisplayImageOptions.Builder base(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
