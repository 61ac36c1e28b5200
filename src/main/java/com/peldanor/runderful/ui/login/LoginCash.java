/*
 * A dialog that shows a cash amount and offers two exits. Close or cancel only dismiss it. tv_tz
 * opens MyCash with the amount and code as extras unless the skipflag preference is true, and it
 * dismisses the dialog either way. ShowDialog shows the dialog, then stretches its window to the
 * width and height of the activity's default display.
 */
package com.peldanor.runderful.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.PersonalCenter.mycash.MyCash;
import com.selnora.client.util.PreferenceUtils;

public class LoginCash extends Dialog {
    private ImageButton close;
    private TextView moneytv;
    private TextView tv_cancel;
    private TextView tv_tz;
    private String money;
    private final String code;
    /**
     * money is shown as text in onCreate and forwarded as the cash extra; code is used only as an
     * extra.
     */
    public LoginCash(Context context, String money,String code) {
        super(context, R.style.logincash);
        this.money=money;
        this.code=code;
        this.context=context;
    }

    private final Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_cash);
        close=(ImageButton)findViewById(R.id.close);
        tv_cancel=(TextView)findViewById(R.id.tv_cancel);
        tv_tz=(TextView)findViewById(R.id.tv_tz);
        moneytv=(TextView)findViewById(R.id.money);
        moneytv.setText(money);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The close_ll area reuses the close button's listener through performClick, so both
        // dismiss the same way.
        View closeWord = findViewById(R.id.close_ll);
        closeWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close.performClick();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_tz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When skipflag is true, no activity starts, but the dialog still closes.
                if(!PreferenceUtils.getBoolean(context,"skipflag")){
                    context.startActivity(new Intent(context,MyCash.class).putExtra("cash",money).putExtra("code",code));
                }
                dismiss();

            }
        });

        // A touch outside the window also dismisses the dialog.
        setCanceledOnTouchOutside(true);

    }
    public void ShowDialog (Activity activity){
        this.show();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();//获取屏幕解析度
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        this.getWindow().setAttributes(p);
    }


}
