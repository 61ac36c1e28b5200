/*
 * Shows one of the user's matches: it reads the id, name and days from the launching intent, fills
 * the title bar, and posts the id to the server to fetch the race's entry address. When the reply
 * arrives, setPage either shows a placeholder view for an empty entry or loads the entry in the
 * embedded WebView. The WebView's chrome client drives the progress bar and sends the page's
 * file-upload requests to a system chooser. The pending upload callback waits in a field until
 * onActivityResult delivers the picked file. Tapping a tile opens MyMatchWebView or
 * MyMatchPlanType with the same match id.
 */
package com.peldanor.runderful.ui.PersonalCenter.mymatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.MyMatchRaces;
import com.peldanor.runderful.pojo.MyRaces;
import com.peldanor.runderful.ui.match.MyMatchPlanType;
import com.peldanor.runderful.ui.match.MyMatchWebView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

public class MatchDetails extends UsualActivity implements View.OnClickListener {
	private LinearLayout tipsLinearLayout;
	private LinearLayout foodLinearLayout;
	private LinearLayout mymatch_planll;
	private LinearLayout mymatch_renewll;
	private LinearLayout mymatch_allcityll;
	private WebView mymatch_webview;
	private LinearLayout mymatch_view;
	private String id;
	private MyRaces myRaces;
	private TextView titleTextView;
	private TextView dateTextView;
	private String matchName;
	private LinearLayout returnLinearLayout;
	private String days;
	private RelativeLayout titlerlRelativeLayout;
	private ProgressBar pb;
	/**
	 * Single-URI upload callback stored by the openFileChooser overloads; onActivityResult answers
	 * it only when no array callback is pending, then clears it so it is answered once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Array upload callback stored by onShowFileChooser; onActivityResult checks it first, answers
	 * it and then nulls it.
	 */
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	/**
	 * Request code shared by all four chooser launches, so onActivityResult can tell their results
	 * from any other request.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymatch_listview_item);
		// The launcher must supply the id, matchname and days extras; matchname and days go
		// straight into the title bar and id is sent with every request and tile.
		Bundle extras = getIntent().getExtras();
		id = extras.getString("id");
		matchName = extras.getString("matchname");
		days = extras.getString("days");
		// initView must run before initEvent, because initEvent sets listeners on the views that
		// initView looks up; postData comes last so the reply's setPage finds the views ready.
		initView();
		initEvent();
		postData();
	}

	private void postData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(this));
		params.put("id", id);
		// The reply is delivered to this Handler; only messages whose what is 100 are handled, and
		// any other message is dropped without changing the screen.
		VolleyJson.postJson("http://app.racehub.example:9999/marathon/run/log/OnlyMyraces", new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 100) {
					String jsonStr = (String) msg.obj;
					CommonResult cr = null;
					try {
						// A parse failure is only printed, leaving cr null, which skips the rest
						// of the handling.
						cr = JsonUtils.getResult(jsonStr);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (cr != null && cr.getRetCode() == 0) {
						// The same body is parsed again into MyRaces; only the first race's
						// myEntry is used, and an empty list leaves both the placeholder and the
						// WebView as the layout left them.
						myRaces = JsonUtils.object(jsonStr, MyRaces.class);
						if (myRaces.getMyRaces().size() > 0) {
							setPage(myRaces.getMyRaces().get(0).myEntry);
						}
					}
				}
			}
		}, params, this);
	}

	private void initEvent() {
		tipsLinearLayout.setOnClickListener(this);
		foodLinearLayout.setOnClickListener(this);
		mymatch_planll.setOnClickListener(this);
		mymatch_allcityll.setOnClickListener(this);
		mymatch_renewll.setOnClickListener(this);
		returnLinearLayout.setOnClickListener(this);
	}

	private void initView() {
		tipsLinearLayout = (LinearLayout) findViewById(R.id.mymatch_easyll);
		foodLinearLayout = (LinearLayout) findViewById(R.id.mymatch_foodll);
		mymatch_planll = (LinearLayout) findViewById(R.id.mymatch_planll);
		mymatch_renewll = (LinearLayout) findViewById(R.id.mymatch_renewll);
		mymatch_allcityll = (LinearLayout) findViewById(R.id.mymatch_allcityll);
		mymatch_webview = (WebView) findViewById(R.id.mymatch_webview);
		mymatch_view = (LinearLayout) findViewById(R.id.mymatch_view);
		titleTextView = (TextView) findViewById(R.id.title);
		dateTextView = (TextView) findViewById(R.id.date);
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
		titlerlRelativeLayout = (RelativeLayout) findViewById(R.id.titlerl);
		pb = (ProgressBar) findViewById(R.id.pb);
		titlerlRelativeLayout.setVisibility(View.VISIBLE);
		dateTextView.setText(days);
		titleTextView.setText(matchName);
	}

	@Override
	protected void initControl() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored here after the base class has seen them.
		if (requestCode != FILECHOOSER_RESULTCODE) {
			return;
		}
		// A cancelled pick or missing data yields null, and null is still delivered so the page's
		// pending callback is released rather than left waiting.
		Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
		if (mUploadCallbackAboveL != null) {
			mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[] { result });
			mUploadCallbackAboveL = null;
		} else if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	/**
	 * Opens MyMatchWebView with the stored token, the given id under the key id, and the type
	 * string that onClick chooses for each tile.
	 */
	private void setActivity(String type, String cityid) {
		Intent intent = new Intent();
		intent.putExtra("token", PreferenceUtils.getToken(this));
		intent.putExtra("id", cityid);
		intent.putExtra("type", type);
		intent.setClass(this, MyMatchWebView.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Each tile passes the same match id; the four web tiles differ only in the type string,
		// and the plan tile opens MyMatchPlanType with just the id.
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.mymatch_easyll:
			setActivity("3", id);
			break;
		case R.id.mymatch_foodll:
			setActivity("2", id);
			break;
		case R.id.mymatch_planll:
			startActivity(new Intent(this, MyMatchPlanType.class).putExtra("id", id));
			break;
		case R.id.mymatch_renewll:
			setActivity("1", id);
			break;
		case R.id.mymatch_allcityll:
			setActivity("5", id);
			break;
		default:
			break;
		}

	}

