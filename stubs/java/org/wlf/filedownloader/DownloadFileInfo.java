// Stand-in for FileDownloader's DownloadFileInfo: one download's file and its progress.
package org.wlf.filedownloader;

public class DownloadFileInfo {
    final String url;
    final String fileName;
    final String filePath;
    volatile long fileSize = -1;
    volatile long downloadedSize;

    DownloadFileInfo(String url, String fileName, String filePath) {
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }
}
