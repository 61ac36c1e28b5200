/*
 * Uploads a bitmap and reports the result to a Handler. doInBackground first asks IHandshake for
 * auth text when none is set, sends the image through UsualFileTools.uploadImageFile, and reads
 * serverFile from the reply only when parseMessage yields SUCC_CODE. A null or "0" serverFileName
 * posts FAIL_CODE and returns a failure text; otherwise it posts SUCC_CODE and returns null.
 */
package com.selnora.client.os.process;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.selnora.client.frame.comm.JsonTools;
import com.selnora.client.os.AbstractTask;
import com.selnora.client.util.UsualFileTools;
import com.selnora.client.util.UsualLog;
import com.selnora.client.util.UsualTools;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends AbstractTask {
    private Handler mHandler;
    private Bitmap image;
    private IHandshake shake;
    private int upType;

    public String serverFileName;

    public UploadTask(Bitmap image, int upType, Handler mHandler, IHandshake shake) {
        // No adapter, so TaskMgr.removeTask(UsualAdapter) matches this task only when called with
        // null.
        super(null);

        this.mHandler = mHandler;
        this.image = image;
        this.shake = shake;
        this.upType = upType;
    }

    @Override
    protected String doInBackground(String... params) {
        // 更新后台登陆码
        if(UsualTools.isEmptyStr(application.authTxt)) {
            shake.initAuthTxt();
        }
        String returnMsg = UsualFileTools.uploadImageFile(application.authTxt, image, application.SERVER_UP_URL, upType, 512);
        if(returnMsg != null && parseMessage(returnMsg) == SoapApiConstants.SUCC_CODE) {
            try {
                serverFileName = JsonTools.getValue(returnMsg, "serverFile");
            }
            catch(JSONException ex) {
                UsualLog.error("parse serverfile faile:", ex.getMessage());
            }
        }
        // serverFileName stays null when the reply is missing, has a non-success code or getValue
        // throws; a value of "0" also counts as failure.
        if(serverFileName == null || serverFileName.equals("0")) {
            returnMsg = "图片保存到服务器失败！";
            // 发送消息通知Activity处理
            sendMessage("{\"operateCode\":\"" + SoapApiConstants.CMD_UPLOAD + "\", \"authTxt\":\"" + application.authTxt + "\"}", SoapApiConstants.FAIL_CODE);
        }
        else {
            // 发送消息通知Activity处理
            sendMessage("{\"operateCode\":\"" + SoapApiConstants.CMD_UPLOAD + "\", \"authTxt\":\"" + application.authTxt + "\"}", SoapApiConstants.SUCC_CODE);
            returnMsg = null;
        }
        return returnMsg;
    }

    /**
     * 发送消息至主线程
     */
    private void sendMessage(String returnMsg, int what) {
        // Same keyed hand-off as UpdateTask: the new key goes in arg1, and the lock on
        // soapRepMsgMap keeps the counter and the entry together.
        Message msg = new Message();
        synchronized(application.soapRepMsgMap) {
            application.soapRepMsgMaxKey ++;
            application.soapRepMsgMap.put(application.soapRepMsgMaxKey, returnMsg);
            msg.what = what;
            msg.arg1 = application.soapRepMsgMaxKey;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * 处理下此SOAP请求返回的消息
     */
    private int parseMessage(String soapMsg) {
        // Maps a reply to a code: null or unparsable text gives ERR_NETWORK, SUCC_CODE passes
        // through, and any other server code is returned as is.
        int ret = SoapApiConstants.SUCC_CODE;
        if(soapMsg == null) {
            ret = SoapApiConstants.ERR_NETWORK;
        }
        else {
            try {
                JSONObject jsObj = new JSONObject(soapMsg);
                int code = JsonTools.getResultCode(jsObj);
                switch(code) {
                    case SoapApiConstants.SUCC_CODE:
                        ret = SoapApiConstants.SUCC_CODE;
                        break;
                    // On an expired code initAuthTxt is called but the upload is not retried, so
                    // doInBackground still treats this call as failed.
                    case SoapApiConstants.ERR_AUTH_CODE:
                        if(shake.initAuthTxt()) ret = SoapApiConstants.ERR_AUTH_CODE;
                        else ret = SoapApiConstants.ERR_NETWORK;
                        break;
                    default:
                        ret = code;
                }
            }
            catch(Exception e) {
                ret = SoapApiConstants.ERR_NETWORK;
            }
        }
        return ret;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
