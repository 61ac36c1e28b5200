/*
 * Loads one match and shows it. loadDetail posts the match id to the server, and onDetail parses
 * the answer into matchInformation; showDetail then fills the title, the score and up to two
 * comments. The first good load adds FragmentIntrodution, and each later load posts the new detail
 * on EventBus instead. String events from EventBus reload the page, close it or scroll it. A
 * comment click stores in firstreply_del or secondreply_del whether the comment is the user's own,
 * and the dialog's answer listener reads that flag to either delete or reply; a delete answer
 * comes back as the "notifydeldata" event.
 */
package com.peldanor.runderful.ui.match;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MatchInfoDetail;
import com.peldanor.runderful.pojo.RemarkList;
import com.peldanor.runderful.ui.pop.WishListPop;
import com.peldanor.runderful.util.CommonUtil;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A match's page: the introduction (FragmentIntrodution: prices, texts, score, top comments), the
 * score and the first two comments with their reply/delete dialogs (FirstCommentClick and
 * SecondCommentClick), the
 * wish icon (WishListPop) and the sign-up button. Extras: "id" (the match), optionally
 * "MessageCenterFlag" and "action".
 * The page reloads after a comment is written, replied to or deleted, or a score is given.
 */
public class Match_Detail extends UsualActivity implements View.OnClickListener {

    /**
     * loadDetail posts here, and onDetail parses the answer as MatchInfoDetail.
     */
    public static final String MATCH_DETAIL_URL =
            "http://app.marathon.example:9999/marathon/fifteen/matchMessage/log/findMatchAllRemarkNew";

    /**
     * This comes from the intent extra "id" and can be null; loadDetail then sends "" instead. It
     * is also passed on to the fragment, the sign-up page, the wish pop and the reply page.
     */
    public String id;
    /**
     * These are the ids of the first and second comment, set again on each load by showDetail and
     * null when there are fewer comments; the delete requests send them.
     */
    public String remarkid;
    String remarkid_2;
    /**
     * Starts empty and becomes "Match_Detail_no_Package" once a reply page is opened from either
     * comment.
     */
    public String YeMianFlag = "";
    /**
     * This holds the last good answer and is null until the first load succeeds, so the sign-up
     * and wish clicks check it first. A failed reload keeps the old value.
     */
    public MatchInfoDetail matchInformation;

    /**
     * Each click listener sets its flag from isMine just before it shows the dialog, and the
     * matching answer listener reads it when a button is pressed.
     */
    boolean firstreply_del = false;
    boolean secondreply_del = false;
    /**
     * These are the comment ids read when a reply starts. Each keeps its earlier value if the list
     * no longer has that index.
     */
    private String remarkiditem, remarkiditem_2;
    /**
     * The on-screen y of the comment block, recorded when a reply page opens.
     */
    private int ll_comment_fro;

    private LinearLayout returnll;
    private TextView commontitle;
    private ScrollView scrollView;
    private View ll_match_comment, ll_score;
    private TextView tv_score, tv_comment_1, tv_comment_2, tv_sign_up;
    private View ll_comment_1, ll_comment_2;
    /**
     * Makes sure the introduction fragment is added only once.
     */
    private boolean fragmentAdded = false;