	private void setPage(String entry) {
		// An empty entry shows the mymatch_view placeholder instead of loading a blank page;
		// otherwise only the WebView is made visible.
		if (entry.equals("")) {
			mymatch_view.setVisibility(View.VISIBLE);
		} else {
			mymatch_webview.setVisibility(View.VISIBLE);
			showWebview(entry);
		}
	}

	private void showWebview(String entry) {
		WebSettings webSettings = mymatch_webview.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setSupportZoom(true);

		// Both clients are set before loadUrl so the first load already reports progress to the
		// bar and keeps its links inside this view.
		mymatch_webview.setWebViewClient(new webViewClient());
		mymatch_webview.setWebChromeClient(new MyWebChromeClient());
		mymatch_webview.loadUrl(entry);
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link the page navigates to is loaded in this same WebView, and returning true
			// tells WebView the app has handled the navigation itself.
			view.loadUrl(url);
			return true;
		}
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		// 载入进度改变而触发
		public void onProgressChanged(WebView view, int progress) {
			// At 100 the bar is hidden; any lower value shows it again, so each new page load in
			// the WebView brings the bar back.
			if (progress == 100) {
				pb.setVisibility(View.GONE);
			} else {
				pb.setVisibility(View.VISIBLE);
				pb.setProgress(progress);
			}

			super.onProgressChanged(view, progress);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			mUploadCallbackAboveL = filePathCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
			// Returning true tells WebView the app will call filePathCallback itself, which
			// onActivityResult does once the chooser returns.
			return true;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			MatchDetails.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
		}
	}
}
