/*
 * Shows a short toast centred on the screen. It uses the customtoast layout, with the given text
 * placed in its tvTextToast view, in place of the default toast look.
 */
package com.peldanor.runderful.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;

public class CommonToast {



    public static void showCustom(String content, Activity act) {
        LayoutInflater inflater = act.getLayoutInflater();

        // The parent is null because the toast, not a container, owns this view.
        View layout = inflater.inflate(R.layout.customtoast, null);

        TextView text = (TextView)layout.findViewById(R.id.tvTextToast);
        text.setText(content);

        Toast toast = new Toast(act);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        toast.show();

    }
}
