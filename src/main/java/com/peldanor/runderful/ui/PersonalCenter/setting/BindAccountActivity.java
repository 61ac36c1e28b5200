/*
 * Lists four ShareSDK sign-in platforms as clickable rows, each showing the platform label
 * followed by the bound user name or an unbound label. The arrays PLATFORMS, ROWS and LABELS are
 * matched by index. platforms caches the Platform objects that initControl fetches and showRow
 * reads, so initControl must run before initData. Tapping a bound row removes the account and
 * refreshes the row at once. Tapping an unbound row starts a user request, and its listener
 * refreshes the row on the UI thread when the request completes or fails.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 绑定账号：每个第三方平台显示已绑定的用户名；点未绑定的去授权，点已绑定的解除
 */
public class BindAccountActivity extends UsualActivity {
    /**
     * Index i of PLATFORMS, ROWS and LABELS describes one row, so the three arrays must keep the
     * same length and order.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME, Facebook.NAME};
    private static final int[] ROWS = {R.id.bind_wechat, R.id.bind_qq, R.id.bind_sina, R.id.bind_facebook};
    private static final int[] LABELS = {R.string.areap_bind_wechat, R.string.areap_bind_qq, R.string.areap_bind_sina, R.string.areap_bind_facebook};
    private final Platform[] platforms = new Platform[PLATFORMS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_account);
    }

    @Override
    protected void initControl() {
        ((TextView) findViewById(R.id.commontitle)).setText(R.string.areap_bind_title);
        findViewById(R.id.returnll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < ROWS.length; i++) {
            platforms[i] = ShareSDK.getPlatform(PLATFORMS[i]);
            final Platform platform = platforms[i];
            final int row = i;
            findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored user id is what marks the platform as bound.
                    if (platform.getDb().getUserId() != null) {
                        platform.removeAccount(true);
                        // Refreshed right away, without waiting for a listener callback.
                        showRow(row);
                    } else {
                        platform.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                                // Callbacks may arrive off the main thread, so the row is updated
                                // through runOnUiThread.
                                showRowOnUi(row);
                            }

                            @Override
                            public void onError(Platform p, int action, Throwable t) {
                                showRowOnUi(row);
                            }

                            @Override
                            public void onCancel(Platform p, int action) {
                            }
                        });
                        // Passing null asks for the current user's own profile through the
                        // platform.
                        platform.showUser(null);
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
        for (int i = 0; i < ROWS.length; i++) {
            showRow(i);
        }
    }

    private void showRowOnUi(final int row) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRow(row);
            }
        });
    }

    private void showRow(int row) {
        String userId = platforms[row].getDb().getUserId();
        // For example, a bound row shows its label, two spaces and the stored user name; an
        // unbound row shows the unbound label after the two spaces instead.
        String state = userId != null ? platforms[row].getDb().getUserName() : getString(R.string.areap_unbound);
        ((TextView) findViewById(ROWS[row])).setText(getString(LABELS[row]) + "  " + state);
    }
}
