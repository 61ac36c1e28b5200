/*
 * Lists nearby people page by page and offers a search button that opens FindPersonCondition. It
 * reuses the conditional-result layout. initData and onRefresh post page 1 to handler, which
 * replaces adviceInfo; onLoadMore posts pageCount + 1 to handlermore, which appends. Unlike the
 * conditional screen, pageCount advances only in handlermore after a successful page, so a failed
 * load-more needs no rollback.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.FindPersonNearbyOKAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.FindNearByPerson;
import com.peldanor.runderful.pojo.NearByPerson;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindPersonNearbyOK extends UsualActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private TextView commontitle;
	private LinearLayout returnll;
	private LinearLayout match_serchbtn;
	private XListView listview;
	/**
	 * Highest page loaded successfully so far; onRefresh resets it to 1.
	 */
	private	int	pageCount = 1;
	private TextView match_sameperson;
    private ImageView  common_rightimg;
	private FindNearByPerson findNearByPerson;
	/**
	 * Shared with the adapter; handler clears and refills it, and handlermore appends to it.
	 */
	List<NearByPerson> adviceInfo = new ArrayList<NearByPerson>();
	FindPersonNearbyOKAdapter findPersonNearbyOKAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpersonconditionok);
	}

	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		// The header search button is shown on this screen, and onClick sends it to
		// FindPersonCondition.
		match_serchbtn.setVisibility(LinearLayout.VISIBLE);
		commontitle = (TextView) findViewById(R.id.commontitle);
		match_sameperson = (TextView) findViewById(R.id.match_sameperson);
		listview = (XListView) findViewById(R.id.findPersonConditionok_listview);
		// 初始化界面信息
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		common_rightimg = (ImageView) findViewById(R.id.common_rightimg);
		// The right header image stays hidden even though initData later assigns it a drawable.
		common_rightimg.setVisibility(ImageView.GONE);
		returnll.setOnClickListener(this);
		listview.setOnItemClickListener(this);
        match_serchbtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		commontitle.setText(getResources()
				.getString(R.string.moments_findnearbytxt));
        common_rightimg.setImageResource(R.drawable.samematch_search);

		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(FindPersonNearbyOK.this));
		param.put("pageNo", "1");
		
		// No filter values are sent for this list, only the language, the token and the page
		// number.
		VolleyJson.postJson("http://api.example:9999/marathon/im/fujin", handler, param, this);
		
		Log.e("0913", "http://api.example:9999/marathon/im/fujin" + " : " +SysConstants.LANG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
        case R.id.match_serchbtn:
            startActivity(new Intent(FindPersonNearbyOK.this, FindPersonCondition.class));
            break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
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

				// A non-zero retCode or an unparseable body is dropped without a toast, and the
				// list keeps its current content.
				if (cr != null && cr.getRetCode() == 0) {
					
					findNearByPerson = JsonUtils.object(result, FindNearByPerson.class);
					// This is a replace, not an append: a first page discards anything loaded
					// before it.
					adviceInfo.clear();
					if (findNearByPerson.fujin != null) {
						adviceInfo.addAll(findNearByPerson.fujin);
					}

					// The empty-result text is shown only for an empty list; a missing fujin field
					// leaves its visibility unchanged.
					if(findNearByPerson.fujin != null)
					{
						if(findNearByPerson.fujin.size()==0)
						{
							match_sameperson.setVisibility(View.VISIBLE);
						}
						else
						{
							match_sameperson.setVisibility(View.GONE);
						}
					}
					
					findPersonNearbyOKAdapter = new FindPersonNearbyOKAdapter(
							FindPersonNearbyOK.this, adviceInfo);
					listview.setAdapter(findPersonNearbyOKAdapter);
				}
				break;
			// A 101 message is reported with the error_params string resource.
			case 101:
				Toast.makeText(FindPersonNearbyOK.this, getResources().getString(R.string.error_params),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Ends the refresh state after every message, success or not.
			listview.stopRefresh();
		}
	};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and position n reads adviceInfo index n-1. Null ids and "admin"
        // open nothing.
        if(position>0&&adviceInfo.get(position-1).id!=null&&!"admin".equals(adviceInfo.get(position-1).id)){
            startActivity(new Intent(FindPersonNearbyOK.this, ImPersonalData.class)
                    .putExtra("name", adviceInfo.get(position-1).id));
        }
    }

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the next load-more request page 2.
		pageCount =1;
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(FindPersonNearbyOK.this));
		param.put("pageNo", "1");
		
		VolleyJson.postJson("http://api.example:9999/marathon/im/fujin", handler, param, this);
	}

	@Override
	public void onLoadMore() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(FindPersonNearbyOK.this));
		// pageCount is not changed here. With pageCount at 1, page 2 is requested, and pageCount
		// becomes 2 only when handlermore accepts that page.
		param.put("pageNo", String.valueOf(pageCount + 1));
		
		VolleyJson.postJson("http://api.example:9999/marathon/im/fujin", handlermore,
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
					findNearByPerson = JsonUtils.object(result, FindNearByPerson.class);
					if (findNearByPerson.fujin != null) {
						adviceInfo.addAll(findNearByPerson.fujin);
					}
					// Advances only after a successful page, so a failed request leads to the same
					// page number being asked for again.
					pageCount++;
					// Covers a load-more result that arrives before any first-page adapter exists.
					if (findPersonNearbyOKAdapter == null) {
						findPersonNearbyOKAdapter = new FindPersonNearbyOKAdapter(
								FindPersonNearbyOK.this, adviceInfo);
						listview.setAdapter(findPersonNearbyOKAdapter);
					} else {
						findPersonNearbyOKAdapter.notifyDataSetChanged();
					}
				}

	            listview.stopLoadMore();
			}
			// Runs after every message, including ones with no case here, and ends the load-more
			// state.
			listview.stopLoadMore();
		}
	};
}
