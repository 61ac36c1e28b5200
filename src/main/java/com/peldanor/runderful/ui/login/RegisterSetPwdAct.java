/*
 * Password step of the newer sign-up flow, reached after the SMS code is accepted. It takes the
 * "phone" extra, checks the length of the typed password and forwards phone, password and username
 * to EditPersonalData2. initView must run before initEvent, which attaches listeners to the views
 * it binds. No network call is made here.
 */
package com.peldanor.runderful.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;

public class RegisterSetPwdAct extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvGoBack;
    private TextView mTvPassSure;
    private TextView tv_show_result;
    private EditText mEtInputPass;
    /**
     * Set in initData from the "phone" extra and used as both phone and username for the next
     * screen.
     */
    private String mPhoneString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_set_pwd);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mEtInputPass = (EditText) findViewById(R.id.et_input_pass);
        mTvPassSure = (TextView) findViewById(R.id.tv_pass_sure);
        mIvGoBack = (ImageView) findViewById(R.id.go_backgo_back);
        tv_show_result = (TextView) findViewById(R.id.tv_show_result);
    }

    private void initData() {
        mPhoneString = getIntent().getExtras().getString("phone");
    }

    private void initEvent() {
        mTvPassSure.setOnClickListener(this);
        mIvGoBack.setOnClickListener(this);
        // The wrapping layout and the back icon both close the screen.
        findViewById(R.id.go_backgo_back_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_backgo_back_ll:
            case R.id.go_backgo_back:
                finish();
                break;
            case R.id.tv_pass_sure:
                String pass = mEtInputPass.getText().toString();
                if (pass != null && !"".equals(pass)) {
                    // Accepted lengths run from 6 to 20 characters inclusive. For example, "abc12"
                    // (5 characters) shows the set_password_reginster toast and the hint, while
                    // "abc123" (6) passes.
                    if (pass.length() >= 6 && pass.length() <= 20) {
                        tv_show_result.setVisibility(View.GONE);
                        Intent intent = new Intent(RegisterSetPwdAct.this, EditPersonalData2.class);
                        intent.putExtras(new Bundle());
                        Bundle bundle = intent.getExtras();
                        bundle.putString("phone", mPhoneString);
                        bundle.putString("pwd", mEtInputPass.getText()
                                .toString());
                        bundle.putString("username", mPhoneString);
                        intent.putExtras(bundle);
                        // No finish call follows, so this screen stays in the back stack behind
                        // EditPersonalData2, unlike the code screen, which finishes itself.
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                R.string.set_password_reginster,
                                Toast.LENGTH_SHORT).show();
                        tv_show_result.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty field shows the psw_no_null toast and makes the result hint
                    // visible.
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.psw_no_null), Toast.LENGTH_SHORT).show();
                    tv_show_result.setVisibility(View.VISIBLE);
                }
                break;

        }
    }
}
