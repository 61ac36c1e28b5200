/*
 * Match home screen. After the layout is inflated and bound, onActivityCreated shows any cached
 * home-page JSON from preferences through refreshHandler, then posts a network request whose reply
 * goes through the same handler. That reply is cached and turned into four RecyclerView adapters.
 * Banner data is cached separately under "matchpage_banner" and is fetched again at start and on
 * pull-to-refresh. Taps on category rows and list items open search, detail or web activities,
 * passing filters as "yes" extras. onDestroyView unbinds the views, so asynchronous callbacks such
 * as refreshHandler and setBanner check for null views before using them.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.peldanor.runderful.MyWebViewActivity;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MatchItem_Hot_Match_Adapter;
import com.peldanor.runderful.adapter.MatchItem_Match_Infos_Adapter;
import com.peldanor.runderful.adapter.MatchItem_Near_Adapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MatchListBean;
import com.peldanor.runderful.pojo.MatchListInfoRet;
import com.peldanor.runderful.pojo.RSYearBean;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.fragment.fragmentation.BaseLazyMainFragment;
import com.peldanor.runderful.ui.fragment.fragmentation.MainFragment;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.util.VolleyHandler;
import com.peldanor.runderful.view.CustomScrollView;
import com.peldanor.runderful.view.MatchItemLayout;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MatchPage extends BaseLazyMainFragment implements AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "dev0413";
    /**
     * The four flags tell myOnItemClick and mILItemClick which list a tapped position belongs to;
     * the shown code only uses them as switch labels, not as combined bits.
     */
    private static final int RUN_NEAR = 1;
    private static final int RUN_TRAVEL = 2;
    private static final int RUN_HOT_MATCH = 4;
    private static final int RUN_MATCH_INFO = 8;
    @BindView(R.id.convenientBanner)
    ConvenientBanner mConvenientBanner;
    @BindView(R.id.ll_match_search)
    LinearLayout mLlMatchSearch;
    @BindView(R.id.ll_run_near)
    LinearLayout mLlRunNear;
    @BindView(R.id.ll_travel_set)
    LinearLayout mLlTravelSet;
    @BindView(R.id.ll_domestic_marathon)
    LinearLayout mLlDomesticMarathon;
    @BindView(R.id.ll_overseas_marathon)
    LinearLayout mLlOverseasMarathon;
    @BindView(R.id.ll_run_cross_country)
    LinearLayout mLlRunCrossCountry;
    @BindView(R.id.ll_run_triasthlan)
    LinearLayout mLlRunTriasthlan;
    @BindView(R.id.ll_run_calendar)
    LinearLayout mLlRunCanlendar;
    @BindView(R.id.mil_near)
    MatchItemLayout mMilNear;
    @BindView(R.id.mil_travel_run)
    MatchItemLayout mMilTravelRun;
    @BindView(R.id.mil_hot_match)
    MatchItemLayout mMilHotMatch;
    @BindView(R.id.mil_match_info)
    MatchItemLayout mMilMatchInfo;
    @BindView(R.id.ll_match_more)
    LinearLayout mLlMatchMore;
    @BindView(R.id.scrollView)
    CustomScrollView scrollView;
    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    /**
     * Compared with MainFragment.curPos in onResume; the banner starts turning automatically only
     * when the two are equal.
     */
    protected final int MATCH_POS = 0;
    @BindView(R.id.rl_match_search_head)
    RelativeLayout mRlMatchSearchHead;
    @BindView(R.id.iv_match_calendar)
    ImageView mIvCalendar;
    @BindView(R.id.srl_match)
    SwipeRefreshLayout swipeRefreshLayout;
    private int mMoveDis;
    /**
     * Last parsed home-page response with non-null data, set only by refreshHandler; item clicks
     * read their ids from its lists by position, so it must match the adapters on screen.
     */
    private MatchListBean matchListInfoRet;
    private View mView;
    private boolean mIsTop = false;
    private Unbinder mBind;
    private MatchItem_Near_Adapter mMatchItem_near_adapter;
    private MatchItem_Near_Adapter mMatchItem_run_travel_adapter;
    private MatchItem_Hot_Match_Adapter mMatchItem_hot_match_adapter;
    private MatchItem_Match_Infos_Adapter mMatchItem_match_infos_adapter;
    private LoadingPop loadingPop;
    /**
     * Longitude and latitude sent as positionX and positionY; they stay "0" when preferences hold
     * no value.
     */
    private String mPositionX = "0", mPositionY = "0";

    /**
     * Its matchbanner list feeds both the banner pages and the id lookup on a banner tap, and it
     * is replaced by every banner reply.
     */
    private MatchListInfoRet matchListInfoRet_banner;//首页banner获取


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.matchpage, container, false);
        // Runs before binding, so it must not touch any of the bound fields.
        initView();
        // The binding is kept so that onDestroyView can release the views; everything that uses
        // views runs after this, from onActivityCreated onward.
        mBind = ButterKnife.bind(this, mView);
        return mView;
    }


    private void initView() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps use bound views, and setBannerEffect inside initData needs mConvenientBanner
        // to be non-null.
        initData();
        initEvent();
    }


    private void initEvent() {
        initSwipeRefreshEvent();
        initScrollView();
        initMatchItemLayoutEvent();
        // Every view registered here is routed to onClick, which tells them apart by id.
        mLlMatchMore.setOnClickListener(this);
        mLlMatchSearch.setOnClickListener(this);
        mRlMatchSearchHead.setOnClickListener(this);
        mLlRunNear.setOnClickListener(this);
        mLlTravelSet.setOnClickListener(this);
        mLlDomesticMarathon.setOnClickListener(this);
        mLlOverseasMarathon.setOnClickListener(this);
        mLlRunCrossCountry.setOnClickListener(this);
        mLlRunTriasthlan.setOnClickListener(this);
        mLlRunCanlendar.setOnClickListener(this);
        mIvCalendar.setOnClickListener(this);
    }


    private void initScrollView() {
        // The reset is posted to the view's queue instead of running at once, so it happens after
        // the current setup work and leaves the page at its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        // The banner, the search header and the nearby list are handed to the custom scroll view
        // together.
        scrollView.listenerFlowViewScrollState(mConvenientBanner, mRlMatchSearchHead, mMilNear.mRvMatch);
    }


    private void initMatchItemLayoutEvent() {
        // The first three "More" actions use the same filter keys as the matching rows in onClick
        // (run_near, travel_set, hot_match), while the info list opens MarathonInfoAct; none of
        // the setRecycleView callbacks does anything.
        mMilNear.setOnClickListener(new MatchItemLayout.EventAndDataListener() {

            @Override
            public void onMoreClick() {
                Map<String, String> param_run_near = new HashMap<>();
                param_run_near.put("run_near", "yes");
                goToSearchMatch(param_run_near);
            }

            @Override
            public void setRecycleView(RecyclerView recycleView) {

            }
        });
        mMilTravelRun.setOnClickListener(new MatchItemLayout.EventAndDataListener() {

            @Override
            public void onMoreClick() {
                Map<String, String> paramTravel = new HashMap<>();
                paramTravel.put("travel_set", "yes");
                goToSearchMatch(paramTravel);
            }

            @Override
            public void setRecycleView(RecyclerView recycleView) {

            }
        });

        mMilHotMatch.setOnClickListener(new MatchItemLayout.EventAndDataListener() {

            @Override
            public void onMoreClick() {
                Map<String, String> paramTravel = new HashMap<>();
                paramTravel.put("hot_match", "yes");
                goToSearchMatch(paramTravel);
            }

            @Override
            public void setRecycleView(RecyclerView recycleView) {

            }
        });

        mMilMatchInfo.setOnClickListener(new MatchItemLayout.EventAndDataListener() {

            @Override
            public void onMoreClick() {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), MarathonInfoAct.class);
                    startActivity(intent);
                }
            }

            @Override
            public void setRecycleView(RecyclerView recycleView) {

            }
        });

    }

    /**
     * Order: read the saved position, show the cached home data, request fresh home data, then set
     * up and load the banner. Both the cached and the fresh home data reach the screen only
     * through refreshHandler.
     */
    private void initData() {
        String str_longitude = PreferenceUtils.getString(getContext(), "longitude");
        String str_latitude = PreferenceUtils.getString(getContext(), "latitude");

        // TextUtils.isEmpty covers null as well as "", so a missing preference keeps the default
        // "0".
        if (!TextUtils.isEmpty(str_longitude)) {
            mPositionX = str_longitude;
        }
        if (!TextUtils.isEmpty(str_latitude)) {
            mPositionY = str_latitude;
        }
        if (getActivity() != null) {
            loadingPop = new LoadingPop(getActivity());

            //进行数据加载
            String json = PreferenceUtils.getString(getActivity(), "matchpage", "");
            if (!"".equals(json)) {
                MatchListBean object = JsonUtils.object(json, MatchListBean.class);
                // A cached response without data is wiped, so it is not replayed on the next
                // start.
                if(object.getData() == null){
                    PreferenceUtils.setString(getActivity(), "matchpage", "");

                }else{
                    // Sent with what = 100, the same code the handler treats as a successful
                    // reply, so the cached and the fresh data share one rendering path; the
                    // message is queued instead of being rendered inline.
                    Message message = new Message();
                    message.what = 100;
                    message.obj = json;
                    refreshHandler.sendMessage(message);
                }
            }
            //发起网络数据刷新
            Map<String, String> param = new HashMap<>();
            param.put("lang", SysConstants.LANG);
            param.put("positionX", mPositionX);
            param.put("positionY", mPositionY);
            // The popup is stopped by refreshHandler on message 100 or 101.
            if (loadingPop != null) {
                loadingPop.start();
            }
            // The reply is delivered to refreshHandler, which reads what 100 as a JSON body in
            // msg.obj and 101 as a failure.
            VolleyJson.postJson("http://app.example:9999/marathon/fifteen/matchMessage/log/findMatchHomePage", refreshHandler, param, getActivity());

        }

        //加载匹配横幅
        setBannerEffect();//设置动画
        //加载首页banner
        if (PreferenceUtils.containStr(getActivity(), "matchpage_banner")) {
            // A stored value is shown at once and then refreshed from the network. A key that
            // exists but holds "" skips both the display and the fetch, so no banner request is
            // made in that case.
            if (!PreferenceUtils.getString(getActivity(), "matchpage_banner", "").equals("")) {
                matchListInfoRet_banner = JsonUtils.object(PreferenceUtils.getString(getActivity(), "matchpage_banner", ""), MatchListInfoRet.class);
                setBanner();//设置首页横幅图片 以前的
                // The reply is written to preferences before its retCode is checked, but only
                // retCode 0 redraws the banner.
                VolleyJson.getJson("http://app.example:9999/marathon/matchInfo/log/matchInfobanner?lang=" + SysConstants.LANG, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 100) {
                            String json = msg.obj.toString();
                            if (getActivity() != null) {
                                PreferenceUtils.setString(getActivity(), "matchpage_banner", json);
                            }
                            matchListInfoRet_banner = JsonUtils.object(json, MatchListInfoRet.class);
                            if (matchListInfoRet_banner.getOpResult().getRetCode() == 0) {
                                setBanner();

                            }
                        }
                    }
                }, getActivity());
            }
        } else {
            // With no cached banner, the first display waits for this reply, and the reply is
            // handled the same way as in the cached branch.
            VolleyJson.getJson("http://app.example:9999/marathon/matchInfo/log/matchInfobanner?lang=" + SysConstants.LANG, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 100) {
                        String json = msg.obj.toString();
                        if (getActivity() != null) {
                            PreferenceUtils.setString(getActivity(), "matchpage_banner", json);
                        }
                        matchListInfoRet_banner = JsonUtils.object(json, MatchListInfoRet.class);
                        if (matchListInfoRet_banner.getOpResult().getRetCode() == 0) {
                            setBanner();
                        }
                    }
                }
            }, getActivity());
        }
    }

    /**
     * Pull-to-refresh reloads only the banner, not the four home lists. Any reply delivered to
     * this handler hides the spinner 1500 ms later, whether or not it succeeded.
     */
    private void initSwipeRefreshEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                VolleyJson.getJson("http://app.example:9999/marathon/matchInfo/log/matchInfobanner?lang=" + SysConstants.LANG, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 100) {
                            String json = msg.obj.toString();
                            if (getActivity() != null) {
                                PreferenceUtils.setString(getActivity(), "matchpage_banner", json);
                            }
                            matchListInfoRet_banner = JsonUtils.object(json, MatchListInfoRet.class);
                            if (matchListInfoRet_banner.getOpResult().getRetCode() == 0) {
                                setBanner();
                            }
                        }
                        // The view is null once onDestroyView has unbound it, which can happen
                        // while the request is in flight; the delayed runnable checks again for
                        // the same reason.
                        if (swipeRefreshLayout == null) {
                            return;
                        }
                        swipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, 1500);
                    }
                }, getActivity());
            }
        });
        // The spinner cycles through these four colours in this order.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Category rows open EventForecast with one extra set to "yes"; for example,
     * ll_domestic_marathon starts it with domestic_marathon = "yes". The calendar icon opens
     * MarathonCalendarAct directly, the calendar row goes through the "skipflag" check, and the
     * three search views open MatchHotSearchAct.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_match_calendar:
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), MarathonCalendarAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_run_near:
                Map<String, String> param_run_near = new HashMap<>();
                param_run_near.put("run_near", "yes");
                goToSearchMatch(param_run_near);
                break;
            case R.id.ll_travel_set://跳转无需登录
                Map<String, String> paramTravel = new HashMap<>();
                paramTravel.put("travel_set", "yes");
                goToSearchMatch(paramTravel);
                break;
            case R.id.ll_domestic_marathon:
                Map<String, String> paramDomestic = new HashMap<>();
                paramDomestic.put("domestic_marathon", "yes");
                goToSearchMatch(paramDomestic);
                break;
            case R.id.ll_overseas_marathon:
                Map<String, String> paramOverseas = new HashMap<>();
                paramOverseas.put("overseas_marathon", "yes");
                goToSearchMatch(paramOverseas);
                break;
            case R.id.ll_run_cross_country:
                Map<String, String> param_cross_country = new HashMap<>();
                param_cross_country.put("cross_country", "yes");
                goToSearchMatch(param_cross_country);
                break;
            case R.id.ll_run_triasthlan:
                Map<String, String> param_run_triasthlan = new HashMap<>();
                param_run_triasthlan.put("run_triasthlan", "yes");
                goToSearchMatch(param_run_triasthlan);
                break;
            case R.id.ll_run_calendar:
                // When "skipflag" is true, a popup built from match_login_text1 is shown and no
                // request is sent.
                if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                    CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.match_login_text1), R.drawable.skip_paoyou00);
                } else {
                    //判断是否需要进行跳转
                    if (getActivity() != null) {
                        goReplaceSign();

                    }
                }
                break;

            case R.id.ll_match_search:
            case R.id.ll_match_more:
            case R.id.rl_match_search_head:
                goToSearchMatch();
                break;
        }
    }
    //判断是否需要进行代报名的跳转
    private void goReplaceSign() {
        //网络请求判断是否需要跳转
        Map<String, String> map = new HashMap<>();
        // Posts the saved token and lang. A parsed result of "0" only shows a toast. Otherwise
        // isyearsignUp "0" opens ReplaceSignAct, "1" opens RSOperateAct with orderPreId, and any
        // other value does nothing.
        map.put("token", PreferenceUtils.getToken(getContext()));
        map.put("lang", SysConstants.LANG);
        if (getActivity() != null) {

            VolleyJson.postJson("http://app.example:9999/marathon/eighteen/orderReplaceSignUp/findReplaceYearService", new VolleyHandler() {
                @Override
                public LoadingPop setLoadingPop() {
                    return null;
                }

                @Override
                public void processData(String obj) {
                    RSYearBean rsYearBean = JsonUtils.object(obj, RSYearBean.class);
                    // A reply that cannot be parsed is dropped without any message.
                    if(rsYearBean != null){
                        String result = rsYearBean.getResult();
                        if("0".equals(result)){
                            //维护中
                            ToastUtils.showMessage("代报名功能正在维护中....");
                        }else {
                            String isyearsignUp = rsYearBean.getIsyearsignUp();
                            if ("0".equals(isyearsignUp)) {//未报名去报名页面
                                if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), ReplaceSignAct.class);
                                    startActivity(intent);
                                }
                            } else if ("1".equals(isyearsignUp)) {
                                //已报名
                                if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), RSOperateAct.class);
                                    intent.putExtra("orderPreId",rsYearBean.getOrderPreId());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }, map, getActivity());
        }
    }

    /**
     * The no-argument form opens the search screen without filters.
     */
    private void goToSearchMatch() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MatchHotSearchAct.class);
            startActivity(intent);
        }
    }

    /**
     * Each map entry becomes a string extra under the same key; a null map starts EventForecast
     * with no extras.
     */
    private void goToSearchMatch(Map<String, String> params) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), EventForecast.class);
            if (params != null) {
                for(Map.Entry<String,String> item : params.entrySet()){
                    intent.putExtra(item.getKey(),item.getValue());
                }
            }
            startActivity(intent);

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views become null here, so callbacks that arrive later must check them; a second
        // unbind on the same binding would throw.
        mBind.unbind();
    }


    /**
     * 调用广告栏
     */

    private void setBanner() {
        // Banner replies can arrive after onDestroyView, when this field has already been cleared.
        if (mConvenientBanner == null) {
            return;
        }
        // The pages and the click lookup both use matchbanner from the current
        // matchListInfoRet_banner, so a tapped position indexes the same list that was shown.
        mConvenientBanner.setPages(
                new CBViewHolderCreator<LocalLayoutHolderView>() {
                    @Override
                    public LocalLayoutHolderView createHolder() {
                        return new LocalLayoutHolderView();
                    }
                }, matchListInfoRet_banner.matchbanner)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设  
                .setPageIndicator(new int[]{R.drawable.dot_blur, R.drawable.dot_focus})
                //设置点击监听事件  
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (getActivity() != null)
                            startActivity(new Intent(getActivity(), Match_Detail.class).putExtra("id", matchListInfoRet_banner.matchbanner.get(position).getId()));
                    }
                })
        ;

    }

    /**
     * 设置匹配动画
     */
    private void setBannerEffect() {
        // The transformer is loaded by building its class name from the DefaultTransformer simple
        // name in the com.ToxicBakery.viewpager.transforms package. Any reflection failure is only
        // printed, and the ViewPager keeps its default transformer.
        String transforemerName = DefaultTransformer.class.getSimpleName();
        try {
            Class<?> cls = Class.forName("com.ToxicBakery.viewpager.transforms." + transforemerName);
            ABaseTransformer transforemer = (ABaseTransformer) cls.newInstance();//这句要抛异常，切记
            mConvenientBanner.getViewPager().setPageTransformer(true, transforemer);
            //部分3D特效需要调整滑动速度
            if (transforemerName.equals("StackTransformer")) {
                mConvenientBanner.setScrollDuration(1200);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets these two preference strings and posts a string event on the default
        // EventBus.
        PreferenceUtils.setString(getContext(), "is service run", "no");
        PreferenceUtils.setString(getContext(), "re_run again", "3");
        EventBus.getDefault().post("stop_gaode_service");

        // Auto-turning pages every 6000 ms runs only for this condition, while onPause always
        // stops it.
        if (MainFragment.curPos == MATCH_POS) {
            mConvenientBanner.startTurning(6000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止翻页器自动翻页
        mConvenientBanner.stopTurning();
    }



    /**
     * Handles both the replayed cached JSON and the network reply. Code 100 parses the body,
     * caches it, keeps it in matchListInfoRet and rebuilds all four adapters; code 101 stops the
     * loading indicators and shows refresh_fail.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (loadingPop != null) {
                        loadingPop.stop();
                    }
                    String json = (String) msg.obj;
                    MatchListBean bean = JsonUtils.object(json, MatchListBean.class);
                    // Empty or unparsable data leaves the cache, matchListInfoRet and the current
                    // adapters unchanged.
                    if (bean == null || bean.getData() == null) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        break;
                    }
                    if (getActivity() != null) {
                        // Caching happens before the view check, so a reply that arrives after the
                        // views are unbound still updates the data used on the next start.
                        PreferenceUtils.setString(getActivity().getApplicationContext(), "matchpage", json);
                    }
                    // A null view means the page is unbound; the handler stops before assigning
                    // matchListInfoRet or touching any list.
                    if (swipeRefreshLayout == null) {
                        break;
                    }
                    matchListInfoRet = bean;
                    swipeRefreshLayout.setRefreshing(false);

                    if (getActivity() != null) {
                        // One size is computed from 280 and 160 and passed to all four adapters.
                        int imgWidth = UIutils.getWidthPx(getActivity(), 280);
                        int imgHeight = UIutils.getHeightPx(getActivity(), 160);
                        //附近跑
                        mMatchItem_near_adapter = new MatchItem_Near_Adapter(matchListInfoRet.getData().getNearbyList(), imgWidth, imgHeight);
                        mMatchItem_near_adapter.setOnItemClickListener(new MatchItem_Near_Adapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                myOnItemClick(RUN_NEAR, position);
                            }
                        });
                        mMilNear.mRvMatch.setAdapter(mMatchItem_near_adapter);
                        //旅游跑
                        mMatchItem_run_travel_adapter = new MatchItem_Near_Adapter(matchListInfoRet.getData().getTravelList(), imgWidth, imgHeight);
                        mMatchItem_run_travel_adapter.setOnItemClickListener(new MatchItem_Near_Adapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                myOnItemClick(RUN_TRAVEL, position);
                            }
                        });
                        mMilTravelRun.mRvMatch.setAdapter(mMatchItem_run_travel_adapter);

                        //热门赛事
                        mMatchItem_hot_match_adapter = new MatchItem_Hot_Match_Adapter(matchListInfoRet.getData().getHotList(), imgWidth, imgHeight);
                        mMatchItem_hot_match_adapter.setOnItemClickListener(new MatchItem_Hot_Match_Adapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                myOnItemClick(RUN_HOT_MATCH, position);
                            }
                        });
                        mMilHotMatch.mRvMatch.setAdapter(mMatchItem_hot_match_adapter);
                        //赛事讯息
                        mMatchItem_match_infos_adapter = new MatchItem_Match_Infos_Adapter(matchListInfoRet.getData().getNewsList(), imgWidth, imgHeight);
                        mMatchItem_match_infos_adapter.setOnItemClickListener(new MatchItem_Match_Infos_Adapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                myOnItemClick(RUN_MATCH_INFO, position);

                            }
                        });
                        mMilMatchInfo.mRvMatch.setAdapter(mMatchItem_match_infos_adapter);
                    }


                    break;
                // On failure the bean and the lists stay as they were; only the indicators are
                // reset and the toast is shown.
                case 101:
                    if (loadingPop != null) {
                        loadingPop.stop();
                    }
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };


    //点击item事件
    private void myOnItemClick(int flag, int position) {
        // The match lists open Match_Detail through mILItemClick. The news list opens
        // MyWebViewActivity through HomePageAct.context instead of this fragment. For example,
        // news id 42 builds "...matchDetail.html?id=42&lang=" followed by LANG.
        switch (flag) {
            case RUN_NEAR:
            case RUN_TRAVEL:
            case RUN_HOT_MATCH:
                mILItemClick(position, flag);
                break;
            case RUN_MATCH_INFO:
                String href = "http://app.example:9999/marathon/HtmlFile/matchDetail.html?id=" + matchListInfoRet.getData().getNewsList().get(position).getId() + "&lang="+SysConstants.LANG;
                Bundle bundle = new Bundle();
                bundle.putString("url", href);
                bundle.putString("title", getResources().getString(R.string.run_match_info));
                Intent intent = new Intent(HomePageAct.context, MyWebViewActivity.class);
                intent.putExtras(bundle);
                HomePageAct.context.startActivity(intent);
                break;
        }
    }

    /**
     * The id is read from the list selected by flag at the tapped position and turned into a
     * string. Nothing starts when the page is detached, when no data has been loaded, or when an
     * unknown flag leaves the id empty.
     */
    private void mILItemClick(int position, int flag) {
        if (getActivity() != null) {
            String id = "";
            if (matchListInfoRet != null) {
                switch (flag) {
                    case RUN_NEAR:
                        id = matchListInfoRet.getData().getNearbyList().get(position).getId() + "";
                        break;
                    case RUN_TRAVEL:
                        id = matchListInfoRet.getData().getTravelList().get(position).getId() + "";
                        break;
                    case RUN_HOT_MATCH:
                        id = matchListInfoRet.getData().getHotList().get(position).getId() + "";
                        break;
                }
                if (!TextUtils.isEmpty(id)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.setClass(getActivity(), Match_Detail.class);
                    startActivity(intent);
                }
            }
        }
    }

}
