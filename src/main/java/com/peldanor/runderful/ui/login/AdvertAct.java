/*
 * Launch screen that either forwards a pending push intent straight away or shows an advert with a
 * three-second countdown. The countdown runs through handler messages one second apart and ends by
 * opening the login or home page, depending on the token_tmp flag. Three shared flags steer it:
 * pushFlag blocks both the countdown and response handling, temp is set by any click and stops
 * further ticks, and mIsGoEquip holds back the final navigation while a sign-up status request is
 * in flight. resumeCountdown clears that hold and restarts the ticks if the countdown has already
 * run out.
 */
package com.peldanor.runderful.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RSYearBean;
import com.peldanor.runderful.receiver.HuaweiReceiver;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.match.MatchDetailWebView;
import com.peldanor.runderful.ui.match.RSOperateAct;
import com.peldanor.runderful.ui.match.ReplaceSignAct;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.VolleyHandler;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AdvertAct extends UsualActivity implements View.OnClickListener {

    private ImageView advert_img;
    private Button skip_btu;
    private RelativeLayout skip_rl;
    private TextView advert_time;
    /**
     * Seconds left; each handler tick takes one off, and the label shows the new value.
     */
    private int countTime = 3;
    /**
     * Stays 0 while the countdown is active; onClick sets it to 1, which stops further ticks.
     */
    private int temp = 0;
    private String huodong = "HtmlFile/enteredCompetition.html";
    private boolean mIsGoEquip = false;
    //是否有推送消息, 如果有则直接跳转页面，无视后续的逻辑
    private boolean pushFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertact);

        advert_img = (ImageView) findViewById(R.id.advert_img);
        //开屏页面的跳转有限于push的跳转
        if (HuaweiReceiver.delayIntent != null) {
            pushFlag = true;
            advert_img.setVisibility(View.INVISIBLE);
            startActivity(HuaweiReceiver.delayIntent);
            // Cleared after use so the same push is not opened again on the next launch.
            HuaweiReceiver.delayIntent = null;
            AdvertAct.this.finish();
        } else {
            //update advert
            updateAdvert();
        }
        // The launch counter goes up on every onCreate; the stored string must parse as an int.
        PreferenceUtils.setString(AdvertAct.this, "start_count", String.valueOf(Integer.parseInt(PreferenceUtils.getString(this, "start_count")) + 1));
    }

    private void updateAdvert() {
        String pathurl = Environment.getExternalStorageDirectory() + "/RunderfulFileDownloader/advert.png";
        File file = new File(pathurl);
        // A downloaded advert is shown once and then deleted; the click handler is attached only
        // to the built-in splash image.
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                advert_img.setImageBitmap(bitmap);
                file.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            advert_img.setImageResource(R.drawable.splash_rs);
            advert_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the request so that a countdown reaching 0 meanwhile does not
                    // navigate away.
                    mIsGoEquip = true;
                    goReplaceSign();
                }
            });
        }
    }

    private void goReplaceSign(){
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(getApplicationContext()));
        map.put("lang", SysConstants.LANG);

        loadingPop.start();
        VolleyJson.postJson("http://api.host.example:9999/marathon/eighteen/orderReplaceSignUp/findReplaceYearService", new VolleyHandler() {

            @Override
            public LoadingPop setLoadingPop() {
                return loadingPop;
            }

            @Override
            public void processData(String obj) {
                // Once push navigation has happened, the response is ignored.
                if (!pushFlag){
                    RSYearBean rsYearBean = JsonUtils.object(obj, RSYearBean.class);

                    if (rsYearBean != null) {
                        String result = rsYearBean.getResult();
                        // A result of "0" means the feature is under maintenance, so the toast is
                        // shown and the countdown resumes.
                        if ("0".equals(result)) {
                            ToastUtils.showMessage("代报名功能正在维护中....");
                            resumeCountdown();
                        } else {
                            String isyearsignUp = rsYearBean.getIsyearsignUp();
                            // isyearsignUp "0" opens sign-up, "1" opens the operate page with
                            // orderPreId, and any other value resumes the countdown.
                            if ("0".equals(isyearsignUp))   //未报名，进入报名页
                            {
                                Intent intent = new Intent(AdvertAct.this, ReplaceSignAct.class);
                                intent.putExtra("action", "from_splash");
                                startActivity(intent);
                                AdvertAct.this.finish();
                            } else if ("1".equals(isyearsignUp))    //已报名，运营报名
                            {
                                Intent intent = new Intent(AdvertAct.this, RSOperateAct.class);
                                intent.putExtra("action", "from_splash");
                                intent.putExtra("orderPreId", rsYearBean.getOrderPreId());
                                startActivity(intent);
                                AdvertAct.this.finish();
                            } else {
                                resumeCountdown();
                            }
                        }
                    } else {
                        resumeCountdown();
                    }
                }
            }
        }, map, this);
    }

    private void resumeCountdown() {
        mIsGoEquip = false;
        // If the countdown already hit 0 while waiting, it is set to 1 and ticked at once: the
        // tick takes it to 0, shows "0s" and navigates. If time remains, the running ticks carry
        // on now that the hold is cleared.
        if (countTime <= 0) {
            countTime = 1;
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void initControl() {
        skip_btu = (Button) findViewById(R.id.skip_btu);
        skip_rl = (RelativeLayout) findViewById(R.id.skip_rl);
        advert_time = (TextView) findViewById(R.id.advert_time);

        skip_rl.setOnClickListener(this);
        skip_btu.setOnClickListener(this);

        // The first tick comes after one second and shows "2s"; the third tick, at three seconds,
        // reaches 0 and navigates.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Any click stops the countdown, because handleMessage only runs while temp is 0.
        temp = 1;
        if (v.getId() == R.id.skip_btu) {
            Intent intent = new Intent(AdvertAct.this, HomePageAct.class);
            startActivity(intent);
            AdvertAct.this.finish();

        } else if (v.getId() == R.id.skip_rl) {
            Intent intent = new Intent();
            // With advert_url missing or empty the app goes home; otherwise the advert page opens
            // in the web view with the stored share fields.
            if (PreferenceUtils.containStr(this, "advert_url")) {
                if (PreferenceUtils.getString(this, "advert_url").equals("")) {
                    Intent intent1 = new Intent(this, HomePageAct.class);
                    startActivity(intent1);
                    AdvertAct.this.finish();
                } else {
                    intent.putExtra("url1", PreferenceUtils.getString(this, "advert_url"));
                    intent.putExtra("img_url", PreferenceUtils.getString(this, "advert_img_url"));
                    intent.putExtra("share_title", PreferenceUtils.getString(this, "advert_title"));
                    intent.putExtra("content", PreferenceUtils.getString(this, "advert_content"));
                    intent.setClass(this, MatchDetailWebView.class);
                    startActivity(intent);
                    AdvertAct.this.finish();
                }
            } else {
                Intent intent1 = new Intent(this, HomePageAct.class);
                startActivity(intent1);
                AdvertAct.this.finish();
            }

        }
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With push or a click, no new message is scheduled, so the countdown ends silently.
            if (!pushFlag && temp == 0) {
                countTime--;
                if (countTime >= 0) {
                    advert_time.setText(countTime + "s");
                }
                if (countTime == 0) {
                    // While a sign-up request is pending the tick chain stops here;
                    // resumeCountdown starts it again.
                    if (mIsGoEquip)
                        return;

                    // If token_tmp is false the login page opens, otherwise the home page opens.
                    boolean token = PreferenceUtils.getBoolean(AdvertAct.this, "token_tmp");
                    if (!token) {
                        Intent intent = new Intent(AdvertAct.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AdvertAct.this, HomePageAct.class);
                        startActivity(intent);
                    }
                    AdvertAct.this.finish();
                }

                // The next tick is scheduled only while seconds remain.
                if (countTime > 0) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

        }
    };
}
