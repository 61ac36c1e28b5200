/*
 * Searches matches by keyword. A keyword passed in the intent is searched at start; otherwise the
 * user types one and confirms it with the search button. search posts the keyword with empty
 * filters through VolleyJson, and the answer arrives on a Handler that calls onMatches. onMatches
 * replaces the match list, rebinds the adapter and toggles the no-data text. Tapping a row opens
 * Match_Detail with the match id, unless the skipflag preference marks a guest, who gets a log-in
 * prompt instead.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.EventForecastAdapterNew;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MatchSearchBean;
import com.peldanor.runderful.util.CommonUtil;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Matches whose name or place holds a keyword (extra "searchKey", or typed here); a row opens the
 * match page, which guests are asked to log in for.
 */
public class EventForecastSearch extends UsualActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    static final String SEARCH_URL = "http://app.example:9999/marathon/fifteen/matchMessage/log/findMatchByWhere";

    private EditText et_search;
    private TextView tv_no_data;
    private ListView listView;
    /**
     * Always the list the adapter currently shows, so a tapped position indexes the same entry.
     */
    private List<MatchSearchBean.DataBean> matches = new ArrayList<MatchSearchBean.DataBean>();
    /**
     * Handler.Callback bound to onMatches; the request's answer is delivered as a Message on this
     * thread's looper.
     */
    private final Handler handler = new Handler(this::onMatches);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_forecast_search);
    }

    @Override
    protected void initControl() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.returnll).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        String key = getIntent().getStringExtra("searchKey");
        if (!TextUtils.isEmpty(key)) {
            et_search.setText(key);
            search(key);
        }
    }

    private void search(String key) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("name", key);
        parm.put("lang", SysConstants.LANG);
        // Always asks for the first page only; nothing here requests further pages.
        parm.put("pageNo", "0");
        // Every other filter key is sent as well, each with an empty value.
        for (String empty : new String[]{"classification", "recommendSorting", "provinceId", "positionx", "positiony",
                "cityName", "month", "dateId", "dateType", "year", "areaId"}) {
            parm.put(empty, "");
        }
        loadingPop.start();
        VolleyJson.postJson(SEARCH_URL, handler, parm, this);
    }

    private boolean onMatches(Message msg) {
        loadingPop.stop();
        // Only what == 100 is parsed as an answer body. Any other result, or a body without data,
        // becomes an empty list, so the no-data text shows.
        MatchSearchBean bean = msg.what == 100 ? JsonUtils.object((String) msg.obj, MatchSearchBean.class) : null;
        matches = bean != null && bean.getData() != null ? bean.getData() : new ArrayList<MatchSearchBean.DataBean>();
        listView.setAdapter(new EventForecastAdapterNew(this, matches));
        tv_no_data.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.tv_search:
                String key = et_search.getText().toString().trim();
                // A blank or space-only entry is ignored, because trim turns "  " into an empty
                // key.
                if (!TextUtils.isEmpty(key)) {
                    search(key);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When skipflag is true, the detail page is not opened and the not-logged-in popup shows
        // instead.
        if (PreferenceUtils.getBoolean(this, "skipflag")) {
            CommonUtil.setSkipPop(this, getResources().getString(R.string.notlogin_detail), R.drawable.skip_paoyou00);
            return;
        }
        // The id is turned into a string with "" + id before it goes into the extra.
        startActivity(new Intent(this, Match_Detail.class).putExtra("id", "" + matches.get(position).getId()));
    }
}
