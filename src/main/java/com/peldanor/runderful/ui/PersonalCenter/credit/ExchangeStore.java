/*
 * Shows the virtual goods store as one titled grid section per category, with the user's coin
 * balance. initData shows the coin passed in the Intent, and every onResume refetches all goods;
 * the parsed VirtualStore replaces the balance and rebuilds the sections. Tapping a section title
 * opens ExchangeStoreMore and hands it that category through the static virtualStore1. Tapping an
 * item opens MyEquipDetail or StoreEquipDetail depending on its status. A successful
 * StoreEquipDetail result closes this screen with RESULT_OK.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.EquipStoreAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.VirtualStore;
import com.peldanor.runderful.pojo.VirtualStoreInfo;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.util.LogUtil;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.base.Log;

/**
 * 跑风兑换商店
 */
public class ExchangeStore extends UsualActivity implements View.OnClickListener, EquipStoreAdapter.OnItemClickListener {

    private LinearLayout returnll;
    private LinearLayout click_to_more;
    private TextView commontitle;
    private TextView mTvCoin;
    private GridView mGridView;
    private String nickname;
    private String toUser;
    private String action;
    /**
     * 是否从闪一下进入
     */
    private String mIsFlash;
    /**
     * Passed as the "ExChanFlag" extra to StoreEquipDetail from onItemClick.
     */
    private String ExChanFlag = "ExchangeStore";

    /**
     * 缓存一下数据，传递给详情界面用
     */
    public static VirtualStore virtualStore1 = null;

    private VirtualStore mVirtualStore;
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
        mGridView = (GridView) findViewById(R.id.gridView);
        returnll.setOnClickListener(this);
        click_to_more.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        commontitle.setText(getString(R.string.runderful_store));
        mIsFlash = getIntent().getStringExtra("isFlash");
        String coin = getIntent().getStringExtra("coin");
        toUser = getIntent().getStringExtra("toUser");
        nickname = getIntent().getStringExtra("nickname");
        action = getIntent().getStringExtra("action");
        // An empty or absent coin extra shows " -- " until the server score arrives in getData.
        if (TextUtils.isEmpty(coin)) {
            coin = " -- ";
        }
        mTvCoin.setText(coin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Goods are fetched on every resume, so returning from a detail screen reloads them.
        getData();
    }

    private void getData() {
        loadingPop.start();
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(context));

        VolleyJson.postJson("http://app.example:9999/marathon/users/log/getAllGoodsModel",
                new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        loadingPop.stop();
                        switch (msg.what) {
                            case 100:
                                String result = (String) msg.obj;
                                Log.e("我的装备", result);
                                try {
                                    // On retCode 0 the parsed score replaces the coin from the
                                    // Intent and the sections are rebuilt; other codes and parse
                                    // errors keep the previous view.
                                    if (JsonUtils.getResult(result).getRetCode() == 0) {
                                        mVirtualStore = JsonUtils.object(result, VirtualStore.class);
                                        if (mVirtualStore != null) {
                                            mTvCoin.setText(mVirtualStore.score);
                                            setLayoutForGrid(mVirtualStore);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Only codes 100 and 101 are handled, and the loader is already
                            // stopped above for both.
                            case 101:
                                loadingPop.stop();
                                break;
                        }
                    }

                    ;
                }, param, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                // When opened with isFlash set to "yes", going back first opens HomePageAct; this
                // screen finishes either way.
                if (!TextUtils.isEmpty(mIsFlash)
                        && "yes".equals(mIsFlash))
                {
                    Intent intent = new Intent(this, HomePageAct.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.click_to_more:
                //查看全部
                startActivity(new Intent(this, GoodsExchange.class));
                break;
        }
    }

    /**
     * 创建视图列表
     *
     * @param virtualStore
     */
    private void setLayoutForGrid(VirtualStore virtualStore) {
        // Clearing first keeps repeated onResume loads from stacking duplicate sections.
        all_linearLayout.removeAllViews();
        Iterator<Map.Entry<String, List<VirtualStoreInfo>>> iterator = virtualStore.data.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, List<VirtualStoreInfo>> item = iterator.next();
            // Empty categories get no section; the section title comes from the typename of the
            // category's first item.
            if (item != null && item != null && item.getValue().size() > 0) {
                //设置整个布局
                View view = View.inflate(this, R.layout.item_exchange_store, null);
                RelativeLayout rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                GridView gridView = (GridView) view.findViewById(R.id.gridView);
                tvTitle.setText(item.getValue().get(0).typename);
                EquipStoreAdapter equipStoreAdapter = new EquipStoreAdapter(this, item.getValue(), this);
                gridView.setAdapter(equipStoreAdapter);
                // Each section's grid is sized to hold all its rows; see
                // setListViewHeightBasedOnChildren.
                setListViewHeightBasedOnChildren(gridView);
                rlTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ExchangeStore.this, ExchangeStoreMore.class);
                        intent.putExtra("toUser", toUser).putExtra("action", action).putExtra("nickname", nickname);
                        ExchangeStore.this.startActivity(intent);
                        // Assigning virtualStore1 after startActivity still works: the new
                        // activity is created only after this click handler returns on the main
                        // thread, so its initData sees this one-entry map.
                        VirtualStore virtualStore = new VirtualStore();
                        Map<String, List<VirtualStoreInfo>> map = new HashMap<String, List<VirtualStoreInfo>>();
                        map.put(item.getKey(), item.getValue());
                        virtualStore.data = map;
                        virtualStore1 = virtualStore;
                    }
                });

