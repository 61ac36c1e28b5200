/*
 * Loads a photo from a file path at a reduced size and turned upright, and writes bitmaps back to
 * disk. decodeBitmapWithOrientation first reads only the image bounds to choose a power-of-two
 * sample size. It then decodes the image and rotates it by the EXIF orientation. saveBitmap and
 * saveToFile both go through write, which picks PNG or JPEG from the file name. saveBitmap
 * swallows IO errors, while saveToFile throws them and can ask the media scanner to index the
 * file.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 读入照片（按 EXIF 方向转正、按目标尺寸取样）与保存图片
 */
public class ImageUtils {

    public static Bitmap decodeBitmapWithOrientation(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the image, halved again, still covers the target. For 4000x3000
        // with a 1000x700 target this gives 2, then 4 (1000x750), and stops because 500 is below
        // 1000. A zero or negative target keeps sample 1, the full size.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null when the file can't be decoded, so callers must check the result.
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // The rotation matrix yields a new bitmap whose width and height swap for 90 and 270
        // degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static void saveBitmap(String path, Bitmap bitmap) {
        try {
            write(path, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存为 JPEG，通知图库，返回文件路径；isTemp 为 true 时不通知图库
     */
    public static String saveToFile(Context context, String path, boolean isTemp, Bitmap bitmap) throws IOException {
        write(path, bitmap);
        if (!isTemp) {
            // Asks the media scanner to add the file so the gallery lists it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        return path;
    }

    private static void write(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        // Missing parent directories are made first, because FileOutputStream does not create
        // them.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Any name not ending in lower-case .png, including .PNG, is written as JPEG. Quality
            // 90 matters only for JPEG.
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // Closing in finally releases the file even when compress throws.
            out.close();
        }
    }
}
