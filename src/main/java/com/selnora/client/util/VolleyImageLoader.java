/*
 * Static helpers that load images into ImageViews through Glide, check for an active network
 * connection and decode byte arrays into bitmaps.
 */
package com.selnora.client.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class VolleyImageLoader {
    private static int defaultImageView;


    /**
     * Loads through the application context with disk and memory caching off and the image resized
     * to 80x80 pixels; an empty or null url or a null context leaves the view unchanged.
     */
    public static void setImage(ImageView mImageView,String url, Context context,int errorImageView,int defaultImageView,boolean isimagesave){
        if(!TextUtils.isEmpty(url)&&context!=null){
            Glide.with(context.getApplicationContext()).
                    load(url).
                    diskCacheStrategy(DiskCacheStrategy.NONE).
                    skipMemoryCache(true).
                    override(80, 80).
                    placeholder(defaultImageView).
                    error(errorImageView).
                    into(mImageView);
        }
    }
    /**
     * Uses the given context and Glide's default caching, resized to 70x70, with errorImageView as
     * both placeholder and error image.
     */
    public static void setImage(ImageView mImageView,String url, Context context,int errorImageView,boolean isimagesave){
        if(url!=null&&context!=null&&!url.equals("" )){
            Glide.with(context).
                    load(url).
                    override(70, 70).
                    placeholder(errorImageView).
                    error(errorImageView).into(mImageView);
        }
    }


    /**
     * Returns false when there is no active network or any exception is thrown.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return (info != null && info.isConnected());
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * An empty array returns null, as does data BitmapFactory cannot decode; a null array throws
     * NullPointerException.
     */
    public static Bitmap Bytes2Bitmap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        else {
            return null;
        }
    }
}
