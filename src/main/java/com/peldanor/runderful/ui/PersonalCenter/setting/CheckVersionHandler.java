/*
 * Turns a version-check reply into either an update prompt or a short notice, working on the
 * owning SettingCenterActivity's shared fields. A message with what 100 carries the JSON reply in
 * obj. When the result code is 0 and the served version id differs from the one stored under
 * "version_name", the change list is shown in a dialog whose confirm button passes the saved url
 * to downloadApk. The parsed reply and url stay on the activity, where the download path and
 * DownloadStatusListener read them later.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.UpdateVersion;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;

import java.util.List;

/**
 * 处理器类  缓存SettingCenterActivity引用  检查版本
 */
final  class CheckVersionHandler extends Handler {
    private final SettingCenterActivity activity;

    CheckVersionHandler(SettingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading popup is stopped for every message before what is checked, so any reply ends
        // the spinner.
        activity.loadingPop.stop();
        switch (msg.what) {
            case 100:
                try {
                    CommonResult cr = JsonUtils.getResult(msg.obj.toString());
                    // A nonzero result code falls through with no dialog and no toast.
                    if (cr.getRetCode() == 0) {
                        activity.up = JsonUtils.object(msg.obj.toString(),UpdateVersion.class);
                        // This is plain string inequality, so any different version id, older or
                        // newer, brings up the update prompt.
                        if (!activity.up.info.versionId.equals(PreferenceUtils.getString(activity, "version_name"))) {
                            List<String> updateInfo = activity.up.info.contents;
                            StringBuilder upmsg = new StringBuilder();
                            // Each content line gets its own trailing newline, e.g. ["Fix A","Fix
                            // B"] becomes "Fix A\nFix B\n".
                            for (int i = 0; i < updateInfo.size(); i++) {
                              upmsg.append(updateInfo.get(i)+"\n");
                            }
                            activity.updateUrl=activity.up.info.url;
                            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(upmsg.toString());
                            builder.setTitle(activity.getResources().getString(R.string.update_black_list));
                            builder.setPositiveButton(activity.getResources().getString(R.string.collected), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // A fresh Notification is set here, so downloadApk configures
                                    // this new object instead of one left from an earlier
                                    // download.
                                    activity.notification = new Notification();
                                    activity.downloadApk(activity.updateUrl);
                                }
                            });
                            builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_version_update_text), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or building the dialog, such as a null obj or a
                    // reply without info, ends in the error-params toast.
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }}
}
