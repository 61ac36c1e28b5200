/*
 * Loads every goods model from the server each time the screen resumes and shows them in up to
 * three three-column grids. The response is parsed into MyEquip, whose data is a list of groups of
 * items. setData walks every item and, by its typeId, sets an adapter for that item's group on one
 * of the three RecyclerViews, titles the section with the item's typename and makes it visible.
 * Tapping a grid item opens StoreEquipDetail with the item's id string as the "id" extra.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyEquipmentRecyclerViewAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MyEquip;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

public class StoreEquipment extends UsualActivity {

    private LinearLayout returnll, my_equipmentll1, my_equipmentll2, my_equipmentll3;
    private TextView commontitle, my_equip_title_show, my_equip_title_cloth, my_equip_title_trousers;
    private RecyclerView recyclerView, my_cloth_recyclerView, my_trousers_recyclerView;
    private ProgressBar progressbar;
    /**
     * One manager per RecyclerView, since a LayoutManager can be attached to only one RecyclerView
     * at a time.
     */
    private GridLayoutManager manager1, manager2, manager3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storeequipment);
    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        my_equipmentll1 = (LinearLayout) findViewById(R.id.my_equipmentll1);
        my_equipmentll2 = (LinearLayout) findViewById(R.id.my_equipmentll2);
        my_equipmentll3 = (LinearLayout) findViewById(R.id.my_equipmentll3);
        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commontitle = (TextView) findViewById(R.id.commontitle);
        my_equip_title_show = (TextView) findViewById(R.id.my_equip_title_show);
        my_equip_title_cloth = (TextView) findViewById(R.id.my_equip_title_cloth);
        my_equip_title_trousers = (TextView) findViewById(R.id.my_equip_title_trousers);

        // The title is set here, so initData has nothing left to do.
        commontitle.setText(getResources().getString(R.string.equipment_stores));
        recyclerView = (RecyclerView) findViewById(R.id.my_shoes);
        my_cloth_recyclerView = (RecyclerView) findViewById(R.id.my_cloth);
        my_trousers_recyclerView = (RecyclerView) findViewById(R.id.my_trousers);

        // Span count 3 gives three items per row; for example, seven items fill rows of 3, 3 and
        // 1.
        manager1 = new GridLayoutManager(this, 3);
        manager2 = new GridLayoutManager(this, 3);
        manager3 = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager1);
        my_cloth_recyclerView.setLayoutManager(manager2);
        my_trousers_recyclerView.setLayoutManager(manager3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested in onResume rather than once at creation, so returning from the detail screen
        // fetches and rebinds the lists again.
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        VolleyJson.postJson("http://app.example:9999/marathon/users/log/getGoodsAllModel",
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 100:
                                String result = (String) msg.obj;
                                Log.e("lcy1010", "全部装备文本：" + result);
                                try {
                                    // setData is called inside this try. An exception thrown while
                                    // binding, such as from a null typeId, therefore ends in the
                                    // same hide-and-toast path as a parse failure.
                                    if (JsonUtils.getResult(result).getRetCode() == 0) {
                                        MyEquip mEquip = JsonUtils.object(result, MyEquip.class);
                                        // A null parse result with retCode 0 leaves the progress
                                        // bar shown and displays nothing.
                                        if (mEquip != null) {
                                            setData(mEquip);
                                            progressbar.setVisibility(View.GONE);
                                        }
                                    } else {
                                        progressbar.setVisibility(View.GONE);
                                        Toast.makeText(StoreEquipment.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressbar.setVisibility(View.GONE);
                                    Toast.makeText(StoreEquipment.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            // 101 only shows the toast and does not change the progress bar's
                            // visibility.
                            case 101:
                                Toast.makeText(StoreEquipment.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }, map, this);
    }
    @Override
    protected void initData() {

    }

    private void setData(MyEquip mEquip) {
        // Every item in a group is visited, so a group of n items sets an adapter n times on
        // whichever grids its items route to. The last setAdapter on a grid and the last typename
        // written to its title win. If two groups route items to the same grid, the later group's
        // adapter replaces the earlier one.
        for (int i = 0; i < mEquip.data.size(); i++) {
            for (int j = 0; j < mEquip.data.get(i).size(); j++) {
                Log.e("lcy1010", "typeId:" + mEquip.data.get(i).get(j).typeId + "name:" + mEquip.data.get(i).get(j).typename);
                if (j <= mEquip.data.get(i).size() - 1) {
                    // Matching is by exact string: "19" routes to the first grid (my_shoes), "17"
                    // to the second (my_cloth), and any other value, including an unexpected one,
                    // to the third (my_trousers).
                    if (mEquip.data.get(i).get(j).typeId.equals("19")) {//鞋子
                        // Sections are only made visible here and none is hidden again. A section
                        // shown on an earlier resume therefore stays visible even if later data
                        // has no items for it.
                        my_equipmentll1.setVisibility(View.VISIBLE);
                        my_equip_title_show.setText(mEquip.data.get(i).get(j).typename);
                        // The adapter receives the whole MyEquip plus the group index i, not just
                        // the current item. The data string its click callback reports is
                        // forwarded as the detail screen's "id".
                        MyEquipmentRecyclerViewAdapter myEquipmentRecyclerViewAdapter = new MyEquipmentRecyclerViewAdapter(mEquip, StoreEquipment.this, i);
                        myEquipmentRecyclerViewAdapter.setOnItemClickListener(new MyEquipmentRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, String data) {
                                startActivity(new Intent(StoreEquipment.this, StoreEquipDetail.class).putExtra("id", data));
                            }
                        });
                        recyclerView.setAdapter(myEquipmentRecyclerViewAdapter);
                    } else if (mEquip.data.get(i).get(j).typeId.equals("17")) {//上衣
                        my_equipmentll2.setVisibility(View.VISIBLE);
                        my_equip_title_cloth.setText(mEquip.data.get(i).get(j).typename);
                        MyEquipmentRecyclerViewAdapter myEquipmentRecyclerViewAdapter = new MyEquipmentRecyclerViewAdapter(mEquip, StoreEquipment.this, i);
                        myEquipmentRecyclerViewAdapter.setOnItemClickListener(new MyEquipmentRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, String data) {
                                startActivity(new Intent(StoreEquipment.this, StoreEquipDetail.class).putExtra("id", data));
                            }
                        });
                        my_cloth_recyclerView.setAdapter(myEquipmentRecyclerViewAdapter);
                    } else {//裤子
                        my_equipmentll3.setVisibility(View.VISIBLE);
                        my_equip_title_trousers.setText(mEquip.data.get(i).get(j).typename);
                        MyEquipmentRecyclerViewAdapter myEquipmentRecyclerViewAdapter = new MyEquipmentRecyclerViewAdapter(mEquip, StoreEquipment.this, i);
                        myEquipmentRecyclerViewAdapter.setOnItemClickListener(new MyEquipmentRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, String data) {
                                startActivity(new Intent(StoreEquipment.this, StoreEquipDetail.class).putExtra("id", data));
                            }
                        });
                        my_trousers_recyclerView.setAdapter(myEquipmentRecyclerViewAdapter);
                    }
                }
            }
        }
    }
}
