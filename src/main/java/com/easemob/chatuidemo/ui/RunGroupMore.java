/*
 * Lists the groups handed over as a serializable "same" extra, under a title taken from the
 * "title" extra. Tapping a row opens ImGroupDetial with that entry's groupId and IMGroupID. When
 * the extra is missing, no adapter is set and the no-data text keeps its layout visibility.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.GroupFindAdapter;
import com.peldanor.runderful.pojo.SendGroupInfo;
import com.selnora.client.app.UsualActivity;

import java.util.List;

//跑团更多列表页
public class RunGroupMore extends UsualActivity{
    private ListView runchart_runner_lv;
    /**
     * The same list backs the adapter and the click lookups, so a list position maps directly to
     * an entry.
     */
    private  List<SendGroupInfo> sendGroup;
    private TextView commontitle,tv_nodata;
    private LinearLayout returnll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rungroupmore);
    }

    @Override
    protected void initControl() {
        tv_nodata= (TextView) findViewById(R.id.tv_nodata);
        returnll= (LinearLayout) findViewById(R.id.returnll);
        commontitle= (TextView) findViewById(R.id.commontitle);
        runchart_runner_lv = (ListView) findViewById(R.id.runchart_runner_lv);
        runchart_runner_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Entries with an empty groupId are not opened.
                if (!sendGroup.get(position).groupId.equals("")) {
                    startActivity(new Intent(RunGroupMore.this, ImGroupDetial.class).putExtra("groupId", sendGroup.get(position).groupId)
                            .putExtra("imgroupId",sendGroup.get(position).IMGroupID));
                }
            }
        });
        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        String text=getIntent().getStringExtra("title");
        commontitle.setText(text);
        // The extra is cast to List<SendGroupInfo> without a check, so the sender must put a
        // serializable list of that type under "same".
        sendGroup = (List<SendGroupInfo>) getIntent().getExtras().getSerializable("same");
        // Only a non-null list hides the no-data view and installs the adapter.
        if (sendGroup != null) {
           tv_nodata.setVisibility(View.GONE);
            GroupFindAdapter  mRankAdapter = new GroupFindAdapter(this, sendGroup, false);
            runchart_runner_lv.setAdapter(mRankAdapter);
        }
    }
}
