/*
 * A full-screen dialog that tells the user a friend request was sent to the given nickname.
 * Tapping its OK text closes it. ShowDialog is meant to be used instead of a bare show, because it
 * stretches the window to the display's width and height after showing.
 */
package com.easemob.chatuidemo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldanor.runderful.R;

public class AddFriendDialog extends Dialog {


    private final String userId;
    private final String nickname;
    private TextView tv_content;
    private TextView tv_ok;

    public AddFriendDialog(Context context, String userId, String nickname) {
        super(context, R.style.logincash);
        this.userId = userId;
        this.nickname = nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sigup_finish_tip);
        tv_content = (TextView) findViewById(R.id.tv_title);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // The nickname is placed into the message as given, so a null nickname prints as the text
        // null.
        tv_content.setText("您已向" + nickname + "发送了好友请求！请等待验证");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFrient(userId);
                dismiss();
            }

            private void addFrient(String mUserId) {
            }

        });
    }

    public void ShowDialog(Activity activity) {
        // show() runs first so that onCreate has built the content before the window attributes
        // are read and overwritten.
        show();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The width and height are the display's size in pixels, so the dialog window covers the
        // whole screen.
        p.width = d.getWidth();  //宽度设置为屏幕宽度
        p.height = d.getHeight();  //高度设置为屏幕高度
        getWindow().setAttributes(p);     //设置生效
    }


}
