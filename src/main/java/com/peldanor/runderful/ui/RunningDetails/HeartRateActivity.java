/*
 * Displays live heart-rate readings and escalates a warning through three states, normal, yellow
 * and red, by comparing each reading with a limit derived from the stored birth year. Readings
 * arrive through onSetRate from BleHandlerManager and pass into judgeState, which keeps a window
 * of recent values and counts those above the limit. When four of them exceed it, updateState
 * resets the window, plays the voice warning on escalation and refreshes the warning icon through
 * updateAnimation on the UI thread. The icon pulses through two animations that restart each
 * other, faster for red than for yellow.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.PersonalCenter.device.BleHandlerManager;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.view.MyHeartRateView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 心率
 */

public class HeartRateActivity extends UsualActivity implements View.OnClickListener, BleHandlerManager.OnRateListener {

    /**
     * The three state values rise with severity, and updateState relies on that order: a warning
     * plays only when the new value is greater than the current one.
     */
    public static final int STATE_NORMAL = 0;

    public static final int STATE_YELLOW = 1;

    public static final int STATE_RED = 2;

    private TextView tv_num, tv_warning;

    private LinearLayout llyt_warning;

    private ImageView iv_warning, iv_back, iv_record;

    private MyHeartRateView mhrv_rate;

    private Animation mAnimationIn, mAnimationOut;

    /**
     * Recent readings, oldest first; judgeState uses index 0 to tell whether the reading about to
     * leave the window was above the limit.
     */
    private List<Integer> mRateList;

    private int mState = STATE_NORMAL;

    /**
     * mTimeCount is the number of readings in the current window and mExcessiveCount how many of
     * them exceeded mStandardRate; resets always clear both together with mRateList.
     */
    private int mTimeCount, mExcessiveCount;

    /**
     * Created on the first playWarning call, reused afterwards and released in onDestroy.
     */
    private MediaPlayer mPlayer;

    /**
     * Upper limit in beats per minute, set once in initData; a reading counts as excessive only
     * when strictly greater.
     */
    private double mStandardRate;

    /**
     * Readings received in red since the last repeated warning; at 60 the activity closes.
     */
    private int mBackCount;

