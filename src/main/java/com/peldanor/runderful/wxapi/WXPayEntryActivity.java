package com.peldanor.runderful.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat returns to after a WeChat payment. Payment can't be had here: like the other
 * payment stand-ins it always answers unpaid, so WX_suc stays false and the screen closes.
 */
public class WXPayEntryActivity extends Activity {
    /** Whether the last WeChat payment succeeded; ReplaceSignPayAct reads and clears it. */
    public static boolean WX_suc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WX_suc = false;
        finish();
    }
}
