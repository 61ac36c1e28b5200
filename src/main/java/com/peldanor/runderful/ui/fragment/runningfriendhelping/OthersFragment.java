/*
 * Shows service entries of type id 7 in a pull-to-refresh, load-more list built from the
 * running_help_frineds_all layout. onCreateView finds the views and creates both handlers before
 * any request is sent. onResume resets first to 10 and fetches rows 0 to 10 into mHandler, which
 * parses BangbangInfo, swaps in a new adapter and restores the last idle scroll row. onRefresh
 * repeats that fetch for rows 0 to first, while onLoadMore fetches the next window into
 * onLoadMoreHandler, which appends to info and advances first. onLoad ends the list's indicators
 * after each reply.
 */
package com.peldanor.runderful.ui.fragment.runningfriendhelping;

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

/************************************* 其他 ***********************************/
public class OthersFragment extends baseFragment implements XListView.IXListViewListener {
	private View view;
	/**
	 * Full-list reply handler; built in onCreateView on the main thread, so its handleMessage may
	 * update views.
	 */
	private Handler mHandler;
	private XListView listView;
	private BangbangInfo info;
	private ProgressBar progressBar;
	/**
	 * First visible row captured when scrolling stops and reapplied after each full reload.
	 */
	private int position;
	private Handler onLoadMoreHandler;
	/**
	 * Number of rows fetched; both the refresh range end and the next load-more start come from
	 * it.
	 */
	int first = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with a null root, so the view is created without a parent container.
		view = View.inflate(getActivity(),
				R.layout.running_help_frineds_all, null);
		listView = (XListView) view
				.findViewById(R.id.running_help_friends_all_lv);
		progressBar = (ProgressBar) view
				.findViewById(R.id.running_help_friends_all_pb);
		listView = (XListView) view
				.findViewById(R.id.running_help_friends_all_lv);
		listView.setXListViewListener(OthersFragment.this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Saving position only at idle records the row the user stopped on.
				if (scrollState == SCROLL_STATE_IDLE) {// 当不滚动时
					position = listView.getFirstVisiblePosition();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					String getResult = (String) msg.obj;
					info = JsonUtils.object(getResult, BangbangInfo.class);
					if (getActivity() != null) {
						// A full reply always replaces the adapter, so the list shows exactly the
						// rows of that reply.
						adapter = new BangbangInfoAdapter(getActivity(),info.runerServiceInfo);
						listView.setAdapter(adapter);
						progressBar.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						listView.setSelection(position);

					}

					// Ten or more rows keep load-more open; for example, 4 rows call onLoad(0),
					// which marks the list as having no more rows.
					if (info.runerServiceInfo != null&& info.runerServiceInfo.size() >= 10) {
						onLoad(1);
					} else {
						onLoad(0);
					}

					// The empty_data hint reads resources, so it is applied only while the
					// fragment is attached.
					if (isAdded()){
						if (info.runerServiceInfo != null&& info.runerServiceInfo.size() != 0) {
						
					
					} else {
						if (isAdded())
							listView.setHint(getResources().getString(
									R.string.empty_data));
					}
					}
					break;
				case 101:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "数据获取失败",
								Toast.LENGTH_LONG).show();
					}
					// A failed fetch still stops the spinners and leaves load-more available for
					// another attempt.
					onLoad(1);
					break;
				default:
					break;
				}
			}
		};
		onLoadMoreHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					String getResult = (String) msg.obj;
					BangbangInfo newinfo = JsonUtils.object(getResult,
							BangbangInfo.class);
					// A page arriving before the first full list is discarded and a full reload is
					// requested; the break exits the switch, skipping onLoad.
					if (info == null || info.runerServiceInfo == null
							|| adapter == null) {
						onRefresh();
						break;
					}
					if (newinfo.runerServiceInfo != null && newinfo.runerServiceInfo.size() != 0) {
						// Advances by rows actually received: 10 plus 6 gives 16, and the next
						// window starts at 16.
						first = first + newinfo.runerServiceInfo.size();
						info.runerServiceInfo.addAll(newinfo.runerServiceInfo);
						adapter.notifyDataSetChanged();
					} else {
						// When detached, no toast is shown and the break skips onLoad.
						if (!isAdded())
							break;
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.no_more_messages),
								Toast.LENGTH_SHORT).show();
					}
					// 9 or more rows keep load-more open, and fewer than 9 or null calls noMore.
					if (newinfo.runerServiceInfo == null || newinfo.runerServiceInfo.size() < 9) {
						onLoad(0);
					} else {
						onLoad(1);
					}

					break;
				case 101:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "数据获取失败",
								Toast.LENGTH_LONG).show();
					}
					onLoad(1);
					break;
				default:
					break;
				}
			};
		};
		return view;
	}
	@Override
	protected void doRefresh() {
		super.doRefresh();
		onRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting first here matches the fixed range 0 to 10 below, so each resume starts again
		// from one page.
		first = 10;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(getActivity()));
		params.put("matchName", "");
		params.put("serviceType", ""+serviceKind);
		params.put("runerServiceTypeId", "7");
		params.put("first", "0");
		params.put("last", "10");
		VolleyJson.postJson("http://app.example:9999/marathon/service/show/serviceInfo", mHandler, params,
				getActivity());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued Volley requests whose tag is this fragment.
		VolleySingleton.mRequestQueue.cancelAll(this);
	}

	@Override
	public void onRefresh() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(getActivity()));
		params.put("matchName", "");
		params.put("serviceType", ""+serviceKind);
		params.put("runerServiceTypeId", "7");
		params.put("first", "0");
		// Reloads every row fetched so far, for example 0 to 16 after one 6-row page.
		params.put("last", first + "");
		if (getActivity() != null) {
			VolleyJson.postJson("http://app.example:9999/marathon/service/show/serviceInfo", mHandler,
					params, getActivity());
		}
	}

	/**
	 * Flag 1 only stops the indicators; any other value also calls noMore on the list.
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
		LinkedHashMap<String, String> onLoadMoreParams = new LinkedHashMap<String, String>();
		onLoadMoreParams.put("lang", SysConstants.LANG);
		onLoadMoreParams.put("token", PreferenceUtils.getToken(getActivity()));
		onLoadMoreParams.put("matchName", "");
		onLoadMoreParams.put("serviceType", ""+serviceKind);
		onLoadMoreParams.put("runerServiceTypeId", "7");
		onLoadMoreParams.put("first", first + ""); // 请求参数
		// Asks for first to first+9, for example 16 to 25.
		onLoadMoreParams.put("last", (first + 9) + "");
		if (getActivity() != null) {
			VolleyJson.postJson("http://app.example:9999/marathon/service/show/serviceInfo",
					onLoadMoreHandler, onLoadMoreParams, getActivity());
		}

	}
}
