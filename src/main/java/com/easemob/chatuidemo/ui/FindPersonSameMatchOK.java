/*
 * Lists people who share a match, in one of two modes chosen by the "id" intent extra. With no id,
 * pages of general same-match info are fetched starting from page 1. With an id, results for that
 * match are fetched starting from page 0. getData sends the request for the current mPageCount to
 * whichever handler the caller passes: handler replaces adviceInfo and rebuilds the adapter, while
 * handlermore appends and rolls the page back on failure. Rows open a personal-data screen keyed
 * by userId in the first mode and by id in the second.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.FindPersonSameMatchAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.FindSameCity;
import com.peldanor.runderful.pojo.SameCity;
import com.peldanor.runderful.ui.match.EventForecast;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: FindPersonSameMatchOK
 * @Description:同赛系 --> 好友相同赛事
 */
public class FindPersonSameMatchOK extends UsualActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener {
	/**
	 * 标题
	 */
	private TextView commontitle;
	/**
	 * 返回键
	 */
	private LinearLayout returnll;
	/**
	 * 搜索
	 */
	private LinearLayout match_serchbtn;

	private ImageView common_rightimg;
	/**
	 * 相同赛事提示
	 */
	private TextView match_sameperson;
	/**
	 * 列表
	 */
	private XListView listview;
	/**
	 * Current page; its base depends on the mode, 1 without a match id and 0 with one.
	 */
	private int mPageCount;
	
	private FindSameCity findSameCity;
	List<SameCity> adviceInfo = new ArrayList<SameCity>();
	FindPersonSameMatchAdapter findPersonSameMatchAdapter = null;
	private Button btn;
	private LinearLayout ll_no_data;
	/**
	 * Match id from the "id" extra; null or empty selects the general endpoint everywhere it is
	 * checked.
	 */
	private String mMatchId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpersonsamematchok);

	}
	
	@Override
	protected void initControl() {
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		btn = (Button) findViewById(R.id.btn);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		commontitle = (TextView) findViewById(R.id.commontitle);
		match_sameperson = (TextView) findViewById(R.id.match_sameperson);
		listview = (XListView) findViewById(R.id.findPersonConditionok_listview);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		common_rightimg = (ImageView) findViewById(R.id.common_rightimg);

		returnll.setOnClickListener(this);
		match_serchbtn.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		btn.setOnClickListener(this);
		
	}
	
	@Override
	protected void initData() {
		commontitle.setText(getResources().getString(R.string.moments_findmatchtxt));
		common_rightimg.setImageResource(R.drawable.samematch_search);
		mMatchId = getIntent().getStringExtra("id");
		// TextUtils.isEmpty is true for both null and "", so a missing extra gives 1 and an extra
		// such as "42" gives 0.
		mPageCount = TextUtils.isEmpty(mMatchId) ? 1 : 0;
		getData(handler);
	}
	
	/**
	 * Reads mPageCount as it stands, so callers must set or bump it before calling; the handler
	 * passed in decides whether the response replaces or extends the list.
	 */
	private void getData(Handler tempHandler){
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(this));
		param.put("pageNo", "" + mPageCount);
		if (TextUtils.isEmpty(mMatchId)) {
			VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/im/findSameMatchInfo", tempHandler, param,this);
		} else {
			// matchId is added only in by-id mode; the general request carries just lang, token
			// and pageNo.
			param.put("matchId", mMatchId);
			VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/im/findSameMatchInfoById", tempHandler, param,this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.btn:
            startActivity(new Intent(FindPersonSameMatchOK.this,EventForecast.class));
            // Finishing after the launch removes this screen from the back stack.
            finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 is the header row, so id2 stays null there; otherwise it reads
		// adviceInfo[position - 1], taking userId in general mode and id in by-id mode.
		String id2 = 0 < position ? (TextUtils.isEmpty(mMatchId) ? adviceInfo.get(position-1).userId : adviceInfo.get(position-1).id) : null;
		if (0 < position && null != id2 && !"admin".equals(id2)) {
			 // Repeats the id2 expression, so the extra passed is the same value that was just
			 // checked against null and "admin".
			 startActivity(new Intent(FindPersonSameMatchOK.this,ImPersonalData.class).putExtra("name",TextUtils.isEmpty(mMatchId) ? adviceInfo.get(position-1).userId : adviceInfo.get(position-1).id));
		}
	}
	@Override
	public void onRefresh() {
		// 刷新
		mPageCount = TextUtils.isEmpty(mMatchId) ? 1 : 0;
		getData(handler);
	}

	@Override
	public void onLoadMore() {
		// Incremented before sending; in by-id mode, right after a refresh, this goes from 0 to 1
		// and requests page 1.
		mPageCount++;
		getData(handlermore);
	}

	/**
	 * 启动后台数据的请求Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String str = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr != null && cr.getRetCode() == 0) {
					findSameCity = JsonUtils.object(str, FindSameCity.class);
					// Clearing first makes a refresh replace the rows rather than append to them.
					adviceInfo.clear();
					if (findSameCity.groupInfo != null) {
						adviceInfo.addAll(findSameCity.groupInfo);
					}
					// ll_no_data shows only for an empty non-null list; a null list leaves it
					// unchanged.
					if(findSameCity.groupInfo!=null){
						if(findSameCity.groupInfo.size()==0){
							ll_no_data.setVisibility(View.VISIBLE);
						}else{
							ll_no_data.setVisibility(View.GONE);
						}
					}
					findPersonSameMatchAdapter = new FindPersonSameMatchAdapter(
							FindPersonSameMatchOK.this, adviceInfo);
					listview.setAdapter(findPersonSameMatchAdapter);
				}
				break;
			case 101:
				Toast.makeText(FindPersonSameMatchOK.this,
						getResources().getString(R.string.error_params),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Runs for every message code, so the refresh indicator stops on both success and
			// error.
			listview.stopRefresh();
		}

	};
	/**
	 * 加载更多的请求Handler
	 */
	public Handler handlermore = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String str = (String) msg.obj;
				// 是否成功
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr != null && cr.getRetCode() == 0) {

					findSameCity = JsonUtils.object(str, FindSameCity.class);
					if (findSameCity.groupInfo != null) {
						adviceInfo.addAll(findSameCity.groupInfo);
					}
					if (findPersonSameMatchAdapter != null) {
						findPersonSameMatchAdapter.notifyDataSetChanged();
					}
				} else {
					// Undoes the increment from onLoadMore so a failed page is requested again on
					// the next pull.
					mPageCount--;
				}
				listview.stopLoadMore();
				break;
			case 101:
				mPageCount--;
				Toast.makeText(FindPersonSameMatchOK.this,
						getResources().getString(R.string.error_params),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs for every message code, including the network error branch, which otherwise
			// would not stop the footer.
			listview.stopLoadMore();
		};
	};
	
}
