/*
 * Shows a three-step countdown before a run. The image starts on count_3 and is switched to
 * count_2 and then count_1 at each repeat of a one-second slide animation. A task posted for 3000
 * ms later opens GaodeRunningActivity and closes this screen. The back key is consumed, so the
 * countdown cannot be left that way.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.util.UIUtils;

public class CountBack extends UsualActivity{

    private ImageView imageView;

    private int[] counts;

    private int i;

    /**
     * Points at the live instance while it exists; onDestroy clears it only if no newer instance
     * has replaced it.
     */
    public static Context myContext;

    /**
     * Set in onDestroy so the delayed task does nothing once the screen is gone.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_back);
        myContext = this;
        i = 0;
        counts = new int[]{R.drawable.count_2,R.drawable.count_1};
        imageView = (ImageView) findViewById(R.id.count);
        imageView.setImageResource(R.drawable.count_3);
        // Slides the image from its own position down by half the parent's height.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_PARENT,0f,
                Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0.5f);
        animation.setDuration(1000);
        // Two repeats mean three runs of 1000 ms, which matches the 3000 ms delay of the task
        // below.
        animation.setRepeatCount(2);
        animation.setFillAfter(true);
        imageView.setAnimation(animation);
        animation.startNow();
        UIUtils.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                Intent intent = new Intent(UsualApplication.mContext, GaodeRunningActivity.class);
                startActivity(intent);
                finish();
            }
        },3000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Each repeat shows the next entry: the first repeat uses index 0 (count_2) and
                // the second index 1 (count_1). The reset wraps i back to 0 once it reaches the
                // array length.
                if (i == 2) {
                    i = 0;
                }
                imageView.setImageResource(counts[i++]);
            }
        });
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (myContext == this) {
            myContext = null;
        }
        super.onDestroy();
    }
}
