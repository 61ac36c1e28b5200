/*
 * Dialog button listener that dismisses the dialog and saves the offered versionId under
 * "version_name", the key DownLoadManager compares against, so that version is not offered again.
 */
package com.selnora.client.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.peldanor.runderful.pojo.UpdateVersion;

class UpdateVersionClickListener implements DialogInterface.OnClickListener {
    final Handler owner;
    final Activity activity;
    final UpdateVersion up;
    public UpdateVersionClickListener(Handler owner,Activity activity,UpdateVersion  up){
        this.owner = owner;
        this.activity = activity;
        this.up =  up;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PreferenceUtils.setString(activity, "version_name", up.info.versionId);
    }
}
