/*
 * Activity that shows a paged list of NearByPerson entries from the im/fujin endpoint in an
 * XListView. initData and onRefresh post page 1 with handler as the callback, which replaces the
 * list contents and sets a new adapter. onLoadMore posts the next page number with handlermore,
 * which appends to the same list. Both handlers treat message code 100 as a response string. Only
 * the first handler shows an error toast, on code 101. Tapping a row opens ImPersonalData for that
 * person's id.
 */
package com.peldanor.runderful.ui.PersonalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.FindNearByPerson;
import com.peldanor.runderful.pojo.NearByPerson;
import com.peldanor.runderful.ui.PersonalCenter.mypublish.OnItemClickListener;
import com.peldanor.runderful.util.xlistview.XListView;
import com.easemob.chatuidemo.ui.ImPersonalData;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCeter extends UsualActivity implements
    XListView.IXListViewListener, OnItemClickListener {

    private LinearLayout returnll;
    private XListView listView;
    private FindNearByPerson findNearByPerson;
    /**
     * Last page requested; onRefresh resets it to 1 and onLoadMore pre-increments it, so the first
     * load-more asks for page 2.
     */
    private int pageCount = 1;
    /**
     * Shared backing list: both handlers write into it and MyMsgCeterAdapter holds the same
     * reference, so appended rows appear after notifyDataSetChanged.
     */
    List<NearByPerson> adviceInfo = new ArrayList<NearByPerson>();
    MyMsgCeterAdapter myMsgCeterAdapter = null;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommonResult cr = null;
            String backString = "";
            switch (msg.what) {

                case 100:
                    backString = (String) msg.obj;
                    try {

                        // If parsing throws, cr stays null, and a null result or a nonzero retCode
                        // skips the update and leaves the current rows as they are.
                        cr = JsonUtils.getResult(backString);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        findNearByPerson = JsonUtils.object(backString,
                                FindNearByPerson.class);
                        // Clearing before adding makes a refresh replace rows rather than
                        // duplicate them.
                        adviceInfo.clear();
                        adviceInfo.addAll(findNearByPerson.fujin);

                        myMsgCeterAdapter = new MyMsgCeterAdapter(
                                MsgCeter.this, adviceInfo);
                        listView.setAdapter(myMsgCeterAdapter);
                    }
                    break;
                case 101:
                    Toast.makeText(MsgCeter.this,
                            getResources().getString(R.string.error_params),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs for every message code, so the pull-to-refresh indicator stops even after an
            // error.
            listView.stopRefresh();
        }
    };

    public Handler handlermore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommonResult cr = null;
            String backString = "";
            switch (msg.what) {

                case 100:
                    backString = (String) msg.obj;
                    try {

                        cr = JsonUtils.getResult(backString);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        findNearByPerson = JsonUtils.object(backString,
                                FindNearByPerson.class);

                        adviceInfo.addAll(findNearByPerson.fujin);
                        // A load-more reply that arrives before any first page creates the adapter
                        // here; otherwise notifying is enough, because the adapter reads
                        // adviceInfo directly.
                        if (myMsgCeterAdapter == null) {
                            myMsgCeterAdapter = new MyMsgCeterAdapter(
                                    MsgCeter.this, adviceInfo);
                            listView.setAdapter(myMsgCeterAdapter);
                        } else {
                            myMsgCeterAdapter.notifyDataSetChanged();
                        }
                    }
                    listView.stopLoadMore();
                    break;

            }
           // Runs for every code, so the load-more footer also stops when the reply code is not
           // 100.
           listView.stopLoadMore();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_ceter);

    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        listView = (XListView) findViewById(R.id.listview_msg);
        listView.setXListViewListener(this);
        // Enables the footer that triggers onLoadMore.
        listView.setPullLoadEnable(true);
        returnll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MsgCeter.this.finish();
            }
        });

    }

    @Override
    protected void initData() {

        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(this));
        param.put("pageNo", 1 + "");
        VolleyJson.postJson("http://api.sample.example:9999/marathon/im/fujin", handler, param,
                this);
        Log.e("0913", "http://api.sample.example:9999/marathon/im/fujin : " + SysConstants.LANG);
    }

    @Override
    public void onRefresh() {
        pageCount = 1;
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(this));
        param.put("pageNo", 1 + "");
        VolleyJson.postJson("http://api.sample.example:9999/marathon/im/fujin", handler, param,
                this);

    }

    @Override
    public void onLoadMore() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(this));
        // Example: after a refresh pageCount is 1, so the first load-more sends pageNo 2 and the
        // next sends 3; the counter stays advanced even if that request fails.
        param.put("pageNo", ++pageCount + "");
        VolleyJson.postJson("http://api.sample.example:9999/marathon/im/fujin", handlermore,
                param, this);

    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is ignored and position n reads adviceInfo index n - 1; a null id or the id
        // admin opens nothing.
        if (position > 0) {
            if (adviceInfo.get(position - 1).id != null
                    && !"admin".equals(adviceInfo.get(position - 1).id)) {
                startActivity(new Intent(MsgCeter.this, ImPersonalData.class)
                        .putExtra("name", adviceInfo.get(position - 1).id));
            }
        }
    }
}
