/*
 * Lists service posts fetched from a remote service, either by the text in the search box or by
 * three dropdown filters: a two-level match place, a service kind and a helper kind. When the
 * layout first appears, a loading popup runs while handlerChoose loads the place tree that fills
 * the place dropdown. A text search goes from searchMatch to searchHandler, while a filter pick
 * goes from onItemClick through getData to handler. Paging goes from onLoadMore to
 * onloadmoreHandler. searchFlag (0 text, 1 filters) picks which request is sent and which offset,
 * first or conditionFirst, advances; info holds the shown list that later pages are appended to.
 */
package com.peldanor.runderful.ui.match;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.BangbangInfoAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.BangbangInfo;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.EventChoose;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.ui.pop.MatchPlacePop;
import com.peldanor.runderful.ui.pop.MatchPop;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按赛事、服务类型和帮帮类型搜索服务信息
 */
public class MatchSearchActivity extends UsualActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener  {
	
	private ImageView returnImageView;
	private EditText searchEditText;
	private XListView listView;
	private ProgressBar progressBar;
	private LinearLayout matchLinearLayout;
	private MatchPlacePop matchPlacePop;
	private TextView match_txt;
	private ImageView match_img;
	private EventChoose eventChoose;
	private LoadingPop loadingPop;
	/**
	 * placestr holds the top-level names from eventChoose.Info and placeinfo the second-level
	 * names of the top-level entry last picked; both stay null until handlerChoose gets a
	 * successful reply.
	 */
	private String[] placestr = null;
	private String[] placeinfo = null;
	private int selectrightno = -1;
	private MatchPop serverKindPop;
	/**
	 * Reply to the latest first-page request; onloadmoreHandler appends later pages to its
	 * runerServiceInfo list and then notifies the adapter built from that list.
	 */
	private BangbangInfo info;
	private TextView serverKindTextView;
	private ImageView serverKindImageView;
	/**
	 * Sent as "type" with filter requests: 1 when row 0 of either place list was picked, 2 for any
	 * other row.
	 */
	private int type;
	/**
	 * Index of the top-level place last picked; right-list clicks look up eventChoose.Info at this
	 * index.
	 */
	private int parentposition = 0;
	/**
	 * All three popups deliver row clicks to the same onItemClick, so this records which dropdown
	 * was opened last.
	 */
	private int chosenFlag = 0;
	final int matchPlaceFlag = 1;
	final int serverKindFlag = 2;
	final int bangbangKindFlag = 3;
	private LinearLayout serverKindLinearLayout; 
	private int serviceType = 0; // 服务类型　　0：不限；1：提供服务；2：寻找服务
	private LinearLayout bangbang_kindll;
	private TextView bangbangKindTextView;
	private ImageView bangbangkindImageView;
	private MatchPop bangbangKindPop;
	private int runerServiceTypeId = 0; // 服务类型id：0 全部；1 全程陪跑；2 代领物品；3 约人参赛；4 比赛拍照；5 沙发客；6 跑友导游；7 其他
	/**
	 * Id of the chosen second-level place, sent as addressId; stays 0 until one is picked.
	 */
	private int rightId = 0;
	/**
	 * Start offset for text-search paging, advanced by each extra page; e.g. at 10, onLoadMore
	 * asks for 10..19, and a 9-row reply moves it to 19.
	 */
	private int first = 10;
	/**
	 * Start offset for filter paging; handler sets it to the first page's row count and each extra
	 * filter page adds its own row count.
	 */
	private int conditionFirst = 0;
	private BangbangInfoAdapter stringSearchAdapter;
	private BangbangInfoAdapter conditionSerachAdapter;
	/**
	 * Modes for onLoad: NO_MORE ends paging in the footer, LOAD_MORE only stops the indicators.
	 */
	protected final int NO_MORE = 0;
	protected final int LOAD_MORE = 1;
	private int searchFlag = 0;
	/**
	 * Helper-kind labels whose index is the runerServiceTypeId sent to the server; itemIcons
	 * follows the same order.
	 */
	String[] datasetTV = new String[] { "全部", "全程陪跑", "代领物品", "约人参赛", "比赛拍照",
			"沙发客", "跑友导游", "其他" };
	/**
	 * Same labels in traditional characters, swapped in by onClick when LANG is not "zh-cn".
	 */
	String[] datasetTV2 = new String[] { "全部", "全程陪跑", "代領物品", "約人參賽", "比賽拍照",
			"沙發客", "跑友導遊", "其他" };
	final int itemIcons[] = new int[] { R.drawable.bang_all_normal,
			R.drawable.bang_nonstriker_normal, R.drawable.bang_subject_normal,
			R.drawable.ask_match_normal, R.drawable.bang_photo_normal,
			R.drawable.bang_sofa_noraml, R.drawable.bang_guide_normal,
			R.drawable.bang_others_normal };
	/**
	 * Service-kind labels from resources, whose index is the serviceType sent to the server.
	 */
	String[] serverKindsString;

