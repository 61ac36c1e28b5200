/*
 * Searches for either people or chat groups by name and lists the results in a pull-to-refresh
 * XListView. The "selectBtnFlag" intent extra picks the mode: "1" for people, "2" for groups. A
 * search from the keyboard or the search button, or a pull-down refresh, posts page 1 to the
 * matching endpoint, and load-more posts the next page. Each kind of request has its own Handler:
 * the first-page handlers replace the list and adapter and toggle the empty-result label, while
 * the load-more handlers append to the same list and roll back pageCount on failure. Tapping a row
 * opens group details or a personal profile, skipping the list header.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.GroupFindAdapter;
import com.peldanor.runderful.adapter.ImFindPersonSearchAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.ConditionalSearch;
import com.peldanor.runderful.pojo.ConditionalSearchInfo;
import com.peldanor.runderful.pojo.SendGroup;
import com.peldanor.runderful.pojo.SendGroupInfo;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Im查找人的搜索页
 */
public class ImFindPersonSearch extends UsualActivity implements View.OnClickListener , AdapterView.OnItemClickListener,XListView.IXListViewListener{
    private TextView noneresulttv;//无搜索结果
    private LinearLayout match_down;//顶部返回按钮
    private EditText match_searchedit;//搜索关键字输入框
    private TextView match_searchtxt;//搜索按钮
    /**
     * Read once in initControl. "1" selects person search and "2" group search; the handlers and
     * onItemClick read the same extra again from the intent.
     */
    private String flg;//搜索类型
    private LinearLayout match_delete;//删除输入按钮
    private XListView listview;//查人对象
    /**
     * Last page requested. search and onRefresh reset it to 1, onLoadMore increments it before
     * sending, and the load-more handlers decrement it on failure so a retry asks for the same
     * page. For example, after page 1 a load-more sends 2, fails back to 1, and the next load-more
     * sends 2 again.
     */
    private int pageCount = 1;

    private ConditionalSearch conditionalSearch;
    /**
     * Backing list for person results: first-page responses clear and refill it, and load-more
     * responses append to it.
     */
    List<ConditionalSearchInfo> info = new ArrayList<>();

    private SendGroup sendGroup;
    /**
     * Backing list for group results, filled the same way, and also read by onItemClick to find
     * the tapped group.
     */
    List<SendGroupInfo> infogroup = new ArrayList<>();

    /**
     * Rebuilt on every first-page person response and null until the first one arrives, which is
     * why the load-more handler checks it before redrawing.
     */
    ImFindPersonSearchAdapter imFindPersonSearchAdapter = null;

