package com.peldanor.runderful.ui.fragment.fragmentation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the home screen's bottom bar: its title, and for the chat tab the unread badge.
 * The selected tab shows its title in green, the others in grey.
 */
public class BottomBarTab extends LinearLayout {
    /** Unread badge of the chat tab; HomePageAct.updateUnreadLabel writes the count into it. */
    public static TextView tv;

    private static final int COLOR_SELECTED = Color.rgb(0x2E, 0x9E, 0x4F);
    private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);

    private final TextView title;

    public BottomBarTab(Context context, CharSequence text, boolean showsUnread) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout frame = new FrameLayout(context);
        title = new TextView(context);
        title.setText(text);
        title.setGravity(Gravity.CENTER);
        title.setPadding(12, 16, 12, 16);
        title.setTextColor(COLOR_NORMAL);
        frame.addView(title);
        if (showsUnread) {
            TextView badge = new TextView(context);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setTextSize(10);
            badge.setVisibility(View.INVISIBLE);
            frame.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            tv = badge;
        }
        addView(frame);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
