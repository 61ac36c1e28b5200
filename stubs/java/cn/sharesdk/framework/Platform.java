// Stand-in for ShareSDK's Platform (a sign-in and share service). Authorising (showUser) completes
// with the account that the settings file names for this platform (see ShareSDK); with none named
// the listener's onError runs. share() reports completion to the listener.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Properties;

public abstract class Platform {
    /** Action reported for a user-info (sign-in) request. */
    public static final int ACTION_USER_INFOR = 8;
    /** Action reported for a share. */
    private static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing in this stub; ShareSDK uses the flag to choose web sign-in over the platform's
     * own app.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public void showUser(String account) {
        Properties accounts = ShareSDK.accounts();
        String prefix = getName() + ".";
        String userId = accounts.getProperty(prefix + "userId");
        if (userId == null || userId.isEmpty()) {
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no account for " + getName()));
            }
            return;
        }
        db.userId = userId;
        db.userName = accounts.getProperty(prefix + "userName", "");
        db.userIcon = accounts.getProperty(prefix + "userIcon", "");
        HashMap<String, Object> res = new HashMap<String, Object>();
        for (String key : accounts.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                res.put(key.substring(prefix.length()), accounts.getProperty(key));
            }
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    /**
     * Sends nothing and reports success at once, where ShareSDK posts the content to the service.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * removeCookie is ignored here; ShareSDK also clears the web sign-in cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
        db.userIcon = null;
    }

    /** What is shared; every platform takes the same fields. */
    public static class ShareParams {
        public String text;
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }
    }
}