    GroupFindAdapter groupFindAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imfindperson_search);
    }

    @Override
    protected void initControl() {
        // Both pull directions are enabled; their callbacks are onRefresh and onLoadMore below.
        listview = (XListView)findViewById(R.id.listView);
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        match_down = (LinearLayout)findViewById(R.id.match_down);
        match_delete = (LinearLayout)findViewById(R.id.match_delete);
        match_searchedit = (EditText)findViewById(R.id.match_searchedit);
        flg = this.getIntent().getStringExtra("selectBtnFlag");
        // Without the extra the hint keeps the layout default; any value other than "1" gets the
        // group hint.
        if(flg != null){
            if("1".equals(flg)){
                match_searchedit.setHint(R.string.moments_findhintpersontxt);//提示语
            }else{
                match_searchedit.setHint(R.string.moments_findhintgrouptxt);
            }
        }
        noneresulttv = (TextView)findViewById(R.id.noneresulttv);

        // Every editor action, not only the search key, starts a first-page search; returning
        // false lets the editor's default action still run.
        match_searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return false;
            }
        });
        match_searchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box has text.
                if(s.toString().equals("")){
                    match_delete.setVisibility(View.INVISIBLE);
                }else{
                    match_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        UIutils.setSoftInput(match_searchedit);
        match_searchtxt = (TextView)findViewById(R.id.match_searchtxt);




        listview.setOnItemClickListener(this);
        match_down.setOnClickListener(this);
        match_delete.setOnClickListener(this);
        match_searchtxt.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.match_down:
                finish();
                break;
            case R.id.match_delete:
                // Clearing the text also shows the empty-result label for the current mode, but
                // leaves the listed results and adapter as they are.
                match_searchedit.getText().clear();
                noneresulttv.setVisibility(View.VISIBLE);
                if(flg.equals("1")) {
                    noneresulttv.setText(getResources().getString(R.string.noperson));
                } else if (flg.equals("2"))
                {
                    noneresulttv.setText(getResources().getString(R.string.nogroup));
                }



                break;
            case R.id.match_searchtxt:
               //查人
                search();
                break;
        }
    }

    public void search() {
        // A new search always starts from page 1, so later load-more calls continue from there.
        pageCount = 1;

        if(flg.equals("1")) {
            Map<String, String> parm = new HashMap<>();
            parm.put("token", PreferenceUtils.getToken(this));
            parm.put("lang", SysConstants.LANG);
            // The name filter is sent only when the box is non-empty; an empty box sends no name
            // key at all.
            if (!(match_searchedit.getText().toString() == null) && !"".equals(match_searchedit.getText().toString())) {
                parm.put("name", match_searchedit.getText().toString());
            }
            parm.put("pageNo", "1");
            // The response is delivered to handler, which replaces the person list.
            VolleyJson.postJson("http://app.example:9999/marathon/im/SearchWhere", handler, parm, ImFindPersonSearch.this);
        } else if (flg.equals("2"))
        {
            Map<String, String> parm = new HashMap<>();
            parm.put("token", PreferenceUtils.getToken(this));
            parm.put("lang", SysConstants.LANG);
            if (!(match_searchedit.getText().toString() == null) && !"".equals(match_searchedit.getText().toString())) {
                parm.put("name", match_searchedit.getText().toString());
            }
            parm.put("pageNo", "1");
            // Group results go to handler_group instead.
            VolleyJson.postJson("http://app.example:9999/marathon/im/findGroup", handler_group, parm, ImFindPersonSearch.this);
        }
    }

    /**
     * Handles first-page person responses. A what of 100 carries the response JSON as a String in
     * obj; 101 shows a network-failure toast.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 100:
                    String data = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //请求成功
                    if(cr != null && cr.getRetCode() == 0){
                        // Only a parsed result with retCode 0 is applied; if getResult throws or
                        // retCode is nonzero, the current list stays unchanged.
                        conditionalSearch = JsonUtils.object(data, ConditionalSearch.class);
                        if(conditionalSearch.groupInfo.size() > 0)
                        {
                            noneresulttv.setVisibility(View.GONE);
                        }else{
                            noneresulttv.setVisibility(View.VISIBLE);
                            if(getIntent().getStringExtra("selectBtnFlag").equals("1")) {
                                noneresulttv.setText(getResources().getString(R.string.noperson));
                            } else if (getIntent().getStringExtra("selectBtnFlag").equals("2")){
                                noneresulttv.setText(getResources().getString(R.string.nogroup));
                            }
                        }
                        // The list is cleared and refilled and a new adapter is set, so the view
                        // shows only this page.
                        info.clear();
                        info.addAll(conditionalSearch.groupInfo);
                        imFindPersonSearchAdapter = new ImFindPersonSearchAdapter(ImFindPersonSearch.this, info);
                            listview.setAdapter(imFindPersonSearchAdapter);
                    }
                    break;
                case 101:
                    Toast.makeText(ImFindPersonSearch.this, getResources().getString(R.string.access_network_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs for every message code, so the pull-down header closes even when the request
            // failed.
            listview.stopRefresh();
        }
    };

    /**
     * Same flow as handler but for group results, using SendGroup and GroupFindAdapter with false
     * as the adapter's third argument.
     */
    public Handler handler_group = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 100:
                    String data = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //请求成功
                    if(cr != null && cr.getRetCode() == 0){
                        sendGroup = JsonUtils.object(data, SendGroup.class);
                        if(sendGroup.groupInfo.size() > 0)
                        {
                            noneresulttv.setVisibility(View.GONE);
                        }else{
                            noneresulttv.setVisibility(View.VISIBLE);
                            if(getIntent().getStringExtra("selectBtnFlag").equals("1")) {
                                noneresulttv.setText(getResources().getString(R.string.noperson));
                            } else if (getIntent().getStringExtra("selectBtnFlag").equals("2")){
                                noneresulttv.setText(getResources().getString(R.string.nogroup));
                            }
                        }
                        infogroup.clear();
                        infogroup.addAll(sendGroup.groupInfo);
                        groupFindAdapter = new GroupFindAdapter(ImFindPersonSearch.this, infogroup, false);
                        listview.setAdapter(groupFindAdapter);
                    }
                    break;
                case 101:
                    Toast.makeText(ImFindPersonSearch.this, "访问网络失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
            listview.stopRefresh();
        }
    };



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Group mode opens group detail with both the server groupId and the IM group id of the
        // tapped row.
        if(this.getIntent().getStringExtra("selectBtnFlag").equals("2"))//查群
        {
            // position 0 is the list header
            if(position > 0) {
                // Rows are shifted by one, so position 3 maps to infogroup item 2.
                String name = infogroup.get(position - 1).groupId;

                if(name != null && !name.equals("")) {
                    startActivity(new Intent(ImFindPersonSearch.this, ImGroupDetial.class).putExtra("groupId", name).putExtra("imgroupId", infogroup.get(position - 1).IMGroupID));
                }
            }

        }else {
            // Person rows with a null id or the id "admin" are ignored; any other row opens the
            // profile for that id.
            if (position > 0 && info.get(position - 1).id != null && !"admin".equals(info.get(position - 1).id))//非管理员
            {
                startActivity(new Intent(ImFindPersonSearch.this, ImPersonalData.class).putExtra("name", info.get(position - 1).id));
            }
        }
    }


    /**
     * Pull-down refresh repeats the current query from page 1; any mode other than "1" goes to the
     * group endpoint.
     */
    @Override
    public void onRefresh() {
        pageCount = 1;
        Map<String, String> parm = new HashMap<>();
        parm.put("token", PreferenceUtils.getToken(this));
        parm.put("lang", SysConstants.LANG);

        if (!(match_searchedit.getText().toString() == null) && !"".equals(match_searchedit.getText().toString())) {
            parm.put("name", match_searchedit.getText().toString());
        }
        parm.put("pageNo", "1");

        if(getIntent().getStringExtra("selectBtnFlag").equals("1")) {
            VolleyJson.postJson("http://app.example:9999/marathon/im/SearchWhere", handler, parm, ImFindPersonSearch.this);
        } else{
            VolleyJson.postJson("http://app.example:9999/marathon/im/findGroup", handler_group, parm, ImFindPersonSearch.this);
        }
    }

    @Override
    public void onLoadMore() {
        // Unlike search, this always sends the name, even when it is empty.
        Map<String, String> param = new HashMap<>();
        param.put("token", PreferenceUtils.getToken(this));
        param.put("lang", SysConstants.LANG);
        param.put("name", match_searchedit.getText().toString());
        // Increments before use, so the first load-more after a search sends pageNo 2.
        param.put("pageNo", String.valueOf(++pageCount));
        if(getIntent().getStringExtra("selectBtnFlag").equals("1")) {
            VolleyJson.postJson("http://app.example:9999/marathon/im/SearchWhere", handlermore, param, ImFindPersonSearch.this);
        } else{
            VolleyJson.postJson("http://app.example:9999/marathon/im/findGroup", handlermoregroup, param, ImFindPersonSearch.this);
        }
    }



    /**
     * Handles load-more person responses by appending the page to info and redrawing the existing
     * adapter instead of creating a new one.
     */
    public Handler handlermore = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 100:
                    String data = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //请求成功
                    if(cr != null && cr.getRetCode() == 0){
                        // This is a local variable, so the field filled from the first page is
                        // left untouched.
                        ConditionalSearch conditionalSearch = JsonUtils.object(data, ConditionalSearch.class);
                        info.addAll(conditionalSearch.groupInfo);
                        if (imFindPersonSearchAdapter != null) {
                            imFindPersonSearchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed or rejected page undoes the increment made in onLoadMore.
                        pageCount--;
                    }
                    break;
                case 101:
                    pageCount--;
                    Toast.makeText(ImFindPersonSearch.this, "访问网络失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Always closes the load-more footer, whatever the outcome.
            listview.stopLoadMore();
        }
    };

    /**
     * Group counterpart of handlermore; unlike it, this one overwrites the sendGroup field with
     * the latest page.
     */
    public Handler handlermoregroup = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 100:
                    String data = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //请求成功
                    if(cr != null && cr.getRetCode() == 0){
                        sendGroup = JsonUtils.object(data, SendGroup.class);
                        infogroup.addAll(sendGroup.groupInfo);
                        if (groupFindAdapter != null) {
                            groupFindAdapter.notifyDataSetChanged();
                        }
                    } else {
                        pageCount--;
                    }
                    break;
                case 101:
                    pageCount--;
                    Toast.makeText(ImFindPersonSearch.this, "访问网络失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
            listview.stopLoadMore();
        }
    };


}
