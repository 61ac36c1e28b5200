/*
 * Shows one advice item in a WebView and offers a share panel for it. The launching intent
 * supplies the item id, a kind flag that picks the title, and the image, title and content that
 * are handed to the share grid. initControl binds the header views and click handling, and
 * initData sets the title, loads the page and fills the share grid. initData writes to views that
 * initControl looks up, so initControl must run first. The share panel is opened by the search
 * button or the right header image and closed by the cancel row, while the inner chrome client
 * drives the progress bar as the page loads.
 */
package com.peldanor.runderful.ui.fragment.marathonspeechfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MarathonSpeechRecyclerViewAdapter;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.conf.SysConstants;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

public class MarathonSpeechAct extends UsualActivity implements View.OnClickListener {
    private LinearLayout returnll;
    private LinearLayout match_serchbtn;
    private LinearLayout cancelLinearLayout;
    private TextView commontitle;
    private WebView mymatch_webview;
    private ProgressBar pb;
    /**
     * Share panel holding the share grid; onClick toggles it between VISIBLE and GONE.
     */
    private RelativeLayout shareRelativeLayout;
    private ImageView common_rightimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view that initControl looks up by id must exist in this layout, or findViewById
        // returns null.
        setContentView(R.layout.marathonwebview);
    }

    @Override
    protected void initControl() {
        pb = (ProgressBar) findViewById(R.id.pb);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
        commontitle = (TextView) findViewById(R.id.commontitle);
        mymatch_webview = (WebView) findViewById(R.id.mymatch_webview);
        common_rightimg = (ImageView) findViewById(R.id.common_rightimg);
        shareRelativeLayout = (RelativeLayout) findViewById(R.id.sharerll);
        cancelLinearLayout = (LinearLayout) findViewById(R.id.cancel_ll);
        // The search button is forced visible here, and onClick gives it the same share-opening
        // action as the right header image.
        match_serchbtn.setVisibility(View.VISIBLE);
        common_rightimg.setImageResource(R.drawable.share_icon);
        returnll.setOnClickListener(this);
        match_serchbtn.setOnClickListener(this);
        common_rightimg.setOnClickListener(this);
        cancelLinearLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        // Stores the opened item's id in an app-wide static field, overwritten each time this
        // screen starts.
        SysConstants.SPEECH_ID = id;
        String nameFlag = intent.getStringExtra("name");
        // Values 1 to 4 pick a string resource as the title, 5 sets a literal title, and any other
        // value leaves the title from the layout.
        if (nameFlag.equals("1")) {
            commontitle.setText(getResources().getString(R.string.self_injury));
        } else if (nameFlag.equals("2")) {
            commontitle.setText(getResources().getString(R.string.equip));
        } else if (nameFlag.equals("3")) {
            commontitle.setText(getResources().getString(R.string.improve));
        } else if (nameFlag.equals("4")) {
            commontitle.setText(getResources().getString(R.string.story));
        } else if (nameFlag.equals("5")) {
            commontitle.setText("我的收藏");
        }

        // JavaScript, file access and built-in zoom controls are turned on for the loaded page.
        WebSettings webSettings = mymatch_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        String url3 = "http://app.sportsapp.example:9999/marathon/HtmlFile/AdviceDetail.html?";

        // The stored boolean picks the page: when set, one page is loaded by advice id and
        // language only; otherwise the detail page gets the stored token as well.
        if(PreferenceUtils.getBoolean(getApplicationContext(), "skipflag")){
            mymatch_webview.loadUrl("http://info.webhost.example:9999/marathon/HtmlFile/AdviceMathchInfo.html?adviceId=" +
                    id + "&lang=" + SysConstants.LANG);
        }else {
            // url3 already ends in "?", so the token parameter follows it directly and the id and
            // language are joined with "&".
            mymatch_webview.loadUrl(url3 + "token=" + PreferenceUtils.getToken(MarathonSpeechAct.this) + "&id=" + id + "&lang=" + SysConstants.LANG);
        }
        // These clients take effect for the page that loadUrl has just started, because the load
        // runs asynchronously.
        mymatch_webview.setWebViewClient(new webViewClient());
        mymatch_webview.setWebChromeClient(new MyWebChromeClient());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_recyclerView);
        recyclerView.addItemDecoration(new SpacesItemDecoration(50));
        // Three columns with 50 passed as item spacing, so the five share targets fill one full
        // row of three and a second row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        String[] datasetTV = {"微信", "朋友圈", "腾讯QQ", "新浪微博", "FaceBook"};
        // This array runs parallel to datasetTV: the same index gives a target's label and its
        // logo, so both must stay the same length and order.
        int[] bitmap = {R.drawable.logo_wechat, R.drawable.logo_wechatmoments, R.drawable.logo_qq, R.drawable.logo_sinaweibo, R.drawable.logo_facebook};
        // The image, title and content extras are read straight from the intent;
        // SelfInjuryFragment's onItemClick sets all three when it opens this screen.
        MarathonSpeechRecyclerViewAdapter adapter = new MarathonSpeechRecyclerViewAdapter(datasetTV, bitmap, this, getIntent().getStringExtra("imgurl"),
                getIntent().getStringExtra("title"), getIntent().getStringExtra("content"));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls to the default branch and does nothing.
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.match_serchbtn:
            case R.id.common_rightimg:
                shareRelativeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel_ll:
                shareRelativeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress bar with the current percentage while the page loads, and hides it once
     * progress reaches 100; for example, 40 shows the bar at 40, and 100 hides it.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            } else {
                pb.setVisibility(View.VISIBLE);
                pb.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    // Keeps link navigation inside this WebView
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