    /**
     * Launches the screen with an initial state; initData reads it back from the "state" extra,
     * with STATE_NORMAL when absent.
     */
    public static void startActivity(Context context, int state) {
        Intent intent = new Intent(context, HeartRateActivity.class);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate);

    }

    @Override
    protected void initControl() {
        initView();
        setListener();
    }

    @Override
    protected void initData() {
        //首次判断
        mRateList = new ArrayList<>();
        // initAnim attaches listeners and animations to iv_warning, so initView, run from
        // initControl, must already have found that view.
        initAnim();
        mState = getIntent().getIntExtra("state", 0);
        // Opening directly in yellow shows the warning and plays the voice at once, before any
        // reading arrives.
        if (mState == STATE_YELLOW) {
            updateAnimation();
            playWarning();
        }

       // Limit = 206.9 − 0.67 × age, where age is the current calendar year minus the part of the
       // stored birthday before the first dash; an age of 30 gives 206.9 − 20.1 = 186.8. A first
       // part that is not an integer makes parseInt throw.
       mStandardRate = 206.9 - 0.67 * (Calendar.getInstance().get(Calendar.YEAR) -
       Integer.parseInt(PreferenceUtils.getString(this, "HeartRate_Birthday", "1993-08-04").split("-")[0]));

        // Registered after mRateList and mStandardRate exist, because every rate callback goes
        // into judgeState.
        BleHandlerManager.getInstance().setRateListener(this);
    }

    /**
     * Each animation's end starts the other, so once startAnimation begins mAnimationIn the icon
     * keeps shrinking and growing until clearAnimation stops it.
     */
    private void initAnim() {
        mAnimationIn = getAnimationIn();
        mAnimationOut = getAnimationOut();
        mAnimationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_warning.startAnimation(mAnimationOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_warning.startAnimation(mAnimationIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_warning.setAnimation(mAnimationIn);
        iv_warning.setAnimation(mAnimationOut);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        mhrv_rate = (MyHeartRateView) findViewById(R.id.mhrv_rate);
        llyt_warning = (LinearLayout) findViewById(R.id.llyt_warning);
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_warning = (ImageView) findViewById(R.id.iv_warning);
        tv_warning = (TextView) findViewById(R.id.tv_warning);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        findViewById(R.id.iv_back_ll).setOnClickListener(this);
        findViewById(R.id.iv_record_ll).setOnClickListener(this);
    }

    /**
     * Each icon and its surrounding layout share one action, so a tap on either closes the screen
     * or opens the record list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_ll:
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_record_ll:
            case R.id.iv_record:
                startActivity(new Intent(this, RateRecordActivity.class));
                break;
        }
    }

    /**
     * Shrinks the view to 60% about its centre while fading it to 60% opacity, decelerating;
     * getAnimationOut is the exact reverse, and startAnimation sets both durations.
     */
    public Animation getAnimationIn() {
        AnimationSet set = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(1f, 0.6f);
        Animation scale = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        set.addAnimation(alpha);
        set.addAnimation(scale);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    public Animation getAnimationOut() {
        AnimationSet set = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0.6f, 1f);
        Animation scale = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        set.addAnimation(alpha);
        set.addAnimation(scale);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    /**
     * 判断是哪种状态
     */
    private void judgeState(int num) {
        // Each reading is appended before the state is examined, so at mTimeCount 9 the list
        // briefly holds nine values and index 0 is the one dropped at the end. Subtracting its
        // contribution first keeps mExcessiveCount equal to the excessive readings among the last
        // eight.
        mRateList.add(num);
        mTimeCount++;
        switch (mState) {
            case STATE_NORMAL:
                // Normal escalates when the fourth excessive reading in the window arrives; with a
                // limit of 180 the readings 185, 170, 190, 175, 182, 188 reach four at the sixth
                // reading and turn yellow.
                if (num > mStandardRate) {
                    mExcessiveCount++;
                    if (mExcessiveCount == 4) {
                        if (mTimeCount == 4) {
                            updateState(STATE_YELLOW);
                        } else if (mTimeCount <= 8) {
                            updateState(STATE_YELLOW);
                        } else {
                            // With nine readings the oldest is leaving: if it was excessive the
                            // count drops back to three and nothing changes, otherwise four remain
                            // in the last eight and the state escalates. The break leaves only the
                            // switch, so the trimming below still runs.
                            if (mRateList.get(0) > mStandardRate) {
                                mExcessiveCount--;
                                break;
                            } else {
                                updateState(STATE_YELLOW);
                            }
                        }
                    } else if (mTimeCount > 8 && mRateList.get(0) > mStandardRate) {
                        // Short of four, a full window still releases an excessive oldest value,
                        // in this branch and in the non-excessive one below.
                        mExcessiveCount--;
                    }
                } else {
                    if (mTimeCount > 8) {
                        if (mRateList.get(0) > mStandardRate) {
                            mExcessiveCount--;
                        }
                    }
                }
                break;
            case STATE_YELLOW:
                // In yellow the window does not slide: readings accumulate until the ninth, then
                // everything is reset, so each batch of nine is judged on its own.
                if (num > mStandardRate) {
                    mExcessiveCount++;
                    // Four excessive readings within the first eight of a batch raise the state to
                    // red.
                    if (mExcessiveCount >= 4 && mTimeCount <= 8) {
                        updateState(STATE_RED);
                    }
                } else {
                    // Going back to normal needs the ninth reading of a batch to be at or below
                    // the limit with fewer than two excessive readings before it; that change is
                    // silent because normal ranks below yellow.
                    if (mExcessiveCount < 2 && mTimeCount > 8) {
                        updateState(STATE_NORMAL);
                    }
                }
                if (mTimeCount > 8) {
                    mTimeCount = 0;
                    mExcessiveCount = 0;
                    mRateList.clear();
                }
                break;
            case STATE_RED:
                // Counted for every reading in red, excessive or not, and reset only when the
                // warning repeats.
                mBackCount++;
                if (num > mStandardRate) {
                    mExcessiveCount++;
                    // Red applies the same sliding eight-reading rule as normal, but instead of
                    // changing state it replays the warning and restarts the window and
                    // mBackCount; this method has no transition out of red.
                    if (mExcessiveCount == 4) {
                        if (mTimeCount <= 8) {
                            playWarning();
                            mTimeCount = 0;
                            mExcessiveCount = 0;
                            mBackCount = 0;
                            mRateList.clear();
                        } else {
                            if (mRateList.get(0) > mStandardRate) {
                                mExcessiveCount--;
                            } else {
                                playWarning();
                                mTimeCount = 0;
                                mExcessiveCount = 0;
                                mBackCount = 0;
                                mRateList.clear();
                            }
                        }
                    } else if (mTimeCount > 8 && mRateList.get(0) > mStandardRate) {
                        mExcessiveCount--;
                    }
                } else {
                    if (mTimeCount > 8) {
                        if (mRateList.get(0) > mStandardRate) {
                            mExcessiveCount--;
                        }
                    }
                }
                if (mBackCount >= 60) {
                    finish();
                }
                break;
        }
        // Keeps at most eight readings for the next call by dropping the oldest; after a reset
        // mTimeCount is zero and nothing is removed.
        if (mTimeCount > 8) {
            mTimeCount--;
            mRateList.remove(0);
        }
    }

    boolean flag = true;
    int[] floats = {85, 88, 80, 90, 80, 90, 91, 92, 90, 80, 85, 90, 83, 80, 80, 90, 80,
            90, 91, 92, 90, 80, 85, 90, 83, 80, 80, 90, 80, 90, 91, 92, 90, 80,
            85, 90, 83,
            80, 80, 90, 80, 90, 91, 92, 90, 80,
            85, 90, 83,
            80, 80, 90, 80, 90, 91, 92, 90, 80,
            85, 90, 83,
            60, 77, 75, 66, 71, 76, 68, 64, 62, 63,
            66, 71, 76, 68, 64, 62, 63,
            66, 71, 76, 68, 64, 62, 63,
            66, 71, 76, 68, 64, 62, 63,
            66, 71, 76, 68, 64, 62, 63,
            66, 71, 76, 68, 64, 62, 63,
            66, 71, 76, 68, 64, 77, 76, 63, 62, 66};
    int num = -1;

    /**
     * Replays the floats table on a new thread, one value per second, through the same judgeState,
     * setData and text path as onSetRate; it stops when onDestroy clears flag or num passes the
     * last index.
     */
    private void test() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    num++;
                    if (num > floats.length - 1) {
                        break;
                    }
                    LogUtil.d(HeartRateActivity.class.getSimpleName(), floats[num] + " bpm");
                    judgeState(floats[num]);
                    mhrv_rate.setData(floats[num]);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            tv_num.setText(floats[num] + "");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 更新状态
     */
    private void updateState(int state) {
        // Every state change starts a fresh window, so readings counted under the old state never
        // count toward the next decision.
        mTimeCount = 0;
        mExcessiveCount = 0;
        mRateList.clear();
        // Only a rise in severity plays the voice, such as normal to yellow or yellow to red;
        // yellow to normal stays silent.
        if (mState < state) {
            playWarning();
        }
        mState = state;
        updateAnimation();
    }

    /**
     * true selects the yellow icon with 500 ms per half-pulse, false the red icon with 250 ms, so
     * red pulses twice as fast.
     */
    private void startAnimation(boolean flag) {
        if (flag) {
            mAnimationOut.setDuration(500);
            mAnimationIn.setDuration(500);
            iv_warning.setImageResource(R.drawable.warning_yellow);
        } else {
            mAnimationOut.setDuration(250);
            mAnimationIn.setDuration(250);
            iv_warning.setImageResource(R.drawable.warning_red);
        }
        iv_warning.startAnimation(mAnimationIn);
    }

    /**
     * 更新动画
     */
    private void updateAnimation() {
        // judgeState can run off the UI thread, as it does from test, so view changes are posted;
        // the runnable reads mState when it runs, not when it was posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mState) {
                    case STATE_NORMAL:
                        iv_warning.clearAnimation();
                        llyt_warning.setVisibility(View.INVISIBLE);
                        break;
                    case STATE_YELLOW:
                        tv_warning.setText(UIUtils.getString(R.string.heartrate_warning));
                        llyt_warning.setVisibility(View.VISIBLE);
                        startAnimation(true);
                        break;
                    case STATE_RED:
                        tv_warning.setText(UIUtils.getString(R.string.heartrate_warning_red));
                        llyt_warning.setVisibility(View.VISIBLE);
                        startAnimation(false);
                        break;
                }
            }
        });
    }

    /**
     * The first call builds the player from a raw clip chosen by the "choose_voice" preference:
     * "1" or an empty value picks cn_female, "2" cn_male and "3" can_female; later calls reuse
     * that clip.
     */
    public void playWarning() {
        if (mPlayer == null) {
            AssetFileDescriptor afd = null;
            String str = PreferenceUtils.getString(getApplicationContext(), "choose_voice", "");
            if (str.equals("1") || str.equals("")) {
                afd = getResources().openRawResourceFd(R.raw.cn_female_heart_rate_is_out_of_limit);
            } else if (str.equals("2")) {
                afd = getResources().openRawResourceFd(R.raw.cn_male_heart_rate_is_out_of_limit);
            } else if  (str.equals("3")){
                afd = getResources().openRawResourceFd(R.raw.can_female_heart_rate_is_out_of_limit);
            }
            try {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                mPlayer.setLooping(false);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // A clip still playing is left alone so a new warning does not cut it off;
                // otherwise stop and prepare rewind it and start plays it again from the
                // beginning.
                if (mPlayer.isPlaying()){

                }else {
                    mPlayer.stop();
                    try {
                        mPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mPlayer.start();
                }
            } catch (IllegalStateException e) {
                // A player in an unusable state is dropped, so the next call builds a new one.
                mPlayer = null;
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(HeartRateActivity.class.getSimpleName(), "stop");
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(HeartRateActivity.class.getSimpleName(), "destroy");
        // Unregistering stops further rate callbacks from reaching judgeState and the views of a
        // destroyed screen.
        BleHandlerManager.getInstance().removeRateListener(this);
        // Ends the replay loop started by test, if one is running.
        flag=false;
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            mPlayer.stop();
            mPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Entry point for live readings: updates the state and chart with the raw value, then posts
     * the text change to the UI thread.
     */
    @Override
    public void onSetRate(final int rate) {
        Log.e(HeartRateActivity.class.getSimpleName(), rate + " bpm");
        judgeState(rate);
        mhrv_rate.setData(rate);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_num.setText( rate + "");
            }
        });
    }

    /**
     * On a dropped connection it asks BluetoothBLE to reconnect to the same address with
     * BleHandlerManager as handler; the method is marked as requiring API level 18.
     */
    @Override
    @RequiresApi(api = 18)
    public void onDisconn(String addr) {
        BluetoothBLE.Instance.connect(this, addr, BleHandlerManager.getInstance());
    }

}
