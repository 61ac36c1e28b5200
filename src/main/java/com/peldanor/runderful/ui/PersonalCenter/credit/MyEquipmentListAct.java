/*
 * Shows a user's equipment screen in one of two modes: the signed-in user's own items, or another
 * user's items, chosen in onResume from the "action" intent extra. getData loads the own data and
 * passes it to setData and setLayout. getOtherData(String) loads another user's data and passes it
 * to setDataForOther and setLayoutForOther. Both layout methods append one header row per group to
 * llyt_shoes, then one inflated item_equip row per item. The fields mIsOtherEquip and returnFlag
 * are shared by every path: they decide which taps act, and whether back finishes or swaps from
 * the own list back to the other user's list. When "action" is "from_other_equipment", tapping one
 * of the own items can give it to the user in the "id" extra through ForStatus and sendBodyServer.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.FindOtherPeople;
import com.peldanor.runderful.pojo.OtherPeopleEquipInfoBean;
import com.peldanor.runderful.pojo.StoreEquipmentDetail;
import com.peldanor.runderful.pojo.VirtualStore;
import com.peldanor.runderful.pojo.VirtualStoreInfo;
import com.peldanor.runderful.ui.PersonalCenter.mycash.MyCash;
import com.peldanor.runderful.util.CircleTransform;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.wlf.filedownloader.base.Log;

/**
 * One activity serves both the own view and the other-user view; everything below llyt_equip is
 * rebuilt by code, not by the layout file, so each reload must clear llyt_shoes first.
 */
public class MyEquipmentListAct extends UsualActivity implements OnClickListener {
    private LinearLayout llyt_back;
    private LinearLayout llyt_equip;
    private LinearLayout llyt_shoes;
    /**
     * Shown only when a layout method finds zero groups; setLayoutForOther also swaps its text to
     * rl_he_equipment.
     */
    private TextView tv_noData;
    private LinearLayout llyt_cash;
    private LinearLayout llyt_record;
    /**
     * Opens MyCash, but only when both the "code" extra and the money from setData are non-empty.
     */
    private LinearLayout mLlCrashMoney;
    private LinearLayout mLlMarathonMoney;
    private ImageView mIvHead;
    /**
     * The back path that returns to the other user's list hides it, and the give-equipment entry
     * in setLayoutForOther shows it again and scrolls it to the top.
     */
    private ScrollView scrollView;

