/*
 * Shows help posts filtered by runerServiceTypeId 3 in a pull-to-refresh XListView, using the same
 * first/last paging as the all-posts list but without a preferences cache. onCreateView inflates
 * the layout, wires the list in initView and builds the two handlers in initHandler. onResume and
 * onRefresh then post a request for rows 0..first to mHandler, which replaces the adapter.
 * onLoadMore asks for first..first+9 and sends the result to onLoadMoreHandler, which appends it.
 * Both handlers treat what 100 as a JSON body and 101 as a failure, and close the list's
 * indicators through onLoad.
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

public class AskForMatchFragment extends baseFragment implements XListView.IXListViewListener {

    private View view;
    private XListView listView;
    private ProgressBar bar;
    private Handler mHandler;
    private BangbangInfo info;
    /**
     * First visible row, saved when scrolling stops and restored after each full reload, since a
     * new adapter starts at the top.
     */
    private int position;
    private Handler onLoadMoreHandler;
    /**
     * Size of the loaded window; it starts at 10 and grows by each appended page, for example 10 +
     * 7 = 17.
     */
    int first=10;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating against container with attachToRoot false lets the fragment manager add the
        // view itself.
        view = inflater.inflate(R.layout.running_help_frineds_guide,container, false);
        initView();
        initHandler();
        initData();
        return view;
    }



    private void initView() {
        listView = (XListView) view.findViewById(R.id.running_help_friends_guide_lv);
        bar = (ProgressBar) view.findViewById(R.id.running_help_friends_guide_pb);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is recorded, so the saved row is where scrolling ended.
                if (scrollState == SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });






    }

    @Override
    protected void doRefresh() {
        // Lets a refresh triggered through the base class run the same request as pull-to-refresh.
        super.doRefresh();
        onRefresh();
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String getResult = (String) msg.obj;
                        info = JsonUtils.object(getResult,
                            BangbangInfo.class);
                        // The adapter is rebuilt only while the fragment has an activity; the
                        // onLoad calls below run either way, because listView exists from
                        // onCreateView.
                        if (getActivity() != null) {
                            adapter = new BangbangInfoAdapter(getActivity(),info.runerServiceInfo);
                            listView.setAdapter(adapter);
                            bar.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.setSelection(position);
                        }

                        // Ten or more rows keep load more available; fewer, including an empty
                        // list, switch the footer to no more.
                        if (info.runerServiceInfo != null && info.runerServiceInfo.size() >= 10)
                            onLoad(1);
                        else
                            onLoad(0);

                        // An empty result shows the empty-data hint, guarded by isAdded because
                        // getResources needs an attached fragment.
                        if (info.runerServiceInfo == null || info.runerServiceInfo.size() == 0) {
                            if (isAdded()) {
                                listView.setHint(getResources().getString(R.string.empty_data));
                            }
                        }

                        break;

                    case 101:
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_LONG).show();
                        }


                        // A failure still stops both indicators and leaves load more on for a
                        // retry.
                        onLoad(1);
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
                        String getResult = (String)msg.obj;
                        BangbangInfo newinfo = JsonUtils.object(getResult,
                            BangbangInfo.class);

                        // Null and empty pages both count as 0, so the checks below need no
                        // separate null test.
                        int count = newinfo.runerServiceInfo == null ? 0 : newinfo.runerServiceInfo.size();
                        // Items are appended only onto a list already shown by mHandler; a
                        // non-empty page that arrives before it is dropped without a toast, and
                        // first stays put.
                        if(count!=0 && info != null && info.runerServiceInfo != null && adapter != null) {

                            first = first +count;
                            info.runerServiceInfo.addAll(newinfo.runerServiceInfo);
                            adapter.notifyDataSetChanged();
                        } else if (count == 0) {
                            if (!isAdded()) {
                                break;
                            }
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
                        }
                        // Fewer than 9 items marks the end, for example a page of 4 calls
                        // onLoad(0); 9 or more keeps load more on.
                        if(count < 9){
                            onLoad(0);
                        }else {

                            onLoad(1);
                        }
                        break;
                    case 101:
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "数据获取失败",Toast.LENGTH_LONG).show();
                        }

                        onLoad(1);
                        break;

                    default:
                        break;
                }

            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("lang", SysConstants.LANG);
        params.put("token", PreferenceUtils.getToken(getActivity()));
        params.put("matchName","");
        params.put("serviceType",""+serviceKind);
        // Type id 3 selects this tab's posts, and the window 0..first reloads everything paged in
        // so far.
        params.put("runerServiceTypeId","3");		
        params.put("first","0");
        params.put("last",""+first);
        if (getActivity() != null) {
            VolleyJson.postJson("http://app.runapp.example:9999/marathon/service/show/serviceInfo",
                    mHandler, params, getActivity());
        }
    }

    private void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued requests tagged with this fragment in the shared Volley queue, so no
        // response reaches the handlers after destruction.
        VolleySingleton.mRequestQueue.cancelAll(this);
    }
    @Override
    public void onRefresh() {


        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("lang", SysConstants.LANG);
        params.put("token", PreferenceUtils.getToken(getActivity()));
        params.put("matchName","");
        params.put("serviceType",""+serviceKind);
        params.put("runerServiceTypeId","3");		
        params.put("first","0");
        params.put("last",""+first);
        if (getActivity() != null) {
            VolleyJson.postJson("http://app.runapp.example:9999/marathon/service/show/serviceInfo",
                    mHandler, params, getActivity());
        }

    }



    /**
     * 1 ends both refresh and load more; 0 ends the refresh and shows the footer's no-more state.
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
        params.put("runerServiceTypeId","3");		
        params.put("first",""+first);
        // Next window after the loaded rows, for example first 17 asks for 17..26.
        params.put("last",""+(first+9));
        if (getActivity() != null) {
            VolleyJson.postJson("http://app.runapp.example:9999/marathon/service/show/serviceInfo",
                    onLoadMoreHandler, params, getActivity());
        }



    }
}
