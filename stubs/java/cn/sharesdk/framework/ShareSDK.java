// Stand-in for ShareSDK's entry point. The accounts that sign-in completes with are read from a
// properties file: the system property "sharesdk.accounts", else stubs/sharesdk-accounts.properties
// under the working directory. Keys: <platform name>.userId / .userName / .userIcon / .token.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ShareSDK {
    private static Context appContext;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Platform getPlatform(String name) {
        if (Facebook.NAME.equals(name)) return new Facebook(appContext);
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(appContext);
        if (QQ.NAME.equals(name)) return new QQ(appContext);
        if (QZone.NAME.equals(name)) return new QZone(appContext);
        if (Wechat.NAME.equals(name)) return new Wechat(appContext);
        if (WechatMoments.NAME.equals(name)) return new WechatMoments(appContext);
        return null;
    }

    static Properties accounts() {
        Properties accounts = new Properties();
        String path = System.getProperty("sharesdk.accounts", "stubs/sharesdk-accounts.properties");
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            accounts.load(in);
        } catch (IOException e) {
            // no file: no accounts
        }
        return accounts;
    }
}
