/*
 * Shows the invite screen opened after a team has been created. initData reads the group id, the
 * IM group id (from the "userId" extra) and the team name, using views that initControl must
 * already have found. The invite button posts the group id with VolleyJson, and the handler
 * receives the response. When retCode is 0, the handler shows the share panel with a five-platform
 * grid built around the returned path. The "Invite_Runners_Close_Dialog" EventBus event hides the
 * panel and opens a chat with the IM group id, then finishes.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.PersonalCenter.mycash.CashAndCodeRecyclerViewAdapter;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class VipCommanderCard extends UsualActivity implements View.OnClickListener {
    private LinearLayout returnll;
    private TextView commontitle;
    private RelativeLayout sharerll;
    private LinearLayout cancel_ll;
    private LinearLayout invite;
    /**
     * Filled from the "userId" extra, which VipCommander sets to the IM group id, so this holds a
     * group id despite the key name.
     */
    private String IMGroupID;
    private String groupId;
    private String GroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so that onEventMainThread gets String events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.vipcommandercard);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        sharerll = (RelativeLayout) findViewById(R.id.sharerll);
        cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);
        invite = (LinearLayout) findViewById(R.id.invite);

        // Cancelling only hides the share panel; unlike the EventBus close event, it does not open
        // the chat.
        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharerll.setVisibility(View.GONE);
            }
        });

        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareUrl();
            }
        });

    }

    @Override
    protected void initData() {
        IMGroupID = getIntent().getStringExtra("userId");
        groupId = getIntent().getStringExtra("groupId");
        GroupName = getIntent().getStringExtra("GroupName");

        // Uses commontitle and returnll, which initControl assigns, so initControl must run before
        // initData.
        commontitle.setText(R.string.yaoyou);
        returnll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.returnll) {
            finish();
        }
    }


    //-----------------------分享----------------------------//
    private void setLayoutVisible(String path_url) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_recyclerView);
        // Any decoration added by an earlier call is removed before being added again, so repeated
        // shares do not stack spacing. The one instance is created on first use with a spacing of
        // 50.
        if (spacesItemDecoration != null) {
            recyclerView.removeItemDecoration(spacesItemDecoration);
        } else {
            spacesItemDecoration = new SpacesItemDecoration(50);
        }
        recyclerView.addItemDecoration(spacesItemDecoration);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 3));
        // Labels and icons are parallel arrays of the same length (five), matched by index, laid
        // out in a three-column grid.
        String [] datasetTV=new String[]{"微信","朋友圈",getString(R.string.tencent_qq),"新浪微博","FaceBook"};
        int [] bitmap=new int[]{R.drawable.logo_wechat,R.drawable.logo_wechatmoments,R.drawable.logo_qq,R.drawable.logo_sinaweibo,R.drawable.logo_facebook};
        RecyclerView.Adapter recyclerViewAdapter = new CashAndCodeRecyclerViewAdapter(datasetTV, bitmap,this,"","",path_url,"");
        recyclerView.setAdapter(recyclerViewAdapter);
    }
    SpacesItemDecoration spacesItemDecoration = null;
    private void getShareUrl(){
        loadingPop.start();
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(context));
        // groupId comes from the intent extra, and the request goes through VolleyJson, which
        // reports back to hand.
        param.put("groupId", groupId);
        VolleyJson.postJson("http://app.example:9999/marathon/users/getTeamSharePicUrl", hand,param, VipCommanderCard.this);
    }


    Handler hand = new Handler() {
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // The loading indicator is stopped for every message before the switch, whatever its
            // code.
            loadingPop.stop();
            switch (msg.what) {
                case 100:
                    String json = (String) msg.obj;
                    try {
                        // Message 100 carries the response body as a String in msg.obj. Only
                        // retCode 0 shows the panel, using the "path" field, which optString turns
                        // into an empty string if it is missing; parse errors are caught and only
                        // printed.
                        if (0 == JsonUtils.getResult(json).getRetCode()) {
                            JSONObject jsStr = new JSONObject(json);
                            String path = jsStr.optString("path");
                            sharerll.setVisibility(View.VISIBLE);
                            setLayoutVisible(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    loadingPop.stop();
                    break;
                default:
                    break;
            }
        }
    };

    @Subscribe
    public void onEventMainThread(String s) {
        // Acts only on "Invite_Runners_Close_Dialog". The chat is opened with chatType 2 and the
        // IM group id, and only when that id is non-null; otherwise the panel is only hidden.
        if ("Invite_Runners_Close_Dialog".equals(s)) {
            if(null!=sharerll){
                sharerll.setVisibility(View.GONE);
                if (IMGroupID!=null){
                    Intent intent = new Intent(VipCommanderCard.this, ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("userId", IMGroupID);
                    startActivity(intent);
                    finish();
                }
            }

        }

    }

}
