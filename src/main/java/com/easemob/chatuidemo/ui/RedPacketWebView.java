/*
 * Shows a web page inside this activity, with a back button, a fixed title and a progress bar.
 * initControl builds the address from the "url", "redGroupId" and "timestamp" intent extras plus
 * the stored token and SysConstants.LANG, then loads it in a WebView with JavaScript enabled. Two
 * client classes keep link navigation inside the same WebView and hide the progress bar once a
 * load reaches 100.
 */
package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.util.CommonUtil;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

import org.wlf.filedownloader.base.Log;

public class RedPacketWebView extends UsualActivity {
    private WebView webView;
    private LinearLayout returnll;
    private TextView commontitle;
    private ProgressBar pb;
    /**
     * Full address loaded by the WebView; stays empty until initControl assembles it.
     */
    String showUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redpacketwebview);
    }

    @Override
    protected void initControl() {
        webView = (WebView) findViewById(R.id.webView);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        pb = (ProgressBar) findViewById(R.id.pb);
        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        commontitle.setText ("抢红包");
        String url = getIntent().getStringExtra("url");

        String redGroupId = getIntent().getStringExtra("redGroupId");
        String timestamp = getIntent().getStringExtra("timestamp");
        // Values are joined as-is: for url "U" and timestamp "T" the result is
        // "U?token=<getDES(token)>&groupId=<getDES(redGroupId)>&lang=<LANG>&timestamp=T", and a
        // missing extra appears as the text null.
        showUrl = url+"?token="+CommonUtil.getDES (PreferenceUtils.getToken(this))+"&groupId="+CommonUtil.getDES(redGroupId)+"&lang="+SysConstants.LANG+"&timestamp="+timestamp;
        // Only the base url from the intent is logged, not the assembled showUrl.
        Log.e("url", url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(showUrl);
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

    }

    /**
     * Mirrors WebView load progress (0 to 100) onto pb; nothing here makes pb visible again after
     * it is hidden.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);

            if (newProgress == 100)
            {
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
    /**
     * webview加载界面开始时的监听
     */
    private class webViewClient extends WebViewClient {
        /**
         * Loading the URL here and returning true keeps every followed link inside this WebView
         * instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


    }
    /**
     * No work is needed here; all setup happens in initControl.
     */
    @Override
    protected void initData() {

    }
}
