/*
 * Code-entry step of phone sign-up. The user types the SMS code, which is sent for checking as
 * soon as six characters are present, and can ask for a new code once the count in
 * countbackTextview reaches 0. initData starts the countdown and reads the "phone" and
 * "locationNumber" extras, and smsHandler and phoneRegisterHandler receive the VolleyJson replies
 * on the main thread. mTvGetCode's text doubles as state: runnable switches it to the
 * sms_vrify_again text at 0, and onClick only sends in that state. An accepted code sets
 * SysConstants.phoneRegister and hands the phone to RegisterSetPwdAct.
 */
package com.peldanor.runderful.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

public class RegisterVerficateCodeAct extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvGoBack;
    private EditText mEtInputCode;
    private TextView mTvGetCode;
    private TextView mTvShowResult;
    private TextView countbackTextview;
    private String phoneString;
    private String locationString;
    /**
     * Created in initData. onDestroy calls removeCallbacks on it, so initData must have run before
     * the activity is destroyed.
     */
    private Handler handler;
    private LoadingPop loadingPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verficate_code);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued tick so that runnable no longer touches the views once the screen is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initView() {
        countbackTextview = (TextView) findViewById(R.id.register_countback_tv);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mTvShowResult = (TextView) findViewById(R.id.tv_show_result);
        mEtInputCode = (EditText) findViewById(R.id.et_input_code);
        mIvGoBack = (ImageView) findViewById(R.id.go_backgo_back);
    }

    private void initData() {
        handler = new Handler();
        // The first tick runs a second later on the main thread, after onCreate has returned, so
        // the views bound in initView are ready by then.
        handler.postDelayed(runnable, 1000);
        loadingPop = new LoadingPop(this);
        // Starts in the counting state, so the check in onClick blocks a resend until runnable
        // reaches 0.
        mTvGetCode.setText(R.string.sms_seconds);
        mTvShowResult.setVisibility(View.INVISIBLE);
        Bundle bundle = this.getIntent().getExtras();
        phoneString = bundle.getString("phone");
        locationString = bundle.getString("locationNumber");
        Log.e("reg0927", "phoneString:" + phoneString);
        Log.e("reg0927", "locationString:" + locationString);
    }

    private void initEvent() {
        mTvGetCode.setOnClickListener(this);
        mIvGoBack.setOnClickListener(this);
        findViewById(R.id.go_backgo_back_ll).setOnClickListener(this);
        mEtInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入满6位验证码后自动提交
                if (mEtInputCode.getText().length() == 6) {
                    // This runs on every edit that leaves exactly six characters, so deleting and
                    // retyping a digit sends the code again. Only the number without the country
                    // prefix is sent.
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("lang", SysConstants.LANG);
                    params.put("phonenumber", phoneString);
                    params.put("lang", SysConstants.LANG);
                    params.put("phonecode", mEtInputCode.getText()
                            .toString());
                    VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/users/phoneLogin",
                            phoneRegisterHandler, params, RegisterVerficateCodeAct.this);
                    // Shown after the request is queued; phoneRegisterHandler closes it when the
                    // reply arrives.
                    loadingPop.start();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_backgo_back_ll:
            case R.id.go_backgo_back:
                finish();
                break;
            case R.id.tv_get_code:
                Log.e("reg0927", "get code");
                if (!String.valueOf(R.string.sms_seconds).equals(mTvGetCode.getText().toString())) {
                    Log.e("reg0927", "self text:" + getResources().getString(R.string.sms_vrify_again));
                    Log.e("reg0927", "get text:" + mTvGetCode.getText().toString());
                    Log.e("reg0927", "count text:" + countbackTextview.getText().toString());
                    // A new code is only requested when the button shows the sms_vrify_again text
                    // and the count reads "0". runnable sets both at the same time, so taps during
                    // the countdown do nothing.
                    if (getResources().getString(R.string.sms_vrify_again).equals(mTvGetCode.getText().toString())
                            && "0".equals(countbackTextview.getText().toString())) {
                        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                        params.put("lang", SysConstants.LANG);
                        // Country code and number are joined with no separator, and the type field
                        // "1" is added.
                        params.put("phonenumber", locationString + phoneString);
                        params.put("type", "1");
                        Log.e("reg0927", "get phone:" + locationString + phoneString);
                        VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/users/sendCode", smsHandler, params,
                                this);
                        loadingPop.start();
                    }
                }
                break;
        }
    }

    /**
     * Handles the send-code reply. Only a message whose what is 100 is parsed, and a body that
     * cannot be parsed changes nothing except closing the pop-up.
     */
    Handler smsHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            loadingPop.stop();
            switch (msg.what) {
                case 100:
                    Log.e("reg0927", "msg begin");
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils
                                .getResult(msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr == null) {
                        break;
                    }
                    int code = cr.getRetCode();
                    Log.e("reg0927", "code:" + code);
                    if (code == 220) {// 短信发送成功
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.sms_already_send),
                                Toast.LENGTH_SHORT).show();
                        // Back to the counting state: grey text, a count of 60 and a restarted
                        // runnable. 60 reaches 0 after 60 ticks, and the 61st run turns the button
                        // green and shows the resend text.
                        mTvGetCode.setText(R.string.sms_seconds);
                        countbackTextview.setVisibility(View.VISIBLE);
                        countbackTextview.setText("60");
                        mTvGetCode.setTextColor(Color.parseColor("#BCBCBC"));
                        handler.postDelayed(runnable, 1000);
                    } else if (code == 221) {// 短信发送失败
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.send_fail),
                                Toast.LENGTH_SHORT).show();
                    } else if (code == 225) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources()
                                        .getString(R.string.already_register),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };
    /**
     * Handles the code-check reply with the same what and parsing rules as smsHandler.
     */
    Handler phoneRegisterHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            loadingPop.stop();
            switch (msg.what) {
                case 100:
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils
                                .getResult(msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr == null) {
                        break;
                    }
                    int code = cr.getRetCode();
                    if (code == 222) {// 验证通过
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.add_message),
                                Toast.LENGTH_SHORT).show();
                        SysConstants.phoneRegister = true; // 表明改注册为手机号注册.
                        Intent intent = new Intent(RegisterVerficateCodeAct.this,
                                RegisterSetPwdAct.class);
                        // Only the phone is forwarded, because the password is set on the next
                        // screen. The filled bundle is passed back through putExtras so its value
                        // reaches the intent.
                        intent.putExtras(new Bundle());
                        Bundle bundle = intent.getExtras();
                        bundle.putString("phone", phoneString);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the password step
                        // skips it.
                        RegisterVerficateCodeAct.this.finish();
                    } else if (code == 223) {// 验证未通过
                        // A rejected code opens a cancelable dialog whose ok view only dismisses
                        // it, and the typed code stays in the field.
                        final AlertDialog.Builder aa = new AlertDialog.Builder(RegisterVerficateCodeAct.this);
                        View aalayout = View.inflate(RegisterVerficateCodeAct.this, R.layout.dialog_verify_fail_layout, null);
                        aa.setCancelable(true);
                        aa.setView(aalayout);
                        final AlertDialog dii = aa.create();
                        dii.show();
                        TextView tv_ok = (TextView) aalayout.findViewById(R.id.tv_ok);
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dii.dismiss();
                            }
                        });
                    } else if (code == 227) {//验证码过期
                        // An expired code shows the message inline in mTvShowResult, which
                        // initData had hidden.
                        mTvShowResult.setVisibility(View.VISIBLE);
                        mTvShowResult.setText(R.string.verify_code_outofdate);
                    }
                    break;

                default:
                    break;
            }

        }

        ;
    };
    Boolean isSend = false;
    /**
     * The count lives in countbackTextview's text. Each run parses it; at 0 it hides the count and
     * switches mTvGetCode to the green resend text, otherwise it writes one less and reposts
     * itself for one second later.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String sces = countbackTextview.getText().toString();

            int seconds = Integer.parseInt(sces);
            if (seconds == 0) {
                countbackTextview.setVisibility(View.INVISIBLE);
                mTvGetCode.setText(R.string.sms_vrify_again);
                mTvGetCode.setTextColor(Color.parseColor("#54dd9e"));
            } else {
                countbackTextview.setText((seconds - 1) + "");
                handler.postDelayed(this, 1000);
            }
        }
    };
}
