/*
 * Keeps server responses as files in the application's cache folder: CommResponse.setContent
 * writes through putUrlCache when saving is on, and getUrlCache reads the file back for the same
 * url and parameters.
 */
package com.selnora.client.frame.comm;

import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.UsualLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Offline copies of server responses, one file per url and parameters in the application's
 * cache folder.
 */
public final class CommCache {

    private CommCache() {
    }

    private static File cacheFile(String url, LinkedHashMap<String, String> params) {
        // The name hashes the url, "?" and the map's text, so parameter order matters: {a=1, b=2}
        // and {b=2, a=1} give different files.
        String name = "comm_" + Integer.toHexString((url + "?" + params).hashCode());
        return new File(UsualContainer.getInstance().getApplication().getCacheDir(), name);
    }

    /** The kept content for this url and parameters, or null. */
    public static String getUrlCache(String url, LinkedHashMap<String, String> params) {
        File file = cacheFile(url, params);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return UsualCommTools.inputStreamToString(in, "UTF-8");
        } catch (IOException ex) {
            // A read failure is logged and reported as null, just like a missing file.
            UsualLog.error("CommCache", ex.getMessage());
            return null;
        }
    }

    static void putUrlCache(String url, LinkedHashMap<String, String> params, String content) {
        // Overwrites any earlier copy; a write error is only logged.
        try (FileOutputStream out = new FileOutputStream(cacheFile(url, params))) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException ex) {
            UsualLog.error("CommCache", ex.getMessage());
        }
    }
}
