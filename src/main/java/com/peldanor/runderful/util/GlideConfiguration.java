/*
 * Glide module that places the image disk cache in a runderful_glide folder at the root of
 * external storage with a limit of 100,000,000 bytes, creating the folder first when it does not
 * exist.
 */
package com.peldanor.runderful.util;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        String downloadDirectoryPath = Environment.getExternalStorageDirectory() + "/runderful_glide";

        File downloadFile = new File(downloadDirectoryPath);
        if (!downloadFile.exists()) {
            // mkdir's result is not checked, and it creates only the last path segment, so the
            // parent storage directory must already exist.
            downloadFile.mkdir();
        }
        builder.setDiskCache(new DiskLruCacheFactory(downloadFile.getAbsolutePath(),100000000));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
