/*
 * Edits the user's nickname. The field starts with the nickname extra. Save trims the text,
 * refuses it when empty, shows the loading popup and posts it with the language, the login token
 * and type 1. The reply comes back to saveHandler, which stops the popup and closes the screen
 * only when retCode is 0. Any other what, any other retCode or a parse failure leaves the screen
 * open and shows the error_params toast.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.util.ToastUtils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

/**
 * 修改昵称：E nickname 为当前昵称；保存时与 EditPersonalMsg 的其他项一样提交（type 1 = 昵称）
 */
public class EditPersonalMsgNickname extends UsualActivity implements View.OnClickListener {
    private EditText nicknameEditText;

    /**
     * Created on the thread that builds the activity, so it runs on the main looper and can touch
     * views and call finish.
     */
    private final Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingPop.stop();
            // Only what 100 is treated as a delivered reply, with the response text in obj.
            if (msg.what == 100) {
                try {
                    CommonResult cr = JsonUtils.getResult((String) msg.obj);
                    if (cr.getRetCode() == 0) {
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached for every outcome except a saved nickname, including a non-zero retCode and
            // an exception while parsing.
            ToastUtils.showMessage(getString(R.string.error_params));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_msg_nickname);
    }

    @Override
    protected void initControl() {
        ((TextView) findViewById(R.id.commontitle)).setText(R.string.areap_nickname_title);
        nicknameEditText = (EditText) findViewById(R.id.edit_nickname_et);
        findViewById(R.id.returnll).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String nickname = getIntent().getStringExtra("nickname");
        nicknameEditText.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.tv_save:
                String nickname = nicknameEditText.getText().toString().trim();
                // Input that is blank after trimming, such as only spaces, is rejected before any
                // popup or request.
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.showMessage(getString(R.string.areap_nickname_empty));
                    return;
                }
                loadingPop.start();
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("lang", SysConstants.LANG);
                params.put("info", nickname);
                params.put("token", PreferenceUtils.getToken(this));
                params.put("type", "1");
                VolleyJson.postJson("http://api.app-host.example:9999/marathon/users/updatePersonInfo", saveHandler, params, this);
                break;
        }
    }
}
