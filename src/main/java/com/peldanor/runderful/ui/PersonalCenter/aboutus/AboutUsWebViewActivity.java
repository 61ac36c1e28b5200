/*
 * Shows an about-us HTML page in a WebView and picks the page by the app language. onCreate only
 * sets the layout. The title text, the return-row click handler, the WebView settings and the page
 * load all happen in initControl, which depends on that layout already existing because every
 * lookup uses findViewById. Link clicks stay inside this WebView, and the return row finishes the
 * activity.
 */
package com.peldanor.runderful.ui.PersonalCenter.aboutus;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.selnora.client.app.UsualActivity;

public class AboutUsWebViewActivity extends UsualActivity {
    private WebView webView;
    private TextView commontitle;
    private LinearLayout returnll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_webview);
    }

    @Override
    protected void initControl() {
        commontitle = (TextView) findViewById(R.id.commontitle);
        commontitle.setText(R.string.about_us);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutUsWebViewActivity.this.finish();
            }
        });
        webView = (WebView) findViewById(R.id.agreement_wv);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and built-in zoom are on while the on-screen zoom buttons are hidden, so
        // pinch zoom works without visible controls.
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        String url;
        // Every language except LANG_HK gets the _cn page, and only LANG_HK gets the _zh page.
        // equals is called on LANG, so LANG must not be null here.
        if (!SysConstants.LANG.equals(SysConstants.LANG_HK)) {
            url = "http://app.sportsapp.example:9999/marathon/HtmlFile/AboutUs_cn.html";
        } else {
            url = "http://app.sportsapp.example:9999/marathon/HtmlFile/AboutUs_zh.html";
        }

        webView.loadUrl(url);
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    protected void initData() {

    }

    /**
     * Reloads every link the page follows in this same WebView. Returning true tells the WebView
     * the URL was handled, so the system does not open it in another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Passes progress updates on to the base class without showing any progress.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
