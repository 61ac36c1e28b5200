/*
 * Shows a single goods category that ExchangeStore passes through its static virtualStore1. The
 * adapter is created empty in initControl, and initData fills it and the title via setData when
 * the shared value is set. onDestroy clears that shared value again. Item taps route to
 * MyEquipDetail or StoreEquipDetail the same way ExchangeStore does, forwarding the toUser,
 * nickname and action extras this screen was opened with.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.EquipStoreAdapter;
import com.peldanor.runderful.pojo.VirtualStore;
import com.peldanor.runderful.pojo.VirtualStoreInfo;
import com.selnora.client.app.UsualActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商城装备更多
 */
public class ExchangeStoreMore extends UsualActivity implements View.OnClickListener, EquipStoreAdapter.OnItemClickListener {

    private LinearLayout returnll;
    private TextView commontitle;
    private TextView tv_title;
    private GridView gridView;
    private EquipStoreAdapter adapter;
    private String toUser;
    private String nickname;
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchangestoremore);
    }

    @Override
    protected void initControl() {
        commontitle = (TextView) findViewById(R.id.commontitle);
        tv_title = (TextView) findViewById(R.id.tv_title);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        gridView = (GridView) findViewById(R.id.gridView);
        returnll.setOnClickListener(this);
        // The adapter starts with no list and is filled by setData; the Intent extras are kept
        // only to forward to StoreEquipDetail.
        adapter = new EquipStoreAdapter(this, null, this);
        gridView.setAdapter(adapter);
        toUser = getIntent().getStringExtra("toUser");
        nickname = getIntent().getStringExtra("nickname");
        action = getIntent().getStringExtra("action");
    }

    @Override
    protected void initData() {
        commontitle.setText("小拉虚拟商店");

        // With no shared category, the grid stays empty and the section title unset.
        if (ExchangeStore.virtualStore1 != null) {
            setData(ExchangeStore.virtualStore1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
        }
    }

    private void setData(VirtualStore virtualStore) {
        if (virtualStore != null && virtualStore.data != null) {
            Iterator<Map.Entry<String, List<VirtualStoreInfo>>> iterator = virtualStore.data.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, List<VirtualStoreInfo>> item = iterator.next();
                String key = item.getKey();
                List<VirtualStoreInfo> itemValue = item.getValue();
                // Entries with an empty key or a null list are skipped; with several entries the
                // last valid one would win, but ExchangeStore always stores exactly one.
                if (!TextUtils.isEmpty(key) && itemValue != null) {
                    tv_title.setText(key);
                    adapter.setLisData(itemValue);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared field here keeps a later opening of this screen from showing a stale
        // category.
        ExchangeStore.virtualStore1 = null;
    }

    @Override
    public void onItemClick(VirtualStoreInfo virtualStoreInfo) {
        // Same routing as in ExchangeStore, plus a "tag" extra holding this class's simple name;
        // unlike ExchangeStore, virtualStore1 is not updated here.
        if (virtualStoreInfo.status.equals("1")) {
            if ("1".equals(virtualStoreInfo.result)) {
                startActivity(new Intent(this, MyEquipDetail.class)
                        .putExtra("id", virtualStoreInfo.id).putExtra("tag", getClass().getSimpleName()));
            } else {
                startActivity(new Intent(this, MyEquipDetail.class)
                        .putExtra("id", virtualStoreInfo.id)
                        .putExtra("who_send", virtualStoreInfo.aliasName).putExtra("tag", getClass().getSimpleName()));
            }
        } else {
            startActivityForResult(new Intent(this, StoreEquipDetail.class)
                    .putExtra("ExChanFlag", "ExchangeStore").putExtra("tag", getClass().getSimpleName())
                    .putExtra("toUser", toUser).putExtra("nickname", nickname)
                    .putExtra("action", action)
                    .putExtra("id", virtualStoreInfo.id), 100);
        }
    }
}
