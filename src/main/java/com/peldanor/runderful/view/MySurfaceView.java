/*
 * A translucent surface drawn above its window that shows a GPS level icon once for about two
 * seconds and then hides itself. Each constructor calls init, which starts a background thread.
 * That thread posts the icon change to the UI thread, sleeps, posts the hide and sets state to
 * STATE_DRAW, which ends its loop after a single pass.
 */
package com.peldanor.runderful.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.peldanor.runderful.R;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "MySurfaceView";
    MySurfaceView selfView;
    private boolean isLived;
    private SurfaceHolder holder;
    private Paint paint;
    private Handler mHandler;
    private Canvas canvas;
    private int num;
    private static final int STATE_DRAW = 999;
    public int state = -1;  // -1、0、1 选择显示的 GPS 图标，STATE_DRAW 表示结束显示


    public MySurfaceView(Context context) {
        super(context);
        init();
    }

    private void init() {
        selfView = this;
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        isLived = true;
        // myThread is built by a field initializer, so it already exists when the constructor body
        // reaches this start; each constructor starts it once.
        myThread.start();
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isLived = false;
    }


    private Thread myThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (state != STATE_DRAW && isLived) {
                    // Copying state before posting fixes which icon is shown at this moment. A
                    // state outside -1, 0 and 1 makes the view visible with its background
                    // unchanged.
                    final int passState = state;
                    selfView.post(new Runnable() {
                        @Override
                        public void run() {
				selfView.setVisibility(View.VISIBLE);
                    if (passState == -1) {
                        selfView.setBackgroundResource(R.drawable.gps_level_white_0);
                    } else if (passState == 0) {
                        selfView.setBackgroundResource(R.drawable.gps_level_white_1);
                    } else if (passState == 1) {
                        selfView.setBackgroundResource(R.drawable.gps_level_white_3);
                    }
                        }
                    });
					SystemClock.sleep(2000);
					selfView.post(new Runnable() {
						@Override
						public void run() {
							selfView.setVisibility(View.INVISIBLE);
						}
					});
                    // Setting STATE_DRAW ends the loop after this pass. Clearing isLived in
                    // surfaceDestroyed only stops the loop at its next check, so a pass that is
                    // already sleeping still posts its hide.
                    state = STATE_DRAW;
            }
        }
	});
}
