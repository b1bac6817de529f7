/*
 * Starts the image-picker, camera and crop activities and handles the URIs and file paths they
 * need. A caller typically gets an output URI from getPhotoUri, passes it to takePhoto, and later
 * to startPhotoZoom. After cropping, getCutPhotoPath maps the resulting URI to a file path. Each
 * launch returns its result through the activity's onActivityResult under the FLAG request code.
 * Failures are reported to the analytics service.
 */
package com.norrebex.android.Utils;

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

    public static final String TAG="GetPhotoUtils";

    /**
     * Any image MIME type is accepted; FLAG comes back as the request code in onActivityResult.
     */
    public static void pickPhoto(Activity activity,int FLAG) {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(i, FLAG);
    }

    public static Uri getPhotoUri(Activity activity) {
        Uri photoUri = null;
        ContentValues values;
        try {
            values = new ContentValues();
            // Inserting an empty row into MediaStore reserves a content URI for the camera to
            // write to; insert may return null without throwing.
            photoUri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Log.i(TAG,"getPhotoUri---try----photoUri--------->>"+photoUri);
        } catch (Exception e) {
            MobclickAgent.reportError(activity,e);
            // On any exception from the insert, falls back to a plain file under external storage
            // in ShareIn/ImageFile.
            String photo_path = Environment.getExternalStorageDirectory()
                    + "/ShareIn/ImageFile";

            File cacheDir = new File(photo_path);
            if (!cacheDir.exists())
                cacheDir.mkdirs();
            // The name is the current time in milliseconds plus ".jpeg", for example
            // 1700000000000.jpeg.
            String fileName = System.currentTimeMillis() + ".jpeg";
            File tempFile=new File(photo_path + "/" + fileName);
            if(!tempFile.exists()){
                try{
                    tempFile.createNewFile();
                }catch (IOException io){
                    MobclickAgent.reportError(activity,io);
                    // Returns null when the fallback file cannot be created, so callers must
                    // handle a null URI.
                    return null;
                }
            }
            photoUri = Uri.fromFile(tempFile);
            Log.i(TAG,"getPhotoUri---catch----photoUri--------->>"+photoUri);
        }
        return photoUri;
    }

    public static boolean getSDState() {
        // True only when external storage is mounted read-write (MEDIA_MOUNTED).
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? true : false;

    }


    public static void takePhoto(Activity activity, int FLAG, Uri photoUri) {
        Log.i(TAG,"takePhoto-------photoUri--------->>"+photoUri);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to photoUri instead of returning a
        // thumbnail.
        i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(i, FLAG);
    }
    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public static void startPhotoZoom(Activity activity, int FLAG, Uri uri) {
        Log.i(TAG,"startPhotoZoom------------>>"+uri.toString());
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(uri, "image/*");
        i.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        i.putExtra("aspectX", 1);
        i.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        i.putExtra("outputX", 300);
        i.putExtra("outputY", 300);
        // With return-data false the cropped bitmap is not placed in the result intent.
        i.putExtra("return-data", false);
        i.putExtra("noFaceDetection", true);
        activity.startActivityForResult(i, FLAG);
    }

    public static String getCutPhotoPath(Activity activity, Uri uri) {
        String filePath = null;
        String[] pojo = { MediaStore.Images.Media.DATA };
        Log.i(TAG,"pojo----------->>"+pojo);
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, pojo, null,
                    null, null);
            Log.i(TAG, "cursor----------->>" + cursor);
            // A null cursor throws here and lands in the catch, so the result falls back to
            // uri.getPath(); an empty cursor leaves filePath null.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(activity,e);
            filePath = uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;

    }
}
