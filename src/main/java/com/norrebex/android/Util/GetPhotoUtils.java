/*
 * Builds the intents for choosing, taking and cropping photos and resolves the image that results.
 * A caller usually gets a target Uri from getPhotoUri, passes it to takePhoto, and may then send
 * the picture to startPhotoZoom. getCutPhotoPath later maps a content Uri back to a file path.
 * Failures are sent to the analytics agent and replaced by file-based fallbacks where possible.
 */
package com.norrebex.android.Util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class GetPhotoUtils {

    public final static String TAG = GetPhotoUtils.class.getSimpleName();

    /**
     * 获取本地图片
     *
     * @param activity
     * @param requestCode
     */
    public static void pickPhoto(Activity activity, int requestCode) {
        // The ACTION_GET_CONTENT result comes back to the activity's onActivityResult under
        // requestCode, with the chosen image Uri in the result data.
        Intent intent = new Intent();
        /* 开启Pictures画面 Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 生成拍照图片的uri地址
     *
     * @param activity
     * @return
     */
    public static Uri getPhotoUri(Activity activity) {
        Uri photoUri;
        ContentValues values = new ContentValues();
        try {
            // Inserting an empty ContentValues row reserves a new entry in the external MediaStore
            // and returns its content Uri, which the camera can write into.
            photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Log.i(TAG, "getPhotoUri---try----photoUri--------->>" + photoUri);
        } catch (Exception e) {
            MobclickAgent.reportError(activity, e);
            // Fallback when the MediaStore insert throws: it builds a file Uri in a
            // ShareIn/ImageFile folder on external storage, creating the folders if needed.
            String fileRootPath = Environment.getExternalStorageDirectory() + "/ShareIn/ImageFile";
            File file = new File(fileRootPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file is named after the current time in milliseconds, for example
            // 1700000000000.jpeg, so two calls in the same millisecond would share one name.
            File photoFile = new File(fileRootPath + "/" + System.currentTimeMillis() + ".jpeg");
            if (!photoFile.exists()) {
                try {
                    photoFile.createNewFile();
                } catch (IOException e1) {
                    MobclickAgent.reportError(activity, e1);
                    // Returns null when the file cannot be created, so callers must check the Uri
                    // before calling takePhoto.
                    return null;
                }
            }
            photoUri = Uri.fromFile(photoFile);
            Log.i(TAG, "getPhotoUri---catch----photoUri--------->>" + photoUri);
        }
        return photoUri;
    }

    /**
     * 判断sd卡是否准备好
     *
     * @return true为成功， false为失败
     */
    public static boolean getSDState() {
        // True only in the MEDIA_MOUNTED state; a read-only mount or removed storage gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 通过拍照获取本地图片并指定生成图片的uri
     *
     * @param activity
     * @param requestCode
     */
    public static void takePhoto(Activity activity, int requestCode, Uri photoUri) {
        Log.i(TAG, "takePhoto-------photoUri--------->>" + photoUri);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture to photoUri; the result intent may
        // then carry no image data, so the caller reads the picture from the Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片
     *
     * @param activity
     */
    public static void startPhotoZoom(Activity activity, int requestCode, Uri uri) {
        Log.i(TAG, "startPhotoZoom------------>>" + uri.toString());
        // The crop action is not a public platform intent, so some devices may have no activity
        // that handles it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // An aspect of 1 by 1 asks for a square crop area.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        // Asks for an output 300 pixels wide and 300 pixels high.
        intent.putExtra("outputY", 300);
        // With return-data false, no bitmap comes back in the result extras, so the cropped image
        // must be read through a Uri.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 通过uri获取裁剪后图片的绝对路径
     *
     * @param activity
     * @param uri
     * @return
     */
    public static String getCutPhotoPath(Activity activity, Uri uri) {
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Log.i(TAG, "pojo----------->>" + proj);
        Cursor cursor = null;
        try {
            // A null cursor makes moveToFirst throw, which the catch below turns into the
            // uri.getPath() fallback; an empty cursor instead leaves path null.
            cursor = activity.getContentResolver().query(uri, proj, null, null, null);
            Log.i(TAG, "cursor----------->>" + cursor);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(activity, e);
            // The fallback suits a file Uri, where getPath() is already the file system path.
            path = uri.getPath();
        } finally {
            // Closing in finally releases the cursor on both the normal path and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }


}
