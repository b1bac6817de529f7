/*
 * Supplies an image-loading listener that fades an image in over 300 ms the first time its URI
 * finishes loading. It remembers each URI it has shown, so later loads of the same image appear
 * without the fade.
 */
package com.norrebex.android.Utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public  class AnimUtils {
    public static AnimateFirstDisplayListener getImgLoaderAnim() {
        return new AnimateFirstDisplayListener();
    }

    /**
     * 图片加载动画
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Entries are never removed. getImgLoaderAnim returns a new listener each call, so each
         * listener keeps its own record.
         */
        public List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        AnimateFirstDisplayListener() {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast requires that the view given to this listener is an ImageView.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 300);
                    displayImages.add(imageUri);
                }
            }

        }}
}
