/*
 * Displays the exchange page whose address MyCashCouponExchange passes in the url extra, inside an
 * in-app WebView with JavaScript enabled. MyWebChromeClient drives the progress bar, and
 * webViewClient keeps followed links inside the same view. The back row just finishes the
 * activity.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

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
import com.selnora.client.app.UsualActivity;

/**
 * 兑换现金券的网页
 * */

public class MyCashWebView extends UsualActivity {
	private LinearLayout returnll;
	private TextView commontitle;
	private ProgressBar pb;
	private WebView mymatch_webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymatchwebview);
	}
	@Override
	protected void initControl() {
		returnll= (LinearLayout) findViewById(R.id.returnll);
		pb= (ProgressBar) findViewById(R.id.pb);
		commontitle= (TextView) findViewById(R.id.commontitle);
		commontitle.setText("立即兑换现金券");
		mymatch_webview= (WebView) findViewById(R.id.mymatch_webview);
		returnll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCashWebView.this.finish();
			}
		});
	}
	@Override
	protected void initData() {
		WebSettings webSettings = mymatch_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// A wide viewport together with overview mode fits the page to the screen width. Built-in
		// zoom is on, but its on-screen controls are hidden below, so only pinch zoom remains.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true); // 支持缩放
		String url = this.getIntent().getStringExtra("url");
		mymatch_webview.loadUrl(url);
		mymatch_webview.setWebViewClient(new webViewClient());
		mymatch_webview.setWebChromeClient(new MyWebChromeClient());
	}
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// The bar is hidden once progress reaches 100 and shown again for any lower value, for
			// example 40 when a followed link starts loading.
			if (progress == 100) {
				pb.setVisibility(View.GONE);
			} else {
				pb.setVisibility(View.VISIBLE);
				pb.setProgress(progress);
			}
			super.onProgressChanged(view, progress);
		}
	}
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the url in this view and returning true keeps navigation inside the WebView
			// rather than handing links to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
