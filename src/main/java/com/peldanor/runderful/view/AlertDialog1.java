package com.peldanor.runderful.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peldanor.runderful.R;
import com.peldanor.runderful.util.UIutils;

/**
 * Asks the user to keep the app running while the screen is locked (Huawei phones), and opens the
 * phone's setting for it on confirm.
 */
public class AlertDialog1 extends AlertDialog {

    public AlertDialog1(final Activity activity) {
        super(activity);
        setTitle(activity.getString(R.string.notify));
        setMessage(activity.getString(R.string.keep_running_when_locked));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UIutils.setProtectApp(activity);
                dialog.dismiss();
            }
        });
    }
}
