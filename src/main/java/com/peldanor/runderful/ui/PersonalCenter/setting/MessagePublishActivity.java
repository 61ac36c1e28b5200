/*
 * Shows the shared titled page layout with this page's title and a back control that finishes the
 * activity. initData does nothing, so no other content is loaded. It differs from
 * MarathonSeniorActivity only in the title string.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

/**
 * 设置中心的一页：标题和返回
 */
public class MessagePublishActivity extends UsualActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_titled_page);
    }

    @Override
    protected void initControl() {
        ((TextView) findViewById(R.id.commontitle)).setText(R.string.areap_message_publish_title);
        findViewById(R.id.returnll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
