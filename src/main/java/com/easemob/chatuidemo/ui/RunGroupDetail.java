/*
 * Shows the running-team ranking for one city and type: the launching intent's type and cityId go
 * into a Volley JSON request, and a successful response is parsed into a RunGroup. The parsed
 * RunGroup fills the list adapter and the header count and distance, while the header title and
 * background image come from the "name" and "bg_url" intent extras. The parsed result is kept in a
 * field, so that tapping a row can open ImGroupDetial for that team's IM group. setData uses the
 * views looked up in initControl, so those lookups must already have run when a response arrives.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.RunGroupInfoAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RunGroup;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.wlf.filedownloader.base.Log;

public class RunGroupDetail extends UsualActivity{
    private ListView runchart_runner_lv;
    private TextView name,count,totalKils;
    private ImageView finish,img;
    /**
     * Stays null until the first successful response is parsed, and the row click handler relies
     * on that to ignore taps made earlier.
     */
    private RunGroup runGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rungroupdetail);
    }

    @Override
    protected void initControl() {
        name= (TextView) findViewById(R.id.name);
        count= (TextView) findViewById(R.id.count);
        totalKils= (TextView) findViewById(R.id.totalKils);
        img= (ImageView) findViewById(R.id.img);
        finish= (ImageView) findViewById(R.id.finish);
        //关闭
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The wider finish_ll area forwards its taps to the finish image, so both close the screen
        // through one handler.
        View backWord = findViewById(R.id.finish_ll);
        backWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish.performClick();
            }
        });
        //跳到群聊
        runchart_runner_lv = (ListView) findViewById(R.id.runchart_runner_lv);
        runchart_runner_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows are matched to runGroup.data by position, which holds because the same list
                // backs the adapter set in setData.
                if(runGroup != null){
                    // Rows whose team has no IM group id do nothing when tapped.
                    if (runGroup.data.get(position).IMGroupID != null) {
                        startActivity(new Intent(RunGroupDetail.this, ImGroupDetial.class)
                                .putExtra("imgroupId", runGroup.data.get(position).IMGroupID)
                                .putExtra("groupId",runGroup.data.get(position).id));
                    }

                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both extras are passed to the server unchanged, so a missing extra is sent as a null
        // parameter value.
        String type=getIntent().getStringExtra("type");
        String cityId=getIntent().getStringExtra("cityId");
        getData(type,cityId);
    }
    //请求数据
    private void getData(final String type, final String cityId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(this));
        param.put("type",type);
        param.put("cityId",cityId);
        // Only page 0 is ever requested, and nothing here loads further pages.
        param.put("pageNo", "0");
        VolleyJson.postJson("http://app.example:9999/marathon/run/log/getRunTeamRanking", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message code 100 carries the JSON text in obj, and every other code is
                    // ignored, which leaves the screen empty.
                    case 100:
                        String json = (String) msg.obj;
                        try {
                            // Only retCode 0 is parsed and shown, and a parse error is only
                            // printed, so the previous content (or none) stays.
                            if (JsonUtils.getResult(json).getRetCode() == 0) {
                                runGroup = JsonUtils.object(json, RunGroup.class);
                                setData(runGroup);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }, param, this);
    }

    private void setData(RunGroup runGroup) {
        RunGroupInfoAdapter runGroupInfoAdapter=new RunGroupInfoAdapter(this,runGroup.data);
        runchart_runner_lv.setAdapter(runGroupInfoAdapter);
        // The title comes from the intent and not from the response, and it is left as the layout
        // text when the extra is absent.
        String text=getIntent().getStringExtra("name");
        if(text!=null){  name.setText(text);}
        count.setText("跑团数："+runGroup.city.count+"个");
        // A null total is shown as "0.00 km", and otherwise the raw value gets "km" appended with
        // no space, e.g. 12.5 gives "总里程：12.5km".
        if(runGroup.city.totalKils==null){
            totalKils.setText("总里程：0.00 km");
        }else {
            totalKils.setText("总里程："+runGroup.city.totalKils+"km");
        }
        String url=getIntent().getStringExtra("bg_url");
        // The image is loaded only for a non-empty URL, and the placeholder drawable shows while
        // Glide fetches it.
        if(url!=null&&!"".equals(url)){
            Log.e("跑团的图片url",""+url);
            Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.match_default1)
                    .into(img);
        }
    }
}
