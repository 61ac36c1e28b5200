/*
 * Shows the introduction tab of a match detail screen: a list of price packages, an average score
 * drawn as five stars, up to two recent remarks with like, expand, copy, reply and delete actions,
 * and three WebView sections loaded from strings in the MatchInfoDetail passed as an argument.
 * onCreateView reads the arguments, binds views and starts the WebViews, onResume fills everything
 * through initData, and a MatchInfoDetail event redraws only the remark block. Scroll positions
 * arrive and leave as plain String events on the default EventBus, registered in onCreateView and
 * unregistered in onDestroy. Like and delete requests go out through VolleyJson and come back on
 * handlerlike and handlerdel.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.MatchInfoDetail;
import com.peldanor.runderful.pojo.RemarkList;
import com.peldanor.runderful.pojo.ReplyList;
import com.peldanor.runderful.util.CommonUtil;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the section headers, arrows, score block and edit views
 * registered in initView; each remark widget instead gets an anonymous listener created in
 * setDataFirst or setDataSecond.
 */
public class FragmentIntrodution extends Fragment implements View.OnClickListener {

    /**
     * Price package list, filled from matchInformation.getPackageLists() on every initData and
     * shown or hidden by the cost header and arrow.
     */
    private ListView listViewcost;

    private RelativeLayout rl_arrow_cost, rl_arrow_detail, rl_arrow_travel, rl_arrow_sigupnotice, rl_click_more;
    private ImageView iv_cost, iv_detail, iv_travel, iv_sigupnotice;
    /**
     * Each is loaded in onCreateView from one MatchInfoDetail string. It becomes visible either
     * through a section tap in onClick or one second after a reported scroll position passes it in
     * onEventMainThread(String).
     */
    private WebView web_travelArrangement, web_matchdetail, web_registrationNotice;
    /**
     * Holds the settings of whichever WebView setWebView configured last; each call overwrites it.
     */
    private WebSettings bs;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private ImageView iv_5;
    private ImageView iv_edit;
    private MatchIntroAdapter matchIntroAdapter;

    private TextView tv_scroe, tv_number, tv_game_number, tv_no_comment;

    private MatchInfoDetail matchInformation;
    private String travelArrangement, registrationNotice, matchDetail,  matchInfoId;
    private int fragintro;

    /**
     * Parsed numeric form of score, formatted to one decimal for tv_scroe.
     */
    private double v;

    private String score;
    private DecimalFormat decimalFormat;
    private String formatscore;
    private LinearLayout ll_score, ll_cost, ll_matchdetail, ll_travel, ll_sigupnotice;
    private LinearLayout ll_cost_1, ll_matchdetail_1, ll_travel_1, ll_sigupnotice_1;
    private LinearLayout ll_cost_ll, ll_matchdetail_ll, ll_travel_ll, ll_sigupnotice_ll, ll_match_comment;
    private ProgressBar loading_1, loading_2, loading_3, loading_4;
    /**
     * Height of the score block plus 30, computed at the end of initData and sent to the edit
     * screen as the "write_commente" extra.
     */
    private int height_scrollView;
    private TextView mTvPriceInfo;
    private LinearLayout ll_two_comment, ll_comment_first, ll_comment_second;
    private ImageView  item_friends_help_icon_iv_1,iv_like_click_1, iv_like_click_2, item_friends_help_icon_iv_2;
    private LinearLayout ll_like_click_1, ll_like_click_2, ll_reply_1, ll_reply_2;
    private TextView tv_nickname_1, item_date_1, item_youyong_1, tv_content_1, tv_upfload_1;
    private TextView tv_nickname_2, item_date_2, item_youyong_2, tv_content_2, tv_upfload_2;
    private TextView tv_replyer_1, tv_reply_count_1;
    private TextView tv_youyong_1;
    private TextView tv_youyong_2;
    /**
     * Like counts of the two shown remarks with the current user's own like taken out, so each
     * like toggle shows either this value or this value plus one.
     */
    private int praiseCount_2, praiseCount;
    private TextView tv_replyer_2, tv_reply_count_2;
    private ListViewForScrollView listview;
    /**
     * Raw like state of each shown remark as delivered in RemarkList; only "0" and "1" change the
     * icon and text colour.
     */
    private String isNotPraise,isNotPraise_2;
    private  List<RemarkList> dataSecond;
    private MatchCommenteAdapter matchCommenteAdapter;

    private ModifyMatchUseful modifyMatchUseful;
    /**
     * Sent as both key and value of an extra when the score screen is opened.
     */
    private String FragIntro = "FragIntro";
    private List<ReplyList> replyList;
    private  ReplyList replyLists;
    private List<ReplyList> replyList_2;
    private  ReplyList replyLists_2;

    private Handler mHandler;

    /**
     * Id of the remark last opened for reply in each slot, copied into the reply screen's intent.
     */
    private  String remarkiditem,remarkiditem_2;
    /**
     * Set once a section's WebView has been scheduled to appear, so later scroll events do not
     * schedule it again. These Boolean fields start false and are only ever set to true.
     */
    private Boolean detail1_ll = false, detail2_ll = false, detail3_ll = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching (attachToRoot false); the fragment manager adds
        // the returned view to container itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_matchdetai_introdu, container, false);


        // The arguments must hold a serializable MatchInfoDetail under "matchInformation"; if it
        // is absent, getSerializable returns null and the getter calls below throw
        // NullPointerException.
        Bundle arguments = getArguments();
        matchInformation = (MatchInfoDetail) arguments.getSerializable("matchInformation");
        matchInfoId = arguments.getString("matchInfoId");


        // These three strings are later passed to loadUrl by setWebView, so each must hold
        // something a WebView can load.
        travelArrangement = matchInformation.getTravelArrangement();
        registrationNotice = matchInformation.getRegistrationNotice();
        matchDetail = matchInformation.getMatchDetail();


