/*
 * Lists the user's exchange records in a ListView and loads them once, when the screen's data is
 * set up. initData shows the inherited loading popup and posts the stored token and language. On a
 * zero retCode it parses a MyExchangeRecordBean and wraps it in a MyExchangeRecordAdapter. The
 * back row closes the screen through the shared onClick.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyExchangeRecordAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MyExchangeRecordBean;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

public class MyExchangeRecord extends UsualActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout returnll;
    private TextView commontitle;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myexchangerecord);
    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        returnll.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        // The title is a fixed literal rather than a string resource, so it does not change with
        // SysConstants.LANG.
        commontitle.setText("我的兑换记录");
        loadingPop.start();
        Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(context));
        VolleyJson.postJson("http://api.example:9999/marathon/users/log/getExchangeMessage", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The popup is stopped for every message before the switch, so the stop in case
                // 101 runs a second time on that path.
                loadingPop.stop();
                switch (msg.what) {
                    case 100:
                        String json = (String) msg.obj;
                        try {
                            // A non-zero retCode or a null bean leaves the list without an adapter
                            // and shows no message; only an exception while parsing brings up the
                            // load-failed toast.
                            if (JsonUtils.getResult(json).getRetCode() == 0) {
                                MyExchangeRecordBean mExchangeRecord = JsonUtils.object(json, MyExchangeRecordBean.class);
                                if (mExchangeRecord != null){
                                    setData1(mExchangeRecord);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MyExchangeRecord.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 101:
                        loadingPop.stop();
                        break;
                }
            }
        }, param, MyExchangeRecord.this);
    }

    /**
     * Each successful load builds a new adapter over the whole bean and replaces any earlier one.
     */
    private void setData1(final MyExchangeRecordBean mExchangeRecord) {
        MyExchangeRecordAdapter myExchangeRecordAdapter = new MyExchangeRecordAdapter(MyExchangeRecord.this, mExchangeRecord);
        listView.setAdapter(myExchangeRecordAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so any other id falls through.
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
