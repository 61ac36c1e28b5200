/*
 * Runs a lucky-draw wheel for one goods id taken from the intent. On each resume getLuckyTimes
 * asks the server how many draws remain and enables the start button. Pressing it calls getLucky,
 * whose server result decides whether the wheel stops on the prize. startLucky lowers the local
 * count and spins, endAnimation fires when the spin stops, and stop_handler then shows the
 * outcome; on a win it offers the SetGoodsAddress form. The fields time, lucky_ok, mLuckDrawId and
 * isIntentTo carry this state between the network callbacks, the animation and the buttons.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.view.Rotate.LuckPanLayout;
import com.peldanor.runderful.view.Rotate.RotatePan;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 大转盘抽奖
 */
public class MyLuckyTurntable extends UsualActivity implements LuckPanLayout.AnimationEndListener{
    /**
     * mIvStart is the wheel's start button; my_equipment_lucky, inside my_equipment_luckyll, is
     * the lower button that leads to the address form after a win.
     */
    private TextView my_equipment_lucky,lucky_count,mIvStart;
    private LinearLayout my_equipment_luckyll,returnll;
    /**
     * time is the remaining draw count from the server: -1 until the first reply, and a negative
     * reply means the prize was already won. It is lowered locally for each spin. lucky_ok is the
     * last draw result, and 1 counts as a win.
     */
    private int time = -1,lucky_ok=-1;
    /**
     * Draw id from the last saveLuckDraw reply, passed on to SetGoodsAddress; if it is empty, that
     * navigation does not happen.
     */
    private String mLuckDrawId;
    /**
     * Set once a win is shown; while it is true the start button no longer spins and the lower
     * button opens the address form.
     */
    private boolean isIntentTo = false;
    private LuckPanLayout luckPanLayout;
    private RotatePan rotatePan;
    /**
     * Runs on the main thread shortly after each spin ends. It first sets the lower button from
     * the remaining count and then, on a win, overrides that state so the button becomes the
     * enabled address button. The order matters: after the last draw, with time at 0, the first
     * branch disables the button and only the win branch turns it back on.
     */
    private Handler stop_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (time > 0) {
                my_equipment_lucky.setEnabled(true);
                my_equipment_luckyll.setBackgroundResource(R.drawable.btn_rec_orange_border_0rshape);
                my_equipment_lucky.setText(getResources().getString(R.string.again_pumping));
            } else {
                my_equipment_lucky.setEnabled(false);
                my_equipment_luckyll.setBackgroundResource(R.drawable.btn_rec_gray_border_0rshape);
            }
            if (lucky_ok == 1) {
                AlertDialog.Builder alert = new AlertDialog.Builder(MyLuckyTurntable.this);
                alert.setMessage(getResources().getString(R.string.congratulations_you_win));
                alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setPositiveButton("去填写", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(mLuckDrawId)) {
                            // The picture extra is passed on unchanged, and finish() removes the
                            // wheel from the back stack.
                            startActivity(new Intent(MyLuckyTurntable.this, SetGoodsAddress.class).putExtra("luckdrawId", mLuckDrawId).putExtra("pic",getIntent().getStringExtra("pic")));
                            finish();
                        }
                    }
                });
                alert.create().show();
                mIvStart.setText(getString(R.string.congratulations));
                my_equipment_luckyll.setVisibility(View.VISIBLE);
                my_equipment_lucky.setText(getResources().getString(R.string.write_shipping_address));
                isIntentTo = true;
                my_equipment_lucky.setEnabled(true);
                my_equipment_luckyll.setBackgroundResource(R.drawable.btn_rec_orange_border_0rshape);
            } else {
                // On a loss only the start label changes; endAnimation has already enabled the
                // button again.
                mIvStart.setText(getResources().getString(R.string.again_pumping));
                Toast.makeText(MyLuckyTurntable.this, getResources().getString(R.string.unfortunately_not_win), Toast.LENGTH_SHORT).show();
            }
        }
    };
    private String[] strs = {"奖品", "谢谢参与", "谢谢参与", "谢谢参与", "谢谢参与", "谢谢参与"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myluckyturntable);
    }

    @Override
    protected void onResume() {
        // getLuckyTimes only posts a request, so the time checked below still holds the previous
        // count; the fresh count takes effect when the reply arrives.
        super.onResume();
        getLuckyTimes();
        // After a win, resuming sets the start button from that earlier count and clears the win
        // flag, so the start button can request spins again.
        if (isIntentTo) {
            mIvStart.setText(getResources().getString(R.string.again_pumping));
            if (time > 0) {
                mIvStart.setEnabled(true);
            } else {
                mIvStart.setEnabled(false);
            }
            isIntentTo = false;
        }
    }

    @Override
    protected void initControl() {
        my_equipment_lucky = (TextView) findViewById(R.id.my_equipment_lucky);
        lucky_count = (TextView) findViewById(R.id.lucky_count);
        my_equipment_luckyll = (LinearLayout) findViewById(R.id.my_equipment_luckyll);
        // The lower button starts hidden, disabled and grey; it appears only after a win or when
        // the server reports the prize as already won.
        my_equipment_lucky.setEnabled(false);
        my_equipment_luckyll.setVisibility(View.GONE);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        my_equipment_luckyll.setBackgroundResource(R.drawable.btn_rec_gray_border_0rshape);
        mIvStart = (TextView) findViewById(R.id.id_start_btn);

        luckPanLayout = (LuckPanLayout) findViewById(R.id.luckpan_layout);
        rotatePan = (RotatePan) findViewById(R.id.rotatePan);
        // Registers this activity as the wheel's animation-end listener, whose callback is
        // endAnimation.
        luckPanLayout.setAnimationEndListener(this);
        luckPanLayout.setStartBtn(mIvStart);
        rotatePan.setRotate(90);
        // The prize picture from the "pic" extra loads asynchronously at 50 by 50 and is placed on
        // the wheel only once a non-null bitmap arrives.
        Glide.with(this).load(getIntent().getStringExtra("pic"))
                .asBitmap()
                .override(50, 50)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            rotatePan.setWinGift(resource);
                        }
                    }
                });


    }

    @Override
    protected void initData() {
        my_equipment_lucky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before a win this button only reports that nothing was won; after a win it opens
                // the address form, or does nothing if the draw id came back empty.
                if (isIntentTo) {
                    if (!TextUtils.isEmpty(mLuckDrawId)) {
                        startActivity(new Intent(MyLuckyTurntable.this, SetGoodsAddress.class).putExtra("luckdrawId",mLuckDrawId).putExtra("pic",getIntent().getStringExtra("pic")));
                        finish();
                    }
                }else{
                    ToastUtils.showMessage("您还没有抽中奖！");
                }
            }
        });
        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mIvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a win is shown, a tap only disables the start button; otherwise a spin is
                // requested only while draws remain, and a count of zero or below ignores the tap.
                if (isIntentTo) {
                    mIvStart.setEnabled(false);
                } else {
                    if (time > 0)
                        getLucky();
                }
            }
        });
    }

    private void getLuckyTimes() {
        Map<String,String> map = new HashMap<>();
        map.put("token",PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        // The goods id comes from the "good_id" extra; both requests send it with the token and
        // language.
        map.put("id",getIntent().getStringExtra("good_id"));
        VolleyJson.postJson("http://api.example:9999/marathon/users/log/getWeekCount", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String json = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(json).getRetCode() == 0) {
                                JSONObject jsonobject = new JSONObject(json);
                                // The count is read from the status field; a missing or
                                // non-numeric value makes parseInt throw, and the catch only logs
                                // it, leaving time and the buttons as they were.
                                String times = jsonobject.optString("status");
                                if (times != null) {
                                    time = Integer.parseInt(times);
                                    // A positive count enables the start button and zero disables
                                    // it, and both show the count; for example, status "2"
                                    // displays " 2 ".
                                    if (time > 0) {
                                        mIvStart.setEnabled(true);
                                        setTextLuckyCount(time);
                                    } else if (time == 0) {
                                        mIvStart.setEnabled(false);
                                        setTextLuckyCount(time);
                                    } else {
                                        // A negative count means the prize was already won
                                        my_equipment_luckyll.setVisibility(View.VISIBLE);
                                        my_equipment_lucky.setEnabled(true);
                                        my_equipment_luckyll.setBackgroundResource(R.drawable.btn_rec_gray_border_0rshape);
                                        // The count label is cleared and the start button
                                        // disabled, so no new draw can begin from this screen.
                                        lucky_count.setText("");
                                        my_equipment_lucky.setText("已中奖，请等待奖品送达");
                                        mIvStart.setEnabled(false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        Toast.makeText(MyLuckyTurntable.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, map, MyLuckyTurntable.this);
    }

    private void getLucky() {
        Map<String,String> map = new HashMap<>();
        map.put("token",PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("id",getIntent().getStringExtra("good_id"));
        VolleyJson.postJson("http://api.example:9999/marathon/users/log/saveLuckDraw", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String json = (String) msg.obj;
                        try {
                            // A non-zero retCode or a parse error leaves lucky_ok and the count
                            // unchanged and starts no spin.
                            if (JsonUtils.getResult(json).getRetCode() == 0) {
                                JSONObject jsonobject = new JSONObject(json);
                                String result = jsonobject.optString("result");
                                // The draw id is stored before the result is parsed, so it is kept
                                // even if parsing the result then fails.
                                mLuckDrawId = jsonobject.optString("luckDrawId");
                                if (result != null) {
                                    // The result must be numeric; 1 is treated as a win by
                                    // startLucky and stop_handler, and any other number as a loss.
                                    lucky_ok = Integer.parseInt(result);
                                    startLucky();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        Toast.makeText(MyLuckyTurntable.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, map, MyLuckyTurntable.this);
    }

    /**
     * Spins only if a draw remains. time is lowered locally with no further server call, the wheel
     * is sent to position 0 on a win or -1 otherwise, and the start button stays disabled until
     * endAnimation. Example: time 1 with lucky_ok 1 gives time 0, rotate(0, 100) and the label " 0
     * ". With no draws left it only disables the button.
     */
    private void startLucky() {
        if (time > 0) {
            time--;
            if (lucky_ok == 1) {
                luckPanLayout.rotate(0, 100);
            } else {
                luckPanLayout.rotate(-1, 100);
            }
            luckPanLayout.setDelayTime(100);
            mIvStart.setEnabled(false);
        } else {
            mIvStart.setEnabled(false);
        }
        setTextLuckyCount(time);
    }

    private void setTextLuckyCount(int time) {
        lucky_count.setText( " " + time + " ");
    }

    @Override
    public void endAnimation(int position) {
        mIvStart.setEnabled(true);
        luckPanLayout.setDelayTime(300);
        stop_handler.sendEmptyMessageDelayed(0, 100);
    }
}