    //传送参数
    private String nickname;
    /**
     * Re-read from the intent on every onResume. Its values "from_send_equipment",
     * "from_other_equipment" and "from_my_equipment" pick the mode there, and ForStatus reads it
     * again to decide whether tapping an own item offers to give it away.
     */
    private String action;
    private TextView tv_tell;
    private ImageView iv_shop;
    private View iv_shop_ll;
    private LinearLayout ll_more;
    private LinearLayout ll_zengsong_equiup;
    /**
     * Static, so its value is shared by every instance and outlives this activity; the back button
     * resets it to an empty string.
     */
    public static String se_id = "";
    /**
     * Filled from virtualStore.money in setData; it stays null until a response arrives, so the
     * fund tap does nothing before then.
     */
    private String mRestMoney;
    /**
     * True while another user's items are shown. It blocks the shop, coupon, record, fund and
     * marathon taps, keeps setData and setDataForOther from writing money into header row 3, and
     * decides whether taps on rows from setLayoutForOther open details.
     */
    private boolean mIsOtherEquip = false;//是否是他人装备
    /**
     * Taken from the "code" extra in onResume and forwarded to MyCash as "code".
     */
    private String mCode;
    /**
     * The other user's id from the "id" extra. It is sent as userId when loading that user's
     * items, as uid when giving an item, and as the chat target.
     */
    private String mId;
    /**
     * The score from the last setData, passed to ExchangeStore as the "coin" extra.
     */
    private String mCoin = "";
    private String he_or_my_Flag = "";
    private Handler handlerScrollTo = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because findViewById only finds views in the
        // inflated layout. setListener must come after initView, because it uses the found views.
        // No data is loaded here; onResume does that every time the screen returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myequipmentnew);
        initView();
        setListener();
        // Logs the device width and height as "width-height".
        Log.e("w+h:", UIutils.getDeviceWidth(this) + "-" + UIutils.getDeviceHeight(this));
    }

    /**
     * Only the fixed header views get their listeners here. ll_zengsong_equiup and ll_more get
     * theirs in setLayoutForOther, and each item row gets its own when it is built.
     */
    private void setListener() {
        llyt_back.setOnClickListener(this);
        iv_shop.setOnClickListener(this);
        iv_shop_ll.setOnClickListener(this);
        llyt_cash.setOnClickListener(this);
        llyt_record.setOnClickListener(this);
        mLlCrashMoney.setOnClickListener(this);

        //马拉松现金领取
        mLlMarathonMoney.setOnClickListener(this);
    }


    /**
     * Left empty; the UsualActivity hook is not used, because setup happens in onCreate and
     * onResume.
     */
    @Override
    protected void initControl() {

    }

    /**
     * Left empty as well; data loading starts from onResume.
     */
    @Override
    protected void initData() {

    }

    /**
     * Sends the stored token and language to getPersonModelNew. On retCode 0 it parses a
     * VirtualStore and calls setData. setData appends rows to llyt_shoes, so every caller clears
     * it first: onResume does, and so does the give-equipment click.
     */
    private void getData() {
        he_or_my_Flag="my";
        // Paired with the stop at the start of handleMessage, so the loading popup closes whatever
        // message arrives.
        loadingPop.start();
        Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(context));
        VolleyJson.postJson("http://api.marathon-app.example:9999/marathon/users/log/getPersonModelNew", new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                loadingPop.stop();
                switch (msg.what) {
                    case 100:
                        String obj = (String) msg.obj;
                        try {
                            CommonResult result = JsonUtils.getResult(obj);
                            // A non-zero retCode leaves the screen as it was. Only an exception
                            // while parsing shows the error_params toast.
                            if (result.getRetCode() == 0) {
                                VirtualStore virtualStore = JsonUtils.object(obj, VirtualStore.class);
                                setData(virtualStore);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MyEquipmentListAct.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 101:
                        // what == 101 only stops the popup here. The other request handlers in
                        // this class show a toast for 101.
                        loadingPop.stop();
                        break;
                }

            }
        }, param, this);
    }

    /**
     * 设置个人装备的数据
     * @param virtualStore
     */
    private void setData(VirtualStore virtualStore) {
        // Kept for later taps: money feeds the fund screen and score feeds the exchange store.
        mRestMoney = virtualStore.money;
        mCoin = virtualStore.score;

        ((TextView) ((LinearLayout) llyt_equip.getChildAt(0)).getChildAt(1)).setText(virtualStore.score);//获取可以兑换的跑币
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(1)).getChildAt(1)).setText(virtualStore.count + "张");//获取优惠券数量
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(2)).getChildAt(1)).setText(virtualStore.lookcount + "次");//获取商家查看次数
        // The own list shows the shop entry. It also hides the give entry and the chat entry that
        // setLayoutForOther may have revealed.
        iv_shop.setVisibility(View.VISIBLE);
        iv_shop_ll.setVisibility(View.VISIBLE);
        ll_zengsong_equiup.setVisibility(View.GONE);
        ll_more.setVisibility(View.GONE);

        //设置头像
        Glide.with(this)
                .load(virtualStore.pic)
                .transform(new CircleTransform(UsualApplication.mContext))
                .placeholder(R.drawable.match_default1)
                .into(mIvHead);

        // Header row 3 gets money with a "¥" prefix only in own mode. In other mode getOtherData
        // has already put the credit score and its label into that row, and this must not
        // overwrite it.
        if (!mIsOtherEquip) {
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(1)).setText("¥" + virtualStore.money);//获取跑步基金
        }

        //设置个人装备资源
        setLayout(virtualStore);
    }

    //为别人看自己的装备基本信息
    private void setDataForOther(OtherPeopleEquipInfoBean virtualStore) {
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(0)).getChildAt(1)).setText(virtualStore.getScore());//获取可以兑换的跑币
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(1)).getChildAt(1)).setText(virtualStore.getCount() + "张");//获取优惠券数量
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(2)).getChildAt(1)).setText(virtualStore.getLookcount() + "次");//获取商家查看次数
        // The same guard as in setData keeps the credit score that getOtherData(String) writes
        // into row 3 before calling this method.
        if (!mIsOtherEquip) {
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(1)).setText("¥" + virtualStore.getMoney());//获取跑步基金
        }
        // Another user's items cannot be exchanged, so both shop views are hidden.
        iv_shop.setVisibility(View.GONE);
        iv_shop_ll.setVisibility(View.GONE);
        //设置头像
        Glide.with(this)
                .load(virtualStore.getPic())
                .transform(new CircleTransform(UsualApplication.mContext))
                .placeholder(R.drawable.match_default1)
                .into(mIvHead);
        //设置他人装备资源
        setLayoutForOther(virtualStore);
    }

    /**
     * Reset to false in onResume and set true whenever either layout method draws an item whose
     * status is "0".
     */
    private boolean mIsVisi;
    /**
     * Tracks how the screen was reached. onResume sets "He_Equip" or "My_Equip". The
     * give-equipment entry sets "he_go_myEquip" when it swaps to the own list. Back sets
     * "go_heequip" after swapping back. A non-empty other-user list resets it to "".
     */
    private String returnFlag = "";

    @Override
    public void onClick(View v) {
        // Every branch except back first checks mIsOtherEquip, so on another user's items only
        // back responds.
        switch (v.getId()) {
            case R.id.llyt_back:
                se_id = "";
                // If the own list was opened from an empty other-user list, back reloads that
                // user's items instead of finishing. It then stores "go_heequip", so the next back
                // no longer matches and finishes.
                if (returnFlag.equals("he_go_myEquip")) {
                    mIsOtherEquip = true;
                    String creditscroe = getIntent().getStringExtra("creditscroe");
                    getOtherData(mId);
                    scrollView.setVisibility(View.GONE);
                    returnFlag = "go_heequip";
                } else {
                    finish();
                }
                if (returnFlag.equals("He_Equip") && returnFlag.equals("My_Equip")) {
                    finish();
                }
                break;

            // Both shop views share one branch. It passes the last loaded score as "coin".
            case R.id.iv_shop_ll:
            case R.id.iv_shop:
                if (!mIsOtherEquip) {
                    startActivity(new Intent(this, ExchangeStore.class).putExtra("coin", mCoin));
                }
                break;

            case R.id.ll_marathon_money:
                if (!mIsOtherEquip) {
                    // Coin opens only while the stored boolean "skipflag" is false or absent.
                    if (!PreferenceUtils.getBoolean(MyEquipmentListAct.this, "skipflag")) {
                        //马拉松领取
                        startActivity(new Intent(this, Coin.class));
                    }
                }
                break;


            case R.id.llyt_cash://优惠券激活码
                if (!mIsOtherEquip) {
                    startActivity(new Intent(this, MyCashCoupon.class));
                }
                break;
            case R.id.llyt_record://兑换记录
                if (!mIsOtherEquip) {
                    startActivity(new Intent(this, MyExchangeRecord.class));
                }
                break;

            case R.id.ll_crash_money://跑步基金
                if (!mIsOtherEquip) {
                    // Both values must be present. mCode comes from the intent and mRestMoney from
                    // the response, so a tap before the data has loaded is ignored.
                    if (!TextUtils.isEmpty(mCode) && !TextUtils.isEmpty(mRestMoney)) {
                        startActivity(new Intent(this, MyCash.class)
                                .putExtra("cash", mRestMoney)
                                .putExtra("code", mCode));
                    }
                }
                break;


            default:
                break;
        }

    }


    /**
     * Handles replies to getOtherData02. If JsonUtils.getResult throws, cr stays null and the
     * reply is dropped. Any what other than 100 is ignored.
     */
    public Handler handlerFindOtherPeople = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 100:
                    String obj = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(obj);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // Reloads only when the reply lists exactly one person with a non-empty
                    // creditScore. That score is then passed to getOtherData(mId, score), which
                    // shows it in header row 3.
                    if (cr != null && cr.getRetCode() == 0) {
                        FindOtherPeople findOtherPeople = JsonUtils.object(obj, FindOtherPeople.class);
                        if (!TextUtils.isEmpty(mId)) {
                            if (findOtherPeople.Info.size() == 1) {
                                String score = findOtherPeople.Info.get(0).creditScore;
                                if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(mId)) {
                                    getOtherData(mId, score);
                                }
                            }
                        }
                    }
                    break;


            }

        }
    };

    /**
     * Public with a single View parameter, the signature Android uses for android:onClick
     * handlers; opens VipCommander.
     */
    public void test_vip(View view) {
        startActivity(new Intent(this, VipCommander.class));
    }

    /**
     * Same signature as test_vip; opens CreditLine.
     */
    public void test_xinyong(View view) {
        startActivity(new Intent(this, CreditLine.class));
    }

    //发送赠送数据
    private void sendBodyServer(String id, String good_id) {
        // Sends the other user's id as uid and the chosen item's exchangeId to sendModelByUser,
        // with the token and language.
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("uid", id);
        map.put("exchangeId", good_id);
        VolleyJson.postJson("http://api.marathon-app.example:9999/marathon/users/log/sendModelByUser", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String obj = (String) msg.obj;
                        try {
                            CommonResult result = JsonUtils.getResult(obj);
                            // retCode only says the request was understood. The "result" field
                            // then decides the outcome: "1" counts as given, and any other value,
                            // including a missing field (optString returns ""), shows give_fail.
                            if (result.getRetCode() == 0) {
                                JSONObject json = new JSONObject(obj);
                                String value = json.optString("result");
                                if (value.equals("1")) {
                                    Toast.makeText(MyEquipmentListAct.this, getResources().getString(R.string.give_success), Toast.LENGTH_SHORT).show();
                                    // After a gift the screen shows the recipient's items.
                                    // llyt_shoes must be cleared before getOtherData, because
                                    // setLayoutForOther only appends.
                                    mIsOtherEquip = true;
                                    String creditscroe = getIntent().getStringExtra("creditscroe");
                                    llyt_shoes.removeAllViews();
                                    getOtherData(mId);
                                } else {
                                    Toast.makeText(MyEquipmentListAct.this, getResources().getString(R.string.give_fail),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        // 101 shows the generic error_params toast, as in the other request
                        // handlers.
                        Toast.makeText(MyEquipmentListAct.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, map, this);
    }

    //设置个人装备资源
    private void setLayout(final VirtualStore virtualStore) {
        // Flattens the map into two parallel lists: LL holds each group's items and title holds
        // its key. Index i in both refers to the same group, so group order is the map's iteration
        // order.
        List<List<VirtualStoreInfo>> LL = new ArrayList<>();
        List<String> title = new ArrayList<>();
        Map<String, List<VirtualStoreInfo>> map = virtualStore.data;
        Iterator<Entry<String, List<VirtualStoreInfo>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, List<VirtualStoreInfo>> entry = iterator.next();
            String key = entry.getKey();
            List<VirtualStoreInfo> value = entry.getValue();
            List<VirtualStoreInfo> itemList = new ArrayList<>();
            for (int i = 0; i < value.size(); i++) {
                itemList.add(value.get(i));
            }
            if (itemList != null) {
                LL.add(itemList);
            }
            title.add(key);
        }
        // The empty label counts groups, not items. A response whose groups are all empty still
        // hides tv_noData, and each empty group only has its header hidden below.
        if (LL.size() == 0) {
            tv_noData.setVisibility(View.VISIBLE);
        } else {
            tv_noData.setVisibility(View.GONE);
        }
        // Each group gets a vertical container holding a horizontal header. The header is a title
        // TextView 32dp high with weight 1, plus a store_more icon kept INVISIBLE, so it still
        // takes its space. The item rows are added to llyt_shoes directly, not into this
        // container.
        for (int i = 0; i < LL.size(); i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(lp);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setLayoutParams(lp1);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            LayoutParams text = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2Px(32));
            text.weight = 1;
            TextView tv1 = new TextView(this);
            tv1.setBackgroundColor(UIUtils.getColor(R.color.color_f4f5f7));
            tv1.setLayoutParams(text);
            tv1.setText(title.get(i).toString());
            tv1.setTextColor(UIUtils.getColor(R.color.color_9b9b9b));
            tv1.setTextSize(14);
            tv1.setPadding(UIUtils.dip2Px(15), 0, 0, 0);
            tv1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.addView(tv1);
            // The icon size is 60 by 60 raw pixels, not dp, so it looks different on screens with
            // different density.
            LayoutParams img = new LayoutParams(60, 60);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(img);
            imageView.setBackgroundResource(R.drawable.store_more);
            imageView.setVisibility(View.INVISIBLE);
            linearLayout1.addView(imageView);
            linearLayout.addView(linearLayout1);
            llyt_shoes.addView(linearLayout);
            List<VirtualStoreInfo> temp = LL.get(i);
            // Hiding the container only hides the header. A group with zero items adds no rows, so
            // the whole group disappears.
            if (temp.size() == 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
            for (int j = 0; j < temp.size(); j++) {
                final VirtualStoreInfo virtualStoreInfo = temp.get(j);
                View view = View.inflate(this, R.layout.item_equip, null);

                //加载装备图标
                Glide.with(this)
                        .load(virtualStoreInfo.picpath)
                        .placeholder(R.drawable.match_default1)
                        .into((ImageView) view.findViewById(R.id.iv_icon));
                // Names longer than 13 characters are cut to their first 12 plus "...", and a name
                // of exactly 13 stays whole. A 20-character name shows 12 characters then "...".
                int length1 = virtualStoreInfo.modelName.length();
                if (length1 > 13) {
                    ((TextView) view.findViewById(R.id.tv_name)).setText(virtualStoreInfo.modelName.substring(0, 12) + "...");
                } else {
                    ((TextView) view.findViewById(R.id.tv_name)).setText(virtualStoreInfo.modelName);
                }

                // result "1" marks an item received from someone; tv_from shows "@", the alias,
                // then the give string. An alias over 4 characters is cut to its first 4 plus
                // "..", so "Runner" becomes "@Runn.." followed by the give string.
                if (virtualStoreInfo.result != null && virtualStoreInfo.result.equals("1")) {
                    String tempName = "@" + virtualStoreInfo.aliasName + getResources().getString(R.string.give);

                    view.findViewById(R.id.tv_from).setVisibility(View.VISIBLE);
                    if (virtualStoreInfo.aliasName.length() > 4) {
                        ((TextView) view.findViewById(R.id.tv_from)).setText("@" + virtualStoreInfo.aliasName.substring(0, 4) + ".." + getResources().getString(R.string.give));
                    } else {
                        ((TextView) view.findViewById(R.id.tv_from)).setText(tempName);
                    }
                }else {
                    view.findViewById(R.id.tv_from).setVisibility(View.GONE);
                }

                //状态为0时显示“我的赠送”
                if (virtualStoreInfo.status != null && virtualStoreInfo.status.equals("0")) {
                    mIsVisi = true;

                    view.findViewById(R.id.tv_from).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_from)).setText(R.string.my_give);

                }
                // The last row of each group hides its divider, so no line is drawn just above the
                // next group's header.
                if (j == temp.size() - 1) {
                    view.findViewById(R.id.vw_line).setVisibility(View.GONE);
                }
                // A tap loads the item's detail by its id from getGoodsDetail. What happens next
                // is decided in ForStatus, using both the fresh detail and this row's list data.
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", PreferenceUtils.getToken(MyEquipmentListAct.this));
                        map.put("lang", SysConstants.LANG);
                        map.put("id", virtualStoreInfo.id);
                        VolleyJson.postJson("http://api.marathon-app.example:9999/marathon/users/log/getGoodsDetail", new Handler() {
                            @Override
                            public void handleMessage(android.os.Message msg) {
                                super.handleMessage(msg);
                                loadingPop.stop();
                                switch (msg.what) {
                                    case 100:
                                        String obj = (String) msg.obj;
                                        try {
                                            CommonResult result = JsonUtils.getResult(obj);
                                            if (result.getRetCode() == 0) {
                                                StoreEquipmentDetail mEquip = JsonUtils.object(obj, StoreEquipmentDetail.class);
                                                // A null parse result is skipped without a message.
                                                // Any exception is only printed.
                                                if (mEquip != null) {
                                                    ForStatus(mEquip, virtualStoreInfo);

                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 101:
                                        Toast.makeText(MyEquipmentListAct.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();

                                        break;
                                }
                            }
                        }, map, MyEquipmentListAct.this);
                    }
                });
                llyt_shoes.addView(view);
            }
        }
        // A blank View with a 300-pixel top margin ends the list, adding empty space below the
        // last row.
        LayoutParams view_temp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view_temp.topMargin = 300;
        View view_1 = new View(this);
        view_1.setLayoutParams(view_temp);
        llyt_shoes.addView(view_1);
    }

    /**
     * Holds the status of the detail fetched last; only ForStatus reads it.
     */
    private String chonzhongstatus;

    /**
     * Three cases. In gift mode ("from_other_equipment"), detail status "3" shows a blocking
     * message whose two buttons only close it. Any other status in gift mode asks for
     * confirmation. Outside gift mode, MyEquipDetail opens only for rows whose list status is
     * null, so items marked "0" do nothing.
     */
    private void ForStatus(final StoreEquipmentDetail mEquip, final VirtualStoreInfo virtualStoreInfo) {

        chonzhongstatus = mEquip.data.status;

        if (chonzhongstatus.equals("3") && "from_other_equipment".equals(action)) {
            new AlertDialog.Builder(this).setMessage("此物品已兌換實物，不能贈送")
                    .setPositiveButton(getResources().getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                }
                            })
                    .create().show();

        } else if ("from_other_equipment".equals(action)) {
            String str = getResources().getString(R.string.give_or_no);
            // Drops the last character of give_or_no and appends the nickname extra. A 6-character
            // string keeps its first 5 characters, then the nickname.
            String str1 = str.substring(0, str.length() - 1);
            String string = str1 + nickname;

            new AlertDialog.Builder(this).setMessage(string)
                    .setPositiveButton(getResources().getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Only the confirm button gives the item, sending the row's
                                    // exchangeId to the user in mId.
                                    sendBodyServer(mId, virtualStoreInfo.exchangeId);
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                }
                            })
                    .create().show();
        } else if (virtualStoreInfo.status == null) {
            // The sender alias goes along as "who_send" only for items marked as received (result
            // "1").
            if ("1".equals(virtualStoreInfo.result)) {
                startActivity(new Intent(this, MyEquipDetail.class).putExtra("id", virtualStoreInfo.id).putExtra("who_send", virtualStoreInfo.aliasName));
            } else{
                startActivity(new Intent(this, MyEquipDetail.class).putExtra("id", virtualStoreInfo.id));
            }

        }

    }

    //设置他人装备资源
    private void setLayoutForOther(OtherPeopleEquipInfoBean virtualStore) {
        // The fresh list is replaced at once by the server's list, so LL holds the bean's own
        // group lists. Each title is the typename of that group's first item, or "" for an empty
        // group, which keeps title and LL the same length.
        List<List<OtherPeopleEquipInfoBean.DataBean>> LL = new ArrayList<>();
        List<String> title = new ArrayList<>();
        LL = virtualStore.getData();
        for (List<OtherPeopleEquipInfoBean.DataBean> dataBeen : virtualStore.getData()) {
            title.add(dataBeen.size() > 0 ? dataBeen.get(0).getTypename() : "");
        }

        // With zero groups the other user's list shows rl_he_equipment and the give-equipment
        // entry. Its click swaps this screen to the own list: it clears the rows, loads own data,
        // and clears mIsOtherEquip. When that data is handled, setData then fills the fund row,
        // and tapping own items goes through ForStatus and can offer a gift.
        if (LL.size() == 0) {
            tv_noData.setVisibility(View.VISIBLE);
            ll_zengsong_equiup.setVisibility(View.VISIBLE);
            tv_noData.setText(R.string.rl_he_equipment);
            ll_zengsong_equiup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    returnFlag = "he_go_myEquip";
                    llyt_shoes.removeAllViews();
                    getData();
                    scrollView.setVisibility(View.VISIBLE);
                    mIsOtherEquip = false;
                    scrollView.smoothScrollTo(0, 0);
                    ll_zengsong_equiup.setVisibility(View.GONE);

                }
            });

        } else {
            // A non-empty list clears returnFlag, so a later back finishes instead of swapping
            // lists. ll_more is hidden here, yet it still gets a listener.
            returnFlag = "";

            tv_noData.setVisibility(View.GONE);
            ll_zengsong_equiup.setVisibility(View.GONE);
            ll_more.setVisibility(View.GONE);
            tv_tell.setText(R.string.tell_he);
            ll_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With "skipflag" set, the chat tap shows a skip popup. Otherwise it opens a
                    // chat with mId, but only if mId is not empty.
                    if (PreferenceUtils.getBoolean(MyEquipmentListAct.this, "skipflag")) {
                        if (SysConstants.LANG.equals("zh-cn"))
                            CommonUtil.setSkipPop(MyEquipmentListAct.this, getResources().getString(R.string.login_paoyou), R.drawable.skip_paoyou00);
                        else
                            CommonUtil.setSkipPop(MyEquipmentListAct.this, getResources().getString(R.string.login_paoyou), R.drawable.skip_paoyou00);
                    } else {
                        if (!mId.equals(""))
                            startActivity(new Intent(MyEquipmentListAct.this, ChatActivity.class).putExtra("userId", mId));
                    }
                }
            });
        }


        // Builds the same header-and-rows structure as setLayout; see the notes there for the
        // sizes, truncation and tv_from rules.
        for (int i = 0; i < LL.size(); i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(lp);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setLayoutParams(lp1);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

            LayoutParams text = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2Px(32));
            text.weight = 1;
            TextView tv1 = new TextView(this);
            tv1.setBackgroundColor(UIUtils.getColor(R.color.color_f4f5f7));
            tv1.setLayoutParams(text);
            tv1.setText(title.get(i).toString());
            tv1.setTextColor(UIUtils.getColor(R.color.color_9b9b9b));
            tv1.setTextSize(14);
            tv1.setPadding(UIUtils.dip2Px(15), 0, 0, 0);
            tv1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.addView(tv1);
            LayoutParams img = new LayoutParams(60, 60);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(img);
            imageView.setBackgroundResource(R.drawable.store_more);
            imageView.setVisibility(View.INVISIBLE);
            linearLayout1.addView(imageView);
            linearLayout.addView(linearLayout1);
            llyt_shoes.addView(linearLayout);
            List<OtherPeopleEquipInfoBean.DataBean> temp = LL.get(i);
            if (temp.size() == 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
            for (int j = 0; j < temp.size(); j++) {
                final OtherPeopleEquipInfoBean.DataBean virtualStoreInfo = temp.get(j);
                View view = View.inflate(this, R.layout.item_equip, null);

                //加载装备图标
                Glide.with(this)
                        .load(virtualStoreInfo.getPicpath())
                        .placeholder(R.drawable.match_default1)
                        .into((ImageView) view.findViewById(R.id.iv_icon));
                int length1 = virtualStoreInfo.getModelName().length();
                if (length1 > 13) {
                    ((TextView) view.findViewById(R.id.tv_name)).setText(virtualStoreInfo.getModelName().substring(0, 12) + "...");
                } else {
                    ((TextView) view.findViewById(R.id.tv_name)).setText(virtualStoreInfo.getModelName());
                }

                if (virtualStoreInfo.getResult() != null && virtualStoreInfo.getResult().equals("1")) {
                    String tempName = "@" + virtualStoreInfo.getAliasName() + getResources().getString(R.string.give);

                    view.findViewById(R.id.tv_from).setVisibility(View.VISIBLE);
                    if (virtualStoreInfo.getAliasName().length() > 4) {
                        ((TextView) view.findViewById(R.id.tv_from)).setText("@" + virtualStoreInfo.getAliasName().substring(0, 4) + ".." + getResources().getString(R.string.give));
                    } else {
                        ((TextView) view.findViewById(R.id.tv_from)).setText(tempName);
                    }
                }else {
                    view.findViewById(R.id.tv_from).setVisibility(View.GONE);
                }

                //状态为0时显示“我的赠送”
                if (virtualStoreInfo.getStatus() != null && virtualStoreInfo.getStatus().equals("0")) {
                    mIsVisi = true;

                    view.findViewById(R.id.tv_from).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_from)).setText(R.string.my_give);
                }
                if (j == temp.size() - 1) {
                    view.findViewById(R.id.vw_line).setVisibility(View.GONE);
                }
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Taps act only in own mode and only for rows with a non-null result. The
                        // alias goes along as "who_send" when result is "1".
                        if (!mIsOtherEquip) {
                            if (virtualStoreInfo.getResult() != null) {
                                if ("1".equals(virtualStoreInfo.getResult())) {
                                    startActivity(new Intent(MyEquipmentListAct.this, MyEquipDetail.class).putExtra("id", virtualStoreInfo.getId()).putExtra("who_send", virtualStoreInfo.getAliasName()));
                                } else {
                                    startActivity(new Intent(MyEquipmentListAct.this, MyEquipDetail.class).putExtra("id", virtualStoreInfo.getId()));

                                }
                            }
                        }
                    }
                });
                llyt_shoes.addView(view);
            }
        }
        // The same 300-pixel spacer as in setLayout ends this list.
        LayoutParams view_temp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view_temp.topMargin = 300;
        View view_1 = new View(this);
        view_1.setLayoutParams(view_temp);
        llyt_shoes.addView(view_1);
    }

    /**
     * Finishes when the "isClose" extra is true; a missing extra counts as false.
     */
    private void isCloseAct() {
        Boolean isClose = getIntent().getBooleanExtra("isClose", false);
        if (isClose) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Runs every time the screen returns to the front, so the rows are cleared and rebuilt.
        // The extras are read again too, and mode is reselected, because a launched screen (for
        // example, after a gift) may have changed the data.
        mIsVisi = false;
        super.onResume();
        llyt_shoes.removeAllViews();
        mId = getIntent().getStringExtra("id");
        mCode = getIntent().getStringExtra("code");
        action = getIntent().getStringExtra("action");
        nickname = getIntent().getStringExtra("nickname");
        // "from_send_equipment" loads the other user's items, unless the own list was opened from
        // their empty list. In that case neither branch matches, and the check below reloads the
        // own list instead.
        if ("from_send_equipment".equals(action) && !returnFlag.equals("he_go_myEquip")) {
            mIsOtherEquip = true;
            getOtherData(mId);
        } else if ("from_other_equipment".equals(action)) {
            returnFlag = "He_Equip";
            mIsOtherEquip = true;
            getOtherData(mId);
        } else if ("from_my_equipment".equals(action)) {
            returnFlag = "My_Equip";
            getData();

        }
        // Only reached with "he_go_myEquip" when the action is neither "from_other_equipment" nor
        // "from_my_equipment", since both of those overwrite returnFlag above.
        if (returnFlag.equals("he_go_myEquip")) {
            getData();
            mIsOtherEquip = false;
        }
    }

    /**
     * Sends the id under the key "id", not "userId", to getFriendModels; handlerFindOtherPeople
     * handles the reply.
     */
    private void getOtherData02(String id) {
        Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(this));
        param.put("id", id);
        VolleyJson.postJson("http://api.marathon-app.example:9999/marathon/users/log/getFriendModels", handlerFindOtherPeople, param, this);

    }

    /**
     * Writes the given credit score and the credit_value label into header row 3 when the score is
     * not null. It then loads the user's items from getFriendModelsAndroid, but renders them
     * through setData as a VirtualStore, not through setDataForOther.
     */
    private void getOtherData(String id, String creditscroe) {

        LayoutParams view_temp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view_temp.topMargin = 180;

        if (creditscroe != null) {
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(1)).setText(creditscroe);
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(0)).setText(getResources().getString(R.string.credit_value));

        }
        Log.e("other_layout", "View.GONE");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("userId", id);
        VolleyJson.postJson("http://api.marathon-app.example:9999/marathon/users//log/getFriendModelsAndroid", new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 100:
                        String obj = (String) msg.obj;
                        try {
                            CommonResult result = JsonUtils.getResult(obj);
                            // setData also shows the shop views and hides the give and chat
                            // entries. A null parse result or an exception leaves the screen
                            // unchanged.
                            if (result.getRetCode() == 0) {
                                VirtualStore virtualStore = JsonUtils.object(obj, VirtualStore.class);
                                if (virtualStore != null) {
                                    setData(virtualStore);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        Toast.makeText(MyEquipmentListAct.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, map, this);

    }

    /**
     * Loads another user's items from getFriendModels as an OtherPeopleEquipInfoBean, which goes
     * through setDataForOther and setLayoutForOther.
     */
    private void getOtherData(String id) {
        Log.e("other_layout", "View.GONE");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("userId", id);
        VolleyJson.postJson("http://api.marathon-app.example:9999/marathon/users/log/getFriendModels", new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 100:
                        String obj = (String) msg.obj;
                        try {
                            CommonResult result = JsonUtils.getResult(obj);
                            if (result.getRetCode() == 0) {
                                OtherPeopleEquipInfoBean equipInfoBean = JsonUtils.object(obj, OtherPeopleEquipInfoBean.class);
                                if (equipInfoBean != null) {
                                    // In other mode, header row 3 is relabelled credit_value and
                                    // shows the user's credit score before setDataForOther runs.
                                    // That method's own guard then leaves the row alone.
                                    if (mIsOtherEquip) {
                                        ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(1)).setText(equipInfoBean.getCreditScore());
                                        ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(0)).setText(getResources().getString(R.string.credit_value));
                                    }
                                    setDataForOther(equipInfoBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        Toast.makeText(MyEquipmentListAct.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, map, this);

    }

    /**
     * After destruction, posts the plain string "personal" on the default EventBus, so any
     * subscriber for String events gets it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post("personal");
    }

    /**
     * Must run after setContentView. The casts assume the layout's view types, and iv_shop_ll is
     * kept as a plain View, since only its visibility and click are used.
     */
    private void initView() {
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_zengsong_equiup = (LinearLayout) findViewById(R.id.ll_zengsong_equiup);
        llyt_back = (LinearLayout) findViewById(R.id.llyt_back);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        iv_shop_ll = findViewById(R.id.iv_shop_ll);
        llyt_equip = (LinearLayout) findViewById(R.id.llyt_equip);
        llyt_shoes = (LinearLayout) findViewById(R.id.llyt_shoes);
        tv_noData = (TextView) findViewById(R.id.tv_noData);
        tv_tell = (TextView) findViewById(R.id.tv_tell);
        llyt_cash = (LinearLayout) findViewById(R.id.llyt_cash);
        llyt_record = (LinearLayout) findViewById(R.id.llyt_record);
        mLlMarathonMoney = (LinearLayout) findViewById(R.id.ll_marathon_money);
        mLlCrashMoney = (LinearLayout) findViewById(R.id.ll_crash_money);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

    }
}
