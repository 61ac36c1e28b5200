/*
 * Shows a paged, pull-to-refresh list of people in the same city and opens a person's profile when
 * a row is tapped. onCreate only sets the layout; the initControl and initData overrides bind
 * views and send the first page request. Page 1 requests (first load and refresh) answer on
 * handler, which replaces adviceInfo and builds a new adapter. Load-more requests answer on
 * handlermore, which appends to the same list and notifies the existing adapter. pageCount is
 * shared between the two paths and is rolled back when a load-more fails.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.FindPersonSameCityAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.FindSameCity;
import com.peldanor.runderful.pojo.SameCity;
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
 * @ClassName: FindPersonSameCityOK
 * @Description:附近的人（同城）
 */
public class FindPersonSameCityOK extends UsualActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener {
	/** 标题 */
	private TextView commontitle;
	/** 返回键 */
	private LinearLayout returnll;
	/** 搜索 */
	private LinearLayout match_serchbtn;
	private ImageView common_rightimg;
	/** 空列表提示 */
	private TextView match_sameperson;
	/** 列表 */
	private XListView listview;
	/**
	 * Number of the last page requested: reset to 1 by a refresh, bumped before each load-more
	 * request and decremented again if that request fails.
	 */
	private int pageCount = 1;
	
	private FindSameCity findSameCity;
	/**
	 * Backing list shared by both handlers and the adapter; onItemClick reads it with a one-row
	 * offset.
	 */
	List<SameCity> adviceInfo = new ArrayList<SameCity>();
	FindPersonSameCityAdapter findPersonSameCityAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpersonconditionok);

	}
	
	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		match_serchbtn.setVisibility(View.VISIBLE);
		commontitle = (TextView) findViewById(R.id.commontitle);
		match_sameperson = (TextView) findViewById(R.id.match_sameperson);
		listview = (XListView) findViewById(R.id.findPersonConditionok_listview);
		listview.setXListViewListener(this);
		// Enabling both gestures makes the list call onRefresh on pull-down and onLoadMore on
		// pull-up.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		common_rightimg = (ImageView) findViewById(R.id.common_rightimg);
		common_rightimg.setVisibility(View.GONE);

		returnll.setOnClickListener(this);
		match_serchbtn.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		
	}
	
	@Override
	protected void initData() {
		// The title is set from a literal string here rather than from a string resource.
		commontitle.setText("\u540c\u57ce");
		common_rightimg.setImageResource(R.drawable.samematch_search);
		
		// Uses the same parameters as onRefresh, with pageNo "1" matching the initial pageCount.
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(this));
		param.put("pageNo", "1");
		VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/im/findSameCity", handler, param,
				FindPersonSameCityOK.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.match_serchbtn:
            startActivity(new Intent(FindPersonSameCityOK.this,FindPersonCondition.class));
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 is the list's header row, so a data row maps to adviceInfo[position - 1];
		// e.g. position 3 opens adviceInfo[2]. Rows with a null id or the id "admin" are ignored.
		if (0<position && null!=adviceInfo.get(position-1).id && !"admin".equals(adviceInfo.get(position-1).id)) {
			 startActivity(new Intent(FindPersonSameCityOK.this,ImPersonalData.class).putExtra("name",adviceInfo.get(position-1).id));
		}
	}
	@Override
	public void onRefresh() {
		// 刷新
		pageCount = 1;
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(this));
		param.put("pageNo", "1");
		VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/im/findSameCity", handler, param,this);
	}

	@Override
	public void onLoadMore() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(this));
		// Pre-increment: right after a refresh pageCount is 1, so this sends "2" and leaves
		// pageCount at 2.
		param.put("pageNo", String.valueOf(++pageCount));
		VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/im/findSameCity", handlermore, param,this);
	}

	/** 启动后台数据的请求Handler */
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
					// Clearing before adding makes a refresh replace the list instead of appending
					// to it.
					adviceInfo.clear();
					if (findSameCity.groupInfo != null) adviceInfo.addAll(findSameCity.groupInfo);
					// The empty hint is toggled only when groupInfo is non-null; a null list
					// leaves the hint as it was.
					if(findSameCity.groupInfo!=null){
						if(findSameCity.groupInfo.size()==0){
							match_sameperson.setVisibility(View.VISIBLE);
						}else{
							match_sameperson.setVisibility(View.GONE);
						}
					}
					// A fresh adapter over the same adviceInfo is set on every successful
					// first-page response.
					findPersonSameCityAdapter
					= new FindPersonSameCityAdapter(
							FindPersonSameCityOK.this,
							adviceInfo);
	                listview.setAdapter(findPersonSameCityAdapter);
				}
				break;
			case 101:
				Toast.makeText(FindPersonSameCityOK.this,
						getResources().getString(R.string.error_params),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Runs for every message code, so the refresh indicator also stops after an error.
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
					// If no adapter exists yet, the rows are still added to adviceInfo but nothing
					// is redrawn.
					if (findSameCity.groupInfo != null) adviceInfo.addAll(findSameCity.groupInfo);
					if (findPersonSameCityAdapter != null) findPersonSameCityAdapter.notifyDataSetChanged();
				} else {
					// Undoes the pre-increment: if page 3 fails, pageCount drops back to 2, so the
					// next pull asks for page 3 again.
					pageCount--;
				}
				break;
			case 101:
				pageCount--;
				Toast.makeText(FindPersonSameCityOK.this,
						getResources().getString(R.string.error_params),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs for every code, so the load-more footer stops after both success and failure.
			listview.stopLoadMore();
		};
	};
	
}
