/*
 * Base class for the app's plain activities. onCreate hides the title bar, registers the screen
 * with UiService, stores the screen size once per process in UsualApplication's static fields,
 * starts the chat login and builds a loading popup. onResume reports the page start to the
 * analytics SDK and calls the subclass hooks: initControl and initData on the first resume,
 * initDataWithoutContext on every resume. onDestroy cancels Volley requests tagged with this
 * activity and unregisters it. onTouchEvent hides the soft keyboard on a touch down, using the
 * input manager that the first resume assigns.
 */
package com.selnora.client.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.UIutils;
import com.umeng.analytics.MobclickAgent;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.ui.UiService;
import com.selnora.client.util.UsualLog;
import com.selnora.client.util.VolleySingleton;

import org.greenrobot.eventbus.Subscribe;

import java.util.Random;

/**
 * 此类封装Activity的共性功能
 */
public abstract class UsualActivity extends Activity {

    protected Context context;
    protected InputMethodManager manager;
    public LoadingPop loadingPop;

    /**
     * Random number from 0 to 999 put in front of each lifecycle log line so that entries from
     * different instances can be told apart; two instances can draw the same number.
     */
    int i = new Random().nextInt(1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UsualLog.error("life", i + ":oncreate");
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and of the setContentView calls that subclasses make later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Subclasses use context in their onCreate, after this call.
        context = this;
        UiService.getInstance().addActivity(this);
        UsualContainer.getInstance().getApplication();
        // SCREEN_HEIGHT is a static that stays 0 until initScreen stores a height, so normally
        // only the first activity created in the process reads the display metrics.
        if(UsualApplication.SCREEN_HEIGHT==0){
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            UsualContainer.getInstance().getApplication().initScreen(dm);
        }
        //初始化环信的服务
       UIutils.loginHX(this);
        loadingPop = new LoadingPop(this);
        LogUtil.i("##### Activity ###### " + getClass().getName());

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onDestroy removes the activity from UiService, and this adds it again each time the
        // activity comes back from the stopped state.
        UiService.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        UsualLog.error("life",i+":onresume");
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());

        // A null input manager marks the first resume of this instance. initControl and initData
        // run once, while initDataWithoutContext runs on every resume. The input manager is
        // assigned only here.
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
        // Cancels the pending Volley requests whose tag is this activity, so that their responses
        // are not delivered to a destroyed screen; requests with other tags keep running.
        VolleySingleton.mRequestQueue.cancelAll(this);
        UiService.getInstance().removeActivity(this);
        UsualLog.error("life",i+":ondestroy");
        super.onDestroy();
    }

    /**
     * 跳转界面
     *
     * @param context   当前执行的上下文
     * @param cls       要跳转的上下文
     */
    protected void  goToContext(Context context,Class<?> cls){
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    public int getColorRes(int res){
        return ContextCompat.getColor(this,res);
    }

    /**
     * 跳转界面
     *
     * @param context   当前执行的上下文
     * @param cls       要跳转的上下文
     * @param requestCode 成功返回的时候要返回的页面请求码
     */
    protected void  goToContextForResult(Context context, Class<?> cls, int requestCode){
        Intent intent = new Intent(context, cls);
        startActivityForResult(intent, requestCode);
    }

    /** EventBus registers only classes with a subscriber: screens that register without one of their own have this one. */
    @Subscribe
    public void onEvent(UsualActivity nothingPostsThis) {
    }

    /**
     * 触摸屏幕了，键盘消失
     * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // This relies on manager having been assigned by the first onResume; only a down event
        // with a focused view that has a window token hides the keyboard, and the event is always
        // passed on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /*
     * 保持字体大小不变
     */
    @Override
    public Resources getResources() {
        // On every call this overwrites the shared configuration with defaults, including a font
        // scale of 1.0, so text sizes ignore the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
