package com.peldanor.runderful.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.peldanor.runderful.R;

/**
 * The "loading" dialog shown while the app waits for the server (see LoadingPop).
 */
public class LoadingDialog extends Dialog {

    private final Context owner;

    public LoadingDialog(Context context) {
        this(context, R.style.MyLoadDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        owner = context;
        setContentView(R.layout.dialog_loading);
    }

    /** Shows the dialog unless it is already shown or its screen is closing. */
    public void showd() {
        if (isShowing() || (owner instanceof Activity && ((Activity) owner).isFinishing())) {
            return;
        }
        show();
    }

    /** Hides the dialog when it is shown. */
    public void diss() {
        if (isShowing()) {
            dismiss();
        }
    }
}
