/*
 * Receives the file downloader's status callbacks for the update package and forwards them as
 * messages to the activity's downloadHandler, so notification and install work run on that
 * handler's thread. Only the downloading and completed callbacks send anything. The waiting,
 * preparing, prepared and paused callbacks are empty, and a failure is sorted by type without any
 * further action.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.os.Message;

import com.selnora.client.util.PreferenceUtils;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * 下载状态监听类
 */

class DownloadStatusListener implements OnFileDownloadStatusListener {
    private final SettingCenterActivity activity;

    DownloadStatusListener(SettingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {

        // Both sizes are divided by the same 1024*1024, so the units cancel in the ratio; e.g. 3
        // MB downloaded of 12 MB gives 25.0.
        double downloadSize=downloadFileInfo.getDownloadedSizeLong()/1024f/1024f;
        double fileSize=downloadFileInfo.getFileSizeLong()/1024f/1024f;
        double percent=downloadSize/fileSize*100;
        // Rounds to two decimals: 33.3333 becomes 3333 after scaling and rounding, then 33.33.
        float roundedPercent=Math.round(percent*100)/100f;

        String percentstr=roundedPercent+"";


        // what 1 marks a progress update for DownloadProgressHandler, with the percent as a string
        // in obj.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = percentstr;
        activity.downloadHandler.sendMessage(message);

    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        // the version counts as taken once its package is here, not when a download that may fail starts
        PreferenceUtils.setString(activity, "version_name", activity.up.info.versionId);

        Message message = Message.obtain();
        message.what = 3;
        // what 3 with the downloaded file name makes the handler call installAPK with that name.
        message.obj=downloadFileInfo.getFileName();
        activity.downloadHandler.sendMessage(message);

    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
        String failType = failReason.getType();
        failReason.getUrl();

        // The failure types are told apart, but every branch is empty, so no message reaches
        // downloadHandler when a download fails.
        if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
            // 下载failUrl时出现url错误
        } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
            // 下载failUrl时出现本地存储空间不足
        } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
            // 下载failUrl时出现无可用网络
        } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
            // 下载failUrl时出现连接超时
        } else {
            // 更多错误....
        }
    }

}
