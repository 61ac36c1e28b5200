package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;

import com.peldanor.runderful.MyWebViewActivity;
import com.peldanor.runderful.ui.HomePageAct;

/**
 * The advert's match page shown at start (AdvertAct: extras url1, share_title, img_url, content), with
 * sharing. The advert screen is gone by then, so leaving this page opens the home screen.
 */
public class MatchDetailWebView extends MyWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("url", intent.getStringExtra("url1"));
        intent.putExtra("content_title", intent.getStringExtra("share_title"));
        intent.putExtra("icon_url", intent.getStringExtra("img_url"));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        startActivity(new Intent(this, HomePageAct.class));
        super.finish();
    }
}
