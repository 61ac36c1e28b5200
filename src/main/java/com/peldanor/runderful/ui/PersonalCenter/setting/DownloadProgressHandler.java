/*
 * Applies DownloadStatusListener's messages to the activity's download notification: what 1
 * redraws and posts the progress, and what 3 installs the finished file.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.os.Handler;
import android.os.Message;

import com.peldanor.runderful.R;

/**
 * 下载进度处理器
 */
class DownloadProgressHandler extends Handler
{
    private final SettingCenterActivity activity;

     DownloadProgressHandler( SettingCenterActivity activity) {
         this.activity = activity;
     }

    @Override
    public void handleMessage(Message msg)
    {
        if ((msg.what == 1))
        {
            // obj is a percent string such as "45.67"; the bar gets the truncated 45 while the
            // text shows "下载45.67%".
            float cur= Float.parseFloat(msg.obj.toString());
            activity.notificationView
                    .setProgressBar(R.id.pb, 100,(int) cur, false);
            activity.notificationView.setTextViewText(R.id.tv_text,"下载"+msg.obj.toString()+"%");
            activity.notification.contentView = activity.notificationView;
            // Id 0 is reused on every update, so each post replaces the same notification entry.
            activity.notificationManager.notify(0, activity.notification);
        } else if (msg.what ==3) {
            String name=msg.obj.toString();
            activity.installAPK(name);
        }

        super.handleMessage(msg);
    }
}
