package com.norrebex.android.Utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * JPEG-compresses a bitmap until it fits in the given size (KB), e.g. for a WeChat thumbnail.
 */
public class BitmapCompression {

    public static byte[] compressImage(Bitmap image, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > maxKb && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }
}
