/*
 * Shows all running-friend help posts in a pull-to-refresh XListView, requesting them from the
 * serviceInfo endpoint with runerServiceTypeId 0 and paging through a first/last window. onResume
 * first replays the last successful response cached in preferences through mHandler, then requests
 * a fresh copy. Refresh requests also go to mHandler, which rebuilds the adapter, caches the body
 * and restores the saved scroll position. Load-more requests go to onLoadMoreHandler, which
 * appends to the existing list and advances first. Both handlers read what 100 as a response body
 * string and 101 as a failure, and finish through onLoad to reset the list's header and footer.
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

public class AllFragment extends baseFragment implements XListView.IXListViewListener {


    private View view;
    private XListView listView;
    /**
     * Preferences key under which the last successful full-list response is cached.
     */
    private static String ALLFRAGMENT="allfragment";


    private ProgressBar progressBar;
    private BangbangInfo info;
    /**
     * First visible row, recorded when scrolling stops and reapplied after mHandler installs a new
     * adapter, since a new adapter starts at the top.
     */
    private int position;
    private Handler mHandler;
    private Handler onLoadMoreHandler;

    /**
     * Number of rows the window covers: refresh asks for 0..first and load more for
     * first..first+9, and each appended page adds its size, for example 10 becomes 20 after a page
     * of 10.
     */
    int first=10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.running_help_frineds_all, null);
        view.findViewById(R.id.running_help_friends_all_lv);
        progressBar = (ProgressBar) view.findViewById(R.id.running_help_friends_all_pb);
        listView = (XListView) view.findViewById(R.id.running_help_friends_all_lv);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is recorded, so the saved position is where the user stopped
                // rather than a row passed mid-fling.
                if (scrollState == SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        onLoadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String getResult = (String)msg.obj;
                        BangbangInfo newinfo = JsonUtils.object(getResult,
                            BangbangInfo.class);
                        // An empty or missing page leaves nothing to append; the no-more toast is
                        // skipped once the fragment is detached, because getResources needs an
                        // attached fragment.
                        if(newinfo.runerServiceInfo!=null && newinfo.runerServiceInfo.size()!=0) {

                            // Appending needs a list already loaded by mHandler; otherwise the
                            // page is dropped and first does not move.
                            if (info != null && info.runerServiceInfo != null && adapter != null) {
                                first = first + newinfo.runerServiceInfo.size();
                                info.runerServiceInfo.addAll(newinfo.runerServiceInfo);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (!isAdded()) {
                                break;
                            }
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
                        }
                        // A page of fewer than 9 items is treated as the last, for example a page
                        // of 5 calls onLoad(0); 9 or more keeps load more available.
                        if(newinfo.runerServiceInfo==null || newinfo.runerServiceInfo.size() < 9){
                            onLoad(0);
                        }else {

                            onLoad(1);
                        }
                        break;
                    case 101:
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "数据获取失败",Toast.LENGTH_LONG).show();
                        }

                        // A failed request still ends the loading indicators and leaves load more
                        // enabled for a retry.
                        onLoad(1);
                        break;

                    default:
                        break;
                }

            }
        };
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String getResult = (String) msg.obj;
                        info = JsonUtils.object(getResult,
                                BangbangInfo.class);
                        // Only responses with retCode 0 are cached and shown; the cached replay
                        // from onResume passes through here too and is written back unchanged.
                        if (info.opResult.getRetCode() == 0 && getActivity() != null) {
                            // 存储起来更新缓存
                            PreferenceUtils.setString(getActivity(),ALLFRAGMENT, msg.obj.toString());
                            // A fresh adapter replaces the previous one on every full load, so the
                            // list shown is exactly what the 0..first request returned.
                            adapter = new BangbangInfoAdapter(getActivity(),info.runerServiceInfo);
                            listView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.setSelection(position);

                            // A full first page of 10 or more leaves load more on; fewer marks the
                            // list as having no more.
                            if(info.runerServiceInfo!=null &&info.runerServiceInfo.size()>=10)
                                onLoad(1);
                            else
                                onLoad(0);

                            if(info.runerServiceInfo==null||info.runerServiceInfo.size()==0)
                            {
                                if (isAdded()) {
                                    listView.setHint(getResources().getString(R.string.empty_data));
                                }
                            }

                            break;
                        }
                        // A non-zero retCode, or a missing activity, changes no rows and only
                        // stops the indicators.
                        onLoad(1);
                        break;
                    case 101:
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_LONG).show();
                        }

                        onLoad(1);
                        break;
                    default:
                        break;
                }
            }
        };


        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A stored response is posted to mHandler before the network call, so cached rows appear
        // while the request is in flight; an empty string means nothing is cached.
        if (!PreferenceUtils.getString(getActivity(), ALLFRAGMENT, "").equals("")) {
            Message msg = new Message();
            msg.what = 100;
            msg.obj = PreferenceUtils.getString(getActivity(), ALLFRAGMENT, "");
            mHandler.sendMessage(msg);
        }
        // Requests rows 0 through first, so a resume reloads as many rows as have been paged in so
        // far.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("lang", SysConstants.LANG);
        params.put("token", PreferenceUtils.getToken(getActivity()));
        params.put("matchName","");
        params.put("serviceType",""+serviceKind);
        params.put("runerServiceTypeId","0");		
        params.put("first","0");
        params.put("last",""+first);
        if (getActivity() != null) {
            VolleyJson.postJson("http://app.runapp.example:9999/marathon/service/show/serviceInfo",
                    mHandler, params, getActivity());
        }


    }











    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests in the shared Volley queue that are tagged with this fragment, so their
        // responses are not delivered after it is destroyed.
        VolleySingleton.mRequestQueue.cancelAll(this);
    }
    @Override
    public void onRefresh() {


        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("lang", SysConstants.LANG);
        params.put("token", PreferenceUtils.getToken(getActivity()));
        params.put("matchName","");
        params.put("serviceType",""+serviceKind);
        params.put("runerServiceTypeId","0");		
        params.put("first","0");
        params.put("last",""+first);
        // Same request as onResume, but the context comes from the parent fragment's activity.
        if (getParentFragment().getActivity() != null) {
            VolleyJson.postJson("http://app.runapp.example:9999/marathon/service/show/serviceInfo",
                    mHandler, params, getParentFragment().getActivity());
        }
    }

    @Override
    protected void doRefresh() {
        super.doRefresh();
        // Routes a refresh triggered through the base class into the pull-to-refresh request.
        onRefresh();
    }

    /**
     * flag 1 ends both the header and footer loading states; 0 ends the refresh and switches the
     * footer to its no-more state.
     */
    private void onLoad(int flag) {


        if(flag==1) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        else
        {
            listView.stopRefresh();
            listView.noMore();
        }

    }
    public void onLoadMore() {


        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("lang", SysConstants.LANG);
        params.put("token", PreferenceUtils.getToken(getActivity()));
        params.put("matchName","");
        params.put("serviceType",""+serviceKind);
        params.put("runerServiceTypeId","0");		
        // Asks for the next ten-row window after what is loaded, for example first 10 gives
        // 10..19; first only advances when the page arrives.
        params.put("first",""+first);
        params.put("last",""+(first+9));
        if (getActivity() != null) {
            VolleyJson.postJson("http://app.runapp.example:9999/marathon/service/show/serviceInfo",
                    onLoadMoreHandler, params, getActivity());
        }



    }
}
