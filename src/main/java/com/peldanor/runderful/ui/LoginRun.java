/*
 * Shows a full-screen dialog that names the run group a user was put in and offers to open that
 * group's page. The constructor only stores the values, and onCreate builds the views on the
 * shared login_cash layout. Call ShowDialog rather than show() alone, because it also stretches
 * the window to the display size. The close button, the close row and cancel only dismiss. The
 * see-group button opens ImGroupDetial with the group id unless the skipflag preference is set,
 * and then dismisses.
 */
package com.peldanor.runderful.ui;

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

import com.easemob.chatuidemo.ui.ImGroupDetial;
import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

/**
 * Dialog shown after registering with a run group's invite code: names the group and opens its page.
 * Built like LoginCash, on the same layout.
 */
public class LoginRun extends Dialog {
    private final Context context;
    private final String groupId;
    private final String message;
    private final String groupName;

    public LoginRun(Context context, String groupId, String message, String groupName) {
        super(context, R.style.logincash);
        this.context = context;
        this.groupId = groupId;
        this.message = message;
        this.groupName = groupName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_cash);
        ImageButton close = (ImageButton) findViewById(R.id.close);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_tz = (TextView) findViewById(R.id.tv_tz);
        // The layout's money field is reused to show the group name.
        TextView nameTextView = (TextView) findViewById(R.id.money);
        nameTextView.setText(groupName);
        tv_tz.setText(R.string.lbl_see_the_group);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        close.setOnClickListener(dismiss);
        View closeWord = findViewById(R.id.close_ll);
        closeWord.setOnClickListener(dismiss);
        tv_cancel.setOnClickListener(dismiss);
        tv_tz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When skipflag is true, the group page is not opened and the tap only closes the
                // dialog.
                if (!PreferenceUtils.getBoolean(context, "skipflag")) {
                    context.startActivity(new Intent(context, ImGroupDetial.class).putExtra("groupId", groupId));
                }
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    public void ShowDialog(Activity activity) {
        // show() runs onCreate on its first call, so the views exist before the window is resized.
        this.show();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Width and height come from the activity's default Display, so the window covers the
        // whole screen.
        p.width = d.getWidth();
        p.height = d.getHeight();
        this.getWindow().setAttributes(p);
    }
}