    /** Answers of delMatchRemark: a deleted comment reloads the page. */
    private final Handler handlerdel = new Handler(this::onDeleted);
    /**
     * Both handlers are built while the activity is constructed on the main thread, so their
     * callbacks run there and can touch views.
     */
    private final Handler handlerDetail = new Handler(this::onDetail);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_detail);
        id = getIntent().getStringExtra("id");
        // Registering lets onEventMainThread receive string events; onDestroy undoes this.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        scrollView = (ScrollView) findViewById(R.id.sv_match_detail);
        ll_score = findViewById(R.id.ll_detail_score);
        ll_match_comment = findViewById(R.id.ll_detail_comment);
        tv_score = (TextView) findViewById(R.id.tv_detail_score);
        ll_comment_1 = findViewById(R.id.ll_detail_comment_1);
        ll_comment_2 = findViewById(R.id.ll_detail_comment_2);
        tv_comment_1 = (TextView) findViewById(R.id.tv_detail_comment_1);
        tv_comment_2 = (TextView) findViewById(R.id.tv_detail_comment_2);
        tv_sign_up = (TextView) findViewById(R.id.tv_sign_up);

        returnll.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);
        findViewById(R.id.iv_wish).setOnClickListener(this);
        View wishWord = findViewById(R.id.iv_wish_ll);
        wishWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.iv_wish).performClick();
            }
        });
        ll_comment_1.setOnClickListener(new FirstCommentClick());
        ll_comment_2.setOnClickListener(new SecondCommentClick());
    }

    @Override
    protected void initData() {
        loadDetail();
    }

    private void loadDetail() {
        Map<String, String> param = new HashMap<String, String>();
        // A null id is sent as "", so the map never holds a null value.
        param.put("matchInfoId", id == null ? "" : id);
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(this));
        // onDetail stops the loading sign on every answer, whether it succeeded or failed.
        loadingPop.start();
        VolleyJson.postJson(MATCH_DETAIL_URL, handlerDetail, param, this);
    }

    boolean onDetail(Message msg) {
        loadingPop.stop();
        MatchInfoDetail detail = null;
        // Only a message whose what is 100 is parsed. Any other what, a nonzero retCode or an
        // exception while parsing leaves detail null.
        if (msg.what == 100) {
            try {
                if (JsonUtils.getResult((String) msg.obj).getRetCode() == 0) {
                    detail = JsonUtils.object((String) msg.obj, MatchInfoDetail.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing match info list is rejected as well. The page then keeps whatever it showed
        // before, and only the toast appears.
        if (detail == null || detail.getMathchInfolist() == null) {
            Toast.makeText(this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
            return true;
        }
        matchInformation = detail;
        showDetail();
        return true;
    }

    private void showDetail() {
        // onDetail has already checked that matchInformation and its match info list are not null.
        commontitle.setText(matchInformation.getMathchInfolist().matchName);
        if (matchInformation.getRemarkData() != null) {
            // Without remark data the score text keeps its earlier value.
            tv_score.setText(matchInformation.getRemarkData().getScore());
        }
        List<RemarkList> remarks = remarks();
        // Example: with one comment, ll_comment_1 is visible, ll_comment_2 is gone, remarkid is
        // that comment's id and remarkid_2 is null.
        ll_comment_1.setVisibility(remarks.size() > 0 ? View.VISIBLE : View.GONE);
        ll_comment_2.setVisibility(remarks.size() > 1 ? View.VISIBLE : View.GONE);
        remarkid = remarks.size() > 0 ? remarks.get(0).getId() : null;
        remarkid_2 = remarks.size() > 1 ? remarks.get(1).getId() : null;
        if (remarks.size() > 0) {
            tv_comment_1.setText(remarks.get(0).getAliasName() + ": " + remarks.get(0).getContent());
        }
        if (remarks.size() > 1) {
            tv_comment_2.setText(remarks.get(1).getAliasName() + ": " + remarks.get(1).getContent());
        }
        // Later loads post the detail instead, so fl_match_detail never gets a second fragment.
        if (!fragmentAdded) {
            fragmentAdded = true;
            FragmentIntrodution fragment = new FragmentIntrodution();
            Bundle args = new Bundle();
            args.putSerializable("matchInformation", matchInformation);
            args.putString("matchInfoId", id);
            fragment.setArguments(args);
            // Unlike commit, commitAllowingStateLoss does not throw if the answer arrives after
            // the activity's state was saved; the transaction may then be lost.
            getFragmentManager().beginTransaction().add(R.id.fl_match_detail, fragment).commitAllowingStateLoss();
        } else {
            EventBus.getDefault().post(matchInformation);
        }
    }

    /**
     * Never returns null. Any missing level gives a new empty list, so callers can use size()
     * directly.
     */
    List<RemarkList> remarks() {
        if (matchInformation == null || matchInformation.getRemarkData() == null
                || matchInformation.getRemarkData().getRemarkList() == null) {
            return new java.util.ArrayList<RemarkList>();
        }
        return matchInformation.getRemarkData().getRemarkList();
    }

    /** Whether the comment at this index was written by the signed-in user. */
    boolean isMine(int index) {
        List<RemarkList> remarks = remarks();
        // The size check comes first, so an index past the end gives false.
        return remarks.size() > index
                && remarks.get(index).getUserid().equals(PreferenceUtils.getString(this, "USER_ID"));
    }

    /** Guests are asked to log in first; returns true when that prompt was shown. */
    boolean askLogin() {
        // The sign-up, wish and both comment clicks call this first and stop when it returns true.
        if (PreferenceUtils.getBoolean(this, "skipflag")) {
            CommonUtil.setSkipPop(this, getResources().getString(R.string.login_match_wish), R.drawable.skip_paoyou00);
            return true;
        }
        return false;
    }

    /**
     * The bottom dialog offered on a comment: "delete" for one's own comment, else "reply", and
     * "cancel". The caller sets the listeners and shows it.
     */
    Dialog commentDialog(boolean mine) {
        // The dialog is built afresh on each click.
        Dialog matchdialog = new Dialog(this, R.style.MatchDatailDialogStyle);
        View itemdialog = LayoutInflater.from(this).inflate(R.layout.item_dialog, null);
        TextView tv_reply = (TextView) itemdialog.findViewById(R.id.tv_reply);
        tv_reply.setText(getResources().getString(mine ? R.string.delete_pl : R.string.reply));
        // The tv_dele and view_dele views appear only for the user's own comment.
        itemdialog.findViewById(R.id.tv_dele).setVisibility(mine ? View.VISIBLE : View.GONE);
        itemdialog.findViewById(R.id.view_dele).setVisibility(mine ? View.VISIBLE : View.GONE);
        matchdialog.setContentView(itemdialog);
        Window dialogWindow = matchdialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With gravity BOTTOM, lp.y lifts the dialog 20 pixels above the bottom edge.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        return matchdialog;
    }

    /**
     * A successful delete does not reload here; it posts "notifydeldata", and onEventMainThread
     * calls loadDetail. A nonzero retCode shows nothing, while a what other than 100 shows the
     * error toast.
     */
    private boolean onDeleted(Message msg) {
        if (msg.what == 100) {
            try {
                if (JsonUtils.getResult((String) msg.obj).getRetCode() == 0) {
                    EventBus.getDefault().post("notifydeldata");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /** On-screen y of a view. */
    public int getScreeheight(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills {x, y}, so index 1 is the y value.
        view.getLocationOnScreen(location);
        return location[1];
    }

    /** Makes a list inside the scrolling page as tall as all its rows, so it shows them all. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built with no recycled view and measured unconstrained, and the heights are
        // added up.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 120 with divider 2 give 360 + 2·2 = 364. With no rows, max(0, −1)
        // keeps the height at 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** Results that reach the introduction fragment: a score given on Match_Scores reloads the page. */
    public void onActivityRes(int requestCode, int resultCode, Intent data) {
        // Match_Scores sets RESULT_OK after it saves a rating.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            loadDetail();
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // "notifydeldata" comes from onDeleted; the other three are prefixes, so any suffix still
        // triggers a reload. Strings that start with "ll_comment_fro" do not start with
        // "ll_comment_1", so they fall through to the scroll branch.
        if ("notifydeldata".equals(event) || event.startsWith("write_commente")
                || event.startsWith("ll_comment_1") || event.startsWith("ll_comment_2")) {
            loadDetail();
        } else if ("MessageCenterFlag".equals(event)) {
            // The message centre opens a fresh page for the match; this one gives way.
            finish();
        } else {
            // Each substring drops its own prefix: "loc==" is 5 characters long, while
            // "ll_comment_fro" and "ll_comment_f_2" are both 14. For example, "loc==350" scrolls
            // to y 350.
            String y = event.startsWith("loc==") ? event.substring(5)
                    : event.startsWith("ll_comment_fro") ? event.substring(14)
                    : event.startsWith("ll_comment_f_2") ? event.substring(14) : null;
            // A null y (no known prefix) or an empty tail is skipped, and a tail that is not a
            // number is caught.
            if (!TextUtils.isEmpty(y)) {
                try {
                    scrollView.smoothScrollTo(0, Integer.parseInt(y));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.tv_sign_up:
                // This returns quietly before the detail has loaded or when the login prompt was
                // shown.
                if (matchInformation == null || askLogin()) {
                    return;
                }
                // Match_SignUp reads an empty mStepFlag as a sign-up that was not entered from the
                // contacts list.
                Match_SignUp.mStepFlag = "";
                Intent intent = new Intent(this, Match_SignUp.class);
                intent.putExtra("matchId", id);
                intent.putExtra("title", matchInformation.getMathchInfolist().matchName);
                intent.putExtra("healthFlag", matchInformation.getMathchInfolist().healthFlag);
                // Match_SignUp charges each participant the first entry of this price JSON.
                intent.putExtra("MatchInfoJson", matchInformation.getMathchInfolist().priceJson);
                intent.putExtra("MarathonFlag", matchInformation.getMathchInfolist().getFlag1());
                intent.putExtra("img", matchInformation.getMathchInfolist().getIcon());
                startActivity(intent);
                break;
            case R.id.iv_wish:
                if (matchInformation != null && !askLogin()) {
                    // The pop gets the clicked icon, the match id, the match icon and the match
                    // name.
                    new WishListPop(this, (ImageView) v, id, matchInformation.getMathchInfolist().getIcon(),
                            matchInformation.getMathchInfolist().matchName).showPop();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a page that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Click on the first comment: offers to delete it (one's own) or reply to it. */
    private class FirstCommentClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (askLogin()) {
                return;
            }
            firstreply_del = isMine(0);
            Dialog matchdialog = commentDialog(firstreply_del);
            matchdialog.findViewById(R.id.tv_reply).setOnClickListener(new FirstCommentAnswer(matchdialog));
            matchdialog.findViewById(R.id.tv_cancel).setOnClickListener(new DialogCancel(matchdialog));
            matchdialog.show();
        }
    }

    /** Click on the second comment: offers to delete it (one's own) or reply to it. */
    private class SecondCommentClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (askLogin()) {
                return;
            }
            secondreply_del = isMine(1);
            Dialog matchdialog = commentDialog(secondreply_del);
            matchdialog.findViewById(R.id.tv_reply).setOnClickListener(new SecondCommentAnswer(matchdialog));
            matchdialog.findViewById(R.id.tv_cancel).setOnClickListener(new DialogCancel(matchdialog));
            matchdialog.show();
        }
    }

    /** The first comment's dialog button: deletes one's own comment, else replies to it. */
    private class FirstCommentAnswer implements View.OnClickListener {
        final Dialog matchdialog;

        FirstCommentAnswer(Dialog dialog) {
            matchdialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // This deletes the comment that was first when the page last loaded; handlerdel takes
            // the answer.
            if (firstreply_del) {
                // delete the remark
                Map<String, String> param = new HashMap<>();
                param.put("remarkId", remarkid);
                param.put("lang", SysConstants.LANG);
                param.put("token", PreferenceUtils.getToken(Match_Detail.this));
                VolleyJson.postJson("http://app.marathon.example:9999/marathon/fifteen/matchMessage/log/delMatchRemark",
                        handlerdel, param, Match_Detail.this);
            } else {
                // reply to the first remark
                YeMianFlag = "Match_Detail_no_Package";
                // These log the on-screen y of the comment block and of the score block.
                Log.e("getHeight", "h4=" + getScreeheight(ll_match_comment));
                Log.e("getHeight", "h5=" + getScreeheight(ll_score));
                ll_comment_fro = getScreeheight(ll_match_comment);
                // This also assumes remark data is present, which holds whenever the first comment
                // was shown.
                if (matchInformation.getRemarkData().getRemarkList().size() > 0) {
                    remarkiditem = matchInformation.getRemarkData().getRemarkList().get(0).getId();
                }
                startActivity(new Intent(Match_Detail.this, MatchReplyCommente.class)
                        .putExtra("remarkId", remarkiditem).putExtra("id", id));
            }
            // The dialog closes after either path.
            matchdialog.dismiss();
        }
    }

    /** The second comment's dialog button: deletes one's own comment, else replies to it. */
    private class SecondCommentAnswer implements View.OnClickListener {
        final Dialog matchdialog;

        SecondCommentAnswer(Dialog dialog) {
            matchdialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // This mirrors the first comment's button, using remarkid_2 and index 1.
            if (secondreply_del) {
                // delete the remark
                Map<String, String> param = new HashMap<>();
                param.put("remarkId", remarkid_2);
                param.put("lang", SysConstants.LANG);
                param.put("token", PreferenceUtils.getToken(Match_Detail.this));
                VolleyJson.postJson("http://app.marathon.example:9999/marathon/fifteen/matchMessage/log/delMatchRemark",
                        handlerdel, param, Match_Detail.this);
            } else {
                // reply to the second remark
                YeMianFlag = "Match_Detail_no_Package";
                Log.e("getHeight", "h4=" + getScreeheight(ll_match_comment));
                Log.e("getHeight", "h5=" + getScreeheight(ll_score));
                ll_comment_fro = getScreeheight(ll_match_comment);
                if (matchInformation.getRemarkData().getRemarkList().size() > 1) {
                    remarkiditem_2 = matchInformation.getRemarkData().getRemarkList().get(1).getId();
                }
                startActivity(new Intent(Match_Detail.this, MatchReplyCommente.class)
                        .putExtra("remarkId", remarkiditem_2).putExtra("id", id));
            }
            // The dialog closes after either path.
            matchdialog.dismiss();
        }
    }

    /** A comment dialog's cancel button: closes the dialog. */
    private static class DialogCancel implements View.OnClickListener {
        /**
         * Static, because it needs only its dialog and nothing from the activity.
         */
        final Dialog matchdialog;

        DialogCancel(Dialog dialog) {
            matchdialog = dialog;
        }

        @Override
        public void onClick(View view) {
            matchdialog.dismiss();
        }
    }
}
