/*
 * Shows a paged, filterable list of running events fetched from a server, with four dropdown
 * pickers for date, place, type and recommendation. Every picker choice is written into one shared
 * MatchSearchRequestBean, and getDataForMatch posts that bean; the shared handler then replaces
 * the list or, while a load-more is pending, appends to it, as chosen by the isRefreshOrMore flag.
 * Place options come from a separate request answered by handlerChoose, and year options from a
 * request started in initView. The static selectType tells the single onItemClick which popup is
 * open. Intent extras can preset filters before onResume makes the first request.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.EventForecastAdapterNew;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.EventChoose;
import com.peldanor.runderful.pojo.MatchSearchBean;
import com.peldanor.runderful.pojo.MatchSearchRequestBean;
import com.peldanor.runderful.pojo.ThreeYearBean;
import com.peldanor.runderful.ui.pop.MatchPlacePop;
import com.peldanor.runderful.ui.pop.MatchPop;
import com.peldanor.runderful.ui.pop.MatchRecommendPop;
import com.peldanor.runderful.ui.pop.MatchTypePop;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventForecast extends UsualActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView list;
	private LinearLayout match_mouthll;
	private LinearLayout match_placell;
	private LinearLayout match_typell;
	private LinearLayout match_recomll;
	private LinearLayout match_name_or_place;
	private LinearLayout returnll;


	
	private TextView match_mouthtxt;
	private TextView match_placetxt;
	private TextView match_typetxt;
	private TextView match_recomtxt;
	private ImageView match_mouthimg;
	private ImageView match_placeimg;
	private ImageView match_typeimg;
	private ImageView match_recomimg;

	/**
	 * Index of the last page requested; reset to 0 by filtering and refreshing, and raised by one
	 * on each load-more.
	 */
	private int pageCount=0;
	private MatchPop popMenu;
	private MatchPlacePop matchPlacePop;
	private MatchTypePop matchTypePop;
	private MatchRecommendPop matchRecommendPop;
	private EventChoose eventChoose;
	private String[] placeinfo;
	private String[] placestr;
	/**
	 * Index into eventChoose.Info of the province last picked in the place popup's left list;
	 * setlistViewpopright sets it before anything reads it.
	 */
	private int parentposition = 0;

	private String[] infoplacestrstring;
	private String[] infoplaceinfostring;
	private String[] mDates;
	private String[] mYearMonth;
	private String[] monthstr;
	private String[] mNearBy;
	private String[] typestr;
	private String[] recomstr;
	/**
	 * Index of the chosen date mode in mDates: 0 means no limit, 1 shows the nearby ranges, 2
	 * shows years and then months; -1 until a choice is made.
	 */
	private int parentDatePosition = -1;
	private int placeSelectRightNo = -1;
	/**
	 * Names the open popup for onItemClick: 1 date, 2 place, 3 type, 4 recommendation; it is
	 * static, so it is shared by every instance of this screen.
	 */
	public static int selectType = -1;
	public static boolean isNear = false;

	/**
	 * The single filter state that every request is built from; initSearchBean creates it, so
	 * onResume needs initData to have run first.
	 */
	private MatchSearchRequestBean mSearchBean;
	/**
	 * True only while a load-more request is in flight; the handler then appends rows instead of
	 * replacing them, and clears the flag when done.
	 */
	private boolean isRefreshOrMore = false;
	private String nameCity = "-1";
	private String month = "";
	private String id = "";
	private String recSorting = "";
	private String matchtype = "";
	private String matchrecom = "";
	private MatchSearchBean matchInformation;
	private boolean mouth = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initView, whose resource lookups and year request need a
		// ready activity.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventforecast);
		initView();
	}

	@Override
	protected void initControl() {
		match_mouthll = (LinearLayout) findViewById(R.id.match_mouthll);
		match_placell = (LinearLayout) findViewById(R.id.match_placell);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_typell = (LinearLayout) findViewById(R.id.match_typell);
		match_recomll = (LinearLayout) findViewById(R.id.match_recomll);

		match_name_or_place = (LinearLayout) findViewById(R.id.match_name_or_place);

		list = (XListView) findViewById(R.id.listView);
		list.setXListViewListener(this);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		match_mouthtxt = (TextView) findViewById(R.id.match_mouthtxt);
		match_placetxt = (TextView) findViewById(R.id.match_placetxt);
		match_typetxt = (TextView) findViewById(R.id.match_typetxt);
		match_recomtxt = (TextView) findViewById(R.id.match_recomtxt);

		match_mouthimg = (ImageView) findViewById(R.id.match_mouthimg);
		match_placeimg = (ImageView) findViewById(R.id.match_placeimg);
		match_typeimg = (ImageView) findViewById(R.id.match_typeimg);
		match_recomimg = (ImageView) findViewById(R.id.match_recomimg);

		ImageView ivCalendar = (ImageView) findViewById(R.id.iv_calendar);
		ivCalendar.setOnClickListener(this);
		findViewById(R.id.iv_calendar_ll).setOnClickListener(this);
		list.setOnItemClickListener(this);
		match_mouthll.setOnClickListener(this);
		match_placell.setOnClickListener(this);
		returnll.setOnClickListener(this);
		match_typell.setOnClickListener(this);
		match_recomll.setOnClickListener(this);
		
		match_name_or_place.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		//判断语言
		if (!SysConstants.LANG.equals("zh-cn")) {
			SysConstants.LANG = "zh-hk";
		}
		// The reply fills eventChoose and the place arrays through handlerChoose; until it
		// arrives, the place dropdown ignores taps.
		VolleyJson.getJson("http://app.example:9999/marathon/run/log/loadmatchInfo?lang=" + SysConstants.LANG, handlerChoose,context);
		popMenu = new MatchPop(context);
		matchPlacePop = new MatchPlacePop(context);
		matchTypePop = new MatchTypePop(context);
		matchRecommendPop = new MatchRecommendPop(context);
		popMenu.setOnItemClickListener(this);
		matchPlacePop.setOnItemClickListener(this);
		matchTypePop.setOnItemClickListener(this);
		matchRecommendPop.setOnItemClickListener(this);

		// Each popup's dismiss listener turns its arrow back to gray, pairing with onClick, which
		// turns it green when the popup opens.
		matchPlacePop.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				match_placeimg.setBackgroundResource(R.drawable.arrow_down_gray);
			}
		});

		matchTypePop.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				match_typeimg.setBackgroundResource(R.drawable.arrow_down_gray);
			}
		});
		matchRecommendPop.popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						match_recomimg
								.setBackgroundResource(R.drawable.arrow_down_gray);
					}
				});

		popMenu.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				match_mouthimg
						.setBackgroundResource(R.drawable.arrow_down_gray);
			}
		});

		initSearchBean();
	}
	
	/**
	 * 初始化筛选条件Bean
	 */
	private void initSearchBean() {
		// Writes to the header text views, so it relies on initControl having bound them first.
		mSearchBean = new MatchSearchRequestBean();

		String longitude = PreferenceUtils.getString(this, "longitude");
		String latitude = PreferenceUtils.getString(this, "latitude");

		
		mSearchBean.setPositionx(longitude);
		mSearchBean.setPositiony(latitude);
		
		
		isNear = false;
		Intent intent = getIntent();
		if(intent != null) {
			String travel = intent.getStringExtra("travel_set");
			String near = intent.getStringExtra("run_near");
			String domestic = intent.getStringExtra("domestic_marathon");
			String overseas = intent.getStringExtra("overseas_marathon");
			String cross = intent.getStringExtra("cross_country");
			String triasthlan = intent.getStringExtra("run_triasthlan");
			String hotMatch = intent.getStringExtra("hot_match");
			
			// Preset codes match what a picker tap would send, which is index + 1: run_travel is
			// recomstr[3], so it sends "4", and want_run_most is recomstr[4], so it sends "5".
			if(!TextUtils.isEmpty(travel) && "yes".equals(travel)) {
				mSearchBean.setRecommendSorting("4");
				match_recomtxt.setText(getResources().getString(R.string.run_travel));
				match_recomtxt.setTextColor(getResources().getColor(R.color.main_text_color));
			}
			
			// Area presets are checked in order, so if both domestic and overseas extras are
			// "yes", the overseas one wins because it is set last.
			if(!TextUtils.isEmpty(domestic) && "yes".equals(domestic)) {
				mSearchBean.setAreaId("1");
				match_placetxt.setText(getResources().getString(R.string.domestic_marathon));
				match_placetxt.setTextColor(getResources().getColor(R.color.main_text_color));
			}
			
			if(!TextUtils.isEmpty(overseas) && "yes".equals(overseas)) {
				mSearchBean.setAreaId("2");
				match_placetxt.setText(getResources().getString(R.string.overseas_marathon));
				match_placetxt.setTextColor(getResources().getColor(R.color.main_text_color));
			}
			
			// Same index + 1 rule as the picker: cross_country is typestr[3], giving "4", and
			// triasthlan is typestr[4], giving "5".
			if(!TextUtils.isEmpty(cross) && "yes".equals(cross)) {
				mSearchBean.setClassification("4");
				match_typetxt.setText(getResources().getString(R.string.run_cross_country));
				match_typetxt.setTextColor(getResources().getColor(R.color.main_text_color));
			}
			
			if(!TextUtils.isEmpty(triasthlan) && "yes".equals(triasthlan)) {
				mSearchBean.setClassification("5");
				match_typetxt.setText(getResources().getString(R.string.run_triasthlan));
				match_typetxt.setTextColor(getResources().getColor(R.color.main_text_color));
			}
			
			// The nearby preset runs after the area presets, so its label replaces theirs, and
			// provinceId "-1" marks a search by position.
			if(!TextUtils.isEmpty(near) && "yes".equals(near)) {
				isNear = true;
				mSearchBean.setProvinceId("-1");
				match_placetxt.setText(getResources().getString(R.string.near));
				match_placetxt.setTextColor(getResources().getColor(R.color.main_text_color));
			}
			
			if(!TextUtils.isEmpty(hotMatch)) {
				mSearchBean.setRecommendSorting("5");
				match_recomtxt.setText(getResources().getString(R.string.want_run_most));
				match_recomtxt.setTextColor(getResources().getColor(R.color.main_text_color));
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads from the first page with the current filters, so the
		// list shows fresh data and drops appended pages.
		mSearchBean.setPageNo("0");
		pageCount = 0;
		
		getDataForMatch(mSearchBean);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.iv_calendar_ll:
		case R.id.iv_calendar:
			Intent intent0 = new Intent(this, MarathonCalendarAct.class);
			startActivity(intent0);
			break;
		case R.id.match_name_or_place:
			Intent intent = new Intent(EventForecast.this,EventForecastSearch.class);
			startActivity(intent);
			break;
		case R.id.match_mouthll:
			// The date popup is always filled from mDates and needs no server data, unlike the
			// place popup below.
			popMenu.addItems(mDates);
			popMenu.showAsDropDown(v);
			selectType = 1;
			mouth = true;
			match_mouthimg.setBackgroundResource(R.drawable.arrow_up_green);
			break;
		case R.id.match_placell:
			// Guards against opening the place popup before handlerChoose has parsed the place
			// tree.
			if (eventChoose != null) {
				matchPlacePop.addItems(placestr, placeinfo);
				matchPlacePop.setListViewHeight();
				matchPlacePop.showAsDropDown(v);
				selectType = 2;
				mouth = false;
				match_placeimg
						.setBackgroundResource(R.drawable.arrow_up_green);
			}
			break;
		case R.id.match_typell:
			selectType = 3;
			matchTypePop.addItems(typestr);
			matchTypePop.showAsDropDown(v);
			match_typeimg.setBackgroundResource(R.drawable.arrow_up_green);
			break;
		case R.id.match_recomll:
			selectType = 4;
			matchRecommendPop.addItems(recomstr);
			matchRecommendPop.showAsDropDown(v);
			match_recomimg.setBackgroundResource(R.drawable.arrow_up_green);
			break;
		
		default:
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The three popups share one listener; the id of the list that was clicked plus selectType
		// pick the branch, and any other list id means a row of the main event list.
		if (parent.getId() == R.id.listViewpop) {
			if (selectType == 1) {
				parentDatePosition = position;
				match_mouthtxt.setText(mDates[position]);
				match_mouthtxt.setTextColor(getResources().getColor(
						R.color.main_text_color));
				// Choosing a new date mode clears the selections in both right-hand lists so an
				// old year or month is not shown as picked.
				popMenu.mPopAdapter.selectIndex = position;
				popMenu.mPopAdapterRight.selectIndex = -1;
				popMenu.mPopAdapterRight02.selectIndex = -1;
				popMenu.mPopAdapter.notifyDataSetChanged();
				popMenu.setListViewHeight();
				
				//设置数据
				mSearchBean.setDateType("0");
				mSearchBean.setYear("");
				mSearchBean.setMonth("");
				mSearchBean.setDateId("" + (position + 1));
				
				// Only "no limit" (position 0) searches at once; the other two modes open the
				// right list and wait for a second tap.
				if (parentDatePosition == 0) {
					popMenu.dismiss();
					getDataForMatch(mSearchBean);
				} else {
					popMenu.listViewpopright.setVisibility(View.VISIBLE);
					popMenu.listViewpopright02.setVisibility(View.GONE);
					if (parentDatePosition == 1) {
						popMenu.addItemsChangeRight(mNearBy);
					} else if (parentDatePosition == 2) {

						popMenu.addItemsChangeRight(mYearMonth);
					}
					popMenu.mPopAdapterRight.notifyDataSetChanged();
				}

			} else if (selectType == 2) {
				matchPlacePop.popAdapter.selectIndex = position;
				matchPlacePop.mPopRightAdapter.selectIndex = -1;
				matchPlacePop.popAdapter.notifyDataSetChanged();
				matchPlacePop.listViewpopright.setVisibility(View.VISIBLE);
				match_placetxt.setText(placestr[position]);
				matchPlacePop.setListViewHeight();
				match_placetxt.setTextColor(getResources().getColor(
						R.color.main_text_color));
				// Rebuilds the city list for the tapped province and stores its index in
				// parentposition, which the next line reads.
				setlistViewpopright(position);
				
				String parentid = eventChoose.Info.get(parentposition).id;
				mSearchBean.setCityName("");
				mSearchBean.setProvinceId(parentid);
				
				// Position 0 searches right away; any other province waits for a city tap in the
				// right list.
				if (position == 0) {
					matchPlacePop.dismiss();
					getDataForMatch(mSearchBean);
				}
				String addrName = eventChoose.Info.get(parentposition).name;
				// The province whose name equals the "near" string switches to a position search,
				// with provinceId "-1".
				if(getResources().getString(R.string.near).equals(addrName)) {
					isNear = true;
					mSearchBean.setProvinceId("-1");
				}else {
					isNear = false;
				}
			} else if (selectType == 3) {
				matchTypePop.mPopAdapter.selectIndex = position;
				matchTypePop.mPopAdapter.notifyDataSetChanged();
				match_typetxt.setTextColor(getResources().getColor(
						R.color.main_text_color));
				matchtype = typestr[position];
				match_typetxt.setText(typestr[position]);
				matchTypePop.dismiss();
				
				// classification is index + 1, so "no limit" at index 0 sends "1"; the typestr
				// order in initView therefore fixes the codes.
				mSearchBean.setClassification("" + (position + 1));
				getDataForMatch(mSearchBean);
			} else if (selectType == 4) {
				matchRecommendPop.mPopAdapter.selectIndex = position;
				matchRecommendPop.mPopAdapter.notifyDataSetChanged();
				match_recomtxt.setTextColor(getResources().getColor(
						R.color.main_text_color));
				matchrecom = String.valueOf(position);
				match_recomtxt.setText(recomstr[position]);
				matchRecommendPop.dismiss();
				
				// recommendSorting follows the same index + 1 rule over recomstr.
				mSearchBean.setRecommendSorting("" + (position + 1));
				getDataForMatch(mSearchBean);
			}
		} else if (parent.getId() == R.id.listViewpopright) {
			if (selectType == 2) {
				// Recorded before setDataTxt, which reads it to tell "all cities" (0) from a named
				// city.
				placeSelectRightNo = position;
				matchPlacePop.mPopRightAdapter.selectIndex = position;
				matchPlacePop.mPopRightAdapter.notifyDataSetChanged();
				matchPlacePop.dismiss();

				match_placetxt.setTextColor(getResources().getColor(
						R.color.main_text_color));
				setDataTxt(position);
				if (position == 0) { //传空代表请求所有
					nameCity = "";
				} else {
					nameCity = eventChoose.Info.get(parentposition).level
							.get(position).name;
				}
				
				mSearchBean.setCityName(nameCity);
				getDataForMatch(mSearchBean);
				
			} else if (selectType == 1) {
				popMenu.mPopAdapterRight.selectIndex = position;
				popMenu.mPopAdapterRight02.selectIndex = -1;
				popMenu.mPopAdapterRight.notifyDataSetChanged();
				// Any right-list date tap drops an earlier month so the new range or year is not
				// narrowed by it.
				mSearchBean.setMonth("");
				if (parentDatePosition == 1) {
					match_mouthtxt.setText(mNearBy[position]);
					popMenu.dismiss();
					mSearchBean.setYear("");
					// dateType is index + 1 over mNearBy, so "next week" at position 1 sends "2".
					mSearchBean.setDateType("" + (position + 1));
					getDataForMatch(mSearchBean);
				} else if (parentDatePosition == 2) {
					popMenu.listViewpopright02.setVisibility(View.VISIBLE);
					// Picking a year does not search yet; it shows the month list, and dateType
					// "0" marks a year/month search.
					mSearchBean.setYear(mYearMonth[position]);
					mSearchBean.setDateType("0");
					match_mouthtxt.setText(mYearMonth[position]);
					popMenu.mPopAdapterRight.selectIndex = position;
					popMenu.mPopAdapterRight.notifyDataSetChanged();
					popMenu.addItemsChangeRight02(monthstr);
					popMenu.setListViewHeight();
				}
			}
		} else if (parent.getId() == R.id.listViewpopright02) {
			if (selectType == 1) {
				popMenu.mPopAdapterRight02.selectIndex = position;
				popMenu.mPopAdapterRight02.notifyDataSetChanged();
				match_mouthtxt.setText(monthstr[position]);
				popMenu.dismiss();
				// The stored month keeps its label form, such as "10月"; getMonth trims it to
				// digits when the request is built.
				mSearchBean.setMonth(monthstr[position]);
				getDataForMatch(mSearchBean);
			}
		} else {
			// When the skipflag preference is set, a prompt is shown instead of opening the
			// details screen.
			if (!PreferenceUtils.getBoolean(this, "skipflag")) {
				// List positions are offset by one: position 0 is skipped, and row n maps to
				// listMatchInfoObj[n - 1].
				if (matchInformation != null && position > 0) {
					Intent intent = new Intent();
					intent.putExtra("id","" +  listMatchInfoObj.get(position - 1).getId());
					intent.setClass(this, Match_Detail.class);
					startActivity(intent);
				}
			} else {
				if (SysConstants.LANG.equals("zh-cn")) {
					CommonUtil.setSkipPop(EventForecast.this, this.getResources().getString(R.string.notlogin_detail),
							R.drawable.skip_paoyou00);
				} else {
					CommonUtil.setSkipPop(EventForecast.this, this.getResources().getString(R.string.notlogin_detail),
							R.drawable.skip_paoyou00);
				}
			}
		}

	}

	
	/**
	 * 获取赛事资料
	 * 
	 */
	private void getData(String month, String id, String type) {
		this.month = month;
		this.id = id;
		this.recSorting = type;
		
		Map<String, String> parm = new HashMap<>();
		isRefreshOrMore = false;
		pageCount = 1;

		parm.put("month", month);
		parm.put("lang", SysConstants.LANG);
		parm.put("pageNo", "" + "1");
		parm.put("addressId", id);
		parm.put("type", type);
		parm.put("title", "");
		String longitude = PreferenceUtils.getString(this, "longitude");
		String latitude = PreferenceUtils.getString(this, "latitude");

		parm.put("positionX", longitude);
		parm.put("positionY", latitude);
		
		if (matchtype.equals("全部")) {
			parm.put("matchtype", "");
		} else {
			parm.put("matchtype", matchtype);
		}
		if (matchrecom.equals("") && !matchrecom.equals("0")) {
			parm.put("tuijian", "");
		} else {
			parm.put("tuijian", matchrecom);
		}
		VolleyJson.postJson("http://app.example:9999/marathon/matchInfo/log/matchInfosByWhere2", handler, parm,context);
	}

	/**
	 * 获取赛事数据--新的接口
	 * 
	 */
	private void getDataForMatch(MatchSearchRequestBean searchBean) {
		try {
			// Anything except a load-more starts again at page 0, so a new filter never asks for a
			// later page of old results.
			if(!isRefreshOrMore) {  //说明是筛选的话，直接出第一页数据
				pageCount = 0;
				mSearchBean.setPageNo("0");
			}
			
			Map<String, String> parm = new HashMap<>();
			parm.put("name", "");
			parm.put("lang", SysConstants.LANG);
			// Every field of the bean is sent each time, so filters from earlier taps stay in
			// force until they are changed.
			parm.put("classification", searchBean.getClassification());
			parm.put("recommendSorting", searchBean.getRecommendSorting());
			parm.put("provinceId", searchBean.getProvinceId());
			parm.put("positionx", searchBean.getPositionx());
			parm.put("positiony", searchBean.getPositiony());
			parm.put("cityName", searchBean.getCityName());
			parm.put("pageNo", searchBean.getPageNo());
			parm.put("month", getMonth(searchBean.getMonth()));
			parm.put("dateId", searchBean.getDateId());
			parm.put("dateType", searchBean.getDateType());
			parm.put("year", searchBean.getYear());
			parm.put("areaId", searchBean.getAreaId());
			
			VolleyJson.postJson("http://app.example:9999/marathon/fifteen/matchMessage/log/findMatchByWhere", handler, parm,context);
		} catch (Exception e) {
			// If building the request throws, the load-more flag is cleared so the next reply is
			// not appended by mistake.
			isRefreshOrMore = false;
		}
	}
	
	/**
	 * Turns a month label into two digits: "3月" has length 2 and becomes "03", "12月" has length 3
	 * and becomes "12", and null or empty gives "".
	 */
	private String getMonth(String month) {
		if(TextUtils.isEmpty(month)) {
			return "";
		}
		if(month.length() == 2) {
			return "0" + month.substring(0, 1); //不足2位补零
		}
		return month.substring(0, 2);
	}

	private void setDataTxt(int position) {
		// placeSelectRightNo 0 is the "all" entry, so the label shows the province name instead of
		// a city name.
		if (placeSelectRightNo == 0) {
			if (parentposition == -1) {
				match_placetxt
						.setText(eventChoose.Info.get(0).name);
			} else {
				match_placetxt.setText(eventChoose.Info.get(parentposition).name);
			}
		} else {
			match_placetxt.setText(eventChoose.Info.get(parentposition).level
					.get(position).name);
		}

	}

	/**
	 * Copies the level names of the province at position into placeinfo and pushes them into the
	 * popup's right list.
	 */
	private void setlistViewpopright(int position) {
		parentposition = position;
		placeinfo = null;
		placeinfo = new String[eventChoose.Info.get(position).level.size()];
		for (int j = 0; j < placeinfo.length; j++) {
			placeinfo[j] = eventChoose.Info.get(position).level.get(j).name;
		}
		matchPlacePop.addItemsChange(placeinfo);
	}

	private Handler handlerChoose = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String jsson = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(jsson);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Only a parsed result with retCode 0 is used; a parse failure leaves cr null and
				// the place data unchanged.
				if (cr != null && cr.getRetCode() == 0) {
					eventChoose = JsonUtils.object(jsson, EventChoose.class);
					
					placestr = new String[eventChoose.Info.size()];
					for (int i = 0; i < placestr.length; i++) {
						placestr[i] = eventChoose.Info.get(i).name;
					}
					// The right list starts out with the first province's cities, matching
					// parentposition's initial value of 0.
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
	 * Rows shown by the adapter; a load-more appends to this same list so the adapter only needs
	 * notifyDataSetChanged.
	 */
	List<MatchSearchBean.DataBean> listMatchInfoObj;
	EventForecastAdapterNew eventForecastAdapter;
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 100:
				String jsson = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(jsson);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr != null && cr.getRetCode() == 0) {

					try {
						// A reply that cannot be parsed ends paging with noMore; this exit and the
						// empty-page exit below skip onLoad.
						matchInformation = JsonUtils.object(jsson, MatchSearchBean.class);
					} catch(Exception e) {
						list.noMore();
						isRefreshOrMore = false;
						break;
					}

					// An empty page only ends paging during a load-more; for a filter or refresh
					// it falls through and shows an empty list.
					if((matchInformation == null 
							|| matchInformation.getData() == null
							|| matchInformation.getData().size() < 1)
							&& isRefreshOrMore) {  //下拉加载完成，退出
						list.noMore();
						isRefreshOrMore = false;
						break;
					}
					
					if (!isRefreshOrMore) {
						
						// Empties the old list before the reference is replaced.
						if (listMatchInfoObj != null && listMatchInfoObj.size() > 0) {
							listMatchInfoObj.clear();
						}

						listMatchInfoObj = matchInformation.getData();
						
						// A fresh adapter is set for every first page, which also returns the list
						// view to its top.
						eventForecastAdapter = new EventForecastAdapterNew(EventForecast.this, listMatchInfoObj);
						list.setAdapter(eventForecastAdapter);
						
						
					} else {
						isRefreshOrMore = false;
		    			listMatchInfoObj.addAll(matchInformation.getData());
						eventForecastAdapter.notifyDataSetChanged();
					}
				} else {
					isRefreshOrMore = false;
				}
				onLoad();
				break;
			// 101 is the failure path: the flag is cleared and the refresh indicators stop.
			case 101:
				isRefreshOrMore = false;
				onLoad();
				break;
			default:
				break;
			}
		};
	};
	
	private void initView() {

		// The order of these arrays is part of the request codes: onItemClick sends the index + 1
		// of the tapped entry.
		mDates = new String[] {
				this.getResources().getString(R.string.no_limit),
				this.getResources().getString(R.string.neraby),
				this.getResources().getString(R.string.year_month) };
		// Fallback year labels; the request below replaces them when the server returns a
		// non-empty list.
		mYearMonth = new String[] { "2018", "2017", "2016" };
		monthstr = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
				"8月", "9月", "10月", "11月", "12月" };
		mNearBy = new String[] {
				this.getResources().getString(R.string.this_week),
				this.getResources().getString(R.string.next_week),
				this.getResources().getString(R.string.next_month) };

		typestr = new String[] {
				this.getResources().getString(R.string.no_limit),
            	this.getResources().getString(R.string.mymatch_allmarathon),
            	this.getResources().getString(R.string.mymatch_halfmarathon),
            	this.getResources().getString(R.string.run_cross_country),
            	this.getResources().getString(R.string.run_triasthlan),
            	this.getResources().getString(R.string.walk),
            	this.getResources().getString(R.string.other) };

		recomstr = new String[] {
				this.getResources().getString(R.string.no_limit),
            	this.getResources().getString(R.string.free_apply),
            	this.getResources().getString(R.string.appling_match),
            	this.getResources().getString(R.string.run_travel),
            	this.getResources().getString(R.string.want_run_most)};
		
		placestr = null;
		placeinfo = null;

		// 获取近三年的年份
		VolleyJson.postJson("http://app.example:9999/marathon/fifteen/load/log/loadLatelyThreeYear", new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					String jsson = (String) msg.obj;
					ThreeYearBean bean = JsonUtils.object(jsson,
							ThreeYearBean.class);
					// Years are kept as strings because onItemClick copies the tapped one straight
					// into setYear.
					if (bean.getData() != null && bean.getData().size() > 0) {
						mYearMonth = new String[bean.getData().size()];
						for (int i = 0; i < bean.getData().size(); i++) {
							mYearMonth[i] = bean.getData().get(i) + "";
						}
					}
					break;
				default:
					break;
				}
			};
		}, new HashMap<String, String>(), this);
	}
	
	@Override
	public void onRefresh() {
		// Leaves isRefreshOrMore false, so the handler replaces the list with page 0.
		mSearchBean.setPageNo("0");
		pageCount = 0;
		getDataForMatch(mSearchBean);
	}

	@Override
	public void onLoadMore() {
		// Set before the request so the handler appends; after the first page (0), the first
		// load-more asks for page "1".
		isRefreshOrMore = true;
		mSearchBean.setPageNo(String.valueOf(++pageCount));
		getDataForMatch(mSearchBean);
	}

	/**
	 * Called after every handled reply so neither the pull-down nor the load-more indicator keeps
	 * spinning.
	 */
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
	}


}