	public MatchSearchActivity() {
		super();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangbang_search_match);
		// initView must run first, because initEvent attaches listeners to the views and popups it
		// creates.
		initView();
		initEvent();
		// Built here rather than at the field because resources are only read once the activity is
		// created.
		serverKindsString = new String[]{getResources().getString(R.string.no_limit),getResources().getString(R.string.offer_service),getResources().getString(R.string.find_servive)};
		// Handles the first text-search page: what 100 carries the reply JSON and 101 a failure,
		// which only shows a toast. On success a new adapter replaces whatever list was shown.
		searchHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 100:
						progressBar.setVisibility(View.GONE);
						info = JsonUtils.object(msg.obj.toString(),
								BangbangInfo.class);
						stringSearchAdapter = new BangbangInfoAdapter(MatchSearchActivity.this,info.runerServiceInfo);
						listView.setAdapter(stringSearchAdapter);
						listView.setVisibility(View.VISIBLE);
						// The footer hint switches to the empty-data text when the list is null or
						// has no rows.
						if (info.runerServiceInfo!=null&&info.runerServiceInfo.size() != 0) {
							listView.setHint(getResources().getString(R.string.xlistview_footer_hint_normal));
						} else {
							listView.setHint(getResources().getString(R.string.empty_data));
						}
						break;
					case 101:
						progressBar.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						Toast.makeText(MatchSearchActivity.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		};
	}
	
	/**
	 * 聲明事件
	 */
	private void initEvent() {
		returnImageView.setOnClickListener(this);
		findViewById(R.id.move_back_ll).setOnClickListener(this);
		matchLinearLayout.setOnClickListener(this);
		// All three popups report row clicks to this activity, which tells them apart through
		// chosenFlag.
		matchPlacePop.setOnItemClickListener(this);
		serverKindPop.setOnItemClickListener(this);
		serverKindLinearLayout.setOnClickListener(this);
		matchLinearLayout.setOnClickListener(this);
		bangbang_kindll.setOnClickListener(this);
		bangbangKindPop.setOnItemClickListener(this);
	}
	
	private void initView() {
		
		loadingPop = new LoadingPop(this);
		match_img = (ImageView) findViewById(R.id.match_img);
		searchEditText=(EditText)findViewById(R.id.search_match_ed_search);
		returnImageView=(ImageView)findViewById(R.id.move_back);
		listView=(XListView) findViewById(R.id.search_match_lv);
		progressBar = (ProgressBar) findViewById(R.id.search_match_loading);
		match_txt = (TextView) findViewById(R.id.match_txt);
		matchLinearLayout = (LinearLayout) findViewById(R.id.match_ll);
		serverKindPop = new MatchPop(this);
		serverKindLinearLayout = (LinearLayout) findViewById(R.id.match_kindll);
		serverKindTextView = (TextView) findViewById(R.id.match_kindtxt);
		serverKindImageView = (ImageView) findViewById(R.id.match_kindimg);
		bangbang_kindll = (LinearLayout) findViewById(R.id.bangbang_kindll);
		bangbangKindTextView = (TextView) findViewById(R.id.bangbangkind_txt);
		bangbangkindImageView = (ImageView) findViewById(R.id.bangbangkind_img);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		
		// Starts the loading popup on the first layout pass and then removes itself, so it runs
		// only once; handlerChoose stops the popup when the dropdown data request answers.
		matchLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				loadingPop.start();
				matchLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		matchPlacePop = new MatchPlacePop(this);
		bangbangKindPop = new MatchPop(this);
		String url = "http://app.service.example:9999/marathon/run/log/loadmatchInfo?lang="+SysConstants.LANG;
		// Asks for the place tree used by the match dropdown; the reply goes to handlerChoose.
		VolleyJson.getJson(url, handlerChoose, this);
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	protected void initControl() {
	}
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// Loads the first text-search page using whatever text the box holds.
		searchMatch();
	}
	/**
	 * Requests rows 0..first for the typed match name with both kind filters fixed at 0. The list
	 * is hidden behind the progress bar until searchHandler answers.
	 */
	private void searchMatch() {
		String searchKey=searchEditText.getText().toString();
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("matchName", searchKey);
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(context));
		params.put("serviceType", "0");
		params.put("runerServiceTypeId", "0");
		params.put("first", "0");
		params.put("last", first + "");
		String url = "http://app.service.example:9999/marathon/service/show/serviceInfo";
		VolleyJson.postJson(url, searchHandler, params,context);
		// searchFlag 0 makes onLoadMore page the text search. Clearing info makes
		// onloadmoreHandler skip appending until a new first page arrives.
		searchFlag = 0;
		info = null;
	}
	
	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.move_back_ll:
		case R.id.move_back:
			finish();
			break;
		case R.id.match_ll:
			chosenFlag = matchPlaceFlag;
			// The place dropdown opens only after handlerChoose has loaded eventChoose; it shows
			// the second-level list built last.
			if (eventChoose != null) {
				matchPlacePop.addItems(placestr, placeinfo);
				matchPlacePop.showAsDropDown(v);
			}
			break;
		case R.id.bangbang_kindll:
			if (!SysConstants.LANG.equals("zh-cn")) {
				// Replaces the field itself, so onItemClick reads labels from the same array the
				// popup shows.
				datasetTV = datasetTV2;
			}
			chosenFlag = bangbangKindFlag;
			bangbangKindPop.addItems(datasetTV);
			bangbangKindPop.addItemIcon(itemIcons);
			bangbangKindPop.showAsDropDown(v);
			break;
		case R.id.match_kindll:
			chosenFlag = serverKindFlag;
			serverKindPop.addItems(serverKindsString);
			serverKindPop.showAsDropDown(v);
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A left-list click only highlights the row and rebuilds the right list, without
		// searching. A right-list click, or a pick from either kind dropdown, stores the value and
		// runs getData.
		if (chosenFlag == matchPlaceFlag) {
			if (parent.getId() == R.id.listViewpop) {
				matchPlacePop.popAdapter.selectIndex = position;
				matchPlacePop.popAdapter.notifyDataSetChanged();
				match_txt.setText(placestr[position]);
				match_txt.setTextColor(getResources().getColor(
						R.color.loginbtn_back));
				match_img.setBackgroundResource(R.drawable.match_pulldown_green);
				// Rebuilds the right list for the chosen top-level entry and records it in
				// parentposition.
				setlistViewpopright(position);
				if (position == 0) {
					type = 1;
				} else {
					type = 2;
				}
			} else if (parent.getId() == R.id.listViewpopright) {
				// Clearing info before getData keeps a load-more reply that arrives in between
				// from appending to the old list.
				info = null;
				searchFlag = 1;
				matchPlacePop.dismiss();
				match_txt.setTextColor(getResources().getColor(
						R.color.loginbtn_back));
				match_img.setBackgroundResource(R.drawable.match_pulldown_green);
				//如果选择的是“全部”且 不是第一位
				if(eventChoose.Info.get(parentposition).level.get(position).name.equals("全部")&&parentposition!=0){
					match_txt.setText(eventChoose.Info.get(parentposition).name);
				}else{
					match_txt.setText(eventChoose.Info.get(parentposition).level
							.get(position).name);
				}
				// The level id arrives as a string; a non-numeric value makes parseInt throw
				// NumberFormatException.
				rightId = Integer.parseInt(eventChoose.Info.get(parentposition).level
						.get(position).id);
				if (position == 0) {
					type = 1;
				} else {
					type = 2;
				}
				getData();
			}
		} else if (chosenFlag == serverKindFlag) {
			if (parent.getId() == R.id.listViewpop) {
				serverKindPop.dismiss();
				serverKindTextView.setTextColor(getResources().getColor(
						R.color.loginbtn_back));
				serverKindImageView
						.setBackgroundResource(R.drawable.match_pulldown_green);
				serverKindTextView.setText(serverKindsString[position]);
				// The row index is used directly as serviceType, so it relies on serverKindsString
				// keeping that order.
				serviceType = position;
				getData();
			}
		} else if (chosenFlag == bangbangKindFlag) {
			if (parent.getId() == R.id.listViewpop) {
				bangbangKindPop.dismiss();
				bangbangkindImageView
						.setBackgroundResource(R.drawable.match_pulldown_green);
				bangbangKindTextView.setTextColor(getResources().getColor(
						R.color.loginbtn_back));
				bangbangKindTextView.setText(datasetTV[position]);
				// The row index is used directly as runerServiceTypeId, which matches the
				// datasetTV order.
				runerServiceTypeId = position;
				getData();
			}
		}
	}
	/** 初始化二级选择框
	 * @param position
	 */
	private void setlistViewpopright(int position) {
		// Records the entry so later right-list clicks read its levels from eventChoose.
		parentposition = position;
		placeinfo = null;
		placeinfo = new String[eventChoose.Info.get(position).level.size()];
		for (int j = 0; j < placeinfo.length; j++) {
			placeinfo[j] = eventChoose.Info.get(position).level.get(j).name;
		}
		matchPlacePop.addItemsChange(placeinfo);
	}
	
	/**
	 * Starts a fresh filter search for rows 0..10 with every current filter value. For example,
	 * serviceType 1, helper kind 4, place id 7 and type 2 are all sent, and handler then replaces
	 * the list.
	 */
	private void getData() {
		searchFlag = 1;
		conditionFirst = 0;
		info = null;
		Map<String, String> parm = new HashMap<String, String>();
		parm.put("lang", SysConstants.LANG);
		parm.put("token", PreferenceUtils.getToken(context));
		parm.put("serviceType", serviceType + "");
		parm.put("runerServiceTypeId", runerServiceTypeId + "");
		parm.put("first", conditionFirst + "");
		parm.put("last", (conditionFirst + 10) + "");
		parm.put("addressId", rightId + "");
		parm.put("type", type + "");
		String url = "http://app.service.example:9999/marathon/service/show/serviceInfoByWhere";
		VolleyJson.postJson(url, handler, parm,context);
	}
	
	/**
	 * 加载下拉框数据
	 */
	private Handler handlerChoose = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Stops the popup on any reply, so it also closes when the request fails.
			loadingPop.stop();
				switch (msg.what) {
				case 100:
					String obj = (String) msg.obj;
					CommonResult cr = null;
					try {
						cr = JsonUtils.getResult(obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only a parsed reply with retCode 0 fills the dropdown data; otherwise
					// eventChoose stays null and the match dropdown will not open.
					if (cr != null && cr.getRetCode() == 0) {
						eventChoose = JsonUtils.object(obj,
								EventChoose.class);
						placestr = new String[eventChoose.Info.size()];
						for (int i = 0; i < placestr.length; i++) {
							placestr[i] = eventChoose.Info.get(i).name;
						}
						// Preloads the level names of entry 0 as the first right list; this
						// expects Info to have at least one entry.
						placeinfo = new String[eventChoose.Info.get(0).level.size()];
						for (int i = 0; i < placeinfo.length; i++) {
							placeinfo[i] = eventChoose.Info.get(0).level.get(i).name;
						}
					}
					break;
				default:
					break;
				}
		};
	};
	
	/**
	 * 搜索框
	 */
	private Handler searchHandler;
	/**
	 * Appends an extra page to the list from the active search mode and then settles the footer
	 * state.
	 */
	private Handler onloadmoreHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				// With no first page in place, only the indicators are stopped.
				if (info == null) {
					onLoad(LOAD_MORE);
					break;
				}
				if (searchFlag == 0) {
					conditionFirst = 0;
					BangbangInfo tempinfo = JsonUtils.object(msg.obj.toString(),
							BangbangInfo.class);
					if (tempinfo.runerServiceInfo == null
							|| tempinfo.runerServiceInfo.size() == 0) {
						Toast.makeText(MatchSearchActivity.this, getResources().getString(R.string.no_more_messages),
								Toast.LENGTH_SHORT).show();
					} else {
						// Advances the text offset by the rows received; e.g. 10 plus 9 rows gives
						// 19.
						first = first + tempinfo.runerServiceInfo.size();
						info.runerServiceInfo.addAll(tempinfo.runerServiceInfo);
						stringSearchAdapter.notifyDataSetChanged();
					}
					// A page asks for first..first+9, so fewer than 9 rows is read as the end, and
					// onLoad(NO_MORE) runs.
					if (tempinfo.runerServiceInfo == null || tempinfo.runerServiceInfo.size() < 9) {
						onLoad(NO_MORE);
					} else {
						onLoad(LOAD_MORE);
					}
				} else {
					// Filter path: first is reset to 0 and conditionFirst advances by the rows
					// received.
					first = 0;
					BangbangInfo tempinfo = JsonUtils.object(msg.obj.toString(),
							BangbangInfo.class);
					if (tempinfo.runerServiceInfo == null
							|| tempinfo.runerServiceInfo.size() == 0) {
						Toast.makeText(MatchSearchActivity.this, getResources().getString(R.string.no_more_messages),
								Toast.LENGTH_SHORT).show();
					} else {
						conditionFirst = conditionFirst + tempinfo.runerServiceInfo.size();
						info.runerServiceInfo.addAll(tempinfo.runerServiceInfo);
						conditionSerachAdapter.notifyDataSetChanged();
					}
					if (tempinfo.runerServiceInfo == null || tempinfo.runerServiceInfo.size() < 9) {
						onLoad(NO_MORE);
					} else {
						onLoad(LOAD_MORE);
					}
				}
				break;
			case 101:
				Toast.makeText(MatchSearchActivity.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
				onLoad(LOAD_MORE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles the first filter page. On retCode 0 it installs a new adapter and sets
	 * conditionFirst to the row count, so 10 rows make the next page ask for 10..19.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				String obj = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr != null && cr.getRetCode() == 0) {
					info = JsonUtils.object(msg.obj.toString(),
							BangbangInfo.class);
					conditionSerachAdapter = new BangbangInfoAdapter(MatchSearchActivity.this,info.runerServiceInfo);
					listView.setAdapter(conditionSerachAdapter);
					conditionFirst = info.runerServiceInfo.size();
					listView.setPullLoadEnable(true);
					listView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onRefresh() {
		// Pull-to-refresh sends no request; it only calls onLoad(NO_MORE).
		onLoad(NO_MORE);
	}
	@Override
	public void onLoadMore() {
		// Text mode repeats the name search from offset first; filter mode repeats getData's
		// parameters from conditionFirst. Both ask for a window of 9 past the offset.
		if (searchFlag == 0) {
			String searchKey=searchEditText.getText().toString();
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("matchName", searchKey);
			params.put("lang", SysConstants.LANG);
			params.put("token", PreferenceUtils.getToken(context));
			params.put("serviceType", "0");
			params.put("runerServiceTypeId", "0");
			params.put("first", first + "");
			params.put("last", (first + 9) + "");
			String url = "http://app.service.example:9999/marathon/service/show/serviceInfo";
			VolleyJson.postJson(url, onloadmoreHandler, params,context);
		} else {
			Map<String, String> parm = new HashMap<String, String>();
			parm.put("lang", SysConstants.LANG);
			parm.put("token", PreferenceUtils.getToken(context));
			parm.put("serviceType", serviceType + "");
			parm.put("runerServiceTypeId", runerServiceTypeId + "");
			parm.put("first", conditionFirst + "");
			parm.put("last", (conditionFirst + 9) + "");
			parm.put("addressId", rightId + "");
			parm.put("type", type + "");
			String url = "http://app.service.example:9999/marathon/service/show/serviceInfoByWhere";
			VolleyJson.postJson(url, onloadmoreHandler, parm,context);
		}
	}
	private void onLoad(int i) {
		// LOAD_MORE stops both indicators so the next pull can load again; any other value stops
		// the refresh and calls noMore.
		if (i == LOAD_MORE) {
			listView.stopRefresh();
			listView.stopLoadMore();
		} else {
			listView.stopRefresh();
			listView.noMore();
		}
	}
}
