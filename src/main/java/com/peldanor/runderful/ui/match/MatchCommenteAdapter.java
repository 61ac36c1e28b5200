/*
 * Builds the rows of a match comment list and handles the three taps each row offers. getView
 * fills a recycled row from the RemarkList at its position: praise state and count, author, date,
 * avatar, reply count, the first reply as colored text, and the comment body. The body is clipped
 * to three lines with an expand toggle when it measures longer. Tapping the praise area flips the
 * shown state at once and posts to the server, whose reply goes to handlerlike; tapping the reply
 * count opens MatchReplyList for that comment. When the skipflag preference is set, each tap shows
 * a popup instead.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.RemarkList;
import com.peldanor.runderful.pojo.ReplyList;
import com.peldanor.runderful.util.CommonUtil;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchCommenteAdapter extends BaseAdapter {
    private List<RemarkList> remarkList;
    /**
     * remarkListcon, remarkid and isNotPraise are overwritten on every getView call, so they
     * describe the last bound row. The click listeners below therefore re-read remarkList by
     * position.
     */
    private RemarkList remarkListcon;
    private Context context;
    private static int Flagupload = 0;
    private static int Flaglike = 0;
    private String isNotPraise;
    private String remarkid;
    private static String FlagItem = "matchComementItem";
    private List<ReplyList> replyList;
    private ReplyList replyLists;
    private int txtPart;
    private boolean isstate;
    private ModifyMatchUseful modifyMatchUseful;
    private int praiseCount;
    private ViewTreeObserver vto;
    /**
     * Height of one line of tv_content in pixels, measured once on the first bind; -1 means it is
     * not measured yet.
     */
    private int mSingleRowHeight = -1;

    /**
     * 点赞Handler
     */
    private Handler handlerlike = new Handler() {
        // For a reply with code 0, the body is parsed into modifyMatchUseful. The row was already
        // redrawn before the request went out. The other branch shows the error_params toast.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String resultJsonStr = (String) msg.obj;
                    CommonResult cr = null;
                    // A reply that cannot be parsed leaves cr null and is skipped.
                    try {
                        cr = JsonUtils.getResult(resultJsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        modifyMatchUseful = JsonUtils.object(resultJsonStr, ModifyMatchUseful.class);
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
     * The list is kept by reference and must be non-null before the adapter is shown, since
     * getCount reads its size.
     */
    public MatchCommenteAdapter(Context context, List<RemarkList> remarkList) {
        this.context = context;
        this.remarkList = remarkList;
    }

    /**
     * setData and setRemarkList both swap the list reference and redraw.
     */
    public void setData(List<RemarkList> datas) {
        this.remarkList = datas;
        this.notifyDataSetChanged();
    }

    public void setRemarkList(List<RemarkList> remarkList) {
        this.remarkList = remarkList;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return remarkList.size();
    }

    @Override
    public Object getItem(int i) {
        return remarkList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list changes.
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Inflates a row only when none is recycled; the holder caches its child lookups in the
        // view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_game_scores, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        remarkListcon = remarkList.get(i);
        remarkid = remarkList.get(i).getId();
        isNotPraise = remarkListcon.getIsNotPraise();
        // An isNotPraise of "1" draws the row as praised and "0" as not praised. Any other value
        // keeps whatever colors a recycled row last had.
        if (isNotPraise.equals("0")) {
            viewHolder.tv_youyong.setTextColor(context.getResources().getColor(R.color.gray_middle));
            viewHolder.iv_like_click.setBackgroundResource(R.drawable.like_scores_click_no);

        } else if (isNotPraise.equals("1")) {
            viewHolder.tv_youyong.setTextColor(context.getResources().getColor(R.color.macth_orange));
            viewHolder.iv_like_click.setBackgroundResource(R.drawable.like_scores_click);

        }
        viewHolder.tv_nickname.setText(remarkListcon.getAliasName());
        viewHolder.item_youyong.setText(remarkListcon.getPraiseCount());
        // The tag on the praise area holds the row's shown praised state as a Boolean. The click
        // handler toggles it, and each rebind resets it from the model.
        viewHolder.ll_like_click.setTag("1".equals(isNotPraise));
        praiseCount = Integer.parseInt(remarkListcon.getPraiseCount());
        viewHolder.item_date.setText(remarkListcon.getCreatedate());
        viewHolder.tv_reply_count.setText("共" + remarkListcon.getReplyCount() + UIUtils.getResources().getString(R.string.huifu_number));
        final ViewHolder finalViewHolder = viewHolder;

        isstate = true;
        // Measures the single-line height once with a short text, so later rows can turn a
        // measured height into a line count.
        if (mSingleRowHeight == -1) {
            viewHolder.tv_content.setText("one"); // for measurement
            mSingleRowHeight = measureTextViewHeight(viewHolder.tv_content);
        }
        // Lifting the line cap first lets a recycled row that was clipped to three lines measure
        // its full height.
        viewHolder.tv_content.setMaxLines(Integer.MAX_VALUE);
        viewHolder.tv_content.setText(remarkListcon.getContent());
        // 这里计算行数作为展开收起的依据
        int line = (int) Math.ceil(measureTextViewHeight(viewHolder.tv_content) * 1.0 / mSingleRowHeight);
        // More than three lines clips the text to three with an ellipsis and shows the expand
        // label. Every rebind restores this collapsed state.
        if (line > 3) {
            viewHolder.tv_content.setMaxLines(3);
            viewHolder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.tv_upfload.setVisibility(View.VISIBLE);
            viewHolder.tv_upfload.setText(UIUtils.getResources().getString(R.string.upload_more));
        } else {
            viewHolder.tv_upfload.setVisibility(View.GONE);
        }
        viewHolder.tv_content.setText(remarkListcon.getContent());


        viewHolder.tv_upfload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When skipflag is set, each of the three tap handlers shows the login_match_wish
                // popup. The cast requires context to be an Activity.
                if (PreferenceUtils.getBoolean(context, "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop((Activity) context, UIUtils.getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);;
                    } else {
                        CommonUtil.setSkipPop((Activity) context, UIUtils.getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);;
                    }
                } else {
                    // The current label decides the direction. Any label but the collapse label
                    // expands the text to 500 lines; otherwise the text returns to three lines and
                    // the expand label.
                    if (!"收起".contentEquals(finalViewHolder.tv_upfload.getText())) {
                        Flagupload = 1;
                        finalViewHolder.tv_upfload.setText("收起");
                        Log.e("long", "变为收起");
                        finalViewHolder.tv_content.setMaxLines(500);
                    } else {
                        Flagupload = 0;
                        finalViewHolder.tv_upfload.setText(UIUtils.getResources().getString(R.string.upload_more));
                        Log.e("long", "变为展开更多");
                        finalViewHolder.tv_content.setMaxLines(3);
                    }
                }

            }
        });
        viewHolder.ll_like_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PreferenceUtils.getBoolean(context, "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop((Activity) context, UIUtils.getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);;
                    } else {
                        CommonUtil.setSkipPop((Activity) context, UIUtils.getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);;
                    }
                } else {
                    // Derives the count without this user's praise from the model, which taps do
                    // not change. A model count of 5 with isNotPraise "1" gives 4, so the view
                    // toggles between 4 and 5 however often it is tapped.
                    praiseCount = Integer.parseInt(remarkList.get(i).getPraiseCount());
                    if ("1".equals(remarkList.get(i).getIsNotPraise())) {
                        praiseCount = praiseCount - 1;
                    }
                    // The Boolean tag, not the model, decides the direction, and the row is
                    // redrawn before the request is sent.
                    if (!Boolean.TRUE.equals(finalViewHolder.ll_like_click.getTag())) {
                        Flaglike = 1;
                        finalViewHolder.ll_like_click.setTag(true);
                        finalViewHolder.item_youyong.setText((praiseCount + 1) + "");
                        finalViewHolder.iv_like_click.setBackgroundResource(R.drawable.like_scores_click);
                        finalViewHolder.tv_youyong.setTextColor(context.getResources().getColor(R.color.macth_orange));
                    } else {
                        Flaglike = 0;
                        finalViewHolder.ll_like_click.setTag(false);
                        finalViewHolder.item_youyong.setText("" + praiseCount);
                        finalViewHolder.iv_like_click.setBackgroundResource(R.drawable.like_scores_click_no);
                        finalViewHolder.tv_youyong.setTextColor(context.getResources().getColor(R.color.gray_middle));
                    }
                    // The same request goes out for both directions; it names the match, the
                    // comment, the language and the token.
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("matchId", remarkList.get(i).getMatchid());
                    param.put("lang", SysConstants.LANG);
                    param.put("token", PreferenceUtils.getToken(context));
                    param.put("remarkId", remarkList.get(i).getId());
                    VolleyJson.postJson("http://api.example:9999/marathon/fifteen/matchMessage/log/modifyMatchUseful",
                            handlerlike, param, context);
                }
            }
        });
        VolleyImageLoader.setImage(viewHolder.item_friends_help_icon_iv, remarkListcon.getUrl(), context, R.drawable.match_default, R.drawable.match_default, false);
        // getReplyList must be non-null; only the first reply is previewed.
        int size = remarkListcon.getReplyList().size();
        replyList = remarkListcon.getReplyList();

        if (size > 0) {
            finalViewHolder.ll_reply.setVisibility(View.VISIBLE);
            replyLists = remarkListcon.getReplyList().get(0);
            Log.e("long", "回复人：" + replyLists.getAliasName());
            String name = replyLists.getAliasName() + ":";
            String content =replyLists.getReplycontent();
            String all = name+content;
            // Colors the name and colon with bule_little and the rest black. For example, name
            // "Ann:" and content "ok" give spans 0 to 4 and 4 to 6.
            Spannable span = new SpannableString(all);
            span.setSpan(new ForegroundColorSpan(UIUtils.getResources().getColor(R.color.bule_little)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.BLACK), name.length(), all.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalViewHolder.tv_replyer.setText(span);

        } else {
            finalViewHolder.ll_reply.setVisibility(View.GONE);
        }

        viewHolder.tv_reply_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (PreferenceUtils.getBoolean(context, "skipflag")) {
                    if (SysConstants.LANG.equals("zh-cn")) {
                        CommonUtil.setSkipPop((Activity) context, UIUtils.getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);;
                    } else {
                        CommonUtil.setSkipPop((Activity) context, UIUtils.getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);;
                    }
                } else {
                    remarkid = remarkList.get(i).getId();
                    // Passes FlagItem, the image address used for the avatar, the author alias,
                    // the comment id and the match id to MatchReplyList.
                    context.startActivity(new Intent(context, MatchReplyList.class).putExtra("FlagItem", FlagItem).putExtra("url", remarkList.get(i).getUrl()).putExtra("aliasName", remarkList.get(i).getAliasName()).putExtra("remarkid", remarkid).putExtra("matchId", remarkList.get(i).getMatchid()));
                }

            }
        });
        return view;
    }

    // 测量某个TextView的高度
    private int measureTextViewHeight(TextView textView) {
        // Reapplies the current size in pixels, then measures with a width of at most the screen
        // width and an unbounded height. The result is the height of all lines as wrapped at that
        // width.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(UsualApplication.SCREEN_WIDTH, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        return textView.getMeasuredHeight();
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    static class ViewHolder {
        private ImageView item_friends_help_icon_iv;
        private ImageView iv_like_click;
        private LinearLayout ll_like_click;
        private TextView tv_nickname;
        private TextView item_date;
        private TextView tv_youyong;
        private TextView item_youyong;
        private TextView tv_content;
        private TextView tv_upfload;
        private TextView tv_replyer;
        private TextView tv_reply_count;
        private TextView item_time;
        private LinearLayout ll_reply;

        public ViewHolder(View view) {
            this.ll_like_click = (LinearLayout) view.findViewById(R.id.ll_like_click);
            this.item_friends_help_icon_iv = (ImageView) view.findViewById(R.id.item_friends_help_icon_iv);
            this.iv_like_click = (ImageView) view.findViewById(R.id.iv_like_click);
            this.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            this.item_date = (TextView) view.findViewById(R.id.item_date);
            this.item_youyong = (TextView) view.findViewById(R.id.item_youyong);
            this.tv_youyong = (TextView) view.findViewById(R.id.tv_youyong);
            this.tv_content = (TextView) view.findViewById(R.id.tv_content);
            this.tv_upfload = (TextView) view.findViewById(R.id.tv_upfload);
            this.tv_replyer = (TextView) view.findViewById(R.id.tv_replyer);
            this.tv_reply_count = (TextView) view.findViewById(R.id.tv_reply_count);
            this.ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
        }
    }
}
