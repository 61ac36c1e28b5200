/*
 * A title-less prompt screen that shows the commonpromptact layout with two answers. The isfalse
 * view just closes the screen, while istrue opens LoginActivity and then closes it. initControl
 * runs on every onStart, after onCreate has set the layout.
 */
package com.peldanor.runderful.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.ui.pop.ToastFramentPop;

public class CommonPromptAct extends Activity implements OnClickListener
{

    private LinearLayout moments_addresslist, commonpropmt;
    private ToastFramentPop toastFramentPop;




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commonpromptact);

    }

    @Override
    protected void onStart() {

        super.onStart();
        initControl();

    }


    protected void initControl() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.isfalse: {
                CommonPromptAct.this.finish();
            }
            break;
            case R.id.istrue: {
                Intent it = new Intent(this, LoginActivity.class);
                startActivity(it);
                // Finishing after starting login takes this prompt off the back stack, so pressing
                // back from login does not return here.
                CommonPromptAct.this.finish();

            }
            break;
        }
    }


}
