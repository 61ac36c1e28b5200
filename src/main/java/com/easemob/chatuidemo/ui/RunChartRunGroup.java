/*
 * Shows a city ranking list with three filter buttons, runchart_1 to runchart_3. Each button press
 * resets all three buttons through clearBg, highlights one, stores a filter tag in the field type
 * and requests getCityRanking with a "type" parameter that differs from that tag: button 1 stores
 * "1" and requests "2", button 2 stores "2" and requests "3", and button 3 stores "3" and requests
 * "1". A successful reply replaces runnerChart and the list adapter. Tapping a row then opens
 * RunGroupDetail with the stored tag and that row's cityId, cityName and pic. The host activity's
 * "flg" extra selects button 3 as the starting filter; without it, button 1 is selected.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.RunGroupChartAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RunnerChart;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

public class RunChartRunGroup extends Fragment implements View.OnClickListener {
    private ListView runchart_runner_lv;
    private LinearLayout runchart_1;
    private LinearLayout runchart_2;
    private LinearLayout runchart_3;
    private TextView runchart_1_txt;
    private TextView runchart_2_txt;
    private TextView runchart_3_txt;
    /**
     * Latest successfully parsed reply; it is null until the first one arrives, and row taps do
     * nothing while it is null.
     */
    private RunnerChart runnerChart = null;
    /**
     * Tag forwarded to RunGroupDetail, not the request parameter; the default "1" matches button
     * 1, the starting filter when flg is absent.
     */
    private String type = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the ViewPager adds the returned view to its container
        // itself.
        View view = inflater.inflate(R.layout.runchartrungroup, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        runchart_1 = (LinearLayout) view.findViewById(R.id.runchart_1);
        runchart_2 = (LinearLayout) view.findViewById(R.id.runchart_2);
        runchart_3 = (LinearLayout) view.findViewById(R.id.runchart_3);
        runchart_1_txt = (TextView) view.findViewById(R.id.runchart_1_txt);
        runchart_2_txt = (TextView) view.findViewById(R.id.runchart_2_txt);
        runchart_3_txt = (TextView) view.findViewById(R.id.runchart_3_txt);
        runchart_1.setOnClickListener(this);
        runchart_2.setOnClickListener(this);
        runchart_3.setOnClickListener(this);
        // clearBg touches all six button views, so it must run after they are looked up; it gives
        // every button the unselected look before one is highlighted below.
        clearBg();
        runchart_runner_lv = (ListView) view.findViewById(R.id.runchart_runner_lv);
        runchart_runner_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入跑团详情
                if (runnerChart != null) {
                    // position indexes runnerChart.data directly, so this relies on the adapter
                    // listing that same data in the same order.
                    startActivity(new Intent(getActivity(), RunGroupDetail.class)
                            .putExtra("type", type)
                            .putExtra("cityId", runnerChart.data.get(position).cityId)
                            .putExtra("name", runnerChart.data.get(position).cityName)
                            .putExtra("bg_url", runnerChart.data.get(position).pic)
                    );

                }
            }
        });

        // Reads the same flg extra as RunChart. When set, button 3 starts highlighted, type
        // becomes "3" and the request uses "1", matching what a press on button 3 does.
        String flg = getActivity().getIntent().getStringExtra("flg");
        if (flg != null) {
            type = "3";
            getData("1");
            runchart_3_txt.setTextColor(getResources().getColor(R.color.white));
            runchart_3.setBackground(getResources().getDrawable(R.drawable.runchart_conner_3_off));
        } else {
            getData("2");
            runchart_1_txt.setTextColor(getResources().getColor(R.color.white));
            runchart_1.setBackground(getResources().getDrawable(R.drawable.runchart_conner_1_off));
        }


    }

    /**
     * time becomes the request's "type" parameter; pageNo is fixed at "0", so only the first page
     * of the ranking is requested.
     */
    private void getData(String time) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(getActivity()));
        param.put("type", time);
        param.put("pageNo", "0");

        VolleyJson.postJson("http://app.example:9999/marathon/run/log/getCityRanking", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 100 is handled and only a reply with retCode 0 is used. Exceptions are
                // printed and swallowed, so a failed request keeps the previous list and
                // runnerChart.
                switch (msg.what) {
                    case 100:
                        String str = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(str).getRetCode() == 0) {
                                // The field is assigned before the list is rebuilt, so row taps
                                // look up positions in the data being shown.
                                runnerChart = JsonUtils.object(str, RunnerChart.class);
                                setData(runnerChart);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }, param, getActivity());
    }

    private void setData(RunnerChart runnerChart) {
        // Each successful reply gets a new adapter, which replaces the whole list.
        RunGroupChartAdapter runGroupChartAdapter = new RunGroupChartAdapter(getActivity(), runnerChart.data);
        runchart_runner_lv.setAdapter(runGroupChartAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.runchart_1:
                type = "1";
                clearBg();
                runchart_1_txt.setTextColor(getResources().getColor(R.color.white));
                runchart_1.setBackground(getResources().getDrawable(R.drawable.runchart_conner_1_off));
                getData("2");
                break;
            case R.id.runchart_2:
                type = "2";
                clearBg();
                runchart_2_txt.setTextColor(getResources().getColor(R.color.white));
                // The middle button changes its background colour rather than a drawable; clearBg
                // resets it the same way.
                runchart_2.setBackgroundColor(getResources().getColor(R.color.loginbtn_back));
                getData("3");
                break;
            case R.id.runchart_3:
                type = "3";
                clearBg();
                runchart_3_txt.setTextColor(getResources().getColor(R.color.white));
                runchart_3.setBackground(getResources().getDrawable(R.drawable.runchart_conner_3_off));
                getData("1");
                break;
        }
    }

    /**
     * Restores the unselected look: the drawables for the outer buttons, the allpage_back colour
     * for the middle one, and loginbtn_back text on all three.
     */
    private void clearBg() {
        runchart_1.setBackground(getResources().getDrawable(R.drawable.runchart_conner_1));
        runchart_2_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
        runchart_3_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
        runchart_1_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
        runchart_2.setBackgroundColor(getResources().getColor(R.color.allpage_back));
        runchart_3.setBackground(getResources().getDrawable(R.drawable.runchart_conner_3));
    }

}
