/*
 * Lists BangbangInfo entries for runerServiceTypeId 4 in an XListView that supports pull-down
 * refresh and pull-up load-more. onResume and onRefresh post the range 0..first, and photoHandler
 * rebuilds the adapter from the parsed reply. onLoadMore posts the next window starting at first,
 * and onLoadMoreHandler appends that page to the same list. The two handlers share info, adapter
 * and first, so a page can only be appended after a full load has set info and adapter. position
 * is saved whenever scrolling stops and is restored after each full reload.
 */
package com.peldanor.runderful.ui.fragment.runningfriendhelping;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.BangbangInfoAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.BangbangInfo;
import com.peldanor.runderful.ui.fragment.baseFragment;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleySingleton;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

public class PhotoFragment extends baseFragment implements XListView.IXListViewListener {

	/**
	 * Receives replies to full loads; on what 100 it expects the JSON reply string in obj.
	 */
	private Handler photoHandler;
	private XListView listView;
	private ProgressBar bar;
	private BangbangInfo info;
	private View view;
	/**
	 * Written only by the scroll listener when scrolling goes idle, and read by photoHandler after
	 * it replaces the adapter.
	 */
	private int position;// 记录刷新前第一行显示的记录
	/**
	 * Receives replies to onLoadMore only, so appended pages never go through the path that
	 * replaces the whole list.
	 */
	private Handler onLoadMoreHandler;
	/**
	 * Grows by the size of each non-empty load-more page, so a full reload asks for every row
	 * fetched so far; e.g. after pages of 10 and 7 rows it is 27, and a refresh asks for 0..27.
	 */
	int first = 10;// 当前显示几条记录

	/**
	 * Routes the base fragment's refresh hook into the same full reload that a pull-down triggers.
	 */
	@Override
	protected void doRefresh() {
		super.doRefresh();
		onRefresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and handlers are built here, before onResume sends its first request, because the
		// reply path uses listView, bar and both handlers.
		view = inflater
				.inflate(R.layout.running_help_frineds_guide, container, false);
		initView();
		// 初始化hadler实例
		initHandler();
		initData();
		return view;
	}

