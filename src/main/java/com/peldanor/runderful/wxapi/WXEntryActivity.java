package com.peldanor.runderful.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat returns to after a WeChat sign-in or share. Sign-in runs through the ShareSDK
 * stand-in here, so there is no answer to read and the screen closes at once. intentFlag marks that
 * the account being completed (EditPersonalData2) came from a third-party sign-in.
 */
public class WXEntryActivity extends Activity {
    public static boolean intentFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
