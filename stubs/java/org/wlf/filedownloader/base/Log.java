// Stand-in for FileDownloader's Log: writes to Android's log.
package org.wlf.filedownloader.base;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
