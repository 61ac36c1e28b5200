/*
 * Supplies Glide with a disk LRU cache whose directory is resolved lazily: the app's external
 * cache directory when external storage is mounted, else its internal cache directory. The two
 * shorter constructors delegate to the three-argument one, defaulting the subfolder name and a 50
 * MB size limit.
 */
package com.peldanor.runderful.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public class ExternalCacheDiskCacheFactory extends DiskLruCacheFactory{

    public ExternalCacheDiskCacheFactory(Context context) {
        // 50 * 1024 * 1024 is 52,428,800 bytes.
        this(context, "image_manager_disk_cache", 50* 1024 * 1024);
    }

    public ExternalCacheDiskCacheFactory(final Context context, int diskCacheSize) {
        this(context, "image_manager_disk_cache",  diskCacheSize);
    }

    public ExternalCacheDiskCacheFactory(final Context context, final String diskCacheName, int diskCacheSize) {
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                File cacheDirectory = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        ? context.getExternalCacheDir() : context.getCacheDir();
                // Returns null when no cache directory is available.
                if (cacheDirectory == null) {
                    return null;
                }
                // With a name the cache lives in that subfolder; with a null name it uses the
                // cache directory itself.
                if (diskCacheName != null) {Log.e("lcy091401", cacheDirectory.getAbsolutePath());
                    return new File(cacheDirectory, diskCacheName);
                }
                Log.e("lcy091401", cacheDirectory.getAbsolutePath());
                return cacheDirectory;
            }
        }, diskCacheSize);
    }
}
