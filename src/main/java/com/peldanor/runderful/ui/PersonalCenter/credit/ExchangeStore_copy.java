/*
 * Shows the store's goods grouped by category. onResume clears the container and posts a request
 * for all goods; a successful response is parsed into a VirtualStore whose data map (category name
 * to item list) setLayout turns into one inflated section per category. Each section shows at most
 * four items in two half-screen-width columns, filled alternately left and right. Tapping an item
 * opens MyEquipDetail when its status is "1" and otherwise opens StoreEquipDetail for a result,
 * where result code 1 also closes this screen. A section's more row opens ExchangeStoreMore and
 * passes that category through the static ExchangeStore.virtualStore1.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.VirtualStore;
import com.peldanor.runderful.pojo.VirtualStoreInfo;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.base.Log;

public class ExchangeStore_copy extends UsualActivity implements View.OnClickListener {

    // 点击“更多”时传给 ExchangeStoreMore 的单个类别数据
    public static VirtualStore virtualStore1 = null;
    private TextView commontitle;
    private LinearLayout returnll;
    private LinearLayout click_to_more;
    private TextView mTvCoin;
    private LinearLayout all_linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchangestore);
    }

    @Override
    protected void initControl() {
        commontitle = (TextView) findViewById(R.id.commontitle);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        click_to_more = (LinearLayout) findViewById(R.id.click_to_more);
        all_linearLayout = (LinearLayout) findViewById(R.id.all_linearLayout);
        mTvCoin = (TextView) findViewById(R.id.tv_coin);

        returnll.setOnClickListener(this);
        click_to_more.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        commontitle.setText(getString(R.string.runderful_store));
        //接收传入的马拉币
        String coin = getIntent().getStringExtra("coin");
        // A missing or empty "coin" extra shows the " -- " placeholder instead of a number.
        if (TextUtils.isEmpty(coin))
            coin = " -- ";
        mTvCoin.setText(coin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sections are rebuilt on every resume, so the old ones are removed first; without
        // this, returning to the screen would append a second copy of every category.
        all_linearLayout.removeAllViews();
        getData();
    }

    private void getData() {
        // The popup started here is stopped at the top of the handler, whatever message arrives.
        loadingPop.start();
        Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(context));
        // The handler gets what 100 with the response JSON string in msg.obj, or what 101, which
        // only stops the popup.
        VolleyJson.postJson("http://app.sample.example:9999/marathon/users/log/getAllGoodsModel", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingPop.stop();
                switch (msg.what) {
                    case 100:
                        String jsonStr = (String) msg.obj;
                        Log.e("我的装备", jsonStr);
                        try {
                            // Only retCode 0 is parsed. Any exception while parsing or laying out
                            // is printed and leaves the container empty.
                            if (JsonUtils.getResult(jsonStr).getRetCode() == 0) {//服务端成功
                                VirtualStore virtualStore = JsonUtils.object(jsonStr, VirtualStore.class);
                                if (virtualStore != null){
                                    setLayout(virtualStore);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        loadingPop.stop();
                        break;

                }
            }
        }, param, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.click_to_more:
                startActivity(new Intent(ExchangeStore_copy.this, GoodsExchange.class));//装备兑换
                break;
        }
    }

    private void setLayout(VirtualStore virtualStore) {
        // LL and title are parallel lists, so index i of each belongs to the same category. They
        // are final because the more-row listeners read them after setLayout returns.
        final List<List<VirtualStoreInfo>> LL = new ArrayList<>();
        final List<String> title = new ArrayList<>();

        // Sections appear in the iteration order of this map, which depends on the map
        // implementation JsonUtils produces.
        Map<String, List<VirtualStoreInfo>> map = virtualStore.data;//title即为类别名
        // 遍历map中的键
        Iterator<Map.Entry<String, List<VirtualStoreInfo>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,List<VirtualStoreInfo>> entry = iterator.next();
            String title1 = entry.getKey();
            List<VirtualStoreInfo> infolist1 = entry.getValue();

            // Each category's items are copied into a new ArrayList, so LL holds its own lists.
            List<VirtualStoreInfo> mList = new ArrayList<>();
            for (int j = 0; j < infolist1.size(); j++) {
                mList.add(infolist1.get(j));
            }
            if (mList != null) {
                LL.add(mList);
            }
            title.add(title1);
        }

        for (int i = 0; i < LL.size(); i++) {

            // One item_exchangestore view is inflated per category, with the category name as its
            // header.
            View view = View.inflate(this, R.layout.item_exchangestore, null);
            ((TextView) view.findViewById(R.id.tv_type)).setText(title.get(i));

            // tempI is a fixed copy of i that the click listener can capture.
            final int tempI = i;
            // The more row builds a one-entry VirtualStore holding only the tapped category's name
            // and items, and stores it in ExchangeStore.virtualStore1.
            view.findViewById(R.id.rlyt_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ExchangeStore_copy.this, ExchangeStoreMore.class));

                    VirtualStore virtualStore = new VirtualStore();
                    Map<String , List<VirtualStoreInfo>> map = new HashMap<>();
                    map.put(title.get(tempI),LL.get(tempI));
                    virtualStore.data = map;

                    ExchangeStore.virtualStore1 = virtualStore;
                }
            });


            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llyt_product);
            final List<VirtualStoreInfo> temp = LL.get(i);


            //设置规则，如果mList.size大于4，显示四个，
            int size = temp.size();
            if (size == 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
            if (size >= 4)
                size = 4;

            if (size == 0)
                linearLayout.setVisibility(View.GONE);
            else
                linearLayout.setVisibility(View.VISIBLE);

            // Both columns are vertical LinearLayouts half the screen width and as tall as
            // llyt_product, so items stack within a column rather than forming aligned rows.
            LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(UIutils.getScreenWidth(this) / 2, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout linearLayout_lp_left = new LinearLayout(this);
            linearLayout_lp_left.setOrientation(LinearLayout.VERTICAL);
            linearLayout_lp_left.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout_lp_left.setLayoutParams(lp_left);

            LinearLayout.LayoutParams lp_right = new LinearLayout.LayoutParams(UIutils.getScreenWidth(this) / 2, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout linearLayout_lp_rgiht = new LinearLayout(this);
            linearLayout_lp_rgiht.setOrientation(LinearLayout.VERTICAL);
            linearLayout_lp_rgiht.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout_lp_rgiht.setLayoutParams(lp_right);

            // Index j goes to the left column and j+1 to the right. For size 3: j=0 puts item 0 on
            // the left and item 1 on the right, then j=2 puts item 2 on the left and breaks.
            for (int j = 0; j < size; j = j + 2) {

                final VirtualStoreInfo virtualStoreInfo = temp.get(j);//左
                View item = View.inflate(this, R.layout.item_store_product, null);
                Glide.with(this).load(virtualStoreInfo.picpath).placeholder(R.drawable.match_default1).into(((ImageView) item.findViewById(R.id.iv_icon)));

                // Status "1" shows the iv_has badge on the item.
                if (virtualStoreInfo.status.equals("1")) {
                    item.findViewById(R.id.iv_has).setVisibility(View.VISIBLE);
                }

                // A name over 13 characters is cut to its first 12 plus "...", so a 14-character
                // name shows 12 characters and an ellipsis, while a 13-character name is shown
                // whole.
                if (virtualStoreInfo.modelName.length()>13) ((TextView) item.findViewById(R.id.tv_name)).setText(virtualStoreInfo.modelName.substring(0,12) + "...");
                else ((TextView) item.findViewById(R.id.tv_name)).setText(virtualStoreInfo.modelName);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Items with status "1" open MyEquipDetail, which also gets aliasName as
                        // "who_send" when result is not "1". All other items open StoreEquipDetail
                        // with request code 0, which onActivityResult checks.
                        if (virtualStoreInfo.status.equals("1")) {
                            if ("1".equals(virtualStoreInfo.result)) {
                                startActivity(new Intent(ExchangeStore_copy.this, MyEquipDetail.class).putExtra("id", virtualStoreInfo.id));
                            }else {
                                startActivity(new Intent(ExchangeStore_copy.this, MyEquipDetail.class).putExtra("id", virtualStoreInfo.id).putExtra("who_send",virtualStoreInfo.aliasName));
                            }
                        } else {
                            startActivityForResult(new Intent(ExchangeStore_copy.this, StoreEquipDetail.class).putExtra("id", virtualStoreInfo.id), 0);
                        }
                    }
                });
                linearLayout_lp_left.addView(item);
                // When size is odd, the last item has no right-hand partner, so the loop stops
                // here.
                if (j == size - 1) {
                    //当前行为最后一行，如果只有一个则跳出
                    break;
                } else {

                    final VirtualStoreInfo virtualStoreInfo2 = temp.get(j + 1);//右
                    View item2 = View.inflate(this, R.layout.item_store_product, null);

                    Glide.with(this).load(virtualStoreInfo2.picpath).placeholder(R.drawable.match_default1).into(((ImageView) item2.findViewById(R.id.iv_icon)));

                    if (virtualStoreInfo2.status.equals("1")) {
                        item2.findViewById(R.id.iv_has).setVisibility(View.VISIBLE);
                    }

                    if (virtualStoreInfo2.modelName.length()>13) ((TextView) item2.findViewById(R.id.tv_name)).setText(virtualStoreInfo2.modelName.substring(0,12) + "...");
                    else ((TextView) item2.findViewById(R.id.tv_name)).setText(virtualStoreInfo2.modelName);

                    item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (virtualStoreInfo2.status.equals("1")) {
                                if ("1".equals(virtualStoreInfo2.result)){
                                    startActivity(new Intent(ExchangeStore_copy.this, MyEquipDetail.class).putExtra("id", virtualStoreInfo2.id));
                                }else {
                                    startActivity(new Intent(ExchangeStore_copy.this, MyEquipDetail.class).putExtra("id", virtualStoreInfo2.id).putExtra("who_send",virtualStoreInfo2.aliasName));
                                }
                            } else {
                                startActivityForResult(new Intent(ExchangeStore_copy.this, StoreEquipDetail.class).putExtra("id", virtualStoreInfo2.id), 0);
                            }
                        }
                    });
                    linearLayout_lp_rgiht.addView(item2);
                }
            }

            // Both columns are added even when the right one is empty, which keeps the left column
            // at half width.
            linearLayout.addView(linearLayout_lp_left);
            linearLayout.addView(linearLayout_lp_rgiht);

            all_linearLayout.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from StoreEquipDetail (request 0) closes this screen as well.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
