/*
 * Lets the user pick one of two languages, zh-cn or SysConstants.LANG_HK. choose writes the code
 * to the lang preference, sets SysConstants.LANG so that requests built later send it, and redraws
 * both rows. showChoice marks the active row as selected and adds a check mark in front of its
 * text.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

/**
 * 语言设置：简体或繁体，存在 "lang"（启动页按它选语言）并立即用于请求
 */
public class LanguageSettingActivity extends UsualActivity implements View.OnClickListener {
    private TextView langCn, langHk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_setting);
    }

    @Override
    protected void initControl() {
        ((TextView) findViewById(R.id.commontitle)).setText(R.string.areap_language_title);
        langCn = (TextView) findViewById(R.id.lang_cn);
        langHk = (TextView) findViewById(R.id.lang_hk);
        findViewById(R.id.returnll).setOnClickListener(this);
        langCn.setOnClickListener(this);
        langHk.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showChoice();
    }

    private void showChoice() {
        // Any value other than zh-cn, not only LANG_HK, marks the second row as chosen.
        boolean cn = "zh-cn".equals(SysConstants.LANG);
        langCn.setSelected(cn);
        langHk.setSelected(!cn);
        langCn.setText((cn ? "✓ " : "") + getString(R.string.areap_lang_cn));
        langHk.setText((cn ? "" : "✓ ") + getString(R.string.areap_lang_hk));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.lang_cn:
                choose("zh-cn");
                break;
            case R.id.lang_hk:
                choose(SysConstants.LANG_HK);
                break;
        }
    }

    private void choose(String lang) {
        // Changing LANG affects only requests built after this call; this screen's own labels are
        // not reloaded.
        PreferenceUtils.setString(this, "lang", lang);
        SysConstants.LANG = lang;
        showChoice();
    }
}
