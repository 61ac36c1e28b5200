/*
 * Lists the available fun-run routes fetched as JSON from the running service, with a back button
 * that finishes the screen. initData requests the list through VolleyJson and reacts through a
 * Handler. A result code of 0 fills the ListView through FunnyPathAdapter, while a server error or
 * a network failure shows a toast and hides both the list and the progress bar.
 */
package com.peldanor.runderful.ui.RunningDetails.funnyrunning;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.FunnyPathAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.FunnyPathListBean;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

public class FunnyRunPathListActivity extends UsualActivity implements View.OnClickListener {

    private ListView listView;
    private LinearLayout returnLinearLayout;
    private ProgressBar progressBar;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_running_path);
        initView();
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.pb);
        listView = (ListView) findViewById(R.id.activity_funny_running_path_lv);
        titleTextView = (TextView) findViewById(R.id.commontitle);
        returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
    }

    /**
     * The three view-state helpers switch between the progress bar and the list; each one sets
     * both views, so only one of them, or neither, is visible.
     */
    private void setLoading() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void setShowData() {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    @Override
    protected void initControl() {
        returnLinearLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleTextView.setText("选择路线");
        // The language code from SysConstants is appended as a query parameter, so the route list
        // comes back in the app's language. The Handler is built without a Looper argument, so its
        // messages are handled on the thread that runs initData.
        VolleyJson.getJson("http://app.running-service.example:9999/marathon/run/log/selectAllTrace?lang=" + SysConstants.LANG, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 100: request succeeded, 101: network error
                if (msg.what == 100) {
                    FunnyPathListBean bean = JsonUtils.object(msg.obj.toString(), FunnyPathListBean.class);
                    // A retCode of 0 means success; bean.data then feeds the adapter directly and
                    // the list replaces the progress bar.
                    if (bean.opResult.getRetCode() == 0) {
                        FunnyPathAdapter funnyPathAdapter = new FunnyPathAdapter(FunnyRunPathListActivity.this, bean.data);
                        listView.setAdapter(funnyPathAdapter);
                        setShowData();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
                        showEmpty();
                    }
                } else if (msg.what == 101) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Network_error), Toast.LENGTH_SHORT).show();
                    showEmpty();
                }
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                this.finish();
                break;

        }
    }
}
