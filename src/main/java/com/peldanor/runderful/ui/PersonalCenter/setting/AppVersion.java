/*
 * Shows the installed app's version name on a titled page with a back button. initData asks the
 * package manager for this package's own info and puts its versionName into the update_1 string.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

/**
 * 关于我们：本机安装的版本
 */
public class AppVersion extends UsualActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_version);
    }

    @Override
    protected void initControl() {
        ((TextView) findViewById(R.id.commontitle)).setText(R.string.areap_about_version);
        findViewById(R.id.returnll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The running package is normally always found, but if it is not, the page shows the
            // string with an empty version instead of failing.
            versionName = "";
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.update_1, versionName));
    }
}
