// Stand-in for FileDownloader: downloads a URL over HTTP (HttpURLConnection) on a background thread
// into the configured folder, under the last segment of the URL's path, and reports each stage and
// the progress to the registered listeners on the main looper.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {
    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final String TYPE_OTHER = "other";

    private static FileDownloadConfiguration configuration;
    private static ExecutorService executor;
    private static final List<OnFileDownloadStatusListener> listeners = new CopyOnWriteArrayList<OnFileDownloadStatusListener>();

    /** Starts a fresh downloader: downloads of an earlier one stop and its listeners are dropped. */
    public static synchronized void init(FileDownloadConfiguration config) {
        release();
        configuration = config;
        executor = Executors.newFixedThreadPool(config.downloadTaskSize);
    }

    public static synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = null;
        configuration = null;
        listeners.clear();
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void start(final String url) {
        if (configuration == null) {
            throw new IllegalStateException("FileDownloader.init was not called");
        }
        final FileDownloadConfiguration config = configuration;
        String name = url == null ? "" : url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            // keep it as it is
        }
        final DownloadFileInfo info = new DownloadFileInfo(url, name,
                new File(config.fileDownloadDir, name).getAbsolutePath());
        post(new Stage() {
            public void tell(OnFileDownloadStatusListener l) {
                l.onFileDownloadStatusWaiting(info);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileDownloadStatusFailReason reason = null;
                for (int attempt = 0; attempt <= config.retryDownloadTimes; attempt++) {
                    reason = download(config, info);
                    if (reason == null || FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(reason.getType())) {
                        break;
                    }
                }
                final FileDownloadStatusFailReason failure = reason;
                post(new Stage() {
                    public void tell(OnFileDownloadStatusListener l) {
                        if (failure == null) {
                            l.onFileDownloadStatusCompleted(info);
                        } else {
                            l.onFileDownloadStatusFailed(url, info, failure);
                        }
                    }
                });
            }
        });
    }

    /** Returns null when the file is complete. */
    private static FileDownloadStatusFailReason download(FileDownloadConfiguration config, final DownloadFileInfo info) {
        post(new Stage() {
            public void tell(OnFileDownloadStatusListener l) {
                l.onFileDownloadStatusPreparing(info);
            }
        });
        HttpURLConnection connection = null;
        try {
            if (info.fileName.isEmpty()) {
                throw new MalformedURLException("no file name in " + info.url);
            }
            connection = (HttpURLConnection) new URL(info.url).openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.connectTimeout);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return new FileDownloadStatusFailReason(info.url, "HTTP " + code, TYPE_OTHER, null);
            }
            info.fileSize = connection.getContentLengthLong();
            // Every attempt starts again from byte 0 and overwrites the file, unlike the
            // FileDownloader library, which resumes a broken download from the part already saved.
            info.downloadedSize = 0;
            post(new Stage() {
                public void tell(OnFileDownloadStatusListener l) {
                    l.onFileDownloadStatusPrepared(info);
                }
            });
            File file = new File(info.filePath);
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                return new FileDownloadStatusFailReason(info.url, "cannot make " + dir, FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL, null);
            }
            long started = System.currentTimeMillis();
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(info, started, now);
                    }
                }
            }
            if (info.fileSize < 0) {
                info.fileSize = info.downloadedSize;
            }
            reportProgress(info, started, System.currentTimeMillis());
            return null;
        } catch (MalformedURLException | IllegalArgumentException | ClassCastException e) {
            return new FileDownloadStatusFailReason(info.url, e.getMessage(), FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, e);
        } catch (SocketTimeoutException e) {
            return new FileDownloadStatusFailReason(info.url, e.getMessage(), FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT, e);
        } catch (IOException e) {
            return new FileDownloadStatusFailReason(info.url, e.getMessage(), FileDownloadStatusFailReason.TYPE_NETWORK_DENIED, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void reportProgress(final DownloadFileInfo info, long started, long now) {
        final float seconds = Math.max(1, now - started) / 1000f;
        final float speedKbPerSecond = info.downloadedSize / 1024f / seconds;
        final long remainingSeconds = info.fileSize > 0 && speedKbPerSecond > 0
                ? (long) ((info.fileSize - info.downloadedSize) / 1024f / speedKbPerSecond) : -1;
        post(new Stage() {
            public void tell(OnFileDownloadStatusListener l) {
                l.onFileDownloadStatusDownloading(info, speedKbPerSecond, remainingSeconds);
            }
        });
    }

    private interface Stage {
        void tell(OnFileDownloadStatusListener listener);
    }

    private static void post(final Stage stage) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener listener : listeners) {
                    stage.tell(listener);
                }
            }
        });
    }
}
