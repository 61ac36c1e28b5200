/*
 * Gives chat screens a back(View) handler, reachable from a layout onClick, that finishes the
 * activity.
 */
package com.easemob.chatuidemo.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 聊天页面的基类：标题栏返回键（布局里 android:onClick="back"）关闭页面
 */
public class BaseActivity extends FragmentActivity {

    public void back(View view) {
        finish();
    }
}
