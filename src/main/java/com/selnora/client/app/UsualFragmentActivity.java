/*
 * Base class for screens built from fragments. It follows the same lifecycle pattern as
 * UsualActivity but has no title, analytics, chat login, keyboard or request cancelling. It adds
 * itself to UiService on create and on restart, removes itself on destroy, and calls the subclass
 * hooks from onResume.
 */
package com.selnora.client.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.peldanor.runderful.util.LogUtil;
import com.selnora.client.ui.UiService;
import com.selnora.client.util.UsualLog;

import java.util.Random;

/**
 * 父Activity类,封装了一些共通的功能,能有界面跳转,初始化界面与初始化数据方法
 */
public abstract class UsualFragmentActivity extends FragmentActivity {
    /**
     * Random number from 0 to 999 that tags this instance's lifecycle log lines; two instances can
     * draw the same number.
     */
    int i = new Random().nextInt(1000);
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UsualLog.error("life",i+":oncreate");
        super.onCreate(savedInstanceState);
        UiService.getInstance().addActivity(this);
        LogUtil.i("##### Activity ###### " + getClass().getName());

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        UiService.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        UsualLog.error("life",i+":onresume");
        super.onResume();
        // context stays null until the first resume, and the null check marks that first call.
        // initControl and initData run once per instance, while initDataWithoutContext runs on
        // every resume. Unlike UsualActivity, subclasses here cannot use context in their
        // onCreate.
        if (context==null) {
            context = this;
            initControl();
            initData();
        }
        initDataWithoutContext();
    }

    protected void initDataWithoutContext() {
        //每次onResume时调用,子类按需覆盖
    }

    protected abstract void initControl();//负责控件初始化

    protected abstract void initData();//负责数据初始化

    @Override
    protected void onStop() {
        super.onStop();
        UsualLog.error("life",i+":onStop");
    }

    @Override
    protected void onDestroy() {
        UiService.getInstance().removeActivity(this);
        UsualLog.error("life",i+":ondestroy");
        super.onDestroy();
    }

    /**
     * 跳转界面
     *
     * @param context   当前执行的上文
     * @param cls       要跳转的上文
     */
    protected void goToContext(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    /**
     * 跳转界面返回值时使用
     * @param context
     * @param cls
     * @param requestCode
     */
    protected void goToContextForResult(Context context, Class<?> cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        startActivityForResult(intent, requestCode);
    }

}
