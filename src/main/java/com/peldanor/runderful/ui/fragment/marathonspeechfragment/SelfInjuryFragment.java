/*
 * Lists advice articles of one kind page by page, under a banner header, with four tabs that
 * switch the kind. On creation it requests the advice type list and the first page for the kind
 * given in the arguments; replies reach the Handlers on the main thread, with what 100 carrying
 * the response text and 101 treated as a failure. handler replaces the list and banner from a
 * first page, handlermore appends each later page, and both set the list footer through onLoad,
 * where a page of fewer than 8 rows ends paging. nameFlag and pageCount are shared by the tab,
 * refresh and load-more paths, so later requests follow the last chosen kind and page. Tapping a
 * row opens MarathonSpeechAct with that row's details.
 */
package com.peldanor.runderful.ui.fragment.marathonspeechfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MarathonSpeechAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.AdviceInfo;
import com.peldanor.runderful.pojo.AdviceTypeInfoTitle;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.GetAdviceInfo;
import com.peldanor.runderful.pojo.LunFanTu;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfInjuryFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, XListView.IXListViewListener {

    /**
     * Root view inflated in onCreateView; initView looks up the list and the tab views through it.
     */
    private View view;
    /**
     * Banner inside the list header; handler feeds it the icon URLs of the banner entries.
     */
    private Kanner kanner;
    private LoadingPop loadingPop;
    private XListView listView;
    private MarathonSpeechAdapter marathonSpeechAdapter;

    /**
     * Flags for onLoad: LOAD_MORE keeps paging open, and any other value marks the list as having
     * no more pages.
     */
    protected final int NO_MORE = 0;
    protected final int LOAD_MORE = 1;

    private int preSelImgIndex = 0;
    private LinearLayout ll_focus_indicator_container = null;    //圆点容器

    public int count = 0;
    /**
     * Last page number requested. getData and onRefresh reset it to 1, onLoadMore pre-increments
     * it, and handlermore decrements it on failure so a retry asks for the same page again.
     */
    private int pageCount = 1;
    /**
     * Last first-page response; onItemClick reads rows from it by list position.
     */
    private GetAdviceInfo getAdviceInfo;

    public String nameFlag = "1"; // this list's advice kind; each page of MarathonSpeech's pager has its own
    /**
     * Static, so every instance of this fragment shares it, and each first page with a non-empty
     * banner list overwrites it.
     */
    public static List<LunFanTu> gunDong = null;
    private TextView self_injuryTextView;
    private TextView equipTextview;
    private TextView improveTextView;
    private TextView storyTextView;

    /**
     * List backing the adapter; handler replaces it with a first page and handlermore appends to
     * it.
     */
    List<AdviceInfo> adviceInfo = new ArrayList<AdviceInfo>();

    public SelfInjuryFragment() {

    }

    /**
     * Handles first-page responses from init, getData and onRefresh. Data is applied only when the
     * text parses and retCode is 0, but the loading popup is stopped and the footer is reset in
     * every case. For example, a page of 8 rows leaves load-more enabled, while 5 rows, or a
     * failed parse, mark the list as having no more pages.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String respond = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        // A parse exception is caught here, leaving cr null, so the data steps
                        // below are skipped while the popup and footer are still handled.
                        cr = JsonUtils.getResult(respond);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        getAdviceInfo = JsonUtils.object(respond, GetAdviceInfo.class);
                        // An empty banner list keeps the images already shown, because the banner
                        // and gunDong change only when entries arrive.
                        if (getAdviceInfo.gunDong.size() > 0) {
                            // Copies each entry's icon URL into an array in the same order, for
                            // example three entries give a three-element array.
                            String[] url = new String[getAdviceInfo.gunDong.size()];
                            gunDong = getAdviceInfo.gunDong;
                            for (int i = 0; i < getAdviceInfo.gunDong.size(); i++) {
                                url[i] = getAdviceInfo.gunDong.get(i).getIcon();
                            }
                            kanner.setImagesUrl(url);
                        }
                        marathonSpeechAdapter = null;
                        if (count > 1) {
                            if (marathonSpeechAdapter != null) {
                                adviceInfo.addAll(getAdviceInfo.adviceInfo);
                                marathonSpeechAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // After this assignment, adviceInfo and getAdviceInfo.adviceInfo are
                            // the same list object, so rows that handlermore appends can also be
                            // reached through getAdviceInfo in onItemClick.
                            adviceInfo = getAdviceInfo.adviceInfo;
                            marathonSpeechAdapter = new MarathonSpeechAdapter(getActivity(), SelfInjuryFragment.this, adviceInfo);
                            listView.setAdapter(marathonSpeechAdapter);
                        }
                    }
                    loadingPop.stop();
                    if (getAdviceInfo != null && getAdviceInfo.adviceInfo != null && getAdviceInfo.adviceInfo.size() >= 8) {
                        onLoad(LOAD_MORE);
                    } else {
                        onLoad(NO_MORE);
                    }
                    break;
                // On failure the popup stops and the footer stays open, so the user can pull to
                // try again.
                case 101:
                    loadingPop.stop();
                    onLoad(LOAD_MORE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the advice type response from init: on retCode 0 it parses the text as
     * AdviceTypeInfoTitle and checks that the type list is present and non-empty. It has no branch
     * for what 101.
     */
    public Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String respond = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(respond);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        AdviceTypeInfoTitle adviceTypeInfoTitle = JsonUtils.object(respond, AdviceTypeInfoTitle.class);
                        if (adviceTypeInfoTitle.getAdviceTypeInfo() != null) {
                            if (adviceTypeInfoTitle.getAdviceTypeInfo().size() > 0) {
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.marathon_speech_injury, container, false);
        initView();
        init();
        return view;
    }

    private void init() {
        nameFlag = getArguments().getString("id"); // the kind that MarathonSpeechFragmentFactory hands this page
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", nameFlag);
        param.put("lang", SysConstants.LANG);
        param.put("pageNo", "1");
        // The two requests are sent without waiting for each other; their replies go to separate
        // handlers. The first page uses pageNo 1, which matches pageCount's starting value.
        VolleyJson.getJson("http://app.sportsapp.example:9999/marathon/advice/getAdviceType", handler1, getActivity());
        VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/advice/getAdviceInfo", handler, param, getActivity());
    }

    private void initView() {
        listView = (XListView) view.findViewById(R.id.marathon_speech_injury_lv);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Banner layout inflated without a parent and added as a list header, so it scrolls with
        // the rows.
        View myView = mInflater.inflate(R.layout.marathon_speech_banner, null);
        listView.setOnItemClickListener(this);
        kanner = (Kanner) myView.findViewById(R.id.kanner);
        listView.addHeaderView(myView);
        loadingPop = new LoadingPop(getActivity());
        self_injuryTextView = (TextView) view.findViewById(R.id.self_injury);
        equipTextview = (TextView) view.findViewById(R.id.equip);
        improveTextView = (TextView) view.findViewById(R.id.improve);
        storyTextView = (TextView) view.findViewById(R.id.story);
        // The first tab starts highlighted whatever kind the arguments give; flashGuideTitle moves
        // the highlight on later tab clicks.
        self_injuryTextView.setTextColor(getResources().getColor(R.color.loginbtn_back));

        self_injuryTextView.setOnClickListener(this);
        equipTextview.setOnClickListener(this);
        improveTextView.setOnClickListener(this);
        storyTextView.setOnClickListener(this);

        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are read at position minus 2, so the first data row is expected at list position 2,
        // after the header entries that include the banner. For example, position 2 opens row 0.
        // nameFlag becomes MarathonSpeechAct's title flag.
        if (position > 1) {
            Intent intent = new Intent();
            intent.putExtra("id", getAdviceInfo.adviceInfo.get(position - 2).id1);
            intent.putExtra("name", nameFlag);
            intent.putExtra("imgurl", getAdviceInfo.adviceInfo.get(position - 2).icon);
            intent.putExtra("title", getAdviceInfo.adviceInfo.get(position - 2).title_cn);
            intent.putExtra("content", getAdviceInfo.adviceInfo.get(position - 2).content_cn);
            intent.setClass(getActivity(), MarathonSpeechAct.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.self_injury:
                flashGuideTitle(self_injuryTextView);
                nameFlag = "1";
                loadingPop.start();
                onLoad(LOAD_MORE);
                getData("1");
                break;
            case R.id.equip:
                flashGuideTitle(equipTextview);
                loadingPop.start();
                nameFlag = "2";
                getData("2");
                onLoad(LOAD_MORE);
                break;
            case R.id.improve:
                flashGuideTitle(improveTextView);
                loadingPop.start();
                nameFlag = "3";
                onLoad(LOAD_MORE);
                getData("3");
                break;
            case R.id.story:
                flashGuideTitle(storyTextView);
                loadingPop.start();
                nameFlag = "4";
                onLoad(LOAD_MORE);
                getData("4");
                break;
            default:
                break;
        }
    }

    /**
     * Resets all four tabs to black and then colours the chosen one, so exactly one tab shows the
     * highlight colour.
     */
    private void flashGuideTitle(TextView textView) {
        self_injuryTextView.setTextColor(Color.BLACK);
        equipTextview.setTextColor(Color.BLACK);
        improveTextView.setTextColor(Color.BLACK);
        storyTextView.setTextColor(Color.BLACK);
        textView.setTextColor(getResources().getColor(R.color.loginbtn_back));
    }

    private void getData(String id) {
        // Resetting to 1 means the next load-more asks for page 2 of the new kind; the reply goes
        // to handler, which replaces the list.
        pageCount = 1;
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", id);
        param.put("lang", SysConstants.LANG);
        param.put("pageNo", "1");
        VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/advice/getAdviceInfo", handler, param, getActivity());
    }

    @Override
    public void onRefresh() {
        pageCount = 1;
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", nameFlag);
        param.put("lang", SysConstants.LANG);
        param.put("pageNo", "1");
        VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/advice/getAdviceInfo", handler, param, getActivity());
    }

    @Override
    public void onLoadMore() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", nameFlag);
        param.put("lang", SysConstants.LANG);
        // The pre-increment both changes and sends the page number: when pageCount is 1, it
        // becomes 2 and pageNo "2" is sent.
        param.put("pageNo", String.valueOf(++pageCount));
        VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/advice/getAdviceInfo", handlermore, param, getActivity());
    }

    /**
     * Handles load-more replies; it appends to adviceInfo and notifies marathonSpeechAdapter, so a
     * first page must already have created the adapter.
     */
    public Handler handlermore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String respond = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(respond);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (cr != null && cr.getRetCode() == 0) {
                        GetAdviceInfo getAdviceInfo1 = JsonUtils.object(respond, GetAdviceInfo.class);
                        adviceInfo.addAll(getAdviceInfo1.adviceInfo);
                        marathonSpeechAdapter.notifyDataSetChanged();
                        // Fewer than 8 new rows means this was the last page; for example, 3 rows
                        // switch the footer to no-more.
                        if (getAdviceInfo1.adviceInfo.size() < 8) {
                            onLoad(NO_MORE);
                        } else {
                            onLoad(LOAD_MORE);
                        }
                    }
                    loadingPop.stop();
                    break;
                case 101:
                    // Undoes onLoadMore's increment, so pageCount returns to the last page
                    // actually loaded.
                    pageCount--;
                    loadingPop.stop();
                    onLoad(LOAD_MORE);
                    break;
                default:
                    break;
            }
        }
    };

    private void onLoad(int i) {
        // Both branches end the pull-to-refresh state. LOAD_MORE also stops the load-more spinner,
        // while any other value switches the footer to its no-more state.
        if (i == LOAD_MORE) {
            listView.stopRefresh();
            listView.stopLoadMore();
        } else {
            listView.stopRefresh();
            listView.noMore();
        }
    }
}
