/*
 * Activity that shows a web page in a WebView, with a title bar holding a back control and two
 * share controls. onCreate reads the page url, title bar text, share title and share icon url from
 * the launching intent's extras into fields. initControl then wires the views, configures and
 * loads the WebView, and installs the clients. The share controls pass those fields to a SharePop,
 * and the chrome client shows or hides the inherited loading popup as the page loads.
 */
package com.peldanor.runderful;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.pojo.ShareParamBean;
import com.peldanor.runderful.ui.pop.SharePop;
import com.selnora.client.app.UsualActivity;

public class MyWebViewActivity extends UsualActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; each onCreate overwrites it with its own intent's
     * value.
     */
    private static String url;
    private WebView webView;
    private TextView commontitle;
    private LinearLayout returnll;
    private LinearLayout match_serchbtn;
    private ImageView common_rightimg;
    private String titleString;
    private String content_title;
    private String icon_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_webview);
        // Expects the launching intent to carry extras with the keys url, title, content_title and
        // icon_url; any missing key yields null for that field.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        titleString = bundle.getString("title");
        content_title = bundle.getString("content_title");
        icon_url = bundle.getString("icon_url");

    }

    @Override
    public void onClick(View v) {
        // Both the search button container and the right image open the same share popup. It
        // carries the page url, the share title and the icon url under the action
        // "share_mara_zixun".
        switch (v.getId()) {
            case R.id.match_serchbtn:
            case R.id.common_rightimg:
                ShareParamBean paramBean = new ShareParamBean();
                paramBean.url = url;
                paramBean.title = content_title;
                paramBean.img = icon_url;
                paramBean.action = "share_mara_zixun";
                SharePop pop = new SharePop(this,paramBean);
                pop.start();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Uses the fields filled from the extras; the title bar text is replaced only when titleString
     * is non-empty, otherwise the layout's own text stays.
     */
    @Override
    protected void initControl() {
        commontitle = (TextView) findViewById(R.id.commontitle);
        if(!TextUtils.isEmpty(titleString))
            commontitle.setText(titleString);
        match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
        match_serchbtn.setVisibility(View.VISIBLE);
        match_serchbtn.setOnClickListener(this);
        common_rightimg = (ImageView) findViewById(R.id.common_rightimg);
        common_rightimg.setImageResource(R.drawable.share_press);
        common_rightimg.setOnClickListener(this);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.agreement_wv);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on and file access is allowed, but pages loaded from file URLs may not
        // read other files or other origins.
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Pinch and built-in zoom stay enabled while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class MyWebChromeClient extends WebChromeClient {
        /**
         * Shows the loading popup while progress is below 100 and stops it at 100; nothing happens
         * when loadingPop is null.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (loadingPop != null) {
                if (newProgress < 100) {
                    //加载中
                    loadingPop.start();
                } else {
                    //加载完
                    loadingPop.stop();
                }
            }
        }
    }

    /**
     * Loads every link the page navigates to in this same WebView and returns true, so the
     * navigation is not handed to another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }
    }

}