                all_linearLayout.addView(view);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is used only for StoreEquipDetail; when it returns RESULT_OK, this
        // screen passes RESULT_OK to its own caller and closes.
        if (resultCode == RESULT_OK & requestCode == 100) {

            setResult(RESULT_OK);

            finish();
        }
    }

    @Override
    public void onItemClick(VirtualStoreInfo virtualStoreInfo) {
        // The clicked item's whole category, looked up in mVirtualStore by typename, is stored in
        // virtualStore1 before either detail screen opens.
        VirtualStore virtualStore = new VirtualStore();
        Map<String, List<VirtualStoreInfo>> map = new HashMap<String, List<VirtualStoreInfo>>();
        map.put(virtualStoreInfo.typename, mVirtualStore.data.get(virtualStoreInfo.typename));
        virtualStore.data = map;
        virtualStore1 = virtualStore;
        // A status of "1" opens MyEquipDetail with the id, adding the sender alias as "who_send"
        // unless result is "1"; any other status opens StoreEquipDetail for a result under code
        // 100.
        if (virtualStoreInfo.status.equals("1")) {
            if ("1".equals(virtualStoreInfo.result)) {
                startActivity(new Intent(this, MyEquipDetail.class)
                        .putExtra("id", virtualStoreInfo.id));
            } else {
                startActivity(new Intent(this, MyEquipDetail.class)
                        .putExtra("id", virtualStoreInfo.id)
						.putExtra("who_send", virtualStoreInfo.aliasName));
            }
        } else {
            startActivityForResult(new Intent(this, StoreEquipDetail.class)
                    .putExtra("ExChanFlag", ExChanFlag)
                    .putExtra("toUser", toUser).putExtra("nickname", nickname)
                    .putExtra("action", action)
                    .putExtra("id", virtualStoreInfo.id), 100);
        }

    }

    public void setListViewHeightBasedOnChildren(GridView gridView) {
        // 获取ListView对应的Adapter
        LogUtil.e("lcy0705","setListViewHeightBasedOnChildren");
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int count = listAdapter.getCount();

            int totalHeight = 0;
            // Two columns are assumed; row is count divided by two, rounded up, so 5 items give 3
            // rows and 4 items give 2.
            int colums = 2;
            int row = 1;
            if (count % colums != 0) {
                row = count / colums + 1;
            } else {
                row = count / colums;
            }
            for (int i = 0; i < row; i++) {
                // Only the first item of each row (index 0, 2, 4, ...) is measured, so each row is
                // taken to be as tall as its first item.
                View listItem = listAdapter.getView(i * 2, null, gridView);      //每行取第一项测量
                // A spec of 0 is MeasureSpec UNSPECIFIED with size 0, which lets the item report
                // its natural height.
                listItem.measure(0, 0); // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // One vertical spacing is added per row: 3 rows of 200 px with spacing 10 give 600 +
            // 30 = 630 px, and an empty adapter gives 0.
            params.height = totalHeight + gridView.getVerticalSpacing() * row;
            // params.height最后得到整个ListView完整显示需要的高度
            gridView.setLayoutParams(params);
        }
    }
}
