/*
 * Shows the about-us screen with two tappable rows: one opens the web page screen and the other
 * closes this activity. onCreate sets the layout before looking up both rows and making this
 * activity their click listener. That order matters because findViewById returns null until the
 * layout is set.
 */
package com.peldanor.runderful.ui.PersonalCenter.aboutus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

public class AboutUsActivity extends UsualActivity implements View.OnClickListener{

   private  LinearLayout returnLinearLayout;
    private LinearLayout aboutUSLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_about_us);
        initView();
        initEvent();
    }

    private void initEvent() {
        returnLinearLayout.setOnClickListener(this);
        aboutUSLinearLayout.setOnClickListener(this);
    }

    private void initView() {
        returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
        aboutUSLinearLayout = (LinearLayout) findViewById(R.id.personal_center_about_us_ll);
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both rows share this handler and are told apart by view id. Any other id falls to
        // default and does nothing.
        switch(v.getId()){
            case R.id.personal_center_about_us_ll:
                startActivity(new Intent(this,AboutUsWebViewActivity.class));
                break;
            case R.id.returnll:
                this.finish();
                break;
            default:
                break;
        }
    }
}
