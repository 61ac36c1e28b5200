/*
 * Builds a one-button message dialog in the MyLoadDialog theme. The Builder only stores the title,
 * message and button settings; create() inflates dialog_custom into a new CustomDialog and applies
 * them. Each create() call makes a new dialog, so one Builder can make several. Parts left unset
 * are hidden: a null or empty title hides the title view, and a null button text hides the button.
 */
package com.peldanor.runderful.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldanor.runderful.R;

/**
 * The app's message dialog: a title, a message and one button, built with CustomDialog.Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.MyLoadDialog);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** The button; its listener gets the dialog and BUTTON_POSITIVE. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Declared final so the click listener below can reach it.
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(R.layout.dialog_custom);
            TextView titleView = (TextView) dialog.findViewById(R.id.custom_dialog_title);
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            ((TextView) dialog.findViewById(R.id.custom_dialog_message)).setText(message);
            Button positive = (Button) dialog.findViewById(R.id.custom_dialog_positive);
            // Only null hides the button; an empty string still shows it, with no text.
            if (positiveText == null) {
                positive.setVisibility(View.GONE);
            } else {
                positive.setText(positiveText);
                // With a listener set, a click does not dismiss the dialog on its own. The
                // listener gets the dialog and closes it only if it calls dismiss. Without a
                // listener, the click just dismisses.
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
            return dialog;
        }
    }
}
