/*
 * Shows a dialog-style screen and closes itself when it gets an intent whose action is "stop",
 * whether at creation or when an intent is delivered to the existing instance.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.peldanor.runderful.R;

public class RunShowDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_show_dialog);
        String action = getIntent().getAction();
        Log.e("lcy0118","oncreate "+action);
        // A "stop" launch finishes right after setContentView, so the screen closes without
        // staying open.
        if (!TextUtils.isEmpty(action)&&"stop".equals(action)){
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        Log.e("lcy0118","onNewIntent "+action);
        // Handles "stop" sent to an instance that is already running; any other action leaves it
        // open.
        if ("stop".equals(action)){
            finish();
        }
    }
}
