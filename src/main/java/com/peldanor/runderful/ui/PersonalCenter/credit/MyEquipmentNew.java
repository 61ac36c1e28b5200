/*
 * Shows a virtual equipment list, either the signed-in user's own items with score, count, view
 * and cash rows, or another user's items with their credit value, and lets the user give an own
 * item to that other user. onResume rereads the launch extras each time the screen comes back.
 * From action, clickgivegift, he_item_back and status it calls getData or getOtherData, whose
 * server replies fill the shared header rows and ListView through setData or setDataForOther.
 * mIsOtherEquip and mIsGetMy record which list is shown and steer labels, clickable tiles and
 * onItemClick. A gift runs onItemClick, then ForStatus's confirm dialog, then sendBodyServer,
 * which reloads the other list.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyEquipAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.FindOtherPeople;
import com.peldanor.runderful.pojo.OtherPeopleEquipInfoBean;
import com.peldanor.runderful.pojo.StoreEquipmentDetail;
import com.peldanor.runderful.pojo.VirtualStore;
import com.peldanor.runderful.pojo.VirtualStoreInfo;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.PersonalCenter.mycash.MyCash;
import com.peldanor.runderful.util.CircleTransform;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.wlf.filedownloader.base.Log;

public class MyEquipmentNew extends UsualActivity implements View.OnClickListener, MyEquipAdapter.OnItemClickListener {
    /**
     * Static, so every instance shares it; it is reset only here, on the back button.
     */
    public static String se_id = "";
    /**
     * Set to "MyEquipAbleClick" whenever an own-view tile opens another screen; onResume checks it
     * on return to decide whether to re-enter the gift flow.
     */
    private String MyEquipAbleClick;
    private ImageView mIvHead;
    private ListView mListView;
    /**
     * llyt_equip holds four rows, each a LinearLayout whose child 0 is a label and child 1 a
     * value; setData, setDataForOther and getOtherData write those rows by index, so the layout
     * must keep that order and shape.
     */
    private LinearLayout llyt_back, llyt_cash, llyt_record, ll_crash_money, llyt_equip, llyt_shoes;
    private LinearLayout mLlMarathonMoney, mLlCrashMoney;
    private TextView tv_noData;
    private ImageView iv_shop;
    private View iv_shop_ll;
    /**
     * Id of the other user, read from the "id" extra in onResume; it is the request userId, the
     * chat target and the gift receiver.
     */
    private String mId;
    private String action;
    private String nickname;
    /**
     * Own score from the last setData, passed to ExchangeStore as "coin".
     */
    private String mCoin = "";
    /**
     * True while the own list is shown, in which case onItemClick loads item detail; false makes a
     * tap ask the other user for the item.
     */
    private boolean mIsGetMy;
    private String mCode;
    /**
     * Own cash balance from setData; the cash tile opens MyCash only when this and the invite code
     * are both non-empty.
     */
    private String mRestMoney;
    private String mIsFlash;
    private StoreEquipmentDetail mEquip;
    private boolean mIsVisi;
    private LinearLayout ll_zengsong_equiup;
    private TextView tv_tell;
    private LinearLayout ll_more;
    /**
     * Overwritten from the "clickgivegift" extra on each onResume and may then be null; Givegift
     * sets it to "he_go_myEquip_gift", which setData checks and which is handed to the adapter.
     */
    private String clickgivegift = "";
    private String chonzhongstatus;

    /**
     * Set to "my" by getData.
     */
    private String he_or_my_Flag = "";
    private Handler handlerScrollTo = new Handler();
    private ScrollView scrollView;

    // Loads the other user's equipment with the credit score found for them
    public Handler handlerFindOtherPeople = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 100 carries the JSON reply string in msg.obj.
            switch (msg.what) {
                case 100:
                    String json = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // cr stays null when parsing throws, so a bad reply loads nothing and shows no
                    // message.
                    if (cr != null && cr.getRetCode() == 0) {
                        FindOtherPeople findOtherPeople = JsonUtils.object(json, FindOtherPeople.class);
                        // Only a reply with exactly one person is used; zero or several matches
                        // load nothing.
                        if (!TextUtils.isEmpty(mId) && findOtherPeople.Info.size() == 1) {
                            String creditScore = findOtherPeople.Info.get(0).creditScore;
                            if (!TextUtils.isEmpty(creditScore) && !TextUtils.isEmpty(mId)) {
                                getOtherData(mId, creditScore);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListener because the listeners attach to the views it finds;
        // data is loaded in onResume instead, so it is refreshed every time the screen returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myequipmentnew);
        initView();
        setListener();
        Log.e("w+h:", UIutils.getDeviceWidth(this) + "-" + UIutils.getDeviceHeight(this));
    }

    private void setListener() {
        llyt_back.setOnClickListener(this);
        iv_shop.setOnClickListener(this);
        iv_shop_ll.setOnClickListener(this);
        llyt_cash.setOnClickListener(this);
        llyt_record.setOnClickListener(this);
        // mLlCrashMoney and ll_crash_money are found by the same id, so this one listener serves
        // the cash tile under both names.
        mLlCrashMoney.setOnClickListener(this);
        mLlMarathonMoney.setOnClickListener(this);
    }

    @Override
    protected void initControl() {

    }

    /**
     * "he_go_myEquip" while in the gift flow, "He_Equip" or "My_Equip" otherwise; the back button
     * finishes at once in the gift case.
     */
    private String returnFlag = "";
    /**
     * Set true when onResume enters the gift flow; it lets the cash tile open MyCash even while
     * mIsOtherEquip is set.
     */
    private Boolean ableOnClickmyequ = false;

    @Override
    protected void initData() {

    }

    /**
     * Loads the signed-in user's own equipment and draws it with setData; the loading popup
     * started here is stopped by the reply handler for any message.
     */
    private void getData() {

        he_or_my_Flag = "my";
        mIsGetMy = true;
        loadingPop.start();

        Map<String, String> param = new HashMap<>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(context));
        VolleyJson.postJson("http://app.example:9999/marathon/users/log/getPersonModelNew", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingPop.stop();
                switch (msg.what) {
                    case 100: {
                        String json = (String) msg.obj;
                        try {
                            CommonResult cr = JsonUtils.getResult(json);
                            // A non-zero return code and a parse failure both end in the same
                            // error toast and leave the list as it was.
                            if (cr.getRetCode() == 0) {
                                VirtualStore virtualStore = JsonUtils.object(json, VirtualStore.class);
                                setData(virtualStore);
                            } else {
                                Toast.makeText(MyEquipmentNew.this, MyEquipmentNew.this.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MyEquipmentNew.this, MyEquipmentNew.this.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 101:
                        loadingPop.stop();

                        break;

                }
            }
        }, param, this);
    }

    /**
     * True while another user's list is shown; it switches the fourth header row to a credit
     * label, disables the cash tile and makes the shop, coin, coupon and record tiles do nothing
     * in onClick.
     */
    private boolean mIsOtherEquip = false;

    /**
     * Fills the header and list from a VirtualStore reply, for own data and for the credit-score
     * variant of getOtherData. Items come from every non-empty list in data, then each sendModel
     * entry is appended as a built item. For example, data with lists of 2 and 0 items plus one
     * sendModel entry gives a 3-row list; with none, the no-data text shows instead.
     */
    private void setData(VirtualStore virtualStore) {
        this.mRestMoney = virtualStore.money;
        this.mCoin = virtualStore.score;
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(0)).getChildAt(1)).setText(virtualStore.score);
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(1)).getChildAt(1)).setText(virtualStore.count + "张");
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(2)).getChildAt(1)).setText(virtualStore.lookcount + "次");
        // The shop entry is shown, and the give-gift and chat buttons are hidden, because this is
        // the list gifts are chosen from.
        iv_shop.setVisibility(View.VISIBLE);
        iv_shop_ll.setVisibility(View.VISIBLE);
        ll_zengsong_equiup.setVisibility(View.GONE);
        ll_more.setVisibility(View.GONE);

        Glide.with(this).load(virtualStore.pic).transform(new CircleTransform(UsualApplication.mContext)).placeholder(R.drawable.match_default).into(mIvHead);
        // Own view shows the cash balance and makes the tile tappable; other view changes only the
        // label, so a credit value written earlier by getOtherData stays in place.
        if (!mIsOtherEquip) {
            ll_crash_money.setFocusable(true);
            ll_crash_money.setClickable(true);
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(0)).setText("现金余额");
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(1)).setText("¥" + virtualStore.money);
        } else {
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(0)).setText("信用值");
            ll_crash_money.setFocusable(false);
            ll_crash_money.setClickable(false);
        }
        // In the gift flow the cash row is shown even if mIsOtherEquip was still set, and back
        // will close the screen.
        if ("he_go_myEquip_gift".equals(clickgivegift)) {
            returnFlag = "he_go_myEquip";
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(0)).setText("现金余额");
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(1)).setText("¥" + virtualStore.money);
        }


        List<VirtualStoreInfo> mList = new ArrayList<>();
        if (virtualStore.data != null && virtualStore.data.size() > 0) {
            for (HashMap.Entry<String, List<VirtualStoreInfo>> entry : virtualStore.data.entrySet()) {
                List<VirtualStoreInfo> infos = entry.getValue();
                if (infos != null && infos.size() > 0) {
                    mList.addAll(infos);
                }


            }
        }
        if (virtualStore.sendModel != null && virtualStore.sendModel.size() > 0) {
            for (VirtualStore.SendModelInfo datum : virtualStore.sendModel) {
                VirtualStoreInfo info = new VirtualStoreInfo();
                info.id = datum.id;
                info.typename = "我赠送的";
                info.picpath = datum.picpath;
                info.aliasName = datum.aliasName;
                info.modelName = datum.name;
                info.exchangeId = datum.exchangeId;
                info.typeId = "1314520"; //用它来标记是我送的礼物
                // A random UUID with its hyphens removed gives each sent entry a fresh
                // 32-character hex sendId, different on every load.
                info.sendId = UUID.randomUUID().toString().replace("-", "");
                mList.add(info);
            }
        }
        if (mList.size() > 0) {

            tv_noData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // This activity is passed as the item-click listener, so taps on rows come back to
            // onItemClick.
            MyEquipAdapter myEquipAdapter = new MyEquipAdapter(MyEquipmentNew.this, mList, MyEquipmentNew.this, clickgivegift);
            mListView.setAdapter(myEquipAdapter);
            mListView.setDividerHeight(0);

        } else {

            tv_noData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);


        }


        // Marks the list as own-style, so item taps load detail in onItemClick.
        mIsGetMy = true;
    }

    /**
     * Fills the header and list from another user's OtherPeopleEquipInfoBean. data is a list of
     * groups, flattened in order, with each item's fields copied into a VirtualStoreInfo so the
     * shared adapter can draw it. The shop is hidden and the give-gift button shown whether or not
     * any items exist.
     */
    private void setDataForOther(OtherPeopleEquipInfoBean virtualStore) {
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(0)).getChildAt(1)).setText(virtualStore.getScore());
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(1)).getChildAt(1)).setText(virtualStore.getCount() + "张");
        ((TextView) ((LinearLayout) llyt_equip.getChildAt(2)).getChildAt(1)).setText(virtualStore.getLookcount() + "次");

        // Each request that leads here sets mIsOtherEquip true first, so the credit branch is the
        // usual one; the credit value itself is written by getOtherData's handler just before this
        // call.
        if (!mIsOtherEquip) {
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(0)).setText("现金余额");
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(1)).setText("¥" + virtualStore.getMoney());
        } else {
            ll_crash_money.setFocusable(false);
            ll_crash_money.setClickable(false);
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(0)).setText("信用值");

        }
        iv_shop.setVisibility(View.GONE);
        iv_shop_ll.setVisibility(View.GONE);
        Glide.with(this).load(virtualStore.getPic()).transform(new CircleTransform(UsualApplication.mContext)).placeholder(R.drawable.match_default1).into(mIvHead);
        if (virtualStore.getData() != null && virtualStore.getData().size() > 0) {
            tv_noData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            List<VirtualStoreInfo> mList = new ArrayList<>();
            for (List<OtherPeopleEquipInfoBean.DataBean> data : virtualStore.getData()) {
                if (data != null && data.size() > 0) {
                    for (OtherPeopleEquipInfoBean.DataBean datum : data) {
                        VirtualStoreInfo info = new VirtualStoreInfo();
                        info.id = datum.getId();
                        info.result = datum.getResult();
                        info.aliasName = datum.getAliasName();
                        info.userId = datum.getUserId();
                        info.getUserId = datum.getGetUserId();
                        info.modelName = datum.getModelName();
                        info.picpath = datum.getPicpath();
                        info.typeId = datum.getTypeId();
                        info.typename = datum.getTypename();
                        info.status = datum.getStatus();
                        info.exchangeId = datum.getExchangeId();
                        mList.add(info);
                    }
                }
            }
            MyEquipAdapter myEquipAdapter = new MyEquipAdapter(MyEquipmentNew.this, mList, MyEquipmentNew.this, clickgivegift);
            // "from_he" tells the adapter the rows belong to the other user.
            myEquipAdapter.setEquipFrom("from_he");
            mListView.setAdapter(myEquipAdapter);
            mListView.setDividerHeight(0);
            // Clearing returnFlag makes back follow the isFlash rule instead of finishing at once.
            returnFlag = "";
            tv_noData.setVisibility(View.GONE);
            ll_more.setVisibility(View.GONE);
            tv_tell.setText(R.string.tell_he);
            ll_zengsong_equiup.setVisibility(View.VISIBLE);

            // The empty branch below wires the same button to Givegift, so a gift can be started
            // whether or not the other user has items.
            ll_zengsong_equiup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Givegift();
                }
            });
            ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With skipflag set, a popup is shown instead of a chat; otherwise the chat
                    // opens only when mId is non-empty.
                    if (PreferenceUtils.getBoolean(MyEquipmentNew.this, "skipflag")) {
                        if (SysConstants.LANG.equals("zh-cn")) {
                            CommonUtil.setSkipPop(MyEquipmentNew.this, getResources().getString(R.string.login_paoyou), R.drawable.skip_paoyou00);
                        } else {
                            CommonUtil.setSkipPop(MyEquipmentNew.this, getResources().getString(R.string.login_paoyou), R.drawable.skip_paoyou00);
                        }

                    } else {
                        if (!mId.equals("")) {
                            Intent intent = new Intent(MyEquipmentNew.this, ChatActivity.class).putExtra("userId", mId);
                            startActivity(intent);
                        }
                    }
                }
            });

        } else {
            // The empty case shows the no-data view with the other-user message text.
            tv_noData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
            ll_zengsong_equiup.setVisibility(View.VISIBLE);
            tv_noData.setText(R.string.rl_he_equipment);
            ll_zengsong_equiup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Givegift();
                }
            });
        }
    }

    /**
     * Switches from the other user's list to the own list so an item can be chosen as a gift.
     * status becomes 2 when no other-user item was opened and 1 when one was; either way it is
     * non-zero, so onResume's status == 0 branch stops reloading the other list. getData replies
     * later, so these flags are already set when setData runs.
     */
    private void Givegift() {
        clickgivegift = "he_go_myEquip_gift";
        returnFlag = "he_go_myEquip";
        llyt_shoes.removeAllViews();
        if (he_item_back == null || he_item_back.equals("")) {
            status = 2;
        } else {
            status = 1;
        }
        getData();
        scrollView.setVisibility(View.VISIBLE);
        mIsOtherEquip = false;
        // Scrolls to the top so the own list starts in view.
        scrollView.smoothScrollTo(0, 0);
        ll_zengsong_equiup.setVisibility(View.GONE);
    }

    /**
     * Becomes "he_item_back" once an item of the other user is opened; onResume then reloads the
     * other list when status is 2.
     */
    private String he_item_back = "";

    /**
     * 0 until Givegift or onItemClick change it; onResume's first-show load of the other user's
     * list runs only while it is 0.
     */
    private int status = 0;

    @Override
    public void onClick(View v) {
        // While mIsOtherEquip is set every tile except back does nothing, apart from the cash tile
        // when ableOnClickmyequ is true.
        switch (v.getId()) {
            case R.id.llyt_back:
                se_id = "";
                // When launched with isFlash "yes", back opens HomePageAct before closing; every
                // path finishes this screen.
                if (returnFlag.equals("he_go_myEquip")) {
                    finish();
                } else if (!TextUtils.isEmpty(mIsFlash) && "yes".equals(mIsFlash)) {
                    Intent itInt = new Intent(this, HomePageAct.class);
                    startActivity(itInt);
                    this.finish();
                } else {
                    finish();
                }

                if (returnFlag.equals("He_Equip") && returnFlag.equals("My_Equip")) {
                    finish();
                }
                break;

            case R.id.iv_shop_ll:
            case R.id.iv_shop:

                if (!mIsOtherEquip) {
                    MyEquipAbleClick = "MyEquipAbleClick";
                    // Request code 100 lets onActivityResult close this screen when the store
                    // returns RESULT_OK; the extras carry the target user, action, nickname and
                    // own score.
                    startActivityForResult(new Intent(MyEquipmentNew.this, ExchangeStore.class).putExtra("toUser", mId).putExtra("action", action)
                            .putExtra("nickname", nickname).putExtra("coin", mCoin), 100);

                }
                break;
            case R.id.ll_marathon_money:
                if (!mIsOtherEquip) {
                    MyEquipAbleClick = "MyEquipAbleClick";
                    // Coin opens only when skipflag is not set.
                    if (!PreferenceUtils.getBoolean(this, "skipflag")) {
                        startActivity(new Intent(MyEquipmentNew.this, Coin.class));
                    }

                }
                break;
            case R.id.llyt_cash:
                if (!mIsOtherEquip) {
                    MyEquipAbleClick = "MyEquipAbleClick";
                    startActivity(new Intent(MyEquipmentNew.this, MyCashCoupon.class));

                }
                break;
            case R.id.llyt_record:
                if (!mIsOtherEquip) {
                    MyEquipAbleClick = "MyEquipAbleClick";
                    startActivity(new Intent(MyEquipmentNew.this, MyExchangeRecord.class));

                }
                break;

            case R.id.ll_crash_money:
                if (!mIsOtherEquip) {
                    MyEquipAbleClick = "MyEquipAbleClick";
                    // The invite code is read from preferences, replacing the "code" extra that
                    // onResume stored in mCode.
                    mCode = PreferenceUtils.getString(this, "invercode");

                    if (!TextUtils.isEmpty(mCode) && !TextUtils.isEmpty(mRestMoney)) {
                        startActivity(new Intent(MyEquipmentNew.this, MyCash.class).putExtra("cash", mRestMoney).putExtra("code", mCode));
                    }


                } else {
                    // In other view the cash tile works only after onResume has entered the gift
                    // flow, which sets ableOnClickmyequ.
                    if (ableOnClickmyequ) {
                        MyEquipAbleClick = "MyEquipAbleClick";
                        mCode = PreferenceUtils.getString(this, "invercode");

                        if (!TextUtils.isEmpty(mCode) && !TextUtils.isEmpty(mRestMoney)) {
                            startActivity(new Intent(MyEquipmentNew.this, MyCash.class).putExtra("cash", mRestMoney).putExtra("code", mCode));
                        }

                    }

                }


                break;
        }
    }


    /**
     * Public with a single View parameter, the shape Android uses for a layout onClick handler; it
     * opens VipCommander.
     */
    public void test_vip(View v) {
        startActivity(new Intent(this, VipCommander.class));
    }


    public void test_xinyong(View v) {
        startActivity(new Intent(this, CreditLine.class));
    }

    /**
     * Posts the gift of virtualStoreInfo's exchangeId to user id. Success needs retCode 0 and a
     * "result" field equal to the string "1"; any other result shows the give-fail toast, a
     * non-zero retCode shows nothing, and what 101 shows the error toast.
     */
    private void sendBodyServer(String id, final VirtualStoreInfo virtualStoreInfo) {

        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("uid", id);
        map.put("exchangeId", virtualStoreInfo.exchangeId);
        VolleyJson.postJson("http://app.example:9999/marathon/users/log/sendModelByUser", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String json = (String) msg.obj;

                        try {
                            CommonResult cr = JsonUtils.getResult(json);

                            if (cr.getRetCode() == 0) {
                                JSONObject jsObject = new JSONObject(json);
                                String data = jsObject.optString("result");
                                // On success the receiver gets a chat text message tagged with
                                // action "send_he_gift", exchangeId and idRank, then the screen
                                // goes back to the other user's list and reloads it.
                                if (data.equals("1")) {
                                    Toast.makeText(MyEquipmentNew.this, MyEquipmentNew.this.getResources().getString(R.string.give_success), Toast.LENGTH_SHORT).show();
                                    String message = "我送给你了一件礼物，去看看";
                                    EMMessage emMessage = EMMessage.createTxtSendMessage(message, mId);
                                    emMessage.setAttribute("action", "send_he_gift");
                                    emMessage.setAttribute("exchangeId", virtualStoreInfo.exchangeId);
                                    emMessage.setAttribute("idRank", virtualStoreInfo.id);
                                    EMClient.getInstance().chatManager().sendMessage(emMessage);

                                    // Set before getOtherData so its handler writes the credit
                                    // value into the fourth row.
                                    mIsOtherEquip = true;

                                    String creditscroe = getIntent().getStringExtra("creditscroe");
                                    llyt_shoes.removeAllViews();
                                    getOtherData(mId);

                                } else {
                                    Toast.makeText(MyEquipmentNew.this, MyEquipmentNew.this.getResources().getString(R.string.give_fail), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        Toast.makeText(MyEquipmentNew.this, MyEquipmentNew.this.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, map, this);
    }

    /**
     * Decides what a tap on an own item does once its detail is loaded. When the screen was opened
     * for another user, action "from_other_equipment", an item with detail status "3" gets only an
     * info dialog and any other item gets a confirm dialog that gives it through sendBodyServer.
     * Otherwise the item's detail screen opens. Any exception thrown here is caught by
     * onItemClick's reply handler.
     */
    private void ForStatus(StoreEquipmentDetail mEquip, final VirtualStoreInfo virtualStoreInfo) {
        this.chonzhongstatus = mEquip.data.status;
        if (chonzhongstatus.equals("3") && "from_other_equipment".equals(action)) {
            new AlertDialog.Builder(this).setMessage("此物品已兌換實物，不能贈送")
                    .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else if ("from_other_equipment".equals(action)) {
            String give_or_no = getResources().getString(R.string.give_or_no);
            // Drops the last character of the give_or_no text and appends the nickname; for
            // example, an 8-character "Give to?" becomes "Give to" followed by the nickname.
            String give_or_noStr = give_or_no.substring(0, give_or_no.length() - 1);
            String tell_him_sureStr = give_or_noStr + nickname;
            new AlertDialog.Builder(this).setMessage(tell_him_sureStr)
                    .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            sendBodyServer(mId, virtualStoreInfo);


                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {

            // Only items with no status open a detail screen; a tap on any other item does
            // nothing.
            if (virtualStoreInfo.status == null) {

                // Items built by setData from sendModel carry this typeId, so they open the
                // sent-item view with action "my_send".
                if ("1314520".equals(virtualStoreInfo.typeId)) {
                    startActivity(new Intent(MyEquipmentNew.this, StoreEquipDetail.class).putExtra("id", virtualStoreInfo.id)
                            .putExtra("exchangeId", virtualStoreInfo.exchangeId).putExtra("action", "my_send"));
                } else {
                    // A result of "1" also passes the giver's alias name as "who_send".
                    if (("1").equals(virtualStoreInfo.result)) {
                        startActivity(new Intent(MyEquipmentNew.this, MyEquipDetail.class).putExtra("id", virtualStoreInfo.id).putExtra("who_send", virtualStoreInfo.aliasName));
                    } else {
                        startActivity(new Intent(MyEquipmentNew.this, MyEquipDetail.class).putExtra("id", virtualStoreInfo.id));
                    }
                }

            }

        }
    }

    /**
     * Finishes the screen when it was launched with the extra isClose true; a missing extra counts
     * as false.
     */
    private void isCloseAct() {
        Boolean isClose = getIntent().getBooleanExtra("isClose", false);
        if (isClose == true) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        // All launch extras are reread on each resume, so they overwrite fields changed since,
        // such as clickgivegift; llyt_shoes is emptied before any reload.
        mIsVisi = false;
        super.onResume();
        llyt_shoes.removeAllViews();
        mId = getIntent().getStringExtra("id");
        mCode = getIntent().getStringExtra("code");
        action = getIntent().getStringExtra("action");
        nickname = getIntent().getStringExtra("nickname");
        mIsFlash = getIntent().getStringExtra("isFlash");
        clickgivegift = getIntent().getStringExtra("clickgivegift");
        // Launched straight into gift mode for another user: switch to the own list, unless one of
        // their items was already opened.
        if ("he_go_myEquip_gift".equals(clickgivegift)) {
            if ("from_other_equipment".equals(action)) {
                if ("".equals(he_item_back) || he_item_back == null) {
                    mIsOtherEquip = false;
                    Givegift();
                    mIsGetMy = true;
                    ableOnClickmyequ = true;
                }
            }
        }
        // Returning from a screen opened by an own-view tile re-enters the gift flow when the
        // intent's clickgivegift is "clickgivegift".
        if ("MyEquipAbleClick".equals(MyEquipAbleClick)) {
            if ("clickgivegift".equals(clickgivegift)) {
                mIsOtherEquip = false;
                Givegift();
                mIsGetMy = true;
                ableOnClickmyequ = true;
            }
        }
        // From "from_send_equipment" with no gift mode, the other user's list reloads on every
        // resume.
        if ("from_send_equipment".equals(action)) {
            if ("".equals(clickgivegift) || clickgivegift == null) {
                mIsOtherEquip = true;
                getOtherData(mId);
            }
        } else if ("from_other_equipment".equals(action)) {
            if ("".equals(clickgivegift) || clickgivegift == null) {
                // status == 0 limits this load to resumes before Givegift or onItemClick have run.
                if (status == 0) {
                    returnFlag = "He_Equip";
                    mIsOtherEquip = true;
                    getOtherData(mId);
                }
            }
        } else if ("from_my_equipment".equals(action)) {
            if ("".equals(clickgivegift) || clickgivegift == null) {
                returnFlag = "My_Equip";
                getData();
            }
        }
        // After an item of the other user was opened, the list reloads on return: onItemClick sets
        // he_item_back and status 2, so on resume the status == 0 branch above is skipped and this
        // block runs.
        if ("from_other_equipment".equals(action)) {
            if (he_item_back.equals("he_item_back")) {
                if (status == 2) {
                    returnFlag = "He_Equip";
                    mIsOtherEquip = true;
                    getOtherData(mId);
                }
            }
        }

    }

    /**
     * Loads another user's equipment when their credit score is known. The score goes into the
     * fourth row before the request, and the reply is drawn by setData, which keeps that value
     * only while mIsOtherEquip is true and sets mIsGetMy to true.
     */
    private void getOtherData(String mIdInt, String creditscroe) {
        LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParms.topMargin = 180;
        if (creditscroe != null) {
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(1)).setText(creditscroe);
            ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(0)).setText(getResources().getString(R.string.credit_value));
        }

        Log.e("other_layout", "View.GONE");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("userId", mIdInt);
        // A non-zero retCode or a parse failure shows nothing; what 101 shows the error toast.
        VolleyJson.postJson("http://app.example:9999/marathon/users//log/getFriendModelsAndroid", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String json = (String) msg.obj;
                        try {
                            CommonResult cr = JsonUtils.getResult(json);
                            if (cr.getRetCode() == 0) {
                                VirtualStore virtualStore = JsonUtils.object(json, VirtualStore.class);
                                if (virtualStore != null) {
                                    setData(virtualStore);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        Toast.makeText(MyEquipmentNew.this, MyEquipmentNew.this.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();

                        break;

                }
            }
        }, map, this);
    }

    /**
     * Loads another user's equipment and draws it with setDataForOther; mIsGetMy is cleared first
     * so item taps ask that user for the item instead of loading own detail.
     */
    private void getOtherData(String mIdInt) {
        mIsGetMy = false;

        Log.e("other_layout", "View.GONE");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("userId", mIdInt);
        VolleyJson.postJson("http://app.example:9999/marathon/users/log/getFriendModels", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        String json = (String) msg.obj;
                        try {
                            CommonResult cr = JsonUtils.getResult(json);
                            if (cr.getRetCode() == 0) {
                                OtherPeopleEquipInfoBean virtualStore = JsonUtils.object(json, OtherPeopleEquipInfoBean.class);
                                if (virtualStore != null) {
                                    // The credit value is written only in other view;
                                    // setDataForOther then sets the matching label as well.
                                    if (mIsOtherEquip) {
                                        ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(1)).setText(virtualStore.getCreditScore());
                                        ((TextView) ((LinearLayout) llyt_equip.getChildAt(3)).getChildAt(0)).setText(getResources().getString(R.string.credit_value));
                                    }
                                    setDataForOther(virtualStore);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        Toast.makeText(MyEquipmentNew.this, MyEquipmentNew.this.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();

                        break;

                }
            }
        }, map, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the string "personal" on the default EventBus when the screen is destroyed, for
        // any subscriber to String events.
        EventBus.getDefault().post("personal");
    }

    /**
     * Must run before setListener and before any request handler touches these views;
     * ll_crash_money and mLlCrashMoney are found by the same id.
     */
    private void initView() {
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_zengsong_equiup = (LinearLayout) findViewById(R.id.ll_zengsong_equiup);
        llyt_back = (LinearLayout) findViewById(R.id.llyt_back);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        iv_shop_ll = findViewById(R.id.iv_shop_ll);
        ll_crash_money = (LinearLayout) findViewById(R.id.ll_crash_money);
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
        mListView = (ListView) findViewById(R.id.listview);
    }


    /**
     * Called by MyEquipAdapter for a row tap. With the own list shown, the item's detail is
     * fetched and passed to ForStatus. With the other list, StoreEquipDetail opens with action
     * "ask_equip", after he_item_back and status 2 are set so that onResume reloads the other list
     * on return.
     */
    @Override
    public void onItemClick(final VirtualStoreInfo virtualStoreInfo) {

        if (mIsGetMy) {
            Map<String, String> map = new HashMap<>();
            map.put("token", PreferenceUtils.getToken(this));
            map.put("lang", SysConstants.LANG);
            map.put("id", virtualStoreInfo.id);
            VolleyJson.postJson("http://app.example:9999/marathon/users/log/getGoodsDetail", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    loadingPop.stop();
                    switch (msg.what) {
                        case 100:
                            String json = (String) msg.obj;
                            try {
                                CommonResult cr = JsonUtils.getResult(json);
                                if (cr.getRetCode() == 0) {
                                    mEquip = JsonUtils.object(json, StoreEquipmentDetail.class);
                                    if (mEquip != null) {
                                        ForStatus(mEquip, virtualStoreInfo);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 101:
                            Toast.makeText(MyEquipmentNew.this, MyEquipmentNew.this.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }, map, this);
        } else {
            he_item_back = "he_item_back";
            status = 2;
            startActivity(new Intent(MyEquipmentNew.this, StoreEquipDetail.class).putExtra("id", virtualStoreInfo.id)
                    .putExtra("action", "ask_equip").putExtra("userId", mId).putExtra("exchangeId", virtualStoreInfo.exchangeId));
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the store opened with request code 100 closes this screen, and only when it returns
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
    }
}