	private void initView() {
		this.listView = (XListView) view
				.findViewById(R.id.running_help_friends_guide_lv);
		this.bar = (ProgressBar) view
				.findViewById(R.id.running_help_friends_guide_pb);
		// 初始化监听器
		listView.setXListViewListener(this);
		// 启动上拉加载开关
		listView.setPullLoadEnable(true);
		// 启动下拉刷新开关
		listView.setPullRefreshEnable(true);
		
		// scrollState 0 is SCROLL_STATE_IDLE, so only the row where the user stopped is
		// remembered, not every intermediate row.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时保存当前滚动到的位置
				if (scrollState == 0) {
					position = listView.getFirstVisiblePosition();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		photoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					// A full reply replaces both info and the adapter, so rows appended earlier by
					// load-more are dropped; the progress bar is then swapped for the list.
					String getResult = (String) msg.obj;
					info = JsonUtils.object(getResult, BangbangInfo.class);
					// When the fragment is detached, getActivity() is null and the view updates
					// are skipped, but info is still replaced.
					if (getActivity() != null) {
						adapter = new BangbangInfoAdapter(getActivity(),
								info.runerServiceInfo);
						listView.setAdapter(adapter);
						bar.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);

						// 列表显示刷新前的位置
						listView.setSelection(position);
					}
					// Ten or more rows keep load-more available; fewer rows end with onLoad(0),
					// e.g. 7 rows leads to noMore().
					if (info.runerServiceInfo != null
							&& info.runerServiceInfo.size() >= 10) {
						onLoad(1);
					} else {
						onLoad(0);
					}
					// isAdded() guards getResources(), which needs an attached fragment.
					if ((info.runerServiceInfo == null || info.runerServiceInfo
							.size() == 0) && isAdded()) {
						listView.setHint(getResources().getString(R.string.empty_data));
					}
					break;
				case 101:
					// On what 101 only the refresh and load-more states are reset; the list is
					// left as it was.
					onLoad(1);// 下拉刷新
					break;

				default:
					break;
				}
			}

		};

		onLoadMoreHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					String getResult = (String) msg.obj;
					BangbangInfo newinfo = JsonUtils.object(getResult,
							BangbangInfo.class);
					// A page that arrives before any full load has nothing to append to, so it is
					// discarded and a full reload is started instead.
					if (info == null || info.runerServiceInfo == null
							|| adapter == null) {
						onRefresh();
						break;
					}
					if (newinfo.runerServiceInfo != null && newinfo.runerServiceInfo.size() != 0) {
						// first advances by the rows actually received, not by the requested
						// window; e.g. first 10 plus 6 new rows gives 16, so the next onLoadMore
						// starts at 16.
						first += newinfo.runerServiceInfo.size();
						info.runerServiceInfo
								.addAll(newinfo.runerServiceInfo);

						adapter.notifyDataSetChanged();
					} else {
						// When detached, an empty page ends the case here, without the toast and
						// without resetting the footer.
						if (!isAdded())
							break;
						Toast.makeText(getActivity(),
								getResources().getString(R.string.no_more_messages),
								Toast.LENGTH_SHORT).show();
					}
					// Fewer than 9 rows calls onLoad(0) and noMore(); 9 or more keeps load-more,
					// e.g. a page of 9 gives onLoad(1).
					if (newinfo.runerServiceInfo == null || newinfo.runerServiceInfo.size() < 9) {
						onLoad(0);// 上拉加载
					} else {
						onLoad(1);// 上拉加载
					}
					if ((info.runerServiceInfo == null || info.runerServiceInfo
							.size() == 0) && isAdded()) {
						listView.setHint(getResources().getString(R.string.empty_data));
					}
					break;
				// A failed page shows a toast, and onLoad(1) leaves load-more enabled.
				case 101:
					if (getActivity() != null)
						Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_LONG)
								.show();
					onLoad(1);
					break;
				}
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-requests rows 0..first, so coming back to the fragment reloads every row
		// already paged in.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(getActivity()));
		params.put("matchName", "");
		params.put("serviceType", "" + serviceKind);
		params.put("runerServiceTypeId", "4");
		params.put("first", "0");
		params.put("last", "" + (first));
		// The request is sent only while an activity is attached, since postJson is given
		// getActivity().
		if (getActivity() != null)
			VolleyJson
					.postJson(
							"http://app.service.example:9999/marathon/service/show/serviceInfo",
							photoHandler, params, getActivity());
	}

	private void initData() {
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests in the shared Volley queue whose tag is this fragment.
		VolleySingleton.mRequestQueue.cancelAll(this);
	}

	@Override
	public void onRefresh() {
		// Uses the same parameters as onResume; since first is kept, a pull-down reloads all paged
		// rows, not only the first ten.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(getActivity()));
		params.put("matchName", "");
		params.put("serviceType", "" + serviceKind);
		params.put("runerServiceTypeId", "4");
		params.put("first", "0");
		params.put("last", "" + (first));
		if (getActivity() != null)
			VolleyJson
					.postJson(
							"http://app.service.example:9999/marathon/service/show/serviceInfo",
							photoHandler, params, getActivity());
	}

	/**
	 * Flag 1 ends both the refresh and load-more states; any other value ends the refresh and
	 * calls noMore() in place of stopLoadMore().
	 */
	private void onLoad(int flag) {
		if (flag == 1) {
			listView.stopRefresh();
			listView.stopLoadMore();
		} else {
			listView.stopRefresh();
			listView.noMore();
		}
	}

	@Override
	public void onLoadMore() {
		// Requests the window first..first+9, e.g. first 10 gives first=10 and last=19; first
		// itself only changes once the reply is appended.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(getActivity()));
		params.put("matchName", "");
		params.put("serviceType", "" + serviceKind);
		params.put("runerServiceTypeId", "4");
		params.put("first", "" + first);
		params.put("last", "" + (first + 9));
		if (getActivity() != null)
			VolleyJson.postJson(
					"http://app.service.example:9999/marathon/service/show/serviceInfo",
					onLoadMoreHandler, params, getActivity());
	}

}
