/*
 * Dialog-style screen that shows the text from the "des" extra on a randomly chosen tinted
 * background. It returns result code 2 when yes is tapped or 3 when no is tapped, then finishes.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

import java.util.Random;

public class NotEnoughKil extends UsualActivity implements View.OnClickListener {

    private LinearLayout ll;
    private TextView desTextView;
    private LinearLayout yesButton;
    private LinearLayout noButton;
    private String deString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitty_not_enough_kil);
        ll= (LinearLayout) findViewById(R.id.notenough_kil_ll);
        // The four colour ids are indexed by the random value drawn below.
        int [] layoutBacksIDs={R.color.transparent_yellow,R.color.transparent_green,
        R.color.transparent_pink,R.color.transparent_gray};
        Random random=new Random();
        // nextInt(4) yields 0 to 3, one index per colour. Adding a colour means raising this bound
        // too.
        int i=random.nextInt(4);
        ll.setBackgroundResource(layoutBacksIDs[i]);
        // The starting Intent must carry extras with "des": getExtras() returns null when none
        // were added.
        deString=getIntent().getExtras().getString("des");
        initView();
        initEvent();
    }

    private void initEvent() {
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    private void initView() {
        desTextView= (TextView) findViewById(R.id.activity_not_enough_kil_des);
        yesButton= (LinearLayout) findViewById(R.id.button_yes);
        noButton= (LinearLayout) findViewById(R.id.button_no);
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {
        // desTextView is found in initView and deString is read in onCreate, so this only works
        // once both have run.
        desTextView.setText(deString);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_yes:
                Intent intent1=new Intent();
                // The empty Intent carries no data, so the caller can only tell the answers apart
                // by result code 2 or 3.
                setResult(2,intent1);
                finish();
                break;
            case R.id.button_no:
                Intent intent2=new Intent();
                setResult(3,intent2);
                finish();
                break;
        }
    }
}
