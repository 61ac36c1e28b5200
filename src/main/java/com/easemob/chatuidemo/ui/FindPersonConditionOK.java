/*
 * Shows the results of a conditional people search, using the filters that FindPersonCondition
 * passes in the intent. initData stores the extras and posts page 1; handler replaces the list
 * with that page. onLoadMore posts the next page to handlermore, which appends to the list.
 * pageCount is shared by both paths: onRefresh resets it to 1, onLoadMore pre-increments it, and
 * handlermore rolls it back on failure. Tapping a row opens ImPersonalData for that person's id.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.FindPersonConditionAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.ConditionalSearch;
import com.peldanor.runderful.pojo.ConditionalSearchInfo;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindPersonConditionOK extends UsualActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private TextView commontitle;
	private LinearLayout returnll;
	private LinearLayout match_serchbtn;
	private XListView listview;

	  /**
	   * These filter values are copied from the intent extras in initData and resent unchanged
	   * with every page request.
	   */
	  private String flagMatchInfo;
	  private String flagCity;
	  private String sex;
	  private String minAge;
	  private String maxAge;
	  private String minPace;
	  private String maxPace;

	private ConditionalSearch conditionalSearch;
    /**
     * Last page number requested. Page 1 is always loaded by initData or onRefresh.
     */
    private	int	pageCount = 1;
	/**
	 * Backing list shared with the adapter; handler clears and refills it, and handlermore appends
	 * to it.
	 */
	List<ConditionalSearchInfo> adviceInfo = new ArrayList<ConditionalSearchInfo>();
	
	FindPersonConditionAdapter findPersonConditionAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpersonconditionok);
	}

	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		commontitle = (TextView) findViewById(R.id.commontitle);
		listview = (XListView) findViewById(R.id.findPersonConditionok_listview);
		// 初始化界面信息
		listview.setXListViewListener(this);
		// Both pull gestures are enabled and routed to onRefresh and onLoadMore below.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		returnll.setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		commontitle.setText(getResources().getString(
				R.string.find_conditiontitle));
		// The header search button is made INVISIBLE, so it still takes up its layout space.
		match_serchbtn.setVisibility(LinearLayout.INVISIBLE);

		Intent intent = getIntent();
		flagMatchInfo = intent.getStringExtra("match");
		flagCity = intent.getStringExtra("city");
		sex = intent.getStringExtra("sex");
		minAge = intent.getStringExtra("minAge");
		maxAge = intent.getStringExtra("maxAge");
		minPace = intent.getStringExtra("minPace");
		maxPace = intent.getStringExtra("maxPace");
		
		
		// An absent extra is read as null and goes into the map as a null value; the map is passed
		// as-is to VolleyJson.postJson.
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(FindPersonConditionOK.this));
		param.put("flagMatchInfo", flagMatchInfo);
		param.put("flagCity", flagCity);
		param.put("sex", sex);
		param.put("minAge", minAge);
		param.put("maxAge", maxAge);
		param.put("minPace", minPace);
		param.put("maxPace", maxPace);
		param.put("pageNo", "1");
		
		// The response arrives on handler, which treats it as a fresh first page.
		VolleyJson.postJson("http://api.example:9999/marathon/im/conditionalSearch", handler, param, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            // What 100 carries is the response body as a String in msg.obj; 101 shows the same
            // failure toast as a rejected result.
            case 100:
				String result = (String) msg.obj;
				CommonResult cr = null;
				try {
					// A parse exception leaves cr null, which falls through to the failure toast.
					cr = JsonUtils.getResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (cr != null && cr.getRetCode() == 0) {

					conditionalSearch = JsonUtils.object(
							result, ConditionalSearch.class);
					// Clearing before adding makes this a replace, so a refresh discards any pages
					// loaded earlier.
					adviceInfo.clear();
					if (conditionalSearch.groupInfo != null) {
						adviceInfo.addAll(conditionalSearch.groupInfo);
					}

					// The empty-result view is shown only for an empty list. When groupInfo is
					// absent, the view keeps its current visibility.
					if (conditionalSearch.groupInfo != null) {
						if (conditionalSearch.groupInfo.size() == 0) {
							findViewById(R.id.match_sameperson).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.match_sameperson).setVisibility(View.GONE);
						}
					}

					// A new adapter is built for every first-page result instead of notifying the
					// old one.
					findPersonConditionAdapter = new FindPersonConditionAdapter(
							FindPersonConditionOK.this, adviceInfo);
					listview.setAdapter(findPersonConditionAdapter);
				} else {
					Toast.makeText(FindPersonConditionOK.this, "访问网络失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 101:
				Toast.makeText(FindPersonConditionOK.this, "访问网络失败！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs for every message and ends the pull-to-refresh state whether or not the call
			// succeeded.
			listview.stopRefresh();
		}
	};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and position n reads adviceInfo index n-1. Entries with a null id
        // or the id "admin" open nothing.
        if(position>0&& adviceInfo.get(position-1).id!=null&&!"admin".equals(adviceInfo.get(position-1).id)){
            startActivity(new Intent(FindPersonConditionOK.this, ImPersonalData.class)
                    .putExtra("name", adviceInfo.get(position-1).id));
        }
    }

	@Override
	public void onRefresh() {
		// Resetting pageCount here makes the next load-more request page 2.
		pageCount =1;
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(FindPersonConditionOK.this));
		param.put("flagMatchInfo", flagMatchInfo);
		param.put("flagCity", flagCity);
		param.put("sex", sex);
		param.put("minAge", minAge);
		param.put("maxAge", maxAge);
		param.put("minPace", minPace);
		param.put("maxPace", maxPace);
		param.put("pageNo", "1");
		
		VolleyJson.postJson("http://api.example:9999/marathon/im/conditionalSearch", handler, param, this);
	}

	@Override
	public void onLoadMore() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(FindPersonConditionOK.this));
		param.put("flagMatchInfo", flagMatchInfo);
		param.put("flagCity", flagCity);
		param.put("sex", sex);
		param.put("minAge", minAge);
		param.put("maxAge", maxAge);
		param.put("minPace", minPace);
		param.put("maxPace", maxPace);
		// pageCount is incremented before sending, so after page 1 it becomes 2 and page 2 is
		// requested.
		param.put("pageNo", String.valueOf(++pageCount));
		
		VolleyJson.postJson("http://api.example:9999/marathon/im/conditionalSearch", handlermore,
				param, this);
	}

	public Handler handlermore = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 100:
				String result = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr != null && cr.getRetCode() == 0) {
					conditionalSearch = JsonUtils.object(result, ConditionalSearch.class);
					if (conditionalSearch.groupInfo != null) {
						adviceInfo.addAll(conditionalSearch.groupInfo);
					}
					// If a load-more result arrives before any first-page result, the adapter is
					// still null, so one is created over the same list.
					if (findPersonConditionAdapter == null) {
						findPersonConditionAdapter = new FindPersonConditionAdapter(
								FindPersonConditionOK.this, adviceInfo);
						listview.setAdapter(findPersonConditionAdapter);
					} else {
						findPersonConditionAdapter.notifyDataSetChanged();
					}
				} else {
					// Rolling back after a rejected or failed call makes the next pull request the
					// same page again. For example, 2 drops back to 1, so the next request is page
					// 2 again.
					pageCount--;
					Toast.makeText(FindPersonConditionOK.this, "访问网络失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 101:
				pageCount--;
				Toast.makeText(FindPersonConditionOK.this, "访问网络失败！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Ends the load-more state after every message.
			listview.stopLoadMore();
		}
	};
}
