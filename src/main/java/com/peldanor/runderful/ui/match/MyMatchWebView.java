package com.peldanor.runderful.ui.match;

import android.os.Bundle;
import android.text.TextUtils;

import com.peldanor.runderful.MyWebViewActivity;
import com.peldanor.runderful.conf.Constants;
import com.peldanor.runderful.conf.SysConstants;

/**
 * A page about one of my races in the web view: either the given "path" (a training plan), or the
 * server's page for the race ("id") of the given kind ("type": 1 recovery, 2 food, 3 tips, 4 plan,
 * 5 how the race is played; "matchInfo" and "childInfo" pick the distance and the plan), asked for
 * with the user's "token".
 */
public class MyMatchWebView extends MyWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", pageUrl(getIntent().getStringExtra("path"), getIntent().getStringExtra("token"),
                getIntent().getStringExtra("id"), getIntent().getStringExtra("type"),
                getIntent().getStringExtra("matchInfo"), getIntent().getStringExtra("childInfo")));
        super.onCreate(savedInstanceState);
    }

    static String pageUrl(String path, String token, String id, String type, String matchInfo, String childInfo) {
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return Constants.SERVER_IP + Constants.SERVER_MYMATCHWEB + "token=" + value(token) + "&id=" + value(id)
                + "&type=" + value(type) + "&matchInfo=" + value(matchInfo) + "&childInfo=" + value(childInfo)
                + "&lang=" + SysConstants.LANG;
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
