/*
 * Turns push-message data into navigation: either a race detail screen or an in-app web page.
 * startActFromPush routes on the push flag and the two start helpers build the Intent. When
 * isIntentCopy is true the Intent is not started; it is stored in the static
 * HuaweiReceiver.delayIntent for later use, so only the most recent stored Intent survives.
 */
package com.peldanor.runderful.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldanor.runderful.MyWebViewActivity;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.PushInfo;
import com.peldanor.runderful.receiver.HuaweiReceiver;
import com.peldanor.runderful.ui.match.Match_Detail;
import com.selnora.client.util.UIUtils;

public class IntentUtil {
    public static void startMatchDetailActFromPush(Context context, String id, boolean isIntentCopy){
        Intent intent = new Intent(context, Match_Detail.class);
        intent.putExtra("id", id);
        // NEW_TASK is set because context may be a receiver or application context rather than an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!isIntentCopy){
            context.startActivity(intent);
        } else {
            HuaweiReceiver.delayIntent = intent;
        }

    }

    public static void startWebActFromPush(Context context, String url, String title, boolean isIntentCopy){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        if (!isIntentCopy){
            context.startActivity(intent);
        } else {
            HuaweiReceiver.delayIntent = intent;
        }
    }

    /**
     * Flags "9" and "11" open race details, preferring matchId over id when it is non-empty. Flag
     * "10" opens the url with a fixed title, any other flag with a non-empty url opens it with the
     * push title, and a null pushInfo or a missing url does nothing.
     */
    public static void startActFromPush(Context context, String title, String content, PushInfo pushInfo, boolean isIntentCopy) {
        if (pushInfo != null){
            String flag = pushInfo.getFlag(); // 消息标识
            String id = pushInfo.getId();     // 信息 ID 或者跑赛详细
            String matchId = pushInfo.getMatchId();   //跑赛id
            String url = pushInfo.getUrl();           //链接

            if ("9".equals(flag)) {
                id = TextUtils.isEmpty(matchId) ? id : matchId;
                startMatchDetailActFromPush(context, id, isIntentCopy);
            } else if ("10".equals(flag)) {
                // Appends "&lang=" plus the language code directly, so it forms a proper query
                // parameter only when url already contains a '?'.
                url = url += "&lang=" + SysConstants.LANG;
                startWebActFromPush(context, url, UIUtils.getResources().getString(R.string.run_match_info), isIntentCopy);
            } else if ("11".equals(flag)) {
                id = TextUtils.isEmpty(matchId) ? id : matchId;
                startMatchDetailActFromPush(context, id, isIntentCopy);
            } else if (!TextUtils.isEmpty(url)) {
                url = url += "&lang=" + SysConstants.LANG;
                startWebActFromPush(context, url, title, isIntentCopy);
            }
        }
    }
}
