/*
 * Shows a filterable, pageable list of runner service posts inside a lazily loaded main fragment.
 * onCreateView finds the views and asks the server for the match place tree, which handlerChoose
 * stores in the place arrays. It then runs searchByMatch, whose reply in searchHandler replaces
 * info and the list adapter. The three filter popups share one onItemClick, and chosenFlag, set in
 * onClick just before a popup opens, tells it which popup fired; each choice stores a request
 * field and reruns searchByMatch. Pull-up loading posts the same filters with pageNo + 1, and
 * onloadmoreHandler appends the reply to info's list, so a first search must have finished before
 * more rows can be loaded.
 */
package com.peldanor.runderful.ui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.peldanor.runderful.ui.fragment.fragmentation.BaseLazyMainFragment;
import com.peldanor.runderful.ui.fragment.fragmentation.MainFragment;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.ui.pop.MatchPlacePop;
import com.peldanor.runderful.ui.pop.MatchPop;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FriendsHelpingTwo extends BaseLazyMainFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Parsed place tree from handlerChoose; it stays null until that reply succeeds, and the place
     * popup is shown only once it is set. Info holds the top-level places, and each entry's level
     * list holds its sub-places.
     */
    private EventChoose eventChoose;

    //赛事地点选择
    private MatchPlacePop matchPlacePop;
    //友伴服务等级选择
    private MatchPop serverKindPop;
    //帮帮是信息类型选择
    private MatchPop bangbangKindPop;
    //赛事关键字查询
    private EditText searchEditText;
    private ImageView mIvAskBang;
    private View mIvAskBangLl;

    //取消按钮
    private ImageView returnImageView;
    private ImageView match_img;
    //选择地点的弹窗
    private String[] placestr = null;
    /**
     * Sub-place names for one parent: first those of the first entry, then rebuilt by
     * setlistViewpopright for whichever parent was clicked last.
     */
    private String[] placeinfo = null;
    private TextView match_txt;

    //赛事的listview
    private XListView listView;
    private ProgressBar progressBar;
    private LoadingPop loadingPop;
    private BangbangInfoAdapter stringSearchAdapter;
    private BangbangInfoAdapter conditionSerachAdapter;
    /**
     * The three flags mirror the chosenFlag values 1 to 3, but onClick and onItemClick compare
     * chosenFlag with the literal numbers.
     */
    final int matchPlaceFlag = 1;
    final int serverKindFlag = 2;
    //赛事的布局对象
    private LinearLayout matchLinearLayout;
    private LinearLayout serverKindLinearLayout;
    private TextView serverKindTextView;
    private ImageView serverKindImageView;      //友伴的弹窗和图片
    private LinearLayout bangbang_kindll;
    private ImageView bangbangkindImageView;
    private TextView bangbangKindTextView;
    final int bangbangKindFlag = 3;

    private TextView mTvSearch;

    //判断是否显示地点
    private int chosenFlag = 0;

    /**
     * Holds the current result; its runerServiceInfo list is the one the current adapter was built
     * on, so appending to that list and notifying the adapter grows the visible list.
     */
    private BangbangInfo info;

    //type值用于帮帮请求查询的时候
    private int type;
    private int selectrightno = -1;

    //用于查询帮帮的时候需要输送值
    private int serviceType = 0;
    /**
     * Position picked in the post-type popup, so 0 means the first entry; serviceType holds the
     * service-level popup position and rightId the id of the chosen sub-place, and all three go
     * out with every search.
     */
    private int runerServiceTypeId = 0;
    private int rightId = 0;

    //初始化收索
    private int first = 10;
    //条件搜索
    private int conditionFirst = 0;
    //分页
    private int pageNo = 0;
    /**
     * onLoad treats any flag other than HELP_POS as no more; LOAD_MORE and HELP_POS are both 1, so
     * passing LOAD_MORE keeps pull-up loading on.
     */
    protected final int NO_MORE = 0;
    protected final int LOAD_MORE = 1;
    protected final int HELP_POS = 1;
    //是否搜索的标志位
    private int searchFlag = 0;

    /**
     * Post-type labels in the same order as itemIcons; the chosen position is sent as
     * runerServiceTypeId. datasetTV2 holds the same entries in traditional script and replaces
     * datasetTV for any language other than zh-cn.
     */
    String datasetTV[] = {"全部", "全程陪跑", "代领物品", "约人参赛", "比赛拍照", "沙发客", "跑友导游", "其他"};
    String datasetTV2[] = {"全部", "全程陪跑", "代領物品", "約人參賽", "比賽拍照", "沙發客", "跑友導遊", "其他"};
    //图标
    final int itemIcons[] = {R.drawable.bang_all_normal, R.drawable.bang_nonstriker_normal,
            R.drawable.bang_subject_normal, R.drawable.ask_match_normal,
            R.drawable.bang_photo_normal, R.drawable.bang_sofa_noraml,
            R.drawable.bang_guide_normal, R.drawable.bang_others_normal};

    /**
     * Handles replies to onLoadMore: what 100 carries the JSON string in obj, while what 101 shows
     * an error and leaves pull-up loading on so the user can retry.
     */
    private Handler onloadmoreHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    // With searchFlag at 0 the reply extends the list behind stringSearchAdapter,
                    // which searchHandler built on info.runerServiceInfo.
                    if (searchFlag == 0) {
                        // 条件查询 初始化
                        conditionFirst = 0;

                        BangbangInfo tempinfo = JsonUtils.object(msg.obj.toString(), BangbangInfo.class);
                        if (tempinfo.runerServiceInfo == null || tempinfo.runerServiceInfo.size() == 0) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
                        } else {
                            // first counts the rows loaded so far, and pageNo advances only when
                            // the page had rows, so an empty reply makes the next pull-up ask for
                            // the same page again.
                            first = first + tempinfo.runerServiceInfo.size();
                            pageNo++;
                            info.runerServiceInfo.addAll(tempinfo.runerServiceInfo);
                            stringSearchAdapter.notifyDataSetChanged();
                        }
                        // Fewer than 9 rows is read as the last page: 8 rows ends loading through
                        // onLoad(0), while 9 or 10 rows keep it on.
                        if (tempinfo.runerServiceInfo == null || tempinfo.runerServiceInfo.size() < 9) {
                            onLoad(0);
                        } else {
                            onLoad(LOAD_MORE);
                        }
                    } else {
                        // 条件查询 初始化
                        first = 0;
                        pageNo = 0;

                        BangbangInfo tempinfo = JsonUtils.object(msg.obj.toString(), BangbangInfo.class);
                        // show bangbang

                        if (tempinfo.runerServiceInfo == null || tempinfo.runerServiceInfo.size() == 0) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
                        } else {
                            conditionFirst = conditionFirst + tempinfo.runerServiceInfo.size();
                            info.runerServiceInfo.addAll(tempinfo.runerServiceInfo);
                            conditionSerachAdapter.notifyDataSetChanged();
                        }
                        if (tempinfo.runerServiceInfo != null && tempinfo.runerServiceInfo.size() < 9) {
                            onLoad(0);
                        } else {
                            onLoad(LOAD_MORE);
                        }
                    }
                    break;
                case 101:
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_params),
                            Toast.LENGTH_SHORT).show();
                    onLoad(LOAD_MORE);
                    break;
            }
        }
    };
    /**
     * Handles a filtered-search reply: only a retCode of 0 replaces info and installs a new
     * conditionSerachAdapter, and a reply that fails to parse leaves cr null and is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    String obj1 = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(obj1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        info = JsonUtils.object(msg.obj.toString(), BangbangInfo.class);
                        conditionSerachAdapter = new BangbangInfoAdapter(getActivity(), info.runerServiceInfo);
                        listView.setAdapter(conditionSerachAdapter);
                        listView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 101:
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Receives the place tree requested in initView. On retCode 0 it fills placestr with the
     * top-level names and placeinfo with the first entry's sub-places, which the right column
     * shows until another parent is clicked.
     */
    private Handler handlerChoose = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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
                        eventChoose = JsonUtils.object(obj, EventChoose.class);
                        placestr = new String[eventChoose.Info.size()];
                        for (int i = 0; i < placestr.length; i++) {
                            placestr[i] = eventChoose.Info.get(i).name;
                        }

                        placeinfo = new String[eventChoose.Info.get(0).level.size()];
                        for (int i = 0; i < placeinfo.length; i++) {
                            placeinfo[i] = eventChoose.Info.get(0).level.get(i).name;
                        }
                    }
                    break;
                case 101:
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Service-level labels filled in initData from resources; position 0 is no limit, and the
     * chosen index is sent as serviceType.
     */
    String serverKindsString[];

    private Handler searchHandler;
    /**
     * First visible row, kept current by the scroll listener; it stays -1 until the list scrolls.
     */
    private int curPosition = -1;

    private InputMethodManager imm;
    private View mRoot;

    /**
     * Static, so every instance shares it; when it is set, onStart reloads and clears it.
     */
    public static boolean isRefresh = false;

    /**
     * Order matters here: initView creates the popups that initEvent wires, and initData creates
     * searchHandler before its searchByMatch posts a request. Registration with EventBus here is
     * paired with unregister in onDestroy.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mRoot = inflater.inflate(R.layout.activity_bangbang_search_match, container, false);
        initView();
        initData();
        initEvent();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the service-level labels, creates searchHandler and starts the first search.
     */
    private void initData() {
        serverKindsString = new String[] {getResources().getString(R.string.no_limit), getResources().getString(R.string.offer_service),
                getResources().getString(R.string.find_servive)};

        // Each reply replaces info and builds a new adapter on its list, so the list restarts from
        // the top and pages added by load-more are dropped; the footer hint marks an empty result.
        searchHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        progressBar.setVisibility(View.GONE);
                        info = JsonUtils.object(msg.obj.toString(), BangbangInfo.class);
                        stringSearchAdapter = new BangbangInfoAdapter(getActivity(), info.runerServiceInfo);
                        listView.setAdapter(stringSearchAdapter);
                        listView.setVisibility(View.VISIBLE);

                        if (info.runerServiceInfo == null || info.runerServiceInfo.size() == 0) {
                            listView.setHint(getResources().getString(R.string.empty_data));
                        } else {
                            listView.setHint(getResources().getString(R.string.xlistview_footer_hint_normal));
                        }

                        if (curPosition != -1) {
                        }
                        break;
                    case 101:
                        progressBar.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        searchByMatch();

    }

    /**
     * Reloads only when tab 1 is the current main tab and isRefresh was set; first and pageNo go
     * back to 0, so the next load-more asks for page 1.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (1 == MainFragment.curPos && isRefresh) {
            first = 0;
            pageNo = 0;
            searchByMatch();
            ToastUtils.showMessage("已刷新数据");
            isRefresh = false;
        }
    }

    /**
     * Subscribes to plain String events, and only "delepulish" triggers the same reload as
     * onStart. No threadMode is given, so EventBus calls this on the posting thread; because
     * searchByMatch changes views, the event has to be posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(String action) {
        if ("delepulish".equals(action)) {
            first = 0;
            pageNo = 0;
            searchByMatch();
            ToastUtils.showMessage("已刷新数据");
            isRefresh = false;
        }
    }

    /**
     * Attaches an empty argument bundle; no arguments are read in this class.
     */
    public static FriendsHelpingTwo newInstance() {
        Bundle args = new Bundle();
        FriendsHelpingTwo fragment = new FriendsHelpingTwo();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hooks every clickable view and all three popups to this fragment's onClick and onItemClick.
     */
    private void initEvent() {
        mIvAskBang.setOnClickListener(this);
        returnImageView.setOnClickListener(this);
        mRoot.findViewById(R.id.move_back_ll).setOnClickListener(this);
        mIvAskBangLl.setOnClickListener(this);
        matchLinearLayout.setOnClickListener(this);
        matchPlacePop.setOnItemClickListener(this);

        serverKindPop.setOnItemClickListener(this);
        serverKindLinearLayout.setOnClickListener(this);

        matchLinearLayout.setOnClickListener(this);
        bangbang_kindll.setOnClickListener(this);
        bangbangKindPop.setOnItemClickListener(this);
        searchEditText.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);

        // Gaining focus swaps the ask button for the search button, and tv_search swaps them back
        // after searching.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvAskBang.setVisibility(View.GONE);
                    mIvAskBangLl.setVisibility(View.GONE);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                curPosition = firstVisibleItem;
            }
        });
    }

    /**
     * Finds the views, turns on pull-to-refresh and pull-up loading, creates the popups and
     * requests the place tree, whose reply arrives later in handlerChoose.
     */
    private void initView() {
        loadingPop = new LoadingPop(getActivity());
        match_img = (ImageView) mRoot.findViewById(R.id.match_img);
        mIvAskBang = (ImageView) mRoot.findViewById(R.id.iv_ask_bangbang);
        mIvAskBangLl = mRoot.findViewById(R.id.iv_ask_bangbang_ll);
        searchEditText = (EditText) mRoot.findViewById(R.id.search_match_ed_search);
        returnImageView = (ImageView) mRoot.findViewById(R.id.move_back);
        listView = (XListView) mRoot.findViewById(R.id.search_match_lv);
        progressBar = (ProgressBar) mRoot.findViewById(R.id.search_match_loading);

        match_txt = (TextView) mRoot.findViewById(R.id.match_txt);
        matchLinearLayout = (LinearLayout) mRoot.findViewById(R.id.match_ll);
        serverKindPop = new MatchPop(this.getActivity());
        serverKindLinearLayout = (LinearLayout) mRoot.findViewById(R.id.match_kindll);
        serverKindTextView = (TextView) mRoot.findViewById(R.id.match_kindtxt);
        serverKindImageView = (ImageView) mRoot.findViewById(R.id.match_kindimg);

        bangbang_kindll = (LinearLayout) mRoot.findViewById(R.id.bangbang_kindll);
        bangbangKindTextView = (TextView) mRoot.findViewById(R.id.bangbangkind_txt);
        bangbangkindImageView = (ImageView) mRoot.findViewById(R.id.bangbangkind_img);

        mTvSearch = (TextView) mRoot.findViewById(R.id.tv_search);

        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        // 只监听一次布局完成后即移除
        matchLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                matchLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        matchPlacePop = new MatchPlacePop(getActivity());
        bangbangKindPop = new MatchPop(getActivity());
        // The request is asynchronous, so until handlerChoose stores eventChoose a tap on the
        // place bar opens nothing.
        VolleyJson.getJson("http://app.example:9999/marathon/run/log/loadmatchInfo?lang=" + SysConstants.LANG, handlerChoose, getActivity());

    }

    //赛事查询弹窗的
    private void setlistViewpopright(int position) {
        // parentposition is kept so that a later right-column click reads the level list of this
        // same parent.
        parentposition = position;
        placeinfo = null;
        // Replaces the right column with the clicked parent's sub-places; for example, clicking
        // position 2 shows the names from eventChoose.Info.get(2).level.
        placeinfo = new String[eventChoose.Info.get(position).level.size()];
        for (int j = 0; j < placeinfo.length; j++) {
            placeinfo[j] = eventChoose.Info.get(position).level.get(j).name;
        }
        matchPlacePop.addItemsChange(placeinfo);
    }

    /**
     * Left-column position clicked last; it is 0 until a parent is clicked.
     */
    private int parentposition = 0;

    //listview子项点击刷新的链接

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every popup choice restarts paging at 0. chosenFlag picks the popup, because
        // serverKindPop and bangbangKindPop both report listViewpop as the parent id.
        pageNo = 0;
        if (chosenFlag == 1) {
            // A left-column click only highlights the parent and refills the right column; no
            // request is sent until a sub-place is picked.
            if (parent.getId() == R.id.listViewpop) {
                matchPlacePop.popAdapter.selectIndex = position;
                matchPlacePop.popAdapter.notifyDataSetChanged();
                match_txt.setText(placestr[position]);
                match_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
                match_img.setBackgroundResource(R.drawable.match_pulldown_green);
                setlistViewpopright(position);
                // type is 1 for the first entry and 2 otherwise; the right-column click sets it
                // again from its own position before searching.
                if (position == 0) {
                    type = 1;
                } else {
                    type = 2;
                }
            } else if (parent.getId() == R.id.listViewpopright) {
                pageNo = 0;
                info = null;
                matchPlacePop.dismiss();
                //选定之后将弹窗的字体，和图标进行换肤
                match_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
                match_img.setBackgroundResource(R.drawable.match_pulldown_green);

                //如果右边的listview和最左边的静态listview不等，则需要给赛时地点的文字加上等级，否则就是全部
                if (eventChoose.Info.get(parentposition).level.get(position).name.equals("全部") && parentposition != 0) {
                    match_txt.setText(eventChoose.Info.get(parentposition).name);
                } else {
                    match_txt.setText(eventChoose.Info.get(parentposition).level.get(position).name);
                }

                // The sub-place id is sent as addressId and must be a decimal integer string, or
                // Integer.parseInt throws NumberFormatException.
                rightId = Integer.parseInt(eventChoose.Info.get(parentposition).level.get(position).id);
                if (position == 0) {
                    type = 1;
                } else {
                    type = 2;
                }
                getData();
            }
        } else if (chosenFlag == 2) {
            if (parent.getId() == R.id.listViewpop) {
                serverKindPop.dismiss();
                serverKindTextView.setTextColor(getResources().getColor(R.color.loginbtn_back));
                serverKindImageView.setBackgroundResource(R.drawable.match_pulldown_green);
                serverKindTextView.setText(serverKindsString[position]);
                // The popup position is stored as is: 0 no limit, 1 offer service, 2 find service,
                // matching serverKindsString.
                serviceType = position;
                getData();
            }
        } else if (chosenFlag == 3) {

            if (parent.getId() == R.id.listViewpop) {
                bangbangKindPop.dismiss();
                bangbangkindImageView.setBackgroundResource(R.drawable.match_pulldown_green);
                bangbangKindTextView.setTextColor(getResources().getColor(R.color.loginbtn_back));
                bangbangKindTextView.setText(datasetTV[position]);
                // The position indexes datasetTV and itemIcons alike and is sent as
                // runerServiceTypeId.
                runerServiceTypeId = position;
                getData();
            }
        }

    }

    /**
     * Left empty, since all setup runs in onCreateView.
     */
    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Every filter change calls this, which reloads from the first page with the current filters.
     */
    private void getData() {
        searchByMatch();
    }

    /**
     * Key-word search that sends zero for both service filters and asks for rows 0 to first, with
     * the reply going to searchHandler. info is cleared right after posting, so it stays null
     * until that reply arrives.
     */
    private void searchMatch() {
        String searchKey = searchEditText.getText().toString();
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("matchName", searchKey);
        params.put("lang", SysConstants.LANG);
        params.put("token", PreferenceUtils.getToken(getActivity()));
        params.put("serviceType", "0");
        params.put("runerServiceTypeId", "0");
        params.put("first", "0");
        params.put("last", first + "");
        params.put("token", PreferenceUtils.getToken(getActivity()));
        VolleyJson.postJson("http://app.example:9999/marathon/service/show/serviceInfo", searchHandler, params, getActivity());
        searchFlag = 0;
        info = null;
    }

    /**
     * Asks for page 0 with every stored filter: key word, service level, post type, type and
     * addressId. The list stays hidden behind the progress bar until searchHandler answers.
     */
    private void searchByMatch() {
        String searchKey = searchEditText.getText().toString();
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("matchName", searchKey);
        params.put("lang", SysConstants.LANG);
        params.put("serviceType", serviceType + "");
        params.put("runerServiceTypeId", runerServiceTypeId + "");
        params.put("pageNo", 0 + "");
        params.put("type", type + "");
        params.put("addressId", rightId + "");
        params.put("token", PreferenceUtils.getToken(getActivity()));

        VolleyJson.postJson("http://app.example:9999/marathon/service/show/showPublishListDetail", searchHandler, params, getActivity());
    }

    /**
     * Besides handling button taps, this sets chosenFlag before each popup opens, and onItemClick
     * depends on it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_match_ed_search:
                mTvSearch.setVisibility(View.VISIBLE);
                mIvAskBang.setVisibility(View.GONE);
                mIvAskBangLl.setVisibility(View.GONE);
                break;
            case R.id.iv_ask_bangbang_ll:
            case R.id.iv_ask_bangbang:
                // Focus is cleared and the keyboard hidden before the prompt popup or the publish
                // screen appears.
                searchEditText.clearFocus();
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

                // When the stored skipflag is true, a sign-in prompt popup is shown, and both
                // language branches pass the same text and image; otherwise the publish screen
                // opens.
                if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_bang),
                                R.drawable.skip_bang00);
                    } else {
                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_bang),
                                R.drawable.skip_bang00);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), DoPublishActivity.class);//界面跳转
                    startActivity(intent);//开始跳转
                }
                break;
            case R.id.tv_search:
                pageNo = 0;
                searchByMatch();
                mTvSearch.setVisibility(View.GONE);
                mIvAskBang.setVisibility(View.VISIBLE);
                mIvAskBangLl.setVisibility(View.VISIBLE);
                break;
            case R.id.match_ll:
                chosenFlag = 1;
                if (eventChoose != null) {
                    // placeinfo may still hold the sub-places of the parent clicked last time
                    // rather than those of the first parent.
                    matchPlacePop.addItems(placestr, placeinfo);
                    matchPlacePop.showAsDropDown(v);
                }
                break;
            case R.id.bangbang_kindll:
                // Reassigning the field makes the swap to datasetTV2 last for the rest of the
                // fragment's life.
                if (!SysConstants.LANG.equals("zh-cn")) {
                    datasetTV = datasetTV2;
                }
                chosenFlag = 3;
                bangbangKindPop.addItems(datasetTV);
                bangbangKindPop.addItemIcon(itemIcons);
                bangbangKindPop.showAsDropDown(v);
                break;
            case R.id.match_kindll:
                chosenFlag = 2;
                serverKindPop.addItems(serverKindsString);
                serverKindPop.showAsDropDown(v);
                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh sends no request; it only ends the refresh and calls noMore through onLoad.
     */
    @Override
    public void onRefresh() {
        onLoad(NO_MORE);

    }

    /**
     * Sends the same filters as searchByMatch, without the token, for page pageNo + 1; for
     * example, right after the first list pageNo is 0, so page 1 is requested. onloadmoreHandler
     * appends the rows to info, so searchHandler must already have set info and
     * stringSearchAdapter.
     */
    @Override
    public void onLoadMore() {
        String searchKey = searchEditText.getText().toString();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("matchName", searchKey);
        params.put("lang", SysConstants.LANG);
        params.put("serviceType", serviceType + "");
        params.put("runerServiceTypeId", runerServiceTypeId + "");
        params.put("pageNo", pageNo + 1 + "");
        params.put("type", type + "");
        params.put("addressId", rightId + "");
        VolleyJson.postJson("http://app.example:9999/marathon/service/show/showPublishListDetail", onloadmoreHandler, params, getActivity());
    }

    /**
     * A flag of 1 (LOAD_MORE, equal to HELP_POS) ends the refresh and the current load and leaves
     * loading on; any other value ends the refresh and calls noMore.
     */
    private void onLoad(int flag) {
        if (flag == HELP_POS) {
            listView.stopRefresh();
            listView.stopLoadMore();
        } else {
            listView.stopRefresh();
            listView.noMore();

        }
    }
}
