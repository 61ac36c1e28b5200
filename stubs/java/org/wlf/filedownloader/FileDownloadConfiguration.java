// Stand-in for FileDownloader's FileDownloadConfiguration: where files go, how many downloads run
// at once, how often a failed one is tried again, and the connect timeout.
package org.wlf.filedownloader;

import android.content.Context;

public class FileDownloadConfiguration {
    final String fileDownloadDir;
    final int downloadTaskSize;
    final int retryDownloadTimes;
    final boolean debugMode;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder builder) {
        fileDownloadDir = builder.fileDownloadDir;
        downloadTaskSize = builder.downloadTaskSize;
        retryDownloadTimes = builder.retryDownloadTimes;
        debugMode = builder.debugMode;
        connectTimeout = builder.connectTimeout;
    }

    public static class Builder {
        private String fileDownloadDir;
        private int downloadTaskSize = 2;
        private int retryDownloadTimes;
        private boolean debugMode;
        private int connectTimeout = 15000;

        public Builder(Context context) {
            fileDownloadDir = context.getFilesDir().getAbsolutePath();
        }

        /** The folder is made at once: the app writes files of its own there (the start-up advert). */
        public Builder configFileDownloadDir(String dir) {
            fileDownloadDir = dir;
            new java.io.File(dir).mkdirs();
            return this;
        }

        public Builder configDownloadTaskSize(int size) {
            downloadTaskSize = Math.max(1, size);
            return this;
        }

        public Builder configRetryDownloadTimes(int times) {
            retryDownloadTimes = Math.max(0, times);
            return this;
        }

        public Builder configDebugMode(boolean debug) {
            debugMode = debug;
            return this;
        }

        public Builder configConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
