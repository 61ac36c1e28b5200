/*
 * Shows the user agreement in a WebView, choosing the page by the app language, under a title
 * taken from a string resource. Tapping the return row closes the activity.
 */
package com.peldanor.runderful.ui.login;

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

public class AgreementWebViewActivity extends UsualActivity
{
    private LinearLayout returnll;
    private WebView webView;
    private TextView commontitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_webview);
    }

    @Override
    protected void initControl()
    {
        commontitle = (TextView) findViewById(R.id.commontitle);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        returnll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AgreementWebViewActivity.this.finish();
            }
        });

        commontitle.setText(getResources().getString(R.string.loginbottom_text2));

        webView = (WebView) findViewById(R.id.agreement_wv);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and zoom controls are on, and file access is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);

        String url;
        // The HK language setting gets the zh page; every other language gets the cn page.
        if (!SysConstants.LANG.equals(SysConstants.LANG_HK))
            url =  "http://api.host.example:9999/marathon/HtmlFile/protocol_cn.html";
        else
            url =  "http://api.host.example:9999/marathon/HtmlFile/protocol_zh.html";
        webView.loadUrl(url);
        //设置Web视图
        webView.setWebViewClient(new webViewClient ());
        webView.setWebChromeClient(new MyWebChromeClient());

    }

    @Override
    protected void initData()
    {

    }

    class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only calls the base method, so progress changes have no extra effect.
            super.onProgressChanged(view, newProgress);
        }
    }

    private class webViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            //网页在本WebView中打开
            view.loadUrl(url);
            return true;
        }
    }
}