        mHandler = new Handler();
        // initView has to run before setWebView, because it assigns the WebView fields that
        // setWebView configures.
        initView(view);
        setWebView(web_matchdetail, matchDetail);
        setWebView(web_travelArrangement, travelArrangement);
        setWebView(web_registrationNotice, registrationNotice);
        // Registration comes after all view fields are set, so no event handler can see an unbound
        // view; onDestroy removes it again.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Binds every view field by id and registers this fragment as click listener for the section
     * headers, arrows, score block and edit buttons. Remark widgets are bound here but receive
     * their listeners only when a remark is shown.
     */
    private void initView(View view) {
        web_matchdetail = (WebView) view.findViewById(R.id.web_matchdetail);
        web_travelArrangement = (WebView) view.findViewById(R.id.web_travelArrangement);
        web_registrationNotice = (WebView) view.findViewById(R.id.web_registrationNotice);
        listViewcost = (ListView) view.findViewById(R.id.listView);


        iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        iv_3 = (ImageView) view.findViewById(R.id.iv_3);
        iv_4 = (ImageView) view.findViewById(R.id.iv_4);
        iv_5 = (ImageView) view.findViewById(R.id.iv_5);
        // Captures the star backgrounds from the layout before any score is drawn, so setStar can
        // restore them before applying a new score.
        starBackgrounds = new Drawable[]{iv_1.getBackground(), iv_2.getBackground(), iv_3.getBackground(), iv_4.getBackground(), iv_5.getBackground()};
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_game_number = (TextView) view.findViewById(R.id.tv_game_number);
        tv_no_comment = (TextView) view.findViewById(R.id.tv_no_comment);


        tv_scroe = (TextView) view.findViewById(R.id.tv_scroe);
        ll_match_comment = (LinearLayout) view.findViewById(R.id.ll_match_comment);
        ll_score = (LinearLayout) view.findViewById(R.id.ll_score);
        ll_cost = (LinearLayout) view.findViewById(R.id.ll_cost);
        ll_matchdetail = (LinearLayout) view.findViewById(R.id.ll_matchdetail);
        ll_travel = (LinearLayout) view.findViewById(R.id.ll_travel);
        ll_sigupnotice = (LinearLayout) view.findViewById(R.id.ll_sigupnotice);


        ll_cost_1 = (LinearLayout) view.findViewById(R.id.ll_cost_1);
        ll_matchdetail_1 = (LinearLayout) view.findViewById(R.id.ll_matchdetail_1);
        ll_travel_1 = (LinearLayout) view.findViewById(R.id.ll_travel_1);
        ll_sigupnotice_1 = (LinearLayout) view.findViewById(R.id.ll_sigupnotice_1);

        ll_cost_ll = (LinearLayout) view.findViewById(R.id.ll_cost_ll);
        ll_matchdetail_ll = (LinearLayout) view.findViewById(R.id.ll_matchdetail_ll);
        ll_travel_ll = (LinearLayout) view.findViewById(R.id.ll_travel_ll);
        ll_sigupnotice_ll = (LinearLayout) view.findViewById(R.id.ll_sigupnotice_ll);

        loading_1 = (ProgressBar) view.findViewById(R.id.loading_1);
        loading_2 = (ProgressBar) view.findViewById(R.id.loading_2);
        loading_3 = (ProgressBar) view.findViewById(R.id.loading_3);
        loading_4 = (ProgressBar) view.findViewById(R.id.loading_4);

        rl_arrow_cost = (RelativeLayout) view.findViewById(R.id.rl_arrow_cost);
        rl_arrow_detail = (RelativeLayout) view.findViewById(R.id.rl_arrow_detail);
        rl_arrow_travel = (RelativeLayout) view.findViewById(R.id.rl_arrow_travel);
        rl_arrow_sigupnotice = (RelativeLayout) view.findViewById(R.id.rl_arrow_sigupnotice);

        iv_cost = (ImageView) view.findViewById(R.id.iv_cost);
        iv_detail = (ImageView) view.findViewById(R.id.iv_detail);
        iv_travel = (ImageView) view.findViewById(R.id.iv_travel);
        iv_sigupnotice = (ImageView) view.findViewById(R.id.iv_sigupnotice);
        rl_click_more = (RelativeLayout) view.findViewById(R.id.rl_click_more);

        mTvPriceInfo = (TextView) view.findViewById(R.id.tv_price_info);


        ll_two_comment = (LinearLayout) view.findViewById(R.id.ll_two_comment);

        ll_comment_first = (LinearLayout) view.findViewById(R.id.ll_comment_first);
        ll_comment_second = (LinearLayout) view.findViewById(R.id.ll_comment_second);


        ll_like_click_1 = (LinearLayout) view.findViewById(R.id.ll_like_click_1);
        item_friends_help_icon_iv_1 = (ImageView) view.findViewById(R.id.item_friends_help_icon_iv_1);
        iv_like_click_1 = (ImageView) view.findViewById(R.id.iv_like_click_1);
        tv_nickname_1 = (TextView) view.findViewById(R.id.tv_nickname_1);
        item_date_1 = (TextView) view.findViewById(R.id.item_date_1);
        item_youyong_1 = (TextView) view.findViewById(R.id.item_youyong_1);
        tv_youyong_1 = (TextView) view.findViewById(R.id.tv_youyong_1);
        tv_content_1 = (TextView) view.findViewById(R.id.tv_content_1);
        tv_upfload_1 = (TextView) view.findViewById(R.id.tv_upfload_1);
        tv_replyer_1 = (TextView) view.findViewById(R.id.tv_replyer_1);
        tv_reply_count_1 = (TextView) view.findViewById(R.id.tv_reply_count_1);
        ll_reply_1 = (LinearLayout) view.findViewById(R.id.ll_reply_1);


        ll_like_click_2 = (LinearLayout) view.findViewById(R.id.ll_like_click_2);

        item_friends_help_icon_iv_2 = (ImageView) view.findViewById(R.id.item_friends_help_icon_iv_2);
        iv_like_click_2 = (ImageView) view.findViewById(R.id.iv_like_click_2);
        tv_nickname_2 = (TextView) view.findViewById(R.id.tv_nickname_2);
        item_date_2 = (TextView) view.findViewById(R.id.item_date_2);
        item_youyong_2 = (TextView) view.findViewById(R.id.item_youyong_2);
        tv_youyong_2 = (TextView) view.findViewById(R.id.tv_youyong_2);
        tv_content_2 = (TextView) view.findViewById(R.id.tv_content_2);
        tv_upfload_2 = (TextView) view.findViewById(R.id.tv_upfload_2);
        tv_replyer_2 = (TextView) view.findViewById(R.id.tv_replyer_2);
        tv_reply_count_2 = (TextView) view.findViewById(R.id.tv_reply_count_2);
        ll_reply_2 = (LinearLayout) view.findViewById(R.id.ll_reply_2);


        rl_click_more.setOnClickListener(this);

        ll_score.setOnClickListener(this);
        ll_cost.setOnClickListener(this);
        ll_matchdetail.setOnClickListener(this);
        ll_travel.setOnClickListener(this);
        ll_sigupnotice.setOnClickListener(this);

        ll_cost_1.setOnClickListener(this);
        ll_matchdetail_1.setOnClickListener(this);
        ll_travel_1.setOnClickListener(this);
        ll_sigupnotice_1.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        // The edit container is looked up without being kept; it shares a case with iv_edit in
        // onClick.
        view.findViewById(R.id.iv_edit_ll).setOnClickListener(this);


        rl_arrow_cost.setOnClickListener(this);
        rl_arrow_detail.setOnClickListener(this);
        rl_arrow_travel.setOnClickListener(this);
        rl_arrow_sigupnotice.setOnClickListener(this);


    }

