package com.selnora.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Loads and shrinks pictures to a size and a number of kilobytes.
 */
public final class UsualImageUtil {

    private UsualImageUtil() {
    }

    /** The picture at path, sampled down to about maxW x maxH, then shrunk to maxKb. */
    public static Bitmap getLocalImage(String path, float maxW, float maxH, int maxKb) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= maxW || opts.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        return bitmap == null ? null : compressRatioImage(bitmap, maxH, maxW, maxKb);
    }

    /** The picture scaled to fit maxH x maxW, with JPEG quality lowered until it fits maxKb. */
    public static Bitmap compressRatioImage(Bitmap image, float maxH, float maxW, int maxKb) {
        float ratio = Math.min(1f, Math.min(maxW / image.getWidth(), maxH / image.getHeight()));
        Bitmap scaled = ratio < 1f
                ? Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * ratio)),
                        Math.max(1, (int) (image.getHeight() * ratio)), true)
                : image;
        byte[] data = compress(scaled, maxKb);
        Bitmap out = BitmapFactory.decodeByteArray(data, 0, data.length);
        return out == null ? scaled : out;
    }

    static byte[] compress(Bitmap image, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
