/*
 * Shows one match remark with its paged replies, and lets the user like the remark, reply to it or
 * open the match. onResume reads the intent extras and requests page 0. Each response arrives in
 * handler, whose setData fills the two list headers and then either builds a new adapter (page 0)
 * or hands the new page to the existing one. onLoadMore advances mPageNo and requests the next
 * page. A like tap flips Flaglike and the shown count locally before posting the toggle, whose
 * response goes to handlerlike. praiseCount holds the count without the user's own like.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MatchReplyList extends UsualActivity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * This string is posted over EventBus and is also passed as an extra when opening the match
     * detail screen.
     */
    private String MessageCenterFlag = "MessageCenterFlag";
    private TextView commontitle;
    private TextView tv_send;
    private RelativeLayout rl_game_title;
    private LinearLayout returnll;
    private XListView listView;
    private MatchReplyInfo matchReplyInfo;
    private MatchReplyAdapter matchReplyAdapter;
    private ImageView item_friends_help_icon_iv;
    private TextView tv_nickname;
    private TextView item_date;
    private LinearLayout ll_like_click;
    private ImageView iv_like_click;
    private TextView item_youyong;
    private TextView tv_youyong;
    private TextView tv_content;
    private TextView tv_game_title;
    private TextView tv_upfload;
    private TextView tv_reply_comment;
    private TextView tv_reply_count;
    private TextView tv_replyer;
    private String flagItem;
    private String matchId;
    private String url;
    private String remarkid;
    private String aliasName;
    private String isNotPraise;
    /**
     * Reset to 0 on each resume and incremented by onLoadMore. setData uses it to decide between
     * building a new adapter and updating the existing one.
     */
    private int mPageNo;
    /**
     * Holds the server's praise count minus the user's own like, so the like toggle can show
     * either praiseCount or praiseCount + 1.
     */
    private int praiseCount;
    private ModifyMatchUseful modifyMatchUseful;

    /**
     * Handles the reply-list response: what 100 carries the JSON string and 101 shows the error
     * toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String jumpStr = (String) msg.obj;
                    CommonResult result = null;
                    try {
                        result = JsonUtils.getResult(jumpStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A non-zero retCode or a parse failure is dropped without any message to the
                    // user.
                    if (result != null && result.getRetCode() == 0) {

                        matchReplyInfo = JsonUtils.object(jumpStr, MatchReplyInfo.class);
                        if (matchReplyInfo != null) {
                            setData();
                        }
                    }
                    break;
                case 101:
                    Toast.makeText(MatchReplyList.this,getResources().getString(R.string.error_params),Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    private void setData(){
        if (matchReplyInfo.getComprehensiveData() != null){
            // The title is the reply total followed by a string resource; the match name and the
            // remark's author, avatar, date and content fill the headers.
            commontitle.setText(matchReplyInfo.getComprehensiveData().getReplyTotal()+getResources().getString(R.string.huifu_number2));
            tv_game_title.setText(matchReplyInfo.getComprehensiveData().getMatchName());
            tv_nickname.setText(matchReplyInfo.getComprehensiveData().getRemark().getAliasName());
            VolleyImageLoader.setImage(item_friends_help_icon_iv, matchReplyInfo.getComprehensiveData().getRemark().getPic(), context, R.drawable.match_default, R.drawable.match_default, false);
            item_youyong.setText(""+matchReplyInfo.getComprehensiveData().getPraiseCount());
            item_date.setText(matchReplyInfo.getComprehensiveData().getRemark().getCreateDate());
            String content = matchReplyInfo.getComprehensiveData().getRemark().getContent();
            tv_content.setText(content);
            final ComprehensiveData list = matchReplyInfo.getComprehensiveData();

            isNotPraise = matchReplyInfo.getComprehensiveData().getIsNotPraise();
            // "1" draws the active like icon with an orange label, and "0" draws the inactive one;
            // any other value leaves both as they were.
            if (isNotPraise.equals("0")) {
                tv_youyong.setTextColor(context.getResources().getColor(R.color.gray_middle));
                iv_like_click.setBackgroundResource(R.drawable.like_scores_click_no);
            } else if (isNotPraise.equals("1")) {
                tv_youyong.setTextColor(context.getResources().getColor(R.color.macth_orange));
                iv_like_click.setBackgroundResource(R.drawable.like_scores_click);
            }
            // For example, a server count of 8 with isNotPraise "1" sets Flaglike to 1 and
            // praiseCount to 7. Tapping like then shows 7, and tapping again shows 8.
            praiseCount = Integer.parseInt(matchReplyInfo.getComprehensiveData().getPraiseCount());
            Flaglike = "1".equals(isNotPraise) ? 1 : 0;
            praiseCount -= Flaglike;


            if (list != null) {
                if (list.getReplyList() != null && list.getReplyList().size() > 0) {
                    // On page 0 a fresh adapter is attached with the returned replies. On later
                    // pages the replies go to setList on the existing adapter, if there is one.
                    if (mPageNo == 0) {
                        matchReplyAdapter = new MatchReplyAdapter(this, list.getReplyList());
                        listView.setAdapter(matchReplyAdapter);
                        listView.setPullLoadEnable(true);
                    } else {
                        if (matchReplyAdapter != null) {
                            matchReplyAdapter.setList(list.getReplyList());
                        }
                    }
                    listView.stopLoadMore();
                } else {
                    // An empty first page still gets an empty adapter. noMore then marks the end
                    // of the list for any page.
                    if (mPageNo == 0) {
                        matchReplyAdapter = new MatchReplyAdapter(this, new ArrayList<>());
                        listView.setAdapter(matchReplyAdapter);
                    }
                    listView.noMore();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replylist);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initControl() {
        // Both headers are inflated without a parent. header holds the remark's author, date, like
        // control and content; header1 holds the match title.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View header = null;
        header = layoutInflater.inflate(R.layout.headview_matchreplylist, null);
        item_friends_help_icon_iv = (ImageView) header.findViewById(R.id.item_friends_help_icon_iv);//头像
        ll_like_click = (LinearLayout) header.findViewById(R.id.ll_like_click);//点赞
        iv_like_click = (ImageView) header.findViewById(R.id.iv_like_click);//点赞的图标
        tv_nickname = (TextView) header.findViewById(R.id.tv_nickname);
        item_date = (TextView) header.findViewById(R.id.item_date);//时间
        item_youyong = (TextView) header.findViewById(R.id.item_youyong);//点赞数
        tv_youyong = (TextView) header.findViewById(R.id.tv_youyong);
        tv_content = (TextView) header.findViewById(R.id.tv_content);

        View header1 = LayoutInflater.from(this).inflate(R.layout.headview_matchreplylist_1, null);
        rl_game_title = (RelativeLayout) header1.findViewById(R.id.rl_game_title);//头部
        tv_game_title = (TextView) header1.findViewById(R.id.tv_game_title);//比赛名字

        commontitle = (TextView) this.findViewById(R.id.commontitle);
        tv_send = (TextView) this.findViewById(R.id.tv_send);

        listView = (XListView) this.findViewById(R.id.listView);
        returnll = (LinearLayout) this.findViewById(R.id.returnll);

        // Headers appear in the order they are added, so the match title sits above the remark.
        listView.addHeaderView(header1);
        listView.addHeaderView(header);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        rl_game_title.setOnClickListener(this);//比赛界面
        tv_send.setOnClickListener(this);//弹出回复界面
        returnll.setOnClickListener(this);
        ll_like_click.setOnClickListener(this);//点赞
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {

        // The intent must carry extras, because the bundle is used without a null check. Every
        // resume re-reads the extras and reloads from page 0.
        Bundle bundle = getIntent().getExtras();
        flagItem = (String) bundle.get("FlagItem");
        matchId = (String) bundle.get("matchId");
        remarkid = (String) bundle.get("remarkid");
        aliasName = (String) bundle.get("aliasName");
        url = (String) bundle.get("url");

        mPageNo = 0;
        getData(mPageNo);
        super.onResume();

    }
    private void getData(int aPageNo){
        // No request is made without a match id, so the screen stays unfilled.
        if (matchId == null || matchId.equals("")){
            return;
        }
        Map<String, String> param = new HashMap<>();
        // 比赛id
        param.put("matchId", matchId);
        // 语言
        param.put("lang", SysConstants.LANG);
        //  令牌
        if(!PreferenceUtils.getBoolean(this, "skipflag")) {
            param.put("token", PreferenceUtils.getToken(this));
        }else {
            param.put("token", "");
        }
        param.put("remarkId", remarkid);

        param.put("pageNo", String.valueOf(aPageNo));
        Log.e("long", "onResume~~~pageNo:" + aPageNo);
        VolleyJson.postJson("http://app.running.example:9999/marathon/fifteen/matchMessage/log/findMatchReplyByRemarkId", handler, param, this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.returnll://返回
                finish();
                break;
            case R.id.tv_send://回复
                // Only remarkId and id are passed, so the reply screen gets no position extras and
                // posts nothing over EventBus on success. This screen stays open only when
                // FlagItem is "matchComementItem".
                startActivity(new Intent(this, MatchReplyCommente.class).putExtra("remarkId", remarkid).putExtra("id", matchId));
                if (flagItem != null && flagItem.equals("matchComementItem")) {

                } else {
                    finish();
                }
                break;
            case R.id.ll_like_click://点赞
                // The icon, colour and count change before the request is sent. handlerlike only
                // parses the response, so a failed request does not undo the change.
                if (Flaglike == 0) {
                    Flaglike = 1;
                    item_youyong.setText(""+(praiseCount+1));
                    iv_like_click.setBackgroundResource(R.drawable.like_scores_click);
                    tv_youyong.setTextColor(context.getResources().getColor(R.color.macth_orange));
                } else if (Flaglike == 1) {
                    Flaglike = 0;
                    item_youyong.setText(""+praiseCount);
                    iv_like_click.setBackgroundResource(R.drawable.like_scores_click_no);
                    tv_youyong.setTextColor(context.getResources().getColor(R.color.gray_middle));
                }
                //点赞
                Map<String, String> param = new HashMap<>();
                param.put("matchId", matchId);
                param.put("lang", SysConstants.LANG);
                //  令牌
                param.put("token", PreferenceUtils.getToken(context));
                param.put("remarkId", remarkid);
                VolleyJson.postJson("http://app.running.example:9999/marathon/fifteen/matchMessage/log/modifyMatchUseful", handlerlike, param, context);

                break;
            case R.id.rl_game_title://头部点击跳转到比赛详情
                // The flag string is posted first, then the match detail screen is opened with the
                // match id and the same flag.
                EventBus.getDefault().post(MessageCenterFlag);
                startActivity(new Intent(context, Match_Detail.class).putExtra("id", matchId).putExtra("MessageCenterFlag", MessageCenterFlag));
                break;
        }
    }
    /**
     * Receives the like-toggle response: what 100 is parsed into modifyMatchUseful, and 101 shows
     * the error toast.
     */
    private Handler handlerlike = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String jumpStr = (String) msg.obj;
                    CommonResult result = null;
                    try {
                        result = JsonUtils.getResult(jumpStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null && result.getRetCode() == 0) {
                        modifyMatchUseful = JsonUtils.object(jumpStr, ModifyMatchUseful.class);
                        if (modifyMatchUseful != null) {

                        }
                    }
                    break;
                case 101:
                    Toast.makeText(context, context.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * 1 while the user's like is shown, 0 otherwise. setData seeds it from isNotPraise, and the
     * like handler flips it.
     */
    private int Flaglike = 0;

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the indicator; no new request is made.
        listView.stopRefresh();

    }

    @Override
    public void onLoadMore() {
        // Requests the next page. setData then routes the result to the existing adapter because
        // mPageNo is no longer 0.
        mPageNo++;
        getData(mPageNo);
    }
}