    /**
     * Rebuilds the whole view from matchInformation each time the fragment resumes, so it also
     * shows data that a MatchInfoDetail event replaced while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Marks this rebuild as coming from onResume, which makes setDataFirst and setDataSecond
        // skip reposting any saved comment position.
        Falg = "onResume";
        initData();


    }

    /**
     * Shows each web section once the reported scroll position ("juli" + y) passes it.
     *
     * @param strings
     */
    @Subscribe
    public void onEventMainThread(String strings) {
        // Every String posted on the default bus reaches this method, including this fragment's
        // own "loc==", "ll_comment_fro", "ll_comment_f_2" and "notifydeldata" events; none contain
        // the marker, so they are ignored here.
        if (strings.contains("juli")) {
            String[] split = strings.split("juli");
            // The text after the first marker must be an integer: "juli1500" splits into "" and
            // "1500" and yields 1500, while any other text throws NumberFormatException.
            int lon = Integer.parseInt(split[1]);
            int[] locs1 = new int[2];
            int[] locs2 = new int[2];
            int[] locs3 = new int[2];
            // Each section container's screen y is read at event time, so the comparison uses
            // positions after any scrolling already done.
            ll_matchdetail_ll.getLocationOnScreen(locs1);
            ll_travel_ll.getLocationOnScreen(locs2);
            ll_sigupnotice_ll.getLocationOnScreen(locs3);

            int detail1 = locs1[1];
            int detail2 = locs2[1];
            int detail3 = locs3[1];

            // Worked case: with the detail container's top at 1100 on screen, a reported 1500
            // meets 1100 + 330 = 1430, so one second later the spinner hides and the WebView
            // appears. The flag is set before posting, so later events skip this section even
            // before the delay ends.
            if (lon >= (detail1 + 330) && !detail1_ll) {
                detail1_ll = true;
                // A Handler built with no arguments binds to the Looper of the thread that creates
                // it, so the delayed Runnable runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_2.setVisibility(View.GONE);
                        web_matchdetail.setVisibility(View.VISIBLE);
                    }
                }, 1000);

            }
            if (lon >= (detail2 + 330)&& !detail2_ll) {
                detail2_ll = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_3.setVisibility(View.GONE);
                        web_travelArrangement.setVisibility(View.VISIBLE);
                    }
                }, 1000);

            }
            if (lon >= (detail3 + 330)&& !detail3_ll) {
                detail3_ll = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_4.setVisibility(View.GONE);
                        web_registrationNotice.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Receives a refreshed MatchInfoDetail, keeps it as the current data and redraws only the
     * remark block; score, stars and packages wait for the next initData.
     */
    @Subscribe
    public void onEventMainThread(MatchInfoDetail matchInf) {
        this.matchInformation = matchInf;
        if (matchInformation.equals(matchInf)) {
            // Since Falg is no longer "onResume", the rebind below allows setDataFirst and
            // setDataSecond to post any comment position saved when a reply was started.
            Falg = "onEventMainThread";

            // getRemarkData() must be non-null here; a null or empty remark list hides both
            // comment slots and shows the no-comment text instead.
            if (matchInformation.getRemarkData().getRemarkList() != null && matchInformation.getRemarkData().getRemarkList().size() > 0) {
                tv_no_comment.setVisibility(View.GONE);
                ll_two_comment.setVisibility(View.VISIBLE);
                setDataToComment(matchInformation.getRemarkData().getRemarkList());
            } else {
                ll_two_comment.setVisibility(View.GONE);
                tv_no_comment.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Fills the price list, score text, stars, rating counts and remark block from
     * matchInformation; runs on every onResume, so each step replaces what the last run set.
     */
    private void initData() {

        // The price spinner can be hidden at once because the package data is already in memory.
        loading_1.setVisibility(View.GONE);
        listViewcost.setVisibility(View.VISIBLE);
        listViewcost.setDivider(null);
        matchIntroAdapter = new MatchIntroAdapter(getActivity(), matchInformation.getPackageLists());
        listViewcost.setAdapter(matchIntroAdapter);
        // Runs after setAdapter, so the helper on Match_Detail works with the newly bound rows.
        Match_Detail.setListViewHeightBasedOnChildren(listViewcost);


        score = matchInformation.getRemarkData().getScore();
        // The score must be a numeric string; Double.parseDouble throws for null or non-numeric
        // text, which would abort the rest of initData.
        v = Double.parseDouble(score);
        // The pattern keeps exactly one decimal: "8" prints as 8.0 and "7.36" as 7.4.
        decimalFormat = new DecimalFormat("######0.0");
        formatscore = decimalFormat.format(v);
        tv_scroe.setText(formatscore);
        // Appends a fixed suffix to the count of people who gave a score.
        tv_number.setText(matchInformation.getRemarkData().getScorePersonCount() + "人打分");
        tv_game_number.setText(getResources().getString(R.string.match_detail_pingjia) +
                matchInformation.getRemarkData().getTotal());
        // The score string is parsed a second time inside setStar rather than reusing v.
        setStar(matchInformation.getRemarkData().getScore());

        // Same visibility rule as the MatchInfoDetail event: two comment slots for a non-empty
        // list, the no-comment text otherwise.
        if (matchInformation.getRemarkData().getRemarkList() != null && matchInformation.getRemarkData().getRemarkList().size() > 0) {
            tv_no_comment.setVisibility(View.GONE);
            ll_two_comment.setVisibility(View.VISIBLE);
            setDataToComment(matchInformation.getRemarkData().getRemarkList());
        } else {
            ll_two_comment.setVisibility(View.GONE);
            tv_no_comment.setVisibility(View.VISIBLE);
        }
        // getHeight returns 0 before the first layout pass, so on a resume that precedes layout
        // this value is just 30.
        height_scrollView = ll_score.getHeight() + 30;
    }

    /**
     * Shows the first remark and, only if the list holds more than one, the second; callers pass a
     * non-empty list, since get(0) would throw on an empty one.
     */
    private void setDataToComment(List<RemarkList> remarkList) {
        int size = remarkList.size();

        ll_comment_first.setVisibility(View.VISIBLE);
        RemarkList english = remarkList.get(0);
        String remarkid = english.getId();
        setDataFirst(english, remarkid);
        if (size > 1) {
            RemarkList english2 = remarkList.get(1);
            String remarkid_2 = english2.getId();
            ll_comment_second.setVisibility(View.VISIBLE);
            setDataSecond(english2, remarkid_2);
        } else {
            ll_comment_second.setVisibility(View.GONE);
        }


    }

    /**
     * Handles the like request's outcome: what 100 carries the response text in obj and is parsed,
     * while what 101 shows the parameter error toast.
     */
    private Handler handlerlike = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String obj = (String) msg.obj;

                    CommonResult cr = null;
                    // A parse failure leaves cr null, so a malformed reply is dropped after its
                    // stack trace is printed.
                    try {
                        cr = JsonUtils.getResult(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        // The parsed reply is stored in modifyMatchUseful; the on-screen like
                        // state was already switched before the request was sent.
                        modifyMatchUseful = JsonUtils.object(obj, ModifyMatchUseful.class);
                        if (modifyMatchUseful != null) {

                        }

                    }
                    break;
                case 101:
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 1 while the first slot shows the current user's like as active, 0 otherwise; set from
     * isNotPraise at bind time and flipped by each like tap.
     */
    private int Flaglike = 0;
    /**
     * 1 while the first slot's content is expanded, 0 while it is clamped to three lines.
     */
    private int Flagupload = 0;

    /**
     * Second-slot counterparts of Flaglike and Flagupload, with the same meaning.
     */
    private int Flaglike_2 = 0;
    private int Flagupload_2 = 0;



    /**
     * Binds the first remark slot: like state and count, author, date, reply count, content with a
     * three-line clamp, avatar and first reply preview, plus listeners for copy, expand, like,
     * reply list and the reply or delete dialog. It may also repost the position saved when a
     * reply to this slot was started.
     */
    private void setDataFirst(final RemarkList remarkListcon, final String remarkid) {
         isNotPraise = remarkListcon.getIsNotPraise();
        // isNotPraise must be non-null; values other than "0" and "1" leave the icon and colour as
        // they were.
        if (isNotPraise.equals("0")) {
            tv_youyong_1.setTextColor(getActivity().getResources().getColor(R.color.gray_middle));
            iv_like_click_1.setBackgroundResource(R.drawable.like_scores_click_no);
        } else if (isNotPraise.equals("1")) {
            tv_youyong_1.setTextColor(getActivity().getResources().getColor(R.color.macth_orange));
            iv_like_click_1.setBackgroundResource(R.drawable.like_scores_click);
        }



        tv_nickname_1.setText(remarkListcon.getAliasName());
        item_youyong_1.setText(remarkListcon.getPraiseCount());
        // getPraiseCount must be a decimal integer string. Worked case: "5" with isNotPraise "1"
        // gives Flaglike 1 and praiseCount 4, so taps show 4 then 5; with "0", praiseCount stays 5
        // and taps show 6 then 5.
        praiseCount = Integer.parseInt(remarkListcon.getPraiseCount());
        Flaglike = "1".equals(isNotPraise) ? 1 : 0;
        praiseCount -= Flaglike;
            item_date_1.setText(remarkListcon.getCreatedate());
        tv_reply_count_1.setText(  "共" + remarkListcon.getReplyCount()  + getResources().getString(R.string.huifu_number));

        // Lifting the limit before setting the text lets the layout pass below count the full
        // number of lines.
        tv_content_1.setMaxLines(500);
        tv_content_1.setText(remarkListcon.getContent());

        // Runs once after the next layout pass; the listener removes itself first so later layouts
        // do not clamp the text again.
        tv_content_1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_content_1.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int txtPart = tv_content_1.getLineCount();
                Log.e("long","行数："+txtPart);
                // Only text longer than three lines is clamped with an end ellipsis and gets the
                // expand toggle; shorter text hides the toggle.
                if (txtPart > 3) {
                    tv_content_1.setMaxLines(3);
                    tv_content_1.setEllipsize(TextUtils.TruncateAt.END);
                    tv_upfload_1.setVisibility(View.VISIBLE);
                    Log.e("long","展开VISIBLE："+txtPart);

                } else {
                    tv_upfload_1.setVisibility(View.GONE);
                    Log.e("long","展开GONE："+txtPart);
                }
                tv_content_1.setText(remarkListcon.getContent());
            }
        });

        // A long press copies the content text to the clipboard; returning false leaves the long
        // click unconsumed.
        tv_content_1.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cp = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                cp.setText(tv_content_1.getText());

                return false;
            }
        });
        tv_upfload_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the "skipflag" preference is true, this and the other remark actions show
                // CommonUtil's skip popup instead of acting.
                if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    } else {

                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    }

                } else {
                    // Alternates between expanded (up to 500 lines) and clamped (3 lines),
                    // changing the button text to match.
                    if (Flagupload==0){
                        Flagupload =1;
                        tv_upfload_1.setText("收起");
                        Log.e("long","变为收起");
                        tv_content_1.setMaxLines(500);
                    }else if (Flagupload==1){
                        Flagupload =0;
                        tv_upfload_1.setText(getResources().getString(R.string.upload_more));
                        Log.e("long","变为展开更多");
                        tv_content_1.setMaxLines(3);
                    }
                }


            }
        });


        ll_like_click_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    } else {

                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    }
                } else {

                    // The count, icon and colour change before the request is sent: praiseCount +
                    // 1 is shown while liked and praiseCount while not.
                    if (Flaglike==0){
                        Flaglike =1;
                        item_youyong_1.setText(""+(praiseCount+1));
                        iv_like_click_1.setBackgroundResource(R.drawable.like_scores_click);
                        tv_youyong_1.setTextColor(getActivity().getResources().getColor(R.color.macth_orange));
                    }else if (Flaglike ==1){
                        Flaglike =0;
                        item_youyong_1.setText(""+praiseCount);
                        iv_like_click_1.setBackgroundResource(R.drawable.like_scores_click_no);
                        tv_youyong_1.setTextColor(getActivity().getResources().getColor(R.color.gray_middle));
                    }

                    // Liking and unliking post the same request with match id, language, token and
                    // remark id; the reply goes to handlerlike.
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("matchId", remarkListcon.getMatchid());
                    param.put("lang", SysConstants.LANG);
                    param.put("token", PreferenceUtils.getToken(getActivity()));
                    param.put("remarkId", remarkid);
                    VolleyJson.postJson("http://app.sample.example:9999/marathon/fifteen/matchMessage/log/modifyMatchUseful", handlerlike, param, getActivity());

                }
            }
        });



        // Loads the remark author's avatar, passing match_default for both drawable arguments.
        VolleyImageLoader.setImage(item_friends_help_icon_iv_1, remarkListcon.getUrl(), getActivity(), R.drawable.match_default, R.drawable.match_default, false);


        // getReplyList() must be non-null; only its first entry is previewed, and an empty list
        // hides the preview row.
        int size = remarkListcon.getReplyList().size();
        replyList = remarkListcon.getReplyList();
        if (size > 0) {
            ll_reply_1.setVisibility(View.VISIBLE);

             replyLists = remarkListcon.getReplyList().get(0);
            Log.e("long", "回复人：" + replyLists.getAliasName());
            // Worked case: alias "Ann" and reply "Nice" give "Ann:Nice", with characters 0 to 4
            // coloured bule_little and 4 to 8 black.
            String str1 = replyLists.getAliasName() + ":";
            String str2 = replyLists.getReplycontent();
            String str = str1 + str2;
            Spannable span = new SpannableString(str);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bule_little)),
                    0, str1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.BLACK),
                    str1.length(), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_replyer_1.setText(span);


        } else {
            ll_reply_1.setVisibility(View.GONE);
        }
        // Long press on the reply preview copies its combined text; returning false leaves the
        // event unconsumed.
        tv_replyer_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cp = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                cp.setText(tv_replyer_1.getText());
                return false;
            }
        });


        // Resolves which slot's reply is pending: if the first slot started one, the second's flag
        // is cleared; a pending second-slot reply clears the first flag and the first slot's saved
        // position.
        if (oneClickable) {
            twoClickable = false;
        } else if (twoClickable) {
            oneClickable = false;
        }

        if (twoClickable) {
            oneClickable = false;
            ll_comment_fro=0;
        }


        // Reposts the screen y saved when a reply to this remark began, as "ll_comment_fro"
        // followed by the number, only on event-driven rebinds; a rebind from onResume or a
        // position of 0 posts nothing.
        if (ll_comment_fro != 0 && !"onResume".equals(Falg)) {
            EventBus.getDefault().post("ll_comment_fro" + ll_comment_fro);
        }


        // Opens the reply list screen for this remark with its avatar URL, alias, remark id and
        // match id.
        tv_reply_count_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    } else {

                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    }
                } else {
                    getActivity().startActivity(new Intent(getActivity(), MatchReplyList.class).
                            putExtra("url", remarkListcon.getUrl())
                            .putExtra("aliasName", remarkListcon.getAliasName())
                            .putExtra("remarkid", remarkid)
                            .putExtra("matchId", remarkListcon.getMatchid()));

                }
            }
        });

        // Tapping the remark opens a bottom dialog whose main button deletes the remark when its
        // user id matches the stored USER_ID, and otherwise starts a reply.
        ll_comment_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    } else {

                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    }
                } else {

                    // The dialog's views are written into shared fields, so tv_cancel, tv_dele and
                    // view_dele always refer to the dialog opened last.
                    final Dialog matchdialog = new Dialog(getActivity(), R.style.MatchDatailDialogStyle);
                    View itemdialog = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog, null);
                    tv_reply1 = (TextView) itemdialog.findViewById(R.id.tv_reply);
                    tv_cancel = (TextView) itemdialog.findViewById(R.id.tv_cancel);
                    tv_dele = (TextView) itemdialog.findViewById(R.id.tv_dele);
                    view_dele = itemdialog.findViewById(R.id.view_dele);


                    // getUserid() must be non-null; the comparison with the saved USER_ID decides
                    // between delete and reply, and shows the extra row and divider only for the
                    // user's own remark.
                    if (remarkListcon.getUserid().equals(PreferenceUtils.getString(getActivity(), "USER_ID"))) {
                        firstreply_del = true;
                        tv_reply1.setText(getResources().getString(R.string.delete_pl));
                        tv_dele.setVisibility(View.VISIBLE);
                        view_dele.setVisibility(View.VISIBLE);
                    } else {
                        firstreply_del = false;
                        tv_reply1.setText(getResources().getString(R.string.reply));
                        tv_dele.setVisibility(View.GONE);
                        view_dele.setVisibility(View.GONE);

                    }

                    tv_reply1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // firstreply_del keeps the choice made when this dialog opened,
                            // because only the first slot's dialog sets it.
                            if (firstreply_del) {
                                Map<String, String> param = new HashMap<String, String>();
                                param.put("remarkId", remarkid);
                                param.put("lang", SysConstants.LANG);
                                param.put("token", PreferenceUtils.getToken(getActivity()));
                                // The delete request's outcome is handled by handlerdel.
                                VolleyJson.postJson("http://app.sample.example:9999/marathon/fifteen/matchMessage/log/delMatchRemark", handlerdel, param, getActivity());
                            } else {
                                // Marks the first slot as the pending reply and saves the sign-up
                                // notice container's current screen y, which setDataFirst reposts
                                // on the next event-driven rebind.
                                oneClickable = true;
                                twoClickable = false;
                                Log.e("getHeight", "h4=" + getScreeheight(ll_match_comment));
                                Log.e("getHeight", "h5=" + getScreeheight(ll_score));
                                int[] location = new int[2];
                                ll_sigupnotice_ll.getLocationOnScreen(location);
                                ll_comment_fro = location[1];


                                remarkiditem = remarkid;
                                // The saved y travels as a string extra together with the remark
                                // id and match id.
                                startActivity(new Intent(getActivity(), MatchReplyCommente.class).
                                        putExtra("ll_comment_fro", ll_comment_fro+"")
                                        .putExtra("remarkId", remarkiditem)
                                        .putExtra("id", matchInfoId));
                            }
                            // The dialog closes in both branches, after the request is sent or the
                            // reply screen is started.
                            matchdialog.dismiss();
                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            matchdialog.dismiss();
                        }
                    });
                    matchdialog.setContentView(itemdialog);
                    Window dialogWindow = matchdialog.getWindow();
                    // With BOTTOM gravity, lp.y counts upward from the bottom edge of the window.
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.y = 20; // 设置Y轴偏移量
                    dialogWindow.setAttributes(lp);
                    matchdialog.show();
                }

            }
        });

    }


    private TextView tv_reply1, tv_reply2, tv_dele, tv_cancel;
    /**
     * Which remark slot last started a reply; set in the dialogs and reconciled each time a slot
     * is rebound. Both start false and are only set to true or false.
     */
    Boolean oneClickable = false;
    Boolean twoClickable = false;
    private View view_dele;
    /**
     * Whether each slot's open dialog offers delete (own remark) or reply.
     */
    private Boolean firstreply_del = false, secondreply_del = false;


    /**
     * Screen y saved when a reply is started from each slot; 0 means there is nothing to repost.
     */
    private int ll_comment_fro, ll_comment_fro_2;
    /**
     * Either "onResume" or "onEventMainThread", naming the path that last rebuilt the remark
     * block.
     */
    private String Falg;

    /**
     * Binds the second remark slot the way setDataFirst binds the first, using the second-slot
     * fields, Flaglike_2, Flagupload_2 and remarkid_2; its repost event is prefixed
     * "ll_comment_f_2".
     */
    public void setDataSecond(final RemarkList dataSecond, final String remarkid_2) {
        final RemarkList remarkListcon = dataSecond;
         isNotPraise_2 = remarkListcon.getIsNotPraise();
        if (isNotPraise_2.equals("0")) {
            tv_youyong_2.setTextColor(getActivity().getResources().getColor(R.color.gray_middle));
            iv_like_click_2.setBackgroundResource(R.drawable.like_scores_click_no);
        } else if (isNotPraise_2.equals("1")) {
            tv_youyong_2.setTextColor(getActivity().getResources().getColor(R.color.macth_orange));
            iv_like_click_2.setBackgroundResource(R.drawable.like_scores_click);
        }



        tv_nickname_2.setText(remarkListcon.getAliasName());
        item_youyong_2.setText(remarkListcon.getPraiseCount());
        // Same derivation as the first slot: a count of "3" already liked by the user ("1") gives
        // praiseCount_2 2, so taps show 2 then 3.
        praiseCount_2 = Integer.parseInt(remarkListcon.getPraiseCount());
        Flaglike_2 = "1".equals(isNotPraise_2) ? 1 : 0;
        praiseCount_2 -= Flaglike_2;
            item_date_2.setText(remarkListcon.getCreatedate());
        tv_reply_count_2.setText(  "共" + remarkListcon.getReplyCount()  + getResources().getString(R.string.huifu_number));

        tv_content_2.setMaxLines(500);
        tv_content_2.setText(remarkListcon.getContent());

        // One-shot layout check, as for the first slot: more than three lines clamps the text and
        // shows the expand toggle.
        tv_content_2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_content_2.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int txtPart = tv_content_2.getLineCount();
                Log.e("long","行数："+txtPart);
                if (txtPart > 3) {
                    tv_content_2.setMaxLines(3);
                    tv_content_2.setEllipsize(TextUtils.TruncateAt.END);
                    tv_upfload_2.setVisibility(View.VISIBLE);
                    Log.e("long","展开VISIBLE："+txtPart);

                } else {
                    tv_upfload_2.setVisibility(View.GONE);
                    Log.e("long","展开GONE："+txtPart);
                }
                tv_content_2.setText(remarkListcon.getContent());
            }
        });

        tv_content_2.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cp = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                cp.setText(tv_content_2.getText());

                return false;
            }
        });
        tv_upfload_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    } else {

                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    }

                } else {
                    if (Flagupload_2==0){
                        Flagupload_2 =1;
                        tv_upfload_2.setText("收起");
                        Log.e("long","变为收起");
                        tv_content_2.setMaxLines(500);
                    }else if (Flagupload_2==1){
                        Flagupload_2 =0;
                        tv_upfload_2.setText(getResources().getString(R.string.upload_more));
                        Log.e("long","变为展开更多");
                        tv_content_2.setMaxLines(3);
                    }
                }

            }
        });
        // Flips the second slot's like display first, then posts the same request as the first
        // slot with remarkid_2.
        ll_like_click_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    } else {

                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    }
                } else {

                    if (Flaglike_2==0){
                        Flaglike_2 =1;
                        item_youyong_2.setText(""+(praiseCount_2+1));
                        iv_like_click_2.setBackgroundResource(R.drawable.like_scores_click);
                        tv_youyong_2.setTextColor(getActivity().getResources().getColor(R.color.macth_orange));
                    }else if (Flaglike_2 ==1){
                        Flaglike_2 =0;
                        item_youyong_2.setText(""+praiseCount_2);
                        iv_like_click_2.setBackgroundResource(R.drawable.like_scores_click_no);
                        tv_youyong_2.setTextColor(getActivity().getResources().getColor(R.color.gray_middle));
                    }


                    Map<String, String> param = new HashMap<String, String>();
                    param.put("matchId", remarkListcon.getMatchid());
                    param.put("lang", SysConstants.LANG);
                    param.put("token", PreferenceUtils.getToken(getActivity()));
                    param.put("remarkId", remarkid_2);
                    VolleyJson.postJson("http://app.sample.example:9999/marathon/fifteen/matchMessage/log/modifyMatchUseful", handlerlike, param, getActivity());

                }
            }
        });

        VolleyImageLoader.setImage(item_friends_help_icon_iv_2, remarkListcon.getUrl(), getActivity(), R.drawable.match_default, R.drawable.match_default, false);

        // getReplyList() must be non-null; the first reply is previewed with the same two-colour
        // span as the first slot.
        int size = remarkListcon.getReplyList().size();
        replyList_2 = remarkListcon.getReplyList();
        if (size > 0) {
            ll_reply_2.setVisibility(View.VISIBLE);

            replyLists_2 = remarkListcon.getReplyList().get(0);
            Log.e("long", "回复人：" + replyLists_2.getAliasName());


            String str1 = replyLists_2.getAliasName() + ":";
            String str2 = replyLists_2.getReplycontent();
            String str = str1 + str2;
            Spannable span = new SpannableString(str);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bule_little)),
                    0, str1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.BLACK),
                    str1.length(), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_replyer_2.setText(span);

        } else {
            ll_reply_2.setVisibility(View.GONE);
        }
        // Only a pending first-slot reply clears this slot's state; a pending second-slot reply
        // keeps ll_comment_fro_2 for reposting.
        if (oneClickable) {
            twoClickable = false;
            ll_comment_fro_2 = 0;

        }
        // Posts "ll_comment_f_2" followed by the saved y on event-driven rebinds when a position
        // was saved.
        if (ll_comment_fro_2 != 0 && !"onResume".equals(Falg)) {
            EventBus.getDefault().post("ll_comment_f_2" + ll_comment_fro_2);

        }


        tv_replyer_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cp = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                cp.setText(tv_replyer_2.getText());

                return false;
            }
        });
        tv_reply_count_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    } else {

                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    }
                } else {
                    getActivity().startActivity(new Intent(getActivity(), MatchReplyList.class).
                            putExtra("url", remarkListcon.getUrl())
                            .putExtra("aliasName", remarkListcon.getAliasName())
                            .putExtra("remarkid", remarkid_2)
                            .putExtra("matchId", remarkListcon.getMatchid()));

                }

            }
        });

        // Second-slot dialog: delete for the user's own remark, otherwise reply, with the same
        // bottom placement as the first slot's.
        ll_comment_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    } else {

                        CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
                    }
                } else {

                    final Dialog matchdialog = new Dialog(getActivity(), R.style.MatchDatailDialogStyle);
                    View itemdialog = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog, null);
                    tv_reply2 = (TextView) itemdialog.findViewById(R.id.tv_reply);
                    tv_cancel = (TextView) itemdialog.findViewById(R.id.tv_cancel);

                    tv_dele = (TextView) itemdialog.findViewById(R.id.tv_dele);
                    view_dele = itemdialog.findViewById(R.id.view_dele);


                    if (remarkListcon.getUserid().equals(PreferenceUtils.getString(getActivity(), "USER_ID"))) {
                        secondreply_del = true;
                        tv_reply2.setText(getResources().getString(R.string.delete_pl));
                        tv_dele.setVisibility(View.VISIBLE);
                        view_dele.setVisibility(View.VISIBLE);
                    } else {
                        secondreply_del = false;
                        tv_reply2.setText(getResources().getString(R.string.reply));
                        tv_dele.setVisibility(View.GONE);
                        view_dele.setVisibility(View.GONE);
                    }
                    tv_reply2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (secondreply_del) {
                                Map<String, String> param = new HashMap<String, String>();
                                param.put("remarkId", remarkid_2);
                                param.put("lang", SysConstants.LANG);
                                param.put("token", PreferenceUtils.getToken(getActivity()));
                                VolleyJson.postJson("http://app.sample.example:9999/marathon/fifteen/matchMessage/log/delMatchRemark", handlerdel, param, getActivity());
                            } else {
                                // Marks the second slot as pending and saves the sign-up notice
                                // container's screen y in ll_comment_fro_2, sent under the
                                // "ll_comment_fro_2" extra.
                                twoClickable = true;
                                oneClickable = false;
                                Log.e("getHeight", "h4=" + getScreeheight(ll_match_comment));
                                Log.e("getHeight", "h5=" + getScreeheight(ll_score));
                                int[] location = new int[2];
                                ll_sigupnotice_ll.getLocationOnScreen(location);
                                ll_comment_fro_2 = location[1];

                                remarkiditem_2 = remarkid_2;
                                startActivity(new Intent(getActivity(), MatchReplyCommente.class).
                                        putExtra("ll_comment_fro_2", ll_comment_fro_2+"")
                                        .putExtra("remarkId", remarkiditem_2)
                                        .putExtra("id", matchInfoId));
                            }
                            matchdialog.dismiss();
                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            matchdialog.dismiss();
                        }
                    });
                    matchdialog.setContentView(itemdialog);
                    Window dialogWindow = matchdialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.y = 20; // 设置Y轴偏移量
                    dialogWindow.setAttributes(lp);
                    matchdialog.show();
                }

            }
        });

    }

    /**
     * Returns the view's top edge in screen coordinates; the horizontal coordinate is read but
     * only y is returned.
     */
    public int getScreeheight(View view) {


        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int i = location[0];
        int y = location[1];

        return y;

    }

    /**
     * Handles the delete request's outcome: a parsed retCode of 0 posts "notifydeldata" on the
     * default bus. A parse failure or null result throws inside the try and is only printed; what
     * 101 shows the parameter error toast.
     */
    private Handler handlerdel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String obj = (String) msg.obj;

                    try {
                        if (JsonUtils.getResult(obj).getRetCode() == 0) {
                            EventBus.getDefault().post("notifydeldata");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 101:
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private double scoredouble;
    private Drawable[] starBackgrounds;

    /**
     * Maps a 0 to 10 score onto five stars at two points per star: an even value fills stars up to
     * it, and a value strictly between two even numbers adds a half star. Worked case: 7.0 lies in
     * (6, 8), giving three whole stars and a half fourth; 8.0 fills four and leaves the fifth at
     * its saved background.
     */
    private void setStar(String score) {

        scoredouble = Double.parseDouble(score);
        ImageView[] stars = {iv_1, iv_2, iv_3, iv_4, iv_5};
        for (int i = 0; i < stars.length; i++) {
            // Restoring the saved backgrounds first clears stars drawn for an earlier score, which
            // matters because initData runs on every resume.
            stars[i].setBackground(starBackgrounds[i]);
        }
        // Exact values are matched through Double.toString, so "10", "10.0" and "10.00" all
        // compare as "10.0".
        if ("10.0".equals(scoredouble + "")) {
            iv_1.setBackgroundResource(R.drawable.star_whole);
            iv_2.setBackgroundResource(R.drawable.star_whole);
            iv_3.setBackgroundResource(R.drawable.star_whole);
            iv_4.setBackgroundResource(R.drawable.star_whole);
            iv_5.setBackgroundResource(R.drawable.star_whole);
        } else if (scoredouble > 8.0 && scoredouble < 10.0) {
            iv_1.setBackgroundResource(R.drawable.star_whole);
            iv_2.setBackgroundResource(R.drawable.star_whole);
            iv_3.setBackgroundResource(R.drawable.star_whole);
            iv_4.setBackgroundResource(R.drawable.star_whole);
            iv_5.setBackgroundResource(R.drawable.star_half);
        } else if ("8.0".equals(scoredouble + "")) {
            iv_1.setBackgroundResource(R.drawable.star_whole);
            iv_2.setBackgroundResource(R.drawable.star_whole);
            iv_3.setBackgroundResource(R.drawable.star_whole);
            iv_4.setBackgroundResource(R.drawable.star_whole);
        } else if (scoredouble > 6.0 && scoredouble < 8.0) {
            iv_1.setBackgroundResource(R.drawable.star_whole);
            iv_2.setBackgroundResource(R.drawable.star_whole);
            iv_3.setBackgroundResource(R.drawable.star_whole);
            iv_4.setBackgroundResource(R.drawable.star_half);
        } else if ("6.0".equals(scoredouble + "")) {
            iv_1.setBackgroundResource(R.drawable.star_whole);
            iv_2.setBackgroundResource(R.drawable.star_whole);
            iv_3.setBackgroundResource(R.drawable.star_whole);

        } else if (scoredouble > 4.0 && scoredouble < 6.0) {
            iv_1.setBackgroundResource(R.drawable.star_whole);
            iv_2.setBackgroundResource(R.drawable.star_whole);
            iv_3.setBackgroundResource(R.drawable.star_half);

        } else if ("4.0".equals(scoredouble + "")) {
            iv_1.setBackgroundResource(R.drawable.star_whole);
            iv_2.setBackgroundResource(R.drawable.star_whole);
        } else if (scoredouble > 2.0 && scoredouble < 4.0) {
            iv_1.setBackgroundResource(R.drawable.star_whole);
            iv_2.setBackgroundResource(R.drawable.star_half);
        } else if ("2.0".equals(scoredouble + "")) {
            iv_1.setBackgroundResource(R.drawable.star_whole);
        } else if (scoredouble > 0.0 && scoredouble < 2.0) {
            iv_1.setBackgroundResource(R.drawable.star_half);
        }

    }

    /**
     * Configures one WebView with JavaScript on, zoom off, default caching and no multiple
     * windows, attaches a MyWebClient, then loads the given string as a URL.
     */
    private void setWebView(WebView web, String url) {
        bs = web.getSettings();
        bs.setSupportMultipleWindows(false);
        bs.setSupportZoom(false);//设置是否可以缩放
        bs.setCacheMode(WebSettings.LOAD_DEFAULT);
        bs.setJavaScriptEnabled(true);
        // Installing any WebViewClient keeps link navigation inside this WebView rather than
        // handing it to another app.
        MyWebClient wn = new MyWebClient();
        web.setWebViewClient(wn);
        web.loadUrl(url);

    }


    /**
     * Handles fragment-level taps: edit opens the comment editor, the score block opens the scores
     * screen for a result, section headers expand a section and report its position for scrolling,
     * and arrows toggle a section open or closed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_ll:
            case R.id.iv_edit:
                // height_scrollView is sent as a string; it comes from the last initData run.
                startActivity(new Intent(getActivity(), Match_EditCommente.class).
                        putExtra("id", matchInfoId).putExtra("write_commente", height_scrollView + ""));
                break;
            case R.id.ll_score:
            case R.id.rl_click_more:
                // Request code 100; the result returns through onActivityResult, which passes it
                // to the host activity. getMathchInfolist() must be non-null for the title extra.
                startActivityForResult(new Intent(getActivity(), Match_Scores.class).
                        putExtra("FragIntro", FragIntro).putExtra("id", matchInfoId).
                        putExtra("title", matchInformation.getMathchInfolist().matchName), 100);
                break;
            case R.id.ll_cost:
                // Header taps always expand: the flag is reset to 0, so the next arrow tap
                // collapses the section.
                moveScroll(mTvPriceInfo);
                CostFlag = 0;
                listViewcost.setVisibility(View.VISIBLE);
                iv_cost.setBackgroundResource(R.drawable.arrow_down_gray);
                break;

            case R.id.ll_cost_1:
                moveScroll(mTvPriceInfo);
                CostFlag = 0;
                listViewcost.setVisibility(View.VISIBLE);
                iv_cost.setBackgroundResource(R.drawable.arrow_down_gray);
                break;
            case R.id.ll_matchdetail_1:
                moveScroll(ll_matchdetail_ll);
                DetailFlag = 0;
                web_matchdetail.setVisibility(View.VISIBLE);
                iv_detail.setBackgroundResource(R.drawable.arrow_down_gray);

                break;
            case R.id.ll_travel_1:
                moveScroll(ll_travel_ll);
                TravelFlag = 0;
                web_travelArrangement.setVisibility(View.VISIBLE);
                iv_travel.setBackgroundResource(R.drawable.arrow_down_gray);

                break;
            case R.id.ll_sigupnotice_1:
                moveScroll(ll_sigupnotice_ll);
                SigupFlag = 0;
                web_registrationNotice.setVisibility(View.VISIBLE);
                iv_sigupnotice.setBackgroundResource(R.drawable.arrow_down_gray);

                break;
            case R.id.rl_arrow_cost:

                // Flag 0 means the section is shown with the gray down arrow, 1 means hidden with
                // the green up arrow; each tap flips it.
                if (CostFlag == 0) {
                    CostFlag = 1;
                    listViewcost.setVisibility(View.GONE);
                    iv_cost.setBackgroundResource(R.drawable.arrow_up_green);
                } else if (CostFlag == 1) {
                    CostFlag = 0;
                    listViewcost.setVisibility(View.VISIBLE);
                    iv_cost.setBackgroundResource(R.drawable.arrow_down_gray);
                }

                break;
            case R.id.rl_arrow_detail:

                if (DetailFlag == 0) {
                    DetailFlag = 1;
                    web_matchdetail.setVisibility(View.GONE);
                    iv_detail.setBackgroundResource(R.drawable.arrow_up_green);
                } else if (DetailFlag == 1) {
                    DetailFlag = 0;
                    web_matchdetail.setVisibility(View.VISIBLE);
                    iv_detail.setBackgroundResource(R.drawable.arrow_down_gray);
                }
                break;
            case R.id.rl_arrow_travel:

                if (TravelFlag == 0) {
                    TravelFlag = 1;
                    web_travelArrangement.setVisibility(View.GONE);
                    iv_travel.setBackgroundResource(R.drawable.arrow_up_green);
                } else if (TravelFlag == 1) {
                    TravelFlag = 0;
                    web_travelArrangement.setVisibility(View.VISIBLE);
                    iv_travel.setBackgroundResource(R.drawable.arrow_down_gray);
                }


                break;
            case R.id.rl_arrow_sigupnotice:
                if (SigupFlag == 0) {
                    SigupFlag = 1;
                    web_registrationNotice.setVisibility(View.GONE);
                    iv_sigupnotice.setBackgroundResource(R.drawable.arrow_up_green);
                } else if (SigupFlag == 1) {
                    SigupFlag = 0;
                    web_registrationNotice.setVisibility(View.VISIBLE);
                    iv_sigupnotice.setBackgroundResource(R.drawable.arrow_down_gray);
                }
                break;
            case R.id.ll_matchdetail:
                moveScroll(ll_matchdetail_ll);
                DetailFlag = 0;
                web_matchdetail.setVisibility(View.VISIBLE);
                iv_detail.setBackgroundResource(R.drawable.arrow_down_gray);
                break;
            case R.id.ll_travel:
                moveScroll(ll_travel_ll);
                TravelFlag = 0;
                web_travelArrangement.setVisibility(View.VISIBLE);
                iv_travel.setBackgroundResource(R.drawable.arrow_down_gray);
                break;
            case R.id.ll_sigupnotice:
                moveScroll(ll_sigupnotice_ll);
                SigupFlag = 0;
                web_registrationNotice.setVisibility(View.VISIBLE);
                iv_sigupnotice.setBackgroundResource(R.drawable.arrow_down_gray);
                break;


        }
    }


    /**
     * Posts the view's screen y as "loc==" followed by the number on the default bus;
     * onEventMainThread(String) here ignores it because it lacks the "juli" marker.
     */
    private void moveScroll(View view) {
        int[] locs = new int[2];
        view.getLocationOnScreen(locs);
        EventBus.getDefault().post("loc==" + locs[1]);
    }

    /**
     * Open or closed state of the four sections, 0 shown and 1 hidden; all start shown, matching
     * the arrows' initial state.
     */
    private int CostFlag = 0, DetailFlag = 0, TravelFlag = 0, SigupFlag = 0;


    /**
     * Overrides three callbacks only to call the superclass, so its effect comes from being
     * installed as the client in setWebView.
     */
    private class MyWebClient extends WebViewClient {

        //http认证请求回调
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }


        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //当页面加载完成时候调用
            super.onPageFinished(view, url);
        }

    }

    /**
     * Unregisters from the default bus, pairing with the register call in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hands every result to the host; getActivity() must be a Match_Detail, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((Match_Detail) getActivity()).onActivityRes(requestCode, resultCode, data);

    }

}
