package com.peldanor.runderful.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.selnora.client.volley.JsonUtils;

/**
 * Handler for VolleyJson answers: stops the screen's loading pop, hands a successful answer
 * (what 100 with retCode 0) to processData, and tells the user when the server refused or could
 * not be reached (what 101).
 */
public abstract class VolleyHandler extends Handler {

    /** The loading pop to stop when the answer arrives, or null. */
    public abstract LoadingPop setLoadingPop();

    public abstract void processData(String json);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadingPop loadingPop = setLoadingPop();
        if (loadingPop != null) {
            loadingPop.stop();
        }
        if (msg.what == 100) {
            String json = (String) msg.obj;
            CommonResult result = null;
            try {
                result = JsonUtils.getResult(json);
            } catch (Exception e) {
                LogUtil.e("VolleyHandler", "unreadable answer: " + json);
            }
            if (result != null && result.getRetCode() == 0) {
                processData(json);
            } else if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                ToastUtils.showMessage(result.getMessage());
            } else {
                ToastUtils.showMessage(R.string.error_params);
            }
        } else if (msg.what == 101) {
            ToastUtils.showMessage(R.string.error_params);
        }
    }
}
